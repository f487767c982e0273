/*
 * Contract for driving one SIP phone: initialize and tear down, handle a call, send signalling and
 * media extras, set file paths, and read the tracked call state, with the other methods returning
 * an int result code.
 */
package com.talletia.sipphone.android;

import java.util.Map;

public interface ISipPhone
{

	int initSipPhone(Map<String, Object> paramMap);

	int unInitSipPhone();

	int acceptCall();

	int hungupAndBye();

	int resetCall();

	int rejectCall();

	int setNegoType(int paramInt);

	int sendInfoMsg(String paramString);

	int manualRegister(String paramString);

	int sendDTMF(int paramInt);

	int setRecordFile(String paramString);

	int setFilePath(String paramString);

	int sendEmptyRtpPkt();


    /**
     * set log file path
     * Example setLogPath("/sdcard/baba/")
     * @param strPath log directory
     */
	int setLogPath(String strPath);

    public SipPhoneState getState();
}

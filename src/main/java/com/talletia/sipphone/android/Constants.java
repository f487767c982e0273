/*
 * Result codes and initialization-map keys for the SIP phone. Keys are lowercased before they
 * reach native code, so "szLogPath" arrives as "szlogpath".
 */
package com.talletia.sipphone.android;

public interface Constants
{
	/**
	 * Success is zero. The wrapper methods return -1 when the native call throws or the tracked
	 * call state does not allow the action.
	 */
	int VOIP_NO_ERR		= 0;
	int VOIP_GENERAL_ERR = -1;

    String szLocalIPAddr       = "localipaddr";
    String wLocalPort          = "wlocalport";
    String szAccountId         = "sipaccount";
    String szAccountPwd        = "sippassword";
    String szServerIPPort      = "sipserver";
    String autoAnswer          = "nautoanswer";
    String wLocalMediaPort     = "wlocalmediaport";
    String szLocalMediaIPAddr  = "szlocalmediaipaddr";
    String packetTime          = "u8packettime";
    String registTimer         = "u8registtimer";
    String szLogPath           = "szLogPath";

    String szSaveServer       = "savesipserver";

    String szServerType     = "servertype"; //服务类型
    String sipEncrypt        = "sipEncrypt"; //是否需要给sip系列服务信令加密
    String rtpCheckTimer          = "u8rtpCheckTimer";

    String szCodec				= "codec";
}

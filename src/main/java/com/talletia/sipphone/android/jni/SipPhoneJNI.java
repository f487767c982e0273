/*
 * Binds Java to the native SIP libraries. It loads them on first use of the class, declares the
 * entry points SipPhone wraps, and receives native callbacks. onMessage publishes each
 * notification on the shared broadcaster, where SipPhone's listener updates its state.
 * onNativeCrashed saves recent log output to a file.
 */
package com.talletia.sipphone.android.jni;

import com.talletia.sipphone.logging.Log;
import com.talletia.sipphone.message.Message;
import com.talletia.sipphone.message.MessageBroadcast;
import com.talletia.sipphone.message.MessageType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SipPhoneJNI
{
   private static final String TAG = SipPhoneJNI.class.getSimpleName();
   /**
    * Runs once, on first use of the class, before any native method here can be called.
    */
   static
   {
      Log.i(TAG, "Load libsipphone.so");
      try
      {
		  System.loadLibrary("webrtc_aecm");
		  System.loadLibrary("webrtc_ns");
		  System.loadLibrary("zxlog");
          System.loadLibrary("sipphone");
      }
      catch (Exception e)
      {
         Log.e(TAG, "Load libsipphone.so failed", e);
      }
   }

   public static native int SIPPhoneSetLog(String strPath);

   public static native int SIPPhoneInitialize(String init_param);

   public static native int SIPPhoneUnInit();

   public static native int SIPPhoneAccept();

   public static native int SIPPhoneHungupAndBye();

   public static native int SIPPhoneRejectCall();

   public static native int SIPPhoneResetCall();

   public static native int SIPPhoneAcceptNegoType(int negoType);

   public static native int SIPPhoneSendInfo(String content);

   public static native int SIPPhoneManulRegister(String cfg);

   public static native int SIPPhoneSendDTMF(int key);

   public static native int SIPPhoneSetRecordFileName(String fileName);

   public static native int SIPPhoneSetFilePath(String szFilePath);

   public static native int SIPPhoneSendVidEmptyPkt();


	/**
	 * Callback to Java
	 * @param type message type
	 * @param args message argument
	 */
   public static void onMessage(int type, String args)
   {
	   Log.i(TAG, String.format("Receive JNI message type[%d], arg[%s]", type, args));
      // Get Message type
      MessageType msgType = MessageType.getMessageByType(type);
      // An unrecognized type is only logged. It is still wrapped and broadcast as UNKNOWN with the
      // raw args.
      if (msgType.equals(MessageType.UNKNOWN))
      {
    	  Log.i(TAG, "Unkonwn message type");
      }
      // Create Message
      Message message = new Message(msgType, args);
      // Broadcast message
      MessageBroadcast.getInstance().broadcastMessage(message);
   }

   public static void onNativeCrashed()
   {
      // Puts a Java stack trace into the log so the dump below captures it.
      new RuntimeException("crashed here (native trace should follow after the Java trace)").printStackTrace();

      final String dir = "/sdcard/crash";
      // Creates the directory if it is absent, without checking the boolean result.
      new File(dir).mkdirs();
      final String logFilePath = dir + "/sipphonecrash.log";

      try
      {
         // logcat arguments: write to the file, take the last 2000 lines, timestamp each line, and
         // include every tag at verbose level.
         List<String> command = new ArrayList<>();
         command.add("logcat");
         command.add("-f");
         command.add(logFilePath);
         command.add("-t");
         command.add("2000");
         command.add("-v");
         command.add("time");
         command.add("-s");
         command.add("*:V");
         // exec starts logcat and returns without waiting. Only a failure to start it reaches the
         // catch.
         Runtime.getRuntime().exec(command.toArray(new String[command.size()]));
      }
      catch (IOException e)
      {
         e.printStackTrace();
      }
   }
}

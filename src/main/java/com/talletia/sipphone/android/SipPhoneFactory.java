/*
 * Hands out one shared SipPhone, created lazily under a static lock. Because both fields are
 * static, every factory object returns that same instance.
 */
package com.talletia.sipphone.android;

public class SipPhoneFactory implements ISipPhoneFactory {
   private static SipPhone instance = null;
   private static final Object mLock = new Object();

   public SipPhoneFactory() {}
   @Override
   public ISipPhone getInstance() {
      synchronized(mLock) {
         if(instance == null) {
            instance = new SipPhone();
         }
      }

      return instance;
   }
}

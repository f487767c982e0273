package com.talletia.sipphone.android;

/**
 * Hands out the ISipPhone that SipPhoneDriver forwards to.
 */
public interface ISipPhoneFactory {
    ISipPhone getInstance();
}

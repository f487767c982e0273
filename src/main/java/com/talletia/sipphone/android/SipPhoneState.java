package com.talletia.sipphone.android;

/**
 * Call state of the SIP phone: NOT_READY before init and after uninit; IDLE with no call; RING
 * while an incoming call is unanswered; CALL once connected or media has started.
 */
public enum SipPhoneState {
    NOT_READY,
    IDLE,
    RING,
    CALL
}

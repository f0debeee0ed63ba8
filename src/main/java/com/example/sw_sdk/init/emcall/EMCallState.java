package com.example.sw_sdk.init.emcall;

/** Where the current call stands: none, ringing out, ringing here, or talking. */
public enum EMCallState {
    CALL_IDLE,
    CALL_OUTGOING,
    CALL_ALERTING,
    CALL_ANSWERED
}

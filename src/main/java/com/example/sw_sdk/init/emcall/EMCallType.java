package com.example.sw_sdk.init.emcall;

/** Voice or video; code is what travels in the invitation. */
public enum EMCallType {
    SINGLE_VOICE_CALL(0),
    SINGLE_VIDEO_CALL(1);

    public final int code;

    EMCallType(int code) {
        this.code = code;
    }

    public static EMCallType getfrom(int code) {
        return code == SINGLE_VOICE_CALL.code ? SINGLE_VOICE_CALL : SINGLE_VIDEO_CALL;
    }
}

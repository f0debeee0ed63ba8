package com.example.sw_sdk.init.emcall;

/** The steps of a one-to-one call signalled over chat messages; state is what travels. */
public enum EMCallAction {
    CALL_INVITE("invite"),
    CALL_ALERT("alert"),
    CALL_CONFIRM_RING("confirmRing"),
    CALL_CANCEL("cancelCall"),
    CALL_ANSWER("answerCall"),
    CALL_CONFIRM_CALLEE("confirmCallee"),
    CALL_VIDEO_TO_VOICE("videoToVoice");

    public final String state;

    EMCallAction(String state) {
        this.state = state;
    }

    /** The action sent as state, or null. */
    public static EMCallAction getfrom(String state) {
        for (EMCallAction action : values()) {
            if (action.state.equals(state)) {
                return action;
            }
        }
        return null;
    }
}

package com.alibaba.dingtalk.telebase;

/**
 * Constants shared by the call and conference modules.
 */
public class TeleConfCommonConsts {
    /** How a voice call ended, from the error code that ended it. */
    public enum VoipStateType {
        STATE_CALLING_TIMEOUT,
        STATE_BUSY,
        STATE_REJECTED,
        STATE_CANCELED
    }
}

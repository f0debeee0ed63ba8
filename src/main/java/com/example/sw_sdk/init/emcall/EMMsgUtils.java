package com.example.sw_sdk.init.emcall;

/** The message attributes that carry call signalling, and the answers they may hold. */
public class EMMsgUtils {
    public static final String CALL_ACTION = "action";
    public static final String CALL_CHANNELNAME = "channelName";
    public static final String CALL_TYPE = "type";
    public static final String CALL_DEVICE_ID = "callerDevId";
    public static final String CALLED_DEVICE_ID = "calleeDevId";
    public static final String CLL_ID = "callId";
    public static final String CLL_TIMESTRAMEP = "ts";
    public static final String CALL_MSG_TYPE = "msgType";
    public static final String CALL_MSG_INFO = "rtcCallWithAgora";
    public static final String CALL_INVITE_EXT = "ext";
    public static final String CALL_RESULT = "result";
    public static final String CALL_STATUS = "status";
    public static final String CALL_TRANS_VOICE = "videoToVoice";
    public static final String CALL_NAME = "callerName";
    public static final String CALL_USER_ID = "callerUserId";
    public static final String CALL_AVATAR_URL = "callerAvatar";
    public static final String CALL_PHONE = "callerPhone";
    public static final String CALLED_NAME = "calleeName";
    public static final String CALLED_USER_ID = "calleeUserId";
    public static final String CALLED_AVATAR_URL = "calleeAvatar";
    public static final String CALLED_PHONE = "calleePhone";
    public static final String CALL_ANSWER_ACCEPT = "accept";
    public static final String CALL_ANSWER_REFUSE = "refuse";
    public static final String CALL_ANSWER_BUSY = "busy";
}

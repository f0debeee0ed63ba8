/*
 * Shared string keys and values for the chat-context code: names used in maps and extensions, the
 * "400" code handlers pass on failure, and the status value that marks an entrance tip as enabled.
 */
package com.alibaba.android.dingtalkim.chatcontext;

public class ChatContextConstants {

    public static final String CHAT_CONTEXT = "chatContext";

    public static final String VERSION = "version";

    public static final String ERROR_CODE = "400";

    public static final String ENTRANCE_TIP_STATUS_KEY = "entranceTipStatus";

    public static final String ACTION = "action";

    public static final String REMOVE_TOP_BOX = "removeTopBox";

    public static final String BID = "bid";

    public static final String UPDATE_BOX_STATUS = "updateBoxStatus";

    public static final String STATUS = "status";

    public static final String PARAMS = "params";

    /**
     * Compared, in ChatContextManager, against both the private and the public conversation
     * extension.
     */
    public static final String STATUS_ENABLED = "1";

}

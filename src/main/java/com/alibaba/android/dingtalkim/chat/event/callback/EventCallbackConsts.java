/*
 * Key names of the JSON payload that MarkdownEventCallbackImpl publishes for a text-input event.
 */
package com.alibaba.android.dingtalkim.chat.event.callback;

public class EventCallbackConsts {

    public static final String CID_KEY = "cid";

    public static final String AT_USERS_KEY = "atUsers";

    public static final String TEXT_KEY = "text";

    public static final String FOCUS_KEY = "focus";
}

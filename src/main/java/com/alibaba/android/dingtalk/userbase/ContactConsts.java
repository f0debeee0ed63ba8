/*
 * Deprecated holder of contact-related constants: short state strings, a verify status key, two
 * source codes stored as strings, and intent action and preference key names.
 */
package com.alibaba.android.dingtalk.userbase;

@Deprecated
public class ContactConsts {

    public static final int INVALID_VALUE = -1;
    public static final String VALUE_SEND = "send";

    public static final String VERIFY_STATUS_KEY ="KEY_VERIFY_STATUS";

    public static final String VALUE_FRIEND = "friend";
    public static final String VALUE_NONE = "none";
    public static final String VALUE_READ_LOCAL_CONTACT = "read_local_contact";

    public static final String CODE_FRIEND_SOURCE = "11022";

    public static final String CODE_GROUP_SOURCE = "11011";

    public static final String MANAGE_ORG_UPDATE_VERIFY_ACTION = "com.workapp.ACTION_MANAGE_ORG_UPDATE_VERIFY";

    /**
     * The split literals are joined at compile time into one constant, so the action string equals
     * the unbroken dotted name.
     */
    public static final String DEVELOPER_MODE_WEBVIEW_DEBUG_ACTION = "com.alibaba.android.user" +
            ".settings.ACTION_SETTINGS_DEVELOPER_MODE_WEBVIEW_DEBUGGABLE";

    public static final String SMARTAPP_DEBUGGING_PREF_KEY = "pref_key_settings_" +
            "developer_options_smartapp_debugging";

}

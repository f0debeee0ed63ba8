/*
 * String constants used as keys: a preference key for the process category, and names for stages
 * and events such as process start, login, loading of sessions, dings, contacts and chats, search,
 * message sending and voice translation timing.
 */
package com.alibaba.android.dingtalkbase.utils;

public class BaseCoreConsts {

    //进程类别
    public static final String PROCESS_CATEGORY_PREF_KEY = "pref_key_process_category";

    public static final String PROCESS_START = "process_start";



    public static final String LOGIN = "login";

    public static final String SESSION_LOAD = "session_load";
    /**
     * The INIT_ variants are separate keys from the plain load names beside them.
     */
    public static final String INIT_SESSION_LOAD = "init_session_load";

    public static final String DING_LOAD = "ding_load";

    public static final String CONTACT_LOAD = "contact_load";
    public static final String INIT_CONTACT_LOAD = "init_contact_load";

    public static final String CHAT_LOAD = "chat_load";

    public static final String UNREAD_MESSAGE = "unread_message";

    public static final String CHECK_PARTICIPATE = "check_participate";

    public static final String LOCAL_CONTACT = "local_contact";

    public static final String GROUP_CONVERSATION = "group_conversation";

    /**
     * 全局搜索
     */
    public static final String GLOBAL_SEARCH = "global_search";

    // 发送消息
    public static final String SEND_TEXT = "sendText";
    public static final String SEND_IMAGE = "sendImage";
    /**
     * Uses camel case unlike its neighbours, so anything matching these keys must use this exact
     * spelling.
     */
    public static final String AUDIO_TRANSLATION= "AudioTranslation";//音频翻译

    /**
     * Snake-case keys for voice translation timing and message voice duration.
     */
    public static final String VOICE_TRANSLATE_TIME = "voice_translate_time";
    public static final String FIRST_VOICE_TRANSLATE_TIME = "first_voice_translate_time";
    public static final String LAST_VOICE_TRANSLATE_TIME = "last_voice_translate_time";
    public static final String MESSAGE_VOICE_DURATION_TIME = "message_voice_duration_time";
}

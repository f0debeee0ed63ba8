/*
 * Groups the string keys used to pass values between screens; each value is spelled exactly like
 * its own field name, so a key read back from stored extras maps to its constant by name.
 */
package com.example.sw_sdk.bean;

/**
 * 跳转目标Activity的intent传参的key
 */
public class IntentInfo {

    /**
     * 跳转参数
     */
    public static final String LOGIN_ID = "LOGIN_ID";
    public static final String CONFERENCE_ID = "CONFERENCE_ID";  //会议id
    public static final String CHANNEL_ID = "CHANNEL_ID";  //房间号
    /**
     * MEETING_NUMBER is a different key from CONFERENCE_ID and CHANNEL_ID, so a receiver must read
     * each under its own constant.
     */
    public static final String MEETING_NUMBER = "MEETING_NUMBER";
    public static final String NICK = "NICK";
    public static final String JSON_DATA = "JSON_DATA";
    public static final String VIRTUAL_USERID = "VIRTUAL_USERID"; //用户虚拟编号
    public static final String MEETING_TITLE = "MEETING_TITLE"; //会议的标题
    public static final String USER_PHONE_NUMBER = "USER_PHONE_NUMBER"; //用户号码
    public static final String DISPATCHER_ID = "DISPATCHER_ID"; //调度台id
    public static final String ROLE = "ROLE";
    /**
     * JSON_TYPE is a separate entry from JSON_DATA, so the payload and its type travel as two
     * values.
     */
    public static final String JSON_TYPE = "JSON_TYPE"; //json type
    public static final String AVATAR = "AVATAR";
    public static final String CHAT_ROOM = "CHAT_ROOM";  //聊天房间
    public static final String MEET_TYPE = "MEET_TYPE";  //会议类型
    public static final String MEET_LEVEL = "MEET_LEVEL";
    public static final String SHARE_LINK_DATA = "SHARE_LINK_DATA";  //分享会议的信息
    public static final String SHOW_ADDRESS_BOOK = "SHOW_ADDRESS_BOOK";  //是否只显示通讯录
    public static final String RTC_TOKEN = "RTC_TOKEN";
    /**
     * Has its own key next to RTC_TOKEN, so both tokens can be passed in the same extras without
     * one replacing the other.
     */
    public static final String RTC_SCREEN_TOKEN = "RTC_SCREEN_TOKEN";  //屏幕共享的token
    public static final String V2V_MEET_CONTROLLER = "V2V_MEET_CONTROLLER";
    public static final String MEETING_APP_CONFIG = "MEETING_APP_CONFIG";
    public static final String USER_WEIGHT = "USER_WEIGHT"; //用户的权重值

}

/*
 * Builds intents that start the meeting QR screen and the phone meeting screen. Each argument goes
 * under a fixed extra key, which the receiving activity must read with the same key. The phone
 * meeting path puts the JSON payload on the MeetData singleton instead of the intent. The shorter
 * overload forwards with meeting level, type and join scene set to 0.
 */
package com.example.sw_sdk.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.example.sw_sdk.ui.ac.MeetQRActivity;
import com.example.sw_sdk.ui.ac.PhoneMeetActivity;

/**
 * 提供统一Intent调用入口
 */
public class IntentUtil {

    public static void openMeetQRActivity(Context context, String meetingTitle,
            String meetingNumber, String meetingPassword,
            long startTime, long endTime, String shareLinkData,
            boolean fixedNumber) {
        // An empty title, zero times and empty share data get fixed defaults, while number and
        // password pass through as given, even null.
        if (TextUtils.isEmpty(meetingTitle)) {
            meetingTitle = "研发人员的会议";
        }
        // Times are epoch milliseconds, and the two defaults are 3,600,000 ms (one hour) apart.
        if (startTime == 0) {
            startTime = 1693215718545L;
        }
        if (endTime == 0) {
            endTime = 1693219318545L;
        }
        if (TextUtils.isEmpty(shareLinkData)) {
            shareLinkData = "https://www.baidu.com";
        }
        Intent intent = new Intent(context, MeetQRActivity.class);
        intent.putExtra("meeting_title", meetingTitle);
        intent.putExtra("meeting_number", meetingNumber);
        intent.putExtra("meeting_password", meetingPassword);
        intent.putExtra("start_time", startTime);
        intent.putExtra("end_time", endTime);
        // This key uses a different casing from its neighbours, so the receiver must read
        // shareLinkData exactly.
        intent.putExtra("shareLinkData", shareLinkData);
        intent.putExtra("fixed", fixedNumber);
        context.startActivity(intent);
    }

    /**
     * @param channelId      会议频道ID
     * @param meetLevel      会议级别
     * @param meetType       会议类型
     * @param joinScene      会控功能控制字段
     * @param nickName       显示的名字
     * @param role           登录用户的角色
     * @param chatroom       会议的聊天室ID
     * @param loginId        登录用户的ID
     * @param virtualUserId  登录用户的虚拟ID
     * @param rtcToken       RTC Token
     * @param rtcScreenToken 大屏的RTC Token
     * @param dispatcherAddr 作为分享链接数据传递
     * @param dispatcherKey  调度ID
     * @param conferenceId   会议ID
     * @param headIcon       头像地址
     * @param jsonType       json数据类型
     * @param jsonData       json数据
     * @param wbCode         会议应用配置
     * @param isAdvance      是否显示通讯录
     * @param phoneNumber    用户手机号
     * @param LEVEL_SETTING  用户权重
     */
    public static void toPhoneMeetActivity(Activity context, String channelId, int meetLevel, int meetType,
            int joinScene, String nickName, String role, String chatroom, String loginId, String virtualUserId,
            String rtcToken, String rtcScreenToken, String dispatcherAddr, String dispatcherKey, int conferenceId,
            String headIcon, int jsonType, String jsonData, String wbCode, boolean isAdvance,
            String phoneNumber, int LEVEL_SETTING) {
        // A null activity makes the call a no-op.
        if (context == null) return;
        Intent intent = new Intent(context, PhoneMeetActivity.class);
        intent.putExtra("CHANNEL_ID", channelId);
        intent.putExtra("NICK", nickName);
        intent.putExtra("ROLE", role);
        intent.putExtra("CHAT_ROOM", chatroom);
        intent.putExtra("LOGIN_ID", loginId);
        intent.putExtra("VIRTUAL_USERID", virtualUserId);
        intent.putExtra("RTC_TOKEN", rtcToken);
        intent.putExtra("RTC_SCREEN_TOKEN", rtcScreenToken);
        // Key names differ from parameter names here: dispatcherKey is stored as DISPATCHER_ID.
        intent.putExtra("DISPATCHER_ID", dispatcherKey);
        intent.putExtra("SHARE_LINK_DATA", dispatcherAddr);
        intent.putExtra("CONFERENCE_ID", conferenceId);
        intent.putExtra("AVATAR", headIcon);
        intent.putExtra("JSON_TYPE", jsonType);
        // Set on the singleton before startActivity, so the payload is in place when the activity
        // reads it; jsonType still travels as an extra.
        MeetData.getInstance().setJsonData(jsonData);
        intent.putExtra("MEETING_APP_CONFIG", wbCode);
        intent.putExtra("SHOW_ADDRESS_BOOK", isAdvance);
        intent.putExtra("USER_PHONE_NUMBER", phoneNumber);
        intent.putExtra("MEET_LEVEL", meetLevel);
        intent.putExtra("MEET_TYPE", meetType);
        // joinScene travels as V2V_MEET_CONTROLLER and LEVEL_SETTING travels as USER_WEIGHT.
        intent.putExtra("V2V_MEET_CONTROLLER", joinScene);
        intent.putExtra("USER_WEIGHT", LEVEL_SETTING);
        context.startActivity(intent);
    }

    public static void toPhoneMeetActivity(Activity context, String channelId, String nickName, String role, String chatroom, String loginId, String virtualUserId, String rtcToken, String rtcScreenToken, String dispatcherAddr, String dispatcherKey, int conferenceId, String headIcon, int jsonType, String jsonData, String wbCode, boolean isAdvance, String phoneNumber, int LEVEL_SETTING) {
        // This variant takes no meeting level, type or join scene and passes 0 for each.
        toPhoneMeetActivity(context, channelId, 0, 0, 0, nickName, role, chatroom, loginId, virtualUserId,
                rtcToken, rtcScreenToken, dispatcherAddr, dispatcherKey, conferenceId, headIcon, jsonType, jsonData,
                wbCode, isAdvance, phoneNumber, LEVEL_SETTING);
    }
}

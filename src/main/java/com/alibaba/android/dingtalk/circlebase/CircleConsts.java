/*
 * Shared constant keys and values for the circle feature: config keys with their string setting
 * codes, red-dot type numbers, storage keys, intent extra names and share parameter names.
 * SETTING_ON and SETTING_ENABLED share the string 1, so the key being read decides what it means.
 */
package com.alibaba.android.dingtalk.circlebase;

/**
 * 接口公共的常量
 */
public interface CircleConsts {


    // ------- 配置 key --------
    String CIRCLE_ENTRY_ENABLE = "circle_entry_enable";
    String CIRCLE_UPDATE_ALERTS_ENABLE = "circle_update_alerts_enable";
    String CIRCLE_UPDATE_ALERTS_SETTING = "circle_update_alerts_setting";

    String CIRCLE_UPDATE_ALERTS_WORKING_HOURS = "circle_update_alerts_setting_working_hours";
    /**
     * Default for the working-hours key: a JSON array of two periods, 09:00 to 12:00 and 13:00 to
     * 18:00.
     */
    String WORKING_HOURS_DEFAULT =
            "[{\"startTime\":\"09:00\",\"endTime\":\"12:00\"},{\"startTime\":\"13:00\",\"endTime\":\"18:00\"}]";

    // ------- 配置 string values --------
    // CIRCLE_ENTRY_ENABLE=false 表示关闭工作圈入口
    String SETTING_OFF = "0";
    // CIRCLE_UPDATE_ALERTS_ENABLE=true 表示打开工作圈动态提醒入口
    String SETTING_ON = "1";
    // CIRCLE_UPDATE_ALERTS_SETTING=1 表示闪动
    String SETTING_ENABLED = "1";
    // CIRCLE_UPDATE_ALERTS_SETTING=2 表示工作时间
    String SETTING_WORKING_HOURS = "2";
    // CIRCLE_UPDATE_ALERTS_SETTING=3 表示自定义设置
    String SETTING_CUSTOM = "3";
    // ------ 小红点类型 -----
    int TYPE_FIRST = 1;
    int TYPE_SECOND = 2;
    int TYPE_THIRD = 3;

    /**
     * Key names for the notice fetch timestamp, unread count and entry source; the entry source
     * pairs with the drawer and mine values below.
     */
    String KEY_NOTICE_FETCH_TIMESTAMP = "key_circle_notice_fetch_timestamp";
    String KEY_UNREAD_COUNT = "key_circle_unread_count";
    String KEY_ENTER_FROM = "key_circle_enter_from";
    String ENTER_FROM_DRAWER = "drawer";
    String ENTER_FROM_MINE = "mine";

    String EXTRA_UID = "extra_uid";
    String EXTRA_NEW_NOTICE_NUM = "extra_new_notice_num";
    String EXTRA_NEW_POST_ID = "extra_new_post_id";
    String EXTRA_HIDE_ACTION_BAR_IF_STRANGER = "hideActionBarIfStranger";

    //分享参数
    interface ShareConstants {
        String SHARE_TITLE = "share_title";
        String SHARE_TEXT = "share_text";
        String SHARE_URL = "share_url";
        String SHARE_PIC_URL = "share_pic_url";
    }
}

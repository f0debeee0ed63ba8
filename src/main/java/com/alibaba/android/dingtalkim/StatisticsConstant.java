/*
 * String keys for usage statistics events. Most cover announcement actions in chat settings:
 * button clicks, successful sends per channel, failures, and create, edit and delete. One key
 * covers clicking a task message.
 */
package com.alibaba.android.dingtalkim;

public class StatisticsConstant {
    public static final String ANNOUNCE_CLICK_APP = "chat_setting_announc_click_app"; // app通知按钮点击
    public static final String ANNOUNCE_CLICK_SMS = "chat_setting_announce_click_sms"; // 短信通知按钮点击
    public static final String ANNOUNCE_CLICK_CALL = "chat_setting_announce_click_call"; // 电话通知按钮点击
    public static final String ANNOUNCE_CLICK_WITHOUT_DING = "chat_setting_announce_click_withoutding"; // 标记重要按钮点击
    /**
     * The four SUCCESS keys mirror the four CLICK keys above, one per channel, so a click and its
     * successful send share the same suffix.
     */
    public static final String ANNOUNCE_SUCCESS_APP = "chat_setting_announce_success_app"; // app通知按钮发送成功
    public static final String ANNOUNCE_SUCCESS_SMS = "chat_setting_announce_success_sms"; // 短信通知按钮发送成功
    public static final String ANNOUNCE_SUCCESS_CALL = "chat_setting_announce_success_call"; // 电话通知按钮发送成功
    public static final String ANNOUNCE_SUCCESS_WITHOUT_DING = "chat_setting_announce_success_withoutding"; // 标记重要按钮发送成功
    public static final String ANNOUNCE_FAIL = "chat_setting_announce_fail"; // 群公告发送失败
    public static final String ANNOUNCE_CLICK = "chat_setting_announce_click";  //点击发送的按钮
    public static final String ANNOUNCE_DELETE = "chat_setting_announce_delete"; //删除群公告
    public static final String ANNOUNCE_EDIT = "chat_setting_announce_edit"; //编辑公告
    public static final String ANNOUNCE_CREATE = "chat_setting_announce_create"; //新建公告

    public static final String TASK_CLICK = "chat_task_click"; //任务消息点击
}

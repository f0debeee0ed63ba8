/*
 * Message-box entry whose unread count and reminder style sit in a nested MessageBoxReminder
 * rather than in plain fields; reminder is null until assigned.
 */
package com.alibaba.taurus.user.interfaze.bean;

public class UserApplyMessageBoxVO {
    /**
     * 消息盒子key,在新消息，非好友联系人等提醒类小红点且非静音状态下消息免打扰开关为关的场景时使用。
     */
    public String messageBoxKey;

    /**
     * 消息盒子的名称
     */
    public String showName;


    /**
     * 小红点
     */
    public MessageBoxReminder reminder;

    /**
     * 跳转的schema，没有schema可不传值
     */
    public String schema;

    /**
     * reminderType holds one of the ReminderType values, 0 for REMIND or 1 for NO_REMIND; nothing
     * enforces that range.
     */
    public static class MessageBoxReminder {
        /**
         * 小红点信息
         * 未读数字
         */
        public int unreadCount;

        /**
         * 小红点类型：
         * 以下两种类型：
         * tips:
         * REMIND = 0, // 需要动态
         * NO_REMIND = 1, // 无需动态
         */
        public int reminderType;

        /**
         * Declared without a Retention annotation, so it defaults to class retention and cannot be
         * read through reflection at runtime.
         */
        public @interface ReminderType{
            /**
             * 需要动态
             */
            int REMIND = 0;
            /**
             * 无需动态
             */
            int NO_REMIND = 1;
        }

    }
}

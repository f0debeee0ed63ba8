/*
 * Plain data holder for a message-box entry. Unlike UserApplyMessageBoxVO, it keeps the unread
 * count as a bare int and adds logo and mute fields.
 */
package com.alibaba.taurus.user.interfaze.bean;

public class UserApplyMessageBoxBean {
    /**
     * 消息盒子key,在新消息，非好友联系人等提醒类小红点且非静音状态下消息免打扰开关为关的场景时使用。
     */
    public String messageBoxKey;

    /**
     * 消息盒子的名称
     */
    public String showName;

    /**
     * 右侧小红点个数
     */
    public int unreadNum;

    /**
     * logo地址链接
     */
    public String logo;

    /**
     * 跳转的schema，没有schema可不传值
     */
    public String schema;

    /**
     * 是否消息免打扰
     */
    public boolean mute;
}

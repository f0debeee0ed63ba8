/*
 * Integer codes for message content types, gathered in a nested interface so that every field is
 * implicitly public, static and final and can serve as a switch case label.
 */
package com.alibaba.taurus.im.base.model.message;

/**
 * All listed values are distinct but not ordered, spread from 1 to 6009 in separate bands: 1 to 3
 * for basic text and media, the 1200s for system messages, and 6001 to 6009 for space and group
 * items. Deprecated entries keep their numbers, so those numbers stay taken and a new code must
 * not reuse them.
 */
public interface MessageConstants {

    /**
     * 消息内容类型
     */
    public interface MessageContentType {
        /**
         * 撤回消息(wukong服务端自定义MessageType)
         */
        int REVOKE = 101;
        /**
         * 文本消息
         */
        int TEXT = 1;
        /**
         * 图片消息
         */
        int IMAGE = 2;
        /**
         * 视频消息
         */
        int VIDEO = 3;
        /**
         * 文件消息
         */
        int FILE = 102;
        /**
         * 表情消息
         */
        int EMOJI = 104;
        /**
         * 链接消息(卡片消息 第三方业务消息, 如: 日程, 合并转发)
         */
        int LINK = 202;
        /**
         * 系统消息
         */
        int SYSTEM = 1200;
        /**
         * 系统消息--小灰条
         */
        int SYSTEM_TIP = 1201;
        /**
         * 卡片消息(密信)
         */
        @Deprecated
        int CARD = 1205;
        /**
         * 转发消息
         */
        int TRANSFER = 2950;
        /**
         * 自定义表情
         */
        int STICKER = 600;
        /**
         * 通知消息
         */
        int NOTICE = 300;
        /**
         * 加单聊的群消息通知, 连续登录群的协商消息
         */
        int GROUP_EVENT = 6007;
        /**
         * 群公告消息
         */
        int GROUP_NOTICE = 6009;
        /**
         * 群里面非公告消息
         */
        int GROUP_ADMIN = 6008;
        /**
         * 文档消息
         */
        int SPACE_FILE = 6001;
        /**
         * 文件夹消息
         */
        int SPACE_FOLDER = 6002;
        /**
         * IM合并转发特有类型
         */
        int RICH_TEXT = 1400;
        /**
         * 群公告表情等消息(废弃)
         */
        @Deprecated
        int ANNOUNCEMENT = 6005;
        /**
         * 日程消息类型
         */
        @Deprecated
        int SCHEDULE = 6004;
        /**
         * 待办消息
         */
        @Deprecated
        int TODO = 6003;
        /**
         * 未知类型
         */
        int UNKNOWN = 6;

    }

}

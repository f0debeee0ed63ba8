/*
 * Response listing toolbar message boxes, each with key, unread count, title, jump schema, logo
 * link and mute flag.
 */
package com.alibaba.taurus.avmeeting.api.model;

import java.util.List;

/**
 * <p>功能描述:消息盒子Resp</p>
 */
public class MessageBoxResp {

    //工具栏目集合
    public List<MessageBoxModel> toolBar;

    /**
     * One toolbar entry; all fields are public and unvalidated.
     */
    public static class MessageBoxModel {

        //消息盒子Key
        public String messageBoxKey;
        //对应数量
        public int unreadNum;
        //消息盒子标题
        public String showName;
        //Schema链接跳转
        public String schema;
        //图标链接
        public String logo;
        //消息盒子免打扰状态
        public boolean mute;
    }

}

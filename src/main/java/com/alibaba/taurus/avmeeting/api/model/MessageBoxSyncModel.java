package com.alibaba.taurus.avmeeting.api.model;

/**
 * <p>功能描述:消息盒子同步实体</p>
 */
public class MessageBoxSyncModel {

    //消息盒子 Key
    public String msgType;
    //消息盒子数量
    public int num;
}

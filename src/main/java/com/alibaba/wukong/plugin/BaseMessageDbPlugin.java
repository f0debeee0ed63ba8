/*
 * Base for plugins that may intercept saving a received message or saving an update; both hooks
 * return false, meaning no interception, unless overridden.
 */
package com.alibaba.wukong.plugin;

import com.alibaba.wukong.im.Message;

/**
 * 存储的时候，插件拦截，可重写
 */
public abstract class BaseMessageDbPlugin implements IPlugin {

    /**
     * 收消息入库前
     */
    public boolean interceptDbSave(Message message){
        return false;
    }

    /**
     * 更新消息入库前
     */
    public boolean interceptDbUpdate(Message message) {
        return false;
    }
}

/*
 * Base class for chat title-bar menu plugins built on the EpChatMenu extension point. Callers fill
 * a PluginContext with the activity, conversation, titles, menu type and nav-bar settings and pass
 * it to handleContext, which each subclass implements to prepare its menu object.
 */
package com.alibaba.android.dingtalkim.plugininterface;

import android.app.Activity;

import com.alibaba.android.dingtalkim.chat.plugin.IChatPlugin;
import com.alibaba.android.dingtalkim.chat.template.configs.NavBarConfigObj;
import com.alibaba.android.dingtalkim.models.SubConversationConfig;
import com.alibaba.dingtalk.im.openservice.extensionpoint.EpChatMenu;
import com.alibaba.wukong.im.Conversation;

public abstract class IChatTitleMenuPlugin extends EpChatMenu{

    /**
     * A mutable holder with public fields and no validation, so any field the caller leaves unset
     * is null or zero.
     */
    public static class PluginContext {

        /**
         *  当前Activity
         */
        public Activity activity;

        /**
         *  由端内传入
         */
        public Conversation conversation;

        /**
         * 当前会话的标题，由端内传入
         */
        public String title;

        /**
         * 当前会话的副标题，由端内传入
         */
        public String subtitle;

        /**
         * 菜单类型
         */
        public int menuType;
        /**
         * navbar 配置
         */
        public NavBarConfigObj navBarConfig;
        /**
         * conversationId is a separate field beside conversation, and nothing here keeps the two
         * in step.
         */
        public IChatPlugin chatPlugin;
        public long conversationId;

        /**
         * 子会话配置
         */
        public SubConversationConfig subConversationConfig;
    }


    /**
     * 处理IChatPlugin PluginContext 后移入menu object
     *
     * @param pluginContext
     */
    public abstract void handleContext(PluginContext pluginContext);

}

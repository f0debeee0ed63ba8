package com.alibaba.android.dingtalkim.plugininterface;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.dingtalkim.chat.grouptheme.GroupThemeVO;
import com.alibaba.android.dingtalkim.chat.plugin.IChatPlugin;
import com.alibaba.android.dingtalkim.chat.template.configs.NavBarConfigObj;
import com.alibaba.android.dingtalkim.models.SubConversationConfig;
import com.alibaba.android.dingtalkim.onebox.OneBoxCenter;
import com.alibaba.wukong.im.Conversation;

/**
 * conversation plugin context
 * @see IMConversationSettingMenuPlugin
 * @see IMConversationSettingMenuListPlugin
 * @see IMConversationSettingFucPlugin
 */
  public class ConversationPluginContext {

    /**
     * current activity
     */
    public Activity activity;
    /**
     *  当前conversation
     */
    public Conversation conversation;
    /**
     * if conversation is editable
     */
    public boolean isEditable;
    /**
     *  navBar配置
     */
    public NavBarConfigObj navBarConfig;
    /**
     * conversation上的opt 点击事件
     */
    public View.OnClickListener clickListener;
    /**
     * conversationId
     */
    public long conversationId;
    /**
     *  是否置顶
     */
    public boolean isPinned;
    /**
     * whether is refresh needed
     */
    public boolean isRefreshNeeded;
    /**
     * onebox代理类
     */
    public OneBoxCenter oneBoxCenter;
    /**
     * 是否会话全员静音
     */
    public boolean isMuted;
    /**
     * One instance is handed to setting menu and func plugins, which read these fields directly.
     * setRefreshNeeded writes isRefreshNeeded back into this same instance.
     */
    public IChatPlugin chatPlugin;
    public GroupThemeVO groupTheme;
    public boolean isReadOnly;
    /**
     * 子会话配置
     */
    public SubConversationConfig subConversationConfig;
    /** the setting page's menu seed, the admin state of the current user and the page's extras */
    public long menuSeed;
    public boolean isAdmin;
    public Bundle extras;

}

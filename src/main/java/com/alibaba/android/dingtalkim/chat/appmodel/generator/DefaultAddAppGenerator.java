/*
 * Default plus-menu generator for a conversation screen, whose entries come from plugin
 * contributions gathered through slots of the "im_conversation" config. The constructor reads the
 * group or single-chat slot and appends the conversation-plus slot. It sorts the merged menus with
 * EpChatMenu.sort and keeps each one as a BaseAddAppPlugin. buildModels later binds each plugin to
 * the current conversation and concatenates their models. sortModels is emptied, so plugin order
 * and each plugin's own insertion order decide the menu order.
 */
package com.alibaba.android.dingtalkim.chat.appmodel.generator;

import android.app.Activity;

import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkim.chat.ChatUtil;
import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppContants;
import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel;
import com.alibaba.android.dingtalkim.chat.appmodel.filter.DingTalkLiteFilter;
import com.alibaba.android.dingtalkim.chat.appmodel.filter.ForbiddenPrivateChatFilter;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.EduGroupUtils;
import com.alibaba.android.dingtalkim.openapi.ExternalObjectConvertUtils;
import com.alibaba.android.dingtalkim.plugininterface.BaseAddAppPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;
import com.alibaba.dingtalk.im.openservice.extensionpoint.EpChatMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 默认的+号内容
 * 通过slot收集plug-in，允许外部plug-in进行插入。
 */
@RegisterContainer("im_conversation")
public class DefaultAddAppGenerator extends BaseAddAppGenerator implements RawConfigHolder {
    /**
     * Taken from the merged "im_conversation" config when a ConfigManagerImpl instance exists,
     * otherwise null. This initializer runs after the base constructor. setRawConfig may replace
     * the value later, and the slot getters read whatever is current.
     */
    private RawConfig rawConfig = (ConfigManagerImpl.getInstance() == null ? null : ConfigManagerImpl.getInstance().getMergedConfig("im_conversation"));
    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return rawConfig;
    }

    /**
     * Filled at the end of the constructor; it is still null while the base constructor and
     * addDefaultFilters run.
     */
    List<BaseAddAppPlugin> plugins = null;

    public DefaultAddAppGenerator(Activity activity, IChatMsgView view) {
        super(activity, view);
        List<EpChatMenu> menus;
        // Single chats read the single-chat slot; every other conversation reads the group slot.
        if (!ChatUtil.isSingleChat(view.getConversation())) {
            menus = EpChatMenu.sort(getChatAddAppMenus());
        } else {
            menus = EpChatMenu.sort(getSingleChatAddAppMenus());
        }

        // Guarantees a mutable list so the conversation-plus menus can be appended even when the
        // slot sort gives null.
        if(menus == null)
            menus = new ArrayList<EpChatMenu> ();

        List<EpChatMenu> epChatMenus = getConversationPlusMenus();
        if(epChatMenus != null) {
            menus.addAll(epChatMenus);
        }
        EpChatMenu.sort(menus);
        plugins = new ArrayList<BaseAddAppPlugin>();
        // Menus that are already plugins are used as they are, and any other EpChatMenu is
        // wrapped, so buildModels deals with one type only.
        for(EpChatMenu e : menus) {
            if(e instanceof BaseAddAppPlugin) {
                plugins.add((BaseAddAppPlugin)e);
            }else {
                plugins.add(new BaseAddAppPlugin(e));
            }
        }
    }

    /**
     * Each slot getter returns the plugin values registered for its slot name in rawConfig. The
     * declared default for each slot is empty.
     */
    @Slot(value = "im_chat_add_app_slot", defaultValue = SlotDefaultValue.EMPTY, description = "")
    public List getChatAddAppMenus() {
        return SlotUtils.getPluginValues(rawConfig, "im_chat_add_app_slot", this, "", EpChatMenu.class);
    }

    @Slot(value = "im_single_chat_add_app_slot", defaultValue = SlotDefaultValue.EMPTY, description = "")
    public List getSingleChatAddAppMenus() {
        return SlotUtils.getPluginValues(rawConfig, "im_single_chat_add_app_slot", this, "", EpChatMenu.class);
    }

    @Slot(value = "im_conversation_plus", defaultValue = SlotDefaultValue.EMPTY, description = "")
    public List getConversationPlusMenus() {
        return SlotUtils.getPluginValues(rawConfig, "im_conversation_plus", this, "", EpChatMenu.class);
    }

    /**
     *     在collectAddAppModels 执行前添加filter。
     *     注意：添加的filter不能直接添加到this.filters中，请使用addFilter()进行添加
     */
    @Override
    protected void addDefaultFilters() {
        // Called from the base constructor, where view is already set. Edu groups skip the
        // private-chat permission filter, while DingTalkLiteFilter is added for every
        // conversation.
        if (!EduGroupUtils.isEduGroup(view != null ? view.getConversation() : null))
        {
            // 单聊权限通用过滤
            addFilter(new ForbiddenPrivateChatFilter());
        }
        // 钉钉极速版过滤器
        addFilter(new DingTalkLiteFilter());
    }

    @Override
    protected List<ChatAddAppModel> buildModels() {
        List<ChatAddAppModel> list = new ArrayList<ChatAddAppModel>();
        if(plugins != null) {
            for (BaseAddAppPlugin p : plugins) {
                // Binding happens on every collection, so models reflect the conversation at that
                // moment rather than at construction.
                p.bindConversation(ExternalObjectConvertUtils.convertConversation(view.getConversation()));
                List<ChatAddAppModel> modelList = p.buildAddAppModels(activity, view);
                if(modelList != null) {
                    list.addAll(modelList);
                }
            }
        }
        return list;
    }

    @Override
    protected Map<Object, Integer> getSortOrderMap() {
        // Group conversations use the group order map; single chats and a missing conversation
        // fall back to the default map.
        if (view.getConversation() != null && ConversationUtils.isGroupId(view.getConversation().conversationId())) {
            return ChatAddAppContants.SORT_ORDER_GROUP;
        }
        return ChatAddAppContants.SORT_ORDER_DEFAULT;
    }

    /**
     * 不再排序，保留plug-in的顺序以及plug-in内部的插入顺序。
     * @param list
     */
    @Override
    protected void sortModels(List<ChatAddAppModel> list) {

    }
}

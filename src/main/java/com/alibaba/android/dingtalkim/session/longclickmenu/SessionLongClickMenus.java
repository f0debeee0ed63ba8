package com.alibaba.android.dingtalkim.session.longclickmenu;

import com.alibaba.android.dingtalkim.config.SubConversationConfigUtils;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.aggregation.AggregationManager;
import com.alibaba.android.dingtalkim.session.header.SessionHeaderInterface;
import com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin.LongClickMenuList;
import com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin.LongClickMenuPlugin;
import com.alibaba.android.dingtalkim.session.plugin.SessionListEmptyViewPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework;
import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionCommander;
import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionNotFoundException;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;
import com.alibaba.dingtalk.im.openservice.extensionpoint.EpSessionListWatermark;
import com.alibaba.dingtalk.im.openservice.extensionpoint.EpSessionMenu;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * The long-press menu of a conversation list row, as the session page's config
 * ("chat_sessionHome_page", slot "session_item_long_click_menus") lists it: menu lists guarded by
 * the conversation's kind, from the most particular (burn chat, aggregated, sub-conversation) to the
 * plain single and group chats. The first list whose kind holds gives the menus.
 */
@RegisterContainer("chat_sessionHome_page")
public class SessionLongClickMenus implements ConditionFunctionCommander, RawConfigHolder {

    private RawConfig rawConfig = ConfigManagerImpl.getInstance() == null ? null
            : ConfigManagerImpl.getInstance().getMergedConfig("chat_sessionHome_page");
    private final Conversation conversation;

    private SessionLongClickMenus(Conversation conversation) {
        this.conversation = conversation;
    }

    /** The visible menus for the conversation, each with the conversation as its context. */
    public static List<LongClickMenuPlugin> menusFor(Conversation conversation) {
        List<LongClickMenuPlugin> menus = new ArrayList<>();
        List<?> lists = new SessionLongClickMenus(conversation).sessionItemLongClickMenus();
        if (conversation == null || lists == null || lists.isEmpty()) {
            return menus;
        }
        // movable and locked stay unset: nothing here tells which rows may change category
        LongClickMenuPlugin.Context context = new LongClickMenuPlugin.Context();
        context.conversation = conversation;
        context.title = conversation.title();
        context.burnChat = ConversationUtils.isBurnChat(conversation);
        for (EpSessionMenu menu : ((LongClickMenuList) lists.get(0)).getMenuList()) {
            LongClickMenuPlugin plugin = menu instanceof LongClickMenuPlugin ? (LongClickMenuPlugin) menu : new LongClickMenuPlugin(menu);
            plugin.setContext(context);
            if (plugin.isVisible()) {
                menus.add(plugin);
            }
        }
        return menus;
    }

    /** The page's watermark plug-in, which the list hands a layer over its rows. */
    public static EpSessionListWatermark watermark() {
        return new SessionLongClickMenus(null).sessionListWatermark();
    }

    /** The page's list headers, in the config's order. */
    public static List<SessionHeaderInterface> headers() {
        List<SessionHeaderInterface> headers = new SessionLongClickMenus(null).sessionHeaders();
        return headers == null ? new ArrayList<>() : headers;
    }

    /** The page's empty-view plug-in, asked before the list shows its own empty text. */
    public static SessionListEmptyViewPlugin emptyView() {
        return new SessionLongClickMenus(null).sessionListEmptyView();
    }

    @Slot(value = "headers", defaultValue = SlotDefaultValue.EMPTY, description = "")
    public List sessionHeaders() {
        return SlotUtils.getPluginValues(rawConfig, "headers", this, "", SessionHeaderInterface.class);
    }

    @Slot(value = "session_list_empty_view_slot", defaultValue = SlotDefaultValue.EMPTY, description = "")
    public SessionListEmptyViewPlugin sessionListEmptyView() {
        return SlotUtils.getPluginValue(rawConfig, "session_list_empty_view_slot", this, "", SessionListEmptyViewPlugin.class, false);
    }

    @Slot(value = "session_list_watermark_slot", defaultValue = SlotDefaultValue.EMPTY, description = "")
    public EpSessionListWatermark sessionListWatermark() {
        return SlotUtils.getPluginValue(rawConfig, "session_list_watermark_slot", this, "", EpSessionListWatermark.class, false);
    }

    @Slot(value = "session_item_long_click_menus", defaultValue = SlotDefaultValue.EMPTY, description = "")
    public List sessionItemLongClickMenus() {
        return SlotUtils.getPluginValues(rawConfig, "session_item_long_click_menus", this, "", LongClickMenuList.class);
    }

    /** The kinds that the config's lists name, against this row's conversation; others go to the framework. */
    @Override
    public boolean evaluate(String condition, String[] args) throws ConditionFunctionNotFoundException {
        if ("isBurnChat".equals(condition)) {
            return ConversationUtils.isBurnChat(conversation);
        } else if ("isAggregationChat".equals(condition)) {
            return AggregationManager.getInstance().isAggregated(conversation);
        } else if ("isSubConversation".equals(condition)) {
            return SubConversationConfigUtils.getConfig(conversation) != null && SubConversationConfigUtils.getConfig(conversation).isSubConversation();
        } else if ("isSingleChat".equals(condition)) {
            return conversation.type() == Conversation.TYPE_SINGLE;
        } else if ("isGroupChat".equals(condition)) {
            return conversation.type() == Conversation.TYPE_GROUP;
        }
        return DingTalkFramework.getInstance().getConditionFunctionCommander().evaluate(condition, args);
    }

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return rawConfig;
    }
}

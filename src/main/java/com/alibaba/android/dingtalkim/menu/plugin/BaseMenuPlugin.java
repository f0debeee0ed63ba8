/*
 * Adapts an EpChatMsgMenu extension to the chat long-press menu and is the base class of the
 * built-in menu plugins. When a delegate is wrapped, visibility, enabled state, menu content, data
 * binding and selection all pass through to it. Without a delegate, visible and enabled default to
 * true and getMenuObject is null, so the base buildMenu yields no item. buildMenu gives each built
 * item a new id from a static counter and records it. createHandler only answers for that recorded
 * id, so buildMenu must run first for the item being handled.
 */
package com.alibaba.android.dingtalkim.menu.plugin;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.utils.ChatMsgMenuContext;
import com.alibaba.android.dingtalkim.views.menu.MenuIcon;
import com.alibaba.dingtalk.im.openservice.extensionpoint.EpChatMsgMenu;
import com.alibaba.dingtalk.im.openservice.model.Message;
import com.alibaba.wukong.im.Conversation;

import java.util.List;

public class BaseMenuPlugin extends EpChatMsgMenu {
    /**
     * Null when the no-argument constructor is used. In that case the forwarding methods fall back
     * to their defaults.
     */
    private EpChatMsgMenu delegate = null;
    /**
     * Holds the id from the most recent buildMenu that produced an item. It is 0 before that and
     * is overwritten on each build.
     */
    private int           menuId   = 0;

    /**
     * Shared by all instances, so each item built by any plugin takes the next value, starting at
     * 1000.
     */
    private static int nextMenuId = 1000;

    public BaseMenuPlugin() {
    }

    public BaseMenuPlugin(EpChatMsgMenu menuPlugin) {
        delegate = menuPlugin;
    }

    @Override
    public void bindData(Object o) {
        // The argument must be the open-service Message type; any other type fails the cast with
        // ClassCastException.
        bindMessage((Message) o);
    }

    /**
     * 创建基于Context的菜单列表
     *
     * @param menuContext 用于构建菜单的帮助上下文
     * @param msg         消息对象
     * @return 菜单列表
     */
    public List<MenuObject> buildMenuList(ChatMsgMenuContext menuContext, Activity activity, Conversation conversation, com.alibaba.wukong.im.Message msg) {
        // Returns null here, meaning no list.
        return null;
    }

    /**
     * 创建基于Context的菜单对象
     *
     * @param menuContext 用于构建菜单的帮助上下文
     * @param msg         消息对象
     * @return 菜单对象
     */
    public MenuObject buildMenuWithContext(ChatMsgMenuContext menuContext, Activity activity, Conversation conversation, com.alibaba.wukong.im.Message msg){
        // Ignores menuContext and builds through buildMenu, so subclasses that override only
        // buildMenu still work here.
        return buildMenu(activity, conversation, msg);
    }

    /**
     * 创建菜单
     *
     * @param activity Activty
     * @param msg      消息对象
     * @return 菜单对象
     */
    public MenuObject buildMenu(Activity activity, Conversation conversation, com.alibaba.wukong.im.Message msg) {
        if (!isVisible()) {
            return null;
        }

        com.alibaba.android.dingtalk.extension.action.MenuObject extensionMenu = getMenuObject();

        if (extensionMenu == null) {
            return null;
        }

        MenuIcon menuIcon = new MenuIcon(extensionMenu.icon);
        // The first build gets id 1000 and the next gets 1001. Once menuId is updated,
        // createHandler no longer recognizes older items from this instance.
        menuId      = nextMenuId++;
        int order = 0;
        // The delegate's configured sort index gives the order. When there is no delegate or no
        // sort value, the order is 0.
        if (delegate != null && delegate.getSortIndex() != null){
            order = delegate.getSortIndex();
        }
        return new MenuObject(menuId, 0, extensionMenu.title, menuIcon, false, order);
    }

    public ChatMenuHandler createHandler(MenuObject item) {
        // Returns null without a delegate, and for any item not built by this instance's latest
        // buildMenu call.
        if (delegate == null || item.id != menuId) {
            return null;
        }

        return new ChatMenuHandler() {
            @Override
            public void handle(Context context, Conversation conversation, com.alibaba.wukong.im.Message message, long mid, ChatMsgMenuContext ctx, MenuObject action) {
                // Only the activity from the menu context reaches the delegate. The conversation,
                // message and item are not passed on.
                delegate.onSelected(ctx.getActivity());
            }
        };
    }

    public void bindMessage(Message message) {
        if (delegate != null) {
            delegate.bindData(message);
        }
    }

    @Override
    public void onSelected(Activity chatMsgBaseActivity) {
        if (delegate != null) {
            delegate.onSelected(chatMsgBaseActivity);
        }
    }

    @Override
    public com.alibaba.android.dingtalk.extension.action.MenuObject getMenuObject() {
        if (delegate != null) {
            return delegate.getMenuObject();
        }
        return null;
    }

    @Override
    public boolean isVisible() {
        if (delegate != null) {
            return delegate.isVisible();
        }
        // With nothing to ask, the menu counts as visible; isEnabled below defaults the same way.
        return true;
    }

    @Override
    public boolean isEnabled() {
        if (delegate != null) {
            return delegate.isEnabled();
        }
        return true;
    }

    protected boolean isMessageSupported(Conversation conversation, com.alibaba.wukong.im.Message message){
        return MessageUtils.isMessageSupported(conversation, message);
    }
}

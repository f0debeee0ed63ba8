/*
 * Decides whether a message's long-press menu offers copy, and returns MenuCopyHandler for item id
 * 1. The checks run from cheapest to most specific. First come the content type and message
 * checks, then a markdown text cached on the message. Last, canCopy is asked, using copy content
 * from the chat activity's helper when one is available. The first check that passes returns the
 * shared COPY item.
 */
package com.alibaba.android.dingtalkim.menu.plugin;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.imtools.reply.MarkdownReplyUtils;
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.menu.ChatMenusGenerator;
import com.alibaba.android.dingtalkim.menu.handler.MenuCopyHandler;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/**
 * 长按菜单，复制文本菜单
 * 
 */
@RegisterPlugin("im_chat_menu_copy")
public class CopyMenuPlugin extends BaseMenuPlugin {
    @Override
    public MenuObject buildMenu(Activity activity, Conversation conversation, Message msg) {
        // Messages without content get no copy item. This also keeps the type() call below from
        // dereferencing null.
        if (msg.messageContent() == null) {
            return null;
        }
        final int type = msg.messageContent().type();
        // && binds tighter than ||, so the IMGrayUtil switch, the optimized-copy check and the
        // not-excluded check form one group. With the switch off, only that group is skipped and
        // the other terms can still offer copy.
        if (MessageUtils.isCopyableType(type) || 3100 == type
                || !TextUtils.isEmpty(MarkdownReplyUtils.getOriginalMarkdown(msg))
                || IMGrayUtil.isChatLongClickMenuOptimizeEnabled() && MessageUtils.isOptimizedCopyMessage(msg)
                && !MessageUtils.isOptimizedCopyExcluded(msg) || MessageUtils.isCopyableMessage(msg)) {
            return ChatMenusGenerator.Menus.COPY;
        } else {
            // The cached value is cast to String, so a non-String value under this key would throw
            // ClassCastException. A missing value counts as empty.
            if (!TextUtils.isEmpty((String) msg.getMemoryCache("NormalMarkdownText"))) {
                return ChatMenusGenerator.Menus.COPY;
            }
            // Only ChatMsgBaseActivity can supply the copy content. Other activities pass null
            // to canCopy.
            boolean can = MessageUtils.canCopy(msg, activity instanceof ChatMsgBaseActivity ? ((ChatMsgBaseActivity) activity)
                            .getChatHelper().getCopyContent(msg) : null);
            if (can) {
                return ChatMenusGenerator.Menus.COPY;
            } else {
                return null;
            }
        }
    }

    @Override
    public ChatMenuHandler createHandler(MenuObject item) {
        // The item is matched by id, and a new handler is created on each call.
        if (item.id == 1) {
            return new MenuCopyHandler();
        }

        return null;
    }
}

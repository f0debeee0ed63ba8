package com.alibaba.android.dingtalkim.session;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.conversation.entrance.EntranceTools;

import java.util.List;

/**
 * Shopping conversations: the ones of the shopping entrance (tag 16), which the session list
 * aggregates under that entrance.
 */
public final class ShoppingConversationUtil {

    private ShoppingConversationUtil() {
    }

    public static boolean isShoppingConversation(Conversation conversation) {
        return EntranceTools.isTag16(conversation);
    }

    public static boolean containsShoppingConversation(List<Conversation> conversations) {
        if (conversations != null) {
            for (Conversation conversation : conversations) {
                if (isShoppingConversation(conversation)) {
                    return true;
                }
            }
        }
        return false;
    }
}

package com.alibaba.android.dingtalkim.imtools;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.wukong.im.Conversation;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Which conversations the forward page offers, and how its sections are keyed.
 */
public class ForwardConversationUtils {

    /** A conversation the forward page does not offer: hidden, or one the user has left. */
    public static boolean isHiddenConversation(Conversation conversation) {
        return conversation == null || ConversationUtils.isHiddenConversation(conversation)
                || ConversationUtils.isConversationInvalid(conversation);
    }

    /**
     * The key of the section that starts at the conversation. One conversation may head a section
     * in more than one list (recent forwards and recent chats), so the entry itself is part of it.
     */
    public static String getSectionMapKey(DingtalkConversation conversation) {
        if (conversation == null || conversation.mConversation == null) {
            return null;
        }
        return conversation.mConversation.conversationId() + "_" + System.identityHashCode(conversation);
    }

    /**
     * Sorts the listed conversations into the page's collections: those of the included kinds whose
     * title holds the keyword go to result (once each, by cid), with the peers of single chats in
     * peerIds; the visible ones of other kinds go to extraConversations.
     */
    public static void filterConversations(List<Conversation> conversations, boolean includeChats,
                                           boolean includeGroups, boolean includeSingleChats, String keyword,
                                           List<DingtalkConversation> result, List<Long> peerIds,
                                           Map<String, DingtalkConversation> conversationsById,
                                           List<DingtalkConversation> extraConversations) {
        if (conversations == null) {
            return;
        }
        String lowerKeyword = TextUtils.isEmpty(keyword) ? null : keyword.toLowerCase(Locale.getDefault());
        for (Conversation conversation : conversations) {
            if (isHiddenConversation(conversation) || conversationsById.containsKey(conversation.conversationId())) {
                continue;
            }
            if (lowerKeyword != null && (conversation.title() == null
                    || !conversation.title().toLowerCase(Locale.getDefault()).contains(lowerKeyword))) {
                continue;
            }
            boolean single = conversation.type() == Conversation.TYPE_SINGLE;
            DingtalkConversation display = DingtalkConversation.castToDisplay(conversation, false);
            boolean included = includeChats || (single ? includeSingleChats : includeGroups);
            if (!included) {
                if (extraConversations != null) {
                    extraConversations.add(display);
                }
                continue;
            }
            result.add(display);
            conversationsById.put(conversation.conversationId(), display);
            if (single && peerIds != null) {
                peerIds.add(ConversationUtils.getPeerUid(conversation.conversationId()));
            }
        }
    }
}

package com.alibaba.wukong.im.adapter.conversation;

import com.alibaba.android.ark.AIMConversation;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's conversations by id. The engine keeps one object per conversation, so the app's
 * conversation that wraps it is made once and reads the engine's fields as they change; an engine
 * object that replaces the one of an id gets a new wrapper.
 */
public class ConversationCache {

    private static final ConversationCache sInstance = new ConversationCache();

    private final Map<String, ConversationImpl> mConversations = new LinkedHashMap<>();

    public static ConversationCache getInstance() {
        return sInstance;
    }

    /** The app's conversation for the engine's, made once per id. */
    public synchronized Conversation put(AIMConversation aimConversation) {
        if (aimConversation == null) {
            return null;
        }
        ConversationImpl cached = aimConversation.cid == null ? null : mConversations.get(aimConversation.cid);
        if (cached == null || cached.getAimConversation() != aimConversation) {
            cached = new ConversationImpl(aimConversation);
            if (aimConversation.cid != null) {
                mConversations.put(aimConversation.cid, cached);
            }
        }
        return cached;
    }

    public synchronized Conversation getConversation(String cid) {
        return cid == null ? null : mConversations.get(cid);
    }

    /** The cached ones among cids, in the order asked. */
    public synchronized List<Conversation> getConversations(List<String> cids) {
        List<Conversation> result = new ArrayList<>();
        if (cids != null) {
            for (String cid : cids) {
                Conversation conversation = mConversations.get(cid);
                if (conversation != null) {
                    result.add(conversation);
                }
            }
        }
        return result;
    }

    public synchronized List<Conversation> getCachedConversations() {
        return new ArrayList<Conversation>(mConversations.values());
    }

    public synchronized List<Conversation> listByCategoryId(long categoryId) {
        List<Conversation> result = new ArrayList<>();
        for (ConversationImpl conversation : mConversations.values()) {
            if (conversation.getCategoryId() == categoryId) {
                result.add(conversation);
            }
        }
        return result;
    }

    /** Moves every conversation of one category to another. */
    public synchronized void updateCategoryId(long fromCategoryId, long toCategoryId) {
        for (ConversationImpl conversation : mConversations.values()) {
            if (conversation.getCategoryId() == fromCategoryId) {
                conversation.setCategoryId(toCategoryId);
            }
        }
    }

    /** Puts the cached ones among conversations into category categoryId and gives them back. */
    public synchronized List<Conversation> saveConversations(List<Conversation> conversations, long categoryId) {
        List<Conversation> result = new ArrayList<>();
        if (conversations != null) {
            for (Conversation conversation : conversations) {
                ConversationImpl cached = conversation == null ? null : mConversations.get(conversation.conversationId());
                if (cached != null) {
                    cached.setCategoryId(categoryId);
                    result.add(cached);
                }
            }
        }
        return result;
    }

    /**
     * Moves the cached ones among cids that the server moved (all of cids when movedCids is null)
     * to categoryId, and gives the ids whose category changed.
     */
    public synchronized List<String> moveToCategory(List<String> cids, List<String> movedCids, long categoryId) {
        List<String> changed = new ArrayList<>();
        if (cids != null) {
            for (String cid : cids) {
                ConversationImpl cached = mConversations.get(cid);
                if (cached != null && (movedCids == null || movedCids.contains(cid)) && cached.getCategoryId() != categoryId) {
                    cached.setCategoryId(categoryId);
                    changed.add(cid);
                }
            }
        }
        return changed;
    }

    public synchronized void clear() {
        mConversations.clear();
    }
}

package com.alibaba.wukong.im;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.idl.im.models.ListMembersModel;
import com.alibaba.wukong.im.category.CategoryObject;

import java.util.List;
import java.util.Map;

/**
 * The engine's conversation jobs: listing, reading and removing conversations and members, and
 * the listeners that hear of changes. Reached through {@link IMEngine#getIMService(Class)}.
 */
public interface ConversationService {

    void addConversationListener(ConversationListener listener);

    void removeConversationListener(ConversationListener listener);

    void addConversationChangeListener(ConversationChangeListener listener);

    void removeConversationChangeListener(ConversationChangeListener listener);

    /** The conversation when it is in memory already, else null; never reads the store. */
    Conversation getConversationFromMemory(String cid);

    void getConversation(Callback<Conversation> callback, String cid);

    void getConversation(Callback<Conversation> callback, String cid, boolean fromServerIfMissing);

    void getConversation(Callback<Conversation> callback, String cid, boolean fromServerIfMissing,
            Conversation.ConversationSourceType sourceType);

    void getConversations(Callback<List<Conversation>> callback, List<String> cids);

    void getConversations(Callback<List<Conversation>> callback, List<String> cids,
            Conversation.ConversationSourceType sourceType);

    /** The latest changed local conversations of the types in the type mask (1 single, 2 group), at most count (0 for all). */
    void listConversations(Callback<List<Conversation>> callback, int count, int type);

    /** At most count local conversations, the latest changed first. */
    void getLocalConversations(int count, Callback<List<Conversation>> callback);

    /** The local conversations grouped under the entrance. */
    void listSecondaryConversationsByEntranceId(long entranceId, Callback<List<Conversation>> callback);

    void listConversationSendByMe(long cursor, int count, Callback<List<Conversation>> callback);

    void listConversationsByCategoryId(CategoryObject category, Callback<List<Conversation>> callback);

    void listMembers(Callback<List<Member>> callback, String cid, int offset, int count);

    /** A page of the group's members, read at the member version held here. */
    void listMembersV3(String cid, ListMembersModel model, Callback<Members> callback);

    void removeConversations(Callback<Void> callback, String... cids);

    /**
     * Adds the users to the group, sending the message that tells it first; the callback gets the
     * ids that were not members yet.
     */
    void addMembers(Callback<List<Long>> callback, String cid, Message message, long... openIds);

    /** Whether the group's members on the server hash to hashCode; true when they match. */
    void checkGroupMembersHashCode(String cid, String hashCode, Callback<Boolean> callback);

    /**
     * Removes the users from the group, sending the message that tells it first; the callback gets
     * the ids that were removed. The current user, who removes them, stays (he leaves by quitSilent).
     */
    void removeMembers(Callback<List<Long>> callback, String cid, Message message, long... openIds);

    /** Fetches from the server the conversations that are missing locally. */
    void compensateConversation(Callback<Void> callback, List<String> cids);

    /**
     * Creates a conversation of the type (1 single, 2 group) with the users, titled and with the
     * icon, sending the message first when one is given.
     */
    void createConversation(Callback<Conversation> callback, String title, String icon, Message firstMessage,
            int type, long tag, Map<String, String> extension, long... openIds);

    /** Creates a conversation as the params describe it. */
    void createConversation(Callback<Conversation> callback, CreateConversationParams params);

    /** A conversation made on this device only, standing for a target that has no chat. */
    Conversation mockConversation(String cid);
}

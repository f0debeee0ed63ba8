package com.alibaba.wukong.im;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.permission.PermissionObject;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A chat of the engine: a single chat (type 1) or a group (type 2), with its title, members,
 * settings and latest message.
 */
public interface Conversation extends Serializable {

    int TYPE_SINGLE = 1;
    int TYPE_GROUP = 2;

    enum ConversationStatus {
        NORMAL(0), HIDE(1), KICKOUT(2), DISBAND(3), OFFLINE(4), QUIT(5);

        private final int mValue;

        ConversationStatus(int value) {
            mValue = value;
        }

        public int typeValue() {
            return mValue;
        }
    }

    enum GroupIconType {
        AUTOMATIC(0), CUSTOM(1), ENTERPRISE(2);

        private final int mValue;

        GroupIconType(int value) {
            mValue = value;
        }

        public int typeValue() {
            return mValue;
        }
    }

    /** Where a conversation is read from: the local store, or the server. */
    enum ConversationSourceType {
        LOCAL_NOT_EXIST_FROM_SERVER, FORCE_FROM_SERVER
    }

    /** What the peer is told while this side types. */
    enum TypingCommand {
        TYPING, CANCEL
    }

    String conversationId();

    /** 1 for a single chat, 2 for a group. */
    int type();

    String title();

    String originalTitle();

    String alias();

    /** Renames the conversation; listeners hear it through onTitleChanged. */
    void updateTitle(String title, Callback<Void> callback);

    void updateAlias(String alias, Callback<Void> callback);

    String icon();

    String groupIcon();

    ConversationStatus status();

    long tag();

    String extension(String key);

    Map<String, String> extension();

    String privateExtension(String key);

    Map<String, String> privateExtension();

    String localExtras(String key);

    Map<String, String> localExtras();

    void updateLocalExtras(String key, String value);

    void updateLocalExtras(Map<String, String> extras);

    void updateLocalExtrasByKeys(Map<String, String> extras);

    /** Sets these keys of the conversation's extension (the one the server keeps) to the values. */
    void updateExtensionByKeys(Map<String, String> extension, Callback<Void> callback);

    int totalMembers();

    int getMemberLimit();

    long getLocalMemberVersion();

    long getServerMemberVersion();

    void getMembers(Callback<List<Member>> callback);

    long getOwnerId();

    List<String> getAdmins();

    boolean getOnlyOwnerModifiable();

    PermissionObject getPermissionObject(String key);

    /** The other user of a single chat. */
    long getPeerId();

    long getEntranceId();

    /** The id of the parent conversation this one is grouped under; empty when it has none. */
    String getParentId();

    /** Keeps the parent conversation's configuration property (raw text) on this conversation. */
    void setConfigurationProperty(String property);

    long groupId();

    boolean groupIdSearchable();

    void genGroupId(Callback<Long> callback);

    void updateSearchable(Callback<Void> callback, boolean searchable, boolean notify);

    long getCategoryId();

    int getShowHistoryType();

    int getReadStatusType();

    int getAtAllType();

    void updateAtAllType(int atAllType, Callback<Void> callback);

    boolean isUserBanWords();

    boolean isValid();

    int unreadMessageCount();

    void setUnreadCount(int count);

    void resetUnreadCount();

    long messageCount();

    Message latestMessage();

    long getLastModify();

    void updateLastModifyTime(long time);

    String draftMessage();

    void updateDraftMessage(String draft);

    /** Stay-on-top time, 0 when the conversation is not kept on top. */
    long getTop();

    /** Keeps the conversation on top or not; the callback gets the new stay-on-top time. */
    void stayOnTop(boolean top, Callback<Long> callback);

    /** Hands the group to the user, sending the message that tells the group first. */
    void updateOwner(long ownerId, Message message, Callback<Void> callback);

    /** Leaves the group after sending the message that tells it; the conversation is then in status QUIT. */
    void quitSilent(Message message, Callback<Void> callback);

    /** Sets how the group icon is made and its media id (none for AUTOMATIC), sending the message first. */
    void updateGroupIcon(GroupIconType type, String icon, Message message, Callback<GroupIconObject> callback);

    /** Dissolves the group: the conversation is then in status DISBAND. */
    void disband(Callback<Void> callback);

    boolean isNotificationEnabled();

    void updateNotification(boolean enabled, Callback<Void> callback);

    boolean hasUnreadAtMeMessage();

    void updateAtMeStatus(boolean hasAtMe);

    void hide();

    /** Takes the conversation off this device's conversation list. */
    void remove();

    /** Clears the conversation's messages. */
    void clear(Callback<Void> callback);

    /** Leaves a burn-after-reading chat, clearing its messages when asked. */
    void removeBurnChatAndClearMsg(boolean clearMessages, Callback<Void> callback);

    void updateToVisible();

    void sync();

    void getMessage(long messageId, Callback<Message> callback);

    void listPreviousMessages(Message from, boolean includeFrom, int count, Callback<List<Message>> callback);

    void fetchMessages(Message from, boolean includeFrom, boolean forward, boolean fromServer, int count,
            Callback<List<Message>> callback);
}

package com.alibaba.wukong.im.adapter.conversation;

import android.text.TextUtils;

import com.alibaba.android.ark.AIMConvService;
import com.alibaba.android.ark.AIMConvSetTopListener;
import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMGroupGetMembersListener;
import com.alibaba.android.ark.AIMGroupMember;
import com.alibaba.android.ark.AIMGroupService;
import com.alibaba.android.ark.AIMGroupUpdateTitleListener;
import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgGetMsgListener;
import com.alibaba.android.ark.AIMMsgListLocalMsgsListener;
import com.alibaba.android.ark.AIMMsgService;
import com.alibaba.android.ark.AIMUserId;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.idl.im.models.GroupNickModel;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.GroupIconObject;
import com.alibaba.wukong.im.GroupNickObject;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.adapter.AimServiceManager;
import com.alibaba.wukong.im.adapter.MessageDelegate;
import com.alibaba.wukong.im.adapter.Utils;
import com.alibaba.wukong.im.adapter.member.MemberImpl;
import com.alibaba.wukong.im.adapter.user.UserImpl;
import com.alibaba.wukong.im.permission.PermissionObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's conversation over the engine's: the engine's fields are read as they are, and what the
 * engine keeps no field for is read from the conversation's extension (set by the server), its
 * private (user) extension or its local extension (this device only), under the keys below.
 */
public class ConversationImpl implements Conversation {

    static final String KEY_TYPE = "type";
    static final String KEY_ALIAS = "alias";
    static final String KEY_GROUP_ICON = "groupIcon";
    static final String KEY_GROUP_ICON_TYPE = "groupIconType";
    static final String KEY_TAG = "tag";
    static final String KEY_ADMINS = "admins";
    static final String KEY_ONLY_OWNER_MODIFIABLE = "onlyOwnerModifiable";
    static final String KEY_PEER_ID = "peerId";
    static final String KEY_ENTRANCE_ID = "entranceId";
    static final String KEY_PARENT_ID = "parentId";
    static final String KEY_CONFIGURATION_PROPERTY = "configurationProperty";
    static final String KEY_GROUP_ID = "groupId";
    static final String KEY_SEARCHABLE = "searchable";
    static final String KEY_CATEGORY_ID = "categoryId";
    static final String KEY_SHOW_HISTORY_TYPE = "showHistoryType";
    static final String KEY_READ_STATUS_TYPE = "readStatusType";
    static final String KEY_AT_ALL_TYPE = "atAllType";
    static final String KEY_BAN_WORDS = "banWords";
    static final String KEY_MEMBER_LIMIT = "memberLimit";
    static final String KEY_MEMBER_VERSION = "memberVersion";
    static final String KEY_LOCAL_MEMBER_VERSION = "localMemberVersion";
    static final String KEY_MESSAGE_COUNT = "messageCount";
    static final String KEY_AT_ME = "hasUnreadAtMe";
    static final String KEY_PERMISSION_PREFIX = "permission_";

    private final AIMConversation mAimConversation;

    public ConversationImpl(AIMConversation aimConversation) {
        mAimConversation = aimConversation;
        if (mAimConversation.extension == null) {
            mAimConversation.extension = new HashMap<>();
        }
        if (mAimConversation.localExtension == null) {
            mAimConversation.localExtension = new HashMap<>();
        }
        if (mAimConversation.userExtension == null) {
            mAimConversation.userExtension = new HashMap<>();
        }
    }

    public AIMConversation getAimConversation() {
        return mAimConversation;
    }

    private long longExt(String key) {
        return Utils.parseLong(mAimConversation.extension.get(key));
    }

    private int intExt(String key) {
        return (int) longExt(key);
    }

    @Override
    public String conversationId() {
        return mAimConversation.cid;
    }

    /** A single chat's id joins its two users' ids with a colon ("uid1:uid2"), unless the server says otherwise. */
    @Override
    public int type() {
        String type = mAimConversation.extension.get(KEY_TYPE);
        if (!TextUtils.isEmpty(type)) {
            return (int) Utils.parseLong(type);
        }
        return mAimConversation.cid != null && mAimConversation.cid.contains(":") ? TYPE_SINGLE : TYPE_GROUP;
    }

    @Override
    public String title() {
        String alias = alias();
        return TextUtils.isEmpty(alias) ? originalTitle() : alias;
    }

    @Override
    public String originalTitle() {
        return mAimConversation.title == null ? "" : mAimConversation.title;
    }

    /** A group is renamed through the engine's group service (on the server, for every member). */
    @Override
    public void updateTitle(final String title, final Callback<Void> callback) {
        AIMGroupService groupService = AimServiceManager.Companion.getInstance().getGroupService();
        if (groupService == null) {
            mAimConversation.title = title;
            CallbackUtils.onSuccess(callback, null);
            return;
        }
        groupService.UpdateTitle(mAimConversation.cid, title, new AIMGroupUpdateTitleListener() {
            @Override
            public void OnSuccess() {
                mAimConversation.title = title;
                ConversationServiceImpl service = serviceImpl();
                if (service != null) {
                    service.notifyTitleChanged(ConversationImpl.this);
                }
                CallbackUtils.onSuccess(callback, null);
            }

            @Override
            public void OnFailure(AIMError error) {
                Utils.notifyError(callback, error);
            }
        });
    }

    @Override
    public String alias() {
        return mAimConversation.userExtension.get(KEY_ALIAS);
    }

    @Override
    public void updateAlias(String alias, Callback<Void> callback) {
        if (alias == null) {
            mAimConversation.userExtension.remove(KEY_ALIAS);
        } else {
            mAimConversation.userExtension.put(KEY_ALIAS, alias);
        }
        CallbackUtils.onSuccess(callback, null);
    }

    @Override
    public String icon() {
        return mAimConversation.icon;
    }

    @Override
    public String groupIcon() {
        String icon = mAimConversation.extension.get(KEY_GROUP_ICON);
        return icon == null ? mAimConversation.icon : icon;
    }

    /** The engine's status value, in the order of {@link ConversationStatus}. */
    @Override
    public ConversationStatus status() {
        for (ConversationStatus status : ConversationStatus.values()) {
            if (status.typeValue() == mAimConversation.status) {
                return status;
            }
        }
        return ConversationStatus.NORMAL;
    }

    @Override
    public long tag() {
        return longExt(KEY_TAG);
    }

    @Override
    public String extension(String key) {
        return mAimConversation.extension.get(key);
    }

    @Override
    public Map<String, String> extension() {
        return mAimConversation.extension;
    }

    @Override
    public String privateExtension(String key) {
        return mAimConversation.userExtension.get(key);
    }

    @Override
    public Map<String, String> privateExtension() {
        return mAimConversation.userExtension;
    }

    @Override
    public String localExtras(String key) {
        return mAimConversation.localExtension.get(key);
    }

    @Override
    public Map<String, String> localExtras() {
        return mAimConversation.localExtension;
    }

    @Override
    public void updateLocalExtras(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            mAimConversation.localExtension.remove(key);
        } else {
            mAimConversation.localExtension.put(key, value);
        }
    }

    /** Replaces the local extras with the given ones. */
    @Override
    public void updateLocalExtras(Map<String, String> extras) {
        mAimConversation.localExtension.clear();
        if (extras != null) {
            mAimConversation.localExtension.putAll(extras);
        }
    }

    /** Sets the given keys and keeps the others. */
    @Override
    public void updateLocalExtrasByKeys(Map<String, String> extras) {
        if (extras != null) {
            mAimConversation.localExtension.putAll(extras);
        }
    }

    @Override
    public int totalMembers() {
        return mAimConversation.memberCount;
    }

    @Override
    public int getMemberLimit() {
        return intExt(KEY_MEMBER_LIMIT);
    }

    @Override
    public long getLocalMemberVersion() {
        return Utils.parseLong(mAimConversation.localExtension.get(KEY_LOCAL_MEMBER_VERSION));
    }

    @Override
    public long getServerMemberVersion() {
        return longExt(KEY_MEMBER_VERSION);
    }

    /** The members as the group service knows them, with their roles and group nicks. */
    @Override
    public void getMembers(final Callback<List<Member>> callback) {
        AIMGroupService groupService = AimServiceManager.Companion.getInstance().getGroupService();
        if (groupService == null) {
            CallbackUtils.onException(callback, "400", "service is null");
            return;
        }
        groupService.GetMembers(mAimConversation.cid, mAimConversation.userids == null ? new ArrayList<AIMUserId>()
                : new ArrayList<>(mAimConversation.userids), new AIMGroupGetMembersListener() {
            @Override
            public void OnLocal(ArrayList<AIMGroupMember> members) {
                CallbackUtils.onSuccess(callback, toMembers(members));
            }

            @Override
            public void OnRefresh(ArrayList<AIMGroupMember> members) {
            }

            @Override
            public void OnFailure(AIMError error) {
                Utils.notifyError(callback, error);
            }
        });
    }

    private List<Member> toMembers(List<AIMGroupMember> members) {
        List<Member> result = new ArrayList<>();
        if (members == null) {
            return result;
        }
        for (AIMGroupMember member : members) {
            if (member == null || member.uid == null) {
                continue;
            }
            MemberImpl impl = new MemberImpl();
            impl.mUser = new UserImpl(Utils.parseLong(member.uid.uid));
            impl.mRoleType = member.role == Member.RoleType.MASTER.typeValue() ? Member.RoleType.MASTER
                    : member.role == Member.RoleType.ADMIN.typeValue() ? Member.RoleType.ADMIN : Member.RoleType.ORDINARY;
            if (!TextUtils.isEmpty(member.groupNick)) { // the nick the chat screen caches on open
                GroupNickModel nick = new GroupNickModel();
                nick.groupNick = member.groupNick;
                impl.mGroupNickObject = new GroupNickObject(mAimConversation.cid, impl.mUser.openId(), nick);
            }
            result.add(impl);
        }
        // Members that the group service holds no record of yet (added here): the owner is the
        // master, the admins' ids are admins, the others ordinary.
        List<String> admins = getAdmins();
        for (AIMUserId uid : mAimConversation.userids == null ? new ArrayList<AIMUserId>() : mAimConversation.userids) {
            boolean known = false;
            for (Member member : result) {
                known |= uid != null && String.valueOf(member.user().openId()).equals(uid.uid);
            }
            if (uid == null || known) {
                continue;
            }
            MemberImpl impl = new MemberImpl();
            impl.mUser = new UserImpl(Utils.parseLong(uid.uid));
            impl.mRoleType = uid.uid.equals(mAimConversation.ownerUid) ? Member.RoleType.MASTER
                    : admins.contains(uid.uid) ? Member.RoleType.ADMIN : Member.RoleType.ORDINARY;
            result.add(impl);
        }
        return result;
    }

    @Override
    public long getOwnerId() {
        return Utils.parseLong(mAimConversation.ownerUid);
    }

    /** The admins' ids, from the comma-separated "admins" extension. */
    @Override
    public List<String> getAdmins() {
        String admins = mAimConversation.extension.get(KEY_ADMINS);
        if (TextUtils.isEmpty(admins)) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(admins.split(",")));
    }

    @Override
    public boolean getOnlyOwnerModifiable() {
        return "1".equals(mAimConversation.extension.get(KEY_ONLY_OWNER_MODIFIABLE));
    }

    @Override
    public PermissionObject getPermissionObject(String key) {
        String status = mAimConversation.extension.get(KEY_PERMISSION_PREFIX + key);
        if (status == null) {
            return null;
        }
        PermissionObject permission = new PermissionObject();
        permission.key = key;
        permission.status = (int) Utils.parseLong(status);
        return permission;
    }

    /** In a single chat, the user other than the current one. */
    @Override
    public long getPeerId() {
        long peer = longExt(KEY_PEER_ID);
        if (peer != 0 || type() != TYPE_SINGLE || mAimConversation.cid == null) {
            return peer;
        }
        String self = String.valueOf(Utils.getCurrentUid());
        String[] ids = mAimConversation.cid.split(":");
        for (String id : ids) {
            if (!self.equals(id)) {
                return Utils.parseLong(id);
            }
        }
        return ids.length > 0 ? Utils.parseLong(ids[0]) : 0L;
    }

    @Override
    public long getEntranceId() {
        return longExt(KEY_ENTRANCE_ID);
    }

    @Override
    public String getParentId() {
        return mAimConversation.extension.get(KEY_PARENT_ID);
    }

    @Override
    public void setConfigurationProperty(String property) {
        updateLocalExtras(KEY_CONFIGURATION_PROPERTY, property);
    }

    @Override
    public long groupId() {
        return longExt(KEY_GROUP_ID);
    }

    @Override
    public boolean groupIdSearchable() {
        return "1".equals(mAimConversation.extension.get(KEY_SEARCHABLE));
    }

    @Override
    public void genGroupId(Callback<Long> callback) {
        long id = groupId();
        if (id == 0) {
            CallbackUtils.onException(callback, "404", "no group id");
        } else {
            CallbackUtils.onSuccess(callback, id);
        }
    }

    @Override
    public void updateExtensionByKeys(Map<String, String> extension, Callback<Void> callback) {
        if (extension != null) {
            mAimConversation.extension.putAll(extension);
        }
        CallbackUtils.onSuccess(callback, null);
    }

    @Override
    public void updateSearchable(Callback<Void> callback, boolean searchable, boolean notify) {
        mAimConversation.extension.put(KEY_SEARCHABLE, searchable ? "1" : "0");
        CallbackUtils.onSuccess(callback, null);
    }

    @Override
    public long getCategoryId() {
        return longExt(KEY_CATEGORY_ID);
    }

    void setCategoryId(long categoryId) {
        mAimConversation.extension.put(KEY_CATEGORY_ID, String.valueOf(categoryId));
    }

    @Override
    public int getShowHistoryType() {
        return intExt(KEY_SHOW_HISTORY_TYPE);
    }

    @Override
    public int getReadStatusType() {
        return intExt(KEY_READ_STATUS_TYPE);
    }

    @Override
    public int getAtAllType() {
        return intExt(KEY_AT_ALL_TYPE);
    }

    @Override
    public void updateAtAllType(int atAllType, Callback<Void> callback) {
        mAimConversation.extension.put(KEY_AT_ALL_TYPE, String.valueOf(atAllType));
        CallbackUtils.onSuccess(callback, null);
    }

    @Override
    public boolean isUserBanWords() {
        return "1".equals(mAimConversation.extension.get(KEY_BAN_WORDS));
    }

    @Override
    public boolean isValid() {
        ConversationStatus status = status();
        return status == ConversationStatus.NORMAL || status == ConversationStatus.HIDE;
    }

    @Override
    public int unreadMessageCount() {
        return mAimConversation.redPoint;
    }

    @Override
    public void setUnreadCount(int count) {
        mAimConversation.redPoint = Math.max(0, count);
    }

    /** Marks every unread message of the conversation read, an @ of the user among them. */
    @Override
    public void resetUnreadCount() {
        boolean unread = mAimConversation.redPoint > 0;
        mAimConversation.redPoint = 0;
        mAimConversation.localExtension.remove(KEY_AT_ME);
        ConversationServiceImpl service = serviceImpl();
        if (unread && service != null) { // the conversation list shows the count no more
            service.notifyUnreadCountChanged(this);
        }
        final AIMMsgService msgService = AimServiceManager.Companion.getInstance().getMsgService();
        if (msgService == null) {
            return;
        }
        msgService.ListPreviousLocalMsgs(mAimConversation.cid, Long.MAX_VALUE, Integer.MAX_VALUE, new AIMMsgListLocalMsgsListener() {
            @Override
            public void OnSuccess(ArrayList<AIMMessage> messages, boolean hasMore) {
                ArrayList<String> unread = new ArrayList<>();
                for (AIMMessage message : messages) {
                    if (!message.isRead && message.mid != null) {
                        unread.add(message.mid);
                    }
                }
                if (!unread.isEmpty()) {
                    msgService.UpdateMessageToRead(mAimConversation.cid, unread);
                }
            }

            @Override
            public void OnFailure(AIMError error) {
            }
        });
    }

    @Override
    public long messageCount() {
        return longExt(KEY_MESSAGE_COUNT);
    }

    @Override
    public Message latestMessage() {
        AIMMessage last = mAimConversation.lastMsg;
        return last == null ? null : MessageDelegate.Companion.fromAIMMessage(last);
    }

    @Override
    public long getLastModify() {
        return mAimConversation.modifyTime;
    }

    @Override
    public void updateLastModifyTime(long time) {
        mAimConversation.modifyTime = time;
    }

    @Override
    public String draftMessage() {
        return mAimConversation.draft;
    }

    @Override
    public void updateDraftMessage(String draft) {
        mAimConversation.draft = draft;
    }

    @Override
    public long getTop() {
        return mAimConversation.topRank;
    }

    @Override
    public void stayOnTop(boolean top, final Callback<Long> callback) {
        AIMConvService convService = AimServiceManager.Companion.getInstance().getConvService();
        if (convService == null) {
            CallbackUtils.onException(callback, "400", "service is null");
            return;
        }
        convService.SetTop(mAimConversation.cid, top, new AIMConvSetTopListener() {
            @Override
            public void OnSuccess(long topRank) {
                mAimConversation.topRank = topRank;
                CallbackUtils.onSuccess(callback, topRank);
            }

            @Override
            public void OnFailure(AIMError error) {
                Utils.notifyError(callback, error);
            }
        });
    }

    @Override
    public boolean isNotificationEnabled() {
        return !mAimConversation.muteNotification;
    }

    @Override
    public void updateNotification(boolean enabled, Callback<Void> callback) {
        mAimConversation.muteNotification = !enabled;
        AIMConvService convService = AimServiceManager.Companion.getInstance().getConvService();
        if (convService != null) {
            convService.UpdateMuteNotification(mAimConversation.cid, !enabled);
        }
        CallbackUtils.onSuccess(callback, null);
    }

    @Override
    public boolean hasUnreadAtMeMessage() {
        return "1".equals(mAimConversation.localExtension.get(KEY_AT_ME));
    }

    @Override
    public void updateAtMeStatus(boolean hasAtMe) {
        mAimConversation.localExtension.put(KEY_AT_ME, hasAtMe ? "1" : "0");
    }

    @Override
    public void hide() {
        mAimConversation.status = ConversationStatus.HIDE.typeValue();
    }

    /** Hides it and tells the conversation list's listeners, as ConversationService.removeConversations does. */
    @Override
    public void remove() {
        ConversationService service = IMEngine.getIMService(ConversationService.class);
        if (service != null) {
            service.removeConversations(null, conversationId());
        } else {
            hide();
        }
    }

    /** Removes the conversation's messages on this device (the chat and the list hear of it). */
    @Override
    public void clear(final Callback<Void> callback) {
        mAimConversation.lastMsg = null;
        mAimConversation.redPoint = 0;
        final AIMMsgService msgService = AimServiceManager.Companion.getInstance().getMsgService();
        if (msgService != null) {
            msgService.ListPreviousLocalMsgs(mAimConversation.cid, Long.MAX_VALUE, Integer.MAX_VALUE, new AIMMsgListLocalMsgsListener() {
                @Override
                public void OnSuccess(ArrayList<AIMMessage> messages, boolean hasMore) {
                    ArrayList<String> localIds = new ArrayList<>();
                    for (AIMMessage message : messages) {
                        localIds.add(message.localid);
                    }
                    msgService.DeleteLocalMessage(mAimConversation.cid, localIds, null);
                }

                @Override
                public void OnFailure(AIMError error) {
                }
            });
        }
        ConversationServiceImpl service = serviceImpl();
        if (service != null) {
            service.notifyChanged(this);
        }
        CallbackUtils.onSuccess(callback, null);
    }

    @Override
    public void removeBurnChatAndClearMsg(boolean clearMessages, Callback<Void> callback) {
        if (clearMessages) {
            mAimConversation.lastMsg = null;
        }
        hide();
        CallbackUtils.onSuccess(callback, null);
    }

    /**
     * Sends the message that tells the group of a change, then makes the change; without a message
     * the change is made at once. A failed send leaves the conversation as it was.
     */
    static <T> void sendThen(final Conversation conversation, Message message, final Runnable change,
            final Callback<T> callback, final T result) {
        if (message == null) {
            change.run();
            CallbackUtils.onSuccess(callback, result);
            return;
        }
        message.sendTo(conversation, new Callback<Message>() {
            @Override
            public void onSuccess(Message data) {
                change.run();
                CallbackUtils.onSuccess(callback, result);
            }

            @Override
            public void onException(String code, String reason) {
                CallbackUtils.onException(callback, code, reason);
            }

            @Override
            public void onProgress(Message data, int progress) {
            }
        });
    }

    /** The conversation service's change listeners hear of it, when the engine's service is ours. */
    private static ConversationServiceImpl serviceImpl() {
        ConversationService service = IMEngine.getIMService(ConversationService.class);
        return service instanceof ConversationServiceImpl ? (ConversationServiceImpl) service : null;
    }

    /** The user's place in the member list (by id, whatever the domain), or -1. */
    private int indexOfMember(long uid) {
        if (mAimConversation.userids != null) {
            for (int i = 0; i < mAimConversation.userids.size(); i++) {
                AIMUserId member = mAimConversation.userids.get(i);
                if (member != null && String.valueOf(uid).equals(member.uid)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** Puts the users into the member list; gives the ones that were not in it. */
    List<Long> addMemberIds(long... uids) {
        if (mAimConversation.userids == null) {
            mAimConversation.userids = new ArrayList<>();
        }
        List<Long> added = new ArrayList<>();
        for (long uid : uids == null ? new long[0] : uids) {
            if (uid > 0 && indexOfMember(uid) < 0 && !added.contains(uid)) {
                mAimConversation.userids.add(new AIMUserId(String.valueOf(uid), Utils.getDomain()));
                added.add(uid);
            }
        }
        mAimConversation.memberCount += added.size();
        return added;
    }

    /** Takes the users out of the member list; gives the ones that were in it. */
    List<Long> removeMemberIds(long... uids) {
        List<Long> removed = new ArrayList<>();
        for (long uid : uids == null ? new long[0] : uids) {
            int index = indexOfMember(uid);
            if (index >= 0) {
                mAimConversation.userids.remove(index);
                removed.add(uid);
            }
        }
        mAimConversation.memberCount = Math.max(0, mAimConversation.memberCount - removed.size());
        return removed;
    }

    @Override
    public void updateOwner(final long ownerId, Message message, Callback<Void> callback) {
        sendThen(this, message, new Runnable() {
            @Override
            public void run() {
                mAimConversation.ownerUid = String.valueOf(ownerId);
                ConversationServiceImpl service = serviceImpl();
                if (service != null) {
                    service.notifyOwnerChanged(ConversationImpl.this);
                }
            }
        }, callback, null);
    }

    @Override
    public void quitSilent(Message message, Callback<Void> callback) {
        sendThen(this, message, new Runnable() {
            @Override
            public void run() {
                removeMemberIds(Utils.getCurrentUid());
                mAimConversation.status = ConversationStatus.QUIT.typeValue();
                AIMGroupService groups = AimServiceManager.Companion.getInstance().getGroupService();
                if (groups != null) {
                    groups.Leave(mAimConversation.cid);
                }
                ConversationServiceImpl service = serviceImpl();
                if (service != null) {
                    service.notifyStatusChanged(ConversationImpl.this);
                }
            }
        }, callback, null);
    }

    @Override
    public void updateGroupIcon(final GroupIconType type, final String icon, Message message,
            Callback<GroupIconObject> callback) {
        final GroupIconObject result = new GroupIconObject();
        result.groupIconType = type == null ? GroupIconType.AUTOMATIC.typeValue() : type.typeValue();
        result.groupIcon = result.groupIconType == GroupIconType.AUTOMATIC.typeValue() ? null : icon;
        sendThen(this, message, new Runnable() {
            @Override
            public void run() {
                mAimConversation.extension.put(KEY_GROUP_ICON_TYPE, String.valueOf(result.groupIconType));
                if (result.groupIcon == null) {
                    mAimConversation.extension.remove(KEY_GROUP_ICON);
                } else {
                    mAimConversation.extension.put(KEY_GROUP_ICON, result.groupIcon);
                }
                ConversationServiceImpl service = serviceImpl();
                if (service != null) {
                    service.notifyChanged(ConversationImpl.this);
                }
            }
        }, callback, result);
    }

    @Override
    public void disband(Callback<Void> callback) {
        mAimConversation.status = ConversationStatus.DISBAND.typeValue();
        AIMGroupService groups = AimServiceManager.Companion.getInstance().getGroupService();
        if (groups != null) {
            groups.Dismiss(mAimConversation.cid);
        }
        CallbackUtils.onSuccess(callback, null);
    }

    @Override
    public void updateToVisible() {
        if (mAimConversation.status == ConversationStatus.HIDE.typeValue()) {
            mAimConversation.status = ConversationStatus.NORMAL.typeValue();
        }
    }

    /** The engine keeps conversations in step itself: nothing to ask for. */
    @Override
    public void sync() {
    }

    @Override
    public void getMessage(long messageId, final Callback<Message> callback) {
        AIMMsgService msgService = AimServiceManager.Companion.getInstance().getMsgService();
        if (msgService == null) {
            CallbackUtils.onException(callback, "400", "service is null");
            return;
        }
        msgService.GetMessage(mAimConversation.cid, String.valueOf(messageId), new AIMMsgGetMsgListener() {
            @Override
            public void OnSuccess(AIMMessage msg) {
                CallbackUtils.onSuccess(callback, msg == null ? null : (Message) MessageDelegate.Companion.fromAIMMessage(msg));
            }

            @Override
            public void OnFailure(AIMError error) {
                Utils.notifyError(callback, error);
            }
        });
    }

    @Override
    public void listPreviousMessages(Message from, boolean includeFrom, int count, Callback<List<Message>> callback) {
        fetchMessages(from, includeFrom, false, false, count, callback);
    }

    /**
     * Up to count messages before (or, forward, after) from, oldest first; from itself only when
     * includeFrom. Without from, the latest messages.
     */
    @Override
    public void fetchMessages(final Message from, final boolean includeFrom, boolean forward, boolean fromServer, int count,
            final Callback<List<Message>> callback) {
        AIMMsgService msgService = AimServiceManager.Companion.getInstance().getMsgService();
        if (msgService == null) {
            CallbackUtils.onException(callback, "400", "service is null");
            return;
        }
        long cursor = from == null ? Long.MAX_VALUE : from.createdAt() + (includeFrom ? (forward ? -1 : 1) : 0);
        AIMMsgListLocalMsgsListener listener = new AIMMsgListLocalMsgsListener() {
            @Override
            public void OnSuccess(ArrayList<AIMMessage> msgs, boolean hasMore) {
                List<Message> result = new ArrayList<>();
                if (msgs != null) {
                    for (AIMMessage msg : msgs) {
                        result.add(MessageDelegate.Companion.fromAIMMessage(msg));
                    }
                }
                CallbackUtils.onSuccess(callback, result);
            }

            @Override
            public void OnFailure(AIMError error) {
                Utils.notifyError(callback, error);
            }
        };
        if (forward) {
            msgService.ListNextLocalMsgs(mAimConversation.cid, from == null ? 0 : cursor, count, listener);
        } else {
            msgService.ListPreviousLocalMsgs(mAimConversation.cid, cursor, count, listener);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ConversationImpl && TextUtils.equals(((ConversationImpl) o).conversationId(), conversationId());
    }

    @Override
    public int hashCode() {
        return conversationId() == null ? 0 : conversationId().hashCode();
    }
}

/*
 * Keeps two in-memory caches for the chat screen. The first is a 30-entry LRU of per-peer
 * burn-after-reading permission strings; the second records group conversation ids whose member
 * nicknames were already written to the local nickname store. initBurnPermissionCache fills the
 * LRU asynchronously from a user-service membership check, and isBurnEnabled reads it, falling
 * back to a remote config switch. initMembersMemoryCache fetches group members, stores their group
 * nicks locally and then refreshes the adapter of the chat activity if it is still alive. The
 * singleton subscribes to account messages when it is built, so type-3 messages clear the LRU.
 */
package com.alibaba.taurus.im.plugin;

import android.util.LruCache;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.activities.ModularChatMsgActivity;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.account.CommonAccountMessage;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.im.utils.UserSettingManager;
import com.alibaba.taurus.user.interfaze.service.UserService;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.GroupNickObject;
import com.alibaba.wukong.im.GroupNickService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Member;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会话相关的内存缓存：单聊阅后即焚权限与群成员昵称
 */
public class ChatConversationCacheManager {
    private static volatile ChatConversationCacheManager instance;
    /**
     * Values are the strings "true" or "false"; at most 30 peers are kept, and the least recently
     * used entry is dropped first.
     */
    private final LruCache<String, String> burnPermissionCache = new LruCache<>(30);
    /**
     * onAccountMessage does not clear this, unlike the LRU. An entry is written only after the
     * nickname update succeeds, so a failed fetch is retried on the next call.
     */
    private static final Map<String, Boolean> membersCached = new HashMap<>();

    /**
     * The class lock makes creation happen only once, so the constructor registers the account
     * receiver a single time.
     */
    public static synchronized ChatConversationCacheManager getInstance() {
        if (instance == null) {
            instance = new ChatConversationCacheManager();
        }
        return instance;
    }

    private ChatConversationCacheManager() {
        BundlePlatform.registerReceiver(CommonAccountMessage.class, this::onAccountMessage);
    }

    private void onAccountMessage(CommonAccountMessage msg) {
        // Only account message type 3 clears the burn cache; other types leave it as it is.
        if (msg.getType() == 3) {
            burnPermissionCache.evictAll();
        }
    }

    private void putBurnPermission(String conversationId, String result) {
        burnPermissionCache.put(conversationId, result);
    }

    /**
     * Returns early for a non-single chat (type other than 1), for a user without burn permission,
     * for a peer already cached and when UserService is missing. Otherwise it asks for the peer's
     * SECRET_CHAT membership. The answer arrives later, so isBurnEnabled can miss the entry until
     * then.
     */
    public void initBurnPermissionCache(final Conversation conversation) {
        if (conversation == null || conversation.type() != 1) {
            return;
        }
        if (!UserSettingManager.INSTANCE.isBurnPermitted()) {
            return;
        }
        // The key is the other participant's uid taken from the conversation id, so callers of
        // isBurnEnabled must pass that same value to get a hit.
        final String conversationId = String.valueOf(ConversationUtils.getOtherUid(conversation.conversationId()));
        if (burnPermissionCache.get(conversationId) != null) {
            return;
        }
        UserService userService = BundlePlatform.getService(UserService.class);
        if (userService == null) {
            return;
        }
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add("SECRET_CHAT");
        userService.checkUserMembership(conversationId, permissions, new BaseServiceCallBack<List<Boolean>>() {
            @Override
            public void onError(BaseErrorMessage baseErrorMessage) {
                handleError(baseErrorMessage);
            }

            @Override
            public void onSuccess(List<Boolean> booleans) {
                handleResults(booleans);
            }

            public void handleResults(List<Boolean> returns) {
                // A null or empty answer falls back to isBurnChatSupported. For example, [true]
                // stores "true", and [] with support off stores "false".
                boolean defaultReturns = UserSettingManager.INSTANCE.isBurnChatSupported();
                boolean isBurnSecret = (returns != null && returns.size() > 0) ? returns.get(0) : defaultReturns;
                putBurnPermission(conversationId, String.valueOf(isBurnSecret));
            }

            public void handleError(BaseErrorMessage error) {
                // Errors are only logged and nothing is cached, so a later call asks again.
                IMLogger.logError("ModularChatTag", "initBurnPermissionCache errorCode:" + error.errorCode + ",Msg:" + error.getErrorMsg());
            }
        });
    }

    /**
     * Returns true when burn is permitted and the cached value is "true". Every other case takes
     * its answer from the secret_chat_menu_show config: a cache miss, a "false" entry, or burn not
     * being permitted.
     */
    public boolean isBurnEnabled(String conversationId) {
        if (UserSettingManager.INSTANCE.isBurnPermitted()) {
            String isBurnPermitted = burnPermissionCache.get(conversationId);
            if (String.valueOf(true).equals(isBurnPermitted)) {
                return true;
            }
        }
        return isSecretChatMenuShown();
    }

    private boolean isSecretChatMenuShown() {
        final ConfigService mConfigService = BundlePlatform.getService(ConfigService.class);
        if (mConfigService != null) {
            // Only the exact string "true" enables the menu; a missing ConfigService gives false.
            String isShowSecretChat = mConfigService.getStringConfigWithFallback("app_config", "secret_chat_menu_show", "false");
            return String.valueOf(true).equals(isShowSecretChat);
        }
        return false;
    }

    public void initMembersMemoryCache(final ModularChatMsgActivity activity, final Conversation conversation) {
        // Only group chats (type 2) that are not yet marked go on to fetch members.
        if (conversation == null || conversation.type() != 2
                || membersCached.get(conversation.conversationId()) != null) {
            return;
        }
        // Held weakly so the pending callbacks do not keep a closed activity alive; it is checked
        // again before use.
        final WeakReference<ModularChatMsgActivity> activityRef = new WeakReference<>(activity);
        conversation.getMembers(new Callback<List<Member>>() {
            @Override
            public void onProgress(List<Member> members, int i) {
                handleProgress(members, i);
            }

            @Override
            public void onSuccess(List<Member> members) {
                handleMembers(members);
            }

            @Override
            public void onException(String code, String reason) {
                IMLogger.logError("GroupChatCache", "getMembers errorCode:" + code + ",Msg:" + reason);
            }

            public void handleProgress(List<Member> result, int progress) {
            }

            public void handleMembers(List<Member> members) {
                GroupNickService groupNickService = IMEngine.getIMService(GroupNickService.class);
                // Without the nick service nothing is written, and the conversation stays
                // unmarked.
                if (groupNickService != null) {
                    groupNickService.updateLocalGroupNicks(toGroupNickObjects(members), new Callback<Integer>() {
                        @Override
                        public void onProgress(Integer integer, int i) {
                            handleUpdateProgress(integer, i);
                        }

                        @Override
                        public void onSuccess(Integer integer) {
                            handleUpdateSuccess(integer);
                        }

                        @Override
                        public void onException(String code, String reason) {
                            IMLogger.logError("ModularChatTag", "initMembersMemoryCache errorCode:" + code + ",Msg:" + reason);
                        }

                        public void handleUpdateProgress(Integer result, int progress) {
                        }

                        public void handleUpdateSuccess(Integer result) {
                            // Marked before the activity check, so the cache counts as warm even
                            // when the screen has already closed.
                            membersCached.put(conversation.conversationId(), true);
                            ModularChatMsgActivity activity = activityRef.get();
                            if (!AndTools.isActivityValid(activity)) {
                                return;
                            }
                            IMLogger.logDebug("ModularChatTag", "initMembersMemoryCache success");
                            // Redraws the rows so they show the newly stored group nicks.
                            activity.getChatItemAdapter().notifyDataSetChanged();
                        }
                    }, false);
                }
            }
        });
    }

    /**
     * Members without a group nick are dropped, and an empty member list gives an empty result.
     */
    private List<GroupNickObject> toGroupNickObjects(List<Member> members) {
        List<GroupNickObject> groupNickObjects = new ArrayList<>();
        if(members.size() > 0) {
            for(Member member : members) {
                GroupNickObject groupNickObject = member.groupNick();
                if(groupNickObject != null) {
                    groupNickObjects.add(groupNickObject);
                }
            }
        }
        return groupNickObjects;
    }
}

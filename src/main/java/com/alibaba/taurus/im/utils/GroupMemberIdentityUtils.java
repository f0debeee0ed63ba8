/*
 * Bridges group-identity data into the IM layer's local state. Role lists are cached per
 * conversation as a CUSTOM_ROLE scene context in the SceneContextManager repository. A
 * GroupIdentityModel can be mapped to a CustomGroupRole. After identity changes, the member cache
 * is refreshed by first resolving the Conversation, from memory or through an asynchronous service
 * call, and then preloading and updating its members. All results are reported through callbacks
 * that only log, so callers get no completion signal.
 */
package com.alibaba.taurus.im.utils;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.chat.member.business.MemberPreloadInterface;
import com.alibaba.android.dingtalkim.chat.member.impl.MemberServiceImpl;
import com.alibaba.android.dingtalkim.chat.member.model.CustomGroupRole;
import com.alibaba.android.dingtalkim.context.SceneContextManager;
import com.alibaba.android.dingtalkim.context.SceneContextType;
import com.alibaba.android.dingtalkim.context.model.SceneContextObject;
import com.alibaba.android.dingtalkim.datasource.Callback;
import com.alibaba.android.dingtalkim.datasource.IRepository;
import com.alibaba.android.dingtalkim.datasource.local.DataCondition;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.im.base.model.group.GroupIdentityModel;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群成员身份工具类
 */
public class GroupMemberIdentityUtils {

    public static final String TAG = "GroupMemberIdentityUtils";
    public static final String defaultLocale = "zh_CN";

    /**
     * 保存创建/更新情景模式返回的角色信息
     *
     * @param cid  会话cid
     * @param list 角色列表
     */
    public static void saveGroupRoleInfosToLocal(String cid, List<CustomGroupRole> list) {
        // An empty role list returns before the clear below, so existing cached data survives
        // empty input.
        if (TextUtils.isEmpty(cid) || list == null || list.isEmpty()) {
            IMLogger.logInfo(TAG, "saveGroupRoleInfosToLocal cid or list is null");
            return;
        }
        //1. 先清空本地缓存
        SceneContextManager.getInstance().clear();

        //2. 保存当前会话的群角色信息
        IRepository repository = SceneContextManager.getInstance().getRepository();
        SceneContextObject sceneContextObject = new SceneContextObject();
        sceneContextObject.sceneType = SceneContextType.CUSTOM_ROLE;
        sceneContextObject.sceneId = cid;
        //7天过期
        sceneContextObject.expire = System.currentTimeMillis() + 7 * 24 * 3600 * 1000L;
        // Using the current time as the version makes each later save carry a larger version than
        // an earlier one.
        sceneContextObject.version = System.currentTimeMillis();

        JSONObject contextObject = new JSONObject();
        // The roles are stored as a JSON array under the key "roles" inside a string-serialised
        // contextData.
        contextObject.put("roles", list.toArray());
        sceneContextObject.contextData = contextObject.toJSONString();

        // The match is on both scene_id and scene_type (AND), so replace only touches this
        // conversation's CUSTOM_ROLE entry.
        Map<String, Object> queryParam = new HashMap<>(4);
        queryParam.put("scene_id", cid);
        queryParam.put("scene_type", SceneContextType.CUSTOM_ROLE);

        repository.updateByCondition(queryParam, DataCondition.AND, Collections.singleton(sceneContextObject),
                new Callback<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        IMLogger.logInfo(TAG, "saveGroupRoleInfosToLocal success size=" + aLong);
                    }

                    @Override
                    public void onException(String code, String reason) {
                        IMLogger.logWarn(TAG, "saveGroupRoleInfosToLocal failed, code=" + code + ", reason=" + reason);
                    }
                });
    }

    /**
     * 群名片转换成角色信息
     */
    public static CustomGroupRole toCustomGroupRole(GroupIdentityModel model) {
        // A null input gives a null role, so callers that build role lists need to filter nulls.
        if (model == null) {
            return null;
        }
        CustomGroupRole role = new CustomGroupRole();
        role.id = model.groupIdentityId;
        role.name = model.groupIdentityName;
        role.creator = model.gmtCreate;
        role.modifier = model.gmtModified;
        role.version = model.version;

        return role;
    }

    // 接口方式获取会话信息
    public static void loadConversation(String cid, Callback<Conversation> callback) {
        ConversationService conversationService = IMEngine.getIMService(ConversationService.class);
        Conversation conversation = null;
        if (conversationService != null) {
            // The in-memory lookup is synchronous. When it hits, the callback fires on the
            // caller's thread before this method returns.
            conversation = conversationService.getConversationFromMemory(cid);
        }
        if (conversation != null) {
            callback.onSuccess(conversation);
        } else if (conversationService != null) {
            conversationService.getConversation(new Callback<Conversation>() {
                @Override
                public void onSuccess(Conversation conversation) {
                    callback.onSuccess(conversation);
                }

                @Override
                public void onException(String code, String reason) {
                    callback.onException(code, reason);
                }

                @Override
                public void onProgress(Conversation conversation, int i) {

                }
            }, cid);
        }
    }

    /**
     * 更新成员列表缓存
     *
     * @param cid                 会话id
     * @param callbackLogIdPrefix 日志前缀
     */
    public static void updateGroupMembers(String cid, String callbackLogIdPrefix) {
        // 更新成员缓存
        if (Doraemon.getArtifact("member_preload_artifact") != null) {
            loadConversation(cid, new Callback<Conversation>() {
                @Override
                public void onSuccess(Conversation conversation) {
                    // A null conversation on success is dropped without a log line. Preload runs
                    // before updateMembers for the same cid.
                    if (conversation != null) {
                        ((MemberPreloadInterface) Doraemon.getArtifact("member_preload_artifact")).preload(conversation);
                        MemberServiceImpl.Companion.getInstance().refreshMembers(cid, null);
                        IMLogger.logInfo(TAG, callbackLogIdPrefix + "=handleData: update member success");
                    }
                }

                @Override
                public void onException(String code, String reason) {
                    IMLogger.logError(TAG, callbackLogIdPrefix + "=handleData: update member failed, code=" + code + ", reason=" + reason);
                }
            });
        }
    }
}

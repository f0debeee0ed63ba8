/*
 * Resolves display names of conversation members, adding one rule on top of NameInterface. When
 * the edu nickname gray switch is on and the in-memory conversation is an edu group, members whose
 * employee info carries the "edu_nick_new" tag are named with CHAT_GROUP_NORMAL, and everyone else
 * with the caller's scheme. Employee info is taken from the contact cache when it is there.
 * Otherwise it is fetched from the contact interface, and the name lookup starts in its listener.
 * For user lists, getEduNamesMerged splits the ids into tagged and untagged users, runs one name
 * request for each part and merges both results into one callback.
 */
package com.alibaba.android.dingtalkim.name;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.NameInterface;
import com.alibaba.android.dingtalk.userbase.idl.TagInfoModel;
import com.alibaba.android.dingtalk.userbase.model.UserEmployeeInfoObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.models.NameWrapper;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts.NAME_SCHEME;
import com.alibaba.android.dingtalkim.imtools.CallbackWrapper;
import com.alibaba.android.dingtalkim.imtools.EduGroupUtils;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.ImSwitchUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class NameInterfaceWrapper {
    /**
     * Package-visible entry into collectEduUids; it appends to eduUids and never clears it.
     */
    static void addEduUids(List<UserEmployeeInfoObject> userInfos, List<Long> eduUids) {
        collectEduUids(userInfos, eduUids);
    }

    /**
     * Synchronous and cache-only: a tagged user triggers a background employee-info refresh and
     * gets the normal group name. An uncached or untagged user gets the caller's scheme.
     */
    public static NameWrapper getNameFromCache(String conversationId, long corpId, long userId, NAME_SCHEME scheme) {
        boolean isEduGroupOptEnabled = IMGrayUtil.isEduGroupNickOptEnabled();
        if (isEduGroupOptEnabled) {
            if (EduGroupUtils.isEduGroup(IMEngine.getIMService(ConversationService.class).getConversationFromMemory(conversationId))) {
                final UserEmployeeInfoObject employeeInfo = ContactInterface.getInterfaceImpl().getUserEmployeeInfoFromCache(userId, String.valueOf(corpId));
                if (isEduUser(employeeInfo)) {
                    // 后台刷新员工信息
                    ContactInterface.getInterfaceImpl().getUserEmployeeInfo(userId, String.valueOf(corpId), null);
                    return NameInterface.getInterfaceImpl().getNameToShowFromCache(conversationId, corpId, userId, NAME_SCHEME.CHAT_GROUP_NORMAL);
                }
            }
        }
        return NameInterface.getInterfaceImpl().getNameToShowFromCache(conversationId, corpId, userId, scheme);
    }

    /**
     * Outside an edu group, or with the switch off, this goes straight to NameInterface.
     */
    public static void getNameToShow2(String conversationId, long corpId, long userId, NAME_SCHEME scheme, Callback<NameWrapper> callback) {
        // 开关打开且该群组是教育群时，单独处理
        boolean isEduGroupOptEnabled = IMGrayUtil.isEduGroupNickOptEnabled();
        if (isEduGroupOptEnabled) {
            if (EduGroupUtils.isEduGroup(IMEngine.getIMService(ConversationService.class).getConversationFromMemory(conversationId))) {
                getEduNameToShow(conversationId, corpId, userId, scheme, callback);
                return;
            }
        }

        NameInterface.getInterfaceImpl().getNameToShow(conversationId, corpId, userId, scheme, callback);
    }

    public static void getNamesToShow(String conversationId, long corpId, List<Long> userIds, NAME_SCHEME scheme, Callback<List<NameWrapper>> callback) {
        // 开关打开且该群组是教育群时，单独处理
        boolean isEduGroupOptEnabled = IMGrayUtil.isEduGroupNickOptEnabled();
        if (isEduGroupOptEnabled) {
            if (EduGroupUtils.isEduGroup(IMEngine.getIMService(ConversationService.class).getConversationFromMemory(conversationId))) {
                getEduNamesToShow(conversationId, corpId, userIds, scheme, callback);
                return;
            }
        }

        NameInterface.getInterfaceImpl().getNameToShow(conversationId, corpId, userIds, scheme, callback);
    }

    /**
     * In the edu path the supplied profiles are not used; outside it, the large-group read switch
     * decides whether the profiles overload is called.
     */
    public static void getNamesWithProfiles(String conversationId, long corpId, List<Long> userIds,
            List<UserProfileObject> profiles, NAME_SCHEME scheme, Callback<List<NameWrapper>> callback) {
        // 开关打开且该群组是教育群时，单独处理
        boolean isEduGroupOptEnabled = IMGrayUtil.isEduGroupNickOptEnabled();
        if (isEduGroupOptEnabled) {
            if (EduGroupUtils.isEduGroup(IMEngine.getIMService(ConversationService.class).getConversationFromMemory(conversationId))) {
                getEduNamesToShow(conversationId, corpId, userIds, scheme, callback);
                return;
            }
        }

        if (ImSwitchUtils.isLargeGroupReadOptEnabled()) {
            NameInterface.getInterfaceImpl().getNameToShow(conversationId, corpId, userIds, profiles, scheme, callback);
        } else {
            NameInterface.getInterfaceImpl().getNameToShow(conversationId, corpId, userIds, scheme, callback);
        }
    }

    /**
     * Resolves one user and reports through callback exactly once, either at once from cached
     * employee info or from the fetch listener.
     */
    private static void getEduNameToShow(final String conversationId, final long corpId, final long userId, final NAME_SCHEME scheme,
            final Callback<NameWrapper> callback) {
        final UserEmployeeInfoObject eduEmployeeInfo = ContactInterface.getInterfaceImpl().getUserEmployeeInfoFromCache(userId, String.valueOf(corpId));
        if (eduEmployeeInfo != null) {
            if (isEduUser(eduEmployeeInfo)) {
                // 缓存中有 edu_nick 标：刷新员工信息，按普通群昵称显示
                ContactInterface.getInterfaceImpl().getUserEmployeeInfo(userId, String.valueOf(corpId), null);
                NameInterface.getInterfaceImpl().getNameToShow(conversationId, corpId, userId, NAME_SCHEME.CHAT_GROUP_NORMAL, callback);
            } else {
                // 缓存中无 edu_nick 标：按传入的 scheme 显示
                NameInterface.getInterfaceImpl().getNameToShow(conversationId, corpId, userId, scheme, callback);
            }
            return;
        }

        ContactInterface.getInterfaceImpl().getUserEmployeeInfoObject(userId, String.valueOf(corpId), new ApiEventListener() {
            @Override
            public void onDataReceived(Object data) {
                // The data is cast without a check; null data reaches isEduUser, which returns
                // false, so the caller's scheme is used.
                handleEmployeeInfo((UserEmployeeInfoObject) data);
            }

            public void handleEmployeeInfo(UserEmployeeInfoObject employeeInfo) {
                if (isEduUser(employeeInfo)) {
                    ContactInterface.getInterfaceImpl().getUserEmployeeInfo(userId, String.valueOf(corpId), null);
                    NameInterface.getInterfaceImpl().getNameToShow(conversationId, corpId, userId, NAME_SCHEME.CHAT_GROUP_NORMAL, callback);
                } else {
                    NameInterface.getInterfaceImpl().getNameToShow(conversationId, corpId, userId, scheme, callback);
                }
            }

            @Override
            public void onException(String errorCode, String errorMessage) {
                //出错时按传入的 scheme 显示
                NameInterface.getInterfaceImpl().getNameToShow(conversationId, corpId, userId, scheme, callback);
            }

            @Override
            public void onProgress(Object data, int progress) {
            }
        });
    }

    /**
     * The cache counts only when it returns one entry per requested id; for example 4 of 5 cached
     * sends all 5 ids to the streaming fetch.
     */
    private static void getEduNamesToShow(final String conversationId, final long corpId, final List<Long> userIds, final NAME_SCHEME scheme,
            final Callback<List<NameWrapper>> callback) {
        final List<UserEmployeeInfoObject> eduEmployeeInfos = ContactInterface.getInterfaceImpl().getUserEmployeeInfosFromCache(userIds, String.valueOf(corpId));
        if (eduEmployeeInfos != null && eduEmployeeInfos.size() == userIds.size()) {
            final List<Long> eduErUsrIds = new ArrayList<>();
            collectEduUids(eduEmployeeInfos, eduErUsrIds);
            if (!ListUtils.isEmpty(eduErUsrIds)) {
                getEduNamesMerged(conversationId, corpId, userIds, eduErUsrIds, scheme, callback);
            } else {
                NameInterface.getInterfaceImpl().getNameToShow(conversationId, corpId, userIds, scheme, callback);
            }
            return;
        }

        ContactInterface.getInterfaceImpl().getUserEmployeeInfosStreaming(userIds, String.valueOf(corpId), 200, false, new ApiEventListener() {
            // Collects tagged uids across partial results in onProgress and the final one in
            // onDataReceived; the name decision is made once, in onDataReceived.
            List<Long> eduUids = new ArrayList<>();

            @Override
            public void onDataReceived(Object data) {
                handleEmployeeInfos((List<UserEmployeeInfoObject>) data);
            }

            public void handleEmployeeInfos(List<UserEmployeeInfoObject> employeeInfos) {
                addEduUids(employeeInfos, eduUids);

                if (!ListUtils.isEmpty(eduUids)) {
                    getEduNamesMerged(conversationId, corpId, userIds, eduUids, scheme, callback);
                } else {
                    NameInterface.getInterfaceImpl().getNameToShow(conversationId, corpId, userIds, scheme, callback);
                }
            }

            @Override
            public void onProgress(Object data, int progress) {
                // Non-list progress payloads are skipped, and a failing cast of list elements is
                // swallowed, so a bad batch only drops its uids.
                if (!(data instanceof List)) {
                    return;
                }
                try {
                    addEduUids((List<UserEmployeeInfoObject>) data, eduUids);
                } catch (Exception e) {
                    // Do nothing
                }
            }

            @Override
            public void onException(String errorCode, String errorMessage) {
                //出错时按传入的 scheme 显示
                NameInterface.getInterfaceImpl().getNameToShow(conversationId, corpId, userIds, scheme, callback);
            }
        });
    }

    /**
     * Reads uid from employeeBaseObject of each tagged entry; isEduUser has already rejected
     * entries whose base object is null.
     */
    private static void collectEduUids(List<UserEmployeeInfoObject> employeeInfos, List<Long> eduUids) {
        if (!ListUtils.isEmpty(employeeInfos)) {
            for (final UserEmployeeInfoObject employeeInfo : employeeInfos) {
                if (isEduUser(employeeInfo)) {
                    eduUids.add(employeeInfo.employeeBaseObject.uid);
                }
            }
        }
    }

    /**
     * Example: userIds [1,2,3] with eduErUids [2] sends [2] with CHAT_GROUP_NORMAL and [1,3] with
     * scheme. callback fires once, after both replies.
     */
    private static void getEduNamesMerged(final String conversationId, final long corpId, final List<Long> userIds,
            final List<Long> eduErUids, final NAME_SCHEME scheme, final Callback<List<NameWrapper>> callback) {
        // Names are appended in the order the two replies arrive, not in userIds order.
        final List<NameWrapper> merged = new ArrayList<>(userIds.size());
        // One count per request; failures decrement it as well, so callback.onSuccess always runs
        // after two replies.
        final AtomicInteger counter = new AtomicInteger(2);

        final CallbackWrapper wrapper = new CallbackWrapper() {
            @Override
            public void onSuccess(Object data) {
                handleNames((List<NameWrapper>) data);
            }

            public void handleNames(List<NameWrapper> names) {
                merged.addAll(names);
                notifyIfDone();
            }

            @Override
            public void onException(String errorCode, String reason) {
                //出错时忽略该部分结果
                notifyIfDone();
            }

            private void notifyIfDone() {
                if (counter.decrementAndGet() == 0) {
                    callback.onSuccess(merged);
                }
            }
        };

        NameInterface.getInterfaceImpl().getNameToShow(conversationId, corpId, eduErUids, NAME_SCHEME.CHAT_GROUP_NORMAL, wrapper);
        final List<Long> others = new ArrayList<>(userIds);
        // removeAll drops every occurrence of each tagged id, so a duplicated untagged id stays
        // duplicated while a tagged one is asked for only once.
        others.removeAll(eduErUids);
        NameInterface.getInterfaceImpl().getNameToShow(conversationId, corpId, others, scheme, wrapper);
    }


    /**
     * Null info, a null base object or an empty tag list gives false. Otherwise it is true if any
     * non-null tag has tagCode "edu_nick_new", and TextUtils.equals treats a null tagCode as a
     * mismatch.
     */
    private static boolean isEduUser(UserEmployeeInfoObject info) {
        if (info != null && info.employeeBaseObject != null) {
            final List<TagInfoModel> tags = info.employeeBaseObject.tagModels;
            if (ListUtils.isEmpty(tags)) {
                return false;
            }
            for (final TagInfoModel tag : tags) {
                if (tag != null && TextUtils.equals(tag.tagCode, "edu_nick_new")) {
                    return true;
                }
            }
        }
        return false;
    }
}

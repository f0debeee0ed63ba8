/*
 * Loads a meeting's member list and fills each member's avatar, name and organization info from
 * the user service before handing the list to the view. onStart reads the meeting code from the
 * bundle and starts the first query. updateMemberList schedules a later re-query on the main
 * handler, guarded by a volatile flag that the query callbacks clear. When the local user lookup
 * finds every account id, member details come from it directly; otherwise a background thread
 * falls back to a batch listUsers query and posts the merged response back to the UI thread.
 */
package com.alibaba.taurus.avmeeting.impl.member;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.components.BaseComponentPresenter;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.dinggov.util.ToastHelper;
import com.alibaba.taurus.avmeeting.api.AVMeetingService;
import com.alibaba.taurus.avmeeting.api.CreateMeetingSetting;
import com.alibaba.taurus.avmeeting.api.model.MemberListResp;
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger;
import com.alibaba.taurus.avmeeting.impl.utils.MeetingSessionHelper;
import com.alibaba.taurus.framework.base.Response;
import com.alibaba.taurus.task.util.ThreadUtil;
import com.alibaba.taurus.user.interfaze.condition.UserListObtainCondition;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.taurus.user.interfaze.service.UserService;

import java.util.ArrayList;
import java.util.List;

public class MemberListComponentPresenter extends BaseComponentPresenter<MemberListComponentView> {

    public static final String TAG = "MemberListComponentPresenter";
    public static final String KEY_MEETING_CODE = "key_meeting_code";
    /**
     * Set by updateMemberList and cleared in both query callbacks, so update requests made while
     * one is pending are dropped.
     */
    volatile boolean isRequestingMemberList = false;
    /**
     * Kept from onStart so the delayed runnable can query the same meeting again.
     */
    private String meetingCode;

    @Override
    public void onStart(Bundle bundle) {
        if (bundle == null) {
            MeetingLogger.logError(TAG, "onStart param is null");
            return;
        }
        meetingCode = bundle.getString(KEY_MEETING_CODE);
        if (TextUtils.isEmpty(meetingCode)) {
            MeetingLogger.logError(TAG, "onStart meetingCode is null");
            return;
        }
        getRemoteMemberList(meetingCode);
    }

    private void getRemoteMemberList(String meetingCode) {
        if (TextUtils.isEmpty(meetingCode)) {
            MeetingLogger.logError(TAG, "getRemoteMemberList meetingCode is null");
            return;
        }
        MeetingLogger.logError(TAG, "start getRemoteMemberList ");
        CreateMeetingSetting setting = CreateMeetingSetting.createSetting(meetingCode);
        AVMeetingService meetingService = BundlePlatform.getService(AVMeetingService.class);
        // The flag is cleared first in both branches, even when the view is gone, so a later
        // updateMemberList can schedule a new query.
        meetingService.queryMembersPage(setting, new BaseServiceCallBack<MemberListResp>() {
            @Override
            public void onError(BaseErrorMessage meetingResponse) {
                handleError(meetingResponse);
            }

            @Override
            public void onSuccess(MemberListResp memberListResp) {
                handleSuccess(memberListResp);
            }

            public void handleError(BaseErrorMessage meetingResponse) {
                isRequestingMemberList = false;

                if (getView() == null) {
                    return;
                }
                ToastHelper.showToast(meetingResponse.errorMsg);
            }

            public void handleSuccess(MemberListResp result) {
                isRequestingMemberList = false;

                if (result == null) {
                    MeetingLogger.logError(TAG, "getMeetingMemberList success but result is null");
                    return;
                }
                if (getView() == null) {
                    MeetingLogger.logError(TAG, "getMeetingMemberList success but view is destroy");
                    return;
                }
                if (result.members == null) {
                    MeetingLogger.logError(TAG, "getMeetingMemberList success but members is null");
                    return;
                }
                // Only the success branch updates the view, and it checks again that the view
                // still exists, because enrichment may finish later on another thread.
                getOrgInfoWithCondition(result, new BaseServiceCallBack<MemberListResp>() {
                    @Override
                    public void onError(BaseErrorMessage meetingResponse) {
                        handleError(meetingResponse);
                    }

                    @Override
                    public void onSuccess(MemberListResp memberListResp) {
                        handleSuccess(memberListResp);
                    }

                    public void handleError(BaseErrorMessage meetingResponse) {
                    }

                    public void handleSuccess(MemberListResp result) {
                        if (getView() == null) {
                            return;
                        }
                        getView().updateMembers(result);
                    }
                });
            }

        });
    }

    /**
     * The callback runs synchronously on the caller's thread when there are no ids, or when the
     * local lookup returns exactly as many users as ids. Otherwise it runs on the UI thread after
     * the background lookup. For example, three ids with two local users take the background path.
     */
    public static void getOrgInfoWithCondition(final MemberListResp resp, final BaseServiceCallBack<MemberListResp> callback) {
        final List<String> accountIds = buildAccountIdList(resp);
        if (accountIds.isEmpty()) {
            callback.onSuccess(resp);
            return;
        }
        UserService uService = BundlePlatform.getService(UserService.class);
        List<User> users = uService.getUsersByIds(accountIds);
        if (users != null && users.size() == accountIds.size()) {
            refreshMemberListResp(resp, users);
            callback.onSuccess(resp);
            return;
        }
        ThreadPool.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                MeetingLogger.logError(TAG, "start getOrgInfoWithCondition ");

                // getUsers removes found ids from its argument, so it is given a copy and the
                // original id list stays unchanged.
                final List<User> users = getUsers(new ArrayList<>(accountIds));
                refreshMemberListResp(resp, users);
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(resp);
                    }
                });
            }
        });
    }

    /**
     * Mutates members in place: each member whose userId equals a user's accountId gets that
     * user's avatar, name and formatted main position. Members with no match keep their current
     * values.
     */
    static void refreshMemberListResp(MemberListResp memberListResp, List<User> users) {
        for (MemberListResp.Member member : memberListResp.members) {
            for (User user : users) {
                if (TextUtils.equals(user.accountId, member.userId)) {
                    member.avatar = user.avatar;
                    member.userName = user.name;
                    member.orgInfo = MeetingSessionHelper.INSTANCE.formatMainPosition(user);
                }
            }
        }
    }

    /**
     * A null result from getUsersByIds counts as an empty list, so every id then goes to
     * listUsers. For example, with ids a, b and c where only b is found locally, listUsers is
     * asked for a and c, at most 4096 results, and its data is appended to the result.
     */
    private static List<User> getUsers(List<String> accountIds) {
        UserService uService = BundlePlatform.getService(UserService.class);
        List<User> result = uService.getUsersByIds(accountIds);
        if (result == null) {
            result = new ArrayList<>();
        }
        if (result.size() < accountIds.size()) {
            // 去掉已找到的用户
            for (User user : result) {
                accountIds.remove(user.accountId);
            }
            // 找不到的用户再去批量查询
            Response<List<User>> userResult = uService.listUsers(new UserListObtainCondition.Builder().setUserIds(accountIds).setLimit(4096).build());
            if (userResult != null && userResult.data != null) {
                result.addAll(userResult.data);
            }
        }
        return result;
    }

    private static List<String> buildAccountIdList(MemberListResp memberListResp) {
        List<String> accountIds = new ArrayList<>();
        // Members with a null or empty userId are skipped. An exception while iterating, such as a
        // null members list, is logged, and the ids collected so far are returned.
        try {
            for (MemberListResp.Member member : memberListResp.members) {
                if (TextUtils.isEmpty(member.userId)) {
                    continue;
                }
                accountIds.add(member.userId);
            }
        } catch (Exception exception) {
            MeetingLogger.logException(TAG, "account id is invalid", exception);
        }
        return accountIds;
    }

    /**
     * A single instance is kept so that onDestroy can remove a pending delayed post.
     */
    private Runnable getMemberListRunnable = new Runnable() {
        @Override
        public void run() {
            getRemoteMemberList(meetingCode);
        }
    };

    @Override
    public void onDestroy() {
        // Removing the callback stops a queued re-query from running after destruction; a request
        // already sent to the service is not cancelled.
        super.onDestroy();
        if (getMemberListRunnable != null) {
            ThreadPool.getMainHandler().removeCallbacks(getMemberListRunnable);
        }
    }

    public void updateMemberList() {
        if (isRequestingMemberList) {
            return;
        }
        isRequestingMemberList = true;
        // The re-query runs one second later on the main handler; calls made in the meantime
        // return early because the flag stays set until the query answers.
        ThreadPool.getMainHandler().postDelayed(getMemberListRunnable, 1000);
    }
}

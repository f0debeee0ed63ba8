/*
 * Loads a group's members and turns them into user models in two steps. First the IM group service
 * returns the member list. Then the members' account ids are queried, either as visible-only user
 * models or as visible users, depending on the flag. The queries run on the IO scheduler and
 * report back on the Android main thread. A failed member fetch reports an error, while a failed
 * user query is reported as success with an empty list. Each subscription is kept in a composite
 * so that dispose cancels any pending query.
 */
package com.alibaba.taurus.contactselect.components.groupmember;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.user.core.utils.CollectionUtils;
import com.alibaba.taurus.contactselect.utils.ContactUtil;
import com.alibaba.taurus.im.base.IMGroupService;
import com.alibaba.taurus.im.base.callback.CallbackWrapper;
import com.alibaba.taurus.im.base.model.group.GroupMember;
import com.alibaba.taurus.user.interfaze.model.UserVisibleModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberSelectComponentModel {
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * 加载群成员的信息
     *
     * @param gid         群聊id
     * @param visibleOnly 选择成员信息的查询方式
     * @param callback    回调
     */
    void loadGroupMembers(String gid, boolean visibleOnly, final BaseServiceCallBack<List<UserVisibleModel>> callback) {
        // Without a callback no result can be reported, so no request is started at all.
        if (callback == null) {
            return;
        }
        IMGroupService imGroupService =
                BundlePlatform.getService(IMGroupService.class);
        imGroupService.getGroupMembers(gid, new CallbackWrapper() {
            @Override
            public void onSuccess(Object members) {
                onMembersLoaded((List) members);
            }

            @Override
            public void onErrorDetail(String errorCode, String errorMsg) {
                callback.onError(new BaseErrorMessage(errorCode, errorMsg));
            }

            /**
             * 群成员加载完毕，查询成员的用户信息
             * @param members 群成员列表
             */
            public void onMembersLoaded(List<GroupMember> members) {
                // An empty or missing member list ends with an empty success and skips the user
                // query.
                if (CollectionUtils.isEmpty(members)) {
                    callback.onSuccess(new ArrayList<>(0));
                    return;
                }
                List<Long> ids = new ArrayList<>();
                for (GroupMember mem : members) {
                    // Null entries are skipped, so ids can be shorter than members; a member list
                    // of [a, null, b] yields two ids.
                    if (mem != null) {
                        ids.add(mem.accountId);
                    }
                }
                Disposable d;
                // Both branches pass their result list straight to the callback and differ only in
                // which ContactUtil query they run and which error handler they attach.
                if (visibleOnly) {
                    d = ContactUtil.queryVisibleUserModelsByIds(ids)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(callback::onSuccess, this::emptyVisibleUsersOnError);
                } else {
                    d = ContactUtil.queryVisibleUsersByIds(ids)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(callback::onSuccess, this::emptyUsersOnError);
                }
                // Once dispose has been called, CompositeDisposable disposes any subscription
                // added later straight away, so a late member result starts no lasting query.
                disposables.add(d);
            }

            // Both error handlers drop the throwable and report an empty list as success, so
            // callers see no members rather than an error.
            private void emptyVisibleUsersOnError(Throwable throwable) throws Exception {
                callback.onSuccess(new ArrayList<>());
            }

            private void emptyUsersOnError(Throwable throwable) throws Exception {
                callback.onSuccess(new ArrayList<>());
            }
        });
    }

    public void dispose() {
        disposables.dispose();
    }
}

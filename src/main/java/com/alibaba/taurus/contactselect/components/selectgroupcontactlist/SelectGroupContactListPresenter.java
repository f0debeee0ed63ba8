/*
 * Loads the ids of the people to list, resolves them to users, sorts them by initial and hands
 * them to the view. onStart picks the source of ids. With no group id, the preset selection alone
 * is used. If groupUserIds is already filled, the cached list is used. Otherwise the group's
 * members are fetched from IMGroupService and merged with the preset selection. groupUserIds is
 * shared state: each load refills it, getGroupUserIds reads it, and onDestroy clears it so the
 * next start fetches again. The preselection and fetch paths also send "EVENT_GET_MYSELF_STAFF",
 * which tells listeners whether the selection covers the list.
 */
package com.alibaba.taurus.contactselect.components.selectgroupcontactlist;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.ui.components.BaseComponentPresenter;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.ContactSelectLauncher;
import com.alibaba.taurus.contactselect.utils.ContactUtil;
import com.alibaba.taurus.im.base.IMGroupService;
import com.alibaba.taurus.im.base.callback.CallbackWrapper;
import com.alibaba.taurus.im.base.model.group.GroupMember;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.wukong.im.utils.ListUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

// 主要处理数据
public class SelectGroupContactListPresenter extends BaseComponentPresenter<SelectGroupContactListView> {

    /**
     * Bundle key for the group id; the view reads the same "cId" key from the intent.
     */
    public static final String CID = "cId";
    /**
     * 日志标签
     */
    private static final String TAG = "SelectGroupContactListPresenter";

    /**
     * Matches a single ASCII letter; initials that fail it sort under "#".
     */
    private static final String REGEX = "[a-zA-Z]";
    // 直接快速持有群用户ID
    public List<Long> groupUserIds = new ArrayList<>();
    /**
     * The last group member list that was not empty, kept so mergeRepeatData can rebuild
     * groupUserIds from it.
     */
    private List<GroupMember> groupMember = new ArrayList<>();


    /**
     * 该方法进行数据获取
     *
     * @param bundle
     */
    @Override
    public void onStart(Bundle bundle) {
        // A null bundle is treated as an empty one: no group id, no preset selection, and the
        // loading dialog is shown.
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (getView() != null && bundle.getBoolean("showLoadingDialog", true)) {
            getView().showLoading();
        }
        String groupId = bundle.getString(CID, "");
        // The preset selection reaches the adapter before any list data, so the first bind shows
        // it checked.
        ArrayList<String> mySelectContactId = bundle.getStringArrayList("mySelectContactId");
        ((SelectGroupContactListView) getView()).setSelectedContacts(mySelectContactId);
        // With no group, the preset selection itself becomes the list. Example: no cId and ["7",
        // "9"] list users 7 and 9, and the all-select event is true because 2 >= 2. Each id must
        // parse as a long.
        if (TextUtils.isEmpty(groupId) && !ListUtils.isEmpty(mySelectContactId)) {
            List<Long> users = new ArrayList<>();
            for (String userId : mySelectContactId) {
                users.add(Long.parseLong(userId));
            }
            groupUserIds.clear();
            groupUserIds.addAll(users);

            // 【+全选\取消全选】处理
            sendAllSelectEvent(mySelectContactId);

            // 排一下序，绘制数据
            getUserList(users);
            return;
        }
        // Reached when a group id is given or nothing was preselected. A list kept from an earlier
        // load, for example when reset is tapped on the error view, is reused without another
        // fetch.
        if (groupUserIds != null && groupUserIds.size() > 0) {
            getUserList(groupUserIds);
            return;
        }
        loadContactList(groupId, mySelectContactId);

    }

    /***
     * 加载联系人列表
     * @param groupId
     * @param mySelectContactId
     */
    private void loadContactList(String groupId, ArrayList<String> mySelectContactId) {

        // 直接获取通讯录列表
        if (TextUtils.isEmpty(groupId)) {
            mergeRepeatData(mySelectContactId);
            return;
        }
        //获取群成员
        BundlePlatform.getService(IMGroupService.class).getGroupMembers(groupId, new CallbackWrapper<List<GroupMember>>() {
            @Override
            public void onSuccess(List<GroupMember> members) {
                onGroupMembersLoaded(members);
            }

            public void onGroupMembersLoaded(List<GroupMember> groupMembers) {
                // A null or empty member list is shown as an error, not as an empty list.
                if (groupMembers != null && groupMembers.size() > 0) {
                    groupMember.clear();
                    groupMember.addAll(groupMembers);
                    groupUserIds.clear();
                    for (GroupMember groupMember1 : groupMember) {
                        groupUserIds.add(groupMember1.accountId);
                    }
                    mergeRepeatData(mySelectContactId);
                } else {
                    if (getView() != null) {
                        getView().showErrorView();
                    }
                }
            }

            @Override
            public void onErrorDetail(String errorCode, String reason) {
                if (getView() != null) {
                    getView().showErrorView();
                }
            }
        });
    }

    /**
     * 去重操作
     *
     * @param selectGroupContactModels 已选中的联系人组
     */
    public void mergeRepeatData(ArrayList<String> selectGroupContactModels) {
        // 设置已选中的人员
        ((SelectGroupContactListView) getView()).setSelectedContacts(selectGroupContactModels);
        // Starting again from the members alone keeps non-member ids appended by earlier calls
        // from piling up.
        groupUserIds.clear();
        // 读取群成员的全部ID
        for (GroupMember groupMember1 : groupMember) {
            groupUserIds.add(groupMember1.accountId);
        }
        // 去重删除
        if (selectGroupContactModels != null && selectGroupContactModels.size() > 0) {
            List models = new ArrayList();
            for (String model : selectGroupContactModels) {
                models.add(Long.valueOf(model));
            }
            // 移除已是群成员的ID，剩下的追加到列表中
            models.removeAll(groupUserIds);
            groupUserIds.addAll(models);
        }
        // 【+全选\取消全选】处理
        sendAllSelectEvent(selectGroupContactModels);


        // 排一下序，绘制数据
        getUserList(groupUserIds);
    }

    /***
     * 【+全选\取消全选】处理
     * @param models
     */
    private void sendAllSelectEvent(List<String> models) {
        Event<Boolean> event = new Event<Boolean>("EVENT_GET_MYSELF_STAFF");
        // 是否全选
        if (models != null && models.size() >= groupUserIds.size()) {
            event.data = true;
        } else {
            event.data = false;
        }
        dispatchEvent(event);
    }

    /***
     * 拿到用户列表
     * @param groupUserIds
     */
    private void getUserList(List<Long> groupUserIds) {
        // onSubscribe ignores the Disposable, so the query is never cancelled here; the getView()
        // checks below guard against a detached view.
        ContactUtil.queryUsersByIds(groupUserIds).subscribe(new Observer<List<User>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<User> users) {
                onUsersLoaded(users);
            }

            public void onUsersLoaded(List<User> users) {
                if (getView() != null) {
                    try {
                        // Sort failures, such as an empty or null short pinyin that makes
                        // substring or the call on it fail, are logged, and the list is still
                        // shown in whatever order it was left.
                        Collections.sort(users, (o1, o2) -> compareByInitial(o1, o2));
                    } catch (Exception e) {
                        GDLogUtil.e("ContactSelect", TAG, e.getMessage());
                    }

                    // hideLoading runs only here on success, or in onError.
                    getView().hideLoading();
                    ((SelectGroupContactListView) getView()).showContacts(users);// 绘制UI
                }
            }

            private int compareByInitial(User o1, User o2) {
                // Sorts by first letter only, and Collections.sort is stable, so users with the
                // same initial keep their incoming order. Example: "zs" gives "Z" and "3a" gives
                // "#", and "#" sorts before "A".
                String letter1 = (Pattern.matches(REGEX, o1.nameShortPinyin.substring(0, 1).toUpperCase()) ? o1.nameShortPinyin.substring(0, 1).toUpperCase() : "#");
                String letter2 = (Pattern.matches(REGEX, o2.nameShortPinyin.substring(0, 1).toUpperCase()) ? o2.nameShortPinyin.substring(0, 1).toUpperCase() : "#");
                return letter1.compareTo(letter2);
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    getView().hideLoading();
                    getView().showErrorView();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /***
     * 获取群成员
     * @return
     */
    public ArrayList<String> getGroupUserIds() {
        // Returns a new list of strings, which is empty when nothing is loaded.
        ArrayList<String> groupUserIdsList = new ArrayList<>();
        if (groupUserIds != null && groupUserIds.size() > 0) {
            for (Long id : groupUserIds) {
                groupUserIdsList.add(id.toString());
            }
        }
        return groupUserIdsList;
    }

    /***
     * 跳转通讯录
     * @param context
     * @param disableStaffIds      禁用联系人
     * @param multiChoose          是否多选
     * @param selectMaxCount       最多可选数
     * @param selectedStaffIds     选中的用户 ID 列表
     * @param requiredStaffIds     不可取消选中的用户 ID 列表
     * @param eventHandler
     */
    public void routeToSelectStaff(Context context, List<String> disableStaffIds, boolean multiChoose, int selectMaxCount, List<String> selectedStaffIds, List<String> requiredStaffIds, IEventHandler eventHandler) {
        // Null lists become empty lists, so the builder always receives non-null values. The
        // select type and both scene values are fixed in this method.
        if (requiredStaffIds == null) {
            requiredStaffIds = new ArrayList<>();
        }
        if (selectedStaffIds == null) {
            selectedStaffIds = new ArrayList<>();
        }
        if (disableStaffIds == null) {
            disableStaffIds = new ArrayList<>();
        }
        ContactSelectLauncher.Builder builder = new ContactSelectLauncher.Builder();
        builder
                .setMaxSelectCount(selectMaxCount)// 最多可选数
                .setSelectCountLimitTips(context.getString(R.string.contact_select_tips_reach_limit))// 超过选中最大数
                .setSelectType(2)
                .setDisableStaffList(disableStaffIds)// 禁用联系人
                .setSelectedStaffList(selectedStaffIds)// 选中的用户 ID 列表
                .setRemoteSceneCode("schedule-todo")
                .setSupportMultiChoose(multiChoose)
                .setRequiredStaffList(requiredStaffIds)// 不可取消的用户 ID 列表
                .setSelectScene("TODO")
                .setEventHandler(eventHandler);

        ContactSelectLauncher launcher = builder.build();
        launcher.start(context);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the list makes the next onStart fetch again instead of reusing it.
        groupUserIds.clear();
    }
}

/*
 * Loads the people shown in a group-member picker and pushes them to the view. In onStart it picks
 * one of three sources: for the CONTACT_LIST scene, the preselected staff (or only the current
 * user) resolved through ContactUtil; for select type 16, a custom uid list; otherwise the members
 * of a conversation, loaded by the component model. Each successful load ends in handleResult,
 * which converts the people for display and also dispatches an EVENT_TRANSFER_CONTACT event
 * carrying the same people. Selection changes from a shared view model are observed for the whole
 * lifecycle. RxJava subscriptions are collected so onDestroy can cancel them along with the
 * model's own work.
 */
package com.alibaba.taurus.contactselect.components.groupmember;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.bundle.foundation.account.mozi.session.UserInfo;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.components.BaseComponentPresenter;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.ContactSelectBaseActivity;
import com.alibaba.taurus.contactselect.models.ContactSelectDataStore;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.utils.ContactUtil;
import com.alibaba.taurus.user.interfaze.model.UserVisibleModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupMemberSelectComponentPresenter extends BaseComponentPresenter<GroupMemberSelectComponentView> {

    /**
     * Supplies conversation members for the default branch of onStart and is disposed in
     * onDestroy.
     */
    private GroupMemberSelectComponentModel selectRecipientComponentModel = new GroupMemberSelectComponentModel();
    private ContactSelectExternalParams     externalParams;
    private Context                         mContext;
    /**
     * Collects the queryVisibleUsers subscriptions so onDestroy can cancel them and a late result
     * cannot reach a torn-down view.
     */
    private CompositeDisposable             compositeDisposable;

    public GroupMemberSelectComponentPresenter(Context context, ContactSelectExternalParams params) {
        mContext = context;
        externalParams = params;
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onStart(Bundle bundle) {
        // Loading is shown before any branch runs; success paths hide it through handleResult,
        // while error paths call showError instead.
        if (getView() != null) {
            getView().showLoading();
        }
        // Registers the observer before any loading starts, so selection changes from the shared
        // view model show up from the start; the bundle must carry the view-model key.
        observeSelectedStaff(bundle);

        // The constant is written first so a null selectScene falls through to the other branches
        // instead of throwing.
        if ("CONTACT_LIST".equals(externalParams.selectScene)) {
            if (externalParams.selectedStaffList == null || externalParams.selectedStaffList.size() == 0) {
                //如果selectedStaffList为空，联系人列表默认为我自己
                List<UserVisibleModel> list = new ArrayList<>();
                UserVisibleModel mySelf = getMySelf();
                if (mySelf != null) {
                    list.add(0, mySelf);
                }
                handleResult(list);
            } else {
                // Resolves the preselected ids to visible users and switches back to the main
                // thread, because the result touches the view.
                Disposable subscribe = ContactUtil.queryVisibleUsers(externalParams.selectedStaffList)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((userModels) -> {
                            List<UserVisibleModel> staffList = new ArrayList<>(userModels);
                            // The resolved users are first marked as selected, then the current
                            // user is moved to the front. For example, [A, me, B] becomes [me, A,
                            // B]. contains and remove depend on UserVisibleModel.equals, since
                            // getMySelf builds a new instance on each call.
                            addSelectedData(staffList);
                            UserVisibleModel mySelf = getMySelf();

                            if (mySelf != null) {
                                if (staffList.contains(mySelf)) {
                                    staffList.remove(mySelf);
                                }

                                staffList.add(0, mySelf);
                            }

                            handleResult(staffList);
                        }, throwable -> {
                            if (getView() != null) {
                                getView().showError();
                            }
                        });
                compositeDisposable.add(subscribe);
            }
        } else if (16 == externalParams.selectType) {
            Disposable subscribe = ContactUtil.queryVisibleUsers(externalParams.customUidList)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((userModels) -> {
                        List<UserVisibleModel> staffList;
                        if (userModels == null) {
                            staffList = new ArrayList<>(0);
                        } else {
                            staffList = userModels;
                        }
                        handleResult(staffList);
                    }, throwable -> {
                        if (getView() != null) {
                            getView().showError();
                        }
                    });
            compositeDisposable.add(subscribe);
        } else {
            // Reads the conversation to load and whether only visible members are wanted;
            // needMemberVisible is true when the key is absent.
            String conversationId = bundle.getString("DingConversationId");
            boolean needMemberVisible = bundle.getBoolean("need_member_visible", true);
            selectRecipientComponentModel.loadGroupMembers(conversationId, needMemberVisible, new BaseServiceCallBack<List<UserVisibleModel>>() {

                @Override
                public void onFailure(BaseErrorMessage errorMessages) {
                    handleError(errorMessages);
                }

                @Override
                public void onSuccess(List<UserVisibleModel> members) {
                    handleMemberList(members);
                }

                public void handleError(BaseErrorMessage errorMessage) {
                    if (getView() != null) {
                        getView().showError();
                    }
                }


                public void handleMemberList(List<UserVisibleModel> Members) {
                    // In the create-conversation scene the current user is removed by matching
                    // userId against accountId. The iterator's remove lets the loop delete entries
                    // from the list it is walking without a ConcurrentModificationException.
                    if (TextUtils.equals(externalParams.selectScene, "CREATE_DING_CONVERSATION")) {
                        Iterator<UserVisibleModel> iterator = Members.iterator();
                        while (iterator.hasNext()) {
                            UserVisibleModel userFromDB = iterator.next();
                            if (LoginManager.getInstance().getCurrentUserInfo().userId.equals(userFromDB.accountId)) {
                                iterator.remove();
                            }
                        }
                    }

                    handleResult(Members);

                    // In these two scenes a second transfer event is sent that carries a handler,
                    // so whoever receives it can report contacts that must be disabled; the reply
                    // arrives in onContactDisableSelected.
                    if ("CREATE_DING_CONVERSATION".equals(externalParams.selectScene)
                            || "CONTACT_LIST".equals(externalParams.selectScene)) {
                        postValue(Members, (e) -> onContactDisableSelected(Members, e));
                    }
                }
            });
        }
    }

    /**
     * Handles the reply to postValue. Non-empty ids are appended to both
     * externalParams.disableStaffList and the activity's current disable list, and the members are
     * redrawn so the ids take effect. Otherwise only the loading that postValue showed is hidden.
     * addAll does not filter duplicates, and the method returns true in both cases. mContext must
     * be a ContactSelectBaseActivity.
     */
    private boolean onContactDisableSelected(List Members, Event event) {
        ArrayList<String> contactDisableSelectedIds = event.extras.getStringArrayList("contactDisableSelectedIds");
        List<String> curDisableStaffList = ((ContactSelectBaseActivity) mContext).getCurDisableStaffList();

        if (contactDisableSelectedIds != null && contactDisableSelectedIds.size() > 0) {
            externalParams.disableStaffList.addAll(contactDisableSelectedIds);
            curDisableStaffList.addAll(contactDisableSelectedIds);
            handleResult(Members);
        } else {
            if (getView() != null) {
                getView().hideLoading();
            }
        }
        return true;
    }


    /**
     * Shows loading, then wraps each member as a ContactSelectModel; a null list sends empty data.
     * The handler travels as a Serializable under DingCheckEventHandlerKey, next to a false
     * is_create_new_chat flag.
     */
    private void postValue(List<UserVisibleModel> Members, IEventHandler rx) {
        if (getView() != null) {
            getView().showLoading();
        }
        List<ContactSelectModel> models = new ArrayList<>();

        if (Members != null) {
            for (UserVisibleModel m : Members) {
                models.add(new ContactSelectModel(m));
            }
        }

        Event e = new Event("EVENT_TRANSFER_CONTACT");
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_create_new_chat", false);
        bundle.putSerializable("DingCheckEventHandlerKey", rx);//事件处理
        bundle.putStringArrayList("key_contact_visibility_list", externalParams.propertyVisibilityList);
        e.extras = bundle;
        e.data = models;
        this.dispatchEvent(e);
    }

    /**
     * Converts the users and hands them to the view as the current selection; nothing happens
     * without a view.
     */
    private void addSelectedData(List<UserVisibleModel> selectedData) {
        List<ContactSelectModel> models = new ArrayList<>(selectedData.size());
        for (UserVisibleModel staff : selectedData) {
            models.add(new ContactSelectModel(staff));
        }
        if (getView() != null) {
            getView().updateSelected(models);
        }
    }

    /**
     * Builds a fresh model of the logged-in user with the localized self label as its name;
     * displayName and nameFullPinyin stay unset.
     */
    private UserVisibleModel getMySelf() {
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        UserVisibleModel userVisibleModel = new UserVisibleModel();
        userVisibleModel.accountId = userInfo.accountId;
        userVisibleModel.avatar = userInfo.avatar;
        userVisibleModel.exist = true;
        //本人的名字显示为"我"
        userVisibleModel.name = mContext.getString(R.string.contact_select_me);
        return userVisibleModel;
    }

    /**
     * The display list is built even without a view, but the transfer event and the view updates
     * happen only while a view is attached.
     */
    private void handleResult(List<UserVisibleModel> staffs) {
        GroupMemberSelectComponentVO vo = new GroupMemberSelectComponentVO();
        vo.members = new ArrayList<>(staffs.size());
        for (UserVisibleModel staff : staffs) {
            vo.members.add(convertStaff2Model(staff));
        }
        if (getView() != null) {
            // The transfer event goes out before loading is hidden and the members are drawn.
            dispatchTransfer(staffs);
            getView().hideLoading();
            getView().showMembers(vo);
        }
    }

    /**
     * Same conversion as postValue, but without an event handler or the is_create_new_chat flag,
     * so receivers cannot reply with ids to disable.
     */
    private void dispatchTransfer(List<UserVisibleModel> staffs) {
        List<ContactSelectModel> models = new ArrayList<>(staffs.size());
        for (UserVisibleModel staffData2 : staffs) {
            models.add(new ContactSelectModel(staffData2));
        }
        Event event = new Event("EVENT_TRANSFER_CONTACT");
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("key_contact_visibility_list", externalParams.propertyVisibilityList);
        event.extras = bundle;
        event.data = models;
        this.dispatchEvent(event);
    }

    private void observeSelectedStaff(Bundle bundle) {
        // The key selects the shared view model. The observer is bound to mContext as a
        // LifecycleOwner, so it stops delivering when that lifecycle ends; the context must
        // implement LifecycleOwner.
        String selectKey = bundle.getString("contactSelectViewModel");
        ContactSelectDataStore.getInstance().getViewModel(selectKey).getContactSelectData().observe((LifecycleOwner) mContext, contactSelectModels -> {
            if (getView() != null) {
                getView().updateSelected(contactSelectModels);
            }
        });
    }

    private GroupMemberSelectModel convertStaff2Model(UserVisibleModel staff) {
        GroupMemberSelectModel model = new GroupMemberSelectModel();
        model.setAvatar(staff.avatar);
        model.setDisplayName(staff.displayName);
        model.setName(staff.name);
        model.setPinyin(staff.nameFullPinyin);
        // Long.parseLong throws NumberFormatException for a null or non-numeric accountId, which
        // would abort handleResult partway through.
        model.setUserId(Long.parseLong(staff.accountId));
        model.setUser(staff);
        return model;
    }

    private UserVisibleModel converStaff2User(Staff staff) {
        if (staff == null) {
            return null;
        }
        UserVisibleModel userVisibleModel = new UserVisibleModel();
        userVisibleModel.avatar = staff.getAvatar();
        userVisibleModel.accountId = staff.getAccountId();
        userVisibleModel.exist = true;
        userVisibleModel.nameFullPinyin = staff.employeeExtraInfo.employeeNameFullPinyin;
        userVisibleModel.name = staff.getName();
        return userVisibleModel;
    }

    @Override
    public void onDestroy() {
        // Cancels the model's pending loads and every queued subscription; a CompositeDisposable
        // that is already disposed also disposes anything added to it later.
        selectRecipientComponentModel.dispose();
        compositeDisposable.dispose();
    }
}

/*
 * Drives the user list. onStart reads the external params from its arguments, subscribes to the
 * shared selection live data, builds the model and loads the first page. Each loaded page goes to
 * the view, is announced as transferred contacts and is used to recompute the select-all checkbox.
 * Select-all uses the tag's cached staff in ContactSelectDataStore if any; otherwise it
 * batch-loads through the model. It then checks maxSelectCount and dispatches events. Cancel works
 * the same way but uses the model's already-loaded result instead of the network. onStart must run
 * first, because it creates the model and the view-model reference the other methods use.
 */
package com.alibaba.taurus.contactselect.components.userlist;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.components.BaseComponentPresenter;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.components.stafflist.ContactStaffListResult;
import com.alibaba.taurus.contactselect.models.ContactSelectDataStore;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.utils.SelectOrgStaffUtil;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectViewModel;

import java.util.ArrayList;
import java.util.List;

public class CommonUserListPresenter extends BaseComponentPresenter<CommonUserListView> {
    private String tagCode;
    private Context mContext;

    private CommonUserListModel commonUserListModel;
    private ContactSelectExternalParams selectExternalParams;
    private ContactSelectViewModel contactSelectViewModel;
    private List<Staff> allStaffs;
    //当前加载是否还有更多数据
    private boolean hasMore = true;
    /**
     * Runs on every selection change. It keeps the view's checks and the select-all box in sync,
     * and does nothing while no view is attached.
     */
    private final Observer<List<ContactSelectModel>> selectedStaffObserver = models -> {
        if (getView() != null) {
            getView().setSelectedModels(models);
            updateSelectAll(models);
        }
    };

    public CommonUserListPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void onStart(Bundle arguments) {
        // The params must be present under "contactSelectExternalParams", because their fields are
        // read directly below.
        if (arguments == null) {
            arguments = new Bundle();
        }
        allStaffs = new ArrayList<>();
        selectExternalParams = (ContactSelectExternalParams) arguments.getSerializable("contactSelectExternalParams");
        tagCode = selectExternalParams.tagCode;
        // This must come before loadDataImpl, whose success callback reads contactSelectViewModel.
        observeSelectedStaff(arguments);
        commonUserListModel = new CommonUserListModel(selectExternalParams.tagCode, selectExternalParams.maxSelectCount);
        loadDataImpl(true);
    }

    /**
     * 监听已选员工列表数据
     */
    private void observeSelectedStaff(Bundle arguments) {
        String uniqueKey = arguments.getString("contactSelectViewModel");
        // On a repeated onStart, the observer is removed from the old view model first, so it is
        // never registered twice.
        if (contactSelectViewModel != null) {
            contactSelectViewModel.getContactSelectData().removeObserver(selectedStaffObserver);
        }
        contactSelectViewModel = ContactSelectDataStore.getInstance().getViewModel(uniqueKey);
        // mContext must be a LifecycleOwner, or this cast throws.
        contactSelectViewModel.getContactSelectData().observe((LifecycleOwner) mContext, selectedStaffObserver);
    }

    private void updateSelectAll(List<ContactSelectModel> models) {
        if (getView() != null) {
            List<Staff> staffs = ContactSelectDataStore.getInstance().getStaffs(tagCode);
            boolean isSelectAllChecked;
            // The cached full list for the tag is preferred. Without it, the loaded staff are
            // used, and the box is also required to have no pages left. For example, all 20 loaded
            // staff selected with hasMore true leaves the box unchecked.
            if (staffs != null && staffs.size() > 0) {
                isSelectAllChecked = SelectOrgStaffUtil.isAllStaffsSelected(selectExternalParams, models, staffs);
            } else {
                isSelectAllChecked = SelectOrgStaffUtil.isAllStaffsSelected(selectExternalParams, models, allStaffs) && !hasMore;
            }
            getView().setSelectAllChecked(isSelectAllChecked);
        }
    }

    /**
     * true restarts from page 1 through reload; false requests the model's next page.
     */
    void loadDataImpl(boolean isRefresh) {
        BaseServiceCallBack<ContactStaffListResult> callBack = new BaseServiceCallBack<ContactStaffListResult>() {
            @Override
            public void onSuccess(ContactStaffListResult object) {
                // 通知联系人被转入选中
                dispatchTransferContactEvent(object.pageStaffs);
                CommonUserListView view = getView();
                if (view != null) {
                    allStaffs.addAll(object.staffs);
                    view.finishLoading();
                    view.showStaffResult(object);
                    // hasMore is updated before updateSelectAll, which reads it.
                    hasMore = object.hasMore;
                    updateSelectAll(contactSelectViewModel.getContactSelectData().getValue());
                }
            }

            @Override
            public void onError(BaseErrorMessage errorMessage) {
                CommonUserListView view = getView();
                if (view != null) {
                    view.finishLoading();
                    // The load spinner is always stopped before the failure state is shown.
                    view.showLoadFailed();
                }
            }
        };
        if (isRefresh) {
            commonUserListModel.reload(callBack);
        } else {
            commonUserListModel.requestPage(callBack);
        }
    }

    /**
     * 通知联系人被转入选中
     */
    private void dispatchTransferContactEvent(List<Staff> staffs) {
        // With null staffs, an empty list is still dispatched.
        List<ContactSelectModel> contactSelectModels = new ArrayList();
        if(staffs != null){
            for(Staff staff : staffs){
                contactSelectModels.add(new ContactSelectModel(staff));
            }
        }
        Event event = new Event<List<ContactSelectModel>>("EVENT_TRANSFER_CONTACT");
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_create_new_chat", selectExternalParams.isFromCreateNewChat);
        bundle.putStringArrayList("key_contact_visibility_list", selectExternalParams.propertyVisibilityList);
        event.extras = bundle;
        event.data = contactSelectModels;
        dispatchEvent(event);
    }


    /**
     * 获取全员
     */
    void selectAllStaffs(BaseServiceCallBack<ContactStaffListResult> callback) {
        // On a cache hit the network is skipped and hasMore is false. isSaveData is false because
        // the data is already stored.
        List<Staff> staffs = ContactSelectDataStore.getInstance().getStaffs(tagCode);
        if (staffs != null && staffs.size() > 0) {
            ContactStaffListResult staffResult = new ContactStaffListResult();
            staffResult.staffs = staffs;
            staffResult.hasMore = false;
            handleSelectAllStaffData(staffResult, false, callback);
            return;
        }
        // loadBatch keeps fetching until maxSelectCount staff are held or the server has no more.
        commonUserListModel.loadBatch(new BaseServiceCallBack<ContactStaffListResult>() {
            @Override
            public void onError(BaseErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }

            @Override
            public void onSuccess(ContactStaffListResult object) {
                handleSelectAllStaffData(object, true, callback);
            }
        });
    }

    public void handleSelectAllStaffData(ContactStaffListResult staffResult, boolean isSaveData, BaseServiceCallBack<ContactStaffListResult> callback) {
        // 选择全部
        boolean isMaxSizeValid = selectSizeInvalid(staffResult.staffs, staffResult.hasMore);
        if (isMaxSizeValid) {
            if (callback != null) {
                // Custom tips text wins. Otherwise the resource string is formatted with
                // maxSelectCount.
                String errorMsg = TextUtils.isEmpty(selectExternalParams.selectCountLimitTips) ?
                        String.format(mContext.getString(R.string.contact_select_all_exced_limit), selectExternalParams.maxSelectCount) : selectExternalParams.selectCountLimitTips;
                callback.onError(new BaseErrorMessage("0", errorMsg));
            }
            return;
        }
        // 通知联系人被转入选中
        dispatchTransferContactEvent(staffResult.staffs);
        CommonUserListView view = getView();
        if (view != null) {
            view.showStaffResult(staffResult);
        }
        if (callback != null) {
            // The caller gets success with null data, before the view and the events see the list.
            callback.onSuccess(null);
        }
        // Only network-loaded lists are written to the cache, so the next select-all or cancel can
        // skip the model.
        if (isSaveData) {
            ContactSelectDataStore.getInstance().addStaffs(tagCode, staffResult.staffs);
        }
        Event<List<Staff>> event = new Event<>("EVENT_STAFF_SELECT_ALL");
        event.data = staffResult.staffs;
        // The loaded list replaces allStaffs, so updateSelectAll then compares against the full
        // list.
        this.allStaffs = staffResult.staffs;
        dispatchEvent(event);
        updateSelectAll(contactSelectViewModel.getContactSelectData().getValue());
    }

    void updateSelectExternalParams(ContactSelectExternalParams selectExternalParams) {
        this.selectExternalParams = selectExternalParams;
        // The model must exist, which onStart ensures.
        this.commonUserListModel.setMaxCount(selectExternalParams.maxSelectCount);
    }

    /**
     * 取消全员
     */
    void cancelSelectAllStaffs(BaseServiceCallBack callback) {
        // Cancel uses the cache if present, otherwise only what the model has already loaded; it
        // never triggers a request.
        List<Staff> staffs = ContactSelectDataStore.getInstance().getStaffs(tagCode);
        if (staffs != null && staffs.size() > 0) {
            ContactStaffListResult staffResult = new ContactStaffListResult();
            staffResult.staffs = staffs;
            staffResult.hasMore = false;
            handleCancleSelect(staffResult, callback);
            return;
        }
        commonUserListModel.deliverResult(new BaseServiceCallBack<ContactStaffListResult>() {
            @Override
            public void onError(BaseErrorMessage error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onSuccess(ContactStaffListResult object) {
                handleCancleSelect(object, callback);
            }
        });
    }

    /**
     * The selection is not changed here; it only reports success and dispatches the list so
     * listeners can unselect it.
     */
    void handleCancleSelect(ContactStaffListResult staffResult, BaseServiceCallBack callback) {
        if (callback != null) {
            callback.onSuccess(null);
        }
        Event<List<Staff>> event = new Event<>("EVENT_STAFF_CANCEL_SELECT_ALL");
        event.data = staffResult.staffs;
        dispatchEvent(event);
    }

    /**
     * 判断下选择人员数量是否超过最大值
     */
    private boolean selectSizeInvalid(List<Staff> allStaffs, boolean hasMore) {
        if (allStaffs == null) {
            return false;
        }
        List<ContactSelectModel> selectedStaffs = contactSelectViewModel.getContactSelectData().getValue();
        // When selectType equals 3, a selected organization adds its allStaffCount and a staff
        // adds one. Otherwise every selected entry counts as one.
        boolean selectTypeOrganization = selectExternalParams.selectType == 3;
        int count = 0;
        if (selectTypeOrganization) {
            // The selection value must not be null, because it is iterated and sized.
            for (ContactSelectModel selectModel : selectedStaffs) {
                if (selectModel.getStaff() != null) {
                    count += 1;
                } else if (selectModel.getOrganization() != null && selectModel.getOrganization().allStaffCount > 0) {
                    count += selectModel.getOrganization().allStaffCount;
                }
            }
        } else {
            count = selectedStaffs.size();
        }
        // 需要将全部把已选择排除
        if (selectedStaffs.size() > 0) {
            for (ContactSelectModel selectModel : selectedStaffs) {
                if (selectModel.getStaff() != null && allStaffs.contains(selectModel.getStaff())) {
                    count -= 1;
                }
            }
        }
        count += allStaffs.size();
        // For example, with max 100, 10 selected of which 4 are in the list, and 94 listed: 10 − 4
        // + 94 = 100, which is invalid only if more pages exist. With 95 listed the count is 101,
        // which is always invalid.
        return count > selectExternalParams.maxSelectCount || count == selectExternalParams.maxSelectCount && hasMore;
    }
}

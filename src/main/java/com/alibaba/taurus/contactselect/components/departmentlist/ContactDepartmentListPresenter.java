/*
 * Drives the contact picker's mixed department and staff list. onStart reads the tenant, org code,
 * organization and external params from the bundle, picks a data model, subscribes to the shared
 * selection view model and starts the first load. Load results are kept in allOrganizations and
 * allStaffs, pushed to ContactDepartmentListView and used to work out the select-all checkbox
 * state. User actions coming back through the view's adapter become named Events sent via
 * dispatchEvent, including the select-all and cancel-all flows, which both reload data from the
 * model first. onStart must run before loading or selecting, because those steps depend on the
 * model, params and view model it sets.
 */
package com.alibaba.taurus.contactselect.components.departmentlist;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.components.BaseComponentPresenter;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.components.stafflist.ContactStaffListAdapter;
import com.alibaba.taurus.contactselect.models.ContactSelectDataStore;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.user.core.utils.CollectionUtils;
import com.alibaba.taurus.contactselect.utils.SelectOrgStaffUtil;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectViewModel;
import com.alibaba.taurus.user.interfaze.service.OrgStaffMixQueryService;

import java.util.ArrayList;
import java.util.List;

public class ContactDepartmentListPresenter extends BaseComponentPresenter<ContactDepartmentListView>
    implements ContactDepartmentListAdapter.OnDepartmentClickListener, ContactDepartmentListAdapter.OnDepartmentLowerLevelClickListener, ContactStaffListAdapter.OnStaffClickListener {

    /**
     * Chosen in onStart: either the role-based model or the regular list model. It is released
     * through refresh() in onDestroy.
     */
    private IDepartmentModel mContactDepartmentListModel;
    private Activity mContext;
    private String mTenantId;
    private String mOrgCode;
    private OrgStaffMixQueryService orgStaffMixQueryService;
    private ContactSelectExternalParams selectExternalParams;
    private ContactSelectViewModel contactSelectViewModel;
    private static final int PAGE_SIZE = 20;

    private int mPageIndex = 1;
    /**
     * The last loaded organizations and staff, compared against the current selection to decide
     * whether select-all shows as checked. Both stay null until the first successful load.
     */
    private List<Organization> allOrganizations;
    private List<Staff> allStaffs;

    ContactDepartmentListPresenter(Activity context) {
        mContext = context;
    }

    @Override
    public void onStart(Bundle bundle) {
        // Falls back to the login refresh token when the bundle carries no tenantId.
        mTenantId = bundle.getString("tenantId", LoginManager.getInstance().getRefreshToken());
        mOrgCode = bundle.getString("orgCode");
        Organization organization = (Organization) bundle.getSerializable("organization_info");
        // These params are dereferenced right below and in most methods, so the bundle must carry
        // contactSelectExternalParams.
        selectExternalParams = (ContactSelectExternalParams) bundle.getSerializable("contactSelectExternalParams");

        // An organization of type APP_ID lists organizations under the app id. Any other or absent
        // organization uses the regular list model, which gets the bundle plus the negated
        // visibility flags (needOrganizationVisibility true is passed as false).
        if (organization != null && "APP_ID".equals(organization.type)) {
            mContactDepartmentListModel = new ContactDepartmentModelForRole(selectExternalParams.appId);
        } else {
            mContactDepartmentListModel = new ContactDepartmentListModel(bundle, !selectExternalParams.needOrganizationVisibility, !selectExternalParams.needStaffPropertyVisibility);
        }

        // The selection observer is registered before the first load starts. The view listeners
        // below are wired only if a view is attached.
        observeSelectedDepartmentsAndStaff(bundle);
        newLoadMixData(false);

        if (getView() != null) {
            if (organization != null) {
                getView().updateCooperationTip(organization);
            }
            getView().showLoading();
            getView().setOrgCode(mOrgCode);
            getView().setDepartmentClickListener(this);
            getView().setDepartmentLowerLevelClickListener(this);
            getView().setStaffClickListener(this);
        }
    }

    @Override
    public void onDestroy() {
        // The model is null when onStart never ran.
        if (null != mContactDepartmentListModel) {
            mContactDepartmentListModel.refresh();
        }
        super.onDestroy();
    }

    private void observeSelectedDepartmentsAndStaff(Bundle bundle) {
        String viewModelKey = bundle.getString("contactSelectViewModel");
        ContactSelectDataStore dataStore = ContactSelectDataStore.getInstance();
        this.contactSelectViewModel = dataStore.getViewModel(viewModelKey);

        // mContext must be a LifecycleOwner, so the observer follows the activity's lifecycle.
        // Each selection change refreshes both the item checkmarks and the select-all box.
        contactSelectViewModel.getContactSelectData().observe((LifecycleOwner) mContext, models -> {
            if (getView() != null) {
                getView().updateSelectedItems(models);
                updateSelectAll(models);
            }
        });
    }

    private void updateSelectAll(List<ContactSelectModel> contactSelectModels) {
        if (getView() == null) {
            return;
        }
        // With selectType 1 only organizations take part in the check. Otherwise organizations and
        // staff must both be covered for the box to be checked.
        if (selectExternalParams.selectType == 1) {
            getView().setSelectAllChecked(SelectOrgStaffUtil.isAllOrganizationsSelected(selectExternalParams, contactSelectModels, allOrganizations));
        } else {
            getView().setSelectAllChecked(SelectOrgStaffUtil.isAllSelected(selectExternalParams, contactSelectModels, allOrganizations, allStaffs));
        }
    }

    /**
     * Loads data with isRefresh false from onStart and true from pull-down refresh. Results are
     * dropped when no view is attached, so allOrganizations and allStaffs only change while a view
     * exists.
     */
    void newLoadMixData(boolean isRefresh) {
        mContactDepartmentListModel.loadDepartmentsWithRefresh(isRefresh, new BaseServiceCallBack<ContactDepartmentListResult>() {
            @Override
            public void onSuccess(ContactDepartmentListResult result) {
                ContactDepartmentListView view = getView();
                if (view != null) {
                    view.hideLoading();
                    allOrganizations = result.organizations;
                    allStaffs = result.staffs;

                    // Loaded staff are announced as EVENT_TRANSFER_CONTACT before the list is
                    // displayed.
                    if(!CollectionUtils.isEmpty(result.staffs))
                        dispatchTransferContactEvent(result.staffs);
                    view.showResult(result);
                }
            }

            @Override
            public void onError(BaseErrorMessage baseErrorMessage) {
                if (getView() != null) {
                    getView().hideLoading();
                    getView().showLoadError();
                }
            }
        });
    }


    /**
     * Select-all flow. It reloads through loadDepartments and counts how many new selections it
     * would add. When that exceeds the remaining capacity it rejects the request through callBack;
     * otherwise it dispatches select-all events for all organizations and staff and reports
     * success with a null result.
     */
    void selectAllDepartments(final BaseServiceCallBack<ContactDepartmentListResult> callBack) {
        mContactDepartmentListModel.loadDepartments(new BaseServiceCallBack<ContactDepartmentListResult>() {
            @Override
            public void onSuccess(ContactDepartmentListResult result) {
                if (null != getView()) {
                    getView().showResult(result);
                }
                allOrganizations = result.organizations;
                int selectCount = 0;

                // When selectType is not 1, each listed staff counts one and each organization
                // adds its allStaffCount; zero or negative counts add nothing. With selectType 1,
                // staff are ignored and each organization counts one.
                if (1 != selectExternalParams.selectType) {
                    allStaffs = result.staffs;
                    // All staff count
                    selectCount += allStaffs.size();

                    for (Organization organization : allOrganizations) {
                        if (0 < organization.allStaffCount) {
                            selectCount += organization.allStaffCount;
                        }
                    }
                } else {
                    allStaffs = new ArrayList<>(0);
                    selectCount = allOrganizations.size();
                }

                // Subtract what is already selected
                selectCount -= countSelected(allOrganizations, allStaffs);

                // Capacity is maxSelectCount minus the current selection size. With maxSelectCount
                // 100 and 15 selected, 85 remain, so adding 92 fails. The message is
                // selectCountLimitTips, or a formatted default containing maxSelectCount when the
                // tips are empty.
                if (selectExternalParams.maxSelectCount - contactSelectViewModel.getContactSelectData().getValue().size() < selectCount) {
                    callBack.onError(new BaseErrorMessage("0", TextUtils.isEmpty(selectExternalParams.selectCountLimitTips)
                        ? String.format(mContext.getString(R.string.contact_select_all_exced_limit),
                        selectExternalParams.maxSelectCount) : selectExternalParams.selectCountLimitTips));
                    return;
                }
                if (allStaffs.size() > 0) {
                    dispatchTransferContactEvent(allStaffs);
                }
                // Organizations and staff go out as two separate events, organizations first.
                Event event = new Event<>("EVENT_DEPARTMENT_SELECT_ALL");
                event.data = allOrganizations;
                dispatchEvent(event); // EVENT_DEPARTMENT_SELECT_ALL

                Event evnet2 = new Event<>("EVENT_STAFF_SELECT_ALL");
                evnet2.data = allStaffs;
                dispatchEvent(evnet2);

                // Recomputed from the selection value after both events have been dispatched.
                updateSelectAll(contactSelectViewModel.getContactSelectData().getValue());

                if (callBack != null) {
                    callBack.onSuccess(null);
                }
            }

            @Override
            public void onError(BaseErrorMessage baseErrorMessage) {
                callBack.onError(baseErrorMessage);
            }

            // Applies the same counting rule to entries already in the selection, matched by
            // ContactSelectModel equality, so they are not counted twice against the limit.
            private int countSelected(List<Organization> organizations, List<Staff> staffs) {
                int count = 0;
                // Selected organization
                for (Organization organization : organizations) {
                    if (contactSelectViewModel.getContactSelectData().getValue().contains(new ContactSelectModel(organization))) {
                        if (1 != selectExternalParams.selectType) {
                            if (0 < organization.allStaffCount) {
                                count += organization.allStaffCount;
                            }
                        } else {
                            count++;
                        }
                    }
                }

                // Selected staff
                for (Staff staff : staffs) {
                    if (contactSelectViewModel.getContactSelectData().getValue().contains(new ContactSelectModel(staff))) {
                        count++;
                    }
                }

                return count;
            }
        });
    }

    /**
     * Cancel flow. It fetches through loadMoreDepartments, reports success to callBack first, then
     * dispatches cancel events for the returned organizations and staff. There is no limit check
     * and no select-all update here; the view clears its own checkbox.
     */
    void cancelSelectAllDepartments(final BaseServiceCallBack<Void> callBack) {
        mContactDepartmentListModel.loadMoreDepartments(new BaseServiceCallBack<ContactDepartmentListResult>() {
            @Override
            public void onSuccess(ContactDepartmentListResult result) {
                if (callBack != null) {
                    callBack.onSuccess(null);
                }
                Event event = new Event<>("EVENT_DEPARTMENT_CANCEL_SELECT_ALL");
                event.data = result.organizations;
                dispatchEvent(event); // EVENT_DEPARTMENT_CANCEL_SELECT_ALL
                Event evnet2 = new Event<>("EVENT_STAFF_CANCEL_SELECT_ALL");
                evnet2.data = result.staffs;
                dispatchEvent(evnet2);
            }

            @Override
            public void onError(BaseErrorMessage baseErrorMessage) {
                // callBack may be null here; on failure no cancel events are dispatched.
                if (callBack != null) {
                    callBack.onError(baseErrorMessage);
                }
            }
        });
    }


    @Override
    public void onDepartmentClick(View view, Organization organization, boolean checked) {
        // Carries the organization and its new checked state.
        Event event = new Event<>("EVENT_DEPARTMENT_CLICK");
        event.data = organization;
        event.checked = checked;
        dispatchEvent(event);
    }

    @Override
    public void onDepartmentLowerLevelClick(View view, Organization organization) {
        // Asks to open the organization's lower level; no checked state is attached.
        Event event = new Event<>("EVENT_DEPARTMENT_LOWER_LEVEL_CLICK");
        event.data = organization;
        dispatchEvent(event);
    }

    /**
     * Wraps each staff in a ContactSelectModel. A null list still sends the event, with empty
     * data. The extras carry the create-new-chat flag and the property visibility list from the
     * params.
     */
    private void dispatchTransferContactEvent(List<Staff> staffs) {
        // Transfer contact selected
        List<ContactSelectModel> selectModels = new ArrayList<>();
        if (null != staffs) {
            for (Staff staff : staffs) {
                selectModels.add(new ContactSelectModel(staff));
            }
        }

        Event event = new Event<>("EVENT_TRANSFER_CONTACT");
        Bundle extra = new Bundle();
        extra.putBoolean("is_create_new_chat", selectExternalParams.isFromCreateNewChat);
        extra.putStringArrayList("key_contact_visibility_list", selectExternalParams.propertyVisibilityList);
        event.extras = extra;
        event.data = selectModels;
        dispatchEvent(event);
    }

    @Override
    public void onStaffClick(View view, Staff staff, boolean checked) {
        // Staff clicks are dropped entirely when enableSelectStaff is false.
        if (selectExternalParams.enableSelectStaff) {
            Event event = new Event<>("EVENT_SELECT_STAFF_CLICK");
            event.data = staff;
            event.checked = checked;
            dispatchEvent(event);
        }
    }

}

/*
 * Drives the organization list: onStart reads the external params from the start Bundle, builds
 * the model, shows loading and registers the click handlers on the view. The staff loads store the
 * result in the staff field, broadcast it as EVENT_GET_MYSELF_STAFF and turn it into group cards.
 * A click calls navTo, which fetches the organization line for the job, writes it with the staff
 * and job details into the shared mParams, and routes to "/contactselect/contact_select.html".
 * Calls must come in order: onStart first, then a staff load, then a click, because navTo reads
 * both mParams and staff.
 */
package com.alibaba.taurus.contactselect.components.orglist;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.model.GroupJobListModel;
import com.alibaba.dinggov.bundle.contact.model.Job;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.components.BaseComponentPresenter;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.user.interfaze.service.OrganizationService;
import com.alibaba.taurus.user.interfaze.utils.StaffUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.List;

public class ContactOrganizationListPresenter extends BaseComponentPresenter<ContactOrganizationListView> {
    private ContactOrganizationListModel contactOrganizationListModel;
    private Bundle mParams;

    /**
     * Set by a staff load; navTo reads its tenant id and code, so a staff must be loaded before
     * any navigation.
     */
    Staff staff;

    @Override
    public void onStart(Bundle params) {
        // Kept and later written to by navTo, so each navigation carries the start parameters plus
        // the keys added by earlier taps.
        mParams = params;
        // params must not be null; a missing entry gives null, and the model then requests both
        // staff properties and organizations.
        ContactSelectExternalParams externalParams = (ContactSelectExternalParams) params.getSerializable("contactSelectExternalParams");
        contactOrganizationListModel = new ContactOrganizationListModel(externalParams);

        ContactOrganizationListView orgList = getView();
        if (orgList != null) {
            // Loading shows from here until a load finishes or onDestroy runs.
            orgList.showLoading();
            orgList.setItemClickListener(new ContactOrganizationListAdapter.OnOrganizationItemClickListener() {
                @Override
                public void onParentOrgItemClick(View view, Job job) {
                    // Header taps pass true for fromParentOrg and department taps pass false;
                    // otherwise both take the same navigation.
                    navTo(view.getContext(), job, true);
                }

                @Override
                public void onItemLongClick(View view, Job job) {
                }

                @Override
                public void onUnitOrgItemClick(View view, Job job) {
                    navTo(view.getContext(), job, false);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        if (getView() != null) {
            getView().hideLoading();
        }
    }

    private void getOrganizationList() {
        if (getView() != null) {
            getView().showLoading();
        }
        contactOrganizationListModel.loadMyStaff(new BaseServiceCallBack<Staff>() {
            @Override
            public void onSuccess(final Staff staff) {
                onStaffLoaded(staff);
            }

            @Override
            public void onError(BaseErrorMessage errorMessage) {
                onLoadError(errorMessage);
            }

            public void onStaffLoaded(final Staff staff) {
                ContactOrganizationListPresenter.this.staff = staff;

                // Broadcasts the loaded staff so other components can get the same record without
                // a second request.
                Event<Staff> staffEvent = new Event<>("EVENT_GET_MYSELF_STAFF");
                staffEvent.data = staff;
                dispatchEvent(staffEvent);

                if (getView() != null) {
                    getView().hideLoading();
                    // Turns the staff into the list whose entries become one card each in the
                    // view.
                    List<GroupJobListModel> groupJobListModels = StaffUtils.getGroups(staff);
                    getView().setData(groupJobListModels);
                }
            }

            public void onLoadError(BaseErrorMessage errorMessage) {
                if (getView() != null) {
                    getView().showError();
                    getView().hideLoading();
                }
            }
        });
    }

    /**
     * Each subscription sends a new staff request and emits the resulting groups through onNext
     * once it returns.
     */
    public Observable<List<GroupJobListModel>> getOrganizationListObservable() {
        return Observable.create((ObservableOnSubscribe<List<GroupJobListModel>>) e -> {
            contactOrganizationListModel.loadMyStaff(new BaseServiceCallBack<Staff>() {
                @Override
                public void onSuccess(Staff staff) {
                    onStaffLoaded(staff);
                }

                @Override
                public void onError(BaseErrorMessage errorMessage) {
                    onLoadError(errorMessage);
                }

                public void onStaffLoaded(final Staff staff) {
                    // Same side effects as the callback-based load: the staff field is set and the
                    // staff event is dispatched before the groups are emitted.
                    ContactOrganizationListPresenter.this.staff = staff;

                    Event<Staff> staffEvent = new Event<>("EVENT_GET_MYSELF_STAFF");
                    staffEvent.data = staff;
                    dispatchEvent(staffEvent);

                    List<GroupJobListModel> groupJobListModels = StaffUtils.getGroups(staff);
                    e.onNext(groupJobListModels);
                }

                public void onLoadError(BaseErrorMessage errorMessage) {
                    onStaffLoaded(null);
                }
            });
        }).onErrorReturn(new Function<Throwable, List<GroupJobListModel>>() {
            @Override
            public List<GroupJobListModel> apply(@NonNull Throwable throwable) throws Exception {
                return null;
            }
        });
    }


    private void navTo(Context context, Job job, boolean fromParentOrg) {
        // A job with no sorted organizations makes the tap do nothing.
        if (job.getSortedOrganizations() == null || job.getSortedOrganizations().isEmpty()) {
            return;
        }
        // Targets the last sorted organization; with sorted organizations [A, B, C], the line for
        // C is fetched with properties included.
        getGovOrganizationLine(LoginManager.getInstance().getRefreshToken(),
                ((Organization) job.getSortedOrganizations().get(job.getSortedOrganizations().size() - 1)).code,
                true, new BaseServiceCallBack<List<Organization>>() {
                    @Override
                    public void onSuccess(final List<Organization> vos) {
                        onOrganizationsLoaded(vos);
                    }

                    @Override
                    public void onError(BaseErrorMessage errorMessage) {
                        onLoadError(errorMessage);
                    }

                    public void onOrganizationsLoaded(List<Organization> vos) {
                        String organizationsJsonStr = null;
                        try {
                            organizationsJsonStr = JSON.toJSONString(vos);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // When serialization fails or yields an empty string, no navigation
                        // happens.
                        if (TextUtils.isEmpty(organizationsJsonStr)) {
                            return;
                        }
                        // The same external params object is updated and put back, so the title
                        // set below replaces the one from any earlier tap.
                        ContactSelectExternalParams externalParams = (ContactSelectExternalParams) mParams.getSerializable("contactSelectExternalParams");
                        mParams.putString("organizations", organizationsJsonStr);
                        mParams.putString("tenantId", staff.getTenantId());
                        mParams.putString("staffCode", staff.getCode());
                        // A job without a unit organization still sends the key, with an empty
                        // orgCode and an empty title.
                        mParams.putString("orgCode", job.getUnitOrg() == null ? "" : job.getUnitOrg().getCode());
                        mParams.putBoolean("fromParentOrg", fromParentOrg);
                        // Every navigation from this list marks the target page as opened from a
                        // unit range.
                        mParams.putBoolean("fromUnitRange", true);
                        externalParams.selectInnerPageTitle = job.getUnitOrg() != null ? job.getUnitOrg().getName() : "";
                        mParams.putSerializable("contactSelectExternalParams", externalParams);

                        ARouter.getInstance().build("/contactselect/contact_select.html")
                                .with(mParams).navigation(context);
                    }

                    public void onLoadError(BaseErrorMessage errorMessage) {

                    }
                });
    }


    /**
     * Forwards fetchOrganizationsWithFlag results to callback; a null callback still sends the
     * request but hides both outcomes.
     */
    public void getGovOrganizationLine(String refreshToken, String code,
                                       boolean includeProperty, final BaseServiceCallBack<List<Organization>> callback) {
        // The service is looked up again from BundlePlatform on every call.
        OrganizationService service = BundlePlatform.getService(OrganizationService.class);
        service.fetchOrganizationsWithFlag(refreshToken, code, includeProperty, new BaseServiceCallBack<List<Organization>>() {
            @Override
            public void onSuccess(final List<Organization> vos) {
                onOrganizationsLoaded(vos);
            }

            @Override
            public void onError(BaseErrorMessage errorMessage) {
                onLoadError(errorMessage);
            }

            public void onLoadError(BaseErrorMessage errorMessage) {
                if (callback != null) {
                    callback.onError(errorMessage);
                }
            }

            public void onOrganizationsLoaded(List<Organization> vos) {
                if (callback == null) {
                    return;
                }
                callback.onSuccess(vos);
            }
        });
    }

}

/*
 * Loads one organization's direct sub-departments and staff page by page through
 * OrgStaffMixQueryService, and merges them into one ContactDepartmentListResult that is reused
 * across loads. Query inputs are read once in the constructor from the Bundle arguments and the
 * ContactSelectExternalParams stored there. loadDepartmentsWithRefresh fetches one page per call
 * and counts pages with currentPage. loadDepartments keeps fetching with loadMorePage until the
 * server reports no more, then delivers everything in a single callback. loadMoreDepartments
 * returns the current result without a query, and refresh cancels the latest request.
 */
package com.alibaba.taurus.contactselect.components.departmentlist;

import android.os.Bundle;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.condition.StaffSearchCondition;
import com.alibaba.dinggov.bundle.contact.model.ContactOrgMixModel;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.user.interfaze.condition.SubOrgQueryCondition;
import com.alibaba.taurus.user.interfaze.service.OrgStaffMixQueryService;
import com.alibaba.taurus.user.interfaze.service.OrganizationService;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ContactDepartmentListModel implements IDepartmentModel {
    /**
     * Page size for every query; PAGE_SIZE has the same value.
     */
    private static final int DEFAULT_PAGE_SIZE = 20;
    private static final int PAGE_SIZE = DEFAULT_PAGE_SIZE;

    private String tenantId;

    /**
     * The two page counters are independent. loadMorePage drives loadDepartments and is never
     * reset in this class; currentPage drives loadDepartmentsWithRefresh and goes back to 1 on a
     * refresh.
     */
    private int loadMorePage = 1;
    private int currentPage = 1;

    private OrganizationService organizationService;
    private OrgStaffMixQueryService orgStaffQueryService;
    /**
     * Handle of the latest query. Each query overwrites it, so refresh can cancel only the most
     * recent one.
     */
    private Disposable disposable;
    /**
     * The same instance goes to every success callback, and its list fields are replaced or
     * appended to by later loads.
     */
    private ContactDepartmentListResult result;
    private List<Organization> organizations;
    private List<Staff> staffs;
    private String domainCode;
    private String orgCode;
    private boolean stripLine;
    private String organizationType;
    String cooperationCode;
    private boolean hideDisabled;
    private boolean hideStaff;
    private String appId;

    public ContactDepartmentListModel(Bundle arguments, boolean hideDisabled, boolean hideStaff) {
        tenantId = arguments.getString("tenantId", LoginManager.getInstance().getRefreshToken());
        orgCode = arguments.getString("orgCode");
        stripLine = arguments.getBoolean("isStripLine", false);
        organizationType = arguments.getString("organization_type", "Normal");
        // The cooperation code comes from the optional organization_info; without that entry,
        // cooperationCode stays null.
        Organization organization = (Organization) arguments.getSerializable("organization_info");
        if (organization != null) {
            cooperationCode = organization.cooperationCode;
        }
        domainCode = arguments.getString("domainCode");
        this.hideDisabled = hideDisabled;
        this.hideStaff = hideStaff;
        organizationService = BundlePlatform.getService(OrganizationService.class);
        result = new ContactDepartmentListResult();
        result.organizations = new ArrayList<>(DEFAULT_PAGE_SIZE);

        // contactSelectExternalParams must be present in the arguments, because its appId is read
        // without a null check.
        ContactSelectExternalParams externalParams = (ContactSelectExternalParams) arguments.getSerializable("contactSelectExternalParams");
        appId = externalParams.appId;
    }

    @Override
    public void loadDepartmentsWithRefresh(boolean isLoadMore, final BaseServiceCallBack<ContactDepartmentListResult> callback) {
        // Example: after two load-more calls currentPage is 3, and a refresh sets it back to 1 so
        // the next merge replaces the lists instead of appending.
        if (isLoadMore) {
            currentPage = currentPage + 1;
        } else {
            currentPage = 1;
        }
        queryOrgStaff(currentPage, PAGE_SIZE, new BaseServiceCallBack<ContactOrgMixModel>() {
            @Override
            public void onError(BaseErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }

            @Override
            public void onSuccess(ContactOrgMixModel mixModel) {
                mergeRefreshResult(mixModel, callback);
            }
        });
    }

    private void mergeRefreshResult(ContactOrgMixModel mixModel, BaseServiceCallBack<ContactDepartmentListResult> callback) {
        // Later pages append to the lists kept from earlier pages, so page 1 has to have been
        // merged first.
        if (currentPage == 1) {//防止重复数据
            organizations = mixModel.organizationList;
            staffs = mixModel.staffList;
        } else {
            organizations.addAll(mixModel.organizationList);
            staffs.addAll(mixModel.staffList);
        }

        result.hasMore = mixModel.hasMore;
        result.staffs = staffs;
        result.organizations = organizations;
        callback.onSuccess(result);
    }

    private void queryOrgStaff(int pageNo, int pageSize, final BaseServiceCallBack<ContactOrgMixModel> callback) {
        ContactService contactService = BundlePlatform.getService(ContactService.class);
        // Without a registered ContactService the method returns at once: no request is made and
        // the callback is never called.
        if (contactService == null) {
            return;
        }
        SubOrgQueryCondition condition = new SubOrgQueryCondition.Builder().setOrgId(orgCode)
            .setOnlyDirect(true)
            .setMode(organizationType)
            .setNamespace(cooperationCode)
            .setShowHidden(!hideDisabled)
            .setSortField(domainCode)
            .setPageToken(appId)
            .setParentOrgId(tenantId)
            .build();
        StaffSearchCondition staffSearchCondition = new StaffSearchCondition.Builder()
            .tenantId(tenantId)
            .onlyActive(true)
            .organizationType(organizationType)
            .cooperationCode(cooperationCode)
            .withOrgInfo(true)
            .orgCode(orgCode)
            .domainCode(domainCode)
            .showStaff(!hideStaff)
            .showDisabled(!hideDisabled)
            .appId(appId)
            .build();
        // The mix query service is fetched once, on first use, and then reused.
        if (null == orgStaffQueryService) {
            orgStaffQueryService = contactService.getOrgStaffQueryService();
        }
        // Both conditions, the page size and number, and the stripLine flag go into one combined
        // query, and its Disposable is kept for refresh.
        disposable = orgStaffQueryService.queryOrgStaffMixFiltered(condition, staffSearchCondition, pageSize, pageNo, stripLine, new BaseServiceCallBack<ContactOrgMixModel>() {
            @Override
            public void onError(BaseErrorMessage baseErrorMessage) {
                callback.onError(baseErrorMessage);
            }

            @Override
            public void onSuccess(ContactOrgMixModel contactOrgMixModel) {
                callback.onSuccess(contactOrgMixModel);
            }
        });

    }

    @Override
    public void loadDepartments(final BaseServiceCallBack<ContactDepartmentListResult> callback) {
        if (null != callback) {
            // Once an earlier round has reported no more pages, the cached result is returned with
            // no new query.
            if (!result.hasMore) {
                callback.onSuccess(result);
                return;
            }
            queryOrgStaff(loadMorePage, PAGE_SIZE, new BaseServiceCallBack<ContactOrgMixModel>() {
                @Override
                public void onError(BaseErrorMessage errorMessage) {
                    callback.onError(errorMessage);
                }

                @Override
                public void onSuccess(ContactOrgMixModel mixModel) {
                    mergeLoadMoreResult(mixModel, callback);
                }
            });
        }
    }

    private void mergeLoadMoreResult(ContactOrgMixModel mixModel, BaseServiceCallBack<ContactDepartmentListResult> callback) {
        Random random = new Random();
        if (loadMorePage == 1) {//防止重复数据
            organizations = mixModel.organizationList;
            staffs = mixModel.staffList;
        } else {
            organizations.addAll(mixModel.organizationList);
            staffs.addAll(mixModel.staffList);
        }
        result.hasMore = mixModel.hasMore;
        result.staffs = staffs;
        result.organizations = organizations;
        // keep requesting the next page until everything is loaded
        if (result.hasMore) {
            // Each further page goes through loadDepartments again, so the hasMore check there
            // also ends the chain. The callback fires once, with all pages merged.
            loadMorePage += 1;
            try {
                // Pauses the current thread for 0 to 99 ms before the next page is requested.
                Thread.sleep(random.nextInt(100));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            loadDepartments(callback);
        } else {
            callback.onSuccess(result);
        }

    }

    @Override
    public void loadMoreDepartments(final BaseServiceCallBack<ContactDepartmentListResult> callback) {
        if (null != callback) {
            // Returns whatever has been merged so far without making a request.
            callback.onSuccess(result);
        }
    }

    @Override
    public void refresh() {
        // Only cancels the pending request; the lists, page counters and hasMore stay as they are.
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}

/*
 * Loads one page of a contact level for the presenter and reports it as a ContactDataVO. Leaf
 * organizations are searched for staff only, through a paged search for the Cooperation type and
 * an async search otherwise. Other organizations get a mixed query for staff and
 * sub-organizations. The handle of the latest request is kept in apiHandler or disposable so that
 * cancelRequest can stop it. Failures go straight to the callback and are then logged and traced.
 */
package com.alibaba.taurus.fragment.mvp;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.condition.StaffSearchCondition;
import com.alibaba.dinggov.bundle.contact.model.ContactOrgMixModel;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.base.PageResult;
import com.alibaba.dinggov.foundation.network.ApiExecutorHandler;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.user.core.utils.UserLogUtils;
import com.alibaba.taurus.user.interfaze.condition.SubOrgQueryCondition;
import com.alibaba.taurus.user.interfaze.service.OrgStaffMixQueryService;

import io.reactivex.disposables.Disposable;


public class ContactChildModel implements ContactChildContract.IContactChildModel {
    private static final String TAG = "ContactChildModel";
    /**
     * Page size requested by every query here.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Handle of the latest leaf staff search; each leaf request overwrites it.
     */
    private ApiExecutorHandler apiHandler;
    /**
     * Subscription of the latest mixed query; each non-leaf request overwrites it.
     */
    private Disposable disposable;

    /**
     * Fetched from ContactService on the first non-leaf request and reused after that.
     */
    public OrgStaffMixQueryService orgStaffService;

    @Override
    public void getData(String tenantId, String orgCode, boolean isLeaf, String domainCode, int pageNum, boolean isStripLine, final BaseServiceCallBack<ContactDataVO> callback) {
        // Maps the strip-line flag to StripLine or Normal, and passes no cooperation code.
        getDataWithType(tenantId, orgCode, isLeaf, domainCode, null, pageNum, isStripLine ? "StripLine" : "Normal", callback);
    }

    @Override
    public void getDataWithType(String tenantId, String orgCode, boolean isLeaf, String domainCode, String cooperationCode,
                        int pageNum, String organizationType,
                        final BaseServiceCallBack<ContactDataVO> callback) {
        // The same VO is filled by whichever callback fires and then handed on.
        final ContactDataVO data = new ContactDataVO();

        StaffSearchCondition.Builder builder = new StaffSearchCondition.Builder()
                .setTenantId(tenantId)
                .setOrganizationType(organizationType)
                .setActiveOnly(true)
                .setWithOrgInfo(true)
                .setWithPosition(true)
                .setWithExtInfo(true)
                .setOrgCode(orgCode)
                .setDomainCode(domainCode);
        // The cooperation code goes into the staff condition only for the Cooperation type.
        if (TextUtils.equals(organizationType, "Cooperation")) {
            builder.setCooperationCode(cooperationCode);
        }

        UserLogUtils.logWarn(TAG, "getData orgCode: " + orgCode + " organizationType: " + organizationType + " cooperationCode: " + cooperationCode + " pageNum: " + pageNum + " domainCode: " + domainCode + " isLeaf: " + isLeaf);
        ContactService contactService = BundlePlatform.getService(ContactService.class);
        if (isLeaf) {
            if (TextUtils.equals(organizationType, "Cooperation")) {
                apiHandler = contactService.searchStaffPaged(builder.build(), pageNum, PAGE_SIZE, new BaseServiceCallBack<PageResult<Staff>>() {
                    @Override
                    public void onError(BaseErrorMessage errorMessage) {
                        callback.onError(errorMessage);
                        UserLogUtils.logWarn(TAG, "getData searchCooperationStaff errorCode: " + errorMessage.errorCode + " " + errorMessage.errorMsg);
                        TraceUtils.logEventWithSubType("contact", "contact_load", errorMessage.errorCode, errorMessage.errorMsg);
                    }

                    @Override
                    public void onSuccess(PageResult<Staff> staffPageResult) {
                        // hasMore is derived from position: page 2 of size 20 with a total of 45
                        // gives 40 < 45, so true, while page 3 gives 60, so false. When there are
                        // no items, neither the staff list nor hasMore is set.
                        if (staffPageResult.getItems() != null) {
                            data.staffList = staffPageResult.getItems();
                            data.hasMore = staffPageResult.getPageIndex() * staffPageResult.getPageSize() < staffPageResult.getTotalCount();
                        }
                        callback.onSuccess(data);
                        UserLogUtils.logWarn(TAG, "getData searchCooperationStaff onSuccess");
                        TraceUtils.logWarning("contact", "contact_load", null);
                    }
                });
            } else {
                apiHandler = contactService.searchStaffAsync(builder.build(), pageNum, PAGE_SIZE, new BaseServiceCallBack<PageResult<Staff>>() {
                    @Override
                    public void onError(BaseErrorMessage errorMessage) {
                        callback.onError(errorMessage);
                        UserLogUtils.logWarn(TAG, "getData searchStaff errorCode: " + errorMessage.errorCode + " " + errorMessage.errorMsg);
                        TraceUtils.logEventWithSubType("contact", "contact_load", errorMessage.errorCode, errorMessage.errorMsg);
                    }

                    @Override
                    public void onSuccess(PageResult<Staff> staffPageResult) {
                        if (staffPageResult.getItems() != null) {
                            data.staffList = staffPageResult.getItems();
                            // This search reports hasMore directly.
                            data.hasMore = staffPageResult.isHasMore();
                        }
                        callback.onSuccess(data);
                        UserLogUtils.logWarn(TAG, "getData searchStaff onSuccess");
                        TraceUtils.logWarning("contact", "contact_load", null);
                    }
                });
            }
        } else {
            // The tenant id goes in as the parent org id, the cooperation code as the namespace
            // and the domain code as the sort field. Only direct children are included.
            SubOrgQueryCondition queryCondition = new SubOrgQueryCondition.Builder()
                    .setMode(organizationType)
                    .setNamespace(cooperationCode)
                    .setParentOrgId(tenantId)
                    .setOrgId(orgCode)
                    .setIncludeSubOrgs(true)
                    .setOnlyDirect(true)
                    .setSortField(domainCode)
                    .build();
            if (orgStaffService == null) {
                orgStaffService = contactService.getOrgStaffQueryService();
            }
            // In this call the page size comes before the page number.
            disposable = orgStaffService.queryOrgStaffMixFiltered(queryCondition, builder.build(), PAGE_SIZE, pageNum, false, new BaseServiceCallBack<ContactOrgMixModel>() {
                @Override
                public void onError(BaseErrorMessage errorMessage) {
                    callback.onError(errorMessage);
                    UserLogUtils.logWarn(TAG, "getData querySubOrganizationMix errorCode: " + errorMessage.errorCode + " " + errorMessage.errorMsg);
                    TraceUtils.logEventWithSubType("contact", "contact_load", errorMessage.errorCode, errorMessage.errorMsg);
                }

                @Override
                public void onSuccess(ContactOrgMixModel model) {
                    // Null lists leave the VO's fields unset, while hasMore is always copied.
                    if (model.staffList != null) {
                        data.staffList = model.staffList;
                    }
                    if (model.organizationList != null) {
                        data.organizationList = model.organizationList;
                    }
                    data.hasMore = model.hasMore;
                    callback.onSuccess(data);
                    UserLogUtils.logWarn(TAG, "getData querySubOrganizationMix onSuccess");
                    TraceUtils.logWarning("contact", "contact_load", null);
                }
            });
        }
    }


    /**
     * Stops whichever request handles are set; both can be set once this instance has served leaf
     * and non-leaf requests. A subscription that is already disposed is not disposed again.
     */
    @Override
    public void cancelRequest() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (apiHandler != null) {
            apiHandler.cancel();
        }
    }

    @Override
    public void onDestroy() {

    }
}

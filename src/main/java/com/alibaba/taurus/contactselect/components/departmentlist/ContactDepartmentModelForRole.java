/*
 * Supplies list data for an organization of type APP_ID. It fetches the child organizations of the
 * app id through OrganizationService and stores them in one cached result whose staff list stays
 * empty. loadDepartments and loadMoreDepartments only replay that cache, so they return whatever
 * the last loadDepartmentsWithRefresh stored.
 */
package com.alibaba.taurus.contactselect.components.departmentlist;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.user.interfaze.service.OrganizationService;

import java.util.ArrayList;
import java.util.List;

public class ContactDepartmentModelForRole implements IDepartmentModel {
    private OrganizationService organizationService;
    private String appId;
    private ContactDepartmentListResult cachedResult;

    public ContactDepartmentModelForRole(String appId) {
        this.appId = appId;
        organizationService = BundlePlatform.getService(OrganizationService.class);
        // The cache starts with empty lists, so callers before any fetch receive empty lists
        // rather than nulls.
        cachedResult = new ContactDepartmentListResult();
        cachedResult.organizations = new ArrayList<>();
        cachedResult.staffs = new ArrayList<>();
    }

    /**
     * Nothing to release; the cache is kept.
     */
    @Override
    public void refresh() {
    }

    @Override
    public void loadDepartmentsWithRefresh(boolean isRefresh, BaseServiceCallBack<ContactDepartmentListResult> callBack) {
        // isRefresh is ignored, and each call fetches again.
        organizationService.fetchOrganizationsByParent(appId, new BaseServiceCallBack<List<Organization>>() {
            @Override
            public void onSuccess(List<Organization> organizations) {
                // Replaces the list inside the same result object, which is handed to every
                // caller.
                cachedResult.organizations = organizations;
                callBack.onSuccess(cachedResult);
            }

            @Override
            public void onError(BaseErrorMessage baseErrorMessage) {
                callBack.onError(baseErrorMessage);
            }
        });
    }

    @Override
    public void loadDepartments(BaseServiceCallBack<ContactDepartmentListResult> callBack) {
        if (callBack != null) {
            callBack.onSuccess(cachedResult);
        }
    }

    @Override
    public void loadMoreDepartments(BaseServiceCallBack<ContactDepartmentListResult> callBack) {
        if (callBack != null) {
            callBack.onSuccess(cachedResult);
        }
    }
}

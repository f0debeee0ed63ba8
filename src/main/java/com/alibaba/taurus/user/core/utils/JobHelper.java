/*
 * Builds the organization chain for a job, and wraps an asynchronous organization lookup.
 * collectOrganizationChain walks the job's organization line in list order up to and including the
 * first government-typed entry, then reverses it so the chain runs from the top level down. A
 * government-typed end organization short-circuits to a one-element chain. queryOrganizations
 * forwards a request to OrganizationService and relays its untyped callback to a typed one.
 */
package com.alibaba.taurus.user.core.utils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.model.Job;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.user.interfaze.service.OrganizationService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JobHelper {

    /**
     * 拿到从顶层到末尾的组织结构
     */
    public static ArrayList<Organization> collectOrganizationChain(Job job, Organization endOrg) {
        ArrayList<Organization> chain = new ArrayList<>();

        //人员的上级组织为政务
        if ("GOV_UNIT".equals(endOrg.type) || "GOV_TEMPORARY".equals(endOrg.type)) {
            chain.add(endOrg);
            return chain;
        }

        List<Organization> organizations = null;
        if (job.organizationLine != null && job.organizationLine.organizations != null) {
            organizations = job.organizationLine.organizations;
        }

        if (organizations != null) {
            // Collection stops at the first government-typed entry, and that entry is kept; e.g.
            // [dept, office, unit(GOV_UNIT), city] collects [dept, office, unit].
            for (Organization o : organizations) {
                chain.add(o);
                if ("GOV_UNIT".equals(o.type) || "GOV_TEMPORARY".equals(o.type)) {
                    break;
                }
            }
        }

        // The reverse turns that into [unit, office, dept], top level first; with no organization
        // line the result is an empty list, and a non-government endOrg is not added.
        Collections.reverse(chain);
        return chain;
    }

    /**
     * 查询组织列表并回调结果
     */
    public static void queryOrganizations(String orgId, String dmId, boolean useOrigin, BaseServiceCallBack<List<Organization>> callBack) {
        // The service takes a raw callback, so this anonymous adapter routes onError and onSuccess
        // to the handle methods, which do nothing when callBack is null.
        BundlePlatform.getService(OrganizationService.class).fetchOrganizationsWithFlag(orgId, dmId, useOrigin, new BaseServiceCallBack() {

            public void handleError(BaseErrorMessage baseErrorMessage) {
                if (callBack != null) {
                    callBack.onError(baseErrorMessage);
                }
            }

            public void handleSuccess(List<Organization> organizationList) {
                if (callBack == null) {
                    return;
                }
                callBack.onSuccess(organizationList);
            }

            @Override
            public void onError(BaseErrorMessage o) {
                handleError(o);
            }

            @Override
            public void onSuccess(Object o) {
                // The unchecked cast assumes the success payload is a list of Organization.
                handleSuccess((List<Organization>) o);
            }
        });
    }
}

/*
 * Derives organization paths from a Job's organization line and wraps the OrganizationService
 * fetch calls. Both path methods walk job.organizationLine.organizations from its first entry,
 * stop at a type marker, and reverse what they collected so the stop point comes first. A missing
 * line or a missing list gives an empty result. The query methods pass the service's result or
 * error through to an optional caller callback unchanged.
 */
package com.alibaba.taurus.user.kit.utils;

import android.text.TextUtils;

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
     * 根据当前岗位查找其组织直到所属单位的组织集合
     */
    public static ArrayList<Organization> getOrgPathToUnit(Job job, Organization currentOrg) {
        ArrayList<Organization> organizations = new ArrayList<Organization>();
        // When the current org is itself a unit or temporary unit, the path is just that org and
        // the line is not read.
        if ("GOV_UNIT".equals(currentOrg.type) || "GOV_TEMPORARY".equals(currentOrg.type)) {
            organizations.add(currentOrg);
        } else {
            List<Organization> orgs = null;
            if(null != job.organizationLine && null != job.organizationLine.organizations){
                orgs = job.organizationLine.organizations;
            }
            if (orgs != null) {
                // Entries are taken from the start up to and including the first GOV_UNIT or
                // GOV_TEMPORARY. For a line [A, B, U, T] with U a unit, this collects [A, B, U]
                // and returns [U, B, A]. If no unit is found, the whole line is returned reversed.
                for (Organization org : orgs) {
                    organizations.add(org);
                    if ("GOV_UNIT".equals(org.type) || "GOV_TEMPORARY".equals(org.type)) {
                        break;
                    }
                }
            }
            Collections.reverse(organizations);
        }
        return organizations;
    }

    /**
     * Collects from the entry whose code matches currentOrg up to, but not including, the first
     * TENANT after it, then reverses. For [X, C, D, Ten] with current C, it gives [D, C]. If no
     * code matches, the result is empty.
     */
    public static ArrayList<Organization> getOrgPathToTenant(Job job, Organization currentOrg) {
        ArrayList<Organization> organizations = new ArrayList<Organization>();
        List<Organization> orgs = null;
        if(null != job.organizationLine && null != job.organizationLine.organizations){
            orgs = job.organizationLine.organizations;
        }
        if (orgs != null) {
            boolean isUnitStart = false;
            for (Organization org : orgs) {
                if (TextUtils.equals(org.code, currentOrg.code)) {
                    isUnitStart = true;
                }
                // The skip check comes before the TENANT check, so a TENANT before the matching
                // entry does not end the walk.
                if (isUnitStart == false) {
                    continue;
                } else if ("TENANT".equals(org.type)) {
                    break;
                } else {
                    organizations.add(org);
                }
            }
            Collections.reverse(organizations);
        }
        return organizations;
    }

    /**
     * refresh is passed as the service's flag. A null callback is allowed, and the result is then
     * dropped.
     */
    public static void queryOrganizations(final String tenantId, final String orgCode, final boolean refresh,
                                          final BaseServiceCallBack<List<Organization>> callback){
        BundlePlatform.getService(OrganizationService.class).fetchOrganizationsWithFlag(tenantId, orgCode, refresh, new BaseServiceCallBack<List<Organization>>() {
            @Override
            public void onError(BaseErrorMessage errMsg) {
                this.handleError(errMsg);
            }

            @Override
            public void onSuccess(List<Organization> result) {
                this.handleResult(result);
            }

            public void handleError(BaseErrorMessage errMsg) {
                if(callback != null){
                    callback.onError(errMsg);
                }
            }
            // Takes a raw List so the service result can be passed to the typed callback as it is.
            public void handleResult(List result) {
                if(callback != null){
                    callback.onSuccess(result);
                }
            }
        });
    }
    /**
     * 按关键字获取组织列表
     */
    public static void queryOrganizationsByKey(final String tenantId, final String orgCode, final String keyWord,
                                          final BaseServiceCallBack<List<Organization>> callback){
        // Same pass-through as queryOrganizations, but uses the keyword-filtered fetch.
        BundlePlatform.getService(OrganizationService.class).fetchOrganizationsFiltered(tenantId, orgCode, keyWord, new BaseServiceCallBack<List<Organization>>() {
            @Override
            public void onError(BaseErrorMessage errMsg) {
                this.handleError(errMsg);
            }

            @Override
            public void onSuccess(List<Organization> result) {
                this.handleResult(result);
            }

            public void handleError(BaseErrorMessage errMsg) {
                if(callback != null){
                    callback.onError(errMsg);
                }
            }
            public void handleResult(List result) {
                if(callback != null){
                    callback.onSuccess(result);
                }
            }
        });
    }
}

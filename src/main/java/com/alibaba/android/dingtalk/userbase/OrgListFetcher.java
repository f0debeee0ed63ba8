/*
 * Builds the current user's list of organization ids, preferring data already at hand over a full
 * user lookup. getOrgIdList uses the in-memory UserEngine profile if there is one. Otherwise, in
 * the main process with the "f_enable_get_org_id_list_from_sp" switch open and a non-empty stored
 * value, it parses the comma-separated ids saved under "_pref_key_user_org_id_list". Failing that,
 * it asks UserEngine for the profile. saveOrgIdList writes that stored string from a profile, and
 * one instance is shared through getInstance.
 */
package com.alibaba.android.dingtalk.userbase;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.BaseDDContext;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.doraemon.performance.DDStringBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 从轻量级的数据缓存源[SP和内存]中获取当前用户的组织id列表数据而不需要一直访问IM
 */

public class OrgListFetcher {
    private static volatile OrgListFetcher instance;
    private static final String SEPARATOR = ",";

    public static OrgListFetcher getInstance() {
        if (instance == null) {
            synchronized (OrgListFetcher.class) {
                if (instance == null) {
                    instance = new OrgListFetcher();
                }
            }
        }
        return instance;
    }

    /**
     * 从[SP和内存]的数据源中得到用户组织id列表数据
     */
    public List<Long> getOrgIdList() {
        // A new list on every call, so callers may change it without affecting later results.
        List<Long> orgIdList = new ArrayList<>();

        // 优先取内存中的用户信息
        if (UserEngine.getInstance().currentProfile != null) {
            // A memory profile ends the search even if it yields no ids, giving an empty list.
            addOrgIds(UserEngine.getInstance().currentProfile, orgIdList);
            return orgIdList;
        }

        String orgIds = PreferenceUtils.getAppString("_pref_key_user_org_id_list");

        BaseDDContext context = DingtalkBase.getInstance().getDDContext();
        // All three conditions must hold to use the stored string; in another process, with the
        // switch closed, or with nothing stored, the full profile from UserEngine is used instead.
        if (context != null && context.isMainProcess()
                && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen(
                "f_enable_get_org_id_list_from_sp")
                && !TextUtils.isEmpty(orgIds)) {
            String[] orgIdsArr = orgIds.split(SEPARATOR);
            if (orgIdsArr.length > 0) {
                for (int i = 0; i < orgIdsArr.length; i++) {
                    // Only ids that parse above zero are kept; for example, "12,0,34" gives [12,
                    // 34].
                    if (ConvertVoUtil.parseLong(orgIdsArr[i]) > 0) {
                        orgIdList.add(ConvertVoUtil.parseLong(orgIdsArr[i]));
                    }
                }
            }
        } else {
            // 否则取UserEngine中的当前用户信息
            UserProfileExtensionObject profile = UserEngine.getInstance().getCurrentUserProfile();
            addOrgIds(profile, orgIdList);
        }
        return orgIdList;
    }

    private void addOrgIds(UserProfileExtensionObject profile,
                           List<Long> orgIdList) {
        // Nothing is added for a null profile, a missing or empty employee list, or a null target
        // list; entries with orgId 0 or below are skipped.
        if (profile != null && profile.orgEmployees != null && profile.orgEmployees.size() > 0 && orgIdList != null) {
            for (OrgEmployeeExtensionObject employee : profile.orgEmployees) {
                if (employee != null && employee.orgId > 0) {
                    orgIdList.add(employee.orgId);
                }
            }
        }
    }

    /**
     * 维护SP里面的数据
     */
    void saveOrgIdList(UserProfileExtensionObject profile) {
        DDStringBuilder sb = new DDStringBuilder();
        if (profile != null) {
            List<OrgEmployeeExtensionObject> employees = profile.orgEmployees;
            if (employees != null && employees.size() > 0) {
                for (int i = 0; i < employees.size(); i++) {
                    OrgEmployeeExtensionObject orgEmployeeObject = employees.get(i);
                    if (orgEmployeeObject != null && orgEmployeeObject.orgId > 0) {
                        sb.append(orgEmployeeObject.orgId);
                        // A separator follows each kept id unless its index is the last in
                        // employees, so a skipped last entry leaves a trailing comma. For example,
                        // ids 5 then 0 give "5,", which String.split reads back as [5].
                        if (i < employees.size() - 1) {
                            sb.append(SEPARATOR);
                        }
                    }
                }
            }
        }
        // A null profile, or one without valid ids, stores an empty string, which getOrgIdList
        // treats as nothing stored.
        String result = sb.toString();
        PreferenceUtils.putAppString("_pref_key_user_org_id_list", result);
    }
}

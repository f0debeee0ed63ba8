/*
 * Holds one staff member's contact and search details as a flat, mutable record. Most fields are
 * filled by fromSearchStaff, which copies them from a SearchStaff's user-info bean and takes the
 * visibility model from the SearchStaff itself. Callers can also read and write the public fields
 * directly or through the accessors. Two private helpers turn a Staff's main job into an
 * organization path: they join organization names with hyphens, starting from the job's unit
 * organization.
 */
package com.alibaba.taurus.models.local;

import com.alibaba.dinggov.bundle.contact.model.Job;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.taurus.model.SearchStaff;
import com.alibaba.taurus.model.VisibilityModel;

import java.util.List;

public class LocalStaff {

    public String employeeName;
    public String realName;
	public String employeeCode;
	public String accountId;
	public String tenantId;
    public String avatar;
    public String activeStatus;
    public String mainJob;
    public String mainJobLineDesc;
    public String domainCode;
    public String myDomainCode;
    public String domainTag;
    public List<String> intimacyTags;
    public String phone;
    public boolean showPhoneIcon;
    public boolean showMsgIcon;
    /**
     * Defaults to 1. fromSearchStaff overwrites it only when user info is present, so a
     * SearchStaff without user info yields intent 1.
     */
    public int intent = 1;
    public String displayName;
    public String customFields;


    public VisibilityModel visibilityModel;

    public VisibilityModel getVisibilityModel() {
        return visibilityModel;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    /**
     * searchStaff must be non-null, because getUserInfo is called on it before any check.
     */
    public static LocalStaff fromSearchStaff(SearchStaff searchStaff) {
		LocalStaff localStaff = new LocalStaff();
		SearchStaff.UserInfoBean userInfoBean = searchStaff.getUserInfo();
		// When the bean is null, every copied field keeps its default (null, false, or 1 for
		// intent), and only visibilityModel gets a value.
		if (userInfoBean != null) {
			localStaff.employeeName = userInfoBean.employeeName;
			localStaff.employeeCode = userInfoBean.employeeCode;
			localStaff.accountId = userInfoBean.accountId;
			localStaff.tenantId = userInfoBean.tenantId;
			localStaff.avatar = userInfoBean.avatar;
			localStaff.activeStatus = userInfoBean.activeStatus;
			localStaff.mainJob = userInfoBean.mainJob;
			localStaff.mainJobLineDesc = userInfoBean.mainJobLineDesc;
			localStaff.domainCode = userInfoBean.domainCode;
            localStaff.phone = userInfoBean.phone;
            localStaff.myDomainCode = userInfoBean.myDomainCode;
            localStaff.domainTag = userInfoBean.domainTag;
            localStaff.showPhoneIcon = userInfoBean.showPhoneIcon;
            // This is a plain reference assignment, so the record and the bean point to the same
            // list object.
            localStaff.intimacyTags = userInfoBean.intimacyTags;
            localStaff.intent = userInfoBean.intent;
            localStaff.realName = userInfoBean.realName;
            localStaff.showMsgIcon = userInfoBean.showMsgIcon;
            localStaff.displayName = userInfoBean.displayName;
            localStaff.customFields = userInfoBean.customFields;
		}
        // Set outside the null check, so the visibility model is carried over even when user info
        // is absent.
        localStaff.visibilityModel = searchStaff.visibilityServiceTypeModel;

		return localStaff;
	}

    /**
     * Returns "" when there is no main job or its sorted organization list is null. If joining the
     * names gives an empty string, as with an empty list, it returns the job's own name instead.
     */
    private static String getMainJobOrgPath(Staff mockRecentStaff) {
        Job mainJob = mockRecentStaff.getMainJob();
        if (mainJob != null) {
            // When the main job has no unit organization, the code is null, and joinOrgNames then
            // starts from the first organization.
            String unitOrgCode = mockRecentStaff.getMainJob().getUnitOrg() == null ? null : mockRecentStaff.getMainJob().getUnitOrg().getCode();
            if (mainJob.getSortedOrganizations() != null) {
                String orgPath = joinOrgNames(mainJob.getSortedOrganizations(), unitOrgCode);
                if (StringUtil.isEmpty(orgPath)) {
                    orgPath = mainJob.getName();
                }
                return orgPath;
            }
        }
        return "";
    }

    /**
     * Starts at the first organization whose code equals sortedUpTo, or at index 0 if nothing
     * matches or sortedUpTo is null. For example, orgs with codes a, b, c and names A, B, C give
     * "B-C" for "b", and "A-B-C" for "x" or null.
     */
    private static String joinOrgNames(List<Organization> orgs, String sortedUpTo) {
        if (orgs == null || orgs.size() == 0) {
            return "";
        }
        int size = orgs.size();
        int startPosition = 0;
        for (int i = 0; i < size; i++) {
            if (sortedUpTo != null && sortedUpTo.equals(orgs.get(i).getCode())) {
                startPosition = i;
                break;
            }
        }
        StringBuilder orgPath = new StringBuilder();
        for (int j = startPosition; j < size; j++) {
            // Adds the separator only before the second and later names, so the result has no
            // leading or trailing hyphen.
            if (orgPath.length() != 0) {
                orgPath.append("-");
            }
            orgPath.append(orgs.get(j).getName());
        }
        return orgPath.toString();
    }

    /**
     * 头像
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * Returns this so calls can be chained; the other setters here return void.
     */
    public LocalStaff setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public boolean isEnabled() {
        return false;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public String getDisplayName() {
        return displayName;
    }
}

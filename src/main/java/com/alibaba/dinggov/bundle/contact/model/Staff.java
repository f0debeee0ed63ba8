package com.alibaba.dinggov.bundle.contact.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A member of an organisation as the contact service returns it: the account, the names, the
 * domain, the jobs (employeePositionLines, one of them the main job) and who may see the member.
 */
public class Staff implements Serializable {
    public String key;
    public String accountId;
    public String code;
    public String tenantId;
    public String name;
    public String realName;
    public String employeeName;
    public String displayName;
    public String memo;
    public String avatar;
    public String mobile;
    public String domainCode;
    public String myDomainCode;
    public String domainTag;
    public String organizationNameLine;
    public String nameFullPinyin;
    public boolean isOutDomainUser;
    public Account account;
    public Employee employee;
    public EmployeeExtraInfo employeeExtraInfo;
    public SearchEmployeeShowInfo searchEmployeeShowInfo;
    public VisibilityModel visibilityModel;
    public List<Job> employeePositionLines;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /** The account id, which is the user's id. */
    public String getUserId() {
        return accountId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /** The code of the employee record, else the staff code. */
    public String getEmployeeCode() {
        return employee != null && !TextUtils.isEmpty(employee.employeeCode) ? employee.employeeCode : code;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /** The memo the user gave this member, else the name. */
    public String getMemoName() {
        return TextUtils.isEmpty(memo) ? name : memo;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDomainCode() {
        return domainCode;
    }

    public void setDomainCode(String domainCode) {
        this.domainCode = domainCode;
    }

    public void setMyDomainCode(String myDomainCode) {
        this.myDomainCode = myDomainCode;
    }

    public void setIsOutDomainUser(boolean outDomainUser) {
        this.isOutDomainUser = outDomainUser;
    }

    public VisibilityModel getVisibilityModel() {
        return visibilityModel;
    }

    public void setVisibilityModel(VisibilityModel visibilityModel) {
        this.visibilityModel = visibilityModel;
    }

    public List<Job> getJobs() {
        return employeePositionLines;
    }

    /** The job marked as main, or null. */
    public Job getMainJob() {
        if (employeePositionLines != null) {
            for (Job job : employeePositionLines) {
                if (job != null && job.employeePosition != null && job.employeePosition.mainJob) {
                    return job;
                }
            }
        }
        return null;
    }

    /** Every job but the main one, in their order. */
    public List<Job> getOtherJobList() {
        List<Job> others = new ArrayList<>();
        Job main = getMainJob();
        if (employeePositionLines != null) {
            for (Job job : employeePositionLines) {
                if (job != null && job != main) {
                    others.add(job);
                }
            }
        }
        return others;
    }

    /** The main job first, then the others. */
    public List<Job> getSortedJobList() {
        List<Job> sorted = new ArrayList<>();
        Job main = getMainJob();
        if (main != null) {
            sorted.add(main);
        }
        sorted.addAll(getOtherJobList());
        return sorted;
    }

    /** The name of the main job's unit, else the organisation line. */
    public String getOrgName() {
        Job main = getMainJob();
        if (main != null && main.getUnitOrg() != null && !TextUtils.isEmpty(main.getUnitOrg().getName())) {
            return main.getUnitOrg().getName();
        }
        return organizationNameLine;
    }

    /** The member's account and the domains of it and of the viewer. */
    public static class Account implements Serializable {
        public boolean isOutDomainUser;
        public String domainCode;
        public String myDomainCode;
    }

    /** The member's employee record. */
    public static class Employee implements Serializable {
        public String employeeCode;
        public BaseProperties govaffairsBaseProperties;

        public static class BaseProperties implements Serializable {
            public String govEmpAvatar;
        }
    }

    public static class EmployeeExtraInfo implements Serializable {
        public String employeeNameFullPinyin;
    }

    /** What a search shows beside the member: the status the member set. */
    public static class SearchEmployeeShowInfo implements Serializable {
        public Ownness ownness;

        public static class Ownness implements Serializable {
            public String text;
            public String emojiKey;
        }
    }

    /** Whether the member is visible, and for which services not. */
    public static class VisibilityModel implements Serializable {
        public boolean visibility = true;
        public List<OperatorModel> serviceTypeModels;

        public boolean isVisibility() {
            return visibility;
        }

        public List<OperatorModel> getServiceTypeModels() {
            return serviceTypeModels;
        }
    }

    /**
     * A service the member is hidden from, by its code (such as "AUDIO_VIDEO_HIDE"), with the
     * message to show instead.
     */
    public static class OperatorModel implements Serializable {
        public String serviceTypeCode;
        public String serviceTypeInfoMsg;

        public String getServiceTypeCode() {
            return serviceTypeCode;
        }

        public String getServiceTypeInfoMsg() {
            return serviceTypeInfoMsg;
        }
    }
}

package com.alibaba.dinggov.bundle.contact.model;

import java.io.Serializable;

/** A staff member as the cooperation search returns it, turned into a Staff for the lists. */
public class StaffForCooperation implements Serializable {
    public String accountId;
    public String code;
    public String tenantId;
    public String name;
    public String avatar;
    public String mobile;
    public String domainCode;
    public String organizationNameLine;

    public Staff toStaff() {
        Staff staff = new Staff();
        staff.accountId = accountId;
        staff.code = code;
        staff.tenantId = tenantId;
        staff.name = name;
        staff.avatar = avatar;
        staff.mobile = mobile;
        staff.domainCode = domainCode;
        staff.organizationNameLine = organizationNameLine;
        return staff;
    }
}

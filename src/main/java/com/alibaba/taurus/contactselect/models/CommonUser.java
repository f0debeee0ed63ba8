/*
 * Holds a picked user's name, account id, avatar and employee code, and toStaff copies them into a
 * new Staff, with employeeName used as both name and display name.
 */
package com.alibaba.taurus.contactselect.models;

import com.alibaba.dinggov.bundle.contact.model.Staff;

public class CommonUser{
    public String employeeName;
    public String accountId;
    public String avatar;
    public String employeeCode; //员工号

    public Staff toStaff(){
        Staff staff = new Staff();
        staff.setName(employeeName);
        staff.setAccountId(accountId);
        staff.setAvatar(avatar);
        staff.setDisplayName(employeeName);
        staff.setCode(employeeCode);
        return staff;
    }
}

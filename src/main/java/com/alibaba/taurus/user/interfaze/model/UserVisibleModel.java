/*
 * Adds an existence flag and a visibility model to User and converts itself to a Staff. The
 * visibility field declared here hides User's field of the same name, and convertToStaff reads
 * this subclass field.
 */
package com.alibaba.taurus.user.interfaze.model;

import com.alibaba.dinggov.bundle.contact.model.Staff;

public class UserVisibleModel extends User{
    public boolean notExist;
    public Staff.VisibilityModel visibilityServiceTypeModel;

    public Staff convertToStaff() {
        Staff staff = new Staff();
        staff.setName(name);
        staff.setAvatar(avatar);
        staff.setAccountId(accountId);
        staff.setMemo(memo);
        staff.setDisplayName(displayName);
        staff.setDomainCode(queryedDomain);
        staff.setMyDomainCode(queryDomain);
        staff.setVisibilityModel(visibilityServiceTypeModel);
        return staff;
    }
}

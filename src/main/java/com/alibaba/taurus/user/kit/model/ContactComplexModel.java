package com.alibaba.taurus.user.kit.model;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;

import java.io.Serializable;

/**
 * One row of an organization's contact list: a staff member, a sub-organization, or the divider
 * between the two groups. The type follows the search rows' numbering: 1 staff, 3 organization,
 * 5 divider.
 */
public class ContactComplexModel implements Serializable {

    public static final int TYPE_STAFF = 1;
    public static final int TYPE_ORGANIZATION = 3;
    public static final int TYPE_DIVIDER = 5;

    private final int type;
    private Staff staff;
    private Organization organization;

    public ContactComplexModel(int type) {
        this.type = type;
    }

    public ContactComplexModel(Staff staff) {
        this.type = TYPE_STAFF;
        this.staff = staff;
    }

    public ContactComplexModel(Organization organization) {
        this.type = TYPE_ORGANIZATION;
        this.organization = organization;
    }

    public int getType() {
        return type;
    }

    public Staff getStaff() {
        return staff;
    }

    public Organization getOrganization() {
        return organization;
    }
}

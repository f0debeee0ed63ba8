package com.alibaba.taurus.contactselect.models;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.contact.model.Staff;

import java.io.Serializable;

/**
 * A staff search hit. Two hits of the same account are the same.
 */
public class ContactStaffModel implements Serializable {
    private Staff staff;

    public ContactStaffModel(Staff staff) {
        this.staff = staff;
    }

    public Staff getStaff() {
        return staff;
    }

    public void setStaff(Staff staff) {
        this.staff = staff;
    }

    /** Whether the services may reach this staff, or null when not known. */
    public Staff.VisibilityModel getVisibilityModel() {
        return staff == null ? null : staff.getVisibilityModel();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ContactStaffModel)) {
            return false;
        }
        Staff other = ((ContactStaffModel) o).staff;
        if (staff == null || other == null) {
            return staff == other;
        }
        return TextUtils.equals(staff.getAccountId(), other.getAccountId());
    }

    @Override
    public int hashCode() {
        return staff == null || staff.getAccountId() == null ? 0 : staff.getAccountId().hashCode();
    }
}

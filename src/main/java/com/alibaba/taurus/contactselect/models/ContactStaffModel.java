package com.alibaba.taurus.contactselect.models;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.taurus.model.SearchStaff;
import com.alibaba.taurus.model.VisibilityModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A staff search hit. Two hits of the same account are the same.
 */
public class ContactStaffModel implements Serializable {
    private Staff staff;

    public ContactStaffModel(Staff staff) {
        this.staff = staff;
    }

    /** A hit of the new search, as the staff it names, with the services the viewer may use. */
    public ContactStaffModel(SearchStaff searchStaff) {
        staff = new Staff();
        staff.setAccountId(searchStaff.getAccountId());
        staff.tenantId = searchStaff.getTenantId();
        staff.setCode(searchStaff.getCode());
        staff.setName(searchStaff.getName());
        staff.setAvatar(searchStaff.getAvatar());
        staff.setDomainCode(searchStaff.getDomainCode());
        VisibilityModel visibility = searchStaff.getVisibilityServiceTypeModel();
        if (visibility != null) {
            Staff.VisibilityModel staffVisibility = new Staff.VisibilityModel();
            staffVisibility.visibility = visibility.visibility;
            staffVisibility.serviceTypeModels = new ArrayList<>();
            if (visibility.serviceTypeModels != null) {
                for (VisibilityModel.OperatorModel operator : visibility.serviceTypeModels) {
                    Staff.OperatorModel staffOperator = new Staff.OperatorModel();
                    staffOperator.serviceTypeCode = operator.serviceTypeCode;
                    staffOperator.serviceTypeInfoMsg = operator.serviceTypeInfoMsg;
                    staffVisibility.serviceTypeModels.add(staffOperator);
                }
            }
            staff.setVisibilityModel(staffVisibility);
        }
    }

    public Staff getStaff() {
        return staff;
    }

    public void setStaff(Staff staff) {
        this.staff = staff;
    }

    public String getAccountId() {
        return staff == null ? null : staff.getAccountId();
    }

    public String getTenantId() {
        return staff == null ? null : staff.getTenantId();
    }

    public String getCode() {
        return staff == null ? null : staff.getCode();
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

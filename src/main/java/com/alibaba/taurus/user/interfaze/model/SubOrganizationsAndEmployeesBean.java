/*
 * Result holder that pairs a list of organizations with a list of staff, both exposed as public
 * fields.
 */
package com.alibaba.taurus.user.interfaze.model;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;

import java.util.List;

public class SubOrganizationsAndEmployeesBean {
    public List<Organization> organizations;
    public List<Staff> employees;

}

package com.alibaba.taurus.contactselect.components.departmentlist;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;

import java.io.Serializable;
import java.util.List;

/**
 * The sub-departments and staff of a department loaded so far, the page last loaded and whether
 * a further page can be loaded.
 */
public class ContactDepartmentListResult implements Serializable {
    public List<Organization> organizations;
    public List<Staff> staffs;
    public int pageIndex;
    public boolean hasMore;
}

package com.alibaba.taurus.fragment.mvp;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;

import java.util.List;

/**
 * One page of an organization's contacts: its sub-organizations, its staff, and whether more
 * pages follow.
 */
public class ContactDataVO {
    public List<Organization> organizationList;
    public List<Staff> staffList;
    public boolean hasMore;
}

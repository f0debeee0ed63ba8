package com.alibaba.taurus.contactselect.components.complexsearch;

import com.alibaba.taurus.contactselect.models.GroupSearchModel;
import com.alibaba.taurus.model.OrganizationItem;
import com.alibaba.taurus.model.SearchStaff;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A search over staff, organizations and groups at once: one result per kind, each with the hits
 * loaded so far and whether more can be loaded.
 */
public class ContactComplexSearchVO implements Serializable {
    public StaffResult staffResult;
    public OrganizationResult organizationResult;
    public GroupResult groupResult;

    /** pageStaffs holds the hits of the page last loaded. */
    public static class StaffResult implements Serializable {
        public List<SearchStaff> staffs = new ArrayList<>();
        public List<SearchStaff> pageStaffs;
        public boolean hasMore;
    }

    /** total is the count the server reports. */
    public static class OrganizationResult implements Serializable {
        public List<OrganizationItem> organizations = new ArrayList<>();
        public int total;
        public boolean hasMore;
    }

    public static class GroupResult implements Serializable {
        public List<GroupSearchModel> groups = new ArrayList<>();
        public boolean hasMore;
    }
}

package com.alibaba.taurus.contactselect.components.staffsearch;

import com.alibaba.taurus.contactselect.models.ContactStaffModel;
import com.alibaba.taurus.contactselect.models.HistorySearchModel;

import java.io.Serializable;
import java.util.List;

/**
 * A staff search: the keyword, the hits loaded so far (staffList) and those of the last page
 * (newStaffList), the page last loaded, whether more can be loaded, and the search history.
 */
public class ContactStaffSearchListResult implements Serializable {
    public String keyword;
    public List<ContactStaffModel> staffList;
    public List<ContactStaffModel> newStaffList;
    public int page;
    public boolean hasMore;
    public List<HistorySearchModel> historyList;
}

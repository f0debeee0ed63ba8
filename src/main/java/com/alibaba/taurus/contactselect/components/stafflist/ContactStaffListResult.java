package com.alibaba.taurus.contactselect.components.stafflist;

import com.alibaba.dinggov.bundle.contact.model.Staff;

import java.io.Serializable;
import java.util.List;

/**
 * The staff of a department or tag as loaded so far. The staff list model keeps all rows in
 * staffList and the last page in pageItems; the tag user list model keeps them in staffs and
 * pageStaffs. hasMore tells whether a further page can be loaded.
 */
public class ContactStaffListResult implements Serializable {
    public List<Staff> staffList;
    public List<Staff> pageItems;
    public int pageIndex;
    public List<Staff> staffs;
    public List<Staff> pageStaffs;
    public int pageNo;
    public boolean hasMore;
}

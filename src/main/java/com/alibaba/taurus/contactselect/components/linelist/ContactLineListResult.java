package com.alibaba.taurus.contactselect.components.linelist;

import com.alibaba.dinggov.bundle.contact.model.Organization;

import java.io.Serializable;
import java.util.List;

/**
 * The strip-line (or cooperation) organizations loaded so far: all rows in items, the page last
 * loaded, the total count on the server and whether a further page can be loaded.
 */
public class ContactLineListResult implements Serializable {
    public List<Organization> items;
    public int currentPage;
    public int totalCount;
    public boolean hasMore;
}

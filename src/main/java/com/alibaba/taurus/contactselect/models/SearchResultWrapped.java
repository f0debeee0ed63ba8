package com.alibaba.taurus.contactselect.models;

import java.util.List;

/**
 * One page of a staff search: its hits, the page number, the page size and the total the server
 * reports. Unless the search says itself whether more can be loaded, more can while the page is
 * full and the pages so far hold fewer than the total.
 */
public class SearchResultWrapped {
    public List<ContactStaffModel> staffList;
    public int totalCount;
    public int pageSize;
    public int pageIndex;
    private Boolean hasMore;

    public SearchResultWrapped(List<ContactStaffModel> staffList) {
        this.staffList = staffList;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isHasMore() {
        if (hasMore != null) {
            return hasMore;
        }
        // Page numbers start at 0 or 1 depending on the search, so a full page is what says that
        // more may follow; none can once the hits reach the total.
        int loaded = staffList == null ? 0 : staffList.size();
        return loaded > 0 && loaded >= pageSize && (long) Math.max(pageIndex, 1) * pageSize < totalCount;
    }
}

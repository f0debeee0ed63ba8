/*
 * Holds one group of list items with its paging cursor, hasMore flag and counts. The constructor
 * sets only cursor, groupName and items.
 */
package com.alibaba.taurus.ding.model.dinglist;

import java.util.List;

public class DingListVO {
    public List<DingListItemVO> items;
    public String groupName;
    public String cursor;
    public boolean hasMore;
    public int count;
    public int total;

    public DingListVO(String cursor, String groupName, List<DingListItemVO> items) {
        this.cursor = cursor;
        this.groupName = groupName;
        this.items = items;
    }
}

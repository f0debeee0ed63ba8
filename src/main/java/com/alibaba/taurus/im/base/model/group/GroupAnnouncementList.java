/*
 * One page of announcement items plus cursors for paging in both directions.
 */
package com.alibaba.taurus.im.base.model.group;

import java.util.ArrayList;
import java.util.List;

public class GroupAnnouncementList {
    /**
     * Starts empty rather than null, unless it is later reassigned.
     */
    public List<GroupAnnouncementItem> data = new ArrayList<>(0);
    public String upCursor; // 下拉加载更多时的cursor
    public String downCursor; // 上拉加载更多时的cursor
    public boolean hasMore; // 是否有更多数据
}

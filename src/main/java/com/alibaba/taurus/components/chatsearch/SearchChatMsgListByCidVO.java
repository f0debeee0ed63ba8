/*
 * Carries one search result to the view: the records to show and whether another page can be
 * loaded. records starts as an empty list, and the view reads that as no results when the
 * presenter leaves it unset.
 */
package com.alibaba.taurus.components.chatsearch;

import com.alibaba.taurus.models.SearchChatRecordModel;

import java.util.ArrayList;
import java.util.List;

public class SearchChatMsgListByCidVO {

    public List<SearchChatRecordModel> records = new ArrayList<>();

    public boolean hasMore;


    public List<SearchChatRecordModel> getRecords() {
        return records;
    }

    public void setRecords(List<SearchChatRecordModel> records) {
        this.records = records;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}

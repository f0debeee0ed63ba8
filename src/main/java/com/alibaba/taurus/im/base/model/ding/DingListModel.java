/*
 * Holds one page of dings with unread counts and a more-pages flag; the JSON key "data" fills the
 * list.
 */
package com.alibaba.taurus.im.base.model.ding;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.taurus.ding.model.dinglist.DingListInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DingListModel implements Cloneable {
    public int commentsUnread;
    public int unread;
    public boolean hasMore;
    @JSONField(name = "data")
    public List<DingListInfo> dingList = Collections.synchronizedList(new ArrayList<>(20));

    @Override
    public DingListModel clone() {
        DingListModel m;
        try {
            m = (DingListModel) super.clone();
        } catch (Exception e) {
            m = new DingListModel();
            m.unread = unread;
            m.hasMore = hasMore;
        }
        // Gives the copy its own synchronized list, so adding or removing items there leaves the
        // original alone; the items themselves stay shared.
        m.dingList = Collections.synchronizedList(new ArrayList<>(dingList));
        return m;
    }
}

/*
 * Holds one page of per-ding read counts, with the cursor and hasMore flag for fetching more.
 */
package com.alibaba.taurus.ding.model.dinglist;

import com.alibaba.taurus.im.base.model.ding.DingReadCountInfo;

import java.util.List;

public class DingReadInfo {
    public String cursor;
    public List<DingReadCountInfo> data;
    public boolean hasMore;
}

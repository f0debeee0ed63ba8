/*
 * Carries a ding's read and unread counts and the reader account ids.
 */
package com.alibaba.taurus.im.base.model.ding;

import java.util.ArrayList;

//钉读数回调
public class DingReadCountInfo{
    public String sourceId;
    public String dingId;
    public int readCount;
    public int unreadCount;
    public ArrayList<Long> readAccountIds;
}

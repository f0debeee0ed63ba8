/*
 * Holds a ding's read and unread counts with the matching people lists.
 */
package com.alibaba.taurus.im.base.model.ding;

import java.util.List;

public class DingReadUnreadModel{
    public int readCount;
    public int unreadCount;
    public List<DingModel.Target> readList;
    public List<DingModel.Target> unreadList;
}

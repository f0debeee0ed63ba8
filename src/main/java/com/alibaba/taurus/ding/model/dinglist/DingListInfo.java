/*
 * Mirrors one ding entry in a list response parsed with fastjson. JSONField maps dingBody,
 * dingBodyTextType and dingBodyContentType onto the new-prefixed fields. Statistics carries
 * receiver and comment counts, both totals and unread.
 */
package com.alibaba.taurus.ding.model.dinglist;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.taurus.im.base.model.ding.DingModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DingListInfo {
    public String dingId;
    @JSONField(name = "dingBodyTextType")
    public String newDingTextType;
    public String dingStatus;
    @JSONField(name = "dingBodyContentType")
    public String newDingBodyContentType;
    @JSONField(name = "dingBody")
    public String newDingBody;
    public String notifyType;
    public DingModel.Source source;
    /**
     * 创建时间
     */
    public long createTime;
    /**
     * 修改时间
     */
    public long modifyTime;
    /**
     * 定时发送或接受时间
     */
    public long scheduleTime;
    public Statistics statistics;
    public boolean currentRead;
    public boolean currentCreator;
    public ArrayList<String> additionalTypes;
    public DingModel.Target creator;
    @JSONField(name = "receivers")
    public List<DingModel.Target> receivers;

    /**
     * Implements Serializable on its own, while DingListInfo does not.
     */
    public static class Statistics implements Serializable {
        public long receiverCount;
        public long unreadReceiverCount;
        public long commentCount;
        public long unreadCommentCount;
    }

    /**
     * Two entries are equal when creator userId and dingId match. Status, times and counts are
     * ignored, so a refreshed copy of the same ding equals the old one. hashCode combines the same
     * two fields as 31 * hash(userId) + hash(dingId), keeping it consistent with equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        DingListInfo dingSendModel = (DingListInfo) obj;
        if (!creator.userId.equals(dingSendModel.creator.userId)) return false;
        return dingId.equals(dingSendModel.dingId);
    }

    @Override
    public int hashCode() {
        int result = creator.userId.hashCode();
        result = 31 * result + dingId.hashCode();
        return result;
    }
}

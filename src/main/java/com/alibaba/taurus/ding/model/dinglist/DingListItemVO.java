/*
 * Flattens one ding into a display row. It holds the sender, status, source, times, comment and
 * receiver counts, a generic payload vo, the receiver list and an Ext carrying a message id.
 */
package com.alibaba.taurus.ding.model.dinglist;

import com.alibaba.taurus.im.base.model.ding.DingModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DingListItemVO<VO> implements Serializable {
    public String dingId;
    public String senderName;
    public String senderUid;
    public String senderAvatar;
    public String senderOrgName;
    public String dingStatus;
    public String dingContentType;
    public String sourceId;
    public String sourceName;
    public String sourceType;
    public String notifyType;
    public long createTime;
    public long modifyTime;
    public long scheduleTime;
    public long commentCount;
    public long unReadCommentCount;
    public long receiverCount;
    public long unreadReceiverCount;
    public VO vo;
    public List<DingModel.Target> receiverList;
    public ArrayList<String> additionalTypes;
    public Ext ext;
    public boolean isSent;
    public boolean hasRead;

    /**
     * Unlike DingListInfo, read state counts toward equality, so the same ding and sender with
     * hasRead flipped is a different item. hashCode adds hasRead as 1 or 0 in the same chain. When
     * read, that gives 31 * (31 * h(senderUid) + h(dingId)) + 1.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        DingListItemVO<?> dingListItemVO = (DingListItemVO<?>) obj;
        if (hasRead != dingListItemVO.hasRead) return false;
        if (!senderUid.equals(dingListItemVO.senderUid)) return false;
        return dingId.equals(dingListItemVO.dingId);
    }

    @Override
    public int hashCode() {
        int result = senderUid.hashCode();
        result = 31 * result + dingId.hashCode();
        result = 31 * result + (hasRead ? 1 : 0);
        return result;
    }

    /**
     * msgId starts as an empty string rather than null.
     */
    public static class Ext implements Serializable {
        public String msgId = "";
    }
}

package com.alibaba.android.dingtalkim.adapters.combinedholder;

import java.util.List;

/** The senders of a combined message row, fetched in one go; isCompleted once all are known. */
public class MsgSenderInfoModel {
    public List<MsgSenderInfo> senderInfoList;
    public boolean isCompleted;
}

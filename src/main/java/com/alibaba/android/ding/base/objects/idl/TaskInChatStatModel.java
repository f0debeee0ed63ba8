package com.alibaba.android.ding.base.objects.idl;

import java.io.Serializable;
import java.util.List;

/** Server model of the tasks a user has in a chat. */
public class TaskInChatStatModel implements Serializable {
    public Long receiverUid;
    public Integer unFinishTaskCount;
    public Integer unReadTaskCount;
    public List<Long> dingIds;
}

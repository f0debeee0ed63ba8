/*
 * Holds task statistics for one receiver, built from a TaskInChatStatModel: the receiver uid, the
 * counts of unfinished and unread tasks, and the related ding ids. The values are exposed through
 * getters only.
 */
package com.alibaba.android.ding.base.objects;

import com.alibaba.android.ding.base.objects.idl.TaskInChatStatModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.util.List;

public class TaskInChatStatObject {
    private long receiverUid;

    public long getReceiverUid() {
        return receiverUid;
    }

    public int getUnFinishTaskCount() {
        return unFinishTaskCount;
    }

    public List<Long> getDingIds() {
        return dingIds;
    }

    public int getUnReadTaskCount() {
        return unReadTaskCount;
    }

    private int unFinishTaskCount;
    private List<Long> dingIds;
    private int unReadTaskCount;

    /**
     * Returns null for a null model; numeric fields are turned into primitives through
     * ConvertVoUtil, while the id list is the model's own list reference, not a copy.
     */
    public static TaskInChatStatObject fromModel(TaskInChatStatModel model) {
        if (model == null) {
            return null;
        }
        TaskInChatStatObject object = new TaskInChatStatObject();
        object.receiverUid = ConvertVoUtil.longValue(model.receiverUid);
        object.unFinishTaskCount = ConvertVoUtil.intValue(model.unFinishTaskCount);
        object.unReadTaskCount = ConvertVoUtil.intValue(model.unReadTaskCount);
        object.dingIds = model.dingIds;
        return object;
    }
}

/*
 * Handles task-reminder sync data of type 12001 under topic "12" through the SyncParaDataHandler
 * base and sends each non-empty batch of CommonRemindModel to PushTaskManager.handleRemindModels.
 * ensureInstance builds the single instance on its first call.
 */
package com.alibaba.android.dingtalkim.onebox.push;

import com.alibaba.android.dingtalkim.models.CommonRemindModel;
import com.alibaba.android.dingtalkim.session.header.model.PushTaskManager;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.analytics.WKTrace;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncParaDataHandler;

import java.util.List;

public class TaskRemindSyncHandler extends SyncParaDataHandler<CommonRemindModel> {

    private static final int SYNC_TYPE_ID        = 12001;

    private static volatile TaskRemindSyncHandler instance;

    /**
     * 线程安全的单例
     */
    public static synchronized void ensureInstance() {
        if (instance == null) {
            instance = new TaskRemindSyncHandler();
        }
    }

    private TaskRemindSyncHandler() {
        super("12", SYNC_TYPE_ID, CommonRemindModel.class);
    }

    @Override
    public void onReceived(List<CommonRemindModel> models, SyncAck syncAck) {
        // The ack is sent first, so it goes out even when the batch is empty or handleRemindModels
        // throws.
        syncAck.success();
        WKTrace trace = null;
        try {
            trace = TraceUtils.startTrace("[SYNC] CommonRemindModel", "im");
            if (models != null && !models.isEmpty()) {
                PushTaskManager.getInstance().handleRemindModels(models);
            } else {
                // A null or empty batch is only logged as an error on the trace.
                trace.logError("[SYNC] models empty");
            }
        } finally {
            TraceUtils.endTrace(trace);
        }
    }
}

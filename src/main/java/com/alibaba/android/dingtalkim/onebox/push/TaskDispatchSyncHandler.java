/*
 * Handles task-stripe sync data of type 12000 on the SYNC_A stream under topic "12" and passes
 * each non-empty batch of CommonStripeModel to PushTaskManager. The private constructor runs only
 * through ensureInstance, so the too-long stream listener it registers is added once per process.
 * In the too-long case the handler only acks, counts and logs; it fetches no data.
 */
package com.alibaba.android.dingtalkim.onebox.push;

import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkim.models.CommonStripeModel;
import com.alibaba.android.dingtalkim.session.header.model.PushTaskManager;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.analytics.WKTrace;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncDataHandler;
import com.alibaba.wukong.sync.SyncEventListener;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.sync.SyncType;

import java.util.List;

public class TaskDispatchSyncHandler extends SyncDataHandler<CommonStripeModel> {
    private static final String TAG = "TaskDispatchSyncHandler";

    private static final int SYNC_TYPE_ID        = 12000;

    private static volatile TaskDispatchSyncHandler instance;

    private SyncEventListener listener;

    /**
     * 线程安全的单例
     */
    public static synchronized void ensureInstance() {
        if (instance == null) {
            instance = new TaskDispatchSyncHandler();
        }
    }

    private TaskDispatchSyncHandler() {
        super(SyncType.SYNC_A, "12", SYNC_TYPE_ID, CommonStripeModel.class);
        if (listener == null) {
            listener = new SyncEventListener() {
                @Override
                public void onTooLong2(SyncAck ack) {
                    // The ack is confirmed only when one is supplied.
                    if (ack != null) {
                        ack.success();
                    }
                    // Records one count event, with value 1.0, for each too-long callback.
                    DoraemonTools.getStatistics().commitCountEvent(TAG, "guide_TaskCenter_toolong2", 1.0);
                    TraceUtils.logTrace("im", TAG,
                            "TaskDispatchSyncHandler, guide_TaskCenter_toolong2");
                }
            };
            IMEngine.getIMService(SyncService.class).addStreamEventListener(SyncType.SYNC_A, "12", listener);
        }
    }

    @Override
    public void onReceived(List<CommonStripeModel> models, SyncAck syncAck) {
        // The ack is sent before the batch is checked, so it has already gone out when the batch
        // is empty or when PushTaskManager throws.
        syncAck.success();

        WKTrace trace = null;
        try {
            trace = TraceUtils.startTrace("im", "[SYNC] CommonStripeModel");
            if (models == null || models.isEmpty()) {
                trace.logError("[SYNC] models empty");
                return;
            }

            PushTaskManager.getInstance().handleStripeModels(models);

        } finally {
            TraceUtils.endTrace(trace);
        }

    }
}

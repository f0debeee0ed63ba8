/*
 * Receives Onebox push models from the sync channel for type 4001 and passes each non-empty batch
 * to OneboxEventPoster, which delivers it on the UI thread. ensureInstance builds the single
 * handler on its first call and keeps it in a static field.
 */
package com.alibaba.android.dingtalkim.onebox.push;

import com.alibaba.android.dingtalkim.models.idl.OneboxPushModel;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.analytics.WKTrace;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncDataHandler;

import java.util.List;

/**
 * 直通车消息推送处理器
 */
public class OneboxSyncHandler extends SyncDataHandler<OneboxPushModel> {
    private static final int SYNC_TYPE_ID = 4001;
    private static OneboxSyncHandler instance;

    /**
     * 线程安全的单例
     */
    public static synchronized void ensureInstance() {
        if (instance == null) {
            instance = new OneboxSyncHandler();
        }
    }

    private OneboxSyncHandler() {
        super("4", SYNC_TYPE_ID, OneboxPushModel.class);
    }

    @Override
    public void onReceived(List<OneboxPushModel> models, SyncAck ack) {
        // The ack is sent before any check, so it has already gone out when the batch is empty or
        // when dispatch throws.
        ack.success();

        WKTrace trace = null;
        try {
            trace = TraceUtils.startTrace("im", "[SYNC] Onebox");
            if(models == null || models.isEmpty()) {
                trace.logError("[SYNC] models empty");
                return;
            }

            // 分发
            OneboxEventPoster.getInstance().dispatchModels(models);

        } finally {
            TraceUtils.endTrace(trace);
        }
    }
}

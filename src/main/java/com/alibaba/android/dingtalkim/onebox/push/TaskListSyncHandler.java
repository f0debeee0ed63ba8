/*
 * Handles task-list sync data of type 12250 on the SYNC_A stream under topic "12" and passes each
 * non-empty batch of CommonTaskListModel to PushTaskManager.handleTaskListModels. The private
 * constructor runs only through ensureInstance, so its too-long listener is registered once. When
 * the stream reports too-long, the handler acks and then pulls the whole task list over RPC. The
 * result goes to PushTaskManager.updateTaskList, so in that case the list is refreshed by a fetch
 * rather than by sync data.
 */
package com.alibaba.android.dingtalkim.onebox.push;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkim.models.CommonTaskListModel;
import com.alibaba.android.dingtalkim.rpc.UserGuideAPIImpl;
import com.alibaba.android.dingtalkim.session.header.model.CommonTaskListObject;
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

public class TaskListSyncHandler extends SyncDataHandler<CommonTaskListModel> {
    private static final String TAG = "TaskListSyncHandler";

    private static final int SYNC_TYPE_ID        = 12250;

    private static volatile TaskListSyncHandler instance;

    private SyncEventListener listener;

    /**
     * 线程安全的单例
     */
    public static synchronized void ensureInstance() {
        if (instance == null) {
            instance = new TaskListSyncHandler();
        }
    }

    private TaskListSyncHandler() {
        super(SyncType.SYNC_A, "12", SYNC_TYPE_ID, CommonTaskListModel.class);
        if (listener == null) {
            listener = new SyncEventListener() {

                @Override
                public void onTooLong2(SyncAck ack) {
                    // The ack is confirmed before the fetch starts, so it does not depend on the
                    // fetch result.
                    if (ack != null) {
                        ack.success();
                    }
                    TraceUtils.logTrace("im",
                            TAG, "TaskListSyncHandler, guide_TaskCenter_toolong2");
                    // The fetch callback passes a successful result on, logs an error with its
                    // code and message, and ignores progress.
                    ApiEventListener callback = new ApiEventListener() {
                        @Override
                        public void onDataReceived(Object object) {
                            // The fetch result must be a CommonTaskListObject, because the cast
                            // here is unchecked.
                            handleTaskList((CommonTaskListObject)object);
                        }

                        @Override
                        public void onException(String errorCode, String errorMessage) {
                            TraceUtils.logTraceError("im", errorCode, errorMessage);
                        }

                        @Override
                        public void onProgress(Object progress, int progressValue) {

                        }

                        public void handleTaskList(CommonTaskListObject coooTaskListObject) {
                            PushTaskManager.getInstance().updateTaskList(coooTaskListObject);
                        }
                    };

                    // 同步过长时主动拉取任务列表
                    UserGuideAPIImpl.getInstance().fetchTaskList(callback);
                }
            };
            // The listener is registered on the same stream type and topic as those given to the
            // superclass constructor.
            IMEngine.getIMService(SyncService.class).addStreamEventListener(SyncType.SYNC_A,
                    "12", listener);
        }
    }

    @Override
    public void onReceived(List<CommonTaskListModel> models, SyncAck syncAck) {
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

            PushTaskManager.getInstance().handleTaskListModels(models);

        } finally {
            TraceUtils.endTrace(trace);
        }

    }
}

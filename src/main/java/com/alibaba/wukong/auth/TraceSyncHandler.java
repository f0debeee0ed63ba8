/*
 * Processes trace and command records delivered through the sync channel and applies to each
 * record the same rules as TraceMessageHandler. It normalizes the time window, dispatches records
 * whose type equals commandType as Commands, and uploads trace files for the others when
 * shouldTrace allows. Unlike the push handler, it takes a list and acknowledges on every return
 * path, including when statistics are not allowed. In the processing path the ack comes only after
 * all records have been handled.
 */
package com.alibaba.wukong.auth;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wukong.analytics.AnalyticsService;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.analytics.WKTrace;
import com.alibaba.wukong.base.AckUtils;
import com.alibaba.wukong.idl.trace.models.PushTraceModel;
import com.alibaba.wukong.push.Command;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncDataHandler;
import com.alibaba.wukong.sync.SyncType;
import com.alibaba.wukong.utils.AndroidTools;
import com.alibaba.wukong.utils.Utils;

import java.util.List;

/**
 * @desc:处理trace数据处理类
 */
@SuppressWarnings("rawtypes")
public class TraceSyncHandler extends SyncDataHandler<PushTraceModel> {
    /**
     * The record type that marks a command; it is compared against each record's type.
     */
    public static int commandType = 2;

    @SuppressWarnings("unchecked")
    public TraceSyncHandler() {
        super(SyncType.SYNC_A, "12", 12301, PushTraceModel.class);
    }

    /**
     * Same rule as TraceMessageHandler.shouldTrace: there must be no deadline or a future one, and
     * then either cmd "force" (in any case) or a Wi-Fi connection.
     */
    public final boolean shouldTrace(PushTraceModel spm) {

        long expireTime = Utils.longValue(spm.expireTime);

        if (expireTime == 0 || System.currentTimeMillis() < expireTime) {//没有过期时间或者过期时间没到

            if (!TextUtils.isEmpty(spm.cmd) && spm.cmd.equalsIgnoreCase("force")) {
                return true;
            }

            if (AndroidTools.isWifiConnected(AuthService.getInstance().getContext())) {
                return true;
            }
        }

        return false;
    }


    @SuppressWarnings("unchecked")
    @Override
    public void onReceived(List<PushTraceModel> models, SyncAck ack) {

        if (models == null || models.isEmpty()) {
            AckUtils.ackDefault(ack);
            return;
        }


        // When statistics are not allowed the batch is still acknowledged, unlike the push
        // handler, which fails the message; no record is processed.
        if (!AnalyticsService.getInstance().allowUsageStatistics()) {
            Log.w("WKLog", "TraceSyncHandler not allow usage statistics");
            AckUtils.ackDefault(ack);
            return;
        }

        WKTrace trace = null;

        try {
            trace = TraceUtils.startTrace("[TAG] TraceSyncHandler", "base");
            for (PushTraceModel spm : models) {

                // A null record is skipped, and the rest of the batch continues.
                if (spm == null) {
                    continue;
                }

                long s = Utils.longValue(spm.startTime);
                long e = Utils.longValue(spm.endTime);
                // Each record's invalid window collapses to now on its own, so one bad record does
                // not change the others.
                if (s <= 0 || e <= 0 || s > e) {
                    s = System.currentTimeMillis();
                    e = s;
                }

                if (Utils.intValue(spm.type) == commandType) {

                    Command command = new Command();
                    command.name = spm.cmd;
                    command.parameter = spm.parameter;

                    trace.logInfo("[TraceSyncHandler] recv cmd " + spm.cmd);

                    // Commands and uploads run in list order, one record at a time.
                    PushDispatcher.dispatchCommand(command);

                } else {

                    trace.logInfo("[TraceSyncHandler] recv trace");

                    boolean isBasic = Utils.intValue(spm.level) == 1;
                    if (shouldTrace(spm)) {
                        TraceUtils
                                .uploadTraceFile(
                                        s,
                                        e,
                                        isBasic ? 1 : 0,
                                        AuthService
                                                .getInstance().getOpenId()
                                                + "", spm.bizType,
                                        spm.callbackParams, null);
                    }
                }

            }
        } finally {
            // Because the ack sits in finally, the batch is acknowledged once after the loop, even
            // when a record throws partway through.
            AckUtils.ackDefault(ack);
            TraceUtils.endTrace(trace);
        }
    }
}

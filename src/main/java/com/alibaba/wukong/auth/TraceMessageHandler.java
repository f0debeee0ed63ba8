/*
 * Handles pushes on the logup topic that carry either a command or a request to upload a trace
 * file. Once usage statistics are allowed, it normalizes the requested time window and
 * acknowledges the message. It then either dispatches a Command through PushDispatcher or, when
 * shouldTrace permits, uploads the trace file for that window with the current openId. The trace
 * opened here is ended in a finally block.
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
import com.alibaba.wukong.utils.AndroidTools;
import com.alibaba.wukong.utils.Utils;
import com.selrovel.idl.client.push.ReceiverMessageHandler;

/**
 * @desc:处理trace数据处理类
 */
public class TraceMessageHandler extends ReceiverMessageHandler {
    /**
     * The model.type value that marks a command message; every other type is handled as an upload
     * request.
     */
    public static int commandType = 2;

    public TraceMessageHandler() {
        super("logup", PushTraceModel.class);
    }


    /**
     * trace 处理
     *
     * @param model 消息
     */
    public void handleTrace(final PushTraceModel model, AckCallback callback) {
        // A null model returns without acknowledging the message.
        if (model == null) {
            return;
        }

        if (!AnalyticsService.getInstance().allowUsageStatistics()) {
            Log.w("WKLog", "not allow usage statistics");
            // When statistics are not allowed, the message is failed instead of acknowledged.
            callback.failed("not allow");
            return;
        }

        WKTrace trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] TraceHandler", "base");
            long s = Utils.longValue(model.startTime);
            long e = Utils.longValue(model.endTime);
            // An invalid window (missing, non-positive, or start after end) collapses to the
            // single instant now; for example, start 500 and end 200 become start = end = current
            // time.
            if (s <= 0 || e <= 0 || s > e) {
                s = System.currentTimeMillis();
                e = s;
            }

            // The ack is sent before the dispatch or upload, so the message counts as handled even
            // if that later work fails.
            AckUtils.ackDefault(callback);

            if (Utils.intValue(model.type) == commandType) {

                Command command = new Command();
                command.name = model.cmd;
                command.parameter = model.parameter;

                trace.logInfo("[BASE] recv cmd " + model.cmd);

                PushDispatcher.dispatchCommand(command);

            } else {

                trace.logInfo("[BASE] recv trace");

                // Level 1 selects the basic upload and passes 1; every other level passes 0.
                boolean isBasic = Utils.intValue(model.level) == 1;

                if (shouldTrace(model)) {
                    TraceUtils
                            .uploadTraceFile(s, e,
                                    isBasic ? 1 : 0,
                                    AuthService.getInstance().getOpenId() + "",
                                    model.bizType,
                                    model.callbackParams, null);
                }
            }
        } finally {
            TraceUtils.endTrace(trace);
        }
    }

    @Override
    public void onReceived(Object data, AckCallback ack) {
        handleTrace((PushTraceModel) data, ack);
    }

    public final boolean shouldTrace(PushTraceModel spm) {
        long expireTime = Utils.longValue(spm.expireTime);

        // An expireTime of 0 means no deadline; otherwise the request is honored only before that
        // time.
        if (expireTime == 0 || System.currentTimeMillis() < expireTime) {//没有过期时间或者过期时间没到

            // Within the deadline, cmd "force" (in any case) uploads whatever the network;
            // otherwise the upload needs a Wi-Fi connection.
            if (!TextUtils.isEmpty(spm.cmd) && spm.cmd.equalsIgnoreCase("force")) {
                return true;
            }

            if (AndroidTools.isWifiConnected(AuthService.getInstance().getContext())) {
                return true;
            }
        }
        return false;
    }
}

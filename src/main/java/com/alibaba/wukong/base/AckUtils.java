/*
 * Helpers that succeed or fail push acks and sync acks, each doing nothing when handed a null ack.
 * The default acks succeed only while AuthService reports a login; otherwise they log a trace
 * error and fail with "not login". ackCallback's force flag skips that login check.
 */
package com.alibaba.wukong.base;

import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.sync.SyncAck;
import com.selrovel.idl.client.push.ReceiverMessageHandler;
import com.selrovel.protocol.core.Constants;

public class AckUtils {
    public static void failSyncAck(SyncAck ack, String reason) {
        if (ack != null) {
            ack.failed(reason);
        }
    }

    public static void ackDefault(ReceiverMessageHandler.AckCallback ack) {
        // This is ackCallback with force false, so it follows the same login rule.
        ackCallback(ack, false);
    }

    /** The same rule for a sync ack: it succeeds only while the user is logged in. */
    public static void ackDefault(SyncAck ack) {
        if (ack == null) {
            return;
        }
        if (AuthService.getInstance().isLogin()) {
            ack.success();
        } else {
            TraceUtils.logTraceError("[TAG] WK ack", "[Auth] ack fail not login", "base");
            ack.failed("not login");
        }
    }

    public static void failAck(ReceiverMessageHandler.AckCallback ack, String reason) {
        if (ack != null) {
            ack.failed(reason);
        }
    }

    public static void failAckWithStatus(ReceiverMessageHandler.AckCallback ack, Constants.Status status, String reason) {
        if (ack != null) {
            ack.failed(status, reason);
        }
    }

    /**
     * For example, with force true a logged-out user still gets success; with force false the ack
     * is logged and fails with "not login".
     */
    public static void ackCallback(ReceiverMessageHandler.AckCallback ack, boolean force) {
        if (ack != null) {
            if (force) {
                ack.success();
                return;
            }
            if (AuthService.getInstance().isLogin()) {
                ack.success();
            } else {
                TraceUtils.logTraceError("[TAG] WK ack", "[Auth] ack fail not login", "base");
                ack.failed("not login");
            }
        }
    }

    public static void succeedSyncAck(SyncAck ack) {
        if (ack != null) {
            ack.success();
        }
    }
}

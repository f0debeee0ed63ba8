/*
 * Turns sync v2 outcomes into StatisticsTools metrics: rate success or failure under the load and
 * downgrade keys, each failure with a code and message, and a plain count for empty stored sync
 * info. One instance is shared through the nested Holder, which the JVM creates on the first
 * getInstance call.
 */
package com.alibaba.wukong.syncv2.util;

import com.alibaba.android.sync.SyncError;
import com.alibaba.wukong.analytics.StatisticsTools;
import com.alibaba.wukong.syncv2.SyncException;

public class SyncV2MonitorUtil {

    public static final String LOAD_RATE_KEY = "load_rate";
    public static final String DOWNGRADE_RATE_KEY = "sync_info_downgrade_rate";

    public static final String CODE_UNKNOWN_ERROR = "8000";
    public static final String CODE_SWITCH_TO_V1 = "8001";
    public static final String CODE_LOAD_FAILED = "8002";

    public void reportSwitchToV1(String message) {
        StatisticsTools.commitRateFail(LOAD_RATE_KEY, CODE_SWITCH_TO_V1, message);
    }

    public void reportLoadError(Throwable te) {
        if (te instanceof SyncException) {
            SyncException syncException = (SyncException) te;
            SyncError syncError = syncException.getSyncError();
            String code;
            String message;
            // A SyncException with no SyncError is reported with the unknown-error code and its
            // own message.
            if (syncError == null) {
                code = CODE_UNKNOWN_ERROR;
                message = syncException.getMessage();
            } else {
                // The numeric error code is sent as its decimal string, for example code 3 becomes
                // "3", together with the error's reason.
                code = String.valueOf(syncError.code);
                message = syncError.reason;
            }
            StatisticsTools.commitRateFail(LOAD_RATE_KEY, code, message);
        } else {
            StatisticsTools.commitRateFail(LOAD_RATE_KEY, CODE_UNKNOWN_ERROR, te.getMessage());
        }
    }

    public void reportDowngrade(boolean success) {
        if (success) {
            StatisticsTools.commitRateSuccess(DOWNGRADE_RATE_KEY);
        } else {
            // A failed downgrade carries an empty code and message, because the caller only knows
            // whether a model came back.
            StatisticsTools.commitRateFail(DOWNGRADE_RATE_KEY, "", "");
        }
    }

    public void reportLoadSuccess() {
        StatisticsTools.commitRateSuccess(LOAD_RATE_KEY);
    }

    public void reportLoadFailure(String message) {
        StatisticsTools.commitRateFail(LOAD_RATE_KEY, CODE_LOAD_FAILED, message);
    }

    public void reportSyncInfoEmpty() {
        StatisticsTools.commitCountEvent("sync_v2_info_empty", 1.0);
    }

    /**
     * Class initialization creates INSTANCE only when getInstance is first called and runs just
     * once, so no locking is needed.
     */
    public static final class Holder {
        public static final SyncV2MonitorUtil INSTANCE = new SyncV2MonitorUtil();

        public static SyncV2MonitorUtil getInstance() {
            return INSTANCE;
        }
    }

    public static SyncV2MonitorUtil getInstance() {
        return Holder.getInstance();
    }

}

/*
 * Turns sync SDK alarms into WKAlarm events for AnalyticsService. A fixed table built in the
 * constructor maps client error codes to an alarm type and description. onAlarm drops null codes,
 * calls made in debug running mode and codes missing from the table; otherwise it sends the code
 * and reason as params under module "SyncSDK".
 */
package com.alibaba.wukong.syncv2.impl;

import android.util.SparseArray;

import androidx.core.util.Pair;

import com.alibaba.android.sync.SyncAlarm;
import com.alibaba.android.sync.SyncAlarmType;
import com.alibaba.android.sync.SyncErrClientCode;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.analytics.AnalyticsService;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.analytics.WKAlarm;

import java.util.HashMap;
import java.util.Map;

/**
 * sync alarm impl
 *
 */
public class SyncAlarmImpl implements SyncAlarm {

    public static final String TAG = "SyncAlarmImpl";

    /**
     * Keyed by SyncErrClientCode value. The seven codes from DB_OPEN_MALFORMED to SYNC_NOT_RUN
     * share one alarm type and differ only by description.
     */
    public final SparseArray<Pair<Integer, String>> pairsByCode;

    public SyncAlarmImpl() {
        this.pairsByCode = new SparseArray<>();

        pairsByCode.put(SyncErrClientCode.SYNC_DISPATCH_BIZ_DATA_TIMEOUT.getValue(), new Pair<>(6000000, "push data timeout"));
        pairsByCode.put(SyncErrClientCode.SYNC_DISPATCH_BIZ_REBASE_TIMEOUT.getValue(), new Pair<>(6000001, "push tl2 timeout"));

        Integer initError = 6000002;
        pairsByCode.put(SyncErrClientCode.DB_OPEN_MALFORMED.getValue(), new Pair<>(initError, "open db failed"));
        pairsByCode.put(SyncErrClientCode.SYNC_INVALID_ARG.getValue(), new Pair<>(initError, "not call open method"));
        pairsByCode.put(SyncErrClientCode.SYNC_TOPIC_LIST_EMPTY.getValue(), new Pair<>(initError, "topic list empty"));
        pairsByCode.put(SyncErrClientCode.SYNC_REGISTER.getValue(), new Pair<>(initError, "not call setupSupportTopics method"));
        pairsByCode.put(SyncErrClientCode.CLEAR_SYNC_POINT_ERROR.getValue(), new Pair<>(initError, "clear sync point error"));
        pairsByCode.put(SyncErrClientCode.CLEAR_DB_ERROR.getValue(), new Pair<>(initError, "clear db error"));
        pairsByCode.put(SyncErrClientCode.SYNC_NOT_RUN.getValue(), new Pair<>(initError, "not call run method"));
    }

    private void sendAlarm(Map<String, String> alarmParams, int type, String desc) {
        WKAlarm event = new WKAlarm();
        event.params = alarmParams;
        event.module = "SyncSDK";
        event.type = type;
        event.desc = desc;

        TraceUtils.logSyncV2(TAG, "alarm, type:", type, ", desc:", desc);

        AnalyticsService.getInstance().alarm(event);
    }

    @Override
    public void onAlarm(SyncAlarmType type, SyncErrClientCode code, String reason) {
        if (code == null) {
            return;
        }
        int current = Doraemon.getRunningMode();
        if (current == Doraemon.MODE_DEBUG) {
            return;
        }
        Pair<Integer, String> pair = pairsByCode.get(code.getValue());
        if (pair == null) {
            return;
        }

        Map<String, String> alarmParams = new HashMap<>(4);
        alarmParams.put("code", String.valueOf(code.getValue()));
        alarmParams.put("reason", reason);
        sendAlarm(alarmParams, pair.first, pair.second);
    }

}

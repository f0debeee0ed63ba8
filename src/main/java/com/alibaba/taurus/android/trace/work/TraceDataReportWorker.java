/*
 * Periodically drains accumulated alarm counters from TraceDataManager and commits each one
 * through TraceUtils.commitAlarm. Constructing the worker starts a self-rescheduling runnable on
 * the background thread's looper that fires every intervalSeconds. A tick reports only when the
 * network is available; otherwise the data stays in the manager for a later tick. reportAlarms
 * takes the whole alarm map, builds a string argument map for each (module, event) key, and asks
 * the manager to schedule a save after the loop.
 */
package com.alibaba.taurus.android.trace.work;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.NetworkUtil;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.taurus.android.trace.TraceDataManager;
import com.alibaba.taurus.android.trace.model.Key;
import com.alibaba.taurus.android.trace.model.MultiKeyMap;
import com.alibaba.taurus.android.trace.model.alarm.AlarmModel;
import com.alibaba.taurus.android.trace.utils.TraceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 轨迹数据上报器
 */
public class TraceDataReportWorker {
    private final String tag = "TraceDataReportWorker";

    /**
     * Multiplied by 1000 for postDelayed, so the default 60 gives a 60000 ms gap; it is read again
     * on every reschedule.
     */
    private int intervalSeconds = 60;//时间上报间隔秒数

    public TraceDataReportWorker() {
        // The handler is bound to the background thread's looper, so every tick and every
        // reportAlarms call run on that one thread, never on the main thread.
        Handler handler = new Handler(ThreadPool.getBackgroundThread().getLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtil.isNetworkAvailable(DinggovAppContext.getApplication())) {
                    reportAlarms();
                }
                // Rescheduling sits outside the network check, so the loop keeps running while
                // offline; nothing shown here stops it.
                handler.postDelayed(this, intervalSeconds * 1000);
            }
        }, intervalSeconds * 1000);
    }

    private void reportAlarms() {
        // All counters are handled in one pass over this map; an empty map skips both reporting
        // and the save.
        MultiKeyMap<String, String, AlarmModel> map = TraceDataManager.getInstance().takeAlarmData();
        if (map.size() > 0) {
            for (Key<String, String> key : map.keySet()) {
                String sourceModule = key.getKey1();
                String eventName = key.getKey2();
                AlarmModel model = map.get(sourceModule, eventName);

                // Keys with neither successes nor failures are skipped, so a zero-count entry
                // never produces a commit.
                if (model.failCount <= 0 && model.successCount <= 0) {
                    continue;
                }

                Map<String, String> args = new HashMap<>();
                args.put("successCount", String.valueOf(model.successCount));
                args.put("failCount", String.valueOf(model.failCount));
                args.put("monitorType", "bizCounter");
                // putAll runs after the fixed keys, so a model arg with the same name, such as
                // "failCount", replaces the computed value.
                if (model.args != null && model.args.size() > 0) {
                    args.putAll(model.args);
                }

                // A successRuntime of 0 or more marks the entry as timed, adds the runtime and
                // sets monitorSubType; negative values leave only the counter fields.
                if (model.successRuntime >= 0) {
                    args.put("successRuntime", String.valueOf(model.successRuntime));
                    args.put("monitorSubType", "bizAverageCounter");
                }

                if (model.hasSubType && !TextUtils.isEmpty(model.eventSubType)) {
                    // 去掉事件名末尾拼接的"_子类型"
                    if (eventName.endsWith(model.eventSubType)) {
                        // Strips the suffix plus one separator character: eventName "upload_image"
                        // (length 12) with subtype "image" (length 5) keeps 12 - 5 - 1 = 6
                        // characters, "upload".
                        eventName = eventName.substring(0, eventName.length() - model.eventSubType.length() - 1);
                    }
                    // requestType is set whenever the subtype is present, even if the name did not
                    // end with it and was left unchanged.
                    args.put("requestType", model.eventSubType);
                }
                TraceUtils.commitAlarm(sourceModule, eventName, args);
            }

            //由于报警数据已经上报，需要重新持久化
            TraceDataManager.getInstance().scheduleSave();
        }
    }
}

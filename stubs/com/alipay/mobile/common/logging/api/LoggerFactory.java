// Stand-in for the maker's mPaaS LoggerFactory: the current trace and monitor loggers (by default both write to android.util.Log)
package com.alipay.mobile.common.logging.api;

import android.util.Log;

import com.alipay.fulllink.msg.FieldInfo;
import com.alipay.mobile.common.logging.api.monitor.BatteryModel;
import com.alipay.mobile.common.logging.api.monitor.DataflowModel;
import com.alipay.mobile.common.logging.api.monitor.ExceptionID;
import com.alipay.mobile.common.logging.api.monitor.MonitorLogger;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LoggerFactory {
    private static final String TAG = "MonitorLogger";

    private static final TraceLogger TRACE = new TraceLogger() {
        @Override
        public void info(String tag, String msg) {
            Log.i(tag, msg);
        }

        @Override
        public void warn(String tag, String msg) {
            Log.w(tag, msg);
        }

        @Override
        public void error(String tag, String msg) {
            Log.e(tag, msg);
        }
    };

    private static volatile MonitorLogger monitorLogger = new MonitorLogger() {
        @Override
        public void rollbackTransactioin(String id) {
            Log.i(TAG, "rollback " + id);
        }

        @Override
        public void recordLinkTransaction(String id, long time, byte[] data, ArrayList<FieldInfo> fields) {
            Log.i(TAG, "link " + id + " " + time);
        }

        @Override
        public void mergeLog(String type, int count) {
            Log.i(TAG, "merge " + type + " " + count);
        }

        @Override
        public void battery(BatteryModel model) {
            Log.i(TAG, "battery " + (model == null ? null : model.type));
        }

        @Override
        public void mtBizReport(String bizName, String subName, String failCode, Map<String, String> params) {
            Log.i(TAG, "biz " + bizName + "/" + subName + " " + failCode + " " + params);
        }

        @Override
        public void performance(PerformanceID id, Performance performance) {
            Log.i(TAG, "performance " + id + " " + performance);
        }

        @Override
        public void performance(PerformanceID id, Performance performance, Map<String, String> params) {
            Log.i(TAG, "performance " + id + " " + performance + " " + params);
        }

        @Override
        public void performance(String id, Performance performance) {
            Log.i(TAG, "performance " + id + " " + performance);
        }

        @Override
        public void apm(String type, String subType, Throwable tr, Map<String, String> params) {
            Log.i(TAG, "apm " + type + "/" + subType + " " + params, tr);
        }

        @Override
        public void endLinkTransaction(String id) {
            Log.i(TAG, "end link " + id);
        }

        @Override
        public void setUploadSize(String type, int size) {
            Log.i(TAG, "upload size " + type + " " + size);
        }

        @Override
        public void startLinkTransaction(String id, String bizType, String subType, ArrayList<String> keys, HashMap<String, String> params) {
            Log.i(TAG, "start link " + id + " " + bizType + "/" + subType);
        }

        @Override
        public void dangerousUpload(String type, String subType, String msg, Map<String, String> params) {
            Log.i(TAG, "upload " + type + "/" + subType + " " + msg);
        }

        @Override
        public void footprint(String bizType, String seedId, String param1, String param2, String param3, Map<String, String> params) {
            Log.i(TAG, "footprint " + bizType + " " + seedId + " " + param1 + "," + param2 + "," + param3);
        }

        @Override
        public void exception(ExceptionID id, Throwable tr) {
            Log.w(TAG, "exception " + id, tr);
        }

        @Override
        public void exception(Throwable tr, String msg, Map<String, String> params) {
            Log.w(TAG, "exception " + msg + " " + params, tr);
        }

        @Override
        public void keyBizTrace(String bizName, String subName, String msg, Map<String, String> params) {
            Log.i(TAG, "trace " + bizName + "/" + subName + " " + msg);
        }

        @Override
        public void crash(Throwable tr, String msg) {
            Log.e(TAG, "crash " + msg, tr);
        }

        @Override
        public void crash(ExceptionID id, Throwable tr, String msg) {
            Log.e(TAG, "crash " + id + " " + msg, tr);
        }

        @Override
        public void dataflow(DataflowModel model) {
            Log.i(TAG, "dataflow " + (model == null ? null : model.url));
        }
    };

    public static TraceLogger getTraceLogger() {
        return TRACE;
    }

    public static MonitorLogger getMonitorLogger() {
        return monitorLogger;
    }

    public static void setMonitorLogger(MonitorLogger logger) {
        if (logger != null) {
            monitorLogger = logger;
        }
    }
}

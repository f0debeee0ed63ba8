// Stand-in for the maker's mPaaS MonitorLogger: the monitoring records the container reports
package com.alipay.mobile.common.logging.api.monitor;

import com.alipay.fulllink.msg.FieldInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public interface MonitorLogger {
    void rollbackTransactioin(String id);

    void recordLinkTransaction(String id, long time, byte[] data, ArrayList<FieldInfo> fields);

    void mergeLog(String type, int count);

    void battery(BatteryModel model);

    void mtBizReport(String bizName, String subName, String failCode, Map<String, String> params);

    void performance(PerformanceID id, Performance performance);

    void performance(PerformanceID id, Performance performance, Map<String, String> params);

    void performance(String id, Performance performance);

    void apm(String type, String subType, Throwable tr, Map<String, String> params);

    void endLinkTransaction(String id);

    void setUploadSize(String type, int size);

    void startLinkTransaction(String id, String bizType, String subType, ArrayList<String> keys, HashMap<String, String> params);

    void dangerousUpload(String type, String subType, String msg, Map<String, String> params);

    void footprint(String bizType, String seedId, String param1, String param2, String param3, Map<String, String> params);

    void exception(ExceptionID id, Throwable tr);

    void exception(Throwable tr, String msg, Map<String, String> params);

    void keyBizTrace(String bizName, String subName, String msg, Map<String, String> params);

    void crash(Throwable tr, String msg);

    void crash(ExceptionID id, Throwable tr, String msg);

    void dataflow(DataflowModel model);
}

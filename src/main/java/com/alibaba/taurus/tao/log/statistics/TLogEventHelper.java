/*
 * Builds key/value maps that describe log-file uploads and storage, and passes each one through
 * trackEvent. trackEvent first hands upload events to a per-task diagnose listener when scan
 * upload is enabled. Then, if the global switch is on and a statistics sink exists, it adds
 * compliance flags and hands the map to TLogStatistics. Listeners sit in the shared static map
 * keyed by task ID, and notifyDiagnoseListener finds them through the "taskID" entry of the event
 * data, so the file-upload builders write that key. UploadEventInfo carries the per-upload context
 * that several builders copy into their maps.
 */
package com.alibaba.taurus.tao.log.statistics;

import tlog.internal.core.impl.base.ComplianceFields;
import tlog.internal.core.impl.base.stat.ErrorCode;
import tlog.internal.core.impl.base.stat.FileType;
import tlog.internal.core.impl.base.stat.TLogStatistics;
import tlog.internal.core.impl.base.stat.TLogSwitch;
import tlog.internal.core.impl.base.stat.UploadReason;
import tlog.internal.core.impl.base.stat.UploadStage;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.taurus.tao.log.TLogInitializer;
import com.alibaba.taurus.tao.log.upload.FileUploadListener;
import com.alibaba.taurus.tao.log.upload.TLogUploadDiagnoseListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TLogEventHelper {
    // diagnose listeners keyed by taskID
    public static ConcurrentHashMap<String, TLogUploadDiagnoseListener> diagnoseListeners = new ConcurrentHashMap< String, TLogUploadDiagnoseListener>();


    /**
     * Per-upload context copied into event maps; a new instance defaults to UNKNOWN type and
     * reason, empty business strings and its creation time as requestTime.
     */
    public static class UploadEventInfo {
        public FileType fileType = FileType.UNKNOWN;// 文件类型
        public UploadReason reason = UploadReason.UNKNOWN;// 上传原因
        public String bizCode = "";// 业务CODE
        public String bizType = "";// 业务TYPE
        public String sessionID = "";// SEESTIONid
        public Map<String, String> extraInfo = null;// 扩展信息
        /**
         * Excluded from fastjson output, as isRetry is, so JSON built from an instance carries
         * neither the callback nor the retry flag.
         */
        public @JSONField(serialize = false)
        FileUploadListener listener = null;
        public List<String> fileList = null;
        public long requestTime = System.currentTimeMillis();
        public String uploadID = "";
        public @JSONField(serialize = false)
        boolean isRetry = false;
        public int flag = 0x00;
    }

    /**
     * Listeners are notified before any switch or null check, so they still see upload events when
     * statistics tracking is disabled; the later checks gate only the statistics call.
     */
    public static void trackEvent(String eventName, Map<String, String> data) {
      if(TLogInitializer.getInstance().isScanUploadEnable()){
          notifyDiagnoseListener(eventName,data);
      }

        if (!TLogSwitch.isEnabled()) {
            Log.d("TLogEventHelper",
                    String.format("tlog_ut disable: eventName=%s, data=%s", eventName,
                            null == data ? "" : data.toString()));
            return;
        }

        TLogStatistics statistics = TLogInitializer.getInstance().getTLogStatistics();
        if (null == statistics) {
            Log.i("TLogEventHelper", "TLogStatistics is null");
            return;
        }

        if (TextUtils.isEmpty(eventName)) {
            Log.i("TLogEventHelper", "eventName is null");
            return;
        }

        // A null map is replaced so the compliance flags can still be attached; a caller's
        // non-null map is itself modified by the puts below.
        if (data == null) {
            data = new HashMap<String, String>();
        }

        try {
            //增加文件切片 字段
            data.put("isSlice", String.valueOf(ComplianceFields.isSlice()));
            data.put("isInner", Boolean.toString(ComplianceFields.isInner()));
            data.put("isDebug", String.valueOf(ComplianceFields.isDebug()));
            statistics.track(eventName, data);

        } catch (Exception ex) {
            // Failures from the compliance lookups or the statistics sink are printed and not
            // rethrown to the caller.
            ex.printStackTrace();
        }
    }

    public static void trackUploadOneRetry(UploadEventInfo info, String taskID) {
        trackUploadOneEvent("ut_tlog_file_upload_one_retry", info, taskID);

    }

    public static void trackUploadOneSuccess(UploadEventInfo info, String taskID) {
        trackUploadOneEvent("ut_tlog_file_upload_one_success", info, taskID);

    }

    /**
     * Synchronized on the class, so events from different threads reach listeners one at a time.
     * The listener comes from the "taskID" entry of data, the event name picks the reported stage,
     * and names outside the cases below return without a call.
     */
    public synchronized static void notifyDiagnoseListener(String eventName, Map<String, String> data) {
        try {
            if (diagnoseListeners.isEmpty() || data == null || data.isEmpty()) {
                return;
            }
            String id = "";
            TLogUploadDiagnoseListener listener = null;
            if (data.containsKey("taskID")) {
                id = data.get("taskID");
                if (!TextUtils.isEmpty(id) && diagnoseListeners.containsKey(id)) {
                    listener = diagnoseListeners.get(id);
                }
            }
            String stage = UploadStage.UNKNOWN.value();
            switch (eventName){
                case "ut_tlog_file_upload_req":
                    stage = UploadStage.STAGE_REQ.value();
                    break;
                case "ut_tlog_file_upload_token_req":
                    stage = UploadStage.STAGE_REQ_TOKEN.value();
                    break;
                case "ut_tlog_file_upload_token_res":
                    stage = UploadStage.STAGE_RES_TOKEN.value();
                    break;
                case "ut_tlog_file_upload_err":
                    // The stage is read from the event data itself, as written by
                    // trackUploadStageError; it is null if the map has no "stage" entry.
                    stage = data.get("stage");
                    break;
                case "ut_tlog_file_upload_execute":
                case "ut_tlog_file_upload_one":
                case "ut_tlog_file_upload_one_err":
                case "ut_tlog_file_upload_one_success":
                case "ut_tlog_file_upload_one_retry":
                case "ut_tlog_arup_request":
                case "ut_tlog_arup_start":
                case "ut_tlog_arup_cancel":
                case "ut_tlog_arup_err":
                case "ut_tlog_arup_success":
                case "ut_tlog_file_upload_reply_success":
                case "ut_tlog_file_upload_reply_err":
                    stage = UploadStage.STAGE_UPLOAD.value();
                    break;
                default:
                    return;
            }
            // Listener stays null when data has no taskID or nothing is registered under it, so
            // the stage is computed but never reported.
            if (listener != null) {
                listener.onEvent(id,stage,eventName, data);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void trackSimpleEvent(String eventName) {

        trackEvent(eventName, null);
    }

    /**
     * An empty or null key sends the event with no data; otherwise a one-entry map is sent, e.g.
     * key "size" and value "42" give {size=42} before the compliance flags are added.
     */
    public static void trackEventWithValue(String eventName, String valueKey,
                                           String value) {

        if (TextUtils.isEmpty(valueKey)) {

            trackEvent(eventName, null);
        } else {
            HashMap<String, String> data = new HashMap<String, String>();
            data.put(valueKey, value);

            trackEvent(eventName, data);
        }
    }
    /**
     * appendData is copied after errCode and errMsg, so an entry with either key replaces the
     * passed value.
     */
    public static void trackErrorEvent(String eventName, String errCode, String errMsg,Map<String,String> appendData) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("errCode", errCode);
        data.put("errMsg", errMsg);
        if(appendData!=null){
            data.putAll(appendData);
        }
        trackEvent(eventName, data);
    }

    /**
     * errCode must be non-null, since its value() is read to build the string code.
     */
    public static void trackEventWithCode(String eventName, ErrorCode errCode, String errMsg) {
        trackErrorEvent(eventName, errCode.value(), errMsg,null);
    }

    public static void trackFileUploadEvent(String eventName, FileType fileType,
                                            UploadReason reason, String taskID) {
        trackFileUploadEventDetail(eventName, fileType, reason, null, null, taskID);
    }

    /**
     * Empty or null bizType and bizCode are left out; taskID is stored under both uploadID and
     * taskID, the latter being the key notifyDiagnoseListener uses to find a listener.
     */
    public static void trackFileUploadEventDetail(String eventName, FileType fileType,
                                                  UploadReason reason, String bizType, String bizCode, String taskID) {

        Map<String, String> data = new HashMap<String, String>();

        data.put("fileType", fileType.value());
        data.put("reason", reason.value());
        if (!TextUtils.isEmpty(bizType)) {
            data.put("bizType", bizType);
        }
        if (!TextUtils.isEmpty(bizCode)) {
            data.put("bizCode", bizCode);
        }
        data.put("uploadID", taskID);
        data.put("taskID", taskID);


        trackEvent(eventName, data);
    }

    /**
     * A null info is replaced by defaults: UNKNOWN type and reason and empty business strings,
     * which trackFileUploadEventDetail then omits.
     */
    public static void trackUploadOneEvent(String eventName, UploadEventInfo info, String taskID) {
        if (info == null) {
            info = new UploadEventInfo();
        }
        trackFileUploadEventDetail(eventName, info.fileType, info.reason, info.bizType, info.bizCode, taskID);

    }


    /**
     * Matches the MIME string exactly and case-sensitively; null or any other string, e.g.
     * "application/json", yields UNKNOWN, while "application/x-udf" yields UDF.
     */
    public static FileType parseFileType(String mime) {
        if (mime == null) {
            return FileType.UNKNOWN;
        }
        switch (mime) {
            case "application/x-tlog":
                return FileType.LOG;
            case "application/x-perf-heapdump":
                return FileType.HEAP_DUMP;
            case "application/x-perf-methodtrace":
                return FileType.METHOD_TRACE;
            case "application/x-udf":
                return FileType.UDF;
            default:
                return FileType.UNKNOWN;
        }
    }

    /**
     * Always reports under ut_tlog_file_upload_err; the "stage" entry written here is what
     * notifyDiagnoseListener reads as the stage for that event.
     */
    public static void trackUploadStageError(FileType fileType, UploadReason reason, String bizType, String bizCode, UploadStage stage, String errCode, String errMsg, String taskID) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("stage", stage.value());
        data.put("fileType", fileType.value());
        data.put("reason", reason.value());
        if (!TextUtils.isEmpty(bizType)) {
            data.put("bizType", bizType);
        }
        if (!TextUtils.isEmpty(bizCode)) {
            data.put("bizCode", bizCode);
        }
        data.put("errCode", errCode);
        data.put("errMsg", errMsg);
        data.put("uploadID", taskID);
        data.put("taskID", taskID);

        trackEvent("ut_tlog_file_upload_err", data);
    }

    public static void trackUploadStageErrorSimple(FileType fileType, UploadReason reason, UploadStage stage, String errCode, String errMsg, String taskID) {
        trackUploadStageError(fileType, reason, null, null, stage, errCode, errMsg, taskID);
    }

    /**
     * A null info falls back to the same defaults as in trackUploadOneEvent before the error is
     * reported.
     */
    public static void trackUploadStageErrorInfo( UploadEventInfo info , UploadStage stage, String errCode, String errMsg, String taskID) {
        if (info == null) {
            info = new UploadEventInfo();
        }
        trackUploadStageError(info.fileType, info.reason, info.bizType, info.bizCode, stage, errCode, errMsg, taskID);
    }

    public static void trackUploadOne(UploadEventInfo info, String taskID) {
        trackUploadOneEvent("ut_tlog_file_upload_one", info, taskID);

    }

    /**
     * Unlike the detail builder, bizType and bizCode are written even when empty, and isRetry is
     * added as "true" or "false".
     */
    public static void trackUploadOneError(UploadEventInfo info, String taskID, String errCode, String errMsg) {

        Map<String, String> data = new HashMap<String, String>();
        data.put("fileType", info.fileType.value());
        data.put("reason", info.reason.value());
        data.put("bizType", info.bizType);
        data.put("bizCode", info.bizCode);

        data.put("uploadID", taskID);
        data.put("taskID", taskID);
        data.put("errCode", errCode);
        data.put("errMsg", errMsg);
        data.put("isRetry",String.valueOf(info.isRetry));
        trackEvent("ut_tlog_file_upload_one_err", data);
    }

    /**
     * Parameter names differ from keys, e.g. (3, 2048, 7, 1, 512) gives totalCount=3,
     * totalSize=2048, totalDays=7, prevCount=1, prevSize=512.
     */
    static public void trackFileSize(int fileCount, long fileSize, int maxDay, int todayCfgCount, long todayCfgSize) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("totalCount", String.valueOf(fileCount));
        data.put("totalSize", String.valueOf(fileSize));
        data.put("totalDays", String.valueOf(maxDay));
        data.put("prevCount", String.valueOf(todayCfgCount));
        data.put("prevSize", String.valueOf(todayCfgSize));

        trackEvent("ut_tlog_file_size", data);
    }

    /**
     * A null info records nothing. The taskID entry comes from sessionID rather than from a
     * separate argument, and this event name is not among those notifyDiagnoseListener reports.
     */
    public static void trackUploadRetry(UploadEventInfo info) {
        if (info == null) {
            return;
        }
        Map<String, String> data = new HashMap<String, String>();

        data.put("fileType", info.fileType.value());
        data.put("reason", info.reason.value());
        data.put("bizType", info.bizType);
        data.put("bizCode", info.bizCode);
        data.put("uploadID", info.uploadID);
        data.put("taskID", info.sessionID);
        trackEvent("ut_tlog_file_upload_retry", data);
    }


    /**
     * Counts are recorded as given, e.g. 5 and 4 become fileCount=5 and successCount=4; taskID
     * again comes from sessionID, and a null info records nothing.
     */
    public static void trackUploadDone(UploadEventInfo info,int fileCount,int fileSuccess) {
        if (info == null) {
            return;
        }
        Map<String, String> data = new HashMap<String, String>();

        data.put("fileType",  info.fileType.value());
        data.put("reason",info.reason.value());
        data.put("uploadID", info.uploadID);
        data.put("taskID", info.sessionID);
        data.put("fileCount", String.valueOf(fileCount));
        data.put("successCount", String.valueOf(fileSuccess));
        data.put("isRetry",String.valueOf(info.isRetry));
        trackEvent("ut_tlog_file_upload_done", data);
    }
}

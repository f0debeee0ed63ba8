/*
 * Records log lines under per-user keys in the Doraemon "TRACE" artifact, then exports and uploads
 * them. Each logging helper opens a key of the form openId/info plus the shared suffix, writes one
 * line, and ends the key in a finally block. The export side reads a time window back from the
 * same artifact. It writes either a gzip file or a zip with one entry per info name under the
 * app's files/trace folder. It uploads that file through UploadService or EosUploader and deletes
 * it in each success or failure callback. Some paths then report the upload to ClientLogIService
 * over RPC on a low-priority executor.
 */
package com.alibaba.wukong.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.trace.Trace;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.doraemon.utils.StringUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.auth.EosUploadCallback;
import com.alibaba.wukong.auth.EosUploader;
import com.alibaba.wukong.base.RPCRequestHandler;
import com.alibaba.wukong.base.ThreadTask;
import com.alibaba.wukong.idl.log.client.ClientLogIService;
import com.alibaba.wukong.idl.log.models.UploadModel;
import com.alibaba.wukong.upload.UploadListener;
import com.alibaba.wukong.upload.UploadParams;
import com.alibaba.wukong.upload.UploadResponse;
import com.alibaba.wukong.upload.UploadService;
import com.selrovel.idl.client.ServiceFactory;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Holds no instance state; the only mutable shared value is the static suffix.
 */
public class TraceUtils {
    /**
     * Builds the key openId + separator + info + suffix from AuthService's current user and starts
     * it on the TRACE artifact. For openId 42, info "base" and suffix "_abc", the key is
     * "42/base_abc" on Android. The returned WKTrace is never null, even without the artifact, so
     * callers can log and end it without checks.
     */
    public static WKTrace startTrace(String moduleName, String info) {
        Trace trace = (Trace) Doraemon.getArtifact("TRACE");
        if (trace != null) {
            DDStringBuilder stringBuilder = DDStringBuilderProxy.getDDStringBuilder();
            // The openId is read on every call, so lines follow whichever user AuthService reports
            // at that moment.
            stringBuilder.append(AuthService.getInstance().getOpenId()).append(File.separator).append(info).append(suffix);
            trace.startTrace(moduleName, stringBuilder.toString());
        } else {
            Log.w("WKLog", "Trace getArtifact is null");
        }
        return new WKTrace(trace);
    }

    /**
     * Uses the same key layout as startTrace, but with an explicit openId instead of the one from
     * AuthService.
     */
    public static WKTrace startTraceById(String moduleName, String info, long openId) {
        Trace trace = (Trace) Doraemon.getArtifact("TRACE");
        if (trace != null) {
            DDStringBuilder stringBuilder = DDStringBuilderProxy.getDDStringBuilder();
            stringBuilder.append(openId).append(File.separator).append(info).append(suffix);
            trace.startTrace(moduleName, stringBuilder.toString());
        } else {
            Log.w("WKLog", "Trace getArtifact is null");
        }
        return new WKTrace(trace);
    }

    /**
     * Accepts null so the finally blocks below can pass a WKTrace that was never assigned because
     * startTrace threw.
     */
    public static void endTrace(WKTrace wkTrace) {
        if (wkTrace != null) {
            wkTrace.endTrace();
        }
    }

    /**
     * Appended to every key built by startTrace and startTraceById; it stays empty until setSuffix
     * gets a non-empty value.
     */
    public static String suffix = "";

    /**
     * Null or empty input is ignored, so this method cannot clear the suffix. "abc" is stored as
     * "_abc".
     */
    public static void setSuffix(String value) {
        if (!TextUtils.isEmpty(value)) {
            TraceUtils.suffix = "_" + value;
        }
    }

    /**
     * Writes one unflagged info line under openId/info and ends the key in finally, so the key is
     * closed even if logging throws.
     */
    public static void logTrace(String moduleName, String message, String info) {
        WKTrace wkTrace = null;
        try {
            wkTrace = startTrace(moduleName, info);
            wkTrace.logInfoFlagged(false, message);
        } finally {
            endTrace(wkTrace);
        }
    }

    /**
     * Uses the same open-log-end cycle as logTrace but records at error level. The audit, sync and
     * upload lines in this class all go through it.
     */
    public static void logTraceError(String moduleName, String message, String info) {
        WKTrace wkTrace = null;
        try {
            wkTrace = startTrace(moduleName, info);
            wkTrace.logError(message);
        } finally {
            endTrace(wkTrace);
        }
    }

    /**
     * Records a key/value pair instead of a free message, using the same open-log-end cycle.
     */
    public static void logTraceInfo(String moduleName, String key, String value, String info) {
        WKTrace wkTrace = null;
        try {
            wkTrace = startTrace(moduleName, info);
            wkTrace.logInfoPair(key, value);
        } finally {
            endTrace(wkTrace);
        }
    }

    /**
     * Dumps trace data between startMillis and endMillis into a new gzip file in files/trace and
     * returns it. It returns null if writing throws an IOException. If the TRACE artifact is
     * absent, the file is still created and returned with no trace data.
     */
    public static File buildTraceFile(Context context, long startMillis, long endMillis, int limit, String moduleId, String info) {
        FileOutputStream out = null;
        GZIPOutputStream gzip = null;

        File traceDir = new File(context.getFilesDir(), "trace");
        // The result of mkdirs is not checked, so a failure shows up as the IOException from
        // opening the stream below.
        if (!traceDir.exists() || !traceDir.isDirectory()) {
            traceDir.mkdirs();
        }

        // Named <currentTimeMillis>.gz, so each dump gets its own timestamped name.
        File file = new File(traceDir, Long.toString(System.currentTimeMillis()) + GZIP);

        try {
            out = new FileOutputStream(file);
            gzip = new GZIPOutputStream(out);

            Trace trace = (Trace) Doraemon.getArtifact("TRACE");
            if (trace != null) {
                Date start = new Date(startMillis);
                Date end = new Date(endMillis);
                // With no info, everything stored for moduleId, "0" and "-1" is copied. Otherwise
                // only the keys "<module>/info" for those same three modules are copied.
                if (TextUtils.isEmpty(info)) {
                    trace.fillAll2OutputStream(moduleId, gzip, limit, start, end);
                    trace.fillAll2OutputStream("0", gzip, limit, start, end);
                    trace.fillAll2OutputStream("-1", gzip, limit, start, end);
                } else {
                    trace.fill2OutputStream(gzip, moduleId + File.separator + info, limit, start, end);
                    trace.fill2OutputStream(gzip, "0" + File.separator + info, limit, start, end);
                    trace.fill2OutputStream(gzip, "-1" + File.separator + info, limit, start, end);
                }
            } else {
                Log.w("WKLog", "Trace getArtifact is null");
            }
        } catch (IOException e) {
            // The partly written file stays on disk. The finally block still closes the streams
            // after this return, and uploadTraceFile stops on the null.
            e.printStackTrace();
            // 出现异常则视为无效
            return null;
        } finally {
            // Closing gzip writes the gzip trailer. out is closed separately for the case where
            // the GZIPOutputStream constructor itself threw and gzip stayed null.
            if (gzip != null) {
                try {
                    gzip.flush();
                    gzip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * Works like buildTraceFile but writes a zip with one "<info>.log" entry per non-empty info.
     * Each entry holds the moduleId/info and 0/info keys for the window. Null or empty infos add
     * no entry, so no infos at all gives a zip with no entries. Returns null on IOException.
     */
    public static File buildZipTraceFile(Context context, long startMillis, long endMillis, int limit,
                                         String moduleId, String... infos) {
        FileOutputStream out = null;
        ZipOutputStream zip = null;

        File traceDir = new File(context.getFilesDir(), "trace");
        if (!traceDir.exists() || !traceDir.isDirectory()) {
            traceDir.mkdirs();
        }

        File file = new File(traceDir, Long.toString(System.currentTimeMillis()) + ZIP);

        try {
            out = new FileOutputStream(file);
            zip = new ZipOutputStream(out);

            Trace trace = (Trace) Doraemon.getArtifact("TRACE");
            if (trace != null) {
                Date start = new Date(startMillis);
                Date end = new Date(endMillis);
                if (infos != null && infos.length > 0) {
                    for (String info : infos) {
                        if (!TextUtils.isEmpty(info)) {
                            zip.putNextEntry(new ZipEntry(info + LOG));
                            trace.fill2OutputStream(zip, moduleId + File.separator + info, limit, start, end);
                            trace.fill2OutputStream(zip, "0" + File.separator + info, limit, start, end);
                        }
                        zip.closeEntry();
                    }
                }
            } else {
                Log.w("WKLog", "Trace getArtifact is null");
            }
        } catch (IOException e) {
            e.printStackTrace();
            // 出现异常则视为无效
            return null;
        } finally {
            // zip.close writes the zip's central directory, without which the archive cannot be
            // read.
            if (zip != null) {
                try {
                    zip.flush();
                    zip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * Uploads one day's window. The start hour is set to 0 and the end hour to 24, which a lenient
     * Calendar rolls into hour 0 of the next day. Minutes, seconds and milliseconds are kept from
     * date, so 10:30:15 gives a window from 00:30:15 to 00:30:15 the next day.
     */
    public static void uploadDayTrace(Date date, int limit, String moduleId, String bizType) {
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(date);
        startCalendar.set(Calendar.HOUR_OF_DAY, 0);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(date);
        endCalendar.set(Calendar.HOUR_OF_DAY, 24);
        uploadBizTrace(startCalendar.getTimeInMillis(), endCalendar.getTimeInMillis(), limit, moduleId, bizType);
    }

    /**
     * Uses the same day window as uploadDayTrace but passes listener on. Signed-in users go
     * through UploadService via uploadTraceFile; everyone else goes through EosUploader via
     * uploadTraceNoLogin.
     */
    public static void uploadDayTraceWithListener(Date date, int limit, String moduleId, String bizType, final UploadListener<String> listener) {
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(date);
        startCalendar.set(Calendar.HOUR_OF_DAY, 0);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(date);
        endCalendar.set(Calendar.HOUR_OF_DAY, 24);

        // Callback parameters for the RPC report after upload: a fresh uuid per call, the target
        // user as openId@domain, and the window bounds as decimal milliseconds.
        Map<String, String> extParam = new HashMap<String, String>();
        extParam.put("pushTime", "" + System.currentTimeMillis());
        extParam.put("uuid", UUID.randomUUID().toString());
        extParam.put("targetUid", AuthService.getInstance().getOpenId() + "@" + AuthService.getInstance().getDomain());
        extParam.put("startTime", "" + startCalendar.getTimeInMillis());
        extParam.put("endTime", "" + endCalendar.getTimeInMillis());
        extParam.put("bizType", bizType);
        // Login state is checked once, before the dump is built.
        if (AuthService.getInstance().isLogin()) {
            uploadTraceFile(startCalendar.getTimeInMillis(), endCalendar.getTimeInMillis(), limit, moduleId, bizType, extParam, listener);
        } else {
            uploadTraceNoLogin(startCalendar.getTimeInMillis(), endCalendar.getTimeInMillis(), limit, moduleId, bizType, extParam, listener);
        }
    }

    /**
     * Builds the same callback parameters for any window and uploads with no listener. bizType
     * also serves as the info name, so only "moduleId/bizType", "0/bizType" and "-1/bizType" are
     * read, or everything for those modules if bizType is empty.
     */
    public static void uploadBizTrace(long startMillis, long endMillis, int limit, String moduleId, String bizType) {
        Map<String, String> extParam = new HashMap<String, String>();
        extParam.put("pushTime", "" + System.currentTimeMillis());
        extParam.put("uuid", UUID.randomUUID().toString());
        extParam.put("targetUid", AuthService.getInstance().getOpenId() + "@" + AuthService.getInstance().getDomain());
        extParam.put("startTime", "" + startMillis);
        extParam.put("endTime", "" + endMillis);
        extParam.put("bizType", bizType);
        uploadTrace(startMillis, endMillis, limit, moduleId, bizType, extParam);
    }

    /**
     * Listener-less form of uploadTraceFile, so neither progress nor result is reported back.
     */
    public static void uploadTrace(long startMillis, long endMillis, int limit, String moduleId,
                                   String info, Map<String, String> extParams) {
        uploadTraceFile(startMillis, endMillis, limit, moduleId, info, extParams, null);
    }

    /**
     * Uploads a gzip dump through EosUploader without requiring login and deletes the local file
     * in both outcomes. listener must be non-null, because both callbacks call it without a check.
     * A media id that cannot be turned into an http URL is reported as code -1.
     */
    public static void uploadTraceNoLogin(long startMillis, long endMillis, int limit,
                                          String moduleId, String info, final Map<String, String> extParam,
                                          final UploadListener<String> listener) {
        final File trace = buildTraceFile(AuthService.getInstance().getContext(), startMillis, endMillis, limit, moduleId, info);
        EosUploader.uploadFile(trace, new EosUploadCallback() {
            @Override
            public void onFail(String errMsg) {
                if (trace != null) { trace.delete(); }
                listener.onException(-1, "upload no login failed");
            }

            @Override
            public void onSuccess(String mediaId) {
                if (trace != null) { trace.delete(); }
                try {
                    String httpUrl = MediaIdManager.transferToHttpUrl(mediaId);
                    listener.onSuccess(httpUrl);
                } catch (MediaIdEncodingException e) {
                    e.printStackTrace();
                    listener.onException(-1, "upload no login failed");
                }
            }
        });
    }

    /**
     * Uploads a gzip dump through UploadService and, after success, reports it to
     * ClientLogIService. If the dump is null or empty, it returns without ever calling listener.
     * listener is optional, and every callback checks it.
     */
    public static void uploadTraceFile(long startMillis,
                                       long endMillis,
                                       int limit,
                                       String moduleId,
                                       String info,
                                       final Map<String, String> extParam,
                                       final UploadListener<String> listener) {
        final File file = buildTraceFile(AuthService.getInstance().getContext(), startMillis, endMillis, limit, moduleId, info);
        if (file == null || file.length() <= 0) {
            return;
        }

        // Logs the upload start to the base trace. This line lands in a later dump, not in this
        // file, which is already written and closed.
        logTraceError(TAG, ULOAD_TRACE + file.getName(), INFO_BASE);

        UploadParams params = new UploadParams();
        params.setFilePath(file.getPath());
        params.setTag("log");
        UploadService.getInstance().doUploadFile(params, new UploadListener<UploadResponse>() {
            @Override
            public void onProgress(long current, long total, int percent) {
                if (listener != null) {
                    listener.onProgress(current, total, percent);
                }
            }

            @Override
            public void onSuccess(UploadResponse response) {
                logTraceError(TAG, ULOAD_TRACE_FINISH + file.getName(), INFO_BASE);

                // 清除文件
                file.delete();

                // The report carries the uploaded file url as mediaId and extParam as the callback
                // parameters.
                final UploadModel model = new UploadModel();
                model.mediaId = response.getFileUrl();
                model.timestamp = System.currentTimeMillis();
                model.callbackParams = extParam;
                model.callbackType = 1;
                model.zip = 1;
                if (listener != null) {
                    // An empty file url, or one MediaIdManager cannot convert, is reported as code
                    // -1. The RPC report below is sent in either case.
                    if (!TextUtils.isEmpty(response.getFileUrl())) {
                        try {
                            listener.onSuccess(MediaIdManager.transferToHttpUrl(response.getFileUrl()));
                        } catch (Exception e) {
                            listener.onException(-1, "upload fail");
                        }
                    } else {
                        listener.onException(-1, "upload fail");
                    }
                }
                // Sends the report on the WK executor at low priority. convertDo passes the RPC
                // result to callback unchanged, and nothing here waits for it.
                new ThreadTask<Void, Void>(null, false, WKManager.getWKExecutor(), Priority.LOW) {
                    @Override
                    public void onExecuteRpc(Void params, Callback<Void> callback) {
                        ClientLogIService clientLogIService = ServiceFactory.get(ClientLogIService.class);
                        clientLogIService.upload(model, new RPCRequestHandler<Void, Void>(callback) {
                            @Override
                            public Void convertDo(Void aVoid) {
                                return aVoid;
                            }
                        });
                    }
                }.start();

            }

            @Override
            public void onException(int errCode, String errMsg) {
                // 清除文件
                file.delete();
                // The uploader's errCode and errMsg are replaced by -1 and a fixed message.
                if (listener != null) {
                    listener.onException(-1, "upload fail");
                }
            }
        });

    }

    /**
     * In debug mode the message goes to Logcat at error level. Otherwise it is written as an error
     * line to the "im" trace with a null module name and the prefix "[Audit] [tag] ".
     */
    public static void logAudit(String tag, Object... loggings) {
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            Log.e(AUDIT+"[" + tag + "]", CommonUtils.getAppendString(loggings));
        } else {
            TraceUtils.logTraceError(null, StringUtils.getAppendString(AUDIT + "[", tag, "] ",
                    CommonUtils.getAppendString(loggings)), INFO_IM);
        }
    }

    /** A line of the sync, in the base trace. */
    public static void log(String tag, String message) {
        // tag becomes the trace's module name, and the line is recorded as unflagged info.
        logTrace(tag, message, INFO_BASE);
    }

    public static void logParts(String tag, Object[] parts) {
        // Joins parts with CommonUtils.getAppendString and logs the result as one line.
        log(tag, CommonUtils.getAppendString(parts));
    }

    /**
     * Uses the same debug/release split as logAudit, writing to the "sync_v2" trace with the
     * prefix "[SyncV2] [tag] ".
     */
    public static void logSyncV2(String tag, Object... loggings) {
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            Log.e(SYNC_V2+"[" + tag + "]", CommonUtils.getAppendString(loggings));
        } else {
            TraceUtils.logTraceError(null, StringUtils.getAppendString(SYNC_V2 + "[", tag, "] ",
                    CommonUtils.getAppendString(loggings)), INFO_SYNC_V2);
        }
    }

    /**
     * Uses the same split, writing to the "sync_sdk" trace; the release prefix is the literal
     * "[SyncSdk] [tag] ".
     */
    public static void logSyncSdk(String tag, Object... loggings) {
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            Log.e(SYNC_SDK+"[" + tag + "]", CommonUtils.getAppendString(loggings));
        } else {
            TraceUtils.logTraceError(null, StringUtils.getAppendString("[SyncSdk] [", tag, "] ",
                    CommonUtils.getAppendString(loggings)), INFO_SYNC_SDK);
        }
    }

    /**
     * Zips the given bizTypes' traces for the current user and uploads them off the caller's
     * thread, reporting results only through listener. A null listener makes the call do nothing.
     * Empty bizTypes, or an openId of zero or less, fail at once through listener on the calling
     * thread.
     */
    public static void uploadZipTraces(final long startMillis, final long endMillis, final boolean isReport, final UploadListener<String> listener, final String... bizTypes) {
        if (listener == null) { return; }
        if (bizTypes == null || bizTypes.length == 0) {
            listener.onException(-1, "wrong bizTypes");
            return;
        }
        if (AuthService.getInstance().getOpenId() <= 0) {
            listener.onException(-1, "wrong OpenId");
            return;
        }

        // Work goes into the Doraemon thread group "uploadZipTraceFile", which is capped at one
        // concurrent task and run at immediate priority.
        com.alibaba.doraemon.threadpool.Thread thread = (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
        thread.addThread2Group("uploadZipTraceFile");
        thread.setGroupConcurrents(1);
        thread.setPriority(Priority.IMMEDIATE);
        thread.start("uploadZipTraceFile", new Runnable() {
            @Override
            public void run() {
                // limit is 0 and moduleId is the current openId as a string. So each
                // "<bizType>.log" entry holds the keys "<openId>/<bizType>" and "0/<bizType>".
                File file = createZipTraceFile(Doraemon.getContext(), startMillis, endMillis, 0, String.valueOf(AuthService.getInstance().getOpenId()), bizTypes);
                if (file != null && file.exists() && file.length() > 0) {
                    UploadParams params = new UploadParams();
                    params.setFilePath(file.getPath());
                    params.setTag("log");
                    params.setAuthType(UploadParams.AuthType.CDN_ONLY);
                    params.setMediaIdVersion(UploadParams.MediaIdVersion.V2);
                    UploadService.getInstance().doUploadFile(params, new UploadListener<UploadResponse>() {
                        @Override
                        public void onProgress(long current, long total, int percent) {
                            listener.onProgress(current, total, percent);
                        }

                        @Override
                        public void onSuccess(UploadResponse response) {
                            logTraceError(TAG, ULOAD_TRACE_FINISH + file.getName(), INFO_BASE);
                            // 清除文件
                            file.delete();
                            // The http URL comes from the response's thumb url, not its file url.
                            // reportTraceUpload runs only when isReport is set and the listener
                            // call did not throw.
                            if (response != null && !TextUtils.isEmpty(response.getThumbUrl())) {
                                try {
                                    listener.onSuccess(MediaIdManager.transferToHttpUrl(response.getThumbUrl()));
                                    if (isReport) {
                                        reportTraceUpload(response, startMillis, endMillis);
                                    }
                                } catch (Exception e) {
                                    listener.onException(-1, "upload fail");
                                }
                            } else {
                                listener.onException(-1, "upload fail");
                            }
                        }

                        @Override
                        public void onException(int errCode, String errMsg) {
                            // Unlike uploadTraceFile, failures pass on the uploader's own errCode
                            // and errMsg.
                            logTraceError(TAG, "uploadZipTraceFile trace error " + file.getName() + " ,errorCode:" + errCode + " ,errorDesc:" + errMsg, INFO_BASE);
                            // 清除文件
                            file.delete();
                            listener.onException(errCode, errMsg);
                        }
                    });
                } else {
                    // A null, missing or empty zip is reported as "upload fail" with code -1.
                    listener.onException(-1, "upload fail");
                }
            }
        });
    }

    /**
     * Public entry point to buildZipTraceFile that takes infos as an array.
     */
    public static File createZipTraceFile(Context context, long startMillis, long endMillis, int limit, String moduleId, String[] infos) {
        return buildZipTraceFile(context, startMillis, endMillis, limit, moduleId, infos);
    }

    /**
     * Delegates to reportUploadedTrace.
     */
    public static void reportTraceUpload(UploadResponse response, long startMillis, long endMillis) {
        reportUploadedTrace(response, startMillis, endMillis);
    }

    /**
     * Sends the RPC report for a file that is already uploaded. It uses the response's thumb url
     * as mediaId and callback parameters like uploadBizTrace's, but without bizType. It runs on
     * the WK executor at low priority without waiting. response must be non-null.
     */
    public static void reportUploadedTrace(UploadResponse response, long startMillis, long endMillis) {
        Map<String, String> extParam = new HashMap<String, String>();
        extParam.put("pushTime", "" + System.currentTimeMillis());
        extParam.put("uuid", UUID.randomUUID().toString());
        extParam.put("targetUid", AuthService.getInstance().getOpenId() + "@" + AuthService.getInstance().getDomain());
        extParam.put("startTime", "" + startMillis);
        extParam.put("endTime", "" + endMillis);

        final UploadModel model = new UploadModel();
        model.mediaId = response.getThumbUrl();
        model.timestamp = System.currentTimeMillis();
        model.callbackParams = extParam;
        model.callbackType = 1;
        model.zip = 1;
        new ThreadTask<Void, Void>(null, false, WKManager.getWKExecutor(), Priority.LOW) {
            @Override
            public void onExecuteRpc(Void params, Callback<Void> callback) {
                ClientLogIService clientLogIService = ServiceFactory.get(ClientLogIService.class);
                clientLogIService.upload(model, new RPCRequestHandler<Void, Void>(callback) {
                    @Override
                    public Void convertDo(Void aVoid) {
                        return aVoid;
                    }
                });
            }
        }.start();
    }

    /**
     * TAG is the module name for this class's own upload lines. The INFO_ names are the info
     * segment of trace keys, one per log stream.
     */
    public static final String TAG = "TraceUtils";
    public static final String INFO_BASE = "base";
    public static final String INFO_IM = "im";
    public static final String INFO_SYNC_V2 = "sync_v2";
    public static final String INFO_SYNC_SDK = "sync_sdk";

    /**
     * File extensions for gzip dumps, zip dumps and the per-info entries inside a zip.
     */
    public static final String GZIP = ".gz";
    public static final String ZIP = ".zip";
    public static final String LOG = ".log";
    /**
     * Prefixes for the debug and release audit and sync lines. The two ULOAD_ strings begin upload
     * log lines and are followed by the file name.
     */
    public static final String AUDIT = "[Audit] ";
    public static final String SYNC_V2 = "[SyncV2] ";
    public static final String SYNC_SDK = "[SyncSDK] ";
    public static final String ULOAD_TRACE = "upload trace ";
    public static final String ULOAD_TRACE_FINISH = "upload trace finish ";
}

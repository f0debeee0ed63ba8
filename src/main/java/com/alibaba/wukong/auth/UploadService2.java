/*
 * Routes uploads of one file or a pair of files to uploader tasks, where each source is a local
 * path, a path string that parses as a content URI, or an explicit Uri. Each doUploadFile entry
 * point validates params and resolves the source type. It then either uploads a local file
 * directly, or copies URI content into temp files and uploads those; the copying is posted to the
 * shared executor when called on the main thread. A local auth cache can answer an upload with a
 * synthesized success. Otherwise uploaders are kept in the synchronized tasks map, keyed by a file
 * fingerprint, so a repeat request can join a running task. taskListener, given to every uploader
 * created here, removes an entry and runs completion work on the executor when called.
 */
package com.alibaba.wukong.auth;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.utils.EncyptSmallSecretUtil;
import com.alibaba.doraemon.utils.FileUtils;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.analytics.WKTrace;
import com.alibaba.wukong.upload.IUploadService;
import com.alibaba.wukong.upload.UploadController;
import com.alibaba.wukong.upload.UploadListener;
import com.alibaba.wukong.upload.UploadObserver;
import com.alibaba.wukong.upload.UploadParams;
import com.alibaba.wukong.upload.UploadResponse;
import com.alibaba.wukong.utils.DebugTools;
import com.alibaba.wukong.utils.Utils;
import com.selrovel.protocol.upload.ErrorMsg;
import com.selrovel.protocol.upload.UploaderExtra;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UploadService2 implements IUploadService {
    private static final String TRACE_NAME = "WkUploadService";
    private static final String TRACE_LEVEL = "base";

    /**
     * Result of resolveSourceType. TYPE_FILE is a readable local path; TYPE_FILE_URI is a
     * non-local path string that parses to a readable Uri. TYPE_URI is a readable
     * params.getFileUri(), tried when the path is empty or unreadable, and TYPE_INVALID is
     * anything else.
     */
    public static enum UploadSourceType {
        TYPE_INVALID,
        TYPE_FILE,
        TYPE_FILE_URI,
        TYPE_URI;
    }

    // 任务列表<fileUIdKey, BaseUploader>
    public final Map<String, BaseUploader> tasks = new HashMap<String, BaseUploader>();

    public UploadService2() {
    }

    /**
     * Reached via taskListener. The entry is dropped under the lock, so a later request for the
     * same key creates a fresh task instead of joining this one; the supplied completion work then
     * runs on the shared executor.
     */
    @Override
    public void onUploadFinished(String uUid, Runnable task) {
        synchronized (tasks) {
            tasks.remove(uUid);
        }
        // Handed off after the synchronized block, so the lock is held only for the removal.
        WKManager.getWKExecutor().execute(task);
    }

    /**
     * One callback shared by every BaseUploader and DualUploader built here; it forwards to
     * onUploadFinished, so removals from tasks go through the same lock.
     */
    public BaseUploader.UploadFinishedCallback taskListener = new BaseUploader.UploadFinishedCallback() {

        @Override
        public void onUploadFinished(String uUid, Runnable task) {
            UploadService2.this.onUploadFinished(uUid, task);
        }
    };

    /**
     * Static entry used by the pair path's executor runnables. They pass a null trace, so
     * uploadFilePair opens and closes its own.
     */
    public static void startPairUpload(UploadService2 service, UploadParams firstParams, UploadParams secondParams,
            WKTrace trace, UploadListener<UploadResponse> observer, UploadController uploadController,
            int uploadMode) {
        service.dispatchUploadByMode(firstParams, secondParams, trace, observer, uploadController, uploadMode);
    }

    /**
     * Single-source counterpart of startPairUpload; given a null trace, uploadLocalFile starts and
     * ends its own.
     */
    public static void startUpload(UploadService2 service, UploadParams params, WKTrace trace,
            UploadListener<UploadResponse> observer, UploadController uploadController) {
        service.uploadDownloadedFile(params, trace, observer, uploadController);
    }

    @Override
    public void reset() {
        // Empties the task map, so later requests for keys that were running create new tasks
        // rather than joining them.
        synchronized (tasks) {
            tasks.clear();
        }
    }

    @Deprecated
    @Override
    public void doUploadFile(String path, UploadObserver observer) {
        UploadParams params = new UploadParams();
        params.setFilePath(path);
        doUploadFile(params, observer);
    }

    @Deprecated
    @Override
    public void doUploadFile(File file, UploadObserver observer) {
        // A null file is reported with the fixed uUid "000000" and UPLOAD_PARAMETER_EMPTY, instead
        // of reaching the path-based overload.
        if (file == null) {
            if (observer != null) {
                observer.onUploadFail("000000", ErrorMsg.UPLOAD_PARAMETER_EMPTY.code(),
                        ErrorMsg.UPLOAD_PARAMETER_EMPTY.reason());
            }
            return;
        }

        doUploadFile(file.getPath(), observer);
    }

    @Deprecated
    @Override
    public void doUploadFile(UploadParams params, UploadObserver observer) {
        doUploadFile(params, observer, null);
    }

    @Deprecated
    @Override
    public void doUploadFile(UploadParams params, final UploadObserver observer, UploadController uploadController) {
        checkBizType(params);
        // Adapts the legacy UploadObserver to the UploadListener path. Success yields the
        // response's file URL, and a null response becomes UNKNOWN_ERROR. Every callback uses the
        // fixed uUid "000000" because no per-task id is passed through.
        doUploadFile(params, new UploadListener<UploadResponse>() {

            public void handleResponse(UploadResponse t) {
                if (observer != null) {
                    if (t != null) {
                        String uUid = "000000";
                        String url = t.getFileUrl();
                        observer.onUploadFinished(uUid, url);
                    } else {
                        observer.onUploadFail("000000", ErrorMsg.UNKNOWN_ERROR.code(),
                                "upload response is null");
                    }
                }
            }

            @Override
            public void onSuccess(UploadResponse t) {
                this.handleResponse(t);
            }

            @Override
            public void onProgress(long current, long total, int percentage) {

                if (observer != null) {
                    // Byte counts are narrowed to int, so sizes above Integer.MAX_VALUE wrap; the
                    // percentage passes unchanged.
                    observer.updateUploadProgress("000000", (int)current, (int)total, percentage);
                }
            }

            @Override
            public void onException(int errorCode, String errorMessage) {

                if (observer != null) {
                    observer.onUploadFail("000000", errorCode, errorMessage);
                }
            }
        }, uploadController);
    }

    @Deprecated
    @Override
    public void doUploadFile(String path, UploadListener<UploadResponse> observer) {
        UploadParams params = new UploadParams();
        params.setFilePath(path);
        doUploadFile(params, observer);
    }

    @Override
    public void doUploadFile(final UploadParams params, final UploadListener<UploadResponse> observer) {
        doUploadFile(params, observer, null);
    }

    /**
     * True when a non-empty path or a non-null Uri is present; it does not check that either can
     * be read.
     */
    public final boolean hasFileOrUri(UploadParams params) {
        if (params == null) {
            return false;
        }

        return !TextUtils.isEmpty(params.getFilePath())
                || params.getFileUri() != null;
    }

    /**
     * Throws on an empty tag only when Doraemon runs in debug mode. In other modes, or for null
     * params, it does nothing.
     */
    public final void checkBizType(UploadParams params) {
        if (params == null) {
            return;
        }

        if (Doraemon.getRunningMode() != Doraemon.MODE_DEBUG) {
            return;
        }

        if (TextUtils.isEmpty(params.getTag())) {
            throw new RuntimeException("Upload param 'bizType' is necessary.");
        }
    }

    /**
     * Pair upload. If the second params resolve to TYPE_INVALID, the first params are uploaded
     * alone. Otherwise two local files go straight to uploadFilePair, and any URI side is copied
     * to a temp file by dispatchUploadByMode: mode 0x0100 copies the first side, 0x0101 the
     * second, and 0x0102 both.
     */
    @Override
    public void doUploadFile(final UploadParams firstParams, final UploadParams secondParams,
                             final UploadListener<UploadResponse> observer, final UploadController uploadController) {

        checkBizType(firstParams);
        checkBizType(secondParams);

        WKTrace trace = null;
        try {
            trace = TraceUtils.startTrace(TRACE_NAME, TRACE_LEVEL);
            if (observer == null) {
                trace.logError("[Upload] observer is null");
                return;
            }

            // An empty first side fails the whole call here, before the second side is looked at,
            // so the single-file fallback below never runs with empty first params.
            boolean isFirstOK = hasFileOrUri(firstParams);
            if (!isFirstOK) {
                trace.logError("[Upload] params or path is null");
                observer.onException(ErrorMsg.UPLOAD_PARAMETER_EMPTY.code(),
                        ErrorMsg.UPLOAD_PARAMETER_EMPTY.reason());
                return;
            }

            // Passing false keeps readability failures of the second side away from the observer,
            // since an unusable second side only downgrades the call to a single upload.
            UploadSourceType secondSourceType = resolveSourceType(secondParams, trace, observer, false);
            if (secondSourceType == UploadSourceType.TYPE_INVALID) {
                // The single-file overload opens its own trace and re-validates firstParams,
                // reporting its own errors to the observer.
                doUploadFile(firstParams, observer, uploadController);
            } else {
                // Default resolution already reports any failure to the observer, so returning on
                // TYPE_INVALID needs no further callback.
                UploadSourceType firstSourceType = resolveSourceTypeDefault(firstParams, trace, observer);
                if (firstSourceType == UploadSourceType.TYPE_INVALID) {
                    return;
                }

                if (secondSourceType == UploadSourceType.TYPE_FILE && firstSourceType == UploadSourceType.TYPE_FILE) {
                    // Both sides are readable local files, so nothing is copied and the pair
                    // upload runs on the calling thread.
                    uploadFilePair(firstParams, secondParams, trace, observer, uploadController);
                } else if (secondSourceType != UploadSourceType.TYPE_FILE && firstSourceType == UploadSourceType.TYPE_FILE) {
                    /* first file&upload, second fileuri&upload */
                    if (secondSourceType == UploadSourceType.TYPE_FILE_URI) {
                        final UploadParams firstParamsTmp = firstParams;
                        final UploadParams secondParamsTmp = secondParams;
                        // For TYPE_FILE_URI the content sits in the path string, but
                        // dispatchUploadByMode copies from getFileUri(), so the parsed path is
                        // stored there first.
                        secondParams.setFileUri(Uri.parse(secondParams.getFilePath()));
                        // Copying URI content is kept off the main thread. On the main thread the
                        // work is posted to the shared executor; on any other thread it runs
                        // inline and shares this call's trace.
                        if (Utils.isMainThread()) {
                            WKManager.getWKExecutor().execute(new Runnable() {

                                @Override
                                public void run() {
                                    // The trace is passed as null because the finally block below
                                    // may already have ended this call's trace when the runnable
                                    // runs; the pair path then opens its own.
                                    startPairUpload(UploadService2.this, firstParamsTmp, secondParamsTmp,
                                            null, observer, uploadController, 0x0101);
                                }
                            });
                        } else {
                            dispatchUploadByMode(firstParams, secondParams, trace, observer, uploadController, 0x0101);
                        }
                    } else {
                        /* first file, second uri */
                        final UploadParams firstParamsTmp = firstParams;
                        final UploadParams secondParamsTmp = secondParams;
                        if (Utils.isMainThread()) {
                            WKManager.getWKExecutor().execute(new Runnable() {

                                @Override
                                public void run() {
                                    startPairUpload(UploadService2.this, firstParamsTmp, secondParamsTmp,
                                            null, observer, uploadController, 0x0101);
                                }
                            });
                        } else {
                            dispatchUploadByMode(firstParams, secondParams, trace, observer, uploadController, 0x0101);
                        }
                    }
                } else if (secondSourceType == UploadSourceType.TYPE_FILE) {
                    /* first fileuri, second file */
                    if (firstSourceType == UploadSourceType.TYPE_FILE_URI) {
                        final UploadParams firstParamsTmp = firstParams;
                        final UploadParams secondParamsTmp = secondParams;
                        firstParams.setFileUri(Uri.parse(firstParams.getFilePath()));
                        if (Utils.isMainThread()) {
                            WKManager.getWKExecutor().execute(new Runnable() {

                                @Override
                                public void run() {
                                    startPairUpload(UploadService2.this, firstParamsTmp, secondParamsTmp,
                                            null, observer, uploadController, 0x0100);
                                }
                            });
                        } else {
                            // Mode 0x0100 copies only the first side's Uri, since the second side
                            // is already a readable local file.
                            dispatchUploadByMode(firstParams, secondParams, trace, observer, uploadController, 0x0100);
                        }
                    } else {
                        /* first uri, second file */
                        final UploadParams firstParamsTmp = firstParams;
                        final UploadParams secondParamsTmp = secondParams;
                        if (Utils.isMainThread()) {
                            WKManager.getWKExecutor().execute(new Runnable() {

                                @Override
                                public void run() {
                                    startPairUpload(UploadService2.this, firstParamsTmp, secondParamsTmp,
                                            null, observer, uploadController, 0x0100);
                                }
                            });
                        } else {
                            dispatchUploadByMode(firstParams, secondParams, trace, observer, uploadController, 0x0100);
                        }
                    }
                } else {
                    /* neither first nor second is a local file */
                    final UploadParams firstParamsTmp = firstParams;
                    final UploadParams secondParamsTmp = secondParams;
                    // Neither side is local: each path-string URI is moved into fileUri, and mode
                    // 0x0102 copies both sides.
                    if (firstSourceType == UploadSourceType.TYPE_FILE_URI) {
                        firstParams.setFileUri(Uri.parse(firstParams.getFilePath()));
                    }
                    if (secondSourceType == UploadSourceType.TYPE_FILE_URI) {
                        secondParams.setFileUri(Uri.parse(secondParams.getFilePath()));
                    }
                    if (Utils.isMainThread()) {
                        WKManager.getWKExecutor().execute(new Runnable() {

                            @Override
                            public void run() {
                                startPairUpload(UploadService2.this, firstParamsTmp, secondParamsTmp,
                                        null, observer, uploadController, 0x0102);
                            }
                        });
                    } else {
                        dispatchUploadByMode(firstParams, secondParams, trace, observer, uploadController, 0x0102);
                    }
                }
            }
        } finally {
            TraceUtils.endTrace(trace);
        }
    }

    /**
     * Single upload. A readable local path goes directly to uploadLocalFile. A URI source is first
     * copied to a temp file by uploadDownloadedFile, and that step is posted to the shared
     * executor when called on the main thread.
     */
    @Override
    public void doUploadFile(UploadParams params, UploadListener<UploadResponse> observer,
            UploadController uploadController) {

        checkBizType(params);

        WKTrace trace = null;
        try {
            trace = TraceUtils.startTrace(TRACE_NAME, TRACE_LEVEL);
            if (observer == null) {
                trace.logError("[Upload] observer is null");
                return;
            }

            UploadSourceType sourceType = resolveSourceTypeDefault(params, trace, observer);
            if (sourceType == UploadSourceType.TYPE_INVALID) {
                return;
            }

            if (sourceType == UploadSourceType.TYPE_FILE) {
                uploadLocalFile(params, trace, observer, uploadController);
            } else {
                final UploadParams paramsTmp = params;
                final UploadListener<UploadResponse> observerTmp = observer;
                final UploadController controllerTmp = uploadController;

                if (sourceType == UploadSourceType.TYPE_FILE_URI) {
                    // As in the pair path, a path-string URI is stored as fileUri because
                    // uploadDownloadedFile copies from getFileUri().
                    params.setFileUri(Uri.parse(params.getFilePath()));
                }
                if (Utils.isMainThread()) {
                    WKManager.getWKExecutor().execute(new Runnable() {

                        @Override
                        public void run() {
                            // Null trace, since this call's trace is ended in finally;
                            // uploadLocalFile then opens its own.
                            startUpload(UploadService2.this, paramsTmp, null, observerTmp, controllerTmp);
                        }
                    });
                } else {
                    // Off the main thread, the copy and upload run inline under this call's trace.
                    uploadDownloadedFile(params, trace, observer, uploadController);
                }
            }
        } finally {
            TraceUtils.endTrace(trace);
        }
    }

    @Deprecated
    @Override
    public void doUploadStreamingFile(String path, String bizType, final UploadObserver observer,
            UploadController uploadController) {
        // The legacy bizType argument is stored as the upload name, which buildExtra writes as the
        // extra's conversation id.
        UploadParams params = new UploadParams();
        params.setFilePath(path);
        params.setUploadName(bizType);
        doUploadStreamingFile(params, new UploadListener<UploadResponse>() {

            public void handleResponse(UploadResponse t) {
                if (observer != null) {
                    if (t != null) {
                        String uUid = "000000";
                        String url = t.getFileUrl();
                        observer.onUploadFinished(uUid, url);
                    } else {
                        observer.onUploadFail("000000", ErrorMsg.UNKNOWN_ERROR.code(),
                                "upload response is null");
                    }
                }
            }

            @Override
            public void onSuccess(UploadResponse t) {
                this.handleResponse(t);
            }

            @Override
            public void onProgress(long current, long total, int percentage) {

                if (observer != null) {
                    observer.updateUploadProgress("000000", (int)current, (int)total, percentage);
                }
            }

            @Override
            public void onException(int errorCode, String errorMessage) {

                if (observer != null) {
                    observer.onUploadFail("000000", errorCode, errorMessage);
                }
            }
        }, uploadController);
    }

    /**
     * Streaming upload. It requires a non-empty path to an existing, readable local file and
     * builds its extra with buildExtra directly, so no auth cache or breakpoint is read on this
     * path.
     */
    @Override
    public void doUploadStreamingFile(UploadParams params, UploadListener<UploadResponse> observer,
            UploadController uploadController) {

        checkBizType(params);

        WKTrace trace = null;
        try {
            trace = TraceUtils.startTrace(TRACE_NAME, TRACE_LEVEL);
            // A missing observer ends the call with no log entry.
            if (observer == null) {
                return;
            }

            if (params == null || TextUtils.isEmpty(params.getFilePath())) {
                trace.logError("[Upload] params or path is null");
                observer.onException(ErrorMsg.UPLOAD_PARAMETER_EMPTY.code(),
                        ErrorMsg.UPLOAD_PARAMETER_EMPTY.reason());
                return;
            }

            // Unlike resolveSourceType, a non-local path is not tried as a Uri here; any path that
            // is not an existing, readable file fails with FILE_NOT_FOUND.
            File file = new File(params.getFilePath());
            if (!file.exists() || !file.canRead()) {
                trace.logError("[Upload] file is invalid");
                observer.onException(ErrorMsg.FILE_NOT_FOUND.code(), ErrorMsg.FILE_NOT_FOUND.reason());
                return;
            }

            UploaderExtra extra = buildExtra(params);

            // The StreamUploader gets no key or taskListener, so nothing is added to tasks for it
            // and duplicate requests are not joined.
            StreamUploader uploader = new StreamUploader(extra);
            uploader.setUploadListener(observer);
            uploader.setUploadController(uploadController);
            // Only the file name's hash code and the length are logged, not the path.
            trace.logInfo("[Upload] createTask, file:" + file.getName().hashCode() + " len:" + file.length());
            uploader.startStreamUpload();
        } finally {
            TraceUtils.endTrace(trace);
        }
    }

    /**
     * Uploads the file at params' path. The auth cache is consulted first: on a hit the listener
     * gets a synthesized success and no uploader starts. Otherwise, under the tasks lock, an
     * existing task for the key is joined, or a new one is created, registered and started.
     */
    public final void uploadLocalFile(UploadParams params, WKTrace trace, UploadListener<UploadResponse> observer,
            UploadController uploadController) {

        if (params == null) {
            return;
        }

        WKTrace traceTmp = trace;
        // Records whether this call opened the trace, so the finally block ends only a trace it
        // owns and leaves a caller's trace open.
        boolean isTraceHost = false;
        try {
            if (traceTmp == null) {
                traceTmp = TraceUtils.startTrace(TRACE_NAME, TRACE_LEVEL);
                isTraceHost = true;
            }

            File file = new File(params.getFilePath());

            // check cache
            String fileCacheKey = null;
            boolean isMatch = false;
            // The fingerprint key is computed only for resumable params; otherwise it stays null,
            // which rules out joining below and is the key the new task is stored under.
            if (params.isResumable()) {
                fileCacheKey = buildCacheKey(file, params);
            }
            // TEMP_AUTH uploads never answer from the cache and always go on to a task.
            if (params.getAuthType() != UploadParams.AuthType.TEMP_AUTH) {
                String matchInfo = AuthCache.getInstance().readCache(fileCacheKey);
                if (!TextUtils.isEmpty(matchInfo)) {
                    try {
                        // check cache
                        JSONObject j = new JSONObject(matchInfo);
                        UploadResponse resp = new UploadResponse();
                        // The cached JSON's mediaId, authMediaId and md5 fill the file URL, thumb
                        // URL and error message fields; optString turns a missing field into an
                        // empty string.
                        resp.setFileUrl(j.optString("mediaId"));
                        resp.setThumbUrl(j.optString("authMediaId"));
                        resp.setErrorMessage(j.optString("md5"));
                        resp.setSuccess(true);
                        if (observer != null) {
                            // Progress is reported as complete using the file length on both sides
                            // before onSuccess; for example, a 2048-byte file gives 2048 of 2048
                            // at 100.
                            long length = file.length();
                            observer.onProgress(length, length, 100);
                            observer.onSuccess(resp);
                        }
                        if (traceTmp != null) {
                            traceTmp.logInfo("[Upload] local match the file");
                        }
                        isMatch = true;
                    } catch (Exception e2) {
                        // Any exception in the try lands here, including one thrown by the
                        // listener's callbacks after a hit. The entry is removed and, with isMatch
                        // still false, a new upload starts.
                        AuthCache.getInstance().removeCache(fileCacheKey);
                    }
                }
            }

            if (!isMatch) {
                // new task
                synchronized (tasks) {

                    BaseUploader uploader = null;
                    // Without a controller, a task already running for this non-null key is reused
                    // and only gets this observer set as its listener. With a controller a fresh task
                    // always starts and takes over the map entry.
                    if (uploadController == null && fileCacheKey != null && tasks.get(fileCacheKey) != null) {
                        // exist && not forced break
                        uploader = tasks.get(fileCacheKey);
                        uploader.setUploadListener(observer);
                    } else {
                        // A non-null controller counts as user action, which makes createTask
                        // ignore any stored breakpoint.
                        uploader = createTask(fileCacheKey, params, uploadController != null);
                        // HashMap accepts the null key of a non-resumable upload, so such uploads
                        // share one slot that each new task overwrites.
                        tasks.put(fileCacheKey, uploader);
                        uploader.setUploadListener(observer);
                        uploader.setUploadController(uploadController);
                        if (traceTmp != null) {
                            traceTmp
                                    .logInfo("[Upload] createTask, " + fileCacheKey + " file:" + file.getName().hashCode() + " len:" + file
                                            .length());
                        }
                        // Started while the tasks lock is held, so a concurrent request for the
                        // same key finds this task already in the map.
                        uploader.startUpload();
                    }
                }
            }
        } finally {
            if (isTraceHost) {
                TraceUtils.endTrace(traceTmp);
            }
        }
    }

    /**
     * Copies the URI side or sides of a pair to temp files, points those params' paths at the
     * copies and uploads the pair as local files. The listener is wrapped so every copy made here
     * is deleted when the upload succeeds or fails, including when another copy failed and the
     * pair never started.
     */
    public final void dispatchUploadByMode(final UploadParams firstParams, final UploadParams secondParams,
            final WKTrace trace, final UploadListener<UploadResponse> observer,
            final UploadController uploadController, final int uploadMode) {

        // Only both params being null returns early; each mode reads getFileUri() from the params
        // it copies, so those must be non-null.
        if (firstParams == null && secondParams == null) {
            return;
        }

        File localFileFirst = null;
        File localFileSecond = null;
        boolean canUploadFilePair = true;

        switch (uploadMode) {
        // 0x0100 copies the first side's Uri; the copy is held in localFileSecond despite its
        // name.
        case 0x0100:
            localFileSecond = Utils.copyToTempFile(AuthService.getInstance().getContext(), firstParams.getFileUri());
            if (localFileSecond != null) {
                firstParams.setFilePath(localFileSecond.getAbsolutePath());
            } else {
                canUploadFilePair = false;
            }
            break;
        // 0x0101 copies the second side's Uri into localFileFirst.
        case 0x0101:
            localFileFirst = Utils.copyToTempFile(AuthService.getInstance().getContext(), secondParams.getFileUri());
            if (localFileFirst != null) {
                secondParams.setFilePath(localFileFirst.getAbsolutePath());
            } else {
                canUploadFilePair = false;
            }
            break;
        // 0x0102 copies both sides. A failure of either clears canUploadFilePair, while a copy
        // that did succeed is still kept so the wrapper deletes it.
        case 0x0102:
            localFileFirst = Utils.copyToTempFile(AuthService.getInstance().getContext(), secondParams.getFileUri());
            if (localFileFirst != null) {
                secondParams.setFilePath(localFileFirst.getAbsolutePath());
            } else {
                canUploadFilePair = false;
            }
            localFileSecond = Utils.copyToTempFile(AuthService.getInstance().getContext(), firstParams.getFileUri());
            if (localFileSecond != null) {
                firstParams.setFilePath(localFileSecond.getAbsolutePath());
            } else {
                canUploadFilePair = false;
            }
            break;
        // Any other mode value uploads nothing and reports CLIENT_INTERRUPT through the wrapper.
        default:
            canUploadFilePair = false;
            break;
        }

        // fFirstTmp takes localFileSecond, which holds the first side's copy, and fSecondTmp takes
        // the second side's copy, so each final reference names the copy of its own side.
        final File fFirstTmp = localFileSecond;
        final File fSecondTmp = localFileFirst;
        final UploadListener<UploadResponse> tmpObserver = new UploadListener<UploadResponse>() {

            public void handleResponse(UploadResponse t) {
                if (fFirstTmp != null) {
                    if (fFirstTmp.exists()) {
                        fFirstTmp.delete();
                    }
                }
                if (fSecondTmp != null) {
                    if (fSecondTmp.exists()) {
                        fSecondTmp.delete();
                    }
                }
                if (observer != null) {
                    observer.onSuccess(t);
                }
            }

            @Override
            public void onSuccess(UploadResponse t) {
                this.handleResponse(t);
            }

            @Override
            public void onProgress(long current, long total, int percentage) {

                if (observer != null) {
                    observer.onProgress(current, total, percentage);
                }
            }

            @Override
            public void onException(int errorCode, String errorMessage) {
                // Copies are deleted before the caller is told, in both the success and failure
                // callbacks; onProgress deletes nothing.
                if (fFirstTmp != null && fFirstTmp.exists()) {
                    fFirstTmp.delete();
                }
                if (fSecondTmp != null && fSecondTmp.exists()) {
                    fSecondTmp.delete();
                }

                if (observer != null) {
                    observer.onException(errorCode, errorMessage);
                }
            }
        };

        if (canUploadFilePair) {
            uploadFilePair(firstParams, secondParams, trace, tmpObserver, uploadController);
        } else {
            // Reached when a copy failed or the mode was unknown; the wrapper deletes any copy
            // that was made and forwards CLIENT_INTERRUPT.
            tmpObserver.onException(ErrorMsg.CLIENT_INTERRUPT.code(), ErrorMsg.CLIENT_INTERRUPT.reason());
        }
    }

    /**
     * Copies params' fileUri into a temp file, points params' path at it and uploads it as a local
     * file, deleting the copy once the upload ends. A failed copy reports CLIENT_INTERRUPT. The cache key is
     * therefore computed from the temp copy.
     */
    public final void uploadDownloadedFile(UploadParams params, WKTrace trace, UploadListener<UploadResponse> observer,
            UploadController uploadController) {
        if (params == null) {
            return;
        }

        // copy the uri content to a local file
        final File localFile = Utils.copyToTempFile(AuthService.getInstance().getContext(), params.getFileUri());

        // Wraps the caller's listener so the temp copy is removed on success or failure before
        // forwarding; progress passes straight through.
        final UploadListener<UploadResponse> tmpObserver = new UploadListener<UploadResponse>() {

            public void handleResponse(UploadResponse t) {
                if (localFile != null) {
                    if (localFile.exists()) {
                        localFile.delete();
                    }
                }

                if (observer != null) {
                    observer.onSuccess(t);
                }
            }

            @Override
            public void onSuccess(UploadResponse t) {
                this.handleResponse(t);
            }

            @Override
            public void onProgress(long current, long total, int percentage) {

                if (observer != null) {
                    observer.onProgress(current, total, percentage);
                }
            }

            @Override
            public void onException(int errorCode, String errorMessage) {
                if (localFile != null && localFile.exists()) {
                    localFile.delete();
                }

                if (observer != null) {
                    observer.onException(errorCode, errorMessage);
                }
            }
        };

        if (localFile != null) {
            // The caller's params object is changed in place, so after this call its path names
            // the temp copy rather than the original source.
            params.setFilePath(localFile.getAbsolutePath());
            uploadLocalFile(params, trace, tmpObserver, uploadController);
        } else {
            tmpObserver.onException(ErrorMsg.CLIENT_INTERRUPT.code(), ErrorMsg.CLIENT_INTERRUPT.reason());
        }
    }

    /**
     * Builds a single-file uploader. It resumes from the breakpoint stored under key when one
     * parses and userActive is false. With userActive true, an empty entry or an unparseable one,
     * a fresh extra comes from buildExtra.
     */
    public final BaseUploader createTask(String key, UploadParams params, boolean userActive) {
        // fetch breakpoint
        UploaderExtra extra = null;
        String tokenInfo = AuthCache.getInstance().readBreakpoint(key);

        if (userActive || TextUtils.isEmpty(tokenInfo) || (extra = ExtraResolver.parseExtra(tokenInfo)) == null) {
            extra = buildExtra(params);
        }

        // taskListener is passed in so that an end reported through it removes the entry from
        // tasks and hands the completion work to the executor.
        BaseUploader uploader = new BaseUploader(key, extra, taskListener);
        return uploader;
    }

    /**
     * Copies params onto an UploaderExtra field by field as written below; null params give a null
     * extra.
     */
    public final UploaderExtra buildExtra(UploadParams params) {
        if (params == null) {
            return null;
        }

        UploaderExtra extra = new UploaderExtra();
        extra.setFilePath(params.getFilePath());
        extra.setConversationId(params.getUploadName());
        // The MIME type is looked up from the path's extension with Android's MimeTypeMap; for
        // example, a path ending in .jpg gives jpg and then image/jpeg, while a missing or unknown
        // extension gives null.
        extra.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                MimeTypeMap.getFileExtensionFromUrl(params.getFilePath())));
        extra.setLarge(params.isReplaceExisting());
        // Ng is set when either replaceExisting or useCspace is on, while large follows
        // replaceExisting alone; for example, useCspace true with replaceExisting false gives
        // large false and ng true.
        boolean isLarge = params.isReplaceExisting() || params.isUseCspace();
        extra.setNg(isLarge);
        // useCspace overrides any explicit media id version with the CSPACE value; with neither
        // set, no version is written.
        if (params.isUseCspace()) {
            extra.setMediaIdVer(UploadParams.MediaIdVersion.CSPACE.getValue());
        } else if (params.getMediaIdVersion() != null) {
            extra.setMediaIdVer(params.getMediaIdVersion().value);
        }
        // A null auth type is sent as NO_AUTH.
        extra.setAuthType((params.getAuthType() == null ? UploadParams.AuthType.NO_AUTH : params.getAuthType()).getValue());
        extra.setExpiredTime(params.getTimeout());
        extra.setBizType(params.getTag());

        // For public access the bucket value is written as the original file path. An empty bucket
        // goes through DebugTools.throwInDebugMode, after which the value is still written.
        if (params.isPublicAccess()) {
            if (TextUtils.isEmpty(params.getBucket())) {
                DebugTools.throwInDebugMode("Original file path is necessary for check md5.");
            }
            extra.setOriginalFilePath(params.getBucket());
        }

        return extra;
    }

    /**
     * Pair variant of createTask: only the first extra may be restored from the breakpoint under
     * uUid, and the second is always built fresh. Both go into a DualUploader that reports through
     * taskListener.
     */
    public final BaseUploader createPairTask(String uUid, UploadParams firstParams, UploadParams secondParams,
            boolean userActive) {

        UploaderExtra firstExtra = null;
        String tokenFirstInfo = AuthCache.getInstance().readBreakpoint(uUid);
        if (userActive || TextUtils.isEmpty(tokenFirstInfo)
                || (firstExtra = ExtraResolver.parseExtra(tokenFirstInfo)) == null) {
            firstExtra = buildExtra(firstParams);
        }

        UploaderExtra secondExtra = buildExtra(secondParams);

        BaseUploader uploader = new DualUploader(uUid, firstExtra, secondExtra, taskListener);
        return uploader;
    }

    /**
     * Pair counterpart of uploadLocalFile. The cache lookup and the task key come from the first
     * file alone, so two resumable pairs sharing a first file share a key and can join one task.
     */
    public final void uploadFilePair(UploadParams firstParams, UploadParams secondParams,
            WKTrace trace, UploadListener<UploadResponse> observer, UploadController uploadController) {

        if (firstParams == null || secondParams == null) {
            return;
        }

        WKTrace traceTmp = trace;
        boolean isTraceHost = false;
        try {
            if (traceTmp == null) {
                traceTmp = TraceUtils.startTrace(TRACE_NAME, TRACE_LEVEL);
                isTraceHost = true;
            }

            File firstFile = new File(firstParams.getFilePath());
            File secondFile = new File(secondParams.getFilePath());

            // check cache
            String fileCacheKey = null;
            boolean isMatch = false;
            if (firstParams.isResumable()) {
                fileCacheKey = buildCacheKey(firstFile, firstParams);
            }
            if (firstParams.getAuthType() != UploadParams.AuthType.TEMP_AUTH) {
                String matchInfo = AuthCache.getInstance().readCache(fileCacheKey);
                if (!TextUtils.isEmpty(matchInfo)) {
                    try {
                        // check cache
                        JSONObject j = new JSONObject(matchInfo);
                        UploadResponse resp = new UploadResponse();
                        resp.setFileUrl(j.optString("mediaId"));
                        resp.setThumbUrl(j.optString("authMediaId"));
                        resp.setErrorMessage(j.optString("md5"));
                        resp.setSuccess(true);
                        if (observer != null) {
                            // On a cache hit, progress uses the combined length of both files; for
                            // example, 1000 and 500 bytes give 1500 of 1500 at 100.
                            long length = firstFile.length() + secondFile.length();
                            observer.onProgress(length, length, 100);
                            observer.onSuccess(resp);
                        }
                        if (traceTmp != null) {
                            traceTmp.logInfo("[Upload] local match the file");
                        }
                        isMatch = true;
                    } catch (Exception e2) {
                        AuthCache.getInstance().removeCache(fileCacheKey);
                    }
                }
            }

            if (!isMatch) {
                // new task
                synchronized (tasks) {

                    BaseUploader uploader = null;
                    if (uploadController == null && fileCacheKey != null && tasks.get(fileCacheKey) != null) {
                        // exist && not forced break
                        uploader = tasks.get(fileCacheKey);
                        uploader.setUploadListener(observer);
                    } else {
                        // The task key, like the breakpoint lookup in createPairTask, depends only
                        // on the first file.
                        uploader = createPairTask(fileCacheKey, firstParams, secondParams, uploadController != null);
                        tasks.put(fileCacheKey, uploader);
                        uploader.setUploadListener(observer);
                        uploader.setUploadController(uploadController);
                        if (traceTmp != null) {
                            traceTmp.logInfo(DDStringBuilderProxy.getDDStringBuilder().append("[Upload] createTask, ").append(fileCacheKey)
                                    .append(" file:").append(firstFile.getName().hashCode()).append(" len:").append(firstFile.length()).toString());
                        }
                        uploader.startUpload();
                    }
                }
            }
        } finally {
            if (isTraceHost) {
                TraceUtils.endTrace(traceTmp);
            }
        }
    }

    /**
     * Checks a local file for existence and then for readability. Each failure is logged to the
     * trace and reported to the observer only when fireEmptyParamsException is true; a null file
     * returns false with no log or callback.
     */
    public final boolean checkFileReadable(File localFile, WKTrace trace, UploadListener<UploadResponse> observer,
            boolean fireEmptyParamsException) {

        if (localFile == null) {
            return false;
        } else if (!localFile.exists()) {
            if (trace != null) {
                // The path is logged only in the form returned by
                // EncyptSmallSecretUtil.encryptAndBase64.
                trace.logError(String.format("[Upload] file not exist: %s",
                        EncyptSmallSecretUtil.encryptAndBase64(localFile.getPath())));
            }
            if (observer != null && fireEmptyParamsException) {
                observer.onException(ErrorMsg.FILE_NOT_FOUND.code(),
                        ErrorMsg.FILE_NOT_FOUND.reason());
            }
            return false;
        } else if (!localFile.canRead()) {
            // valid is true when the path is empty or contains no NUL character, since indexOf(0)
            // looks for char code 0; it is only logged and does not change the result.
            boolean valid = TextUtils.isEmpty(localFile.getPath())
                    || localFile.getPath().indexOf(0) < 0;
            if (trace != null) {
                trace.logError(String.format("[Upload] file cannot read:valid=%b,path=%s", valid,
                        EncyptSmallSecretUtil.encryptAndBase64(localFile.getPath())));
            }
            if (observer != null && fireEmptyParamsException) {
                observer.onException(ErrorMsg.FILE_READ_ERROR.code(),
                        ErrorMsg.FILE_READ_ERROR.reason());
            }
            return false;
        }

        return true;
    }

    /**
     * Treats a Uri as readable only if a ContentResolver query returns at least one row and
     * openInputStream succeeds. Each probe closes what it opened, and an exception in either is
     * logged and counts as failure.
     */
    public final boolean checkUriReadable(Uri uri, WKTrace trace, UploadListener<UploadResponse> observer,
            boolean fireEmptyParamsException) {
        boolean canRead = false;
        boolean isExist = false;
        boolean isCanOpen = false;
        // Stays UNKNOWN_ERROR when the Uri or the context is null, since neither probe then runs.
        ErrorMsg.EStatus status = ErrorMsg.UNKNOWN_ERROR;

        if (uri != null) {
            Context context = AuthService.getInstance().getContext();
            if (context != null) {
                InputStream is = null;
                Cursor c = null;
                try {
                    // Only the presence of a first row is checked; no column of the result is
                    // read.
                    c = context.getContentResolver().query(uri, null, null, null, null);
                    if (c != null && c.moveToFirst()) {
                        isExist = true;
                    }
                } catch (Exception err) {
                    if (trace != null) {
                        trace.logError("Query uri exception");
                    }
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
                try {
                    is = context.getContentResolver().openInputStream(uri);
                    isCanOpen = true;
                } catch (Throwable err) {
                    if (trace != null) {
                        trace.logError("Check file exist exception");
                    }
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Throwable ignore) {
                        }
                    }
                }

                // For example, a row found but a stream that fails to open gives FILE_READ_ERROR;
                // no row gives FILE_NOT_FOUND whatever the stream did.
                canRead = isExist && isCanOpen;

                if (!canRead) {
                    if (!isExist) {
                        status = ErrorMsg.FILE_NOT_FOUND;
                    } else {
                        status = ErrorMsg.FILE_READ_ERROR;
                    }
                }
            }
        }

        // The observer is told only when asked; the boolean result is returned either way.
        if (!canRead && observer != null && fireEmptyParamsException) {
            observer.onException(status.code(), status.reason());
        }

        return canRead;
    }

    public final UploadSourceType resolveSourceTypeDefault(UploadParams params, WKTrace trace,
            UploadListener<UploadResponse> observer) {
        return resolveSourceType(params, trace, observer, true);
    }

    /**
     * Tries the path first, as a local file or else as a URI string, then falls back to
     * params.getFileUri() when the path is empty or unreadable. validateFirst decides whether
     * readability failures are passed to the observer.
     */
    public final UploadSourceType resolveSourceType(UploadParams params, WKTrace trace,
            UploadListener<UploadResponse> observer, boolean validateFirst) {

        UploadSourceType sourceType = UploadSourceType.TYPE_INVALID;

        if (hasFileOrUri(params)) {

            boolean isReadFile = false;

            String path = params.getFilePath();

            if (!TextUtils.isEmpty(path)) {
                // FileUtils.isLocalFile picks the branch; an exception from building or checking
                // the File is swallowed and leaves the type invalid unless fileUri is readable.
                if (FileUtils.isLocalFile(path)) {
                    try {
                        File file = new File(path);
                        isReadFile = checkFileReadable(file, trace, observer, validateFirst);
                        if (isReadFile) {
                            sourceType = UploadSourceType.TYPE_FILE;
                        }
                    } catch (Exception err) {
                    }
                } else {
                    // A non-local path string is parsed as a Uri and, if readable, reported as
                    // TYPE_FILE_URI, which tells callers to move it into fileUri before copying.
                    isReadFile = checkUriReadable(Uri.parse(path), trace, observer, validateFirst);
                    if (isReadFile) {
                        sourceType = UploadSourceType.TYPE_FILE_URI;
                    }
                }
            }

            if (!isReadFile) {
                if (params.getFileUri() != null) {
                    isReadFile = checkUriReadable(params.getFileUri(), trace, observer, validateFirst);
                    if (isReadFile) {
                        sourceType = UploadSourceType.TYPE_URI;
                    }
                }
            }
        } else {
            // Empty params are reported to the observer whatever validateFirst says.
            if (trace != null) {
                trace.logError("[Upload] params or path/uri is null");
            }
            if (observer != null) {
                observer.onException(ErrorMsg.UPLOAD_PARAMETER_EMPTY.code(), ErrorMsg.UPLOAD_PARAMETER_EMPTY.reason());
            }
        }

        return sourceType;
    }

    /**
     * Returns AuthCache's fingerprint of the file combined with a suffix built from the current
     * open id, the auth type value and a media id version value; null when either argument is
     * null.
     */
    public final String buildCacheKey(File localFile, UploadParams params) {
        if (params == null || localFile == null) {
            return null;
        }

        UploadParams.MediaIdVersion mediaIdVer = params.getMediaIdVersion();
        int cspaceValue = 0;
        // useCspace forces the CSPACE value; otherwise the given version is used, or V1 when none
        // is set.
        if (params.isUseCspace()) {
            cspaceValue = UploadParams.MediaIdVersion.CSPACE.getValue();
        } else {
            cspaceValue = (mediaIdVer != null ? mediaIdVer : UploadParams.MediaIdVersion.V1).value;
        }

        DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
        // The parts are appended with no separator, so the same file gets different keys for
        // different accounts or auth settings; for example, open id u1, auth value 2 and version
        // value 1 would give u121.
        sb.append(AuthService.getInstance().getOpenId());
        sb.append(params.getAuthType().getValue());
        sb.append(cspaceValue);

        String keyExtra = sb.toString();

        return AuthCache.getInstance().getFileFingerprint(localFile, keyExtra);
    }
}

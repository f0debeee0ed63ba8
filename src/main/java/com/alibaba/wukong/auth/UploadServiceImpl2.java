/*
 * Starts file uploads, reusing tasks already in flight and answering from a local result cache
 * where it can. Each entry point checks the parameters and the file. For resumable uploads it
 * derives a key from the user, auth type, media id version and file fingerprint, and returns a
 * cached result if one parses. Otherwise it creates or reuses a BaseUploader held in uploadTasks
 * under that key. New tasks resume from a stored breakpoint unless a controller is given, and
 * report back through finishCallback. Dual uploads key everything on the large file, and streaming
 * uploads skip the map and the cache. The deprecated observer methods adapt onto the
 * listener-based ones.
 */
package com.alibaba.wukong.auth;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.utils.EncyptSmallSecretUtil;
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
import com.selrovel.protocol.upload.ErrorMsg;
import com.selrovel.protocol.upload.UploaderExtra;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 上传实现, 带断点续传
 */
public class UploadServiceImpl2 implements IUploadService {

    /**
     * In-flight tasks by task key, which is null for non-resumable uploads (HashMap accepts one
     * null key). Each access synchronizes on the map itself. Entries leave through
     * onUploadFinished or reset.
     */
    public final Map<String, BaseUploader> uploadTasks = new HashMap<String, BaseUploader>();

    /**
     * Given to every BaseUploader and DualUploader built here. It routes completion back to
     * onUploadFinished, so a finished task no longer blocks a fresh upload of the same key.
     */
    public BaseUploader.UploadFinishedCallback finishCallback = new BaseUploader.UploadFinishedCallback() {

        @Override
        public void onUploadFinished(String file, Runnable r) {
            UploadServiceImpl2.this.onUploadFinished(file, r);
        }
    };

    /**
     * Returns true only for a non-null file that exists and can be read. A null file returns false
     * with nothing logged or reported. Trace and listener are both optional; dual uploads pass a
     * null listener for the small file, so its failure is silent. The path is logged only after
     * encryptAndBase64.
     */
    public final boolean checkFile(File file, WKTrace trace, UploadListener<UploadResponse> listener) {
        if (null == file) {
            return false;
        }
        // 如果文件不存在了
        if (!file.exists()) {
            if (null != trace) {
                trace.logError(String.format("[Upload] file not exist: %s", EncyptSmallSecretUtil.encryptAndBase64(file.getPath())));
            }
            if (null != listener) {
                listener.onException(ErrorMsg.FILE_NOT_FOUND.code(),ErrorMsg.FILE_NOT_FOUND.reason());
            }
            return false;
            // 文件不可读
        } else if (!file.canRead()) {
            // Despite its name, the flag is true when the path is empty or contains no NUL
            // character: indexOf(0) searches for char code 0.
            boolean pathVaild = TextUtils.isEmpty(file.getPath()) || file.getPath().indexOf(
                    0) < 0;
            if (null != trace) {
                trace.logError(String.format("[Upload] file cannot read:valid=%b,path=%s",
                        pathVaild, EncyptSmallSecretUtil.encryptAndBase64(file.getPath())));
            }
            if (null != listener) {
                listener.onException(ErrorMsg.FILE_READ_ERROR.code(),ErrorMsg.FILE_READ_ERROR.reason());
            }
            return false;
        }
        return true;
    }

    /**
     * Enforced only in debug running mode, where an empty tag throws. Null params pass through so
     * that callers can report them through their listener.
     */
    public final void validateParams(UploadParams params) {
        if (null == params) {
            return;
        }
        if (Doraemon.getRunningMode() != Doraemon.MODE_DEBUG) {
            return;
        }

        if (TextUtils.isEmpty(params.getTag())) {
            throw new RuntimeException("Upload param 'bizType' is necessary.");
        }
    }

    @Deprecated
    @Override
    public void doUploadFile(String file, UploadObserver uploadObserver) {
        // Wraps a bare path in default UploadParams; every other setting keeps the UploadParams
        // default.
        UploadParams params = new UploadParams();
        params.setFilePath(file);
        doUploadFile(params, uploadObserver);
    }

    @Deprecated
    @Override
    public void doUploadFile(File file, UploadObserver uploadObserver) {
        if (null == file) {
            if (null != uploadObserver) {
                // The fixed "000000" first argument is the id passed on every observer callback in
                // this class.
                uploadObserver.onUploadFail("000000", ErrorMsg.UPLOAD_PARAMETER_EMPTY.code(),ErrorMsg.UPLOAD_PARAMETER_EMPTY.reason());
            }
            return;
        }
        doUploadFile(file.getPath(), uploadObserver);
    }
    @Deprecated
    @Override
    public void doUploadFile(final UploadParams params, final UploadObserver uploadObserver) {
        doUploadFile(params, uploadObserver, null);
    }


    @Deprecated
    @Override
    public void doUploadStreamingFile(String file, String uploadName, final UploadObserver uploadObserver, UploadController controller) {
        UploadParams params = new UploadParams();
        params.setFilePath(file);
        params.setUploadName(uploadName);
        doUploadStreamingFile(params, new UploadListener<UploadResponse>() {
            @Override
            public void onSuccess(UploadResponse object) {
                if (null == uploadObserver) {
                    return;
                }

                if (null != object) {
                    String mediaId = object.getFileUrl();
                    uploadObserver.onUploadFinished("000000", mediaId);
                }else {
                    uploadObserver.onUploadFail("000000", ErrorMsg.UNKNOWN_ERROR.code(), "upload response is null");
                }

            }

            @Override
            public void onProgress(long totalReceived, long total, int percent) {
                if (null == uploadObserver) {
                    return;
                }

                // Byte counts are cast to int, so values above Integer.MAX_VALUE wrap around
                // before they reach the observer.
                uploadObserver.updateUploadProgress("000000", (int) totalReceived, (int) total, percent);
            }

            @Override
            public void onException(int code, String msg) {
                if (null == uploadObserver) {
                    return;
                }
                uploadObserver.onUploadFail("000000", code, msg);

            }
        }, controller);
    }

    /**
     * 标识上传结束, 后处理
     */
    @Override
    public void onUploadFinished(String file, Runnable r) {
        // Only the removal holds the lock. The Runnable is handed to the shared WK executor
        // afterwards, so follow-up work never runs while uploadTasks is locked.
        synchronized (uploadTasks) {
            uploadTasks.remove(file);
        }
        WKManager.getWKExecutor().execute(r);
    }

    @Override
    public void reset() {
        // Clears only the bookkeeping; tasks already started are not told to stop.
        synchronized (uploadTasks) {
            uploadTasks.clear();
        }
    }

    @Deprecated
    @Override
    public void doUploadFile(UploadParams params, final UploadObserver uploadObserver, UploadController controller) {
        // Adapts observer callbacks onto the listener API in the same way as the streaming
        // variant, including the int casts of progress counts.
        validateParams(params);
        doUploadFile(params, new UploadListener<UploadResponse>() {
            @Override
            public void onSuccess(UploadResponse object) {
                if (null == uploadObserver) {
                    return;
                }

                if (null != object) {
                    String mediaId = object.getFileUrl();
                    uploadObserver.onUploadFinished("000000", mediaId);
                }else {
                    uploadObserver.onUploadFail("000000", ErrorMsg.UNKNOWN_ERROR.code(), "upload response is null");
                }

            }

            @Override
            public void onProgress(long totalReceived, long total, int percent) {
                if (null == uploadObserver) {
                    return;
                }

                uploadObserver.updateUploadProgress("000000", (int) totalReceived, (int) total, percent);
            }

            @Override
            public void onException(int code, String msg) {
                if (null == uploadObserver) {
                    return;
                }
                uploadObserver.onUploadFail("000000", code, msg);
            }
        }, controller);
    }

    /**
     * Maps UploadParams onto an UploaderExtra. The upload name becomes the conversation id, and
     * the tag becomes the biz type. The mime type comes from the path's extension through
     * MimeTypeMap and is null when the extension is unknown. Example: replaceExisting=true gives
     * large=true and ng=true; replaceExisting=false with useCspace=true gives large=false, ng=true
     * and the CSPACE media id version.
     */
    public final UploaderExtra buildExtra(UploadParams params) {
        if (null == params) {
            return null;
        }

        UploaderExtra extra = new UploaderExtra();
        extra.setFilePath(params.getFilePath());
        extra.setConversationId(params.getUploadName());

        extra.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(params.getFilePath())));

        boolean large = params.isReplaceExisting();
        extra.setLarge(large);
        extra.setNg(large || params.isUseCspace());

        // useCspace takes priority over an explicit media id version; with neither set, no version
        // is written.
        if (params.isUseCspace()) {
            extra.setMediaIdVer(UploadParams.MediaIdVersion.CSPACE.getValue());
        } else if (params.getMediaIdVersion() != null) {
            extra.setMediaIdVer(params.getMediaIdVersion().value);
        }

        UploadParams.AuthType authType = params.getAuthType();
        // A missing auth type defaults to NO_AUTH here, but buildTaskKey reads
        // params.getAuthType() directly.
        if (authType == null) {
            authType = UploadParams.AuthType.NO_AUTH;
        }

        extra.setAuthType(authType.getValue());

        extra.setExpiredTime(params.getTimeout());
        extra.setBizType(params.getTag());

        if (params.isPublicAccess()) {
            // The bucket value is what is stored as the original file path. An empty one is
            // reported through DebugTools and then stored anyway.
            if (TextUtils.isEmpty(params.getBucket())) {
                //为了计算md5
                DebugTools.throwInDebugMode("Original file path is necessary for check md5.");
            }
            extra.setOriginalFilePath(params.getBucket());
        }

        return extra;
    }

    private static final String TAG = "[TAG] UploadService";

    @Deprecated
    @Override
    public void doUploadFile(String file, UploadListener<UploadResponse> listener) {
        UploadParams params = new UploadParams();
        params.setFilePath(file);
        doUploadFile(params, listener);
    }

    @Override
    public void doUploadFile(UploadParams params, UploadListener<UploadResponse> listener) {
        doUploadFile(params, listener, null);
    }

    /**
     * Main single-file path: validate, check the file, build a key when resumable, try the local
     * cache, then create or reuse a task under the uploadTasks lock. Early returns still pass
     * through finally, so the trace is always ended.
     */
    @Override
    public void doUploadFile(final UploadParams params,
                             UploadListener<UploadResponse> listener,
                             final UploadController controller) {
        validateParams(params);

        String key;
        WKTrace trace = null;

        try {
            trace = TraceUtils.startTrace(TAG, "base");

            // Without a listener there is no way to report, so the call is only logged.
            if (null == listener) {
                trace.logError("[Upload] observer is null");
                return;
            }
            if (null == params
                    || TextUtils.isEmpty(params.getFilePath())) {
                trace.logError("[Upload] params or path is null");
                listener.onException(ErrorMsg.UPLOAD_PARAMETER_EMPTY.code(),ErrorMsg.UPLOAD_PARAMETER_EMPTY.reason());
                return;
            }

            File file = new File(params.getFilePath());
            if (!checkFile(file, trace, listener)) {
                return;
            }
            // Non-resumable uploads keep a null key. That makes the reuse test below always build
            // a new task, and that task is stored under the null key.
            key = null;
            if (params.isResumable()) {
                key = buildTaskKey(file, params);
            }

            // 本地校验
            if (params.getAuthType() != UploadParams.AuthType.TEMP_AUTH) {
                String localMd5 = AuthCache.getInstance().readCache(key);
                if (!TextUtils.isEmpty(localMd5)) {
                    UploadResponse result = new UploadResponse();
                    try {
                        JSONObject jo = new JSONObject(localMd5);
                        result.setFileUrl(jo.optString("mediaId"));
                        result.setThumbUrl(jo.optString("authMediaId"));
                        result.setErrorMessage(jo.optString("md5"));
                        result.setSuccess(true);

                        long total = file.length();
                        long received = total;
                        listener.onProgress(total, received, 100);
                        listener.onSuccess(result);
                        trace.logInfo("[Upload] local match the file");
                        return;
                    } catch (Exception e) {
                        // An unparsable cache entry is dropped and the method goes on to a normal
                        // upload.
                        AuthCache.getInstance().removeCache(key);
                    }
                }
            }

            synchronized (uploadTasks) {
                BaseUploader task = null;
                // A controller always forces a fresh task, which replaces any map entry for the
                // key. Without a controller, an existing task is reused only for a non-null key.
                if (null != controller || null == key || null == (task = uploadTasks.get(key))) {
                    // A controller makes createTask ignore any stored breakpoint and build the
                    // extra fresh from params.
                    task = createTask(key, params, null != controller);
                    uploadTasks.put(key, task);
                    task.setUploadListener(listener);
                    task.setUploadController(controller);

                    trace.logInfo("[Upload] createTask, " + key + " file:"
                            + file.getName().hashCode() + " len:" + file.length());

                    // startUpload is called while the lock is held, so a concurrent call for the
                    // same key will find this task in the map.
                    task.startUpload();
                } else {
                    // 多次上传的同一个文件，使用同一个上传进度
                    task.setUploadListener(listener);
                }
            }
        } finally {
            TraceUtils.endTrace(trace);
        }

    }

    /**
     * 根据文件、上传类型、媒资id版本生成key，作为md5的缓存key和断点的key使用
     * <p>用户id+文件fp+上传类型+媒资id版本，生成key，这样区分开了不同版本和type以及user</p>
     */
    public final String buildTaskKey(File file, UploadParams params) {
        if (null == params || null == file) {
            return null;
        }
        UploadParams.MediaIdVersion oldVersion = params.getMediaIdVersion();
        int newVersion;
        if (params.isUseCspace()) {
            newVersion = UploadParams.MediaIdVersion.CSPACE.getValue();
        } else {
            newVersion = (oldVersion == null ? UploadParams.MediaIdVersion.V1 : oldVersion).value;
        }

        DDStringBuilder dStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
        dStringBuilder.append(AuthService.getInstance().getOpenId())
                .append(params.getAuthType().getValue())
                .append(newVersion);
        String id = dStringBuilder.toString();

        return AuthCache.getInstance().getFileFingerprint(file, id);
    }

    public final BaseUploader createTask(String key, UploadParams params, boolean isDirect) {

        // A usable breakpoint means the stored extra is resumed and the current params are not
        // consulted. A direct task, an empty breakpoint or one that does not parse falls back to
        // buildExtra(params).
        String bookmark = AuthCache.getInstance().readBreakpoint(key);
        UploaderExtra extra = null;
        if (isDirect || TextUtils.isEmpty(bookmark)
                || (extra = ExtraResolver.parseExtra(bookmark)) == null) {
            extra = buildExtra(params);
        }

        return new BaseUploader(key, extra, finishCallback);
    }

    /**
     * 双文件上传，第二个文件不可用时只上传第一个文件
     *
     * @param largeParams 大文件的上传参数
     * @param smallParams 小文件的上传参数
     * @param listener  上传成功或者失败的回调
     * @param controller 上传任务的控制
     */
    @Override
    public void doUploadFile(UploadParams largeParams, UploadParams smallParams, UploadListener<UploadResponse> listener, UploadController controller) {
        validateParams(largeParams);
        validateParams(smallParams);

        String largeKey;
        WKTrace trace = null;

        try {
            trace = TraceUtils.startTrace(TAG, "base");

            if (null == listener) {
                trace.logError("[Upload] observer is null");
                return;
            }
            if (null == largeParams
                    || TextUtils.isEmpty(largeParams.getFilePath())) {
                trace.logError("[Upload] params or path is null");
                listener.onException(ErrorMsg.UPLOAD_PARAMETER_EMPTY.code(),ErrorMsg.UPLOAD_PARAMETER_EMPTY.reason());
                return;
            }
            if (null == smallParams
                    || TextUtils.isEmpty(smallParams.getFilePath())) {
                doUploadFile(largeParams, listener, controller);
                return;
            }

            File file = new File(largeParams.getFilePath());
            if (!checkFile(file, trace, listener)) {
                return;
            }
            File smallFile = new File(smallParams.getFilePath());
            if (!checkFile(smallFile, trace, null)) {
                doUploadFile(largeParams, listener, controller);
                return;
            }
            largeKey = null;
            if (largeParams.isResumable()) {
                largeKey = buildTaskKey(file, largeParams);
            }

            // 本地校验
            if (largeParams.getAuthType() != UploadParams.AuthType.TEMP_AUTH) {
                String localMd5 = AuthCache.getInstance().readCache(largeKey);
                if (!TextUtils.isEmpty(localMd5)) {
                    UploadResponse result = new UploadResponse();
                    try {
                        JSONObject jo = new JSONObject(localMd5);
                        result.setFileUrl(jo.optString("mediaId"));
                        result.setThumbUrl(jo.optString("authMediaId"));
                        result.setErrorMessage(jo.optString("md5"));
                        result.setSuccess(true);

                        // A cache hit reports the combined length of both files as total and
                        // received.
                        long total = file.length() + smallFile.length();
                        long received = total;
                        listener.onProgress(total, received, 100);
                        listener.onSuccess(result);
                        trace.logInfo("[Upload] local match the file");
                        return;
                    } catch (Exception e) {
                        AuthCache.getInstance().removeCache(largeKey);
                    }
                }
            }

            BaseUploader task = null;

            synchronized (uploadTasks) {
                // Same reuse rule as the single-file path, but keyed only by the large file, so a
                // reused task keeps whatever small file it started with.
                if (null != controller || null == largeKey || null == (task = uploadTasks.get(largeKey))) {
                    task = createDualTask(largeKey, largeParams, smallParams, null != controller);
                    uploadTasks.put(largeKey, task);
                    task.setUploadListener(listener);
                    task.setUploadController(controller);
                    trace.logInfo(DDStringBuilderProxy.getDDStringBuilder()
                            .append("[Upload] createTask, ").append(largeKey)
                            .append(" file:").append(file.getName().hashCode())
                            .append(" len:").append(file.length())
                            .toString());

                    task.startUpload();
                } else {
                    // 多次上传的同一个文件，使用同一个上传进度
                    task.setUploadListener(listener);
                }
            }

        } finally {
            TraceUtils.endTrace(trace);
        }

    }

    public final BaseUploader createDualTask(String key, UploadParams params, UploadParams secondParams, boolean direct) {
        String bookmark = AuthCache.getInstance().readBreakpoint(key);
        UploaderExtra extra = null;
        // Only the large file's extra can resume from a breakpoint; the second extra is always
        // rebuilt from its params.
        if (direct || TextUtils.isEmpty(bookmark)
                || (extra = ExtraResolver.parseExtra(bookmark)) == null) {
            extra = buildExtra(params);
        }
        UploaderExtra secondExtra = buildExtra(secondParams);

        BaseUploader uploader = new DualUploader(key, extra, secondExtra, finishCallback);
        return uploader;
    }

    /**
     * 流式上传文件，不支持断点，不复用已有任务
     */
    @Override
    public void doUploadStreamingFile(UploadParams params, UploadListener<UploadResponse> listener, UploadController controller) {
        validateParams(params);

        WKTrace trace = null;

        try {
            trace = TraceUtils.startTrace(TAG, "base");

            if (null == listener) {
                return;
            }
            if (null == params
                    || TextUtils.isEmpty(params.getFilePath())) {
                trace.logError("[Upload] params or path is null");
                listener.onException(ErrorMsg.UPLOAD_PARAMETER_EMPTY.code(),ErrorMsg.UPLOAD_PARAMETER_EMPTY.reason());
                return;
            }

            File file = new File(params.getFilePath());
            if (!file.exists() || !file.canRead()) {
                //the file is invalid
                trace.logError("[Upload] file is invalid");
                listener.onException(ErrorMsg.FILE_NOT_FOUND.code(),ErrorMsg.FILE_NOT_FOUND.reason());
                return;
            }

            UploaderExtra extra = buildExtra(params);
            //create upload task
            StreamUploader task = null;
            task = new StreamUploader(extra);
            task.setUploadListener(listener);
            task.setUploadController(controller);

            trace.logInfo("[Upload] createTask, file:" + file.getName().hashCode() + " len:" + file.length());

            task.startStreamUpload();
        } finally {
            TraceUtils.endTrace(trace);
        }
    }
}

/*
 * Manages runtime hot patches. initAndApply builds a PatchConfig whose listener reports apply
 * outcomes, creates the single instance around an InstantRunProcessor, and at once applies
 * whatever patch is installed. Later, fetchPatchInfo gets patch info from a PatchInfoFetcher, and
 * handleTestText gets it from a URL in scanned text; both lead to handlePatchInfo, which either
 * rolls back, skips the patch, or calls downloadPatch. The download callback saves the body
 * through a temp file, checks the validation text inside the patch zip against the one in the app
 * assets, compares the MD5, and passes the file to the processor. getInstance works only after
 * initAndApply, and the listener reads the static currentSource and the instance's patchVersion
 * and downloadStartTime, so statistics carry the source, version and elapsed time of the latest
 * download.
 */
package com.alibaba.android.dingtalkbase.hotpatch;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalk.instant.AppContext;
import com.alibaba.android.dingtalk.instant.ErrorCode;
import com.alibaba.android.dingtalk.instant.PatchConfig;
import com.alibaba.android.dingtalk.instant.data.InstantUpdateInfo;
import com.alibaba.android.dingtalk.instant.listener.OnApplyPatchListener;
import com.alibaba.android.dingtalk.instant.processor.BaseHotPatchProcessor;
import com.alibaba.android.dingtalk.instant.processor.InstantRunProcessor;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.interfaces.FeatureManager;
import com.alibaba.android.dingtalkbase.tools.BaseCoreAndTools;
import com.alibaba.android.dingtalkbase.utils.BaseCoreFileUtil;
import com.alibaba.android.dingtalkbase.utils.BaseCoreGrayUtil;
import com.alibaba.android.dingtalkbase.utils.BaseCoreStringUtils;
import com.alibaba.android.dingtalkbase.utils.UserTrackTools;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.RequestInputStream;
import com.alibaba.doraemon.request.Response;
import com.alibaba.doraemon.request.ResponseReceiver;
import com.alibaba.doraemon.utils.IOUtils;
import com.android.alibaba.ip.common.IPatchVerifier;
import com.android.alibaba.ip.runtime.Paths;
import com.android.alibaba.ip.server.FileManager;
import com.android.alibaba.ip.server.InstantPatcher;
import com.android.alibaba.ip.utils.FileUtils;
import com.android.alibaba.ip.utils.PreferencesProviderUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * fetchPatchInfo, handlePatchInfo, isLocalPatchValid and downloadPatch are synchronized on the
 * instance. When handlePatchInfo calls downloadPatch directly, its checks and the setting of the
 * downloading flag therefore happen under one lock.
 */
public class InstantRunManager {
    /**
     * Set only by init. It stays null until initAndApply gets a non-null context, and getInstance
     * checks for exactly that case.
     */
    private static InstantRunManager   instance;
    /**
     * Does the apply, clear, rollback, verify, hasPatched and handlePatches work; built once in
     * the constructor from the config.
     */
    private        BaseHotPatchProcessor processor;

    /**
     * Version of the patch whose download started last. Every monitor report uses it as the
     * version tag, including the success and failure reports from the apply listener.
     */
    private long patchVersion;
    /**
     * Start time of the latest download in milliseconds. The download and install success reports
     * subtract it from the current time to get the elapsed time.
     */
    private long downloadStartTime;

    /**
     * Set after a successful fetch only while the delete-fetch-info gray switch is off. While it
     * is set and the switch is off, fetchPatchInfo returns without fetching again.
     */
    private volatile boolean isFetchedPatchInfo = false;

    public interface OnFetchPatchInfoSuccessCallback {
        void onFetchSuccess();
    }

    /**
     * If scanned text contains either of these two prefixes, handleTestText treats it as a patch
     * test payload.
     */
    private static final String patchInfoUrl    = "http://patch-info.example/rpc/apatch/get_instant_patch_by.json";
    private static final String patchApiUrl     = "https://patch-api.example/dev/api/v1/patch/";

    /**
     * JSON keys in scanned text: the object under dynamicDeployKey carries targetversion and url.
     */
    private static final String dynamicDeployKey  = "dynamicdeploy";
    private static final String targetVersionKey  = "targetversion";

    /**
     * Validation text file name, looked up both in the app assets and as a zip entry of the
     * downloaded patch.
     */
    private final static String apkValidFileName  = "APK_VALID.txt";

    /**
     * Source label that the apply listener reads for its statistics. It starts as FROM_INIT_APPLY,
     * is reset to that after the init apply, and is set to the download's source just before
     * handlePatches.
     */
    private static volatile HotPatchSource currentSource = HotPatchSource.FROM_INIT_APPLY;

    private static final String preLastFetchPatchTimeKey = "pre_last_fetch_patch_time";
    /**
     * Static flag, set when a download request starts and cleared when its response arrives. While
     * it is set, handlePatchInfo will not start another download.
     */
    private static final AtomicBoolean downloading = new AtomicBoolean(false);

    /**
     * Only init calls this, so a new instance and processor are created on each initAndApply.
     */
    private InstantRunManager(PatchConfig patchConfig) {
        initProcessor(patchConfig);
    }

    /**
     * Throws instead of creating lazily, because building the processor needs a Context that only
     * initAndApply supplies.
     */
    public static InstantRunManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("[InstantPatchManager] please call initAndApply method before.");
        }
        return instance;
    }

    private void initProcessor(PatchConfig patchConfig) {
        HotPatchTraceUtil.installLogger();
        processor =
                new InstantRunProcessor(patchConfig);
    }

    /**
     * 初始化热修复
     */
    public static void initAndApply(final Context context) {
        // A null context is ignored silently. instance then stays null, and later getInstance
        // calls throw.
        if (context == null) {
            return;
        }

        // Registered before apply below, which can already report through the listener's monitor
        // calls.
        HotPatchMonitor.registerMonitor();
        PatchConfig.Builder builder = createConfigBuilder(context);

        PatchConfig config = builder.build();

        // init assigns the static instance, so getInstance on the next call cannot throw.
        init(config);

        InstantRunManager.getInstance().apply();
        // This assignment comes after apply, so during this apply the listener sees the earlier
        // value, which is FROM_INIT_APPLY on the first call in a process.
        currentSource = HotPatchSource.FROM_INIT_APPLY;
    }

    /**
     * 取配置参数
     */
    private static PatchConfig.Builder createConfigBuilder(final Context context) {
        PatchConfig.Builder builder =  new PatchConfig.Builder(context);
        builder.setAppVersionName(BaseCoreAndTools.getVersionName(context))
                .setAppVersionCode(BaseCoreAndTools.getVersionCode(context))
                .setOnApplyPatchListener(new OnApplyPatchListener() {
                    @Override
                    public void onPatchApplyStart() {
                        HotPatchStatistics.getInstance().onPatchApplyStart();
                    }

                    @Override
                    public void onPatchApplySuccess() {
                        HotPatchStatistics.getInstance().onPatchApplySuccess(currentSource.value);
                        // The guard skips the monitor report while instance is unassigned; the
                        // statistics report above is sent either way.
                        if (instance != null) {
                            HotPatchMonitor.commitSuccess("install",
                                    System.currentTimeMillis() - instance.downloadStartTime,
                                    instance.patchVersion);
                        }
                    }

                    @Override
                    public void onPatchApplyFailed(String code, String msg) {
                        // An already-existing patch is not counted as a failure. It is only
                        // traced, with no statistics or monitor report.
                        if (ErrorCode.PATCH_HAS_EXISTS.getCode().equals(code)) {
                            HotPatchTraceUtil.trace("code: ", code,  " ,msg: ", msg);
                            return;
                        }
                        HotPatchStatistics.getInstance().onPatchApplyFailed(code, msg, currentSource.value);
                        if (instance != null) {
                            HotPatchMonitor.commitFailure("install", code, msg,
                                    instance.patchVersion);
                        }
                    }
                });
        return builder;
    }

    /**
     * 初始化AppContext
     */
    private static void init(PatchConfig patchConfig) {
        // A null config or config context is a programming error, so this throws rather than
        // returning quietly as initAndApply does.
        if (patchConfig == null || patchConfig.getContext() == null) {
            throw new RuntimeException("[InstantPatchManager]  init param invalid, context=null");
        }
        // AppContext is set up before the manager is created, because the save methods later read
        // the package name and application context from it.
        AppContext.init(patchConfig.getContext());
        instance = new InstantRunManager(patchConfig);
    }

    /**
     * 删除运行时补丁
     */
    public void clear() {
        // Delegates removal to the processor. fetchPatchInfo also calls this when the channel is
        // unsupported.
        processor.clear();
    }

    /**
     * 处理运行时补丁
     */
    private void apply() {
        processor.apply();
    }

    /**
     * 渠道是否支持运行时补丁
     */
    private boolean isChannelSupported() {
        // Every channel counts as supported except the one id compared below; a null or empty
        // channel also counts as supported.
        String channel = UserTrackTools.getChannelId(DingtalkBase.getInstance().getApplication());
        // 渠道 212200 不支持运行时补丁
        boolean supported = !TextUtils.equals("212200", channel);
        HotPatchTraceUtil.trace("[InstantPatchManager] channel=", channel, ", isSupport=", String.valueOf(supported));
        return supported;
    }

    /**
     * 拉取补丁信息
     */
    public synchronized void fetchPatchInfo( final PatchInfoFetcher fetcher) {
        HotPatchTraceUtil.trace("[InstantPatchManager] fetchPatchInfo");

        if (fetcher == null) {
            return;
        }

        // On an unsupported channel any installed patch is removed before returning, so such
        // builds drop a patch that is already present.
        if (!isChannelSupported()) {
            clear();
            return;
        }
        // With the gray switch on, the fetched flag is ignored and every call fetches again.
        if (isFetchedPatchInfo) {
            if (!BaseCoreGrayUtil.isDeleteFetchInfoControlEnabled()) {
                HotPatchTraceUtil.trace("[InstantPatchManager] fetchPatchInfo mIsFetchedPatchInfo=", String.valueOf(isFetchedPatchInfo));
                return;
            }
        }
        // The start of a config fetch is counted only after all the early returns have passed.
        HotPatchStatistics.getInstance().onFetchPatchConfigStart();
        fetcher.fetch(new PatchInfoCallback() {
            @Override
            public void onInfoFetched(HotPatchSource source, String patchInfo) {
                HotPatchTraceUtil
                        .trace("[InstantPatchManager] fetchConfig onSuccess result=", patchInfo, " ,source: ", source.value);
                // The flag is set only on success. A failed fetch leaves it clear, so the next
                // call tries again.
                if (!BaseCoreGrayUtil.isDeleteFetchInfoControlEnabled()) {
                    isFetchedPatchInfo = true;
                }
                // Runs on whatever thread the fetcher calls back on, and waits for this object's
                // lock.
                handlePatchInfo(source, patchInfo);
            }

            @Override
            public void onInfoFetchFailed(HotPatchSource source, int errorCode, String error) {
                HotPatchTraceUtil.trace("[InstantPatchManager] fetchConfig onFail code=" + errorCode, ", msg=", error,  " ,source: ", source.value);
                HotPatchStatistics.getInstance().onFetchPatchConfigFailedCode(errorCode, error, source.value);
            }
        });
    }

    /**
     * True only when a temp dex file for this patch version already exists, its MD5 equals the one
     * in the info, and the patcher's verifier authenticates it. In a debug build isDigestValid is
     * always false, so no local file passes and the patch is downloaded again.
     */
    private synchronized boolean isLocalPatchValid(InstantUpdateInfo patchInfo, final HotPatchSource source) {
        InstantPatcher.FileState tempDexFile
                = FileManager.getTempDexFile(patchInfo.getPatchVersion(), false);
        if (tempDexFile.file != null && tempDexFile.file.exists()) {
            boolean isMd5Equal = patchInfo.getMd5().equals(FileUtils.getMD5(tempDexFile.file));
            InstantPatcher patcher = InstantPatcher.create(
                    DingtalkBase.getInstance().getApplication());
            IPatchVerifier verifier = patcher.getPatchVerifier();
            boolean isDigestValid = verifier != null && !patcher.isApkInDebug() && verifier.authenticate(tempDexFile.file);
            if (isMd5Equal && isDigestValid) {
                return true;
            }
        }
        return false;
    }

    public long getInstantPatchVersion() {
        // Reads the stored version from the instant_patch preferences and returns it as a long; it
        // is 0 when nothing is stored.
        return PreferencesProviderUtils.getInt(DingtalkBase.getInstance().getApplication(),
                "instant_patch", "instant_patch_version", 0);
    }

    private synchronized void handlePatchInfo(final HotPatchSource source, String info) {
        InstantUpdateInfo patchInfo;
        // The gray switch picks the V2 parser. A null result from either parser ends handling with
        // only a trace.
        if (BaseCoreGrayUtil.isInstantPatchParseEnabled()) {
            patchInfo = InstantUpdateInfo.parseV2(info);
        } else {
            patchInfo = InstantUpdateInfo.parse(info);
        }

        if (patchInfo == null) {
            HotPatchTraceUtil.trace("[InstantPatchManager] server no patch info. patchInfo is null, source: " + source.value);
            return;
        }
        // Copies the restart-in-background gray switch into the info before the processor reads
        // it.
        patchInfo.isSupportRestartProcessIfAppInBackground = BaseCoreGrayUtil.isRestartProcessHotpatchEnabled();
        // A rollback never leads to a download. It is reported as success, or as failure with code
        // 2010, and handling stops.
        if (patchInfo.isRollback()) {
            HotPatchStatistics.getInstance().onPatchRollbackApplyStart();
            if (processor.rollback(patchInfo)) {
                HotPatchStatistics.getInstance().onPatchRollbackApplySuccess(source.value);
            } else {
                HotPatchStatistics.getInstance().onPatchRollbackApplyFailed("2010", "patch rollback is failed", source.value);
            }
            return;
        }

        // The checks run in a fixed order: already patched, server info verified, local copy
        // valid, download in progress. Config success is counted and a download started only if
        // all of them pass.
        if (processor.hasPatched(patchInfo)) {
            HotPatchTraceUtil.trace("[InstantPatchManager] patch has patched, source: " + source.value);
            return;
        }

        if (!processor.verify(patchInfo)) {
            HotPatchTraceUtil.trace("[InstantPatchManager] patch Info verify not pass. " + source.value);
            return;
        }

        if (isLocalPatchValid(patchInfo, source)) {
            HotPatchTraceUtil.trace("[InstantPatchManager] local valid patch has existed. source: " + source.value);
            return;
        }

        // Checked last, so a download in progress only blocks info that would otherwise have been
        // downloaded.
        if (downloading.get()) {
            HotPatchTraceUtil.trace("[InstantPatchManager] patch has already downloading. " + source.value);
            return;
        }

        HotPatchStatistics.getInstance().onFetchPatchConfigSuccess(source.value);

        // Push-sourced info goes to PatchPushPolicyController with the raw text, and the
        // controller decides whether and when the Runnable downloads it. All other sources
        // download at once.
        if (source == HotPatchSource.FROM_GAEA_PUSH) {
            final InstantUpdateInfo finalInfo = patchInfo;
            PatchPushPolicyController.downloadByRandom(info, new Runnable() {
                @Override
                public void run() {
                    downloadPatch(source, finalInfo);
                }
            });
        } else {
            downloadPatch(source, patchInfo);
        }
    }

    private synchronized void downloadPatch(final HotPatchSource source, final InstantUpdateInfo info) {
        // Info without a patch URL ends here before the downloading flag is touched.
        if (info == null || TextUtils.isEmpty(info.getPatchUrl())) {
            HotPatchTraceUtil.trace("[InstantPatchManager] downloadPatch. patch url is null, source: " + source.value);
            return;
        }
        // Set here and cleared only in the response callback below.
        downloading.set(true);
        downloadStartTime = System.currentTimeMillis();
        // Stored on the instance before the request starts, so the response callback and a later
        // apply listener report against this download.
        patchVersion = info.getPatchVersion();
        // Reports revupdate for this version with 0 elapsed time before any network work.
        HotPatchMonitor.commitSuccess("revupdate", 0, info.getPatchVersion());
        HotPatchStatistics.getInstance().onPatchDownloadStart();

        Request request = (Request) Doraemon.getArtifact("REQUEST");
        // The cache key joins the URL, the current time and a random number, so keys differ
        // between downloads; caching is also turned off.
        request.setRequestUrl(info.getPatchUrl())
               .setCacheKey(info.getPatchUrl() + "-" + System.currentTimeMillis() + "-" + Math.random())
               .setCacheable(false).setResponseReceiver(new ResponseReceiver() {
           @Override
           public void onRequestStarted(Request request) {
                HotPatchTraceUtil.trace("[InstantPatchManager] downloadFile onRequestStarted=", info.getPatchUrl(), " ,source: ", source.value);
           }

            @Override
            public void onRequestFinsh(Request request, Response response) {
                // Cleared first, before any outcome branch, so whatever happens here a later fetch
                // can start a new download.
                downloading.set(false);
                if (response == null) {
                    HotPatchStatistics.getInstance().onPatchDownloadFailed(ErrorCode.DOWNLOAD_RESPONSE_IS_NULL, source.value);
                    HotPatchTraceUtil.trace("downloadFile onRequestFinish response=null, source: " + source.value);
                    HotPatchMonitor.commitFailure("download", ErrorCode.DOWNLOAD_RESPONSE_IS_NULL.getCode(),
                            ErrorCode.DOWNLOAD_RESPONSE_IS_NULL.getReason(), patchVersion);
                    return;
                }
                HotPatchTraceUtil.trace(BaseCoreStringUtils.concatStrings("downloadFile onRequestFinish:", info.getPatchUrl(), ", success="
                        , String.valueOf(response.isSuccess()), ", statusCode=", String.valueOf(response.getStatusCode()), ", source: ", source.value));

                // A successful response is saved, then checked twice: the validation text in the
                // patch must contain the assets value (or the assets value must be empty), and the
                // file MD5 must equal the expected one.
                if (response.isSuccess()) {
                    RequestInputStream inputStream = response.getResponseBody();
                    if (inputStream == null) {
                        HotPatchTraceUtil.trace(" onRequestFinish response body is null, source: " + source.value);
                        HotPatchStatistics.getInstance().onPatchDownloadFailed(ErrorCode.DOWNLOAD_RESPONSE_BODY_IS_NULL, source.value);
                        HotPatchMonitor.commitFailure("download", ErrorCode.DOWNLOAD_RESPONSE_BODY_IS_NULL.getCode(),
                                ErrorCode.DOWNLOAD_RESPONSE_BODY_IS_NULL.getReason(), patchVersion);
                        return;
                    }
                    File localFile = null;
                    try {
                        // The gray switch picks savePatchWithSource, which reports mkdir, delete
                        // and write problems to statistics. Both savers return null when the write
                        // fails.
                        if (BaseCoreGrayUtil.isHotpatchWriteFileEnabled()) {
                            localFile = savePatchWithSource(info.getPatchUrl(), inputStream, source.value);
                        } else {
                            localFile = savePatchToFile(info.getPatchUrl(), inputStream);
                        }

                        if (localFile == null) {
                            HotPatchStatistics.getInstance()
                                              .onPatchDownloadFailed(ErrorCode.DOWNLOAD_PATCH_SAVE_LOCAL_FILE_ERROR, source.value);
                            HotPatchTraceUtil.trace(" onRequestFinish cannot create local file, source: " + source.value);
                            HotPatchMonitor.commitFailure("download", ErrorCode.DOWNLOAD_PATCH_SAVE_LOCAL_FILE_ERROR.getCode(),
                                    ErrorCode.DOWNLOAD_PATCH_SAVE_LOCAL_FILE_ERROR.getReason(), patchVersion);
                            return;
                        }

                        HotPatchStatistics.getInstance().onPatchDownloadSuccess(localFile.getAbsolutePath(), source.value);
                        // Download success is reported here, before the content checks below.
                        HotPatchMonitor.commitSuccess("download", System.currentTimeMillis() - downloadStartTime, patchVersion);
                        final String apkValidValue = readApkValidValue();
                        final String patchValidValue = readPatchValidValue(localFile);

                        HotPatchTraceUtil.trace(" apkValidValue=", apkValidValue, ", patchValidValue=", patchValidValue, ", source: ", source.value);

                        // A patch without the validation entry is rejected and reported to the
                        // monitor under the MD5-mismatch code; no statistics failure is sent in
                        // this branch.
                        if (TextUtils.isEmpty(patchValidValue)) {
                            HotPatchTraceUtil.trace(" patchValidValue is null., source: " + source.value);
                            HotPatchMonitor.commitFailure("download", ErrorCode.DOWNLOAD_PATCH_MD5_NOT_EQUAL.getCode(),
                                    ErrorCode.DOWNLOAD_PATCH_MD5_NOT_EQUAL.getReason(), patchVersion);
                            return;
                        }

                        // Example: an asset file containing "A1" plus a newline yields "A1", and
                        // patch entry lines "A1" and "B2" yield "A1B2", which contains "A1", so
                        // the check passes. An empty assets value lets any patch through to the
                        // MD5 check.
                        if (TextUtils.isEmpty(apkValidValue) || patchValidValue.contains(apkValidValue)) {
                            final String fileMd5 = FileUtils.getMD5(localFile);
                            if (TextUtils.equals(info.getMd5(), fileMd5)) {
                                HotPatchTraceUtil.trace("[InstantPatchManager] onPatchDownloadSuccess path=",
                                        localFile.getAbsolutePath(), ", md5=", info.getMd5(), ", equal", " ,source: ", source.value);
                                // Set just before the hand-over, so the apply listener labels this
                                // apply with the download's source.
                                currentSource = source;
                                processor.handlePatches(localFile.getAbsolutePath(), info);
                            } else {
                                HotPatchTraceUtil
                                        .trace("[InstantPatchManager] md5 not match. path=", localFile.getAbsolutePath(), ", fileMd5=", fileMd5, ", patch info md5=", info.getMd5(), " ,source: ", source.value);
                                HotPatchStatistics.getInstance().onPatchDownloadFailed(ErrorCode.DOWNLOAD_PATCH_MD5_NOT_EQUAL, source.value);
                                HotPatchMonitor.commitFailure("download", ErrorCode.DOWNLOAD_PATCH_MD5_NOT_EQUAL.getCode(),
                                        ErrorCode.DOWNLOAD_PATCH_MD5_NOT_EQUAL.getReason(), patchVersion);
                            }
                        } else {
                            HotPatchTraceUtil.trace(" apkValidValue and patchValidValue not equal., source: " + source.value);
                            HotPatchMonitor.commitFailure("download", ErrorCode.DOWNLOAD_PATCH_MD5_NOT_EQUAL.getCode(),
                                    ErrorCode.DOWNLOAD_PATCH_MD5_NOT_EQUAL.getReason(), patchVersion);
                        }
                    } catch (Exception e) {
                        HotPatchStatistics.getInstance().onPatchDownloadFailedCode("DOWNLOAD_EXCEPTION", e.getMessage(), source.value);
                        HotPatchTraceUtil.trace("[InstantPatchManager]  onPatchDownloadFailed path=", "downloadFile exception=", Log.getStackTraceString(e), " ,source: ", source.value);
                        HotPatchMonitor.commitFailure("download", "DOWNLOAD_EXCEPTION", "onPatchDownloadFailed: " + Log.getStackTraceString(e), patchVersion);
                    } finally {
                        IOUtils.close(inputStream);
                    }
                } else {
                    // A non-success response is counted as not-success in statistics but sent to
                    // the monitor under the IO-error code.
                    HotPatchStatistics.getInstance().onPatchDownloadFailed(ErrorCode.DOWNLOAD_RESPONSE_IS_NOT_SUCCESS, source.value);
                    HotPatchMonitor.commitFailure("download", ErrorCode.DOWNLOAD_PATCH_IO_ERROR_EXCEPTION.getCode(), "onPatchDownloadFailed.", patchVersion);
                }
           }

            @Override
            public void onProgressChange(Request request, long progress, long total) {

            }
        }).start();
    }

    /**
     * Writes the stream to name.temp in the package data directory, then renames it to the final
     * name. For example, a URL ending in /p/123.zip is written as 123.zip.temp and renamed to
     * 123.zip. A leftover temp file is deleted first, and the method returns null if the write
     * fails.
     */
    private File savePatchToFile(final String url, final InputStream is) {
        // Takes everything after the last slash. If the URL has no slash, lastIndexOf returns -1
        // and the whole URL becomes the name.
        String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        String tempFileName = fileName + ".temp";
        File dir = new File(Paths.getDataDirectory(AppContext.getInstance().getPackageName()));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File tempLocalFile = new File(dir, tempFileName);
        if (tempLocalFile.exists()) {
            tempLocalFile.delete();
        }
        boolean success = BaseCoreFileUtil.writeToFile(tempLocalFile, is);
        HotPatchTraceUtil.trace(BaseCoreStringUtils.concatStrings("[InstantPatchManager] saveToFile=", String.valueOf(success)));

        if (success) {
            File localFile = new File(dir, fileName);
            tempLocalFile.renameTo(localFile);
            HotPatchTraceUtil.trace(BaseCoreStringUtils.concatStrings("[InstantPatchManager] saveToFile path=", localFile.getAbsolutePath(), ", size=", String.valueOf(localFile.length())));
            return localFile;
        }
        return null;
    }

    /**
     * Uses the same temp-then-rename scheme as savePatchToFile, with three differences: the
     * directory comes from getPatchDirectory, mkdir creates only one directory level, and write
     * exceptions are caught here and give null. A failed mkdir or delete is only reported, and the
     * write is still attempted.
     */
    private File savePatchWithSource(final String url, final InputStream is, final String source) {
        String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        String tempFileName = fileName + ".temp";
        File dir = getPatchDirectory(AppContext.getInstance().getApplicationContext(), AppContext.getInstance().getPackageName());
        if (!dir.exists()) {
            boolean mkdir = dir.mkdir();
            if (!mkdir) {
                HotPatchStatistics.getInstance().onPatchStreamWriteFileFailed("MKDIR_ERROR", "mkdir error", source);
            }
        }
        File tempLocalFile = new File(dir, tempFileName);
        if (tempLocalFile.exists()) {
            boolean delete = tempLocalFile.delete();
            if (!delete) {
                HotPatchStatistics.getInstance().onPatchStreamWriteFileFailed("DELETE_ERROR", "delete temp file error", source);
            }
        }
        try {
            boolean success = BaseCoreFileUtil.writeToFile(tempLocalFile, is);
            HotPatchTraceUtil.trace(BaseCoreStringUtils.concatStrings("[InstantPatchManager] saveToFile=", String.valueOf(success)));

            if (success) {
                File localFile = new File(dir, fileName);
                tempLocalFile.renameTo(localFile);
                HotPatchTraceUtil.trace(BaseCoreStringUtils.concatStrings("[InstantPatchManager] saveToFile path=", localFile.getAbsolutePath(), ", size=", String.valueOf(localFile.length())));
                HotPatchStatistics.getInstance().onPatchStreamWriteFileSuccess(source);
                return localFile;
            }
        } catch (Exception e) {
            HotPatchStatistics.getInstance().onPatchStreamWriteFileFailed("WRITE_FILE_EXECEPTION", "write file exception: " + e.getMessage(), source);
        }

        return null;
    }

    /**
     * get app patch directory
     */
    private static File getPatchDirectory(Context context, String data) {
        File dir;
        // Uses the Context form of Paths.getDataDirectory when a context exists, otherwise the
        // package-name form.
        if (context != null) {
            dir = new File(Paths.getDataDirectory(context));
        } else {
            dir = new File(Paths.getDataDirectory(data));
        }
        return dir;
    }

    /**
     * 运行时补丁开关是否开启
     */
    private static boolean isInstantRunOpen() {
        // The feature f_instant_run_v2 defaults to on when nothing else applies. Any exception
        // while reading it counts as off.
        try {
            boolean featureOpen = FeatureManager.getInstance().getFeature().isFeatureEnabled("f_instant_run_v2", true);
            HotPatchTraceUtil
                    .trace(BaseCoreStringUtils.concatStrings("[InstantPatchManager] isInstantRunOpen featureOpen=", String
                            .valueOf(featureOpen)));
            return featureOpen;
        } catch (Exception e) {
            HotPatchTraceUtil.trace("[InstantPatchManager] isInstantRunEnable e=", Log.getStackTraceString(e));
            return false;
        }
    }

    /**
     * 二维码扫描结果解析、备案
     *
     * @return 是否命中运行时补丁信息地址
     */
    public boolean handleTestText(String text) {
        HotPatchTraceUtil.trace("[InstantPatchManager] processAndfixTest text=", text);
        // Only text containing one of the two known prefixes is parsed. It must be a JSON object
        // whose dynamicdeploy object has a targetversion equal to this app's version name and a
        // non-empty url. The method returns true once the fetch starts; a JSON parse error is only
        // traced and gives false.
        if (text != null && (text.contains(patchInfoUrl) || text.contains(patchApiUrl))) {
            try {
                JSONObject json     = new JSONObject(text);
                JSONObject versionObj = json.optJSONObject(dynamicDeployKey);
                if (versionObj == null) {
                    return false;
                }
                String targetVersion = versionObj.optString(targetVersionKey);

                // A version mismatch shows a toast; every other rejection is silent.
                if (!TextUtils.equals(BaseCoreAndTools.getVersionName(DingtalkBase.getInstance().getApplication()), targetVersion)) {
                    BaseCoreAndTools.showToast("targetversion not match.");
                    return false;
                }
                String url = versionObj.optString("url");
                if (TextUtils.isEmpty(url)) {
                    return false;
                }

                fetchPatchInfoByQrCode(url);
                return true;
            } catch (JSONException e) {
                HotPatchTraceUtil.trace("[InstantPatchManager] processAndfixTest text=", Log.getStackTraceString(e));
            }
        }
        return false;
    }

    /**
     * 通过二维码备案补丁信息
     */
    private void fetchPatchInfoByQrCode(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Request request = (Request) Doraemon.getArtifact("REQUEST");
        // Sends the app's user agent as a request parameter. Unlike the patch download, this
        // request does not change the cache settings.
        request.setRequestParam("User-Agent", DingtalkBase.getInstance().getDDContext().getUserAgent());
        request.setRequestUrl(url);
        request.setPerfTag("InstantPatcher");
        request.setResponseReceiver(new ResponseReceiver() {
            @Override
            public void onRequestStarted(Request request) {
                HotPatchTraceUtil.trace("[InstantPatchManager] fetchPatchInfoByScanQrCode onRequestStarted url=", url);
            }

            @Override
            public void onRequestFinsh(Request request, Response response) {
                // A null or failed response is only traced; nothing goes to statistics or the
                // monitor.
                if (response == null || !response.isSuccess()) {
                    HotPatchTraceUtil
                            .trace("[InstantPatchManager] fetchPatchInfoByScanQrCode onRequestFinish response=null or not success. url=", url);
                    return;
                }

                try {
                    // Decodes the body with the platform default charset. A null body throws here
                    // and is caught below.
                    String result = new String(response.getResponseBody().toBytes());
                    HotPatchTraceUtil.trace("[InstantPatchManager] fetchPatchInfoByScanQrCode onRequestFinish success. result=", result);
                    if (!TextUtils.isEmpty(result)) {
                        // Tagged FROM_QRCODE_TEST. It goes through every handlePatchInfo check but
                        // skips the channel and already-fetched checks of fetchPatchInfo.
                        handlePatchInfo(HotPatchSource.FROM_QRCODE_TEST, result);
                    }
                } catch (Exception e) {
                    HotPatchTraceUtil.trace("[InstantPatchManager] fetchPatchInfoByScanQrCode onRequestFinish failed. e=",
                            Log.getStackTraceString(e));
                }
            }

            @Override
            public void onProgressChange(Request request, long progress, long total) {
            }
        });
        request.start();
    }

    /**
     * 读取客户端包所含备案值
     */
    private String readApkValidValue() {
        // Returns an empty string when the asset is missing or unreadable, and downloadPatch
        // treats that as no restriction.
        String result   = "";
        InputStream is = null;
        try {
            is = DingtalkBase.getInstance().getApplication().getResources().getAssets().open(apkValidFileName);
            if (is != null) {
                // Reads the asset into one buffer sized by available() and decodes it as UTF-8.
                byte buffer[] = new byte[is.available()];
                is.read(buffer);
                result = new String(buffer, "utf-8");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            IOUtils.close(is);
        }

        // Removes whitespace so a trailing newline in the asset does not break the contains check
        // in downloadPatch.
        return BaseCoreStringUtils.removeWhitespace(result);
    }

    /**
     * 读取补丁包所含备案值
     */
    private String readPatchValidValue(File localFile) {
        // Collects lines from the patch zip with no separator between them. If the file is not a
        // zip, has no matching entry or cannot be read, the result is an empty string, and
        // downloadPatch rejects the patch.
        StringBuilder text = new StringBuilder();
        ZipFile       zip  = null;
        try {
            zip = new ZipFile(localFile);
            for (Enumeration en = zip.entries(); en.hasMoreElements();) {
                ZipEntry entry = (ZipEntry) en.nextElement();
                // Matches the full entry name exactly, so a file of that name inside a subfolder
                // of the zip does not count.
                if (entry.getName().equals(apkValidFileName)) {
                    Scanner scanner = new Scanner(zip.getInputStream(entry));
                    while (scanner.hasNextLine()) {
                        text.append(scanner.nextLine());
                    }
                    scanner.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return text.toString();
    }
}

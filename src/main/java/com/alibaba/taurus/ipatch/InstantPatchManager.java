/*
 * Singleton that keeps the patch configuration for the running app version and turns it into an
 * installed patch. Its constructor wires the InstantPatcher verifier, registers the service, hooks
 * app foreground events to install and registers the scan interceptor. On each install, the stored
 * JSON config is read. A missing config or upgrade=false purges the patch; otherwise the config is
 * validated and a PatchInfo is built from it. A local file with the expected md5 is applied
 * directly. If there is no such file, the patch is downloaded, either at once or after a random
 * delay, and then applied through InstantPatchHandler.
 */
package com.alibaba.taurus.ipatch;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import anetwork.channel.download.DownloadManager;

import com.alibaba.android.dingtalkbase.tools.FileTools;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.taurus.network.util.GrayUtil;
import com.alibaba.dinggov.util.AppInfoHelper;
import com.alibaba.dinggov.util.AppUtil;
import com.alibaba.dinggov.util.MD5Util;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.Response;
import com.alibaba.doraemon.request.ResponseReceiver;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.scan.TaurusScan;
import com.alibaba.taurus.utils.LoggerHelper;
import com.android.alibaba.ip.common.PatchInfo;
import com.android.alibaba.ip.server.InstantPatcher;
import com.selrovel.protocol.media.MediaIdManager;

import java.io.File;
import java.io.IOException;
import java.util.Random;

public class InstantPatchManager {
    private static final String TAG = "InstantPatchManager";

    private static final String PATCH_TYPE = "instantpatch";
    private static final String PREFS_NAME = "InstantPatchSp";
    private static final String CONFIG_KEY_PREFIX = "instant_patch_config";

    private String configKey = null;

    private final SharedPreferences preferences;

    private InstantPatchManager() {
        // Configs live in a private preferences file, one JSON entry per app version.
        preferences = DinggovAppContext.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        InstantPatcher.create(DinggovAppContext.getApplication())
                .setiPatchVerifier(new PatchChecker());

        BundlePlatform.registerService(InstantPatchService.class, new InstantPatchServiceImpl());

        AppStateTracker.getInstance().addAppStateChangeListener(new AppStateTracker.AppStateChangeListener() {
            @Override
            public void onAppForeground() {
                // Every return to the foreground runs a non-forced install, so a missing or failed
                // download is retried on the next foreground.
                install(DinggovAppContext.getApplication());
            }

            @Override
            public void onAppBackground() {}
        });

        // Scanned patch links are handled by the interceptor rather than through the stored
        // config.
        TaurusScan.instance.register(new IPatchQrcodeInterceptor());

    }

    public static InstantPatchManager getInstance() {
        return Holder.INSTANCE;
    }

    public void install(Application application) {
        doInstall(application, false);
    }

    public void installForce(Application application) {
        doInstall(application, true);
    }

    private void doInstall(Application application, boolean force) {
        InstantPatchConfig patchConfig = readConfig();

        // A missing or unparsable config is treated like an explicit rollback, so the installed
        // patch is purged.
        if (patchConfig == null || !patchConfig.upgrade) {
            LoggerHelper.getInstance().logError(TAG, "instant patch rollback");
            InstantPatcher.create(application).purge();
            return;
        }

        if (!isConfigValid(patchConfig)) {
            LoggerHelper.getInstance().logError(TAG, "patch config is invalid!");
            return;
        }

        String baseVersion = patchConfig.baseAppVersion;
        String mediaId = patchConfig.mediaId;
        // A media-id URI is turned into an http URL; any other string is used unchanged.
        mediaId = parseMediaUrl(mediaId);
        // The patch version is parsed as a long and then cast to int, so values outside the int
        // range lose their high bits.
        int patchVersionCode = (int) StringUtil.parseLong(patchConfig.patchVersion);
        String md5 = patchConfig.md5;

        final File patchFileDir = application.getDir("ipatch", Context.MODE_PRIVATE);
        // The file checked here is named from AppInfoHelper's base version name, while
        // downloadOrApply names the downloaded file from the config's baseAppVersion. The two must
        // agree for a downloaded file to be found on a later install.
        String patchFileName = buildPatchFileName(AppInfoHelper.getBaseVersionName(DinggovAppContext.getApplication()));
        final File patchFile = new File(patchFileDir, patchFileName);
        final PatchInfo patchInfo = new PatchInfo();

        // File.length gives 0 for a missing file; the size is set again from the real file after a
        // download.
        patchInfo.setSize(patchFile.length());
        patchInfo.setPatchUrl(mediaId);
        // Priority 1 selects the longer delay range below and the "_async" counters in
        // InstantPatchHandler.
        patchInfo.setPriority(1);
        patchInfo.setPatchVersion(patchVersionCode);
        patchInfo.setType(PATCH_TYPE);
        patchInfo.setBaseVersion(baseVersion);
        patchInfo.setMd5(md5);

        boolean deleteFailed = false;
        String fileMd5 = MD5Util.getFileMD5(patchFile);
        // A null digest skips the comparison. A file whose digest differs from the config is
        // deleted, so a patch from an older config is never applied.
        if (fileMd5 != null && !TextUtils.equals(fileMd5, md5)) {
            if (!patchFile.delete()) {
                // If deletion fails, the stale file is not applied; the code goes on to download,
                // writing to the same directory and name.
                deleteFailed = true;
                LoggerHelper.getInstance().logError(TAG, "delete old patch file failed!");
            }
        }

        if (patchFile.exists() && !deleteFailed) {
            // 有升级包,但已经下载过了
            InstantPatchHandler.apply(patchFile, patchInfo);
        } else {
            // A forced install, coming from saveAndApply, starts the download at once.
            if (force) {
                // 有升级包,但没有下载过,并且需要立即执行升级
                downloadOrApply(patchFileDir, patchInfo);
            } else {
                // 有升级包,但没有下载过,不需要立即执行升级
                Random random = new Random();
                // Unforced installs wait a random whole number of seconds: with priority 1 that is
                // nextInt(60), so 0 to 59 seconds, and a priority of 0 would give 0 to 29.
                ThreadPool.getInstance().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                downloadOrApply(patchFileDir, patchInfo);
                            }
                        },
                        random.nextInt(patchInfo.priority == 0 ? 30 : 60) * 1000);
            }
        }
    }

    private boolean isConfigValid(InstantPatchConfig patchConfig) {
        if (patchConfig == null) {
            LoggerHelper.getInstance().logError(TAG, "patch config is invalid: patchConfig is null!");
            return false;
        }
        LoggerHelper.getInstance().logInfo(TAG, "patch config: " + patchConfig);

        String baseVersion = patchConfig.baseAppVersion;
        String mediaId = patchConfig.mediaId;
        mediaId = parseMediaUrl(mediaId);
        int patchVersionCode = (int) StringUtil.parseLong(patchConfig.patchVersion);
        String md5 = patchConfig.md5;
        String buildId = patchConfig.buildId;

        // All five fields must be present and the patch version must not parse to 0; any gap
        // rejects the config without purging.
        if (TextUtils.isEmpty(baseVersion) || TextUtils.isEmpty(mediaId) || patchVersionCode == 0 || TextUtils.isEmpty(md5) || TextUtils.isEmpty(buildId)) {
            LoggerHelper.getInstance().logError(TAG, "patch config is invalid: patch params is invalid!");
            return false;
        }

        // The config's buildId must equal the running build's id exactly, so a patch is applied
        // only to the build it names.
        if (!TextUtils.equals(buildId, AppInfoHelper.getBuildId())) {
            LoggerHelper.getInstance().logError(TAG, "patch config is invalid: buildId is invalid!");
            return false;
        }
        return true;
    }

    private void downloadOrApply(final File patchFileDir, final PatchInfo patchInfo) {
        final String patchFileName = buildPatchFileName(patchInfo.getBaseVersion());

        // The same gray switch as in IPatchQrcodeInterceptor selects between the Request path and
        // the DownloadManager path.
        if (GrayUtil.isFix302GovHttpEnabled()) {
            downloadPatchByRequest(patchFileDir, patchInfo, patchFileName);
        } else {
            downloadPatch(patchFileDir, patchInfo, patchFileName);
        }
    }

    private void downloadPatch(final File patchFileDir, final PatchInfo patchInfo, final String patchFileName) {
        DownloadManager manager = DownloadManager.a();
        manager.a(
                patchInfo.getPatchUrl(),
                patchFileDir.getAbsolutePath(),
                patchFileName,
                new DownloadManager.DownloadListener() {
                    @Override
                    public void a(int id, long received, long total) {

                    }

                    // This overload receives an error code and message; the failure is traced and
                    // logged only, with no retry until the next install.
                    @Override
                    public void a(int id, int errorCode, String message) {
                        TraceUtils.logEventWithSubType(
                                InstantPatchConstants.MODULE,
                                InstantPatchConstants.ACTION_DOWNLOAD,
                                String.valueOf(errorCode),
                                message);
                        LoggerHelper.getInstance().logError(TAG, "patch failed: download patch failed " + message);
                    }

                    @Override
                    public void a(int id, String file) {
                        TraceUtils.logWarning(InstantPatchConstants.MODULE, InstantPatchConstants.ACTION_DOWNLOAD, null);

                        // The size is taken from the file actually written before apply runs.
                        final File patchFile = new File(file);
                        patchInfo.setSize(patchFile.length());
                        InstantPatchHandler.apply(patchFile, patchInfo);
                    }
                });
    }

    private void downloadPatchByRequest(final File patchFileDir, final PatchInfo patchInfo, final String patchFileName) {
        Request request = (Request) Doraemon.getArtifact("REQUEST");
        request.setRequestUrl(patchInfo.getPatchUrl())
                .setCacheable(false)
                .setResponseReceiver(new ResponseReceiver() {
                    @Override
                    public void onProgressChange(Request request, long current, long total) {

                    }

                    @Override
                    public void onRequestStarted(Request request) {

                    }

                    @Override
                    public void onRequestFinsh(Request request, Response response) {
                        // A missing response or body ends silently, without a trace or a log
                        // entry.
                        if (response == null || response.getResponseBody() == null) {
                            return;
                        }

                        if (response.isSuccess()) {
                            TraceUtils.logWarning(InstantPatchConstants.MODULE, InstantPatchConstants.ACTION_DOWNLOAD, null);

                            File patchFile = new File(patchFileDir, patchFileName);
                            try {
                                // Only the stream copy can raise IOException here, since apply
                                // catches its own.
                                FileTools.copyStream(response.getResponseBody(), patchFile);
                                patchInfo.setSize(patchFile.length());
                                InstantPatchHandler.apply(patchFile, patchInfo);
                            } catch (IOException e) {
                                LoggerHelper.getInstance().logError(TAG, "patch failed: save patch file failed ", e);
                                // A partial copy is removed so that the next install does not find
                                // a truncated file under the expected name.
                                if (patchFile.exists() && !patchFile.delete()) {
                                    LoggerHelper.getInstance().logError(TAG, "delete partial patch file failed!");
                                }
                            }
                        } else {
                            final String errorDescription = response.getErrorDescription();
                            TraceUtils.logEventWithSubType(InstantPatchConstants.MODULE, InstantPatchConstants.ACTION_DOWNLOAD, String.valueOf(response.getStatusCode()), errorDescription);
                            LoggerHelper.getInstance().logError(TAG, "patch failed: download patch failed " + errorDescription);
                        }
                    }
                })
                .start();
    }

    public String buildPatchFileName(String baseVersion) {
        return baseVersion + "@" + baseVersion + ".ipatch";
    }

    /**
     * The key is built once and cached, for example "instant_patch_config_5.1.0". After an app
     * update the old entry is no longer read, so readConfig returns null and the patch is purged.
     */
    private String getConfigKey() {
        if (configKey == null) {
            configKey = CONFIG_KEY_PREFIX + "_" + AppUtil.getVersionName(DinggovAppContext.getApplication());
        }

        return configKey;
    }

    private InstantPatchConfig readConfig() {
        // An absent entry reads as an empty string and is returned as null.
        String configContent = preferences.getString(getConfigKey(), "");
        if (TextUtils.isEmpty(configContent))
            return null;

        InstantPatchConfig patchConfig = null;
        try {
            // A parse failure is logged and returned as null, which doInstall then treats as a
            // rollback.
            patchConfig = JSON.parseObject(configContent, InstantPatchConfig.class);
        } catch (Exception e) {
            LoggerHelper.getInstance().logError(TAG, "getInstantPatchConfig failed: ", e);
            return null;
        }

        return patchConfig;
    }

    void saveConfig(InstantPatchConfig patchConfig) {
        // A null config is ignored and leaves the stored entry untouched.
        if (patchConfig != null) {
            String configContent = JSON.toJSONString(patchConfig);
            // SharedPreferences.apply updates the in-memory values at once and writes to disk
            // later, so the readConfig in a following install sees the new JSON.
            preferences.edit().putString(getConfigKey(), configContent).apply();
        }
    }

    void saveAndApply(InstantPatchConfig patchConfig) {
        saveConfig(patchConfig);
        // The install is forced so that a patch with no local file is downloaded without the
        // random delay.
        installForce(DinggovAppContext.getApplication());
    }

    private String parseMediaUrl(String mediaId) {
        String mediaUrl = mediaId;

        if (MediaIdManager.isMediaIdUri(mediaId)) {
            // Any Throwable from the conversion is logged, and the original string is returned
            // unchanged.
            try {
                mediaUrl = MediaIdManager.transferToHttpUrl(mediaId);
            } catch (Throwable e) {
                LoggerHelper.getInstance().logError(TAG, "parse2Url: ", e);
            }
        }

        return mediaUrl;
    }

    /**
     * The manager, and all the registrations in its constructor, come into being when getInstance
     * first touches Holder.
     */
    static class Holder {
        private static final InstantPatchManager INSTANCE = new InstantPatchManager();

        private Holder() {
        }
    }
}

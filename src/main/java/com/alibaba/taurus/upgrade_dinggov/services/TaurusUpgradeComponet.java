/*
 * Runs the upgrade flow for one activity. checkNewVersion asks the network service for UpgradeData
 * and parses its upInfo JSON. It then tells the check callback one of three things: there is no
 * new version, a download is already running, or an upgrade dialog should be shown. Any hot-patch
 * data goes to the patch service. startUpgrade reuses an APK already on disk when its MD5 matches;
 * otherwise it deletes the file and calls downloadApk, which stores the download id so
 * isDownloading can later query DownloadManager. A finished download is MD5-checked, its hash is
 * saved under the version, and the install dialog is shown; failures show a toast or, for forced
 * upgrades, a browser-download dialog. The activity and forceUpgrade fields set during a check are
 * read again by the download steps.
 */
package com.alibaba.taurus.upgrade_dinggov.services;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.storage.ISpStorage;
import com.alibaba.dinggov.foundation.storage.StorageOption;
import com.alibaba.dinggov.foundation.storage.StorageService;
import com.alibaba.dinggov.taurus.downloader.DownloadListener;
import com.alibaba.dinggov.ui.widget.TaurusProgressDialog;
import com.alibaba.dinggov.util.AppUtil;
import com.alibaba.dinggov.util.MD5Util;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.callback.UpgradeCheckCallBack;
import com.alibaba.taurus.callback.UpgradeDownloadCallBack;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.core.AppUpgradeManager;
import com.alibaba.taurus.core.R;
import com.alibaba.taurus.core.callback.DownloadCallbackImpl;
import com.alibaba.taurus.core.view.CheckUpgradeDialog;
import com.alibaba.taurus.core.view.DialogVersionUpdate;
import com.alibaba.taurus.ipatch.InstantPatchConfig;
import com.alibaba.taurus.ipatch.InstantPatchService;
import com.alibaba.taurus.model.ClientUpgradeInfo;
import com.alibaba.taurus.model.HotPachData;
import com.alibaba.taurus.model.UpgradeData;
import com.alibaba.taurus.model.UpgradeInfo;
import com.alibaba.taurus.upgrade_dinggov.utils.TaurusUpgradeLogger;

import java.io.File;

/**
 * 升级逻辑
 */
public class TaurusUpgradeComponet {

    private static final String TAG = "TaurusUpgradeComponet";

    /**
     * Config key read by isBrowserDownloadOpen from the "app_config" group.
     */
    private static final String BROWSER_DOWNLOAD_OPEN_KEY = "browser_download_open";

    //下载弹窗
    private TaurusProgressDialog progressDialog;
    //下载弹窗的样式
    private TaurusProgressDialog.ProgressOption progressOption;
    //检查升级结果回调
    private UpgradeCheckCallBack checkCallBack;
    //网络请求
    private TaurusUpgradeNetwokServiceImpl networkService;
    //是否在下载中

    boolean downloading = false;
    //是否强制升级
    private boolean forceUpgrade = false;
    //请求升级接口返回的结果对象
    private UpgradeData upgradeData;

    /**
     * Passed to CheckUpgradeDialog.showUpgradeProgress when an already-downloaded APK is shown. It
     * changes only through setSilentMode.
     */
    private boolean silentMode = false;
    /**
     * Last directory chosen by getApkFilePath. It keeps its previous value when no context is
     * available.
     */
    private String apkDirPath;

    /**
     * Replaced by each checkNewVersion call. Later download, toast and dialog steps use it, and it
     * may be null if no check has run.
     */
    private Activity activity;

    /**
     * Each instance owns its own network service and progress dialog.
     */
    public TaurusUpgradeComponet(){
        //初始化升级网络请求模块
        networkService = new TaurusUpgradeNetwokServiceImpl();
        //进度条弹窗的初始化
        progressDialog = new TaurusProgressDialog();
    }
    /*====================================检查升级逻辑=========================================*/
    /**
     * 检查升级
     */
    public void checkNewVersion(Activity activity) {
        if(activity == null){
            return;
        }
        // The activity is kept for the asynchronous callbacks below and for any later startUpgrade
        // on this instance.
        this.activity = activity;
        TaurusUpgradeLogger.warn(TAG, "checkNewVersion: isDownling check");
        // The persisted DownloadManager id is checked first. While a download is still running,
        // the callback gets onUpdating and no network request is made.
        if (isDownloading(activity)) {
            if (checkCallBack != null) {
                checkCallBack.onUpdating();
            }
            return;
        }
        if (checkCallBack != null) {
            checkCallBack.onCheckStart();
        }

        // These callbacks run when the network service answers. Each one reports to whichever
        // checkCallBack is set at that moment, not the one present when the request started.
        networkService.checkUpgrade(new BaseServiceCallBack() {
            @Override
            public void onError(BaseErrorMessage result) {
                handleError(result);
            }

            @Override
            public void onSuccess(Object result) {
                handleUpgradeData((UpgradeData) result);
            }

            public void handleError(BaseErrorMessage result) {

                // A null error object is logged with an empty suffix instead of failing.
                TaurusUpgradeLogger.warn(TAG, "checkNewVersion onError:" + (result != null ? result.errorCode + result.errorMsg : ""));
                if (checkCallBack != null) {
                    checkCallBack.onDataInvalid(TaurusUpgradeComponet.this.activity, null);
                }
            }

            public void handleUpgradeData(UpgradeData data) {
                // A null payload counts as invalid data, just like a network error.
                if(data == null){
                    TaurusUpgradeLogger.warn(TAG, "checkNewVersion: data is empty");
                    if (checkCallBack != null) {
                        checkCallBack.onDataInvalid(TaurusUpgradeComponet.this.activity, null);
                    }
                    return;
                }
                TaurusUpgradeLogger.warn(TAG, "checkNewVersion onSuccess");
                try {
                    upgradeData = data;
                    // upInfo is a JSON string. A parse failure, or a null field used further on,
                    // throws into the catch below, and the callback then gets onDataInvalid.
                    upgradeData.upgradeInfo = JSON.parseObject(upgradeData.upInfo, UpgradeInfo.class);

                    if (!upgradeData.upgrade) {
                        if (checkCallBack != null) {
                            checkCallBack.onNoNewVersion(TaurusUpgradeComponet.this.activity,null);
                        }
                    } else {
                        if (checkCallBack != null) {
                            ClientUpgradeInfo clientUpgradeRes = new ClientUpgradeInfo();
                            if (upgradeData.upgradeInfo != null) {
                                clientUpgradeRes.downloadURL = upgradeData.upgradeInfo.url;
                                // Only a URL that is non-blank after trimming gets the
                                // auth_bizType query appended. For example, " a.apk " becomes
                                // "a.apk?auth_bizType=ZWDD". A blank URL keeps its raw value.
                                if (!TextUtils.isEmpty(upgradeData.upgradeInfo.url.trim())) {
                                    clientUpgradeRes.downloadURL = upgradeData.upgradeInfo.url.trim() + "?auth_bizType=ZWDD";
                                }

                                clientUpgradeRes.fullMd5 = upgradeData.upgradeInfo.md5;
                            }
                            //升级版本
                            clientUpgradeRes.newestVersion = upgradeData.version;
                            clientUpgradeRes.upgradeVersion = upgradeData.version;
                            clientUpgradeRes.guideMemo = upgradeData.featureDetailInfo;
                            // The flag is reset on each successful check so an earlier forced
                            // result does not carry over. Only an upgradeMode.type equal to
                            // "force" marks the upgrade forced, with resultStatus 203.
                            forceUpgrade = false;
                            if(TextUtils.equals("force", upgradeData.upgradeMode.type)){
                                clientUpgradeRes.resultStatus = 203;
                                clientUpgradeRes.isForce = true;
                                forceUpgrade = true;
                            }
                            TaurusUpgradeLogger.warn(TAG, "checkNewVersion:get UpgradeData--> isDownling check");
                            // Queried again after the response arrives. A download found running
                            // at this point suppresses the upgrade dialog.
                            downloading = isDownloading(TaurusUpgradeComponet.this.activity);
                            if (downloading) {
                                if (checkCallBack != null) {
                                    checkCallBack.onUpdating();
                                }
                                return;
                            }
                            // The callback decides how to present the dialog; this class only
                            // supplies the info and the force flag.
                            checkCallBack.onShowUpgradeDialog(TaurusUpgradeComponet.this.activity,clientUpgradeRes ,forceUpgrade);
                        }
                    }
                    //热补丁处理
                    if (upgradeData.upgradeExtra != null) {
                        // Runs for both upgrade and no-upgrade results. It is skipped when the
                        // running-download branch above returns. An exception here is also
                        // reported as invalid data.
                        applyHotPatch(upgradeData.upgradeExtra);
                    }

                } catch (Exception erro) {
                    // Every failure in parsing or mapping ends here and is reported the same way
                    // as an empty result.
                    if (checkCallBack != null) {
                        checkCallBack.onDataInvalid(TaurusUpgradeComponet.this.activity, null);
                    }
                }
            }

        });
    }
    //将热补丁信息交给补丁服务
    private void applyHotPatch(HotPachData upgradeExtra) {
        // Copies the patch fields and adds the running app's version name as the base version.
        // Nothing happens if no InstantPatchService is registered.
        InstantPatchConfig config = new InstantPatchConfig();
        config.upgrade = upgradeExtra.upgrade;
        config.patchVersion = upgradeExtra.version;
        config.md5 = upgradeExtra.md5;
        config.mediaId = upgradeExtra.mediaId;
        config.buildId = upgradeExtra.buildId;
        config.baseAppVersion = AppUtil.getVersionName(DinggovAppContext.getApplication());
        InstantPatchService instantPatchService = BundlePlatform.getService(InstantPatchService.class);
        if(instantPatchService != null){
            instantPatchService.saveAndApply(config);
        }
    }

    //升级结果回调
    public void setCheckCallBack(UpgradeCheckCallBack checkCallBack) {
        // Must be set before checkNewVersion for any result to be reported; with a null callback
        // the check still runs and applies hot patches.
        this.checkCallBack = checkCallBack;
    }

    /*======================================下载apk内容=====================================*/
    public void startUpgrade(ClientUpgradeInfo clientUpgradeRes, DownloadCallbackImpl callBack) {

        // A null info is reported to the callback as error -1 before any file work.
        if(clientUpgradeRes == null){
            callBack.onError(-1,"clientUpgradeRes is null");
            return;
        }
        // The path depends only on newestVersion, so repeated upgrades to the same version hit the
        // same file.
        File apkFile = new File(getApkFilePath(clientUpgradeRes));
        //若已存在文件，需校验有效性。若有效则提示安装，若无效则删除重新下载
        if (apkFile.exists()) {
            String preFileMD5 = MD5Util.getFileMD5(apkFile);
            // Without verify mode, the existing file must match the server's fullMd5. In verify
            // mode, it must match the MD5 saved under the version after an earlier successful
            // download. A mismatch in either mode deletes the file and downloads again.
            if(!AppUpgradeManager.getInstance().isNeedVerify()){
                if (TextUtils.equals(preFileMD5, clientUpgradeRes.fullMd5)) {
                    showAlreadyDownloaded(activity,clientUpgradeRes,forceUpgrade,apkFile.getAbsolutePath());
                    return;
                } else {
                    //md5不同，清除历史文件
                    apkFile.delete();
                }
            }else {
                String lastApkFileMD5 = getStoredValue(clientUpgradeRes.newestVersion);
                if (TextUtils.equals(preFileMD5, lastApkFileMD5)) {
                    showAlreadyDownloaded(activity,clientUpgradeRes,forceUpgrade,apkFile.getAbsolutePath());
                    return;
                } else {
                    //md5不同，清除历史文件
                    apkFile.delete();
                }
            }

        }
        // Reached when no reusable APK exists.
        TaurusUpgradeLogger.warn(TAG,"update---");
        // 下载对应版本的APK
        downloadApk(clientUpgradeRes, callBack);
    }

    /**
     * 下载对应版本APK
     */
    public void downloadApk(final ClientUpgradeInfo upgradeInfo, final UpgradeDownloadCallBack callback) {
        // onStart is called and the flag set before the download request is made.
        callback.onStart();
        downloading = true;
        String filePath = getApkFilePath(upgradeInfo);

        // The listener is handed to the network service, which reports error, progress and finish
        // through it.
        final DownloadListener listener = new DownloadListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                // Errors clear the flag and are passed straight to the caller without a toast.
                downloading = false;
                callback.onError(errCode,errMsg);
            }

            @Override
            public void onSuccess(String path) {
                TaurusUpgradeLogger.warn(TAG, "update: download Finish!!!-->path:"+path);
                // Finishing clears the flag before validation, so a failed check still leaves
                // downloading false.
                downloading = false;
                File downloadFile = new File(path);
                boolean result = downloadFile.exists();
                // The file must exist, be non-empty, and hash to the server's fullMd5 before it
                // counts as a success.
                if(result && downloadFile.length()>0){
                    String preFileMD5 = MD5Util.getFileMD5(downloadFile);
                    if (TextUtils.equals(preFileMD5, upgradeInfo.fullMd5)) {
                        callback.onSuccess(path);
                        File file = new File(path);
                        if(file.exists() && file.length()>0){
                            String fileMD5 = MD5Util.getFileMD5(file);
                            // Saving the hash under newestVersion lets a later verify-mode
                            // startUpgrade reuse this file without downloading again.
                            saveStoredValue(upgradeInfo.newestVersion,fileMD5);
                            showAlreadyDownloaded(activity,upgradeInfo,forceUpgrade,path);
                        }else {
                            showDownloadError();
                            TaurusUpgradeLogger.warn(TAG, "update: download Finish!!! check sm3-->file was deleted。isForce:"+forceUpgrade);
                        }
                    }else {
                        callback.onError(-1, "md5 not match");
                        showDownloadError();
                        TaurusUpgradeLogger.warn(TAG, "update: download Finish!!! check MD5-->not match。isForce:"+forceUpgrade);
                    }
                }else {
                    TaurusUpgradeLogger.warn(TAG, "update: download Finish!!! check file-->File not found。isForce:"+forceUpgrade);
                    // For a forced upgrade with no file, the error and the browser dialog are
                    // posted to the main thread, where the dialog is built and shown. A normal
                    // upgrade only shows the error toast.
                    if(forceUpgrade){
                        ThreadPool.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(-1, "file not found");
                                showBrowserDownloadDialog(upgradeInfo.downloadURL);
                            }
                        });
                    }else {
                        callback.onError(-1, "file not found");
                        showDownloadError();
                    }
                }

            }

            @Override
            public void onProgress(int progress) {
                // Progress also sets the flag again, so it stays true for the whole transfer.
                downloading = true;
                callback.onProgress(progress);
            }
        };

        // The returned id is stored as a string under "download_id" in the default storage, where
        // isDownloading reads it back. Without a StorageService nothing is stored, and
        // isDownloading then reports no download.
        long downloadId = networkService.downloadApk(activity,upgradeInfo.downloadURL,filePath,getApkFileName(upgradeInfo.newestVersion),listener);
        TaurusUpgradeLogger.warn(TAG,"downloadId:"+downloadId);
        StorageService storageService = BundlePlatform.getService(StorageService.class);
        if(storageService != null){
            storageService.getSpStorage(null).putString("download_id",""+downloadId);
        }
    }

    /**
     * The toast is skipped when no activity is set.
     */
    private void showDownloadError() {
        if(activity != null){
            ToastUtil.show(activity,activity.getString(R.string.taurus_icon_checkcircle_line),activity.getString(R.string.download_exception));
        }
    }
    /**
     * Does nothing when the config switch is off or no ConfigService is registered. Without an
     * activity it falls back to the application context. The dialog cannot be cancelled, so the
     * user must choose restart or browser.
     */
    public void showBrowserDownloadDialog(final String url){
        if(!isBrowserDownloadOpen()){
            return;
        }
        Context activityExt = activity;
        if(activity == null){
            activityExt = DinggovAppContext.getApplication().getApplicationContext();
        }

        final Context dialogContext = activityExt;
        DialogVersionUpdate.Builder builder = new DialogVersionUpdate.Builder(activityExt);
        builder.setTitle(com.alibaba.taurus.upgrade_dinggov.R.string.download_error_str);
        builder.setContent(dialogContext.getString(com.alibaba.taurus.upgrade_dinggov.R.string.to_browser_str));

        builder.setNegativeButton(com.alibaba.taurus.upgrade_dinggov.R.string.restart_app, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The restart is posted to the main looper instead of running inside the click
                // handler.
                MainLooperHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        restartApp(dialogContext);
                    }
                });
            }
        });
        builder.setPositiveButton(com.alibaba.taurus.upgrade_dinggov.R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The URL is opened as a browsable VIEW intent in a new task. If nothing can
                    // handle it, the store page for a browser is opened instead. Any exception is
                    // only logged.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if(intent.resolveActivity(dialogContext.getPackageManager())!=null){
                        dialogContext.startActivity(intent);
                    }else {
                        openMarketForBrowser(dialogContext);
                    }
                } catch (Exception ex) {
                    TaurusUpgradeLogger.verbose(TAG,"toBrownserDownload error:"+ex.getMessage());
                }
            }
        });
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }
    /**
     * If no app resolves the store intent, nothing happens. The install-browser toast appears only
     * when starting the activity throws.
     */
    private void openMarketForBrowser(Context context){
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.android.chrome"));
            if(intent.resolveActivity(context.getPackageManager())!=null) {
                context.startActivity(intent);
            }
        }catch (Exception ex){
            ToastUtil.show(context,context.getString(com.alibaba.taurus.upgrade_dinggov.R.string.install_browser_str));
        }
    }
    //获取apk下载路径
    public String getApkFilePath(ClientUpgradeInfo upgradeInfo){
        // Prefers the app-specific external files directory named by a string resource and falls
        // back to the internal cache directory. For example, version "3.2.0" gives
        // dir/DGUpgrade_3.2.0.apk.
        File file = null;
        Context activityExt = activity;
        if(activity == null){
            activityExt = DinggovAppContext.getApplication().getApplicationContext();
        }

        if(activityExt != null){
            file = activityExt.getExternalFilesDir(activityExt.getString(com.alibaba.taurus.upgrade_dinggov.R.string.filedir_name_str));
            if(file != null){
                apkDirPath = file.getAbsolutePath();
            }else{
                apkDirPath = activityExt.getCacheDir().getAbsolutePath();
            }
        }

        String directoryPath = apkDirPath;
        String path = directoryPath + File.separator+getApkFileName(upgradeInfo.newestVersion);
        TaurusUpgradeLogger.debug(TAG,"apkFilePath-->path:"+path);
        return path;
    }
    /**
     * The version is inserted as is, so a null version yields "DGUpgrade_null.apk".
     */
    public String getApkFileName(String newestVersion){
        return "DGUpgrade_"+ newestVersion + ".apk";
    }

    public void setSilentMode(boolean silentMode) {
        this.silentMode = silentMode;
    }






    //显示已下载
    private void showAlreadyDownloaded(final Activity activity,final ClientUpgradeInfo upgradeInfo,final boolean isForce,final String path) {
        // Skipped entirely when the activity is null. On the UI thread it updates the progress
        // dialog with -1, then records the path in AppUpgradeManager, where getApkPath reads it.
        // Finally it shows the install guidance dialog.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CheckUpgradeDialog.getInstance().showUpgradeProgress(activity, -1, silentMode);
                    AppUpgradeManager.getInstance().setUpgradeUrl(path);
                    //显示升级指导
                    CheckUpgradeDialog.getInstance().showUpgradeInfoDialog(activity, upgradeInfo, isForce);
                    TaurusUpgradeLogger.warn(TAG, "Upgrade Process alreadyDownloaded");
                }
            });
        }
    }

    /**
     * Returns false when there is no StorageService or no positive stored id; a missing or
     * unparsable id counts as 0. Otherwise DownloadManager is queried for that id.
     */
    private boolean isDownloading(Activity activity) {
        TaurusUpgradeLogger.warn(TAG,"isDownloading check----");
        long downloadId = 0;
        StorageService storageService = BundlePlatform.getService(StorageService.class);
        if(storageService != null){
            String downloadIdStr = storageService.getSpStorage(null).getString("download_id","0");
            try{
                downloadId = Long.parseLong(downloadIdStr);
            }catch (NumberFormatException e){
                downloadId = 0;
            }
        }
        if(downloadId <= 0){
            return false;
        }
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        //设置筛选条件
        query.setFilterById(downloadId);

        Cursor cursor = null;
        try {
            //执行查询
            cursor = downloadManager.query(query);
            // 查询下载状态
            if (cursor != null && cursor.moveToFirst()) {
                // Any status other than successful or failed counts as downloading. This covers
                // pending, running and paused downloads.
                int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                TaurusUpgradeLogger.debug(TAG,"isDownloading--> status:"+status);
                //既未成功也未失败，视为下载中
                switch (status) {
                    case DownloadManager.STATUS_SUCCESSFUL:
                    case DownloadManager.STATUS_FAILED:
                        return false;
                }
                return true;
            }
            // A download id that DownloadManager no longer knows counts as not downloading. A
            // query exception also ends as false, and the cursor is always closed.
            return false;
        }catch (Exception e){
            TaurusUpgradeLogger.verbose(TAG,"isDownloading error:"+e.getMessage());
        }finally {
            if(cursor != null) cursor.close();
        }

        return false;
    }
    //获取存储的值
    private String getStoredValue(String key) {
        // Uses the "UPGRADE_TAURUS" namespace, separate from the default storage that holds
        // download_id. A missing key reads as "".
        StorageOption option = new StorageOption("UPGRADE_TAURUS");
        StorageService storageService = BundlePlatform.getService(StorageService.class);
        ISpStorage spStorage = storageService.getSpStorage(option);
        return spStorage.getString(key,"");
    }
    //存储一个值
    private void saveStoredValue(String key,String value){
        // Written only after a download passes the MD5 check, keyed by the version string.
        StorageOption option = new StorageOption("UPGRADE_TAURUS");
        StorageService storageService = BundlePlatform.getService(StorageService.class);
        ISpStorage spStorage = storageService.getSpStorage(option);
        spStorage.putString(key,value);
    }
    //重启app
    public void restartApp(Context context) {
        // Starts the launcher activity with CLEAR_TASK and NEW_TASK, finishes the activity stack
        // when given an Activity, and then System.exit(0) ends the current process.
        Intent intent =  context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        }
        if(context instanceof Activity) {
            ((Activity) context).finishAffinity();
        }
        System.exit(0);
    }
    /**
     * 是否打开浏览器下载功能
     * 默认打开
     */
    public boolean isBrowserDownloadOpen() {
        // The config defaults to true when the key is absent. It returns false when no
        // ConfigService is registered.
        ConfigService service = BundlePlatform.getService(ConfigService.class);
        if (service != null) {
            boolean isOpenBrowserDownload = service.getBooleanConfigOrDefault("app_config", BROWSER_DOWNLOAD_OPEN_KEY, true);
            TaurusUpgradeLogger.warn(TAG, "isOpenBrowserDownload = " + isOpenBrowserDownload);
            return isOpenBrowserDownload;
        }
        return false;
    }

}

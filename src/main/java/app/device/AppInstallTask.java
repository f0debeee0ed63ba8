/*
 * Checks a downloaded APK against the server's hash once the parent FileHashTask has hashed it,
 * then installs the app or discards the file. On a match, if
 * EmmInternal.isInternationalWorkProfile() is true, the app is installed directly. Otherwise the
 * temp file is first moved to the final download path on a background thread, the listener is sent
 * 105, and then the app is installed and status 6 is reported. On a mismatch, the temp file is
 * deleted, a notice is shown and 108 goes to the listener.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;

import com.zenraria.emmsdk.R;
import com.zenraria.emmsdk.api.EmmInternal;
import com.zenraria.emmsdk.base.util.ToastUtil;
import com.zenraria.emmsdk.component.mam.util.AppUtil;
import com.zenraria.emmsdk.component.mam.util.FileMoveUtil;
import com.zenraria.emmsdk.component.net.response.info.AppInfo;
import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.service.AppDownloadService;

import java.io.File;

/**
 * App下载完成后的hash校验、拷贝、安装处理
 */
public class AppInstallTask extends FileHashTask {
    private static final String TAG = AppInstallTask.class.getSimpleName();
    private File tempFile;
    private File downloadFile;
    private String serverHash;
    private AppInfo appInfo;
    private AppDownloadService.DownloadStatusListener listener;


    /**
     * super.file points at the temp copy, so the hash the parent task computes is of tempFile, not
     * downloadFile.
     */
    public AppInstallTask(Context ctx, File downloadFile, File tempFile, String fileHash, AppInfo app, AppDownloadService.DownloadStatusListener listener) {
        context = ctx;
        this.tempFile = tempFile;
        this.downloadFile = downloadFile;
        super.file = tempFile;
        serverHash = fileHash;
        appInfo = app;
        this.listener = listener;
    }

    /**
     * Receives the hash string computed by the parent task and passes it on for comparison.
     */
    @Override
    protected void onPostExecute(String result) {
        String result_str = (String) result;
        onHashVerified(result_str);
    }

    /**
     * Does nothing when context or appInfo is null. A null or empty server hash counts as a
     * mismatch, so the file is deleted instead of installed.
     */
    protected void onHashVerified(String fileHash) {
        NsLog.d(TAG, "========server file hash======="+serverHash+"      local file hash: "+fileHash);
        if(context != null && appInfo != null) {
            if (!TextUtils.isEmpty(serverHash) && serverHash.equals(fileHash)) {
                if (EmmInternal.isInternationalWorkProfile()) {
                    AppUtil.installApp(context.getApplicationContext(), appInfo);
                    // Status 6 is reported right after the install call is issued, whatever the
                    // install's outcome.
                    AppUtil.reportAppStatus(context.getApplicationContext(), appInfo.appId+"", 6);
                } else {
                    moveAndInstall();
                }
            } else {
                deleteMismatchedFile();
            }
        }
    }

    private void deleteMismatchedFile() {
        NsLog.d(TAG, "====下载到本地的fileHash与服务器端的fileHash不一致，删除文件，弹出提示====");
        // The notice and the 108 status only fire when the temp file still existed, so a missing
        // temp file ends the flow without any callback.
        if (tempFile != null && tempFile.exists()) {
            NsLog.d(TAG, "====temp file delete result===="+tempFile.delete());
            ToastUtil.showNotice(context, context.getString(R.string.zenraria_app_download_app_exception));
            if(listener != null) {
                listener.onStatusChanged(108, appInfo.appId + "");
            }
        }
    }

    private void moveAndInstall() {
        NsLog.d(TAG, "====moveAndInstallApp====mTempApkFile:"+tempFile.getAbsolutePath()+"   mDownloadFile: "+downloadFile.getAbsolutePath());
        // The move and the install run off the calling thread. A failed move skips the 105
        // callback, the install and the report, and nothing is logged beyond the message below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean moveResult = FileMoveUtil.moveFile(tempFile, downloadFile);
                NsLog.d(TAG, "====拷贝完成，回调下载完成的状态，开始安装，上报下载成功的状态====");
                if (moveResult) {
                    if (listener != null) {
                        listener.onStatusChanged(105, appInfo.appId + "");
                    }
                    AppUtil.installApp(context.getApplicationContext(), appInfo);
                    AppUtil.reportAppStatus(context.getApplicationContext(), appInfo.appId + "", 6);
                }
            }
        }).start();
    }
}

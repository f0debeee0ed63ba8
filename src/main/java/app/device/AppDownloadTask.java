/*
 * Works out where an app's package file should be and then, from the hash reported for that file,
 * either installs the copy already on disk or starts the download service. onPreExecute fills in
 * the AppInfo in place and sets the inherited file field. onPostExecute passes the hash to
 * handleDownloaded, which compares it with AppInfo.fileHash.
 */
package app.device;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.component.mam.util.AppUtil;
import com.zenraria.emmsdk.component.net.response.info.AppInfo;
import com.zenraria.emmsdk.consts.DeviceInfo2;
import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.service.AppDownloadService;

import java.io.File;

public class AppDownloadTask extends FileHashTask {
    private AppInfo appInfo;
    private boolean isUpdate;
    private static final String TAG = AppDownloadTask.class.getSimpleName();

    public AppDownloadTask(Context context, AppInfo appInfo, boolean isUpdate) {
        this.appInfo = appInfo;
        this.context = context;
        this.isUpdate = isUpdate;
    }

    /**
     * Counts a null or empty hash, or any mismatch, as changed: with appInfo.fileHash equal to
     * "abc", only "abc" gives false, while "abd" gives true.
     */
    private boolean isHashChanged(String fileHash) {
        if (TextUtils.isEmpty(fileHash) || !fileHash.equals(this.appInfo.fileHash)) {
            return true;
        }
        return false;
    }

    // Installs an already downloaded apk whose hash matches; otherwise starts the download service.
    protected void handleDownloaded(String fileHash) {
        if (this.appInfo != null && this.context != null) {
            if (!isHashChanged(fileHash)) {
                if (this.appInfo.fileType == 1) {
                    NsLog.d(TAG, "apk file already exists,appId:" + this.appInfo.appId);
                    // The app is recorded under its package name before the install call.
                    EmmCore.getInstalledApps().put(this.appInfo.packageName, this.appInfo);
                    AppUtil.installApp(this.context.getApplicationContext(), this.appInfo);
                    return;
                }
                // A matching hash on any type other than 1 does nothing: there is no install and
                // no download.
                return;
            }
            // A changed or missing hash sends the whole AppInfo, action 1 and the update flag to
            // the download service.
            Intent intent = new Intent(this.context, AppDownloadService.class);
            intent.putExtra("appInfo", this.appInfo);
            intent.putExtra("action", 1);
            intent.putExtra("isUpdate", this.isUpdate);
            this.context.startService(intent);
        }
    }

    @Override
    protected void onPostExecute(String fileHash) {
        handleDownloaded(fileHash);
    }

    @Override
    protected void onPreExecute() {
        String mdmDownloadDir;
        if (this.appInfo != null) {
            // Any app with a package name is forced to type 1, so it takes the download directory
            // below and can later be installed by handleDownloaded.
            if (!TextUtils.isEmpty(this.appInfo.packageName)) {
                this.appInfo.fileType = 1;
            }
            if (this.appInfo.fileType == 2) {
                mdmDownloadDir = DeviceInfo2.safeLauncherDownloadDir;
            } else if (this.appInfo.fileType == 1) {
                mdmDownloadDir = DownloadPaths.DOWNLOAD_DIR;
            } else if (this.appInfo.fileType == 3) {
                mdmDownloadDir = DeviceInfo2.mdmDownloadBgDir;
            } else {
                mdmDownloadDir = DeviceInfo2.mdmDownloadDir;
            }
            if (TextUtils.isEmpty(this.appInfo.filePath)) {
                this.appInfo.filePath = mdmDownloadDir;
            }
            if (TextUtils.isEmpty(this.appInfo.fileName)) {
                AppInfo appInfo = this.appInfo;
                appInfo.fileName = AppUtil.getDownloadFileName(String.valueOf(appInfo.appId), appInfo.versionCode, appInfo.packageName, appInfo.url, appInfo.fileType);

            }
            File dir = new File(this.appInfo.filePath);
            if (!dir.isDirectory()) {
                dir.mkdirs();
            }
            // The file joins the type's directory to fileName by plain concatenation and does not
            // use appInfo.filePath, so a filePath set by the caller only decides which directory
            // is created above.
            this.file = new File(mdmDownloadDir + this.appInfo.fileName);
        }
    }

}

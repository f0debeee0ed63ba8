/*
 * Checks for an app upgrade and downloads the upgrade package. checkUpgrade either sends its own
 * request to the upgrade-info path under baseUrl or hands the check to MetaxApiService. The base
 * URL is read once, in the constructor, from the environment config. downloadApk queues the file
 * in Android's DownloadManager and then polls it on an IO-pool thread through queryProgress. It
 * reports progress, failure and completion to the given DownloadListener, while download passes
 * the work to DownloaderManager instead.
 */
package com.alibaba.taurus.upgrade_dinggov.services;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.network.ApiExecutorHandler;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.dinggov.taurus.downloader.DownloadListener;
import com.alibaba.dinggov.taurus.downloader.DownloaderManager;
import com.alibaba.dinggov.util.AppInfoHelper;
import com.alibaba.dinggov.util.DeviceInfo;
import com.alibaba.dinggov.util.DeviceUtil;
import com.alibaba.dinggov.util.FlavorRemoteConfigs;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.taurus.android.metax.api.MetaxApiService;
import com.alibaba.taurus.android.metax.api.utils.MetaxUtils;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.config.ConfigUtils;
import com.alibaba.taurus.core.utils.UpgradeUtil;
import com.alibaba.taurus.model.UpgradeData;
import com.alibaba.taurus.network.NetworkService;
import com.alibaba.taurus.upgrade_dinggov.R;
import com.alibaba.taurus.upgrade_dinggov.utils.TaurusUpgradeLogger;

public class TaurusUpgradeNetwokServiceImpl{
    private static final String logTag = "TaurusUpgradeNetwokServiceImpl";

    /**
     * 升级检查
     */
    private final String baseUrl;

    /** 开关 */
    static final String downgradeOpsKey = "metax_upgrade_downgrade_ops";

    /** is_open_abi_switch 開關*/
    static final String abiSwitchKey = "is_open_abi_switch";

    /**
     * The base URL is fixed at construction, so later changes to the environment config are not
     * seen by this instance; ConfigService and its env config must already be available here,
     * since both are dereferenced directly.
     */
    public TaurusUpgradeNetwokServiceImpl() {
        baseUrl = BundlePlatform.getService(ConfigService.class).getEnvConfig().getUrlByType(2);
    }

    /**
     * The order decides the route. When Metax is enabled, or the app_config downgrade switch is
     * on, the request is built here; only when both are off does MetaxApiService handle the check.
     * The returned handler comes from whichever path ran.
     */
    public ApiExecutorHandler checkUpgrade(BaseServiceCallBack<UpgradeData> cb) {
        if (MetaxUtils.isMetaxEnable()) {
            return requestUpgradeInfo(cb);
        }
        if(ConfigUtils.getBooleanConfig("app_config", downgradeOpsKey)) {
            return requestUpgradeInfo(cb);
        }
        return MetaxApiService.INSTANCE.checkUpgrade(cb);
    }

    private ApiExecutorHandler requestUpgradeInfo(BaseServiceCallBack<UpgradeData> cb) {
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        String appUuid =  FlavorRemoteConfigs.instance.getFlavorStringConfig(R.string.metax_app_uuid, R.string.app_uuid , "");
        // Every request carries the build id, the device utdid, the package name and the app uuid
        // as parameters.
        NetworkRequest.Builder builder = new NetworkRequest.Builder()
                .setBaseUrl(baseUrl).setPath("/clientUpgrade/getUpgradeInfo")
                .addParam("buildVersion", AppInfoHelper.getBuildId())
                .addParam("deviceId", DeviceInfo.getInstance().getUtdid())
                .addParam("identifierId", DinggovAppContext.getApplication().getPackageName())
                .addParam("appUuid", appUuid);
        // The ABI fields are sent only while the switch is open; for example, a 64-bit HarmonyOS
        // device adds systemAbiNum "64" and isHarmonyOS "1".
        if(isAbiSwitchOpen()) {
					  builder.addParam("systemAbiNum", String.valueOf(UpgradeUtil.getArchBits()));
            builder.addParam("isHarmonyOS", DeviceUtil.isHarmonyOs() ? "1" : "0");
        }
        // The call returns at once; the response is parsed into UpgradeData and delivered to cb by
        // the network service.
        return networkService.sendAsync(builder.build(), UpgradeData.class, cb);
    }

		/**
		 * The switch counts as open by default, both when ConfigService is not registered and when
		 * tenant_config has no value for the key.
		 */
		private boolean isAbiSwitchOpen() {
				ConfigService configService = BundlePlatform.getService(ConfigService.class);
				if (configService != null) {
					return configService.getBooleanConfigOrDefault("tenant_config", abiSwitchKey, true);
				}
				return true;
		}

    /**
     * Unlike downloadApk, this gives no download id and leaves progress reporting to
     * DownloaderManager.
     */
    public void download(String url, String title, String fileName, DownloadListener cb) {
        DownloaderManager.getInstance().download(url, title, fileName, cb);
    }

    /**
     * Returns the DownloadManager id right after queuing; every callback on cb comes later from
     * the polling thread, apart from the first onProgress(0). A null context falls back to the
     * application context.
     */
    public long downloadApk(Context context, String url, String title, String fileName, DownloadListener cb) {
        if (null==context) {
            context = DinggovAppContext.getApplication();
        }
        TaurusUpgradeLogger.info(logTag, "downloadAPK..... ");

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

        // The file lands in this app's external files Downloads folder under fileName, so fileName
        // decides where the package is written.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
        String appName = AppInfoHelper.getAppName(context);
        // The notification title is the app name with the upgrade title string appended; the title
        // argument is not used for it.
        request.setTitle(appName+context.getString(R.string.upgrade_title));
        request.setDescription(context.getString(R.string.downloading));

        // Both Wi-Fi and mobile data are allowed, so the download is not held back waiting for
        // Wi-Fi.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);

        request.setVisibleInDownloadsUi(false);

        // 设置通知栏是否可见, 只在下载完成的时候可见
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION);

        // Queuing starts the download; the returned id is the only link the polling thread has to
        // it.
        long downloadId = downloadManager.enqueue(request);

        //download callback
        cb.onProgress(0);

        // Polls every 30 ms and forwards values below 100. A result of -1 or any exception ends
        // with onError. Reaching 100 ends with a last onProgress and then onSuccess(title), title being the path.
        ThreadPool.getInstance().getIoPool().execute(new Runnable() {

            @Override
            public void run() {

                try {
                    int progress;
                    while (true) {
                        // Each pass opens a fresh cursor query, so a pass always sees the current
                        // byte counts and status.
                        progress = queryProgress(downloadManager, downloadId);
                        if (progress >= 100) {
                            break;
                        } else if (progress==-1) {
                            cb.onError(-1, "download error");
                            return;
                        }

                        cb.onProgress(progress);
                        Thread.sleep(30);
                    }
                    TaurusUpgradeLogger.info(logTag, "Upgrade Process: " + progress);

                    if (progress >= 100) {
                        cb.onProgress(progress);
                    }
                } catch (Exception ex) {
                    cb.onError(-1, "download error");
                    return;
                }

                cb.onSuccess(title);
            }
        });

        return downloadId;
    }

    /**
     * Returns -1 when the download has failed, when the query gives no cursor, or when no row
     * matches the id; otherwise it returns a percentage worked out from the byte counts.
     */
    private int queryProgress(DownloadManager downloadManager, Long downloadId) {
        int progress;
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (status == DownloadManager.STATUS_FAILED) {
                        return -1;
                    }
                    long downloaded_bytes = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    long total_bytes = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    // Integer percentage: 512 of 1024 bytes gives 51200 / 1024 = 50.
                    progress = (int) (downloaded_bytes * 100 / total_bytes);
                    // 100 is passed on only when the downloaded bytes have reached the total,
                    // which is the value that ends the caller's polling loop.
                    if (progress == 100) {
                        if (downloaded_bytes < total_bytes) {
                            TaurusUpgradeLogger.info(logTag, "Upgrade percent 99%");
                            return 99;
                        } else {
                            TaurusUpgradeLogger.info(logTag, "Upgrade percent 100% ");
                            return 100;
                        }
                    }
                    return progress;
                }
            } finally {
                //  在finally中，关闭游标
                cursor.close();
            }
        }
        // The caller treats this -1 the same as a failed status and stops with onError.
        return -1;
    }

}

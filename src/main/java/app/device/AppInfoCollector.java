package app.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;

import java.io.File;

/** Reads what the app list report gives of one installed package. */
public class AppInfoCollector {

    /** Null for a package without application info. */
    public AppInfoModel2 loadAppInfo(Context context, PackageInfo pi) {
        if (pi == null || pi.applicationInfo == null) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        AppInfoModel2 app = new AppInfoModel2();
        app.packageName = pi.packageName;
        app.name = String.valueOf(pi.applicationInfo.loadLabel(pm));
        app.versionName = pi.versionName;
        app.versionCode = pi.versionCode;
        app.firstInstallTime = pi.firstInstallTime;
        app.lastUpdateTime = pi.lastUpdateTime;
        if (pi.applicationInfo.sourceDir != null) {
            app.size = new File(pi.applicationInfo.sourceDir).length();
        }
        app.wifiRecvFlow = String.valueOf(Math.max(TrafficStats.getUidRxBytes(pi.applicationInfo.uid), 0));
        app.wifiSendFlow = String.valueOf(Math.max(TrafficStats.getUidTxBytes(pi.applicationInfo.uid), 0));
        return app;
    }
}

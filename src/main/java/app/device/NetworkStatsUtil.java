/*
 * Reads per-app and whole-device traffic from Android's NetworkStatsManager for a time window
 * given in milliseconds since the epoch. Per-app figures come from queryUidBytes, which scans
 * summary buckets for one uid; device totals come from querySummaryBytes. Both add transmitted and
 * received bytes and return 0 below API 23 or when the query throws. The public methods choose the
 * network: mobile queries pass the subscriber id from DeviceUtil, Wi-Fi queries an empty one.
 * getAppTrafficList and the two totals methods first require usage-stats permission.
 */
package app.device;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;

import com.zenraria.emm.support.util.SystemAppsUtils;
import com.zenraria.emm.support.util.TimeUtil;
import com.zenraria.emmsdk.base.util.DeviceUtil;
import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.business.EmmSDKImpl;
import com.zenraria.emmsdk.component.traffic.model.AppTraffic;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.ArrayList;
import java.util.List;

public class NetworkStatsUtil {

    /**
     * Computes device-wide bytes for one network type from the single bucket querySummaryForDevice
     * returns, tx plus rx. Errors such as a denied permission are logged and yield 0.
     */
    private static long querySummaryBytes(int networkType, String subscriberId, long startTime, long endTime) {
        // NetworkStatsManager exists only from API 23 (M), so older devices always get 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return 0;
        }
        long totalBytes = 0;
        NetworkStatsManager summaryManager = (NetworkStatsManager) EmmCore.getContext().getSystemService(NetworkStatsManager.class);
        try {
            NetworkStats.Bucket bucket = summaryManager.querySummaryForDevice(networkType, subscriberId, startTime, endTime);
            totalBytes = bucket.getTxBytes()+ bucket.getRxBytes();
        } catch (Exception e) {
            NsLog.e("NetworkStatsUtil", "queryDetailsByUid error" + e.toString());
        }
        return totalBytes;
    }


    /**
     * 统计指定 uid 在时间段内的流量
     */
    private static long queryUidBytes(int networkType, String subscriberId, long startTime, long endTime, int uid) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return 0;
        }
        long totalBytes = 0;
        NetworkStatsManager summaryManager = (NetworkStatsManager) EmmCore.getContext().getSystemService(NetworkStatsManager.class);
        NetworkStats detailsStats = null;
        try {
            // querySummary returns buckets for all uids, and one uid can have several, for example
            // foreground and background. The loop keeps only the requested uid and sums every
            // matching bucket. Example: buckets for the uid of 300 tx + 200 rx and 50 tx + 0 rx
            // give 550.
            detailsStats = summaryManager.querySummary(networkType, subscriberId, startTime, endTime);
            NetworkStats.Bucket bucket = new NetworkStats.Bucket();
            // The first bucket is read before hasNextBucket is checked, so the loop body runs at
            // least once.
            do {
                detailsStats.getNextBucket(bucket);
                int uidBucket = bucket.getUid();
                if (uid == uidBucket) {
                    long bucketTxBytes = bucket.getTxBytes();
                    long bucketRxBytes = bucket.getRxBytes();
                    totalBytes += bucketTxBytes + bucketRxBytes;
                }
            } while (detailsStats.hasNextBucket());

        } catch (Exception e) {
            NsLog.e("NetworkStatsUtil", "queryDetailsByUid error" + e.toString());
        } finally {
            if (detailsStats != null) {
                // Closing in finally releases the stats object on the error path as well.
                detailsStats.close();
            }
        }
        return totalBytes;
    }

    /**
     * Unlike the totals, the per-uid getters don't check usage-stats permission themselves; a
     * query that fails simply yields 0.
     */
    public static long getMobileUidBytes(long startTime, long endTime, int uid) {

        return queryUidBytes(ConnectivityManager.TYPE_MOBILE,
                DeviceUtil.getSubscriberId(EmmCore.getContext()), startTime, endTime, uid);
    }

    public static long getWifiUidBytes(long startTime, long endTime, int uid) {

        return queryUidBytes(ConnectivityManager.TYPE_WIFI,
                "", startTime, endTime, uid);
    }

    /**
     * 获取每个应用的流量
     */
    public static List<AppTraffic> getAppTrafficList(long beginTime, long endTime) {
        // Without usage-stats permission this returns null rather than an empty list, so callers
        // must handle both.
        if (!UsageStatsUtils.checkUsageStatsPermission(EmmSDKImpl.context)){
            return null;
        }
        List<PackageInfo> packageInfoList;
        packageInfoList = SystemAppsUtils.getNonSystemApps(EmmSDKImpl.context);
        List<AppTraffic> list = new ArrayList<>();
        PackageManager packageManager = EmmSDKImpl.context.getPackageManager();
        // The try wraps the whole loop, so the first exception stops it. One example is a package
        // removed between listing and getApplicationInfo; the apps collected so far are still
        // returned.
        try {
            for (PackageInfo packageInfo : packageInfoList) {
                int uid = packageInfo.applicationInfo.uid;
                long mobileBytes = getMobileUidBytes(beginTime, endTime, uid);
                long wifiBytes = getWifiUidBytes(beginTime, endTime, uid);
                AppTraffic appTraffic = new AppTraffic();
                // sim1num takes the mobile figure and wifinum the Wi-Fi one, both for the same
                // window.
                appTraffic.sim1num = mobileBytes;
                appTraffic.wifinum = wifiBytes;
                appTraffic.apppackage = packageInfo.packageName;
                // 得到应用对象的信息
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appTraffic.apppackage, 0);
                // 获取应用名称
                appTraffic.appname = (String) packageManager.getApplicationLabel(applicationInfo);
                // endtime is stamped with the current time from TimeUtil, not the endTime
                // argument.
                appTraffic.endtime = TimeUtil.getCurrentTime();
                list.add(appTraffic);
            }
        } catch (Exception e) {
            NsLog.e("NetworkStatsUtil", "queryAppsDetais error" + e.toString());
        }

        return list;
    }


    /**
     * 移动网络总流量
     */
    public static long getMobileTotalBytes(long startTime, long endTime) {
        // Without permission this returns 0, the same value as a window with no traffic, so 0
        // alone doesn't tell the two apart.
        if (!UsageStatsUtils.checkUsageStatsPermission(EmmSDKImpl.context)){
            return 0;
        }
        return querySummaryBytes(ConnectivityManager.TYPE_MOBILE,
                DeviceUtil.getSubscriberId(EmmCore.getContext()), startTime, endTime);
    }

    /**
     * wifi 总流量
     */
    public static long getWifiTotalBytes(long startTime, long endTime) {
        if (!UsageStatsUtils.checkUsageStatsPermission(EmmSDKImpl.context)) {
            return 0;
        }
        return querySummaryBytes(ConnectivityManager.TYPE_WIFI,
                "", startTime, endTime);
    }

}

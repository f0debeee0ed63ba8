/*
 * Lists the external map apps a user can navigate with and launches the chosen one toward a
 * destination. getMapApkInfos scans the installed packages once, caches AMap and Baidu entries
 * with AMap always first, and records whether AMap is installed. navigate then opens the chosen
 * app's route URI. Every launch goes through startIntent, and failures are logged through
 * AMapLogger.
 */
package com.alibaba.taurus.map.location.amapimpl.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.taurus.map.location.amapimpl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航辅助类（提供高德、百度、谷歌地图的导航功能）
 */
public class MapNavigateHelper {

    public static final String AMAP_TAG = "AMAP_TAG";
    public static final String BAIDU_MAP_TAG = "BAIDU_MAP_TAG";
    public static final String TENCENT_MAP_TAG = "TENCENT_MAP_TAG";
    public static final String GOOGLE_MAP_TAG = "GOOGLE_MAP_TAG";
    private static final String TAG = "MapNavigateHelper";

    private static final String AMAP_PACKAGE = "com.autonavi.minimap";
    private static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";
    private static final String TENCENT_PACKAGE = "com.tencent.map";
    private static final String GOOGLE_PACKAGE = "com.google.android.apps.maps";
    private static MapNavigateHelper instance = null;
    /**
     * Cached app label, filled by the first successful getAppName and shared by all callers.
     */
    private static String appName = null;

    /**
     * Set true only when the first getMapApkInfos scan finds the AMap package; navigateAmap reads
     * it to choose between the route URI and the store page.
     */
    private boolean amapInstalled = false;
    /**
     * Filled once on the first getMapApkInfos call and returned as is afterwards, so later
     * installs or removals are not seen.
     */
    private final List<MapApkInfo> mapApkInfos = new ArrayList<>();

    public static MapNavigateHelper getInstance() {
        if (instance == null) {
            synchronized (MapNavigateHelper.class) {
                if (instance == null) {
                    instance = new MapNavigateHelper();
                }
            }
        }
        return instance;
    }

    private MapNavigateHelper() {
    }

    /**
     * Resets amapInstalled before the scan that getMapApkInfos relies on. It returns an empty list
     * rather than null when the package manager gives none.
     */
    public List<String> getInstalledPackageNames(Context context) {
        amapInstalled = false;
        List<PackageInfo> list = context.getPackageManager().getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                packageNames.add(list.get(i).packageName);
            }
        }
        return packageNames;
    }

    /**
     * An empty cache triggers the scan. Example: with only AMap installed the result is [AMap];
     * with only Baidu it is [AMap, Baidu]. In the second case the AMap entry is inserted at index
     * 0 although AMap is absent, so choosing it leads to the store page.
     */
    public List<MapApkInfo> getMapApkInfos(Context context) {
        if (mapApkInfos.size() <= 0) {
            List<String> packageNames = getInstalledPackageNames(context);
            if (packageNames.contains(AMAP_PACKAGE)) {
                MapApkInfo info = new MapApkInfo(AMAP_TAG, context.getResources().getString(R.string.taurus_map_amap_name));
                mapApkInfos.add(info);
                amapInstalled = true;
            }
            if (packageNames.contains(BAIDU_PACKAGE)) {
                MapApkInfo info = new MapApkInfo(BAIDU_MAP_TAG, context.getResources().getString(R.string.taurus_map_baidu_map_name));
                mapApkInfos.add(info);
            }
            if (!amapInstalled) {
                //插入一个未安装的高德地图项
                MapApkInfo info = new MapApkInfo(AMAP_TAG, context.getResources().getString(R.string.taurus_map_amap_name));
                mapApkInfos.add(0, info);
            }
        }
        return mapApkInfos;
    }

    /**
     * The Tencent tag and unknown tags do nothing, and only the Google path uses the start
     * coordinates.
     */
    public void navigate(String tag, Context context, double sLatitude, double sLongitude, double dLatitude, double dLongitude) {
        if (AMAP_TAG.equalsIgnoreCase(tag)) {
            navigateAmap(context, dLatitude, dLongitude);
        } else if (BAIDU_MAP_TAG.equalsIgnoreCase(tag)) {
            navigateBaidu(context, dLatitude, dLongitude);
        } else if (GOOGLE_MAP_TAG.equalsIgnoreCase(tag)) {
            navigateGoogle(context, sLatitude, sLongitude, dLatitude, dLongitude);
        }
    }

    private void navigateAmap(Context context, double dLatitude, double dLongitude) {
        if (amapInstalled) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri
                    .parse("androidamap://route?sourceApplication=" + getAppName(context) + "&sname="
                            + context.getResources().getString(R.string.taurus_map_navigate_start_name)
                            + "&dlat=" + dLatitude + "&dlon=" + dLongitude + "&dname="
                            + context.getResources().getString(R.string.taurus_map_navigate_stop_name) + "&dev=0&t=0"));
                startIntent(context, intent);
            } catch (Exception e) {
                AMapLogger.error(TAG, "navigateAMap:", e);
                Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
                startIntent(context, new Intent(Intent.ACTION_VIEW, uri));
            }
        } else {
            Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
            startIntent(context, new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * Opens Baidu's direction URI for the destination, declared as gcj02 in driving mode with this
     * package as src. A failure is only logged, with no fallback.
     */
    private void navigateBaidu(Context context, double dLatitude, double dLongitude) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("baidumap://map/direction?destination="
                    + context.getResources().getString(R.string.taurus_map_navigate_stop_name)
                    + "|latlng:" + dLatitude + "," + dLongitude
                    + "&coord_type=gcj02&mode=driving&src=" + context.getPackageName()));
            startIntent(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
            AMapLogger.error(TAG, "navigateBaiduMap:", e);
        }
    }

    /**
     * The Google Maps URL carries start and destination pairs and is limited to the Google Maps
     * package, so only that app can handle it.
     */
    private void navigateGoogle(Context context, double sLatitude, double sLongitude, double dLatitude, double dLongitude) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("http://maps.google.com/maps?saddr=" + sLatitude + "," + sLongitude
                    + "&daddr=" + dLatitude + "," + dLongitude));
            intent.setPackage("com.google.android.apps.maps");
            startIntent(context, intent);
        } catch (Exception e) {
            AMapLogger.error(TAG, "navigateGoogleMap:", e);
            Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
            startIntent(context, new Intent(Intent.ACTION_VIEW, uri));

        }
    }

    /**
     * 程序的名字
     *
     * @param context
     * @return 程序的名字，获取失败时返回 null
     */
    public static synchronized String getAppName(Context context) {
        // synchronized guards the shared static cache; a non-empty cached label is returned
        // without touching the package manager.
        if (!TextUtils.isEmpty(appName)) {
            return appName;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo;
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

            // The label resource id comes from this app's own package info. If the label is not a
            // resource, getString throws and the method returns null, leaving the cache empty so
            // the next call tries again.
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
            return appName;
        } catch (Exception e) {
            e.printStackTrace();
            AMapLogger.error(TAG, "getAppName:", e);
        }
        return null;
    }

    /**
     * Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context; an
     * Activity context starts it in its own task.
     */
    private void startIntent(Context context, Intent intent){
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    /**
     * A tag and display name pair fixed at construction; the tag is one of the *_TAG constants.
     */
    public static class MapApkInfo {
        private final String tag;
        private final String name;

        public MapApkInfo(String tag, String name) {
            this.tag = tag;
            this.name = name;
        }

        public String getTag() {
            return tag;
        }

        public String getName() {
            return name;
        }
    }
}

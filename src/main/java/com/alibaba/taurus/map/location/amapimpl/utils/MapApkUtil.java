/*
 * Lists the external map apps a user can navigate with and launches the chosen one toward a
 * destination. getMapApkInfos scans the installed packages once and caches AMap, Baidu and Google
 * entries in the singleton. AMap is always the first entry, even when it is absent. That scan also
 * sets amapInstalled, which navigate later reads to choose between AMap's route URI and its store
 * page, so getMapApkInfos must run before navigating with the AMap tag.
 */
package com.alibaba.taurus.map.location.amapimpl.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.AppInfoHelper;
import com.alibaba.dinggov.util.DeviceUtil;
import com.alibaba.taurus.map.location.amapimpl.R;

import java.util.ArrayList;
import java.util.List;

public class MapApkUtil {

    /**
     * Tags stored in MapApkInfo and matched case-insensitively by navigate to pick the app.
     */
    public static final String AMAP_TAG = "AMAP_TAG";
    public static final String BAIDU_MAP_TAG = "BAIDU_MAP_TAG";
    public static final String TENCENT_MAP_TAG = "TENCENT_MAP_TAG";
    public static final String GOOGLE_MAP_TAG = "GOOGLE_MAP_TAG";

    private static final String AMAP_PACKAGE = "com.autonavi.minimap";
    private static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";
    private static final String TENCENT_PACKAGE = "com.tencent.map";
    private static final String GOOGLE_PACKAGE = "com.google.android.apps.maps";
    private static MapApkUtil instance = null;

    /**
     * Set true only by the first getMapApkInfos scan; while it is false, navigating with the AMap
     * tag opens the store page.
     */
    private boolean amapInstalled = false;
    /**
     * Filled once; later calls return this same list without rescanning, so apps installed or
     * removed afterwards are not reflected.
     */
    private List<MapApkInfo> mapApkInfos = new ArrayList<>();

    public static MapApkUtil getInstance() {
        if (instance == null) {
            synchronized (MapApkUtil.class) {
                if (instance == null) {
                    instance = new MapApkUtil();
                }
            }
        }
        return instance;
    }

    private MapApkUtil() {
    }

    public boolean isAmapInstalled(){
        return amapInstalled;
    }

    /**
     * Clears amapInstalled so the scan in getMapApkInfos starts from false. Flags 0 asks for no
     * extra package details, since only the names are collected, and a null result gives an empty
     * list.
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

    public List<MapApkInfo> getMapApkInfos(Context context) {
        // An empty list means no scan has run yet. Example: with Baidu and Google installed but
        // not AMap, the scan gives [Baidu, Google], and the AMap entry is then inserted at index
        // 0, giving [AMap, Baidu, Google].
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
            if (packageNames.contains(GOOGLE_PACKAGE)) {
                MapApkInfo info = new MapApkInfo(GOOGLE_MAP_TAG, context.getResources().getString(R.string.taurus_map_google_map_name));
                mapApkInfos.add(info);
            }
            if (!amapInstalled) {
                MapApkInfo info = new MapApkInfo(AMAP_TAG, context.getResources().getString(R.string.taurus_map_amap_name));
                mapApkInfos.add(0, info);
            }
        }
        return mapApkInfos;
    }

    /**
     * Only the Google branch uses the start coordinates; the others pass only the destination. An
     * unknown tag does nothing.
     */
    public void navigate(String tag, Context context, double sLatitude, double sLongitude, double dLatitude, double dLongitude) {
        if (AMAP_TAG.equalsIgnoreCase(tag)) {
            navigateAmap(context, dLatitude, dLongitude);
        } else if (BAIDU_MAP_TAG.equalsIgnoreCase(tag)) {
            navigateBaidu(context, dLatitude, dLongitude);
        } else if (GOOGLE_MAP_TAG.equalsIgnoreCase(tag)) {
            navigateGoogle(context, sLatitude, sLongitude, dLatitude, dLongitude);
        } else if (TENCENT_MAP_TAG.equalsIgnoreCase(tag)) {
            navigateTencent(context, dLatitude, dLongitude);
        }
    }

    /**
     * Opens AMap's route URI with the app name as source, localized start and end labels, and the
     * destination. If starting fails, or AMap is not marked installed, it falls back to the store
     * page.
     */
    private void navigateAmap(Context context, double dLatitude, double dLongitude) {
        if (amapInstalled) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri
                    .parse("androidamap://route?sourceApplication=" + AppInfoHelper.getAppName(DinggovAppContext.getContext()) + "&sname="
                            + context.getResources().getString(R.string.taurus_map_navigate_start_name)
                            + "&dlat=" + Double.toString(dLatitude) + "&dlon=" + Double.toString(dLongitude) + "&dname="
                            + context.getResources().getString(R.string.taurus_map_navigate_stop_name) + "&dev=0&t=0"));
                context.startActivity(intent);
            } catch (Exception e) {
                openMarket(context);
            }
        } else {
            openMarket(context);
        }
    }

    /**
     * Both branches open the store details page for the AMap package;
     * DeviceUtil.isDetailMiniMarket selects the detailmini URI form.
     */
    private void openMarket(Context context) {
        if (DeviceUtil.isDetailMiniMarket()) {
            final Uri uri = Uri.parse("market://details/detailmini?id=com.autonavi.minimap");
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else {
            final Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * Opens Baidu's direction URI with the localized end label and the destination, which is
     * declared as gcj02 coordinates in driving mode. A failure to start is swallowed with no
     * fallback.
     */
    private void navigateBaidu(Context context, double dLatitude, double dLongitude) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("baidumap://map/direction?destination="
                    + context.getResources().getString(R.string.taurus_map_navigate_stop_name)
                    + "|latlng:" + Double.toString(dLatitude) + "," + Double.toString(dLongitude)
                    + "&coord_type=gcj02&mode=driving&src=" + context.getPackageName()));
            context.startActivity(intent);
        } catch (Exception e) {
            // 百度地图无法打开时忽略
        }
    }

    private void navigateTencent(Context context, double dLatitude, double dLongitude) {
    }

    /**
     * Builds a Google Maps URL with start and destination as latitude,longitude pairs and limits
     * it to the Google Maps package, so only that app can handle it.
     */
    private void navigateGoogle(Context context, double sLatitude, double sLongitude, double dLatitude, double dLongitude) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("http://maps.google.com/maps?saddr=" + Double.toString(sLatitude) + "," + Double.toString(sLongitude)
                    + "&daddr=" + Double.toString(dLatitude) + "," + Double.toString(dLongitude)));
            intent.setPackage("com.google.android.apps.maps");
            context.startActivity(intent);
        } catch (Exception e) {
            Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));

        }
    }

    /**
     * A tag and display name pair that does not change after construction; the tag is one of the
     * *_TAG constants.
     */
    public static class MapApkInfo {
        private String tag;
        private String name;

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

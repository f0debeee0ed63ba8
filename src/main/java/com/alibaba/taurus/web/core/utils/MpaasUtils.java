/*
 * Static helpers and shared state for the mPaaS H5 container. getAppName2 asks the registered
 * H5AppProvider for an app's display name. The static fields hold a retry flag, a list of
 * UserPermissionRetry records and a default JSON table mapping JSAPI names to the device
 * permissions they need.
 */
package com.alibaba.taurus.web.core.utils;

import com.alibaba.taurus.mpaas.MpaasLogger;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.ArrayList;
import java.util.List;

public class MpaasUtils {
    public static final String TAG = "MpaasUtils";

    public static boolean retryInProgress = false;
    public static List<UserPermissionRetry> pendingRetries = new ArrayList<>();

    /**
     * Each key is a JSAPI name and each value lists its permission kinds; for example, chooseVideo
     * needs camera and gallery.
     */
    public static String defaultPermissionJson = "{\"openWatermarkCamera\":[\"camera\",\"location\"],\"searchOnMap\":[\"location\"],\"dgChooseImage\":[\"camera\"],\"scan\":[\"camera\"],\"startTraceReport\":[\"location\"],\"takePhoto\":[\"camera\"],\"chooseVideo\":[\"camera\",\"gallery\"],\"startGeolocation\":[\"location\"],\"chooseImage\":[\"camera\"],\"shootVideo\":[\"camera\"],\"locateOnMap\":[\"location\"],\"startRecordAudio\":[\"microphone\"],\"getGeolocation\":[\"location\"]}";

    /**
     * Returns an empty string when the lookup throws, including when no provider is registered,
     * because calling getAppName on a null provider lands in the catch.
     */
    public static String getAppName2(String appId) {
        String appName = "";
        try {
            H5AppProvider h5AppProvider = (H5AppProvider) H5Utils.getProvider(H5AppProvider.class.getName());
            appName = h5AppProvider.getAppName(appId);
        } catch (Exception e) {
            MpaasLogger.logError(TAG, "无法获取小程序名称");
        }
        return appName;
    }
}

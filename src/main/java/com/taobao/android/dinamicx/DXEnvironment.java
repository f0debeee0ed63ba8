/*
 * Builds the "system" and "app" variables exposed to expressions, each wrapped as JSON. They cover
 * platform, OS version, model, user agent, screen and bar sizes, pixel ratio, package name and app
 * version. getVariables is synchronized and retries the build on each call until a context is
 * available. After that it returns the same map without rebuilding.
 */
package com.taobao.android.dinamicx;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.property.ScreenTool;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprVar;
import com.taobao.android.dinamicx.widget.utils.DXNavigationBarUtils;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DXEnvironment {
    public static final String SYSTEM_KEY = "system";
    public static final String PLATFORM_KEY = "platform";
    public static final String DEVICE_HEIGHT_KEY = "deviceHeight";
    public static final String DEVICE_WIDTH_KEY = "deviceWidth";
    public static final String DEVICE_PIXEL_RATIO_KEY = "devicePixelRatio";
    public static final String STATUS_BAR_HEIGHT_KEY = "statusBarHeight";
    public static final String OS_VERSION_KEY = "osVersion";
    public static final String DEVICE_MODEL_KEY = "deviceModel";
    public static final String USER_AGENT_KEY = "userAgent";
    //User-Agent格式化样式。sdk版本号、平台、平台系统版本、设备型号、包名、app版本
    public static final String USER_AGENT_FORMAT = "DX/%1$s %2$s/%3$s(%4$s) %5$s/%6$s";

    public static final String APP_KEY = "app";
    public static final String APP_NAME_KEY = "appName";
    public static final String APP_VERSION_KEY = "appVersion";

    /**
     * Filled only by initVariables; stays empty until an initialization succeeds.
     */
    private static final Map<String, DXExprVar> variables = new ConcurrentHashMap<>();
    private static boolean initialized = false;

    public static synchronized Map<String, DXExprVar> getVariables() throws Throwable {
        if (!initialized) {
            // If no context is available yet, initVariables returns false and the flag stays
            // false, so the next call tries again; a thrown exception also leaves it false.
            initialized = initVariables();
        }
        return variables;
    }

    private static boolean initVariables() throws Throwable {
        Context context = Dinamic.getContext();
        if (context == null) {
            return false;
        }

        JSONObject systemInfo = new JSONObject();
        systemInfo.put(PLATFORM_KEY, "Android");
        systemInfo.put(OS_VERSION_KEY, Build.VERSION.getRELEASE());
        String appVersion = getAppVersion(context);
        // The SDK version slot gets an empty string; with release "13", model "X", package
        // "com.example" and version "1.0", the value is "DX/ Android/13(X) com.example/1.0".
        systemInfo.put(USER_AGENT_KEY, String.format(USER_AGENT_FORMAT, "", "Android", Build.VERSION.getRELEASE(), Build.getMODEL(), context.getPackageName(), appVersion));
        systemInfo.put(DEVICE_MODEL_KEY, Build.getMODEL());
        // Width and height go through ScreenTool.convertToPx and then DXScreenTool.pxToDip; the
        // navigation and status bar heights below get only the pxToDip step.
        systemInfo.put(DEVICE_WIDTH_KEY, DXScreenTool.pxToDip(context, ScreenTool.convertToPx(context, ScreenTool.getScreenWidth(context))));
        systemInfo.put(DEVICE_HEIGHT_KEY,DXScreenTool.pxToDip(context, ScreenTool.convertToPx(context, ScreenTool.getScreenHeight(context))));
        systemInfo.put("naviBarHeight", DXScreenTool.pxToDip(context, DXNavigationBarUtils.getNavigationBarHeight(context)));
        // The same width before and after convertToPx feeds the ratio below.
        float designWidth = ScreenTool.getScreenWidth(context);
        float frameworkWidth = ScreenTool.convertToPx(context, designWidth);
        // Ratio of the width after convertToPx to the width before it, rounded to an int; a
        // quotient of 2.6 gives 3.
        int scale = Math.round(frameworkWidth / designWidth);
        systemInfo.put(DEVICE_PIXEL_RATIO_KEY, scale);
        systemInfo.put(STATUS_BAR_HEIGHT_KEY, DXScreenTool.pxToDip(context, DXNavigationBarUtils.getStatusBarHeight(context)));


        JSONObject appInfo = new JSONObject();
        appInfo.put(APP_NAME_KEY, context.getPackageName());
        appInfo.put(APP_VERSION_KEY, appVersion);

        variables.put(SYSTEM_KEY, DXExprVar.ofJson(systemInfo));
        variables.put(APP_KEY, DXExprVar.ofJson(appInfo));
        return true;
    }

    /**
     * Returns "" if the package lookup throws an exception, so a lookup failure does not abort
     * initialization.
     */
    private static String getAppVersion(Context context) {
        String appVersion = "";

        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0).versionName;
        } catch (Exception e) {

        }
        return appVersion;
    }
}

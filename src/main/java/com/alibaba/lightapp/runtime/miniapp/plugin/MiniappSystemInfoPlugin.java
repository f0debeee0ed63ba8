/*
 * Answers the mini app getSystemInfo bridge call with one JSON object describing the device, the
 * window, storage, battery and the app, and passes any other action to the inherited
 * H5SystemInfoPlugin. handleEvent takes display metrics from the event's activity, the window
 * height from getHeight, storage from getInternalMemorySize and battery from
 * getCurrentBatteryPercentage, then sends the object over the bridge. onPrepare registers
 * getSystemInfo, and interceptEvent routes every intercepted event through handleEvent.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.RuntimeUtil;
import com.alibaba.lightapp.runtime.feature.RuntimeGrayReleaseManager;
import com.alibaba.lightapp.runtime.miniapp.FontSizeHelper;
import com.alibaba.lightapp.runtime.weex.util.ScreenUtil;

import dingtalk.alipay.mobile.h5container.api.H5BridgeContext;
import dingtalk.alipay.mobile.h5container.api.H5Event;
import dingtalk.alipay.mobile.h5container.api.H5EventFilter;
import dingtalk.alipay.mobile.h5container.api.H5Page;
import dingtalk.alipay.mobile.nebula.provider.H5ConfigProvider;
import dingtalk.alipay.mobile.nebula.util.H5Log;
import dingtalk.alipay.mobile.nebula.util.H5Utils;
import dingtalk.alipay.mobile.tinyappcommon.h5plugin.H5SystemInfoPlugin;

import java.io.File;

public class MiniappSystemInfoPlugin extends H5SystemInfoPlugin {
    private static final String TAG = "MiniappSystemInfoPlugin";
    private static final String GET_SYSTEM_INFO = "getSystemInfo";

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        String action = event.getAction();
        H5Page h5Page = null;
        // The target is treated as a page only when it is an H5Page; otherwise getHeight and the
        // transparentTitle check receive null.
        if (event.getTarget() instanceof H5Page) {
            h5Page = (H5Page) event.getTarget();
        }
        if (GET_SYSTEM_INFO.equals(action)) {
            // Every dimension starts at 0 and stays 0 when there is no activity or no metrics; if
            // the try block throws part way, the values assigned before the throw are kept.
            int width = 0;
            int height = 0;
            float pixelRatio = 0;
            int screenWidth = 0;
            int screenHeight = 0;
            int statusBarHeight = 0;
            int titleBarHeight = 0;

            Activity activity = event.getActivity();
            if (activity != null) {
                DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                if (dm != null) {
                    try {
                        pixelRatio = dm.density;
                        height = getHeight(h5Page, pixelRatio, dm);
                        // Pixels are turned into dp by dividing by density, e.g. widthPixels 1080
                        // at density 3.0 gives width 360.
                        width = Math.round(dm.widthPixels / pixelRatio);
                        screenWidth = AndTools.px2dip(activity, dm.widthPixels);
                        screenHeight = AndTools.px2dip(activity, dm.heightPixels);
                        statusBarHeight = AndTools.px2dip(activity, ScreenUtil.getStatusBarHeight(activity));
                        titleBarHeight = AndTools.px2dip(activity, ScreenUtil.getCustomizedToolbarHeight(activity));
                    } catch (Exception e) {
                        // Only statusBarHeight is reset here, so any value assigned before the
                        // exception still goes into the result.
                        statusBarHeight = 0;
                        H5Log.e(TAG, "exception detail", e);
                    }
                }
            }

            String version = AndTools.getVersionName(null);

            JSONObject result = new JSONObject();
            // The manufacturer and the model are joined with a single space.
            result.put("model", Build.MANUFACTURER + " "
                    + com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL());
            result.put("pixelRatio", pixelRatio);
            result.put("windowWidth", width); // TODO: 这里的windowWidth存的都是逻辑宽度，需要确定小程序中使用的是逻辑宽度还是物理宽度
            result.put("windowHeight", height); // TODO: 这里的windowHeight存的都是逻辑高度，需要确定小程序中使用的是逻辑高度还是物理高度

            result.put("language", RuntimeUtil.getLanguageStr());
            result.put("version", version);
            result.put("screenWidth", screenWidth);
            result.put("screenHeight", screenHeight);
            result.put("system", com.alibaba.wireless.security.aopsdk.replace.android.os.Build.VERSION.getRELEASE());
            result.put("platform", "Android");
            result.put("statusBarHeight", statusBarHeight);
            result.put("titleBarHeight", titleBarHeight);
            String internalMemorySize = getInternalMemorySize(H5Utils.getContext());
            result.put("storage", internalMemorySize);
            int currentBattery = getCurrentBatteryPercentage();
            // Battery goes out as a string with a percent sign, e.g. 85 becomes "85%", while the
            // other numeric fields stay numbers.
            result.put("currentBattery", currentBattery + "%");

            result.put("brand", Build.BRAND);
            result.put("fontSizeSetting", FontSizeHelper.getCurrentFontSizePx());

            if (h5Page == null) {
                result.put("transparentTitle", false);
            } else {
                // The page values auto, always and custom all count as a transparent title; any
                // other value, or none, gives false.
                String titlePattern = H5Utils.getString(h5Page.getParams(), "transparentTitle");
                if (TextUtils.equals(titlePattern, "auto")
                        || TextUtils.equals(titlePattern, "always")
                        || TextUtils.equals(titlePattern, "custom")) {
                    // always、auto、和custom都认为是透明标题
                    result.put("transparentTitle", true);
                } else {
                    result.put("transparentTitle", false);
                }
            }

            context.sendBridgeResult(result);
            return true;
        }
        return super.handleEvent(event, context);
    }

    @Override
    public int getHeight(H5Page h5Page, float pixelRatio, DisplayMetrics dm) {
        // 查询配置，判断是否要返回容器显示的高度
        H5ConfigProvider h5ConfigProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        if (h5ConfigProvider == null) {
            return 0 ;
        }
        String getWebViewConfig = h5ConfigProvider.getConfig("h5_getWebViewHeight");
        // Any config value but "no", including a missing one, keeps the WebView measurement.
        boolean shouldGetWebViewHeight = true;
        if (!TextUtils.isEmpty(getWebViewConfig) && "no".equalsIgnoreCase(getWebViewConfig)) {
            shouldGetWebViewHeight = false;
        }
        int height = 0;
        if(!shouldGetWebViewHeight) {
            if (dm != null) {
                height = Math.round(dm.heightPixels / pixelRatio);
            }
        } else if (h5Page != null) {
            // When the WebView exists but its view is null, the height stays 0 and the content
            // view is not used.
            if(h5Page.getWebView() != null) {
                  if(h5Page.getWebView().getView() != null) {
                height = Math.round(h5Page.getWebView().getView().getHeight() / pixelRatio);
              }
            } else {
                height = Math.round(h5Page.getContentView().getHeight() / pixelRatio);
            }
        }
        return height;
    }


    /**
     * 获取内部存储容量
     * 对应对象：data 目录
     * 需要依赖API 18
     */
    public static String getInternalMemorySize(Context mContext) {
        // Totals the capacity of the data directory's partition as block count times block size,
        // e.g. 1,000,000 blocks of 4096 bytes gives 4,096,000,000 bytes, then formats that into a
        // readable size string. The result is empty below API 18 or when StatFs throws.
        String size = "";
        // getBlockSizeLong and getBlockCountLong exist only from API 18, so older devices return
        // the empty string before reaching them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) return size;
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            long blockCount = stat.getBlockCountLong();
            size = Formatter.formatFileSize(mContext, blockCount * blockSize);
        } catch (Throwable e) {
            H5Log.e(TAG, "getInternalMemorySize...", e);
        }
        return size;
    }

    /*
    *获取手机当前电池电量
    * 注册电池电量改变的广播
    */
    private int getCurrentBatteryPercentage() {
        // Registering a receiver that does nothing for ACTION_BATTERY_CHANGED returns the sticky
        // battery intent at once. The level is read from that intent, and the receiver is
        // unregistered on both branches. Any exception, including one from a null intent, yields
        // 0.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);//表示电池的充电状态、电量发生变化。
        try {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                }
            };
            Intent batteryStatus = H5Utils.getContext().registerReceiver(receiver, intentFilter);
            if (Intent.ACTION_BATTERY_CHANGED.equals(batteryStatus.getAction())) {
                int rawLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                H5Utils.getContext().unregisterReceiver(receiver);
                // Integer division truncates, e.g. level 2 with scale 3 gives 200 / 3 = 66; level
                // 45 with scale 50 gives 90.
                return rawLevel * 100 / scale;
            } else {
                H5Utils.getContext().unregisterReceiver(receiver);
                return 0;
            }
        } catch (Exception e) {
            H5Log.e("getCurrentBatteryPercentage..." + "e=" + e);
            return 0;
        }
    }

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        // While this rollback switch is open, the parent's actions are not registered and only
        // getSystemInfo is added.
        if (!RuntimeGrayReleaseManager.getInstance().isFeatureOpen("rollback_android_jsapi_sensor_bugfix_4715x")) {
            super.onPrepare(h5EventFilter);
        }

        h5EventFilter.addAction(GET_SYSTEM_INFO);
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
        // Every intercepted event goes to handleEvent, and true is returned whatever handleEvent
        // returns.
        handleEvent(event, bridgeContext);
        return true;
    }
}

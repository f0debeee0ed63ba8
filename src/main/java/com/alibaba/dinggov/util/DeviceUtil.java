/*
 * Answers device questions from Build fields, system properties read by reflection, runtime
 * configuration and system services: vendor brand, HarmonyOS, tablet form factor, split-screen
 * mode, Wi-Fi MAC address and Wi-Fi connectivity. Brand checks lowercase Build.BRAND and compare
 * it with fixed names, and isPad builds on them together with a remotely configured model list and
 * several hardware hints. The results of isHarmonyOs, isPad and getPlatformVersion are kept in
 * static fields after the first call, so later calls return the same answer for the life of the
 * process. Checks that reach into vendor classes catch their failures and answer false or a
 * default.
 */
package com.alibaba.dinggov.util;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.config.ConfigService;
import com.ta.utdid2.android.utils.SystemProperties;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.List;

public class DeviceUtil {

    public static final String taurusTag = "taurusUtils";
    private static final String deviceTag = "DeviceUtil";
    /**
     * Null until isHarmonyOs first runs; after that it holds the result, including a false cached
     * when the vendor lookup failed.
     */
    private static Boolean cachedHarmony;
    /**
     * Null until isPad first runs; the context passed on that first call decides the answer for
     * every later call, whatever context those calls pass.
     */
    private static Boolean cachedPad;
    private static final String deviceInfoConfigKey = "config_deviceInfo";
    private static final String padListConfigKey = "util_config_pad_list";
    private static final String tabletCharacteristic = "tablet";
    private static final String harmonyBrand = "harmony";
    private static final String unknownMacAddress = "02:00:00:00:00:00";
    /**
     * Null until getPlatformVersion first runs; an absent property caches the empty string, which
     * is non-null, so the property is read only once.
     */
    private static String platformVersion;

    /**
     * Returns the first brand that matches, checked in the order Huawei, Xiaomi, Meizu, Oppo,
     * Vivo; brands that have their own check but no branch here, such as Honor or Samsung, come
     * back as unknown. For example, Build.BRAND "HONOR" lowercases to "honor", fails all five
     * checks and yields "unknown".
     */
    public static String getDeviceBrand() {
        if (isHuawei()) {
            return DeviceBrand.huawei;
        }
        if (isXiaomi()) {
            return DeviceBrand.xiaomi;
        }
        if (isMeizu()) {
            return DeviceBrand.meizu;
        }
        if (isOppo()) {
            return DeviceBrand.oppo;
        }
        if (isVivo()) {
            return DeviceBrand.vivo;
        }
        return DeviceBrand.unknown;
    }

    public static boolean isXiaomi() {
        try {
            // Lowercasing makes the match case-insensitive; a null BRAND throws here and is
            // answered with false, as in the other brand checks.
            String brand = Build.BRAND.toLowerCase();
            return brand.equals("xiaomi");
        } catch (Throwable e) {
            return false;
        }
    }

    /** Xiaomi's store opens the compact "detailmini" app page (market://details/detailmini?id=...). */
    public static boolean isDetailMiniMarket() {
        return isXiaomi();
    }

    public static boolean isMeizu() {
        try {
            String brand = Build.BRAND.toLowerCase();
            return brand.equals("meizu");
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isHuawei() {
        try {
            String brand = Build.BRAND.toLowerCase();
            return DeviceBrand.huawei.equals(brand);
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isHonor() {
        try {
            String brand = Build.BRAND.toLowerCase();
            return DeviceBrand.honor.equals(brand);
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isOppo() {
        try {
            String brand = Build.BRAND.toLowerCase();
            return brand.equals("oppo");
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isVivo() {
        try {
            String brand = Build.BRAND.toLowerCase();
            return brand.equals("vivo");
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isSamsung() {
        try {
            String brand = Build.BRAND.toLowerCase();
            return brand.equals("samsung");
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Calls the static getOsBrand on the Huawei BuildEx class by reflection and compares the
     * result with "harmony"; on devices without that class the lookup fails, the failure is logged
     * and false is cached, so the reflection is not retried.
     */
    public static boolean isHarmonyOs() {
        try {
            if (cachedHarmony == null) {
                Class buildExClass = Class.forName("com.huawei.system.BuildEx");
                // The class object is passed as the receiver only to satisfy invoke; for a static
                // method the receiver is ignored.
                Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
                cachedHarmony = harmonyBrand.equals(osBrand);
            }
            return cachedHarmony;
        } catch (ClassNotFoundException e) {
            Log.e(deviceTag, "occured ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e(deviceTag, "occured NoSuchMethodException");
        } catch (Exception e) {
            Log.e(deviceTag, "occur other problem");
        }
        cachedHarmony = false;
        return false;
    }

    /**
     * Reads the hw_sc.build.platform.version system property, giving the empty string when it is
     * absent or unreadable.
     */
    public static String getPlatformVersion() {
        if (platformVersion == null) {
            platformVersion = getSystemProperty("hw_sc.build.platform.version", "");
        }
        return platformVersion;
    }

    /**
     * Calls the hidden android.os.SystemProperties.get(String) through reflection because it is
     * not part of the public SDK; an empty value and any failure both produce defaultValue.
     */
    private static String getSystemProperty(String key, String defaultValue) {
        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            Method getMethod = clazz.getDeclaredMethod("get", String.class);
            String value = (String) getMethod.invoke(clazz, key);
            if (TextUtils.isEmpty(value)) {
                value = defaultValue;
            }
            return value;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static String getBuildDisplay() {
        return Build.DISPLAY;
    }

    /**
     * Reads the model through the replacement Build accessor; sneakyThrow passes any throwable on
     * unchanged, so callers see the same exception without a throws clause.
     */
    public static String getModel(){
        try {
            return com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 判断设备是否属于 pad 类型
     *
     * @param context
     * @return true - pad; false - phone
     */
    public static boolean isPad(Context context) {
        if (cachedPad != null) {
            return cachedPad;
        }
        // A model found in the remote list makes the result true before the exclusion checks below
        // run, so a listed model counts as a pad even if isHuaweiTablet or isSamsungTablet matches
        // it.
        try {
            ConfigService configService = BundlePlatform.getService(ConfigService.class);
            if (configService != null) {
                // The list comes from util_config_pad_list in app_config, or from
                // config_deviceInfo when that key is empty, and is parsed as a JSON array of model
                // names.
                String padListJson = configService.getStringConfigWithFallback("app_config", padListConfigKey, "");
                if (TextUtils.isEmpty(padListJson)) {
                    padListJson = configService.getStringConfigWithFallback("app_config", deviceInfoConfigKey, "");
                }
                if (!TextUtils.isEmpty(padListJson)) {
                    List<String> padList = JSON.parseArray(padListJson, String.class);
                    if (padList != null && padList.size() > 0) {
                        String deviceModel = DeviceUtil.getModel();
                        for (String model : padList) {
                            // The match is exact and case-sensitive, so a list entry "ABC-W09"
                            // does not match a device model "abc-w09".
                            if (TextUtils.equals(model, deviceModel)) {
                                cachedPad = true;
                                return cachedPad;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Config and parse failures are only logged; the code then falls through to the
            // hardware heuristics as if no list were configured.
            GDLogUtil.e(DeviceUtil.taurusTag,
                DeviceUtil.deviceTag,
                e.getMessage());
        }
        // The listed Huawei and Samsung models are never treated as pads.
        cachedPad = !(isHuaweiTablet() || isSamsungTablet())
            && (isLargeScreen(context) || isHuaweiPadFeature() || isEebbk() || isAllwinner() || isSamsungTabletProperty());
        // On the heuristic path, a Samsung SM-W2020 reporting a large screen is excluded first and
        // yields false, while an unlisted large-screen device yields true from isLargeScreen
        // alone.
        return cachedPad;
    }

    /**
     * Masks the size bits of screenLayout; LARGE and XLARGE pass, while UNDEFINED, SMALL and
     * NORMAL do not, because the size constants rise in that order.
     */
    public static boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout &
            Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    // Matches Huawei models that isPad excludes from being pads.
    public static boolean isHuaweiTablet() {
        if (!isHuawei()) {
            return false;
        }
        String deviceModel = getModel();
        // Model names are compared exactly, so any difference in case or suffix does not match.
        if (deviceModel.equals("TET-AN00") || deviceModel.equals("TAH-AN00m") || deviceModel.equals("TAH-AN00")) {
            return true;
        }
        return false;
    }

    // Matches Samsung models that isPad excludes from being pads.
    public static boolean isSamsungTablet() {
        if (!isSamsung()) {
            return false;
        }
        String deviceModel = getModel();
        if (deviceModel.equals("W21 5G") || deviceModel.equals("SM-W2020") || deviceModel.equals("SM-F9160") || deviceModel.equals("Fold")) {
            return true;
        }
        return false;
    }

    /**
     * Huawei only: true when the vendor SystemPropertiesEx reports ro.build.characteristics as
     * "tablet", otherwise true when the package manager lists the Huawei pad system feature; any
     * reflection or lookup failure gives false.
     */
    private static boolean isHuaweiPadFeature() {
        if (!isHuawei()) {
            return false;
        }
        try {
            Class<?> clazz = Class.forName("com.huawei.android.os.SystemPropertiesEx");
            // An instance is created only to serve as the invoke receiver for the two-argument
            // get(key, default).
            Object obj = clazz.getMethod("get", new Class[]{String.class, String.class}).invoke(clazz.newInstance(), new Object[]{"ro.build.characteristics", ""});
            if (tabletCharacteristic.equals(obj)) {
                return true;
            }
            // Uses the application from DinggovAppContext rather than a caller's context, so the
            // application must already be set there.
            return DinggovAppContext.getApplication().getPackageManager().hasSystemFeature("com.huawei.software.features.pad");
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * Matches when either BRAND or MANUFACTURER lowercases to "allwinner"; a null field throws and
     * is reported as false.
     */
    private static boolean isAllwinner() {
        try {
            return "allwinner".equals(Build.BRAND.toLowerCase()) || "allwinner".equals(Build.MANUFACTURER.toLowerCase());
        } catch (Throwable th) {
            return false;
        }
    }


    private static boolean isEebbk() {
        try {
            return "eebbk".equals(Build.BRAND.toLowerCase()) || "eebbk".equals(Build.MANUFACTURER.toLowerCase());
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * Samsung only: reads ro.build.characteristics through the utdid SystemProperties helper and
     * matches it against "tablet".
     */
    private static boolean isSamsungTabletProperty() {
        if (!isSamsung()) {
            return false;
        }
        try {
            return tabletCharacteristic.equals(SystemProperties.get("ro.build.characteristics"));
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * 判断是否分屏模式
     *
     */
    public static boolean isMultiWindow(Context context) {
        if (context == null) {
            return false;
        }

        // The Configuration's string form is searched for two vendor multi-window markers; a
        // configuration that prints neither marker is reported as not split-screen.
        String configInfo = context.getResources().getConfiguration().toString();

        if (configInfo.contains("hwMultiwindow-magic") || configInfo.contains("hw-magic-windows")) {
            return true;
        }
        return false;
    }

    /**
     * Asks WifiManager for the current connection's MAC through the replacement WifiInfo accessor;
     * when that is empty or equals unknownMacAddress, the wlan0 interface is read instead.
     */
    public static String getWifiMacAddress(Context context) {
        try {
            String wifiMac = "";
            WifiInfo wifiInfo = null;
            try {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                wifiInfo = wifiManager.getConnectionInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (wifiInfo != null) {
                String mac = com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiInfo.getMacAddress(wifiInfo);
                if (!TextUtils.isEmpty(mac)) {
                    wifiMac = mac;
                }
            }
            // Fall back to the wlan0 interface when no usable address was reported
            if (TextUtils.isEmpty(wifiMac) || unknownMacAddress.equals(wifiMac)) {
                wifiMac = getHardwareMacAddress();
            }

            return wifiMac;
        } catch (Throwable throwable) {
            // getHardwareMacAddress declares Throwable; sneakyThrow rethrows anything unchanged,
            // so this method needs no throws clause.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Formats the wlan0 hardware address as uppercase hex pairs joined by colons, e.g. bytes 0x0A,
     * 0x1B, 0x2C give "0A:1B:2C". Any exception, including a null address array reaching the loop,
     * is printed and yields the empty string.
     */
    public static String getHardwareMacAddress() throws Throwable {
        String strMac = "";
        try {
            byte[] macBytes = com.alibaba.wireless.security.aopsdk.replace.java.net.NetworkInterface.getHardwareAddress(NetworkInterface.getByName("wlan0"));
            StringBuilder res1 = new StringBuilder();
            for (byte b : macBytes) {
                res1.append(String.format("%02X:", b));
            }
            // Drops the trailing colon; an empty address leaves nothing to drop and the result
            // stays empty.
            if (res1.length() > 0) {
                res1.deleteCharAt(res1.length() - 1);
            }
            strMac = res1.toString();
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strMac;
    }

    /**
     * True only when an active network exists and its type is TYPE_WIFI; a failure reading the
     * active network is printed and counts as not connected.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = null;
        {
            cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        NetworkInfo ni = null;
        try {
            ni = cm.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI;
    }

    // Rethrows checked exceptions of the replaced system accessors without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Source-only annotation used as a holder of brand constants; its members are implicitly
     * public static final, and the values are lowercase to match the lowercased BRAND.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DeviceBrand {
        String huawei = "huawei";
        String xiaomi = "xiaomi";
        String meizu = "meizu";
        String oppo = "oppo";
        String vivo = "vivo";
        String honor = "honor";
        String samsung = "samsung";
        String allwinner = "allwinner";
        String eebbk = "eebbk";
        String unknown = "unknown";
    }
}

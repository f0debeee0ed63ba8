/*
 * Decides whether the running Android device is a tablet. Most vendor checks first narrow by
 * brand, manufacturer, model, product or build-ID strings, or by a ROM check from DDRomUtils. Many
 * then confirm through the ro.build.characteristics system property, read directly or by
 * reflection, or through a package-manager system feature. Some checks cache their answer in a
 * static Boolean, while others recompute on every call. isPadByConfig compares the screen
 * configuration with limits from a remote JSON config, and reportScreenParams sends the same
 * screen values as a statistics event.
 */
package com.alibaba.android.dingtalkbase.pad;

import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.Module;
import com.alibaba.android.dingtalk.permission.compat.util.common.SystemProperties;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.utils.DDRomUtils;
import com.alibaba.android.dingtalkbase.utils.PhoneDeviceUtil;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PadDeviceUtils {
    private static final String TAG = "PadDeviceUtil";
    public static final String XIAOMI = "xiaomi";
    public static final String ALLWINNER = "allwinner";
    public static final String EEBBK = "eebbk";
    public static final String SAMSUNG = "samsung";
    public static final String HUAWEI = "huawei";
    public static final String LENOVO = "lenovo";
    public static final String IFLYTEK = "iflytek";
    public static final String YOUXUEPAI = "youxuepai";
    public static final String OPPO = "oppo";
    public static final String VIVO = "vivo";

    public static final String READBOY = "readboy";
    public static final String REALME = "realme";
    public static final String SEEWO = "seewo";
    public static final String REDMI = "redmi";
    public static final String BAY_271 = "271bay";

    /**
     * Cached answers, each null until its check first decides and returned unchanged afterwards.
     */
    private static Boolean huaweiPad;
    private static Boolean allwinnerPad;
    private static Boolean eebbkPad;
    private static Boolean samsungPad;
    private static Boolean lenovoPad;
    private static Boolean iflytekPad;

    private static final String PAD_PARAM_CONFIG_KEY = "pad_device_param_android";


    /**
     * Reads ro.build.characteristics through a vendor system-properties class found by reflection,
     * and an exact value of "tablet" counts as a pad. If that does not decide, it asks the package
     * manager for the vendor's pad feature. Errors in either step are swallowed. The result is
     * cached as false even when the ROM check fails, so a non-matching device is probed only once.
     */
    public static boolean isHuaweiPad() {
        if (huaweiPad == null && DDRomUtils.isHuawei()) {
            try {
                Class<?> clazz = Class.forName("com.huawei.android.os.SystemPropertiesEx");
                // get is called on an instance made with newInstance, which needs an accessible
                // no-argument constructor. If that fails, the throw is swallowed and the feature
                // check below runs.
                Object obj = clazz.newInstance();
                Method method = clazz.getMethod("get", String.class, String.class);
                String ret = (String) method.invoke(obj, "ro.build.characteristics", "");
                if ("tablet".equals(ret)) {
                    huaweiPad = true;
                }

            } catch (Throwable e) {

            }
            // Still null here means the property was missing, was not exactly "tablet", or could
            // not be read.
            if (huaweiPad == null) {
                try {
                    huaweiPad = DingtalkBase.getInstance().getApplication().getPackageManager().hasSystemFeature("com.huawei.software.features.pad");
                } catch (Throwable e) {
                }
            }
        }
        if (huaweiPad == null) {
            huaweiPad = false;
        }
        return huaweiPad.booleanValue();
    }


    /**
     * Compares brand or manufacturer, lowercased, for exact equality with ALLWINNER. Unlike the
     * brand checks further down, a brand that only contains the word does not count. The answer is
     * cached, and a failure caches false.
     */
    public static boolean isAllwinnerPad() {
        if (allwinnerPad == null) {
            try {
                allwinnerPad = Build.BRAND.toLowerCase().equals(ALLWINNER) || Build.MANUFACTURER.toLowerCase().equals(ALLWINNER);
            } catch (Throwable e) {
                TraceUtils.logTraceError("dingtalkbase", "PadDeviceUtil", "allwinner pad get brand failed");
                allwinnerPad = false;
            }
        }
        return allwinnerPad.booleanValue();
    }

    /**
     * Same exact, lowercased brand-or-manufacturer match and caching as isAllwinnerPad, against
     * EEBBK.
     */
    public static boolean isEebbkPad() {
        if (eebbkPad == null) {
            try {
                eebbkPad = Build.BRAND.toLowerCase().equals(EEBBK) || Build.MANUFACTURER.toLowerCase().equals(EEBBK);
            } catch (Throwable e) {
                eebbkPad = false;
            }
        }
        return eebbkPad.booleanValue();
    }

    /**
     * Unlike isHuaweiPad, a failed ROM check returns false without caching, so that check repeats
     * on each call. The property counts as tablet when "tablet" appears anywhere in it, for
     * example in "tablet,default".
     */
    public static boolean isSamsungPad() {
        if (samsungPad != null) {
            return samsungPad.booleanValue();
        }
        if (!DDRomUtils.isSamsung()) {
            return false;
        }
        try {
            String ro = SystemProperties.getSystemProperty("ro.build.characteristics");
            samsungPad = ro != null && ro.contains("tablet");
        } catch (Throwable e) {
            TraceUtils.logTraceError("dingtalkbase", "PadDeviceUtil", "samsung pad get characteristics case 1 failed " + e.getMessage());
            samsungPad = false;
        }
        // The second read uses the platform's hidden SystemProperties.get by reflection and runs
        // only when the first read found no tablet. If it throws, samsungPad keeps the false set
        // earlier, so the unboxing on return never meets null.
        if (!samsungPad) {
            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getDeclaredMethod("get", String.class);
                String ro = (String) get.invoke(null, "ro.build.characteristics");
                samsungPad = ro != null && ro.contains("tablet");
            } catch (Throwable e) {
                TraceUtils.logTraceError("dingtalkbase", "PadDeviceUtil", "samsung pad get characteristics case 2 failed " + e.getMessage());
            }
        }

        return samsungPad;
    }

    /**
     * A failed ROM check returns false without caching. On a matching ROM the product is logged
     * once and the answer cached.
     */
    public static boolean isLenovoPad() {
        if (lenovoPad != null) {
            return lenovoPad.booleanValue();
        }
        if (!DDRomUtils.isLenovo()) {
            return false;
        }
        TraceUtils.logTraceErrorLegacy("PadUtil", "lenovo tablet, product value is " + Build.PRODUCT.trim().toLowerCase());
        // Works out to true when the trimmed, lowercased product contains "lenovotb", "lenovoyt"
        // or "lenovo+tb". Trace: with "lenovotb-x1", the first XOR gives false and the outer
        // branch returns true. With "lenovoyt-x1", the first XOR gives true and the inner test
        // (!true ^ true) gives true, so the result is true. Any other value returns whether
        // "lenovo+tb" is present.
        lenovoPad = Build.PRODUCT.trim().toLowerCase().contains("lenovotb") ^ true ? !Build.PRODUCT.trim().toLowerCase().contains("lenovoyt") ^ true ? true : Build.PRODUCT.trim().toLowerCase().contains("lenovo+tb") : true;
        return lenovoPad.booleanValue();
    }

    /**
     * Each call builds a new Phone and appends fixed model identifiers to its devices list.
     */
    public static PhoneDeviceUtil.Phone getHuaweiPadModels() {
        PhoneDeviceUtil.Phone phone = new PhoneDeviceUtil.Phone();
        List<String> mDevices = phone.devices;
        mDevices.addAll(Arrays.asList(new String[]{"HWSCM", "HWVRD", "HWMRX", "HWBAH3", "HWBZT3", "HWBAH3-H", "HWKRJ", "JDN-W09"}));
        return phone;
    }

    /**
     * Same pattern as getHuaweiPadModels, with its own model list.
     */
    public static PhoneDeviceUtil.Phone getXiaomiPadModels() {
        PhoneDeviceUtil.Phone phone = new PhoneDeviceUtil.Phone();
        List<String> mDevices = phone.devices;
        mDevices.addAll(Arrays.asList(new String[]{"MI PAD 4", "MI PAD 4 PLUS", "MI PAD 3"}));
        return phone;
    }

    /**
     * Not cached, so on a matching ROM the reflective property read runs on every call. Any
     * failure is logged and returns false.
     */
    public static boolean isXiaomiPad() {
        if (!DDRomUtils.isXiaomi() && !DDRomUtils.isRedmi()) {
            return false;
        }
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            String ro = (String) get.invoke(null, "ro.build.characteristics");
            return ro != null && ro.contains("tablet");
        } catch (Throwable t) {
            TraceUtils.logTraceError("dingtalkbase", "PadDeviceUtil", "xiaomi pad get characteristics failed" + t.getMessage());
            return false;
        }
    }

    /**
     * Caches whether the trimmed, lowercased model contains "iflytekainote". The throws clause
     * lets errors from the wrapped model getter reach the caller.
     */
    public static boolean isIflytekPad() throws Throwable {
        if (iflytekPad != null) {
            return iflytekPad.booleanValue();
        }
        TraceUtils.logTraceError("pad", "PadDeviceUtil",
                "iflytek tablet, model value is " + com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL().trim().toLowerCase());
        iflytekPad = com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL().trim().toLowerCase().contains("iflytekainote");
        return iflytekPad.booleanValue();
    }

    /**
     * Substring match on the lowercased brand, so any brand containing YOUXUEPAI passes. An empty
     * or null brand returns false.
     */
    public static boolean isYouxuepaiPad() {
        String brand = Build.BRAND;
        if (TextUtils.isEmpty(brand)) {
            return false;
        }
        return brand.toLowerCase().contains(YOUXUEPAI);
    }

    /**
     * Same substring rule as isYouxuepaiPad, against SEEWO.
     */
    public static boolean isSeewoPad() {
        String brand = Build.BRAND;
        if (TextUtils.isEmpty(brand)) {
            return false;
        }
        return brand.toLowerCase().contains(SEEWO);
    }

    /**
     * No cache and no ROM pre-check, so every call queries the package manager for the tablet
     * feature and logs the answer.
     */
    public static boolean isOppoPad() {
        boolean isOppoPad = ContextUtils.getContext().getPackageManager().hasSystemFeature("oplus.hardware.type.tablet");
        TraceUtils.logTraceError("pad", "PadDeviceUtil", "is oppo pad? " + isOppoPad);
        return isOppoPad;
    }

    /**
     * Reads the device type from a platform class that only some ROMs ship. Elsewhere
     * Class.forName throws, the error is logged and the result is false. The Class object is
     * passed as receiver, which works only if getDeviceType is static.
     */
    public static boolean isVivoPad() {
        try {
            Class<?> deviceInfoClass = Class.forName("android.util.FtDeviceInfo");
            Method method = deviceInfoClass.getMethod("getDeviceType");
            String deviceType = (String) method.invoke(deviceInfoClass);
            if (TextUtils.isEmpty(deviceType)) {
                return false;
            }

            TraceUtils.logTraceError("pad", "PadDeviceUtil", "vivo device type is " + deviceType);

            return deviceType.toLowerCase().contains("tablet");
        } catch (Exception e) {
            TraceUtils.logTraceError("pad", "PadDeviceUtil", "get vivo device type failed, error msg is " + e.getMessage());
        }
        return false;
    }

    /**
     * The lowercased model must start with READBOY followed by an underscore. Errors from the
     * model getter go to the caller.
     */
    public static boolean isReadboyPad() throws Throwable {
        return com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL().toLowerCase().startsWith(READBOY + "_");
    }

    /**
     * Case-insensitive prefix match on the build ID, done by lowercasing it first.
     */
    public static boolean isSupiPad() {
        return Build.ID.toLowerCase().startsWith("supi.ts.");
    }

    /**
     * A device counts as a pad only when every configured bound holds, and each failing check logs
     * and returns false. Bounds are exclusive and a missing key reads as 0, so a missing maximum
     * rejects every device. Example: layout_size_min 2 and layout_size_max 5 accept
     * SCREENLAYOUT_SIZE_LARGE (3) and XLARGE (4) but reject NORMAL (2). A config string that is
     * not valid JSON ends in the catch and gives false.
     */
    public static boolean isPadByConfig() throws Throwable {
        String param = GaeaConfigInterface.getInstance().getString(Module.GENERAL.getValue(), PAD_PARAM_CONFIG_KEY, "");
        if (TextUtils.isEmpty(param)) {
            TraceUtils.logTraceError("pad", "PadDeviceUtil", "pad device param config is empty");
            return false;
        }

        try {
            JSONObject paramJson = new JSONObject(param);
            Configuration configuration = ContextUtils.getContext().getResources().getConfiguration();
            if (configuration == null) {
                TraceUtils.logTraceError("pad", "PadDeviceUtil", "configuration is null");
                return false;
            }

            // Configuration.densityDpi exists from API 17, so older systems skip the density
            // check.
            if (Build.VERSION.SDK_INT > 16) {
                int configDensityDpi = paramJson.optInt("dpi", 0);
                int deviceDensityDpi = configuration.densityDpi;
                // Device density must be strictly above the configured dpi. A missing dpi reads as
                // 0 and accepts any positive density.
                if (deviceDensityDpi <= configDensityDpi) {
                    TraceUtils.logTraceError("pad", "PadDeviceUtil", String.format(Locale.getDefault(), "device density lower than config, device dpi is %d, config dpi is %d", deviceDensityDpi, configDensityDpi));
                    return false;
                }
            }


            int layoutSizeMin = paramJson.optInt("layout_size_min", 0);
            int layoutSizeMax = paramJson.optInt("layout_size_max", 0);
            int deviceLayoutSize = configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            if (deviceLayoutSize <= layoutSizeMin || deviceLayoutSize >= layoutSizeMax) {
                TraceUtils.logTraceError("pad", "PadDeviceUtil", String.format(Locale.getDefault(), "screen layout size not within config, device screen size is %d, config size min is %d, max is %d", deviceLayoutSize, layoutSizeMin, layoutSizeMax));
                return false;
            }

            int heightMin = paramJson.optInt("height_min", 0);
            int heightMax = paramJson.optInt("height_max", 0);
            // Height is the longer side and width the shorter side in dp, so orientation does not
            // matter. An 800 x 1280 dp screen checks 1280 against the height range and 800 against
            // the width range.
            int deviceHeight = Math.max(configuration.screenHeightDp, configuration.screenWidthDp);
            if (deviceHeight <= heightMin || deviceHeight >= heightMax) {
                TraceUtils.logTraceError("pad", "PadDeviceUtil", String.format(Locale.getDefault(), "deviceHeight not within config, deviceHeight is %d, config height min is %d, max is %d", deviceHeight, heightMin, heightMax));
                return false;
            }

            int widthMin = paramJson.optInt("width_min", 0);
            int widthMax = paramJson.optInt("width_max", 0);
            int deviceWidth = Math.min(configuration.screenHeightDp, configuration.screenWidthDp);
            if (deviceWidth <= widthMin || deviceWidth >= widthMax) {
                TraceUtils.logTraceError("pad", "PadDeviceUtil", String.format(Locale.getDefault(), "deviceWidth not within config, deviceWidth is %d, config width min is %d, max is %d", deviceWidth, widthMin, widthMax));
                return false;
            }

            // Any entry that appears as a substring of the unmodified model rejects the device,
            // and the match is case-sensitive. An absent or empty array skips the loop.
            JSONArray modelBlackList = paramJson.optJSONArray("model_blacklist");
            if (modelBlackList != null && modelBlackList.length() > 0) {
                for (int i = 0; i < modelBlackList.length(); i++) {
                    String mode = modelBlackList.getString(i);
                    if (com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL().contains(mode)) {
                        TraceUtils.logTraceError("pad", "PadDeviceUtil", "pad model in blacklist, model is " + mode);
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            TraceUtils.logTraceError("pad", "PadDeviceUtil", "parse pad param json exception, msg: " + e.getMessage());
        }
        return false;
    }

    /**
     * Sends one "pad_screen_param" event tagged with deviceType, adding density only on API 17 and
     * above. Any Exception is printed and logged rather than passed to the caller.
     */
    public static void reportScreenParams(String deviceType) {
        try {
            Map<String, String> values = new HashMap<String, String>();
            values.put("device_type", deviceType);
            Configuration configuration = ContextUtils.getContext().getResources().getConfiguration();
            if (Build.VERSION.SDK_INT > 16) {
                values.put("density_dpi", String.valueOf(configuration.densityDpi));
            }
            values.put("layout_size", String.valueOf(configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK));
            values.put("screen_height", String.valueOf(configuration.screenHeightDp));
            values.put("screen_width", String.valueOf(configuration.screenWidthDp));
            Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
            statistics.customEvent("pad_screen_param", values);
        } catch (Exception e) {
            e.printStackTrace();
            TraceUtils.logTraceError("pad", "PadDeviceUtil", e.getMessage());
        }
    }

    /** Pads of the three vendors that LargeScreenUtils adapts to, in the same order as DDRomUtils' foldables. */
    public static boolean isPrimaryVendorPad() {
        // Delegates to isHuaweiPad, so it shares that method's cached answer.
        return isHuaweiPad();
    }

    public static boolean isSecondaryVendorPad() {
        // Not cached, just like isXiaomiPad.
        return isXiaomiPad();
    }

    public static boolean isTertiaryVendorPad() {
        // The package-manager feature check runs first, and the reflective device-type lookup runs
        // only when that check returns false.
        return isOppoPad() || isVivoPad();
    }
}

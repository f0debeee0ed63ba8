package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.zenraria.emmsdk.component.mam.util.AppUtil;

/**
 * Remembers whether this device can use the MIUI policy plugin: a Xiaomi device with the plugin
 * installed. check() records it, clear() forgets it when the device is deactivated.
 */
public class DeviceChecker {

    private static final String PREFS = "device_checker";
    private static final String KEY_SUPPORTED = "miui_supported";
    private static final String PLUGIN = "com.zenraria.emm.miuiplugin";
    private static Boolean supported;

    public static void check(Context context) {
        boolean xiaomi = "xiaomi".equalsIgnoreCase(Build.MANUFACTURER) || "xiaomi".equalsIgnoreCase(Build.BRAND);
        boolean result = xiaomi && AppUtil.getInstalledAppVersionCode(context, PLUGIN) > 0;
        prefs(context).edit().putBoolean(KEY_SUPPORTED, result).apply();
        supported = result;
    }

    public static boolean isDeviceSupported() {
        return supported != null && supported;
    }

    public static void clear(Context context) {
        prefs(context).edit().remove(KEY_SUPPORTED).apply();
        supported = null;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

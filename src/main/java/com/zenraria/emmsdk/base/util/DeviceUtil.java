package com.zenraria.emmsdk.base.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.zenraria.emmsdk.base.model.SimCardAllMobileNetworkInfo;
import com.zenraria.emmsdk.consts.NsLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

import app.device.DeviceStateUtil;

/**
 * What the agent reports and checks about the device: brand and model, OS, radios, storage,
 * identifiers (where the platform still gives them to an app), root and encryption state, and
 * whether a vendor policy plug-in (Knox, YuanXin) can serve this device.
 * Identifiers the platform withholds are reported as empty strings.
 */
public final class DeviceUtil {
    private static final String TAG = "DeviceUtil";
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/su", "/system/bin/.ext/.su", "/data/local/xbin/su", "/data/local/bin/su"};

    private DeviceUtil() {
    }

    // ---- brand, model, OS ----

    public static String getBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    public static String getDeviceBrand() {
        return getBrand();
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getDeviceModel() {
        return getModel();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    public static String getBasebandVersion() {
        String radio = Build.getRadioVersion();
        return radio == null ? "" : radio;
    }

    public static String getKernelVersion() {
        String version = System.getProperty("os.version");
        return version == null ? "" : version;
    }

    public static String getCpuInfo() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static long getBootUpTime() {
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    /**
     * Compares dotted versions part by part ("9.1" against "10"): -1, 0 or 1. Parts that are
     * not numbers count as 0, missing parts as 0.
     */
    public static int compareVersion(String first, String second) {
        String[] a = first == null ? new String[0] : first.trim().split("\\.");
        String[] b = second == null ? new String[0] : second.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? leadingNumber(a[i]) : 0;
            int y = i < b.length ? leadingNumber(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int leadingNumber(String part) {
        int end = 0;
        while (end < part.length() && Character.isDigit(part.charAt(end))) {
            end++;
        }
        try {
            return end == 0 ? 0 : Integer.parseInt(part.substring(0, end));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isNewColorOs() {
        return ("oppo".equalsIgnoreCase(getBrand()) || "oneplus".equalsIgnoreCase(getBrand())
                || "realme".equalsIgnoreCase(getBrand())) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    // ---- vendor plug-ins ----

    public static boolean isSamsungDevice(Context context) {
        return "samsung".equalsIgnoreCase(getManufacturer()) || "samsung".equalsIgnoreCase(getBrand());
    }

    /** Knox needs a Samsung device; the agent reaches it through the Samsung plug-in. */
    public static boolean isKnoxSupported() {
        return "samsung".equalsIgnoreCase(getManufacturer());
    }

    public static boolean isKnoxSupported(Context context) {
        return isKnoxSupported();
    }

    public static boolean isKnoxAvailable(Context context) {
        return isKnoxSupported() && isInstalled(context, "com.zenraria.emm.samsungplugin");
    }

    public static boolean isSamsungSafeDevice(Context context) {
        return isSamsungDevice(context) && isKnoxSupported();
    }

    public static boolean isSamsungSafe(Context context) {
        return isKnoxAvailable(context);
    }

    public static boolean isSamsungSafeSupported(Context context) {
        return isKnoxAvailable(context);
    }

    public static boolean isSafeSupported(Context context) {
        return isKnoxAvailable(context);
    }

    public static boolean isSafeRestrictionSupported(Context context) {
        return isKnoxAvailable(context);
    }

    public static boolean isYuanxinDevice() {
        return "yuanxin".equalsIgnoreCase(getBrand()) || "yuanxin".equalsIgnoreCase(getManufacturer());
    }

    private static boolean isInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // ---- notification listener ----

    /** Vendors that kill background listeners need the agent to watch its listener. */
    public static boolean needsNotificationGuard() {
        String brand = getBrand().toLowerCase(Locale.US);
        return brand.equals("vivo") || brand.equals("oppo") || brand.equals("xiaomi") || brand.equals("redmi");
    }

    public static boolean isNotificationListenerEnabled(Context context) {
        String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return flat != null && flat.contains(context.getPackageName());
    }

    public static boolean isNotificationGuardActive(Context context) {
        return isNotificationListenerEnabled(context);
    }

    // ---- identifiers ----

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSubscriberId(Context context) {
        return getImsi(context);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getMobile(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            String number = tm == null ? null : tm.getLine1Number();
            return number == null ? "" : number;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOperatorName(Context context) {
        TelephonyManager tm = telephony(context);
        String name = tm == null ? null : tm.getSimOperatorName();
        return name == null ? "" : name;
    }

    public static SimCardAllMobileNetworkInfo getSimCardInfo(Context context) {
        SimCardAllMobileNetworkInfo info = SimCardAllMobileNetworkInfo.defaultInfo();
        info.imsi = getImsi(context);
        info.phoneNumber = getMobile(context);
        String operator = getOperatorName(context);
        if (!TextUtils.isEmpty(operator)) {
            info.providersName = operator;
        }
        info.dataRoaming = isRoaming(context) ? 1 : 0;
        return info;
    }

    /** True on a device without telephony (or before the agent has a context). */
    public static boolean isTelephonyUnavailable() {
        Context context = com.zenraria.emmsdk.business.EmmCore.getContext();
        return context == null || !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /** From Android 10 an app without carrier privileges cannot read SIM identifiers. */
    public static boolean isSimAccessRestricted() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isSimCardAbsent() {
        Context context = com.zenraria.emmsdk.business.EmmCore.getContext();
        TelephonyManager tm = context == null ? null : telephony(context);
        return tm == null || tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT;
    }

    @SuppressLint("HardwareIds")
    public static String getSsaid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The device code used with the container password: the Android ID. */
    public static String getDeviceCode(Context context) {
        return getSsaid(context);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSerialNumber() {
        try {
            String serial = Build.getSerial();
            return serial == null || Build.UNKNOWN.equals(serial) ? "" : serial;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSdId() {
        return readFirstLine("/sys/block/mmcblk0/device/serial");
    }

    public static String getSdCardId() {
        return readFirstLine("/sys/block/mmcblk1/device/cid");
    }

    /** The special device type the server knows; this agent runs on ordinary devices (0). */
    public static int getSpecialTypeFlag(Context context) {
        return 0;
    }

    // ---- network ----

    @SuppressLint("HardwareIds")
    public static String getWifiMac(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    sb.append(String.format("%02X:", b));
                }
                if (sb.length() > 0) {
                    sb.setLength(sb.length() - 1);
                }
                return sb.toString();
            }
        } catch (Exception e) {
            NsLog.d(TAG, "getWifiMac: " + e);
        }
        return "";
    }

    public static String getIpAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            NsLog.d(TAG, "getIpAddress: " + e);
        }
        return "";
    }

    public static String getClientIp() {
        return getIpAddress();
    }

    /** The SSID of the connected Wi-Fi network without quotes, or "". */
    public static String getCurrentSsid(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** 1 when Wi-Fi is on, 0 when off. */
    public static int getWifiState(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm != null && wm.isWifiEnabled() ? 1 : 0;
    }

    /** 1 when Bluetooth is on, 0 when off or absent. */
    @SuppressLint("MissingPermission")
    public static int getBluetoothState() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            return adapter != null && adapter.isEnabled() ? 1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getApn(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        String extra = info == null ? null : info.getExtraInfo();
        return extra == null ? "" : extra;
    }

    public static boolean isRoaming(Context context) {
        TelephonyManager tm = telephony(context);
        return tm != null && tm.isNetworkRoaming();
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** 0 when any of the given fence states disables the camera, else 1. */
    public static int getCameraState(DeviceStateUtil.FenceDisableStatus... statuses) {
        for (DeviceStateUtil.FenceDisableStatus status : statuses) {
            if (status != null && status.cameraDisabled) {
                return 0;
            }
        }
        return 1;
    }

    /** 0 when any of the given fence states disables mobile data, else 1. */
    public static int getCellularState(DeviceStateUtil.FenceDisableStatus... statuses) {
        for (DeviceStateUtil.FenceDisableStatus status : statuses) {
            if (status != null && status.cellularDisabled) {
                return 0;
            }
        }
        return 1;
    }

    /** The app that holds the camera; the platform does not tell apps, so this is empty. */
    public static String getCameraOwner(Context context) {
        return "";
    }

    // ---- power ----

    private static Intent batteryIntent(Context context) {
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public static int getBatteryLevel(Context context) {
        Intent battery = batteryIntent(context);
        if (battery == null) {
            return 0;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        return scale <= 0 ? level : level * 100 / scale;
    }

    /** BatteryManager.BATTERY_STATUS_* of the battery. */
    public static int getBatteryState(Context context) {
        Intent battery = batteryIntent(context);
        return battery == null ? BatteryManager.BATTERY_STATUS_UNKNOWN
                : battery.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
    }

    // ---- memory and storage ----

    public static long getRamTotal(Context context) {
        return memoryInfo(context).totalMem;
    }

    public static long getRamAvailable(Context context) {
        return memoryInfo(context).availMem;
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            am.getMemoryInfo(info);
        }
        return info;
    }

    public static long getRomTotal(Context context) {
        return totalBytes(Environment.getDataDirectory());
    }

    public static long getRomAvailable(Context context) {
        return availableBytes(Environment.getDataDirectory());
    }

    public static boolean isSdCardMounted(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static long getSdTotal(Context context) {
        return isSdCardMounted(context) ? totalBytes(Environment.getExternalStorageDirectory()) : 0;
    }

    public static long getSdAvailable(Context context) {
        return isSdCardMounted(context) ? availableBytes(Environment.getExternalStorageDirectory()) : 0;
    }

    public static String getSdTotalSize(Context context) {
        return String.valueOf(getSdTotal(context));
    }

    public static String getSdAvailableSize(Context context) {
        return String.valueOf(getSdAvailable(context));
    }

    public static String getInternalSdCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** The path of a removable card, or "" when none is mounted. */
    public static String getExternalSdCardPath() {
        File storage = new File("/storage");
        File[] volumes = storage.listFiles();
        if (volumes != null) {
            for (File volume : volumes) {
                String name = volume.getName();
                if (!"emulated".equals(name) && !"self".equals(name) && volume.canRead()) {
                    return volume.getAbsolutePath();
                }
            }
        }
        return "";
    }

    private static long totalBytes(File dir) {
        try {
            return new StatFs(dir.getPath()).getTotalBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    private static long availableBytes(File dir) {
        try {
            return new StatFs(dir.getPath()).getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    // ---- security state ----

    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }

    /** 1 when rooted, 0 when not. */
    public static int getRootStatus() {
        return isRooted() ? 1 : 0;
    }

    public static int getRoot() {
        return getRootStatus();
    }

    public static int getJailedState() {
        return getRootStatus();
    }

    /** 1 when installs from unknown sources are allowed for this app, else 0. */
    public static int getAllowUnknownSource(Context context) {
        return context.getPackageManager().canRequestPackageInstalls() ? 1 : 0;
    }

    /** DevicePolicyManager.ENCRYPTION_STATUS_*, or -1 when it cannot be read. */
    public static int getEncryptionStatus(Context context) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return dpm == null ? -1 : dpm.getStorageEncryptionStatus();
    }

    private static String readFirstLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }
}

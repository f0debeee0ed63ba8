package com.jaltatix.emm;

import android.annotation.SuppressLint;
import android.app.usage.StorageStatsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.LocaleList;
import android.os.StatFs;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 获取硬件平台、操作系统、网络配置等系统信息。  Collect system information such as hardware platform, operating system, and network configuration.
 *
 */
public class DeviceInformation {

    /**
     * 获取设备总内存。  Obtains the total memory of the device.
     *
     * @param context the Ctx.
     * @return the string.
     */
    public static String getTotalMemory(Context context) {
        // A null context gives an empty string instead of a size text.
        if (context == null) return "";
        String strDir = "/proc/meminfo";
        long initial_memory = 0;
        try {
            FileReader localFileReader = new FileReader(strDir);
            BufferedReader localBufferedReader = new BufferedReader(
                    localFileReader, 8192);
            // Load this file into initial_memory
            initial_memory = (Long.valueOf(localBufferedReader.readLine().split("\\s+")[1])).longValue() * 1024;
            localBufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Turn this into a string and return it.
        return Formatter.formatFileSize(context, initial_memory);
    }

    /**
     * 获取磁盘空间大小。  Obtains the disk space size.
     *
     * @param context the Ctx.
     * @return the string.
     */
    public static String getTotalStorage(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                StorageManager storageManager = context.getSystemService(StorageManager.class);
                StorageStatsManager storageStatsManager = context.getSystemService(StorageStatsManager.class);
                List<StorageVolume> storageVolumeList = storageManager.getStorageVolumes();
                long total = 0;
                if (storageVolumeList != null && storageVolumeList.size() > 0) {
                    for (StorageVolume volume : storageVolumeList) {
                        String uuidStr = volume.getUuid();
                        // A volume with no UUID string is the primary storage and maps to
                        // UUID_DEFAULT. Any exception in this loop drops the partial sum and falls
                        // through to the StatFs path below.
                        UUID uuid = TextUtils.isEmpty(uuidStr) ? StorageManager.UUID_DEFAULT : UUID.fromString(uuidStr);
                        total = total + storageStatsManager.getTotalBytes(uuid);
                    }
                }
                // A zero sum is treated as no answer, so the StatFs path is used instead.
                if (total != 0) {
                    return Formatter.formatFileSize(context, total);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This runs below Android O, or when the volume sum failed or came to zero. It only
        // measures the data partition.
        StatFs localStatFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        // Both factors are widened to long before multiplying, because 4096-byte blocks times
        // 1,000,000 blocks is 4,096,000,000, which is past the int range.
        return Formatter.formatFileSize(context, (long) localStatFs.getBlockSize() * (long) localStatFs.getBlockCount());
    }

    /**
     * 获取当前app版本号。  Obtains the current App version number.
     *
     * @param context context.
     * @return the version name.
     */
    public static String getAppVersionName(Context context) {
        // This stays null if the package lookup fails.
        String versionName = null;
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // 获取当前应用包的信息
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取当前时间。  Current time date.
     *
     * @return the date.
     */
    public static Date getCurrentTime() {
        long systemTime = System.currentTimeMillis();
        return new Date(systemTime);
    }

    /**
     * 获取设备名称。  Obtains the device name.
     *
     * @return the string.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceName(Context ctx) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        //Android版本低于android 12
        if (bluetoothAdapter != null && Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            String deviceName = bluetoothAdapter.getName();
            // An empty adapter name is reported as "Android".
            return TextUtils.isEmpty(deviceName) ? "Android" : deviceName;
        }else {
            return Settings.Global.getString(ctx.getContentResolver(), Settings.Global.DEVICE_NAME);
        }
    }

    /**
     * 获取开机时间。  Obtains the device power-on time.
     *
     * @return the date.
     */
    public static Date getBootTime() {
        Long currentMills = System.currentTimeMillis();
        // Boot time is wall clock minus time since boot, including sleep. For example, now
        // 1,000,000 ms and elapsed 400,000 ms give 600,000 ms. Changing the wall clock shifts the
        // result.
        Long bootTime = currentMills - SystemClock.elapsedRealtime();
        return new Date(bootTime);
    }

    /**
     * 获取设备品牌。  Obtains the device brand.
     *
     * @return the string.
     */
    public static String getBrand() {
        return android.os.Build.BRAND;

    }

    /**
     * Gets locale.
     *
     * @param ct the ct
     * @return the locale
     */
    public static String getLocale(Context ct) {
        LocaleList localeList = ct.getResources().getConfiguration().getLocales();
        // Entry 0 is the user's first preferred locale.
        return localeList.get(0).toString();
    }

    /**
     * 获取cpu架构。  Obtains the CPU architecture.
     *
     * @return the cpu abi.
     */
    public static String getCpuAbi() {
        StringBuilder sb = new StringBuilder();
        Process process = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec("getprop ro.product.cpu.abi");
            InputStream inputStream = process.getInputStream();
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String abi = reader.readLine();
            // "x86_64" also contains "x86", so it is tested inside the x86 branch to tell the two
            // apart.
            if (abi.contains("x86")) {
                if (abi.contains("x86_64")) {
                    sb.append("x86_64");
                } else {
                    sb.append("x86");
                }
            } else if (abi.contains("armeabi-v7a")) {
                sb.append("armeabi-v7a");
            } else if (abi.contains("arm64-v8a")) {
                sb.append("arm64-v8a");
            } else {
                // Any ABI not matched above is reported as "armeabi".
                sb.append("armeabi");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        // The core count is appended even when reading the ABI failed, giving e.g. " | 8 core"
        // with no ABI in front.
        int cpuNum = Runtime.getRuntime().availableProcessors();
        sb.append(" | " + cpuNum + " core");
        return sb.toString();
    }

    /**
     * 获取设备制造商。  Obtains the device manufacturer.
     *
     * @return the manufacturer.
     */
    public static String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    /**
     * 获取设备型号。  Obtains the device model.
     *
     * @return the model.
     */
    public static String getModel() {
        String model = com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL();
        // A null or empty model is returned as "".
        return !TextUtils.isEmpty(model) ? com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL() : "";
    }

    /**
     * 获取操作系统名称。  Obtains the operating system name.
     *
     * @return the os name.
     */
    public static String getOsName() {
        String osName = "Android";
        return osName;
    }

    /**
     * 获取操作系统版本。  Obtains the operating system version.
     *
     * @return the os version.
     */
    public static String getOsVersion() {
        String release = com.alibaba.wireless.security.aopsdk.replace.android.os.Build.VERSION.getRELEASE();
        return release != null ? release : "";
    }

    /**
     * 获取设备型号和系统版本。  Obtains the device model and OS version.
     *
     * @return the model and version.
     */
    public static String getModelAndVersion() {
        // The parts are joined as returned; string concatenation renders a null part as "null".
        String modelAndVersion = com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL()
                + " "
                + com.alibaba.wireless.security.aopsdk.replace.android.os.Build.VERSION.getRELEASE();
        return modelAndVersion;
    }

    /**
     * 获取设备mac地址。  Obtains the mac address of the device.
     *
     * @return the mac address.
     */
    public static String getMacAddress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Every interface name is logged at error level, whether or not it matches.
                Log.e("DeviceInformation", nif.getName());
                // Only the interface named wlan0 is used, compared in lower case.
                if (!TextUtils.equals("wlan0", nif.getName().toLowerCase())) continue;

                byte[] macBytes = com.alibaba.wireless.security.aopsdk.replace.java.net.NetworkInterface.getHardwareAddress(nif);
                if (macBytes == null) {
                    // Same fixed text as when no wlan0 interface exists, so both cases look alike
                    // to callers.
                    return "02:00:00:00:00:00";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Byte arguments are formatted unsigned, so -85 prints as "AB". Six bytes give
                    // "AB:CD:..." with one trailing colon, which is removed below.
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // An exception gives "Not Found", unlike the fixed address returned when no wlan0 is
            // present.
            return "Not Found";
        }

        return "02:00:00:00:00:00";
    }

    /**
     * 获取当前设备root状态。  Obtains the root status of the current device.
     *
     * @return the root status.
     */
    public static int isRooted() {
        // Returns 1 for rooted and 0 otherwise; an exception from the check counts as 0.
        int isRooted = 0;
        try {
            isRooted = RootChecker.isRooted() ? 1 : 0;
        } catch (Exception ignored) {
        }
        return isRooted;
    }
}

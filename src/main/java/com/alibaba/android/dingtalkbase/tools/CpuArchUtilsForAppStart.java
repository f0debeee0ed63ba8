/*
 * CPU-architecture helpers that need only a Context or ApplicationInfo rather than the
 * DingtalkBase instance. A device counts as fake 64-bit when its model matches one of two built-in
 * models or a comma-separated list saved to the PreferenceForAppStart preferences by
 * saveFake64BitDevices. The class also collects the device's supported ABIs, and the ABI folder
 * names under lib/ in the installed APK and its splits, caching each set in a static field.
 */
package com.alibaba.android.dingtalkbase.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 应用启动早期使用的CPU架构检测工具
 */
public class CpuArchUtilsForAppStart {
    public final static String ABI_ARMEABI = "armeabi";
    public final static String ABI_ARMEABI_V7A = "armeabi-v7a";
    public final static String ABI_X86 = "x86";

    // 64bit
    public final static String ABI_ARM64_V8A = "arm64-v8a";
    public final static String ABI_X86_64 = "x86_64";
    public final static String ABI_MIPS64 = "mips64";

    /**
     * Preference key shared by saveFake64BitDevices and isFake64BitDevice.
     */
    public static String FAKE_64_BIT_DEVICES_KEY = "fake_64_bit_devices";

    private final static String PREFERENCE_NAME = "PreferenceForAppStart";

    private static Set<String> cachedAbis;
    private static Set<String> cachedApkAbis;

    /**
     * The built-in models are checked first, so they count even with a null context; the saved
     * list applies only once saveFake64BitDevices has written it.
     */
    public static boolean isFake64BitDevice(Context context) throws Throwable {
        if (isFake64BitModel()) {
            return true;
        }

        if (context == null) {
            return false;
        }

        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        String models = preferences.getString(FAKE_64_BIT_DEVICES_KEY, null);
        if (isModelInList(models)) {
            return true;
        }

        return false;
    }

    public static boolean isFake64BitModel() throws Throwable {
        // Compares case-insensitively against the model read through the imported Build wrapper
        // rather than android.os.Build.
        if ("MI PAD 2".equalsIgnoreCase(Build.getMODEL())
                || "OPPO A33m".equalsIgnoreCase(Build.getMODEL())) {
            return true;
        }

        return false;
    }

    public static boolean isModelInList(String modelList) throws Throwable {
        if (TextUtils.isEmpty(modelList)) {
            return false;
        }

        // Entries are compared whole, without trimming, so "MI 8, Pixel" matches "MI 8" but not
        // "Pixel", because that entry keeps its leading space.
        String[] items = modelList.split(",");
        if (items != null && items.length > 0) {
            for (String item : items) {
                if (TextUtils.isEmpty(item)) {
                    continue;
                }

                if (item.equalsIgnoreCase(Build.getMODEL())) {
                    return true;
                }
            }
        }

        return false;
    }



    public static void saveFake64BitDevices(Context context, String models) {
        if (context == null) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(FAKE_64_BIT_DEVICES_KEY, models);
        // apply() writes asynchronously, and a null models value removes the key.
        editor.apply();
    }

    public static Set<String> getSupportedAbis() {
        if (cachedAbis != null) {
            return cachedAbis;
        }

        Set<String> tempAbis = new HashSet<String>();
        // Pre-Lollipop devices get a fresh set holding only armeabi, and cachedAbis stays unset.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            tempAbis.add(ABI_ARMEABI);
            return tempAbis;
        }

        if (android.os.Build.SUPPORTED_ABIS != null && android.os.Build.SUPPORTED_ABIS.length > 0) {
            for (String abi : android.os.Build.SUPPORTED_ABIS) {
                if (TextUtils.isEmpty(abi)) {
                    continue;
                }

                // ABIs are lower-cased so that they match the lower-case constants above.
                String lowerAbi = abi.toLowerCase();
                if (!tempAbis.contains(lowerAbi)) {
                    tempAbis.add(lowerAbi);
                }
            }

            cachedAbis = tempAbis;
            return cachedAbis;
        }

        // An empty SUPPORTED_ABIS list yields an empty set that is not cached.
        return tempAbis;
    }

    /**
     * The first call scans the APKs and caches the result; every later call returns that cached
     * set whatever info is passed. Split APK paths are added from Lollipop on.
     */
    public static Set<String> getAbisFromApk(ApplicationInfo info) {
        if (cachedApkAbis != null) {
            return cachedApkAbis;
        }

        Set<String> apks = new HashSet<String>();
        apks.add(info.sourceDir);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && info.splitSourceDirs != null) {
            apks.addAll(Arrays.asList(info.splitSourceDirs));
        }


        Set<String> tempAbis = new HashSet<String>();
        for (String apk : apks) {
            if (TextUtils.isEmpty(apk)) {
                continue;
            }

            ZipFile zip = null;
            try {
                zip = new ZipFile(apk);
                Enumeration<? extends ZipEntry> zipEntries = zip.entries();
                if (zipEntries == null) {
                    continue;
                }

                while (zipEntries.hasMoreElements()){
                    ZipEntry zipEntry = zipEntries.nextElement();
                    String path = zipEntry.getName();
                    // Entries whose names contain "../" are skipped.
                    if (TextUtils.isEmpty(path) || path.contains("../")) {
                        continue;
                    }
                    File file = new File(path);
                    File parent = file.getParentFile();
                    // Only the immediate parent folder counts: "lib/arm64-v8a/libx.so" gives
                    // "arm64-v8a", a deeper "lib/a/b/c.so" gives "b", and "lib/x.so" is ignored
                    // because its parent "lib" lacks the trailing slash.
                    if (parent != null && parent.getPath() != null && parent.getPath().startsWith("lib/")) {
                        String abi = parent.getName();
                        if (!tempAbis.contains(abi)) {
                            tempAbis.add(abi);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (zip != null) {
                    try {
                        zip.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        // Cached even when empty, and an empty set makes CpuArchUtils.archFromAbiSet report 64-bit
        // on a device with 64-bit ABIs.
        cachedApkAbis = tempAbis;
        return cachedApkAbis;
    }

}

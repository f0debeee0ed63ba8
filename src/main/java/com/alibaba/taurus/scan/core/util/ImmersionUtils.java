/*
 * Provides status-bar helpers. One reads the system status bar height from Android's own dimen
 * resource. The other decides immersive support from a fixed allowlist of manufacturer/model
 * pairs.
 */
package com.alibaba.taurus.scan.core.util;

import android.content.Context;
import android.os.Build;

import java.util.HashSet;
import java.util.Set;

public class ImmersionUtils {
    public static final String TAG = "ImmersionUtils";
    public static final String SCAN_SUPPORT_IMMERSION_KEY = "scan_support_immersion";
    private static Set<String> immersionDeviceModels;

    static {
        immersionDeviceModels = new HashSet<String>();
        immersionDeviceModels.add("HUAWEI/CLT-TL01");
        immersionDeviceModels.add("HUAWEI/COL-AL10");
        immersionDeviceModels.add("Xiaomi/MI 8 SE");
        immersionDeviceModels.add("Xiaomi/MIX 2S");
        immersionDeviceModels.add("vivo/vivo NEX A");
        immersionDeviceModels.add("vivo/vivo Y83");
        immersionDeviceModels.add("HUAWEI/KNT-UL10");
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is absent, so the height falls back to 0
        // instead of failing the lookup.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isImmersionSupported() throws Throwable {
        // API level 21 is the floor; below it the allowlist is not checked.
        if (Build.VERSION.SDK_INT < 21) {
            return false;
        }
        // Built in the same format as the set entries and matched exactly, e.g. "Xiaomi" plus "MIX
        // 2S" gives "Xiaomi/MIX 2S".
        String model = Build.MANUFACTURER + "/" + com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL();
        if (immersionDeviceModels.contains(model)) {
            return true;
        } else {
            return false;
        }
    }
}

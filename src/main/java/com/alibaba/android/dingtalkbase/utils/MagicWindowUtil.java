/*
 * Checks two Huawei window features: whether the device has a posture sensor, cached in a static
 * field after the first answer, and whether the current configuration's text marks the app as
 * being in magic-window mode. Both methods catch any Throwable instead of throwing.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.content.Context;
import android.os.Build;

public final class MagicWindowUtil
{
    /**
     * Null until the first check. After that, the stored answer is returned without touching the
     * context or Build again.
     */
    private static Boolean postureSupported = null;

    public static boolean isPostureSensorSupported(Context context)
    {
        boolean deviceNameMatched = false;
        try
        {
            if (postureSupported != null)
            {
                return postureSupported;
            }
            // On a non-Huawei device the && stops before the context is used, so the answer is
            // false.
            postureSupported = "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) && context.getPackageManager().hasSystemFeature("com.huawei.hardware.sensor.posture");
            if (!postureSupported && "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER))
            {
            	// A Huawei device without the feature flag still counts as supported when its
            	// device name is one of these two.
            	deviceNameMatched = "HWTAH".equalsIgnoreCase(Build.DEVICE) || "HWTAH-C".equalsIgnoreCase(Build.DEVICE);
                if (deviceNameMatched)
                {
                    postureSupported = true;
                }
            }
            return postureSupported;
        }
        catch (Throwable th)
        {
            // deviceNameMatched is true here only if the device-name check had already matched.
            return deviceNameMatched;
        }
    }
    public static boolean isMagicWindow(Context context)
    {
        boolean inMagicWindow = false;
        try
        {
            // Reads the markers from Configuration.toString text; no typed API is used.
            String configuration = context.getResources().getConfiguration().toString();
            inMagicWindow = configuration.contains("hwMultiwindow-magic") || configuration.contains("hw-magic-windows");
        }
        catch (Throwable th)
        {
            return false;
        }
        return inMagicWindow;
    }
}

/*
 * Reports Android location availability in two ways. getProviderStatus builds a status code from
 * the GPS and network provider flags of the LocationManager. isLocationServiceEnabled checks the
 * system location setting read from secure settings. Negative status codes mark a missing context
 * or service, and any failure in the settings check is logged and read as disabled.
 */
package com.alibaba.taurus.lightapp.dtadapter.util;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.GDLogUtil;

public class GeolocationUtil {
    public static final int ERROR_NO_CONTEXT = -1;
    public static final int ERROR_NO_SERVICE = -2;

    public static int getProviderStatus(Context context) {
        if (context == null) return ERROR_NO_CONTEXT;

        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) return ERROR_NO_SERVICE;

        int status = 0;
        boolean isGPSEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isWapEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // This yields a distinct value for each of the four flag combinations: neither provider
        // gives 1, GPS only gives 2, network only gives 1<<2 = 4, and both give 2<<2 = 8. The
        // initial 0 is always overwritten.
        status = isGPSEnabled ? 1 << 1 : 1;

        if (isWapEnabled) status = status << 2;
        return status;
    }

    /**
     * 是否打开位置服务
     */
    public static boolean isLocationServiceEnabled() {
        try {
            Context context = DinggovAppContext.getApplication();
            // On API 19 and above, any LOCATION_MODE other than OFF counts as enabled. Older
            // releases count any non-empty list of allowed providers as enabled.
            if (Build.VERSION.SDK_INT >= 19) {
                int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } else {
                String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                return !TextUtils.isEmpty(locationProviders);
            }
        } catch (Throwable e) {
            GDLogUtil.e(DocConstant.DOC_TAG, "GeolocationUtil", "isLocationServiceEnabled exception");
        }
        return false;
    }
}

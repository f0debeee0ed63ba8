/*
 * Wraps two Google Play services queries, service availability and the advertising ID, turning
 * each failure into a logged trace error and a fallback value instead of an exception.
 */
package com.alibaba.android.dingtalkbase.tools;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class GooglePlayUtils {

    // 判断 Google Play 服务是否可用
    public static boolean hasGooglePlayServices(Activity activity) {
        // Only ConnectionResult.SUCCESS counts as available; any other status code, a null
        // activity or an exception gives false.
        if (activity == null) {
            return false;
        }
        boolean bHas = false;
        try {
            int nRet = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
            if (nRet == ConnectionResult.SUCCESS) {
                bHas = true;
            }
        } catch (Exception e) {
            // Only a fixed message is traced, not the exception itself.
            TraceUtils.logTraceError("dingtalkbase", GooglePlayUtils.class.getSimpleName(), "Exception isHasGoogleService");
        }
        return bHas;
    }

    /**
     * Returns the advertising ID, or "0" when the lookup fails or yields no info; each exception
     * type is logged under its own message so traces tell the causes apart.
     */
    public static String getAdvertisingId(Context context) {
        AdvertisingIdClient.Info adInfo = null;
        try {
            // The lookup goes through the security SDK's replacement AdvertisingIdClient class,
            // whose result is the Play services Info type.
            adInfo = com.alibaba.wireless.security.aopsdk.replace.com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (IOException e) {
            TraceUtils.logTraceError("dingtalkbase", GooglePlayUtils.class.getSimpleName(), "getSyncAdvertisingId IOException");
        } catch (IllegalStateException e) {
            TraceUtils.logTraceError("dingtalkbase", GooglePlayUtils.class.getSimpleName(), "getSyncAdvertisingId IllegalStateException");
        } catch (GooglePlayServicesNotAvailableException e) {
            TraceUtils.logTraceError("dingtalkbase", GooglePlayUtils.class.getSimpleName(), "getSyncAdvertisingId GooglePlayServicesNotAvailableException");
        } catch (GooglePlayServicesRepairableException e) {
            TraceUtils.logTraceError("dingtalkbase", GooglePlayUtils.class.getSimpleName(), "getSyncAdvertisingId GooglePlayServicesRepairableException");
        } catch (Exception e) {
            TraceUtils.logTraceError("dingtalkbase", GooglePlayUtils.class.getSimpleName(), "getSyncAdvertisingId Exception");
        }

        return adInfo != null ? adInfo.getId() : "0";
    }
}

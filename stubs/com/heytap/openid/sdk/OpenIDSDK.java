// Stand-in for the unserved Heytap OpenID SDK (a device identifier service that can't be had): unsupported, no OAID
package com.heytap.openid.sdk;

import android.content.Context;

public final class OpenIDSDK {

    private OpenIDSDK() {
    }

    public static void init(Context context) {
    }

    public static boolean isSupported() {
        return false;
    }

    /** The OAID; empty, as the identifier service is not there. */
    public static String getOAID(Context context) {
        return "";
    }
}

// Stand-in for the unserved vivo push SDK (a push service that can't be had): reads the app's push config from its
// manifest meta-data (com.vivo.push.app_id, com.vivo.push.api_key)
package com.vivo.push.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class aa {

    private aa() {
    }

    /** The config of packageName (the app itself when null), or null when it declares no app id. */
    public static com.vivo.push.model.b a(Context context, String packageName) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    packageName == null ? context.getPackageName() : packageName, PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object appId = metaData == null ? null : metaData.get("com.vivo.push.app_id");
            if (appId == null) {
                return null;
            }
            return new com.vivo.push.model.b(String.valueOf(appId), metaData.getString("com.vivo.push.api_key"), false);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

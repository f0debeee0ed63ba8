// Stand-in for the maker's Mriver debug tools: the mini-app engine is not in this build, so debugging by URI opens web URLs as pages
package com.mpaas.mriver.api.debug;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.mpaas.mriver.api.integration.Mriver;

public class MriverDebug {
    private static volatile String wssHost;

    public static void setWssHost(String host) {
        wssHost = host;
    }

    public static void debugAppByUri(Activity activity, Uri uri, Bundle params) {
        if (uri != null) {
            Mriver.startApp(activity, uri.toString(), params);
        }
    }
}

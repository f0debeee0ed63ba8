// Stand-in for the unserved vivo push SDK (a push service that can't be had): sends a command to the push service;
// there is none here, so it is dropped and logged
package com.vivo.push.a;

import android.content.Context;
import android.util.Log;

public final class a_2 {

    private a_2() {
    }

    public static void a(Context context, String appId, com.vivo.push.v command) {
        Log.w("VivoPush", "no push service for " + command.getClass().getSimpleName() + " of app " + appId);
    }
}

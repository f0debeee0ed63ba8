/*
 * A started, unbound service that waits a configurable delay, launches a package's main activity
 * and then stops. The caller passes the delay in milliseconds as "Delayed" (default 50) and the
 * target as "PackageName".
 */
package com.example.sw_sdk.ui.utils;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class SWKillSelfService extends Service {
    /**
     * Static, so the last delay received is shared by every instance of the service.
     */
    private static long stopDelayed = 50;
    private Handler handler = new Handler();
    private String PackageName;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // Relaunches the given package after a delay, then stops itself
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no package to launch, so the service stops right away.
        if (intent == null) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        stopDelayed = intent.getLongExtra("Delayed", 50);
        PackageName = intent.getStringExtra("PackageName");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A missing package name, or a package with no launch intent, skips the launch,
                // and the service still stops.
                Intent intent = PackageName == null ? null : getPackageManager().getLaunchIntentForPackage(PackageName);
                if (intent != null) {
                    startActivity(intent);
                }
                stopSelf();
            }
        }, stopDelayed);
        return super.onStartCommand(intent, flags, startId);
    }
}

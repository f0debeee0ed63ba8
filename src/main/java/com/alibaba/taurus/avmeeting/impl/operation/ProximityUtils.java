/*
 * Holds one process-wide proximity screen-off wake lock in static fields. acquire reads the
 * PROXIMITY_SCREEN_OFF_WAKE_LOCK flag and asks PowerManager, through reflection, whether that
 * level is supported. If it is, acquire creates the lock when missing and takes it without
 * reference counting. release frees the lock and clears the support flag, so the next acquire
 * checks support again.
 */
package com.alibaba.taurus.avmeeting.impl.operation;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import java.lang.reflect.Field;

public class ProximityUtils {

    private static PowerManager.WakeLock wakeLock;

    private static boolean screenOffSupported = false;

    private static int wakeLockFlag;

    public static void acquire(Context context) {

        // After a successful acquire, further calls return here until release resets the flag.
        if (ProximityUtils.screenOffSupported) {
            return;
        }
        PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        //Vendor doesn't provide interface to support screen WakeLock
        if (!ProximityUtils.screenOffSupported) {
            try {
                Field screenOffWlField = PowerManager.class.getDeclaredField("PROXIMITY_SCREEN_OFF_WAKE_LOCK");
                ProximityUtils.wakeLockFlag = (Integer) screenOffWlField.get(null);

                // From API 17 the per-level query is used; older releases AND the flag with the
                // supported-flags mask, so a mask 0b0110 and flag 0b0010 give support.
                if (Build.VERSION.SDK_INT >= 17) {
                    ProximityUtils.screenOffSupported = (Boolean) pm.getClass()
                            .getDeclaredMethod("isWakeLockLevelSupported", Integer.TYPE)
                            .invoke(pm, ProximityUtils.wakeLockFlag);
                } else {
                    int supportedWakeLockFlags  = (Integer)pm.getClass().getDeclaredMethod("getSupportedWakeLockFlags").invoke(pm);
                    ProximityUtils.screenOffSupported = 0 != (supportedWakeLockFlags & ProximityUtils.wakeLockFlag);
                }
            } catch (Exception e) {
                // Any reflection failure leaves screenOffSupported false, so no lock is created.
                e.printStackTrace();
            }
        }

        if (ProximityUtils.screenOffSupported) {
            if (wakeLock == null) {
                wakeLock = pm.newWakeLock(wakeLockFlag, "com.alibaba.VoipCallProximity");
            }
            if (!wakeLock.isHeld()) {
                // Not reference-counted, so the single release() frees it however often acquire
                // ran.
                wakeLock.setReferenceCounted(false);
                wakeLock.acquire();
            }
        }
    }

    public static void release(Context context) {

        if (ProximityUtils.screenOffSupported) {
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
                ProximityUtils.screenOffSupported = false;
            }
        }
    }

    public static boolean isHeld() {
        // Returns false when no lock exists.
        if (wakeLock != null) {
            return wakeLock.isHeld();
        }
        return false;
    }
}

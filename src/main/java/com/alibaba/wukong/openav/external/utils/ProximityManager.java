/*
 * Holds a proximity screen-off wake lock in static state. acquire reads the wake lock level
 * constant by reflection and checks that the device supports it, then creates and acquires a lock
 * that is not reference counted. release frees that lock and resets supported, so the next acquire
 * probes support again.
 */
package com.alibaba.wukong.openav.external.utils;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

import java.lang.reflect.Method;

public class ProximityManager {
	
	private static int wakeLockFlag = 0;
	private static boolean supported = false;
	private static WakeLock wakeLock = null;

	public static void acquire(Context context) {
		// Once support has been found, later calls return here and leave the existing lock as it
		// is.
		if (supported) {
			return;
		}
		PowerManager powerMgr = (PowerManager) (context.getApplicationContext().getSystemService(Context.POWER_SERVICE));
		if (!supported) {
			try {
				java.lang.reflect.Field f = PowerManager.class.getDeclaredField("PROXIMITY_SCREEN_OFF_WAKE_LOCK");
				wakeLockFlag = (Integer) f.get(null);
				// API 17 and above ask isWakeLockLevelSupported; older levels test the level
				// against the bitmask from getSupportedWakeLockFlags.
				if (Build.VERSION.SDK_INT >= 17) {
					Method m = powerMgr.getClass().getDeclaredMethod("isWakeLockLevelSupported", int.class);
					supported = (Boolean) m.invoke(powerMgr, wakeLockFlag);
				} else {
					Method m = powerMgr.getClass().getDeclaredMethod("getSupportedWakeLockFlags");
					int flags = (Integer) m.invoke(powerMgr);
					// Any shared bit counts as supported. For example, a level of 32 against flags
					// of 33 gives 32, which is non-zero.
					supported = ((flags & wakeLockFlag) != 0x0)?true:false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (supported) {
			if (wakeLock == null) {
				wakeLock = powerMgr.newWakeLock(wakeLockFlag, "com.alibaba.VoipCallProximity");
			}
			if (!wakeLock.isHeld()) {
				// Without reference counting, one release frees the lock however many times it was
				// acquired.
				wakeLock.setReferenceCounted(false);
				wakeLock.acquire();
			}
		}
	}

	public static void release(Context context) {
		if (supported && wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
			supported = false;
		}
	}
	
	public static boolean isHeld() {
		return (wakeLock != null) ? wakeLock.isHeld():false;
	}

}

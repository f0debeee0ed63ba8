/*
 * Keeps a process-wide screenshot switch, on by default, and applies it by adding FLAG_SECURE to
 * an activity's window when screenshots are off. setEnabled stores the switch and reapplies it to
 * the activity in H.finalActivity on that activity's UI thread.
 */
package com.zenraria.sandbox.jni;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import com.zenraria.sandboxImpl.jni.H;

import app.device.SdkLog;

public class ScreenshotGuard {

    private static boolean screenshotEnabled = true;

    public static void updateWindowFlags(Activity activity) {
        SdkLog.debug("Screenshot", "setWindowFlags: " + activity.getLocalClassName() + " - " + isEnabled());
        // Only adds the flag; nothing here clears FLAG_SECURE when screenshots are turned on
        // again.
        if (!isEnabled()) {
            addSecureFlag(activity);
        }
    }

    private static void addSecureFlag(Object activity) {
        if ((activity instanceof Activity))
            try {
                Window window = ((Activity) activity).getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    public static void setEnabled(boolean enabled) {
        SdkLog.debug("Screenshot", "setEnable: " + enabled);
        screenshotEnabled = enabled;
        SdkLog.debug("Screenshot", " H.finalActivity = " + H.finalActivity);
        Activity finalActivity = H.finalActivity;
        if (finalActivity != null) {
            finalActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reads H.finalActivity again when the task runs, rather than using the
                    // activity checked above.
                    updateWindowFlags(H.finalActivity);
                }
            });
        }
    }

    public static boolean isEnabled() {
        SdkLog.debug("Screenshot", "isEnable: " + screenshotEnabled);
        return screenshotEnabled;
    }
}

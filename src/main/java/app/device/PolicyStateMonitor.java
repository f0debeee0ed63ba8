package app.device;

import android.content.Context;

/**
 * Watch on the policy state while the device is managed; removing the device admin stops it.
 * Nothing in this version starts it, so there is nothing for stop() to end.
 */
public class PolicyStateMonitor {
    private static final PolicyStateMonitor INSTANCE = new PolicyStateMonitor();

    private PolicyStateMonitor() {
    }

    public static PolicyStateMonitor getInstance() {
        return INSTANCE;
    }

    public void stop(Context context) {
    }
}

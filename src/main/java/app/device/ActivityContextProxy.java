/*
 * Adapts a plain Context to LaunchHost: intents start through that context's startActivity, and
 * hasPermissions reports false whatever permissions are asked for.
 */
package app.device;

import android.content.Context;
import android.content.Intent;

public class ActivityContextProxy implements LaunchHost {

    private Context context;

    public ActivityContextProxy(Context context1) {
        context = context1;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void startIntent(Intent intent) {
        // Android requires FLAG_ACTIVITY_NEW_TASK on the intent when this context is not an
        // Activity.
        context.startActivity(intent);
    }

    @Override
    public boolean hasPermissions(String... permissions) {
        return false;
    }
}

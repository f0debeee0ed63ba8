package app.device;

import android.app.admin.DeviceAdminReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.zenraria.emmsdk.consts.NsLog;

/**
 * The agent's device administrator. Enabling it (or provisioning it as device or profile owner)
 * gives the agent the platform policy APIs that DeviceAdminHelper and DeviceOwnerPolicyImpl use.
 */
public class AdminReceiver extends DeviceAdminReceiver {
    private static final String TAG = "AdminReceiver";

    public static ComponentName getComponentName(Context context) {
        return new ComponentName(context.getApplicationContext(), AdminReceiver.class);
    }

    @Override
    public void onEnabled(Context context, Intent intent) {
        NsLog.d(TAG, "device admin enabled");
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        NsLog.d(TAG, "device admin disabled");
    }
}

/*
 * Checks whether the plugin package is an active device administrator, and broadcasts a request
 * for it to give up admin rights before uninstall.
 */
package app.device;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.zenraria.emmsdk.consts.NsLog;

import java.util.List;

public class SamsungPluginHelper {
    private static final String TAG = "u3";

    public static boolean isSamsungPluginActive(Context context) {
        boolean active = false;
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // getActiveAdmins returns null when no admin is active, which leaves the result false.
        List<ComponentName> admins = dpm.getActiveAdmins();
        if (admins != null) {
            // The loop does not stop at a match; the result is true if any admin's package
            // matches.
            for (int i = 0; i < admins.size(); i++) {
                String pkg = admins.get(i).getPackageName();
                if ("com.zenraria.emm.samsungplugin".equals(pkg)) {
                    NsLog.d(TAG, "Samsung plugin status is active");
                    active = true;
                }
            }
        }
        return active;
    }

    public static void sendCancelAdminBroadcast(Context context) {
        NsLog.d(TAG,"sendBroadcastToSamsungPlugin");
        Intent intent = new Intent();
        intent.setAction("com.zenraria.nqmdm.status.cancel_admin_before_uninstall");
        // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach receivers in apps that are in the
        // stopped state.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(intent);
    }
}

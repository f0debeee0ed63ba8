/*
 * Broadcasts an uninstall allow or deny status, together with the given uninstall string, to one
 * fixed receiving package, then logs what was sent.
 */
package app.device;

import android.content.Context;
import android.content.Intent;

import com.zenraria.emmsdk.consts.NsLog;

public class SafeLauncherUtil {
    private static final String TAG = "TellSafeLauncherUtil";

    public static void sendUninstallStatus(Context context, boolean allow, String uninstall) {
        Intent intent = new Intent("com.zenraria.mdm.broadcast.uninstall.status");
        // The receiver is reached even when its app is in
        // the stopped state.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.putExtra("uninstall", uninstall);
        intent.putExtra("allow", allow);

        // Setting the package makes the broadcast explicit, so only that package receives it.
        intent.setPackage("com.zenraria.safelauncher");
        context.sendBroadcast(intent);

        NsLog.d(TAG, "sendMsgToSafeLauncher  allow   :" + allow + "   uninstall  : " + uninstall);
    }
}

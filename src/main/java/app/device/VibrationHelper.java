/*
 * Vibrates the device briefly when the VIBRATE permission is granted, and otherwise does nothing.
 */
package app.device;

import android.content.Context;
import android.os.Vibrator;

import com.zenraria.permission.PermissionHelper2;

public class VibrationHelper {


    public static final void vibrate(Context context) {

        if (PermissionHelper2.hasPermissions(context, "android.permission.VIBRATE")) {
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

            // The pattern is no delay, 100 ms on, 100 ms off, 100 ms on. Index -1 means no repeat.
            long[] mVibratePattern = new long[]{0, 100, 100, 100};
            // 振动两次，不重复
            v.vibrate(mVibratePattern, -1);
        }
    }


}

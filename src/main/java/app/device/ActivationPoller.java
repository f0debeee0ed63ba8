package app.device;

import android.content.Context;
import android.provider.Settings;

import com.zenraria.emmsdk.business.EmmCore;

/** Device checks that activation waits on. */
public class ActivationPoller {

    /** Whether airplane mode is on; false before the SDK has a context. */
    public static boolean isAirplaneModeOn() {
        Context context = EmmCore.getContext();
        return context != null
                && Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }
}

package app.device;

import android.content.Context;

/** Prepares the stored call white list when the SDK starts. */
public class CallWhiteListUtil {

    public static void init(Context context) {
        ContactWhiteListHistory.initialize(context);
    }
}

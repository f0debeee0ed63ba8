// Stand-in for the unserved Heytap (OPPO) push SDK (a push service that can't be had): there is no push service to
// take the statistics, so none is sent
package com.heytap.mcssdk.utils;

import android.content.Context;

import com.heytap.msp.push.mode.MessageStat;

import java.util.List;

public final class StatUtil {

    private StatUtil() {
    }

    /** Hands the records to the push service; false, as none is there. */
    public static boolean a(Context context, List<MessageStat> messageStats) {
        return false;
    }
}

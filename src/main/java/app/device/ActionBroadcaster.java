package app.device;

import android.content.Context;
import android.os.Bundle;

/**
 * Callers may call broadcast freely: nothing is sent and no argument is read.
 */
public class ActionBroadcaster {
    // Intentionally does nothing.
    public static void broadcast(final Context context, final String action,
                                 final String targetUid, final Bundle params) {
    }
}

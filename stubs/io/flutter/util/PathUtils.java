// Stand-in for the Flutter engine's io.flutter.util.PathUtils (names as the app's Flutter build has them)
package io.flutter.util;

import android.content.Context;

public final class PathUtils {

    private PathUtils() {
    }

    /** The application's cache directory (the engine's getCacheDirectory). */
    public static String c(Context context) {
        return context.getCacheDir().getPath();
    }
}

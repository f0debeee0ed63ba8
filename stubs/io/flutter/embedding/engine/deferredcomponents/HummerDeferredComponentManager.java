// Stand-in for the Flutter engine's (a host) split-load component manager: the app ships no Flutter splits, so every
// requested component is reported as unknown and nothing is installed
package io.flutter.embedding.engine.deferredcomponents;

import android.content.Context;

public class HummerDeferredComponentManager implements DeferredComponentManager {

    private static Context applicationContext;

    private final Context context;

    /** flutterJNI is the engine's native bridge; the stand-in has none and takes null. */
    public HummerDeferredComponentManager(Context context, Object flutterJNI) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Early install hook run from Application.onCreate: remembers the application context. */
    public static void a(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    @Override
    public void installDeferredComponent(int loadingUnitId, String componentName) {
        android.util.Log.w("DeferredComponent", "no deferred component " + componentName + " in " + context.getPackageName());
    }

    @Override
    public String getDeferredComponentInstallState(int loadingUnitId, String componentName) {
        return "unknown";
    }
}

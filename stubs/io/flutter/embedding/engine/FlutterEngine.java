// Stand-in for the Flutter engine (a host): holds the Dart executor that channels talk through; no Dart code runs
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {

    private final Context context;
    private final String[] dartVmArgs;
    private final DartExecutor dartExecutor = new DartExecutor();

    public FlutterEngine(Context context) {
        this(context, null);
    }

    public FlutterEngine(Context context, String[] dartVmArgs) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.dartVmArgs = dartVmArgs == null ? new String[0] : dartVmArgs.clone();
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    /** getDartExecutor, as the app's Flutter build names it. */
    public DartExecutor b() {
        return dartExecutor;
    }

    public void destroy() {
        FlutterEngineCache.getInstance().removeEngine(this);
    }
}

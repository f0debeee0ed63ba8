// Stand-in for the Flutter engine (a host): holds the Dart executor that channels talk through; no Dart code runs
package io.flutter.embedding.engine;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {

    private final Context context;
    private final String[] dartVmArgs;
    private final DartExecutor dartExecutor = new DartExecutor();
    private final Set<EngineLifecycleListener> lifecycleListeners = new HashSet<>();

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

    public void addEngineLifecycleListener(EngineLifecycleListener listener) {
        lifecycleListeners.add(listener);
    }

    public void destroy() {
        for (EngineLifecycleListener listener : new HashSet<>(lifecycleListeners)) {
            listener.onEngineWillDestroy();
        }
        FlutterEngineCache.getInstance().removeEngine(this);
    }

    /** Told when the engine restarts or is about to be destroyed. */
    public interface EngineLifecycleListener {
        void onPreEngineRestart();

        void onEngineWillDestroy();
    }
}

/*
 * Application subclass that, at process start, runs HummerDeferredComponentManager's static setup
 * and installs a new manager into the global FlutterInjector.
 */
package io.flutter.app;

import android.app.Application;

import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.deferredcomponents.HummerDeferredComponentManager;

public class HummerSplitLoadApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        HummerDeferredComponentManager.a(this);
        HummerDeferredComponentManager componentManager = new HummerDeferredComponentManager(this,null);
        // Runs in onCreate so the injector is configured before engine code first reads
        // FlutterInjector.instance(), after which replacing it is not allowed.
        FlutterInjector.setInstance(new FlutterInjector.Builder().setDeferredComponentManager(componentManager).build());
    }
}

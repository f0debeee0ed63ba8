// Stand-in for the unserved flutter_boost library (Flutter's page router, over a host engine): sets up the cached
// engine, keeps track of the top activity and of the open Flutter containers (names as the app's Flutter build has
// them); no Dart runs, so Dart never asks for a route
package com.idlefish.flutterboost;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.idlefish.flutterboost.containers.FlutterContainerManager;
import com.idlefish.flutterboost.containers.FlutterViewContainer;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

public class FlutterBoost {

    public static final String ENGINE_ID = "flutter_boost_default_engine";

    private static final FlutterBoost INSTANCE = new FlutterBoost();

    private Activity topActivity;
    private FlutterBoostDelegate delegate;
    private boolean lifecycleRegistered;

    public interface Callback {
        /** onStart: the engine is ready. */
        void a(FlutterEngine engine);
    }

    private FlutterBoost() {
    }

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    /** instance, under the name some callers use. */
    public static FlutterBoost a() {
        return INSTANCE;
    }

    /** setup: makes (or takes from the options' provider) the engine, caches it and hands it to callback. */
    public void a(Application application, FlutterBoostDelegate delegate, Callback callback, FlutterBoostSetupOptions options) {
        this.delegate = delegate;
        FlutterEngine engine = FlutterEngineCache.getInstance().get(ENGINE_ID);
        if (engine == null) {
            engine = options != null && options.flutterEngineProvider != null
                    ? options.flutterEngineProvider.a(application)
                    : new FlutterEngine(application, options == null ? null : options.shellArgs);
            FlutterEngineCache.getInstance().put(ENGINE_ID, engine);
        }
        if (!lifecycleRegistered) {
            lifecycleRegistered = true;
            application.registerActivityLifecycleCallbacks(new ActivityTracker());
        }
        if (callback != null) {
            callback.a(engine);
        }
    }

    public FlutterBoostDelegate getDelegate() {
        return delegate;
    }

    /** currentActivity: the activity in front, or null. */
    public Activity e() {
        return topActivity;
    }

    public FlutterViewContainer findFlutterViewContainerById(String uniqueId) {
        return FlutterContainerManager.instance().findContainerById(uniqueId);
    }

    private final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            topActivity = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            topActivity = activity;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            topActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (topActivity == activity) {
                topActivity = null;
            }
        }
    }
}

// Stand-in for the Flutter engine's (a host) FlutterInjector: holds the process-wide engine services
package io.flutter;

import io.flutter.embedding.engine.deferredcomponents.DeferredComponentManager;

public final class FlutterInjector {

    private static FlutterInjector instance;
    private static boolean accessed;

    private final DeferredComponentManager deferredComponentManager;

    private FlutterInjector(DeferredComponentManager deferredComponentManager) {
        this.deferredComponentManager = deferredComponentManager;
    }

    /** Like the engine's: only allowed before the instance has been read. */
    public static synchronized void setInstance(FlutterInjector injector) {
        if (accessed) {
            throw new IllegalStateException("Cannot change the FlutterInjector instance once it's been read.");
        }
        instance = injector;
    }

    public static synchronized FlutterInjector instance() {
        accessed = true;
        if (instance == null) {
            instance = new Builder().build();
        }
        return instance;
    }

    public DeferredComponentManager deferredComponentManager() {
        return deferredComponentManager;
    }

    public static final class Builder {
        private DeferredComponentManager deferredComponentManager;

        public Builder setDeferredComponentManager(DeferredComponentManager deferredComponentManager) {
            this.deferredComponentManager = deferredComponentManager;
            return this;
        }

        public FlutterInjector build() {
            return new FlutterInjector(deferredComponentManager);
        }
    }
}

package com.alibaba.dingtalk.flutterimpl.engine;

/**
 * Makes sure the Flutter engine is up before a page, fragment or event needs it. prefetchConfig
 * also waits for the page configs (pages with a native navigation bar need them).
 */
public class EngineInitChecker {

    private EngineInitChecker() {
    }

    /**
     * A ready engine answers at once. Otherwise, with async (libflutter.so may have to be loaded
     * first, on the default channel) the init is started and the callback told when it ends;
     * without it the init runs now and the callback is told whether the engine came up.
     */
    public static void initEngine(boolean async, boolean prefetchConfig, EngineInitCallback callback) {
        FlutterEngineManager manager = FlutterEngineManager.getInstance();
        if (manager.isEngineReady()) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        if (async) {
            manager.init(prefetchConfig, callback);
            return;
        }
        boolean ready = initEngineSync(prefetchConfig);
        if (callback == null) {
            return;
        }
        if (ready) {
            callback.onSuccess();
        } else {
            callback.onError("ENGINE_NOT_READY", "flutter engine is not ready");
        }
    }

    /**
     * Starts the init when the engine is not ready, and says whether it is ready afterwards (an
     * init that has to wait for libflutter.so or the page configs is not, yet).
     */
    public static boolean initEngineSync(boolean prefetchConfig) {
        FlutterEngineManager manager = FlutterEngineManager.getInstance();
        if (!manager.isEngineReady()) {
            manager.init(prefetchConfig, null);
        }
        return manager.isEngineReady();
    }
}

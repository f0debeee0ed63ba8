/*
 * Starts the Flutter engine once per process through FlutterBoost and tells callers when it is
 * ready. init checks a gray switch and moves the work to the main thread. In doInit, one caller
 * starts the work while later callers queue in waitingCallbacks, and the lock on that list also
 * guards initInProgress. On the default channel the flutter native library is first loaded through
 * DynamicSoManager; initEngine then builds setup options, optionally an engine group, and starts
 * FlutterBoost. When the engine arrives, readiness is set either at once or after the page config
 * fetch. Errors reset initInProgress and pass the error to queued callers.
 */
package com.alibaba.dingtalk.flutterimpl.engine;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.dso.DynamicSoManager;
import com.alibaba.android.dingtalkbase.relinker.ReLinker;
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;
import com.alibaba.dingtalk.flutterimpl.container.config.FlutterPageConfigFetcher;
import com.alibaba.dingtalk.flutterimpl.container.config.FlutterPageConfigObject;
import com.alibaba.dingtalk.flutterimpl.multiengine.factory.DTEngineGroupFactory;
import com.alibaba.dingtalk.flutterimpl.platform.channel.MethodChannelManager;
import com.alibaba.dingtalk.flutterimpl.platform.channel.MultiEngineMethodChannelManager;
import com.alibaba.dingtalk.flutterimpl.platform.ffi.DTFFIManager;
import com.alibaba.dingtalk.flutterimpl.router.DTFlutterRouter;
import com.alibaba.dingtalk.flutterimpl.statistic.FlutterStatistic;
import com.alibaba.dingtalk.flutterimpl.util.FlutterConstant;
import com.alibaba.dingtalk.flutterimpl.util.FlutterGrayUtil;
import com.alibaba.dingtalk.flutterimpl.util.FlutterTraceUtil;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.utils.CommonUtils;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostSetupOptions;

import io.flutter.embedding.android.FlutterEngineProvider;
import io.flutter.embedding.engine.FlutterEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * flutter engine management
 *
 */
public class FlutterEngineManager {
    /**
     * log tag
     */
    private static final String LOG_TAG = "DTFlutter";

    /**
     * Eager singleton; the constructor is private, so every caller shares this one state.
     */
    private static final FlutterEngineManager INSTANCE = new FlutterEngineManager();
    /**
     * Set to true only after a non-null engine arrives, and, with prefetch, after the page config
     * callback. Nothing here sets it back to false, so once true every later doInit reports
     * success at once.
     */
    private final AtomicBoolean engineReady = new AtomicBoolean(false);
    /**
     * Callback of the caller that started the current attempt. It is kept so the asynchronous
     * engine and page config callbacks can report success to that caller.
     */
    private EngineInitCallback initCallback;
    /**
     * Start of the current attempt on the elapsedRealtime clock. For example, a start at 1000 and
     * an engine at 1450 commit a cost of 450 ms.
     */
    private long startTime;
    /**
     * Callers that arrived while an attempt was running. This list is also the lock for
     * initInProgress and for the ready check in doInit.
     */
    private final List<EngineInitCallback> waitingCallbacks = new ArrayList<>();
    /**
     * True from the start of an attempt until a failure path resets it. After success it stays
     * true, but the engineReady check in doInit runs first.
     */
    private boolean initInProgress;

    private FlutterEngineManager() {
    }

    public static FlutterEngineManager getInstance() {
        return INSTANCE;
    }

    /**
     * When the gray switch is off, the callback gets an error and no engine work happens.
     */
    public void init(final boolean prefetchConfig, final EngineInitCallback callback) {
        if (!FlutterGrayUtil.isEngineInitEnabled()) {
            if (callback != null) {
                callback.onError("NOT_SUPPORT_FLUTTER_INIT", "Flutter引擎初始化执行降级");
            }
            return;
        }
        // On the main thread doInit runs synchronously. From any other thread it is posted to the
        // main looper, so the callback fires later on the main thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            doInit(prefetchConfig, callback);
        } else {
            MainLooperHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    doInit(prefetchConfig, callback);
                }
            });
        }
    }

    /**
     * If the engine is already ready, the callback gets onSuccess at once and no second engine is
     * started. Otherwise the first caller's callback is kept in initCallback and later callers
     * wait in waitingCallbacks, because success is reported later from the engine or page config
     * callbacks.
     */
    private void doInit(final boolean prefetchConfig, final EngineInitCallback callback) {
        synchronized (waitingCallbacks) {
            if (isEngineReady()) {
                if (callback != null) {
                    callback.onSuccess();
                }
                return;
            }
            if (initInProgress) {
                if (callback != null) {
                    waitingCallbacks.add(callback);
                }
                return;
            }
            initInProgress = true;
        }
        // Only the caller that set initInProgress reaches this line, so initCallback belongs to
        // the attempt now starting.
        initCallback = callback;
        FlutterStatistic.registerMetrics();
        // Taken after metric registration and used for both the success and the error cost.
        startTime = SystemClock.elapsedRealtime();
        FlutterTraceUtil.trace(LOG_TAG, "init");
        // The default channel loads libflutter.so dynamically before the engine starts. Other
        // channels go straight to initEngine.
        if (FlutterConstant.isDefaultChannel()) {
            DynamicSoManager.getInstance().loadSo("flutter", new DynamicSoManager.OnDynamicSoLoadCallback() {
                @Override
                public void onStart() {
                    FlutterTraceUtil.trace(LOG_TAG, "checkDynamicSo libflutter.so start with DingTalkGlobalApp");
                }

                @Override
                public void onProgress(Void progress, int length) {
                }

                @Override
                public void onSuccess(Void result) {
                    FlutterTraceUtil.trace(LOG_TAG, "checkDynamicSo libflutter.so success with DingTalkGlobalApp");
                    initEngine(prefetchConfig, DingtalkBase.getInstance().getApplication(), callback);
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    // The first caller hears of the load failure here. notifyWaitingError then
                    // tells queued callers and clears initInProgress, so a later init can retry.
                    if (callback != null) {
                        FlutterTraceUtil.trace(LOG_TAG, "checkDynamicSo libflutter.so exception with DingTalkGlobalApp, code: "
                                + errorCode + " , msg: " + errorMsg);
                        callback.onError(errorCode, errorMsg);
                    }
                    notifyWaitingError(errorCode, errorMsg);
                }
            });
        } else {
            initEngine(prefetchConfig, DingtalkBase.getInstance().getApplication(), callback);
        }
    }

    /**
     * In debug mode the "app" library is not relinked before FlutterBoost starts.
     */
    private static boolean isDebugMode() {
        return Doraemon.getRunningMode() == Doraemon.MODE_DEBUG;
    }

    /**
     * Takes a snapshot and clears the list under the lock, then calls the callbacks outside it.
     * Callers always set engineReady first, so a callback that calls init again gets success at
     * once instead of queueing.
     */
    private void notifyWaitingSuccess() {
        List<EngineInitCallback> waiting;
        synchronized (waitingCallbacks) {
            waiting = new ArrayList<>(waitingCallbacks);
            waitingCallbacks.clear();
        }
        for (EngineInitCallback waitingCallback : waiting) {
            waitingCallback.onSuccess();
        }
    }

    /**
     * Also clears initInProgress, so the next init starts a fresh attempt. The first caller's
     * callback is notified by the code that calls this method, not here.
     */
    private void notifyWaitingError(String errorCode, String errorMsg) {
        List<EngineInitCallback> waiting;
        synchronized (waitingCallbacks) {
            waiting = new ArrayList<>(waitingCallbacks);
            waitingCallbacks.clear();
            initInProgress = false;
        }
        for (EngineInitCallback waitingCallback : waiting) {
            waitingCallback.onError(errorCode, errorMsg);
        }
    }

    /**
     * onStart goes to the first caller only; queued callers get only the final result.
     */
    private void initEngine(final boolean prefetchConfig, Application application, final EngineInitCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        String authCode = EngineAuthCodeManager.getInstance().getAuthCode(application);
        // A missing auth code throws in debug mode. Otherwise it is only traced and setup
        // continues.
        if (!EngineAuthCodeManager.getInstance().isSupported(DingtalkBase.getInstance().getApplication())) {
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                throw new RuntimeException("缺少hummer flutter引擎授权码");
            } else {
                FlutterTraceUtil.trace(LOG_TAG, "缺少hummer flutter引擎授权码");
            }
        }
        if (!FlutterConstant.isDefaultChannel()) {
            try {
                FlutterTraceUtil.trace(LOG_TAG, "delete old libflutter.so success or not need delete: " + DynamicSoManager.getInstance().isDsoDownloaded("flutter"));
            } catch (Exception e) {
                FlutterTraceUtil.trace(LOG_TAG, "delete old libflutter.so exception: " + e.getMessage());
            }
        }
        FlutterBoostSetupOptions.Builder builder = new FlutterBoostSetupOptions.Builder();
        // An empty auth code gives an empty array rather than an array holding an empty string.
        builder.a(true)
                .a(TextUtils.isEmpty(authCode) ? new String[]{} : new String[]{authCode});
        // Read once and captured, so the engine callback uses the same mode that setup used.
        final boolean multiEngine = FlutterGrayUtil.isMultiEngineEnabled();
        if(multiEngine){
            FlutterTraceUtil.trace("enable flutter multi engine, init engine group");
            // The group is initialized before the provider is registered. The provider returns the
            // group's engine under "flutter_boost_default_engine", the same id used for channel
            // registration and page config below.
            DTEngineGroupFactory.getInstance().initEngineGroup();
            builder.a(new FlutterEngineProvider() {
                @Override
                public FlutterEngine a(Context context) {
                    return DTEngineGroupFactory.getInstance().getOrCreateEngine(context, "flutter_boost_default_engine");
                }
            });
        }
        try {
            // When this switch is on, flutter is relinked, and "app" too outside debug mode,
            // before FlutterBoost starts; failures fall into the catch below.
            if (FlutterGrayUtil.isRelinkSoBeforeInitEnabled()) {
                ReLinker.load("flutter");
                if (FlutterConstant.isDefaultChannel()) {
                    FlutterTraceUtil.trace(LOG_TAG, "DingTalkGlobalApp load libflutter.so");
                }
                if (!isDebugMode()) {
                    ReLinker.load("app");
                }
            }
            // Any Throwable from relinking or starting FlutterBoost is reported with code "100"
            // and the throwable's class name.
            FlutterBoost.a().a(application, new DTFlutterRouter(), new FlutterBoost.Callback() {
                @Override
                public void a(FlutterEngine engine) {
                    // A null engine is only traced. No callback fires and the engine stays not
                    // ready; a later init starts again.
                    if (null == engine) {
                        FlutterTraceUtil.trace(LOG_TAG, "init flutter engine failure");
                        synchronized (waitingCallbacks) {
                            initInProgress = false;
                        }
                        return;
                    }
                    FlutterTraceUtil.trace(LOG_TAG, "init flutter engine success");
                    long cost = SystemClock.elapsedRealtime() - startTime;
                    FlutterTraceUtil.trace(LOG_TAG, "engine created, cost=", cost);
                    // record time
                    FlutterStatistic.commitEngineCreate(cost);
                    // In multi-engine mode the engine is registered by its id; otherwise the
                    // single-engine channel manager is set up from this engine.
                    if(multiEngine) {
                        MultiEngineMethodChannelManager.getInstance().addEngine("flutter_boost_default_engine", engine);
                    }else{
                        MethodChannelManager.getInstance().init(engine.b());
                    }
                    DTFFIManager.getInstance().loadLibraries();
                    // Without prefetch the engine counts as ready now, and the page config is
                    // fetched with no callback. With prefetch, readiness waits for
                    // fetchPageConfig.
                    if(!prefetchConfig) {
                        if (initCallback != null) {
                            initCallback.onSuccess();
                        }
                        engineReady.set(true);
                        notifyWaitingSuccess();
                        if(multiEngine){
                            FlutterPageConfigFetcher.fetchEnginePageConfig("flutter_boost_default_engine", null);
                        }else {
                            FlutterPageConfigFetcher.fetchGlobalPageConfig(null);
                        }
                    } else{
                        fetchPageConfig(multiEngine);
                    }
                }
            }, builder.a());
        } catch (Throwable throwable) {
            // The first caller, the queued callers and the error statistic all receive the same
            // code and class name; notifyWaitingError also clears initInProgress.
            if (callback != null) {
                callback.onError("100", throwable.getClass().toString());
            }
            notifyWaitingError("100", throwable.getClass().toString());
            FlutterTraceUtil.trace(LOG_TAG, "init flutter engine error = ", CommonUtils.getStackMsg(throwable));
            //record time
            FlutterStatistic.commitEngineCreateError("100", throwable.getClass().toString(), SystemClock.elapsedRealtime() - startTime);
        }
    }

    /**
     * Both a fetched and a failed config report success and set readiness, so a config failure
     * never blocks the engine from counting as ready. The two branches differ only in which fetch
     * runs.
     */
    private void fetchPageConfig(boolean multiEngine) {
        if (multiEngine) {
            FlutterPageConfigFetcher.fetchEnginePageConfig("flutter_boost_default_engine", new FlutterPageConfigFetcher.PageConfigFetchCallback() {
                @Override
                public void onFetched(FlutterPageConfigObject flutterPageConfigObject) {
                    if (initCallback != null) {
                        initCallback.onSuccess();
                    }
                    engineReady.set(true);
                    notifyWaitingSuccess();
                }

                @Override
                public void onFetchFailed(String error, String msg) {
                    if (initCallback != null) {
                        initCallback.onSuccess();
                    }
                    engineReady.set(true);
                    notifyWaitingSuccess();
                }
            });
        } else {
            FlutterPageConfigFetcher.fetchGlobalPageConfig(new FlutterPageConfigFetcher.PageConfigFetchCallback() {
                @Override
                public void onFetched(FlutterPageConfigObject flutterPageConfigObject) {
                    if (initCallback != null) {
                        initCallback.onSuccess();
                    }
                    engineReady.set(true);
                    notifyWaitingSuccess();
                }

                @Override
                public void onFetchFailed(String error, String msg) {
                    if (initCallback != null) {
                        initCallback.onSuccess();
                    }
                    engineReady.set(true);
                    notifyWaitingSuccess();
                }
            });
        }
    }

    /**
     * Reads the atomic flag without taking the waitingCallbacks lock.
     */
    public boolean isEngineReady() {
        return engineReady.get();
    }
}

/*
 * Static entry point for the audio/video engine. init and initWithConfig prepare the service
 * factory, then hand the native library load to AVSoloader with a callback. When the load result
 * arrives it is posted to the main thread, where AVCore is initialised, enabled and started,
 * CallMessageCenter is started, the initialized flag is set and the caller's callback receives the
 * outcome. Until that posted step succeeds, registerFull, pullSignalMessage and getService refuse
 * to work and return false, nothing or null. release undoes the startup and clears the flag, after
 * which init can run again, while the listener setters and getCoreVersion go straight to AVCore
 * without checking the flag.
 */
package com.alibaba.wukong.openav.external;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.wukong.openav.external.utils.AVLogger;
import com.alibaba.wukong.openav.internal.channel.CallMessageCenter;
import com.alibaba.wukong.openav.internal.engine.AVCore;
import com.alibaba.wukong.openav.internal.engine.AVFactory;
import com.alibaba.wukong.openav.internal.engine.AVSoloader;

public class AVEngine {

    public static class AVEngineConfig {
        /**
         * Passed to AVCore.setEnabled once the library has loaded; init uses a default config, so
         * there it stays false.
         */
        public boolean enabled;
    }

    public interface IAVInitialCallback {
        void onInitialized(boolean success);
    }

    private static final String TAG = AVEngine.class.getSimpleName();

    /**
     * Created on the first initWithConfig and cleared by release. If it is null when the load
     * result arrives, the result is dropped and the callback never fires.
     */
    private static Handler mainHandler = null;
    /**
     * Set only inside the posted main-thread step and cleared by release; true means the core
     * started and the message center is running.
     */
    private static boolean initialized = false;

    /**
     * Same as initWithConfig with a default config, which means enabled is false.
     */
    public static synchronized void init(Context context, final IAVInitialCallback callback) {
        initWithConfig(context, new AVEngineConfig(), callback);
    }

    public static synchronized void initWithConfig(final Context context, final AVEngineConfig config, final IAVInitialCallback callback) {
        // Returns without calling the callback, so a null argument or a repeat call after success
        // produces no notification.
        if (context == null || config == null || initialized) {
            return;
        }

        // Init service factory
        AVFactory.init();

        // Create main thread handler
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        // Callback for native SO loading
        AVSoloader.IAVSoloadCallback cb = new AVSoloader.IAVSoloadCallback() {
            @Override
            public void onLoaded(final boolean result) {
                if (mainHandler != null) {
                    // Switch to UI thread handler and then processing rest step
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the main thread, because the Handler is bound to the main
                            // looper, whatever thread the loader reports from.
                            if (result) {
                                try {
                                    // Init core
                                    AVCore.getInstance().init(context.getApplicationContext(), null);
                                    AVCore.getInstance().setEnabled(config.enabled);
                                    AVCore.getInstance().start();
                                } catch (UnsatisfiedLinkError e) {
                                    e.printStackTrace();

                                    // Any so method might be missing, if native so and java wrapper are not matched.
                                    // Do cleanup job
                                    AVFactory.release();

                                    // Set initialized false, so call back with false success.
                                    initialized = false;
                                    if (callback != null) {
                                        callback.onInitialized(false);
                                    }
                                    return;
                                }
                                // Start call message center once everything is initialized
                                CallMessageCenter.getInstance().start();
                            } else {
                                // Do cleanup job while loading fail
                                AVFactory.release();
                            }

                            // Mark initialized flag
                            initialized = result;

                            // Reports the value just stored in initialized, so when the callback
                            // sees true the flag is already set.
                            if (callback != null) {
                                callback.onInitialized(initialized);
                            }
                        }
                    });
                }
            }
        };

        // Load SO, register SO loading event callback
        if (!AVSoloader.getInstance().load(context, cb)) {
            // A false return from load is a synchronous failure: the caller gets this
            // RuntimeException instead of a callback with false.
            AVLogger.d(TAG, "TBConf SO load failed");
            throw new RuntimeException("TBConf SO load failed");
        }
    }

    public static void setComingCallListener(IAVService.IComingCallListener listener) {
        AVCore.getInstance().setComingCallListener(listener);
    }

    public static void setSoundModeCheckListener(IAVService.ISoundModeCheckListener listener) {
        AVCore.getInstance().setSoundModeCheckListener(listener);
    }

    /**
     * Returns true when registerUser completes without an UnsatisfiedLinkError; the result does
     * not show whether the registration itself was accepted.
     */
    public static boolean registerFull(String openId, String loginInfo, String nick, String authCode) {
        if (!initialized) {
            AVLogger.d(TAG, "Register user fail");
            return false;
        }

        try {
            AVCore.getInstance().registerUser(openId, loginInfo, nick, authCode);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public static boolean register(String openId, String nick, String authCode) {
        // The nick is also passed as loginInfo, so register("u1", "Ann", "c") calls
        // registerFull("u1", "Ann", "Ann", "c").
        return registerFull(openId, nick, nick, authCode);
    }

    public static void pullSignalMessage(String message) {
        // Null or empty messages are logged and dropped, and so is any message that arrives before
        // initialization has finished.
        if (!initialized || TextUtils.isEmpty(message)) {
            AVLogger.d(TAG, "Pull signal message fail");
            return;
        }
        try {
            AVCore.getInstance().pullSignalMessage(message);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks the service up in AVFactory, which init prepared; gives null before initialization or
     * for a null class.
     */
    public static <T> T getService(Class<T> service) {
        if (!initialized || service == null) {
            AVLogger.d(TAG, "Get av service fail");
            return null;
        }

        return AVFactory.getService(service);
    }

    /**
     * Does nothing unless initialization succeeded. It tears down the core, then the services, the
     * message center and finally the library loader, and clears the flag last so the gated calls
     * refuse from then on.
     */
    public static synchronized void release() {
        if (!initialized) {
            return;
        }

        // Do cleanup job for release
        AVCore.getInstance().release();
        // Release services
        AVFactory.release();
        // Stop call message center
        CallMessageCenter.getInstance().stop();
        // Release SO, unregister SO loading event callback
        AVSoloader.getInstance().release();

        // Release main thread handler
        if (mainHandler != null) {
            // A later init creates a fresh Handler.
            mainHandler = null;
        }

        // Reset initialized flag
        initialized = false;
    }

    /**
     * Reads the version straight from AVCore, with no initialization check.
     */
    public static String getCoreVersion() {
        return AVCore.getVersion();
    }

    public static boolean isInitialized() {
        return initialized;
    }
}

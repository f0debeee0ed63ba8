/*
 * Bridges Java to the native sandbox library. A static initializer loads the libraries. initNative
 * then creates the single instance, the main-looper handler and the stored context, and runs
 * start. initJava installs the Java-side service hooks and launches the native engine once. Both
 * paths share static state (mContext, mHandler, mSoLoadFailed, sFlag), and delay2Restrict acts
 * only after initNative has created the handler. Service hooks replace binders cached in
 * ServiceManager with proxies and clear the per-context manager cache so that new managers are
 * built. File redirection, whitelisting and forbidding go through thin wrappers that add a
 * trailing slash and log native errors instead of throwing.
 */
package com.zenraria.sandboxImpl.jni;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.OplusClipboardManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.zenraria.sandbox.jni.HookHandler;
import com.zenraria.sandbox.jni.ClipboardProxyHandler;
import com.zenraria.sandbox.jni.ClipboardManagerWrapper;
import com.zenraria.sandbox.jni.ClipboardProxyHandler2;
import com.zenraria.sandbox.jni.ScreenshotGuard;
import com.zenraria.sandbox.jni.PolicyHandler;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;

import app.device.CleanupHelper;
import app.device.ConfigManager2;
import app.device.SdkLog;
import app.device.Reflector3;
import app.device.WebViewUtil;

/**
 * JNI bridge to the native sandbox library.
 * Loads the native libraries, hooks system services through reflection
 * and configures file system redirection in native code.
 */
public class H {
    private static final String TAG = "H";

    private static final String UEM_SPACE_STORAGE_EXT_NAME = "zd_space_storage_ext";

    /**
     * Passed to getDir, which creates the private directory if needed. redirectSDCardPath maps the
     * external storage root, /mnt/sdcard/ and /sdcard/ onto its path.
     */
    public static final String UEM_SPACE_STORAGE_NAME = "zd_space_storage";

    /**
     * Passed to getDir; redirectSDCardPath maps /system/media/ onto the resulting private
     * directory.
     */
    private static final String UEM_SPACE_SYSTEM_MEDIA_NAME = "zd_space_system_media";

    /**
     * Set once by initNative under the class lock; getInstance returns null until then.
     */
    private static H mInstance = null;

    /**
     * Application context shared by both init paths; initJava overwrites whatever initNative
     * stored, and notifyConfigSDKPullConfig needs it set, though its failures are only logged.
     */
    private static Context mContext = null;

    private static String mCustomKey = null;

    /**
     * Count of activities started but not yet stopped; a change from 0 to 1 marks a return to the
     * foreground. It changes only in lifecycle callbacks, which run on the main thread.
     */
    private static int mActivityCount = 0;

    /**
     * Set after the first engine launch so that repeated initJava calls reinstall hooks but launch
     * the native engine only once.
     */
    private static boolean sFlag = false;

    /**
     * Last resumed activity, written in onActivityResumed and never cleared in this class.
     */
    public static Activity finalActivity;

    static {
        // Each load is tried on its own. A failure of c++_shared is only logged, while a failure
        // of the as library sets mSoLoadFailed, which makes initJava return -1 and start return
        // early.
        try {
            System.loadLibrary("c++_shared");
        } catch (Throwable e) {
            SdkLog.e(TAG, "loadLib c++_shared err:" + e);
        }
        try {
            System.loadLibrary("as");
        } catch (Throwable e) {
            mSoLoadFailed = true;
            SdkLog.e(TAG, "loadLib as err:" + e);
        }
    }

    /**
     * Declared after the static block but has no initializer, so the true value assigned during
     * class initialization is kept; adding "= false" here would reset it.
     */
    private static boolean mSoLoadFailed;
    /**
     * Main-looper handler created in initNative; while it is null, delay2Restrict does nothing.
     */
    private static PolicyHandler mHandler;

    /**
     * Reapplies window flags 300, 600, 1000, 1500 and 3000 ms after the call. It first drops every
     * pending message, so repeated resumes replace the schedule instead of stacking it; the same
     * Runnable is posted five times and runs five times.
     */
    public static void delay2Restrict(final Activity activity) {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);

            Runnable restrict = new Runnable() {
                @Override
                public void run() {
                    ScreenshotGuard.updateWindowFlags(activity);
                }
            };

            mHandler.postDelayed(restrict, 300);
            mHandler.postDelayed(restrict, 600);
            mHandler.postDelayed(restrict, 1000);
            mHandler.postDelayed(restrict, 1500);
            mHandler.postDelayed(restrict, 3000);
        }
    }

    public static void featureDisabledCallback() {
        CleanupHelper.handleFeatureDisabled();
    }

    /**
     * Native methods bound from the loaded libraries; if the as library failed to load they throw
     * UnsatisfiedLinkError, which is why the wrappers below catch Throwable.
     */
    public static native int JniEnableCamera(int enable);

    public static native int JniEnableMediaStore(int enable);

    public static native int JniEnableMic(int enable);

    public static native int JniEnableNetwork(int enable);

    public static native String JniDecryptLXB64(String cipherText);

    public static native int JniDecrypt(String cipherText, String outTxt);

    public static native int JniTest();

    public static native int JniDeleteAllFiles();

    public static native void JniDeleteInvalidEncFiles();

    public static native int JniUpdateUser(String userName, String customKey);

    public static native int JniUpdateSdcards();

    public static native String JniGetCoralFileName(String fileName);

    public static native String JniEncryptLXB64(String clearText);

    public static native void JniSetEncryptPath(String protectPath, String[] exceptPaths);

    public static native Object JniHookWebView(Object webView);


    /**
     * Reports ART when java.vm.version starts with "2" (ART reports 2.x, Dalvik 1.x); a null
     * property would throw NullPointerException here.
     */
    public static boolean isArt() {
        return System.getProperty("java.vm.version").startsWith("2");
    }

    /**
     * Null input is ignored. Each call registers a new callback set, so calling it twice makes
     * every start and stop count twice.
     */
    public static void registerActivityLifecycle(Application it) {
        if (it == null) return;
        SdkLog.i(TAG, "registerActivityLifecycle(), " + it.getClass().getName());

        it.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                SdkLog.i(TAG, "onActivityCreated, activityName:" + activity.getClass().getName() + "  OS SDK VERSION: " + Build.VERSION.SDK_INT);
                // Applies window flags as soon as the activity exists, before its first resume.
                ScreenshotGuard.updateWindowFlags(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                mActivityCount++;
                SdkLog.i(TAG, "onActivityStarted, activityName:" + activity.getClass().getName() + "  activity count: " + mActivityCount);
                // Only the 0-to-1 transition reloads the online config and broadcasts the pull
                // request. For example, moving from activity A to B starts B first (count 2) and
                // stops A afterwards (count 1), so no reload fires.
                if (mActivityCount == 1) {
                    SdkLog.e(TAG, "后台转入前台");
                    ConfigManager2.loadOnLineConfig(activity);
                    notifyConfigSDKPullConfig();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                finalActivity = activity;

                SdkLog.i(TAG, "onActivityResumed, activityName:" + activity.getClass().getName());
                ScreenshotGuard.updateWindowFlags(activity);
                // The immediate update is followed by the delayed reapplications scheduled through
                // mHandler.
                delay2Restrict(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Stops balance starts, so the count returns to 0 once every activity has stopped.
                mActivityCount--;
                SdkLog.d(TAG, "onActivityStopped, activityName:" + activity.getClass().getName() + "  activity count: " + mActivityCount);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Falls back to /storage/emulated/0 when the platform call throws or returns an empty path, so
     * the result is never empty.
     */
    public static String getExternalStorageDirectoryPath() {
        String externalRoot = null;
        try {
            externalRoot = Environment.getExternalStorageDirectory().getPath();
        } catch (Throwable e) {
            SdkLog.e(TAG, " e = " + Log.getStackTraceString(e));
        }
        if (TextUtils.isEmpty(externalRoot)) {
            externalRoot = "/storage/emulated/0";
        }

        return externalRoot;
    }

    /**
     * setPackage limits delivery to this app's own package; any failure, including a null
     * mContext, is logged rather than thrown.
     */
    private static void notifyConfigSDKPullConfig() {
        SdkLog.d(TAG, "notify pull config");
        try {
            Intent i = new Intent("com.zenraria.sandbox.resume.load.config");
            i.setPackage(mContext.getPackageName());
            mContext.sendBroadcast(i);
        } catch (Exception e) {
            SdkLog.e(TAG, "notify pull config e: " + e);
        }
    }


    /**
     * Returns -1 when the native library failed to load, JniHookJava's non-zero code if that step
     * fails, and 0 otherwise. Hooks are installed on every successful call, but the engine launch
     * is guarded by sFlag, and synchronized stops two concurrent calls from both launching it.
     */
    public synchronized static int initJava(Context context) {

        SdkLog.i(TAG, "init java pkg:" + context.getPackageName() + " context:" + context);
        if (mSoLoadFailed) {
            SdkLog.e(TAG, "so load err !!");
            return -1;
        }

        // Callbacks are registered only when an Application itself is passed, and before it is
        // swapped for the application context.
        if (context instanceof Application) {
            registerActivityLifecycle((Application) context);
        }

        Context c = context.getApplicationContext();
        if (c != null) {
            context = c;
        }

        mContext = context;

        // Native Java hooking has to succeed before any service hook is installed; on failure
        // nothing below runs and sFlag stays false.
        int hkRet = JniHookJava(context);

        if (hkRet != 0) {
            return hkRet;
        }

        // module flags: 32 clipboard, 64 bluetooth, 8 camera, 4 webview
        if (!moduleDisabled(32)) {
            hookClipboard(mContext);
        }

        if (!moduleDisabled(64)) {
            hookBluetoothManager(mContext);
        }

        if (!moduleDisabled(8)) {
            hookCamera(mContext);
        }

        if (!moduleDisabled(4)) {
            WebViewUtil.install(mContext);
        }

        // Print hooking has no module flag and runs on every pass.
        hookPrint(mContext);

        // Lookup failures are printed and ignored, so the engine may be launched with some
        // resolver fields still null.
        try {
            NativeMethodResolver.resolveHookMethods();

        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (sFlag) {
            return 0;
        }

        Object[] args;

        // Positions are fixed: camera setup, audio permission check, recorder setup, audio setup.
        args = new Object[4];
        args[0] = NativeMethodResolver.cameraSetupMethod;
        args[1] = NativeMethodResolver.audioPermissionMethod;
        args[2] = NativeMethodResolver.recorderSetupMethod;
        args[3] = NativeMethodResolver.audioSetupMethod;

        try {
            JniNativeLaunchEngine(args, isArt(), Build.VERSION.SDK_INT, NativeMethodResolver.cameraArgIndex, NativeMethodResolver.audioSetupMode);
        } catch (Throwable e) {
            SdkLog.e(TAG, Log.getStackTraceString(e));
        }

        // Set even when the native launch threw, so a failed launch is not retried.
        sFlag = true;

        return 0;
    }

    /**
     * Hooks the clipboard at several layers, each in its own try block so that a missing class or
     * field only skips that layer. Afterwards it stores a placeholder plain-text clip when no
     * saved clip data exists yet.
     */
    private static void hookClipboard(Context context) {
        try {
            // The current manager is captured before its cache entry is cleared, so the handler
            // keeps the instance created before hooking.
            ClipboardProxyHandler.setClipboardManager((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE));
            // Clearing the context caches makes the next getSystemService build a new manager,
            // which then looks the service up in ServiceManager and receives the proxy.
            removeServiceCache(context, Context.CLIPBOARD_SERVICE);
            removeServiceCache(context, "semclipboard");
            removeServiceCache(context, "clipboardEx");
            hookServiceN(context, Context.CLIPBOARD_SERVICE);
            hookServiceN(context, "semclipboard");
            hookServiceN(context, "clipboardEx");
        } catch (Exception e) {
            SdkLog.e("Clipboard", "hookClipboard exception");
            e.printStackTrace();
        }

        try {
            ClipboardManager clipboardService = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardService != null) {
                Object clipboardManagerExt = Reflector3.forObject(clipboardService).field("mClipboardManagerExt").get();
                Object proxyCVI = ClipboardProxyHandler2.createClipboardProxy(clipboardManagerExt, "android.content.IClipboardManagerExt");
                Reflector3.forObject(clipboardService).setField("mClipboardManagerExt", proxyCVI);
            }

        } catch (Exception e) {
            SdkLog.e("Clipboard", "hook mClipboardManagerExt e: " + e);
        }


        try {
            // Calling get forces the singleton to create its instance, so mInstance is filled in
            // before it is read and wrapped.
            Object clipboardSingleton = Reflector3.forName("android.content.OplusClipboardManager").field("IOplusClipboardManagerSingleton").get();
            Reflector3.forObject(clipboardSingleton).call("get");
            Object iOplusClipboardManager = Reflector3.forObject(clipboardSingleton).field("mInstance").get();
            Object proxyV2 = ClipboardProxyHandler2.createClipboardProxy(iOplusClipboardManager, "android.content.IOplusClipboardManager");
            Reflector3.forObject(clipboardSingleton).setField("mInstance", proxyV2);
        } catch (Exception e) {
            SdkLog.e("Clipboard", "hook OplusClipboardManager e: " + e);
        }

        try {
            // getInstance runs first so the static sInstance exists before it is replaced by a
            // wrapper around it.
            Reflector3.forName("android.content.OplusClipboardManager").call("getInstance");
            OplusClipboardManager sOplusClipboardManager = (OplusClipboardManager) Reflector3.forName("android.content.OplusClipboardManager").field("sInstance").get();
            ClipboardManagerWrapper sClipboardManagerWrapper = new ClipboardManagerWrapper(sOplusClipboardManager);
            Reflector3.forName("android.content.OplusClipboardManager").setField("sInstance", sClipboardManagerWrapper);
        } catch (Exception e) {
            SdkLog.e("Clipboard", "hook OplusClipboardManager e: " + e);
        }
        if (ConfigManager2.loadSysCData(getContext()) == null) {
            ClipData srcData = ClipData.newPlainText("1", "1");
            ConfigManager2.saveSysCData(getContext(), srcData);
        }


    }

    private static void hookBluetoothManager(Context context) {
        try {
            hookServiceN(context, "bluetooth_manager");
        } catch (Exception e) {
            SdkLog.e(TAG, "hk bluetooth e: " + e);
            e.printStackTrace();
        }
    }

    /**
     * If media.camera is not registered, hookServiceN returns without changing anything.
     */
    private static void hookCamera(Context context) {
        try {
            hookServiceN(context, "media.camera");
        } catch (Exception e) {
            SdkLog.e(TAG, "hk camera e: " + e);
            e.printStackTrace();
        }
    }

    private static void hookPrint(Context context) {
        try {
            hookServiceN(context, Context.PRINT_SERVICE);
        } catch (Exception e) {
            SdkLog.e(TAG, "hk print e: " + e);
            e.printStackTrace();
        }
    }

    // Replaces the cached binder in ServiceManager with a proxy handled by HookHandler
    private static void hookServiceN(Context context, String serviceName) {
        try {
            // Unregistered service names return here, so services that don't exist on a device are
            // skipped.
            IBinder rawBinder = (IBinder) Reflector3.forName("android.os.ServiceManager").invoke("getService", new Object[]{serviceName}).get();

            if (rawBinder == null) {
                return;
            }

            // Later getService calls for this name return the proxy from sCache, while binders
            // obtained earlier still point at the original.
            Map cache = (Map) Reflector3.forName("android.os.ServiceManager").getFieldValue("sCache");

            HookHandler handler = new HookHandler(rawBinder, serviceName);

            // The proxy implements only IBinder and passes calls to HookHandler, which holds the
            // original binder.
            IBinder proxyBinder = (IBinder) Proxy.newProxyInstance(context.getClassLoader(), new Class[]{IBinder.class}, handler);

            cache.put(serviceName, proxyBinder);
        } catch (Exception e) {
            SdkLog.e(TAG, "hK clipboard N e: " + e);
            e.printStackTrace();
        }
    }


    /**
     * A failed native query, such as when the library is not loaded, counts as enabled, so hooks
     * are still installed.
     */
    public static boolean moduleDisabled(int flag) {
        try {
            return jniModDisabled(flag);
        } catch (Throwable e) {
            SdkLog.d(TAG, "set disable module e: " + e);
            return false;
        }
    }

    // Clears the cached system service of the context so that it is fetched again
    public static void removeServiceCache(Context context, String service) {
        SdkLog.i(TAG, "hcrn: " + service);
        try {
            // Each fetcher owns a slot index, mCacheIndex, into the per-context cache arrays;
            // unknown names return early.
            Map SYSTEM_SERVICE_FETCHERS = (Map) Reflector3.forName("android.app.SystemServiceRegistry").field("SYSTEM_SERVICE_FETCHERS").get();
            if (SYSTEM_SERVICE_FETCHERS == null) {
                return;
            }
            Object fetcher = SYSTEM_SERVICE_FETCHERS.get(service);
            if (fetcher == null) {
                return;
            }
            int mCacheIndex = (Integer) Reflector3.forObject(fetcher).field("mCacheIndex").get();

            Object contextImpl = Reflector3.forName("android.app.ContextImpl").invoke("getImpl", new Object[]{context}).get();
            int ContextImpl_STATE_UNINITIALIZED = (Integer) Reflector3.forName("android.app.ContextImpl").field("STATE_UNINITIALIZED").get();
            Object[] mServiceCache = (Object[]) Reflector3.forObject(contextImpl).field("mServiceCache").get();
            int[] mServiceInitializationStateArray = (int[]) Reflector3.forObject(contextImpl).field("mServiceInitializationStateArray").get();

            // Emptying the slot and resetting its state to uninitialized makes the next
            // getSystemService for this name create a new manager. Only the ContextImpl behind the
            // given context is affected.
            mServiceCache[mCacheIndex] = null;
            mServiceInitializationStateArray[mCacheIndex] = ContextImpl_STATE_UNINITIALIZED;

        } catch (Exception e) {
            SdkLog.e(TAG, "hcrn: " + e);
            e.printStackTrace();
        }
    }

    public static Context getContext() {
        return mContext;
    }

    public synchronized static H getInstance() {
        return mInstance;
    }

    public static String getCustomKey() {
        return mCustomKey;
    }

    /**
     * Uses 1 as hook_api.
     */
    public synchronized static H initNative(Context context) {
        return initNative(context, 1);
    }

    /**
     * Only the first call builds the instance, handler and context and runs start; later calls
     * return the existing instance, even when hook_api differs.
     */
    public synchronized static H initNative(Context context, int hook_api) {
        if (mInstance == null) {
            SdkLog.i(TAG, "init native package:" + context.getPackageName());

            Context applicationCtx = context.getApplicationContext();

            if (applicationCtx == null) {
                applicationCtx = context;
            }

            mInstance = new H();
            mHandler = new PolicyHandler(Looper.getMainLooper());
            mContext = applicationCtx;
            mInstance.start("1234", hook_api);
            // Receives the context as passed in, not the application context.
            WebViewUtil.hookFileProvider(context);
        }
        return mInstance;
    }

    public static native String JniGetDeviceId(Context context);

    public static native void JniNativeLaunchEngine(Object[] args, boolean is_art, int os_version, int camera_arg_idx, int audio_mode);

    public static native void JniHookBluetoothService();

    public static native int JniHookJava(Context context);

    public static native int JniMain2(String deviceId, String packageName, String certificate, String sdcardDir, String user,
                                      String customKey, int needHookApi, Context context);


    public static native int JniMain(String deviceId, String packageName, String certificate, String sdcardDir, String user,
                                     String customKey, int needHookApi);


    public static native boolean jniModDisabled(int flag);

    public static native void jniSetModDisabled(int flag);


    public static void setModuleDisable(int flag) {
        try {
            jniSetModDisabled(flag);
        } catch (Throwable e) {
            SdkLog.d(TAG, "set disable module e: " + e);
        }
    }

    /**
     * Calls System.exit with JniMain2's code when that code is negative. On success it logs the
     * values used, deletes invalid encrypted files on a background thread when CleanupHelper asks
     * for it, and redirects storage unless module 128 is disabled.
     */
    private void start(String certificate, int hook_api) {
        if (mSoLoadFailed) {
            SdkLog.e(TAG, "start err so load fail");
            return;
        }

        if (getContext() != null) {
            SdkLog.i(TAG, "start key: " + certificate + " needHookApi:" + hook_api);
            String deviceId = JniGetDeviceId(getContext());
            // The sdcardDir value given to native code is the app's internal cache directory.
            String sdcardDir = getContext().getCacheDir().toString();
            String packageName = getContext().getPackageName();
            String user = "public_user";
            String customKey = "ExampleSandbox";

            mCustomKey = customKey;

            int ret = JniMain2(deviceId, packageName, certificate, sdcardDir, user, customKey, hook_api, getContext());

            if (ret < 0) {
                SdkLog.i(TAG, "JniMain error, " + ret);
                System.exit(ret);
            }

            SdkLog.i(TAG, "deviceId:" + deviceId);
            SdkLog.i(TAG, "packageName: " + packageName);
            SdkLog.i(TAG, "sdcardDir: " + sdcardDir);
            SdkLog.i(TAG, "current user: " + user);
            SdkLog.i(TAG, "current customKey: " + customKey);

            if (CleanupHelper.shouldDeleteInvalidEncFiles(mContext)) {
                // Runs on its own thread so that start returns without waiting for the deletion.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        JniDeleteInvalidEncFiles();
                    }
                }).start();
            }

            // module flag 128: sdcard redirection
            if (!moduleDisabled(128)) {
                redirectSDCardPath();
            }
        }
    }

    /**
     * Maps the external cache directory onto itself, then the external storage root, /mnt/sdcard/
     * and /sdcard/ onto the private storage folder, then /system/media/ onto the private media
     * folder. Each private folder is used only if it exists.
     */
    private void redirectSDCardPath() {
        if (mContext != null) {
            File externalCacheDir = mContext.getApplicationContext().getExternalCacheDir();
            if (externalCacheDir != null) {
                String externalCachePath = externalCacheDir.getPath();
                if (!TextUtils.isEmpty(externalCachePath)) {
                    redirectDirectory(externalCachePath, externalCachePath);
                }
            }

            File uemFolder = mContext.getDir(UEM_SPACE_STORAGE_NAME, Context.MODE_PRIVATE);
            if (uemFolder.exists()) {
                String uemFolderPath = uemFolder.getPath();
                if (uemFolderPath != null) {
                    String externalStoragePath = getExternalStorageDirectoryPath();
                    if (externalStoragePath != null) {
                        redirectDirectory(externalStoragePath, uemFolderPath);
                    }
                    redirectDirectory("/mnt/sdcard/", uemFolderPath);
                    redirectDirectory("/sdcard/", uemFolderPath);
                }
            } else {
                SdkLog.i(TAG, "redirect space storage folder not exists");
            }

            File systemMediaFolder = mContext.getDir(UEM_SPACE_SYSTEM_MEDIA_NAME, Context.MODE_PRIVATE);
            if (systemMediaFolder.exists()) {
                redirectDirectory("/system/media/", systemMediaFolder.getPath());
            } else {
                SdkLog.i(TAG, "redirect space system/media folder not exists");
            }
        } else {
            SdkLog.i(TAG, "redirect context null");
        }
    }

    public static native String JniMemcpy(long dst, long src, int sz);

    /**
     * The level is not used; every message is logged through SdkLog.infoSafe.
     */
    public static void nativeLog(int level, String tag, String msg) {
        SdkLog.infoSafe(tag, msg);
    }

    public static native void nativeIOWhitelist(String path);

    private static native void nativeMark();

    public static native void nativeIORedirect(String origPath, String newPath);

    /**
     * Native failures, including an unloaded library, are logged and not rethrown.
     */
    public static void whitePath(String path) {
        try {
            nativeIOWhitelist(path);
        } catch (Throwable e) {
            SdkLog.d(TAG, "white path e: " + e);
        }
    }

    public static native void nativeIOForbid(String path);

    /**
     * Makes sure the native call receives a path ending in "/", for example /data/x becomes
     * /data/x/. A null path throws NullPointerException before the try block.
     */
    public static void forbid(String path) {
        String needEndPath = path;
        if (!needEndPath.endsWith("/")) {
            needEndPath = needEndPath + "/";
        }
        try {
            nativeIOForbid(needEndPath);
        } catch (Throwable e) {
            SdkLog.d(TAG, "forbid e: " + e);
        }
    }


    /**
     * Makes both paths end in "/". For example, ("/sdcard", ".../app_zd_space_storage") becomes
     * ("/sdcard/", ".../app_zd_space_storage/"), since getDir adds the app_ prefix to the name.
     */
    public static void redirectDirectory(String origPath, String newPath) {
        String needEndPathOrig = origPath;
        String needEndPathNew = newPath;
        if (!needEndPathOrig.endsWith("/")) {
            needEndPathOrig = needEndPathOrig + "/";
        }
        if (!needEndPathNew.endsWith("/")) {
            needEndPathNew = needEndPathNew + "/";
        }
        try {
            nativeIORedirect(needEndPathOrig, needEndPathNew);
        } catch (Throwable e) {
            SdkLog.d(TAG, "redirect dir e: " + e);
        }
    }

    /**
     * Handles each path on its own; a failure on one is logged and the loop continues.
     */
    public static void whitelist(List<String> list) {
        for (String path : list) {
            whitePath(path);
        }
    }

    public static native void nativeSetWhiteListEnable(boolean enable);

    public static void setWhiteListEnable(boolean flag) {
        try {
            nativeSetWhiteListEnable(flag);
        } catch (Throwable e) {
            SdkLog.d(TAG, "set white list enable: " + e);
        }
    }

    public static native void nativeSetRedirectPathEnable(boolean flag);

    /**
     * Logs the requested state before the native call, so the log shows it even when the call
     * fails.
     */
    public static void setRedirectPathEnable(boolean flag) {
        SdkLog.d(TAG, "set redirect path enable: " + flag);
        try {
            nativeSetRedirectPathEnable(flag);
        } catch (Throwable e) {
            SdkLog.d(TAG, "set redirect path e: " + e);
        }
    }


}

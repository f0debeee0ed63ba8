/*
 * Keeps the app process alive after crashes it is allowed to absorb. install replaces the default
 * uncaught-exception handler. Through reflection, it also wraps the main Handler of ActivityThread
 * so that exceptions from selected message codes are caught. Both paths ask the ExceptionHandler
 * whether to absorb a crash, then keep the thread alive by re-entering Looper.loop in loopForever;
 * the main-Handler path first finishes the affected activity through a version-specific
 * IActivityKiller. Shared state is static: the handler, the crashHandled latch and a per-thread
 * in-bandage flag. Crashes from Choreographer.doFrame are never absorbed; repeats are counted and
 * write an on-disk marker that stops install until the app is next updated.
 */
package com.alibaba.android.dingtalkbase.crash_bandage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.consts.TimeConsts;
import com.alibaba.android.dingtalkbase.crash_bandage.compat.ActivityKillerV15_V20;
import com.alibaba.android.dingtalkbase.crash_bandage.compat.ActivityKillerV21_V23;
import com.alibaba.android.dingtalkbase.crash_bandage.compat.ActivityKillerV24_V25;
import com.alibaba.android.dingtalkbase.crash_bandage.compat.ActivityKillerV26;
import com.alibaba.android.dingtalkbase.crash_bandage.compat.ActivityKillerV28;
import com.alibaba.android.dingtalkbase.crash_bandage.compat.IActivityKiller;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.FileUtil;
import com.selrovel.protocol.android.LWP;

import java.io.File;
import java.lang.reflect.Field;

@Deprecated
public final class CrashBandage {

    /**
     * Set before the disable-marker check, so a second install call in the same process does
     * nothing even when the first one returned early.
     */
    private static boolean installed = false;
    private static final int MESSAGE_WHAT_100 = 100;
    private static final int MESSAGE_WHAT_101 = 101;
    private static final int MESSAGE_WHAT_102 = 102;
    private static final int MESSAGE_WHAT_104 = 104;
    private static final int MESSAGE_WHAT_107 = 107;
    private static final int MESSAGE_WHAT_109 = 109;
    private static final int MESSAGE_WHAT_112 = 112;
    private static final int MESSAGE_WHAT_126 = 126;
    private static final int MESSAGE_WHAT_159 = 159;
    private static final String DISABLE_MARKER_DIR = "disable_crash_bandage";
    private static final String PREFS_NAME = "crash_bandage_sp";
    private static final String KEY_EXCEPTION_COUNT = "choreographer_exception_count";
    private static final String KEY_EXCEPTION_TIME = "choreographer_exception_time";
    /**
     * Choreographer crashes allowed inside the one-day window; the third one inside it writes the
     * marker.
     */
    private static final int MAX_CHOREOGRAPHER_EXCEPTIONS = 2;
    private static ExceptionHandler exceptionHandler;
    private static Thread.UncaughtExceptionHandler defaultUncaughtHandler;
    /**
     * Latches true once the handler first agrees to absorb a crash, after which later crashes skip
     * dispatchThreadException and are absorbed directly. Volatile because whichever thread crashed
     * writes it.
     */
    private static volatile boolean crashHandled = false;
    /**
     * Null below SDK 15, in which case dispatchToActivityKiller does nothing.
     */
    private static IActivityKiller activityKiller;

    private CrashBandage() {

    }

    @Deprecated
    public static void install(final ExceptionHandler handler) {
        if (installed) {
            return;
        }
        installed = true;
        // Stored before checkDisableMarker, so the safe-mode callback made inside that check can
        // reach the handler.
        exceptionHandler = handler;
        // True when a marker exists for the current update time, or when the app context, files
        // dir or update time cannot be read; then neither hook is installed.
        if (checkDisableMarker()) {
            return;
        }
        installActivityKiller();
        // The previous default handler is kept so that crashes which are not absorbed still reach
        // it.
        defaultUncaughtHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                try {
                    if (exceptionHandler == null) {
                        forwardToDefaultHandler(thread, throwable);
                    } else if (crashHandled) {
                        exceptionHandler.dispatchException(throwable);
                        // loopForever only takes over on the main thread or a HandlerThread; on
                        // any other thread it returns at once, and this handler then returns
                        // without forwarding the crash to the default handler.
                        loopForever(thread, throwable);
                    } else if (exceptionHandler.dispatchThreadException(thread, throwable)) {
                        crashHandled = true;
                        loopForever(thread, throwable);
                    } else {
                        forwardToDefaultHandler(thread, throwable);
                    }
                } catch (Throwable t) {
                    // Failures here are printed and swallowed, so the replacement handler does not
                    // rethrow.
                    t.printStackTrace();
                }
            }
        });
    }

    private static void installActivityKiller() {
        try {
            // SDK 28 to 31 use the V28 killer; 26, 27 and anything above 31 take the V26 branch,
            // and each lower branch covers the range down to the next bound.
            if (Build.VERSION.SDK_INT >= 28 && Build.VERSION.SDK_INT <= 31) {
                activityKiller = new ActivityKillerV28();
            } else if (Build.VERSION.SDK_INT >= 26) {
                activityKiller = new ActivityKillerV26();
            } else if (Build.VERSION.SDK_INT >= 24) {
                activityKiller = new ActivityKillerV24_V25();
            } else if (Build.VERSION.SDK_INT >= 21) {
                activityKiller = new ActivityKillerV21_V23();
            } else if (Build.VERSION.SDK_INT >= 15) {
                activityKiller = new ActivityKillerV15_V20();
            } else {
                activityKiller = null;
            }
            // Runs after the killer is chosen; if reflection throws, the catch below skips the
            // hook, but install still sets the uncaught handler.
            hookMainHandler();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Replaces mCallback on the mH Handler of ActivityThread. Handler.dispatchMessage consults
     * mCallback first and skips handleMessage when it returns true, so the wrapper can run
     * mH.handleMessage itself inside a try block.
     */
    private static void hookMainHandler() throws Exception {
        Class<?> atClz = Class.forName("android.app.ActivityThread");
        Object at = atClz.getDeclaredMethod("currentActivityThread").invoke(null);
        Field mhf = atClz.getDeclaredField("mH");
        mhf.setAccessible(true);
        final Handler mh = (Handler) mhf.get(at);
        Field callbackf = Handler.class.getDeclaredField("mCallback");
        callbackf.setAccessible(true);
        final Handler.Callback originalCallback = (Handler.Callback) callbackf.get(mh);
        callbackf.set(mh, new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                boolean handled = false;
                // Code 159 is wrapped only on SDK 28 and above; the other listed codes are wrapped
                // on every version.
                if (Build.VERSION.SDK_INT >= 28 && msg.what == MESSAGE_WHAT_159) {
                    try {
                        mh.handleMessage(msg);
                    } catch (Throwable e) {
                        handleMainThreadException(e, msg, MESSAGE_WHAT_159);
                    }
                    // Returning true stops dispatchMessage from calling mH.handleMessage a second
                    // time after it already ran here.
                    handled = true;
                } else {
                    switch (msg.what) {
                        case MESSAGE_WHAT_100:
                        case MESSAGE_WHAT_101:
                        case MESSAGE_WHAT_102:
                        case MESSAGE_WHAT_104:
                        case MESSAGE_WHAT_107:
                        case MESSAGE_WHAT_109: {
                            try {
                                mh.handleMessage(msg);
                            } catch (Throwable e) {
                                handleMainThreadException(e, msg, msg.what);
                            }
                            handled = true;
                            break;
                        }
                        default:
                            break;
                    }
                }
                // The previous callback still sees every message, and its result is OR-ed in, so a
                // message the wrapper left unhandled counts as handled if that callback claims it.
                if (originalCallback != null) {
                    handled |= originalCallback.handleMessage(msg);
                }
                return handled;
            }
        });

    }

    /**
     * Handles a throw from a wrapped message on the main thread. If a bandage loop already runs on
     * this thread, loopForever returns at once. The activity is then finished, the error reported,
     * and the callback returns normally to the running loop.
     */
    private static void handleMainThreadException(Throwable throwable, Message msg, int what) {
        try {
            if (exceptionHandler == null) {
                forwardToDefaultHandler(Looper.getMainLooper().getThread(), throwable);
            } else {
                if (isInBandage() || crashHandled) {
                    // The activity is finished before loopForever because, once loopForever takes
                    // over, it never returns.
                    dispatchToActivityKiller(msg, what);
                    exceptionHandler.dispatchException(throwable);
                    loopForever(Thread.currentThread(), throwable);
                } else if (exceptionHandler.dispatchThreadException(Looper.getMainLooper().getThread(), throwable)) {
                    crashHandled = true;
                    dispatchToActivityKiller(msg, what);
                    loopForever(Thread.currentThread(), throwable);
                } else {
                    forwardToDefaultHandler(Looper.getMainLooper().getThread(), throwable);
                }
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private static void dispatchToActivityKiller(Message msg, int what) {
        if (activityKiller == null) {
            return;
        }
        // The toast shows for every code once a killer exists, including 109, which no case below
        // finishes.
        AndTools.showToast(R.string.dt_crash_bandage_finish_activity);
        switch (what) {
            case MESSAGE_WHAT_100:
            case MESSAGE_WHAT_159: {
                activityKiller.finishLaunchActivity(msg);
                break;
            }
            case MESSAGE_WHAT_104: {
                activityKiller.finishStopActivity(msg);
                break;
            }
            case MESSAGE_WHAT_107: {
                activityKiller.finishResumeActivity(msg);
                break;
            }
            case MESSAGE_WHAT_101:
            case MESSAGE_WHAT_102: {
                activityKiller.finishPauseActivity(msg);
                break;
            }
            default:
                break;
        }
    }

    private static void forwardToDefaultHandler(Thread thread, Throwable throwable) {
        if (defaultUncaughtHandler != null) {
            defaultUncaughtHandler.uncaughtException(thread, throwable);
        }
    }

    /**
     * Per-thread flag marking that loopForever has taken over the looper of this thread; each
     * thread starts at false through initialValue.
     */
    private static final ThreadLocal<Boolean> inBandageFlag = new ThreadLocal<Boolean>() {
        @Override
        protected Boolean initialValue() {
            return defaultFlag();
        }

        protected Boolean defaultFlag() {
            return false;
        }
    };

    public static boolean isInBandage() {
        return inBandageFlag.get();
    }


    /**
     * 在主线程或HandlerThread上接管消息循环，Choreographer相关异常交给默认处理器
     */
    private static void loopForever(Thread thread, Throwable throwable) {
        // Re-entry on a thread that is already looping here returns, so a crash inside the bandage
        // loop cannot nest another loop.
        if (isInBandage()) {
            return;
        }
        // Only the main thread or a HandlerThread qualifies; on any other thread the call returns
        // and the crash goes no further.
        if (thread != Looper.getMainLooper().getThread() && !(thread instanceof HandlerThread)) {
            return;
        }
        // A Choreographer.doFrame crash has already been forwarded to the default handler inside
        // isChoreographerException, and no loop is entered.
        if (isChoreographerException(thread, throwable)) {
            return;
        }
        // Set before dispatchExit and the loop, so any crash raised from here on sees the thread
        // as already bandaged.
        inBandageFlag.set(true);
        if (exceptionHandler != null) {
            exceptionHandler.dispatchExit();
        }
        // Each Looper.loop call processes messages until one throws; the catch reports it and the
        // while restarts the loop, so this method never returns. A Choreographer crash caught here
        // is forwarded to the default handler by the check and is also passed to
        // dispatchException.
        while (true) {
            try {
                Looper.loop();
            } catch (Throwable t) {
                isChoreographerException(Thread.currentThread(), t);
                if (exceptionHandler != null) {
                    exceptionHandler.dispatchException(t);
                }
            }
        }
    }

    /**
     * Scans the stack from the outermost frame inward for Choreographer.doFrame in
     * Choreographer.java. A match is forwarded to the default handler and returns true, and it
     * counts toward the disable marker only once a crash has already been absorbed.
     */
    private static boolean isChoreographerException(Thread thread, Throwable throwable) {
        if (throwable == null) {
            return false;
        }
        StackTraceElement[] exceptions = throwable.getStackTrace();
        if (exceptions == null) {
            return false;
        }
        for (int i = exceptions.length - 1; i > -1; i--) {
            StackTraceElement exception = exceptions[i];
            if ("android.view.Choreographer".equals(exception.getClassName()) && "Choreographer.java".equals(exception.getFileName()) && "doFrame".equals(exception.getMethodName())) {
                if (isInBandage() || crashHandled) {
                    recordChoreographerCrash();
                }
                forwardToDefaultHandler(thread, throwable);
                return true;
            }
        }
        return false;
    }

    /**
     * 24小时内Choreographer异常超过2次时，写入禁用标记
     */
    private static void recordChoreographerCrash() {
        // Missing preferences read as 0, so the first crash has prevTime 0, falls outside the
        // one-day window and resets the count to 1. Example: crashes at t, t+1h and t+2h give
        // counts 1 and 2, and then, with the count at 2 and no longer below 2, the marker. Each
        // increment rewrites the time, so the window runs from the latest counted crash.
        long count = getPrefLong(KEY_EXCEPTION_COUNT);
        long prevTime = getPrefLong(KEY_EXCEPTION_TIME);
        long now = LWP.currentServerTime();
        if (now - prevTime > TimeConsts.ONE_DAY) {
            setPrefLong(KEY_EXCEPTION_COUNT, 1L);
            setPrefLong(KEY_EXCEPTION_TIME, now);
        } else if (count < MAX_CHOREOGRAPHER_EXCEPTIONS) {
            setPrefLong(KEY_EXCEPTION_COUNT, count + 1L);
            setPrefLong(KEY_EXCEPTION_TIME, now);
        } else {
            Context context = DingtalkBase.getInstance().getApplication();
            if (context == null) {
                return;
            }
            File filesDir = context.getFilesDir();
            if (filesDir == null) {
                return;
            }
            Long lastUpdateTime = getLastUpdateTime();
            if (lastUpdateTime != null) {
                // The marker is named by the lastUpdateTime of the app, so an update produces a
                // new name, and checkDisableMarker treats the old marker as stale.
                File file = new File(filesDir, "safe_mode_ignore" + File.separator + DISABLE_MARKER_DIR + File.separator + lastUpdateTime);
                // Created only once per update time; later crashes find the file and skip the
                // safe-mode callback.
                if (!file.exists()) {
                    try {
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                        if (exceptionHandler != null) {
                            exceptionHandler.dispatchSafeMode(true);
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns true to skip installation. The marker path is
     * filesDir/safe_mode_ignore/disable_crash_bandage/<lastUpdateTime>, and a missing context,
     * files dir or update time also counts as disabled.
     */
    private static boolean checkDisableMarker() {
        // 1.获取appContext
        Context context = DingtalkBase.getInstance().getApplication();
        if (context == null) {
            return true;
        }

        // 2.获取内置存储存放路径的目录
        File filesDir = context.getFilesDir();

        if (filesDir == null) {
            return true;
        }

        // 3.获取该app的更新时间
        Long lastUpdateTime = getLastUpdateTime();
        if (lastUpdateTime == null) {
            return true;
        }

        // 4.判断当前更新时间对应的标记是否存在
        File rootDisableDir = new File(filesDir, "safe_mode_ignore" + File.separator + DISABLE_MARKER_DIR);   // 父目录
        File markerDisableDir = new File(filesDir, "safe_mode_ignore" + File.separator + DISABLE_MARKER_DIR + File.separator + lastUpdateTime); // 当前更新时间对应的标记
        // 5.标记不存在时，清理父目录下的旧标记
        if (!markerDisableDir.exists()) {
            // When no marker matches the current update, markers from earlier updates are deleted
            // and the handler is told safe mode is off; that call also happens when the directory
            // exists but is empty.
            if (rootDisableDir.isDirectory() && rootDisableDir.listFiles() != null) {
                if (exceptionHandler != null) {
                    exceptionHandler.dispatchSafeMode(false);
                }
                File[] children = rootDisableDir.listFiles();
                for (File child : children) {
                    FileUtil.deleteFile(child.getAbsolutePath());
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Returns null without an application context; the preference helpers below then skip the
     * write or read 0.
     */
    private static SharedPreferences getPreferences() {
        Context context = DingtalkBase.getInstance().getApplication();
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void setPrefLong(String key, long value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        if (editor == null) {
            return;
        }

        editor.putLong(key, value);
        // commit writes synchronously, so the count is stored before the crash path continues.
        editor.commit();
    }

    private static long getPrefLong(String key) {
        if (TextUtils.isEmpty(key)) {
            return 0L;
        }
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return 0L;
        }
        return preferences.getLong(key, 0L);
    }

    /**
     * The install or update time from PackageInfo, in milliseconds; null when there is no context
     * or the package lookup throws.
     */
    public static Long getLastUpdateTime() {
        try {
            Context context = DingtalkBase.getInstance().getApplication();
            if (context == null) {
                return null;
            }
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.lastUpdateTime;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}

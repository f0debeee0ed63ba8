/*
 * Coordinates an app-wide process reboot. attach registers a receiver for the reboot and exit
 * actions and gives it a composite interceptor that asks every registered interceptor whether to
 * hold the reboot back. doReboot starts a reboot activity or the reboot service, then stores the
 * request time, scene and background flag in SharedPreferences. After restart,
 * reportRebootCompletion reads those values, reports the elapsed time and clears them. attach must
 * come first because doReboot and reportRebootCompletion return early while context is null.
 * doReboot also needs setEnabled(true) unless forced. The interceptor map is shared and guarded by
 * the manager's own monitor.
 */
package com.alibaba.android.dingtalkbase.tools;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.service.DDProcess;
import com.alibaba.android.dingtalkbase.service.DDProcessRebootReceiver;
import com.alibaba.android.dingtalkbase.service.DDProcessRebootService;
import com.alibaba.android.dingtalkbase.service.reboot.BaseRebootActivity;
import com.alibaba.android.dingtalkbase.service.reboot.RebootLoadingActivity;
import com.alibaba.android.dingtalkbase.utils.BaseGrayUtil;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtilsV2;
import com.alibaba.android.dingtalkbase.utils.ProcessRebootUtils;
import com.alibaba.android.dingtalkbase.utils.ProcessUtils;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.doraemon.impl.statistics.ut.DoraemonUT;
import com.alibaba.doraemon.utils.AppUtil;
import com.alibaba.doraemon.utils.CommonUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The sdk implement of process reboot
 *
 */
public class ProcessRebootManager {

    /**
     * Created lazily by getInstance; every caller shares this one manager and its interceptor map.
     */
    private static ProcessRebootManager instance;

    private static final String CONTEXT_NAME = "RimetDDContext";
    private static final String EVENT_LAUNCH_EXIT = "launch_reboot_exit";
    private static final String EVENT_LAUNCH_REBOOT = "launch_reboot_launch";

    private static final String LOG_TAG = "DDProcessReboot";
    private static final String PREFS_NAME = "com_alibaba_android_rimet_reboot";
    /**
     * Holds the elapsedRealtime of the reboot request; together with the next two keys it is
     * written by saveRebootState and read back after restart.
     */
    private static final String KEY_REBOOT_TIME = "com.alibaba.android.rimet.ext.time";
    private static final String KEY_REBOOT_SCENE = "rimet.ext.scene";
    private static final String KEY_REBOOT_BACKGROUND = "rimet.ext.background";
    /**
     * Stored when a reboot has no scene, and used as the default when reading the scene back.
     */
    private static final String SCENE_NONE = "none";

    /**
     * Each scene's value is stored under KEY_REBOOT_SCENE and reported after restart as the
     * "scene" dimension of the logout-reboot stat event.
     */
    public enum RebootScene {
        SCENE_LOGOUT("s_logout"),
        SCENE_KICKOUT("s_kickout"),
        SCENE_FORCE("s_force");

        private String scene;

        RebootScene(String scene) {
            this.scene = scene;
        }

        public String getValue() {
            return this.scene;
        }
    }

    /**
     * RebootInterceptor manager
     */
    private WeakHashMap<DDProcess.RebootInterceptor, String> interceptorTags;
    /**
     * Composite built by registerReceiver and handed to the receiver; isIntercepted reuses it, and
     * release clears it.
     */
    private DDProcess.RebootInterceptor interceptor;
    /**
     * Created by startDefaultInterrupter and added under tag "default", which happens only after a
     * receiver was registered successfully.
     */
    private DDProcessRebootReceiver.MainRebootDefaultInterrupter defaultInterrupter;

    /**
     * Application context from attach; while null, nearly every method here returns early or does
     * nothing.
     */
    private Context context;
    private DDProcessRebootReceiver receiver;
    private Class<? extends BaseRebootActivity> activityClass;
    /**
     * Starts false, so reboot and rebootNow do nothing until setEnabled(true); only doReboot with
     * force set ignores it.
     */
    private boolean enabled = false;

    private ProcessRebootManager() {
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second
     * check keeps two racing threads from each creating one.
     */
    public static ProcessRebootManager getInstance() {
        if (instance == null) {
            synchronized (ProcessRebootManager.class) {
                if (instance == null) {
                    instance = new ProcessRebootManager();
                }
            }
        }
        return instance;
    }

    /**
     * Register the receiver and logic
     *
     * @param context      The application context
     * @param processSufix The process suffix
     */
    public void attach(Context context, String processSufix) {
        // A process with suffix "reboot" gets nothing attached, and its context stays null, so
        // later calls there are no-ops.
        if (context == null || "reboot".equals(processSufix)) {
            return;
        }

        this.context = context.getApplicationContext();
        // registerReceiver returns false on a repeat attach, so the default interrupter is not
        // added a second time.
        boolean registered = registerReceiver(processSufix);
        if (registered) {
            startDefaultInterrupter();
        }

        /**
         * register stats
         */
        RebootStatistics.registerStatEvents();
    }

    /**
     * Register the receiver
     *
     * @param processSuffix Reciever's process
     * @return register result
     */
    private boolean registerReceiver(final String processSuffix) {
        // An empty suffix registers nothing and returns false, so that process gets no default
        // interrupter.
        if (context == null || TextUtils.isEmpty(processSuffix)) {
            return false;
        }

        // Only one receiver per manager; later attaches only log and report failure.
        if (receiver != null) {
            ProcessRebootUtils.log(StringUtils.concat("Receiver has register for :", processSuffix));
            return false;
        }

        /**
         * Build the interceptor that consults all registered interceptors
         */
        interceptor = new DDProcess.RebootInterceptor() {
            @Override
            public boolean intercept(String processName) {
                // Locks the same monitor as addInterceptorWithTag and removeInterceptor, so the
                // map cannot change during iteration.
                synchronized (ProcessRebootManager.this) {
                    if (interceptorTags == null || interceptorTags.isEmpty()) {
                        return false;
                    }

                    // Stops at the first interceptor that returns true. WeakHashMap order is
                    // unspecified, so when several would intercept, the tag logged can differ.
                    for (Map.Entry<DDProcess.RebootInterceptor, String> entry : interceptorTags.entrySet()) {
                        if (entry == null) {
                            continue;
                        }

                        DDProcess.RebootInterceptor interceptor = entry.getKey();
                        // Keys are weak references, so an entry whose interceptor has been
                        // collected yields null and is treated as not intercepting.
                        boolean should = interceptor != null && interceptor.intercept(processName);
                        if (should) {
                            ProcessRebootUtils.log(StringUtils.concat("Biz [", entry.getValue(),
                                    "] of process [", processName, "] intercepted"));
                            return true;
                        }
                    }
                    return false;
                }
            }
        };

        // The receiver gets the suffix and the composite, so every added or removed interceptor
        // affects later broadcasts without registering again.
        receiver = new DDProcessRebootReceiver(processSuffix, interceptor);
        ProcessRebootUtils.log(StringUtils.concat("registerRebootReceiver:",
                processSuffix));

        try {
            String permission = ProcessRebootUtils.getRebootPermission(context);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.alibaba.android.rimet.reboot.PROCESS_REBOOT");
            filter.addAction("com.alibaba.android.rimet.reboot.PROCESS_EXIT");
            // Only senders holding this permission can reach the receiver; a null handler runs
            // onReceive on the main thread.
            context.registerReceiver(receiver, filter, permission, null);
        } catch (Exception e) {
            // On failure the manager is disabled, but the receiver field stays set, so a later
            // attach also returns false at the duplicate check.
            enabled = false;
            ProcessRebootUtils.logError(StringUtils
                    .concat("registerRebootReceiver:", processSuffix), e);
            return false;
        }
        return true;
    }

    /**
     * Add interceptor
     *
     * @param interceptor Interceptor
     */
    public void addInterceptor(DDProcess.RebootInterceptor interceptor) {
        // Registers the interceptor under an empty tag, which shows up blank in the intercept log.
        addInterceptorWithTag(interceptor, "");
    }

    /**
     * Add interceptor with tag
     *
     * @param interceptor Interceptor
     * @param tag         The tag of the interceptor
     */
    public void addInterceptorWithTag(DDProcess.RebootInterceptor interceptor, String tag) {
        if (interceptor == null) {
            return;
        }

        // The map is created on first use. Adding the same interceptor again only replaces its
        // tag. An interceptor with no other strong reference drops out once collected.
        synchronized (this) {
            if (interceptorTags == null) {
                interceptorTags = new WeakHashMap<>(1);
            }
            interceptorTags.put(interceptor, tag);
        }
    }

    /**
     * A no-op for null or for an interceptor that was never added.
     */
    public void removeInterceptor(DDProcess.RebootInterceptor interceptor) {
        if (interceptor == null) {
            return;
        }

        synchronized (this) {
            if (interceptorTags != null) {
                interceptorTags.remove(interceptor);
            }
        }
    }

    /**
     * The reboot activity class. If activity class is null,
     * RebootLoadingActivity is used.
     *
     * @param activityClass Activity class
     */
    public void setActivityClass(Class<? extends BaseRebootActivity> activityClass) {
        // Null is allowed and makes doReboot fall back to RebootLoadingActivity.
        this.activityClass = activityClass;
    }

    /**
     * Reboot the app
     */
    public void rebootNow() {
        // Same as reboot(null): the scene is stored as "none".
        reboot(null);
    }

    /**
     * Reboot
     *
     * @param scene RebootScene
     */
    public void reboot(RebootScene scene) {
        doReboot(false, scene);
    }

    /**
     * Reboot the app with some conditions
     *
     * @param force Do reboot even the reboot disabled
     * @param scene RebootScene
     */
    public void doReboot(boolean force, RebootScene scene) {
        // A null context stops the reboot even when force is set.
        if ((!force && !enabled) || context == null) {
            return;
        }

        try {
            boolean isBackground = AppUtil.isAppBackgroundCompat();
            boolean rebootFromActivityEnable = BaseGrayUtil.isDdRebootFromActivityOptEnabled();
            // The activity path is used only when the gray switch is on and the app is in the
            // foreground; otherwise the service is started and told whether the app was in the
            // background.
            if (rebootFromActivityEnable && !isBackground) {
                Intent intent;
                if (activityClass != null) {
                    intent = new Intent(context, activityClass);
                } else {
                    intent = new Intent(context, RebootLoadingActivity.class);
                }
                // NEW_TASK is needed because the activity is started from the application context,
                // not from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("com.alibaba.android.rimet.reboot.PROCESS_REBOOT");
                intent.putExtra("app-uid", CommonUtils.getApplicationUid(context));
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, DDProcessRebootService.class);
                intent.setAction("com.alibaba.android.rimet.reboot.PROCESS_REBOOT");
                intent.putExtra("reboot-bg", isBackground);
                intent.putExtra("app-uid", CommonUtils.getApplicationUid(context));
                context.startService(intent);
            }

            // The exit event and the saved state are written only after the start call returns; if
            // it throws, nothing is saved, so no completion will be reported.
            logRebootExit();
            // apply writes asynchronously, but the in-memory preferences already hold the values
            // for this process.
            saveRebootState(scene != null ? scene.getValue() : null, isBackground);
            ProcessRebootUtils.log("try reboot");
        } catch (Exception e) {
            ProcessRebootUtils.logError("Start reboot service exp: ", e);
        }
    }

    /**
     * Check app reboot or not
     */
    public void checkRebootCompletion() {
        reportRebootCompletion(null);
    }

    /**
     * Check app reboot or not
     */
    public void reportRebootCompletion(Intent intent) {
        // Without attach there is no state to read; the state of the current run stays stored
        // until an attached call.
        if (context == null) {
            return;
        }

        SharedPreferences preferences = PreferenceUtilsV2.getPreferences(PREFS_NAME);
        // Example: saved time 120000 and now 123500 give cost 3500 ms. A missing key gives -1. A
        // zero or negative result skips the report and leaves the state stored.
        long cost = readRebootCost(preferences, -1);
        if (cost > 0) {
            String type = null;
            try {
                if (intent != null) {
                    // The "reboot-from" extra becomes the reported type; it stays null with no
                    // intent, and logRebootLaunch turns it into "none".
                    type = intent.getStringExtra("reboot-from");
                }
            } catch (Exception e1) {
            }
            String scene = readRebootScene(preferences, SCENE_NONE);
            boolean isBg = readRebootBackground(preferences);
            logRebootLaunch(cost, type, scene, isBg);
            ProcessRebootUtils.log(StringUtils.concatObjects("Compelte reboot, cost = ", cost,
                    ", from = ", type, ", bg = ", isBg, ", scene = ", scene));
            // Clearing ensures one reboot is reported at most once.
            clearRebootState(preferences);
        }
    }

    /**
     * Turning this on allows non-forced reboots; a failed receiver registration turns it back off.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Remove the reboot receiver
     */
    public void release() {
        // receiver and interceptor are cleared only after a successful unregister, so a failed
        // release leaves attach blocked by the duplicate check.
        if (receiver != null && context != null) {
            try {
                context.unregisterReceiver(receiver);
                receiver = null;
                interceptor = null;
            } catch (Exception e) {
                ProcessRebootUtils.logError("unregister reboot receiver exp:", e);
            }
        }
        // Runs even when no receiver existed, so a default interrupter is always released and
        // removed here.
        stopDefaultInterrupter();
    }

    /**
     * Background callback
     */
    public void rebootWhenBackground() {
        ProcessRebootUtils.log("try reboot when be background");
        // Only broadcasts the exit action; the receivers in each process decide, through their
        // interceptors, whether to act.
        ProcessRebootUtils.sendProcessExitBroadcast(context);
    }

    /**
     * Save reboot state
     */
    private void saveRebootState(String scene, boolean backgrouond) {
        if (context == null) {
            return;
        }

        // Null or empty scenes are stored as "none", so the read after restart always finds a
        // non-empty value.
        if (TextUtils.isEmpty(scene)) {
            scene = SCENE_NONE;
        }

        SharedPreferences.Editor editor = PreferenceUtilsV2.getPreferences(PREFS_NAME).edit();
        if (editor != null) {
            // elapsedRealtime counts from device boot, so the value stays comparable after the
            // process restarts.
            editor.putLong(KEY_REBOOT_TIME, SystemClock.elapsedRealtime())
                    .putString(KEY_REBOOT_SCENE, scene)
                    .putBoolean(KEY_REBOOT_BACKGROUND, backgrouond)
                    .apply();
        }
    }

    /**
     * A null preferences argument makes the method load the shared file itself; the same fallback
     * is used by the three readers below.
     */
    private void clearRebootState(SharedPreferences preferences) {
        if (context == null) {
            return;
        }

        if (preferences == null) {
            preferences = PreferenceUtilsV2.getPreferences(PREFS_NAME);
        }
        preferences.edit()
                .remove(KEY_REBOOT_TIME)
                .remove(KEY_REBOOT_SCENE)
                .remove(KEY_REBOOT_BACKGROUND)
                .apply();
    }

    private long readRebootCost(SharedPreferences preferences, long defValue) {
        if (context == null) {
            return defValue;
        }

        if (preferences == null) {
            preferences = PreferenceUtilsV2.getPreferences(PREFS_NAME);
        }

        long time = preferences.getLong(KEY_REBOOT_TIME, defValue);
        // Stored times that are not positive count as missing and return the default instead of a
        // difference.
        return time > 0 ? SystemClock.elapsedRealtime() - time : defValue;
    }

    private String readRebootScene(SharedPreferences preferences, String defValue) {
        if (context == null) {
            return defValue;
        }

        if (preferences == null) {
            preferences = PreferenceUtilsV2.getPreferences(PREFS_NAME);
        }

        return preferences.getString(KEY_REBOOT_SCENE, defValue);
    }

    private boolean readRebootBackground(SharedPreferences preferences) {
        if (context == null) {
            return false;
        }

        if (preferences == null) {
            preferences = PreferenceUtilsV2.getPreferences(PREFS_NAME);
        }

        return preferences.getBoolean(KEY_REBOOT_BACKGROUND, false);
    }

    /**
     * Log app reboot exit
     */
    private void logRebootExit() {
        // Sent with no parameters before each reboot; the matching launch event carries the cost.
        DoraemonUT.customEvent(CONTEXT_NAME, EVENT_LAUNCH_EXIT, null);
    }

    /**
     * Log app reboot launch
     *
     * @param cost Time cost
     * @param type Launch type
     */
    private void logRebootLaunch(long cost, String type, String scene, boolean isBg) {
        /**
         * launch reboot
         */
        Map<String, String> params = new HashMap<>();
        // The cost goes out as a string here and as a double measure in RebootStatistics.
        params.put("cost", String.valueOf(cost));
        // An empty type is sent as "none", and that replaced value is also what commitLogoutReboot
        // receives.
        if (TextUtils.isEmpty(type)) {
            type = "none";
        }
        params.put("type", type);
        DoraemonUT.customEvent(CONTEXT_NAME, EVENT_LAUNCH_REBOOT, params);

        /**
         * DD logout reboot
         */
        RebootStatistics.commitLogoutReboot(cost, type, scene, isBg);
    }

    /**
     * Created once and reused; adding it again only rewrites its "default" tag.
     */
    private void startDefaultInterrupter() {
        if (defaultInterrupter == null) {
            defaultInterrupter = new DDProcessRebootReceiver.MainRebootDefaultInterrupter(context);
        }
        addInterceptorWithTag(defaultInterrupter, "default");
    }

    /**
     * Set to null afterwards, so the next attach creates a fresh interrupter.
     */
    private void stopDefaultInterrupter() {
        if (defaultInterrupter != null) {
            defaultInterrupter.release();
            removeInterceptor(defaultInterrupter);
            defaultInterrupter = null;
        }
    }

    /**
     * Asks the composite about the current process suffix; false when no receiver is registered or
     * after release.
     */
    boolean isIntercepted() {
        return interceptor != null && interceptor.intercept(ProcessUtils.getProcessSuffix());
    }

    /**
     * Registers the two stat events once, only in the main process. Commits return early until
     * then, so other processes never commit.
     */
    public static class RebootStatistics {

        final static String SDK_NAME = "DD";
        final static String EVENT_LOGOUT_REBOOT = "dd_logout_reboot";
        final static String EVENT_BG_REBOOT = "dd_bg_reboot";

        final static String KEY_EVENT = "event";
        final static String KEY_TYPE = "type";
        final static String KEY_SCENE = "scene";
        final static String KEY_BG = "bg";
        final static String KEY_REBOOT = "reboot";

        final static String KEY_COST = "cost";
        final static String KEY_BG_INTERVAL = "bg_interval";
        final static String KEY_PSS = "pss";

        /**
         * Set before registration runs, so a failed registration still marks it done and is not
         * retried.
         */
        private static volatile boolean initialized;

        public static void registerStatEvents() {
            if (initialized) {
                return;
            }

            // Checks the current process: only the main process registers the events, so in other
            // processes initialized stays false.
            boolean register = ProcessUtils.isMainProcess(null);
            if (!register) {
                return;
            }

            initialized = true;

            try {
                Set<String> dimensions = new HashSet<>();
                dimensions.add(KEY_EVENT);
                dimensions.add(KEY_TYPE);
                dimensions.add(KEY_SCENE);
                dimensions.add(KEY_BG);

                Set<String> measures = new HashSet<>();
                measures.add(KEY_COST);
                // The logout-reboot event has four string dimensions and one cost measure;
                // commitLogoutReboot fills exactly these keys.
                DoraemonTools.getStatistics().registerStatEvent(SDK_NAME, EVENT_LOGOUT_REBOOT, dimensions, measures);

                dimensions = new HashSet<>();
                dimensions.add(KEY_REBOOT);

                measures = new HashSet<>();
                measures.add(KEY_BG_INTERVAL);
                measures.add(KEY_PSS);
                DoraemonTools.getStatistics().registerStatEvent(SDK_NAME, EVENT_BG_REBOOT, dimensions, measures);
            } catch (Exception e) {
            }
        }

        public static void commitLogoutReboot(long cost, String type, String scene, boolean isBg) {
            if (!initialized) {
                return;
            }

            try {
                Map<String, String> dimensions = new HashMap<>();
                // The event dimension always holds the launch-reboot event name, no matter which
                // scene caused the reboot.
                dimensions.put(KEY_EVENT, EVENT_LAUNCH_REBOOT);
                dimensions.put(KEY_TYPE, type);
                dimensions.put(KEY_SCENE, scene);
                // Booleans are sent as "1" or "0" because dimensions are strings.
                dimensions.put(KEY_BG, isBg ? "1" : "0");

                Map<String, Double> measures = new HashMap<>();
                measures.put(KEY_COST, (double) cost);
                DoraemonTools.getStatistics().commitStatEvent(SDK_NAME, EVENT_LOGOUT_REBOOT, dimensions, measures);
            } catch (Exception e) {
            }
        }

        public static void commitBgReboot(long bgInterval, long pss) {
            if (!initialized) {
                return;
            }

            try {
                ProcessRebootManager manager = ProcessRebootManager.getInstance();
                // A reboot value of "1" means an interceptor would block a reboot of the current
                // process right now.
                boolean isIntercepted = manager.isIntercepted();

                Map<String, String> dimensions = new HashMap<>();
                dimensions.put(KEY_REBOOT, isIntercepted ? "1" : "0");

                Map<String, Double> measures = new HashMap<>();
                measures.put(KEY_BG_INTERVAL, (double) bgInterval);
                measures.put(KEY_PSS, (double) pss);
                DoraemonTools.getStatistics().commitStatEvent(SDK_NAME, EVENT_BG_REBOOT, dimensions, measures);
            } catch (Exception e) {
            }
        }

    }

}

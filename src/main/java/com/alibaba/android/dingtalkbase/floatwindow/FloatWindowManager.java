/*
 * Decides when a floating window may appear and schedules it. A caller passes a
 * FloatWindowShowObject to show, which makes it the pending object. A single main-looper runnable
 * fires one second later and re-checks the current activity, orientation, login, per-activity
 * meta-data, both delegates and overlay permission. If every check passes, it hands the object to
 * FloatWindowShowManager and records it as showing. Activity and app lifecycle callbacks keep
 * currentActivity up to date, reschedule a pending object on resume, and hide the window when the
 * app goes to the background or a resumed activity opts out. show and cancelShow post their
 * changes to the main looper, where the callbacks and the runnable also run.
 */
package com.alibaba.android.dingtalkbase.floatwindow;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.dingtalk.permission.compat.PermissionCompat;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkbase.utils.StatisticUtil;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.APPStateListener;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;
import com.alibaba.wukong.auth.AuthService;

public class FloatWindowManager {
    /**
     * Debounce delay: each show call or qualifying resume removes any scheduled run and restarts
     * this one-second wait. So if show is called with A at 0 ms and with B at 500 ms, only B is
     * displayed, at 1500 ms.
     */
    private static final long SHOW_DELAY_MS = 1000;
    /**
     * Preference key holding the time, from AndTools.getCurrentTimeMillis, when the
     * overlay-permission dialog was last shown; showPermissionDialog reads and writes it.
     */
    private final String prefKeyLastApplyAlertTime = "pref_last_time_show_apply_system_alert_confirm";
    /**
     * Activity meta-data key read by canShowOnActivity; a value of 1, or no value, allows the
     * window on that activity.
     */
    private final String notificationEnabledMetaKey = "com.alibaba-inc.ding.notification.enabled";

    private volatile static FloatWindowManager instance = null;
    private DDAppCompatAlertDialog.Builder alertBuilder;
    /**
     * Activity the cached alertBuilder was built for; it is cleared together with the builder when
     * that activity is destroyed.
     */
    private Activity alertActivity;
    /**
     * Object waiting for showRunnable. It is not cleared after a successful show, so it stays
     * equal to showingObject until it is cancelled, dismissed or replaced.
     */
    private FloatWindowShowObject pendingShowObject;
    /**
     * Object last handed to FloatWindowShowManager; null means nothing is considered on screen.
     */
    private FloatWindowShowObject showingObject;
    /**
     * Resumed activity, or null between a pause and the next resume; showRunnable does nothing
     * while it is null.
     */
    private Activity currentActivity;
    private ShowDelegate showDelegate;

    public void setShowDelegate(ShowDelegate delegate) {
        this.showDelegate = delegate;
    }

    private APPStateListener appStateListener = new APPStateListener() {
        @Override
        public void onEnterForeground() {
            // do nothing. Activity if resumed, check it
        }

        @Override
        public void onEnterBackground() {
            // Going to the background hides the window but keeps pendingShowObject. On the next
            // resume the pending object differs from the now-null showingObject, so it is
            // scheduled again.
            FloatWindowShowManager.getInstance().hide();
            showingObject = null;
        }
    };

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
            if (currentActivity == null) {
                return;
            }
            // hide windows, if can't show on activity
            // show windows, if has delay show object and the object is not showing
            if (canShowOnActivity(currentActivity)) {
                // The inequality stops an object that is already shown from being rescheduled on
                // every resume.
                if (pendingShowObject != null && pendingShowObject != showingObject) {
                    MainLooperHandler.getInstance().removeCallbacks(showRunnable);
                    MainLooperHandler.getInstance().postDelayed(showRunnable, SHOW_DELAY_MS);
                }
            } else {
                // hide floating window when current activity can NOT show
                if (showingObject != null) {
                    FloatWindowShowManager.getInstance().hide();
                    showingObject = null;
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Cleared on every pause so a runnable firing during an activity switch returns early;
            // the object stays pending and the next resume reschedules it.
            currentActivity = null;
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Drops the builder built for this activity so the destroyed activity is no longer
            // referenced; the next dialog builds a new one.
            if (activity == alertActivity) {
                alertBuilder = null;
                alertActivity = null;
            }
        }
    };

    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            // Each check below returns without touching showingObject, which leaves the object
            // pending for the next resume or show call.
            if (pendingShowObject == null || pendingShowObject.getDisplayView() == null) {
                return;
            }
            if (currentActivity == null) {
                return;
            }
            if (!(currentActivity instanceof AppCompatActivity)) {
                // NOT an AppCompatActivity, break
                return;
            }
            // Host-wide gate set through setShowDelegate; a refusal is logged and the object stays
            // pending.
            if (showDelegate != null && !showDelegate.canShow()) {
                String message = "can not show when projection privacy ";
                TraceUtils.logTraceError("base", null, message);
                return;
            }

            // do not show on landscape
            if (currentActivity.getResources() != null && currentActivity.getResources().getConfiguration() != null
                    && currentActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return;
            }

            // only support login user
            long orgId = AuthService.getInstance().getOpenId();
            if (orgId <= 0) {
                return;
            }

            // check if the scene can show the float
            if (!canShowOnActivity(currentActivity)) {
                return;
            }

            //check if the view can show, maybe not up to date
            if (pendingShowObject.getDelegate() != null && !pendingShowObject.getDelegate().canShow()) {
                return;
            }

            // Without overlay permission the dialog is offered instead. The object stays pending,
            // so when the user returns from settings onActivityResumed schedules it again.
            if (FloatWindowUtil.needsOverlayPermission()) {
                showPermissionDialog(currentActivity);
                return;
            }

            StatisticUtil.reportCtrlClickByName("floatwindow_real_show");
            FloatWindowShowManager.getInstance().show(pendingShowObject);
            showingObject = pendingShowObject;
        }
    };

    private FloatWindowManager() {
        // Runs once, since the private constructor is reached only through getInstance.
        DingtalkBase.getInstance().getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        ((LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE")).registerAppStateListener(appStateListener);
        // Seeds currentActivity because an activity resumed before this singleton existed would
        // otherwise be unknown until its next resume.
        Activity activity = ((LifecycleMonitor)Doraemon.getArtifact("LIFECYCLE")).getForegroundTopActivity();
        if (activity != null) {
            currentActivity = activity;
        }
    }

    // check if the activity can show the float
    private boolean canShowOnActivity(Activity activity) {
        // Defaults to allowed. Any meta-data value other than 1, such as 0, disables the window,
        // while a lookup failure is logged and leaves it allowed.
        int hasEnableMeta = 1;
        try {
            ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                // read the flag from the activity's meta-data, enabled by default
                hasEnableMeta = info.metaData.getInt(notificationEnabledMetaKey, 1);
            }
        } catch (Throwable e) {
            TraceUtils.logTraceError("base", null, StringUtils.getAppendString(new String[]{"show float window error, ", e.getMessage()}));
        }
        // check if has enable config
        boolean hasEnable = hasEnableMeta == 1;
        return hasEnable;
    }

    public static FloatWindowManager getInstance() {
        // Double-checked locking; the volatile field makes the fully constructed instance visible
        // to other threads.
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }

    /**
     * True only when overlay permission is not missing and no earlier add or remove of the window
     * has failed. FloatWindowShowManager sets that failure flag, and no code here clears it.
     */
    public boolean canShowFloatWindow() {
        //system condition and float window has failed
        return !FloatWindowUtil.needsOverlayPermission() && !PreferenceUtils.getBoolean(DingtalkBase.getInstance().getApplication(), "pref_key_has_float_window_failed");
    }

    public void show(final FloatWindowShowObject showObject) {
        // Requires either an async object or a custom view; a request with only a base view is
        // rejected here.
        if (showObject == null || (showObject.getAsyncObject() == null && showObject.getView() == null)) {
            return;
        }

        StatisticUtil.reportCtrlClickByName("floatwindow_called_show");
        // Posted so pendingShowObject is written on the main looper; a later call replaces the
        // pending object and restarts the delay.
        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                pendingShowObject = showObject;
                MainLooperHandler.getInstance().removeCallbacks(showRunnable);
                MainLooperHandler.getInstance().postDelayed(showRunnable, SHOW_DELAY_MS);
            }
        });
    }

    public void cancelShow(@FloatWindowUtil.FloatWindowType final int type, final String tag) {
        if (tag == null) {
            return;
        }
        // Posted to the same queue as show, so a show followed by cancelShow from one thread finds
        // the object already pending.
        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The pending and the showing object are matched separately by type and tag, so
                // either, both or neither may be cleared.
                if (pendingShowObject != null && pendingShowObject.getType() == type && TextUtils.equals(pendingShowObject.getTag(), tag)) {
                    StatisticUtil.reportCtrlClickByName("floatwindow_to_show_been_canceled");
                    MainLooperHandler.getInstance().removeCallbacks(showRunnable);
                    pendingShowObject = null;
                }
                if (showingObject != null && showingObject.getType() == type && TextUtils.equals(showingObject.getTag(), tag)) {
                    StatisticUtil.reportCtrlClickByName("floatwindow_showing_been_canceled");
                    FloatWindowShowManager.getInstance().hide();
                    showingObject = null;
                }
            }
        });
    }

    /**
     * Unlike show and cancelShow, this runs at once on the calling thread and clears whatever is
     * pending or showing, whatever its type or tag.
     */
    public void dismiss() {
        if (pendingShowObject != null) {
            MainLooperHandler.getInstance().removeCallbacks(showRunnable);
            pendingShowObject = null;
        }
        if (showingObject != null) {
            FloatWindowShowManager.getInstance().hide();
            showingObject = null;
        }
    }

    /**
     * Host-level veto that showRunnable consults before every display, separate from each object's
     * own delegate.
     */
    public interface ShowDelegate {
        boolean canShow();
    }

    private void showPermissionDialog(final Activity activity) {
        if (activity == null || !AndTools.isActivityValid(activity)) {
            return;
        }
        // A dialog that is already open is not shown a second time.
        if (alertBuilder != null && alertBuilder.isShowing()) {
            return;
        }
        // check should display the dialog or not
        long now = AndTools.getCurrentTimeMillis();
        // only show once a day
        if (now - PreferenceUtils.getAppLong(prefKeyLastApplyAlertTime, 0) < 24 * 60 * 60 * 1000) {
            return;
        }
        // Stored before the dialog appears, so even a dismissed dialog counts. With 24 × 60 × 60 ×
        // 1000 = 86,400,000 ms, a dialog shown at time T blocks further requests until T plus 24
        // hours.
        PreferenceUtils.putAppLong(prefKeyLastApplyAlertTime, now);

        // build alert
        if (alertBuilder == null || alertActivity != activity) {
            // Reused while the same activity is passed in; the positive button acts on that
            // activity.
            alertActivity = activity;
            // A new builder is made whenever the activity differs, so the dialog is always
            // attached to the activity passed in.
            alertBuilder = new DDAppCompatAlertDialog.Builder(activity);
            alertBuilder
                    .setCancelable(true)
                    .setTitle("")
                    .setMessage(R.string.dt_system_alert_permission_none_tip)
                    .setPositiveButton(R.string.dt_system_alert_permission_apply, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the system overlay-permission settings screen for this
                            // package.
                            activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + activity.getPackageName())));
                        }
                    })
                    .setNegativeButton(R.string.dt_system_alert_permission_ignore, null);
        }
        alertBuilder.show();
    }
}

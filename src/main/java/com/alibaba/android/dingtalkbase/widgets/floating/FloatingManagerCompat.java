/*
 * Shows a single floating view either as a system overlay or, without overlay permission, inside
 * the home activity's own window. showFloatView picks the path. With SYSTEM_ALERT_WINDOW it adds
 * the view through the application's window manager. Otherwise it switches the params to an
 * application window, adds the view to the foreground home activity if there is one, and registers
 * lifecycle callbacks that re-add it on each home resume and drop it when that activity is
 * destroyed. addViewToWindow and the viewAdded flag keep the view from being added twice.
 * hideFloatView unregisters the callbacks and removes the view; until then the callbacks reuse the
 * View and params given to showFloatView.
 */
package com.alibaba.android.dingtalkbase.widgets.floating;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.android.dingtalk.permission.compat.PermissionCompat;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.ActivityLifecycleCallbacksCompatAdapter;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

/**
 * One process-wide instance reached through getInstance, so the fields below are shared by every
 * caller.
 */
public class FloatingManagerCompat extends ActivityLifecycleCallbacksCompatAdapter {

    private static final String TAG = "FloatingManagerCompat";
    /**
     * True between a successful addView and the next removal; addViewToWindow checks it, so
     * repeated shows or home resumes do not add the same view twice.
     */
    private boolean viewAdded = false;
    /**
     * Manager chosen for the last add (application or a home activity); hideFloatView and
     * onActivityDestroyed remove through it. Null until the first show.
     */
    private WindowManager windowManager;
    /**
     * Set only on the in-app path, right before the callbacks are registered;
     * unregisterLifecycleCallbacks clears it again.
     */
    private LifecycleMonitor lifecycleMonitor;
    private ActivityLifecycleCallbacksCompatAdapter lifecycleCallbacks;
    private final static String LAUNCH_HOME_ACTIVITY = "LaunchHomeActivity";

    static class SingletonHolder{
        private static final FloatingManagerCompat instance = new FloatingManagerCompat();

        private SingletonHolder() {
        }
    }

    private FloatingManagerCompat() {
    }

    public static FloatingManagerCompat getInstance() {
        return SingletonHolder.instance;
    }

    private Context getAppContext() {
        return DingtalkBase.getInstance().getApplication();
    }

    /**
     * Checked against the application context; the answer decides between the system overlay path
     * and the in-app path.
     */
    private boolean hasOverlayPermission() {
        if(PermissionCompat.hasSelfPermissions(getAppContext(), new String[]{"android.permission.SYSTEM_ALERT_WINDOW"})) {
            return true;
        }
        return false;
    }

    /**
     * Null view or params make this do nothing. The in-app branch only acts when no lifecycle
     * monitor is held, so a second call before hideFloatView does not register the callbacks
     * again.
     */
    public void showFloatView(View view, WindowManager.LayoutParams layoutParams) {
        if(view != null && layoutParams != null) {
            if(this.hasOverlayPermission()) {
                TraceUtils.logTraceError("dingtalkbase", "FloatingManagerCompat", "float- has permission, show system alert");
                this.windowManager = this.getWindowManager(this.getAppContext());
                this.addViewToWindow(view, layoutParams);
            } else {
                TraceUtils.logTraceError("dingtalkbase", "FloatingManagerCompat", "float- no permission, try in-app float");
                // This changes the caller's params object. An application window type needs an
                // activity's window token, which is why the in-app path only ever adds through an
                // activity's window manager.
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                if(this.lifecycleMonitor == null) {
                    this.lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
                    // Only the activity in front right now is tested; if it is not home, the view
                    // waits for the next home resume.
                    Activity topActivity = this.lifecycleMonitor.getForegroundTopActivity();
                    if(this.isHomeActivity2(topActivity)) {
                        TraceUtils.logTraceError("dingtalkbase", "FloatingManagerCompat", "float- is home activity, show in-app float");
                        this.windowManager = this.getWindowManager(topActivity);
                        this.addViewToWindow(view, layoutParams);
                    }

                    // Both callbacks capture this call's view and params, so every later resume
                    // re-adds exactly this view.
                    if(this.lifecycleCallbacks == null) {
                        this.lifecycleCallbacks = new ActivityLifecycleCallbacksCompatAdapter() {
                            @Override
                            public void onActivityResumed(Activity activity) {
                                super.onActivityResumed(activity);
                                // Each home resume retargets windowManager to that activity;
                                // addViewToWindow then adds only if viewAdded is false, for
                                // example after the previous home activity was destroyed.
                                if(FloatingManagerCompat.this.isHomeActivity2(activity)) {
                                    com.alibaba.android.dingtalkbase.widgets.floating.FloatingManagerCompat.this.windowManager = FloatingManagerCompat.this.getWindowManager(activity);
                                    com.alibaba.android.dingtalkbase.widgets.floating.FloatingManagerCompat.this.addViewToWindow(view, layoutParams);
                                }
                            }

                            @Override
                            public void onActivityDestroyed(Activity activity) {
                                super.onActivityDestroyed(activity);
                                // The view goes with the destroyed home activity's window, so the
                                // next home resume can add it again.
                                if(FloatingManagerCompat.this.viewAdded && FloatingManagerCompat.this.isHomeActivity2(activity)
                                        && FloatingManagerCompat.this.windowManager == FloatingManagerCompat.this.getWindowManager(activity)) {
                                    FloatingManagerCompat.this.viewAdded = false;
                                    try {
                                        FloatingManagerCompat.this.windowManager.removeView(view);
                                    } catch (Exception e) {
                                        TraceUtils.logTraceError("dingtalkbase", "FloatingManagerCompat", StringUtils.concat(new String[]{"float- removeView error: ", e.getMessage()}));
                                    }
                                }
                            }
                        };
                    }

                    // Registered after the immediate add, so a later resume of the same home
                    // activity also reaches the callback, where viewAdded stops a second add.
                    this.lifecycleMonitor.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
                }
            }

        }
    }

    /**
     * Failures from addView, such as a missing window token, are logged and leave viewAdded false,
     * so the next resume or show tries again.
     */
    private void addViewToWindow(View view, WindowManager.LayoutParams layoutParams) {
        if(!this.viewAdded) {
            try {
                this.windowManager.addView(view, layoutParams);
                this.viewAdded = true;
                TraceUtils.logTraceError("dingtalkbase", "FloatingManagerCompat", "float- addViewToWindow");
            } catch (Exception e) {
                TraceUtils.logTraceError("dingtalkbase", "FloatingManagerCompat", StringUtils.concat(new String[]{"float- addViewToWindow error: ", e.getMessage()}));
            }

        }
    }

    /**
     * Callbacks are unregistered first so no later resume re-adds the view. viewAdded is cleared
     * before removeView, so a removal that throws still counts as removed.
     */
    public void hideFloatView(View view) {
        this.unregisterLifecycleCallbacks();
        if(this.windowManager != null && this.viewAdded) {
            try {
                this.viewAdded = false;
                this.windowManager.removeView(view);
            } catch (Exception e) {
                TraceUtils.logTraceError("dingtalkbase", "FloatingManagerCompat", StringUtils.concat(new String[]{"hideFloatView error", e.getMessage()}));
            }

        }
    }

    /**
     * Clearing both fields lets the next in-app showFloatView fetch the monitor and build fresh
     * callbacks.
     */
    private void unregisterLifecycleCallbacks() {
        if(this.lifecycleMonitor != null && this.lifecycleCallbacks != null) {
            this.lifecycleMonitor.unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
            this.lifecycleMonitor = null;
            this.lifecycleCallbacks = null;
        }

    }

    /**
     * Null, meaning no foreground activity, is never home; otherwise the main module interface
     * matches the class name.
     */
    private boolean isHomeActivity2(Activity activity) {
        if(activity == null) {
            return false;
        } else {
            return MainModuleInterface.getInterfaceImpl().isHomeActivity(activity.getClass().getName());
        }
    }

    /**
     * An activity context returns that activity's own manager, which onActivityDestroyed compares
     * by identity.
     */
    private WindowManager getWindowManager(Context context) {
        return (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
    }
}

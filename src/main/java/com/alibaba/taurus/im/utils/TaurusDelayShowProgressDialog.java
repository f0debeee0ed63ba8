/*
 * Shows a progress dialog only after a short delay, so quick operations finish without it ever
 * appearing, and keeps a dialog that did appear on screen for at least SHOW_DELAY_MS. show and
 * showDelayed post showRunnable to the main looper handler, and showDialog records when the dialog
 * became visible. dismiss then either cancels the pending show, defers the dismissal until the
 * minimum time has passed, or dismisses at once. A lifecycle observer registered in the
 * constructor also closes the dialog when the activity stops.
 */
package com.alibaba.taurus.im.utils;

import android.app.Activity;
import android.os.SystemClock;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.android.dingtalkui.utils.MainLooperHandler;
import com.alibaba.dinggov.ui.widget.TaurusProgressDialog;

import java.lang.ref.WeakReference;

/**
 * 这个类用于在指定延迟后显示Progress Dialog
 * 目前没有做多线程安全，在不同的线程里面使用还是有可能出现问题的
 * <p>
 * 使用时，需要在合适的时候手动调用dismiss进行清理操作。
 */
public class TaurusDelayShowProgressDialog{

    /**
     * Serves both as the default delay before showing and as the minimum time a shown dialog stays
     * visible.
     */
    private static final long SHOW_DELAY_MS = 200;
    /**
     * Held weakly so that a queued show runnable does not keep a finished activity reachable.
     */
    private WeakReference<Activity> activityRef;
    private TaurusProgressDialog progressDialog;
    private TaurusProgressDialog.ProgressOption progressOption;
    private String message;
    private long lastShowTime;
    /**
     * The same Runnable instance is posted and later passed to removeCallbacks, which is how
     * dismiss can cancel a show that has not run yet.
     */
    private Runnable showRunnable = () -> showDialog();

    /**
     * The activity must implement LifecycleOwner, or the cast below throws ClassCastException.
     */
    public TaurusDelayShowProgressDialog(Activity activity, String message) {
        activityRef = new WeakReference<>(activity);
        progressDialog = new TaurusProgressDialog();
        progressOption = new TaurusProgressDialog.ProgressOption();
        progressOption.cancelable = true;
        this.message = message;
        ((LifecycleOwner) activity).getLifecycle().addObserver(lifecycleObserver);
    }

    public TaurusDelayShowProgressDialog(Activity activity) {
        this(activity, null);
    }

    public void show() {
        MainLooperHandler.getInstance().postDelayed(showRunnable, SHOW_DELAY_MS);
    }

    public void showDelayed(long delay) {
        MainLooperHandler.getInstance().postDelayed(showRunnable, delay);
    }

    private void showDialog() {
        Activity activity = activityRef.get();
        // Skips showing if the activity has been collected, is finishing or is destroyed, since
        // attaching a dialog to such an activity fails.
        if (progressDialog != null && activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            progressDialog.show(activity, progressOption, message);
            lastShowTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * If the dialog is not showing, the queued show is cancelled instead. If it has shown for 50
     * ms, dismissal is posted 150 ms later, which gives the full 200 ms minimum.
     */
    public void dismiss() {
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                MainLooperHandler.getInstance().removeCallbacks(showRunnable);
            } else {
                long duration = SystemClock.elapsedRealtime() - lastShowTime;
                if (duration < SHOW_DELAY_MS) {
                    MainLooperHandler.getInstance().postDelayed(() -> dismissDialog(), SHOW_DELAY_MS - duration);
                } else {
                    progressDialog.dismiss();
                }
            }
        }
        // 等待已投递的操作完成之后，取消对lifecycle的监听
        MainLooperHandler.getInstance().post(() -> unregisterLifecycleObserver());
    }

    private void dismissDialog() {
        progressDialog.dismiss();
    }

    private void unregisterLifecycleObserver(){
        Activity activity = activityRef.get();
        if (activity != null){
            ((LifecycleOwner) activity).getLifecycle().removeObserver(lifecycleObserver);
        }
    }

    /**
     * Closes a visible dialog on ON_STOP and detaches itself, so the activity's lifecycle no
     * longer references this helper.
     */
    private LifecycleObserver lifecycleObserver = new LifecycleObserver() {
        @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
        public void onStop() {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // 当Activity停止时，移除监听
            Activity activity = activityRef.get();
            if (activity != null) {
                ((LifecycleOwner) activity).getLifecycle().removeObserver(this);
            }
        }
    };
}

/*
 * Shows notifications inside the current activity's content area and ties their lifetime to that
 * activity. onReleased() registers a lifecycle listener and takes the tracker's top-activity
 * reference as contextRef, and onBind() undoes both. When the tracked activity is destroyed, the
 * listener dismisses everything and then calls onBind(), so the host stops watching until
 * onReleased() runs again. The context passed to initialize() and release() must be an Activity.
 */
package com.alibaba.dinggov.notification.inapp.host;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.notification.inapp.BaseNotificationHost;
import com.alibaba.dinggov.notification.inapp.controller.ControllerImpl;
import com.alibaba.dinggov.util.AndroidUtil;

/**
 * 基於Activity的通知显示容器
 */
public final class ActivityHost extends BaseNotificationHost {

    @Override
    public boolean isShowing() {
        return AppStateTracker.getInstance().getAppState() == 1;
    }

    @Override
    public int getState() {
        return 1;
    }

    public ActivityHost(ControllerImpl belongedTo, OnStateChangeListener listener) {
        super(belongedTo, listener);
    }

    @Override
    public void onReleased() {
        AppStateTracker.getInstance().addActivityLifecycleListener(lifecycleListener);
        this.contextRef = AppStateTracker.getInstance().getTopActivity();
    }

    @Override
    public void onBind() {
        AppStateTracker.getInstance().removeActivityLifecycleListener(lifecycleListener);
        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;
        }
    }

    @Override
    public void initialize(Context context, ViewGroup contentView) {
        super.initialize(context, contentView);
        ViewGroup rootContentView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        ViewGroup contentLayout = rootContentView.findViewById(android.R.id.content);
        int[] location = new int[2];
        contentLayout.getLocationInWindow(location);
        // 内容区域紧贴窗口顶部时,需要手动让出状态栏高度
        boolean contentLayoutTopNotVisible = ((ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams()).topMargin == 0
                && contentLayout.getTop() == 0
                && location[1] == 0;
        // Example: in a full-screen activity whose content frame has top margin 0, top 0 and
        // window y 0, the notification view is pushed down by the status bar height. If any of the
        // three values is non-zero, the view is added with default layout.
        if (contentLayoutTopNotVisible) {
            int realTopHeight = AndroidUtil.getStatusBarHeight(context);
            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            marginLayoutParams.topMargin = realTopHeight;
            contentLayout.addView(contentView, marginLayoutParams);
        } else {
            contentLayout.addView(contentView);
        }
    }

    @Override
    public void release(Context context, ViewGroup contentView) {
        super.release(context, contentView);
        ViewGroup rootContentView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        ViewGroup contentLayout = rootContentView.findViewById(android.R.id.content);
        contentLayout.removeView(contentView);
    }

    private AppStateTracker.ActivityLifecycleListener lifecycleListener = new AppStateTracker.ActivityLifecycleListener() {
        @Override
        public void onActivityDestroyed(Activity activity) {
            // Compares with equals against the tracked activity only, so destroying any other
            // activity leaves this host's notifications in place.
            if (contextRef != null && contextRef.get() != null) {
                if (contextRef.get().equals(activity)) {
                    dismissAll();
                    onBind();
                }
            }
        }
    };
}

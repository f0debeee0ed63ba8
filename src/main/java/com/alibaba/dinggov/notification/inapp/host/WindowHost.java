/*
 * Shows notifications in a separate system window attached through WindowManager, so they can
 * appear above any screen of the app. It counts as showing only when the app state is 1 and the
 * app may draw overlays. onReleased() points contextRef at the application, and initialize() and
 * release() add and remove the content view as its own window.
 */
package com.alibaba.dinggov.notification.inapp.host;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.notification.inapp.BaseNotificationHost;
import com.alibaba.dinggov.notification.inapp.controller.ControllerImpl;

import java.lang.ref.WeakReference;

/**
 * 穿透通知栏,全局展示
 */
public final class WindowHost extends BaseNotificationHost {

    @Override
    public boolean isShowing() {
        return AppStateTracker.getInstance().getAppState() == 1
                && checkOverlayPermission(DinggovAppContext.getApplication());
    }

    @Override
    public int getState() {
        return 2;
    }

    public WindowHost(ControllerImpl belongedTo, OnStateChangeListener listener) {
        super(belongedTo, listener);
    }

    @Override
    public void onReleased() {
        this.contextRef = new WeakReference<>(DinggovAppContext.getApplication());
    }

    @Override
    public void onBind() {
        // ignored!
    }

    @Override
    public void initialize(Context context, ViewGroup contentView) {
        super.initialize(context, contentView);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.START | Gravity.TOP;
        // The window type depends on the API level: 26 and up use TYPE_APPLICATION_OVERLAY, 23 to
        // 25 use TYPE_PHONE, and older releases use TYPE_TOAST.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        // The window never takes key focus, and touches outside its bounds pass to the windows
        // behind it, so the screen underneath stays usable.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Full width, with the height of its content, anchored at the top-left corner.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowManager.addView(contentView, params);
    }

    @Override
    public void release(Context context, ViewGroup contentView) {
        super.release(context, contentView);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.removeView(contentView);
    }

    private boolean checkOverlayPermission(Context context) {
        // Below API 23 overlay drawing needs no runtime grant, so this returns true there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }
}

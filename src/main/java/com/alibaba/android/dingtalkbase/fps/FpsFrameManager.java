/*
 * Runs a debug-only FPS overlay. start adds a floating view to the window manager, starts the
 * frame callback with this manager as its listener and watches the activity lifecycle; stop undoes
 * each step. FPS reports update the view with the current value and the lowest value since the
 * last resume. The overlay shows on resume and hides 800 ms after a pause unless a resume cancels
 * the hide. The on or off choice is saved in the default shared preferences.
 */
package com.alibaba.android.dingtalkbase.fps;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Choreographer;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.floatwindow.FloatWindowUtil;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.ActivityLifecycleCallbacksCompatAdapter;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

public class FpsFrameManager implements FpsFrameListener {

    /**
     * Volatile so that the double-checked locking in getInstance does not hand out a partly built
     * instance.
     */
    private static volatile FpsFrameManager instance;
    private static final String KEY_FPS_SWITCH_ON = "key_fps_switch_on";
    private static final int MSG_SHOW = 1;
    private static final int MSG_HIDE = 2;

    private FpsFrameCallback frameCallback;
    private FpsFrameView view;
    private WindowManager windowManager;

    private LifecycleMonitor lifecycleMonitor;
    private ActivityLifecycleCallbacksCompatAdapter lifecycleCallbacks;
    private Handler handler;

    /**
     * Lowest FPS since the last activity resume; zero means none has been reported yet.
     */
    private int minFps;

    private FpsFrameManager() {
        FpsFrameConfig.refresh();
        frameCallback = new FpsFrameCallback();
        windowManager = (WindowManager) DingtalkBase.getInstance().getApplication().getSystemService(Context.WINDOW_SERVICE);
        lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        // Bound to the main looper, so visibility changes run on the main thread whichever thread
        // sends them.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // 展示悬浮窗
                    case MSG_SHOW:
                        if (view != null) {
                            view.setVisibility(View.VISIBLE);
                        }
                        break;
                    // 隐藏悬浮窗
                    case MSG_HIDE:
                        if (view != null) {
                            view.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        };
        lifecycleCallbacks = new ActivityLifecycleCallbacksCompatAdapter() {
            @Override
            public void onActivityResumed(Activity activity) {
                // 重置最低FPS
                minFps = 0;
                // Dropping the pending hide keeps the overlay visible when one activity pauses and
                // another resumes within 800 ms.
                handler.removeMessages(MSG_HIDE);
                handler.sendEmptyMessage(MSG_SHOW);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // 延迟隐藏
                handler.removeMessages(MSG_HIDE);
                handler.sendEmptyMessageDelayed(MSG_HIDE, 800);
            }
        };
    }


    public static FpsFrameManager getInstance() {
        if (instance == null) {
            synchronized (FpsFrameManager.class) {
                if (instance == null) {
                    instance = new FpsFrameManager();
                }
            }
        }
        return instance;
    }

    public void start() {
        // Runs only in debug mode and in the main process; elsewhere start does nothing.
        if (Doraemon.getRunningMode() != Doraemon.MODE_DEBUG
                || !DingtalkBase.getInstance().getDDContext().isMainProcess()) {
            return;
        }

        // 已经启动
        if (view != null) {
            return;
        }
        view = new FpsFrameView(DingtalkBase.getInstance().getApplication());
        // If addView throws, the view is cleared and nothing else starts, so a later start()
        // tries again.
        attachView();
        if (view == null) {
            return;
        }

        // Set running before posting, because the callback ends its loop on the first frame it
        // sees while stopped.
        frameCallback.setRunning(true);
        frameCallback.addListener(this);
        Choreographer.getInstance().postFrameCallback(frameCallback);

        lifecycleMonitor.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        saveEnabled(true);
    }


    public void stop() {
        // The view is removed from the window before the reference is dropped. Removal failures,
        // such as when start never added the view, are logged and ignored.
        detachView();

        view = null;
        // The callback stops reposting itself on its next frame, not at once.
        frameCallback.setRunning(false);
        frameCallback.removeListener(this);

        lifecycleMonitor.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);

        saveEnabled(false);
    }


    /**
     * Reads only the saved flag; nothing here starts the overlay from it.
     */
    public boolean isEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(DingtalkBase.getInstance().getApplication())
                .getBoolean(KEY_FPS_SWITCH_ON, false);
    }


    private void saveEnabled(boolean enabled) {
        PreferenceManager
                .getDefaultSharedPreferences(DingtalkBase.getInstance().getApplication())
                .edit().putBoolean(KEY_FPS_SWITCH_ON, enabled).apply();
    }


    @Override
    public void onFpsChanged(int fps) {
        // Zero means no minimum yet. Example: reports of 58, 42 and 50 leave the minimum at 42
        // until the next resume resets it.
        if (minFps == 0 || fps < minFps) {
            minFps = fps;
        }
        view.updateFps(fps, minFps);
    }

    private void attachView() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                FloatWindowUtil.getWindowType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = FpsFrameConfig.GRAVITY;
        layoutParams.x = FpsFrameConfig.offsetX;
        layoutParams.y = FpsFrameConfig.offsetY;

        try {
            windowManager.addView(view, layoutParams);

            // A double tap on the overlay calls stop, which removes the overlay and saves the
            // disabled flag.
            GestureDetector fragGestureDetector = new GestureDetector(DingtalkBase.getInstance().getApplication(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    stop();
                    return false;
                }
            });
            view.setOnTouchListener(new FpsTouchListener(fragGestureDetector));
        } catch (Exception e) {
            e.printStackTrace();
            view = null;
        }
    }

    private void detachView() {
        try {
            windowManager.removeView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Listens for the dark-theme change local broadcast and, on each one, posts every registered
 * callback to the main looper. register installs the receiver and the built-in callback that
 * refreshes RenderStyle. Nothing is listened for until register is called, and calls after the
 * first do nothing.
 */
package com.alibaba.android.dingtalkim.darktheme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkim.mdrender.layout.RenderStyle;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.android.dingtalkui.utils.MainLooperHandler;

import java.util.ArrayList;
import java.util.List;

public class DarkThemeManager {
    private final static DarkThemeManager INSTANCE = new DarkThemeManager();
    /**
     * Callbacks are posted in insertion order on each theme change, and addCallback keeps
     * duplicates out.
     */
    private final List<Runnable> callbacks = new ArrayList<>();

    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            RenderStyle.refresh();
        }
    };

    private BroadcastReceiver receiver;

    private DarkThemeManager() {
    }

    public static DarkThemeManager getInstance() {
        return INSTANCE;
    }

    public void register() {
        // The null check makes register run its setup once: one receiver and one refresh callback,
        // however often it is called.
        if (receiver == null) {
            IntentFilter filter = new IntentFilter("com.workapp.action.darkthemechange");
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null) {
                        return;
                    }
                    if ("com.workapp.action.darkthemechange".equals(intent.getAction())) {
                        notifyThemeChanged();
                    }
                }
            };

            LocalBroadcastManager.getInstance(ContextUtils.getAppContext()).registerReceiver(receiver, filter);

            addCallback(refreshRunnable);
        }
    }


    private void notifyThemeChanged() {
        // Each callback is posted rather than run directly, so it executes on the main thread
        // after onReceive returns.
        for (Runnable runnable : callbacks) {
            MainLooperHandler.getInstance().post(runnable);
        }
    }

    private void addCallback(Runnable runnable) {
        if (runnable != null && !callbacks.contains(runnable)) {
            callbacks.add(runnable);
        }
    }

    /**
     * Removing a null runnable, or one that was never added, does nothing.
     */
    public void removeCallback(Runnable runnable) {
        if (runnable != null) {
            callbacks.remove(runnable);
        }
    }

}

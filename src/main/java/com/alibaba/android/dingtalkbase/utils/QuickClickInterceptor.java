/*
 * Guards a View against repeated clicks by disabling it at once and re-enabling it after a delay
 * posted through MainLooperHandler: 500 ms, or a caller-given delay in the second overload. If the
 * view's Context is no longer active when the delay ends, the view stays disabled and the event is
 * logged instead. A null view is only logged.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.view.View;

import com.alibaba.android.dingtalkbase.tools.AndTools;

public class QuickClickInterceptor {
    private static final String TAG = "QuickClickInterceptor";
    private static final int CLICK_DELAY_MS = 500;

    public QuickClickInterceptor() {
        super();
    }

    /**
     * Each call posts its own runnable, so calling again before the delay ends leaves two pending;
     * the first to run re-enables the view. The runnable holds the view until it runs.
     */
    public static void interceptClick(final View view) {
        if (view == null) {
            TraceUtils.logTraceError("dingtalkbase", "QuickClickInterceptor", "view null");
        } else {
            view.setEnabled(false);
            MainLooperHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AndTools.isContextActive(view.getContext())) {
                        view.setEnabled(true);
                    } else {
                        TraceUtils.logTraceError("dingtalkbase", "QuickClickInterceptor", "QuickClick: context not active.");
                    }

                }
            }, 500L);
        }

    }

    /**
     * Same as interceptClick(view) but with the delay given in milliseconds.
     */
    public static void interceptClick(final View view, long delayMills) {
        if (view == null) {
            TraceUtils.logTraceError("dingtalkbase", "QuickClickInterceptor", "view null");
        } else {
            view.setEnabled(false);
            MainLooperHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AndTools.isContextActive(view.getContext())) {
                        view.setEnabled(true);
                    } else {
                        TraceUtils.logTraceError("dingtalkbase", "QuickClickInterceptor", "QuickClick: context not active.");
                    }

                }
            }, delayMills);
        }

    }
}

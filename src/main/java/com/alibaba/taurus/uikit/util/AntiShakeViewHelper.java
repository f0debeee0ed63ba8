package com.alibaba.taurus.uikit.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listeners that ignore a second click on the same view within half a second, so a quick
 * double tap does not open a page twice.
 */
public class AntiShakeViewHelper {
    private static final long INTERVAL_MS = 500L;

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view == null) {
            return;
        }
        if (listener == null) {
            view.setOnClickListener(null);
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            private long lastClick;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (now - lastClick < INTERVAL_MS) {
                    return;
                }
                lastClick = now;
                listener.onClick(v);
            }
        });
    }

    public static void setAntiShakeClickListener(View view, View.OnClickListener listener) {
        setOnClickListener(view, listener);
    }

    public static void setClickListener(View view, View.OnClickListener listener) {
        setOnClickListener(view, listener);
    }
}

/*
 * Shared timing and placement values for the FPS overlay; refresh replaces the defaults with the
 * current display's refresh rate and density-based offsets.
 */
package com.alibaba.android.dingtalkbase.fps;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.tools.AndTools;

import java.util.concurrent.TimeUnit;

class FpsFrameConfig {

    /**
     * 736 ms, which is 736,000,000 ns; this is the length of each measuring window.
     */
    static final long JANK_THRESHOLD_NS = TimeUnit.NANOSECONDS.convert(736, TimeUnit.MILLISECONDS);
    static final int GRAVITY = Gravity.RIGHT | Gravity.TOP;
    static float refreshRate = 60f;
    /**
     * At the default 60 Hz this is 16,666,666 ns; at 120 Hz, refresh makes it 8,333,333 ns.
     */
    static long frameIntervalNs = (long) (1000000000L / refreshRate);
    static int offsetX = 30;
    static int offsetY = 30;


    static void refresh() {
        Context context = DingtalkBase.getInstance().getApplication();
        refreshRate = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRefreshRate();
        frameIntervalNs = (long) (1000000000L / refreshRate);

        offsetX = AndTools.dp2px(context, 10f);
        offsetY = AndTools.dp2px(context, 10f);
    }

}

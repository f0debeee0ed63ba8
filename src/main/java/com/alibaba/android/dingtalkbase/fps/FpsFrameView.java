package com.alibaba.android.dingtalkbase.fps;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** The floating label of the FPS monitor: the current and the lowest frames per second. */
class FpsFrameView extends TextView {

    FpsFrameView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xAA000000);
        setGravity(Gravity.CENTER);
        int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    void updateFps(int fps, int minFps) {
        setText("FPS " + fps + " / min " + minFps);
    }
}

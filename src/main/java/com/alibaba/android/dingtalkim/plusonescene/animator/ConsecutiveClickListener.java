/*
 * Counts a burst of clicks: each click reports the running count and restarts a 600 ms timer on
 * the main looper. When 600 ms pass with no click, run reports the final count and resets it to
 * zero.
 */
package com.alibaba.android.dingtalkim.plusonescene.animator;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * 连点监听
 */
public abstract class ConsecutiveClickListener implements View.OnClickListener, Runnable {
    private static final long CLICK_INTERVAL_MS = 600;

    private int clickCount;
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onClick(View v) {
        onClickCountChanged(++clickCount);
        // Removing the pending run first means only the last click's timer fires.
        handler.removeCallbacks(this);
        handler.postDelayed(this, CLICK_INTERVAL_MS);
    }

    @Override
    public void run() {
        onClicksFinished(this.clickCount);
        clickCount = 0;
    }

    public abstract void onClickCountChanged(int count);

    public abstract void onClicksFinished(int count);

}

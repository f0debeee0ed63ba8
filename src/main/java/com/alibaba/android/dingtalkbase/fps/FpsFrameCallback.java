/*
 * Choreographer frame callback that records frame timestamps. Once more than the jank threshold
 * has passed since the window began, it hands that window's FPS to each listener and starts a new
 * window. It reposts itself every frame while running; after setRunning(false), the next frame
 * clears the buffer and the loop ends.
 */
package com.alibaba.android.dingtalkbase.fps;

import android.view.Choreographer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

class FpsFrameCallback implements Choreographer.FrameCallback {

    private boolean running = true;
    private long startTimeNs;
    private List<Long> frameTimes = new ArrayList<>();

    private HashSet<FpsFrameListener> listeners = new HashSet<>();

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!running) {
            clearFrames();
            return;
        }

        // Zero means no window is open yet, so the first frame opens one.
        if (startTimeNs == 0) {
            startTimeNs = frameTimeNanos;
        }

        if (isJank(frameTimeNanos)) {
            reportFrames(frameTimeNanos);
        }
        // Added after a report, so the frame that closed one window becomes the first frame of the
        // next.
        frameTimes.add(frameTimeNanos);

        Choreographer.getInstance().postFrameCallback(this);
    }


    void setRunning(boolean running) {
        this.running = running;
    }


    void addListener(FpsFrameListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }


    void removeListener(FpsFrameListener listener) {
        listeners.remove(listener);
    }


    private void reportFrames(long currentTimeNs) {
        int fps = FrameUtils.computeFps(frameTimes);
        for (FpsFrameListener listener : listeners) {
            listener.onFpsChanged(fps);
        }
        frameTimes.clear();
        startTimeNs = currentTimeNs;
    }


    private boolean isJank(long currentTimeNs) {
        return currentTimeNs - startTimeNs > FpsFrameConfig.JANK_THRESHOLD_NS;
    }

    private void clearFrames() {
        frameTimes.clear();
    }
}

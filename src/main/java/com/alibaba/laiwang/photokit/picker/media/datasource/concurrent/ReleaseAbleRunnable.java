/*
 * Wraps a Runnable that can be cut loose with release, after which running it does nothing.
 */
package com.alibaba.laiwang.photokit.picker.media.datasource.concurrent;

public class ReleaseAbleRunnable implements Runnable {
    private Runnable runnable;

    public ReleaseAbleRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        // Copying the field first means a concurrent release cannot null it between the check and
        // the call.
        Runnable runnable = this.runnable;
        if (runnable != null) {
            runnable.run();
        }
    }

    public void release() {
        this.runnable = null;
    }

    public boolean isReleased() {
        return this.runnable == null;
    }
}

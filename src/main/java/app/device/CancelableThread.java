package app.device;

import android.content.Context;

/**
 * A worker thread for one server request. cancel interrupts it and marks it cancelled; the
 * request code checks isCancelled before it reports a result.
 */
public class CancelableThread extends Thread {
    protected final Context context;
    private volatile boolean cancelled;

    public CancelableThread(Context context) {
        this.context = context;
    }

    public void cancel() {
        cancelled = true;
        interrupt();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void run() {
        // subclasses do the request after calling super.run()
    }
}

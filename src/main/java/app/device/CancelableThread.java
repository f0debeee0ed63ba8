package app.device;

import android.content.Context;

/**
 * A worker thread for one server request. cancel interrupts it and marks it cancelled; the
 * request code checks isCancelled before it reports a result.
 */
public class CancelableThread extends Thread {
    protected final Context context;
    /** The client that the thread's requests go through. */
    protected final RequestProcessor client;
    private volatile boolean cancelled;

    public CancelableThread(Context context) {
        this.context = context;
        this.client = new RequestProcessor(context);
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

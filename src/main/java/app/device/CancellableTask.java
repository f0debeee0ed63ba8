/*
 * A Runnable download task that can be cancelled, paused and asked whether it is running or
 * completed; TaskListener receives progress counts and failure, pause, completion and cancel
 * notices.
 */
package app.device;

public interface CancellableTask
        extends Runnable {
    void cancel();

    boolean isCompleted();

    boolean isRunning();

    void pause();

    public static abstract interface TaskListener {
        public abstract void onProgress(long current, long total);

        public abstract void onDownloadFailed(ErrorCodeException error);

        public abstract void onDownloadPaused();

        public abstract void onDownloadCompleted();

        public abstract void onDownloadCanceled();
    }
}

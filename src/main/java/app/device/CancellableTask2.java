package app.device;

/**
 * The connect step of a download: it asks the server for the file's length and whether it serves
 * ranges. pause() pauses it and isPaused() tells a paused one; cancel() and isCancelled() as named.
 */
public interface CancellableTask2 extends Runnable {
    void pause();

    void cancel();

    boolean isCancelled();

    boolean isPaused();

    interface ProgressListener {
        /** Connecting. */
        void onStart();

        /** Connected after time ms: the file's length and whether ranges are served. */
        void onConnected(long time, long length, boolean acceptRanges);

        /** The connection failed. */
        void onConnectFailed(ErrorCodeException error);

        /** Cancelled while connecting. */
        void onConnectCanceled();

        /** Paused while connecting. */
        void onConnectPaused();
    }
}

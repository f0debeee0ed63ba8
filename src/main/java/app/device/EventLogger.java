/*
 * Serves as the DownloadEventListener for one download. Each lifecycle callback becomes a status
 * code from 101 to 108, together with whatever data the callback carries. Values set by earlier
 * calls stay on the object, so a receiver handling a later event still sees the byte counts or
 * error left from before.
 */
package app.device;

/**
 * Maps download callbacks to status codes on one shared DownloadStatus and passes it to the queue.
 * Each call overwrites the last state, and the receiver always gets the same instance.
 */
public class EventLogger implements DownloadEventListener {
    private DownloadStatusCallback queue;
    private DownloadStatus status;

    public EventLogger(DownloadStatusCallback que, SandboxCallback cb){
        queue = que;
        status = new DownloadStatus();
        // The SandboxCallback is kept on the status so onStarted can reach it through getCallback.
        status.setCallback(cb);
    }

    @Override
    public void onStarted() {
        status.setStatus(101);
        // Started is the one event not forwarded to the queue; it records 101 and calls onStop on
        // the stored callback instead.
        status.getCallback().onStop();
    }

    @Override
    public void onDownloadPaused() {
        status.setStatus(106);
        queue.onResult(status);
    }

    @Override
    public void onProgress(long finished, long length, int percent) {
        status.setFinished(finished);
        status.setLength(length);
        status.setPercent(percent);
        status.setStatus(104);
        queue.onResult(status);
    }

    @Override
    public void onConnected(long time, long length, boolean acceptRanges) {
        status.setTime(time);
        // The server's acceptRanges flag is stored through setPaused.
        status.setPaused(acceptRanges);
        status.setStatus(103);
        queue.onResult(status);
    }


    @Override
    public void onDownloadFailed(ErrorCodeException e) {
        status.setError(e);
        // Connection and download failures both use 108, so the code alone does not tell them
        // apart; the stored error does.
        status.setStatus(108);
        queue.onResult(status);
    }

    @Override
    public void onConnectFailed(ErrorCodeException e) {
        status.setError(e);
        status.setStatus(108);
        queue.onResult(status);
    }

    @Override
    public void onDownloadCompleted() {
        status.setStatus(105);
        queue.onResult(status);
    }

    @Override
    public void onConnecting() {
        status.setStatus(102);
        queue.onResult(status);
    }

    @Override
    public void onConnectCanceled() {
        // Cancels during connecting and during download both report 107.
        status.setStatus(107);
        queue.onResult(status);
    }

    @Override
    public void onDownloadCanceled() {
        status.setStatus(107);
        queue.onResult(status);
    }
}

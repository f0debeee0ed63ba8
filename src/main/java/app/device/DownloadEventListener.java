/*
 * Declares callbacks for the stages of a download: connecting, start, byte and percent progress,
 * pause, cancellation, failure and completion.
 */
package app.device;

public interface DownloadEventListener {
    void onProgress(long finished,long length,int percent);
    void onConnected(long time,long length,boolean acceptRanges);
    void onDownloadFailed(ErrorCodeException exception);
    void onDownloadPaused();
    void onConnectFailed(ErrorCodeException exception);
    void onDownloadCompleted();
    void onStarted();
    void onConnectCanceled();
    void onDownloadCanceled();
    void onConnecting();
}

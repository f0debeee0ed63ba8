package app.device;

/**
 * There are no default methods, so implementers must define all ten callbacks.
 */
public interface FenceEventListener {
    void onProgress(long statTime,long endTime,int errorCode);
    void onConnected(long statTime,long endTime,boolean isChanged);
    void onDownloadFailed(ErrorCodeException exception);
    void onDownloadPaused();
    void onConnectFailed(ErrorCodeException exception);
    void onDownloadCompleted();
    void onStarted();
    void onConnectCanceled();
    void onDownloadCanceled();
    void onConnecting();
}

package app.device;

/**
 * Callback that receives a DownloadStatus.
 */
public interface DownloadStatusCallback {
    void onResult(DownloadStatus status);
}

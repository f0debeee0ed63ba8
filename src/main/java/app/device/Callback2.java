package app.device;

/**
 * Callback that receives a DownloadStatus.
 */
public interface Callback2 {
    void onResult(DownloadStatus status);
}

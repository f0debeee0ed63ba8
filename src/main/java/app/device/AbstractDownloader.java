package app.device;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Downloads one part of a file (RequestCache: task key as tag, address as uri, start, end and the
 * bytes done) into the download's folder, adding each chunk to the download's count. As
 * DownloadTask2 reads it: isRunning() tells a running part, isCompleted() a completed one, pause()
 * pauses and cancel() cancels. The listener hears onProgress, onDownloadCompleted when the part completed,
 * onDownloadPaused when paused, onDownloadCanceled when cancelled and onDownloadFailed when it failed.
 */
public abstract class AbstractDownloader implements CancellableTask {
    private static final String TAG = "AbstractDownloader";
    private static final int RUNNING = 1;
    private static final int PAUSED = 2;
    private static final int CANCELLED = 3;
    private static final int COMPLETED = 4;
    private static final int FAILED = 5;
    private final DownloadTask fileStore;
    private final RequestCache downloadInfo;
    private final CancellableTask.TaskListener listener;
    private volatile int status;

    public AbstractDownloader(DownloadTask fileStore, RequestCache downloadInfo, CancellableTask.TaskListener listener) {
        this.fileStore = fileStore;
        this.downloadInfo = downloadInfo;
        this.listener = listener;
    }

    /** Opens the target file, placed where the part's next byte goes (offset). */
    protected abstract RandomAccessFile openRandomAccessFile(File path, String fileName, long offset) throws IOException;

    /** Request headers that the part needs, or null. */
    protected abstract Map<String, String> getExtraParams(RequestCache downloadInfo);

    protected abstract void onOpen(RequestCache downloadInfo);

    /** Called when the part stops, so its progress can be kept. */
    protected abstract void onClose(RequestCache downloadInfo);

    /** The HTTP response code that this kind of part expects. */
    protected abstract int getMaxSize();

    @Override
    public void cancel() {
        status = CANCELLED;
    }

    @Override
    public boolean isCompleted() {
        return status == COMPLETED;
    }

    @Override
    public boolean isRunning() {
        return status == RUNNING;
    }

    @Override
    public void pause() {
        status = PAUSED;
    }

    @Override
    public void run() {
        if (status == PAUSED || status == CANCELLED) {
            stopped();
            return;
        }
        status = RUNNING;
        onOpen(downloadInfo);
        HttpURLConnection conn = null;
        RandomAccessFile file = null;
        try {
            conn = (HttpURLConnection) new URL(downloadInfo.getUri()).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            Map<String, String> headers = getExtraParams(downloadInfo);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            int code = conn.getResponseCode();
            if (code != getMaxSize()) {
                throw new ErrorCodeException(code, "download failed, response code " + code);
            }
            file = openRandomAccessFile(fileStore.getFile(), fileStore.getUrl(), downloadInfo.getStart() + downloadInfo.getFinished());
            InputStream in = conn.getInputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                file.write(buffer, 0, n);
                downloadInfo.setFinished(downloadInfo.getFinished() + n);
                long done;
                synchronized (fileStore) {
                    done = fileStore.getLength() + n;
                    fileStore.setLength(done);
                }
                listener.onProgress(done, fileStore.getPosition());
                if (status != RUNNING) {
                    onClose(downloadInfo);
                    stopped();
                    return;
                }
            }
            status = COMPLETED;
            onClose(downloadInfo);
            listener.onDownloadCompleted();
        } catch (Exception e) {
            NdLog.e(TAG, "download " + downloadInfo.getUri() + ": " + e);
            onClose(downloadInfo);
            if (status == RUNNING) {
                status = FAILED;
                listener.onDownloadFailed(e instanceof ErrorCodeException ? (ErrorCodeException) e
                        : new ErrorCodeException(0, String.valueOf(e.getMessage()), e));
            } else {
                stopped();
            }
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void stopped() {
        if (status == CANCELLED) {
            listener.onDownloadCanceled();
        } else {
            listener.onDownloadPaused();
        }
    }
}

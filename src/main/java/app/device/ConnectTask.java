package app.device;

import java.net.HttpURLConnection;
import java.net.URL;

/** Opens the download's address once to learn its length and whether it serves byte ranges. */
public class ConnectTask implements CancellableTask2 {
    private static final String TAG = "ConnectTask";
    private static final int RUNNING = 1;
    private static final int PAUSED = 2;
    private static final int CANCELLED = 3;
    private final String url;
    private final ProgressListener listener;
    private volatile int status;

    public ConnectTask(String url, ProgressListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void pause() {
        status = PAUSED;
    }

    @Override
    public void cancel() {
        status = CANCELLED;
    }

    @Override
    public boolean isCancelled() {
        return status == CANCELLED;
    }

    @Override
    public boolean isPaused() {
        return status == PAUSED;
    }

    @Override
    public void run() {
        if (status == CANCELLED) {
            listener.onConnectCanceled();
            return;
        }
        status = RUNNING;
        listener.onStart();
        long begin = System.currentTimeMillis();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Range", "bytes=0-");
            int code = conn.getResponseCode();
            long length = conn.getContentLengthLong();
            boolean acceptRanges = code == HttpURLConnection.HTTP_PARTIAL;
            if (code != HttpURLConnection.HTTP_OK && !acceptRanges) {
                throw new ErrorCodeException(code, "connect failed, response code " + code);
            }
            if (length <= 0) {
                throw new ErrorCodeException(code, "content length unknown");
            }
            if (status == CANCELLED) {
                listener.onConnectCanceled();
            } else if (status == PAUSED) {
                listener.onConnectPaused();
            } else {
                listener.onConnected(System.currentTimeMillis() - begin, length, acceptRanges);
            }
        } catch (ErrorCodeException e) {
            NdLog.e(TAG, "connect " + url + ": " + e.getMessage());
            listener.onConnectFailed(e);
        } catch (Exception e) {
            NdLog.e(TAG, "connect " + url + ": " + e);
            listener.onConnectFailed(new ErrorCodeException(0, String.valueOf(e.getMessage()), e));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}

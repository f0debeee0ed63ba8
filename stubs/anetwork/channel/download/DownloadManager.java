// Stand-in for the maker's anetwork DownloadManager: downloads a URL (through LocalBase) into a file on a background thread and reports progress, failure or the saved path
package anetwork.channel.download;

import anetwork.channel.degrade.LocalBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

public class DownloadManager {
    /** The error code of a download that failed before an HTTP status was known. */
    public static final int ERROR_IO = -105;

    /** The progress and result of one download; the id is the one a(...) returned. */
    public interface DownloadListener {
        /** Progress: bytes received so far and the total (-1 when unknown). */
        default void a(int id, long received, long total) {
        }

        /** Failure: an HTTP status or ERROR_IO, and a message. */
        default void a(int id, int errorCode, String message) {
        }

        /** Success: the path of the saved file. */
        void a(int id, String filePath);
    }

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final AtomicInteger ids = new AtomicInteger();

    public static DownloadManager a() {
        return INSTANCE;
    }

    /** Starts downloading url into dir/fileName and returns the download's id. */
    public int a(final String url, final String dir, final String fileName, final DownloadListener listener) {
        final int id = ids.incrementAndGet();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(id, url, dir, fileName, listener);
            }
        });
        return id;
    }

    private void download(int id, String url, String dir, String fileName, DownloadListener listener) {
        File target = new File(dir, fileName);
        File partial = new File(dir, fileName + ".part");
        try {
            new File(dir).mkdirs();
            okhttp3.Request request = new okhttp3.Request.Builder().url(LocalBase.rewrite(url)).build();
            try (okhttp3.Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    listener.a(id, response.code(), response.message());
                    return;
                }
                long total = response.body().contentLength();
                long received = 0;
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(partial)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        received += n;
                        listener.a(id, received, total);
                    }
                }
            }
            if (target.exists() && !target.delete() || !partial.renameTo(target)) {
                listener.a(id, ERROR_IO, "can not save " + target);
                return;
            }
            listener.a(id, target.getAbsolutePath());
        } catch (Exception e) {
            partial.delete();
            listener.a(id, ERROR_IO, String.valueOf(e.getMessage()));
        }
    }
}

package com.quatenex.meetingsdk.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.io.FileInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file (the local H5 package) with OkHttp and unpacks zip files. The listener is
 * called on OkHttp's thread.
 */
public class DownloadUtil {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface DownloadListener {
        void onStart();

        /** Percent of the file written so far, when the server gives its length. */
        void onProgress(int currentLength);

        void onFinish(String path);

        void onFail(String errorInfo);
    }

    public static void download(String url, String path, DownloadListener listener) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            listener.onFail("下载地址错误");
            return;
        }
        listener.onStart();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("下载失败: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    listener.onFail("下载失败: " + response.code());
                    response.close();
                    return;
                }
                long total = body.contentLength();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(path)) {
                    byte[] buffer = new byte[8192];
                    long written = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        written += n;
                        if (total > 0) {
                            listener.onProgress((int) (written * 100 / total));
                        }
                    }
                } catch (IOException e) {
                    listener.onFail("下载失败: " + e.getMessage());
                    return;
                } finally {
                    response.close();
                }
                listener.onFinish(path);
            }
        });
    }

    /**
     * Unpacks the zip file into outPath, keeping its folders.
     */
    public static void unZipFolder(String zipFile, String outPath) throws Exception {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(outPath, entry.getName());
                String base = new File(outPath).getCanonicalPath();
                String target = file.getCanonicalPath();
                if (!target.equals(base) && !target.startsWith(base + File.separator)) {
                    throw new IOException("Zip entry is outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}

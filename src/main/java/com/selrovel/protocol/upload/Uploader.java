package com.selrovel.protocol.upload;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Uploads one file to the media server: an HTTP POST of the file to the server that the setting
 * {@code lwp.server} names, at "/upload", with the file's type and purpose as headers. The server
 * answers JSON with the file's "mediaId" and "authMediaId". A streaming upload waits for
 * {@link #commitStreaming}, as its file is still being written until then.
 */
public class Uploader {

    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(2);
    private static final int CHUNK = 64 * 1024;

    private final UploaderExtra mExtra;
    private final UploaderExtra mThumbExtra;
    private volatile OnUploadListener mListener;
    private volatile boolean mCanceled;
    private boolean mStarted;

    private Uploader(UploaderExtra extra, UploaderExtra thumbExtra, OnUploadListener listener) {
        mExtra = extra;
        mThumbExtra = thumbExtra;
        mListener = listener;
    }

    public static Uploader uploadFile(UploaderExtra extra, OnUploadListener listener) {
        return uploadFile(extra, null, listener);
    }

    /** Uploads a file and, when given, its thumbnail, whose media id becomes the auth media id. */
    public static Uploader uploadFile(UploaderExtra extra, UploaderExtra thumbExtra, OnUploadListener listener) {
        Uploader uploader = new Uploader(extra, thumbExtra, listener);
        if (extra == null || !extra.isStreaming()) {
            uploader.start();
        }
        return uploader;
    }

    /** The streamed file is complete: it is uploaded now, reporting to the listener. */
    public void commitStreaming(OnUploadListener listener) {
        if (listener != null) {
            mListener = listener;
        }
        start();
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public void cancel() {
        mCanceled = true;
    }

    private synchronized void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        });
    }

    private void upload() {
        OnUploadListener listener = mListener;
        if (mExtra == null || mExtra.getFilePath() == null || mExtra.getFilePath().isEmpty()) {
            fail(listener, ErrorMsg.UPLOAD_PARAMETER_EMPTY);
            return;
        }
        try {
            JSONObject answer = send(mExtra, listener);
            if (answer == null) {
                return;
            }
            String authMediaId = answer.optString("authMediaId", null);
            if (mThumbExtra != null) {
                JSONObject thumb = send(mThumbExtra, null);
                if (thumb == null) {
                    return;
                }
                authMediaId = thumb.optString("mediaId", authMediaId);
            }
            if (listener != null && !mCanceled) {
                listener.onSuccess(new UploadResult(answer.optString("mediaId", null), authMediaId,
                        md5(new File(mExtra.getFilePath()))));
            }
        } catch (IOException e) {
            fail(listener, mCanceled ? ErrorMsg.UPLOAD_CANCEL : ErrorMsg.UPLOAD_SERVER_ERROR);
        } catch (JSONException e) {
            fail(listener, ErrorMsg.UPLOAD_SERVER_ERROR);
        }
    }

    /** Sends one file; null when it failed, which the listener has been told. */
    private JSONObject send(UploaderExtra extra, OnUploadListener listener) throws IOException, JSONException {
        File file = new File(extra.getFilePath());
        if (!file.isFile()) {
            fail(mListener, ErrorMsg.FILE_NOT_FOUND);
            return null;
        }
        String server = System.getProperty("lwp.server", "").trim();
        if (server.isEmpty()) {
            fail(mListener, ErrorMsg.UPLOAD_SERVER_ERROR);
            return null;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.replaceAll("/+$", "") + "/upload").openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            long length = file.length();
            connection.setFixedLengthStreamingMode(length);
            setHeader(connection, "Content-Type", extra.getMimeType() == null ? "application/octet-stream" : extra.getMimeType());
            setHeader(connection, "biz-type", extra.getBizType());
            setHeader(connection, "cid", extra.getConversationId());
            setHeader(connection, "auth-type", String.valueOf(extra.getAuthType()));
            setHeader(connection, "media-id-ver", String.valueOf(extra.getMediaIdVer()));
            setHeader(connection, "file-name", file.getName());
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[CHUNK];
                long position = 0;
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (mCanceled) {
                        throw new IOException("canceled");
                    }
                    out.write(buffer, 0, n);
                    position += n;
                    if (listener != null) {
                        listener.onProgress(length, position, extra);
                    }
                }
            } catch (IOException e) {
                if (!mCanceled && !file.canRead()) {
                    fail(mListener, ErrorMsg.FILE_READ_ERROR);
                    return null;
                }
                throw e;
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                fail(mListener, ErrorMsg.UPLOAD_SERVER_ERROR);
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
                return new JSONObject(body.toString("UTF-8"));
            }
        } finally {
            connection.disconnect();
        }
    }

    private static void setHeader(HttpURLConnection connection, String name, String value) {
        if (value != null) {
            connection.setRequestProperty(name, value);
        }
    }

    private void fail(OnUploadListener listener, ErrorMsg.EStatus status) {
        if (listener != null) {
            listener.onFailed(status);
        }
    }

    private static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}

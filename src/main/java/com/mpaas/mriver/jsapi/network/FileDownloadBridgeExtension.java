/*
 * Implements the downloadFile and operateDownloadTask JS APIs for a page. downloadFile treats any
 * non-empty url that does not start with "http" as base64 image data, decodes it and saves it as a
 * PNG. Otherwise it either returns a cached file or fetches the url over HTTP(S), streams the body
 * to a per-app, per-user temp file and sends downloadTaskStateChange progress events to the page's
 * render. Either path replies with tempFilePath and apFilePath, or with error 12. While a network
 * download with a task id runs, its DownloadFileHandle sits in downloadHandles, so
 * operateDownloadTask can raise its abort flag; the download's finally block removes the entry and
 * deletes the partial file if it was aborted.
 */
package com.mpaas.mriver.jsapi.network;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.file.AOMPFileTinyAppUtils;
import com.alibaba.ariver.commonability.file.FileCache;
import com.alibaba.ariver.commonability.file.H5ResourceHandlerUtil;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.point.network.WebResourceResponseHandlePoint;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.base.util.H5ImageUtil;
import com.mpaas.mriver.base.util.MREngineUtils;
import com.mpaas.mriver.jsapi.storage.ConfigCenter;
import com.mpaas.mriver.jsapi.util.MRCookieUtil;
import com.mpaas.mriver.resource.api.util.MRAccountUtil;
import com.mpaas.mriver.resource.api.util.MRAppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

public class FileDownloadBridgeExtension extends SimpleBridgeExtension {
    private static final String LOG_TAG = "FileDownloadBridgeExten";

    /**
     * Entries exist only while downloadFromNetwork runs for a non-empty task id: they are put
     * before connecting and removed in its finally block. A ConcurrentHashMap lets
     * operateDownloadTask read the map while a download writes to it.
     */
    private Map<String, DownloadFileHandle> downloadHandles = new ConcurrentHashMap<>();

    /**
     * Progress is a rounded percentage of written over expected bytes, for example 512 of 2048
     * gives 25. When the expected size is zero or negative it reports 100, so callers with an
     * unknown length still see a value. Events without a task id are dropped, because the page
     * could not match them to a task.
     */
    private static void notifyDownloadProgress(String downloadId, Page page, long totalBytesWritten, long totalBytesExpectedToWrite) {
        if (TextUtils.isEmpty(downloadId)) {
            RVLogger.d(LOG_TAG, "empty task id, won't notify progress change.");
            return;
        }
        JSONObject taskStateChange = new JSONObject();
        taskStateChange.put("downloadTaskId", downloadId);
        taskStateChange.put("progress", totalBytesExpectedToWrite > 0L ? Math.round((float) totalBytesWritten / (float) totalBytesExpectedToWrite * 100.0F) : 100);
        taskStateChange.put("totalBytesWritten", totalBytesWritten);
        taskStateChange.put("totalBytesExpectedToWrite", totalBytesExpectedToWrite);
        MREngineUtils.sendToRender(page.getRender(), "downloadTaskStateChange", taskStateChange, null);
    }

    /**
     * Runs on the IO executor because the network branch blocks for the whole transfer. An empty
     * url is rejected. Any other value not starting with "http", which also covers "https", goes
     * to the base64 image branch.
     */
    @ThreadType(value = ExecutorType.IO)
    @ActionFilter
    public void downloadFile(@BindingParam(value = {"url"}, required = true) String url, @BindingParam(value = {"downloadTaskId"}) int downloadId, @BindingRequest JSONObject params, @BindingCallback BridgeCallback callback, @BindingNode(Page.class) Page page) {
        String downloadTaskId = "";

        try {
            downloadTaskId = String.valueOf(downloadId);
        } catch (Throwable throwable1) {
            RVLogger.e(LOG_TAG, throwable1);
        }

        RVLogger.d(LOG_TAG, "downloadFile, url is " + url);
        RVLogger.d(LOG_TAG, "downloadFile, downloadTaskId is " + downloadTaskId);

        if (TextUtils.isEmpty(url)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
        } else if (!url.startsWith("http")) {
            saveBase64Image(downloadTaskId, url, callback, page);
        } else {
            downloadFromNetwork(downloadTaskId, url, page, params, callback);
        }
    }

    /**
     * Cancelling only sets the handle's abort flag, and the download loop sees it before its next
     * read. An unknown or already finished id still answers SUCCESS.
     */
    @ActionFilter
    @AutoCallback
    public BridgeResponse operateDownloadTask(@BindingParam(value = {"downloadTaskId"}, required = true) String downloadTaskId) {
        if (this.downloadHandles.containsKey(downloadTaskId)) {
            DownloadFileHandle handle = this.downloadHandles.get(downloadTaskId);
            handle.cancel();
        }

        return BridgeResponse.SUCCESS;
    }

    /**
     * If reading the extension throws, ext stays "png". The bitmap is always written as PNG
     * whatever ext says. If decoding fails or yields null, the caller gets INVALID_PARAM and no
     * file is written.
     */
    private static void saveBase64Image(String downloadTaskId, String base64StringImg, BridgeCallback callback, Page page) {
        RVLogger.d(LOG_TAG, "url type is base64");
        Bitmap bitmap = null;
        String ext = "png";
        JSONObject param = new JSONObject();

        try {
            ext = H5ImageUtil.getExtensionFromBase64(base64StringImg);
            bitmap = H5ImageUtil.base64ToBitmap(base64StringImg);
        } catch (Exception throwable) {
            RVLogger.e(LOG_TAG, throwable);
        }

        if (bitmap == null) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
        } else {
            // The temp path is keyed on the whole base64 string plus ext, so the same data maps to
            // the same file.
            String fileCacheDirPath = (new FileCache(MRAppUtil.getAppContext(), page.getApp().getAppId(), MRAccountUtil.getUserId())).getTempPath(MRAppUtil.getAppContext(), base64StringImg, ext);

            try {
                if (FileUtils.create(fileCacheDirPath, true)) {
                    H5ImageUtil.writeImage(bitmap, Bitmap.CompressFormat.PNG, fileCacheDirPath);
                    // This reports the in-memory pixel size, not the PNG file size. For example, a
                    // 100x50 bitmap with 400 row bytes gives 20000. Written and expected are
                    // equal, so the single event reports 100.
                    int allBytes = bitmap != null ? bitmap.getRowBytes() * bitmap.getHeight() : 0;
                    long expectedBytes = allBytes;
                    notifyDownloadProgress(downloadTaskId, page, allBytes, expectedBytes);
                    String apFilePath = H5ResourceHandlerUtil.localIdToUrl(AOMPFileTinyAppUtils.encodeToLocalId(fileCacheDirPath), "image");
                    param.put("tempFilePath", fileCacheDirPath);
                    param.put("apFilePath", apFilePath);
                }
            } catch (Throwable throwable) {
                RVLogger.e(LOG_TAG, throwable);
            }

            // param stays empty when the file could not be created or the write threw before the
            // keys were added. In that case the caller gets error 12 instead of paths.
            if (param.size() == 0) {
                param.put("error", 12);
                param.put("errorMessage", "保存失败");
            }

            callback.sendJSONResponse(param);
        }
    }

    /**
     * The cache is on unless the config value is exactly "false". The lookup builds the path from
     * the url and its extension, using FileCache just as the download does. A missing or
     * zero-length file counts as a miss, so the caller falls through to a network fetch.
     */
    private static boolean tryLoadFromCache(String url, BridgeCallback callback, Page page) {
        if (!TextUtils.equals("false", RVProxy.get(RVConfigService.class).getConfig("enable_download_file_cache", ""))) {
            String urlExtension = FileUtils.getFileExtensionFromUrl(url);
            String localFilePath = (new FileCache(MRAppUtil.getAppContext(), page.getApp().getAppId(), MRAccountUtil.getUserId()))
                    .getTempPath(MRAppUtil.getAppContext(), url, TextUtils.isEmpty(urlExtension) ? "" : urlExtension);
            File localFile = new File(localFilePath);
            String typeFromMineType = AOMPFileTinyAppUtils.getTypeFromMimeType(FileUtils.getMimeType(url));
            boolean fileExists = FileUtils.exists(localFile) && localFile.length() > 0;
            if (fileExists) {
                String apFilePath = H5ResourceHandlerUtil.localIdToUrl(AOMPFileTinyAppUtils.encodeToLocalId(localFilePath), typeFromMineType);
                JSONObject response = new JSONObject();
                response.put("tempFilePath", localFilePath);
                response.put("apFilePath", apFilePath);
                callback.sendJSONResponse(response);
                return true;
            }
        }

        return false;
    }

    /**
     * The stored cookie for the url is added first, then every entry of params.header.
     * addRequestProperty appends, so a caller-supplied Cookie header is added next to the stored
     * one instead of replacing it. Any exception while reading the header, for example when params
     * is null, is swallowed, and the cookie set so far stays on the request.
     */
    private static void applyRequestHeaders(String url, HttpURLConnection connection, JSONObject params) {
        String cookie = MRCookieUtil.getCookie(url);

        if (!TextUtils.isEmpty(cookie)) {
            connection.addRequestProperty("Cookie", cookie);
        }

        try {
            JSONObject headerParam = params.getJSONObject("header");
            if (headerParam != null && headerParam.size() > 0) {
                Set<String> headerKey = headerParam.keySet();

                for (String key : headerKey) {
                    connection.addRequestProperty(key, headerParam.getString(key));
                }
            }
        } catch (Exception ignored) {
        }
    }

    private void downloadFromNetwork(String downloadTaskId, String url, Page page, JSONObject params, BridgeCallback callback) {
        // check cache
        if (tryLoadFromCache(url, callback, page)) {
            return;
        }

        InputStream in = null;
        FileOutputStream os = null;

        String localFilePath = null;
        String extension = "";
        String type = "";
        boolean needSyncSharedCache = false;

        try {
            // The handle is registered before connecting, so a cancel can arrive during the
            // connect. It only takes effect once the read loop starts.
            DownloadFileHandle handle = new DownloadFileHandle();
            if (!TextUtils.isEmpty(downloadTaskId)) {
                handle.downloadTaskId = downloadTaskId;
                this.downloadHandles.put(downloadTaskId, handle);
            }
            long contentLength;
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection instanceof HttpsURLConnection) {
                FileUploadBridgeExtension.checkSslPrivacy(connection, page);
            }
            connection.setRequestMethod("GET");
            // Only the read timeout is set to 60 seconds, so a stalled body fails with an
            // exception handled by the catch block below.
            connection.setReadTimeout(60 * 1000);
            applyRequestHeaders(url, connection, params);
            connection.connect();

            // an error status only aborts here when the check is enabled
            if (connection.getResponseCode() >= HttpURLConnection.HTTP_BAD_REQUEST && ConfigCenter.enableCheckDownloadUrl()) {
                sendErrorResponse(callback, "download failed");
                return;
            }

            // The body is decompressed only when the server says gzip and the config also enables
            // it. Otherwise the bytes are saved exactly as received.
            final boolean gzipContentEncoding = "gzip".equalsIgnoreCase(connection.getContentEncoding());

            // The type and extension come from Content-Type first. The extension falls back to the
            // url's extension further down, and the type falls back to the url's MIME type only
            // after a successful download.
            String mimeType = connection.getContentType();
            if (!TextUtils.isEmpty(mimeType)) {
                type = AOMPFileTinyAppUtils.getTypeFromMimeType(mimeType);
                extension = getExtensionFromMimeType(mimeType);
            }

            // getContentLength is -1 when the length is unknown. The fallback to in.available()
            // below only counts bytes readable without blocking, so it can be far below the real
            // size or zero.
            contentLength = connection.getContentLength();
            Map<String, List<String>> headers = connection.getHeaderFields();
            // Every Set-Cookie value, matched without regard to case, is stored for the url, so
            // later requests made through MRCookieUtil can send it.
            for (String headerName : headers.keySet()) {
                if ("set-cookie".equalsIgnoreCase(headerName)) {
                    List<String> headerValues = headers.get(headerName);
                    for (String headerValue : headerValues) {
                        MRCookieUtil.setCookie(url, headerValue);
                        RVLogger.d(LOG_TAG, "insert cookie for " + url);
                    }
                }
            }

            if (TextUtils.isEmpty(extension)) {
                extension = FileUtils.getFileExtensionFromUrl(url);
            }

            FileCache cache = new FileCache(MRAppUtil.getAppContext(), page.getApp().getAppId(),
                    MRAccountUtil.getUserId());
            // This path scheme matches the cache lookup. An existing file at the path is
            // overwritten by the FileOutputStream.
            localFilePath = cache.getTempPath(MRAppUtil.getAppContext(), url, extension);
            handle.tempFilePath = localFilePath;
            FileUtils.create(localFilePath);
            File cacheDir = new File(localFilePath);
            os = new FileOutputStream(cacheDir);
            in = connection.getInputStream();
            if (gzipContentEncoding && ConfigCenter.enableGZIP()) {
                in = new GZIPInputStream(in);
            }
            if (contentLength <= 0) {
                contentLength = in.available();
            }
            float lastPercent = 0.0F;
            float percent = 0.0F;
            long count = 0L;

            int length;
            byte[] buffer = new byte[1024];
            // The abort flag is checked before each 1024-byte read, so a cancel stops the transfer
            // within one chunk.
            while (!handle.abort && (length = in.read(buffer)) != -1) {
                os.write(buffer, 0, length);
                count += (long) length;
                handle.totalBytesWritten = count;
                handle.totalBytesExpectedToWrite = contentLength;
                // Events are throttled to one per rise in rounded percent, plus the chunk where
                // written equals expected. With contentLength 1,048,576, about ten 1024-byte
                // chunks make one percent, so only one of them notifies. When the length is
                // unknown, every chunk notifies, percent stays 0, and the event itself reports
                // 100.
                if (contentLength > 0L) {
                    percent = (float) Math.round((float) count / (float) contentLength * 100.0F);
                    if (!(percent > lastPercent) && handle.totalBytesWritten != handle.totalBytesExpectedToWrite) {
                        continue;
                    }

                    lastPercent = percent;
                }

                handle.progress = percent;
                notifyDownloadProgress(downloadTaskId, page, count, contentLength);
            }

            os.flush();
            // An aborted download sends no reply from here, and the finally block deletes its
            // partial file.
            if (!handle.abort) {
                String urlStr = AOMPFileTinyAppUtils.encodeToLocalId(localFilePath);
                if (TextUtils.isEmpty(type)) {
                    type = AOMPFileTinyAppUtils.getTypeFromMimeType(FileUtils.getMimeType(url));
                }

                String apUrl = H5ResourceHandlerUtil.localIdToUrl(urlStr, type);
                JSONObject param = new JSONObject();
                param.put("tempFilePath", localFilePath);
                param.put("apFilePath", apUrl);
                // This flag is set only on the success path, so the image sync after the finally
                // block never runs for a failed or aborted download.
                needSyncSharedCache = true;
                callback.sendJSONResponse(param);

                // The existence check only feeds the log line; the reply has already been sent.
                try {
                    File apFile = new File(localFilePath);
                    boolean error = !apFile.exists();
                    RVLogger.d(LOG_TAG, "tempPath:" + localFilePath + ";apFilePath:" + apUrl + ";error:" + error);
                } catch (Exception exception) {
                    RVLogger.d(LOG_TAG, "tempPath:" + localFilePath + ";apFilePath:" + apUrl);
                }
            }
        } catch (Throwable exception) {
            RVLogger.e(LOG_TAG, exception);
            sendErrorResponse(callback, exception.toString());
        } finally {
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(os);
            // Removing the entry ends cancellation for this id, so a later operateDownloadTask
            // call with it does nothing.
            DownloadFileHandle tempHandle = this.downloadHandles.remove(downloadTaskId);
            if (tempHandle != null) {
                try {
                    if (tempHandle.abort && !TextUtils.isEmpty(tempHandle.tempFilePath)) {
                        File tempFile = new File(tempHandle.tempFilePath);
                        tempFile.delete();
                    }
                } catch (Throwable throwable2) {
                    RVLogger.e(LOG_TAG, throwable2);
                }
            }
        }

        // For downloaded images, the url and the file's full bytes, read into memory, are passed
        // to the page's WebResourceResponseHandlePoint extensions.
        if (needSyncSharedCache && TextUtils.equals(type, "image") && !TextUtils.isEmpty(localFilePath)) {
            JSONObject extraData = new JSONObject();
            ((WebResourceResponseHandlePoint) ExtensionPoint.as(WebResourceResponseHandlePoint.class)
                    .node(page).create())
                    .onHandleResponse(url, false, false, com.mpaas.mriver.jsapi.util.FileUtils.fileToByte(new File(localFilePath)), "", extraData);
        }
    }

    /**
     * Returns null for an empty type, and MimeTypeMap returns null for a type it does not know.
     * The caller's isEmpty check then falls back to the url's extension.
     */
    public static String getExtensionFromMimeType(String mimeType) {
        if (TextUtils.isEmpty(mimeType))
            return null;
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
    }

    /**
     * Error code 12 is used for every failure reported here. errorMessage is left out when message
     * is null, and a null callback makes this a no-op.
     */
    private static void sendErrorResponse(BridgeCallback callback, String message) {
        if (callback != null) {
            JSONObject param = new JSONObject();
            param.put("error", 12);
            if (message != null)
                param.put("errorMessage", message);
            callback.sendJSONResponse(param);
        }
    }

    /**
     * abort is volatile because cancel may be called from a thread other than the one running the
     * read loop, and the loop must see the write without any other synchronization.
     */
    static class DownloadFileHandle {
        public volatile boolean abort = false;
        public String downloadTaskId;
        public long totalBytesWritten;
        public long totalBytesExpectedToWrite;
        public float progress;
        public String tempFilePath;

        DownloadFileHandle() {
        }

        final void cancel() {
            this.abort = true;
        }
    }
}

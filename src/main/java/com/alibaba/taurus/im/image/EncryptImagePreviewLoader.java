/*
 * Downloads preview images and videos into the app cache directory and reports the saved file path
 * through ImageNetworkLoader and VideoNetworkLoader callbacks. loadImage and loadVideo merge
 * concurrent requests for the same URL in static maps, each guarded by its own lock. The first
 * caller for a URL starts loadToCache, and later callers only join that URL's list. When the
 * download ends, the list is removed and every callback in it is notified. loadToCache resolves
 * media-id strings to URLs, chooses the encrypted or plain request artifact and cache client,
 * attaches encryption parameters, and writes the response body to a file named by the URL's MD5.
 */
package com.alibaba.taurus.im.image;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.MD5Util;
import com.alibaba.doraemon.impl.RequestUtils;
import com.alibaba.doraemon.impl.image.ImageCache;
import com.alibaba.doraemon.impl.request.CacheClientManager;
import com.alibaba.doraemon.request.CacheClient;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.Response;
import com.alibaba.doraemon.request.ResponseReceiver;
import com.alibaba.selrovel.photokit.utils.FileUtil;
import com.alibaba.taurus.im.utils.EncryptUtils;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.media.image.preview.loader.ImageNetworkLoader;
import com.alibaba.taurus.media.video.preview.loader.VideoNetworkLoader;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EncryptImagePreviewLoader implements ImageNetworkLoader, VideoNetworkLoader {

    private static final String TAG = "EncryptImagePreviewLoad";


    /**
     * Limit on decoded pixel bytes, compared with width × height × 4 (four bytes per pixel) in
     * loadToCache.
     */
    private static final int MAX_IMAGE_BYTES = 20 * 1024 * 1024;
    /**
     * Each lock guards only its matching callback map, so image and video bookkeeping never block
     * each other.
     */
    private static final Object imageLock = new Object();
    private static final Object videoLock = new Object();

    /**
     * Pending callbacks keyed by the URL string exactly as passed in; a key being present means a
     * download for it is in flight. The maps are static, so merging spans every loader instance.
     */
    private static final Map<String, List<ImageNetworkLoader.LoadCallback>> imageCallbacks = new HashMap<String, List<ImageNetworkLoader.LoadCallback>>();
    private static final Map<String, List<com.alibaba.taurus.media.video.preview.loader.VideoNetworkLoader.LoadCallback>> videoCallbacks = new HashMap<String, List<com.alibaba.taurus.media.video.preview.loader.VideoNetworkLoader.LoadCallback>>();
    @Override
    public void loadImage(final String imageUrl, final ImageNetworkLoader.LoadCallback callback) {
        // Without a callback there is no one to notify, so no download is started.
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            callback.onLoadFailure(imageUrl, "0", "url is empty!");
            return;
        }
        synchronized (imageLock) {
            List<ImageNetworkLoader.LoadCallback> loadCallbacks = imageCallbacks.get(imageUrl);
            // An existing list means a download is already running: the callback joins it at most
            // once, even if passed twice, and no second download starts.
            if (loadCallbacks != null) {
                if (!loadCallbacks.contains(callback)) {
                    loadCallbacks.add(callback);
                }
                return;
            }
            loadCallbacks = new ArrayList<ImageNetworkLoader.LoadCallback>();
            loadCallbacks.add(callback);
            imageCallbacks.put(imageUrl, loadCallbacks);
        }
        // The download starts outside the lock, so imageLock is not held while the request is set
        // up.
        loadToCache(imageUrl, false, new LoadCallback() {
            @Override
            public void onSuccess(String url, String filePath) {
                synchronized (imageLock) {
                    // Removing the entry under the lock means a caller arriving after this point
                    // starts a fresh download instead of joining one that has finished. The
                    // callbacks run while imageLock is still held.
                    List<ImageNetworkLoader.LoadCallback> removed = imageCallbacks.remove(imageUrl);
                    if (removed != null) {
                        for (ImageNetworkLoader.LoadCallback loadCallback : removed) {
                            loadCallback.onLoadSuccess(url, filePath);
                        }
                        removed.clear();
                    }
                }
            }

            @Override
            public void onFailure(String url, String errorCode, String errorInfo) {
                // Failure follows the same remove-then-notify order as success, so every waiting
                // callback learns the outcome once.
                synchronized (imageLock) {
                    List<ImageNetworkLoader.LoadCallback> removed = imageCallbacks.remove(imageUrl);
                    if (removed != null) {
                        for (ImageNetworkLoader.LoadCallback loadCallback : removed) {
                            loadCallback.onLoadFailure(url, errorCode, errorInfo);
                        }
                        removed.clear();
                    }
                }
            }
        });
    }

    /**
     * Mirrors loadImage, using videoCallbacks, videoLock and loadToCache with isVideo set to true.
     */
    @Override
    public void loadVideo(final String videoUrl, final com.alibaba.taurus.media.video.preview.loader.VideoNetworkLoader.LoadCallback callback){
        if(callback == null){
            return;
        }
        if(TextUtils.isEmpty(videoUrl)){
            callback.onLoadFailure(videoUrl, "0", "url is empty!");
            return;
        }

        synchronized (videoLock){
            List<com.alibaba.taurus.media.video.preview.loader.VideoNetworkLoader.LoadCallback> videoCallback = videoCallbacks.get(videoUrl);
            if(videoCallback != null){
                if(!videoCallback.contains(callback)){
                    videoCallback.add(callback);
                }
                return;
            }else {
                videoCallback = new ArrayList<com.alibaba.taurus.media.video.preview.loader.VideoNetworkLoader.LoadCallback>();
                videoCallback.add(callback);
                videoCallbacks.put(videoUrl, videoCallback);
            }
        }

        loadToCache(videoUrl, true, new LoadCallback() {
            @Override
            public void onSuccess(String url, String filePath) {
                synchronized (videoLock){
                    List<com.alibaba.taurus.media.video.preview.loader.VideoNetworkLoader.LoadCallback> removed =  videoCallbacks.remove(videoUrl);
                    if(removed != null){
                        for(com.alibaba.taurus.media.video.preview.loader.VideoNetworkLoader.LoadCallback cb: removed){
                            cb.onLoadSuccess(url, filePath);
                        }
                        removed.clear();
                    }
                }
            }

            @Override
            public void onFailure(String url, String errorCode, String errorInfo) {
                synchronized (videoLock){
                    List<com.alibaba.taurus.media.video.preview.loader.VideoNetworkLoader.LoadCallback> removed =  videoCallbacks.remove(videoUrl);
                    if(removed != null){
                        for(com.alibaba.taurus.media.video.preview.loader.VideoNetworkLoader.LoadCallback cb: removed){
                            cb.onLoadFailure(url, errorCode, errorInfo);
                        }
                        removed.clear();
                    }
                }
            }
        });

    }


    /**
     * Resolves the URL, builds and starts one request, and reports through the given callback from
     * the response receiver; with a null callback nothing happens.
     */
    private void loadToCache(final String url, boolean isVideo, final LoadCallback callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            callback.onFailure(url, "0", "url is empty!");
            return;
        }
        String realUrl = url;
        // Media-id strings are converted to a real URL first; if conversion fails, the failure is
        // reported and no request is made.
        if(MediaIdManager.isMediaIdString(realUrl)){
            try {
                realUrl = MediaIdManager.convertToUrl(realUrl);
            } catch (MediaIdEncodingException e) {
                callback.onFailure(realUrl, "0", "downloadAndDecrypt convertToUrl " + realUrl + " failed: " + e.getMessage());
                return;
            }
        }
        // Videos and encrypted images use the default cache client, while plain images use a new
        // ImageCache.
        CacheClient cacheClient = CacheClientManager.getInstance().getDefaultCacheClient();
        boolean isEncryptionMedia;
        if(isVideo){
            isEncryptionMedia = EncryptImageUtil.isEncryptedVideoUrl(realUrl);
        }else {
            isEncryptionMedia = EncryptImageUtil.isEncryptedImageUrl(realUrl);
            if(!isEncryptionMedia){
                cacheClient = new ImageCache();
            }
        }

        //media request
        String artifactName = isEncryptionMedia ? "ENCRYPT_ARTIFACT" : "REQUEST";
        // The artifact name selects the request implementation: "ENCRYPT_ARTIFACT" for encrypted
        // media, "REQUEST" otherwise.
        Request request = RequestUtils.getRequest(artifactName);

        //huge image
        //noinspection ConstantConditions
        MediaId mediaId = MediaIdUtils.parseMediaId(MediaIdUtils.toMediaId(realUrl));
        // A 4000 × 3000 image gives 48,000,000 bytes, above the 20,971,520 limit, so the request
        // is marked as a huge download. When no MediaId is parsed, the check is skipped.
        if (mediaId != null && mediaId.getWidth() * mediaId.getHeight() * 4 > MAX_IMAGE_BYTES) {
            request.markHugeDownload();
        }

        //cwk and metas
        EncryptUtils.EncryptExtras encryptExtras = EncryptUtils.parseEncryptExtras(realUrl);
        // The encryption extras go to the request as parameters here, while EncryptImageLoader
        // sends them as headers.
        if (encryptExtras != null) {
            request.setRequestParam("open_crypto_cwk", encryptExtras.getCwk());
            request.setRequestParam("encryptionMetas", encryptExtras.getEncryptMeta());
            request.setRequestParam("cid", encryptExtras.getCid());
            request.setRequestParam("msgId", encryptExtras.getMid());
        }
        // Failures report this resolved URL, while successes report request.getRequestUrl().
        final String origintalUrl = realUrl;
        // The resolved URL serves as both cache key and request URL.
        request.setCacheKey(realUrl).setRequestUrl(realUrl).setCacheClient(cacheClient).setCacheable(true).setResponseReceiver(
                new ResponseReceiver() {
                    @Override
                    public void onRequestFinsh(Request request, Response response) {
                        // The file name is the MD5 of the resolved URL in the app cache directory,
                        // so the same URL always maps to the same file, whether it was loaded as
                        // an image or a video.
                        File cacheFile = new File(DinggovAppContext.getApplication().getCacheDir(), MD5Util.getStringMD5(origintalUrl));
                        // try-with-resources closes the stream on every path, including the early
                        // returns.
                        try (OutputStream outputStream = new FileOutputStream(cacheFile)) {
                            if (response != null && response.isSuccess()) {
                                // When the existing file's length equals the bytes available from
                                // the body, the file is reported without copying.
                                if (cacheFile.exists() && cacheFile.length() == response.getResponseBody().available()) {
                                    callback.onSuccess(request.getRequestUrl(), cacheFile.getAbsolutePath());
                                    return;
                                } else if (!cacheFile.exists() && !cacheFile.createNewFile()) {
                                    callback.onFailure(origintalUrl, "0", "create cache file failed!");
                                    return;
                                }
                                // The body is copied and flushed before success is reported, so
                                // callers receive a complete file path.
                                FileUtil.copyStream(response.getResponseBody(), outputStream);
                                outputStream.flush();
                                callback.onSuccess(request.getRequestUrl(), cacheFile.getAbsolutePath());
                            } else {
                                // An unsuccessful or null response is reported with the response's
                                // error description, or "response is null".
                                callback.onFailure(origintalUrl, "0", "downloadAndDecrypt decrypt request fail:" +
                                        (response == null ? "response is null" : response.getErrorDescription()));
                            }
                        } catch (Throwable tr) {
                            // Any throwable while saving, including one thrown from a callback, is
                            // logged and reported as a failure.
                            IMLogger.logException(TAG, "save file to cache failed:", tr);
                            callback.onFailure(origintalUrl, "0", "save file to cache failed: " + tr.getMessage());
                        }
                    }

                    // Start and progress events are ignored; callers learn only the final result.
                    @Override
                    public void onRequestStarted(Request request) {

                    }

                    @Override
                    public void onProgressChange(Request request, long l, long l1) {

                    }
                }
        );

        // Nothing is sent until start is called, after the receiver and cache settings are in
        // place.
        request.start();
    }

    /**
     * Internal result channel between loadToCache and the public load methods, carrying either a
     * file path or an error code and message.
     */
    public interface LoadCallback {
        void onSuccess(String url, String filePath);

        void onFailure(String url, String errorCode, String errorInfo);
    }
}

/*
 * Turns a media id into the bytes of an image file and delivers them to an ApiEventListener.
 * start5 resolves the id to a local path or a URL. It then reads a local file directly, saves an
 * image already in the cache to a file, or predownloads the image and waits for the image
 * library's events. Every route ends in loadLocalFile, which reads the file on a worker thread and
 * posts the bytes or an error to the main looper. Files at or above maxSize are refused.
 */
package com.alibaba.android.dingtalkim.file;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.widgets.EmotionParser;
import com.alibaba.android.dingtalkim.imtools.IMPathUrlMap;
import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.android.dingtalkim.imtools.QuickPraiseController;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageEventListener;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.selrovel.photokit.PhotoMagician;
import com.alibaba.selrovel.photokit.rules.TFSImageStrategy;
import com.alibaba.selrovel.photokit.utils.FileUtil;
import com.alibaba.selrovel.photokit.utils.MainLooperHandler;
import com.alibaba.wukong.Callback;
import com.selrovel.protocol.media.MediaIdManager;

import java.io.File;


public class MediaIdTransferToBytes {

    /**
     * 1,048,576 bytes (1 MiB). It is also used when maxSize has been set to zero or less.
     */
    private static final long DEFAULT_MAX_SIZE = 1024 * 1024;
    private static final String BIG_TAG = "MediaIdTransferToBytes_BIG";

    private final String mediaId;
    private long maxSize;
    private final ApiEventListener<byte[]> listener;
    /**
     * The path now being downloaded. Image events for any other path are ignored.
     */
    private String currentPath;
    private ImageEventListener imageListener;
    private ImageMagician imageMagician;

    /**
     * The public constructor uses the 1 MiB default, and setMaxSize can change it before start5.
     */
    public MediaIdTransferToBytes(String mediaId, ApiEventListener<byte[]> listener) {
        this(mediaId, DEFAULT_MAX_SIZE, listener);
    }

    private MediaIdTransferToBytes(String mediaId, long maxSize, ApiEventListener<byte[]> listener) {
        this.mediaId = mediaId;
        this.listener = listener;
        this.maxSize = maxSize;
        this.imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
    }

    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * With no listener nothing runs and nothing is reported. An empty mediaId is reported as
     * "404".
     */
    public void start5() {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(mediaId)) {
            listener.onException("404", "mediaId is null");
            return;
        }

        // For a media id uri the lookup order is the emotion mapping, then the local path map,
        // then a URL built from the id. The first non-empty result is used, and the method returns
        // after handling it.
        if (MediaIdManager.isMediaIdUri(mediaId)) {
            String path = EmotionParser.parseEmotion(mediaId);
            if (TextUtils.isEmpty(path)) {
                path = IMPathUrlMap.getInstance().getLocalPath(mediaId);
            }
            if (TextUtils.isEmpty(path)) {
                path = MediaIdUtils.toUrl(mediaId);
            }

            if (!TextUtils.isEmpty(path)) {
                // A local path is read directly. A remote image already in the cache is first
                // written to a file through PhotoMagician, and any other image is downloaded.
                if (FileUtil.isLocalFile(path)) {
                    loadLocalFile(path);
                } else if (imageMagician.hasImageCache(path)) {
                    PhotoMagician.getInstance().saveToFile(path, null, buildFileName(path), createCallback());
                } else {
                    downloadImage(path);
                }
                return;
            }
        }

        // Reached for ids that are not media id uris, or that resolve to nothing. A resized TFS
        // URL is built, with false as the last argument for GIF URLs and true otherwise. If the
        // builder returns null, the raw mediaId is downloaded.
        String path = ShareFileUtils.isGifUrl(mediaId) ? TFSImageStrategy.getInstance()
                .buildResizedUrl(mediaId, 790, 4096, false) : TFSImageStrategy.getInstance()
                .buildResizedUrl(mediaId, 790, 4096, true);
        if (path != null && imageMagician != null && imageMagician.hasImageCache(path)) {
            PhotoMagician.getInstance().saveToFile(path, null, buildFileName(path), createCallback());
        } else if (path != null) {
            downloadImage(path);
        } else {
            downloadImage(mediaId);
        }

    }

    private void downloadImage(String path) {
        // The listener is registered before the predownload starts, so events for currentPath
        // reach it.
        currentPath = path;
        registerImageListener();
        if (imageMagician != null) {
            imageMagician.preDownloadImage(currentPath, BIG_TAG, true, null, null);
        }
    }

    private void registerImageListener() {
        imageListener = new ImageEventListener() {
            @Override
            public void onDownloadProgressListener(View view, int percent, String path) {
            }

            @Override
            public void onError(int httpCode, String errorInfo, String path, View view) {
                // A download error for the current path reports "file fetch error" through
                // loadLocalFile(null) and then removes the listener.
                if (path != null && path.equals(currentPath)) {
                    loadLocalFile(null);
                    unregisterImageListener();
                }
            }

            @Override
            public void onImageProcessListener(int phase, View view, String path, long cost) {
                // Only phase 3 with a positive cost, for the current path, triggers the save to a
                // file. Other phases are ignored.
                if (phase == 3 && cost > 0) {
                    if (path != null && path.equals(currentPath)) {
                        PhotoMagician.getInstance().saveToFile(path, null, buildFileName(path), createCallback());
                        unregisterImageListener();
                    }
                }
            }

            @Override
            public void onMemoryOverflow(long maxMemoryMB, long currentMemoryMB, String[] caches) {
            }
        };

        if (imageMagician != null) {
            imageMagician.registerEventListener(imageListener);
        }
    }

    /**
     * Also clears imageMagician, so afterwards this instance holds no reference to the image
     * library.
     */
    private void unregisterImageListener() {
        if (imageMagician != null && imageListener != null) {
            imageMagician.unregisterEventListener(imageListener);
            imageMagician = null;
            imageListener = null;
        }
    }

    /**
     * The file name depends only on the hash of mediaId: it ends in .gif when getMediaType returns
     * 2 and in .jpg otherwise. The same id therefore always gives the same name.
     */
    private String buildFileName(String path) {
        String fileName;
        if (QuickPraiseController.getMediaType(path) == 2) {
            fileName = mediaId.hashCode() + ".gif";
        } else {
            fileName = mediaId.hashCode() + ".jpg";
        }
        return fileName;
    }

    private void loadLocalFile(final String path) {
        // An empty path means the fetch failed. It is reported right away, without using the
        // worker thread.
        if (TextUtils.isEmpty(path)) {
            listener.onException("404", "file fetch error");
            return;
        }
        ShareFileUtils.getWorkerThread().start(new Runnable() {
            @Override
            public void run() {
                final File file = new File(path);
                // A non-positive maxSize falls back to 1 MiB. The size check is exclusive, so a
                // file of 1,048,576 bytes is refused and one of 1,048,575 bytes is read.
                if (maxSize <= 0) {
                    maxSize = DEFAULT_MAX_SIZE;
                }
                if (!file.exists() || file.length() >= maxSize) {
                    MainLooperHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onException("404", "file is too large or not exist");
                        }
                    });
                    return;
                }
                // Whatever readFileBytes returns, including null, is passed to onDataReceived on
                // the main looper.
                final byte[] bytes = ShareFileUtils.readFileBytes(path);
                MainLooperHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDataReceived(bytes);
                    }
                });
            }
        });

    }

    /**
     * Shared by every saveToFile call. A saved path is read as a local file, and a failed save
     * reports "file fetch error".
     */
    private Callback<String> createCallback() {
        return new Callback<String>() {
            @Override
            public void onProgress(String data, int progress) {
            }

            @Override
            public void onSuccess(String path) {
                loadLocalFile(path);
            }

            @Override
            public void onException(String errorCode, String reason) {
                loadLocalFile(null);
            }
        };
    }
}

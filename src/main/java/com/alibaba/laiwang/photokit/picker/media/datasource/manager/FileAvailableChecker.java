/*
 * Checks on a background thread whether the local files behind image items still exist, then
 * removes the missing items from the same list on the main looper and calls onAlbumChanged with
 * the given path. Each missing file triggers a media scan of its parent directory, done at most
 * once per directory for the checker's lifetime; the set of scanned directories is shared across
 * check threads and guarded by lock. The list passed in is iterated on the worker and later edited
 * on the main thread, so both threads touch it.
 */
package com.alibaba.laiwang.photokit.picker.media.datasource.manager;

import android.content.Context;
import android.util.Log;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.laiwang.photokit.picker.media.BaseAlbumModel;
import com.alibaba.laiwang.photokit.picker.media.ImageItem;
import com.alibaba.laiwang.photokit.utils.FileUtil;
import com.alibaba.laiwang.photokit.utils.MainLooperHandler;
import com.alibaba.laiwang.photokit.utils.PKLog;
import com.alibaba.laiwang.photokit.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * <pre>
 *      检测图片文件是否仍然存在
 * </pre>
 */
public class FileAvailableChecker {
    private static final String TAG = "FileAvailableChecker";

    private BaseAlbumModel.LoadAlbumCallback callback;

    private final Object lock = new Object();

    /**
     * Parent directories already handed to the scanner, created on first use under lock.
     */
    private HashSet<Object> checkedDirs;

    public FileAvailableChecker(BaseAlbumModel.LoadAlbumCallback callback) {
        this.callback = callback;
    }

    /**
     * Null or empty input starts no thread and fires no callback.
     */
    public void checkImageFiles(final List<ImageItem> images, final String path) {
        if (images == null || images.isEmpty()) {
            return;
        }
        final com.alibaba.doraemon.threadpool.Thread thread =
            (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
        thread.setPriority(Priority.IMMEDIATE);
        thread.start("checkImageFiles", new Runnable() {
            @Override public void run() {
                List<ImageItem> notExistsImages = null;
                try {
                    for (ImageItem image : images) {
                        File file = new File(image.getLocalUrl());
                        if (!file.exists()) {
                            if (notExistsImages == null) {
                                notExistsImages = new ArrayList<ImageItem>();
                            }
                            notExistsImages.add(image);
                            scanFolder(file);
                        }
                    }
                } catch (Throwable throwable) {
                    PKLog.warn(TAG, StringUtils.concat(new String[]{" checkImageFilesExist error: ", Log.getStackTraceString(throwable)}));
                }

                // The callback fires only when at least one file is missing.
                if (notExistsImages != null && !notExistsImages.isEmpty()) {
                    final List<ImageItem> list = notExistsImages;
                    MainLooperHandler.getInstance().post(new Runnable() {
                        @Override public void run() {
                            // Removal uses the iterator so the list can be edited while walking
                            // it; membership is List.contains on the missing list.
                            for (Iterator<ImageItem> iterator = images.iterator(); iterator.hasNext(); ) {
                                ImageItem imageItem = iterator.next();
                                if (list.contains(imageItem)) {
                                    iterator.remove();
                                }
                            }

                            if (callback != null) {
                                callback.onAlbumChanged(path);
                            }
                        }
                    });
                }
            }
        });
    }

    private void scanFolder(File file) {
        if (file == null) {
            return;
        }
        File parentFile = file.getParentFile();
        if (parentFile == null) {
            return;
        }
        // Each checkImageFiles call starts its own thread, so several may reach here at once.
        synchronized(lock) {
            if (checkedDirs == null) {
                checkedDirs = new HashSet<Object>();
            }
            if (!checkedDirs.contains(parentFile)) {
                Context context = Doraemon.getContext();
                if (context != null) {
                    // A directory is marked only after a scan request; with a null context it
                    // stays unmarked and a later missing file retries it.
                    FileUtil.scanDirectory(context, parentFile);
                    checkedDirs.add(parentFile);
                }
            }
        }
    }
}

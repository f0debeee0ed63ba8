/*
 * Wraps another album callback and passes every event straight on. When a remote switch is on, it
 * also removes items whose files no longer exist. After an album load, the current items are
 * checked on a background thread. The missing items are then removed on the main looper, and
 * onAlbumLoaded is sent a second time so listeners refresh. The parent folder of each missing file
 * is rescanned at most once per instance.
 */
package com.alibaba.laiwang.photokit.picker.media.datasource.callback;

import android.content.Context;
import android.util.Log;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.laiwang.photokit.picker.media.BaseAlbumModel;
import com.alibaba.laiwang.photokit.picker.media.ImageItem;
import com.alibaba.laiwang.photokit.picker.media.datasource.BaseMediaDataSource;
import com.alibaba.laiwang.photokit.utils.FileUtil;
import com.alibaba.laiwang.photokit.utils.GaeaSwitchUtils;
import com.alibaba.laiwang.photokit.utils.MainLooperHandler;
import com.alibaba.laiwang.photokit.utils.PKLog;
import com.alibaba.laiwang.photokit.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 加载以及检查图片文件是否存在扩展处理类
 */
public class LoadMediaCallback implements BaseAlbumModel.LoadAlbumCallback {
    private static final String TAG = "LoadAlbumCallbackExt";

    protected BaseMediaDataSource dataSource;
    private BaseAlbumModel.LoadAlbumCallback callback;
    private final Object lock = new Object();
    /**
     * Read once at construction, so a switch change only applies to new instances.
     */
    private final boolean checkFileExistEnabled = GaeaSwitchUtils.getBooleanDefaultFalse("enable_check_file_exist_android");

    /**
     * Created lazily and accessed only under lock, because scans run on the worker thread.
     */
    private HashSet<Object> checkedDirs;

    public LoadMediaCallback(BaseMediaDataSource dataSource, BaseAlbumModel.LoadAlbumCallback callback) {
        this.dataSource = dataSource;
        this.callback = callback;
    }

    @Override
    public void onLoadFinished() {
        if (callback != null) {
            callback.onLoadFinished();
        }
    }

    @Override
    public void onAlbumLoaded(String albumName) {
        // The check runs asynchronously, so the wrapped callback first sees the unpruned list and
        // may get a second onAlbumLoaded later.
        if (checkFileExistEnabled) {
            removeMissingItems(dataSource.getItems(), albumName);
        }
        if (callback != null) {
            callback.onAlbumLoaded(albumName);
        }
    }

    @Override
    public void onItemLoaded(ImageItem item) {
        if (callback != null) {
            callback.onItemLoaded(item);
        }
    }

    /**
     * The list passed in is edited in place on the main looper. If no file is missing, nothing is
     * posted and no second notification is sent.
     */
    private void removeMissingItems(final List<ImageItem> items, final String albumName) {
        if (items == null || items.isEmpty()) {
            return;
        }
        com.alibaba.doraemon.threadpool.Thread runner = (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
        runner.setPriority(Priority.IMMEDIATE);
        runner.start("checkImageFiles", new Runnable() {
            @Override
            public void run() {
                List<ImageItem> missingItems = null;
                // The whole loop is inside one try, so an exception stops the check early. Items
                // found missing before it are still removed.
                try {
                    for (ImageItem item : items) {
                        File file = new File(item.getContentPath());
                        if (!file.exists()) {
                            if (missingItems == null) {
                                missingItems = new ArrayList<>();
                            }
                            missingItems.add(item);
                            scanParentFolder(file);
                        }
                    }
                } catch (Throwable throwable) {
                    PKLog.logError(TAG, StringUtils.concat(" checkImageFilesExist error: ", Log.getStackTraceString(throwable)));
                }
                final List<ImageItem> missing = missingItems;
                if (missing != null && !missing.isEmpty()) {
                    // Removal relies on ImageItem equality through contains and uses the iterator,
                    // so the list can be edited while it is walked.
                    MainLooperHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            Iterator<ImageItem> i = items.iterator();
                            while (i.hasNext()) {
                                ImageItem it = i.next();
                                if (missing.contains(it)) {
                                    i.remove();
                                }
                            }
                            if (callback != null) {
                                //通知更新缓存数据
                                callback.onAlbumLoaded(albumName);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * A directory that was scanned is recorded only when a Context was available. Without one, a
     * later missing file can retry the scan.
     */
    private void scanParentFolder(File file) {
        if (file == null) {
            return;
        }
        File parent = file.getParentFile();
        if (parent == null) {
            return;
        }
        synchronized (lock) {
            if (checkedDirs == null) {
                checkedDirs = new HashSet<>();
            }
            if (!checkedDirs.contains(parent)) {
                Context context = Doraemon.getContext();
                if (context != null) {
                    FileUtil.scanFolder(context, parent);
                    checkedDirs.add(parent);
                }
            }
        }
    }
}

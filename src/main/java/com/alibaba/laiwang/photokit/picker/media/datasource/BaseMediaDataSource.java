/*
 * Base for the media data sources. A source builds its loader through the subclass at
 * construction. load() and loadNextPage() do nothing until open() has been called, and they run
 * loader work on a named pool thread. Results come back through the MediaLoaderCallback methods.
 * Each non-empty batch is appended to items on the main looper, after which the album callback is
 * told. Paging state is held in atomics because loader callbacks write it and callers read it from
 * other threads. close() releases pending runnables and clears the open and in-flight flags, but
 * keeps the items and the paging position.
 */
package com.alibaba.laiwang.photokit.picker.media.datasource;

import android.content.Context;
import android.database.Cursor;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.threadpool.Thread;
import com.alibaba.laiwang.photokit.picker.media.BaseAlbumModel;
import com.alibaba.laiwang.photokit.picker.media.ImageItem;
import com.alibaba.laiwang.photokit.picker.media.datasource.concurrent.ReleaseAbleRunnable;
import com.alibaba.laiwang.photokit.picker.media.datasource.loader.BaseMediaLoader;
import com.alibaba.laiwang.photokit.picker.media.datasource.loader.LoaderContext;
import com.alibaba.laiwang.photokit.picker.media.datasource.loader.MediaLoaderCallback;
import com.alibaba.laiwang.photokit.statistic.FullFlowPerformance;
import com.alibaba.laiwang.photokit.utils.GaeaSwitchUtils;
import com.alibaba.laiwang.photokit.utils.MainLooperHandler;
import com.alibaba.laiwang.photokit.utils.PKLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseMediaDataSource implements MediaLoaderCallback<ImageItem> {

    /**
     * Live list returned by getItems. It only grows, through runnables posted to the main looper,
     * and the repository rewrites its entries in place.
     */
    private List<ImageItem> items;
    protected Context context;

    private BaseMediaLoader loader;
    private ReleaseAbleRunnable loadRunnable;
    private ReleaseAbleRunnable pagingRunnable;
    private BaseAlbumModel.LoadAlbumCallback albumCallback;

    /**
     * Offset handed to loadPage. It starts at 0 and is replaced by the cursor value reported in
     * onPageLoaded.
     */
    private AtomicInteger nextCursor = new AtomicInteger(0);
    private AtomicBoolean isPagingLoading = new AtomicBoolean(false);
    private AtomicBoolean hasMorePages = new AtomicBoolean(true);
    /**
     * Rows requested per page. The default is 200, and setPageSize changes it for later pages.
     */
    private AtomicInteger pageSize = new AtomicInteger(200);
    private AtomicBoolean isOpened = new AtomicBoolean(false);
    /** 全流程分析耗时上报 */
    private FullFlowPerformance performance = FullFlowPerformance.getInstance();
    ImageItem.OnItemStateChangedListener itemListener;

    /** sections总条目数量 */
    private int overallCount = 0;

    private static final String TAG = "BaseMediaDataSource";

    /**
     * Both constructors call createLoader while the object is still being built, so subclass
     * overrides run before the subclass's own field initializers. Those overrides should only rely
     * on fields assigned here, such as context and itemListener.
     */
    BaseMediaDataSource(Context context, String pathKey, ImageItem.OnItemStateChangedListener itemListener) {
        this.context = context;
        this.itemListener = itemListener;
        items = new ArrayList<>();
        LoaderContext loaderContext = new LoaderContext(context, pathKey);
        loader = createLoader(loaderContext);
    }

    BaseMediaDataSource(Context context, String path, boolean pagingEnabled, ImageItem.OnItemStateChangedListener itemListener) {
        this.context = context;
        this.itemListener = itemListener;
        items = new ArrayList<>();
        LoaderContext loaderContext = new LoaderContext(context, path, pagingEnabled, getPagingKey());
        loader = createLoader(loaderContext);
    }

    public abstract BaseMediaLoader.CursorMapper<ImageItem> createCursorMapper();

    public abstract BaseMediaLoader<ImageItem> createLoader(LoaderContext loaderContext);

    protected abstract String getThreadName();

    protected abstract String getPagingKey();

    void setAlbumCallback(BaseAlbumModel.LoadAlbumCallback albumCallback) {
        this.albumCallback = albumCallback;
    }

    /**
     * Loads everything in one run. A closed source is only logged and skipped. The runnable is
     * reused across calls unless it has been released. The performance start mark is set after the
     * thread is started.
     */
    public void load() {
        if (!isOpened.get()) {
            PKLog.f(TAG, "not open datasource...");
            return;
        }

        // After close() the old runnable is released, so a fresh one is built and a reopened
        // source can load again.
        if (loadRunnable == null || loadRunnable.isReleased()) {
            loadRunnable = new ReleaseAbleRunnable(new Runnable() {
                @Override
                public void run() {
                    loader.loadAll();
                }
            });
        }

        final Thread threadArtifact = (Thread) Doraemon.getArtifact("THREAD");
        threadArtifact.setPriority(Priority.IMMEDIATE);
        threadArtifact.start(getThreadName(), loadRunnable);
        performance.markStart(getPagingKey());
    }

    /**
     * Loads the page starting at nextCursor. It is refused when the source is closed, when the
     * last page reported no more data, or while a page is still in flight.
     */
    public void loadNextPage() {
        if (!isOpened.get()) {
            PKLog.f(TAG, "not open datasource...");
            return;
        }

        if (!hasMorePages.get()) {
            PKLog.f(TAG, "no more paging data...");
            return;
        }

        if (isPagingLoading.get()) {
            PKLog.f(TAG, "duplicate load paging data...");
            return;
        }

        // A new runnable is built per page. It reads nextCursor and pageSize when it runs, not
        // when it is scheduled.
        pagingRunnable = new ReleaseAbleRunnable(new Runnable() {
            @Override
            public void run() {
                loader.loadPage(nextCursor.get(), pageSize.get());
            }
        });

        final Thread threadArtifact = (Thread) Doraemon.getArtifact("THREAD");
        threadArtifact.setPriority(Priority.IMMEDIATE);
        // The in-flight flag is set before the thread starts, so a second call made meanwhile is
        // rejected. onComplete, onError, close() and the posted runnable in onPageLoaded clear it
        // again.
        isPagingLoading.set(true);
        threadArtifact.start(getThreadName(), pagingRunnable);

        performance.markStart(getPagingKey());
        // With the count switch on, the total row count is reported with the page mark, computed
        // once and then reused. With the switch off, the page size is reported instead.
        if (GaeaSwitchUtils.isCursorCountEnabled()) {
            if (overallCount != 0) {
                // 如果已经查询过总量了，就不需要再查一遍
                performance.recordTotalCount(getPagingKey(), 1, overallCount);
            } else {
                // 否则就在子线程查询一遍总量
                final Thread countThread = (Thread) Doraemon.getArtifact("THREAD");
                countThread.setPriority(Priority.NORMAL);
                countThread.start("OverallCursorCount", new Runnable() {
                    @Override
                    public void run() {
                        // 查询一遍sections总量
                        Cursor cursor = loader.queryAll();
                        // getCount sits inside try, and the cursor is closed in finally whether or
                        // not counting fails.
                        try {
                            overallCount = cursor.getCount();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            cursor.close();
                        }
                        performance.recordTotalCount(getPagingKey(), 1, overallCount);
                    }
                });
            }
        } else {
            performance.recordPageSize(getPagingKey(), 1, pageSize.get());
        }
    }

    public List<ImageItem> getItems() {
        return this.items;
    }

    public void setPageSize(int pageSize) {
        this.pageSize.set(pageSize);
    }

    public void open() {
        isOpened.set(true);
    }

    /**
     * Only the open and in-flight flags are reset here. nextCursor, hasMorePages and items keep
     * their values, so reopening continues paging from the same position.
     */
    public void close() {
        if (loadRunnable != null) {
            loadRunnable.release();
        }
        if (pagingRunnable != null) {
            pagingRunnable.release();
        }
        isPagingLoading.set(false);
        isOpened.set(false);
    }

    @Override
    public void onComplete() {
        isPagingLoading.set(false);
    }

    @Override
    public void onError(String ias, String reason) {
        // Clearing the flag lets the next loadNextPage retry the failed page, since nextCursor was
        // not advanced.
        isPagingLoading.set(false);
        PKLog.f(getClass().getSimpleName(), "Load fail, reason:" + reason);
        performance.markError(getPagingKey(), reason);
    }

    @Override
    public void onLoaded(final String ias, final List<ImageItem> list) {
        // An empty or null result posts nothing, so neither the album callback nor the end mark
        // fires for it.
        if (list == null || list.size() == 0) {
            return;
        }
        
        // Appending on the main looper keeps every change to items on one thread, and the callback
        // runs after the append so it sees the new entries.
        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                items.addAll(list);
                if (albumCallback != null) {
                    albumCallback.onAlbumLoaded(ias);
                }
                performance.markEnd(getPagingKey());
            }
        });
    }


    @Override
    public void onPageLoaded(final String ias, final List<ImageItem> list, final int cursor, boolean hasMore) {
        // The cursor and hasMore are stored on the calling thread before the empty check. An empty
        // last page with hasMore false therefore still stops further paging.
        nextCursor.set(cursor);
        hasMorePages.set(hasMore);

        if (list == null || list.size() == 0) {
            return;
        }

        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                PKLog.f(TAG, "paging load completed... content: " + list.size() + " nextCursor: " + cursor);
                items.addAll(list);
                if (albumCallback != null) {
                    albumCallback.onAlbumLoaded(ias);
                }
                // The flag is cleared only after the items are appended and the callback has run.
                // A loadNextPage called synchronously from inside that callback is still rejected
                // as a duplicate.
                isPagingLoading.set(false);
                if (GaeaSwitchUtils.isCursorCountEnabled()) {
                    performance.markEndWithTotalCount(getPagingKey());
                } else {
                    performance.markEnd(getPagingKey());
                }
            }
        });
    }
}

/*
 * Keeps an in-memory list of media items filled by a loader, along with paging state for
 * incremental loading. A subclass chooses the loader through createLoader, which runs during
 * construction, and a queue tag through getLoadTag. Callers must open() before load() or
 * loadMore() do anything. Those methods submit work to ThreadService, and the loader reports back
 * through the MediaLoaderCallback methods, which append results on the main looper and forward
 * events to the MediaCallback installed by MsContext. The loading flag allows one page request at
 * a time, and close() releases the queued runnables and shuts the gate again.
 */
package com.alibaba.media.datasource;

import android.content.Context;
import android.database.Cursor;

import com.alibaba.media.datasource.callback.MediaCallback;
import com.alibaba.media.datasource.callback.MediaLoaderCallback;
import com.alibaba.media.datasource.concurrent.ReleasableRunnable;
import com.alibaba.media.datasource.loader.BaseMediaLoader;
import com.alibaba.media.datasource.loader.LoaderContext;
import com.alibaba.media.datasource.service.FlowPerformanceService;
import com.alibaba.media.datasource.service.MsLogService;
import com.alibaba.media.datasource.service.ThreadService;
import com.alibaba.media.datasource.utils.MainLooperHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 定义一个base的媒体数据源，内部包装一个loader
 *
 * @param <T> 核心数据类型
 */
public abstract class BaseMediaDataSource<T> implements MediaLoaderCallback<T> {
    private static final String TAG = BaseMediaDataSource.class.getSimpleName();
    private MediaCallback mediaCallback;
    private BaseMediaLoader<T> loader;
    protected Context context;
    private List<T> items;
    /**
     * Offset of the next page, taken from the cursor the loader reports in onPageLoaded. It starts
     * at 0, so the first loadMore asks for items from the start.
     */
    private AtomicInteger nextCursor = new AtomicInteger(0);
    /**
     * Set when a page request is submitted and cleared when that page's items are appended, or on
     * finish or failure; loadMore refuses to submit while it is set.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * 默认的page size是200
     */
    private AtomicInteger pageSize = new AtomicInteger(200);
    /**
     * Starts true so the first loadMore is allowed; afterwards it mirrors the loader's hasMore
     * flag.
     */
    private AtomicBoolean hasMore = new AtomicBoolean(true);
    private ReleasableRunnable initialRunnable;
    private ReleasableRunnable pagingRunnable;
    /**
     * Fetched when the object is created, so a service registered in MsContext later does not
     * reach an existing data source; the same holds for flowPerformanceService.
     */
    private ThreadService threadService = MsContext.getInstance().getService(ThreadService.class);
    private AtomicBoolean opened = new AtomicBoolean(false);
    /**
     * Cached cursor count for performance records, where 0 means not yet counted.
     */
    private int totalCount = 0;

    /**
     * 所有的数据都用 ALL 去表示
     */
    public static final String ALL_TYPE = "ALL";

    /**
     * 图库所有视频都用 ALL_VIDEO 表示
     */
    public static final String ALL_VIDEO_TYPE = "ALL_VIDEO";

    protected FlowPerformanceService flowPerformanceService = MsContext.getInstance().getService(FlowPerformanceService.class);

    /**
     * 创建 loader
     */

    public abstract BaseMediaLoader<T> createLoader(LoaderContext loaderContext, BaseMediaLoader.CursorMapper<T> cursorMapper);

    /**
     * 获取对应的 load tag
     */
    protected abstract String getLoadTag();

    /**
     * createLoader is called here, before subclass fields are initialized, so implementations may
     * rely only on their arguments and this. Without a config, the loader context gets only the
     * Android context and the type.
     */
    BaseMediaDataSource(DataSourceContext context, String type, BaseMediaLoader.CursorMapper<T> cursorMapper) {
        this.context = context.getContext();
        this.items = new ArrayList<T>();
        this.loader = createLoader(new LoaderContext(context.getContext(), type), cursorMapper);
    }

    BaseMediaDataSource(DataSourceContext context, String type, BaseMediaLoader.MediaLoaderConfig config, BaseMediaLoader.CursorMapper<T> cursorMapper) {
        this.context = context.getContext();
        this.items = new ArrayList<T>();
        this.loader = createLoader(new LoaderContext(context.getContext(), type, config, context.getLoaderParams()), cursorMapper);
    }

    void setCallback(MediaCallback mediaCallback) {
        this.mediaCallback = mediaCallback;
    }

    /**
     * 加载数据
     */
    public void load() {
        // Calls made before open() or after close() are logged and dropped.
        if (!opened.get()) {
            MsLogService.log(TAG, "not open datasource...");
            return;
        }

        // The same runnable is reused across load() calls until it reports released, as after
        // close(); then loader.load() is wrapped in a new one.
        if (null == initialRunnable || initialRunnable.isReleased()) {
            initialRunnable = new ReleasableRunnable(new Runnable() {
                @Override
                public void run() {
                    loader.load();
                }
            });
        }
        // load() does not touch loading, hasMore or nextCursor, so it can run alongside a paging
        // request.
        threadService.submit(getLoadTag(), initialRunnable);
        flowPerformanceService.recordLoadStart(getSourceName());
    }

    /**
     * loadMore
     */
    public void loadMore() {
        if (!opened.get()) {
            MsLogService.log(TAG, "not open datasource...");
            return;
        }

        if (!hasMore.get()) {
            MsLogService.log(TAG, "no more paging data...");
            return;
        }

        if (loading.get()) {
            MsLogService.log(TAG, "duplicate load paging data...");
            return;
        }

        // The runnable reads nextCursor and pageSize when it runs, not now. With the default size
        // and cursor 0 it calls loadPage(0, 200); if the loader then reports cursor 200, the next
        // loadMore calls loadPage(200, 200).
        pagingRunnable = new ReleasableRunnable(new Runnable() {
            @Override
            public void run() {
                loader.loadPage(nextCursor.get(), pageSize.get());
            }
        });

        threadService.submit(getLoadTag(), pagingRunnable);
        // Set after submit; a second loadMore before the page is appended is rejected by the check
        // above.
        loading.set(true);
        flowPerformanceService.recordLoadStart(getSourceName());
        // Count records need the total. Once known it is reused; otherwise a separate task queries
        // the loader's cursor and counts it. If that count is 0, the query runs again on the next
        // loadMore.
        if (totalCount != 0) {
            flowPerformanceService.recordCount(getSourceName(), 1, totalCount);
        } else {
            threadService.execute("OverallCursorCount", 1, new Runnable() {
                @Override
                public void run() {
                    Cursor cursor = loader.queryCursor();
                    try {
                        // If getCount throws, totalCount keeps its old value, and the record below
                        // is still made with that value.
                        totalCount = cursor.getCount();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        cursor.close();
                    }
                    flowPerformanceService.recordCount(getSourceName(), 1, totalCount);
                }
            });
        }
    }

    /**
     * Returns the live list, not a copy. It grows on the main thread as results arrive, and
     * close() does not clear it.
     */
    public List<T> getItems() {
        return items;
    }

    /**
     * Takes effect in the next page runnable that runs, including one already submitted but not
     * yet started.
     */
    public void setPageSize(int pageSize) {
        this.pageSize.set(pageSize);
    }

    public void open() {
        this.opened.set(true);
    }

    /**
     * Items, cursor, hasMore and totalCount survive close(), so after reopening, paging continues
     * from the stored cursor.
     */
    public void close() {
        if (null != initialRunnable) {
            initialRunnable.release();
        }

        if (null != pagingRunnable) {
            pagingRunnable.release();
        }
        opened.set(false);
    }

    /**
     * Returns an empty string when the loader or its context is missing; the result is the key for
     * all performance records.
     */
    protected String getSourceName() {
        if (null != loader && null != loader.getLoaderContext()) {
            return loader.getLoaderContext().getName();
        }
        return "";
    }

    /**
     * Unlike the success paths, this runs on the caller's thread without posting to the main
     * looper.
     */
    @Override
    public void onLoadFinished() {
        if (null != mediaCallback) {
            mediaCallback.onMediaLoadFinished();
        }
        loading.set(false);
    }

    @Override
    public void onLoadFailed(String entityName, String reason) {
        if (null != mediaCallback) {
            mediaCallback.onMediaLoadFailed(entityName, reason);
        }
        loading.set(false);
        MsLogService.log(getClass().getSimpleName(), "Load fail, reason:" + reason);
        flowPerformanceService.recordLoadFailed(getSourceName(), reason);
    }

    @Override
    public void onLoadSucceeded(final String entityName, final List<T> items) {
        // A null or empty result returns early, so neither onMediaLoaded nor a success record is
        // made.
        if (null == items || items.size() == 0) {
            return;
        }
        // Posting makes both the append and the notification happen on the main thread.
        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                BaseMediaDataSource.this.items.addAll(items);
                if (null != mediaCallback) {
                    mediaCallback.onMediaLoaded(entityName);
                }
                flowPerformanceService.recordLoadSucceeded(getSourceName());
            }
        });
    }

    @Override
    public void onPageLoaded(final String entityName, final List<T> items, final int cursor, final boolean hasMore) {
        // Cursor and hasMore are stored at once on the caller's thread, even for an empty page,
        // before the items themselves are appended.
        this.nextCursor.set(cursor);
        this.hasMore.set(hasMore);

        if (null == items || items.size() == 0) {
            return;
        }


        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                MsLogService.log(TAG, "paging load completed... content: " + items.size() + " nextCursor: " + cursor);
                BaseMediaDataSource.this.items.addAll(items);
                if (null != mediaCallback) {
                    mediaCallback.onMediaLoaded(entityName);
                }
                // Cleared only after the items are in the list, so the next loadMore sees the
                // updated list and cursor.
                loading.set(false);
                flowPerformanceService.recordPageLoaded(getSourceName());
            }
        });
    }
}

/*
 * Turns cursors supplied by subclasses into typed lists and reports them to a callback. loadPage
 * and loadAll wrap the subclass query in a CursorProvider and pass it to readCursor, which maps
 * each row with the given mapper and closes the cursor. A non-null list leads to onPageLoaded or
 * onLoaded tagged with the context's bucket id, while a null cursor leads to onError with code
 * "1000". The ContentResolver is taken from the loader context in the constructor and shared with
 * subclasses for their queries.
 */
package com.alibaba.laiwang.photokit.picker.media.datasource.loader;

import android.content.ContentResolver;
import android.database.Cursor;

import com.alibaba.laiwang.photokit.statistic.FullFlowPerformance;
import com.alibaba.laiwang.photokit.utils.PKLog;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMediaLoader<T> {

    private static final String ERROR_CODE_RESOLVER = "1000";

    private static final String TAG = "MediaLoader";

    protected LoaderContext context;
    ContentResolver resolver;
    private CursorMapper<T> mapper;
    private MediaLoaderCallback<T> callback;

    /**
     * @param mapper   映射cursor中的字段
     * @param callback 回调
     */
    BaseMediaLoader(LoaderContext context, CursorMapper<T> mapper,
        MediaLoaderCallback<T> callback) {
        this.context = context;
        resolver = context.getContext().getContentResolver();
        this.mapper = mapper;
        this.callback = callback;
    }

    public void release() {

    }

    /**
     * 读取Cursor
     */
    protected List<T> readCursor(CursorProvider provider) {
        // Counts rows whose mapping threw; it becomes -1 if iteration itself failed, and stays 0
        // when the cursor is null, and is recorded as stage 2 for the flow in every case.
        int errorCount = 0;
        List<T> list = null;
        Cursor cursor = provider.provide();
        if (cursor != null) {
            list = new ArrayList<T>();
            try {
                while (cursor.moveToNext()) {
                    try {
                        final T data = mapper.mapCursor(cursor);
                        // Rows mapped to null are dropped without counting as errors.
                        if (data != null) {
                            list.add(data);
                        }
                    } catch (Exception e) {
                        PKLog.warn(TAG, "covert cursor fail..." + e.getMessage());
                        errorCount++;
                    }
                }
            } catch (Exception e) {
                // Rows read before the failure stay in the list, so the caller still gets a
                // partial, non-null result.
                errorCount = -1;
                PKLog.warn(TAG, "covert moveToNext fail..." + e.getMessage());
            } finally {
                // The loader owns every cursor a provider returns and closes it here on every
                // path.
                cursor.close();
            }
        }
        FullFlowPerformance.getInstance().recordStage(context.getFlowId(), 2, errorCount);
        return list;
    }

    /**
     * 分页读取数据
     */
    public void loadPage(final int offset, final int limit) {
        List<T> list = readCursor(new CursorProvider() {
            @Override public Cursor provide() {
                return queryPage(offset, limit);
            }
        });

        if (list != null) {
            // nextOffset is offset plus limit; e.g. offset 0, limit 30 with 30 rows gives 30 and
            // hasMore true, with 12 rows hasMore false. Rows dropped by the mapper also shorten
            // the list and so set hasMore to false.
            callback.onPageLoaded(context.getBucketId(), list, offset + limit, list.size() == limit);
        } else {
            callback.onError(ERROR_CODE_RESOLVER, "ContentResolver open fail...");
        }
    }

    /**
     * 读取所有数据
     */
    public void loadAll() {
        List<T> list = readCursor(new CursorProvider() {
            @Override public Cursor provide() {
                return queryAll();
            }
        });

        if (list != null) {
            callback.onLoaded(context.getBucketId(), list);
        } else {
            callback.onError(ERROR_CODE_RESOLVER, "ContentResolver open fail...");
        }
    }

    public abstract Cursor queryPage(int start, int limit);

    public abstract Cursor queryAll();

    interface CursorProvider {
        Cursor provide();
    }

    public interface CursorMapper<T> {
        T mapCursor(Cursor cursor) throws Exception;
    }

}

package com.alibaba.android.dingtalkim.shortcut.unreadmanager.data.cache;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.Lists;
import com.alibaba.android.dingtalkim.shortcut.unreadmanager.data.ShortcutMonitor;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.selrovel.photokit.utils.MainLooperHandler;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 数据中间层抽象数据上下游，上面业务层只对接基础接口。
 * 这里把数据中间层放入到背景线程组线程池里执行.
 */

public class DataSourceRepository<T extends Matchable> implements IDataSourceRepository<T> {

    private static final String logTag = "DataSourceRepository";
    private static final String paramErrorCode = "400";
    private ILocalDataSource<T> dataSource; // 本地数据接口

    /**
     * A copy-on-write set lets the main-thread notify loops iterate while listeners are added or
     * removed from other threads. Adding the same listener twice has no effect.
     */
    private final Collection<DataChangeListener<T>> listeners = new CopyOnWriteArraySet<>();

    @Override
    public void setDataSource(ILocalDataSource<T> dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void enableMemoryCache(ILocalDataSource<T> rawSource) {
        // The raw source is wrapped in DbCacheImpl, and that is wrapped in MemoryCacheImpl, so the
        // memory layer is outermost. This replaces any source given to setDataSource.
        ILocalDataSource<T> cacheSource = new DbCacheImpl<>(rawSource);
        dataSource = new MemoryCacheImpl<>(cacheSource);
    }

    @Override
    public void query(final Map<String, String> map, final Callback<Collection<T>> callback) {
        // With no callback there is nowhere to deliver a result, so nothing is queued.
        if (callback == null) {
            return;
        }

        // A null map is reported with code "400" straight away on the caller's thread, before any
        // background work starts.
        if (map == null) {
            CallbackUtils.onException(callback, paramErrorCode, "param key is null.");
            return;
        }

        // dataSource is read when the task runs, not when query is called. A source swapped in
        // between is the one that gets used. The callback is invoked from this background task.
        AndTools.getBackgroundThread(logTag)
            .start(new Runnable() {
                @Override
                public void run() {
                    ShortcutMonitor.getInstance().begin("shortcut_select");
                    Collection<T> result = dataSource.query(map);
                    CallbackUtils.onSuccess(callback, result);
                    // The monitor records the result size, or 0 when the source returned null.
                    ShortcutMonitor.getInstance().end("shortcut_select", (result == null ? 0 : result.size()));
                }
            });
    }

    @Override
    public void queryByKeys(final Callback<Collection<T>> callback, final String orgId, final String... keys) {
        if (callback == null) {
            return;
        }

        // Only orgId is validated here. Null or empty keys are passed on to the source unchanged.
        if (TextUtils.isEmpty(orgId)) {
            CallbackUtils.onException(callback, paramErrorCode, "param key is null.");
            return;
        }

        AndTools.getBackgroundThread(logTag)
            .start(new Runnable() {
                @Override
                public void run() {
                    ShortcutMonitor.getInstance().begin("shortcut_select");
                    Collection<T> result = dataSource.queryByKeys(orgId, keys);
                    CallbackUtils.onSuccess(callback, result);
                    ShortcutMonitor.getInstance().end("shortcut_select", (result == null ? 0 : result.size()));
                }
            });
    }

    @Override
    public void checkExists(final Callback<Map<String, Boolean>> callback, final String orgId, final String... keys) {
        if (callback == null) {
            return;
        }

        if (TextUtils.isEmpty(orgId)) {
            CallbackUtils.onException(callback, paramErrorCode, "param key is null.");
            return;
        }

        AndTools.getBackgroundThread(logTag)
            .start(new Runnable() {
                @Override
                public void run() {
                    ShortcutMonitor.getInstance().begin("shortcut_select");
                    Map<String, Boolean> result = dataSource.checkExists(orgId, keys);
                    CallbackUtils.onSuccess(callback, result);
                    ShortcutMonitor.getInstance().end("shortcut_select", (result == null ? 0 : result.size()));
                }
            });
    }

    @Override
    public void queryAll(final Callback<Collection<T>> callback) {
        if (callback == null) {
            return;
        }

        AndTools.getBackgroundThread(logTag)
            .start(new Runnable() {
                @Override
                public void run() {
                    ShortcutMonitor.getInstance().begin("shortcut_select");
                    Collection<T> result = dataSource.queryAll();
                    CallbackUtils.onSuccess(callback, result);
                    ShortcutMonitor.getInstance().end("shortcut_select", (result == null ? 0 : result.size()));
                }
            });
    }

    /**
     * Unlike the other reads, count is not timed by ShortcutMonitor.
     */
    @Override
    public void count(final Callback<Integer> callback) {
        if (callback == null) {
            return;
        }

        AndTools.getBackgroundThread(logTag)
            .start(new Runnable() {
                @Override
                public void run() {
                    int result = dataSource.count();
                    CallbackUtils.onSuccess(callback, result);
                }
            });
    }

    @Override
    public void insert(final Collection<T> items) {
        // A null or empty batch queues no work and notifies no one.
        if (Lists.isEmpty(items)) {
            return;
        }

        AndTools.getBackgroundThread(logTag)
            .start(new Runnable() {
                @Override
                public void run() {
                    ShortcutMonitor.getInstance().begin("shortcut_insert");
                    long count = dataSource.insert(items);
                    // Listeners are told only when the source reports at least one row. They
                    // receive the whole input collection, not just the rows that changed. The
                    // monitor logs the input size, not count.
                    if (count > 0) {
                        notifyInserted(items);
                    }
                    ShortcutMonitor.getInstance().end("shortcut_insert", items.size());
                }
            });
    }

    @Override
    public void update(final Collection<T> items) {
        if (Lists.isEmpty(items)) {
            return;
        }

        AndTools.getBackgroundThread(logTag)
            .start(new Runnable() {
                @Override
                public void run() {
                    long count = dataSource.update(items);
                    if (count > 0) {
                        notifyUpdated(items);
                    }
                }
            });
    }

    @Override
    public void delete(final Map<String, String> params) {
        if (params == null) {
            return;
        }

        AndTools.getBackgroundThread(logTag)
            .start(new Runnable() {
                @Override
                public void run() {
                    ShortcutMonitor.getInstance().begin("shortcut_delete");
                    // Matching items are fetched before deleting, because they can no longer be
                    // queried afterwards. This snapshot is what onDeleted receives. If nothing
                    // matches, delete is never called on the source.
                    final Collection<T> deletedItems = dataSource.query(params);
                    if (!Lists.isEmpty(deletedItems)) {
                        long count = dataSource.delete(params);
                        if (count > 0) {
                            notifyDeleted(deletedItems);
                        }
                    } else {
                        IMTraceUtils.trace(logTag, "to be deleted data is null.");
                    }
                    ShortcutMonitor.getInstance().end("shortcut_delete", (deletedItems == null ? 0 : deletedItems.size()));
                }
            });
    }

    @Override
    public void deleteMatching(final Collection<Map<String, String>> maps) {
        if (maps == null) {
            return;
        }

        AndTools.getBackgroundThread(logTag)
            .start(new Runnable() {
                @Override
                public void run() {
                    ShortcutMonitor.getInstance().begin("shortcut_delete");
                    final Collection<T> deletedItems = new ArrayList<>();
                    // Null maps are skipped when collecting. An item matched by several maps is
                    // added once per map, so deletedItems can hold duplicates.
                    for (Map<String, String> params : maps) {
                        if (params == null) {
                            continue;
                        }

                        Collection<T> items = dataSource.query(params);
                        if (!Lists.isEmpty(items)) {
                            deletedItems.addAll(items);
                        }
                    }

                    if (!Lists.isEmpty(deletedItems)) {
                        // The full list, including any null maps, goes to the source. Whether
                        // anything is deleted is decided by the collected items above.
                        long count = dataSource.deleteMatching(maps);
                        if (count > 0) {
                            notifyDeleted(deletedItems);
                        }
                    } else {
                        IMTraceUtils.trace(logTag, "to be deleted data is null.");
                    }
                    ShortcutMonitor.getInstance().end("shortcut_delete", deletedItems.size());
                }
            });
    }

    @Override
    public void deleteAll(final boolean containPinned) {
        AndTools.getBackgroundThread(logTag)
            .start(new Runnable() {
                @Override
                public void run() {
                    ShortcutMonitor.getInstance().begin("shortcut_delete");
                    long count;
                    // With containPinned true, clearCache is used instead of deleteAll. In
                    // MemoryCacheImpl that empties only the in-memory list and returns how many
                    // entries it held.
                    if (containPinned) {
                        count = dataSource.clearCache();
                    } else {
                        count = dataSource.deleteAll();
                    }
                    if (count > 0) {
                        notifyCleared();
                    }
                    // The long row count is narrowed to int for the monitor.
                    ShortcutMonitor.getInstance().end("shortcut_delete", (int)count);
                }
            });
    }

    /**
     * A null listener is ignored and only traced.
     */
    @Override
    public void addListener(DataChangeListener<T> listener) {
        if (listener != null) {
            listeners.add(listener);
        } else {
            IMTraceUtils.trace(logTag, "listener null!!!");
        }
    }

    @Override
    public void removeListener(DataChangeListener<T> listener) {
        listeners.remove(listener);
    }

    @Override
    public void clearListeners() {
        listeners.clear();
    }

    /**
     * Listeners run on the main looper, after the background write has finished. They get the same
     * collection instance that was passed to insert.
     */
    private void notifyInserted(final Collection<T> items) {
        MainLooperHandler.getInstance()
            .post(new Runnable() {
                @Override
                public void run() {
                    for (DataChangeListener<T> listener : listeners) {
                        listener.onInserted(items);
                    }
                }
            });
    }

    /**
     * Items come from the pre-delete query, so listeners see the rows as they were before removal.
     */
    private void notifyDeleted(final Collection<T> items) {
        MainLooperHandler.getInstance()
            .post(new Runnable() {
                @Override
                public void run() {
                    for (DataChangeListener<T> listener : listeners) {
                        listener.onDeleted(items);
                    }
                }
            });
    }

    private void notifyUpdated(final Collection<T> items) {
        MainLooperHandler.getInstance()
            .post(new Runnable() {
                @Override
                public void run() {
                    for (DataChangeListener<T> listener : listeners) {
                        listener.onUpdated(items);
                    }
                }
            });
    }

    /**
     * onCleared carries no items. It fires for both the clearCache and deleteAll paths when the
     * count is above zero.
     */
    private void notifyCleared() {
        MainLooperHandler.getInstance()
            .post(new Runnable() {
                @Override
                public void run() {
                    for (DataChangeListener<T> listener : listeners) {
                        listener.onCleared();
                    }
                }
            });
    }
}

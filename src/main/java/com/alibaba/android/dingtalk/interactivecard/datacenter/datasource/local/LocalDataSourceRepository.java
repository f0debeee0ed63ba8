/*
 * Puts an ILocalDataSource behind asynchronous calls, runs each database step on the thread that
 * AndTools hands out for TAG, and times it with CardMonitor. When a step succeeds, the matching
 * notify method posts the change through MainLooperHandler to every registered DataChangeListener.
 * Inserts and item updates can first pass the cards through mini-app JS formatting, depending on a
 * CardGrayUtil switch. The data source field stays null until setDataSource or setCachedDataSource
 * is called. Until then most methods return at once without effect, but applyStrategy uses the
 * field with no check.
 */
package com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.local;

import com.alibaba.android.dingtalk.interactivecard.Callback;
import com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.DataChangeListener;
import com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.IDataStrategy;
import com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.Matchable;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;
import com.alibaba.android.dingtalk.interactivecard.utils.CardGrayUtil;
import com.alibaba.android.dingtalk.interactivecard.utils.CardMonitor;
import com.alibaba.android.dingtalk.interactivecard.utils.CardTraceUtil;
import com.alibaba.android.dingtalk.interactivecard.utils.MiniWidgetUtil;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.Lists;
import com.alibaba.android.dingtalkui.utils.MainLooperHandler;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.dingtalk.runtimebase.object.JSExecRequest;
import com.alibaba.dingtalk.runtimebase.object.MiniWidgetVORequest;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 数据源仓库，使用{@link ILocalDataSource}作为代理，
 * 以【异步】的方式提交数据库操作，并在完成之后通知到监听器
 *
 */
public class LocalDataSourceRepository<T extends Matchable> {

    /**
     * Used both as the log tag and as the name passed to AndTools.getThread, so every asynchronous
     * method asks for its thread under this one name.
     */
    private static final String TAG = "DataSourceRepository";
    /**
     * 数据源代理
     */
    private ILocalDataSource<T> dataSource;

    /**
     * 监听器
     */
    private final Collection<DataChangeListener<T>> listeners = new CopyOnWriteArraySet<>();

    /**
     * Schedules one countAsync(null) 10000 ms after construction. The data source is read only
     * when that runnable runs, so a source set within the delay gets counted and reported to
     * CardMonitor; otherwise countAsync returns without doing anything.
     */
    @SuppressWarnings("unchecked")
    public LocalDataSourceRepository() {
        /* 延时计数 */
        MainLooperHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                countAsync(null);
            }
        }, 10000L);
    }

    /**
     * 设置数据源代理
     *
     * @param dataSource 数据源代理
     */
    public void setDataSource(ILocalDataSource<T> dataSource) {
        // Replaces any earlier source, including a cached wrapper, and drops any strategy applied
        // to it; registered listeners are kept.
        this.dataSource = dataSource;
    }

    /**
     * 设置缓存，使用{@link MemoryDataSourceImpl}
     */
    public void setCachedDataSource(final ILocalDataSource<T> dataSource) {
        // Every later call goes through the MemoryDataSourceImpl wrapper rather than straight to
        // the given source.
        this.dataSource = new MemoryDataSourceImpl<>(dataSource);
    }

    /**
     * 设置数据源策略
     */
    public void applyStrategy(IDataStrategy<T> strategy) {
        // Unlike the other methods this does not check for null, so a data source must be set
        // first or a NullPointerException is thrown; the strategy stays on that source object
        // only.
        dataSource.setStrategy(strategy);
    }

    /**
     * 获取对象（同步）
     *
     * @param id 主键
     * @return 对象
     */
    public T getById(long id) {
        // Runs on the caller's thread and uses getById, while getByIdAsync uses findById.
        return (dataSource == null) ? null : dataSource.getById(id);
    }

    /**
     * 获取对象（异步）
     *
     * @param id 主键
     * @param callback 回调
     */
    public void getByIdAsync(final long id, final Callback<T> callback) {
        // A null callback or a missing data source drops the request with no callback and no log,
        // the same rule the other read methods follow.
        if (callback != null && dataSource != null) {
            AndTools.getThread(TAG).start(
                    new Runnable() {
                        @Override
                        public void run() {
                            // Timing starts on the worker thread. Its stop is recorded right after
                            // the post, so it covers the lookup and the post but not the wait
                            // until the callback runs.
                            CardMonitor.getInstance().startTiming("data_center_select");

                            final T bean = dataSource.findById(id);
                            // The result goes to the callback through MainLooperHandler, not on
                            // the worker thread; a null bean is passed on as is.
                            MainLooperHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(bean);
                                }
                            });

                            CardMonitor.getInstance().stopTiming("data_center_select", 1);
                        }
                    });
        }
    }

    /**
     * 根据表达式查询（异步）
     *
     * @param key  查询表达式的键
     * @param args 查询表达式的参数
     */
    public void queryAsync(final Callback<Collection<T>> callback, final String key, final String... args) {
        if (callback != null && dataSource != null) {
            AndTools.getThread(TAG).start(
                    new Runnable() {
                        @Override
                        public void run() {
                            CardMonitor.getInstance().startTiming("data_center_select");

                            // The key and the varargs values are passed unchanged; an empty args
                            // array still reaches query.
                            final Collection<T> data = dataSource.query(key, args);
                            MainLooperHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(data);
                                }
                            });

                            // A null result is recorded as 0 items in the timing, so the size
                            // passed to the monitor is never taken from a null collection.
                            int size = (data == null) ? 0 : data.size();
                            CardMonitor.getInstance().stopTiming("data_center_select", size);
                        }
                    });
        }
    }

    /**
     * 获取所有数据（异步）
     *
     * @param callback 回调接口
     */
    public void findAllAsync(final Callback<Collection<T>> callback) {
        if (callback != null && dataSource != null) {
            AndTools.getThread(TAG).start(
                    new Runnable() {
                        @Override
                        public void run() {
                            CardMonitor.getInstance().startTiming("data_center_select");

                            // Loads every row in one call. The collection handed to the callback
                            // is the same one whose size is recorded below.
                            final Collection<T> data = dataSource.findAll();
                            MainLooperHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(data);
                                }
                            });

                            int size = (data == null) ? 0 : data.size();
                            CardMonitor.getInstance().stopTiming("data_center_select", size);
                        }
                    });
        }
    }

    /**
     * 计算总条数（异步）
     *
     * @param callback 回调接口
     */
    public void countAsync(final Callback<Integer> callback) {
        // Unlike the other reads, a null callback is allowed, which is how the constructor's
        // delayed call uses it; no timing is recorded here.
        if (dataSource == null)
            return;
        AndTools.getThread(TAG).start(
                new Runnable() {
                    @Override
                    public void run() {
                        int count = dataSource.count();

                        // The count always goes to CardMonitor and the log, whether or not a
                        // callback was given.
                        CardMonitor.getInstance().commitDbCount(count);
                        CardTraceUtil.logCard(TAG, "get db count:", String.valueOf(count));

                        if (callback != null) {
                            // The callback is called directly on the worker thread, not posted to
                            // MainLooperHandler.
                            callback.onSuccess(count);
                        }
                    }
                });
    }

    /**
     * 获取数据版本（异步）
     *
     * @param callback 回调接口
     */
    public void getVersionAsync(final Callback<Long> callback) {
        if (callback != null && dataSource != null) {
            AndTools.getThread(TAG).start(
                    new Runnable() {
                        @Override
                        public void run() {
                            CardMonitor.getInstance().startTiming("data_center_select");

                            // Always asks for the fixed condition "version", and unlike
                            // getByIdAsync the callback below runs directly on the worker thread.
                            long data = dataSource.getVersion("version");
                            callback.onSuccess(data);

                            CardMonitor.getInstance().stopTiming("data_center_select", 1);
                        }
                    });
        }
    }

    /**
     * 根据ID更新数据（异步）
     *
     * @param id  对象ID
     * @param map 到更新的项
     */
    public void updateAsync(final long id, final Map<String, String> map) {
        // Ids of zero or below, a null map or a missing source are ignored without a log.
        if (id > 0 && map != null && dataSource != null) {
            AndTools.getThread(TAG).start(
                    new Runnable() {
                        @Override
                        public void run() {
                            CardMonitor.getInstance().startTiming("data_center_update");

                            long result = dataSource.update(id, map);
                            // Only a positive result re-reads the row, so listeners get the object
                            // as stored after the update rather than the map. The one-element list
                            // holds null if findById finds nothing.
                            if (result > 0) {
                                final T bean = dataSource.findById(id);
                                // This post wraps notifyUpdated, which posts again, so listeners
                                // run one MainLooperHandler message later than this runnable.
                                MainLooperHandler.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyUpdated(Collections.nCopies(1, bean));
                                    }
                                });
                            }
                            CardMonitor.getInstance().stopTiming("data_center_update", 1);
                        }
                    });
        }
    }

    /**
     * 根据ID更新数据（异步，不通知）
     *
     * @param id  对象ID
     * @param map 到更新的项
     */
    public void updateWithoutNotify(final long id, final Map<String, String> map) {
        if (id > 0 && map != null && dataSource != null) {
            AndTools.getThread(TAG).start(
                    new Runnable() {
                        @Override
                        public void run() {
                            CardMonitor.getInstance().startTiming("data_center_update");
                            // The result is ignored and no listener hears of this change; only the
                            // timing is recorded.
                            dataSource.update(id, map);
                            CardMonitor.getInstance().stopTiming("data_center_update", 1);
                        }
                    });
        }
    }

    /**
     * 插入数据（异步）
     *
     * @param items 待插入的数据
     */
    public void insertAsync(final Collection<T> items) {
        // Items that Lists.isEmpty rejects, or a missing source, are only logged; no thread is
        // started and no timing begins.
        if (Lists.isEmpty(items) || dataSource == null) {
            CardTraceUtil.logCard(TAG, "insert data is null...");
            return;
        }
        AndTools.getThread(TAG).start(
                new Runnable() {
                    @Override
                    public void run() {
                        // Timing starts here and stops inside insertSync, so every branch below
                        // has to end in insertSync or the measurement is left open.
                        CardMonitor.getInstance().startTiming("data_center_insert");
                        // When the switch is on, formatData runs before the write; when it is off,
                        // the items are stored as given.
                        if (CardGrayUtil.isRecvDataFormatEnabled()) {
                            formatData(items, new Callback<Collection<T>>() {
                                @Override
                                public void onSuccess(Collection<T> result) {
                                    // formatData writes its results into these same item objects,
                                    // so items, not result, is stored. The exception path below
                                    // still inserts them, just without formatting.
                                    insertSync(items);
                                }

                                @Override
                                public void onException(String code, String reason) {
                                    insertSync(items);
                                }
                            });
                        } else {
                            insertSync(items);
                        }
                    }
                });
    }

    private void insertSync(final Collection<T> items) {
        // A positive return notifies listeners with the whole input collection, not only the rows
        // actually written.
        long result = dataSource.insertAll(items);
        if (result > 0) {
            notifyInserted(items);
        } else {
            CardTraceUtil.logCard(TAG, "insert data result:", String.valueOf(result));
        }
        // The timing is recorded with the input size whether the insert succeeded or not.
        CardMonitor.getInstance().stopTiming("data_center_insert", items.size());
    }

    /**
     * 根据ID更新数据（异步）
     *
     * @param items 更新项
     */
    public void updateItemsAsync(final Collection<T> items) {
        if (Lists.isEmpty(items) || dataSource == null) {
            CardTraceUtil.logCard(TAG, "update data is null...");
            return;
        }
        AndTools.getThread(TAG).start(
                new Runnable() {
                    @Override
                    public void run() {
                        // As with inserts, this timing is stopped in updateSync on both the
                        // formatted and the unformatted path.
                        CardMonitor.getInstance().startTiming("data_center_update");
                        if (CardGrayUtil.isRecvDataFormatEnabled()) {
                            formatData(items, new Callback<Collection<T>>() {
                                @Override
                                public void onSuccess(Collection<T> result) {
                                    // Passes the original items, already changed in place by
                                    // formatData; the exception path below stores them
                                    // unformatted.
                                    updateSync(items);
                                }

                                @Override
                                public void onException(String code, String reason) {
                                    updateSync(items);
                                }
                            });
                        } else {
                            updateSync(items);
                        }
                    }
                });
    }

    private void updateSync(final Collection<T> items) {
        // Unlike insertSync, the result is logged on every call, and listeners get the input
        // items, not objects read back from storage.
        long result = dataSource.updateAll(items);
        CardTraceUtil.logCard(TAG, "update data:", String.valueOf(result));
        if (result > 0) {
            notifyUpdated(items);
        }
        CardMonitor.getInstance().stopTiming("data_center_update", items.size());
    }

    /**
     * 更新数据版本（异步）
     *
     * @param items 更新项
     */
    public void updateVersionAsync(final Collection<T> items) {
        if (Lists.isEmpty(items) || dataSource == null) {
            CardTraceUtil.logCard(TAG, "update version is null...");
            return;
        }
        AndTools.getThread(TAG).start(
                new Runnable() {
                    @Override
                    public void run() {
                        CardMonitor.getInstance().startTiming("data_center_update");
                        // Only the version field is written here, so the full rows are read back
                        // below before notifying.
                        long result = dataSource.updateVersions(items);
                        CardTraceUtil.logCard(TAG, "update version db success:", String.valueOf(result));

                        if (result > 0) {
                            // The HashSet drops duplicate ids and nulls are skipped; for example
                            // items with ids 5, 5 and 7 plus a null entry give the query values
                            // "5" and "7".
                            Collection<String> idList = new HashSet<>();
                            for (Matchable matchable : items) {
                                if (matchable == null)
                                    continue;
                                idList.add(String.valueOf(matchable.getId()));
                            }

                            // Re-reads by the cardInstanceId key so listeners receive the stored
                            // rows. If every item was null the query still runs, with an empty
                            // array.
                            Collection<T> data = dataSource.query("cardInstanceId",
                                    idList.toArray(new String[0]));
                            notifyVersionUpdated(data);
                        }

                        CardMonitor.getInstance().stopTiming("data_center_update", items.size());
                    }
                });
    }

    /**
     * 根据ID的方式删除数据（异步）
     *
     * @param id 对象ID
     */
    public void deleteByIdAsync(final long id) {
        // Unlike updateAsync there is no check on the id; a missing row is only logged.
        if (dataSource == null)
            return;

        AndTools.getThread(TAG).start(
                new Runnable() {
                    @Override
                    public void run() {
                        CardMonitor.getInstance().startTiming("data_center_delete");

                        // The object is read before it is deleted so that listeners still get it
                        // afterwards; if it is not found, nothing is deleted.
                        final T data = dataSource.findById(id);
                        if (data != null) {
                            int result = dataSource.deleteById(id);
                            if (result > 0) {
                                notifyDeleted(Collections.nCopies(1, data));
                            } else {
                                CardTraceUtil.logCard(TAG, "db occur error: ", String.valueOf(result));
                            }
                        } else {
                            CardTraceUtil.logCard(TAG, "data not exist. id: ", String.valueOf(id));
                        }

                        CardMonitor.getInstance().stopTiming("data_center_delete", 1);
                    }
                });
    }

    /**
     * 根据查询条件删除数据（异步）
     *
     * @param items 删除条件
     */
    public void deleteByQueryAsync(final Map<String, String> items) {
        if (items == null || dataSource == null)
            return;

        AndTools.getThread(TAG).start(
                new Runnable() {
                    @Override
                    public void run() {
                        CardMonitor.getInstance().startTiming("data_center_delete");

                        // Rows are queried before deletion because, once deleted, they could no
                        // longer be collected for the listeners.
                        Collection<T> data = dataSource.queryByConditions(items);
                        if (!Lists.isEmpty(data)) {
                            // to remove id list from db.
                            long result = dataSource.deleteByConditions(items);
                            if (result > 0) {
                                // Listeners get the rows from the query above, whatever count the
                                // delete returned, as long as it was positive.
                                notifyDeleted(data);
                            }
                        } else {
                            CardTraceUtil.logCard(TAG, "to be deleted data is null.");
                        }

                        // The timing size is the number of rows the query found, or 0 when it
                        // returned null.
                        int size = (data == null) ? 0 : data.size();
                        CardMonitor.getInstance().stopTiming("data_center_delete", size);
                    }
                });
    }

    /**
     * 清楚所有的数据（异步）
     */
    public void deleteAllAsync(final boolean hardwareDelete) {
        if (dataSource == null)
            return;

        AndTools.getThread(TAG).start(
                new Runnable() {
                    @Override
                    public void run() {
                        CardMonitor.getInstance().startTiming("data_center_delete");

                        // The flag is passed to the source unchanged; a result of zero, with
                        // nothing deleted, is logged the same way as an error.
                        long result = dataSource.deleteAll(hardwareDelete);
                        if (result > 0) {
                            notifyCleared();
                        } else {
                            CardTraceUtil.logCard(TAG, "db occur error or data is empty.");
                        }

                        // The long count is narrowed to int for the timing call.
                        CardMonitor.getInstance().stopTiming("data_center_delete", (int) result);
                    }
                });
    }

    /**
     * 添加监听器
     *
     * @param listener 监听器
     */
    public void addListener(final DataChangeListener<T> listener) {
        if (listener != null) {
            // Listeners sit in a CopyOnWriteArraySet, so adding one twice registers it once. Each
            // notify loop walks a snapshot, which lets listeners add or remove themselves during a
            // callback without a ConcurrentModificationException.
            listeners.add(listener);
        } else {
            CardTraceUtil.logCard(TAG, "listener null!!!");
        }
    }

    /**
     * 删除监听器
     *
     * @param listener 监听器
     */
    public void removeListener(final DataChangeListener<T> listener) {
        // A listener removed during a notification still receives the one in progress, because
        // that loop walks a snapshot.
        listeners.remove(listener);
    }

    /**
     * 清空监听器
     */
    public void clearListeners() {
        listeners.clear();
    }

    /**
     * 通知插入了数据
     *
     * @param items 数据
     */
    private void notifyInserted(final Collection<T> items) {
        // Each notify method posts to MainLooperHandler, so listeners never run on the thread that
        // did the database work, and each listener gets the same collection instance.
        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (DataChangeListener<T> listener : listeners) {
                    listener.onDataInserted(items);
                }
            }
        });
    }

    /**
     * 通知删除了对象
     *
     * @param items 数据
     */
    private void notifyDeleted(final Collection<T> items) {
        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (DataChangeListener<T> listener : listeners) {
                    listener.onDataDeleted(items);
                }
            }
        });
    }

    /**
     * 通知更新了对象
     *
     * @param items 数据
     */
    private void notifyUpdated(final Collection<T> items) {
        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (DataChangeListener<T> listener : listeners) {
                    listener.onDataUpdated(items);
                }
            }
        });
    }

    /**
     * 通知更新了对象版本
     *
     * @param items 数据
     */
    private void notifyVersionUpdated(final Collection<T> items) {
        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (DataChangeListener<T> listener : listeners) {
                    listener.onVersionUpdated(items);
                }
            }
        });
    }

    /**
     * 通知清空了数据库
     */
    private void notifyCleared() {
        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (DataChangeListener<T> listener : listeners) {
                    listener.onDataCleared();
                }
            }
        });
    }

    /**
     * 通过小程序JS格式化卡片数据，完成后回调
     */
    private void formatData(final Collection<T> items, final Callback<Collection<T>> callback) {
        // One batch of JS requests is built from all the items and sent in a single execMiniAppJS
        // call.
        final List<JSExecRequest> request = MiniWidgetUtil.buildExecRequests(items);
        CardTraceUtil.logCard(TAG, " begin Format Data, size = ", String.valueOf(items == null ? "null" : items.size()));
        LightAppRuntimeReverseInterface.getInterfaceImpl()
                .execMiniAppJS(request, new com.alibaba.wukong.Callback<Collection<JSExecRequest>>() {
                    @Override
                    public void onSuccess(Collection<JSExecRequest> resList) {
                        CardTraceUtil.logCard(TAG, " Format Data success, resList = ",
                                String.valueOf(resList == null ? "null" : resList.size()));
                        // Each InteractiveCardObject takes the first MiniWidgetVORequest whose
                        // widgetId equals its cardInstanceId. Other items, and items without a
                        // match, are left unchanged, as are all items when resList is null.
                        for (Matchable instance : items) {
                            if (!(instance instanceof InteractiveCardObject) || resList == null) {
                                continue;
                            }
                            InteractiveCardObject interactiveCardObject = (InteractiveCardObject) instance;
                            for (JSExecRequest jsExecRequest : resList) {
                                if (jsExecRequest instanceof MiniWidgetVORequest) {
                                    MiniWidgetVORequest request = (MiniWidgetVORequest) jsExecRequest;
                                    if (request.widgetId == interactiveCardObject.cardInstanceId) {
                                        if (request.formatResult != null) {
                                            interactiveCardObject.formatData = request.formatResult.toJSONString();
                                        }
                                        interactiveCardObject.formatStatus = request.formatStatus;
                                        break;
                                    }
                                }
                            }
                        }
                        // The callback always gets the original collection, now changed in place,
                        // never a new one.
                        callback.onSuccess(items);
                    }

                    @Override
                    public void onException(String code, String msg) {
                        CardTraceUtil.logCard(TAG, " Format Data exception: ", code, msg);
                        // Failures are passed on unchanged; both callers still store the items,
                        // unformatted, on this path.
                        callback.onException(code, msg);
                    }

                    @Override
                    public void onProgress(Collection<JSExecRequest> jsExecRequests, int i) {

                    }
                });
    }
}

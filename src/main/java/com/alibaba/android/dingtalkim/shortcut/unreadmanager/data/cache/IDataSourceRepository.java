package com.alibaba.android.dingtalkim.shortcut.unreadmanager.data.cache;

import com.alibaba.wukong.Callback;

import java.util.Collection;
import java.util.Map;

/**
 * 数据中间层抽象数据上下游，上面业务层只对接基础接口。
 * 这里把数据中间层放入到背景线程组线程池里执行.
 */

interface IDataSourceRepository<T extends Matchable> {

    /**
     * setDataSource and enableMemoryCache both replace the single backing source, so the last call
     * wins.
     */
    void setDataSource(ILocalDataSource<T> dataSource);

    void enableMemoryCache(ILocalDataSource<T> rawSource);

    void query(Map<String, String> map, Callback<Collection<T>> callback);

    void queryByKeys(Callback<Collection<T>> callback, String orgId, String... keys);

    void checkExists(Callback<Map<String, Boolean>> callback, String orgId, String... keys);

    void queryAll(Callback<Collection<T>> callback);

    void count(Callback<Integer> callback);

    void insert(Collection<T> items);

    @Deprecated
    void update(Collection<T> items);

    void delete(Map<String, String> params);

    void deleteMatching(Collection<Map<String, String>> list);

    /**
     * containPinned picks between clearing the cache and a full delete, as implemented by the
     * repository.
     */
    void deleteAll(boolean containPinned);

    void addListener(DataChangeListener<T> listener);

    void removeListener(DataChangeListener<T> listener);

    void clearListeners();
}

package com.alibaba.taurus.components.history;

import com.alibaba.taurus.models.HistorySearchModel;

/**
 * 历史搜索列表数据最新状态获取
 *
 * @param <T>
 */
public abstract class IHistoryUpdate<T> {
    /**
     * 获取最新结果回调
     */
    public interface HistoryUpdateCallback {
        /**
         * 数据已被删除或不存在
         */
        void onNotExist();

        /**
         * 获取最新数据
         *
         * @param exist  是否存在，TRUE：存在/FALSE：不存在
         * @param latest 最新数据
         */
        void onResult(boolean exist, HistorySearchModel latest);
    }

    protected T value;


    /**
     * Holds the stored history entry as given. Subclasses read it as value when building the
     * refreshed model.
     */
    public IHistoryUpdate(T value) {
        this.value = value;
    }


    /**
     * 获取最新数据
     *
     * @param callback 回调；获取到的数据是否存在，存在时的最新信息；
     */
    public abstract void update(HistoryUpdateCallback callback);
}

/*
 * Groups the loader callbacks the caller implements for the two data sources. Page-keyed loaders
 * receive a start key and position loaders receive a start position. Each loader also receives a
 * refresh listener and must deliver its data through it. The initial and range variants extend
 * BaseDataSource's marker interfaces, so they can be passed to setListeners and cast back by the
 * data source.
 */
package com.alibaba.dinggov.ui.paging.listener;

import com.alibaba.dinggov.ui.paging.datasource.BaseDataSource;

public class LoadInterface {

    //--------------------------pageKey------------------------------
    public interface OnLoadPageInitialListener<T> extends BaseDataSource.BaseLoadInitialListener {
        void load(RefreshInterface.OnRefreshPageInitialListener<T> listener);
    }

    public interface OnLoadPageRangeListener<T> extends BaseDataSource.BaseLoadRangeListener {
        void load(int startKey, RefreshInterface.OnRefreshPageRangeListener<T> listener);
    }
    //--------------------------pageKey------------------------------

    //--------------------------position------------------------------
    public interface OnLoadPositionInitialListener<T> extends BaseDataSource.BaseLoadInitialListener {
        void load(RefreshInterface.OnRefreshPositionInitialListener<T> listener);
    }

    public interface OnLoadPositionRangeListener<T> extends BaseDataSource.BaseLoadRangeListener {
        void load(int position, RefreshInterface.OnRefreshPositionRangeListener<T> listener);
    }
    //--------------------------position------------------------------
}

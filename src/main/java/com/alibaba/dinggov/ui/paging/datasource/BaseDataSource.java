/*
 * Holds the state shared by the paged data sources. This covers the loader listeners the caller
 * supplies through setListeners, the Paging DataSource a subclass builds in its constructor, the
 * load mode, and the keys that track refreshes and loaded pages. The two listener interfaces are
 * empty markers, which the loader types in LoadInterface extend. Subclasses implement loadData to
 * rerun a load.
 */
package com.alibaba.dinggov.ui.paging.datasource;

import androidx.paging.DataSource;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 数据源 基类
 */
public abstract class BaseDataSource<T> {
    protected BaseLoadInitialListener initialListener;
    protected BaseLoadRangeListener rangeListener;
    protected DataSource<Integer, T> dataSource;
    protected int loadMode; // 0：初始加载，1：范围加载
    protected int refreshKey; // 刷新的数据key
    protected int loadedKey; // 当前已加载的数据key
    protected RecyclerView recyclerView;

    public DataSource<Integer, T> getDataSource() {
        return dataSource;
    }

    public void setListeners(BaseLoadRangeListener rangeListener, BaseLoadInitialListener initialListener) {
        this.rangeListener = rangeListener;
        this.initialListener = initialListener;
    }

    public abstract void loadData();

    public interface BaseLoadInitialListener {

    }

    public interface BaseLoadRangeListener {


    }
}

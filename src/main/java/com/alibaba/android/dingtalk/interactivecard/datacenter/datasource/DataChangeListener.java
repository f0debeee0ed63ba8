package com.alibaba.android.dingtalk.interactivecard.datacenter.datasource;

import java.util.Collection;

/**
 * Told by LocalDataSourceRepository after each change it has written to the store.
 */
public interface DataChangeListener<T> {

    void onDataInserted(Collection<T> datas);

    void onDataUpdated(Collection<T> datas);

    /** Only the versions of these items changed; their data is to be fetched again. */
    void onVersionUpdated(Collection<T> datas);

    void onDataDeleted(Collection<T> datas);

    void onDataCleared();
}

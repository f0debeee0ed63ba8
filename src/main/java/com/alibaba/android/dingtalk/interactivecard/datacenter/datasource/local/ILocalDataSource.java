/*
 * Declares the storage operations that LocalDataSourceRepository forwards to: single and bulk
 * inserts and updates, lookups by id, by a condition map or by a key with id values, counts,
 * versions, existence checks and deletes. The repository treats a write's long return value above
 * zero as success, and setStrategy takes an IDataStrategy that compares a local row with received
 * data.
 */
package com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.local;

import com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.IDataStrategy;

import java.util.Collection;
import java.util.Map;

/**
 * 本地数据源
 *
 */
public interface ILocalDataSource<T> {

    long insert(T data);

    long insertAll(Collection<T> set);

    long update(long id, Map<String, String> map);

    long batchUpdate(Collection<Map<String, String>> updateMaps);

    long updateAll(Collection<T> set);

    Collection<T> queryByConditions(Map<String, String> queryItems);

    long deleteByConditions(Map<String, String> queryItems);

    T getById(long id);

    T findById(long id);

    int deleteById(long id);

    int count();

    long getVersion(String condition);

    Collection<T> findAll();

    Collection<T> query(String key, String... idArray);

    long updateVersions(Collection<T> versionSet);

    Map<String, Boolean> checkExists(String key, String... idArray);

    long deleteAll(boolean hardwareDelete);

    void setStrategy(IDataStrategy<T> strategy);

}

package com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.local;

import com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.IDataStrategy;
import com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.Matchable;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A memory cache in front of a stored data source. getById answers from memory alone; every other
 * read goes to the store and keeps what it returns. Writes go to the store first; items written
 * whole are kept, while items changed in part, or many at once, are dropped from memory so that
 * the next read fetches them again.
 */
class MemoryDataSourceImpl<T extends Matchable> implements ILocalDataSource<T> {

    private final ILocalDataSource<T> source;
    private final Map<Long, T> cache = new ConcurrentHashMap<>();

    MemoryDataSourceImpl(ILocalDataSource<T> source) {
        this.source = source;
    }

    private void keep(T item) {
        if (item != null) {
            cache.put(item.getId(), item);
        }
    }

    private void keepAll(Collection<T> items) {
        if (items != null) {
            for (T item : items) {
                keep(item);
            }
        }
    }

    @Override
    public long insert(T data) {
        long result = source.insert(data);
        if (result > 0) {
            keep(data);
        }
        return result;
    }

    @Override
    public long insertAll(Collection<T> set) {
        long result = source.insertAll(set);
        if (result > 0) {
            keepAll(set);
        }
        return result;
    }

    @Override
    public long update(long id, Map<String, String> map) {
        long result = source.update(id, map);
        cache.remove(id);
        return result;
    }

    @Override
    public long batchUpdate(Collection<Map<String, String>> updateMaps) {
        long result = source.batchUpdate(updateMaps);
        cache.clear();
        return result;
    }

    @Override
    public long updateAll(Collection<T> set) {
        long result = source.updateAll(set);
        if (result > 0) {
            keepAll(set);
        }
        return result;
    }

    @Override
    public Collection<T> queryByConditions(Map<String, String> queryItems) {
        Collection<T> result = source.queryByConditions(queryItems);
        keepAll(result);
        return result;
    }

    @Override
    public long deleteByConditions(Map<String, String> queryItems) {
        long result = source.deleteByConditions(queryItems);
        cache.clear();
        return result;
    }

    @Override
    public T getById(long id) {
        return cache.get(id);
    }

    @Override
    public T findById(long id) {
        T item = source.findById(id);
        if (item != null) {
            keep(item);
        } else {
            cache.remove(id);
        }
        return item;
    }

    @Override
    public int deleteById(long id) {
        cache.remove(id);
        return source.deleteById(id);
    }

    @Override
    public int count() {
        return source.count();
    }

    @Override
    public long getVersion(String condition) {
        return source.getVersion(condition);
    }

    @Override
    public Collection<T> findAll() {
        Collection<T> result = source.findAll();
        keepAll(result);
        return result;
    }

    @Override
    public Collection<T> query(String key, String... idArray) {
        Collection<T> result = source.query(key, idArray);
        keepAll(result);
        return result;
    }

    @Override
    public long updateVersions(Collection<T> versionSet) {
        long result = source.updateVersions(versionSet);
        if (versionSet != null) {
            for (T item : versionSet) {
                if (item != null) {
                    cache.remove(item.getId());
                }
            }
        }
        return result;
    }

    @Override
    public Map<String, Boolean> checkExists(String key, String... idArray) {
        return source.checkExists(key, idArray);
    }

    @Override
    public long deleteAll(boolean hardwareDelete) {
        cache.clear();
        return source.deleteAll(hardwareDelete);
    }

    @Override
    public void setStrategy(IDataStrategy<T> strategy) {
        source.setStrategy(strategy);
    }
}

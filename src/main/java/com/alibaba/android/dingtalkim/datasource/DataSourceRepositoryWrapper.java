/*
 * Typed front for DataSourceRepository. Callers work with DataSourceObject subclasses, which it
 * converts to entities on the way in and back to objects on the way out, including inside each
 * async callback. Calls that return a count pass the caller's callback straight through. Errors
 * from the repository reach the caller's callback with code and reason unchanged.
 */
package com.alibaba.android.dingtalkim.datasource;

import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkim.datasource.local.DataCondition;
import com.alibaba.android.dingtalkim.datasource.local.DataSourceEntity;
import com.alibaba.android.dingtalkim.datasource.local.DataSourceObject;
import com.alibaba.wukong.CallbackUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public class DataSourceRepositoryWrapper<T extends DataSourceObject> implements IRepository<T> {

    private final DataSourceRepository repository;

    /**
     * Uses the shared Config from getOrCreate, so the class counts only when no shared config
     * exists yet. Each wrapper still gets its own repository and cache.
     */
    public DataSourceRepositoryWrapper(Class<? extends DataSourceEntity> clazz) {
        this.repository = new DataSourceRepository(Config.getOrCreate(clazz));
    }

    public DataSourceRepositoryWrapper(Config config) {
        this.repository = new DataSourceRepository(config);
    }

    /**
     * Takes an existing repository, so several wrappers can share one cache.
     */
    public DataSourceRepositoryWrapper(DataSourceRepository repository) {
        this.repository = repository;
    }

    @Override
    public Collection<T> findAll() {
        // Synchronous, and reads only the memory cache, as the repository does.
        return toObjects(repository.findAll());
    }

    @Override
    public Collection<T> findByCondition(Map<String, Object> conditions, DataCondition condition) {
        Collection<DataSourceEntity> dataSources = repository.findByCondition(conditions, condition);
        return toObjects(dataSources);
    }

    @Override
    public void findByConditionAsync(Map<String, Object> conditions, DataCondition condition,
                                     final Callback<Collection<T>> callback) {
        // Entities are converted back inside the callback, on whatever thread the repository calls
        // it from.
        repository.findByConditionAsync(conditions, condition, new Callback<Collection<DataSourceEntity>>() {
            @Override
            public void onSuccess(Collection<DataSourceEntity> entities) {
                handleResult(entities);
            }

            public void handleResult(Collection<DataSourceEntity> entities) {
                Collection<T> values = toObjects(entities);
                CallbackUtils.onSuccess(callback, values);
            }

            @Override
            public void onException(String code, String reason) {
                CallbackUtils.onException(callback, code, reason);
            }
        });
    }

    @Override
    public void queryRaw(String sql, String[] selectionArgs, final Callback<Collection<T>> callback) {
        repository.queryRaw(sql, selectionArgs, new Callback<Collection<DataSourceEntity>>() {
            @Override
            public void onSuccess(Collection<DataSourceEntity> entities) {
                handleResult(entities);
            }

            public void handleResult(Collection<DataSourceEntity> entities) {
                Collection<T> values = toObjects(entities);
                CallbackUtils.onSuccess(callback, values);
            }

            @Override
            public void onException(String code, String reason) {
                CallbackUtils.onException(callback, code, reason);
            }
        });
    }

    @Override
    public void findAllAsync(final Callback<Collection<T>> callback) {
        repository.findAllAsync(new Callback<Collection<DataSourceEntity>>() {
            @Override
            public void onSuccess(Collection<DataSourceEntity> entities) {
                handleResult(entities);
            }

            public void handleResult(Collection<DataSourceEntity> entities) {
                Collection<T> values = toObjects(entities);
                CallbackUtils.onSuccess(callback, values);
            }

            @Override
            public void onException(String code, String reason) {
                CallbackUtils.onException(callback, code, reason);
            }
        });
    }

    @Override
    public void insertAll(Collection<T> collection, final Callback<Collection<T>> callback) {
        // Null objects, and objects whose toEntity returns null, are dropped first. The success
        // callback then gets the repository's result converted back. For example, three objects
        // with one null give two inserted and two returned.
        Collection<DataSourceEntity> entities = toEntities(collection);
        repository.insertAll(entities, new Callback<Collection<DataSourceEntity>>() {
            @Override
            public void onSuccess(Collection<DataSourceEntity> entities) {
                handleResult(entities);
            }

            public void handleResult(Collection<DataSourceEntity> entities) {
                Collection<T> values = toObjects(entities);
                CallbackUtils.onSuccess(callback, values);
            }

            @Override
            public void onException(String code, String reason) {
                CallbackUtils.onException(callback, code, reason);
            }
        });
    }

    @Override
    public void updateAll(Collection<T> collection, final Callback<Collection<T>> callback) {
        Collection<DataSourceEntity> entities = toEntities(collection);
        repository.updateAll(entities, new Callback<Collection<DataSourceEntity>>() {
            @Override
            public void onSuccess(Collection<DataSourceEntity> entities) {
                handleResult(entities);
            }

            public void handleResult(Collection<DataSourceEntity> entities) {
                Collection<T> values = toObjects(entities);
                CallbackUtils.onSuccess(callback, values);
            }

            @Override
            public void onException(String code, String reason) {
                CallbackUtils.onException(callback, code, reason);
            }
        });
    }


    @Override
    public void deleteByCondition(Map<String, Object> conditions, DataCondition condition, Callback<Long> callback) {
        // A count result needs no conversion, so the caller's callback is passed on as is.
        repository.deleteByCondition(conditions, condition, callback);
    }

    @Override
    public void updateByCondition(Map<String, Object> conditions, DataCondition condition, Collection<T> dataSources,
                                  Callback<Long> callback) {
        // Replacement objects are converted to entities, dropping nulls, before the repository
        // deletes and inserts.
        repository.updateByCondition(conditions, condition, toEntities(dataSources), callback);
    }


    @Override
    public void deleteAll() {
        // Clears the memory cache only, through the repository.
        repository.deleteAll();
    }

    /**
     * Returns an immutable empty list for null or empty input. Otherwise it skips null entities
     * and null conversions. The cast is unchecked, so the element type depends on what each
     * entity's toObject returns.
     */
    private <T extends DataSourceObject> Collection<T> toObjects(Collection<DataSourceEntity> entities) {
        if (CollectionUtils.isEmpty(entities)) {
            return Collections.emptyList();
        }
        Collection<T> values = new ArrayList<>();
        for (DataSourceEntity entity : entities) {
            if (entity == null) {
                continue;
            }
            T t = (T) entity.toObject();
            if (t != null) {
                values.add(t);
            }
        }
        return values;
    }

    /**
     * Mirror of toObjects. The empty list it returns for null or empty input is still sent on to
     * the repository.
     */
    private <T extends DataSourceObject> Collection<DataSourceEntity> toEntities(Collection<T> objects) {
        if (CollectionUtils.isEmpty(objects)) {
            return Collections.emptyList();
        }
        Collection<DataSourceEntity> entities = new ArrayList<>();
        for (T object : objects) {
            if (object == null) {
                continue;
            }
            DataSourceEntity entity = object.toEntity();
            if (entity != null) {
                entities.add(entity);
            }
        }
        return entities;
    }
}

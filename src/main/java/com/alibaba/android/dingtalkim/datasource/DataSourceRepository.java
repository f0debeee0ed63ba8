/*
 * Serves entities of one type from an in-memory cache backed by a database. Synchronous reads use
 * the memory cache only, while async reads query the database on a new worker thread and copy any
 * rows found into the cache. Writes also run on a worker thread. They change the database first
 * and update the cache only when the database reports a positive count. A read-write lock lets
 * async reads overlap each other while each write runs alone, and every callback runs after the
 * lock is released.
 */
package com.alibaba.android.dingtalkim.datasource;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkim.datasource.local.DataCondition;
import com.alibaba.android.dingtalkim.datasource.local.DataSourceEntity;
import com.alibaba.android.dingtalkim.datasource.local.db.DbDataSourceImpl;
import com.alibaba.android.dingtalkim.datasource.local.memory.MemoryDataSourceImpl;
import com.alibaba.doraemon.threadpool.Thread;
import com.alibaba.wukong.CallbackUtils;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class DataSourceRepository implements IRepository<DataSourceEntity> {

    public static final String TAG = "DataSourceRepository";
    /**
     * The read lock guards database reads. The write lock guards database writes together with the
     * cache change that follows them.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * The table name is used here only as the tag given to each worker thread.
     */
    private final String tableName;
    private final MemoryDataSourceImpl memoryDataSource;
    private final DbDataSourceImpl dbDataSource;
    private final int threadCount;

    /**
     * Package-private, so it is built from a Config through the wrapper. The memory cache is sized
     * by the config's memory size, and the database source is built from the entity class.
     */
    DataSourceRepository(Config config) {
        Class<? extends DataSourceEntity> clazz = config.getEntityClass();
        this.memoryDataSource = new MemoryDataSourceImpl(config.getMemorySize());
        this.dbDataSource = new DbDataSourceImpl(clazz);
        this.tableName = config.getTableName();
        this.threadCount = config.getThreadCount();
    }

    @Override
    public Collection<DataSourceEntity> findAll() {
        return memoryDataSource.getAll();
    }

    @Override
    public Collection<DataSourceEntity> findByCondition(Map<String, Object> conditions, DataCondition conditionType) {
        return memoryDataSource.query(conditions, conditionType);
    }

    @Override
    public void findByConditionAsync(final Map<String, Object> conditions, final DataCondition condition, final Callback<Collection<DataSourceEntity>> callback) {
        // The read lock is held across the database query and the cache fill, so no write runs
        // between them. A null or empty result is still passed to the callback as success.
        newThread(tableName)
                .start(new Runnable() {
                    @Override
                    public void run() {
                        Collection<DataSourceEntity> dataSources = null;
                        try {
                            lock.readLock().lock();
                            dataSources = dbDataSource.query(conditions, condition);
                            if (!CollectionUtils.isEmpty(dataSources)) {
                                memoryDataSource.putAll(dataSources);
                            }
                        } finally {
                            lock.readLock().unlock();
                        }
                        CallbackUtils.onSuccess(callback, dataSources);
                    }
                });
    }

    @Override
    public void queryRaw(final String sql, final String[] selectionArgs, final Callback<Collection<DataSourceEntity>> callback) {
        newThread(tableName)
                .start(new Runnable() {
                    @Override
                    public void run() {
                        Collection<DataSourceEntity> dataSources = null;
                        try {
                            lock.readLock().lock();
                            dataSources = dbDataSource.queryRaw(sql, selectionArgs);
                            if (!CollectionUtils.isEmpty(dataSources)) {
                                memoryDataSource.putAll(dataSources);
                            }
                        } finally {
                            lock.readLock().unlock();
                        }
                        CallbackUtils.onSuccess(callback, dataSources);
                    }
                });
    }

    @Override
    public void findAllAsync(final Callback<Collection<DataSourceEntity>> callback) {
        newThread(tableName)
                .start(new Runnable() {
                    @Override
                    public void run() {
                        Collection<DataSourceEntity> dataSources = null;
                        try {
                            lock.readLock().lock();
                            dataSources = dbDataSource.queryAll();
                            if (!CollectionUtils.isEmpty(dataSources)) {
                                memoryDataSource.putAll(dataSources);
                            }
                        } finally {
                            lock.readLock().unlock();
                        }
                        CallbackUtils.onSuccess(callback, dataSources);
                    }
                });
    }

    @Override
    public void insertAll(final Collection<DataSourceEntity> dataSources, final Callback<Collection<DataSourceEntity>> callback) {
        newThread(tableName)
                .start(new Runnable() {
                    @Override
                    public void run() {
                        long success = 0L;
                        try {
                            // The cache is filled only when the database reports at least one
                            // inserted row. Zero inserted is reported as exception 400. An insert
                            // that returns 3 puts all the given entities in the cache and returns
                            // the same collection to the callback.
                            lock.writeLock().lock();
                            success = dbDataSource.insertAll(dataSources);
                            if (success > 0L) {
                                memoryDataSource.putAll(dataSources);
                            }
                        } finally {
                            lock.writeLock().unlock();
                        }
                        if (success > 0L) {
                            CallbackUtils.onSuccess(callback, dataSources);
                        } else {
                            CallbackUtils.onException(callback, "400", "insert data none.");
                        }
                    }
                });
    }

    @Override
    public void updateAll(final Collection<DataSourceEntity> dataSources, final Callback<Collection<DataSourceEntity>> callback) {
        newThread(tableName)
                .start(new Runnable() {
                    @Override
                    public void run() {
                        long success = 0L;
                        try {
                            lock.writeLock().lock();
                            // Update works the same way: the cache changes only after a positive
                            // database count, and a count of zero becomes exception 400.
                            success = dbDataSource.updateAll(dataSources);
                            if (success > 0L) {
                                memoryDataSource.updateAll(dataSources);
                            }
                        } finally {
                            lock.writeLock().unlock();
                        }
                        if (success > 0L) {
                            CallbackUtils.onSuccess(callback, dataSources);
                        } else {
                            CallbackUtils.onException(callback, "400", "update data error.");
                        }
                    }
                });
    }

    @Override
    public void deleteByCondition(final Map<String, Object> conditions, final DataCondition conditionType, final Callback<Long> callback) {
        newThread(tableName)
                .start(new Runnable() {
                    @Override
                    public void run() {
                        // Deletion always reports success with the database count, so 0 means
                        // nothing matched rather than an error. The cache is pruned only when that
                        // count is positive.
                        long success = 0L;
                        try {
                            lock.writeLock().lock();
                            success = dbDataSource.delete(conditions, conditionType);
                            if (success > 0L) {
                                memoryDataSource.delete(conditions, conditionType);
                            }
                        } finally {
                            lock.writeLock().unlock();
                        }
                        CallbackUtils.onSuccess(callback, success);
                    }
                });
    }

    @Override
    public void updateByCondition(final Map<String, Object> conditions, final DataCondition conditionType, final Collection<DataSourceEntity> dataSources, final Callback<Long> callback) {
        newThread(tableName)
                .start(new Runnable() {
                    @Override
                    public void run() {
                        // Delete and insert run under one write lock, so no read falls between
                        // them. The callback gets only the insert count: deleting 3 rows and
                        // inserting 2 reports 2, and 0 inserted is still reported as success.
                        long success = 0L;
                        try {
                            lock.writeLock().lock();
                            // replace the matching rows with the given ones
                            long count = dbDataSource.delete(conditions, conditionType);
                            if (count > 0L) {
                                memoryDataSource.delete(conditions, conditionType);
                            }
                            success = dbDataSource.insertAll(dataSources);
                            if (success > 0L) {
                                memoryDataSource.putAll(dataSources);
                            }
                        } finally {
                            lock.writeLock().unlock();
                        }

                        CallbackUtils.onSuccess(callback, success);
                    }
                });
    }

    @Override
    public void deleteAll() {
        // Clears the memory cache only. Database rows stay and return to the cache on the next
        // async read.
        this.memoryDataSource.clear();
    }

    /**
     * Each async call creates its own thread through AndTools, tagged with the table name and
     * given the configured thread count.
     */
    public Thread newThread(String tag) {
        return AndTools.createThread(tag, threadCount);
    }

}

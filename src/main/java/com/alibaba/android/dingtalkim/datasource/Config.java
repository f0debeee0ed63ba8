/*
 * Holds the settings a data-source repository is built from: entity class, table name, memory size
 * and thread count. Builder fills unset or non-positive values with defaults, and getOrCreate
 * keeps one process-wide instance built from an entity class alone.
 */
package com.alibaba.android.dingtalkim.datasource;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.datasource.local.DataSourceEntity;

public final class Config {

    /**
     * Shared instance for getOrCreate. Only the first call builds it; later calls return that same
     * instance whatever class they pass.
     */
    private static Config instance;

    private int threadCount;
    private int memorySize;
    private String tableName;
    private Class<? extends DataSourceEntity> entityClass;


    public Class<? extends DataSourceEntity> getEntityClass() {
        return entityClass;
    }

    public int getMemorySize() {
        return memorySize;
    }

    public String getTableName() {
        return tableName;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public static Config getOrCreate(Class<? extends DataSourceEntity> entityClass) {
        if (instance == null) {
            instance = new Builder().setEntityClass(entityClass).build();
        }
        return instance;
    }

    public static class Builder {
        private int threadCount;
        private int memorySize;
        private String tableName;
        private Class<? extends DataSourceEntity> entityClass;

        public Builder setEntityClass(Class<? extends DataSourceEntity> entityClass) {
            this.entityClass = entityClass;
            return this;
        }

        public Builder setMemorySize(int memorySize) {
            this.memorySize = memorySize;
            return this;
        }

        public Builder setTableName(String tableName) {
            this.tableName = tableName;
            return this;
        }

        public Builder setThreadCount(int threadCount) {
            this.threadCount = threadCount;
            return this;
        }

        /**
         * The entity class is required. Memory size defaults to 100 and thread count to 4 when set
         * to zero or less; for example, setThreadCount(-2) gives 4. A null or empty table name
         * becomes the entity class's full name.
         */
        public Config build() {
            if (entityClass == null) {
                throw new IllegalArgumentException("please set entity clazz.");
            }
            Config config = new Config();
            config.entityClass = entityClass;
            config.memorySize = memorySize > 0 ? memorySize : 100;
            config.tableName = TextUtils.isEmpty(tableName) ? entityClass.getName() : tableName;
            config.threadCount = threadCount > 0 ? threadCount : 4;
            return config;
        }
    }

}

package com.alibaba.android.dingtalkbase.db;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps data source classes under a name and hands back one instance of each, made on first use.
 */
public class BaseDatabaseFactory {

    private static final BaseDatabaseFactory INSTANCE = new BaseDatabaseFactory();

    private final Map<String, Class<? extends AbsDataSource>> mHandlers = new HashMap<>();
    private final Map<String, AbsDataSource> mDataSources = new HashMap<>();

    /**
     * The shared factory for modules that keep no factory of their own.
     */
    public static BaseDatabaseFactory getInstance() {
        return INSTANCE;
    }

    public synchronized void registerDatasourceHandler(String name, Class<? extends AbsDataSource> clazz) {
        mHandlers.put(name, clazz);
        mDataSources.remove(name);
    }

    /**
     * The instance of the class registered under name, or null when none is registered.
     */
    public synchronized AbsDataSource getDataSource(String name) {
        AbsDataSource dataSource = mDataSources.get(name);
        if (dataSource == null) {
            Class<? extends AbsDataSource> clazz = mHandlers.get(name);
            if (clazz == null) {
                return null;
            }
            try {
                dataSource = clazz.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("can't create data source " + name, e);
            }
            mDataSources.put(name, dataSource);
        }
        return dataSource;
    }
}

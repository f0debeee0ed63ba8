/*
 * Process-wide registry reached through getInstance(), holding services keyed by class and a list
 * of MediaCallback listeners. The constructor registers FlowPerformanceService, LogService and
 * ThreadService, which data sources fetch when they are created. createDataSource picks the data
 * source class from the type string and attaches a callback that passes each loader event to every
 * listener present when the event fires.
 */
package com.alibaba.media.datasource;

import com.alibaba.media.datasource.callback.MediaCallback;
import com.alibaba.media.datasource.loader.BaseMediaLoader;
import com.alibaba.media.datasource.service.FlowPerformanceService;
import com.alibaba.media.datasource.service.IService;
import com.alibaba.media.datasource.service.LogService;
import com.alibaba.media.datasource.service.ThreadService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Media Source 上下文，管理服务和回调
 */
public class MsContext {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built context to
     * other threads.
     */
    private static volatile MsContext instance;
    private Map<Class<?>, IService> services;
    private List<MediaCallback> callbacks;

    /**
     * Public, so more instances can be made, but data sources fetch their services from the
     * getInstance() instance, not from one created here.
     */
    public MsContext() {
        services = new HashMap<>();
        callbacks = new ArrayList<>();

        // init core services
        services.put(FlowPerformanceService.class, new FlowPerformanceService());
        services.put(LogService.class, new LogService());
        services.put(ThreadService.class, new ThreadService());
    }

    public static MsContext getInstance() {
        if (null == instance) {
            synchronized (MsContext.class) {
                if (null == instance) {
                    instance = new MsContext();
                }
            }
        }
        return instance;
    }

    public void addCallback(MediaCallback mediaCallback) {
        // The list accepts null and duplicates; a null entry is skipped when notifying, and a
        // duplicate is called once per entry.
        callbacks.add(mediaCallback);
    }

    public void removeCallback(MediaCallback mediaCallback) {
        // Removes one entry equal to the argument.
        callbacks.remove(mediaCallback);
    }

    /**
     * 注册或替换服务
     */
    public <T> void registerService(Class<T> klass, IService service) {
        // A later call with the same class replaces the earlier service, and only data sources
        // created afterwards see the new one.
        services.put(klass, service);
    }

    public <T> T getService(Class<T> klass) {
        // Unchecked cast: it returns null for an unregistered class, and a service registered
        // under a class it does not implement fails with ClassCastException where the caller uses
        // the result.
        return (T) services.get(klass);
    }

    public List<MediaCallback> getCallbacks() {
        // Live list; changing it while a notify loop runs throws ConcurrentModificationException.
        return callbacks;
    }

    /**
     * 按 type 创建对应的数据源
     */
    public <T> BaseMediaDataSource<T> createDataSource(DataSourceContext context, String type, BaseMediaLoader.MediaLoaderConfig config, BaseMediaLoader.CursorMapper<T> cursorMapper) {
        BaseMediaDataSource<T> dataSource;
        // The constant is on the left of equals, so a null type matches neither branch and falls
        // through to FolderImageDataSource; config is used only for ALL.
        if (BaseMediaDataSource.ALL_TYPE.equals(type)) {
            dataSource = new AlbumDataSource<T>(context, type, config, cursorMapper);
        } else if (BaseMediaDataSource.ALL_VIDEO_TYPE.equals(type)) {
            dataSource = new VideoDataSource<T>(context, type, cursorMapper);
        } else {
            dataSource = new FolderImageDataSource<T>(context, type, cursorMapper);
        }
        // Events go to the listeners in the list when each event fires, not to those present when
        // the source was made.
        dataSource.setCallback(new MediaCallback() {
            @Override
            public void onMediaLoaded(String entityName) {
                notifyLoaded(entityName);
            }

            @Override
            public void onMediaLoadFinished() {
                notifyLoadFinished();
            }

            @Override
            public void onMediaLoadFailed(String entityName, String reason) {
                notifyLoadFailed(entityName, reason);
            }
        });
        return dataSource;
    }

    private void notifyLoaded(String entityName) {
        for (MediaCallback callback : callbacks) {
            if (null == callback) {
                continue;
            }
            callback.onMediaLoaded(entityName);
        }
    }
    
    private void notifyLoadFinished() {
        for (MediaCallback callback : callbacks) {
            if (null == callback) {
                continue;
            }
            callback.onMediaLoadFinished();
        }
    }

    private void notifyLoadFailed(String entityName, String reason) {
        for (MediaCallback callback : callbacks) {
            if (null == callback) {
                continue;
            }
            callback.onMediaLoadFailed(entityName, reason);
        }
    }
}

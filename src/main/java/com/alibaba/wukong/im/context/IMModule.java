package com.alibaba.wukong.im.context;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The engine's registry of services: the app and the adapter register an implementation for
 * each service interface, and the engine's parts look them up by that interface.
 */
public class IMModule {

    private static final IMModule sInstance = new IMModule();

    private final Map<Class<?>, Object> mServices = new ConcurrentHashMap<>();

    private volatile Context mContext;

    public static IMModule getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /** Registers the implementation of a service; a later one for the same interface replaces it. */
    public <T> void registerService(Class<T> clazz, T service) {
        if (clazz == null) {
            return;
        }
        if (service == null) {
            mServices.remove(clazz);
        } else {
            mServices.put(clazz, service);
        }
    }

    /** The registered implementation of a service, or null while none is registered. */
    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> clazz) {
        return clazz == null ? null : (T) mServices.get(clazz);
    }
}

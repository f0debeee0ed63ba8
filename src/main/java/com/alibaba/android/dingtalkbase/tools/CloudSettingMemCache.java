/*
 * Process-wide singleton in front of CloudSettingServiceImpl: a read returns a locally written
 * value while its update is in flight, and otherwise falls back to the service. updateValue stores
 * the value in pendingValues and asks the service to persist it. On success it drops the pending
 * entry and notifies listeners with SOURCE_UPDATE, and subscribe relays pushed settings with
 * SOURCE_CLOUD. Listeners are held weakly. While notifyChanged is iterating, add and remove calls
 * go to a copy that replaces the live list when the outermost notification ends, so the list being
 * looped over is not modified mid-iteration.
 */
package com.alibaba.android.dingtalkbase.tools;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalkbase.service.DirtyDataTestService;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.settings.CloudSetting;
import com.alibaba.wukong.settings.CloudSettingListener;
import com.alibaba.wukong.settings.CloudSettingServiceImpl;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 云配置内存缓存（单例）
 * 更新中的配置值先保存在本地缓存中, 更新结束后移除
 */

public class CloudSettingMemCache {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile CloudSettingMemCache instance = null;

    /**
     * 数据来源, 0: local
     */
    @Deprecated
    public static final int SOURCE_LOCAL = 0;
    /**
     * 数据来源, 1: update(本地更新成功后返回的值)
     */
    @Deprecated
    public static final int SOURCE_UPDATE = 1;
    /**
     * 数据来源, 2: cloud(云端推送下来的)
     */
    public static final int SOURCE_CLOUD = 2;
    /**
     * 数据来源, 3: failed
     */
    @Deprecated
    public static final int SOURCE_FAILED = 3;

    private final ArrayList<WeakReference<CacheChangedListener>> listeners = new ArrayList<WeakReference<CacheChangedListener>>();

    /**
     * Guards subscribe so the service listener is added only once.
     */
    private boolean subscribed = false;

    /**
     * Maps module_key to a value written locally but not yet confirmed or rejected by the service.
     * A null value is stored as the empty string because ConcurrentHashMap rejects null values.
     */
    private Map<String, String> pendingValues = new ConcurrentHashMap<>();

    /**
     * Can only become true outside release mode; while true, getValue returns a test payload in
     * place of real values.
     */
    private boolean useDirtyData = false;
    
    // 通知过程中的重入深度, 通知期间增删监听者写入pendingListeners, 通知结束后再同步
    private int notifyDepth = 0;
    /**
     * Copy of listeners taken at the first add or remove during a notification; it is null
     * whenever no notification has changed the list.
     */
    private ArrayList<WeakReference<CacheChangedListener>> pendingListeners;

    /**
     * 获得CloudSettingMemCache单例
     *
     * @return CloudSettingMemCache单例
     */
    public static CloudSettingMemCache getInstance() {
        if (instance == null) {
            synchronized (CloudSettingMemCache.class) {
                if (instance == null) {
                    instance = new CloudSettingMemCache();
                }
            }
        }
        return instance;
    }

    private CloudSettingMemCache() {
    }

    /**
     * 是否使用脏数据, release模式下不生效
     * @param useDirty 是否使用脏数据
     */
    public void setUseDirtyData(boolean useDirty) {
        // Release mode ignores the call, so useDirtyData stays false there.
        if (Doraemon.getRunningMode() == Doraemon.MODE_RELEASE) {
            return;
        }
        useDirtyData = useDirty;
    }

    /**
     * 订阅CloudSetting变化并通知监听者, 只注册一次
     */
    public void subscribe() {
        if (subscribed) {
           return;
        }

        // Pushed settings are reported with oldValue "", so a setting whose value is the empty
        // string produces no notification.
        CloudSettingServiceImpl.getInstance().addCloudSettingListener(new CloudSettingListener() {
            @Override
            public void onCloudSettingChanged(List<CloudSetting> list) {
                for (CloudSetting setting : list) {
                    if (setting != null) {
                        notifyChanged(setting.getModuleName(), setting.getKey(), "", setting.getValue(), SOURCE_CLOUD);
                    }
                }
            }
        });

        subscribed = true;
    }

    /**
     * 从Cache缓存中取值
     * @param module 模块名
     * @param key 配置项
     * @return 具体数值 若无返回null
     */
    public String getValue(String module, String key) {
        // The dirty payload is used only when it is non-empty; otherwise the normal lookup runs.
        if (useDirtyData) {
            String dirtyData = DirtyDataTestService.buildTestPayload();
            if (!TextUtils.isEmpty(dirtyData)) {
                Log.e("CloudSettingMemCache", module + ":" + key + " use dirty data.");
                DirtyDataTestService.scheduleTest("CloudSettingFromCache");
                return dirtyData;
            }
        }

        String cacheKey = buildKey(module, key);

        // A pending entry takes priority over the service, so a read right after updateValue sees
        // the new value before the service confirms it.
        if (pendingValues.containsKey(cacheKey)) {
            return pendingValues.get(cacheKey);
        }

        // Returns null when the service has no setting for this module and key.
        CloudSetting setting = CloudSettingServiceImpl.getInstance().getSetting(module, key);
        if (setting != null) {
            return setting.getValue();
        }
        return null;
    }

    /**
     * 直接设置模块属性值
     *
     * @param module 模块名
     * @param key 配置项
     * @param value 设置值
     * @param type 作用范围
     */
    public void updateValue(final String module, final String key, final String value, final CloudSetting.EffectScopeType type) {
            updateValue(module,key,value,type,false);
    }

    /**
     * 直接设置模块属性值
     *
     * @param module 模块名
     * @param key 配置项
     * @param value 设置值
     * @param type 作用范围
     * @param skipChangeLogNotify 透传给CloudSettingService
     */
    public void updateValue(final String module, final String key, final String value, final CloudSetting.EffectScopeType type, final boolean skipChangeLogNotify) {
        // 模块名或配置项为null则认为是非法数据
        if (module != null && key != null) {

            final String cacheKey = buildKey(module, key);

            final String pendingValue = (value == null ? "" : value);
            pendingValues.put(cacheKey, pendingValue);

            // The service receives the caller's value, which may be null; only the cached copy is
            // turned into the empty string.
            CloudSettingServiceImpl.getInstance().updateString(module, key, value, type, skipChangeLogNotify, new Callback<CloudSetting>() {
                @Override
                public void onProgress(CloudSetting cloudSetting, int i) {

                }

                @Override
                public void onSuccess(CloudSetting setting) {
                    // Success and failure both clear this update's pending value, unless a later
                    // update has replaced it, so later reads come from the service.
                    ((ConcurrentHashMap<String, String>) pendingValues).remove(cacheKey, pendingValue);
                    if (setting != null) {
                        // Listeners get the value from the service's returned setting rather than
                        // the argument that was written.
                        notifyChanged(module, key, "", setting.getValue(), SOURCE_UPDATE);
                    }
                }

                // A failure sends no notification; once the entry is removed, reads fall back to
                // whatever the service holds.
                @Override
                public void onException(String code, String reason) {
                    ((ConcurrentHashMap<String, String>) pendingValues).remove(cacheKey, pendingValue);
                }
            });
        }
    }

    /**
     * Joins the two parts with an underscore, e.g. module "im" and key "sync" give "im_sync".
     */
    private String buildKey(String module, String key) {
        return module + "_" + key;
    }

    /**
     * 增加响应监听器
     *
     * @param listener 监听器对象
     */
    public synchronized void addListener(CacheChangedListener listener) {
        // Duplicates are not checked, so a listener added twice receives each change twice until
        // it is removed.
        if (listener == null) {
            return;
        }

        // During a notification the live list is being iterated, so the change goes to a copy that
        // flushPendingListeners swaps in later.
        if (notifyDepth > 0) {
            if (pendingListeners == null) {
                pendingListeners = new ArrayList<>(listeners);
            }
            pendingListeners.add(new WeakReference<CacheChangedListener>(listener));
        } else {
            listeners.add(new WeakReference<CacheChangedListener>(listener));
        }
    }

    /**
     * 删除响应监听器, 同时清理已被回收的监听器
     *
     * @param listener 监听器对象
     */
    public synchronized void removeListener(CacheChangedListener listener) {
        if (listener == null) {
            return;
        }

        ArrayList<WeakReference<CacheChangedListener>> arrayList;
        if (notifyDepth > 0) {
            if (pendingListeners == null) {
                pendingListeners = new ArrayList<>(listeners);
            }
            arrayList = pendingListeners;
        } else {
            arrayList = listeners;
        }

        // Walks backwards so that removing index i doesn't shift the entries still to be visited;
        // every entry for this listener and every cleared reference is dropped.
        for (int i = arrayList.size() - 1; i >= 0; i--) {
            WeakReference<CacheChangedListener> reference = arrayList.get(i);
            CacheChangedListener refListener = reference.get();
            if (refListener == null || listener == refListener) {
                arrayList.remove(i);
            }
        }
    }

    /**
     * Called only when notifyDepth returns to 0; it replaces listeners with the copy that
     * collected the changes made during the notification.
     */
    private synchronized void flushPendingListeners() {
        if (pendingListeners != null) {
            listeners.clear();
            listeners.addAll(pendingListeners);
            pendingListeners = null;
        }
    }

    /**
     * Synchronized and reentrant: a listener that triggers another notification on the same thread
     * raises notifyDepth to 2, and the pending copy is flushed only when the outer call brings it
     * back to 0.
     */
    private synchronized void notifyChanged(String module, String key, String oldValue, String newValue, int type) {
        // 均为null, 或者前值与新值相等时，即属于无变化状态
        if ((oldValue == null && newValue == null)) {
            return;
        }

        if (oldValue != null && oldValue.equals(newValue)) {
            return;
        }

        notifyDepth++;
        for (WeakReference<CacheChangedListener> weakReference : listeners) {
            CacheChangedListener listener = weakReference.get();
            if (listener != null) {
                listener.onValueChanged(module, key, oldValue, newValue, type);
            }
        }
        notifyDepth--;

        if (notifyDepth == 0) {
            flushPendingListeners();
        }
    }

    /**
     * @deprecated 字段已没有意义
     * @return 始终返回2
     */
    @Deprecated
    public int getFlag(String module, String key) {
        return 2;
    }


    /**
     * 已废弃, 空实现
     */
    @Deprecated
    public void migrateKeys(final String[] oldKeys, final String[] newKeys) {
    }

    /**
     * 已废弃, 空实现
     */
    @Deprecated
    public void reset() {
    }
    /**
     * Callback for value changes; this class calls onValueChanged with type SOURCE_UPDATE or
     * SOURCE_CLOUD.
     */
    public interface CacheChangedListener {
        @Deprecated
        int SOURCE_LOCAL = 0;
        int SOURCE_UPDATE = 1;
        int SOURCE_CLOUD = 2;
        @Deprecated
        int SOURCE_FAILED = 3;

        @Deprecated
        void onChanged(String module, String key, int oldSource, int newSource);

        void onValueChanged(String module, String key, String oldValue, String newValue, int type);
    }
}

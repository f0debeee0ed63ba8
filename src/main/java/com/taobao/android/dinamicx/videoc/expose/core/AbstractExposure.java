/*
 * Base for an exposure that decides, on a Handler's looper, when a keyed item counts as exposed. A
 * request posts a runnable, tracked in pendingTasks under its key, that first asks interceptExpose
 * and then asks canExpose with a snapshot of the LRU cache. Success calls onExpose and drops the
 * key from the cache; failure parks the item in the cache for a later flush or end. pendingData is
 * a separate queue that zone-wide exposure walks. start must come first: until it creates the
 * handler and cache, exposing, taking, flushing and clearing do nothing.
 */
package com.taobao.android.dinamicx.videoc.expose.core;

import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AbstractExposure<ExposeKey, ExposeData> implements IExposure<ExposeKey, ExposeData> {
    public static final long defaultDelay = 0;
    public static final int defaultCacheSize = 8;
    protected LruCache<ExposeKey, ExposureTask<ExposeData>> cache;
    /**
     * Runnables posted but not yet run, one per key. A new request for the same key cancels the
     * older one.
     */
    protected final Map<ExposeKey, ExposureTask<ExposeData>> pendingTasks = new HashMap<>();
    /**
     * Insertion-ordered, so zone-wide exposure visits keys in the order putData added them. A
     * repeat put replaces the value but keeps the position.
     */
    protected final Map<ExposeKey, ExposeData> pendingData = new LinkedHashMap<>();
    protected Handler handler;

    @Override public void exposeDelayed(ExposeKey key, ExposeData data, String zoneName) {
        scheduleExposure(key, data, zoneName, getDelay());
    }

    @Override public void exposeImmediately(ExposeKey key, ExposeData data, String zoneName) {
        scheduleExposure(key, data, zoneName, 0L);
    }

    @Override
    public void endExposure(ExposeKey key, String zoneName) {
        endExposureWithCallback(key, zoneName, true);
    }

    /**
     * The cached item is taken before the pending run is cancelled, so onExposeEnd receives the
     * cached data. It receives null when the key was never parked or the exposure is stopped.
     */
    @Override public void endExposureWithCallback(ExposeKey key, String zoneName, boolean callback) {
        ExposeData data = takeCached(key, zoneName);

        // 取消还在pending列表里的曝光任务
        ExposureTask<ExposeData> task = pendingTasks.remove(key);
        if(task != null && handler != null) {
            handler.removeCallbacks(task.runnable);
        }

        if(callback) {
            onExposeEnd(key, data, zoneName);
        }
    }

    protected Runnable createExposeRunnable(final ExposeKey key, final ExposeData data, final String zoneName) {
        return new Runnable() {
            @Override
            public void run() {
                pendingTasks.remove(key);
                if(interceptExpose(key, data, zoneName)) {
                    return;
                }

                if(canExpose(key, data, zoneName, snapshotCache())) {
                    onExpose(key, data, zoneName);
                    // 如果曝光了，把加入缓存的移除
                    takeCached(key, zoneName);
                }
                else {
                    // Parks the item with this runnable as its handle. flushCache later re-exposes
                    // it from here, and takeCached or endExposure removes it.
                    cache.put(key, new ExposureTask<>(data, zoneName, this));
                }
            }
        };
    }

    public boolean interceptExpose(ExposeKey key, ExposeData data, String zoneName) {
        return false;
    }

    /**
     * Copies the cache into key-to-data form, so canExpose sees what is parked without touching
     * the LRU order.
     */
    private Map<ExposeKey, ExposeData> snapshotCache() {
        Map<ExposeKey, ExposureTask<ExposeData>> snapshot = cache.snapshot();
        Map<ExposeKey, ExposeData> result = new HashMap<>();
        for(Map.Entry<ExposeKey, ExposureTask<ExposeData>> entry : snapshot.entrySet()) {
            result.put(entry.getKey(), entry.getValue().data);
        }
        return result;
    }

    protected abstract boolean canExpose(ExposeKey key, ExposeData data, String zoneName, Map<ExposeKey, ExposeData> cacheList);

    public void onExposeEnd(ExposeKey key, ExposeData data, String zoneName) {
    }

    public long getDelay() {
        return defaultDelay;
    }

    protected abstract void onExpose(ExposeKey key, ExposeData data, String zoneName);

    public int getCacheSize() {
        return defaultCacheSize;
    }

    // 获得和维护Handler
    protected Looper getLooper() {
        return Looper.getMainLooper();
    }

    public Handler createHandler() {
        return new Handler(getLooper());
    }

    public LruCache<ExposeKey, ExposureTask<ExposeData>> createCache() {
        return new LruCache<>(getCacheSize());
    }

    @Override public void start() {
        if(isStarted()) {
            return;
        }

        handler = createHandler();
        cache = createCache();

        onStart();
    }

    @Override
    public void stop() {
        if(!isStarted()) {
            return;
        }

        // Only the handler is cleared. Since isStarted reads it, every guarded call becomes a
        // no-op, while the cache and queued data stay.
        handler = null;

        onStop();
    }

    @Override public ExposeData takeCached(ExposeKey key, String zoneName) {
        if(!isStarted()) {
            return null;
        }

        ExposureTask<ExposeData> task = cache.remove(key);
        if(task != null) {
            handler.removeCallbacks(task.runnable);
            return task.data;
        }
        return null;
    }

    @Override
    public void putData(ExposeKey key, ExposeData data) {
        pendingData.put(key, data);
    }

    @Override
    public void removeData(ExposeKey key, String zoneName) {
        pendingData.remove(key);
    }

    @Override
    public Map<ExposeKey, ExposeData> drainData() {
        // Returns a copy and empties the queue, so later putData calls do not show up in the
        // returned map.
        Map<ExposeKey, ExposeData> result = new HashMap<>(pendingData);
        pendingData.clear();
        return result;
    }

    @Override
    public void exposeZoneDelayed(String zoneName) {
        for(Map.Entry<ExposeKey, ExposeData> entry : pendingData.entrySet()) {
            exposeDelayed(entry.getKey(), entry.getValue(), zoneName);
        }
    }

    @Override
    public void exposeZoneNow(String zoneName) {
        // 如果 exposure 的生命周期没有启动，是不会曝光的。
        if (!isStarted()) {
            return;
        }
        // Runs each item's check at once on the calling thread, rather than through the handler,
        // and with no delay.
        for (Map.Entry<ExposeKey, ExposeData> entry: pendingData.entrySet()) {
            Runnable runnable = createExposeRunnable(entry.getKey(), entry.getValue(), zoneName);
            runnable.run();
        }
    }

    @Override
    public void flushCache() {
        if(!isStarted() || cache.size() == 0) {
            return;
        }
        try {
            // Each parked item is posted again with zero delay. It leaves the cache only when its
            // new check passes.
            Map<ExposeKey, ExposureTask<ExposeData>> snapshot = cache.snapshot();
            for (Map.Entry<ExposeKey, ExposureTask<ExposeData>> entry : snapshot.entrySet()) {
                exposeImmediately(entry.getKey(), entry.getValue().data, entry.getValue().zoneName);
            }
        } catch (Throwable e) {

        }
    }

    @Override
    public void endAllCached() {
        if(!isStarted() || cache.size() == 0) {
            return;
        }

        // endExposure takes each key out of the live cache while the snapshot is walked; evictAll
        // then empties whatever remains.
        Map<ExposeKey, ExposureTask<ExposeData>> snapshot = cache.snapshot();
        for(Map.Entry<ExposeKey, ExposureTask<ExposeData>> entry : snapshot.entrySet()) {
            endExposure(entry.getKey(), entry.getValue().zoneName);
        }

        cache.evictAll();
    }



    private void scheduleExposure(ExposeKey key, ExposeData data, String zoneName, long delayed) {
        if(!isStarted()) {
            return;
        }

        // Cancels an earlier run still waiting for the same key, so only the newest request for a
        // key is pending.
        ExposureTask<ExposeData> task = pendingTasks.remove(key);
        if(task != null) {
            handler.removeCallbacks(task.runnable);
        }

        postExposure(key, data, zoneName, delayed);
    }

    private void postExposure(ExposeKey key, ExposeData data, String zoneName, long delayed) {
        Runnable runnable = createExposeRunnable(key, data, zoneName);
        pendingTasks.put(key, new ExposureTask<>(data, zoneName, runnable));
        handler.postDelayed(runnable, delayed);
    }



    private boolean isStarted() {
        return handler != null;
    }

    protected void onStart() {}
    protected void onStop() {}

    /**
     * Pairs the data with its zone name and with the runnable that can be removed from the
     * handler.
     */
    public static class ExposureTask<ExposeData> {
        ExposeData data;
        String zoneName;
        Runnable runnable;
        
        ExposureTask(ExposeData data, String zoneName, Runnable runnable) {
            this.data = data;
            this.zoneName = zoneName;
            this.runnable = runnable;
        }
    }
}

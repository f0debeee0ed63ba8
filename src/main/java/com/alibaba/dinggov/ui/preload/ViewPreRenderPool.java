/*
 * Keeps a small static stock of views inflated ahead of time, keyed by names registered on the UI
 * thread. register2 maps a name to a generated type id and that id to a layout. preload asks the
 * async inflater for views that land in the name's queue, and acquire hands out a ready view or
 * null and refills once the queue runs dry. The maps are static and touched only from the main
 * thread, while the queues are concurrent because inflation callbacks fill them from worker
 * threads.
 */
package com.alibaba.dinggov.ui.preload;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.os.Looper;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.GDLogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ViewPreRenderPool {

    private static final String TAG = "ViewPreRenderPool";
    /**
     * Caps every preload request, so each preload or refill starts at most one inflation.
     */
    private static final int MAX_PRELOAD = 1;
    /**
     * Type ids start at 1 and only grow, and clear does not reset this counter; 0 is never issued,
     * so it can mean "no layout" in layoutIds.
     */
    private static int typeIdx = 1;
    private static Map<String, Integer> typeIds = new HashMap<>();
    //使用线程安全的数据结构，方便在任意的线程创建该view
    private static SparseArray<ConcurrentLinkedQueue<View>> pools = new SparseArray<>();
    private static SparseIntArray layoutIds = new SparseIntArray();
    private static ComponentCallbacks configCallbacks = null;
    private static ViewPreRenderPool instance = new ViewPreRenderPool();
    // 这里是使用全局的context，单例
    private TaurusAsyncLayoutInflater asyncInflater = new TaurusAsyncLayoutInflater(DinggovAppContext.getApplication());

    public ViewPreRenderPool() {
        //设留出口，防止异常使用
        if (DinggovAppContext.isDebug()) {
            if (DinggovAppContext.getApplication() == null) {
                throw new NullPointerException("Env.getApplication is null");
            }
        }
        // Only the first constructed instance registers the callback, because the field is static.
        if (configCallbacks == null && DinggovAppContext.getApplication() != null) {
            configCallbacks = new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    //配置变化后队列清空
                    GDLogUtil.error("Support", TAG, "onConfigurationChanged clear preloadQueue");
                    clear();
                }

                @Override
                public void onLowMemory() {

                }
            };
            DinggovAppContext.getApplication().registerComponentCallbacks(configCallbacks);
        }
    }

    public static ViewPreRenderPool getInstance() {
        return instance;
    }

    /**
     * 注册预加载布局，name没有对应的type时新建
     *
     * @param name     在整个项目中全局唯一
     * @param layoutId 布局资源ID
     */
    public void register2(String name, int layoutId) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("Only support called in ui thread");
        }
        if (typeIds.get(name) == null) {
            typeIds.put(name, typeIdx++);
        }
        int typeId = getTypeId(name);
        // SparseIntArray.get returns 0 for a missing key, so a nonzero value means this name
        // already has a layout. In debug builds any second registration throws; in release builds
        // the new id replaces the old one.
        if (0 != layoutIds.get(typeId) && DinggovAppContext.isDebug()) {
            throw new IllegalArgumentException("You register a different layoutId with a same name:" + name);
        }
        layoutIds.put(typeId, layoutId);
    }

    /**
     * 取出一个预加载的View，队列为空时触发预加载
     *
     * @param name 对应的预加载布局
     */
    public View acquire(String name) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("Only support called in ui thread");
        }

        View v = null;
        // An unregistered name logs an error and yields null instead of throwing.
        if (null == typeIds.get(name)) {
            GDLogUtil.error("Support", TAG, "Not register for name: " + name + ", Please call register(name, viewType, layoutId) first!");
        } else {
            int typeId = getTypeId(name);
            //获得对应业务的队列
            ConcurrentLinkedQueue<View> queue = pools.get(typeId);
            if (queue != null && !queue.isEmpty()) {
                v = queue.poll();
            }
            //队列已空，重新预加载
            if (queue == null || queue.isEmpty()) {
                // Refills after every take that empties the queue. Example: the first acquire
                // finds no queue, returns null and starts one inflation; once that view lands, the
                // next acquire returns it and starts another.
                preload(name, MAX_PRELOAD);
            }
        }

        return v;
    }

    /**
     * 预加载，个数不超过最大值
     *
     * @param name  TypeName
     * @param count 异步加载的个数，最多为{@link #MAX_PRELOAD}
     */
    public void preload(String name, int count) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("Only support called in ui thread");
        }
        final int mCount = Math.min(count, MAX_PRELOAD);
        if (null == typeIds.get(name)) {
            GDLogUtil.error("Support", TAG, "Not register for name: " + name + ", Please call register(name, viewType, layoutId) first!");
        } else {
            final int typeId = getTypeId(name);
            ConcurrentLinkedQueue<View> pool;
            pool = pools.get(typeId);
            if (null == pool) {
                pool = new ConcurrentLinkedQueue<View>();
                pools.put(typeId, pool);
            }
            final ConcurrentLinkedQueue<View> targetPool = pool;
            for (int i = 0; i < mCount; i++) {
                // With a null parent, the root's layout_ attributes aren't turned into layout
                // params.
                asyncInflater.inflate(layoutIds.get(typeId), null, new TaurusAsyncLayoutInflater.OnInflateFinishedListener() {
                    @Override
                    public void onInflateFinished(@Nullable View view, int resid, @Nullable ViewGroup parent) {
                        if (view != null) {
                            // Runs on the inflater's worker thread. If clear ran in the meantime,
                            // targetPool is no longer in pools, so this view is dropped with it; a
                            // failed inflation adds nothing.
                            targetPool.offer(view);
                        }
                    }
                });
            }
        }
    }

    public void clear() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("Only support called in ui thread");
        }
        // Clearing typeIds forces every name through register2 again; until then, acquire and
        // preload only log.
        typeIds.clear();
        pools.clear();
        layoutIds.clear();
    }

    private int getTypeId(String name) {
        Integer typeId = typeIds.get(name);
        if (typeId == null) {
            throw new IllegalArgumentException("Please register first, name is: " + name);
        } else {
            return typeId;
        }
    }
}

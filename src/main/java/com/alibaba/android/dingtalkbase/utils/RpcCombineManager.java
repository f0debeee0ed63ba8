/*
 * Merges requests made within a short time window into one batch call and hands each caller its
 * share of the batch result. enqueue groups callbacks under equal request keys in a shared map
 * that is guarded by its own lock. The first request into an empty map schedules a flush after
 * delayMillis on the main looper, and a large backlog triggers a flush at once. A flush copies and
 * clears the map, passes the distinct requests to the CombineCallback, and splits the single
 * result by request key. setCombineCallback must be called before the first flush runs.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.wukong.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 批量进行rpc请求的管理类
 */
public class RpcCombineManager<R, D> {
    public static final String logTag = "RpcCombineManager";

    /**
     * Defaults used by the no-arg constructor: flush as soon as 16 distinct requests were already
     * waiting, or 600 ms after the first one.
     */
    private int maxBatchSize = 16;
    private long delayMillis = 600;
    private CombineCallback<R, D> combineCallback;
    /**
     * Keys depend on the equals and hashCode of R. Equal requests share one entry and one slot in
     * the batch, and each caller's result is found by the same lookup.
     */
    private final Map<R, List<Callback<D>>> pendingRequests = new HashMap<R, List<Callback<D>>>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * When true, enqueue first calls CommonUtils.throwExceptionNotMainThread, and flushes run on
     * the calling thread rather than on a new one.
     */
    private boolean synchronous;

    public RpcCombineManager(int maxBatchSize, long delayMillis, boolean synchronous) {
        this.maxBatchSize = maxBatchSize;
        this.delayMillis = delayMillis;
        this.synchronous = synchronous;
    }

    public RpcCombineManager(int maxBatchSize, long delayMillis) {
        this(maxBatchSize, delayMillis, false);
    }

    public RpcCombineManager() {
    }

    /**
     * 设置进行批量整合请求的回调函数
     * @param callback 批量请求回调函数
     */
    public void setCombineCallback(CombineCallback<R, D> callback) {
        this.combineCallback = callback;
    }

    /**
     * 设置批量请求的request和callback
     * 如果没有触发定时器，则触发定时器，如果满足最大请求批量要求，则提前结束
     * @param request 需要批量进行请求的request数据
     * @param callback 请求返回的回调函数
     */
    public void enqueue(R request, Callback<D> callback) {
        int sizeBefore = 0;
        if (synchronous) {
            CommonUtils.throwExceptionNotMainThread();
        }

        synchronized (pendingRequests) {
            // The size is read before the add, so it counts the distinct requests already waiting,
            // not callbacks.
            sizeBefore = pendingRequests.size();
            List<Callback<D>> callbacks = pendingRequests.get(request);
            if (null == callbacks) {
                callbacks = new ArrayList<Callback<D>>();
                pendingRequests.put(request, callbacks);
            }
            callbacks.add(callback);
        }

        // Example with maxBatchSize 16: the first request posts a flush for 600 ms later. A
        // request arriving while 16 distinct requests wait flushes immediately. The delayed flush
        // still runs later, and if nothing new has arrived it finds the map empty and only logs.
        if (0 == sizeBefore) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scheduleFlush();
                }
            }, delayMillis);
        } else if (sizeBefore >= maxBatchSize) {
            scheduleFlush();
        }
    }

    /**
     * 进行批量请求
     */
    private void scheduleFlush() {
        if (synchronous) {
            flushPending();
            return;
        }

        // Asynchronous flushes run on a new thread, so sendBatch is called off the main thread.
        AndTools.newThread(logTag).start(new Runnable() {
            @Override
            public void run() {
                flushPending();
            }
        });
    }

    /**
     * 批量请求入参整合并发送请求
     */
    private void flushPending() {
        Map<R, List<Callback<D>>> snapshot = null;
        // Copying and clearing under the lock lets new enqueues start a fresh batch while this one
        // is in flight; sendBatch itself runs outside the lock.
        synchronized (pendingRequests) {
            if (pendingRequests.isEmpty()) {
                TraceUtils.logTraceError("dingtalkbase", logTag, "queue is empty.");
                return;
            }

            snapshot = snapshotPending(pendingRequests);
            pendingRequests.clear();
        }

        final List<R> realReqList = new ArrayList<R>(snapshot.keySet());
        TraceUtils.logTraceError("dingtalkbase", logTag,
                StringUtils.concat(new String[]{"real rpc request param:", realReqList.toString()}));

        final Map<R, List<Callback<D>>> finalSnapshot = snapshot;
        combineCallback.sendBatch(realReqList, new Callback<Map<R, D>>() {
            @Override
            public void onException(String code, String reason) {
                TraceUtils.logTraceError("dingtalkbase", logTag, StringUtils.concat(new String[]{"real rpc fail, code:", code, ", reason:", reason, ", list:",
                        realReqList.toString()}));

                // A failed batch reports the same code and reason to every callback in the batch.
                for (List<Callback<D>> callbackList : finalSnapshot.values()) {
                    if (null == callbackList) {
                        continue;
                    }

                    for (Callback<D> callback : callbackList) {
                        if (null == callback) {
                            continue;
                        }
                        callback.onException(code, reason);
                    }
                }
            }

            @Override
            public void onProgress(Map<R, D> progress, int n) {
            }

            @Override
            public void onSuccess(Map<R, D> result) {
                TraceUtils.logTraceError("dingtalkbase", logTag, StringUtils.concat(new String[]{"real rpc success:",
                        String.valueOf(null != result ? result.size() : 0)}));

                // A null or empty result map counts as success with null data for every caller.
                if (null == result || result.isEmpty()) {
                    List<Callback<D>> callbacks = new ArrayList<Callback<D>>();
                    for (List<Callback<D>> callbackList : finalSnapshot.values()) {
                        if (null != callbackList) {
                            callbacks.addAll(callbackList);
                        }
                    }

                    for (Callback<D> callback : callbacks) {
                        if (null == callback) {
                            continue;
                        }
                        callback.onSuccess(null);
                    }
                    return;
                }

                Set<Map.Entry<R, List<Callback<D>>>> entrySet = finalSnapshot.entrySet();
                // Callbacks for requests that are absent from the result get success with null
                // data.
                for (Map.Entry<R, List<Callback<D>>> re : entrySet) {
                    R param = re.getKey();
                    D res = result.get(param);

                    List<Callback<D>> callbackList = re.getValue();
                    if (null == callbackList) {
                        continue;
                    }

                    // Several callers of the same request all receive the same result object.
                    for (Callback<D> callback : callbackList) {
                        if (null == callback) {
                            continue;
                        }
                        callback.onSuccess(res);
                    }
                }
            }
        });
    }

    /**
     * 根据数据缓存的队列，进行批量请求的入参整合
     * @param pendingRequests 源数据map
     * @return 整合后的map
     */
    private Map<R, List<Callback<D>>> snapshotPending(
            Map<R, List<Callback<D>>> pendingRequests) {
        // Copies each callback list into a new map, keeping a null list as null, so the snapshot
        // no longer shares lists with pendingRequests.
        Map<R, List<Callback<D>>> snapshot = new HashMap<R, List<Callback<D>>>();
        Set<Map.Entry<R, List<Callback<D>>>> entrySet = pendingRequests.entrySet();
        for (Map.Entry<R, List<Callback<D>>> entry : entrySet) {
            List<Callback<D>> callbackList = entry.getValue();
            List<Callback<D>> newList = null;
            if (null != callbackList) {
                newList = new ArrayList<Callback<D>>(callbackList);
            }
            snapshot.put(entry.getKey(), newList);
        }

        return snapshot;
    }

    /**
     * 发送批量请求的回调函数
     * @param <R> request类型
     * @param <D> 数据类型
     */
    public interface CombineCallback<R, D> {
        /**
         * An implementation reports either one result map keyed by the same request values or
         * onException; flushPending then splits the map by key and passes the matching value to
         * each waiting caller.
         */
        void sendBatch(List<R> requests, Callback<Map<R, D>> callback);
    }
}

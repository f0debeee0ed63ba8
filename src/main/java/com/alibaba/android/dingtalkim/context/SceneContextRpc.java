/*
 * Batches scene context lookups: enqueue records each request with its callback in a shared map
 * and posts a delayed message to a main-looper handler; when it fires, a new thread snapshots and
 * clears the map under the class lock and sends all keys in one getContextData RPC. Results are
 * routed back to each caller by matching sceneId and sceneType, and a batch failure is reported to
 * every waiting callback. updateContext is a separate single-request path over updateContextData.
 */
package com.alibaba.android.dingtalkim.context;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkim.context.idl.SceneContextIService;
import com.alibaba.android.dingtalkim.context.idl.SceneContextRequestModel;
import com.alibaba.android.dingtalkim.context.idl.SceneContextRequestObject;
import com.alibaba.android.dingtalkim.context.idl.SceneContextResponseModel;
import com.alibaba.android.dingtalkim.context.model.SceneContextObject;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.base.RPCRequestHandler;
import com.selrovel.idl.client.ServiceFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 *场景信息的rpc请求类
 */
final class SceneContextRpc {
    private static final String TAG = "SceneContextRpc";
    /**
     * Each enqueue posts its own delayed message and none are removed, so three enqueues within
     * 100 ms cause three flushes; the first takes every pending request and the later ones find
     * the map empty and return after a trace.
     */
    private static final long DELAY_MS = 100L;
    private static final int MSG_DO_RPC = 1;

    /**
     * Requests waiting for the next batch. Keys are request objects, so enqueuing a request equal
     * to a pending one joins its callback to the earlier one, and both callers are answered.
     */
    private static final Map<SceneContextRequestObject, Callback<SceneContextObject>> pendingRequests = new HashMap<>();
    /**
     * Bound to the main looper, so handleMessage runs on the main thread; the flush moves the work
     * to a new thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_DO_RPC) {
                flushPendingRequests();
            }
        }
    };

    /**
     * 加入异步队列,合并发送
     */
    static void enqueue(SceneContextRequestObject request, Callback<SceneContextObject> callback) {
        synchronized (SceneContextRpc.class) {
            // Example: request A with cb1, then an equal A with cb2, stores combine(cb1, cb2); a
            // third equal A with cb3 stores combine(combine(cb1, cb2), cb3), so callbacks fire in
            // enqueue order. A null callback still puts the request in the batch, but nothing is
            // notified for it.
            pendingRequests.put(request, combine(pendingRequests.get(request), callback));
        }

        // Posted outside the lock; the map already holds the request, so whichever flush runs next
        // includes it.
        handler.sendEmptyMessageDelayed(MSG_DO_RPC, DELAY_MS);
    }

    /**
     * Null on either side returns the other, so a lone caller gets no wrapper; if the first
     * callback throws, the second is not called.
     */
    private static Callback<SceneContextObject> combine(final Callback<SceneContextObject> first,
                                                        final Callback<SceneContextObject> second) {
        if (first == null) {
            return second;
        }
        if (second == null) {
            return first;
        }
        return new Callback<SceneContextObject>() {
            @Override
            public void onProgress(SceneContextObject object, int progress) {
                first.onProgress(object, progress);
                second.onProgress(object, progress);
            }

            @Override
            public void onSuccess(SceneContextObject object) {
                first.onSuccess(object);
                second.onSuccess(object);
            }

            @Override
            public void onException(String code, String reason) {
                first.onException(code, reason);
                second.onException(code, reason);
            }
        };
    }

    /**
     * 批量拉取
     * 异步接口, 需要自行判断线程进行切换
     */
    private static void requestContextBatch(final List<SceneContextRequestObject> requests, final Callback<List<SceneContextObject>> callback) {
        final List<SceneContextRequestModel> idls = SceneContextRequestObject.toIdls(requests);
        // Empty conversion fails at once with code "400", on the calling thread and without an
        // RPC; unlike updateContext, callback must not be null here.
        if (CollectionUtils.isEmpty(idls)) {
            callback.onException("400", "scene context param is null.");
            return;
        }

        //服务创建
        SceneContextIService service = ServiceFactory.get(SceneContextIService.class);
        //调用拉取
        service.getContextData(idls, new RPCRequestHandler<List<SceneContextResponseModel>, List<SceneContextObject>>(callback) {
            @Override
            public List<SceneContextObject> convertDo(List<SceneContextResponseModel> sceneContextResponseModelList) {
                return convertResponses(sceneContextResponseModelList);
            }

            private List<SceneContextObject> convertResponses(List<SceneContextResponseModel> models) {
                // Null or empty responses become an empty list, which in the flush means no caller
                // gets onSuccess or onException.
                if (CollectionUtils.isEmpty(models)) {
                    return Collections.emptyList();
                }
                // model转化
                return SceneContextObject.fromIdls(models);
            }
        });
    }

    /**
     * 异步接口, 需要自行判断线程进行切换
     */
    private static void updateContext(SceneContextRequestObject request, Callback<Void> callback) {
        SceneContextRequestModel idl = SceneContextRequestObject.toIdl(request);
        // A null model fails with "400" and no RPC is made; a null callback is tolerated on this
        // path.
        if (null == idl) {
            if (null != callback) {
                callback.onException("400", "scene context param is null.");
            }
            return;
        }

        SceneContextIService service = ServiceFactory.get(SceneContextIService.class);
        service.updateContextData(idl, new RPCRequestHandler<Void, Void>(callback) {
            @Override
            public Void convertDo(Void module) {
                return convertResult(module);
            }

            private Void convertResult(Void reply) {
                return reply;
            }
        });
    }

    private static void flushPendingRequests() {
        // Each flush gets its own new thread, keeping the snapshot and RPC off the main looper.
        AndTools.newThread("SceneContextRpc").start(new Runnable() {
            @Override
            public void run() {
                IMTraceUtils.trace(TAG, "doOnRpc start...");
                if (pendingRequests.isEmpty()) {
                    IMTraceUtils.trace(TAG, "waiting request is empty.");
                    return;
                }

                final Map<SceneContextRequestObject, Callback<SceneContextObject>> pending;
                // Copy and clear happen under the same lock as enqueue, so each request lands in
                // exactly one batch; requests enqueued after this point wait for their own delayed
                // message.
                synchronized (SceneContextRpc.class) {
                    pending = new HashMap<>(pendingRequests);
                    pendingRequests.clear();
                }

                requestContextBatch(new ArrayList<>(pending.keySet()), new Callback<List<SceneContextObject>>() {
                    @Override
                    public void onProgress(List<SceneContextObject> sceneContextObjects, int i) {
                        onBatchProgress(sceneContextObjects, i);
                    }

                    @Override
                    public void onSuccess(List<SceneContextObject> sceneContextObjects) {
                        onBatchSuccess(sceneContextObjects);
                    }

                    @Override
                    public void onException(String code, String reason) {
                        IMTraceUtils.trace(TAG, "doOnRpc fail, code:", code, ", reason:", reason);
                        // Every pending callback, combined ones included, gets the same code and
                        // reason; entries with a null callback are skipped.
                        for (Entry<SceneContextRequestObject, Callback<SceneContextObject>> entry : pending.entrySet()) {
                            if (entry.getValue() == null) {
                                continue;
                            }
                            entry.getValue()
                                    .onException(code, reason);
                        }
                    }

                    private void onBatchProgress(final List<SceneContextObject> objects, final int progress) {

                    }

                    private void onBatchSuccess(List<SceneContextObject> objects) {
                        IMTraceUtils.trace(TAG, "doOnRpc success...");
                        // Each request is compared with every returned object, so the cost is
                        // requests × objects. A request whose sceneId (compared null-aware by
                        // TextUtils.equals) and sceneType match two objects is answered twice; one
                        // matching none gets no callback at all. E.g. pending (s1, T) and (s2, T)
                        // with reply [(s1, T)] answers only the first.
                        for (Entry<SceneContextRequestObject, Callback<SceneContextObject>> entry : pending.entrySet()) {
                            SceneContextRequestObject request = entry.getKey();
                            for (SceneContextObject object : objects) {
                                if (null != object) {
                                    if (TextUtils.equals(request.sceneId, object.sceneId)
                                            && request.sceneType == object.sceneType
                                            && entry.getValue() != null) {
                                        entry.getValue()
                                                .onSuccess(object);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        });
    }
}

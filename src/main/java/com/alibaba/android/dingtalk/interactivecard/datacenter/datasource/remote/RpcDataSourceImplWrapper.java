/*
 * Wraps RpcDataSourceImpl and, depending on two flags read once when the instance is built,
 * batches single-card fetches instead of sending them one by one. With useQueue, deprecated
 * getCardById calls are grouped by card id in pendingCallbacks and flushed as one getCardsByIds
 * call, either after a delay or as soon as the queue grows large. With useCombineV2, getCard
 * requests go to RpcCombineManager, whose registered batch callback issues one getCards call and
 * maps the returned cards back to their requests by cardInstanceId. All other methods delegate
 * directly to the inner implementation.
 */
package com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.remote;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.dingtalk.interactivecard.Callback;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractionResponseObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardListObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.UserInteractionObject;
import com.alibaba.android.dingtalk.interactivecard.utils.CardGrayUtil;
import com.alibaba.android.dingtalk.interactivecard.utils.CardMonitor;
import com.alibaba.android.dingtalk.interactivecard.utils.CardTraceUtil;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkbase.utils.RpcCombineManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * rpc接口的包装后的实现类，包含了排队等功能
 */
public class RpcDataSourceImplWrapper implements IRpcDataSource {

    private final static String LOG_TAG = "RpcDataSourceImplWrapper";
    /**
     * Maps each card id to every callback waiting for it, so several requests for one id share one
     * slot and all get the same answer. It is guarded by synchronizing on the map itself, because
     * the delayed flush runs on the main looper's thread, which may differ from the caller's.
     */
    private final Map<Long, List<Callback<InteractiveCardObject>>> pendingCallbacks = new HashMap<>();
    /**
     * Delayed flushes are posted to the main thread whichever thread enqueued the request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // 内层实际的rpc调用，不包含排队等操作
    private final RpcDataSourceImpl rpcDataSourceImpl;
    // 排队中的卡片数达到这个数量则立即发送
    private final static int MAX_BATCH_SIZE = 16;
    // 实际发送前的额外延迟
    private final static long BATCH_DELAY_MS = 600;
    // 供外界调用的rpc批量合并统一入口
    RpcCombineManager<CardRequestObject, InteractiveCardObject> combineManager = new RpcCombineManager<>();

    private final boolean useQueue;
    private final boolean useCombineV2;

    RpcDataSourceImplWrapper() {
        // Both flags are read only here; changing the gray switches later does not affect an
        // existing instance.
        useQueue = CardGrayUtil.isRpcOptV3Enabled();
        useCombineV2 = CardGrayUtil.isRpcCombineEnabled();
        rpcDataSourceImpl = new RpcDataSourceImpl();
        // 注册真正的批量调用的接口到combineManager，所有的合并请求都通过这里
        combineManager.setCombineCallback(new RpcCombineManager.CombineCallback<CardRequestObject, InteractiveCardObject>() {
            @Override
            public void sendBatch(final List<CardRequestObject> requests, final com.alibaba.wukong.Callback<Map<CardRequestObject, InteractiveCardObject>> callback) {
                // This calls the wrapper's own getCards, which goes straight to the inner
                // implementation, so a batch is never queued again.
                getCards(requests, new Callback<List<InteractiveCardObject>>() {
                    @Override
                    public void onSuccess(List<InteractiveCardObject> result) {
                        // An empty or null result answers the whole batch with a null map.
                        if (CollectionUtils.isEmpty(result)) {
                            callback.onSuccess(null);
                            return;
                        }
                        // Requests are indexed by cardInstanceId, and when two share an id the
                        // later one wins. Example: requests A and B both with id 5 and one
                        // returned card 5 map only B to that card.
                        final Map<Long, CardRequestObject> cardMap = new HashMap<>();
                        for (CardRequestObject cardRequestObject : requests) {
                            if (cardRequestObject == null) {
                                continue;
                            }
                            cardMap.put(cardRequestObject.cardInstanceId, cardRequestObject);
                        }
                        final Map<CardRequestObject, InteractiveCardObject> resultMap = new HashMap<>();
                        for (InteractiveCardObject card : result) {
                            if (card == null) {
                                continue;
                            }
                            // Null cards and cards matching no request are dropped, and requests
                            // with no returned card are simply absent from resultMap.
                            CardRequestObject cardRequestObject = cardMap.get(card.cardInstanceId);
                            if (cardRequestObject == null) {
                                continue;
                            }
                            resultMap.put(cardRequestObject, card);
                        }
                        callback.onSuccess(resultMap);
                    }

                    @Override
                    public void onException(String error, String reason) {
                        callback.onException(error, reason);
                    }

                });
            }
        });
    }

    @Override
    @Deprecated
    public void getCardById(long cardId, Callback<InteractiveCardObject> callback) {
        if (useQueue) {
            CardTraceUtil.logCard(LOG_TAG, "add card request to queue, id:", String.valueOf(cardId));
            enqueueCard(cardId, callback);
        } else {
            rpcDataSourceImpl.getCardById(cardId, callback);
        }
    }

    private void enqueueCard(long cardId, Callback<InteractiveCardObject> callback) {
        // size counts the distinct ids queued before this call. The first id (size 0) schedules a
        // flush BATCH_DELAY_MS later. A request arriving when 16 or more ids are already queued
        // flushes at once on the caller's thread, so with 16 queued a new id makes a batch of 17.
        // Sizes 1 to 15 only add. Re-requesting a queued id adds a callback but no id.
        int size;
        synchronized (pendingCallbacks) {
            size = pendingCallbacks.size();
            List<Callback<InteractiveCardObject>> callbacks = pendingCallbacks.get(cardId);
            if (callbacks == null) {
                callbacks = new ArrayList<>();
                pendingCallbacks.put(cardId, callbacks);
            }
            callbacks.add(callback);
        }
        // The delayed runnable is not cancelled by an early flush; when it fires it either finds
        // the queue empty and only logs, or sends whatever was queued since.
        if (size == 0) {
            mainHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    flushQueue();
                }
            }, BATCH_DELAY_MS);
        } else if (size >= MAX_BATCH_SIZE) {
            flushQueue();
        }
    }

    private void flushQueue() {
        final Map<Long, List<Callback<InteractiveCardObject>>> callbacks;
        synchronized (pendingCallbacks) {
            if (pendingCallbacks.isEmpty()) {
                CardTraceUtil.logCard(LOG_TAG, "queue is empty.");
                return;
            }
            // The map is copied and cleared under the lock, so requests arriving during the RPC
            // start a new batch with its own delay.
            callbacks = new HashMap<>(pendingCallbacks);
            pendingCallbacks.clear();
        }

        final Set<Long> ids = callbacks.keySet();
        // 上报本次合并请求的卡片数
        CardMonitor.getInstance().commitRpcCombine(ids.size());
        CardTraceUtil.logCard(LOG_TAG, "real rpc request param:", ids.toString());
        getCardsByIds(new ArrayList<Long>(ids), new Callback<List<InteractiveCardObject>>() {

            @Override
            public void onSuccess(List<InteractiveCardObject> object) {
                CardTraceUtil.logCard(LOG_TAG, "real rpc success:", ids.toString());
                // Each returned card answers and removes all callbacks for its id, so whatever
                // stays in the copy afterwards belongs to ids the server did not return.
                for (InteractiveCardObject card : object) {
                    if (card == null) {
                        continue;
                    }
                    List<Callback<InteractiveCardObject>> list = callbacks.remove(card.cardInstanceId);
                    if (list == null) {
                        continue;
                    }
                    for (Callback<InteractiveCardObject> callback : list) {
                        if (callback == null) {
                            continue;
                        }
                        callback.onSuccess(card);
                    }
                }
                // Ids with no returned card are answered with a null card.
                for (List<Callback<InteractiveCardObject>> list : callbacks.values()) {
                    if (list == null) {
                        continue;
                    }
                    for (Callback<InteractiveCardObject> callback : list) {
                        if (callback == null) {
                            continue;
                        }
                        callback.onSuccess(null);
                    }
                }
            }

            @Override
            public void onException(String code, String reason) {
                CardTraceUtil.logCard(LOG_TAG, "real rpc fail, code:", code, ", reason:", reason, ", list:", ids.toString());
                // A failed batch fails every queued callback with the same code and reason.
                for (List<Callback<InteractiveCardObject>> list : callbacks.values()) {
                    if (list == null) {
                        continue;
                    }
                    for (Callback<InteractiveCardObject> callback : list) {
                        if (callback == null) {
                            continue;
                        }
                        callback.onException(code, reason);
                    }
                }
            }
        });
    }


    @Override
    public void getCard(CardRequestObject cardRequest, final Callback<InteractiveCardObject> callback) {
        // A null request returns without calling the callback.
        if (cardRequest == null) {
            return;
        }
        // 使用rpc合并处理逻辑
        if (useCombineV2) {
            CardTraceUtil.logCard(LOG_TAG, "add card request v2 to queue, card:", cardRequest.toString());
            combineManager.enqueue(cardRequest, new com.alibaba.wukong.Callback<InteractiveCardObject>() {
                @Override
                public void onProgress(InteractiveCardObject result, int progress) {

                }

                @Override
                public void onSuccess(InteractiveCardObject result) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onException(String code, String reason) {
                    if (callback != null) {
                        callback.onException(code, reason);
                    }
                }

            });
        } else {
            // With combining off the request is sent alone, and the inner getCard still wraps it
            // in a one-element getCards call.
            rpcDataSourceImpl.getCard(cardRequest, callback);
        }
    }

    @Override
    @Deprecated
    public void getCardsByIds(List<Long> cardIds, Callback<List<InteractiveCardObject>> callback) {
        rpcDataSourceImpl.getCardsByIds(cardIds, callback);
    }

    @Override
    public void getCards(List<CardRequestObject> list, Callback<List<InteractiveCardObject>> callback) {
        rpcDataSourceImpl.getCards(list, callback);
    }

    @Override
    public void sendInteraction(UserInteractionObject object, Callback<InteractionResponseObject> callback) {
        rpcDataSourceImpl.sendInteraction(object, callback);
    }

    @Override
    public void listMyCards(long openConversationId, Callback<InteractiveCardListObject> callback) {
        rpcDataSourceImpl.listMyCards(openConversationId, callback);

    }
}

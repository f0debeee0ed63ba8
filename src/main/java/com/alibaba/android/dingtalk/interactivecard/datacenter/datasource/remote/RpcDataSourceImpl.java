/*
 * Performs single, unbatched RPC calls through InteractiveCardApi and turns each ApiEventListener
 * reply into the module's Callback. Each method returns silently when the callback is null, then
 * casts the untyped onDataReceived payload to the expected model, and a payload of another type
 * would throw ClassCastException inside the listener. getCard does not call the API itself but
 * runs through getCards with a one-element list. onProgress is ignored throughout.
 */
package com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.remote;

import com.alibaba.android.dingtalk.interactivecard.Callback;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractionResponseObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardListObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.UserInteractionObject;
import com.alibaba.android.dingtalk.interactivecard.utils.CardTraceUtil;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

import java.util.Collections;
import java.util.List;

/**
 * rpc接口的实现类
 */
public class RpcDataSourceImpl implements IRpcDataSource {

    private final static String LOG_TAG = "RpcDataSourceImpl";


    @Override
    @Deprecated
    public void getCardById(final long cardId, final Callback<InteractiveCardObject> callback) {
        // With no callback there is nobody to report to, so the request is dropped before any API
        // call.
        if (callback == null) {
            CardTraceUtil.logCard(LOG_TAG, "getCard(), callback is null.");
            return;
        }
        // A non-positive id, such as 0 or -1, fails at once with code "400" and never reaches the
        // API.
        if (cardId <= 0) {
            CardTraceUtil.logCard(LOG_TAG, "getCard(), card id is illegal, id:", String.valueOf(cardId));
            callback.onException("400", "card id is illegal.");
            return;
        }
        CardTraceUtil.logCard(LOG_TAG, "get rpc card start:", String.valueOf(cardId));
        InteractiveCardApi.getCardById(cardId, new ApiEventListener() {

            @Override
            public void onDataReceived(Object data) {
                // A null payload casts to null and is delivered as a successful null card.
                onCardSuccess((InteractiveCardObject) data);
            }

            @Override
            public void onProgress(Object data, int progress) {

            }

            public void onCardSuccess(InteractiveCardObject object) {
                // The caller's callback runs before the success log line, so an exception thrown
                // by the callback skips that log.
                callback.onSuccess(object);
                CardTraceUtil.logCard(LOG_TAG, "get rpc card success:", String.valueOf(cardId));
            }

            @Override
            public void onException(String code, String reason) {
                callback.onException(code, reason);
                CardTraceUtil.logCard(LOG_TAG, "get rpc card fail:", String.valueOf(cardId), ", code:", code, ", reason:", reason);
            }
        });
    }

    @Override
    @Deprecated
    public void getCardsByIds(List<Long> cardIds, final Callback<List<InteractiveCardObject>> callback) {
        // Either null argument ends the call without invoking the callback.
        if (callback == null || cardIds == null) {
            CardTraceUtil.logCard(LOG_TAG, "getCardListV2(), callback or object is null.");
            return;
        }

        CardTraceUtil.logCard(LOG_TAG, "get rpc card list start:", cardIds.toString());
        InteractiveCardApi.getCardsByIds(cardIds, new ApiEventListener() {

            @Override
            @SuppressWarnings("unchecked")
            public void onDataReceived(Object data) {
                onCardListReceived((List<InteractiveCardObject>) data);
            }

            @Override
            public void onProgress(Object data, int progress) {

            }

            public void onCardListReceived(List<InteractiveCardObject> list) {
                // A null list from the API is only logged; onSuccess is called only for a non-null
                // list.
                if (list != null) {
                    callback.onSuccess(list);
                }
                CardTraceUtil.logCard(LOG_TAG, "get rpc card list success:", list != null ? list.toString() : "");
            }

            @Override
            public void onException(String code, String reason) {
                // The error is forwarded unchanged before it is logged.
                callback.onException(code, reason);
                CardTraceUtil.logCard(LOG_TAG, "get rpc card list fail, code:", code, ", reason:", reason);
            }
        });
    }

    @Override
    public void getCard(CardRequestObject object, final Callback<InteractiveCardObject> callback) {
        // getCard is built on getCards. The single request is wrapped in a one-element list, and
        // only the first returned card is passed on, so any further cards in the response are not
        // delivered.
        if (callback == null || object == null) {
            CardTraceUtil.logCard(LOG_TAG, "getCardV2(), callback or object is null.");
            return;
        }
        // Collections.nCopies yields an immutable one-element list, so the request goes out as a
        // batch of one.
        getCards(Collections.nCopies(1, object), new Callback<List<InteractiveCardObject>>() {
            @Override
            public void onSuccess(List<InteractiveCardObject> list) {
                // An empty result list becomes onException with code "400" and reason "card list
                // is empty."; a null first element is still passed on as a success.
                if (list != null && list.size() > 0) {
                    callback.onSuccess(list.get(0));
                } else {
                    callback.onException("400", "card list is empty.");
                }
            }

            @Override
            public void onException(String code, String reason) {
                callback.onException(code, reason);
            }
        });
    }

    @Override
    public void getCards(List<CardRequestObject> list, final Callback<List<InteractiveCardObject>> callback) {
        if (callback == null || list == null) {
            CardTraceUtil.logCard(LOG_TAG, "getCardListV2(), callback or object is null.");
            return;
        }

        CardTraceUtil.logCard(LOG_TAG, "get rpc card list v2 start:", list.toString());
        // The whole request list is logged through toString before the call and handed to the API
        // unchanged, duplicates and null elements included.
        InteractiveCardApi.getCards(list, new ApiEventListener() {

            @Override
            @SuppressWarnings("unchecked")
            public void onDataReceived(Object data) {
                onCardListReceived((List<InteractiveCardObject>) data);
            }

            @Override
            public void onProgress(Object data, int progress) {

            }

            public void onCardListReceived(List<InteractiveCardObject> list) {
                if (list != null) {
                    callback.onSuccess(list);
                }
                CardTraceUtil.logCard(LOG_TAG, "get rpc card list v2 success:", list != null ? list.toString() : "");
            }

            @Override
            public void onException(String code, String reason) {
                callback.onException(code, reason);
                CardTraceUtil.logCard(LOG_TAG, "get rpc card list v2 fail, code:", code, ", reason:", reason);
            }
        });
    }

    @Override
    public void sendInteraction(UserInteractionObject object, final Callback<InteractionResponseObject> callback) {
        if (callback == null) {
            CardTraceUtil.logCard(LOG_TAG, "sendInteractionRequest(), callback is null.");
            return;
        }

        // The interaction object is not checked here; null or not, it goes straight to
        // InteractiveCardApi, and replies are forwarded without logging.
        InteractiveCardApi.sendInteraction(object, new ApiEventListener() {
            @Override
            public void onDataReceived(Object data) {
                onInteractionReceived((InteractionResponseObject) data);
            }

            @Override
            public void onProgress(Object data, int progress) {

            }

            public void onInteractionReceived(InteractionResponseObject object) {
                // A null response is forwarded as a success.
                callback.onSuccess(object);
            }

            @Override
            public void onException(String code, String reason) {
                callback.onException(code, reason);
            }
        });
    }

    @Override
    public void listMyCards(long openConversationId, final Callback<InteractiveCardListObject> callback) {
        if (callback == null) {
            CardTraceUtil.logCard(LOG_TAG, "listMyInteractiveCards(), callback is null.");
            return;
        }
        InteractiveCardApi.listMyCards(openConversationId, new ApiEventListener() {
            @Override
            public void onDataReceived(Object object) {
                onListReceived((InteractiveCardListObject) object);

            }

            public void onListReceived(InteractiveCardListObject object) {
                // Only the size log needs a non-null cardList; the payload is forwarded even when
                // it is null.
                if (null != object && null != object.cardList) {
                    CardTraceUtil.logCard(LOG_TAG, "onDataReceived:", String.valueOf(object.cardList.size()));
                }
                callback.onSuccess(object);
            }

            @Override
            public void onProgress(Object object, int i) {

            }

            @Override
            public void onException(String code, String reason) {
                callback.onException(code, reason);
            }
        });
    }
}

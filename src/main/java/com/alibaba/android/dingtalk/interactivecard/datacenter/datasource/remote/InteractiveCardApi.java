/*
 * Static wrappers that turn card requests into calls on the InteractiveCardIService proxy obtained
 * from ServiceFactory. Each method wraps the caller's ApiEventListener in an RPCRequsetHandlerExt
 * whose convertDo maps the returned IDL model to the matching domain object, so listeners receive
 * objects rather than models. getCardById and sendInteraction first look up the locally cached
 * card through DataCenter and attach its bizServer to the handler. sendInteraction and getCards
 * pick the auth-prefixed service method or the plain one from
 * CardGrayUtil.isGetCardNewApiEnabled(), and the two deprecated lookups record which one ran
 * through CardMonitor.commitGetCardApi.
 */
package com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.remote;

import com.alibaba.android.dingtalk.interactivecard.datacenter.DataCenter;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractionResponseObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardListObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.UserInteractionObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl.InteractionResponseModel;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl.InteractiveCardDetailReqModel;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl.InteractiveCardListModel;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl.InteractiveCardModel;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl.UserInteractionModel;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl.service.InteractiveCardIService;
import com.alibaba.android.dingtalk.interactivecard.utils.CardGrayUtil;
import com.alibaba.android.dingtalk.interactivecard.utils.CardMonitor;
import com.alibaba.android.dingtalk.interactivecard.utils.CardTraceUtil;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.rpc.RPCRequsetHandlerExt;
import com.selrovel.idl.client.ServiceFactory;

import java.util.List;

class InteractiveCardApi {

    private static final String TAG = "InteractiveCardApi";

    /**
     * The proxy is fetched from ServiceFactory on every call; this class keeps no reference to it.
     */
    private static InteractiveCardIService getService() {
        return ServiceFactory.get(InteractiveCardIService.class);
    }

    @Deprecated
    static void getCardById(long cardId, ApiEventListener<InteractiveCardObject> listener) {
        // false marks the single-card lookup; getCardsByIds passes true for the batch lookup.
        CardMonitor.getInstance().commitGetCardApi(false);

        RPCRequsetHandlerExt<InteractiveCardModel, InteractiveCardObject> handlerExt = new RPCRequsetHandlerExt<InteractiveCardModel, InteractiveCardObject>(listener) {

            @Override
            public InteractiveCardObject convertDo(InteractiveCardModel interactiveCardModel) {
                return InteractiveCardObject.fromIdl(interactiveCardModel);
            }
        };
        // bizServer is attached only when a local copy of the card exists; otherwise the request
        // goes out without it.
        InteractiveCardObject interactiveCardObject = DataCenter.getInstance().getLocalCardInfo(cardId);
        if (null != interactiveCardObject) {
            handlerExt.put("bizServer", interactiveCardObject.bizServer);
        }
        getService().getInteractiveCard(cardId, handlerExt);
    }

    static void sendInteraction(UserInteractionObject info, ApiEventListener<InteractionResponseObject> listener) {
        RPCRequsetHandlerExt<InteractionResponseModel, InteractionResponseObject> handlerExt = new RPCRequsetHandlerExt<InteractionResponseModel, InteractionResponseObject>(listener) {

            @Override
            public InteractionResponseObject convertDo(InteractionResponseModel interactionResponseModel) {
                return InteractionResponseObject.fromIdl(interactionResponseModel);
            }
        };
        // info is dereferenced here, so callers must pass a non-null interaction.
        InteractiveCardObject interactiveCardObject = DataCenter.getInstance().getLocalCardInfo(info.cardInstanceId);
        if (null != interactiveCardObject) {
            handlerExt.put("bizServer", interactiveCardObject.bizServer);
        }
        UserInteractionModel userInteractionModel = UserInteractionObject.toIdl(info);
        // Uses the same switch as getCards; on the auth path the interaction's context is logged
        // before the request is sent.
        if (CardGrayUtil.isGetCardNewApiEnabled()) {
            CardTraceUtil.logCard(TAG, "sendInteractionRequest context:" + userInteractionModel.context);
            getService().authSendInteractionRequest(userInteractionModel, handlerExt);
        } else {
            getService().sendInteractionRequest(userInteractionModel, handlerExt);
        }
    }

    /**
     * No local card lookup or bizServer is attached here, since the request is keyed by a cursor
     * rather than by one card.
     */
    static void listMyCards(long cursor, ApiEventListener<InteractiveCardListObject> listener) {
        final RPCRequsetHandlerExt<InteractiveCardListModel, InteractiveCardListObject> handler = new RPCRequsetHandlerExt<InteractiveCardListModel, InteractiveCardListObject>(listener) {

            @Override
            public InteractiveCardListObject convertDo(InteractiveCardListModel response) {
                return InteractiveCardListObject.fromIdl(response);
            }
        };
        getService().listMyInteractiveCards(cursor, handler);
    }

    @Deprecated
    static void getCardsByIds(List<Long> cardIds, final ApiEventListener<List<InteractiveCardObject>> listener) {
        CardMonitor.getInstance().commitGetCardApi(true);

        final RPCRequsetHandlerExt<List<InteractiveCardModel>, List<InteractiveCardObject>> handler = new RPCRequsetHandlerExt<List<InteractiveCardModel>, List<InteractiveCardObject>>(listener) {
            @Override
            public List<InteractiveCardObject> convertDo(List<InteractiveCardModel> interactiveCardModels) {
                return InteractiveCardObject.fromIdl(interactiveCardModels);
            }
        };
        getService().listInteractiveCards(cardIds, handler);
    }


    static void getCards(final List<CardRequestObject> interactCardList, final ApiEventListener<List<InteractiveCardObject>> listener) {
        // A null idlList skips the request entirely, so the listener is never called for that
        // request.
        List<InteractiveCardDetailReqModel> idlList = CardRequestObject.toIdlList(interactCardList);
        if (null != idlList) {
            final RPCRequsetHandlerExt<List<InteractiveCardModel>, List<InteractiveCardObject>> handler = new RPCRequsetHandlerExt<List<InteractiveCardModel>, List<InteractiveCardObject>>(listener) {
                @Override
                public List<InteractiveCardObject> convertDo(List<InteractiveCardModel> interactiveCardModels) {
                    return InteractiveCardObject.fromIdl(interactiveCardModels);
                }
            };
            // Unlike the deprecated lookups, this path records nothing through CardMonitor and
            // attaches no bizServer.
            if (CardGrayUtil.isGetCardNewApiEnabled()) {
                CardTraceUtil.logCard(TAG, "getInteractiveCards context:" + interactCardList);
                getService().authGetInteractiveCards(idlList, handler);
            } else {
                getService().getInteractiveCards(idlList, handler);
            }

        }
    }


}

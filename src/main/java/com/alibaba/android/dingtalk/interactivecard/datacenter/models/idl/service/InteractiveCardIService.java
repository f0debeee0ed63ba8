package com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl.service;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl.InteractionResponseModel;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl.InteractiveCardDetailReqModel;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl.InteractiveCardListModel;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl.InteractiveCardModel;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl.UserInteractionModel;
import com.selrovel.idl.AppName;
import com.selrovel.idl.client.RequestHandler;
import com.selrovel.idl.service.SClient;

import java.util.List;

/**
 * The card service's calls, sent through ServiceFactory. The auth* calls carry the request's
 * context for the server to check.
 */
@AppName("DD")
public interface InteractiveCardIService extends SClient {

    void getInteractiveCard(Long cardInstanceId, RequestHandler<InteractiveCardModel> callback);

    void listInteractiveCards(List<Long> cardInstanceIds, RequestHandler<List<InteractiveCardModel>> callback);

    void getInteractiveCards(List<InteractiveCardDetailReqModel> requests, RequestHandler<List<InteractiveCardModel>> callback);

    void authGetInteractiveCards(List<InteractiveCardDetailReqModel> requests, RequestHandler<List<InteractiveCardModel>> callback);

    void listMyInteractiveCards(Long cursor, RequestHandler<InteractiveCardListModel> callback);

    void sendInteractionRequest(UserInteractionModel request, RequestHandler<InteractionResponseModel> callback);

    void authSendInteractionRequest(UserInteractionModel request, RequestHandler<InteractionResponseModel> callback);
}

/*
 * Contract for external callers to read card info by instance id synchronously or through a
 * callback, to subscribe to changes for chosen ids, and to push action data into a card.
 */
package com.alibaba.android.dingtalk.interactivecard.datacenter;

import com.alibaba.android.dingtalk.interactivecard.Callback;
import com.alibaba.android.dingtalk.interactivecard.CardInfo;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public interface CardDataProviderInterface {

    public interface ICardDataListener {

        void onCardInfoChanged(List<CardInfo> cardInfos);
    }

    /**
     * 同步接口
     */
    CardInfo getCardInfo(Long cardInstanceId, String appId);

    /**
     * 异步接口，结果通过callback返回
     */
    void getCardInfoAsync(Long cardInstanceId, String appId, Callback<CardInfo> callback);


    /**
     * 可以订阅多个cardId, 只关心自己订阅的cardId，未订阅的过滤掉
     */
    void subscribeDataChange(List<Long> cardInstanceIdList, ICardDataListener listener);

    /** 取消订阅
     * 为空的时候，取消所有
     */
    void unsubscribeDataChange(List<Long> cardInstanceIdList);

    /**
     * 外部 往内部 发送数据事件
     */
    void sendOutData(Long cardInstanceId, JSONObject cardAction);

}

/*
 * Declares the asynchronous operations of the ding feature: sending, resending, drafting, listing,
 * reading details, revoking, closing, confirming, marking read and counting readers. Each method
 * returns void. Its result, typed per operation, arrives through a BaseServiceCallBack.
 */
package com.alibaba.taurus.ding.inter;

import android.content.Context;

import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.im.base.model.ding.DingListModel;
import com.alibaba.taurus.im.base.model.ding.DingModel;
import com.alibaba.taurus.im.base.model.ding.DingReadCountInfo;
import com.alibaba.taurus.im.base.model.ding.DingSendModel;

import java.util.List;

import org.json.JSONObject;

public interface DingInnerService {

    /**
     * Unlike sendDing, this takes the ding as a raw JSONObject rather than a DingSendModel, along
     * with an Android Context and an int requestCode.
     */
    void sendDingWithData(Context context, JSONObject jsonObject, BaseServiceCallBack<JSONObject> callback, int requestCode);

    /**
     * Holds the two string values, up and down, meant for the direction argument of queryDingList.
     * DingListComponentVO defaults its fetchDirection to the same literal down.
     */
    @interface FetchDirection {
        String UP = "up";
        String DOWN = "down";
    }


    /**
     * 发送钉
     */
    void sendDing(DingSendModel dingModel, BaseServiceCallBack<Boolean> callback);

    /**
     * 查询钉列表
     */
    void queryDingList(String readStatusType, String direction,
                       String cursor, BaseServiceCallBack<DingListModel> callback);

    /**
     * 查询钉详情
     */
    void queryDingDetail(String dingId, BaseServiceCallBack callback);

    /**
     * 撤回钉
     */
    void revokeDing(String dingId, BaseServiceCallBack<Boolean> callback);

    /**
     * 关闭钉
     */
    void closeDing(String dingId, BaseServiceCallBack<Boolean> callback);

    /**
     * 查询已读情况
     */
    void queryReadCounts(String dingId, int direction, BaseServiceCallBack<List<DingReadCountInfo>> callback);

    /**
     * 保存草稿
     */
    void saveDraft(DingSendModel dingSendModel, BaseServiceCallBack<Boolean> callBack);

    /**
     * 发送钉
     */
    void resendDing(DingSendModel model, BaseServiceCallBack<Boolean> callBack);

    /**
     * 确认钉
     */
    void confirmDing(String dingId, BaseServiceCallBack<Boolean> callback);

    /**
     * 查询钉
     */
    void queryDing(String dingId, BaseServiceCallBack<DingModel> callback);

    /**
     * 标记钉为已读
     */
    void markDingRead(String dingId, BaseServiceCallBack<Boolean> callback);

}

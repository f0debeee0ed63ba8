/*
 * Receives notice-list pushes on the "biz/n" topic, acknowledges each valid one, and turns every
 * NoticeModel into a CustomData with its type and content. The list then goes to PushDispatcher,
 * which hands it to the registered WKPushListeners.
 */
package com.alibaba.wukong.auth;

import android.util.Log;

import com.alibaba.wukong.base.AckUtils;
import com.alibaba.wukong.idl.push.models.NoticeListModel;
import com.alibaba.wukong.idl.push.models.NoticeModel;
import com.alibaba.wukong.push.CustomData;
import com.selrovel.idl.client.push.ReceiverMessageHandler;

import java.util.ArrayList;
import java.util.List;

public class NoticeListPushHandler extends ReceiverMessageHandler {

    public NoticeListPushHandler() {
        super("biz/n", NoticeListModel.class);
    }

    @Override
    public void onReceived(Object data, AckCallback ack) {
        // The payload is cast without a check, so an object of any other type throws
        // ClassCastException.
        handleNoticeList((NoticeListModel) data, ack);
    }

    public void handleNoticeList(NoticeListModel model, AckCallback ack) {
        Log.v("CustomPushHandler", "receive NoticeListModel");

        // A null model or a null notice list is logged and dropped without an ack.
        if (model == null || model.noticeModels == null) {
            Log.w("CustomPushHandler", "received model is invalid");
            return;
        }

        // The ack comes before conversion and dispatch.
        AckUtils.ackDefault(ack);

        List<CustomData> customDataList = new ArrayList<CustomData>();

        for (NoticeModel noticeModel : model.noticeModels) {
            CustomData customData = new CustomData();
            customData.type = noticeModel.type;
            customData.data = noticeModel.content;
            customDataList.add(customData);
        }
        // The dispatcher drops the list if it has not been started or if the list is empty.
        PushDispatcher.dispatchCustomData(customDataList);
    }
}

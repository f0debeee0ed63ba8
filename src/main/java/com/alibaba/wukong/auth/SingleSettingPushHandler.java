/*
 * Receives pushes on the single_setting topic that carry a batch of cloud settings. It converts
 * each model to a CloudSettingItem and hands the whole batch to CloudSettingServiceImpl.bulkMerge.
 * A push without a settings list is acknowledged at once, and a processed push is acknowledged
 * after the merge. The trace opened here is ended in a finally block.
 */
package com.alibaba.wukong.auth;

import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.analytics.WKTrace;
import com.alibaba.wukong.base.AckUtils;
import com.alibaba.wukong.idl.setting.models.CloudSettingModel;
import com.alibaba.wukong.idl.setting.models.CloudSettingPushModel;
import com.alibaba.wukong.settings.CloudSetting;
import com.alibaba.wukong.settings.CloudSettingServiceImpl;
import com.alibaba.wukong.utils.Utils;
import com.selrovel.idl.client.push.ReceiverMessageHandler;

import java.util.ArrayList;
import java.util.List;

public class SingleSettingPushHandler extends ReceiverMessageHandler {

    public SingleSettingPushHandler() {
        super("single_setting", CloudSettingPushModel.class);
    }

    public void handlePush(CloudSettingPushModel model, AckCallback callback) {

        if (model == null || model.cloudSettings == null) {
            AckUtils.ackDefault(callback);
            return;
        }

        WKTrace trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] push setting", "base");

            long currentVer = CloudSettingServiceImpl.getInstance().getVersion();

            // Logs the pushed and local versions side by side, tagged with the message id when a
            // callback exists; latestVersion is only logged, never compared or stored.
            trace.logInfoPair(
                    "[Push] receive setting ver="
                            + Utils.longValue(model.latestVersion)
                            + " current=" + currentVer, callback != null ? callback.getMid() : "");

            List<CloudSettingModel> origin = model.cloudSettings;

            ArrayList<CloudSetting> pushOnes = new ArrayList<CloudSetting>();

            // Models are converted without filtering, so any null returned by fromModel is added
            // to the list as well.
            for (CloudSettingModel mDo : origin) {
                CloudSetting obe = CloudSettingItem.fromModel(mDo);
                pushOnes.add(obe);
            }

            CloudSettingServiceImpl.getInstance().bulkMerge(pushOnes);
            // The ack follows the merge, so an exception during conversion or merging skips the
            // ack, while the finally block still ends the trace.
            AckUtils.ackDefault(callback);
        } finally {
            TraceUtils.endTrace(trace);
        }
    }

    @Override
    public void onReceived(Object dataObject, AckCallback ack) {
        handlePush((CloudSettingPushModel) dataObject, ack);
    }
}

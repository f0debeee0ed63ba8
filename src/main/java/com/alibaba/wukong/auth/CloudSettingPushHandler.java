/*
 * Handles pushed "setting" messages by passing the "setting" name and CloudSettingPushModel class
 * to ReceiverMessageHandler, whose onReceived casts the payload and hands it to handleSettingPush.
 * Each CloudSettingModel is converted with CloudSettingItem.fromModel, and the whole batch is
 * merged through CloudSettingServiceImpl.bulkMerge. The stored version moves to the pushed
 * latestVersion only when the merge reports success. The push is acked whether or not the merge
 * succeeds, and the trace is ended in finally.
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

public class CloudSettingPushHandler extends ReceiverMessageHandler {
    public CloudSettingPushHandler() {
        super("setting", CloudSettingPushModel.class);
    }

    @Override
    public void onReceived(Object data, ReceiverMessageHandler.AckCallback ackCallback) {
        handleSettingPush((CloudSettingPushModel) data, ackCallback);
    }

    public void handleSettingPush(CloudSettingPushModel pushMessage, ReceiverMessageHandler.AckCallback ackCallback) {
        // Returning here sends no ack and starts no trace.
        if (pushMessage == null || pushMessage.cloudSettings == null) return;
        WKTrace t = null;
        try {
            t = TraceUtils.startTrace("[TAG] push setting", "base");
            // The local version is only written to the log line; no comparison with latest decides
            // whether the merge runs.
            long local = CloudSettingServiceImpl.getInstance().getVersion();
            long latest = Utils.toLong(pushMessage.latestVersion);
            t.logInfoPair("[Push] receive setting ver=" + latest + " current=" + local,
                    ackCallback != null ? ackCallback.getMid() : "");
            List<CloudSettingModel> models = pushMessage.cloudSettings;
            ArrayList<CloudSetting> settings = new ArrayList<>();
            for (CloudSettingModel m : models) {
                CloudSetting s = CloudSettingItem.fromModel(m);
                settings.add(s);
            }
            boolean dbResult = CloudSettingServiceImpl.getInstance().bulkMerge(settings);
            // Because the version moves only on success, a failed merge leaves the previous
            // version stored.
            if (dbResult) {
                CloudSettingServiceImpl.getInstance().updateVersion(latest);
            }
            // ackDefault calls ackCallback with force false, so the ack succeeds only while
            // AuthService reports a login and otherwise fails with "not login".
            AckUtils.ackDefault(ackCallback);
        } finally {
            TraceUtils.endTrace(t);
        }
    }
}

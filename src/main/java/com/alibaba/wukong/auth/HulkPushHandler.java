/*
 * Receives pushes on the "hulk" channel, whose payload holds a list of entries. Each entry is
 * converted to a SyncPushModel and sent to a sync routine chosen by the last segment of its topic
 * path. Entries with a bad topic or a failed conversion are failed-acked. The same ackCallback
 * goes to every entry, and the sync services get it for the entries they accept.
 */
package com.alibaba.wukong.auth;

import android.text.TextUtils;

import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.base.AckUtils;
import com.alibaba.wukong.hulk.idl.HulkPushModel;
import com.alibaba.wukong.hulk.idl.PushDataModel;
import com.alibaba.wukong.idl.sync.models.SyncPushModel;
import com.alibaba.wukong.sync.SyncParaService;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.sync.SyncType;
import com.selrovel.idl.client.push.ReceiverMessageHandler;
import com.selrovel.pack.common.CastFactory;

public class HulkPushHandler extends ReceiverMessageHandler{
    public HulkPushHandler() {
        // Registers for the "hulk" channel with HulkPushModel as the payload type; onReceived
        // relies on this when it casts.
        super("hulk", HulkPushModel.class);
    }

    /**
     * A null or empty list only logs a size of 0 and never calls ackCallback, and entries whose
     * data is null are skipped the same way.
     */
    public void handleHulkPush(HulkPushModel hulkPushModel , AckCallback ackCallback) {
        TraceUtils.logTrace("SyncService", "Receive HulkPushModel list size "+((hulkPushModel.pushDataList!=null)?hulkPushModel.pushDataList.size():0), "base");
        if(hulkPushModel.pushDataList!=null&&!hulkPushModel.pushDataList.isEmpty()){
            for(PushDataModel pushDataModel: hulkPushModel.pushDataList){
                if(pushDataModel!=null&&pushDataModel.data!=null) {
                    String dt = pushDataModel.dt;
                    if(TextUtils.isEmpty(dt)){
                        // An empty or missing dt is replaced with "p" before it is given to
                        // CastFactory.
                        dt ="p";
                    }
                    TraceUtils.logTrace("SyncService", "Hulk topic "+pushDataModel.topic, "base");
                    String topic = extractTopicName(pushDataModel.topic);
                    if(isValidTopic(topic)){
                        SyncPushModel model = null;
                        try {
                            // A failed conversion is printed and leaves model null, which leads to
                            // the "Data cast exception" fail ack below.
                            model = (SyncPushModel) CastFactory.a(dt).a(pushDataModel.data, SyncPushModel.class);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        if(model!=null){
                            // The cases match the names accepted by isValidTopic one to one:
                            // "syncDev" goes to the device sync and "para" goes to
                            // SyncParaService, while the others start a down-sync of the matching
                            // SyncType.
                            switch (topic) {
                                case "synca":
                                    SyncService.getInstance().startDownSync(SyncType.SYNC_A, model , ackCallback);
                                    break;
                                case "syncb":
                                    SyncService.getInstance().startDownSync(SyncType.SYNC_B, model, ackCallback);
                                    break;
                                case "sync":
                                    SyncService.getInstance().startDownSync(SyncType.SYNC, model, ackCallback);
                                    break;
                                case "syncDev":
                                    SyncService.getInstance().startDownSyncDevice(model, ackCallback);
                                    break;
                                case "para":
                                    SyncParaService.getInstance().startTask(model, ackCallback);
                                    break;
                                case "unitFo":
                                    SyncService.getInstance().startDownSync(SyncType.SYNC_UNIT_FO, model, ackCallback); break;
                            }
                        }else {
                            AckUtils.failAck(ackCallback, "Data cast exception");
                        }
                    }else {
                        TraceUtils.logTrace("SyncService", "Invalid topic for hulk", "base");
                        AckUtils.failAck(ackCallback, " Topic do not support");
                    }
                }
            }
        }
    }

    public final boolean isValidTopic(String topic) {
        // Exact, case-sensitive match against six names; extractTopicName gives null or an empty
        // string for malformed paths, and those are rejected here.
        return !TextUtils.isEmpty(topic)&&(
                topic.equals("synca") || topic.equals("syncb") || topic.equals("sync") || topic.equals("syncDev") || topic.equals("para") || topic.equals("unitFo")
                );
    }

    @Override
    public void onReceived(Object o, AckCallback ackCallback) {
        handleHulkPush((HulkPushModel) o, ackCallback);
    }

    /**
     * a/b/c/d ---> d
     */
    public final String extractTopicName(String topic){
        // For example, "a/b/sync" gives "sync", while "sync" with no slash gives null and "a/b/"
        // gives an empty string, so a topic with no slash is never valid.
        if(TextUtils.isEmpty(topic)){
            return null;
        }
        int index = topic.lastIndexOf("/");
        if(index>=0){
            return topic.substring(index+1);
        }
        return null;
    }
}

/*
 * Handles a device-id reset sent over the sync para channel. It acks at once, then takes the first
 * model, stores its new device id through DeviceIds, kicks the user out with the model's message
 * and logs out of LWP.
 */
package com.alibaba.wukong.auth;

import android.content.Context;

import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.idl.auth.models.ResetDidModel;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncParaDataHandler;
import com.selrovel.protocol.android.LWP;

import java.util.List;

public class ResetDidHandler extends SyncParaDataHandler<ResetDidModel>{
    public AuthManager authManager;
    
    public ResetDidHandler(AuthManager authManager){
        // Subscribes with the identifiers "12" and 12100 and with ResetDidModel as the payload
        // type.
        super("12", 12100, ResetDidModel.class);
        this.authManager = authManager;
    }

    @Override
    public void onReceived(List<ResetDidModel> models, SyncAck ack) {
        // Acked before any check, so an empty list or a null model is still reported as success.
        ack.success();

        if (models == null || models.isEmpty()) {
            return;
        }

        // Only the first model is used and any later ones are ignored.
        ResetDidModel model = models.get(0);
        if (model == null) {
            return;
        }
        
        Context context = AuthService.getInstance().getContext();
        TraceUtils.logTraceError("ResetDidHandler", "[SYNC] did reset "+ DeviceIds.getDeviceId(context) +" -> " + model.newDid, "base");
        // The new id is stored before the kickout and the LWP logout run.
        DeviceIds.setDeviceId(context, model.newDid);
        if(authManager != null){
            authManager.kickOut(model.msg);
        }
        
        LWP.logout();
    }

}

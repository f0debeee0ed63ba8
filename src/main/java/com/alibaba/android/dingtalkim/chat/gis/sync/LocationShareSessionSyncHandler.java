/*
 * Receives location-share session pushes from the sync channel and feeds each one into the shared
 * LocationShareSessionManager. It passes "69" and LocationShareSync.syncType to its base
 * constructor. Each received batch is acknowledged first, then logged, then converted and applied
 * entry by entry.
 */
package com.alibaba.android.dingtalkim.chat.gis.sync;

import com.alibaba.android.dingtalkbase.utils.Lists;
import com.alibaba.android.dingtalkim.chat.gis.idl.model.RealtimeLocationSession;
import com.alibaba.android.dingtalkim.chat.gis.manager.LocationShareSessionManager;
import com.alibaba.android.dingtalkim.chat.gis.object.LocationShareSessionObject;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.wukong.base.AckUtils;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncParaDataHandler;

import java.util.List;

public class LocationShareSessionSyncHandler extends SyncParaDataHandler<RealtimeLocationSession> {

    private static final String logTag = "LocationSessionSyncDataHandler";

    public LocationShareSessionSyncHandler() {
        super("69", LocationShareSync.syncType, RealtimeLocationSession.class);
    }

    @Override
    public void onReceived(List<RealtimeLocationSession> models, SyncAck ack) {
        // The ack is sent before any entry is processed, even for a null or empty batch.
        AckUtils.succeedSyncAck(ack);
        IMTraceUtils.trace(logTag, new Object[]{"onReceived size = ", models != null ? Integer.valueOf(models.size()) : 0});

        if (Lists.isEmpty(models)) {
            return;
        }

        // Null models are skipped because fromRealtimeSession returns null for them; every other
        // entry updates the manager in list order, so a later entry for the same session is
        // applied after an earlier one.
        for (RealtimeLocationSession model : models) {
            LocationShareSessionObject sessionObject = LocationShareSessionObject.fromRealtimeSession(model);
            if (sessionObject == null) {
                continue;
            }
            LocationShareSessionManager.getInstance().updateSession(sessionObject);
        }
    }
}

/*
 * Refreshes a group's member list when a group identity is removed, ignoring events that are not
 * newer than the last one seen for that identity. Events are keyed by cid joined with
 * groupIdentityId and ordered by eventTime rather than by a version number. Only a first or
 * strictly later eventTime reaches GroupMemberIdentityUtils.updateGroupMembers. The times are held
 * only in this instance's map.
 */
package com.alibaba.taurus.im.sync.handler;

import com.alibaba.android.ark.AIMSyncData;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.im.sync.model.GroupIdentityRemoveEventModel;
import com.alibaba.taurus.im.utils.GroupMemberIdentityUtils;
import com.alibaba.taurus.im.utils.IMLogger;
import com.selrovel.pack.common.CastFactory;

import java.util.HashMap;

public class GroupIdentityRemoveHandler implements SyncDataHandler<GroupIdentityRemoveEventModel> {
    private static final String TAG = "GroupIdentityRemoveHandler";
    /**
     * Maps cid concatenated with groupIdentityId to the latest eventTime acted on.
     */
    private HashMap<String, Long> lastEventTimes = new HashMap<>();

    @Override
    public void handleData(AIMSyncData aimSyncData) {
        if (aimSyncData != null) {
            try {
                GroupIdentityRemoveEventModel eventModel = CastFactory.a("p").a(aimSyncData.getBinaryData(), GroupIdentityRemoveEventModel.class);
                if (eventModel == null) {
                    IMLogger.logError(TAG, "handleData: model is null");
                    return;
                }
                String key = eventModel.cid + eventModel.groupIdentityId;
                Long lastEventTime = lastEventTimes.get(key);
                IMLogger.logError(TAG, "handleData: " + JSON.toJSONString(eventModel) + ", lastEventtime=" + lastEventTime);
                // With 1000 stored, an event at 1000 or earlier is skipped and one at 1001
                // triggers a refresh.
                if (lastEventTime == null || lastEventTime < eventModel.eventTime) {
                    lastEventTimes.put(key, eventModel.eventTime);
                    GroupMemberIdentityUtils.updateGroupMembers(eventModel.cid, TAG);
                }
            } catch (Exception e) {
                // Decode or refresh failures are logged and the event is dropped.
                IMLogger.logException(TAG, "handleData exception:", e);
            }
        }
    }

    @Override
    public Class<GroupIdentityRemoveEventModel> getModelClass() {
        return GroupIdentityRemoveEventModel.class;
    }

    @Override
    public void onSyncTooLong() {

    }
}

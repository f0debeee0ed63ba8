/*
 * Refreshes a group's member list when a per-user group identity creation event arrives, skipping
 * events whose version is not newer than the last one seen for the same group and user. handleData
 * decodes the binary payload into the event model and keys it by cid joined with uid. It calls
 * GroupMemberIdentityUtils.updateGroupMembers only for a first or strictly higher version. Seen
 * versions live only in this instance's map, so they start empty on each process start.
 */
package com.alibaba.taurus.im.sync.handler;

import com.alibaba.android.ark.AIMSyncData;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.im.sync.model.GroupIdentityCreateForUserEventModel;
import com.alibaba.taurus.im.utils.GroupMemberIdentityUtils;
import com.alibaba.taurus.im.utils.IMLogger;
import com.selrovel.pack.common.CastFactory;

import java.util.HashMap;

public class GroupIdentityCreateForUserHandler implements SyncDataHandler<GroupIdentityCreateForUserEventModel> {
    private static final String TAG = "GroupIdentityCreateForUserHandler";

    /**
     * Maps cid concatenated with uid to the highest version acted on.
     */
    private HashMap<String, Long> lastVersions = new HashMap<>();
    @Override
    public void handleData(AIMSyncData aimSyncData) {
        if (aimSyncData != null) {
            try {
                GroupIdentityCreateForUserEventModel eventModel = CastFactory.a("p").a(aimSyncData.getBinaryData(), GroupIdentityCreateForUserEventModel.class);
                if (eventModel == null) {
                    IMLogger.logError(TAG, "handleData: model is null");
                    return;
                }
                String key = eventModel.cid + eventModel.uid;
                Long lastVersion  = lastVersions.get(key);
                IMLogger.logError(TAG, "handleData: " + JSON.toJSONString(eventModel) +", lastVersion=" + lastVersion);
                // Strictly greater: with 5 stored, a repeat 5 or an older 4 is skipped, and 6
                // triggers a refresh.
                if (lastVersion == null || lastVersion < eventModel.version) {
                    lastVersions.put(key, eventModel.version);
                    GroupMemberIdentityUtils.updateGroupMembers(eventModel.cid, TAG);
                }
            } catch (Exception e) {
                // Decode or refresh failures are logged and the event is dropped.
                IMLogger.logException(TAG, "handleData exception:", e);
            }
        }
    }

    @Override
    public Class<GroupIdentityCreateForUserEventModel> getModelClass() {
        return GroupIdentityCreateForUserEventModel.class;
    }

    @Override
    public void onSyncTooLong() {

    }
}

/*
 * Refreshes a group's member list when a group identity is updated, skipping updates whose version
 * is not newer than the last one seen for that identity. Events are keyed by cid joined with
 * groupIdentityId. A first or strictly higher version is recorded before
 * GroupMemberIdentityUtils.updateGroupMembers runs. Versions are held only in this instance's map.
 */
package com.alibaba.taurus.im.sync.handler;

import com.alibaba.android.ark.AIMSyncData;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.im.sync.model.GroupIdentityUpdateEventModel;
import com.alibaba.taurus.im.utils.GroupMemberIdentityUtils;
import com.alibaba.taurus.im.utils.IMLogger;
import com.selrovel.pack.common.CastFactory;

import java.util.HashMap;

public class GroupIdentityUpdateHandler implements SyncDataHandler<GroupIdentityUpdateEventModel> {
    private static final String TAG = "GroupIdentityUpdateHandler";
    /**
     * Maps cid concatenated with groupIdentityId to the highest version acted on.
     */
    private HashMap<String, Long> lastVersions = new HashMap<>();
    @Override
    public void handleData(AIMSyncData aimSyncData) {
        if (aimSyncData != null) {
            try {
                GroupIdentityUpdateEventModel eventModel = CastFactory.a("p").a(aimSyncData.getBinaryData(), GroupIdentityUpdateEventModel.class);
                if (eventModel == null) {
                    IMLogger.logError(TAG, "handleData: model is null");
                    return;
                }
                String key = eventModel.cid + eventModel.groupIdentityId;
                Long lastVersion = lastVersions.get(key);
                IMLogger.logError(TAG, "handleData: " + JSON.toJSONString(eventModel) + ", lastVersion=" + lastVersion);
                // With 3 stored, versions 3 and below are skipped and 4 triggers a refresh; the
                // new version is recorded before the refresh, so a refresh that throws still marks
                // it as seen.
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
    public Class<GroupIdentityUpdateEventModel> getModelClass() {
        return GroupIdentityUpdateEventModel.class;
    }

    @Override
    public void onSyncTooLong() {

    }
}

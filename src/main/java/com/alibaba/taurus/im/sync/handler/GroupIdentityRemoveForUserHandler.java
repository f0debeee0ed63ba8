/*
 * Refreshes a group's member list for every per-user group identity removal event, with no version
 * or time check, so repeated events each cause a refresh. The payload is decoded into the event
 * model, logged, and its cid is passed to GroupMemberIdentityUtils.updateGroupMembers. Any failure
 * is logged and swallowed.
 */
package com.alibaba.taurus.im.sync.handler;

import com.alibaba.android.ark.AIMSyncData;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.im.sync.model.GroupIdentityRemoveForUserEventModel;
import com.alibaba.taurus.im.utils.GroupMemberIdentityUtils;
import com.alibaba.taurus.im.utils.IMLogger;
import com.selrovel.pack.common.CastFactory;

public class GroupIdentityRemoveForUserHandler implements SyncDataHandler<GroupIdentityRemoveForUserEventModel> {
    private static final String TAG = "GroupIdentityRemoveForUserHandler";

    @Override
    public void handleData(AIMSyncData aimSyncData) {
        if (aimSyncData != null) {
            try {
                GroupIdentityRemoveForUserEventModel eventModel = CastFactory.a("p").a(aimSyncData.getBinaryData(), GroupIdentityRemoveForUserEventModel.class);
                if (eventModel == null) {
                    IMLogger.logError(TAG, "handleData: model is null");
                    // An undecodable payload stops here without a refresh.
                    return;
                }
                IMLogger.logError(TAG, "handleData: " + JSON.toJSONString(eventModel));
                GroupMemberIdentityUtils.updateGroupMembers(eventModel.cid, TAG);
            } catch (Exception e) {
                IMLogger.logException(TAG, "handleData exception:", e);
            }
        }
    }

    @Override
    public Class<GroupIdentityRemoveForUserEventModel> getModelClass() {
        return GroupIdentityRemoveForUserEventModel.class;
    }

    @Override
    public void onSyncTooLong() {

    }
}

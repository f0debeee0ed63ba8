package com.alibaba.android.dingtalkim.rpc.idl;

import com.alibaba.android.dingtalkim.rpc.idl.model.GroupOrgIdsModel;
import com.selrovel.idl.client.RequestHandler;

/** The server's group upgrades: the orgs a group may be upgraded for, and the upgrade itself. */
public interface GroupUpgradeIService {

    void getUpgradeGroupOrgId(String cid, RequestHandler<GroupOrgIdsModel> handler);

    /** Upgrades the group to an internal service group of the org. */
    void upgradeToInnerServiceGroup(String cid, Long orgId, RequestHandler<Void> handler);
}

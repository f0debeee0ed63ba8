package com.alibaba.android.dingtalkim.rpc;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.rpc.RPCRequestHandler;
import com.alibaba.android.dingtalkbase.rpc.RPCRequsetHandlerExt;
import com.alibaba.android.dingtalkbase.utils.ApiListenerMainUtil;
import com.alibaba.android.dingtalkim.models.GroupOrgIdsObject;
import com.alibaba.android.dingtalkim.rpc.idl.GroupUpgradeIService;
import com.alibaba.android.dingtalkim.rpc.idl.model.GroupOrgIdsModel;
import com.selrovel.idl.client.ServiceFactory;

/** Group requests of the chat screens to the server: upgrading a group to a service group. */
public class GroupRpc {

    /** The orgs the group may be upgraded for (its group-tag orgs and the service orgs). */
    public void getUpgradeGroupOrgId(String cid, ApiEventListener<GroupOrgIdsObject> listener) {
        if (TextUtils.isEmpty(cid)) {
            ApiListenerMainUtil.notifyException(listener, "101002", "PARAMETER_ERR");
            return;
        }
        ServiceFactory.get(GroupUpgradeIService.class).getUpgradeGroupOrgId(cid,
                new RPCRequsetHandlerExt<GroupOrgIdsModel, GroupOrgIdsObject>(listener) {
                    @Override
                    public GroupOrgIdsObject convertDo(GroupOrgIdsModel model) {
                        return GroupOrgIdsModel.toObject(model);
                    }
                });
    }

    public void upgradeToInnerServiceGroup(String cid, long orgId, ApiEventListener<Void> listener) {
        if (TextUtils.isEmpty(cid) || orgId <= 0) {
            ApiListenerMainUtil.notifyException(listener, "101002", "PARAMETER_ERR");
            return;
        }
        ServiceFactory.get(GroupUpgradeIService.class).upgradeToInnerServiceGroup(cid, orgId, new RPCRequestHandler<Void>(listener) {
        });
    }
}

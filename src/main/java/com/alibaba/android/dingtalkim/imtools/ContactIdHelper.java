package com.alibaba.android.dingtalkim.imtools;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;

/** Ids of the current user that pages outside the chat take: the encoded uid and the staff id. */
public class ContactIdHelper {

    public static String encodeUserId(long uid) {
        return UserEngineInterface.getInterfaceImpl().encodeUid(uid);
    }

    /** The current user's staff id in the org, empty when the user is not employed there. */
    public static String getStaffId(long orgId) {
        OrgEmployeeExtensionObject employee = UserEngineInterface.getInterfaceImpl().getOrgEmployeeExtensionObject(orgId);
        return employee == null || employee.orgStaffId == null ? "" : employee.orgStaffId;
    }
}

package com.alibaba.android.dingtalkim.menu.handler;

import android.app.Activity;

import com.alibaba.dingtalk.cspacebase.model.DentryStoreInfo;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.wukong.im.Message;

/**
 * "Open folder" on a file the user saved to the drive: opens the drive at the folder that the
 * message's store info ("sp_store_path") names.
 */
public class MenuSpaceOpenHandler {

    /** Does nothing when the message carries no complete store info. */
    public static void openSpaceFolder(Activity activity, Message message) {
        DentryStoreInfo info = DentryStoreInfo.fromMessage(message);
        if (activity == null || info == null || !info.isValid()) {
            return;
        }
        SpaceInterface space = SpaceInterface.getInterfaceImpl();
        String cid = message.conversation() == null ? null : message.conversation().conversationId();
        space.navToSpace(activity, space.getOrgIdBySpaceId(info.getSpaceId()), 0, info.getSpaceId(),
                info.getParentId(), null, null, null, true, false, cid, null, 0, true);
    }
}

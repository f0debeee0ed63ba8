/*
 * Turns file preview off. After checking that the context and a MenuIcon extra are present, it
 * stores the disabled setting in CSpaceUtil and then sends the change through IMBroadcastUtils.
 */
package com.alibaba.android.dingtalkim.menu.handler;

import android.content.Context;

import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkim.imtools.CSpaceUtil;
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.utils.ChatMsgMenuContext;
import com.alibaba.android.dingtalkim.utils.IMBroadcastUtils;
import com.alibaba.android.dingtalkim.views.menu.MenuIcon;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

public class MenuFilePreviewOffHandler implements ChatMenuHandler {
    @Override
    public void handle(Context context, Conversation conversation, Message message, long cid,
                       ChatMsgMenuContext chatMsgMenuContext, MenuObject menuObject) {
        if (context == null || menuObject == null) {
            return;
        }

        // The icon is only type-checked, never read; it serves as a guard that the tap came from
        // an icon item.
        if (!(menuObject.extraObject instanceof MenuIcon)) {
            return;
        }

        // The setting is stored before the broadcast, so anything that reacts to it reads the new
        // value.
        CSpaceUtil.setFilePreviewEnabled(false);
        IMBroadcastUtils.notifyFilePreviewSwitchChanged(context);
    }
}

package com.alibaba.taurus.dingtalkadapter.plugin.chat.moremenu;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.taurus.dingtalkadapter.im.messagemenu.MergeForwardMenuHandler;
import com.alibaba.taurus.dingtalkadapter.im.messagemenu.MessageMoreMenu;
import com.alibaba.taurus.im.kit.R;

/**
 * Bottom-menu entry that forwards the selected messages merged into one record. The handler
 * works on the chat page that shows the menu, the top activity.
 */
@RegisterPlugin(value = "im_chat_botom_menu_combine_forward", description = "合并转发")
public class CombineForwardMenuPlugin implements MessageMoreMenu {

    @Override
    public MenuConfig getConfig() {
        return new MenuConfig(R.drawable.icon_share_link,
                DinggovAppContext.getApplication().getString(R.string.merge_forward_operation));
    }

    @Override
    public MessageMoreMenuHandler getHandler() {
        return new MergeForwardMenuHandler(AppStateTracker.getInstance().getTopActivity().get());
    }
}

package com.alibaba.taurus.dingtalkadapter.plugin.chat.moremenu;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.taurus.dingtalkadapter.im.messagemenu.BatchForwardMenuHandler;
import com.alibaba.taurus.dingtalkadapter.im.messagemenu.MessageMoreMenu;
import com.alibaba.taurus.im.kit.R;

/**
 * Bottom-menu entry that forwards the selected messages one by one. The handler works on the chat
 * page that shows the menu, the top activity.
 */
@RegisterPlugin(value = "im_chat_botom_menu_batch_forward", description = "逐条转发")
public class BatchForwardMenuPlugin implements MessageMoreMenu {

    @Override
    public MenuConfig getConfig() {
        return new MenuConfig(R.drawable.icon_share_more,
                DinggovAppContext.getApplication().getString(R.string.batch_forward_operation));
    }

    @Override
    public MessageMoreMenuHandler getHandler() {
        return new BatchForwardMenuHandler(AppStateTracker.getInstance().getTopActivity().get());
    }
}

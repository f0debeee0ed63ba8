package com.alibaba.taurus.dingtalkadapter.plugin.chat.moremenu;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.taurus.dingtalkadapter.im.messagemenu.DeleteMenuHandler;
import com.alibaba.taurus.dingtalkadapter.im.messagemenu.MessageMoreMenu;
import com.alibaba.taurus.im.kit.R;

/**
 * Bottom-menu entry that deletes the selected messages. The handler works on the chat page
 * that shows the menu, the top activity.
 */
@RegisterPlugin(value = "im_chat_botom_menu_delete", description = "删除")
public class DeleteMenuPlugin implements MessageMoreMenu {

    @Override
    public MenuConfig getConfig() {
        return new MenuConfig(R.drawable.im_conversation_delete_round_rect_icon,
                DinggovAppContext.getApplication().getString(R.string.message_more_delete));
    }

    @Override
    public MessageMoreMenuHandler getHandler() {
        return new DeleteMenuHandler(AppStateTracker.getInstance().getTopActivity().get());
    }
}

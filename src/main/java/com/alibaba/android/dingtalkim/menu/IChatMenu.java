/*
 * Contract for a popup message menu in a chat: bind supplies the conversation, message and menu
 * context, and show, isShowing and dismiss control display. Visibility, the dismiss listener, the
 * pre-click listener and the sub-conversation config are set through separate calls.
 */
package com.alibaba.android.dingtalkim.menu;

import android.widget.PopupWindow;

import com.alibaba.android.dingtalkim.models.SubConversationConfig;
import com.alibaba.android.dingtalkim.utils.ChatMsgMenuContext;
import com.alibaba.android.dingtalkim.views.menu.MenuOnPreClickListener;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

public interface IChatMenu {

    void bind(Conversation conversation, Message message, ChatMsgMenuContext context);

    void show();

    boolean isShowing();

    void dismiss();

    void setOnDismissListener(PopupWindow.OnDismissListener listener);

    void setVisible(boolean visible);

    void setSubConversationConfig(SubConversationConfig config);

    void setOnPreClickListener(MenuOnPreClickListener onClickListener);
}

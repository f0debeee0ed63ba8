package com.alibaba.android.dingtalkim.chat.chatinput;

import android.content.Context;

import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.wukong.im.Conversation;

/**
 * What the chat input's managers (text, voice, emotion, quick praise, plus items) share: the
 * context, the input proxy and its panel view. release() unbinds a manager's listeners and then
 * frees what it holds.
 */
abstract class BaseInputManager {
    protected final Context context;
    protected final IChatInputProxy chatInputProxy;
    protected final InputPanelView inputPanel;

    BaseInputManager(Context context, IChatInputProxy chatInputProxy) {
        this.context = context;
        this.chatInputProxy = chatInputProxy;
        this.inputPanel = chatInputProxy == null ? null : chatInputProxy.getInputPanelView();
    }

    protected Conversation getConversation() {
        return chatInputProxy == null ? null : chatInputProxy.getConversation();
    }

    public void release() {
        unbindListeners();
        destroy();
    }

    protected void unbindListeners() {
    }

    protected void destroy() {
    }
}

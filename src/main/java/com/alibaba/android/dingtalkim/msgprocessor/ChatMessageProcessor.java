package com.alibaba.android.dingtalkim.msgprocessor;

import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkim.adapters.AbsChatViewHolder;
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.wukong.im.Message;

import java.util.List;

/**
 * A message processor plug-in: it claims the messages it can render (canProcess) and gives their
 * chat row, layout, session-list summary, tip text, reply rule and menus.
 * ChatMessageProcessorManager asks its processors in their configured order.
 */
public abstract class ChatMessageProcessor implements RawConfigHolder {

    private RawConfig rawConfig;

    public String getProcessorName() {
        return getClass().getSimpleName();
    }

    public abstract boolean canProcess(Message message);

    public MsgDisplayType getDisplayType(Message message) {
        return null;
    }

    public AbsChatViewHolder createChatViewHolder(MsgDisplayType msgDisplayType) {
        return null;
    }

    /** A custom row layout for the message; 0 when the processor has none. */
    public int getLayoutResId(Message message) {
        return 0;
    }

    /** The session-list line for the message, or null to leave it to the default text. */
    public MessageSummaryObject buildSummaryObject(Message message) {
        return null;
    }

    /** A value that goes with the session-list line beside its text; null when the processor keeps none. */
    public Object getSummaryExtra(Message message) {
        return null;
    }

    /** The plain tip text (last-message and forward tips), or null when the processor has none. */
    public String getSummaryText(Message message) {
        return null;
    }

    public boolean canReply(Message message) {
        return false;
    }

    public List<MenuObject> filterMenus(Message message, List<MenuObject> menus) {
        return menus;
    }

    /** Whether a part of the message (a quote of its text or one image) can be replied to. */
    public boolean canPartiallyReply(Message message) {
        return false;
    }

    public boolean canForward(Message message) {
        return false;
    }

    /** Whether the message takes part in multi-select. */
    public boolean isSelectable(Message message) {
        return false;
    }

    public boolean isDisplayable(Message message) {
        return true;
    }

    /** Whether the row shows the sender's name and avatar. */
    public boolean shouldShowSender(Message message) {
        return true;
    }

    /** Whether the message's menu keeps the optional action entry. */
    public boolean isOptionalActionEnabled(Message message) {
        return false;
    }

    /** Whether the message offers its actions (open, save, forward). */
    public boolean isActionable(Message message) {
        return false;
    }

    /** The object parsed from the message's content and cached on it, or null. */
    public Object parseMessageObject(Message message) {
        return null;
    }

    /** The message's content in the open service's model, or null when it has none. */
    public com.alibaba.dingtalk.im.openservice.model.MessageContent toOpenMessageContent(Message message) {
        return null;
    }

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return rawConfig;
    }
}

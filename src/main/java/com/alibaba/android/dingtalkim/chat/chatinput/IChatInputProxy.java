/*
 * Declares what the chat input layout exposes to its managers and receivers, so they change mode,
 * panel, text and mention state through one object instead of holding the layout itself. In the
 * shown callers, mode 1 means text input, mode 2 means face input, and resetInputMode(0) runs when
 * a markdown reply closes.
 */
package com.alibaba.android.dingtalkim.chat.chatinput;

import android.view.ViewGroup;

import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView;
import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.android.dingtalkim.chat.svcgrp.SvcGrpReplyInfo;
import com.alibaba.android.dingtalkim.imtools.ChatMessageSender;
import com.alibaba.android.dingtalkim.imtools.reply.MarkdownReplyInfo;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.List;

/**
 * ChatInputLayout中对下层组件（各种manager）暴露的方法接口
 */
public interface IChatInputProxy {

    /**
     * 刷新输入框面板
     */
    void refreshInputLayout();

    /**
     * 设置输入模式
     */
    void setInputMode(int mode);

    /**
     * 获取当前输入模式
     */
    int getInputMode();

    /**
     * 退出表情模式
     */
    void exitFaceMode();

    void setInputBarHeight(int h);

    /**
     * 设置输入面板是否可见
     */
    void setPanelVisible(boolean show);

    /**
     * 设置输入面板高度
     */
    void setPanelHeight(int height);

    /**
     * EmotionInputManager hides this panel at init and shows it when the recent inner emotions
     * sync.
     */
    void setEmotionPanelVisible(boolean show);

    /**
     * 获取inputPanel容器的布局View
     */
    ViewGroup getPanelContainer();

    /**
     * 获取输入框面板
     */
    InputPanelView getInputPanelView();

    void clearInput();

    /**
     * 是否允许输入
     */
    boolean isInputEnabled();

    /**
     * 设置被@人的Id
     */
    void setAtUserList(List<String> aconstsUid, boolean userId);

    void hideSoftInput();

    void setQuickMode(int mode);

    /**
     * 当前conversation
     */
    Conversation getConversation();

    void appendText(String sugMessage);

    ChatMessageSender getMessageSender();

    /**
     * 是否被禁言
     */
    boolean isBanned();

    /**
     * MarkdownReplyReceiver merges entries straight into the returned map, so they take effect
     * only if this is the live map.
     */
    HashMap<Long, String> getAtUidMap();

    void resetInputMode(int inputMode);

    TextInputManager getTextInputManager();

    EmotionInputManager getEmotionInputManager();

    /**
     * Receives every emotion grid tile except delete and add-favorite, and owns where and how it
     * is inserted.
     */
    void insertEmotion(EmotionGridView.EmotionGridItemModel model);

    /**
     * Called by MarkdownReplyReceiver after any extra text is appended, for service-group replies
     * marked to be sent directly.
     */
    void finishDirectReply();

    /**
     * 创建markdown消息的回复内容
     */
    MarkdownReplyInfo createMarkdownReply(
            Message msg, String actionStr, SvcGrpReplyInfo.AnswerResult answerResult);

}

package com.alibaba.android.dingtalkim.gifemotion;

import android.content.Context;

import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionFooterView;
import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.android.dingtalkim.imtools.ChatMessageSender;
import com.alibaba.android.dingtalkim.mgr.emotion.ImEmotionManager;
import com.alibaba.wukong.im.Conversation;

/**
 * The topic (animated) emotions of a chat's input panel: where the panel offers dynamic emotions,
 * the emotion footer's dynamic-emotion entry opens their view, and the face button shows it while
 * a topic runs. A sub-conversation turns it off.
 */
public class TopicEmotionCenter {

    public interface TopicEmotionCenterListener {
        void onRefreshRequired();

        void onDismiss();
    }

    private final InputPanelView inputPanel;
    private ChatMessageSender messageSender;
    private TopicEmotionCenterListener listener;
    private boolean enabled = true;

    public TopicEmotionCenter(Context context, InputPanelView inputPanel, ImEmotionManager emotionManager, Conversation conversation) {
        this.inputPanel = inputPanel;
    }

    public void setMessageSender(ChatMessageSender messageSender) {
        this.messageSender = messageSender;
    }

    public void setListener(TopicEmotionCenterListener listener) {
        this.listener = listener;
    }

    public void init() {
        inputPanel.setDynamicEmotionClickListener(new EmotionFooterView.DynamicEmotionClickListener() {
            @Override
            public void onDynamicEmotionClick() {
                show();
            }
        });
    }

    public void show() {
        if (!enabled) {
            return;
        }
        inputPanel.switchDynamicEmotionView(true);
        if (listener != null) {
            listener.onRefreshRequired();
        }
    }

    public void hide() {
        inputPanel.switchDynamicEmotionView(false);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public void disableTopicEmotion() {
        hide();
        enabled = false;
        inputPanel.setDynamicEmotionVisible(false);
    }

    public void release() {
        inputPanel.setDynamicEmotionClickListener(null);
        listener = null;
        messageSender = null;
    }
}

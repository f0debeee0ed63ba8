package com.alibaba.android.dingtalkim.gifemotion.search;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;

import com.alibaba.android.dingtalkim.gifemotion.TopicEmotionCenter;
import com.alibaba.android.dingtalkim.imtools.ChatMessageSender;
import com.alibaba.android.dingtalkim.mgr.emotion.ImEmotionManager;

/**
 * The search of topic emotions, in the stub that the chat's layout keeps beside its input panel
 * (vs_chat_topic_emotion_search). A layout without the stub has no search: the center then does
 * nothing.
 */
public class TopicEmotionSearchCenter {

    public interface TopicEmotionSearchListener {
        void onSearchVisibilityChanged(boolean searchVisible);

        void onRefreshRequired();

        void onDismiss();
    }

    private final ViewStub searchStub;
    private View searchView;
    private TopicEmotionSearchListener listener;
    private ChatMessageSender messageSender;

    public TopicEmotionSearchCenter(Activity activity, TopicEmotionCenter emotionCenter, ViewStub searchStub, ImEmotionManager emotionManager) {
        this.searchStub = searchStub;
    }

    public void setListener(TopicEmotionSearchListener listener) {
        this.listener = listener;
    }

    public void setMessageSender(ChatMessageSender messageSender) {
        this.messageSender = messageSender;
    }

    /** Inflates the search, hidden until it is asked for. */
    public void init() {
        if (searchStub == null || searchView != null) {
            return;
        }
        searchView = searchStub.inflate();
        searchView.setVisibility(View.GONE);
        if (listener != null) {
            listener.onSearchVisibilityChanged(false);
        }
    }
}

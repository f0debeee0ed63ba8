package com.alibaba.android.dingtalkim.chatsetting;

import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter;
import com.alibaba.android.dingtalkbase.bizframework.view.BaseView;
import com.alibaba.android.dingtalkim.models.SubConversationConfig;
import com.alibaba.wukong.im.Conversation;

/** Contract between a chat settings screen and the presenter that loads its conversation. */
public interface ChatSettingContract {

    interface View extends BaseView<BasePresenter> {
        /** The conversation arrived; isGroup tells a group chat from a single one. */
        void onConversationLoaded(Conversation conversation, boolean isGroup);

        void onLoadFailed(String code, String reason);

        /** The sub-conversation config the conversation carries, sent before the conversation. */
        void onSubConversationConfigLoaded(SubConversationConfig config);
    }

    interface Presenter extends BasePresenter {
        void loadConversation(String conversationId);
    }
}

/*
 * Pairs the view and presenter of one category's settings screen: renaming, disbanding, and
 * managing the conversations filed under the category. The presenter owns the conversation list,
 * and the view redraws it when updateConversationList is called.
 */
package com.alibaba.android.dingtalkim.category;

import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter;
import com.alibaba.android.dingtalkbase.bizframework.view.BaseView;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.wukong.im.Conversation;

import java.util.List;

public interface CategorySettingContract {

    interface View extends BaseView<Presenter> {

        /**
         * 重命名成功
         */
        void onRenameSuccess();

        void setTitle(String title);

        /**
         * Lets the presenter turn the disband action on or off after a failed disband.
         */
        void setDisbandEnabled(boolean enabled);

        void onDisbandSuccess();

        /**
         * 分组被删除
         */
        void onCategoryRemoved();

        /**
         * Called after the presenter's conversation list or its avatars change, so the view
         * redraws from getConversations.
         */
        void updateConversationList();
    }

    interface Presenter extends BasePresenter {

        /**
         * 修改分组
         *
         * @param title 标题
         */
        void renameCategory(String title);

        void disbandCategory();

        /**
         * Returns the list the view renders, which the presenter keeps changing in place.
         */
        List<DingtalkConversation> getConversations();
        boolean containsConversation(String conversationId);
        void addConversation(Conversation conversation);

        /**
         * 移除会话列表
         *
         * @param removedConversations 移除的会话
         */
        void removeConversations(List<String> removedConversations);

        void loadConversations();
    }
}

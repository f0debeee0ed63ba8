/*
 * Pairs two interfaces. Through the view interface a presenter shows, inserts, removes and
 * refreshes conversations and sets the title, progress, unread and badge counts, and the loading
 * and empty states. Through the presenter interface the view asks for the conversation list,
 * applies category and filter changes, controls refreshing and gets the conversation listeners.
 * Only signatures are declared here.
 */
package com.alibaba.android.dingtalkim.session;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter;
import com.alibaba.android.dingtalkbase.bizframework.view.BaseView;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.session.header.SessionHeaderManagerV4;
import com.alibaba.android.dingtalkim.session.header.deploy.expert.VoiceRecordManager;
import com.alibaba.wukong.im.ConversationChangeListener;
import com.alibaba.wukong.im.ConversationListener;
import com.alibaba.wukong.im.category.CategoryObject;

import java.util.ArrayList;

/**
 * SessionFragment的MVP接口契约
 */
public interface SessionContractV4 {

    interface View extends BaseView<Presenter> {

        void showEmptyState();

        void setProgress(float progress);

        void setUnreadCount(int count);

        /**
         * Takes progress for one list position, where setProgress takes a single value with no
         * position.
         */
        void setItemProgress(int index, float progress);

        void showUserProfile(UserProfileObject userProfile);

        void showConversation(DingtalkConversation conversation);

        /**
         * Puts the conversation at the given list position, where showConversation takes no
         * position.
         */
        void showConversationAt(DingtalkConversation conversation, int index);

        void setTitle(String title);

        void setTitleWithStatus(String s, boolean flag);

        void setLoading(boolean loading);

        /**
         * Carries the loading flag together with a refresh flag, where setLoading takes only the
         * first.
         */
        void setLoadingState(boolean isLoading, boolean isRefresh);

        void hideEmptyState();

        void removeConversation(DingtalkConversation conversation);

        void showToast(String s);

        void setVisible(boolean visible);

        void setBadgeCount(int badgeCount);

        void refreshView();

        void setInteractive(boolean canIntraction);

        SessionHeaderManagerV4 getHeaderManager();

        void setHeaderVisible(boolean visible);

        long getCurrentConversationId();

        void dismissLoading();

    }

    interface Presenter extends BasePresenter {

        boolean isInitialized();

        /**
         * Typed as ArrayList rather than List, so implementations must return that concrete class.
         */
        ArrayList<DingtalkConversation> getConversations();

        void applyCategory(CategoryObject category);

        void applyConversationFilter(IMInterface.ConversationFilter filter);

        void setRefreshing(boolean refresh);

        boolean isEfficientMode();

        boolean hasMoreConversations();

        void refreshConversations();

        ConversationChangeListener getConversationChangeListener();

        ConversationListener getConversationListener();

        VoiceRecordManager getVoiceRecordManager();

    }
}

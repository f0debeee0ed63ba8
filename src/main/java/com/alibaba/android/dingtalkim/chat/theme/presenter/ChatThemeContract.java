/*
 * Pairs the chat background list screen with its presenter. The view supplies its activity and
 * chat id and is told to show or refresh the list. The presenter loads the list, handles album
 * picks and exposes the loaded index and the default, custom and group entries.
 */
package com.alibaba.android.dingtalkim.chat.theme.presenter;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter;
import com.alibaba.android.dingtalkbase.bizframework.view.BaseView;
import com.alibaba.android.dingtalkim.chat.theme.idl.object.ChatThemeItemObject;
import com.alibaba.android.dingtalkim.chat.theme.idl.object.IndexChatThemeObject;

/**
 * 消息背景列表用户交互操作契约
 */
public interface ChatThemeContract {
    interface View extends BaseView<Presenter> {
        Activity getActivity();

        String getChatId();

        void showThemes();

        void refreshThemeList();
    }

    interface Presenter extends BasePresenter {
        void loadData();

        void openAlbum(int requestCode);

        /**
         * The request code given to openAlbum returns here, and the presenter reuses it as the
         * created theme's app-side type.
         */
        void handleAlbumResult(int requestCode, Intent intent);

        IndexChatThemeObject getIndexChatTheme();

        ChatThemeItemObject getDefaultTheme();

        ChatThemeItemObject getCustomTheme();

        ChatThemeItemObject getGroupTheme();
    }
}

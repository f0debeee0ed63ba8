/*
 * Pairs the list's view and presenter, both created once in the constructor and returned unchanged
 * by the getters.
 */
package com.alibaba.taurus.im.chatmsg.component;

import android.app.Activity;

import com.alibaba.dinggov.ui.components.BaseComponent;

public class ChatMsgClassifyListComponent extends BaseComponent<ChatMsgClassifyListComponentView, ChatMsgClassifyListComponentPresenter> {

    private ChatMsgClassifyListComponentPresenter mComponentPresenter;
    private ChatMsgClassifyListComponentView mComponentView;

    public ChatMsgClassifyListComponent(Activity activity) {
        // The view needs the activity, and the presenter is built with no arguments, so neither
        // getter returns null after construction.
        mComponentView = new ChatMsgClassifyListComponentView(activity);
        mComponentPresenter = new ChatMsgClassifyListComponentPresenter();
    }

    @Override
    public ChatMsgClassifyListComponentView getView() {
        return mComponentView;
    }

    @Override
    public ChatMsgClassifyListComponentPresenter getPresenter() {
        return mComponentPresenter;
    }
}

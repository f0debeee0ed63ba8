/*
 * Pairs a SearchChatMsgListByCidView with a SearchChatMsgListByCidPresenter. The constructor
 * creates both once, and getView and getPresenter return those same instances. The constructor
 * does not connect them; the view's searches go through its presenter field, which only
 * setPresenter fills.
 */
package com.alibaba.taurus.components.chatsearch;

import android.content.Context;

import com.alibaba.dinggov.ui.components.BaseComponent;

public class SearchChatMsgListByCidComponent extends BaseComponent<SearchChatMsgListByCidView, SearchChatMsgListByCidPresenter> {

    private SearchChatMsgListByCidView mSearchChatMsgListByCidView;
    private SearchChatMsgListByCidPresenter mSearchChatMsgListByCidPresenter;

    public SearchChatMsgListByCidComponent(Context context) {
        mSearchChatMsgListByCidView = new SearchChatMsgListByCidView(context);
        mSearchChatMsgListByCidPresenter = new SearchChatMsgListByCidPresenter();
    }

    @Override
    public SearchChatMsgListByCidView getView() {
        return mSearchChatMsgListByCidView;
    }

    @Override
    public SearchChatMsgListByCidPresenter getPresenter() {
        return mSearchChatMsgListByCidPresenter;
    }
}

/*
 * Handles a click on the create-chat panel by dispatching EVENT_CREATE_CHAT_CLICK through the
 * presenter with the panel name as the page title, then logging USER_CREATE_NEW_TALK. init and
 * onDestroy do nothing.
 */
package com.alibaba.taurus.contactselect.components.home.panel.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.taurus.contactselect.components.home.HomePanelComponentPresenter;
import com.alibaba.taurus.contactselect.components.home.panel.ContactSelectTraceUtils;
import com.alibaba.taurus.contactselect.components.home.panel.IPanel;
import com.alibaba.taurus.contactselect.models.SelectPanelModel;

public class CreateChatPanel implements IPanel {
    private HomePanelComponentPresenter presenter;

    public CreateChatPanel(HomePanelComponentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void onPanelClicked(View view, SelectPanelModel model) {
        //创建单聊事件分发
        Event event = new Event("EVENT_CREATE_CHAT_CLICK");
        Bundle bundle = new Bundle();
        // model must be non-null; a null name is stored in the Bundle as is.
        bundle.putString("contact_page_title", model.name);
        event.extras = bundle;
        presenter.dispatchEvent(event);
        // This action has no chat-side mapping, so the same name is logged in either mode.
        ContactSelectTraceUtils.trace(ContactSelectTraceUtils.PARAMS.USER_CREATE_NEW_TALK);
    }

    @Override
    public void onDestroy() {

    }
}

/*
 * Handles a click on the attention panel by sending an EVENT_ATTENTION_CLICK event through the
 * presenter, with the panel name as the page title, and then logging the USER_FOCUS trace event.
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

public class AttentionPanel implements IPanel {
    private HomePanelComponentPresenter presenter;

    public AttentionPanel(HomePanelComponentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void onPanelClicked(View view, SelectPanelModel model) {
        //我的关注事件分发
        Event event = new Event("EVENT_ATTENTION_CLICK");
        Bundle bundle = new Bundle();
        // model must be non-null; its name is passed under contact_page_title.
        bundle.putString("contact_page_title", model.name);
        event.extras = bundle;
        presenter.dispatchEvent(event);
        // Logged after the dispatch; in chat mode this action keeps its user-side name because it
        // has no chat mapping.
        ContactSelectTraceUtils.trace(ContactSelectTraceUtils.PARAMS.USER_FOCUS);
    }

    @Override
    public void onDestroy() {

    }
}

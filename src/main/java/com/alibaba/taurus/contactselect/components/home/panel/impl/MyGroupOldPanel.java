/*
 * Handles a click on the MY_GROUP_OLD panel by dispatching EVENT_GROUP_OLD_CLICK through the
 * presenter with the panel name as the page title. It then logs USER_MY_GROUP, the same trace
 * action MyGroupPanel uses, so clicks on both panels are logged under one event name.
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

public class MyGroupOldPanel implements IPanel {
    private HomePanelComponentPresenter presenter;

    public MyGroupOldPanel(HomePanelComponentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void onPanelClicked(View view, SelectPanelModel model) {
        Event event = new Event("EVENT_GROUP_OLD_CLICK");
        Bundle bundle = new Bundle();
        // model must be non-null; its name is read directly for the title.
        bundle.putString("contact_page_title", model.name);
        event.extras = bundle;
        presenter.dispatchEvent(event);
        ContactSelectTraceUtils.trace(ContactSelectTraceUtils.PARAMS.USER_MY_GROUP);
    }

    @Override
    public void onDestroy() {

    }
}

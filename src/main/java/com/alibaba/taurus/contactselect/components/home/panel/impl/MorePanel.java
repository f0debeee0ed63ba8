/*
 * Handles a click on the "more" panel by dispatching EVENT_PANEL_MORE_CLICK through the presenter,
 * with the panel name stored under contact_page_title in the event's Bundle. Unlike the other
 * panels in this package, it logs no trace event, and its init and onDestroy are empty.
 */
package com.alibaba.taurus.contactselect.components.home.panel.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.taurus.contactselect.components.home.HomePanelComponentPresenter;
import com.alibaba.taurus.contactselect.components.home.panel.IPanel;
import com.alibaba.taurus.contactselect.models.SelectPanelModel;

public class MorePanel implements IPanel {
    HomePanelComponentPresenter homePanelComponentPresenter;
    public MorePanel(HomePanelComponentPresenter homePanelComponentPresenter) {
        this.homePanelComponentPresenter = homePanelComponentPresenter;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void onPanelClicked(View view, SelectPanelModel model) {
        //“更多”事件分发
        Event event = new Event("EVENT_PANEL_MORE_CLICK");
        Bundle bundle = new Bundle();
        // model must be non-null, since its name is read directly.
        bundle.putString("contact_page_title", model.name);
        event.extras = bundle;
        homePanelComponentPresenter.dispatchEvent(event);
    }

    @Override
    public void onDestroy() {

    }
}

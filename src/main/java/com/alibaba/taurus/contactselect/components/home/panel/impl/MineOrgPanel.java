/*
 * Handles a click on the mine-org panel by dispatching EVENT_MINE_ORG_CLICK through the presenter
 * with the panel name as the page title. It then logs USER_MY_DEPT, which ContactSelectTraceUtils
 * renames to SelectChat_MyDept in chat mode.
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

public class MineOrgPanel implements IPanel {
    HomePanelComponentPresenter homePanelComponentPresenter;

    public MineOrgPanel(HomePanelComponentPresenter homePanelComponentPresenter) {
        this.homePanelComponentPresenter = homePanelComponentPresenter;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void onPanelClicked(View view, SelectPanelModel model) {
        //我的组织事件分发
        Event event = new Event("EVENT_MINE_ORG_CLICK");
        // A new Bundle is made on each click, so no extras carry over between clicks.
        Bundle bundle = new Bundle();
        // model must be non-null, since its name is read directly.
        bundle.putString("contact_page_title", model.name);
        event.extras = bundle;
        homePanelComponentPresenter.dispatchEvent(event);
        ContactSelectTraceUtils.trace(ContactSelectTraceUtils.PARAMS.USER_MY_DEPT);
    }

    @Override
    public void onDestroy() {

    }
}

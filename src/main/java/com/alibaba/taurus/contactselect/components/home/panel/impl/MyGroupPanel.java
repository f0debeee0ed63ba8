/*
 * Handles a click on the my-group panel by dispatching EVENT_MY_GROUP_CLICK through the presenter
 * and logging USER_MY_GROUP, which is renamed to SelectChat_MyGroup in chat mode.
 */
package com.alibaba.taurus.contactselect.components.home.panel.impl;

import android.content.Context;
import android.view.View;

import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.taurus.contactselect.components.home.HomePanelComponentPresenter;
import com.alibaba.taurus.contactselect.components.home.panel.ContactSelectTraceUtils;
import com.alibaba.taurus.contactselect.components.home.panel.IPanel;
import com.alibaba.taurus.contactselect.models.SelectPanelModel;

public class MyGroupPanel implements IPanel {
    HomePanelComponentPresenter homePanelComponentPresenter;

    public MyGroupPanel(HomePanelComponentPresenter homePanelComponentPresenter) {
        this.homePanelComponentPresenter = homePanelComponentPresenter;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void onPanelClicked(View view, SelectPanelModel model) {
        //我的群聊事件分发
        Event event = new Event("EVENT_MY_GROUP_CLICK");
        homePanelComponentPresenter.dispatchEvent(event);
        ContactSelectTraceUtils.trace(ContactSelectTraceUtils.PARAMS.USER_MY_GROUP);
    }

    @Override
    public void onDestroy() {

    }
}

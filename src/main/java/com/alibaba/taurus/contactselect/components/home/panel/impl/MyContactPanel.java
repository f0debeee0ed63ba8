/*
 * Handles a click on the my-contacts panel by sending EVENT_MY_CONTACT_CLICK with the contact list
 * as the event data. The list is fetched through the presenter on the first click and kept in
 * myContactDomains, so later clicks dispatch at once. If the fetch fails, navigation still happens
 * with whatever list is cached.
 */
package com.alibaba.taurus.contactselect.components.home.panel.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.dinggov.bundle.contact.model.ContactDomain;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.taurus.contactselect.components.home.HomePanelComponentPresenter;
import com.alibaba.taurus.contactselect.components.home.panel.ContactSelectTraceUtils;
import com.alibaba.taurus.contactselect.components.home.panel.IPanel;
import com.alibaba.taurus.contactselect.models.SelectPanelModel;

import java.util.List;

public class MyContactPanel implements IPanel {
    HomePanelComponentPresenter homePanelComponentPresenter;
    /**
     * Null until a fetch succeeds; an empty result counts as not loaded, so the next click fetches
     * again.
     */
    private List<ContactDomain> myContactDomains;

    public MyContactPanel(HomePanelComponentPresenter homePanelComponentPresenter) {
        this.homePanelComponentPresenter = homePanelComponentPresenter;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void onPanelClicked(View view, final SelectPanelModel model) {
        if (myContactDomains != null && myContactDomains.size() > 0) {
            navToMyContactList(model);
            return;
        }
        // Both callback outcomes end in navToMyContactList, so a click always leads to a dispatch
        // once the presenter calls back.
        homePanelComponentPresenter.getMyContactsDomain(new BaseServiceCallBack() {
            @Override
            public void onError(BaseErrorMessage errResponse) {
                navAfterError((BaseErrorMessage) errResponse);
            }

            @Override
            public void onSuccess(Object result) {
                navAfterLoad((List<ContactDomain>)result);
            }

            public void navAfterError(BaseErrorMessage errResponse) {
                // The error itself is not used; event.data is then the cached list, which is null
                // if the first fetch fails.
                navToMyContactList(model);
            }

            public void navAfterLoad(List<ContactDomain> result) {
                myContactDomains = result;
                navToMyContactList(model);
            }
        });
    }

    private void navToMyContactList(SelectPanelModel model) {
        Event event = new Event("EVENT_MY_CONTACT_CLICK");
        // Read at dispatch time, so it reflects the result that navAfterLoad stored just before.
        event.data = myContactDomains;
        Bundle bundle = new Bundle();
        bundle.putString("contact_page_title", model.name);
        event.extras = bundle;
        homePanelComponentPresenter.dispatchEvent(event);
        ContactSelectTraceUtils.trace(ContactSelectTraceUtils.PARAMS.USER_DING_FRIEND);
    }

    @Override
    public void onDestroy() {

    }
}

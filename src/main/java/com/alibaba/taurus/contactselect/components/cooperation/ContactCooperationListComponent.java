/*
 * Connects the cooperation list view and presenter and turns a row click into an
 * "EVENT_COOPERATION_CLICK" event that carries the clicked Organization, sent through the base
 * component's dispatchEvent.
 */
package com.alibaba.taurus.contactselect.components.cooperation;

import android.app.Activity;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.taurus.contactselect.components.BaseContactComponent;

public class ContactCooperationListComponent extends BaseContactComponent<ContactCooperationListView, ContactCooperationListPresenter> {

    private ContactCooperationListView cooperationListView;
    private ContactCooperationListPresenter cooperationListPresenter;

    public ContactCooperationListComponent(Activity activity, boolean isHomeLine) {
        super(activity);
        cooperationListView = new ContactCooperationListView(activity, isHomeLine);
        // View and presenter get the same isHomeLine flag so their loading and display modes
        // agree.
        cooperationListPresenter = new ContactCooperationListPresenter(isHomeLine);
        initView();
    }

    private void initView() {
        // Registered once at construction, so every row click is dispatched as an event.
        cooperationListView.setOnItemClickListener(organization -> {
            Event<Organization> event = new Event<>("EVENT_COOPERATION_CLICK");
            event.data = organization;
            dispatchEvent(event);
        });
    }

    @Override
    public ContactCooperationListView getView() {
        return cooperationListView;
    }

    @Override
    public ContactCooperationListPresenter getPresenter() {
        return cooperationListPresenter;
    }


}

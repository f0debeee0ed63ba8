/*
 * Builds the line-list view and presenter for one activity, telling both whether this is the home
 * variant. Each row tap becomes an "EVENT_LINE_CLICK" event whose data is the tapped Organization,
 * sent out through dispatchEvent. getView and getPresenter return the two instances made in the
 * constructor.
 */
package com.alibaba.taurus.contactselect.components.linelist;

import android.app.Activity;

import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.taurus.contactselect.components.BaseContactComponent;

public class ContactLineListComponent extends BaseContactComponent<ContactLineListView, ContactLineListPresenter> {
    private ContactLineListPresenter contactLineListPresenter;

    private ContactLineListView contactLineListView;

    public ContactLineListComponent(Activity activity, boolean isHomeLine) {
        super(activity);

        contactLineListView = new ContactLineListView(activity, isHomeLine);

        contactLineListPresenter = new ContactLineListPresenter(isHomeLine);

        // Must run after the view is created, since it registers the click listener on that view.
        initView();
    }

    private void initView() {
        contactLineListView.setOnItemClickListener(organization -> {
            Event event = new Event("EVENT_LINE_CLICK");
            event.data = organization;
            dispatchEvent(event);
        });
    }

    @Override
    public ContactLineListView getView() {
        return contactLineListView;
    }

    @Override
    public ContactLineListPresenter getPresenter() {
        return contactLineListPresenter;
    }
}

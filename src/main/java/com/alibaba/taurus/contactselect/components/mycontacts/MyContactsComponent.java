package com.alibaba.taurus.contactselect.components.mycontacts;

import android.app.Activity;

import com.alibaba.taurus.contactselect.components.BaseContactComponent;

/**
 * The "my contacts" block of the contact home: a row for the contact requests received, with
 * their unread count when asked for, and a row that opens the signed-in user's own contacts.
 */
public class MyContactsComponent extends BaseContactComponent<MyContactsComponentView, MyContactsComponentPresenter> {

    private final MyContactsComponentView view;
    private final MyContactsComponentPresenter presenter = new MyContactsComponentPresenter();

    public MyContactsComponent(Activity activity) {
        super(activity);
        view = new MyContactsComponentView(activity);
    }

    /** Whether the count of unread contact requests is fetched and shown; set before mounting. */
    public void setShowUnread(boolean showUnread) {
        presenter.showUnread = showUnread;
    }

    @Override
    public MyContactsComponentView getView() {
        return view;
    }

    @Override
    public MyContactsComponentPresenter getPresenter() {
        return presenter;
    }
}

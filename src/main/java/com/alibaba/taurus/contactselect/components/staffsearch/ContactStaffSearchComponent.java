package com.alibaba.taurus.contactselect.components.staffsearch;

import android.app.Activity;

import com.alibaba.taurus.contactselect.components.BaseContactComponent;

/**
 * The staff search of a picker page: the search view and the presenter that runs the searches
 * with the page's bundle.
 */
public class ContactStaffSearchComponent extends BaseContactComponent<ContactStaffSearchView, ContactStaffSearchPresenter> {
    private final ContactStaffSearchView view;
    private final ContactStaffSearchPresenter presenter;

    public ContactStaffSearchComponent(Activity activity) {
        super(activity);
        view = new ContactStaffSearchView(activity);
        presenter = new ContactStaffSearchPresenter();
    }

    @Override
    public ContactStaffSearchView getView() {
        return view;
    }

    @Override
    public ContactStaffSearchPresenter getPresenter() {
        return presenter;
    }
}

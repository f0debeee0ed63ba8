package com.alibaba.taurus.contactselect.components.complexsearch;

import android.app.Activity;

import com.alibaba.taurus.contactselect.components.BaseContactComponent;

/** The complex search of a picker page: the search view and the presenter that runs it. */
public class ContactComplexSearchComponent extends BaseContactComponent<ContactComplexSearchView, ContactComplexSearchPresenter> {
    private final ContactComplexSearchView view;
    private final ContactComplexSearchPresenter presenter;

    public ContactComplexSearchComponent(Activity activity) {
        super(activity);
        view = new ContactComplexSearchView(activity);
        presenter = new ContactComplexSearchPresenter();
    }

    @Override
    public ContactComplexSearchView getView() {
        return view;
    }

    @Override
    public ContactComplexSearchPresenter getPresenter() {
        return presenter;
    }
}

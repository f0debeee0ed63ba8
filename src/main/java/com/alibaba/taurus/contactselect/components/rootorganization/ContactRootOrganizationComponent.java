/*
 * Pairs the root-organization view with its presenter. The constructor builds one of each from the
 * same Activity, and the getters return those same two instances every time, never new ones.
 */
package com.alibaba.taurus.contactselect.components.rootorganization;

import android.app.Activity;

import com.alibaba.dinggov.ui.components.BaseComponent;

public class ContactRootOrganizationComponent extends BaseComponent<ContactRootOrganizationView, ContactRootOrganizationPresenter> {

    private ContactRootOrganizationView contactRootOrganizationView;
    private ContactRootOrganizationPresenter contactRootOrganizationPresenter;

    public ContactRootOrganizationComponent(Activity context){
        contactRootOrganizationView = new ContactRootOrganizationView(context);
        contactRootOrganizationPresenter = new ContactRootOrganizationPresenter(context);
    }

    @Override
    public ContactRootOrganizationView getView() {
        return contactRootOrganizationView;
    }

    @Override
    public ContactRootOrganizationPresenter getPresenter() {
        return contactRootOrganizationPresenter;
    }
}

/*
 * Pairs the organization list view with its presenter. The constructor creates both once, and the
 * getters return those same instances for the base component to connect.
 */
package com.alibaba.taurus.contactselect.components.orglist;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.dinggov.ui.components.BaseComponent;

public class ContactOrganizationListComponent extends BaseComponent<ContactOrganizationListView, ContactOrganizationListPresenter> {
    private ContactOrganizationListView mOrgListView;
    private ContactOrganizationListPresenter mOrgListPresenter;

    public ContactOrganizationListComponent(Activity activity) {
        super();
        // Needs an Activity rather than any Context, because the view looks up its error view in
        // the activity's own layout.
        mOrgListView = new ContactOrganizationListView(activity);
        mOrgListPresenter = new ContactOrganizationListPresenter();
    }

    @Override
    public void onComponentMounted(Context context, Bundle params) {
        super.onComponentMounted(context, params);
    }

    @Override
    public void onComponentUnMounted(Context context) {
        super.onComponentUnMounted(context);
    }

    @Override
    public ContactOrganizationListView getView() {
        return mOrgListView;
    }

    @Override
    public ContactOrganizationListPresenter getPresenter() {
        return mOrgListPresenter;
    }
}

/*
 * Assembles the cross-domain contact selection component from a view and a presenter, both created
 * once in the constructor and returned by getView and getPresenter. The disabled domain codes come
 * from mSelectExternalParams.disableDomains, a field of BaseContactComponent. That field is read
 * only after super(activity) has run, and the codes are pushed into the view at once.
 */
package com.alibaba.taurus.contactselect.components.crossdomaincontacts;

import android.app.Activity;

import com.alibaba.dinggov.bundle.contact.model.ContactDomain;
import com.alibaba.taurus.contactselect.components.BaseContactComponent;

import java.util.ArrayList;

/**
 * 选择渠道
 */
public class CrossDomainContactsComponent extends BaseContactComponent<
    CrossDomainContactsComponentView, CrossDomainContactsComponentPresenter
    > {
    private CrossDomainContactsComponentView crossDomainContactsComponentView;
    private CrossDomainContactsComponentPresenter crossDomainContactsComponentPresenter;

    public CrossDomainContactsComponent(Activity activity) {
        super(activity);

        // Reads the caller's domain list from the launching intent's "myContactDomains" extra; if
        // the extra is missing, the result is null.
        ArrayList<ContactDomain> myDomains = (ArrayList<ContactDomain>) activity.getIntent().getSerializableExtra("myContactDomains");
        ContactDomain defaultDomain;
        if (myDomains != null && !myDomains.isEmpty()) {
            defaultDomain = myDomains.get(0);
        }

        crossDomainContactsComponentView = new CrossDomainContactsComponentView(activity);
        crossDomainContactsComponentPresenter = new CrossDomainContactsComponentPresenter();

        // The view's adapter uses this list for the dimmed overlay and to block clicks, until
        // bindData replaces it.
        crossDomainContactsComponentView.setDisabledDomainCodes(
            this.mSelectExternalParams.disableDomains
        );
    }

    @Override
    public CrossDomainContactsComponentView getView() {
        return crossDomainContactsComponentView;
    }

    @Override
    public CrossDomainContactsComponentPresenter getPresenter() {
        return crossDomainContactsComponentPresenter;
    }
}

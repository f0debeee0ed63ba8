package com.alibaba.taurus.contactselect.components.mycontacts;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.condition.PageContactApplyCondition;
import com.alibaba.dinggov.bundle.contact.model.ContactData;
import com.alibaba.dinggov.bundle.contact.model.ContactDomain;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.contactselect.components.home.HomePanelComponentPresenter;
import com.alibaba.taurus.contactselect.constant.ContactSelectConstant;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the unread count of received contact requests, and the contact domains of the signed-in
 * user when their contacts are opened.
 */
public class MyContactsComponentPresenter extends HomePanelComponentPresenter {

    boolean showUnread;

    @Override
    public void onStart(Bundle bundle) {
        if (showUnread) {
            loadUnread();
        }
    }

    /** Asks for one page of one request, only for the unread number that comes with it. */
    void loadUnread() {
        ContactService contactService = BundlePlatform.getService(ContactService.class);
        if (contactService == null) {
            return;
        }
        PageContactApplyCondition condition = new PageContactApplyCondition();
        condition.pageSize = 1;
        condition.returnTotalSize = false;
        condition.returnUnReadNum = true;
        contactService.pageContactApply(condition, new BaseServiceCallBack<ContactData>() {
            @Override
            public void onSuccess(ContactData data) {
                MyContactsComponentView view = (MyContactsComponentView) getView();
                if (view != null) {
                    view.showUnread(data == null || data.unReadNumber == null ? 0 : data.unReadNumber);
                }
            }

            @Override
            public void onError(BaseErrorMessage errorMessage) {
            }
        });
    }

    /**
     * Opens the user's contacts page with their contact domains, the first one current, to browse
     * (not to pick, as the contact tab's search opens its page): a tap opens the contact's profile.
     */
    void openMyContacts(Activity activity) {
        ContactSelectExternalParams params = new ContactSelectExternalParams();
        params.isSelectMode = false;
        getMyContactsDomain(new BaseServiceCallBack<List<ContactDomain>>() {
            @Override
            public void onSuccess(List<ContactDomain> domains) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("contactSelectExternalParams", params);
                if (domains != null && !domains.isEmpty()) {
                    bundle.putSerializable("myContactDomains", new ArrayList<>(domains));
                    bundle.putSerializable("curContactDomain", domains.get(0));
                }
                ARouter.getInstance().build(ContactSelectConstant.myContactsSelectPage).with(bundle).navigation(activity);
            }

            @Override
            public void onError(BaseErrorMessage errorMessage) {
                ARouter.getInstance().build(ContactSelectConstant.myContactsSelectPage)
                        .withSerializable("contactSelectExternalParams", params).navigation(activity);
            }
        });
    }
}

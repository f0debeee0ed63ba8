package com.alibaba.taurus.contactselect.components.home;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.model.ContactDomain;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.bundle.foundation.account.mozi.session.UserInfo;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.components.BaseComponentPresenter;

import java.util.List;

/**
 * The presenter of the picker's home page: its panels send their events through it, and the
 * "my contacts" panel loads the domains of the signed-in user's contacts through it.
 */
public class HomePanelComponentPresenter extends BaseComponentPresenter<Object> {

    public void getMyContactsDomain(BaseServiceCallBack<List<ContactDomain>> callback) {
        ContactService contactService = BundlePlatform.getService(ContactService.class);
        UserInfo userInfo = LoginManager.getInstance().getCurrentUserInfo();
        contactService.listContactDomains(null, userInfo == null ? null : userInfo.accountId, callback);
    }
}

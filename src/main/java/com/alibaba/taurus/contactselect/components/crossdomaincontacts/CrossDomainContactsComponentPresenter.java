package com.alibaba.taurus.contactselect.components.crossdomaincontacts;

import android.os.Bundle;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.model.ContactDomain;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.bundle.foundation.account.mozi.session.UserInfo;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.components.BaseComponentPresenter;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;

import java.io.Serializable;
import java.util.List;

/**
 * Loads the domains of the signed-in user's contacts for the domain list: the ones the picker
 * home already loaded ("myContactDomains" in the start bundle) or, without them, from
 * ContactService. The picker's disabled domains ("contactSelectExternalParams") stay disabled.
 */
public class CrossDomainContactsComponentPresenter extends BaseComponentPresenter<CrossDomainContactsComponentView> {

    @Override
    @SuppressWarnings("unchecked")
    public void onStart(Bundle bundle) {
        Serializable params = bundle.getSerializable("contactSelectExternalParams");
        final List<String> disabledCodes = params instanceof ContactSelectExternalParams
                ? ((ContactSelectExternalParams) params).disableDomains : null;
        Serializable domains = bundle.getSerializable("myContactDomains");
        if (domains instanceof List && !((List) domains).isEmpty()) {
            show((List<ContactDomain>) domains, disabledCodes);
            return;
        }
        ContactService contactService = BundlePlatform.getService(ContactService.class);
        if (contactService == null) {
            return;
        }
        if (getView() != null) {
            getView().showLoading();
        }
        UserInfo userInfo = LoginManager.getInstance().getCurrentUserInfo();
        contactService.listContactDomains(null, userInfo == null ? null : userInfo.accountId,
                new BaseServiceCallBack<List<ContactDomain>>() {
                    @Override
                    public void onSuccess(List<ContactDomain> result) {
                        show(result, disabledCodes);
                    }

                    @Override
                    public void onError(BaseErrorMessage errorMessage) {
                        if (getView() != null) {
                            getView().showError();
                        }
                    }
                });
    }

    private void show(List<ContactDomain> domains, List<String> disabledCodes) {
        if (getView() == null) {
            return;
        }
        CrossDomainContactsComponentVO vo = new CrossDomainContactsComponentVO();
        vo.domains = domains;
        vo.disabledDomainCodes = disabledCodes;
        getView().bindData(vo);
    }
}

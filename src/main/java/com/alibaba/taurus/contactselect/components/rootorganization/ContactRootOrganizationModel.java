/*
 * Loads the root organization for a tenant through OrganizationService. The request passes the
 * current access token from LoginManager and a flag saying whether organization visibility is
 * needed. Results go straight to the caller's callback. Failures are also logged as a
 * "contact"/"picker_index_load" trace event carrying the error code and message, tagged with
 * module "rootOrg".
 */
package com.alibaba.taurus.contactselect.components.rootorganization;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.user.interfaze.service.OrganizationService;

import java.util.HashMap;
import java.util.Map;

public class ContactRootOrganizationModel {

    /**
     * The service is looked up once, when the model is created, and reused for every load.
     */
    private OrganizationService organizationService = BundlePlatform.getService(OrganizationService.class);


    public void loadRootOrganization(String tenantId, boolean needVisibility,final BaseServiceCallBack<Organization> callback) {
        // With a null callback no request is sent at all.
        if (null != callback) {

            organizationService.getOrganizationByCode(tenantId, LoginManager.getInstance().getAccessToken(),needVisibility , new BaseServiceCallBack<Organization>() {
                @Override
                public void onFailure(BaseErrorMessage baseErrorMessage) {
                    handleError(baseErrorMessage);
                }

                @Override
                public void onSuccess(Organization organization) {
                    handleSuccess(organization);
                }

                // The caller hears about the failure before the trace event is logged.
                public void handleError(BaseErrorMessage baseErrorMessage) {
                    callback.onFailure(baseErrorMessage);

                    Map<String, String> args = new HashMap<>(1);
                    args.put("module", "rootOrg");
                    TraceUtils.logEventWithSubTypeAndArgs("contact", "picker_index_load", baseErrorMessage.errorCode, baseErrorMessage.errorMsg, args);
                }

                public void handleSuccess(Organization organization) {
                    callback.onSuccess(organization);
                }
            });
        }
    }
}

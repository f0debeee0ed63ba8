/*
 * Loads the signed-in user's staff record through ContactService and passes it to the caller's
 * callback. The two visibility options are fixed when the model is built from the external params.
 * Each loadMyStaff call builds a fresh condition and sends one request.
 */
package com.alibaba.taurus.contactselect.components.orglist;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.condition.StaffObtainCondition;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;

import java.util.HashMap;
import java.util.Map;

public class ContactOrganizationListModel {
    private static final String TAG = "ContactOrganizationListModel";
    private final ContactService contactService;
    private boolean hideStaffProperty = false;//是否隐藏人员身份信息
    private boolean hideOrganization = false;//是否隐藏人员组织，即不显示账号归属的组织

    public ContactOrganizationListModel(ContactSelectExternalParams externalParams) {
        if (null != externalParams) {
            // The params say what to show, and these fields keep the inverse; with null params
            // both stay false, so both kinds of info are requested.
            hideStaffProperty = !externalParams.needStaffPropertyVisibility;
            hideOrganization = !externalParams.needOrganizationVisibility;
        }
        contactService = BundlePlatform.getService(ContactService.class);
    }

    public void loadMyStaff(final BaseServiceCallBack<Staff> callback) {
        // A null callback makes the call a no-op, and no request is sent.
        if (callback != null) {
            // An empty access token is passed as null rather than as an empty string;
            // sub-organizations and children are also requested.
            StaffObtainCondition condition = new StaffObtainCondition.Builder()
                    .withAccessToken(TextUtils.isEmpty(LoginManager.getInstance().getAccessToken())
                            ? null : LoginManager.getInstance().getAccessToken())
                    .withFlags(4096)
                    .withIncludeSubOrgs(true).withIncludeChildren(true)
                    .withStaffPropertyVisibility(!hideStaffProperty)
                    .withOrganizationVisibility(!hideOrganization)
                    .build();

            contactService.obtainStaff(condition, new BaseServiceCallBack<Staff>() {
                @Override
                public void onSuccess(Staff staff) {
                    onStaffLoaded(staff);
                }

                @Override
                public void onError(BaseErrorMessage errorMessage) {
                    onLoadError(errorMessage);
                }

                public void onStaffLoaded(Staff staff) {
                    // A success that returns no staff is turned into an error with code "0", so
                    // the caller's onSuccess only ever sees a non-null staff.
                    if (staff == null) {
                        callback.onError(new BaseErrorMessage("0", "Get myself: staff is null!"));
                    } else {
                        callback.onSuccess(staff);
                    }
                }

                public void onLoadError(BaseErrorMessage errorMessage) {
                    // The caller is told first; the failure is then logged and traced with module
                    // "orgList".
                    callback.onError(errorMessage);

                    GDLogUtil.e("ContactSelect", TAG, errorMessage.getErrorMsg());
                    Map<String, String> args = new HashMap<>(1);
                    args.put("module", "orgList");
                    TraceUtils.logEventWithSubTypeAndArgs("contact", "picker_index_load", errorMessage.errorCode, errorMessage.errorMsg, args);
                }
            });
        }
    }
}

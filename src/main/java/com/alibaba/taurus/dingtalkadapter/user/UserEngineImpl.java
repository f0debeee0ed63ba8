/*
 * Answers questions about the signed-in user for the user-base layer by reading LoginManager and
 * the UserService, UserBeanService and ContactService bundles from BundlePlatform. The uid and org
 * id are parsed from LoginManager's access and refresh token strings. Nick and profile-extension
 * lookups try several services in a fixed order and fall through when one is missing or gives
 * nothing.
 */
package com.alibaba.taurus.dingtalkadapter.user;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.user.interfaze.bean.UserBean;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.taurus.user.interfaze.service.UserBeanService;
import com.alibaba.taurus.user.interfaze.service.UserService;

public class UserEngineImpl extends UserEngineInterface {
    private static final String TAG = "UserEngineImpl";

    @Override
    public long getCurrentUid() {
        // Stays 0 when the token is not a valid long, including null, since the parse error is
        // caught and only logged.
        long uid = 0L;

        try {
            uid = Long.parseLong(LoginManager.getInstance().getAccessToken());
        } catch (Exception e) {
            IMLogger.logError(TAG, "getCurrentUid" + "(" + LoginManager.getInstance().getAccessToken() + "):" + e);
        }

        return uid;
    }

    @Override
    public String getCurrentMobile() {
        ContactService contactService = BundlePlatform.getService(ContactService.class);
        if (contactService == null) {
            return null;
        } else {
            Staff staff = contactService.getCurrentStaff();
            if (staff == null) {
                return null;
            } else {
                return staff.getMobile();
            }
        }
    }

    @Override
    public String getCurrentNick() {
        // Nick fallback order: UserService name, then UserBean name value, then staff name, each
        // used only if non-empty; last comes the login account, or "" when no login info exists.
        UserService userService = BundlePlatform.getService(UserService.class);
        if (userService != null) {
            User currentuser = userService.getCurrentUser();
            if (currentuser != null && !TextUtils.isEmpty(currentuser.name)) {
                return currentuser.name;
            }
        }
        UserBeanService userBeanService = BundlePlatform.getService(UserBeanService.class);
        if (userBeanService != null) {
            UserBean userBean = userBeanService.getCurrentUser();
            if (userBean != null && userBean.name != null && !TextUtils.isEmpty(userBean.name.value)) {
                return userBean.name.value;
            }
        }
        ContactService contactService = BundlePlatform.getService(ContactService.class);
        if (contactService != null) {
            Staff staff = contactService.getCurrentStaff();
            if (staff != null && !TextUtils.isEmpty(staff.getName())) {
                return staff.getName();
            }
        }
        return LoginManager.getInstance().getUserInfo() == null ? "" : LoginManager.getInstance().getUserInfo().account;
    }

    @Override
    public String getCurrentMediaId() {
        return super.getCurrentMediaId();
    }


    @Override
    public UserProfileExtensionObject getCurrentUserProfileExtentionObject() {
        // A current User from UserService takes priority; otherwise the staff record is converted,
        // and null is returned if neither exists.
        UserService userService = BundlePlatform.getService(UserService.class);
        if (userService != null) {
            User currentUser = userService.getCurrentUser();
            if (currentUser != null) {
                return Convert.toUserProfileExtension(currentUser);
            }
        }
        ContactService contactService = BundlePlatform.getService(ContactService.class);
        if (contactService == null) {
            return null;
        }
        Staff currentStaff = contactService.getCurrentStaff();
        return currentStaff != null ? Convert.fromStaff(currentStaff) : null;
    }

    @Override
    public Long getOrgId() {
        long orgId = 0L;

        try {
            // Same parsing as getCurrentUid but on the refresh token; a failed parse logs and
            // returns 0.
            orgId = Long.parseLong(LoginManager.getInstance().getRefreshToken());
        } catch (Exception e) {
            IMLogger.logError(TAG, "getTenantId" + "(" + LoginManager.getInstance().getRefreshToken() + "):" + e);
        }

        return orgId;
    }
}

/*
 * Starts the IM SDK through ImActivator with the account id of the last login and a server domain.
 * The domain comes from the Domain launch parameter unless the login token carries a non-empty
 * dd_domain, which takes precedence. Without stored token and user info the user id is 0.
 */
package com.alibaba.taurus.im.launch;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.bundle.framework.BundleActivator;
import com.alibaba.taurus.im.ImActivator;
import com.alibaba.taurus.im.utils.IMLogger;

import java.util.Map;

public class ImPhase2_1Activator extends BundleActivator {

    /**
     * Same tag as ImPhase2_2Activator, so both log under one name.
     */
    private static final String TAG = "ImPhase2Activator";

    @Override
    public void start(Map<String, Object> params) {
        long userId = getLoginUserId();

        initAimSdk(userId, params);
    }

    @Override
    public void stop() {
    }

    @Override
    public void lazyInit() {
    }

    private void initAimSdk(long userId, Map<String, Object> params) {
        // Cast to String; a value of another type would throw ClassCastException, while a missing
        // key gives null.
        String domain = (String) params.get("Domain");
        if (LoginManager.getInstance().getTokenInfo() != null&&!TextUtils.isEmpty(LoginManager.getInstance().getTokenInfo().dd_domain)) {
            IMLogger.logError(TAG, "Use the dd domain from server:" + domain);
            domain = LoginManager.getInstance().getTokenInfo().dd_domain;
        }

        ImActivator.start(userId, domain, params);
    }

    private long getLoginUserId() {
        if (LoginManager.getInstance().getTokenInfo() != null && LoginManager.getInstance().getUserInfo() != null) {
            IMLogger.logError(TAG, "Use the last login id to init im:" + LoginManager.getInstance().getUserInfo().accountId);
            return ConvertVoUtil.toLong(LoginManager.getInstance().getUserInfo().accountId);
        }

        return 0L;
    }
}

/*
 * Bundle activator that ties notification registration to the login state. On start it registers
 * at once if the login manager has a token and user info with a positive account id. If the
 * IMService is available, it then adds a listener that registers again on every login and resets
 * on logout or failed login. lazyInit and stop do nothing.
 */
package com.alibaba;

import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.bundle.framework.BundleActivator;
import com.alibaba.notification.NotificationManager;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.im.base.listener.OnLoginStateChangeListener;

import java.util.Map;

public class NotificationActivator extends BundleActivator {


    @Override
    public void lazyInit() {
    }

    @Override
    public void start(Map<String, Object> data) {
        IMService baseService = BundlePlatform.getService(IMService.class);
        // Stays 0 unless both the token and the user info exist, so a partial login state skips
        // the immediate registration.
        long userId = 0;
        if (null != LoginManager.getInstance().getTokenInfo() && null != LoginManager.getInstance().getUserInfo()) {
            userId = ConvertVoUtil.toLong(LoginManager.getInstance().getUserInfo().accountId);
        }
        // Already logged in: register right away
        if (userId > 0) {
            NotificationManager.getInstance().register();
        }
        // Without the IM service no listener is added, so later login changes neither register nor
        // reset.
        if (baseService != null) {
            baseService.addLoginStateListener(new OnLoginStateChangeListener() {
                @Override
                public void onLogin() {
                    NotificationManager.getInstance().register();
                }

                @Override
                public void onLogout() {
                    NotificationManager.getInstance().reset();
                }

                @Override
                public void onLoginFailed(String reason) {
                    NotificationManager.getInstance().reset();
                }
            });
        }
    }

    @Override
    public void stop() {
    }
}

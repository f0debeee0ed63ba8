/*
 * On start, registers the login, account, VIP and lock services with BundlePlatform, adds the
 * login and lock-check intent processors to the plugin service, and installs the token-refresh
 * session controller. It then whitelists the QR login paths in the scanner and hooks an
 * interceptor on one of them. Last, it relays account state messages to the bundle event bus.
 * PluginService must already be registered before start runs, because its instance is used without
 * a null check. stop unregisters three of the services and re-registers the login pop-up receiver.
 */
package com.alibaba.dinggov.bundle.account;

import com.alibaba.android.rimet.extension.event.BundleEventManager;
import com.alibaba.dinggov.bundle.account.login.TokenRefreshAction;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.bundle.framework.BundleActivator;
import com.alibaba.dinggov.bundle.framework.message.Message;
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver;
import com.alibaba.dinggov.foundation.account.CommonAccountMessage;
import com.alibaba.taurus.account.core.plugin.LockCheckExternalIntentProcessor;
import com.alibaba.taurus.account.core.plugin.LoginExternalIntentProcessor;
import com.alibaba.taurus.framework.model.ExternalIntentProcessor;
import com.alibaba.taurus.framework.plugin.PluginService;
import com.alibaba.taurus.scan.TaurusScan;
import com.alibaba.taurus.vip.core.service.VipInfoManager;
import com.alibaba.taurus.vip.core.service.VipServiceImpl;
import com.alibaba.taurus.vip.service.VipService;

import java.util.Map;

public class AccountMoziBizActivator extends BundleActivator {
    /**
     * Event names dispatched on BundleEventManager, with a null payload, when the account logs in
     * or logs out.
     */
    private static final String DINGTALK_ACCOUNT_LOGIN = "dingtalk.account.login";
    private static final String DINGTALK_ACCOUNT_LOGOUT = "dingtalk.account.logout";
    /**
     * Static, so the receiver from an earlier start outlives its activator instance and can still
     * be unregistered by a later start on a new instance.
     */
    private static MessageReceiver sAccountReceiver;

    @Override
    public void start(Map<String, Object> params) {

        // Two services share the simple name AccountService: this bundle's interface and the
        // framework's one. Each is registered under its own class key with its own implementation.
        BundlePlatform.registerService(LoginService.class, new LoginServiceImpl());
        BundlePlatform.registerService(AccountService.class, new AccountServiceImpl());
        BundlePlatform.registerService(com.alibaba.taurus.account.interfaze.service.AccountService.class,
                new com.alibaba.taurus.account.core.service.AccountServiceImpl());

        BundlePlatform.registerService(VipService.class, new VipServiceImpl());
        BundlePlatform.registerService(LockService.class, new LockServiceImpl());

        // Both processors are added under the same ExternalIntentProcessor key, so the plugin
        // service holds them side by side.
        PluginService pluginService = BundlePlatform.getService(PluginService.class);
        pluginService.addInstance(ExternalIntentProcessor.class, LoginExternalIntentProcessor.INSTANCE);
        pluginService.addInstance(ExternalIntentProcessor.class, LockCheckExternalIntentProcessor.INSTANCE);
        LoginManager.getInstance().setSessionController(new TokenRefreshAction());

        // Both the confirm-login path and the app-login path are whitelisted, but only the
        // app-login path also gets a WebLoginInterceptor.
        TaurusScan.instance.addWhiteList(AccountRouterConstansts.CONFIRM_LOGIN_PATH);
        TaurusScan.instance.addWhiteList("/qrlogin/appLogin.htm");
        TaurusScan.instance.register(new WebLoginInterceptor("/qrlogin/appLogin.htm"));
        LoginPopWindowManager.INSTANCE.registerCommonAccountReceiver();
        VipInfoManager.INSTANCE.init();
        // The receiver of an earlier start is dropped, so each message is relayed once.
        BundlePlatform.unregisterReceiver(CommonAccountMessage.class, sAccountReceiver);
        //监听登录态切换事件，通过事件总线散播
        BundlePlatform.registerReceiver(CommonAccountMessage.class, sAccountReceiver = new MessageReceiver() {
            @Override
            public void onMessage(Message message) {
                handleAccountMessage((CommonAccountMessage) message);
            }

            public void handleAccountMessage(CommonAccountMessage message) {
                if (message == null) {
                    return;
                }
                // Type 1 is dispatched as login and type 3 as logout; any other type is dropped
                // without an event.
                if (message.getType() == 1) {
                    // 登陆
                    BundleEventManager.getInstance().dispatchEvent(DINGTALK_ACCOUNT_LOGIN, null);
                } else if (message.getType() == 3) {
                    // 登出
                    BundleEventManager.getInstance().dispatchEvent(DINGTALK_ACCOUNT_LOGOUT, null);
                }
            }
        });
    }

    @Override
    public void stop() {
        BundlePlatform.unregisterService(LoginService.class);
        BundlePlatform.unregisterService(VipService.class);
        BundlePlatform.unregisterService(LockService.class);
        LoginPopWindowManager.INSTANCE.reregisterCommonAccountReceiver();
    }

    @Override
    public void lazyInit() {
    }
}

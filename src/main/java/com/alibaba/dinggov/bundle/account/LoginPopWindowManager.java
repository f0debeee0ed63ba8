/*
 * A single shared instance records URLs in "Account" module storage and holds two BundlePlatform
 * message receivers. A config change in the login_baping_url namespace posts a task to the main
 * thread, and that task unregisters the config-change receiver and then drops its own reference.
 * Account messages reach commonAccountReceiver once one of the two registration methods has been
 * called.
 */
package com.alibaba.dinggov.bundle.account;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.framework.message.Message;
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver;
import com.alibaba.dinggov.foundation.account.CommonAccountMessage;
import com.alibaba.dinggov.foundation.storage.StorageOption;
import com.alibaba.dinggov.foundation.storage.StorageService;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.taurus.config.interfaze.message.ConfigChangeMessage;

public class LoginPopWindowManager {

    public static final LoginPopWindowManager INSTANCE = new LoginPopWindowManager();
    /**
     * The module name and the isolation flag select which shared-preference storage saveBapingUrl
     * writes to.
     */
    private StorageOption storageOption = new StorageOption.Builder().setModuleName("Account").setIsolation(true).build();

    public static final String LOGIN_POP_PAGE_PATH = "/account/login_pop_page.html";
    public static final String URL_PARAM_KEY = "url";
    private static final String BAPING_URL_KEY = "login_baping_url";

    private LoginPopWindowManager() {
    }

    /**
     * The URL itself is the key and true is the value, so saving the same URL twice leaves a
     * single entry.
     */
    public void saveBapingUrl(String url) {
        BundlePlatform.getService(StorageService.class).getSpStorage(storageOption).putBoolean(url, true);
    }


    private MessageReceiver<ConfigChangeMessage> configChangeReceiver = new MessageReceiver() {
        @Override
        public void onMessage(Message message) {
            ConfigChangeMessage configChangeMessage = (ConfigChangeMessage) message;
            onConfigChanged(configChangeMessage);
        }

        public void onConfigChanged(ConfigChangeMessage message) {
            if (BAPING_URL_KEY.equals(message.getNamespace())) {
                // Posting to the main handler makes the unregistration run on the main thread,
                // whatever thread delivered the config message.
                ThreadPool.getMainHandler().post(registerConfigReceiverTask);
            }
        }
    };

    private Runnable registerConfigReceiverTask = new Runnable() {
        @Override
        public void run() {
            BundlePlatform.unregisterReceiver(ConfigChangeMessage.class, configChangeReceiver);
            // Clearing the field after unregistering releases the task object once it has run.
            registerConfigReceiverTask = null;
        }
    };


    private MessageReceiver<CommonAccountMessage> commonAccountReceiver = new MessageReceiver() {
        @Override
        public void onMessage(Message message) {
            CommonAccountMessage commonAccountMessage = (CommonAccountMessage) message;
            onCommonAccountMessage(commonAccountMessage);
        }

        public void onCommonAccountMessage(CommonAccountMessage message) {
            if (null == message) {
                return;
            }
            message.getContent();
        }
    };

    public void registerCommonAccountReceiver() {
        BundlePlatform.registerReceiver(CommonAccountMessage.class, commonAccountReceiver);
    }

    /**
     * Registers the same receiver object that registerCommonAccountReceiver registers.
     */
    public void reregisterCommonAccountReceiver() {
        BundlePlatform.registerReceiver(CommonAccountMessage.class, commonAccountReceiver);
    }
}

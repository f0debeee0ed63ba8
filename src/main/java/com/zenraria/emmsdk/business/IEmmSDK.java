/*
 * Declares the contract of the SDK entry point: one init call taking an app Context, a getter for
 * each feature manager, a screen listener hook, a process filter for Application start-up and a
 * way to stop the alert sound.
 */
package com.zenraria.emmsdk.business;

import android.content.Context;

import com.zenraria.emmsdk.api.ActivationManager;
import com.zenraria.emmsdk.api.ApnManager;
import com.zenraria.emmsdk.api.DevAdmin;
import com.zenraria.emmsdk.api.DeviceInfoManager;
import com.zenraria.emmsdk.api.DeviceOwnerManager;
import com.zenraria.emmsdk.api.EmmSDK;
import com.zenraria.emmsdk.api.GuideManager;
import com.zenraria.emmsdk.api.HuaWeiRestrictPolicyManager;
import com.zenraria.emmsdk.api.IPushManager;
import com.zenraria.emmsdk.api.MessageManager;
import com.zenraria.emmsdk.api.NocManager;
import com.zenraria.emmsdk.api.PolicyManager;
import com.zenraria.emmsdk.api.SettingManager;
import com.zenraria.emmsdk.api.UpdateManager;
import com.zenraria.emmsdk.api.UserManager;
import com.zenraria.emmsdk.api.WebAppManager;

public interface IEmmSDK {

    /**
     * Expected to run before the getters. The implementation in this package returns null from
     * most of them until init has completed.
     */
    boolean init(Context context);

    GuideManager getGuideManager();

    ActivationManager getActivationManager();

    MessageManager getMessageManager();

    PolicyManager getPolicyManager();

    SettingManager getSettingManager();

    UpdateManager getUpdateManager();

    DevAdmin getDevAdmin();

    ApnManager getApnManager();

    DeviceInfoManager getDeviceInfoManager();

    WebAppManager getWebAppManager();

    UserManager getUserManager();

    HuaWeiRestrictPolicyManager getHuaWeiRestrictPolicyManager();

    DeviceOwnerManager getDeviceOwnerManager();

    void setScreenListener(EmmSDK.OnScreenListener listener);

    NocManager getNocManager();

    /**
     * Returns true when the current process should not run the app's start-up work.
     */
    boolean shouldSkipCreateApplication(Context context);

    IPushManager getPushManager();

    void stopAlertSound();
}

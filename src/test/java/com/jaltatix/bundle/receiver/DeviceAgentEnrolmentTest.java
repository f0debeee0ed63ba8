package com.jaltatix.bundle.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.account.CommonAccountMessage;
import com.sun.net.httpserver.HttpServer;
import com.zenraria.emmsdk.api.EmmSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.device.AdminReceiver;
import standin.Servers;

/**
 * The device agent from the app's start (LauncherApplication, as the manifest names it) to the
 * management server stand-in: a sign-in enrols the device, and the policy file's camera command
 * reaches DevicePolicyManager. Its own sandbox (one more instrumented package) keeps the start's
 * singletons from other tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin.emm")
public class DeviceAgentEnrolmentTest {

    @Test
    public void aSignInEnrolsTheDeviceAndThePolicyFileTurnsTheCameraOff() throws Exception {
        HttpServer servers = Servers.start(0);
        System.setProperty("emm.server", "127.0.0.1:" + servers.getAddress().getPort() + "/emm");
        try {
            Application app = RuntimeEnvironment.getApplication();
            DevicePolicyManager policy = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
            ComponentName admin = AdminReceiver.getComponentName(app);
            shadowOf(policy).setActiveAdmin(admin); // the user has made the agent a device administrator in Settings
            assertFalse(EmmSDK.getActivationManager().isActivate());

            BundlePlatform.sendMessage(new CommonAccountMessage(1)); // a sign-in, as the login tells the app
            for (int i = 0; i < 200 && !policy.getCameraDisabled(admin); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(EmmSDK.getActivationManager().isActivate());
            assertTrue(policy.getCameraDisabled(admin));
        } finally {
            System.clearProperty("emm.server");
            servers.stop(0);
        }
    }
}

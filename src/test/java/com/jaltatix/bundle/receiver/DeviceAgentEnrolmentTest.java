package com.jaltatix.bundle.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.alibaba.dinggov.DinggovAppContext;
import com.sun.net.httpserver.HttpServer;
import com.zenraria.emmsdk.api.ActivationManager;
import com.zenraria.emmsdk.api.EmmSDK;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.device.AdminReceiver;
import standin.Servers;

/**
 * The device agent against the management server stand-in: enrolled as the app's EMM bundle enrols
 * it when a user signs in, the device gets its id and the policy file's camera command reaches
 * DevicePolicyManager. Only one sandbox of the JVM can run the whole start (its IM engine loads a
 * system library that one class loader may hold; LauncherApplicationStartTest's), so the EMM SDK
 * starts here as the bundle starts it, in a sandbox of this test's own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "standin.emm")
public class DeviceAgentEnrolmentTest {

    @Test
    public void anEnrolledDeviceGetsItsIdAndThePolicyFileTurnsTheCameraOff() throws Exception {
        HttpServer servers = Servers.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            DinggovAppContext.application = app; // as LauncherApplication does
            com.jaltatix.emm.sdk.EmmSDK.init(app); // as the EMM bundle starts its SDK (MainBundle.onApplicationCreate)
            DevicePolicyManager policy = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
            ComponentName admin = AdminReceiver.getComponentName(app);
            shadowOf(policy).setActiveAdmin(admin); // the user has made the agent a device administrator in Settings
            assertFalse(EmmSDK.getActivationManager().isActivate());

            List<String> enrolled = new CopyOnWriteArrayList<>();
            // as EMMLoginEventReceiver enrols it on a sign-in, at the server that emm.server names
            EmmSDK.getActivationManager().activate("127.0.0.1:" + servers.getAddress().getPort() + "/emm", "", "ann",
                    "token-ann", "umid-1", "", new ActivationManager.ActivationListener() {
                        @Override
                        public void onSuccess(String deviceId) {
                            enrolled.add("enrolled");
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            enrolled.add("failed " + errorCode);
                        }

                        @Override
                        public void onClear() {
                        }
                    });
            for (int i = 0; i < 200 && !policy.getCameraDisabled(admin); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(enrolled.toString(), enrolled.contains("enrolled"));
            assertTrue(EmmSDK.getActivationManager().isActivate());
            assertTrue(policy.getCameraDisabled(admin));
        } finally {
            servers.stop(0);
        }
    }
}

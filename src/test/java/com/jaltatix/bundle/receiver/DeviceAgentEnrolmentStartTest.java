package com.jaltatix.bundle.receiver;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.alibaba.taurus.activity.HomeActivity;
import com.alibaba.taurus.activity.LoginActivity;
import com.alibaba.taurus.start.StandInStart;
import com.alibaba.taurus.start.StartRunner;
import com.zenraria.emmsdk.api.EmmSDK;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import app.device.AdminReceiver;

/**
 * The device-management agent from the app's start against the management server stand-in that the README's
 * command starts, on a free port that the settings (emm.server among them) name before the start: a user signs in
 * on the login screen, the app's EMM bundle enrols the agent with the stand-in, the policy file's runtime-permission
 * command makes the agent ask the user to make it a device administrator (the start's user accepts), and the file's
 * camera command then reaches DevicePolicyManager through the agent; the EMM bundle's strategy, which the stand-in
 * computes from the same file, turns the camera off in the EMM SDK too. The agent reports the policy's result (209) to
 * the stand-in through the service that it starts for it (PushExecuteService), which the start's device runs, and the
 * file's app-list command (8) has it report the device's apps (3107) as its builder writes them, the app among them.
 */
@RunWith(StartRunner.class)
public class DeviceAgentEnrolmentStartTest extends StandInStart {
    @BeforeClass
    public static void pointTheAgentAtTheServers() {
        System.setProperty("emm.server", "127.0.0.1:" + port() + "/emm");
    }

    @AfterClass
    public static void forgetTheAgentsServer() {
        System.clearProperty("emm.server");
    }

    @Test
    public void aSignInEnrolsTheAgentAndThePolicyFileTurnsTheCameraOff() {
        Application app = RuntimeEnvironment.getApplication();
        DevicePolicyManager policy = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = AdminReceiver.getComponentName(app);

        LoginActivity login = start();
        signIn(login, "alice", "a-secret");
        open(HomeActivity.class, login);
        await(() -> policy.isAdminActive(admin) && policy.getCameraDisabled(admin));
        assertTrue(EmmSDK.getActivationManager().isActivate());
        await(() -> !com.jaltatix.emm.sdk.EmmSDK.getDeviceManager().isCameraEnable());
        await(() -> reported().contains("\"functionCode\":209"));
        Pattern appList = Pattern.compile("\"functionCode\":3107,\"data\":\"[^}]*<PackageName>"
                + Pattern.quote(app.getPackageName()) + "</PackageName>");
        await(() -> appList.matcher(reported()).find());
    }

    /** What the stand-in lists of its devices and their reports. */
    private static String reported() {
        try (InputStream in = new URL("http://127.0.0.1:" + port() + "/emm").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

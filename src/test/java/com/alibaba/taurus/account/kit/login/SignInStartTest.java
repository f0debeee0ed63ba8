package com.alibaba.taurus.account.kit.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.taurus.account.kit.R;
import com.alibaba.taurus.activity.HomeActivity;
import com.alibaba.taurus.activity.LoginActivity;
import com.alibaba.taurus.activity.PrivacyActivity;
import com.alibaba.taurus.activity.SettingActivity;
import com.alibaba.taurus.im.feature.createchat.ChatBetweenUsersStartTest;
import com.alibaba.wukong.auth.AuthService;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.Servers;

/**
 * The login job from the app's start (LauncherApplication, as the manifest names it) against the stand-in servers
 * that the README's command starts, here on a free port that the settings name before the start. The tests named
 * *StartTest each run in a process of their own (pom.xml), as the app does on a device.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInStartTest {
    private static HttpServer servers;
    private static String[] settings;

    @BeforeClass
    public static void startServers() throws IOException {
        servers = Servers.start(0);
        settings = SignInStartTest.pointAt(servers);
    }

    @AfterClass
    public static void stopServers() {
        servers.stop(0);
        SignInStartTest.restore(settings);
    }

    @Test
    public void anAccountSignsInAsTheUserItsFirstSignInMadeAndTheIMEngineWithItAnotherPasswordIsRefused() {
        agreeToPrivacy();
        LoginActivity login = signIn("alice", "secret1");
        assertTrue(login.isFinishing());
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        String userId = LoginManager.getInstance().getUserInfo().accountId;
        assertNotNull(userId);
        // the IM launch tasks sign the engine in as that user, with the token the sign-in gave
        await(() -> AuthService.getInstance().isLogin());
        assertEquals(userId, String.valueOf(AuthService.getInstance().getOpenId()));

        LoginActivity refused = signIn("alice", "secret2");
        assertFalse(refused.isFinishing());
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(refused.getString(R.string.account_login_failed), title(error));
        assertEquals("Wrong account or password", String.valueOf(shadowOf((AlertDialog) error).getMessage()));
        assertEquals(userId, LoginManager.getInstance().getUserInfo().accountId);

        signOut(); // the engine signs out, and the login screen comes back
        assertFalse(LoginManager.getInstance().isLoggedIn());
    }

    /** Logs out on the settings screen, once the login's delayed work ran; the engine signs out and the login screen comes back. */
    public static void signOut() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(com.alibaba.taurus.user.kit.R.id.item_logout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> !AuthService.getInstance().isLogin());
        assertNotNull(ChatBetweenUsersStartTest.open(LoginActivity.class, settings));
    }

    /** The settings that point the app at the servers (README, "Servers"): the messaging engine's and the gateway's. */
    private static final String[] SETTINGS = {"lwp.server", "anetwork.baseUrl"};

    /** Points the settings at the servers; gives what they were. */
    public static String[] pointAt(HttpServer servers) {
        String[] was = new String[SETTINGS.length];
        for (int i = 0; i < SETTINGS.length; i++) {
            was[i] = System.getProperty(SETTINGS[i]);
            System.setProperty(SETTINGS[i], "http://127.0.0.1:" + servers.getAddress().getPort());
        }
        return was;
    }

    public static void restore(String[] was) {
        for (int i = 0; i < SETTINGS.length; i++) {
            if (was[i] == null) {
                System.clearProperty(SETTINGS[i]);
            } else {
                System.setProperty(SETTINGS[i], was[i]);
            }
        }
    }

    /** The first start's privacy agreement, given on its screen as a user gives it. */
    public static void agreeToPrivacy() {
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        ShadowLooper.idleMainLooper();
        Intent privacy = shadowOf(home).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        Robolectric.buildActivity(PrivacyActivity.class, privacy).setup();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Signs in on the login screen as a user does, who has allowed what the login asks for, and waits until the
     * screen closes or shows its error.
     */
    public static LoginActivity signIn(String account, String password) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ((TextView) login.findViewById(R.id.account)).setText(account);
        ((TextView) login.findViewById(R.id.tv_psw)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        int shown = ShadowDialog.getShownDialogs().size();
        login.findViewById(R.id.login).performClick();
        await(() -> login.isFinishing() || ShadowDialog.getShownDialogs().size() > shown && title(ShadowDialog.getLatestDialog()) != null);
        return login;
    }

    /** The title of a showing alert, or null (the login's progress dialog has none). */
    private static String title(Dialog dialog) {
        CharSequence title = dialog instanceof AlertDialog && dialog.isShowing() ? shadowOf((AlertDialog) dialog).getTitle() : null;
        return title == null || title.length() == 0 ? null : title.toString();
    }

    /** Runs the main looper until the condition holds, while the app's threads and the servers answer. */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
        assertTrue("waited 10 s", condition.getAsBoolean());
    }
}

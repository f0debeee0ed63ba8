package com.alibaba.taurus.start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.taurus.account.kit.R;
import com.alibaba.taurus.activity.HomeActivity;
import com.alibaba.taurus.activity.LoginActivity;
import com.alibaba.taurus.activity.PrivacyActivity;
import com.alibaba.taurus.activity.SettingActivity;
import com.alibaba.wukong.auth.AuthService;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.Servers;

/**
 * The app's start (LauncherApplication, as the manifest names it) against the stand-in servers that the README's
 * command starts, here on a free port that the settings name before the start, and the steps a user takes from it:
 * the launcher, the agreement, the login screen, the screens that open, the logout. The tests named *StartTest each
 * run in a process of their own (pom.xml), as the app does on a device.
 */
public abstract class StandInStart {
    /** The settings that point the app at the servers (README, "Servers"): the messaging engine's and the gateway's. */
    private static final String[] SETTINGS = {"lwp.server", "anetwork.baseUrl"};
    private static HttpServer servers;
    private static final String[] was = new String[SETTINGS.length];

    @BeforeClass
    public static void startServers() throws IOException {
        servers = Servers.start(0);
        for (int i = 0; i < SETTINGS.length; i++) {
            was[i] = System.getProperty(SETTINGS[i]);
            System.setProperty(SETTINGS[i], "http://127.0.0.1:" + servers.getAddress().getPort());
        }
    }

    @AfterClass
    public static void stopServers() {
        servers.stop(0);
        for (int i = 0; i < SETTINGS.length; i++) {
            if (was[i] == null) {
                System.clearProperty(SETTINGS[i]);
            } else {
                System.setProperty(SETTINGS[i], was[i]);
            }
        }
    }

    /** The port of 127.0.0.1 that the servers answer on, for a setting named in another form (emm.server). */
    public static int port() {
        return servers.getAddress().getPort();
    }

    /**
     * The first start as a user runs it: the launcher sends a new user to the privacy agreement, the user agrees on
     * its screen, and as it closes the launcher goes on to the login screen.
     */
    public static LoginActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<HomeActivity> launcher = Robolectric.buildActivity(HomeActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        ShadowLooper.idleMainLooper();
        PrivacyActivity privacy = open(PrivacyActivity.class, launcher.get());
        launcher.pause().stop();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(privacy.isFinishing());
        launcher.restart().resume().visible(); // back on the launcher as the agreement closes
        return open(LoginActivity.class, launcher.get());
    }

    /** Signs in on the login screen as a user does, and waits until the screen closes or shows its error. */
    public static void signIn(LoginActivity login, String account, String password) {
        ((TextView) login.findViewById(R.id.account)).setText(account);
        ((TextView) login.findViewById(R.id.tv_psw)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        int shown = ShadowDialog.getShownDialogs().size();
        login.findViewById(R.id.login).performClick();
        await(() -> login.isFinishing() || ShadowDialog.getShownDialogs().size() > shown && title(ShadowDialog.getLatestDialog()) != null);
    }

    /** bob signs in once, which makes him one of the staff, and signs out; then alice signs in: her home. */
    public static HomeActivity aliceAfterBob() {
        LoginActivity login = start();
        signIn(login, "bob", "b-secret");
        open(HomeActivity.class, login);
        login = signOut();
        signIn(login, "alice", "a-secret");
        return open(HomeActivity.class, login);
    }

    /**
     * Logs out on the settings screen, once the login's delayed work ran (the mine page that opens that screen in the
     * product is a web page; this build's mine tab shows the contacts); the engine signs out and the login screen
     * comes back.
     */
    public static LoginActivity signOut() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(com.alibaba.taurus.user.kit.R.id.item_logout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> !AuthService.getInstance().isLogin());
        return open(LoginActivity.class, settings);
    }

    /** The screen of the type that the app or the screen given starts (waiting for it), opened. */
    public static <T extends Activity> T open(Class<T> screen, Activity from) {
        List<Intent> started = new ArrayList<>();
        await(() -> {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                    || (intent = shadowOf(from).getNextStartedActivity()) != null) {
                started.add(intent);
            }
            return started.stream().anyMatch(i -> i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()));
        });
        Intent intent = started.stream().filter(i -> i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())).findFirst().get();
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** A finger's tap on the middle of the view, sent to the screen's window as the screen would get it. */
    public static void tap(Activity screen, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = screen.getWindow().getDecorView();
        long time = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** The prompts after a first login (gesture lock, notifications) declined, as a user may. */
    public static void declinePrompts() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Dialog prompt = ShadowDialog.getLatestDialog();
            if (prompt != null && prompt.isShowing()) {
                prompt.findViewById(android.R.id.button2).performClick();
            }
        }
    }

    /** The title of a showing alert, or null (the login's progress dialog has none). */
    public static String title(Dialog dialog) {
        CharSequence title = dialog instanceof AlertDialog && dialog.isShowing() ? shadowOf((AlertDialog) dialog).getTitle() : null;
        return title == null || title.length() == 0 ? null : title.toString();
    }

    /**
     * Runs the main looper until the condition holds, while time passes and the app's threads and the servers answer
     * (up to 30 s: a slow CI machine took three times as long as a developer's).
     */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
        assertTrue("waited 30 s", condition.getAsBoolean());
    }

    /** The view under the given one that shows the text (a text field's text aside). */
    public static View find(View view, String text) {
        if (view instanceof TextView && !(view.getClass().getSimpleName().contains("EditText"))
                && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

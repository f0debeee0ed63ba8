package com.alibaba.taurus.home;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.taurus.R;
import com.alibaba.taurus.account.kit.login.SignInStartTest;
import com.alibaba.taurus.activity.HomeActivity;
import com.alibaba.taurus.activity.LoginActivity;
import com.alibaba.taurus.fragment.ContactHomeFragment;
import com.alibaba.taurus.fragment.MineFragment;
import com.alibaba.taurus.web.kit.fragment.WorkFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;

import standin.Servers;

/**
 * The home screen after a login from the app's start, against the stand-in servers: a finger's tap on each tab of
 * the bottom bar shows that tab's page, and the page draws.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsStartTest {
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
    public void afterALoginTheHomeScreenShowsTheMessagePageAndATapOnEachTabShowsItsPage() {
        SignInStartTest.agreeToPrivacy();
        LoginActivity login = SignInStartTest.signIn("alice", "secret1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        SignInStartTest.await(() -> shown(home) != null);
        Fragment messages = shown(home);
        // the prompts after a first login (gesture lock, notifications) are declined, as a user may
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Dialog prompt = ShadowDialog.getLatestDialog();
            if (prompt != null && prompt.isShowing()) {
                prompt.findViewById(android.R.id.button2).performClick();
            }
        }

        tap(home, "Tab work");
        assertTrue(shown(home) instanceof WorkFragment);
        tap(home, "Tab contact");
        View contacts = shown(home).getView();
        assertTrue(shown(home) instanceof ContactHomeFragment);
        // once loaded, the page shows the organisation the user is in
        SignInStartTest.await(() -> contacts.findViewById(R.id.root_org).getHeight() > 0);
        tap(home, "Tab mine"); // it showed the contact page, and its notification row did not inflate
        assertTrue(shown(home) instanceof MineFragment);
        assertTrue(shown(home).getView().findViewById(R.id.businessCardView).getHeight() > 0);
        tap(home, "Message");
        assertSame(messages, shown(home));
    }

    /** The tab page that shows in the home screen's page container. */
    private static Fragment shown(HomeActivity home) {
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page.getId() == R.id.content && !page.isHidden() && page.getView() != null) {
                return page;
            }
        }
        return null;
    }

    /** A finger's tap on the bottom bar's tab of that name, sent to the screen's window. */
    private static void tap(HomeActivity home, String name) {
        View tab = find(home.findViewById(R.id.fixed_layout), name);
        int[] at = new int[2];
        tab.getLocationInWindow(at);
        float x = at[0] + tab.getWidth() / 2f;
        float y = at[1] + tab.getHeight() / 2f;
        View window = home.getWindow().getDecorView();
        long time = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

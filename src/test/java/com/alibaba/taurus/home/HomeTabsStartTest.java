package com.alibaba.taurus.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.taurus.R;
import com.alibaba.taurus.activity.ContactActivity;
import com.alibaba.taurus.activity.HomeActivity;
import com.alibaba.taurus.activity.LoginActivity;
import com.alibaba.taurus.fragment.ContactHomeFragment;
import com.alibaba.taurus.fragment.MineFragment;
import com.alibaba.taurus.start.StandInStart;
import com.alibaba.taurus.start.StartRunner;
import com.alibaba.taurus.web.kit.fragment.WorkFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;


/**
 * The home screen after a login from the app's start, against the stand-in servers: a finger's tap on each tab of
 * the bottom bar shows that tab's page, and the page draws.
 */
@RunWith(StartRunner.class)
public class HomeTabsStartTest extends StandInStart {
    @Test
    public void afterALoginTheHomeScreenShowsTheMessagePageAndATapOnEachTabShowsItsPage() {
        LoginActivity login = start();
        signIn(login, "alice", "secret1");
        HomeActivity home = open(HomeActivity.class, login);
        await(() -> shown(home) != null);
        Fragment messages = shown(home);
        declinePrompts();

        tap(home, "Tab work");
        assertTrue(shown(home) instanceof WorkFragment);
        // the stand-ins' first portal opens: its name in the title bar, its page's url in the web container
        View work = shown(home).getView();
        TextView title = work.findViewById(R.id.title);
        await(() -> "Office portal".equals(title.getText().toString()) && title.getGlobalVisibleRect(new Rect()));
        assertEquals("http://127.0.0.1:" + port() + "/govWork/portal/page/1", shadowOf(webView(work)).getLastLoadedUrl());
        // a tap on the title lists the portals, and the second, picked, opens its page in the same view
        WebView page = webView(work);
        tap(home, title);
        View row = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Service portal");
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertEquals("Service portal", title.getText().toString());
        assertSame(page, webView(work));
        assertEquals("http://127.0.0.1:" + port() + "/govWork/portal/page/2", shadowOf(page).getLastLoadedUrl());
        tap(home, "Tab contact");
        View contacts = shown(home).getView();
        assertTrue(shown(home) instanceof ContactHomeFragment);
        // once loaded, the page shows the organisation the user is in
        await(() -> contacts.findViewById(R.id.root_org).getHeight() > 0);
        tap(home, find(contacts.findViewById(R.id.main_org), "Local")); // the title of the unit opens its page
        open(ContactActivity.class, home);
        assertTrue(find(contacts.findViewById(R.id.my_chat_group), home.getString(R.string.my_chat_group)).getWidth() > 0);
        assertTrue(find(contacts.findViewById(R.id.concern_list), home.getString(R.string.concern_list_title)).getWidth() > 0);
        tap(home, "Tab mine"); // it showed the contact page, and its notification row did not inflate
        assertTrue(shown(home) instanceof MineFragment);
        assertTrue(shown(home).getView().findViewById(R.id.businessCardView).getHeight() > 0);
        assertTrue(find(shown(home).getView().findViewById(R.id.account_security), home.getString(R.string.account_security_center)).getWidth() > 0);
        assertTrue(find(shown(home).getView().findViewById(R.id.new_message_notification), home.getString(R.string.mine_new_message_notification)).getWidth() > 0);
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

    /** The web view under the given one, or null. */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger's tap on the bottom bar's tab of that name. */
    private static void tap(HomeActivity home, String name) {
        tap(home, find(home.findViewById(R.id.fixed_layout), name));
    }
}

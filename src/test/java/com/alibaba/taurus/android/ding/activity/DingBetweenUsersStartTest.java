package com.alibaba.taurus.android.ding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.activities.ModularChatMsgActivity;
import com.alibaba.taurus.activity.HomeActivity;
import com.alibaba.taurus.activity.LoginActivity;
import com.alibaba.taurus.activity.SearchComplexSearchActivity;
import com.alibaba.taurus.android.ding.kit.R;
import com.alibaba.taurus.mpaas.H5TaurusActivity;
import com.alibaba.taurus.start.StandInStart;
import com.alibaba.taurus.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * A DING from one user to another, each signed in from the start against the stand-in servers: alice opens her
 * chat with bob, and from the "+" panel's DING entry sends him "urgent: please call" (a DING with no text is
 * refused first); her chat shows its card unread, bob's chat shows it when he opens it, which reads it, and alice,
 * signed in again, sees it read. bob's tap on the card opens the DING's detail page, a web page, at its id.
 */
@RunWith(StartRunner.class)
public class DingBetweenUsersStartTest extends StandInStart {
    private static final String TEXT = "urgent: please call";

    @Test
    public void aDingThatAliceSendsFromHerChatReachesBobsChatAndShowsReadOnceHeOpensIt() {
        HomeActivity home = aliceAfterBob();
        await(() -> find(home.findViewById(R.id.fixed_layout), "Tab contact") != null);
        declinePrompts();
        tap(home, find(home.findViewById(R.id.fixed_layout), "Tab contact"));
        await(() -> home.findViewById(R.id.root_org) != null && home.findViewById(R.id.root_org).getHeight() > 0);
        home.findViewById(R.id.search_in_org).performClick();
        SearchComplexSearchActivity search = open(SearchComplexSearchActivity.class, home);
        ((TextView) search.findViewById(R.id.contact_search_edit_text)).setText("bo");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the search waits for typing to stop
        await(() -> find(search.getWindow().getDecorView(), "bob") != null);
        tap(search, find(search.getWindow().getDecorView(), "bob"));
        ModularChatMsgActivity chat = open(ModularChatMsgActivity.class, search);

        chat.findViewById(R.id.add_app).performClick(); // the "+" panel
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View dingEntry = find(chat.getWindow().getDecorView(), "DING");
        while (!dingEntry.isClickable()) {
            dingEntry = (View) dingEntry.getParent();
        }
        dingEntry.performClick();
        DingCreateActivity create = open(DingCreateActivity.class, chat);
        View send = find(create.getWindow().getDecorView(), create.getString(R.string.send));
        tap(create, send); // no text yet: the screen's own check refuses it
        await(() -> create.getString(R.string.ding_attachent_emptymsg_tip).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(create.isFinishing());
        TextView text = create.findViewById(R.id.ding_content_text);
        assertTrue("the text box has a size", text.getWidth() > 0 && text.getHeight() > 0);
        text.setText(TEXT);
        pause(1100); // the send button takes one tap a second
        tap(create, send);
        await(create::isFinishing); // sent: the progress dialog closes with the screen
        await(() -> create.getString(R.string.ding_unread).equals(readMark(chat))); // its card, unread by bob
        LoginActivity login = signOut();

        signIn(login, "bob", "b-secret");
        HomeActivity bobsHome = open(HomeActivity.class, login);
        await(() -> find(bobsHome.getWindow().getDecorView(), "alice (1)") != null);
        tap(bobsHome, find(bobsHome.getWindow().getDecorView(), "alice (1)"));
        ModularChatMsgActivity bobsChat = open(ModularChatMsgActivity.class, bobsHome);
        await(() -> find(bobsChat.getWindow().getDecorView(), TEXT) != null); // the card, which he reads
        tap(bobsChat, find(bobsChat.getWindow().getDecorView(), TEXT)); // and taps: the DING's detail page, a web page
        H5TaurusActivity detail = open(H5TaurusActivity.class, bobsChat);
        await(() -> web(detail.getWindow().getDecorView()) != null && shadowOf(web(detail.getWindow().getDecorView())).getLastLoadedUrl() != null);
        assertEquals(detail.getString(R.string.ding_config_detailurl) + "?dingId=1",
                shadowOf(web(detail.getWindow().getDecorView())).getLastLoadedUrl());
        login = signOut();

        signIn(login, "alice", "a-secret");
        HomeActivity alicesHome = open(HomeActivity.class, login);
        await(() -> find(alicesHome.getWindow().getDecorView(), "bob") != null);
        tap(alicesHome, find(alicesHome.getWindow().getDecorView(), "bob"));
        ModularChatMsgActivity alicesChat = open(ModularChatMsgActivity.class, alicesHome);
        await(() -> alicesChat.getString(R.string.ding_read).equals(readMark(alicesChat)));
        signOut();
    }

    private static WebView web(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = web(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The read mark beside the DING's card in the chat, or null while the chat shows no card. */
    private static String readMark(ModularChatMsgActivity chat) {
        View row = find(chat.getWindow().getDecorView(), TEXT);
        while (row != null && row.findViewById(R.id.chatting_unreadcount_tv1) == null) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        return row == null ? null : ((TextView) row.findViewById(R.id.chatting_unreadcount_tv1)).getText().toString();
    }
}

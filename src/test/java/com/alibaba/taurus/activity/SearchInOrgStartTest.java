package com.alibaba.taurus.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.activities.ModularChatMsgActivity;
import com.alibaba.taurus.R;
import com.alibaba.taurus.start.StandInStart;
import com.alibaba.taurus.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

/**
 * The Contacts tab's "Search in org" from the app's start against the stand-in servers: it opens the search by its
 * route path, the search lists the staff whose name holds what the user types, and a tap on one goes where the
 * search sends it (a chat with him).
 */
@RunWith(StartRunner.class)
public class SearchInOrgStartTest extends StandInStart {
    @Test
    public void searchInOrgFromTheContactsTabFindsBobAndATapOnHimOpensHisChat() {
        HomeActivity home = aliceAfterBob();
        await(() -> find(home.findViewById(R.id.fixed_layout), "Tab contact") != null);
        declinePrompts();
        tap(home, find(home.findViewById(R.id.fixed_layout), "Tab contact"));
        await(() -> home.findViewById(R.id.root_org) != null && home.findViewById(R.id.root_org).getHeight() > 0); // loaded
        home.findViewById(R.id.search_in_org).performClick();

        SearchComplexSearchActivity search = open(SearchComplexSearchActivity.class, home);
        ((TextView) search.findViewById(R.id.contact_search_edit_text)).setText("bo");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the search waits for typing to stop
        await(() -> find(search.getWindow().getDecorView(), "bob") != null);
        tap(search, find(search.getWindow().getDecorView(), "bob"));
        ModularChatMsgActivity chat = open(ModularChatMsgActivity.class, search);
        assertNotNull(find(chat.getWindow().getDecorView(), "bob")); // the chat is bob's
        signOut();
    }
}

package com.alibaba.taurus.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.alibaba.taurus.R;
import com.alibaba.taurus.activity.HomeActivity;
import com.alibaba.taurus.activity.SearchComplexSearchActivity;
import com.alibaba.taurus.start.StandInStart;
import com.alibaba.taurus.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

/**
 * The Message tab's search bar, from the app's start against the stand-in servers: it shows above the conversations
 * with its hint, a finger's tap on it opens the search, and the search lists the staff whose name holds what the user
 * types.
 */
@RunWith(StartRunner.class)
public class MessageTabSearchStartTest extends StandInStart {
    @Test
    public void theMessageTabShowsTheSearchBarAndATapOpensTheSearchThatFindsBob() {
        HomeActivity home = aliceAfterBob();
        TextView[] bar = new TextView[1];
        await(() -> (bar[0] = home.findViewById(R.id.contact_search_edit_text)) != null && bar[0].isShown() && bar[0].getHeight() > 0);
        assertEquals(home.getString(R.string.search), bar[0].getHint().toString());
        declinePrompts();
        tap(home, bar[0]);

        SearchComplexSearchActivity search = open(SearchComplexSearchActivity.class, home);
        ((TextView) search.findViewById(R.id.contact_search_edit_text)).setText("bob");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the search waits for typing to stop
        await(() -> find(search.getWindow().getDecorView(), "bob") != null);
        assertTrue(find(search.getWindow().getDecorView(), "bob").isShown());
        signOut();
    }
}

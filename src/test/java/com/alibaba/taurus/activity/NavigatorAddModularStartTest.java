package com.alibaba.taurus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.taurus.R;
import com.alibaba.taurus.home.navigator.viewmodel.NavigatorItem;
import com.alibaba.taurus.navigator.utils.NavigatorUtils;
import com.alibaba.taurus.start.StandInStart;
import com.alibaba.taurus.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The navigator's add page after a login, against the stand-in servers: it lists the addable modules, and adds one. */
@RunWith(StartRunner.class)
public class NavigatorAddModularStartTest extends StandInStart {
    @Test
    @SuppressWarnings("unchecked")
    public void theAddPageListsTheModulesMarksThePlacedOnesAndHandsBackTheAddedOne() {
        LoginActivity login = start();
        signIn(login, "alice", "secret1");
        HomeActivity home = open(HomeActivity.class, login);
        // as the home screen's navigator opens it: with the items that the navigator holds
        ArrayList<NavigatorItem> placed = new ArrayList<>();
        placed.add(new NavigatorItem("work", "work", "Work", null, true, true, true, true, false, new HashMap<>()));
        NavigatorAddModularActivity page = Robolectric.buildActivity(NavigatorAddModularActivity.class,
                new Intent(home, NavigatorAddModularActivity.class).putExtra(NavigatorUtils.ADD_APP_REQUEST_DATA_KEY, placed)).setup().get();
        View root = page.findViewById(android.R.id.content);
        await(() -> row(root, "Messages") != null && row(root, "Work") != null);

        assertEquals(page.getString(R.string.navigator_cancel_add), state(row(root, "Work")));
        assertEquals(page.getString(R.string.navigator_app_add), state(row(root, "Messages")));
        row(root, "Messages").findViewById(R.id.state).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(page.getString(R.string.navigator_cancel_add), state(row(root, "Messages")));
        page.finish();
        List<NavigatorItem> items = (List<NavigatorItem>) shadowOf(page).getResultIntent()
                .getSerializableExtra(NavigatorUtils.RETURN_ADD_MODULAR_DATE_KEY);
        assertEquals(2, items.size());
        assertEquals("conversationList", items.get(1).getId());
    }

    /** The row of the list that shows the module's name. */
    private static ViewGroup row(View root, String name) {
        for (View view = find(root, name); view != null; view = (View) view.getParent()) {
            if (view.findViewById(R.id.state) != null) {
                return (ViewGroup) view;
            }
        }
        return null;
    }

    private static String state(ViewGroup row) {
        assertNotNull(row);
        return ((TextView) row.findViewById(R.id.state)).getText().toString();
    }
}

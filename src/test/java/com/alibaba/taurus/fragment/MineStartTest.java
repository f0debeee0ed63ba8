package com.alibaba.taurus.fragment;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.view.View;

import com.alibaba.taurus.R;
import com.alibaba.taurus.activity.AboutActivity;
import com.alibaba.taurus.activity.HomeActivity;
import com.alibaba.taurus.activity.LoginActivity;
import com.alibaba.taurus.mpaas.H5TaurusActivity;
import com.alibaba.taurus.start.StandInStart;
import com.alibaba.taurus.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

/**
 * Mine from the app's start against the stand-in servers: its last row, the help row ("User feedback"), scrolls into
 * view above the bottom bar, and it and About's protocol rows open the configuration's pages (stubs/standin/config) in
 * the web container.
 */
@RunWith(StartRunner.class)
public class MineStartTest extends StandInStart {
    @Test
    public void theHelpRowScrolledIntoViewAndAboutsProtocolRowsOpenTheirPagesInTheWebContainer() {
        LoginActivity login = start();
        signIn(login, "alice", "secret1");
        HomeActivity home = open(HomeActivity.class, login);
        declinePrompts();
        tap(home, find(home.findViewById(R.id.fixed_layout), "Tab mine"));
        View help = home.findViewById(R.id.feedback);
        help.requestRectangleOnScreen(new Rect(0, 0, help.getWidth(), help.getHeight()), true); // a finger scrolls the page
        ShadowLooper.idleMainLooper();
        tap(home, help);
        assertEquals("http://127.0.0.1:8080/help/index.html", open(H5TaurusActivity.class, home).getIntent().getStringExtra("url"));

        home.findViewById(R.id.about).performClick();
        AboutActivity about = open(AboutActivity.class, home);
        tap(about, about.findViewById(R.id.item_privacy_protocol));
        assertEquals("http://127.0.0.1:8080/agreement/privacy.html", open(H5TaurusActivity.class, about).getIntent().getStringExtra("url"));
    }
}

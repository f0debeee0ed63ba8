package com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalkim.chat.preload.SessionLayoutPreloadManager;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.im.notification.banner.view.MessageWindowView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class SessionListMsgWindowStickyHeaderPluginTest {

    @Test
    public void attachBuildsTheTopBarHeaderAndShowPutsItOnTheList() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment sessionFragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(sessionFragment, "session").commitNow();
        FrameLayout list = new FrameLayout(activity);

        SessionListMsgWindowStickyHeaderPlugin plugin = new SessionListMsgWindowStickyHeaderPlugin();
        plugin.attach(activity, list, new SessionLayoutPreloadManager(sessionFragment, false));

        ViewGroup root = (ViewGroup) plugin.getView();
        assertTrue(root.getChildAt(0) instanceof MessageWindowView);
        assertEquals(2, root.getChildCount()); // the top bar and its divider
        assertEquals(0, list.getChildCount());

        plugin.show();
        plugin.show();
        assertEquals(1, list.getChildCount());
        assertSame(root, list.getChildAt(0));
    }
}

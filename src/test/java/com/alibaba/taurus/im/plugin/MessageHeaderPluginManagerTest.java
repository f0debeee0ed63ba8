package com.alibaba.taurus.im.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.ui.widget.header.HeaderWidget;
import com.alibaba.taurus.framework.activator.FrameworkActivator;
import com.alibaba.taurus.framework.plugin.PluginService;
import com.alibaba.taurus.im.base.plugin.HeaderMenuItem;
import com.alibaba.taurus.im.base.plugin.HeaderMenuItemPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class MessageHeaderPluginManagerTest {

    @Test
    public void alwaysItemTakesTheRightSlotAndNeverItemsOpenFromMore() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new FrameworkActivator().start(new HashMap<>()); // registers the PluginService
        PluginService plugins = BundlePlatform.getService(PluginService.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        List<String> clicked = new ArrayList<>();
        HeaderMenuItem ifRoom = item("Contacts", "Button-contacts", HeaderMenuItem.ShowAsAction.ifRoom, clicked);
        HeaderMenuItem always = item("Scan", "Button-scan", HeaderMenuItem.ShowAsAction.always, clicked);
        HeaderMenuItem never = item("Help", "Button-help", HeaderMenuItem.ShowAsAction.never, clicked);
        plugins.addPlugin(HeaderMenuItem.class, new HeaderMenuItemPlugin(ifRoom));
        plugins.addPlugin(HeaderMenuItem.class, new HeaderMenuItemPlugin(always));
        plugins.addPlugin(HeaderMenuItem.class, new HeaderMenuItemPlugin(never));

        HeaderWidget header = new HeaderWidget(activity);
        MessageHeaderPluginManager manager = new MessageHeaderPluginManager(activity, "message");
        manager.bindHeader(header);

        // children: left, title, extend, right, more
        FrameLayout extend = (FrameLayout) header.getChildAt(2);
        FrameLayout right = (FrameLayout) header.getChildAt(3);
        FrameLayout more = (FrameLayout) header.getChildAt(4);
        assertEquals("Scan", ((TextView) right.getChildAt(0)).getText().toString());
        assertEquals("Contacts", ((TextView) extend.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, more.getVisibility());

        right.performClick();
        assertEquals("Scan", clicked.get(0));

        more.performClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Help", list.getAdapter().getItem(0).toString());
        shadowOf(list).performItemClick(0);
        assertEquals(2, clicked.size());
        assertEquals("Help", clicked.get(1));
        assertFalse(clicked.contains("Contacts"));
    }

    /** As the activators make them: the name that a user reads in itemId, a tracking name in label. */
    private static HeaderMenuItem item(String id, String label, int showAsAction, List<String> clicked) {
        HeaderMenuItem item = new HeaderMenuItem();
        item.itemId = id;
        item.label = label;
        item.showAsAction = showAsAction;
        item.handler = (context, menu) -> clicked.add(menu.itemId);
        return item;
    }
}

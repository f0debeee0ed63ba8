package com.alibaba.taurus.user.kit.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.dingtalk.openapi.navigationbar.extensionpoint.EpNavigationBar;
import com.alibaba.android.dingtalk.navigationbar.NavigationBarContainer;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework;
import com.alibaba.dingtalk.dingtalkframework.impl.DingTalkFrameworkImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginManagerImpl;
import com.alibaba.taurus.android.ding.components.nav.DingNavTab;
import com.alibaba.taurus.fragment.ContactHomeFragment;
import com.alibaba.taurus.user.kit.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/** The user kit's home tabs, as home asks for its tabs: from the navigation slot of the framework's tab container. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class UserNavPluginsTest {

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(DingTalkFramework.class, "instance", null);
        ReflectionHelpers.setStaticField(DingTalkFrameworkImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(PluginManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(ConfigManagerImpl.class, "instance", null);
    }

    @Test
    public void theTabContainerHoldsTheFixedContactAndMineTabsAndTheDingTabForTheMoreList() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        StandInDDContext.install(app);
        new DingTalkFrameworkImpl(app, false); // as LauncherApplication starts it
        Map<Class<?>, EpNavigationBar> tabs = new HashMap<>();
        for (EpNavigationBar bar : new NavigationBarContainer().getNavigationTabs()) {
            tabs.put(bar.getClass().getSuperclass(), bar);
        }

        EpNavigationBar contact = tabs.get(ContactNavPlugin.class);
        assertEquals(app.getString(R.string.tab_contact), contact.getName());
        assertTrue(contact.getFragment() instanceof ContactHomeFragment);
        assertTrue(contact.isFixed()); // its prototype names no place: it stays in the bar
        EpNavigationBar mine = tabs.get(MineNavPlugin.class);
        assertEquals(app.getString(R.string.tab_mine), mine.getName());
        assertTrue(mine.isFixed());
        // the ding tab, with no place named either, goes to the "more" list instead
        assertFalse(tabs.get(DingNavTab.class).isFixed());
    }
}

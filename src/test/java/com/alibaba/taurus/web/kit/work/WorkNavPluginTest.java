package com.alibaba.taurus.web.kit.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import com.alibaba.taurus.android.web.kit.R;
import com.alibaba.taurus.web.kit.fragment.WorkFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The work tab as home asks for its tabs: from the navigation slot of the framework's tab container. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class WorkNavPluginTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        StandInDDContext.install(app);
        new DingTalkFrameworkImpl(app, false); // as LauncherApplication starts it
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(DingTalkFramework.class, "instance", null);
        ReflectionHelpers.setStaticField(DingTalkFrameworkImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(PluginManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(ConfigManagerImpl.class, "instance", null);
    }

    @Test
    public void theTabContainerHoldsTheFixedWorkTabWithItsPortalPage() {
        WorkNavPlugin work = null;
        for (EpNavigationBar bar : new NavigationBarContainer().getNavigationTabs()) {
            if (bar instanceof WorkNavPlugin) {
                work = (WorkNavPlugin) bar;
            }
        }
        assertNotNull(work);
        assertTrue(work.getFragment() instanceof WorkFragment);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tab_work), work.getName());
        assertNotNull(work.getIcon());
        assertTrue(work.isFixed()); // its prototype names no place in the "more" list
        assertFalse(work.isRemovable());
    }
}

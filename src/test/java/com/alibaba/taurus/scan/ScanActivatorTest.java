package com.alibaba.taurus.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.config.interfaze.notify.ConfigChangedListener;
import com.alibaba.taurus.framework.activator.FrameworkActivator;
import com.alibaba.taurus.framework.plugin.Plugin;
import com.alibaba.taurus.framework.plugin.PluginService;
import com.alibaba.taurus.im.base.plugin.HeaderMenuItem;
import com.alibaba.taurus.launch.ScanTask;
import com.alibaba.taurus.scan.plugin.ScanPlugin;
import com.alibaba.taurus.scan.whitelist.RegexWhitelistFilter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The scan bundle as ScanTask starts it: its header-menu plug-in opens the scanner, and the app config sets its link white list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ScanActivatorTest {

    private final List<ConfigChangedListener> listeners = new ArrayList<>();

    @After
    public void tearDown() {
        RegexWhitelistFilter.Companion.getPatterns().clear(); // the list is process-wide
    }

    private void startScanBundle(String whiteList) {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        new FrameworkActivator().start(null);
        // the config bundle is another part: a stand-in that holds the white list and records listeners
        BundlePlatform.registerService(ConfigService.class, (ConfigService) Proxy.newProxyInstance(
                ConfigService.class.getClassLoader(), new Class<?>[]{ConfigService.class}, (proxy, m, args) -> {
                    if ("getStringConfigWithFallback".equals(m.getName())) {
                        return "scan_path_white_list".equals(args[1]) ? whiteList : args[2];
                    }
                    if ("addConfigListener".equals(m.getName())) {
                        listeners.add((ConfigChangedListener) args[1]);
                    }
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));
        new ScanTask().am_();
    }

    @Test
    public void theHeaderMenuItemOpensTheScanner() {
        startScanBundle("");
        HeaderMenuItem scan = null;
        for (Plugin<HeaderMenuItem> plugin : BundlePlatform.getService(PluginService.class).getPluginList(HeaderMenuItem.class)) {
            if (plugin.get().handler instanceof ScanPlugin) {
                scan = plugin.get();
            }
        }
        assertNotNull("no scan item in the header menu", scan);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        scan.handler.onMenuClick(home, scan); // as the messages header runs a clicked item
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(TaurusScanActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theConfiguredWhiteListReplacesTheLastOneAndABadOneKeepsIt() {
        startScanBundle("[\"https://ok\\\\.test/.*\"]");
        RegexWhitelistFilter filter = new RegexWhitelistFilter();
        assertTrue(filter.matches("https://ok.test/a"));
        assertFalse(filter.matches("https://other.test/a"));

        assertEquals(1, listeners.size());
        listeners.get(0).onConfigChanged("app_config",
                Collections.singletonMap("scan_path_white_list", "[\"https://other\\\\.test/.*\"]"));
        assertFalse(filter.matches("https://ok.test/a"));
        assertTrue(filter.matches("https://other.test/a"));

        listeners.get(0).onConfigChanged("app_config", Collections.singletonMap("scan_path_white_list", "not json"));
        listeners.get(0).onConfigChanged("app_config", Collections.singletonMap("scan_path_white_list", ""));
        assertTrue(filter.matches("https://other.test/a"));
    }
}

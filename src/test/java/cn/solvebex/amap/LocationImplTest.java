package cn.solvebex.amap;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.rimet.bundle.BundleExtensions;
import com.alibaba.android.rimet.bundle.BundleManager;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework;
import com.alibaba.dingtalk.dingtalkframework.impl.DingTalkFrameworkImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginManagerImpl;
import com.alibaba.taurus.TaurusBundlePluginGenerator;
import com.alibaba.taurus.android.location.core.LocationExtension;
import com.alibaba.taurus.android.location.openapi.extensionpoint.EpLocation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** The map bundle in the framework's location container: the start hands it its bundle context, then the container serves its location and map plug-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class LocationImplTest {

    private Application startedWith;

    @After
    public void stopFramework() {
        if (startedWith == null) { // leave the bundle manager as this test found it
            ReflectionHelpers.setField(BundleManager.getInstance(), "application", null);
            ((Map<?, ?>) ReflectionHelpers.getField(BundleManager.getInstance(), "contexts")).clear();
            ((Map<?, ?>) ReflectionHelpers.getField(BundleManager.getInstance(), "bundleIdsByClass")).clear();
        }
        ReflectionHelpers.setStaticField(DingTalkFramework.class, "instance", null);
        ReflectionHelpers.setStaticField(DingTalkFrameworkImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(PluginManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(ConfigManagerImpl.class, "instance", null);
    }

    @Test
    public void theStartGivesTheBundleItsContextAndTheContainerServesItsLocation() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new DingTalkFrameworkImpl(app, false, new TaurusBundlePluginGenerator(app)); // as LauncherApplication starts it
        startedWith = BundleManager.getInstance().getApplication();
        BundleManager.getInstance().init(app); // as LauncherApplication does; only the first call counts
        BundleExtensions bundles = BundleExtensions.Companion.getApplications();
        bundles.startApplications(app); // as LauncherApplication does
        bundles.stopApplications(app); // as ExternalPreLaunchTask does
        bundles.destroyApplications(app); // as ExternalSuffixLaunchTask does
        assertSame(app, MainBundle.getBundleContext().getApplication());

        LocationExtension container = new LocationExtension(); // as the map JS APIs and the chat's location share reach it
        EpLocation location = container.getLocation();
        assertTrue(String.valueOf(location), location instanceof LocationImpl);
        assertTrue(location.isPluginAvailable(app));
        assertTrue(String.valueOf(container.getMap()), container.getMap() instanceof AmapImpl);
    }
}

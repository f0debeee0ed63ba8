package com.alibaba.taurus.user.kit.activator;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.config.interfaze.notify.GrayConfigChangedListener;
import com.alibaba.taurus.im.base.IMRpcService;
import com.alibaba.taurus.user.kit.utils.GrayEnvManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The grey-release tag as GreyLaunchTask starts it: it goes out as a header of the IM requests and follows the config. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class GreyActivatorTest {

    @After
    public void forgetTheTag() {
        GrayEnvManager.INSTANCE.setCurrentGray(""); // a process-wide singleton
        GrayEnvManager.INSTANCE.setInitialized(false);
    }

    @Test
    public void theTagIsSentAtStartAndAgainOnlyWhenTheConfigChangesIt() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        String[] tag = {"pre-1"};
        List<Object> listeners = new ArrayList<>();
        List<String> headers = new ArrayList<>();
        // the config and IM bundles are other parts: stand-ins that serve the tag and keep what is sent
        BundlePlatform.registerService(ConfigService.class, (ConfigService) Proxy.newProxyInstance(ConfigService.class.getClassLoader(),
                new Class<?>[]{ConfigService.class}, (proxy, m, args) -> {
                    if ("getStringConfigOrDefault".equals(m.getName()) && "request_grey_tag".equals(args[0])) {
                        return tag[0];
                    }
                    if ("addGrayConfigListener".equals(m.getName())) {
                        listeners.add(args[1]);
                    } else if ("removeGrayConfigListener".equals(m.getName())) {
                        listeners.remove(args[1]);
                    }
                    return null;
                }));
        BundlePlatform.registerService(IMRpcService.class, (IMRpcService) Proxy.newProxyInstance(IMRpcService.class.getClassLoader(),
                new Class<?>[]{IMRpcService.class}, (proxy, m, args) -> {
                    if ("setRpcHeaders".equals(m.getName())) {
                        headers.add(args[0].toString());
                    }
                    return null;
                }));
        GreyActivator activator = new GreyActivator();

        activator.start(null);
        assertEquals("[{x-advice-env=pre-1}]", headers.toString());
        GrayConfigChangedListener changes = (GrayConfigChangedListener) listeners.get(0);
        changes.onConfigChanged("request_grey_tag", "tag"); // told of a change that left the tag as it was
        assertEquals(1, headers.size());
        tag[0] = "";
        changes.onConfigChanged("request_grey_tag", "tag"); // the tag is gone: the header goes out empty
        assertEquals("[{x-advice-env=pre-1}, {x-advice-env=}]", headers.toString());

        activator.stop();
        assertEquals(0, listeners.size());
    }
}

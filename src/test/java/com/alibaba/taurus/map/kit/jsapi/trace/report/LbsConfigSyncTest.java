package com.alibaba.taurus.map.kit.jsapi.trace.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.bundle.foundation.account.mozi.session.TokenInfo;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.im.base.idl.ConfigModel;
import com.alibaba.taurus.im.base.listener.OnMsgReceivedListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The location-report config that IM sync pushes on channel lbsConfig, as LocationConfigManager hears it once IM has started. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class LbsConfigSyncTest {

    private Object session;
    private LocationReportConfigChangeListener heard;

    @After
    public void tearDown() {
        LocationConfigManager.INSTANCE.removeListener(heard);
        ReflectionHelpers.setStaticField(LocationConfigManager.class, "config", new LocationReportConfig("SYSTEM", null, null, null));
        ReflectionHelpers.setStaticField(LocationConfigManager.class, "status", "off");
        ReflectionHelpers.setField(LoginManager.getInstance(), "session", session);
    }

    private static ConfigModel push(String channel, String payload) {
        ConfigModel model = new ConfigModel();
        model.bizChannel = channel;
        model.payload = payload;
        return model;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPushedConfigReachesTheTraceListenersOnceAndOtherChannelsAreNotTaken() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        session = ReflectionHelpers.getField(LoginManager.getInstance(), "session");
        TokenInfo token = new TokenInfo();
        token.accessToken = "at";
        token.refreshToken = "rt";
        LoginManager.getInstance().setTokenInfo(token); // signed in
        List<String> changes = new ArrayList<>();
        heard = (config, status) -> changes.add(status + "/" + config.getReportPeriod() + "/" + config.getCollectPeriod() + "/" + config.getExpiration());
        LocationConfigManager.INSTANCE.addListener(heard); // as TraceServiceImpl does

        List<OnMsgReceivedListener<ConfigModel>> listeners = new ArrayList<>();
        BundlePlatform.registerService(IMService.class, (IMService) Proxy.newProxyInstance(IMService.class.getClassLoader(),
                new Class<?>[]{IMService.class}, (proxy, m, args) -> {
                    if (m.getName().equals("addMessageListener2") && args[1].getClass().getName().startsWith(LocationConfigManager.class.getName())) {
                        listeners.add((OnMsgReceivedListener<ConfigModel>) args[1]);
                    }
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));
        // what the manager does once IM is there (its one-time start ran when the class was first used)
        ReflectionHelpers.callInstanceMethod(LocationConfigManager.INSTANCE, "registerImListeners");
        OnMsgReceivedListener<ConfigModel> sync = listeners.get(0);

        String payload = "{\"lbsOpenFlag\":\"on\",\"reportPeriod\":20,\"collectPeriod\":5,\"traceOffLineStorageDuration\":2}";
        assertFalse(sync.accept(push("userConfig", payload)));
        assertTrue(sync.accept(push("lbsConfig", payload)));
        sync.onMsgReceived(new ArrayList<>(List.of(push("lbsConfig", payload))));
        sync.onMsgReceived(new ArrayList<>(List.of(push("lbsConfig", payload)))); // the same again: no news
        assertEquals(List.of("on/20000/5000/7200000"), changes);
        // a push that leaves out a period: that period takes its default, not zero
        sync.onMsgReceived(new ArrayList<>(List.of(push("lbsConfig", "{\"lbsOpenFlag\":\"on\",\"reportPeriod\":20}"))));
        assertEquals("on/20000/15000/86400000", changes.get(1));
    }
}

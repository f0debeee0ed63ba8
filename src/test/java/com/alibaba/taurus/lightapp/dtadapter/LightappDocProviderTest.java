package com.alibaba.taurus.lightapp.dtadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.ark.AIMSyncData;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.statistics.StatisticProxyFetcher;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.PluginExtensionManager;
import com.alibaba.lightapp.runtime.PluginManager;
import com.alibaba.lightapp.runtime.idl.model.OAHostPushModel;
import com.alibaba.taurus.im.IMServiceImpl;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.im.base.idl.BytesMsgModel;
import com.alibaba.taurus.im.sync.SyncManager;
import com.alibaba.taurus.lightapp.dtadapter.dingtalk.jsapi.TaurusBizUtil;
import com.alibaba.taurus.lightapp.dtadapter.push.OAHostPush;
import com.alibaba.taurus.web.core.WebServiceImpl;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.jsapi.WebJsApiRegister;
import com.alibaba.taurus.web.service.WebService;
import com.selrovel.idl.MessageWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the app's own start has LauncherApplicationStartTest
public class LightappDocProviderTest {
    private static final String ROUTE = "/lightappdoc/dingtalk/init";
    private Application app;
    private CopyOnWriteArrayList<JsApiService> jsApis;
    private Map<String, Object> plugins;
    private List<Object> pushListeners;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        StandInDDContext.install(app);
        Doraemon.registerArtifactFetcher("STATISTICS", new StatisticProxyFetcher()); // as RimetDDContext does
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
        ARouter.init(app);
        // the registries that the route fills are the process's: keep theirs aside
        jsApis = WebJsApiRegister.services;
        WebJsApiRegister.services = null;
        plugins = new HashMap<>(pluginRegistry());
        pushListeners = new ArrayList<>(bytesListeners());
        bytesListeners().clear();
        providers().remove(LightappDocProvider.class); // the router makes a provider once: make it anew
    }

    @After
    public void tearDown() {
        WebJsApiRegister.services = jsApis;
        pluginRegistry().clear();
        pluginRegistry().putAll(plugins);
        bytesListeners().clear();
        bytesListeners().addAll(pushListeners);
        providers().remove(LightappDocProvider.class);
    }

    @Test
    public void theInitRouteServesTheJsApisAndPassesOaHostPushesOn() {
        BundlePlatform.registerService(WebService.class, new WebServiceImpl());
        BundlePlatform.registerService(IMService.class, new IMServiceImpl());

        assertTrue(ARouter.getInstance().build(ROUTE).navigation() instanceof LightappDocProvider);

        assertEquals(TaurusBizUtil.class, PluginExtensionManager.getPluginClass("biz.util"));
        assertTrue(WebJsApiRegister.findService("biz.util.open") instanceof TaurusBizUtil);
        List<Intent> checkIns = listenForCheckIns();
        OAHostPushModel model = new OAHostPushModel();
        model.domain = "attendance";
        model.name = "checkin";
        model.value = "{\"corpId\":\"corp1\",\"planId\":7,\"code\":200}";
        model.appIds = Collections.singletonList("app1");
        pushFromTheSyncChannel("oaHostPush", model);

        assertEquals(1, checkIns.size());
        Intent checkIn = checkIns.get(0);
        assertEquals("attendance", checkIn.getStringExtra("domain"));
        assertEquals("checkin", checkIn.getStringExtra("name"));
        assertEquals(model.value, checkIn.getStringExtra("value"));
        assertEquals(model.appIds, checkIn.getSerializableExtra("appIds"));
    }

    @Test
    public void withoutTheImServiceThePushIsAttachedOnceImInitFinishes() {
        ARouter.getInstance().build(ROUTE).navigation();
        assertTrue(bytesListeners().isEmpty());

        BundlePlatform.registerService(IMService.class, new IMServiceImpl());
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("ImInitFinish"));
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("ImInitFinish"));
        ShadowLooper.idleMainLooper();

        assertEquals(1, bytesListeners().size());
        assertTrue(bytesListeners().get(0) instanceof OAHostPush);
    }

    @Test
    public void aToastAnswersThePage() {
        ARouter.getInstance().build(ROUTE).navigation();
        List<String> answers = new ArrayList<>();
        PluginManager page = new PluginManager(null) {
            @Override
            public void doCallbackToJs(ActionResponse response, String callbackId) {
                answers.add(callbackId + ":" + response.getStatus());
            }

            @Override
            public void dispatchEvent(String eventName, org.json.JSONObject eventParams) {
            }
        };
        page.exec("device.notification", "toast", "cb1", "{\"text\":\"hi\"}", null, false, 0);
        assertTrue(answers.toString(), answers.contains("cb1:OK"));
    }

    private List<Intent> listenForCheckIns() {
        List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            }
        }, new IntentFilter("com.alibaba.lightapp.runtime.host_checkin_ACTION"));
        return received;
    }

    /** A sync message of the bytes channel, handed on as SyncPlusPackageDataHandler does. */
    private static void pushFromTheSyncChannel(String bizChannel, OAHostPushModel model) {
        BytesMsgModel message = new BytesMsgModel();
        message.msgId = "m1";
        message.bizChannel = bizChannel;
        message.msgTime = 1L;
        message.payload = MessageWriter.pack(model);
        AIMSyncData data = new AIMSyncData(50003, 59, MessageWriter.pack(message), 0, 0, 0, false);
        SyncManager.getInstance().getHandler(data.bizType, data.getObjectType()).handleData(data);
        ShadowLooper.idleMainLooper();
    }

    @SuppressWarnings("unchecked")
    private static List<Object> bytesListeners() {
        List<Object> listeners = SyncManager.getInstance().getMsgListeners(BytesMsgModel.class);
        if (listeners == null) { // the manager makes the list on the first listener
            SyncManager.getInstance().addMsgListener(BytesMsgModel.class, model -> false);
            listeners = SyncManager.getInstance().getMsgListeners(BytesMsgModel.class);
            listeners.clear();
        }
        return listeners;
    }

    private static Map<String, Object> pluginRegistry() {
        return ReflectionHelpers.getStaticField(PluginExtensionManager.class, "PLUGINS");
    }

    private static Map<Class<?>, Object> providers() {
        return ReflectionHelpers.getStaticField(LogisticsCenter.class, "providers");
    }
}

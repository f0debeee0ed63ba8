package com.alibaba.taurus.web.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.ark.AIMSyncData;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.extension.registry.ExternalExtensionDispatchProxy;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.util.DeviceInfo;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.statistics.StatisticProxyFetcher;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.config.core.ConfigActivator;
import com.alibaba.taurus.config.core.datacenter.ConfigCacheManager;
import com.alibaba.taurus.config.core.db.ConfigEntity;
import com.alibaba.taurus.dynamiccard.impl.GetCardDataImpl;
import com.alibaba.taurus.framework.activator.FrameworkActivator;
import com.alibaba.taurus.im.IMServiceImpl;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.im.base.idl.BytesMsgModel;
import com.alibaba.taurus.im.base.idl.ConfigModel;
import com.alibaba.taurus.im.base.idl.SysMsgModel;
import com.alibaba.taurus.im.sync.SyncManager;
import com.alibaba.taurus.lightapp.dtadapter.LightappDocProvider;
import com.alibaba.taurus.mpaas.MpaasServiceProvider;
import com.alibaba.taurus.mpaas.service.MpaasInitService;
import com.alibaba.taurus.utils.language.LanguageManager;
import com.alibaba.taurus.web.callback.WebCallBack;
import com.alibaba.taurus.web.core.open.jsapi.MiniAppPlugin;
import com.alibaba.taurus.web.jsapi.JsApiInterceptor;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.jsapi.WebJsApiRegister;
import com.alibaba.taurus.web.open.FlavorJsApiInterceptor;
import com.alibaba.taurus.web.open.FlavorJsServiceBasket;
import com.alibaba.taurus.web.service.WebService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.MonitorLogger;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebulacore.core.PageRegistry;
import com.mpaas.mriver.api.engine.MriverEngine;
import com.mpaas.nebula.adapter.api.MPNebula;
import com.selrovel.idl.MessageWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The web module as WebLaunchTask starts it: the JS APIs of its baskets answer a page's calls,
 * the refresh channel of the sync engine reaches them, and its processors take the routes that
 * the router has no page for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class WebActivatorTest {
    private Application app;
    private CopyOnWriteArrayList<JsApiService> jsApis;
    private CopyOnWriteArrayList<JsApiInterceptor> interceptors;
    private List<String> pagePlugins;
    private List<Object> configListeners;
    private List<Object> sysListeners;
    private List<Object> bytesListeners;
    private DeviceInfo deviceInfo;
    private Application agentApp;
    private List<Object> lifecycleListeners;
    private MonitorLogger monitorLogger;
    private Map<Class<?>, Object> savedProxies;
    private Map<String, Object> points;
    private List<Class<?>> bridges;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        deviceInfo = DeviceInfo.getInstance();
        DeviceInfo.init(app); // as DinggovAppContext.init does
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        StandInDDContext.install(app);
        Doraemon.registerArtifactFetcher("STATISTICS", new StatisticProxyFetcher()); // as RimetDDContext does
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
        ARouter.init(app);
        // the registries that the start fills are the process's: keep theirs aside
        jsApis = WebJsApiRegister.services;
        interceptors = WebJsApiRegister.interceptors;
        WebJsApiRegister.services = null;
        WebJsApiRegister.interceptors = null;
        pagePlugins = new ArrayList<>(pagePlugins());
        configListeners = new ArrayList<>(syncListeners(ConfigModel.class));
        sysListeners = new ArrayList<>(syncListeners(SysMsgModel.class));
        bytesListeners = new ArrayList<>(syncListeners(BytesMsgModel.class));
        agentApp = LauncherApplicationAgent.getInstance().getApplicationContext();
        lifecycleListeners = ReflectionHelpers.getField(AppStateTracker.getInstance(), "activityLifecycleListeners");
        lifecycleListeners = lifecycleListeners == null ? null : new ArrayList<>(lifecycleListeners);
        monitorLogger = LoggerFactory.getMonitorLogger();
        savedProxies = new HashMap<>(proxies()); // mPaaS's start sets the mini-app container's proxies and points
        points = new HashMap<>(ReflectionHelpers.<Map<String, Object>>getStaticField(ExtensionPoint.class, "REGISTRY"));
        proxies().remove(ExternalExtensionDispatchProxy.class);
        bridges = new ArrayList<>(bridges());
        // as LauncherApplication and the launch tasks before WebLaunchTask do
        providers().remove(MpaasServiceProvider.class); // the router makes a provider once: make it anew
        ARouter.getInstance().build("/mpaas/mpaasLogProvider").navigation();
        BundlePlatform.getService(MpaasInitService.class).setupWithAppInfo(app, false, "debug", "");
        LanguageManager.INSTANCE.initLanguage(app);
        new FrameworkActivator().start(null);
        new ConfigActivator().start(null);
        BundlePlatform.registerService(IMService.class, new IMServiceImpl());
        // as WebLaunchTask does
        new WebActivator().start(new HashMap<String, Object>() {
            {
                put("application", app);
                put("FlavorJsServiceBasket", new FlavorJsServiceBasket());
                put("FlavorJsApiInterceptor", new FlavorJsApiInterceptor());
            }
        });
    }

    @After
    public void tearDown() {
        setAppConfig("jsapi_device_permission_enable", "false"); // the default
        WebJsApiRegister.services = jsApis;
        WebJsApiRegister.interceptors = interceptors;
        pagePlugins().clear();
        pagePlugins().addAll(pagePlugins);
        syncListeners(ConfigModel.class).clear();
        syncListeners(ConfigModel.class).addAll(configListeners);
        syncListeners(SysMsgModel.class).clear();
        syncListeners(SysMsgModel.class).addAll(sysListeners);
        syncListeners(BytesMsgModel.class).clear();
        syncListeners(BytesMsgModel.class).addAll(bytesListeners);
        providers().remove(LightappDocProvider.class);
        ReflectionHelpers.setStaticField(DeviceInfo.class, "instance", deviceInfo);
        LauncherApplicationAgent.getInstance().setApplication(agentApp);
        ReflectionHelpers.setField(AppStateTracker.getInstance(), "activityLifecycleListeners",
                lifecycleListeners == null ? null : new CopyOnWriteArrayList<>(lifecycleListeners));
        LoggerFactory.setMonitorLogger(monitorLogger);
        proxies().clear();
        proxies().putAll(savedProxies);
        ReflectionHelpers.<Map<String, Object>>getStaticField(ExtensionPoint.class, "REGISTRY").clear();
        ReflectionHelpers.<Map<String, Object>>getStaticField(ExtensionPoint.class, "REGISTRY").putAll(points);
        bridges().clear();
        bridges().addAll(bridges);
    }

    @Test
    public void aPageGetsTheRefreshThatTheSyncEngineDeliveredThroughItsJsApi() {
        pushConfig("refresh", "{\"count\":3}");
        pushConfig("other", "{\"count\":4}"); // only the refresh channel is kept

        WebView page = openPage();
        call(page, "startLocalRequest", "{\"apiName\":\"/notification/refresh\",\"params\":{\"bizChannel\":\"refresh\"}}");
        JSONObject answer = answer(page);
        assertEquals("0", answer.getString("errorCode"));
        assertEquals("{\"count\":3}", answer.getJSONObject("result").getString("data"));

        call(page, "startLocalRequest", "{\"apiName\":\"/notification/refresh\",\"params\":{\"bizChannel\":\"other\"}}");
        assertEquals(new JSONObject(), answer(page).getJSONObject("result"));
    }

    @Test
    public void taurusInvokeReachesAnyApiAndAnUnknownOneIsTheContainersError() {
        pushConfig("refresh", "{\"count\":5}");
        WebView page = openPage();

        call(page, "taurusInvoke", "{\"__apiName\":\"startLocalRequest\",\"params\":"
                + "{\"apiName\":\"/notification/refresh\",\"params\":{\"bizChannel\":\"refresh\"}}}");
        assertEquals("{\"count\":5}", answer(page).getJSONObject("result").getString("data"));

        call(page, "noSuchApi", "{}");
        assertEquals("invalid api: noSuchApi", answer(page).getString("errorMessage"));
        call(page, "taurusInvoke", "{\"params\":{}}"); // no API named
        assertEquals("invalid api: taurusInvoke", answer(page).getString("errorMessage"));
    }

    @Test
    public void aTraceEventWithoutItsIdIsAParameterError() {
        WebView page = openPage();
        call(page, "writeEvent", "{\"pageName\":\"work\",\"eventCode\":\"open\",\"params\":{\"from\":\"tab\"}}");
        assertEquals("2", answer(page).getString("errorCode"));
    }

    @Test
    public void theLightAppRouteGivesThePageTheDingTalkApis() {
        WebView page = openPage();
        call(page, "device.base.getUUID", "{}");
        assertEquals("invalid api: device.base.getUUID", answer(page).getString("errorMessage"));

        providers().remove(LightappDocProvider.class); // the router makes a provider once: make it anew
        ARouter.getInstance().build("/lightappdoc/dingtalk/init").navigation(); // as DingTalkJsApiLaunchTask does
        page = openPage(); // a page takes the APIs registered when it opens
        call(page, "device.base.getUUID", "{}");
        JSONObject answer = answer(page);
        assertEquals("0", answer.getString("errorCode"));
        assertTrue(answer.toJSONString(), answer.getJSONObject("result").containsKey("uuid"));
    }

    @Test
    public void theCardApisThatTheDynamicCardTaskAddsAnswerThePage() {
        BundlePlatform.getService(WebService.class).addJsApiService(new GetCardDataImpl()); // as DynamicCardTask does
        WebView page = openPage();

        call(page, "getCardInfo", "{}");
        assertEquals("2", answer(page).getString("errorCode")); // no card named
        call(page, "getCardInfo", "{\"cardInstanceId\":\"0\"}");
        JSONObject answer = answer(page);
        assertEquals("3", answer.getString("errorCode"));
        assertTrue(answer.getString("errorMessage"), answer.getString("errorMessage").contains("invalid card id"));
    }

    @Test
    public void miniAppsGetTheApisAfterTheStartButNotThePageOnlyOnes() throws Exception {
        assertNull(RVProxy.get(ExternalExtensionDispatchProxy.class)); // they come a second after the start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Method action = MiniAppPlugin.class.getMethods()[0];
        List<String> names = Arrays.asList(RVProxy.get(ExternalExtensionDispatchProxy.class)
                .getExtensionActions(MiniAppPlugin.class, action));
        assertTrue(bridges().contains(MiniAppPlugin.class));
        assertTrue(names.contains("startLocalRequest"));
        List<String> pageOnly = Arrays.asList("pushWindow", "setClipboard", "getClipboard");
        assertTrue(WebJsApiRegister.getAllApiNames().containsAll(pageOnly));
        assertFalse(names.contains("pushWindow"));
        assertFalse(names.contains("setClipboard"));
        assertFalse(names.contains("getClipboard"));
        assertNull(RVProxy.get(ExternalExtensionDispatchProxy.class).getExtensionActions(Object.class, action));
    }

    @Test
    public void aRouteWithNoPageOpensAsWebPageOrWebAppThroughTheProcessors() {
        ARouter.getInstance().build(Uri.parse("https://portal.example/news")).navigation(app);
        assertEquals("https://portal.example/news", startedUrl());

        ARouter.getInstance().build(Uri.parse("taurus://host/action/open_app?type=1&url="
                + Uri.encode("https://portal.example/app"))).navigation(app);
        assertEquals("https://portal.example/app", startedUrl());

        // a host that no processor allows, or an offline app without an id, opens nothing
        ARouter.getInstance().build(Uri.parse("https://elsewhere.example/news")).navigation(app);
        ARouter.getInstance().build(Uri.parse("taurus://host/action/open_app?type=1&offline=true&url=x")).navigation(app);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aMiniAppNotificationOfTheSyncEngineReachesTheMiniAppsAsAnEventNamedByItsPayload() {
        List<String> events = new ArrayList<>();
        BundlePlatform.registerService(WebService.class, new WebServiceImpl() {
            @Override
            public void sendUrlEvent(String appId, String eventName, JSONObject data, WebCallBack callBack) {
                events.add(eventName + " " + data.getString("id"));
            }
        });
        long time = System.currentTimeMillis();
        pushSysMsg("miniappNotification", time, "{\"eventType\":\"todoChanged\",\"id\":\"1\"}");
        pushSysMsg("miniappNotification", time - 1, "{\"eventType\":\"todoChanged\",\"id\":\"2\"}"); // older: out of order
        pushSysMsg("miniappNotification", time, "{\"id\":\"3\"}"); // no event named
        pushSysMsg("otherChannel", time + 1, "{\"eventType\":\"todoChanged\",\"id\":\"4\"}");
        assertEquals(Arrays.asList("todoChanged 1"), events);
    }

    @Test
    public void withDevicePermissionsOnAMiniAppPageGetsNoCameraApiBeforeTheAppHasThatPermission() {
        setAppConfig("jsapi_device_permission_enable", "true");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle params = new Bundle();
        params.putString("url", "https://portal.example/mini");
        params.putString("appId", "2021000");
        WebView page = findWebView(MPNebula.getH5View(activity, params));

        call(page, "scan", "{}");
        assertEquals("4", answer(page).getString("errorCode"));
        call(page, "noSuchApi", "{}"); // one that no permission guards goes on to the container
        assertEquals("invalid api: noSuchApi", answer(page).getString("errorMessage"));
    }

    private static void setAppConfig(String key, String value) {
        ConfigEntity entry = new ConfigEntity();
        entry.setNamespace("app_config");
        entry.setKey(key);
        entry.setValue(value);
        ConfigCacheManager.getInstance().getObserver("app").onChanged(java.util.Collections.singletonList(entry));
    }

    /** A system message of the sync engine's general channel, delivered as the sync engine does. */
    private static void pushSysMsg(String bizChannel, long msgTime, String payload) {
        SysMsgModel model = new SysMsgModel();
        model.bizChannel = bizChannel;
        model.msgTime = msgTime;
        model.payload = payload;
        AIMSyncData data = new AIMSyncData(50002, 50, MessageWriter.pack(model), 0, 0, 0, false);
        SyncManager.getInstance().getHandler(data.bizType, data.getObjectType()).handleData(data);
        ShadowLooper.idleMainLooper();
    }

    private String startedUrl() {
        Intent started = shadowOf(app).getNextStartedActivity();
        return started == null ? null : started.getStringExtra("url");
    }

    private WebView openPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = BundlePlatform.getService(WebService.class).createView(activity, "https://portal.example/work", false);
        return findWebView(view);
    }

    /** A call as the page's AlipayJSBridge.call posts it. */
    private static void call(WebView page, String action, String param) {
        Object bridge = shadowOf(page).getJavascriptInterface("__nebulaNative");
        JSONObject message = new JSONObject();
        message.put("action", action);
        message.put("param", JSON.parseObject(param));
        message.put("callbackId", "cb1");
        ReflectionHelpers.callInstanceMethod(bridge, "postMessage",
                ReflectionHelpers.ClassParameter.from(String.class, message.toJSONString()));
        ShadowLooper.idleMainLooper();
    }

    /** The answer that the bridge handed back to the page's callback. */
    private static JSONObject answer(WebView page) {
        String js = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("AlipayJSBridge._invokeCallback(\"cb1\","));
        return JSON.parseObject(js.substring(js.indexOf(',') + 1, js.lastIndexOf(',')));
    }

    /** A config message of the sync engine's general channel, delivered as SyncPlusPackageDataHandler does. */
    private static void pushConfig(String bizChannel, String payload) {
        ConfigModel model = new ConfigModel();
        model.bizChannel = bizChannel;
        model.payload = payload;
        AIMSyncData data = new AIMSyncData(50001, 50, MessageWriter.pack(model), 0, 0, 0, false);
        SyncManager.getInstance().getHandler(data.bizType, data.getObjectType()).handleData(data);
        ShadowLooper.idleMainLooper();
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> syncListeners(Class<?> model) {
        List<Object> listeners = SyncManager.getInstance().getMsgListeners(model);
        if (listeners == null) { // the manager makes the list on the first listener
            SyncManager.getInstance().addMsgListener((Class<Object>) model, m -> false);
            listeners = SyncManager.getInstance().getMsgListeners(model);
            listeners.clear();
        }
        return listeners;
    }

    private static Map<Class<?>, Object> providers() {
        return ReflectionHelpers.getStaticField(LogisticsCenter.class, "providers");
    }

    private static Map<Class<?>, Object> proxies() {
        return ReflectionHelpers.getStaticField(RVProxy.class, "PROXIES");
    }

    private static List<Class<?>> bridges() {
        return ReflectionHelpers.getStaticField(MriverEngine.class, "BRIDGES");
    }

    private static List<String> pagePlugins() {
        return ReflectionHelpers.getStaticField(PageRegistry.class, "PLUGIN_CLASSES");
    }
}

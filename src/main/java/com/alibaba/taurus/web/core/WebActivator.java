/*
 * Starts the web bundle, wiring the H5 container and the mini-app engine to this app's JS API
 * registry and services. start checks that an Application is present and then registers JS API
 * services and interceptors, both built-in and from the config map. After that it registers the
 * two H5 plugins, the container providers, the web services and the routing processors. It then
 * arms the keyboard and network listeners, broadcasts and sends the init-finished signals, and
 * starts monitoring and log proxying. Mini-app JS APIs are bridged one second later on the thread
 * pool. A lifecycle listener makes the status bar transparent on mini-app activities.
 */
package com.alibaba.taurus.web.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.ValueCallback;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.kernel.api.extension.registry.ExternalExtensionDispatchProxy;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.framework.BundleActivator;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.framework.model.ARouterDegradeProcessor;
import com.alibaba.taurus.framework.model.ExternalIntentProcessor;
import com.alibaba.taurus.framework.plugin.PluginService;
import com.alibaba.taurus.mpaas.MpaasLogger;
import com.alibaba.taurus.mpaas.service.MpaasWebService;
import com.alibaba.taurus.scan.TaurusScan;
import com.alibaba.taurus.web.core.apm.BlankScreenManager;
import com.alibaba.taurus.web.core.log.LogProxyManager;
import com.alibaba.taurus.web.core.notificationcenter.AppServerProxy;
import com.alibaba.taurus.web.core.open.jsapi.DefaultJsApiServiceBasket;
import com.alibaba.taurus.web.core.open.jsapi.JsApiPlugin;
import com.alibaba.taurus.web.core.open.jsapi.MiniAppPlugin;
import com.alibaba.taurus.web.core.open.jsapi.MpaasJsApiServiceBasket;
import com.alibaba.taurus.web.core.open.jsapi.cache.H5CacheInterceptor;
import com.alibaba.taurus.web.core.open.jsapi.event.KeyboardEvent;
import com.alibaba.taurus.web.core.open.jsapi.event.NetworkStatsEvent;
import com.alibaba.taurus.web.core.processor.OpenAppProcessor;
import com.alibaba.taurus.web.core.processor.OpenH5Processor;
import com.alibaba.taurus.web.core.processor.OpenTinyAppProcessor;
import com.alibaba.taurus.web.core.provider.H5ErrorPageViewImpl;
import com.alibaba.taurus.web.core.provider.H5NebulaFileProviderImpl;
import com.alibaba.taurus.web.core.provider.H5ReceivedSslErrorHandlerImpl;
import com.alibaba.taurus.web.core.provider.H5TitleViewProvider;
import com.alibaba.taurus.web.core.provider.MpaasWebChromeClient;
import com.alibaba.taurus.web.core.provider.TaurusOnKeyDownProvider;
import com.alibaba.taurus.web.core.provider.UCH5WebChromeClientProvider;
import com.alibaba.taurus.web.core.utils.ImageFileChooseUtil;
import com.alibaba.taurus.web.jsapi.JsApiInterceptor;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.jsapi.JsApiServiceBasket;
import com.alibaba.taurus.web.jsapi.WebJsApiRegister;
import com.alibaba.taurus.web.message.WebInitMessage;
import com.alibaba.taurus.web.service.WebService;
import com.alipay.mobile.nebula.provider.H5ErrorPageView;
import com.alipay.mobile.nebula.provider.H5NebulaFileProvider;
import com.alipay.mobile.nebula.provider.H5ReceivedSslErrorHandler;
import com.alipay.mobile.nebula.provider.H5UaProvider;
import com.alipay.mobile.nebula.provider.MPH5OnKeyDownProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.webview.APFileChooserParams;
import com.alipay.mobile.nebulacore.android.MPAndroidWebChromeClientProvider;
import com.alipay.mobile.nebulacore.web.MPH5OpenFileChooserProvider;
import com.alipay.mobile.nebulauc.provider.H5UCClientCustomProvider;
import com.mpaas.mriver.api.engine.MriverEngine;
import com.mpaas.mriver.api.integration.Mriver;
import com.mpaas.mriver.integration.MriverActivityBase;
import com.mpaas.nebula.adapter.api.MPNebula;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WebActivator extends BundleActivator {

    public static final String TAG = "WebActivator";

    /**
     * Config map key whose value must be the Application; start removes it before scanning the map
     * for baskets and interceptors.
     */
    public static final String APPLICATION = "application";

    public static final String MODULE = "WebCoreImpl";

    /**
     * Remote config key that controls the SSL error handler; it is read under the app_config
     * group.
     */
    public static final String KEY_API_H5_SSL_ERROR = "h5_ssl_error";

    @Override
    public void start(final Map<String, Object> configs) {
        // Two checks reject the call: a missing map or entry, and an entry that is not an
        // Application. Both throw the same IllegalArgumentException before any registration
        // happens.
        if (configs == null || configs.get(APPLICATION) == null) {
            throw new IllegalArgumentException("WebActivator need application object");
        }
        if (!(configs.get(APPLICATION) instanceof Application)) {
            throw new IllegalArgumentException("WebActivator need application object");
        }

        MpaasLogger.logInfo(TAG, "WebActivator start");
        // Dropping the Application entry leaves only caller-supplied objects for process() to look
        // at.
        configs.remove(APPLICATION);
        // Built-in baskets and the cache interceptor go in before the external ones from
        // process().
        addJsApiServiceBasket(new DefaultJsApiServiceBasket());
        addJsApiServiceBasket(new MpaasJsApiServiceBasket());
        addJsApiInterceptor(new H5CacheInterceptor());
        // 添加外部传入的服务篮与拦截器
        process(configs);
        // The name list is read only after process() has run, so externally supplied JS APIs are
        // included. APIs registered later are not part of this list.
        MPNebula.registerH5Plugin(JsApiPlugin.class.getName(), "com-mpaas-nebula-adapter-mpaasnebulaadapter",
                "page",
                WebJsApiRegister.getAllApiNames().toArray(new String[0]));
        // A second plugin handles only the taurusInvoke action, which forwards named calls to
        // JsApiPlugin.
        MPNebula.registerH5Plugin(WebInvokeJsApiPlugin.class.getName(), "com-mpaas-nebula-adapter-mpaasnebulaadapter",
                "page",
                new String[]{WebInvokeJsApiPlugin.ACTION_TAURUS_INVOKE});

        // custom provider
        MPNebula.setCustomViewProvider(new H5TitleViewProvider());
        H5Utils.setProvider(MPH5OnKeyDownProvider.class.getName(), new TaurusOnKeyDownProvider());
        H5Utils.setProvider(H5UaProvider.class.getName(), new com.alibaba.taurus.web.core.provider.H5UaProvider());
        // The lambda makes a new MpaasWebChromeClient each time the container asks for a chrome
        // client.
        H5Utils.setProvider(MPAndroidWebChromeClientProvider.class.getName(),
                (MPAndroidWebChromeClientProvider) MpaasWebChromeClient::new);
        // choose file
        H5Utils.setProvider(MPH5OpenFileChooserProvider.class.getName(), new MPH5OpenFileChooserProvider() {
            // needIntercept returns true, so the container always hands file choosing to this
            // popup. takePhotoEnable and the chooser params are not used.
            @Override
            public void openFileChooser(Activity activity, ValueCallback filePathCallback, boolean takePhotoEnable,
                                        APFileChooserParams localAPWebViewParams) {
                try {
                    // Without an activity or window the popup is skipped and the callback is not
                    // invoked here. Exceptions from the popup are logged and swallowed.
                    if (activity != null && activity.getWindow() != null) {
                        ImageFileChooseUtil.showChoosePopup(activity, activity.getWindow().getDecorView(),
                                filePathCallback);
                    }
                } catch (Exception ex) {
                    MpaasLogger.logError("chooseFile", "error: " + ex.toString());
                }

            }

            @Override
            public boolean needIntercept(Activity activity, ValueCallback filePathCallback, boolean takePhotoEnable,
                                         APFileChooserParams localAPWebViewParams) {
                return true;
            }
        });

        H5Utils.setProvider(H5NebulaFileProvider.class.getName(), new H5NebulaFileProviderImpl());
        H5Utils.setProvider(H5ErrorPageView.class.getName(), new H5ErrorPageViewImpl());
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            // The fallback is "true", so the custom SSL error handler is installed unless remote
            // config sets another value. Matching ignores case, so "TRUE" also enables it. If
            // ConfigService is absent the handler is not installed at all.
            String h5Ssl = configService.getStringConfigWithFallback("app_config", KEY_API_H5_SSL_ERROR, "true");
            if (h5Ssl.equalsIgnoreCase("true")) {
                H5Utils.setProvider(H5ReceivedSslErrorHandler.class.getName(), new H5ReceivedSslErrorHandlerImpl());
            }
        }
        H5Utils.setProvider(H5UCClientCustomProvider.class.getName(), new UCH5WebChromeClientProvider());

        // Both services are registered before release() arms the web service's language receiver.
        WebServiceImpl webService = new WebServiceImpl();
        BundlePlatform.registerService(WebService.class, webService);
        BundlePlatform.registerService(MpaasWebService.class, new MpaasWebServiceImpl());
        webService.release();
        // AppServerProxy is initialised only after both services are registered.
        AppServerProxy.getInstance().init();
        // Each processor is added to both the router-degrade and the external-intent plugin
        // points, in the order H5, tiny app, app.
        PluginService pluginService = BundlePlatform.getService(PluginService.class);
        if (pluginService != null) {
            pluginService.addPlugin(ARouterDegradeProcessor.class, OpenH5Processor.INSTANCE);
            pluginService.addPlugin(ARouterDegradeProcessor.class, OpenTinyAppProcessor.INSTANCE);
            pluginService.addPlugin(ARouterDegradeProcessor.class, OpenAppProcessor.INSTANCE);
            pluginService.addPlugin(ExternalIntentProcessor.class, OpenH5Processor.INSTANCE);
            pluginService.addPlugin(ExternalIntentProcessor.class, OpenTinyAppProcessor.INSTANCE);
            pluginService.addPlugin(ExternalIntentProcessor.class, OpenAppProcessor.INSTANCE);

        }
        // 扫码支持 /action/open_tiny_app
        TaurusScan.INSTANCE.addWhiteList("/action/open_tiny_app");

        // 注册键盘监听
        KeyboardEvent.registerKeyboardListener();
        // 注册网络监听
        NetworkStatsEvent.registerNetworkStatsCallback();

        // 发送web模块初始化完成的通知
        LocalBroadcastManager.getInstance(DinggovAppContext.getApplication())
                .sendBroadcast(new Intent(WebConstanst.WEB_MODULE_INIT_FINISH_ACTION));

        // 启动白屏监控
        BlankScreenManager.INSTANCE.start();
        // 启动H5容器日志代理工具
        LogProxyManager.INSTANCE.install();

        // WebInitMessage goes out after all registrations above, so its subscribers see a fully
        // set up web module.
        BundlePlatform.sendMessage(new WebInitMessage());

        // 延迟1s初始化小程序jsapi
        ThreadPool.getInstance().postDelayed(() -> {
            // Runs on ThreadPool 1000 ms after start, so the mini-app bridge is not available
            // right after start returns.
            initMiniAppJsApi();
        }, 1000);

        // 小程序页面使用透明状态栏
        setMiniAppNoStatusBar();

    }

    @Override
    public void lazyInit() {

    }

    /**
     * Only activities that extend MriverActivityBase are changed. On API 23 and up the layout goes
     * fullscreen with dark status bar icons; on API 21–22 it uses the stable layout flag instead.
     * Both make the status bar transparent, and older versions are left alone.
     */
    private void setMiniAppNoStatusBar() {
        AppStateTracker.getInstance().addActivityLifecycleListener(new AppStateTracker.ActivityLifecycleListener() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof MriverActivityBase) {
                    Window window = activity.getWindow();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        window.setStatusBarColor(Color.TRANSPARENT);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                        window.setStatusBarColor(Color.TRANSPARENT);
                    }
                }
            }
        });
    }

    /**
     * Any exception while setting the proxy or registering the bridge is logged, and the mini-app
     * bridge is then left unregistered.
     */
    private void initMiniAppJsApi() {
        try {
            Mriver.setConfig("ariver_extension_support_multiaction", "YES");
            // The proxy answers only for MiniAppPlugin with the web API names and returns null for
            // any other extension class. The names are computed again on each call.
            Mriver.setProxy(ExternalExtensionDispatchProxy.class, (ExternalExtensionDispatchProxy) (extensionClass, method) -> {
                if (extensionClass == MiniAppPlugin.class) {
                    List<String> p = new ArrayList<>();
                    p.addAll(WebJsApiRegister.getAllApiNames());
                    // Three APIs are left out of the mini-app bridge. For example, if the registry
                    // held 50 names including all three, 47 would be returned.
                    p.remove("pushWindow");
                    p.remove("setClipboard");
                    p.remove("getClipboard");
                    String[] strings = p.toArray(new String[]{});
                    MpaasLogger.logError("initMiniAppJsApi", "register jsapi size: " + strings.length + " name: " + String.join(",", strings));
                    return strings;
                }
                return null;
            });
            // Registered after the proxy is set, so the proxy is in place before MiniAppPlugin is
            // registered.
            MriverEngine.registerBridge(MiniAppPlugin.class);
        } catch (Exception e) {
            MpaasLogger.logError("initMiniAppJsApi", "error: " + e.getMessage());
        }
    }

    @Override
    public void stop() {
        // Removes the two services that start registered, so BundlePlatform lookups no longer
        // return them.
        BundlePlatform.unregisterService(WebService.class);
        BundlePlatform.unregisterService(MpaasWebService.class);
    }

    /**
     * Values are sorted by type: baskets register their services and interceptors are registered
     * directly. Any other value is ignored.
     */
    private void process(Map<String, Object> configs) {
        if (configs == null) {
            return;
        }

        Set<String> keys = configs.keySet();
        for (String key : keys) {
            Object config = configs.get(key);
            if (config instanceof JsApiServiceBasket) {
                addJsApiServiceBasket((JsApiServiceBasket) config);
            } else if (config instanceof JsApiInterceptor) {
                WebJsApiRegister.registerInterceptor((JsApiInterceptor) config);
            }
        }
    }

    private void addJsApiInterceptor(JsApiInterceptor interceptor) {
        if (interceptor == null) {
            return;
        }
        WebJsApiRegister.registerInterceptor(interceptor);
    }

    /**
     * A null basket, a null service list or an empty one registers nothing. Otherwise each service
     * is passed to WebJsApiRegister in list order.
     */
    private void addJsApiServiceBasket(JsApiServiceBasket jsApiServiceBasket) {
        if (jsApiServiceBasket == null) {
            return;
        }
        if (jsApiServiceBasket.getJsApiServices() == null) {
            return;
        }
        if (jsApiServiceBasket.getJsApiServices().size() <= 0) {
            return;
        }

        for (JsApiService apiService : jsApiServiceBasket.getJsApiServices()) {
            WebJsApiRegister.register(apiService);
        }

    }
}

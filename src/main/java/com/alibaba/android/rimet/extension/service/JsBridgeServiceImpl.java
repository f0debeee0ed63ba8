/*
 * Dispatches JavaScript bridge calls to the JsServicePlugin list supplied by the
 * ExtensionJSBridgeContainer plugin. loadPlugins fetches that list lazily, caches it once it is
 * non-null, and binds each plugin to its bundle; every public method goes through it. invokeApi
 * and findSubject choose a plugin by the request's bundleId. When the request has none, they take
 * the first plugin that knows the API or subject and write that plugin's bundleId back into the
 * request. Call results and lookup failures go to BundleMonitorManager, whose last flag separates
 * subscriptions from plain API calls.
 */
package com.alibaba.android.rimet.extension.service;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.extension.js.JsCallback;
import com.alibaba.android.dingtalk.extension.js.JsModule;
import com.alibaba.android.dingtalk.extension.js.JsRequest;
import com.alibaba.android.dingtalk.extension.js.JsResponse;
import com.alibaba.android.dingtalk.extension.js.JsResult;
import com.alibaba.android.dingtalk.extension.js.JsSubject;
import com.alibaba.android.dingtalk.extension.plugin.JsServicePlugin;
import com.alibaba.android.dingtalk.extension.slot.ExtensionJSBridgeContainer;
import com.alibaba.android.dingtalk.extension.slot.ExtensionJsBridgeService;
import com.alibaba.android.rimet.bundle.BundleManager;
import com.alibaba.android.rimet.extension.ExtensionUtils;
import com.alibaba.android.rimet.extension.compat.CompatExtensions;
import com.alibaba.android.rimet.extension.compat.JsCompat;
import com.alibaba.android.rimet.extension.monitor.BundleMonitorManager;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * {@link com.alibaba.android.dingtalk.extension.slot.ExtensionJsBridgeService}实现类
 */
@RegisterPlugin("exclusive_jsBridgeService_impl")
public class JsBridgeServiceImpl extends ExtensionJsBridgeService {

    /**
     * Null until the container yields a list. Once set, it is returned without reloading, so later
     * changes to the container's plugins are not picked up.
     */
    private List<? extends JsServicePlugin> plugins = null;

    /**
     * Returns null when there is no PluginManager or no container, and callers treat that as no
     * plugins. Bundle binding runs only on calls that found the cache empty, and only for non-null
     * plugins, using the bundle BundleManager finds for each plugin's class.
     */
    private List<? extends JsServicePlugin> loadPlugins() {
        if (plugins != null) {
            return plugins;
        }
        if (PluginManager.getInstance() != null) {
            // The lock serializes the container lookup and the assignment of the shared field.
            synchronized (this) {
                ExtensionJSBridgeContainer extensionJSBridgeContainer = PluginManager.getInstance()
                    .getPlugin(ExtensionJSBridgeContainer.class);
                if (extensionJSBridgeContainer != null) {
                    plugins = extensionJSBridgeContainer.getPlugins();
                }
            }
        }
        if (plugins != null) {
            for (JsServicePlugin plugin : plugins) {
                if (plugin != null) {
                    // The dispatch methods below skip any plugin whose getBundleId() is empty.
                    plugin.setBundle(BundleManager.getInstance().getBundle(plugin.getClass()));
                }
            }
        }
        return plugins;
    }

    @Override
    public List<String> getSupportSubjectList() {
        List<? extends JsServicePlugin> plugins = loadPlugins();
        if (plugins == null) {
            return Collections.emptyList();
        }
        List<String> subjectList = new ArrayList<String>();
        for (JsServicePlugin plugin : plugins) {
            subjectList.addAll(plugin.getSupportSubjectList());
        }
        return subjectList;
    }

    @Override
    public List<String> getSupportApiList() {
        List<? extends JsServicePlugin> plugins = loadPlugins();
        if (plugins == null) {
            return Collections.emptyList();
        }
        List<String> supportApiList = new ArrayList<String>();
        for (JsServicePlugin plugin : plugins) {
            supportApiList.addAll(plugin.getSupportApiList());
        }
        return supportApiList;
    }

    @Override
    public boolean invokeApi(final JsRequest request, final JsCallback callback) {
        String bundleId = request.getBundleId();
        String api = request.getApi();
        // An empty api name is passed to JsCompat, and its return value becomes the api. Without a
        // JsCompat, the empty name is looked up as it is.
        if (TextUtils.isEmpty(api)) {
            JsCompat jsCompat = CompatExtensions.getInstance().getJsCompat();
            if (jsCompat != null) {
                api = jsCompat.handleRequest(request);
            }
        }
        ExtensionUtils.logDebug("[JsBridgeService][invokeApi]bundleId=" + bundleId + ",api=" + api);
        JsModule jsModule = null;

        List<? extends JsServicePlugin> plugins = loadPlugins();
        if (plugins != null && plugins.size() > 0) {
            for (JsServicePlugin plugin : plugins) {
                if (plugin == null) {
                    continue;
                }
                if (TextUtils.isEmpty(plugin.getBundleId())) {
                    ExtensionUtils.logDebug(
                        "[JsBridgeService][invokeApi]api found invalid bundleId plugin@" + plugin.getClass()
                            .getCanonicalName());
                    continue;
                }
                // Example: the request has an empty bundleId and plugins A then B both expose "x".
                // A wins and its bundleId is written into the request, so the module and the
                // monitor report both see A's id. With a bundleId set, only plugins with exactly
                // that id are asked.
                if (TextUtils.isEmpty(bundleId)) {
                    jsModule = plugin.getJsModule(api);
                    if (jsModule != null) {
                        request.setBundleId(plugin.getBundleId());
                        break;
                    }
                } else {
                    if (TextUtils.equals(bundleId, plugin.getBundleId())) {
                        jsModule = plugin.getJsModule(api);
                        if (jsModule != null) {
                            break;
                        }
                    }
                }
            }
        }
        // A final copy so the anonymous callback can capture the api resolved above.
        final String apiName = api;
        JsCallback jsCallback = new JsCallback() {
            @Override
            public void onResult(boolean isSuccess, JsResult jsResult) {
                BundleMonitorManager.getInstance().reportApiAccess(request.getBundleId(), apiName, isSuccess, false);
                if (callback != null) {
                    callback.onResult(isSuccess, jsResult);
                }
            }
        };
        JsResponse jsResponse = new JsResponse(jsCallback);
        // When a module is found, the outcome is reported later through jsCallback rather than
        // here.
        if (jsModule != null) {
            jsModule.invoke(request, jsResponse);
            return true;
        }
        // An unsupported call is reported here with the request's bundleId, which stays empty if
        // no plugin claimed it. Then notifyFailed is sent with code 1 and the method returns
        // false.
        BundleMonitorManager.getInstance().reportApiAccess(request.getBundleId(), api, false, false);
        jsResponse.notifyFailed(1,
            "Api not support, please confirm whether both 'bundle_id' and 'api' is same as the definition in sdk.");
        return false;
    }

    @Override
    public void setOnStartActivityListener(JsServicePlugin.OnStartActivityListener listener) {
        List<? extends JsServicePlugin> plugins = loadPlugins();
        if (plugins != null && plugins.size() > 0) {
            for (JsServicePlugin plugin : plugins) {
                if (plugin == null) {
                    continue;
                }
                if (TextUtils.isEmpty(plugin.getBundleId())) {
                    ExtensionUtils.logDebug(
                        "[JsBridgeService][invokeApi]api found invalid bundleId plugin@" + plugin.getClass()
                            .getCanonicalName());
                    continue;
                }
                plugin.setOnStartActivityListener(listener);
            }
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ExtensionUtils
            .logDebug("[JsBridgeService][onActivityResult]requestCode=" + requestCode + ",resultCode=" + resultCode);
        JsModule jsModule = null;
        List<? extends JsServicePlugin> plugins = loadPlugins();
        if (plugins != null && plugins.size() > 0) {
            for (JsServicePlugin plugin : plugins) {
                if (plugin == null) {
                    continue;
                }
                if (TextUtils.isEmpty(plugin.getBundleId())) {
                    ExtensionUtils.logDebug(
                        "[JsBridgeService][invokeApi]api found invalid bundleId plugin@" + plugin.getClass()
                            .getCanonicalName());
                    continue;
                }
                jsModule = plugin.getJsModuleForActivityResult(requestCode);
                if (jsModule != null) {
                    break;
                }
            }
        }
        if (jsModule != null) {
            jsModule.onActivityResult(requestCode, resultCode, data,
                jsModule.getActivityResultResponse(requestCode));
            return true;
        }
        return false;
    }

    /**
     * Uses the same selection rule as invokeApi, keyed by subjectId, with the same side effect of
     * filling an empty bundleId in the request. subscribe and unsubscribe both depend on it.
     */
    private JsSubject findSubject(JsRequest jsRequest) {
        String bundleId = jsRequest.getBundleId();
        String subjectId = jsRequest.getSubjectId();
        List<? extends JsServicePlugin> plugins = loadPlugins();
        JsSubject jsSubject = null;
        if (plugins != null && plugins.size() > 0) {
            for (JsServicePlugin plugin : plugins) {
                if (plugin == null) {
                    continue;
                }
                if (TextUtils.isEmpty(plugin.getBundleId())) {
                    ExtensionUtils.logDebug(
                        "[JsBridgeService][invokeApi]api found invalid bundleId plugin@" + plugin.getClass()
                            .getCanonicalName());
                    continue;
                }
                if (TextUtils.isEmpty(bundleId)) {
                    jsSubject = plugin.getJsSubject(subjectId);
                    if (jsSubject != null) {
                        jsRequest.setBundleId(plugin.getBundleId());
                        break;
                    }
                } else {// bundleId字段不为空，则以此为准进行一次查找
                    if (TextUtils.equals(bundleId, plugin.getBundleId())) {
                        jsSubject = plugin.getJsSubject(subjectId);
                        if (jsSubject != null) {
                            break;
                        }
                    }
                }
            }
        }
        return jsSubject;
    }

    @Override
    public boolean subscribe(final JsRequest jsRequest, final JsCallback callback) {
        ExtensionUtils.logDebug(
            "[JsBridgeService][subscribe]appId=" + jsRequest.getBundleId() + ",subject=" + jsRequest.getSubjectId());
        JsSubject jsSubject = findSubject(jsRequest);
        if (jsSubject != null) {
            // A final copy lets the callback report the found subject's own id.
            final JsSubject subject=jsSubject;
            JsCallback jsCallback = new JsCallback() {
                @Override
                public void onResult(boolean isSuccess, JsResult jsResult) {
                    BundleMonitorManager.getInstance().reportApiAccess(jsRequest.getBundleId(), subject.getSubjectId(), isSuccess, true);
                    if (callback != null) {
                        callback.onResult(isSuccess, jsResult);
                    }
                }
            };
            subject.subscribe(jsRequest, new JsResponse(jsCallback));
            return true;
        }
        BundleMonitorManager.getInstance().reportApiAccess(jsRequest.getBundleId(), jsRequest.getSubjectId(), false, true);
        return false;
    }

    @Override
    public boolean unsubscribe(JsRequest jsRequest) {
        ExtensionUtils.logDebug(
            "[JsBridgeService][unsubscribe]bundleId=" + jsRequest.getBundleId() + ",subject=" + jsRequest
                .getSubjectId());
        JsSubject jsSubject = findSubject(jsRequest);
        if (jsSubject != null) {
            jsSubject.release(jsRequest);
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        ExtensionUtils.logDebug("[JsBridgeService][onDestroy]");
        List<? extends JsServicePlugin> plugins = loadPlugins();
        if (plugins != null && plugins.size() > 0) {
            for (JsServicePlugin plugin : plugins) {
                if (plugin == null) {
                    continue;
                }
                plugin.onDestroy();
            }
        }
    }
}

// Stand-in for the maker's Nebula H5PageImpl: one page on a UCWebView; its JS calls AlipayJSBridge.call(action, params, callback), which reaches the registered plug-ins as H5Events
package com.alipay.mobile.nebulacore.core;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Context;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;
import com.alipay.mobile.nebulacore.android.AndroidWebView;
import com.alipay.mobile.nebulacore.manager.H5PluginManagerImpl;

import java.util.List;

public class H5PageImpl implements H5Page {
    /** The script that gives the page its AlipayJSBridge. */
    static final String BRIDGE_JS = "(function(){if(window.AlipayJSBridge)return;var cbs={},seq=0,listeners={};"
            + "window.AlipayJSBridge={call:function(a,p,c){var id=null;if(typeof p==='function'){c=p;p={};}"
            + "if(c){id='cb'+(++seq);cbs[id]=c;}__nebulaNative.postMessage(JSON.stringify({action:a,param:p||{},callbackId:id}));},"
            + "_invokeCallback:function(id,r,keep){var c=cbs[id];if(c){if(!keep)delete cbs[id];c(r);}},"
            + "on:function(e,f){(listeners[e]=listeners[e]||[]).push(f);},"
            + "_fire:function(e,d){var r=null;(listeners[e]||[]).forEach(function(f){var x=f(d);if(x!==undefined)r=x;});"
            + "var ev=document.createEvent('Events');ev.initEvent(e,false,false);ev.data=d;document.dispatchEvent(ev);return r;}};"
            + "var ready=document.createEvent('Events');ready.initEvent('AlipayJSBridgeReady',false,false);document.dispatchEvent(ready);})();";

    private final Activity activity;
    private final Bundle params;
    private final AndroidWebView webView;
    private final H5PluginManagerImpl pluginManager;
    private final H5TitleView titleView;
    private final LinearLayout contentView;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final H5Bridge bridge = new BridgeImpl();

    public H5PageImpl(Activity activity, Bundle params) {
        this.activity = activity;
        this.params = params != null ? params : new Bundle();
        this.webView = new com.alipay.mobile.nebulauc.impl.UCWebView(activity);
        // the app's build hands each page its own plug-in manager: JS API tracking and device-permission checks
        this.pluginManager = new com.alibaba.taurus.web.core.open.jsapi.H5PluginManagerImplProxy(this);
        for (H5Plugin plugin : PageRegistry.createPlugins()) {
            pluginManager.register(plugin);
        }
        H5ViewProvider provider = PageRegistry.getViewProvider();
        this.titleView = provider != null ? provider.createTitleView(activity) : null;
        contentView = new LinearLayout(activity);
        contentView.setOrientation(LinearLayout.VERTICAL);
        if (titleView != null && titleView.getContentView() != null) {
            contentView.addView(titleView.getContentView());
        }
        contentView.addView(webView.getView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        webView.getWebView().addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void postMessage(String message) {
                onJsMessage(message);
            }
        }, "__nebulaNative");
        webView.setWebViewClient(new APWebViewClient() {
            @Override
            public void onPageFinished(APWebView view, String url, long finishedTime) {
                view.evaluateJavascript(BRIDGE_JS, null);
            }
        });
        PageRegistry.onPageCreated(this);
        String url = this.params.getString("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    private void onJsMessage(String message) {
        final JSONObject msg = JSON.parseObject(message);
        if (msg == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                JSONObject param = msg.getJSONObject("param");
                bridge.sendToNative(new H5Event(msg.getString("action"), param != null ? param : new JSONObject(), H5PageImpl.this),
                        new BridgeContextImpl(msg.getString("callbackId")));
            }
        });
    }

    private final class BridgeContextImpl implements H5BridgeContext {
        private final String callbackId;

        BridgeContextImpl(String callbackId) {
            this.callbackId = callbackId;
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        boolean send(JSONObject result, boolean keep) {
            if (callbackId == null) {
                return false;
            }
            final String js = "AlipayJSBridge._invokeCallback(" + JSON.toJSONString(callbackId) + ","
                    + (result == null ? "{}" : result.toJSONString()) + "," + keep + ")";
            main.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(js, null);
                }
            });
            return true;
        }

        @Override
        public boolean sendBridgeResultWithCallbackKept(JSONObject result) {
            return send(result, true);
        }
    }

    private final class BridgeImpl implements H5Bridge {
        @Override
        public void sendToNative(H5Event event) {
            sendToNative(event, new BridgeContextImpl(null));
        }

        @Override
        public void sendToNative(H5Event event, H5BridgeContext context) {
            if (!pluginManager.interceptEvent(event, context) && !pluginManager.handleEvent(event, context)
                    && context instanceof BridgeContextImpl) {
                JSONObject error = new JSONObject();
                error.put("error", 1);
                error.put("errorMessage", "invalid api: " + event.getAction());
                ((BridgeContextImpl) context).send(error, false);
            }
        }

        @Override
        public void sendDataWarpToWeb(String eventName, JSONObject data, final H5CallBack callBack) {
            String js = "window.AlipayJSBridge?AlipayJSBridge._fire(" + JSON.toJSONString(eventName) + ","
                    + (data == null ? "{}" : data.toJSONString()) + "):null";
            webView.evaluateJavascript(js, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (callBack != null) {
                        Object parsed = value == null ? null : JSON.parse(value);
                        callBack.onCallBack(parsed instanceof JSONObject ? (JSONObject) parsed : new JSONObject());
                    }
                }
            });
        }
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public String getUrl() {
        String url = webView.getUrl();
        return url != null ? url : params.getString("url");
    }

    @Override
    public Bundle getParams() {
        return params;
    }

    @Override
    public APWebView getWebView() {
        return webView;
    }

    @Override
    public APWebViewClient getAPWebViewClient() {
        return webView.getWebViewClient();
    }

    @Override
    public H5Bridge getBridge() {
        return bridge;
    }

    @Override
    public H5TitleView getH5TitleBar() {
        return titleView;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public H5Context getContext() {
        return new H5Context(activity);
    }

    @Override
    public boolean isTinyApp() {
        return params.getBoolean("isTinyApp", false);
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void exitPage() {
        pluginManager.onRelease();
        PageRegistry.onPageDestroyed(this);
    }
}

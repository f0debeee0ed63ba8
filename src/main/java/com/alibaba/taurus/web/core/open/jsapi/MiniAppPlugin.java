/*
 * Bridge extension for mini apps that sends each action that has a registered WebJsApiRegister
 * service through the same auth, intercept and monitoring steps as the H5 path. Replies go through
 * a MiniAppJsApiCallBackImpl that wraps the engine's BridgeCallback. tinyToNative is the single
 * entry point, and the engine fills its annotated parameters for each call.
 */
package com.alibaba.taurus.web.core.open.jsapi;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingActionName;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingExecutor;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingId;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.mpaas.MpaasLogger;
import com.alibaba.taurus.web.core.MiniAppJsApiCallBackImpl;
import com.alibaba.taurus.web.core.open.jsapi.auth.ApiAuthServiceImpl;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.jsapi.MonitorJsApiServiceProxy;
import com.alibaba.taurus.web.jsapi.WebJsApiRegister;

import java.util.concurrent.Executor;

public class MiniAppPlugin extends SimpleBridgeExtension {
    private static final String TAG = "CustomApiBridgeExtension";

    /**
     * Unknown actions return without using the callback. Exceptions are logged and the
     * callback is answered with an unknown error. The result of processWithLocale is not used.
     */
    @ActionFilter
    public void tinyToNative(@BindingId String reqId, @BindingNode(App.class) App app,
                                  @BindingNode(Page.class) Page page,
                                  @BindingActionName String actionName,
                                  @BindingApiContext ApiContext apiContext,
                                  @BindingExecutor(ExecutorType.UI) Executor uiExecutor,
                                  @BindingRequest JSONObject params,
                                  @BindingCallback BridgeCallback callback) {
        try {
            MpaasLogger.logError(TAG, "JsApiPlugin api:" + actionName + "  appId: " + app.getAppId());

            JsApiService jsApiService = WebJsApiRegister.findService(actionName);
            if (jsApiService == null) {
                MpaasLogger.logError(TAG, "jsApiService is null");
                return;
            }
            // Mini apps have no page URL, web view or H5Event here, so those are empty or null;
            // async is always true, matching the tiny-app flag on the H5 path.
            JsApiContext jsApiContext = new JsApiContext.Builder()
                    .setActivity(apiContext.getActivity())
                    .setParams(params)
                    .setAppId(app.getAppId())
                    .setUrl("")
                    .setWebView(null)
                    .setAsync(true)
                    .setWebViewClient(null)
                    .build();

            JsApiCallBack jsApicallback = new MiniAppJsApiCallBackImpl(callback);
            // A denied action is answered with "7", the same code the H5 path uses.
            if (!(ApiAuthServiceImpl.getInstance().hasPermission(actionName, jsApiContext))) {
                jsApicallback.onSuccessString("7");
                MpaasLogger.logError(TAG, "api:" + actionName + "无权限" + jsApiContext);
                return;
            }
            // An intercept hook that takes the call is then responsible for the reply.
            if (WebJsApiRegister.intercept(actionName, jsApiContext, jsApicallback)) {
                MpaasLogger.logError(TAG, "api:" + actionName + "被拦截" + jsApiContext);
                return;
            }

            MonitorJsApiServiceProxy monitorJsApiServiceProxy =
                    new MonitorJsApiServiceProxy(jsApiService);
            monitorJsApiServiceProxy.processWithLocale(actionName, jsApiContext, jsApicallback);

        } catch (Exception e) {
            MpaasLogger.logError(TAG, "tinyToNative error: " + e.getMessage());
            // The error goes straight to the engine's BridgeCallback, not through the wrapper.
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
        }
    }
}

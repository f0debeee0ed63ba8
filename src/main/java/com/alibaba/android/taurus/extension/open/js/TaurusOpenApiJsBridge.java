/*
 * Exposes a single JS API, "openApiInvoker", through which a web page names a target API in
 * "apiName" and passes its arguments in "params". Process looks for the first registered
 * OpenApiModule that supports that name and falls back to a web JS API service of the same name.
 * It then maps the page URL to a bundleId and asks the JS auth handler to check that bundle's
 * permission for the one API. AuthApiCallback runs the module or service only when the auth result
 * holds an entry for that API with validateResult true. SetManager hooks the bridge into
 * WebService either at once or when a WebInitMessage arrives.
 */
package com.alibaba.android.taurus.extension.open.js;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.dingtalk.extension.api.ApiResponse;
import com.alibaba.android.dingtalk.extension.api.OpenApiModule;
import com.alibaba.android.rimet.extension.openapi.OpenApiBridge;
import com.alibaba.android.rimet.extension.openapi.OpenApiManager;
import com.alibaba.android.rimet.extension.openapi.auth.AuthHandler;
import com.alibaba.android.rimet.extension.openapi.auth.model.ApiAuthInfo;
import com.alibaba.android.taurus.extension.open.auth.BundleMappingManager;
import com.alibaba.android.taurus.extension.open.auth.JsOpenApiAuthHandler;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.jsapi.WebJsApiRegister;
import com.alibaba.taurus.web.message.WebInitMessage;
import com.alibaba.taurus.web.service.WebService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@RegisterPlugin("taurus_open_api_js_bridge")
public class TaurusOpenApiJsBridge extends OpenApiBridge implements JsApiService {

    /**
     * 触发动作的JSAPI Name。
     */
    private static final String API_INVOKER_NAME = "openApiInvoker";
    /**
     * One handler per bridge instance, used for every call's permission check.
     */
    private final AuthHandler authHandler;

    public TaurusOpenApiJsBridge() {
        authHandler = new JsOpenApiAuthHandler();
    }

    @Override
    public void setManager(OpenApiManager manager) {
        super.setManager(manager);
        // If WebService is not yet available, registration waits for WebInitMessage, and the
        // receiver looks the service up again at that time.
        WebService webService = BundlePlatform.getService(WebService.class);
        if (webService != null) {
            webService.addJsApiService(this);
        } else {
            BundlePlatform.registerReceiver(WebInitMessage.class, new MessageReceiver<WebInitMessage>() {
                @Override
                public void onMessage(WebInitMessage message) {
                    WebService service = BundlePlatform.getService(WebService.class);
                    // Uses the service fetched when the message arrives, not the null lookup from
                    // setManager.
                    service.addJsApiService(TaurusOpenApiJsBridge.this);
                }
            });
        }
    }

    @Override
    public List<String> getApiNameList() {
        List<String> apiNameList = new ArrayList<>();
        // The only JS API name listed, so every page call arrives here and names the real target
        // inside its params.
        apiNameList.add(API_INVOKER_NAME);
        return apiNameList;
    }

    @Override
    public List<String> getPublicApiNameList() {
        // No API is listed as public.
        return Collections.emptyList();
    }

    @Override
    public boolean process(String jsApiName, JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        // IsAvailable returns true in this class, so this guard lets every call through unless a
        // subclass overrides it.
        if (!isAvailable()) {
            return false;
        }
        String pageUrl = jsApiContext.getUrl();
        Uri uri = null;
        // An empty URL leaves uri null, and the call gets an error reply; returning true marks the
        // JS API as handled, not unknown.
        if (!TextUtils.isEmpty(pageUrl)) {
            uri = Uri.parse(pageUrl);
        }
        if (uri == null) {
            jsApiCallBack.onError("uri is empty!");
            return true;
        }
        // The target API's name; for example "dingtalk.exclusive.startRequest" matches the entry
        // that ExclusiveOpenApi declares.
        String apiName = jsApiContext.getParams().getString("apiName");
        OpenApiModule directOpenApiModule = null;
        List<OpenApiModule> apiModules = OpenApiManager.getInstance().getOpenApis();
        // The first module whose supported list contains apiName wins: the inner break ends that
        // module's list and the outer check stops the search over modules.
        for (OpenApiModule openApiModule : apiModules) {
            List<OpenApiModule.OpenApi> supportedModules = openApiModule.getSupportApis();
            for (OpenApiModule.OpenApi openApi : supportedModules) {
                if (openApi.getName().equals(apiName)) {
                    directOpenApiModule = openApiModule;
                    break;
                }
            }
            if (directOpenApiModule != null) {
                break;
            }
        }
        JsApiService webDirectService = null;
        // Web services are looked up only when no module matches, so a module takes precedence
        // over a web service of the same name.
        if (directOpenApiModule == null) {
            webDirectService = WebJsApiRegister.findService(apiName);
        }

        // 根据uri获取bundleId
        final String bundleId = BundleMappingManager.getInstance().getBundleIdFromUri(uri);

        // With neither a module nor a service for apiName, the call is reported as not handled.
        if (directOpenApiModule == null && webDirectService == null) {
            return false;
        }

        // 执行auth方法
        authHandler.checkApiAuth(bundleId, Collections.singletonList(apiName),
                new AuthApiCallback(bundleId, apiName, jsApiContext, directOpenApiModule, webDirectService, jsApiCallBack));
        return true;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override public Map<String,String> getApiAliasMap(){
        return null;
    }

    /**
     * Holds the module, the context and the service weakly but the page callback strongly; if one
     * of them is collected before the auth result arrives, onSuccess drops the call or invokes
     * nothing.
     */
    static class AuthApiCallback implements ApiCallback<List<ApiAuthInfo>> {

        private final WeakReference<OpenApiModule> moduleRef;
        private final WeakReference<JsApiContext> contextRef;
        private final String bundleId;
        private final String apiName;
        private final JsApiCallBack callBack;
        private final WeakReference<JsApiService> serviceRef;

        public AuthApiCallback(String bundleId, String apiName, JsApiContext jsApiContext, OpenApiModule module,
                               JsApiService webDirectService, JsApiCallBack jsApiCallBack) {
            this.bundleId = bundleId;
            this.apiName = apiName;
            this.contextRef = new WeakReference<>(jsApiContext);
            this.moduleRef = new WeakReference<>(module);
            this.serviceRef = new WeakReference<>(webDirectService);
            this.callBack = jsApiCallBack;
        }

        @Override
        public void onSuccess(List<ApiAuthInfo> apiAuthInfos) {
            OpenApiModule module = moduleRef.get();
            JsApiContext jsApiContext = contextRef.get();
            JsApiService webDirectService = serviceRef.get();
            // A collected context means the page is gone, so no reply is sent at all.
            if (jsApiContext == null) {
                return;
            }
            ApiAuthInfo targetApiAuthInfo = null;
            // Finds the auth entry whose name equals apiName: with none, the page gets code "3",
            // and with a denied entry it gets code "7".
            for (ApiAuthInfo apiAuthInfo : apiAuthInfos) {
                if (apiName.equals(apiAuthInfo.name)) {
                    targetApiAuthInfo = apiAuthInfo;
                    break;
                }
            }
            if (targetApiAuthInfo == null) {
                callBack.onError("3", "auth info is invalid!");
            } else if (!targetApiAuthInfo.validateResult) {
                callBack.onError("7", "has no permission for api " + this.apiName);
            } else {
                // The module is preferred over the service; if both references were cleared,
                // nothing runs and no callback fires.
                if (module != null) {
                    invokeModule(module, bundleId, jsApiContext);
                } else if (webDirectService != null) {
                    invokeService(webDirectService, bundleId, jsApiContext, callBack);
                }
            }
        }

        /**
         * Auth failures reach the page with their own code and message.
         */
        @Override public void onException(String errorCode, String errorMessage) {
            callBack.onError(errorCode, errorMessage);
        }

        private void invokeModule(OpenApiModule module, String bundleId, JsApiContext jsApiContext) {
            // Reads apiName and the inner "params" object again from the live context.
            String apiName = jsApiContext.getParams().getString("apiName");
            JSONObject jsApiParams = jsApiContext.getParams().getJSONObject("params");
            // 转换成ApiManager需要的Request
            JsApiRequest apiRequest = new JsApiRequest();
            Map<String, String> apiParams = new HashMap<>();
            // Flattens the params into strings: arrays and objects become JSON text, other values
            // use toString and null stays null; for example {"n":3,"list":[1,2]} gives n -> "3"
            // and list -> "[1,2]".
            if (jsApiParams != null && jsApiParams.entrySet() != null && !jsApiParams.entrySet().isEmpty()) {
                Iterator<Map.Entry<String, Object>> iterator = jsApiParams.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> itemSet = iterator.next();
                    Object value = itemSet.getValue();
                    if (value instanceof JSONArray) {
                        apiParams.put(itemSet.getKey(), ((JSONArray) value).toJSONString());
                    } else if (value instanceof JSONObject) {
                        apiParams.put(itemSet.getKey(), ((JSONObject) value).toJSONString());
                    } else {
                        // 数字、布尔等值也按字符串传递
                        apiParams.put(itemSet.getKey(), value == null ? null : value.toString());
                    }
                }
            }
            apiRequest.api = apiName;
            apiRequest.params = apiParams;
            // The module's result object goes to the page as it is, and its errors keep their code
            // and message.
            module.process(bundleId, apiRequest, new ApiCallback<ApiResponse>() {
                @Override public void onSuccess(ApiResponse apiResponse) {
                    callBack.onSuccessObject(apiResponse.result);
                }

                @Override public void onException(String errorCode, String errorMessage) {
                    callBack.onError(errorCode, errorMessage);
                }
            });
        }

        private void invokeService(JsApiService webDirectService, String bundleId
                , JsApiContext jsApiContext, JsApiCallBack callBack) {
            String apiName = jsApiContext.getParams().getString("apiName");
            JSONObject jsApiParams = jsApiContext.getParams().getJSONObject("params");
            // The new context copies the activity, appId, scene, URL and async flag, but its
            // params are the inner "params" object, so the target service sees its own arguments
            // rather than the invoker wrapper.
            JsApiContext context =  new JsApiContext.Builder().setActivity(jsApiContext.getActivity())
                    .setAppId(jsApiContext.getAppId())
                    .setScene(jsApiContext.getScene())
                    .setParams(jsApiParams)
                    .setUrl(jsApiContext.getUrl())
                    .setAsync(jsApiContext.getAsync()).build();
            // The page's callback is passed straight through, so the target service answers the
            // page itself.
            webDirectService.process(apiName,context,callBack);
        }
    }
}

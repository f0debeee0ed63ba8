/*
 * Forwards a page's "lwp" call to the IM RPC service. The call is made of a uri, an optional body
 * and optional headers, and the response comes back as JSON. dispatchLwp validates the input and
 * builds the header map. sendAsync moves the work onto an IO thread, and rpcRequest makes the call
 * with a 5-second timeout. An RPC failure or a missing service is still delivered through
 * onSuccess, as an object carrying statusCode and statusText. Only input problems reach onError,
 * with code "3". Both the runtime plugin action and the JsApiService path feed dispatchLwp.
 */
package com.alibaba.taurus.lightapp.dtadapter.dingtalk.jsapi;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.PluginAction;
import com.alibaba.lightapp.runtime.plugin.internal.Request;
import com.alibaba.taurus.im.base.IMRpcService;
import com.alibaba.taurus.im.base.listener.OnRpcResponseWithCodeListener;
import com.alibaba.taurus.im.base.model.rpc.RpcDataType;
import com.alibaba.taurus.im.base.model.rpc.RpcRequestCondition;
import com.alibaba.taurus.lightapp.dtadapter.bean.ErrorMessage;
import com.alibaba.taurus.lightapp.dtadapter.bean.JsonWrapper;
import com.alibaba.taurus.lightapp.dtadapter.inf.DefaultMpaasJsonResCallBack;
import com.alibaba.taurus.lightapp.dtadapter.inf.DefaultTinyJsonResCallBack;
import com.alibaba.taurus.lightapp.dtadapter.inf.JsonResCallBack;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TaurusInternalRequest extends Request implements JsApiService {
    /**
     * The only API name this service registers and the only one process accepts.
     */
    private static final String lwpApiName = "internal.request.lwp";

    public TaurusInternalRequest() {

    }

    /**
     * Unlike the log and permission actions, this action is declared async to the runtime.
     */
    @PluginAction(async = true)
    @Override
    public ActionResponse lwp(ActionRequest req) {
        JSONObject request = req.args;
        dispatchLwp(request, new DefaultTinyJsonResCallBack(this, req));
        return ActionResponse.furtherResponse();
    }

    /**
     * Every failure found here is reported with code "3", whether the params are null, the uri is
     * missing or empty, or the headers are malformed.
     */
    private void dispatchLwp(JSONObject request, final JsonResCallBack resCallBack) {
        try {
            if (request == null) {
                ErrorMessage errorMessage = new ErrorMessage("3","param is null");
                resCallBack.onError(errorMessage);
                return;
            }

            // getString throws JSONException when "uri" is absent; the catch below turns that into
            // error "3" carrying the exception's message.
            String uri = request.getString("uri");
            if (TextUtils.isEmpty(uri)) {
                ErrorMessage errorMessage = new ErrorMessage("3","uri is empty");
                resCallBack.onError(errorMessage);
                return;
            }

            // A missing body becomes an empty string rather than null.
            String postBody = request.optString("body");

            // The default headers go in first, so a page header with the same name, such as "f",
            // overwrites them.
            Map<String, String> headerMap = new HashMap<>();
            headerMap.put("dt", "j");
            headerMap.put("f", "H5");

            // Headers may come as a JSON object or as a string holding JSON. For example,
            // "{\"x\":\"1\"}" is parsed into an object, and a malformed string throws
            // JSONException, which is reported as error "3".
            if (request.has("headers")) {
                JSONObject heads = request.optJSONObject("headers");
                // Reaching this point means the value was not a JSON object, so the string form is
                // tried instead.
                if (heads == null) {
                    String headsStr = request.optString("headers");
                    if (!TextUtils.isEmpty(headsStr)) {
                        heads = new JSONObject(headsStr);
                    }
                }

                if (heads != null) {
                    Iterator<String> names = heads.keys();
                    // Each header is copied by name; with headers {"x":"1"} the final map is
                    // {dt:"j", f:"H5", x:"1"}.
                    while (names != null && names.hasNext()) {
                        String name = names.next();
                        headerMap.put(name, heads.getString(name));
                    }
                }
            }

            // Validation and header building happen on the caller's thread; only the network call
            // is moved to a background thread.
            sendAsync(uri, postBody, headerMap, resCallBack);

        } catch (JSONException e) {
            e.printStackTrace();
            ErrorMessage errorMessage = new ErrorMessage("3",e.getMessage());
            resCallBack.onError(errorMessage);
            return;
        }
    }

    private void sendAsync(final String uri, final String postBody,
                           final Map<String, String> headerMap, final JsonResCallBack callBack) {
                // rpcRequest runs on the IO pool, so the result callbacks fire from a background
                // thread and not from the thread that called dispatchLwp.
                ThreadPool.executeOnIo(() -> rpcRequest(uri,headerMap,postBody,callBack));
    }

    /**
     * Status code reported both when the RPC service is missing and when a failure arrives with
     * code -1.
     */
    private static final int DEFAULT_ERROR = 900;

    /**
     * The result objects built here are fastjson JSONObjects, unlike the org.json objects used
     * everywhere else in this class.
     */
    private void rpcRequest(String uri, final Map params, String requestBody, final JsonResCallBack callBack) {
        IMRpcService service = BundlePlatform.getService(IMRpcService.class);

        // A missing service is reported as a success whose statusCode is 900, so the page tells
        // outcomes apart by statusCode rather than by the error path.
        if (service == null) {
            com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();
            result.put("statusCode", DEFAULT_ERROR);
            result.put("statusText", "rpc service unavailable");
            callBack.onSuccess(new JsonWrapper(result));
            return;
        }

        // The merged header map becomes the request headers, the body is sent as is, and the call
        // times out after 5000 ms.
        RpcRequestCondition condition = new RpcRequestCondition.Builder()
                .setPath(uri)
                .setDataType(RpcDataType.JSON)
                .setRequestHeaderMap(params)
                .setRequestBody(requestBody)
                .setRequestTimeoutMills(5000L)
                .build();

        service.requestRpcWithCode(condition, String.class, new OnRpcResponseWithCodeListener<String>() {
            @Override
            public void onSuccess(String s) {
                // The returned string is placed under "responseText", and statusCode is always 200
                // on this path.
                com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();
                result.put("responseText", s);
                result.put("statusCode", 200);
                callBack.onSuccess(new JsonWrapper(result));
            }

            @Override
            public void onFailure(String s, int i) {
                com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();
                // A failure code of -1 is replaced by 900 and any other code is kept:
                // onFailure("timeout", -1) yields {statusCode:900, statusText:"timeout"}, while
                // (…, 404) yields statusCode 404.
                result.put("statusCode", i == -1 ? DEFAULT_ERROR : i);
                result.put("statusText", s);
                // Failures are also delivered through onSuccess, so the calling page has to check
                // statusCode.
                callBack.onSuccess(new JsonWrapper(result));
            }
        });
    }


    @Override
    public List<String> getApiNameList() {
        List<String> apiNameList = new ArrayList<>();
        apiNameList.add(lwpApiName);
        return apiNameList;
    }

    @Override
    public boolean process(String apiName, JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        if (TextUtils.isEmpty(apiName)) {
            return false;
        }

        if (lwpApiName.equals(apiName)) {
            try {
                // The fastjson params are converted to org.json by serializing them to a string
                // and parsing that string; if parsing fails, the exception is only printed and the
                // method still returns true.
                dispatchLwp(new JSONObject(jsApiContext.getParams().toJSONString()), new DefaultMpaasJsonResCallBack(jsApiCallBack));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }

        return false;
    }
}

/*
 * Bridges JS API calls from two runtimes onto services looked up by key in WebJsApiRegister. The
 * tiny path turns an ActionRequest's org.json args into fastjson parameters, builds a
 * JsApiContext, and maps the service's JsApiCallBack calls onto a JsonResCallBack. The mPaaS path
 * passes a JsApiContext through, rebuilt only when request params are converted, and forwards
 * results to a JsApiCallBack. Optional listeners rewrite request parameters before the service
 * runs and object responses after it succeeds. Every entry point returns without invoking any
 * callback when no service is registered for the key.
 */
package com.alibaba.taurus.lightapp.dtadapter.util;

import android.app.Activity;
import android.content.Context;

import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.taurus.lightapp.dtadapter.bean.ErrorMessage;
import com.alibaba.taurus.lightapp.dtadapter.bean.JsonWrapper;
import com.alibaba.taurus.lightapp.dtadapter.inf.ConvertFastJsonParamsListener;
import com.alibaba.taurus.lightapp.dtadapter.inf.ConvertJsonParamsListener;
import com.alibaba.taurus.lightapp.dtadapter.inf.JsonResCallBack;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.jsapi.WebJsApiRegister;

import java.lang.ref.WeakReference;

import org.json.JSONException;

public class JsApiProcessHelper {
    /**
     * request and request.appInfo must be non-null because appId is read from them. A null
     * request.args leaves params as an empty object; otherwise the args are reparsed from their
     * org.json text into an equivalent fastjson tree.
     */
    public static void processTinyJsApi(String key, Context context, final ActionRequest request, final JsonResCallBack callBack) {
        JsApiService service = WebJsApiRegister.findService(key);
        // An unknown key returns silently, so callBack never fires and the caller receives no
        // result.
        if (service == null) return;
        JSONObject params = new JSONObject();
        if (request.args != null) {
            params = JSONObject.parseObject(request.args.toString());
        }
        JsApiContext apiContext = new JsApiContext.Builder()
                .setParams(params)
                .setActivity(getActivity(context))
                .setAppId(request.appInfo.appId)
                .setUrl(request.url)
                .build();
        service.process(key, apiContext, new JsApiCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                callBack.onSuccess(new JsonWrapper(jsonObject));
            }

            @Override
            public void onSuccessObject(Object object) {
                callBack.onSuccess(new JsonWrapper(object));
            }

            @Override
            public void onError(String code, String message) {
                callBack.onError(new ErrorMessage(code, message));
            }

            @Override
            public void onSuccessString(String msg) {
                // A string result is delivered as an error, with the string in the code position
                // and a fixed message naming this method.
                callBack.onError(new ErrorMessage(msg, "processTinyJsApi unknown"));
            }
        });
    }

    /**
     * Follows the same flow as processTinyJsApi, with two optional steps. requestListener may
     * rewrite the org.json args before the fastjson parse, and responseListener may rewrite object
     * responses; a null listener skips its step. requestListener is not called when args is null.
     */
    public static void processTinyJsApiByConvertParams(String key, Context context, final ActionRequest request, final JsonResCallBack callBack, ConvertJsonParamsListener requestListener, final ConvertJsonParamsListener responseListener) {
        JsApiService service = WebJsApiRegister.findService(key);
        if (service == null) return;
        JSONObject params = new JSONObject();
        if (request.args != null) {
            org.json.JSONObject requestParam = request.args;
            if (requestListener != null) {
                // The listener's result replaces the args and is serialised on the next step, so
                // it must be non-null.
                requestParam = requestListener.convert(requestParam);
            }
            params = JSONObject.parseObject(requestParam.toString());
        }
        JsApiContext apiContext = new JsApiContext.Builder()
                .setParams(params)
                .setActivity(getActivity(context))
                .setAppId(request.appInfo.appId)
                .setUrl(request.url)
                .build();
        service.process(key, apiContext, new JsApiCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (responseListener != null) {
                    try {

                        // The fastjson response is reparsed into org.json for the listener, so the
                        // wrapper passed on holds an org.json object. A JSONException from parsing
                        // or from the listener becomes error code "3".
                        org.json.JSONObject responseParams = new org.json.JSONObject(jsonObject.toJSONString());
                        responseParams = responseListener.convert(responseParams);
                        callBack.onSuccess(new JsonWrapper(responseParams));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.onError(new ErrorMessage("3", "processTinyJsApiByConvertParams json parse exception"));
                    }

                } else {
                    callBack.onSuccess(new JsonWrapper(jsonObject));
                }
            }

            @Override
            public void onSuccessObject(Object object) {
                // Non-object successes bypass responseListener and are wrapped unchanged.
                callBack.onSuccess(new JsonWrapper(object));
            }

            @Override
            public void onError(String code, String message) {
                callBack.onError(new ErrorMessage(code, message));
            }

            @Override
            public void onSuccessString(String msg) {
                callBack.onError(new ErrorMessage(msg, "processTinyJsApiByConvertParams unknown"));
            }
        });
    }

    /**
     * Hands the caller's context and callback straight to the service with no conversion. An
     * unknown key returns without any callback.
     */
    public static void processJsApi(String key, JsApiContext context, JsApiCallBack callBack) {
        JsApiService service = WebJsApiRegister.findService(key);
        if (service == null) return;
        service.process(key, context, callBack);
    }

    /**
     * requestListener, when present, converts the context's params and causes a new context to be
     * built; without it the original context is passed through. responseListener rewrites only
     * onSuccess objects, and both listeners may be null.
     */
    public static void processMPaasJsApiByConvertParams(String key, JsApiContext context, final JsApiCallBack callBack, ConvertFastJsonParamsListener requestListener, final ConvertFastJsonParamsListener responseListener) {
        JsApiService service = WebJsApiRegister.findService(key);
        if (service == null) return;
        JsApiContext subContext = context;
        if (requestListener != null) {
            com.alibaba.fastjson.JSONObject requestParam = context.getParams();
            requestParam = requestListener.convert(requestParam);
            // The new context copies the activity, app id, web view, web view client, H5 event,
            // async flag and URL from the original; only the params take the converted value.
            subContext = new JsApiContext.Builder()
                    .setActivity(context.getActivity())
                    .setAppId(context.getAppId())
                    .setWebView(context.getWebView())
                    .setWebViewClient(context.getWebViewClient())
                    .setH5Event(context.getH5Event())
                    .setParams(requestParam)
                    .setAsync(context.getAsync())
                    .setUrl(context.getUrl())
                    .build();

        }

        service.process(key, subContext, new JsApiCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (responseListener != null) {
                    // The listener's return value is forwarded as is, so a null result reaches
                    // callBack.onSuccess as null.
                    JSONObject fastJson = responseListener.convert(jsonObject);
                    callBack.onSuccess(fastJson);
                } else {
                    callBack.onSuccess(jsonObject);
                }

            }

            @Override
            public void onSuccessObject(Object object) {
                callBack.onSuccessObject(object);
            }

            @Override
            public void onError(String code, String message) {
                callBack.onError(code, message);
            }

            @Override
            public void onSuccessString(String msg) {
                // String results are forwarded as errors with the string as the code, the same
                // mapping the tiny paths use.
                callBack.onError(msg, "processMPaasJsApiByConvertParams unknown");
            }
        });
    }


    /**
     * Returns context itself when it is an Activity. Otherwise it returns AppStateTracker's top
     * activity, which is null when no reference is held or the referenced activity has been
     * collected.
     */
    public static Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else {
            WeakReference<Activity> reference = AppStateTracker.getInstance().getTopActivity();
            if (reference != null)
                return reference.get();
            else return null;
        }
    }

    /**
     * Returns an org.json object built from the fastjson object. On a parse failure it returns an
     * empty object instead of throwing.
     */
    public static org.json.JSONObject toOrgJsonObject(com.alibaba.fastjson.JSONObject jsonObject) {
        // jsonObject must be non-null, since it is serialised before the try and only
        // JSONException is caught.
        String json = jsonObject.toJSONString();
        try {
            return new org.json.JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return new org.json.JSONObject();
        }

    }

    /**
     * Reparses the org.json text with fastjson. Unlike toOrgJsonObject it has no fallback, so any
     * parse exception propagates, and a null argument throws.
     */
    public static com.alibaba.fastjson.JSONObject toFastJsonObjectFromOrg(org.json.JSONObject jsonObject) {
        return com.alibaba.fastjson.JSONObject.parseObject(jsonObject.toString());

    }

}

/*
 * Bridges a Flutter call to a Taurus JsApiService. The listener reads apiName and args, converts
 * args to a fastjson JSONObject and finds the service in WebJsApiRegister. It then builds a
 * JsApiContext with a fixed app id and scene and runs the request through
 * MonitorJsApiServiceProxy. The callback turns onSuccess into {"result":data,"errorCode":"0"} and
 * onError into a channel error, using the service's code when it parses as an integer and -1
 * otherwise. Every failure before execution is replied as error -1.
 */
package com.alibaba.dingtalk.flutterimpl.platform.channel.handler;

import com.alibaba.dingtalk.flutterimpl.platform.channel.AbsMethodCallHandler;
import com.alibaba.dingtalk.flutterimpl.platform.channel.MethodCallListener;
import com.alibaba.dingtalk.flutterimpl.util.FlutterTraceUtil;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.jsapi.MonitorJsApiServiceProxy;
import com.alibaba.taurus.web.jsapi.WebJsApiRegister;
import com.idlefish.flutterboost.FlutterBoost;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class TaurusJsAPIMethodCallHandler extends AbsMethodCallHandler {

    private final static String TAG = "TaurusJsAPIMethodCallHandler";
    private final String KEY_API_NAME ="apiName";
    private final String KEY_ARGS="args";
    private final String bizTag="digngov_flutter";


    @Override
    public MethodCallListener getListener() {
        return new MethodCallListener() {
            @Override
            public void onMethodCall(MethodCall call, final MethodChannel.Result result) {
                if(call == null ){
                    sendError(result,-1,"methodcall is null");
                    return;
                }
                // If arguments, apiName or args are missing, the case is traced and replied as
                // error -1.
                if(call.arguments == null || call.argument(KEY_API_NAME) == null || call.argument(KEY_ARGS) ==null){
                    FlutterTraceUtil.trace("TaurusJsAPIMethodCallHandler", "call's param invalid " );
                    sendError(result,-1,"call's param invalid");
                    return;
                }
                final String apiName=(String) call.argument(KEY_API_NAME);
                // args arrives either as a Map, which is wrapped directly, or as an org.json
                // object, which is round-tripped through its string form into fastjson.
                JSONObject params = call.argument(KEY_ARGS) instanceof Map?new JSONObject((Map<String,Object>) call.argument(KEY_ARGS)):JSONObject.parseObject(((org.json.JSONObject) call.argument(KEY_ARGS)).toString());

                // The callback is created before the service lookup; if no service is found it is
                // never used.
                JsApiCallBack callback=new JsApiCallBack() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        try{
                            org.json.JSONObject json = new org.json.JSONObject();
                            // Null data counts as an error, and the return skips sendSuccess so
                            // the result is answered only once.
                            if (data != null) {
                                json.put("result", data);
                                // errorCode is the string "0" here, not an integer.
                                json.put("errorCode", "0");
                            } else {
                                sendError(result,-1,"jsapi result is null");
                                return;
                            }
                            sendSuccess(result,json);
                        }catch (Exception e){
                            sendError(result,-1,"json parse error");
                            FlutterTraceUtil.trace("TaurusJsAPIMethodCallHandler", "json parse error:" + e.getMessage() );
                        }
                    }
                    @Override
                    public void onError(String code,String message) {
                        try {
                            // A code "12" becomes error 12; a non-numeric or null code makes
                            // parseInt throw, and the same message is sent with -1.
                            sendError(result,Integer.parseInt(code),message);
                        }catch (NumberFormatException e){
                            sendError(result,-1,message);
                        }
                    }
                };
                JsApiService jsApiService = WebJsApiRegister.findService(apiName);
                if(jsApiService == null){
                    sendError(result,-1,"can't find jsApiService through "+apiName);
                    FlutterTraceUtil.trace("TaurusJsAPIMethodCallHandler", "jsapi is null;apiName:" + apiName );
                    return;
                }
                JsApiContext context;

                try {
                    // Any exception from building the context is replied as "param invalid:" plus
                    // its message, and nothing is executed.
                    context= new JsApiContext.Builder()
                            .setActivity(FlutterBoost.instance().e())
                            .setParams(params)
                            .setAppId("digngov_flutter")
                            .setUrl("")
                            .setAsync(false) //是否需要异步执行
                            .setScene("digngov_flutter")
                            .build();
                }catch (Exception e){
                    e.printStackTrace();
                    sendError(result,-1,"param invalid:"+e.getMessage());
                    return;
                }
                // 执行API
                MonitorJsApiServiceProxy proxy = new MonitorJsApiServiceProxy(jsApiService);

                // The reply comes only from the callback, so the channel result stays pending
                // until the service calls onSuccess or onError.
                proxy.processWithLocale(apiName,context,callback);

            }
        };
    }



    @Override
    public String getMethodName() {
        return "taurus_api_birdge";
    }
}

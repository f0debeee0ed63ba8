/*
 * Handles account events delivered to this receiver, whose @Event annotation lists only
 * "dingtalk.account.login". Each event is logged with every extra in its Bundle, and then the
 * shared MainBundle flags are updated. On login, unless Constant.TEST is set, requestUserInfo
 * sends an asynchronous GET through NativeApiService's "dingtalk.exclusive.startRequest" API, and
 * the callback passes any non-empty response string to VisionApp.updateLoginInfo. The logout
 * branch clears the login and mine flags and calls VisionApp's logout. Two private helpers start
 * platform activities by explicit component name.
 */
package com.garritia.bundle;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.dingtalk.extension.api.ApiRequest;
import com.alibaba.android.dingtalk.extension.api.ApiResponse;
import com.alibaba.android.dingtalk.extension.event.EventReceiver;
import com.alibaba.android.dingtalk.extension.service.LogService;
import com.alibaba.android.dingtalk.extension.service.NativeApiService;
import com.alibaba.dingtalk.extension.annotation.Event;
import com.alibaba.fastjson.JSON;
import com.example.sw_sdk.ui.utils.TextUtils;
import com.quatenex.meetingsdk.Constant;
import com.quatenex.meetingsdk.VisionApp;
import com.solrelio.log.DLog;
import com.solrelio.log.ILogKey;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 消息接收器，支持接收到分发出的消息.
 */
@Event(event = {"dingtalk.account.login"})
public class MeetingSdkEventReceiver implements EventReceiver {
    // Looked up again on every onEvent call; it is null when the bundle context offers no
    // LogService.
    private LogService logService;
    // Simple name of the runtime class, used as the DLog key for every message this receiver
    // writes.
    public final String className = this.getClass().getSimpleName();


    @Override
    public void onEvent(String event, Bundle bundle) {
        logService = MainBundle.getBundleContext().getService(LogService.class);
        // Turns DLog on before the first message; all diagnostics here go through DLog.error,
        // whatever their severity.
        DLog.setEnabled(true);
        DLog.error(ILogKey.createKey(className),"onEvent: "+event);
        // A null Bundle skips the dump; the event is still handled below.
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                // The three typed branches differ only in the label they print; any other type,
                // including a null value, falls to the last branch, where concatenation prints its
                // toString or "null".
                Object value = bundle.get(key);
                if (value instanceof String) {
                    DLog.error(ILogKey.createKey(className),"onEvent: Key: " + key + ", Value: String: " + (String) value);
                } else if (value instanceof Integer) {
                    DLog.error(ILogKey.createKey(className),"onEvent: Key: " + key + ", Value: Integer: " + (Integer) value);
                } else if (value instanceof Boolean) {
                    DLog.error(ILogKey.createKey(className),"onEvent: Key: " + key + ", Value: Boolean: " + (Boolean) value);
                } else {
                    DLog.error(ILogKey.createKey(className),"onEvent: Key: " + key + ", Value: Unknown: " + value);
                }
            }
        }

        // Without a LogService the event goes only to logcat.
        if(logService!=null){
            logService.info("sdk-receiver", event);
            Log.e("sdk-receiver", "MeetingSdkEventReceiver logService != null");
        }else{
            Log.e("sdk-receiver", "MeetingSdkEventReceiver logService == null");
        }
        // A switch on a String throws NullPointerException if event is null; unmatched event names
        // do nothing.
        switch (event) {
            case "dingtalk.account.login":
                // The flag is set before the request, so it stays true even when the request is
                // skipped, cannot be sent or fails.
                MainBundle.setLoginDing(true);
                requestUserInfo();

                break;
            case "dingtalk.account.logout":
                Log.e("sdk-receiver", "logout");
                // Both flags are cleared before the VisionApp logout.
                MainBundle.setLoginDing(false);
                MainBundle.setMine(false);
                VisionApp.getInstance().logout();
                break;
            default: break;
        }
    }
    private void requestUserInfo(){
        Log.e("sdk-receiver", "requestUserInfo");

        // In test mode the method returns before building the request, so no user info is fetched.
        if(Constant.TEST) {
            return;
        }

        ApiRequest apiRequest = new ApiRequest();
        apiRequest.api = "dingtalk.exclusive.startRequest";

        Map<String, String> params = new HashMap<>();
        params.put("method", "GET");
        DLog.error(ILogKey.createKey(className),"requestUserInfo: path = "+ "/external/zst/hzt/getDingUserInfo"+", sdk version = 1.0.0");
        params.put("path", "/external/zst/hzt/getDingUserInfo");
        Map<String, String> body = new HashMap<>();
        body.put("enterprise_id", "1111111");

        // The body map is serialized with fastjson into a JSON string and sent as the "params"
        // value.
        params.put("params", JSON.toJSONString(body));
        apiRequest.params = params;

        // If the service is missing, nothing is sent and only a marker is logged.
        NativeApiService nas = MainBundle.getBundleContext().getService(NativeApiService.class);
        if(nas != null) {
            DLog.error(ILogKey.createKey(className),"requestUserInfo: NativeApiService");
            // The call is asynchronous: onEvent returns before either callback method runs.
            nas.invokeAsync(apiRequest, new ApiCallback() {
                @Override
                public void onSuccess(Object o) {
                    // The cast assumes the result is an ApiResponse; any other type throws
                    // ClassCastException here.
                    ApiResponse result = (ApiResponse) o;

                    handleUserInfoResponse(result);
                }

                public void handleUserInfoResponse(ApiResponse responseObject) {

                    String jsonResponse = responseObject.getString();
                    DLog.error(ILogKey.createKey(className),"requestUserInfo: success: "+ jsonResponse);
                    // 处理 JSON 数据
                    if(!TextUtils.isEmpty(jsonResponse)) {
                        VisionApp.getInstance().updateLoginInfo(jsonResponse);
                    }

                }

                @Override
                public void onException(String s, String s1) {
                    // Failures are only logged; the login flag set earlier stays true.
                    DLog.error(ILogKey.createKey(className),"requestUserInfo: onException: "+ s+", "+s1);
                }
            });
        }
        else {
            Log.e("sdk-receiver", "4");
        }
    }

    // Starts the contact selection screen and then, straight after, the web view screen.
    private void jumpToContactSelect(){
        Log.e("sdk-receiver", "jumpPage");
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.setComponent(new ComponentName("com.alibaba.taurus", "com.alibaba.taurus.contactselect.ContactSelectHomeNewActivity"));
        MainBundle.getBundleContext().getApplication().startActivity(intent);
        jumpToWebView();
    }
    private void jumpToWebView(){
        Log.e("sdk-receiver", "jumpPage1");
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.setComponent(new ComponentName("com.alibaba.taurus", "com.alibaba.lightapp.runtime.activity.CommonWebViewActivity"));
        // The page address is passed to the web view activity through the "url" extra.
        intent.putExtra("url", "http://203.0.113.6:10002/cq/zsth5/#/swindexloading");
        MainBundle.getBundleContext().getApplication().startActivity(intent);
    }

}

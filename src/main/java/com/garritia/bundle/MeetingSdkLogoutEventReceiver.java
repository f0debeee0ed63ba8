/*
 * Handles account events delivered to this receiver, whose @Event annotation lists only
 * "dingtalk.account.logout". The flow follows the login receiver, but it logs through
 * android.util.Log instead of DLog. Each event is logged with its Bundle extras, and then the
 * shared MainBundle flags are updated. Logout clears the login and mine flags and logs out of
 * VisionApp. The login branch requests user info from the "/external/zst/getUserInfo" path with no
 * test-mode check, and passes a non-empty response to VisionApp.updateLoginInfo.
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
import com.quatenex.meetingsdk.VisionApp;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@Event(event = {"dingtalk.account.logout"})
public class MeetingSdkLogoutEventReceiver implements EventReceiver {
    // Looked up again on each event; it is null when the bundle context has no LogService.
    private LogService logService;
    @Override
    public void onEvent(String event, Bundle bundle) {
        logService = MainBundle.getBundleContext().getService(LogService.class);
        Log.e("sdk-receiver", event);
        // A null Bundle skips the dump of extras only.
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                Object value = bundle.get(key);
                if (value instanceof String) {
                    Log.e("sdk-receiver", "Key: " + key + ", Value: " + (String) value);
                } else if (value instanceof Integer) {
                    Log.e("sdk-receiver", "Key: " + key + ", Value: " + (Integer) value);
                } else if (value instanceof Boolean) {
                    Log.e("sdk-receiver", "Key: " + key + ", Value: " + (Boolean) value);
                } else {
                    // Unlike the login receiver, this branch leaves out the value itself; null
                    // values also land here.
                    Log.e("sdk-receiver", "Key: " + key + ", Value: Unknown");
                }
            }
        }
        // When the service is missing, the event is written to logcat only.
        if(logService!=null){
            logService.info("sdk-receiver", event);
            Log.e("sdk-receiver", "MeetingSdkEventReceiver logService != null");
        }else{
            Log.e("sdk-receiver", "MeetingSdkEventReceiver logService == null");
        }
        // There is no default case, so other event names are ignored; a null event throws
        // NullPointerException in the String switch.
        switch (event) {
            case "dingtalk.account.login":
                // The login flag is set before the request, so a failed request leaves it true.
                MainBundle.setLoginDing(true);
                requestUserInfo();
                break;
            case "dingtalk.account.logout":
                Log.e("sdk-receiver", "logout");
                MainBundle.setLoginDing(false);
                MainBundle.setMine(false);
                // The MainBundle flags are cleared before VisionApp logs out.
                VisionApp.getInstance().logout();
                break;
        }
    }

    // Builds the same kind of request as the login receiver but with a different path, and it is
    // always sent: there is no Constant.TEST guard here.
    private void requestUserInfo(){
        Log.e("sdk-receiver", "requestUserInfo");
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.api = "dingtalk.exclusive.startRequest";

        Map<String, String> params = new HashMap<>();
        params.put("method", "GET");
        params.put("path", "/external/zst/getUserInfo");
        Map<String, String> body = new HashMap<>();
        body.put("enterprise_id", "1111111");

        // The body map is serialized to a JSON string with fastjson and sent under "params".
        params.put("params", JSON.toJSONString(body));
        apiRequest.params = params;
        // The numbered markers "2", "3" and "4" trace how far the method got: request built,
        // service found or service missing.
        Log.e("sdk-receiver", "2");
        NativeApiService nas = MainBundle.getBundleContext().getService(NativeApiService.class);
        if(nas != null) {
            Log.e("sdk-receiver", "3");
            // The request runs asynchronously, so onEvent has already returned when either
            // callback fires.
            nas.invokeAsync(apiRequest, new ApiCallback() {
                @Override
                public void onSuccess(Object o) {
                    // The cast throws ClassCastException if the result is not an ApiResponse.
                    ApiResponse result = (ApiResponse) o;

                    handleUserInfoResponse(result);
                }

                public void handleUserInfoResponse(ApiResponse responseObject) {

                    String jsonResponse = responseObject.getString();
                    Log.e("sdk-receiver", "jsonResponse:" + jsonResponse);
                    // 处理 JSON 数据
                    if(!TextUtils.isEmpty(jsonResponse)) {
                        VisionApp.getInstance().updateLoginInfo(jsonResponse);
                    }

                }

                @Override
                public void onException(String s, String s1) {
                    // Failures are only logged, with both callback strings; no flag is reset.
                    Log.e("sdk-receiver", "s,:" + s+",s1="+s1);
                }
            });
        }
        else {
            Log.e("sdk-receiver", "4");
        }
    }

    // Starts the contact selection activity and then, straight away, the web view activity.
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
        // The target page goes to the web view activity as the "url" extra.
        intent.putExtra("url", "http://203.0.113.6:10002/cq/zsth5/#/swindexloading");
        MainBundle.getBundleContext().getApplication().startActivity(intent);
    }

}

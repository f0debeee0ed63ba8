/*
 * Enrols the device with the management server the first time a DingTalk account logs in. It
 * uploads device details, fetches the user's name and phone digits for the watermark, and enrols a
 * separate device agent, with a stored login status as a once-only guard. A successful upload
 * triggers a login-status report and a strategy fetch. A fetched strategy whose version differs
 * from the stored one is saved, applied (strategy, watermark, screenshot rule) and followed by a
 * root check that may report the device. Every request goes through EMMRequest, and each response
 * is judged by its "success" field.
 */
package com.jaltatix.bundle.receiver;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.dingtalk.extension.api.ApiResponse;
import com.alibaba.android.dingtalk.extension.event.EventReceiver;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dingtalk.extension.annotation.Event;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltatix.bundle.MainBundle;
import com.jaltatix.bundle.request.EMMRequest;
import com.jaltatix.bundle.utils.ScreenShotUtil;
import com.jaltatix.emm.base.util.EmmActivityManagerUtil;
import com.jaltatix.emm.device.DeviceInfoManager;
import com.jaltatix.emm.log.EmmLogUtils;
import com.jaltatix.emm.sdk.EmmSDK;
import com.jaltatix.emm.stategy.entity.StrategyContent;
import com.jaltatix.emm.stategy.entity.StrategyResponse;
import com.jaltatix.emm.stategy.entity.UserInfoContent;
import com.jaltatix.emm.stategy.utils.StrategyResolution;
import com.zenraria.dingguard.DingGuardDeviceManager;
import com.zenraria.emmsdk.api.ActivationManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

@Event(event = "dingtalk.account.login")
public class EMMLoginEventReceiver implements EventReceiver {
    private static final String TAG = EMMLoginEventReceiver.class.getSimpleName();

    @Override
    public void onEvent(String event, Bundle data) {
        // Only the login event name from the annotation is handled; any other event string falls
        // through and does nothing.
        switch (event) {
            case "dingtalk.account.login":
                login();
                break;
        }
    }

    /**
     * Runs the enrolment steps only while no login status is stored.
     */
    private void login(){
        EmmLogUtils.e(TAG,"login start");
        String loginStatus = EmmSDK.getStategyManager().getLoginStatus(MainBundle.getBundleContext().getApplication());
        if (loginStatus==null){
            uploadDeviceInfo();
            getUsernameAndPhone();
            activateDeviceAgent();
            // The status is set right after the three calls are started, whatever they return, so
            // later login events skip all of them while this value stays stored.
            EmmSDK.getStategyManager().setLoginStatus(MainBundle.getBundleContext().getApplication(),"1");
        }
    }

    /**
     * Enrols the device agent with the management server that the setting "emm.server" names
     * (host:port and path, e.g. 127.0.0.1:8080/emm), as the signed-in user: the agent keeps that
     * user's id to tell a change of user, and sends the user's token. Without the setting the agent
     * is not enrolled.
     */
    private void activateDeviceAgent() {
        String server = System.getProperty("emm.server");
        // Fully qualified because this agent SDK shares the simple name EmmSDK with the imported
        // strategy SDK used everywhere else in this class.
        ActivationManager activation = com.zenraria.emmsdk.api.EmmSDK.getActivationManager();
        // An empty or null server setting, or no activation manager, ends the method before any
        // user data is read.
        if (TextUtils.isEmpty(server) || activation == null) {
            EmmLogUtils.e(TAG, "device agent not enrolled: no management server");
            return;
        }
        LoginManager login = LoginManager.getInstance();
        // The three listener callbacks only log, so nothing in this class depends on whether
        // enrolment succeeds.
        activation.activate(server, "", login.getUserId(), login.getAccessToken(),
                DingGuardDeviceManager.getUmid(MainBundle.getBundleContext().getApplication()), "",
                new ActivationManager.ActivationListener() {
                    @Override
                    public void onSuccess(String deviceId) {
                        EmmLogUtils.e(TAG, "device agent enrolled: " + deviceId);
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        EmmLogUtils.e(TAG, "device agent enrolment failed: " + errorCode);
                    }

                    @Override
                    public void onClear() {
                        EmmLogUtils.e(TAG, "device agent: another user, its data is cleared");
                    }
                });
    }

    /**
     * Loads a strategy from the bundled asset test_strategy.json instead of the server, then saves
     * its "content" field and applies it with the watermark. The server path in getAllStrategy
     * does the same saving and applying.
     */
    private void testStrategy() {
        EmmLogUtils.e(TAG,"package name : "+ MainBundle.getBundleContext().getApplication().getPackageName());
        StringBuffer sb = new StringBuffer();
        String line = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(MainBundle.getBundleContext().getApplication().getAssets().open("test_strategy.json")));
            // Lines are joined with no separator, which JSON parsing tolerates.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            // On a read error the partial text is dropped, so the parsing below sees an empty
            // string rather than half a document.
            sb.delete(0, sb.length());
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.e(TAG,sb.toString());
        StrategyResponse strategyResponse = JSONObject.parseObject(sb.toString(), StrategyResponse.class);
        Log.e(TAG,strategyResponse.toString());
        Log.e(TAG,strategyResponse.getContent().toString());
        // The file is parsed a second time as a plain object so that "content" can be saved as the
        // raw JSON string the strategy manager stores.
        JSONObject jsonObject = JSONObject.parseObject(sb.toString());
        Log.e(TAG,jsonObject.getString("content"));
        EmmSDK.getStategyManager().saveStrategy(MainBundle.getBundleContext().getApplication(),jsonObject.getString("content"));
        EmmSDK.getStategyManager().setStrategy(MainBundle.getBundleContext().getApplication());
        EmmSDK.getStategyManager().initWatermark(MainBundle.getBundleContext().getApplication());
    }

    /**
     * Reports the device login status to the server. The value goes in a map that is serialised to
     * JSON and placed under "data", and that map is serialised again as "params", so the server
     * receives double-encoded JSON. For example, with 1 the params string is
     * {"data":"{\"deviceLoginStatus\":1}"}.
     */
    private void updateDeviceStatus(int loginStatus){
        Map<String, String> args = new HashMap<String, String>();
        args.put("method","POST");
        args.put("path","/external/emmServer/client/device/deviceStatus");

        Map<String,Object> data = new HashMap<>();
        data.put("deviceLoginStatus",loginStatus);
        Map<String,String> params = new HashMap<>();
        params.put("data",JSON.toJSONString(data));

        args.put("params", JSON.toJSONString(params));

        EMMRequest.getInstance().startRequestOpenApi(args, new ApiCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                JSONObject jsonObject = JSONObject.parseObject(apiResponse.getString());
                // Case-insensitive comparison with the string form: a missing "success" field
                // gives null and counts as failure, while true or "TRUE" counts as success.
                boolean success = "true".equalsIgnoreCase(jsonObject.getString("success"));
                if (success) {
                    EmmLogUtils.e(TAG,"updateDeviceStatus:   success");

                } else {
                    String errorMsg = jsonObject.getString("errorMsg");
                    String errorCode = jsonObject.getString("errorCode");
                    EmmLogUtils.e(TAG,"updateDeviceStatus :   errorCode:  "+errorCode+"  errorMsg:  "+errorMsg);

                }
            }

            @Override
            public void onException(String apiException, String errorInfo) {
                EmmLogUtils.e(apiException,"updateDeviceStatus onException :  "+errorInfo);
            }
        });
    }

    /**
     * Uploads every device-info entry plus deviceLoginStatus 1, encoded the same double-JSON way
     * as in updateDeviceStatus.
     */
    private void uploadDeviceInfo(){
        Map<String, String> args = new HashMap<String, String>();
        args.put("method","POST");
        args.put("path","/external/emmServer/client/device/info/upload");

        Map<String,Object> data = new HashMap<>();
        data.putAll(DeviceInfoManager.getAllDeviceInfo(MainBundle.getBundleContext().getApplication()));
        // Put after putAll, so this value replaces any deviceLoginStatus key the device info may
        // contain.
        data.put("deviceLoginStatus",1);
        Map<String,String> params = new HashMap<>();
        params.put("data",JSON.toJSONString(data));

        args.put("params", JSON.toJSONString(params));

        EMMRequest.getInstance().startRequestOpenApi(args, new ApiCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                JSONObject jsonObject = JSONObject.parseObject(apiResponse.getString());
                boolean success = "true".equalsIgnoreCase(jsonObject.getString("success"));
                if (success) {
                    EmmLogUtils.e(TAG,"uploadDeviceInfo:   success");
                    // The status report and the strategy fetch both start only after a successful
                    // upload; a failed upload leaves the device without a fetched strategy.
                    updateDeviceStatus(1);
                    getAllStrategy();
                } else {
                    String errorMsg = jsonObject.getString("errorMsg");
                    String errorCode = jsonObject.getString("errorCode");
                    EmmLogUtils.e(TAG,"uploadDeviceInfo:  errorCode:  "+errorCode+"  errorMsg:  "+errorMsg);

                }
            }

            @Override
            public void onException(String apiException, String errorInfo) {
                EmmLogUtils.e(apiException,"uploadDeviceInfo onException :  "+errorInfo);
            }
        });
    }

    /**
     * Sends the OS name and the stored strategy version as query params. It applies the response
     * only when its version differs from the stored one.
     */
    public void getAllStrategy() {
        Map<String, String> args = new HashMap<String, String>();
        args.put("method","GET");
        args.put("path","/external/emmServer/client/strategy/getAllStrategy");

        Map<String,Object> params = new HashMap<>();
        params.put("clientType",DeviceInfoManager.getOSName());
        params.put("version",EmmSDK.getStategyManager().getStrategyVersion(MainBundle.getBundleContext().getApplication()));
        args.put("params", JSON.toJSONString(params));

        EMMRequest.getInstance().startRequestOpenApi(args, new ApiCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                String jsonResponse = apiResponse.getString();
                EmmLogUtils.e(TAG,"getAllStrategy :  jsonResponse :   "+jsonResponse);
                JSONObject jsonObject = JSONObject.parseObject(jsonResponse);
                boolean success = "true".equalsIgnoreCase(jsonObject.getString("success"));
                // The returned activity is not used.
                EmmActivityManagerUtil.getInstance().getTopActivity();
                if (success) {
                    EmmLogUtils.e(TAG,"getAllStrategy:  success");

                    try {
                        String deviceContentJson = jsonObject.getString("content");
                        // The raw "content" string is kept alongside the parsed object, because
                        // the raw JSON is what gets saved.
                        StrategyContent strategyContent = JSONObject.parseObject(deviceContentJson,StrategyContent.class);
                        // Only apply the strategy when the server version differs from the stored one
                        if(!strategyContent.getVersion().equals(EmmSDK.getStategyManager().getStrategyVersion(MainBundle.getBundleContext().getApplication()))){
                            EmmLogUtils.e(TAG,"getAllStrategy:  Strategy changed ! ");
                            // The new version is stored before the strategy is saved and applied.
                            // If a later step throws, the next fetch with the same version is
                            // treated as unchanged.
                            EmmSDK.getStategyManager().setStrategyVersion(MainBundle.getBundleContext().getApplication(),strategyContent.getVersion());
                            EmmSDK.getStategyManager().saveStrategy(MainBundle.getBundleContext().getApplication(),deviceContentJson);
                            handleStrategy();
                            checkDeviceRoot();
                        }
                    }catch (Exception e){
                        EmmLogUtils.e(TAG,"onSuccess Exception : "+e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    String errorMsg = jsonObject.getString("errorMsg");
                    String errorCode = jsonObject.getString("errorCode");
                    EmmLogUtils.e(TAG,"getAllStrategy :  errorCode:  "+errorCode+"  errorMsg:  "+errorMsg);

                }
            }

            @Override
            public void onException(String apiException, String errorInfo) {
                EmmLogUtils.e(apiException,"getAllStrategy onException :  "+errorInfo);
            }
        });
    }

    /**
     * Fetches the user's name, last four phone digits and job number with no request params,
     * stores them, and sets up the watermark again.
     */
    public void getUsernameAndPhone(){
        Map<String, String> args = new HashMap<String, String>();
        args.put("method","POST");
        args.put("path","/external/emmServer/client/user/getPhone");

        EMMRequest.getInstance().startRequestOpenApi(args, new ApiCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                String jsonResponse = apiResponse.getString();
                EmmLogUtils.e(TAG,"getUsernameAndPhone :  jsonResponse :   "+jsonResponse);
                JSONObject jsonObject = JSONObject.parseObject(jsonResponse);
                boolean success = "true".equalsIgnoreCase(jsonObject.getString("success"));
                if (success) {
                    String content =  jsonObject.getString("content");
                    // Null, empty and "{}" content are all treated as no user data, so nothing is
                    // saved and the watermark is left as it was.
                    if (content!=null && !"".equals(content) && !"{}".equals(content)){
                        EmmLogUtils.e(TAG,"getUsernameAndPhone :  success");
                        UserInfoContent userInfoContent = JSON.parseObject(content,UserInfoContent.class);
                        if (userInfoContent!=null){
                            EmmLogUtils.e(TAG,"getUsernameAndPhone :  userInfoContent is not null! ");
                            EmmSDK.getStategyManager().saveUserInfo(MainBundle.getBundleContext().getApplication(),userInfoContent.getUserName(),userInfoContent.getLastFourPhoneNumber(),userInfoContent.getJobNumber());
                            // The watermark is set up again after the user details are saved.
                            EmmSDK.getStategyManager().initWatermark(MainBundle.getBundleContext().getApplication());
                        }
                    } else {
                        EmmLogUtils.e(TAG,"getUsernameAndPhone :  content is null  ");
                    }

                } else {
                    String errorMsg = jsonObject.getString("errorMsg");
                    String errorCode = jsonObject.getString("errorCode");
                    EmmLogUtils.e(TAG,"getUsernameAndPhone :  errorCode:  "+errorCode+"  errorMsg:  "+errorMsg);

                }
            }
            @Override
            public void onException(String apiException, String errorInfo) {
                EmmLogUtils.e(apiException,"getUsernameAndPhone  "+errorInfo);
            }
        });
    }

    /**
     * Applies the saved strategy, sets up the watermark again, then runs the screenshot check. It
     * is called only from getAllStrategy after a changed strategy is saved.
     */
    private void handleStrategy(){
        EmmSDK.getStategyManager().setStrategy(MainBundle.getBundleContext().getApplication());
        EmmSDK.getStategyManager().initWatermark(MainBundle.getBundleContext().getApplication());
        ScreenShotUtil.checkForbidScreen(TAG);
    }

    /**
     * Acts only when the device reports rooted as 1. Of the three root actions, only the first
     * whose flag equals 1 runs, in this order: alarm log, alarm log with data clearing, alarm log
     * with data clearing and key destruction. For example, if both sendAlarmLog and
     * sendAlarmLogAndClearData are 1, only uploadDeviceRoot is called. A null root setting skips
     * all three, and any exception is logged.
     */
    private void checkDeviceRoot(){
        if (DeviceInfoManager.isSystemRooted()==1){
            try {
                if (StrategyResolution.getDeviceRootAndroid() != null) {
                    if (StrategyResolution.getDeviceRootAndroid().getSendAlarmLog() == 1) {
                        EMMRequest.getInstance().uploadDeviceRoot();
                    } else if (StrategyResolution.getDeviceRootAndroid().getSendAlarmLogAndClearData() == 1) {
                        EMMRequest.getInstance().uploadDeviceRootByClearData();
                    } else if (StrategyResolution.getDeviceRootAndroid().getSendAlarmLogAndClearDataAndDestroyKey() == 1) {
                        EMMRequest.getInstance().uploadDeviceRootByCleanDataDestroyKey();
                    }
                }
            }catch (Exception e){
                EmmLogUtils.e(TAG,"Exception "+e.getMessage());
                e.printStackTrace();
            }
        }
    }
}

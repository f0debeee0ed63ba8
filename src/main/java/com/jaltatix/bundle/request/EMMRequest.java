/*
 * Sends device-management requests to a server by wrapping each one as a map with an HTTP method,
 * a server path and a "params" JSON string, then handing it to the native API service
 * asynchronously through startRequestOpenApi. The POST requests nest their fields as JSON text
 * under a "data" key and serialize that map again, so "params" holds JSON whose "data" value is
 * itself JSON text. Every callback parses the reply as JSON and treats it as successful only when
 * its "success" field reads "true" in any letter case, and otherwise logs errorCode and errorMsg.
 * The two root-upload variants that end with the security handler call onSuccess or onFailure
 * whatever the outcome. getAllStrategy stores the fetched strategy only when its version differs
 * from the one kept locally.
 */
package com.jaltatix.bundle.request;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.dingtalk.extension.api.ApiRequest;
import com.alibaba.android.dingtalk.extension.api.ApiResponse;
import com.alibaba.android.dingtalk.extension.service.NativeApiService;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltatix.bundle.EMMSecurityHandler;
import com.jaltatix.bundle.MainBundle;
import com.jaltatix.emm.device.DeviceInfoManager;
import com.jaltatix.emm.log.EmmLogUtils;
import com.jaltatix.emm.sdk.EmmSDK;
import com.jaltatix.emm.stategy.entity.StrategyContent;

import java.util.HashMap;
import java.util.Map;

public class EMMRequest implements IEmmRequset {
    private static final String TAG = EMMRequest.class.getSimpleName();

    private static final String BASE_REQUEST_V2 = "/external/v2/emmServer/client";
    //    基础地址
    public static final String BASE_REQUEST = "/external/emmServer/client";
    /**
     * Prefix of every server path built in this class; BASE_REQUEST is a public constant with the
     * same text.
     */
    private static final String BASE_REQUEST_V1 = "/external/emmServer/client";

    /**
     * The field is volatile so that double-checked locking in getInstance publishes a fully
     * constructed object to other threads.
     */
    private static volatile EMMRequest instance = null;

    /**
     * The private constructor leaves getInstance as the only way to obtain an object.
     */
    private EMMRequest() {
    }

    /**
     * The first null check avoids locking once the object exists, and the second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static EMMRequest getInstance() {
        if (instance == null) {
            synchronized (EMMRequest.class) {
                if (instance == null) {
                    instance = new EMMRequest();
                }
            }
        }
        return instance;
    }


    /**
     * Wraps the map in an ApiRequest under a fixed api name and returns at once; the outcome
     * arrives later through o, via onSuccess or onException. The map must carry the "method",
     * "path" and "params" keys, as every caller in this class builds it.
     */
    public void startRequestOpenApi(Map<String, String> map, ApiCallback<ApiResponse> o) {
        ApiRequest request = new ApiRequest();
        request.api = "dingtalk.exclusive.startRequest";
        request.params = map;
        MainBundle.getBundleContext().getService(NativeApiService.class).invokeAsync(request, o);
    }

    /**
     * 上传敏感操作日志
     */
    @Override
    public void uploadSensitiveCheckLog(String words) {
        // The raw words are sent as "words", next to the device model, name and OS type.
        Map<String, String> request = new HashMap<>();
        request.put("method", "POST");
        request.put("path", BASE_REQUEST_V1 + "/auditLog/saveSensitive");
        Map<String, Object> params = new HashMap<>();
        params.put("words", words);
        params.put("deviceModel", DeviceInfoManager.getDeviceModel());
        params.put("deviceName", DeviceInfoManager.getDeviceName(MainBundle.getBundleContext().getApplication()));
        params.put("deviceType", DeviceInfoManager.getOSName());
        // For example, words "x" becomes {"words":"x",...} as text under "data", and that map is
        // serialized again, so "params" reads {"data":"{\"words\":\"x\",...}"}.
        Map<String, String> data = new HashMap<>();
        data.put("data", JSON.toJSONString(params));
        request.put("params", JSON.toJSONString(data));
        startRequestOpenApi(request, new ApiCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                // A missing "success" field gives null, and "true".equalsIgnoreCase(null) is
                // false, so such a reply takes the error branch.
                JSONObject result = JSONObject.parseObject(apiResponse.getString());
                if ("true".equalsIgnoreCase(result.getString("success"))) {
                    EmmLogUtils.e("uploadSensitiveCheckLog","success");
                } else {
                    String errorMsg = result.getString("errorMsg");
                    String errorCode = result.getString("errorCode");
                    EmmLogUtils.e(TAG, "uploadSensitiveCheckLog : errorCode:  " + errorCode + "  errorMsg:  " + errorMsg);
                }
            }

            @Override
            public void onException(String s, String s1) {
                // The first argument is used as the log tag and the second as the message.
                EmmLogUtils.e(s, "uploadSensitiveCheckLog onException :  " + s1);
            }
        });
    }

    /**
     * 上传设备root信息
     */
    @Override
    public void uploadDeviceRoot() {
        final Map<String, String> params = new HashMap<>();
        // The request map is rebuilt on each call, so the device fields are read at call time.
        // This variant only logs the result.
        startRequestOpenApi(getUploadDeviceRootInfo(), new ApiCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                JSONObject result = JSONObject.parseObject(apiResponse.getString());
                if ("true".equalsIgnoreCase(result.getString("success"))) {
                    EmmLogUtils.e(TAG, "uploadDeviceRoot : success");
                } else {
                    String errorMsg = result.getString("errorMsg");
                    String errorCode = result.getString("errorCode");
                    EmmLogUtils.e(TAG, "uploadDeviceRoot : errorCode:  " + errorCode + "  errorMsg:  " + errorMsg);
                }
            }

            @Override
            public void onException(String s, String s1) {
                EmmLogUtils.e(s, "uploadDeviceRoot onException :  " + s1);
            }
        });
    }

    @Override
    public void uploadDeviceRootByClearData() {
        final Map<String, String> params = new HashMap<>();
        startRequestOpenApi(getUploadDeviceRootInfo(), new ApiCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                JSONObject result = JSONObject.parseObject(apiResponse.getString());
                if ("true".equalsIgnoreCase(result.getString("success"))) {
                    EmmLogUtils.e(TAG, "uploadDeviceRootByClearData : success");
                } else {
                    String errorMsg = result.getString("errorMsg");
                    String errorCode = result.getString("errorCode");
                    EmmLogUtils.e(TAG, "uploadDeviceRootByClearData : errorCode:  " + errorCode + "  errorMsg:  " + errorMsg);
                }
                // The handler is notified after logging, outside the if, so it hears onSuccess
                // even when the server reported a failure.
                EMMSecurityHandler.getInstance().getSecurityHandler().onSuccess();
            }

            @Override
            public void onException(String s, String s1) {
                // The exception path also reports onSuccess, so the handler is told onSuccess on
                // every outcome of this upload.
                EMMSecurityHandler.getInstance().getSecurityHandler().onSuccess();
                EmmLogUtils.e(s, "uploadDeviceRootByClearData onException :  " + s1);
            }
        });
    }

    @Override
    public void uploadDeviceRootByCleanDataDestroyKey() {
        final Map<String, String> params = new HashMap<>();
        startRequestOpenApi(getUploadDeviceRootInfo(), new ApiCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                JSONObject result = JSONObject.parseObject(apiResponse.getString());
                if ("true".equalsIgnoreCase(result.getString("success"))) {
                    EmmLogUtils.e(TAG, "uploadDeviceRootByCleanDataDestroyKey : success");
                } else {
                    String errorMsg = result.getString("errorMsg");
                    String errorCode = result.getString("errorCode");
                    EmmLogUtils.e(TAG, "uploadDeviceRootByCleanDataDestroyKey  errorCode:  " + errorCode + "  errorMsg:  " + errorMsg);
                }
                // Runs after either branch, so a successful upload still ends in onFailure.
                EMMSecurityHandler.getInstance().getSecurityHandler().onFailure();
            }

            @Override
            public void onException(String s, String s1) {
                // The exception path reports onFailure as well, so this variant always ends in
                // onFailure.
                EMMSecurityHandler.getInstance().getSecurityHandler().onFailure();
                EmmLogUtils.e(s, "uploadDeviceRootByCleanDataDestroyKey onException :  " + s1);
            }
        });
    }

    /**
     * 更新设备状态
     */
    @Override
    public void updateDeviceStatus(int status) {
        Map<String, String> request = new HashMap<>();
        request.put("method", "POST");
        request.put("path", BASE_REQUEST_V1 + "/device/deviceStatus");
        Map<String, Object> params = new HashMap<>();
        // params holds Objects, so status stays a JSON number; for example status 2 is sent as
        // {"deviceLoginStatus":2} inside "data".
        params.put("deviceLoginStatus", status);
        Map<String, String> data = new HashMap<>();
        data.put("data", JSON.toJSONString(params));
        request.put("params", JSON.toJSONString(data));
        startRequestOpenApi(request, new ApiCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                JSONObject result = JSONObject.parseObject(apiResponse.getString());
                if ("true".equalsIgnoreCase(result.getString("success"))) {
                    EmmLogUtils.e(TAG, "updateDeviceStatus : success");
                } else {
                    String errorMsg = result.getString("errorMsg");
                    String errorCode = result.getString("errorCode");
                    EmmLogUtils.e(TAG, "updateDeviceStatus  : errorCode:  " + errorCode + "  errorMsg:  " + errorMsg);
                }
            }

            @Override
            public void onException(String s, String s1) {
                EmmLogUtils.e(s, "updateDeviceStatus onException :  " + s1);
            }
        });
    }

    /**
     * 上传设备信息
     */
    @Override
    public void uploadDeviceInfo() {
        Map<String, String> request = new HashMap<>();
        request.put("method", "POST");
        request.put("path", BASE_REQUEST_V1 + "/device/info/upload");
        Map<String, Object> params = new HashMap<>();
        params.putAll(DeviceInfoManager.getAllDeviceInfo(MainBundle.getBundleContext().getApplication()));
        // Put after putAll, so it replaces any "deviceLoginStatus" key that getAllDeviceInfo may
        // return; the status sent is always 1.
        params.put("deviceLoginStatus", 1);
        Map<String, String> data = new HashMap<>();
        data.put("data", JSON.toJSONString(params));
        request.put("params", JSON.toJSONString(data));
        startRequestOpenApi(request, new ApiCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                JSONObject result = JSONObject.parseObject(apiResponse.getString());
                if ("true".equalsIgnoreCase(result.getString("success"))) {
                    EmmLogUtils.e(TAG, "uploadDeviceInfo : success");
                } else {
                    String errorMsg = result.getString("errorMsg");
                    String errorCode = result.getString("errorCode");
                    EmmLogUtils.e(TAG, "uploadDeviceInfo : errorCode:  " + errorCode + "  errorMsg:  " + errorMsg);
                }
            }

            @Override
            public void onException(String s, String s1) {
                EmmLogUtils.e(s, "uploadDeviceInfo onException :  " + s1);
            }
        });
    }

    @Override
    public void getAllStrategy() {
        Map<String, String> request = new HashMap<>();
        // Unlike the POST requests, this GET sends a flat JSON map of strings as "params", with no
        // "data" wrapper.
        request.put("method", "GET");
        request.put("path", BASE_REQUEST_V1 + "/strategy/getAllStrategy");
        Map<String, String> params = new HashMap<>();
        params.put("language", DeviceInfoManager.getLanguage(MainBundle.getBundleContext().getApplication().getApplicationContext()));
        params.put("clientType", DeviceInfoManager.getOSName());
        // Sends the locally stored strategy version along with the language and OS name.
        params.put("version", EmmSDK.getStategyManager().getStrategyVersion(MainBundle.getBundleContext().getApplication()));
        request.put("params", JSON.toJSONString(params));
        getInstance().startRequestOpenApi(request, new ApiCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                JSONObject result = JSONObject.parseObject(apiResponse.getString());
                if ("true".equalsIgnoreCase(result.getString("success"))) {
                    EmmLogUtils.e(TAG, "getAllStrategy:  success");
                    // The raw JSON text is what gets saved, and the parsed StrategyContent is used
                    // only to read its version.
                    String contentStr = result.getString("content");
                    StrategyContent content = JSONObject.parseObject(contentStr, StrategyContent.class);
                    // 仅在本地无版本或版本变化时保存策略
                    if (content != null && (EmmSDK.getStategyManager().getStrategyVersion(MainBundle.getBundleContext().getApplication()) == null ||
                            !EmmSDK.getStategyManager().getStrategyVersion(MainBundle.getBundleContext().getApplication()).equalsIgnoreCase(content.getVersion()))) {
                        // For example, a stored "v3" with a server "V3" compares equal ignoring
                        // case and nothing is saved, while a server "v4" sets the version and
                        // saves the strategy. A null local version always leads to a save, a null
                        // content never does, and a content whose version is null also counts as
                        // changed.
                        EmmSDK.getStategyManager().setStrategyVersion(MainBundle.getBundleContext().getApplication(), content.getVersion());
                        EmmSDK.getStategyManager().saveStrategy(MainBundle.getBundleContext().getApplication(), contentStr);
                    }

                } else {
                    String errorMsg = result.getString("errorMsg");
                    String errorCode = result.getString("errorCode");
                    EmmLogUtils.e(TAG, "getAllStrategy :  errorCode:  " + errorCode + "  errorMsg:  " + errorMsg);
                }
            }

            @Override
            public void onException(String s, String s1) {
                EmmLogUtils.e(s, "getAllStrategy onException :  " + s1);
            }
        });
    }


    /**
     * 获得 上传设备root信息的请求参数
     */
    private Map<String, String> getUploadDeviceRootInfo() {
        // Shared by all three root-upload methods, so each sends the same path and fields.
        Map<String, String> request = new HashMap<>();
        request.put("method", "POST");
        request.put("path", BASE_REQUEST_V1 + "/auditLog/uploadDeviceRoot");

        Map<String, Object> params = new HashMap<>();
        params.put("appVersion", DeviceInfoManager.getAppVersion(MainBundle.getBundleContext().getApplication()));
        params.put("cpu", DeviceInfoManager.getCPUInfo());
        params.put("deviceModel", DeviceInfoManager.getDeviceModel());
        params.put("deviceName", DeviceInfoManager.getDeviceName(MainBundle.getBundleContext().getApplication()));
        params.put("deviceSerialNo", DeviceInfoManager.getSerialNumber());
        params.put("deviceType", DeviceInfoManager.getOSName());
        params.put("equipmentManufacturer", DeviceInfoManager.getDeviceManufacturer());
        params.put("osVersion", DeviceInfoManager.getOsVersion());
        params.put("ram", DeviceInfoManager.getMemory(MainBundle.getBundleContext().getApplication()));
        params.put("romSize", DeviceInfoManager.getTotalMemory(MainBundle.getBundleContext().getApplication()));
        // Every field is read from DeviceInfoManager at the moment the map is built.
        params.put("wifiMac", DeviceInfoManager.getWiFiMac());

        // Same double encoding as the other POST requests: the fields as JSON text under "data",
        // then that map serialized again into "params".
        Map<String, String> data = new HashMap<>();
        data.put("data", JSON.toJSONString(params));
        request.put("params", JSON.toJSONString(data));
        return request;
    }

}

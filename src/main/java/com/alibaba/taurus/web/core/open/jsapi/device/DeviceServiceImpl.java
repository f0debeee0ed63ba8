/*
 * Answers two web-page calls: one returns the device identifier from DeviceInfo, the other returns
 * the Wi-Fi MAC address after asking for Wi-Fi permissions, plus fine location on Android 10 and
 * later. process checks the name and context, then dispatches to one handler. A true return means
 * the call was taken and its answer goes through the JsApiCallBack. For the MAC address, that
 * answer may arrive later, once the permission prompt finishes.
 */
package com.alibaba.taurus.web.core.open.jsapi.device;

import android.Manifest;
import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.DeviceInfo;
import com.alibaba.dinggov.util.DeviceUtil;
import com.alibaba.dinggov.util.NetworkUtil;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.utils.permission.PermissionUtil;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;

import java.util.ArrayList;
import java.util.List;

public class DeviceServiceImpl implements JsApiService {

    /**
     * Names exposed to the page; getApiNameList and the switch in process must use the same
     * strings, or a listed call would fall through to false.
     */
    private static final String macAddressApiName = "getMacAddress";
    private static final String deviceIdApiName = "getDeviceId";

    @Override
    public List<String> getApiNameList() {
        List<String> jsApiList = new ArrayList<>();
        jsApiList.add(macAddressApiName);
        jsApiList.add(deviceIdApiName);
        return jsApiList;
    }

    @Override
    public boolean process(String apiName, JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        // An empty name or a null context returns false, meaning the call was not handled and no
        // callback runs.
        if (TextUtils.isEmpty(apiName)) {
            return false;
        }
        if (jsApiContext == null) {
            return false;
        }

        switch (apiName) {
            case macAddressApiName:
                return queryMacAddress(jsApiContext, jsApiCallBack);
            case deviceIdApiName:
                // Only the callback is needed for the identifier; the context is not passed on.
                return queryDeviceId(jsApiCallBack);
            default:
                break;
        }

        return false;
    }

    /**
     * 查询设备id
     *
     * @param jsApiCallBack
     * @return
     */
    private boolean queryDeviceId(JsApiCallBack jsApiCallBack) {
        if (jsApiCallBack == null) {
            return false;
        }

        // An empty identifier is reported as error "10". Either way the method returns true,
        // because the page has been answered.
        String tid = DeviceInfo.getInstance().getUtdid();
        if (!TextUtils.isEmpty(tid)) {
            JSONObject result = new JSONObject();
            result.put("deviceId", tid);
            jsApiCallBack.onSuccess(result);
        } else {
            jsApiCallBack.onError("10", "deviceId is null");
        }
        return true;
    }

    /**
     * 查询MAC地址
     *
     * @param jsApiContext
     * @param jsApiCallBack
     * @return
     */
    private boolean queryMacAddress(JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        if (jsApiCallBack == null) {
            return false;
        }

        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.ACCESS_WIFI_STATE);
        permissionList.add(Manifest.permission.CHANGE_WIFI_STATE);
        // From Android 10 (Q) the fine-location permission is requested together with the two
        // Wi-Fi permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // Returns true at once; the answer arrives later from sendWifiMacAddress or
        // onPermissionDenied, depending on the permission outcome.
        PermissionUtil.request(jsApiContext.getActivity(), permissionList.toArray(new String[0]))
                .onGranted(() -> sendWifiMacAddress(jsApiCallBack))
                .onDenied(() -> onPermissionDenied(jsApiCallBack))
                .start();
        return true;
    }

    private static void sendWifiMacAddress(JsApiCallBack jsApiCallBack) {
        Application application = DinggovAppContext.getApplication();
        NetworkUtil.NetworkType connectedNetwork = NetworkUtil.getNetworkType(application);
        // The address is sent under the key "macIp" only when NetworkUtil reports Wi-Fi; any other
        // network type gives error "-1".
        if (connectedNetwork == NetworkUtil.NetworkType.NETWORK_WIFI) {
            JSONObject result = new JSONObject();
            String wifiMacAddress = DeviceUtil.getWifiMacAddress(application);
            result.put("macIp", wifiMacAddress);
            jsApiCallBack.onSuccess(result);
        } else {
            jsApiCallBack.onError("-1", "wifi disabled");
        }
    }

    private static void onPermissionDenied(JsApiCallBack jsApiCallBack) {
        // Denial is delivered as the success string "4", not through onError.
        jsApiCallBack.onSuccessString("4");
    }
}

/*
 * Backs the scan.open and scan.bluetooth JS calls: each builds an Intent for its own activity,
 * copies the same ten string parameters from the request into it, and starts it for a result
 * through the JsModule base. When an activity returns, onActivityResult answers the JS call with
 * success and no data.
 */
package com.quarinia.bundle;

import android.content.Intent;

import com.alibaba.android.dingtalk.extension.js.JsModule;
import com.alibaba.android.dingtalk.extension.js.JsRequest;
import com.alibaba.android.dingtalk.extension.js.JsResponse;
import com.alibaba.dingtalk.extension.annotation.JSMethod;
import com.alibaba.dingtalk.extension.annotation.JSModule;
import com.daldator.hide_code_no_androidx.ScanActivity2;
import com.daldator.hide_code_no_androidx.activity.BluetoothActivity;

@JSModule
public class JsModuleScan extends JsModule {

    /**
     * Both methods pass this on every launch; it is a public field, so changing it changes both.
     */
    public int requestCode = 1001;

    @JSMethod("scan.open")
    public void openScan(JsRequest jsRequest, final JsResponse jsResponse) {

        // jsRequest.context is the context the activity is started from.
        Intent intent = new Intent(jsRequest.context, ScanActivity2.class);

        // With no params the activity still starts, only without these extras; each value is
        // stored under the same key it was read with.
        if (jsRequest.params != null) {
            intent.putExtra("authCode", jsRequest.params.optString("authCode"));    //-- 授权码
            intent.putExtra("phone", jsRequest.params.optString("phone"));   //-- 手机号
            intent.putExtra("clientUserAgent", jsRequest.params.optString("clientUserAgent")); //-- 设备指纹
            intent.putExtra("clientImei", jsRequest.params.optString("clientImei")); //-- IMEI号
            intent.putExtra("clientAndroidId", jsRequest.params.optString("clientAndroidId"));  //-- androidid
            intent.putExtra("clientLng", jsRequest.params.optString("clientLng"));  //-- 经度
            intent.putExtra("clientLat", jsRequest.params.optString("clientLat")); //-- 纬度
            intent.putExtra("userIdName", jsRequest.params.optString("userIdName")); //姓名
            intent.putExtra("realmName", jsRequest.params.optString("realmName")); //所属机构
            intent.putExtra("accountId", jsRequest.params.optString("accountId")); //客商id
        }

        startActivityForResult(jsRequest, jsResponse, intent, requestCode);
    }

    @JSMethod("scan.bluetooth")
    public void scanBluetooth(JsRequest jsRequest, final JsResponse jsResponse) {

        // Same as openScan except for the target activity.
        Intent intent = new Intent(jsRequest.context, BluetoothActivity.class);

        if (jsRequest.params != null) {
            intent.putExtra("authCode", jsRequest.params.optString("authCode"));    //-- 授权码
            intent.putExtra("phone", jsRequest.params.optString("phone"));   //-- 手机号
            intent.putExtra("clientUserAgent", jsRequest.params.optString("clientUserAgent")); //-- 设备指纹
            intent.putExtra("clientImei", jsRequest.params.optString("clientImei")); //-- IMEI号
            intent.putExtra("clientAndroidId", jsRequest.params.optString("clientAndroidId"));  //-- androidid
            intent.putExtra("clientLng", jsRequest.params.optString("clientLng"));  //-- 经度
            intent.putExtra("clientLat", jsRequest.params.optString("clientLat")); //-- 纬度
            intent.putExtra("userIdName", jsRequest.params.optString("userIdName")); //姓名
            intent.putExtra("realmName", jsRequest.params.optString("realmName")); //所属机构
            intent.putExtra("accountId", jsRequest.params.optString("accountId")); //客商id
        }

        startActivityForResult(jsRequest, jsResponse, intent, requestCode);
    }


    /**
     * The resultCode and data are not read, so every returned activity is reported as success with
     * a null result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, JsResponse jsResponse) {
        super.onActivityResult(requestCode, resultCode, data, jsResponse);
        jsResponse.notifySuccess(null);
    }
}

/*
 * Answers three device-info JS APIs: a device identifier, the app version name and a bundle of
 * phone details. process rejects an empty name or a null context with false and otherwise
 * dispatches by name, and each handler it reaches returns true. getPhoneInfo collects screen and
 * status bar sizes in both pixels and dp, plus brand, model, OS release, network type and a
 * carrier label from getOperatorType, and sends them as one JSON object. getOperatorType matches
 * the SIM operator code against three fixed lists and otherwise falls back to a localized unknown
 * label.
 */
package com.alibaba.taurus.web.core.open.jsapi.device;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.dinggov.util.AppUtil;
import com.alibaba.dinggov.util.DeviceInfo;
import com.alibaba.dinggov.util.NetworkUtil;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.web.core.R;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.model.WebLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContainerServiceImpl implements JsApiService {
    public static final String webCoreTag = "WebCoreImpl";

    private static final String apiVersion = "version";
    private static final String apiGetPhoneInfo = "getPhoneInfo";
    private static final String apiGetUuid = "getUUID";
    private static final String logTag = "ContainerServiceImpl";

    @Override
    public List<String> getApiNameList() {
        List<String> apiList = new ArrayList<>();
        apiList.add(apiVersion);
        apiList.add(apiGetPhoneInfo);
        apiList.add(apiGetUuid);
        return apiList;
    }

    @Override
    public boolean process(String api, JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        if (TextUtils.isEmpty(api)) {
            return false;
        }

        if (null == jsApiContext) {
            return false;
        }

        // getUuid and getVersion call the callback without checking it, so they need a non-null
        // callback; only getPhoneInfo checks it.
        switch (api) {
            case apiGetUuid:
                return getUuid(jsApiContext, jsApiCallBack);
            case apiVersion:
                return getVersion(jsApiContext, jsApiCallBack);
            case apiGetPhoneInfo:
                return getPhoneInfo(jsApiContext, jsApiCallBack);
            default:
                break;
        }

        return false;
    }

    private boolean getUuid(JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        JSONObject ret = new JSONObject();
        // The "uuid" field carries the utdid from DeviceInfo.
        ret.put("uuid", DeviceInfo.getInstance().getUtdid());
        jsApiCallBack.success(ret);

        return true;
    }

    private boolean getVersion(JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        // The version reported to the page is the app's version name, obtained through the
        // activity.
        String retVersion = AppUtil.getVersionName(jsApiContext.getActivity());
        JSONObject ret = new JSONObject();
        ret.put("version", retVersion);
        jsApiCallBack.success(ret);
        WebLogger.i(logTag, "当前js api 版本为: " + retVersion);
        return true;
    }

    private boolean getPhoneInfo(JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {

        // When either is missing, the problem is only logged: the callback is not called, yet true
        // is still returned.
        if (null == jsApiCallBack || null == jsApiContext.getActivity()) {
            WebLogger.e("getPhoneInfo", "callback 或 Activity为空");
            return true;
        }

        // Width and height come from two different helpers. Both are raw pixels and are sent as-is
        // in the Px fields and converted to dp with the activity for the others.
        final int width = AndroidUtil.getScreenWidth();
        final int height = DeviceInfo.getInstance().getScreenHeight();
        final int topBarHeight = AndroidUtil.getStatusBarHeight(jsApiContext.getActivity());

        // BRAND is read directly, while model and release come from the aopsdk replacement Build
        // accessors.
        String brand = android.os.Build.BRAND;

        String model = com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL();

        String version = com.alibaba.wireless.security.aopsdk.replace.android.os.Build.VERSION.getRELEASE();

        // The network type is sent as the name of its enum constant.
        String netInfo = NetworkUtil.getNetworkType(jsApiContext.getActivity()).name();

        String operator = getOperatorType(jsApiContext.getActivity());

        JSONObject ret = new JSONObject();
        ret.put("screenWidth", AndroidUtil.pxToDp(jsApiContext.getActivity(), width));
        ret.put("screenHeight", AndroidUtil.pxToDp(jsApiContext.getActivity(), height));
        ret.put("screenWidthPx", width);
        ret.put("screenHeightPx", height);
        ret.put("brand", brand);
        ret.put("model", model);
        ret.put("version", version);
        ret.put("netInfo", netInfo);
        ret.put("operatorType", operator);
        ret.put("statusBarHeight", AndroidUtil.pxToDp(jsApiContext.getActivity(), topBarHeight));
        ret.put("statusBarHeightPx", topBarHeight);
        // density is the display scale factor: at density 3.0, a 1080 px width corresponds to 360
        // dp.
        ret.put("density", jsApiContext.getActivity().getResources().getDisplayMetrics().density);
        jsApiCallBack.success(ret);

        WebLogger.i("getPhoneInfo", "调用成功");
        return true;
    }

    private String getOperatorType(Activity context) {
        try {
            // Each list holds the SIM operator codes for one carrier. A code in none of the lists,
            // an empty code, or any exception, such as a null telephony service, yields the
            // localized unknown label.
            final List<String> chinaMobile = Arrays.asList("46000", "46002", "46004", "46007", "46008");
            final List<String> chinaUnicom = Arrays.asList("46001", "46006", "46009");
            final List<String> chinaTelcom = Arrays.asList("46003", "46005", "46011");
            TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String nativeCarrier = tManager.getSimOperator();

            if (!TextUtils.isEmpty(nativeCarrier)) {
                if (chinaMobile.contains(nativeCarrier)) {
                    return context.getString(R.string.web_china_mobile);
                } else if (chinaUnicom.contains(nativeCarrier)) {
                    return context.getString(R.string.web_china_unicom);
                } else if (chinaTelcom.contains(nativeCarrier)) {
                    return context.getString(R.string.web_china_telecom);
                }
            }
        } catch (Exception e) {
            return context.getString(R.string.web_unknown);
        }
        return context.getString(R.string.web_unknown);
    }
}

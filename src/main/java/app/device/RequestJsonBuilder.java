/*
 * Base for JSON requests. fillCommonFields fills requestJson with client version, a nested device
 * object, credentials mapped from params, package name, account type and tenant ID. Each subclass
 * supplies buildPayload, and getRequestJson returns that payload or null when it is empty. JSON
 * errors are printed and swallowed, so fields written before a failure remain.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.spInfo.ServerInfo;
import com.zenraria.emmsdk.base.util.DeviceUtil;
import com.zenraria.emmsdk.consts.DeviceInfo2;
import com.zenraria.emmsdk.consts.NsLog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RequestJsonBuilder {

    private int requestCode;//请求代码，用来定义每个请求的功能

    public JSONObject requestJson;
    private final Context context;
    protected final ContentBundle params;

    public RequestJsonBuilder(Context context, ContentBundle params) {
        this.params = params;
        this.context = context;
        requestJson = new JSONObject();
    }

    /**
     * Most device fields are fixed empty strings or zero. deviceUuid comes from the "user_umid"
     * param, and when that is absent get returns null, which makes JSONObject.put drop the key
     * instead of writing null.
     */
    private void putDeviceInfo() {
        JSONObject deviceJson = new JSONObject();
        try {
            deviceJson.put("bluetoothMac", "");
            deviceJson.put("clientBuildNum", StringUtil2.getAppVersionName(context));
            deviceJson.put("clientVersion", "" + StringUtil2.getAppVersionCode(context, Context.class));
            deviceJson.put("deviceName", "");
            deviceJson.put("deviceType", 0);
            deviceJson.put("deviceUuid", params.values.get("user_umid"));
            deviceJson.put("iccId", "");
            deviceJson.put("iccId2", "");
            deviceJson.put("idfa", "");
            deviceJson.put("imei", "" + DeviceUtil.getImei(context));
            deviceJson.put("imsi", "" + DeviceUtil.getImsi(context));
            deviceJson.put("imsi2", "" + DeviceUtil.getImsi(context));
            deviceJson.put("jailbreak", 0);
            deviceJson.put("model", "" + DeviceInfo2.model);
            deviceJson.put("os", "Android");
            deviceJson.put("osType", "1");
            deviceJson.put("osVersion", DeviceInfo2.osVersion);
            deviceJson.put("sdSerialNum", "");
            deviceJson.put("serialNum", "");
            deviceJson.put("specialTypeFlag", "" + DeviceUtil.getSpecialTypeFlag(context));
            deviceJson.put("ssAid", "");
            deviceJson.put("uemVersion", "100191230");
            deviceJson.put("wifiMac", "" + DeviceUtil.getWifiMac(context));
            requestJson.put("device", deviceJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes "" when the key is absent, e.g. no IdToken gives "idToken":"". A key present with a
     * null value is removed by put instead, so the field is missing from the request.
     */
    private void putMappedParam(String key, String jsonKey) throws JSONException {
        if (params.values.containsKey(key)) {
            requestJson.put(jsonKey, params.values.get(key));
        } else {
            requestJson.put(jsonKey, "");
        }
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    protected abstract String buildPayload();

    /**
     * clientBuildNum and clientVersion are written both at top level and inside the device object.
     * Repeated calls overwrite the same keys.
     */
    public void fillCommonFields() {
        try {
            requestJson.put("clientBuildNum", StringUtil2.getAppVersionName(context));
            requestJson.put("clientVersion", "" + StringUtil2.getAppVersionCode(context, Context.class));
            putDeviceInfo();
            requestJson.put("flowNum", "");
            putMappedParam("AuthType", "grantType");
            putMappedParam("IdToken", "idToken");
            putMappedParam("user_password_key", "password");
            requestJson.put("refreshToken", "");
            requestJson.put("scope", "");
            requestJson.put("PkgName", context.getPackageName());
            requestJson.put("state", "");
            requestJson.put("EMMClientId", "");
            requestJson.put("accountType", 3);
            // A null or empty tenant ID is written as "".
            String commonId = ServerInfo.getTenantId();
            if (!TextUtils.isEmpty(commonId)) {
                requestJson.put("tenantId", commonId);
            } else {
                requestJson.put("tenantId", "");
            }
            requestJson.put("uemVersion", "100191230");
            putMappedParam("user_name_key", "username");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * buildPayload runs again on each call; a null or empty payload both come back as null.
     */
    public String getRequestJson() {

        String requestJson = buildPayload();
        NsLog.d("RequestJson", "setRequestJson is:" + requestJson);
        return TextUtils.isEmpty(requestJson) ? null : requestJson;
    }
}

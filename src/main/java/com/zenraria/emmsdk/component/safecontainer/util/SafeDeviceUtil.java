/*
 * Turns server JSON into sandbox actions and settings, and reports sandbox state outward.
 * parseAppConfig walks a "config" array. It enables or disables sandboxed apps through SandBoxUtil
 * and uploads each new status, and it runs clear-data commands only when asked to.
 * parseSpaceWrapConfig and parseWrapConfig accept two envelope shapes around the same "wrapConfig"
 * value. Both hand each known key to parseField, which fills a SafeWrapConfig. The container
 * status is stored in SafeContainerSharedPreferenceUtil. It is compared with the previous stored
 * value, so an MDM broadcast goes out only when the status changes.
 */
package com.zenraria.emmsdk.component.safecontainer.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import com.zenraria.emmsdk.base.spInfo.UserPrefs;
import com.zenraria.emmsdk.component.mam.util.AppUtil;
import com.zenraria.emmsdk.base.net.response.info.NextActionInfo;
import com.zenraria.emmsdk.component.safecontainer.model.SafeWrapConfig;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.device.ContentBundle;
import app.device.OperatorOrderExecutor;

public class SafeDeviceUtil {

    private static String TAG = "SafeDeviceUtil";
    /**
     * Returns null when the package is not installed; callers must handle that.
     */
    public static String getAppTitle(Context context, String pkgName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(pkgName, 0);
            String appTitle = applicationInfo.loadLabel(pm).toString();
            return appTitle;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

    /**
     * The result is an object holding a "config" array. Each element may carry a
     * "DisableEnableApp" object and, only when isDead is true, a "clearAppData" string. Any
     * exception, such as a missing key or an element that is not an object, stops the loop at that
     * point. Elements already processed keep their effect, and the error is only logged.
     */
    public static void parseAppConfig(Context context, String result, boolean isDead) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("config");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonTemp = (JSONObject)jsonArray.opt(i);
                if (!jsonTemp.isNull("DisableEnableApp")){
                    JSONObject jsonApps = jsonTemp.getJSONObject("DisableEnableApp");
                    String pkgName = jsonApps.getString("pkgName");
                    int status = jsonApps.getInt("status");
                    NsLog.i(TAG, "disable sand box app:"+status);
                    // The local enable state is applied before the status is uploaded, so the
                    // reported status matches what was set.
                    SandBoxUtil.setAppEnable(pkgName, status);
                    uploadSandboxAppStatus(context, pkgName, status);
                }

                if (isDead) {
                    if (!jsonTemp.isNull("clearAppData")) {
                        String content = jsonTemp.getString("clearAppData");
                        if (!TextUtils.isEmpty(content)) {
                            parseClearData(context, content);
                        }
                    }
                }
            }
        } catch (Exception e) {
            NsLog.d(TAG, "获取到的应用配置json有误,无法解析,当前应用配置为:" + result+",exception info:"+e);
        }
    }

    /**
     * The content is a JSON object whose "type" is read as a string and parsed: 0 clears every
     * sandboxed app's data, 1 clears only "pkgName", and any other number does nothing. A
     * non-numeric type throws NumberFormatException, which this JSONException catch does not
     * handle. When called from parseAppConfig, that method's general catch logs it.
     */
    public static void parseClearData(Context context, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            NsLog.d(TAG,"clear data content:"+content);
            JSONObject jsonObject = new JSONObject(content);
            if (!jsonObject.isNull("type")){
                int clearType = Integer.parseInt(jsonObject.getString("type"));
                if (clearType == 0){
                    SandBoxUtil.clearAllAppData();
                }else if (clearType == 1){
                    String packageName = jsonObject.getString("pkgName");
                    if (!TextUtils.isEmpty(packageName)){
                        SandBoxUtil.clearAppData(packageName);
                    }
                }
            }
        } catch (JSONException e) {
            NsLog.e(TAG,"exception:"+e);
        }
    }

    /**
     * Reads one key and writes the matching SafeWrapConfig setter. A missing key or JSON null
     * leaves the config unchanged. Value forms differ by key. Some are numeric strings parsed with
     * Integer.valueOf. Some are flags where only the exact string "true" maps to 1 and anything
     * else to 0. Some use getBoolean, some use getInt, and a few are arrays or objects. A
     * JSONException from a wrongly typed value propagates to the caller and aborts the whole
     * parse.
     */
    private static void parseField(SafeWrapConfig swc, JSONObject jsonObject, String tag) throws JSONException {
        if (jsonObject.isNull(tag)) {
            return;
        }
        if ("enableFileShare".equals(tag)) {
            swc.setEnableFileShare(Integer.valueOf(jsonObject.getString(tag)));
        } else if ("enablePast".equals(tag)) {
            swc.setEnablePastLevelCode(Integer.valueOf(jsonObject.getString(tag)));
        } else if ("enableCapture".equals(tag)) {
            swc.setEnableCapture("true".equals(jsonObject.getString(tag)) ? 1 : 0);
        } else if ("enableCamera".equals(tag)) {
            swc.setEnableCamera("true".equals(jsonObject.getString(tag)) ? 1 : 0);
        } else if ("enableMicrophone".equals(tag)) {
            swc.setEnableMicroPhone("true".equals(jsonObject.getString(tag)) ? 1 : 0);
        } else if ("enableTelephone".equals(tag)) {
            swc.setEnableCall("true".equals(jsonObject.getString(tag)) ? 1 : 0);
        } else if ("enableBluetooth".equals(tag)) {
            swc.setEnableBluetooth("true".equals(jsonObject.getString(tag)) ? 1 : 0);
        } else if ("enableMediaLibrary".equals(tag)) {
            swc.setEnableMediaStore("true".equals(jsonObject.getString(tag)) ? 1 : 0);
        } else if ("appWhiteList".equals(tag)) {
            // Each element must be an object; its "pkgName" is kept only when non-empty, and the
            // list replaces any earlier whitelist, even when it ends up empty.
            JSONArray jsonArray = jsonObject.getJSONArray(tag);
            ArrayList<String> whiteList = new ArrayList<String>();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = (JSONObject) jsonArray.get(i);
                    String pkgName = (String)json.opt("pkgName");
                    if (!TextUtils.isEmpty(pkgName)) {
                        whiteList.add(pkgName);
                    }
                }
            }
            swc.setAppWhiteList(whiteList);
        } else if ("enableWifi".equals(tag)) {
            swc.setEnableWifiControl("true".equals(jsonObject.getString(tag)) ? 1 : 0);
        } else if ("wifiConf".equals(tag)) {
            swc.setWifiConf(Integer.valueOf(jsonObject.getString(tag)));
        } else if ("wifiSsid".equals(tag)) {
            // A single SSID string is wrapped into a one-element list, so the config always holds
            // at most one SSID from this key.
            String ssid =  jsonObject.getString(tag);
            ArrayList<String> list = new ArrayList<String>();
            list.add(ssid);
            swc.setWifiSsidList(list);
        } else if ("macAddress".equals(tag)) {
            // Empty MAC entries are dropped; the rest keep array order.
            JSONArray ma = jsonObject.getJSONArray(tag);
            if (ma != null) {
                ArrayList<String> listMa = new ArrayList<String>();
                for (int i = 0; i < ma.length(); i++) {
                    String j =  ma.getString(i);
                    if (!TextUtils.isEmpty(j)){
                        listMa.add(j);
                    }

                }
                swc.setWifiMacList(listMa);
            }
        }else if ("enableQqNearby".equals(tag)) {
            swc.setEnableQqNearby(jsonObject.getBoolean(tag));
        }else if ("enableQqNearbyTroops".equals(tag)) {
            swc.setEnableQqNearbyTroops(jsonObject.getBoolean(tag));
        }else if ("enableMmBottle".equals(tag)) {
            swc.setEnableMmBottle(jsonObject.getBoolean(tag));
        }else if ("enableMmShake".equals(tag)) {
            swc.setEnableMmShake(jsonObject.getBoolean(tag));
        }else if ("enableMmNearby".equals(tag)) {
            swc.setEnableMmNearby(jsonObject.getBoolean(tag));
        }else if ("enableReadCallRecord".equals(tag)) {
            swc.setEnableReadCallRecord(jsonObject.getInt(tag));
        }else if ("enableCallPrint".equals(tag)) {
            swc.setEnableCallPrint(jsonObject.getInt(tag));
        }else if ("enableReadContacts".equals(tag)) {
            swc.setEnableReadContacts(jsonObject.getInt(tag));
        }else if ("enableReadMobile".equals(tag)) {
            swc.setEnableReadMobile(jsonObject.getInt(tag));
        }else if ("enableReadSms".equals(tag)) {
            swc.setEnableReadSms(jsonObject.getInt(tag));
        }else if ("enableSelfStarting".equals(tag)) {
            swc.setEnableSelfStarting(jsonObject.getInt(tag));
        }else if ("enableSendSms".equals(tag)) {
            swc.setEnableSendSms(jsonObject.getInt(tag));
        }else if ("enableClearDataOnQuit".equals(tag)) {
            swc.setEnableClearDataOnQuit(jsonObject.getInt(tag));
        }else if ("enableObtainPosition".equals(tag)) {
            swc.setEnableObtainPosition(jsonObject.getInt(tag));
        }else if ("watermark".equals(tag)) {
            JSONObject jsonWatermark = jsonObject.getJSONObject(tag);
            NsLog.d(TAG, jsonWatermark.toString());
            // Codes are appended in array order with no separator. For example, [2, 6] yields the
            // account name followed directly by the last four digits of the phone. Codes outside 1
            // to 6 add nothing.
            JSONArray jsonArray = jsonWatermark.getJSONArray("contentType");
            StringBuilder content = new StringBuilder();
            for (int i = 0; i < jsonArray.length(); i++) {
                switch (jsonArray.getInt(i)) {
                    case 1: //显示用户姓名
                        content.append(UserPrefs.getUserName());
                        break;
                    case 2: //显示用户账号
                        content.append(UserPrefs.getCommonName());
                        break;
                    case 3: //显示用户邮箱
                        content.append(UserPrefs.getUserEmail());
                        break;
                    case 4: //显示日期
                        final long time = new Date().getTime();
                        content.append(DateFormat.format("yyyy/MM/dd", time).toString());
                        break;
                    case 5: //显示自定义，自定义的内容在该json对象中的contentCustom字段
                        // Throws if "contentCustom" is missing, which aborts the whole config
                        // parse.
                        content.append(jsonWatermark.getString("contentCustom"));
                        break;
                    case 6: //显示用户手机号码后四位
                        final String phoneNumber = UserPrefs.getUserPhone();
                        // Numbers of four characters or fewer contribute nothing, not the whole
                        // number.
                        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() > 4) {
                            content.append(phoneNumber.substring(phoneNumber.length() - 4));
                        }
                        break;
                }
            }
            // The type list and custom text are replaced by the resolved "content" string. Other
            // watermark keys stay in the object that is stored as JSON text.
            jsonWatermark.remove("contentType");
            jsonWatermark.remove("contentCustom");
            jsonWatermark.put("content", content.toString());
            NsLog.d(TAG, jsonWatermark.toString());
            swc.setWatermarkContent(jsonWatermark.toString());
        } else {
            NsLog.i(TAG, "[parseField] tag:" + tag + " is not match!!!");
        }
    }
    /**
     * Expects a JSON array of {name, value} entries, where value is a string of JSON. Only entries
     * named "wrapConfig" are parsed. If several match, later ones overwrite fields set by earlier
     * ones. If none match, an empty config is returned, not null. Any exception anywhere discards
     * the partly filled config and returns null.
     */
    public static SafeWrapConfig parseSpaceWrapConfig(String json) {
        SafeWrapConfig swc = null;
        JSONArray jsonArray;
        try {
            swc = new SafeWrapConfig();
            jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject temp = jsonArray.getJSONObject(i);
                if(temp != null){
                    // optString yields "" for a missing name, so such entries are skipped instead
                    // of throwing.
                    if (TextUtils.equals(temp.optString("name"), "wrapConfig")) {
                        String value = temp.getString("value");
                        JSONObject jsonObject = new JSONObject(value);
                        parseField(swc, jsonObject, "enableFileShare");
                        parseField(swc, jsonObject, "enablePast");
                        parseField(swc, jsonObject, "enableCapture");
                        parseField(swc, jsonObject, "enableCamera");
                        parseField(swc, jsonObject, "appWhiteList");
                        parseField(swc, jsonObject, "enableMicrophone");
                        parseField(swc, jsonObject, "enableWifi");
                        parseField(swc, jsonObject, "macAddress");
                        parseField(swc, jsonObject, "wifiSsid");
                        parseField(swc, jsonObject, "wifiConf");
                        parseField(swc, jsonObject, "enableTelephone");
                        parseField(swc, jsonObject, "enableBluetooth");
                        parseField(swc, jsonObject, "enableMediaLibrary");
                        parseField(swc, jsonObject, "enableQqNearby");
                        parseField(swc, jsonObject, "enableQqNearbyTroops");
                        parseField(swc, jsonObject, "enableMmBottle");
                        parseField(swc, jsonObject, "enableMmShake");
                        parseField(swc, jsonObject, "enableMmNearby");
                        parseField(swc, jsonObject, "enableReadCallRecord");
                        parseField(swc, jsonObject, "enableCallPrint");
                        parseField(swc, jsonObject, "enableReadContacts");
                        parseField(swc, jsonObject, "enableReadMobile");
                        parseField(swc, jsonObject, "enableReadSms");
                        parseField(swc, jsonObject, "enableSelfStarting");
                        parseField(swc, jsonObject, "enableSendSms");
                        parseField(swc, jsonObject, "enableClearDataOnQuit");
                        parseField(swc, jsonObject, "enableObtainPosition");
                        parseField(swc, jsonObject, "watermark");
                    }
                }

            }
        } catch (Exception e) {
            swc = null;
            NsLog.e(TAG, "parseSpaceWrapConfig error." + Log.getStackTraceString(e));
        }
        return swc;
    }

    /**
     * Same field parsing as parseSpaceWrapConfig, but the input is an object with a "config"
     * array. Here every element must be an object with a "name" string, or getString throws and
     * the method returns null. As in parseSpaceWrapConfig, no matching entry gives an empty
     * config.
     */
    public static SafeWrapConfig parseWrapConfig(Context mContext, String value) {
        SafeWrapConfig swc = new SafeWrapConfig();
        try {
            JSONObject jsonObject = new JSONObject(value);
            JSONArray jsonArray = jsonObject.getJSONArray("config");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject temp = (JSONObject) jsonArray.opt(i);
                String name = temp.getString("name");
                if (name.equals("wrapConfig")) {
                    String wrapConfig = temp.getString("value");
                    JSONObject obj = new JSONObject(wrapConfig);
                    parseField(swc, obj, "enableFileShare");
                    parseField(swc, obj, "enablePast");
                    parseField(swc, obj, "enableCapture");
                    parseField(swc, obj, "enableCamera");
                    parseField(swc, obj, "appWhiteList");
                    parseField(swc, obj, "enableMicrophone");
                    parseField(swc, obj, "enableWifi");
                    parseField(swc, obj, "macAddress");
                    parseField(swc, obj, "wifiSsid");
                    parseField(swc, obj, "wifiConf");
                    parseField(swc, obj, "enableTelephone");
                    parseField(swc, obj, "enableBluetooth");
                    parseField(swc, obj, "enableMediaLibrary");
                    parseField(swc, obj, "enableQqNearby");
                    parseField(swc, obj, "enableQqNearbyTroops");
                    parseField(swc, obj, "enableMmBottle");
                    parseField(swc, obj, "enableMmShake");
                    parseField(swc, obj, "enableMmNearby");
                    parseField(swc, obj, "enableReadCallRecord");
                    parseField(swc, obj, "enableCallPrint");
                    parseField(swc, obj, "enableReadContacts");
                    parseField(swc, obj, "enableReadMobile");
                    parseField(swc, obj, "enableReadSms");
                    parseField(swc, obj, "enableSelfStarting");
                    parseField(swc, obj, "enableSendSms");
                    parseField(swc, obj, "enableClearDataOnQuit");
                    parseField(swc, obj, "enableObtainPosition");
                    parseField(swc, obj, "watermark");
                }
            }
        } catch (Exception e) {
            NsLog.e(TAG,"[parseWrapConfig] exception:"+e);
            swc = null;
        }
        return swc;
    }

    /**
     * 保存沙箱状态,状态为0时发送沙箱结束广播
     */
    public static void saveEnableSafeContainer(Context mContext, int status) {
        // Must run before the save: it compares against the stored previous status, and saving
        // first would make them equal and suppress the broadcast.
        sendContainerStatus(mContext, status);
        SafeContainerSharedPreferenceUtil.getInstance(mContext).save("safe_container_enable", status);
        if (status == 0){
            // Only status 0 sends this finish broadcast; any other value just saves.
            mContext.sendBroadcast(new Intent("com.zenraria.sdkcontainer.finish"));
        }
    }

    public static void sendContainerStatus(Context mContext, int currentStatus) {
        // getI returns -1 when nothing is stored yet, so the first call with any status other than
        // -1 always broadcasts.
        int lastStatus = SafeContainerSharedPreferenceUtil.getInstance(mContext).getI("safe_container_enable");
        // An unchanged status sends nothing, so repeated saves of the same value do not re-notify
        // the MDM side.
        if (lastStatus != currentStatus){
            NsLog.d(TAG,"send broadcast to mdm,last status:"+ lastStatus+",currentStatus:"+ currentStatus);
            Intent containerMsg = new Intent("com.zenraria.mdm.conatiner.msg");
            containerMsg.putExtra("operate", "sendContainerStatus");
            containerMsg.putExtra("containerStatus",currentStatus);
            containerMsg.putExtra("PkgName","com.zenraria.sdkcontainer");
            mContext.sendBroadcast(containerMsg);
        }
    }

    /**
     * Packs package name, integer status and installed version code into a ContentBundle and hands
     * it to OperatorOrderExecutor under the action code 12006. The version is stored as a string,
     * unlike status.
     */
    public static void uploadSandboxAppStatus(Context mContext, String appPkg, int status) {
        ContentBundle contentBundle = new ContentBundle();
        contentBundle.values.put("pkgname", appPkg);
        contentBundle.values.put("status", Integer.valueOf(status));
        int versionCode = AppUtil.getInstalledAppVersionCode(mContext,appPkg);
        contentBundle.values.put("version", ""+versionCode);

        NextActionInfo nextActionInfo = new NextActionInfo(12006);
        OperatorOrderExecutor.execute(mContext, nextActionInfo, contentBundle);
    }
}

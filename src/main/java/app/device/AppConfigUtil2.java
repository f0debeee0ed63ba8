package app.device;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenraria.emmsdk.api.EmmInternal;
import com.zenraria.emmsdk.base.model.AppConfigModel;
import com.zenraria.emmsdk.base.model.AppPermissionModel;
import com.zenraria.emmsdk.base.spInfo.PushInfo2;
import com.zenraria.emmsdk.component.mam.util.AppUtil;
import com.zenraria.emmsdk.component.net.response.info.AppInfo;
import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.consts.ProviderUris;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers over two stores: app config rows in the content provider at
 * ProviderUris.appConfigUri, keyed by package name, and the private SharedPreferences file
 * "<package>_systemUser", which every preference getter and setter here opens.
 */
public class AppConfigUtil2 {
    /**
     * Returns 0 when no user number has been saved yet.
     */
    public static long getAddUserNum(Context context) {
        SharedPreferences preference = context.getSharedPreferences(context.getPackageName() + "_systemUser", Context.MODE_PRIVATE);
        long userNum = preference.getLong("userNumber", 0L);
        NsLog.d("AppConfigUtil", "getAddUserNum  userNum=" + userNum);
        return userNum;
    }

    /**
     * 获取单个应用配置信息
     */
    public static AppConfigModel getAppConfig(Context context, String pkgName) {
        // Reads only the first row for the package. saveAppConfig deletes before inserting, so
        // there is normally one row. Returns null when the cursor is null or empty, or when the
        // config cannot be parsed.
        Cursor cursor = context.getContentResolver().query(
                ProviderUris.appConfigUri, new String[]{"APP_ID", "CONFIG"},
                "PKG_NAME=?", new String[]{
                        pkgName
                }, null);
        AppConfigModel appConfigModel = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String appId = cursor.getString(0);
                String config = cursor.getString(1);
                appConfigModel = parseAppConfig(appId, pkgName, config);
            }
            cursor.close();
        }

        return appConfigModel;
    }

    /**
     * 将应用config转换为详细的配置信息
     *
     * @param appId  应用ID
     * @param pkName 应用包名
     * @param config 应用配置
     */
    public static AppConfigModel parseAppConfig(String appId,
                                                String pkName, String config) {
        // Returns null for empty config text or invalid JSON. Missing optional keys do not fail:
        // optBoolean gives false and optString gives "".
        try {
            if (TextUtils.isEmpty(config)) {
                NsLog.e("AppConfigUtil", "dealAppConfigJson config is null");
                return null;
            }

            JSONObject configJson = new JSONObject(config);
            AppConfigModel appConfigModel = new AppConfigModel();
            appConfigModel.setAppId(appId);
            appConfigModel.setPkgName(pkName);
            appConfigModel.setEnableConfig(configJson.optBoolean("enableAppConf"));

            // SSO and device-info fields stay unset on the model when their object is absent.
            JSONObject SSOJson = configJson.optJSONObject("ssoConf");
            if (null != SSOJson) {
                appConfigModel.setEnableSso(SSOJson.optBoolean("enableSso"));
                appConfigModel.setSsoUrl(SSOJson.optString("url"));
            }

            JSONObject deviceInfoJson = configJson.optJSONObject("deviceInfo");
            if (null != deviceInfoJson) {
                String udid = deviceInfoJson.optString("udid");
                String email = deviceInfoJson.optString("email");
                String loginId = deviceInfoJson.optString("loginId");
                appConfigModel.setUdid(udid);
                appConfigModel.setEmail(email);
                appConfigModel.setUserName(loginId);
            }

            appConfigModel.setEnableDataEncrypt(configJson.optBoolean("enableDataEncrypt"));

            // extParams is an array of {name, value} objects, flattened into a map; a repeated
            // name keeps its last value. The raw array text is kept too, and callers such as
            // updateSafeBackground check that text for null before reading the map. When extParams
            // is absent, neither is set.
            JSONArray jsonArray = configJson.optJSONArray("extParams");
            if (null != jsonArray) {
                Map<String, String> map = new HashMap<>();
                JSONObject obj = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    obj = jsonArray.optJSONObject(i);
                    map.put(obj.optString("name"), obj.optString("value"));
                }
                appConfigModel.setExtParamMap(map);

                appConfigModel.setExtParams(jsonArray.toString());
            }

            return appConfigModel;
        } catch (JSONException e) {
            NsLog.e("AppConfigUtil", "exception:" + e);
            NsLog.e("AppConfigUtil", e + "\nconfig:" + config);
            return null;
        }
    }

    /**
     * 转换权限json
     */
    private static String transformPermissionJson(String jsonStr) {
        // Turns an object of permission name to int into an array of {permission, mode}. 1 maps to
        // ALLOWED, 0 to DISALLOW, and any other int to REMIND. Keys are upper-cased. Example:
        // {"camera":1,"location":2} gives
        // [{"permission":"CAMERA","mode":"ALLOWED"},{"permission":"LOCATION","mode":"REMIND"}].
        String remind = "REMIND";
        String allow = "ALLOWED";
        String disallow = "DISALLOW";
        // Returns null if the text is not a JSON object or if any value cannot be read as an int.
        try {
            List<AppPermissionModel> appPermissionModels = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(jsonStr);
            Iterator<String> iterator = jsonObject.keys();
            String key;
            JSONArray arrayJson = new JSONArray();

            while (iterator.hasNext()) {
                key = iterator.next().toString();
                int value = jsonObject.getInt(key);
                String mode;

                if (value == 1) {
                    mode = allow;
                } else if (value == 0) {
                    mode = disallow;
                } else {
                    mode = remind;
                }
                AppPermissionModel appPermissionModel = new AppPermissionModel(key.toUpperCase(), mode);
                appPermissionModels.add(appPermissionModel);

                JSONObject obj = new JSONObject();
                try {
                    obj.put("permission", key.toUpperCase());
                    obj.put("mode", mode);
                } catch (JSONException e) {

                }
                arrayJson.put(obj);
            }

            String jsonResult = arrayJson.toString();
            NsLog.d("AppConfigUtil", "jsonResult=" + jsonResult);
            return jsonResult;
        } catch (JSONException e) {
            NsLog.d("AppConfigUtil", "transformPermissionJson exception=" + e.getMessage());
        }
        return null;
    }

    public static void saveAddUserNum(Context context, long userNum) {
        NsLog.d("AppConfigUtil", "saveAddUserNum  userNum=" + userNum);
        SharedPreferences preference = context.getSharedPreferences(
                context.getPackageName() + "_systemUser", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putLong("userNumber", userNum);
        // commit writes synchronously and blocks the calling thread until the file is written.
        editor.commit();
    }

    /**
     * Stores an int, not a long, under the given key. It is read back with getLongNum.
     */
    public static void saveLongNum(Context context, String longKey, int longValue) {
        NsLog.d("AppConfigUtil", "saveLongNum longKey =" + longKey +"   longValue=" + longValue);
        SharedPreferences preference = context.getSharedPreferences(
                context.getPackageName() + "_systemUser", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt(longKey, longValue);
        editor.commit();
    }

    /**
     * 保存应用配置
     */

    public static final void saveAppConfig(Context context, String appId,
                                    String pkgName, String config) {
        // Deleting first keeps one row per package, so getAppConfig and getConfigJson see the
        // newest config.
        context.getContentResolver().delete(ProviderUris.appConfigUri, "PKG_NAME=?",
                new String[]{
                       pkgName});

        ContentValues values = new ContentValues();
        values.put("APP_ID", appId);
        values.put("PKG_NAME", pkgName);
        values.put("CONFIG", config);
        context.getContentResolver().insert(ProviderUris.appConfigUri, values);
    }


    public static void saveBoolean(Context context, String key, boolean booleanValue) {
        NsLog.d("AppConfigUtil", "saveBoolean key=" +key+ " booleanValue=" + booleanValue);
        SharedPreferences preference = context.getSharedPreferences(
                context.getPackageName() + "_systemUser", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean(key, booleanValue);
        editor.commit();
    }

    /**
     * 根据包名取config
     */
    public static String getConfigJson(Context context, String pkg) {

        // Returns "" when no row matches. A matching row whose CONFIG column is null yields null.
        Cursor cursor = context.getContentResolver().query(
                ProviderUris.appConfigUri, new String[]{"APP_ID", "CONFIG"},
                "PKG_NAME=?", new String[]{pkg}, null);

        String config = "";
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                config = cursor.getString(1);
            }
            cursor.close();
        }

        return config;

    }

    public static final ArrayList<AppConfigModel> getAppConfigList(Context context) {
        ArrayList<AppConfigModel> list = new ArrayList<AppConfigModel>();
        Cursor cursor = context.getContentResolver().query(
                ProviderUris.appConfigUri, new String[]{"APP_ID", "PKG_NAME"}, null, null, null);
        if (cursor != null) {
            // On a fresh cursor this leaves the position before the first row, so the loop starts
            // at row one.
            cursor.moveToPrevious();
            while (cursor.moveToNext()) {
                String appId = cursor.getString(0);
                String pkgName = cursor.getString(1);
                AppConfigModel appConfigModel = new AppConfigModel();
                appConfigModel.setAppId(appId);
                appConfigModel.setPkgName(pkgName);
                // Only rows with a non-empty package name for which PushInfo2.isAppDeleted is true
                // are kept. The models carry just the app ID and package name.
                if (!TextUtils.isEmpty(pkgName) && PushInfo2.isAppDeleted(pkgName)) //过滤上报的APP
                {
                    list.add(appConfigModel);
                }
            }
            cursor.close();
        }

        return list;
    }

    /**
     * If the safe launcher's config has an iconUrl ext param, that URL is downloaded as file type
     * 2. In every other case the saved background is deleted.
     */
    public static void updateSafeBackground(Context context) {
        AppConfigModel appConfigModel = getAppConfig(context, "com.zenraria.safelauncher");
        if (appConfigModel != null && appConfigModel.getExtParams() != null) {
            String url = appConfigModel.getExtParamMap().get("iconUrl");
            if (!TextUtils.isEmpty(url)) {
                AppInfo appInfo = new AppInfo();
                appInfo.url = url;
                appInfo.fileType = 2;
                AppUtil.startDownload(context, appInfo, false);
                return;
            }
        }
        AppUtil.deleteSafeBG();
    }

    /**
     * Returns false when the key has never been saved.
     */
    public static boolean getBoolean(Context context, String key) {
        NsLog.d("AppConfigUtil","getBoolean key=" +key);
        SharedPreferences preference = context.getSharedPreferences(
                context.getPackageName() + "_systemUser", Context.MODE_PRIVATE);
        boolean booleanValue =  preference.getBoolean(key, false);
        return booleanValue;
    }

    /**
     * Returns -1 when the key has never been saved.
     */
    public static int getLongNum(Context context, String longKey) {
        SharedPreferences preference = context.getSharedPreferences(
                context.getPackageName() + "_systemUser", Context.MODE_PRIVATE);
        int num =  preference.getInt(longKey, -1);
        NsLog.d("AppConfigUtil", "getLongNum  longKey="+longKey+"  num=" + num);
        return num;
    }

    /**
     * 根据包名获取应用权限管控集合
     */
    public static void applyAppPermission(Context context, String pkgName) {
        // Does nothing outside the police industry, or when the package has no stored config.
        // Otherwise the "appPermission" ext param is converted to the permission array and logged.
        if (!EmmInternal.isPoliceIndustry()) { //只有警务行业才支持应用权限
            return;
        }
        AppConfigModel appConfigInfo = getAppConfig(context, pkgName);
        if (null == appConfigInfo) {
            return;
        }
        Map<String, String> map = appConfigInfo.getExtParamMap();
        String permissionStr = map.get("appPermission");
        NsLog.d("AppConfigUtil", "server permissionStr=" + permissionStr);
        if (!TextUtils.isEmpty(permissionStr)) {
            String permissionArrayJson = transformPermissionJson(permissionStr);
            NsLog.d("AppConfigUtil", "set permissionArrayJson=" + permissionArrayJson);
        }
    }
}

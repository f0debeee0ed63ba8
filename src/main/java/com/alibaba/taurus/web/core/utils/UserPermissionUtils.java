/*
 * Keeps, for the logged-in account, a JSON-persisted map from app id to the device permissions
 * recorded for that app. loadPermissions reads and parses the stored JSON. saveDevicePermissions
 * and updateOpenPermissions change a map that the caller passes in, then write the whole map back
 * through savePermissions. Storage is opened under the login access token, so nothing is written
 * while logged out, and an empty map is read. updateOpenPermissions needs the map to already hold
 * a list for the app, for example one loaded earlier or put there by saveDevicePermissions.
 */
package com.alibaba.taurus.web.core.utils;

import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.taurus.mpaas.MpaasLogger;
import com.alibaba.taurus.storage.light.TaurusLightStorageManager;
import com.alibaba.taurus.web.core.open.jsapi.navigator.model.AppPermissionResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class UserPermissionUtils {
    public static final String TAG = "UserPermissionUtils";

    /**
     * Static flag and retry list shared with other code; nothing in this class reads or changes
     * them.
     */
    public static boolean isPermissionSynced = false;
    public static List<UserPermissionRetry> retryList = new ArrayList<>();

    /**
     * Same table as MpaasUtils.defaultPermissionJson: JSAPI name to the permission kinds it needs.
     */
    public static String defaultPermissionJson = "{\"openWatermarkCamera\":[\"camera\",\"location\"],\"searchOnMap\":[\"location\"],\"dgChooseImage\":[\"camera\"],\"scan\":[\"camera\"],\"startTraceReport\":[\"location\"],\"takePhoto\":[\"camera\"],\"chooseVideo\":[\"camera\",\"gallery\"],\"startGeolocation\":[\"location\"],\"chooseImage\":[\"camera\"],\"shootVideo\":[\"camera\"],\"locateOnMap\":[\"location\"],\"startRecordAudio\":[\"microphone\"],\"getGeolocation\":[\"location\"]}";
    /**
     * 模块名
     */
    private static final String PERMISSION_MODULE_NAME = "user_permission_module";

    public static final String APP_ID_KEY = "appId";
    public static final String OPEN_APPID_PERMISSION_KEY = "user_open_appid_permission";
    public static final String TITLE_KEY = "title";

    /**
     * 持久化保存权限（仅在已登录时保存）
     *
     * @param openAppIdPermissionMap 保存的数据
     */
    public static void savePermissions(HashMap<String, ArrayList<UserAppIdPermission>> openAppIdPermissionMap) {
        // While logged out the call does nothing, and the caller's in-memory map is left as the
        // only copy.
        if (LoginManager.getInstance().isLoggedIn()) {
            // The access token serves as the storage user id, so data saved under one token cannot
            // be read after the token changes.
            String userId = LoginManager.getInstance().getAccessToken();
            // The whole map is serialized and replaces the stored string, so entries missing from
            // the map passed in are lost from storage.
            TaurusLightStorageManager.instance
                    .createStorage(DinggovAppContext.getApplication(), userId, PERMISSION_MODULE_NAME, false).edit()
                    .putString(OPEN_APPID_PERMISSION_KEY, JSON.toJSONString(openAppIdPermissionMap)).apply();
        }
    }

    /**
     * 从持久化当中读取数据
     */
    public static HashMap<String, ArrayList<UserAppIdPermission>> loadPermissions() {
        // Always returns a new, non-null map: it is empty when logged out, when nothing is stored,
        // or when parsing fails.
        HashMap<String, ArrayList<UserAppIdPermission>> permissionMap = new HashMap<>();

        boolean isLoggedIn = LoginManager.getInstance().isLoggedIn();
        String value = "";
        if (isLoggedIn) {
            String userId = LoginManager.getInstance().getAccessToken();
            value = TaurusLightStorageManager.instance
                    .createStorage(DinggovAppContext.getApplication(), userId, PERMISSION_MODULE_NAME, false)
                    .getString(OPEN_APPID_PERMISSION_KEY, "");
        }
        try {
            // 将字符串转换为 权限对象
            if (!TextUtils.isEmpty(value)) {
                // requireNonNull turns a parse that yields null into an exception, which the catch
                // below logs, so the result is then an empty map.
                permissionMap.putAll(Objects.requireNonNull(JSON.parseObject(value,
                        new TypeReference<HashMap<String, ArrayList<UserAppIdPermission>>>() {
                        })));
            }
        } catch (Exception e) {
            e.printStackTrace();
            MpaasLogger.logError(TAG,"获取服务器 appid 对应的 授权后的权限异常");
        }
        return permissionMap;
    }

    /**
     * 保存 获取到的 appId 对应的 devicePermission
     *
     * @param appId      当前的appid
     * @param tempAllPermission 当前的设备权限
     * @param openAppIdPermissionMap  已经保存的权限
     */
    public static void saveDevicePermissions(String appId,
                                             List<AppPermissionResult.DevicePermission> tempAllPermission,
                                             HashMap<String, ArrayList<UserAppIdPermission>> openAppIdPermissionMap) {
        // Builds a new list that replaces any earlier entry for the app. openPermission comes from
        // the device's hasPermission and userPermission is always reset to false. For example,
        // camera granted and location not gives two entries with open true and open false, both
        // with user false.
        ArrayList<UserAppIdPermission> permissionArray = new ArrayList<>();
        for (int i = 0; i < tempAllPermission.size(); i++) {
            AppPermissionResult.DevicePermission devicePermission = tempAllPermission.get(i);
            UserAppIdPermission userAppIdPermission = new UserAppIdPermission();
            userAppIdPermission.setCode(devicePermission.getCode());
            userAppIdPermission.setName(devicePermission.getName());
            userAppIdPermission.setOpenPermission(devicePermission.isHasPermission());
            userAppIdPermission.setUserPermission(false);
            permissionArray.add(userAppIdPermission);
        }
        openAppIdPermissionMap.put(appId, permissionArray);
        // 保存 userPermissionList 数据
        savePermissions(openAppIdPermissionMap);
    }

    /**
     * 更新已有的 appId 对应的权限信息 目前只更新 openPermission
     *
     * @param appId      当前的appid
     * @param tempAllPermission 当前的设备权限
     * @param openAppIdPermissionMap  已经保存的权限
     */
    public static void updateOpenPermissions(String appId,
                                             List<AppPermissionResult.DevicePermission> tempAllPermission,
                                             HashMap<String, ArrayList<UserAppIdPermission>> openAppIdPermissionMap) {
        // For each incoming permission, the stored list is scanned and hasPermission is copied
        // onto entries with the same code. Codes that are not stored yet are not added, and stored
        // codes missing from the input keep their old value.
        for (int i = 0; i < tempAllPermission.size(); i++) {
            // The map must already hold a list for appId; the loop reads it without a null check.
            List<UserAppIdPermission> localUserPermissions = openAppIdPermissionMap.get(appId);
            for (UserAppIdPermission userAppIdPermission : localUserPermissions) {
                // 按 code 找到对应的权限项
                if (tempAllPermission.get(i).getCode().equals(userAppIdPermission.code)) {
                    userAppIdPermission.setOpenPermission(tempAllPermission.get(i).isHasPermission());
                }
            }
        }
        // 保存 userPermissionList 数据
        savePermissions(openAppIdPermissionMap);
    }
}

/*
 * Decides whether a package counts as a sandbox app, pushes that package's config JSON to it as an
 * in-process local broadcast, classifies fence models as time or geo fences, and routes
 * per-package policy values by policy-name suffix. setAppEnable and setAuditEnable both go through
 * setSandboxPolicy. That method drops negative values, then compares the name against the suffix
 * constants declared here. Within the shown code, only the network-no-control branch calls on to a
 * helper. addFence relies on getFenceType to choose the fence kind.
 */
package com.zenraria.emmsdk.component.safecontainer.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenraria.emm.support.util.DayUtil;
import com.zenraria.emmsdk.base.model.fence.FenceInfoModel;
import com.zenraria.emmsdk.component.safecontainer.model.SafeWrapConfig;
import com.zenraria.emmsdk.consts.DeviceInfo2;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.device.AppConfigUtil2;

public class SandBoxUtil {

    public static final String SAND_BOX_PASS = "YOUR_SANDBOX_PASS";

    public static final String KEY_SHOULD_POP_UNINSTALL = "should_uninstall";

    private static final String TAG = "SandBoxUtil";
    private static final String FILE = ".file";
    private static final String CUT = ".cut";
    private static final String CAPTURE = ".screenshot";
    private static final String CAMERA = ".camera";
    private static final String MICRO_PHONE = ".microphone";
    private static final String CALL = ".call";
    private static final String BLUETOOTH = ".bluetooth";
    private static final String MEDIA_STORE = ".mediastore";
    private static final String NETWORK_NO_CONTROL = ".networknocontrol";//不开启网络控制
    private static final String WHITE_LIST = ".list";
    private static final String NETWORK_WIFI_ONY = ".wifionly";//只允许WIFI访问网络
    private static final String NETWORK_WIFI_ONLY_SPECI = ".wifispec";//只允许指定WIFI访问网络
    private static final String MOBILE_DATA_ONLY_SPECI = ".mobiledataonly";//只允许移动网络访问网络
    private static final String NETWORK_DISABLE = ".networkdisable";//不允许访问网络
    /**
     * getFenceType returns one of these three codes. ERROR (-1) covers both a null model and a
     * model with neither fence set.
     */
    private static final int GEO_FENCE = 2;
    private static final int ERROR = -1;
    private static final int TIME_FENCE = 1;
    private static final String UNIT_MILE = "mile";
    private static final String UNIT_KM = "km";
    public final static String KEY_WORDS = ".keywords";
    public final static String KEY_NEARBYTROOPS = ".nearbygroup";
    public final static String KEY_NEARBY = ".nearby";
    public final static String KEY_BOTTLE = ".bottle";
    public final static String KEY_SHAKE = ".shake";
    public static final String KEY_APP_ENABLE_DISABLE = ".appenabledisable";

    //审计配置
    public final static String KEY_AUDIT_CONTENT_ENABLE_DISABLE = ".auditContentEnableDisable";

    /**
     * The map is public, static and mutable, so every caller in the process shares one instance.
     * HashMap does no locking of its own.
     */
    public static HashMap<String, Integer> LAST_PUSH_VERSIONS = new HashMap<>();

    //审计要保存的相对路径
    private static final String AUDIT_EXPORT_BASE_PATH = DeviceInfo2.mdmDir + "audit_export/";
    /**
     * Both audit paths are computed once at class initialisation from DeviceInfo2.mdmDir. A later
     * change to mdmDir does not update them.
     */
    private static final String AUDIT_ZIP_BASE_PATH = DeviceInfo2.mdmDir + "audit_zip/";


    // 判断应用是否声明了SDK权限
    static boolean isSdk(Context context, String packageName) {
        try {
            PackageInfo info = null;

            // With GET_PERMISSIONS, info.permissions lists the permissions the package itself
            // declares and is null when it declares none, which the null check below handles.
            info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            PermissionInfo[] permissions = info.permissions;
            if (permissions != null) {
                for (int i = 0; i < permissions.length; i++) {
                    if (SafeEnv.SDK_PERMISSION.equals(permissions[i].name)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed is logged and falls through to false, the same
            // result as a package without the permission.
            NsLog.e(TAG, "exception:" + e);
        }
        return false;
    }

    public static void popAppInstallActivity(Context context, String appName, String temp, int isUrl) {
    }

    // 设置应用启用状态
    public static void setAppEnable(String pkgName, int disable) {
        // The disable value is passed through unchanged. A negative number is silently dropped by
        // setSandboxPolicy's value < 0 guard.
        setSandboxPolicy(disable, pkgName, KEY_APP_ENABLE_DISABLE, null);
    }

    public static void setAuditEnable(String pkgName, boolean enable) {
        // The boolean becomes 1 or 0, so this call always clears setSandboxPolicy's negative-value
        // guard.
        setSandboxPolicy(enable ? 1 : 0, pkgName, KEY_AUDIT_CONTENT_ENABLE_DISABLE, null);
    }

    public static List<Integer> getDayList(String days) {
        // Each comma-separated piece is parsed with Integer.valueOf. For example, "1,3" yields
        // [convertDay(1), convertDay(3)]. Input such as "1, 3", a trailing comma or an empty
        // string throws NumberFormatException, and a null argument throws NullPointerException.
        String[] dayArray = days.split(",");
        List<Integer> list = new ArrayList<>();
        for (String day : dayArray) {
            list.add(DayUtil.convertDay(Integer.valueOf(day)));
        }
        return list;
    }

    public static void initSandboxAppsConfig(Context context, String packageName) {
        try {
            // Every path through isSandboxApp returns true, so the early return below is not taken
            // for any package.
            boolean sandboxApp = isSandboxApp(packageName);
            NsLog.d(TAG, "==initSandboxAppsConfig==" + sandboxApp);
            if (!sandboxApp) {
                return;
            }
            // A null or empty config string stops here, so no broadcast is sent.
            String config = AppConfigUtil2.getConfigJson(context, packageName);
            if (TextUtils.isEmpty(config)) {
                NsLog.d(TAG, "[initSandboxAppsConfig] config is null");
                return;
            }
            NsLog.d(TAG, "com.zenraria.sandbox.config:" + config);
            Intent intent = new Intent("com.zenraria.sandbox.config");
            intent.setPackage(packageName);
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            intent.putExtra("KEY_SANDBOX_CONFIG", config);
            // LocalBroadcastManager delivers only to receivers registered through it inside this
            // same process. The package and stopped-package flag travel on the intent along with
            // the config text.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (Exception e) {
            // Any failure, including an exception from fetching the config, is logged and
            // swallowed, so callers get no signal that the push failed.
            NsLog.d(TAG, "processSafeContainerConfig exception:" + e);
        }
    }

    public static boolean isSandboxApp(String packageName) {
        try {
            // The lookup uses EmmCore's context, not a caller's. An exception here, such as a
            // package that is not found, is caught below.
            ApplicationInfo applicationInfo = com.zenraria.emmsdk.business.EmmCore.getContext().getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                Bundle metaData = applicationInfo.metaData;
                // Only the presence of a non-null "cs_app" string is tested. Its content is not
                // examined.
                if (metaData != null && metaData.getString("cs_app") != null) {
                    return true;
                }
            }
        } catch (Exception e) {
            NsLog.d(TAG, "isSandboxApp exception:" + e);
        }
        // 未带cs_app标记的应用同样按沙箱应用处理
        return true;
    }

    // 添加电子围栏
    public static boolean addFence(Context context, FenceInfoModel fence) {
        // The fence kind decides the route. A model that getFenceType rates ERROR, including null,
        // returns false.
        int fenceType = getFenceType(fence);
        if (fenceType == TIME_FENCE) {
            return addTimeFence(fence);
        }
        if (fenceType == GEO_FENCE) {
            return addGeoFence(fence);
        }
        return false;
    }

    public static boolean setFenceDetectInterval(int fenceDetectInterval) {
        return true;
    }

    public static int getFenceType(FenceInfoModel fence) {
        if (fence == null) {
            return ERROR;
        }

        // The time fence is checked first, so a model with both timeFence and geoFence set is
        // treated as a time fence.
        if (fence.timeFence != null) {
            return TIME_FENCE;
        } else if (fence.geoFence != null) {
            return GEO_FENCE;
        }
        return ERROR;
    }

    public static boolean addTimeFence(FenceInfoModel fence) {
        return false;
    }

    static boolean addGeoFence(FenceInfoModel fence) {
        return true;
    }

    public static boolean deletePolicy(String policyName) {
        return true;
    }

    public static boolean deletePolicyByPkgName(String pkgName) {
        return false;
    }

    public static void clearAppData(String pkgName) {
    }

    public static void clearAllAppData() {
    }

    public static boolean setSyncDatetime(long millisUtc) {
        return true;
    }

    // 原生审计
    public static void deleteAuditKeyworks() {
    }

    /**
     * The value must be zero or greater to be acted on. policyFile carries the package name and
     * policyName carries one of the suffix constants declared in this class.
     */
    public static void setSandboxPolicy(int value, String policyFile, String policyName, SafeWrapConfig safeWrapConfig) {
        // policyFile 为应用包名，policyName 为策略类型：文件、剪切、屏幕截取、相机、麦克风、通话、蓝牙、存储等
        if (value < 0) {
            NsLog.i(TAG, "[setSandboxPolicy] ignore policyFile:" + policyName + ",packageName:" + policyFile + ",value:" + value);
            return;
        }
        try {
            NsLog.d(TAG, "[setSandboxPolicy] value:" + value + ",pkg:" + policyFile + ",policyFile:" + policyName);
            // Calling equals on the constant means a null policyName matches nothing, reaches the
            // final else and is logged rather than throwing.
            if (FILE.equals(policyName)) {
            } else if (CUT.equals(policyName)) {
                // 复制剪切
            } else if (CAPTURE.equals(policyName)) {
                // 应用截屏
            } else if (CAMERA.equals(policyName)) {
                // 应用摄像
            } else if (MICRO_PHONE.equals(policyName)) {
                // 应用录音
            } else if (CALL.equals(policyName)) {
                // CALL PHONE
            } else if (BLUETOOTH.equals(policyName)) {
                // 应用系统（蓝牙）
            } else if (MEDIA_STORE.equals(policyName)) {
            } else if (NETWORK_NO_CONTROL.equals(policyName)) {
                // The no-control network setting leads to deleteNetworkPolicy for the package
                // named by policyFile.
                deleteNetworkPolicy(policyFile);
                NsLog.i(TAG, "[setSandboxPolicy] 不开启网络控制:" + policyFile);
            } else if (NETWORK_DISABLE.equals(policyName)) {
            } else if (NETWORK_WIFI_ONLY_SPECI.equals(policyName) || NETWORK_WIFI_ONY.equals(policyName) || MOBILE_DATA_ONLY_SPECI.equals(policyName)) {
            } else if (WHITE_LIST.equals(policyName)) {
            } else if (KEY_WORDS.equals(policyName)) {
            } else if (KEY_BOTTLE.equals(policyName) || KEY_SHAKE.equals(policyName) || KEY_NEARBYTROOPS.equals(policyName) || KEY_NEARBY.equals(policyName)) {
            } else if (KEY_APP_ENABLE_DISABLE.equals(policyName)) {
            } else if (KEY_AUDIT_CONTENT_ENABLE_DISABLE.equals(policyName)) {
            } else {
                // Unrecognised policy names are logged at info level and otherwise ignored.
                NsLog.i(TAG, "[setSandboxPolicy] 不支持的Policy:" + policyName);
            }
        } catch (Exception e) {
            // Exceptions from any branch are logged at debug level and not rethrown.
            NsLog.d(TAG, "设置沙箱应用策略出错了," + "错误信息:" + e.toString());
        }
    }

    // 删除网络策略
    private static void deleteNetworkPolicy(String policyFile) {
    }
}

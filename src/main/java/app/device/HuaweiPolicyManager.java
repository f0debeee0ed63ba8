package app.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.base.model.fence.FenceInfoModel;
import com.zenraria.emmsdk.base.model.fence.FenceModel;
import com.zenraria.emmsdk.base.util.GsonUtil;
import com.zenraria.emmsdk.component.huawei.model.HuaweiEMUIModel;
import com.zenraria.emmsdk.component.mam.util.AppUtil;
import com.zenraria.emmsdk.base.net.response.info.NextActionInfo;
import com.zenraria.emmsdk.component.net.response.info.ReplyInfo;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers for the Huawei plugin: fence settings, policy history cleanup, plugin launch and
 * status upload. All state lives in static fields shared by every caller.
 */
public class HuaweiPolicyManager {
    private static final String TAG = "o2";

    /**
     * Each of the twelve fence maps is keyed by the push flow number and filled by
     * analysisFenceModel for one fence type. A repeated flow number replaces the earlier value.
     */
    public static Map<String, Integer> timeFenceConversation = new HashMap<>();

    public static Map<String, Integer> timeFenceMessage = new HashMap<>();

    public static Map<String, Integer> geoFenceConversation = new HashMap<>();

    public static Map<String, Integer> geoFenceMessage = new HashMap<>();

    public static Map<String, Integer> timeFenceAllowGPS = new HashMap<>();

    public static Map<String, Integer> geoFenceAllowGPS = new HashMap<>();

    public static Map<String, Integer> timeFenceForceOpenGPS = new HashMap<>();

    public static Map<String, Integer> geoFenceForceOpenGPS = new HashMap<>();

    public static Map<String, Integer> mixFenceConversation = new HashMap<>();

    public static Map<String, Integer> mixFenceMessage = new HashMap<>();

    public static Map<String, Integer> mixFenceAllowGPS = new HashMap<>();

    public static Map<String, Integer> mixFenceForceOpenGPS = new HashMap<>();


    public static boolean timeFenceActive = false;

    public static boolean geoFenceActive = false;

    public static boolean mixFenceActive = false;

    public static boolean lastTimeFence = false;

    public static boolean lastGeoFence = false;

    public static boolean lastMixFence = false;


    /**
     * Deletes stored history for each Huawei-related policy type in turn. An exception stops the
     * remaining deletions and is only logged, so later types can stay stored.
     */
    public static void deleteHuaweiPolicies(Context context) {

        try {

            NsLog.d(TAG, "start delete all hua wei policy");

            // 删除华为策略
            PolicyUtil.deleteHistoryOfTypeAll(context, PolicyType.POLICY_RESTRICTION_HUAWEI.getValue());

            // 时间围栏允许运行的应用
            PolicyUtil.deleteHistoryOfTypeAll(context, PolicyType.POLICY_TIMEFENCEALLOWRUNNINGAPP.getValue());

            // 地理围栏允许运行的应用
            PolicyUtil.deleteHistoryOfTypeAll(context, PolicyType.POLICY_GEOFENCEALLOWRUNNINGAPP.getValue());

            // 混合围栏允许运行的应用
            PolicyUtil.deleteHistoryOfTypeAll(context, PolicyType.POLICY_MIXFENCEALLOWRUNNINGAPP.getValue());

            // 删除华为策略内特定应用的配置
            PolicyUtil.deleteHistoryOfTypeAll(context, PolicyType.POLICY_EMUI_CONFIG_APP.getValue());

            // 删除华为策略内特定apn配置
            PolicyUtil.deleteHistoryOfTypeAll(context, PolicyType.POLICY_EMUI_CONFIG_APN.getValue());

            // 删除华为策略的网络白名单
            PolicyUtil.deleteHistoryOfTypeAll(context, PolicyType.POLICY_EMUI_CONFIG_NET_WHITE_LIST.getValue());

        } catch (Exception e) {
            NsLog.e(TAG, "delete hua wei policy exception:" + e);
        }
    }

    /**
     * The three public upload methods differ only in their log line; all send the same
     * HuaWeiPluginStatus field.
     */
    public static void uploadPluginStatus(Context context, int status) {
        NsLog.d(TAG, "上传华为插件状态:" + status);
        uploadHuaweiPluginStatus(context, status);
    }


    /**
     * Type 0 reads the time fence, 1 the geo fence and 2 the mix fence. Any other value leaves
     * fenceJson null and returns. A null anywhere along the parse chain also returns without
     * touching the maps. parseMessage runs outside the try, so its exceptions reach the caller.
     */
    private static void analysisFenceModel(Context context, FenceModel fencePushModel, int type) {

        PushModel fenceModel = PushJsonUtil.parseMessage(fencePushModel.fenceInfo);

        if (fenceModel == null) {
            return;
        }

        String fenceJson = null;
        switch (type) {
            case 0:
                fenceJson = fenceModel.getTimeFence();
                break;
            case 1:
                fenceJson = fenceModel.getGeoFence();
                break;
            case 2:
                fenceJson = fenceModel.getMixFence();
                break;
            default:
                break;
        }

        if (fenceJson == null) {
            return;
        }

        try {
            FenceInfoModel fenceInfoModel = GsonUtil.jsonToBean(fenceJson, FenceInfoModel.class);

            if (fenceInfoModel == null) {
                return;
            }

            HuaweiEMUIModel huaweiEMUIFence = fenceInfoModel.huaWeiEMUIFence;

            if (huaweiEMUIFence == null) {
                return;
            }

            List<Map<String, String>> appWhiteList = huaweiEMUIFence.appWhiteList;

            StringBuilder apps = null;

            // Each package name is followed by a space, so "a" and "b" give "a b ". An entry
            // without a packageName key adds "null ". A null or empty list is stored as the
            // literal "NULL".
            if (appWhiteList != null && appWhiteList.size() != 0) {

                apps = new StringBuilder();

                for (Map<String, String> map : appWhiteList) {
                    apps.append(map.get("packageName") + " ");
                }
            }

            // The history row is written before the maps are updated. If that write throws, the
            // maps keep their old values for this flow number.
            switch (type) {

                case 0:

                    // 添加允许启动的应用
                    PolicyUtil.addTimeFenceAllowAppHistory(context, fenceModel.getFlownum(), apps != null ? apps.toString() : "NULL");

                    // 配置拨打电话  内置Message
                    timeFenceConversation.put(fenceModel.getFlownum(), huaweiEMUIFence.conversation);
                    timeFenceMessage.put(fenceModel.getFlownum(), huaweiEMUIFence.message);

                    // 配置允许使用GPS
                    timeFenceAllowGPS.put(fenceModel.getFlownum(), huaweiEMUIFence.allowGPS);
                    timeFenceForceOpenGPS.put(fenceModel.getFlownum(), huaweiEMUIFence.forceOpenGPS);
                    break;

                case 1:

                    // 添加允许启动的应用
                    PolicyUtil.addGeoFenceAllowAppHistory(context, fenceModel.getFlownum(), apps != null ? apps.toString() : "NULL");

                    // 配置拨打电话  内置Message
                    geoFenceConversation.put(fenceModel.getFlownum(), huaweiEMUIFence.conversation);
                    geoFenceMessage.put(fenceModel.getFlownum(), huaweiEMUIFence.message);

                    // 配置允许使用GPS
                    geoFenceAllowGPS.put(fenceModel.getFlownum(), huaweiEMUIFence.allowGPS);
                    geoFenceForceOpenGPS.put(fenceModel.getFlownum(), huaweiEMUIFence.forceOpenGPS);
                    break;

                case 2:

                    // 添加允许启动的应用
                    PolicyUtil.addMixFenceAllowAppHistory(context, fenceModel.getFlownum(), apps != null ? apps.toString() : "NULL");

                    // 配置拨打电话  内置Message
                    mixFenceConversation.put(fenceModel.getFlownum(), huaweiEMUIFence.conversation);
                    mixFenceMessage.put(fenceModel.getFlownum(), huaweiEMUIFence.message);

                    // 配置允许使用GPS
                    mixFenceAllowGPS.put(fenceModel.getFlownum(), huaweiEMUIFence.allowGPS);
                    mixFenceForceOpenGPS.put(fenceModel.getFlownum(), huaweiEMUIFence.forceOpenGPS);
                    break;
            }

        } catch (Exception e) {
            NsLog.e(TAG, "analysisFenceModel exception:" + e);
        }

    }

    //time
    public static void analysisTimeFence(Context context, FenceModel pushModel) {
        analysisFenceModel(context, pushModel, 0);
    }

    //geo
    public static void analysisGeoFence(Context context, FenceModel pushModel) {
        analysisFenceModel(context, pushModel, 1);
    }

    //mix
    public static void analysisMixFence(Context context, FenceModel pushModel) {
        analysisFenceModel(context, pushModel, 2);
    }

    /**
     * Receivers match on the action and read the boolean extra. The stopped-packages flag lets the
     * broadcast reach apps that are in the stopped state.
     */
    public static void sendEmmStatusBroadcast(Context context, boolean isFencing) {
        NsLog.d(TAG, "send emm status to plugin,status:" + isFencing);
        Intent intent = new Intent();
        //发送一个action为com.zenraria.emm.status, 参数为cyberscraft_emm_status的boolean类型广播
        intent.setAction("com.zenraria.emm.status");
        intent.putExtra("zenraria_emm_status", isFencing);
        //添加这一行防止 广播发出不接受收
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(intent);
    }

    /**
     * Starts the plugin activity only when the plugin is installed (version code above 0) and none
     * of its services is running. NEW_TASK is required when the context is not an Activity. A
     * launch failure is caught and logged.
     */
    public static void startHuaWeiEmptyActivity(Context context) {
        NsLog.d(TAG, "startHuaWeiEmptyActivity");

        if (AppUtil.getInstalledAppVersionCode(context, "com.zenraria.emm.huaweiplugin") <= 0) {
            //未安装
            return;
        }

        if (isServiceRunning(context, "com.zenraria.emm.huaweiplugin")) {
            //运行中
            return;
        }

        Intent intent = new Intent();
        intent.setAction("com.zenraria.emm.action.HuaWeiEmptyActivity");
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            //拉不起来插件
            NsLog.d(TAG, "start hua-wei empty activity error" + e);
        }
    }

    /**
     * className is compared with each running service's package name, so this returns true when
     * any service of that package runs. At most 1000 services are examined, and a null list gives
     * false.
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)
                mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(1000);
        if (null == serviceList)
            return false;
        for (int i = 0; i < serviceList.size(); i++) {
            if ((className).equals(serviceList.get(i).service.getPackageName())) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * Uses the same installed and not-running checks as startHuaWeiEmptyActivity, then passes
     * functionType 101 together with the enable flag.
     */
    public static void setTelSmsEnable(Context context, boolean enable) {
        NsLog.d(TAG, "setTelSmsEnable");

        if (AppUtil.getInstalledAppVersionCode(context, "com.zenraria.emm.huaweiplugin") <= 0) {
            //未安装

            return;
        }

        if (isServiceRunning(context, "com.zenraria.emm.huaweiplugin")) {
            //运行中
            return;
        }

        Intent intent = new Intent();
        intent.setAction("com.zenraria.emm.action.FunctionActivity");
        intent.putExtra("functionType", 101);
        //功能可用true，禁用false
        intent.putExtra("enable", enable);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            //拉不起来插件
            NsLog.d(TAG, "setTelSmsEnable error" + e);
        }
    }

    /**
     * Returns null when there is no forbidden list. Otherwise one occurrence of this app's own
     * package is removed before the count is logged and the list returned.
     */
    public static List<String> getRestrictedAppPackages(Context context) {
        List<String> apps = DeviceStateUtil.getForbiddenApps(context);
        if (apps == null) {
            return null;
        }

        if (apps.contains(context.getPackageName())) {
            apps.remove(context.getPackageName());
        }
        NsLog.d(TAG, "getAppsPackageName 禁止启动应用个数：" + apps.size());
        return apps;
    }

    /**
     * Lifts each restriction set by the Huawei policy. GPS is released twice, once through
     * DeviceAdminHelper and once through the policy manager. The hotspot call takes an int rather
     * than a boolean. Whitelists are cleared by passing their current contents back. Stored EMUI
     * APNs are deleted by desc, and a null or empty list skips that step.
     */
    public static void recoveryHuaweiEMUIPolicy(Context context) {
        //恢复华为配置的失能
        NsLog.d(TAG, "recoveryHuaweiEMUIPolicy");

        HuaWeiPolicyManager policy = HuaWeiPolicyManager.getInstance(context);
        policy.restrictVoice(false);
        policy.restrictSms(false);
        DeviceAdminHelper.getInstance(context).restrictGps(1, 0);
        policy.restrictBlueTooth(false);
        policy.restrictAdbPort(false);
        policy.restrictSafeMode(false);
        policy.restrictUsbOtg(false);
        policy.restrictSystemSettingsApp(false);
        policy.restrictSystemUpdate(false);
        policy.restrictSystemBrowser(false);
        policy.restrictClipboard(false);
        policy.restrictScreenCapture(false);
        policy.restrictNetworkLocation(false);
        policy.restrictRestoreFactory(false);
        policy.restrictTimeAndDate(false);
        policy.restrictUnknownSourceAppInstall(false);
        policy.restrictSlot2(false);
        policy.restrictSlot2Data(false);
        policy.restrictWifi(false);
        // 恢复热点
        policy.restrictHotspot(1);
        policy.restrictSdcard(false);
        policy.restrictCellular(false);
        policy.restrictNfc(false);
        policy.restrictUsbData(false);
        policy.restrictGps(false);
        policy.restrictSbep(false);
        //恢复禁止运行指定应用
        DeviceAdminHelper.getInstance(context).setAppEnable(policy.getDisallowedRunningApps(), true);

        //Package Installation Whitelist
        policy.removeInstallPackageWhiteList(policy.getInstallPackageWhiteList());
        //Package networkAccess Whitelist
        policy.removeNetworkAccessWhiteList(policy.getNetworkAccessWhiteList());
        // 蓝牙白名单
        policy.removeBluetoothDevicesFromWhiteList(null);

        //恢复华为apn
        List<PushModel> models = PolicyUtil.getEmuiApnModels(context);
        if (null != models) {
            int size = models.size();
            if (size > 0) {
                for (PushModel apnInfo : models) {
                    policy.deleteApn(apnInfo.getDesc());
                }
            }
        }
    }

    public static void uploadBridgePluginStatus(Context context, int status) {
        NsLog.d(TAG, "上传鼎桥插件状态:" + status);
        uploadHuaweiPluginStatus(context, status);
    }

    public static void uploadSecondaryPluginStatus(Context context, int status) {
        NsLog.d(TAG, "上传元心插件状态:" + status);
        uploadHuaweiPluginStatus(context, status);
    }

    /**
     * Builds the common request fields, adds HuaWeiPluginStatus and sends request 4602 on the
     * calling thread. The log shows false when the reply or its operInfo is null.
     */
    private static void uploadHuaweiPluginStatus(Context context, int status) {
        RequestProcessor api = new RequestProcessor(context);
        NextActionInfo err = new NextActionInfo();
        ContentBundle request = new ContentBundle();
        ContentBundle contentBundle = RequestParamsBuilder.fillRequestParams(context, err, request);
        contentBundle.values.put("HuaWeiPluginStatus", status);
        ReplyInfo info = api.execute(4602, contentBundle, null);
        NsLog.d(TAG, "上传插件状态返回  值:" + (info != null && info.operInfo != null ? info.operInfo.result : false));
    }
}

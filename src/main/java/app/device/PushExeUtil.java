/*
 * Executes device-management commands from a server on an Android device: it applies and lifts
 * feature restrictions, adds Wi-Fi networks, reconciles pushed app lists, saves policy rules and
 * wipes local state. Policy JSON text is read tag by tag through PushJsonUtil. Stored policies are
 * read back from the policyHistoriesUri provider, where loadSafePolicy and loadRestrictionPolicy
 * fold every matching row into one DeviceStateUtil.FenceDisableStatus, both using
 * applyPolicyFlags. Wi-Fi setup goes through addWifiList, which picks addEnterpriseWifi or
 * addPersonalWifi per entry and records each added network with PolicyUtil.addWifiHistory. Both
 * reset paths share clearAllDatabases, and all methods are static, with the two constant tables as
 * the only fields.
 */
package app.device;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.zenraria.emm.support.util.PreferenceStore;
import com.zenraria.emmsdk.api.UiManager;
import com.zenraria.emmsdk.base.db.dao.AppStraDAOImpl;
import com.zenraria.emmsdk.base.db.dao.AppStraInfoDAOImpl;
import com.zenraria.emmsdk.base.db.dao.DaoFactory;
import com.zenraria.emmsdk.base.db.dao.UrlListDAOImpl;
import com.zenraria.emmsdk.base.db.dao.iface.IAppStraInfoDAO;
import com.zenraria.emmsdk.base.db.dao.iface.IProcessStrategyDAO;
import com.zenraria.emmsdk.base.db.dao.iface.IPushAppliInfoDAO;
import com.zenraria.emmsdk.base.db.dao.iface.IPushAppliInfoTipDAO;
import com.zenraria.emmsdk.base.db.dao.iface.IViolationDAO;
import com.zenraria.emmsdk.base.model.AppStraInfoModel;
import com.zenraria.emmsdk.base.model.AppStraModel;
import com.zenraria.emmsdk.base.model.PushAppInfoModel;
import com.zenraria.emmsdk.base.spInfo.DeviceInfo2;
import com.zenraria.emmsdk.base.spInfo.DeviceSettingInfo;
import com.zenraria.emmsdk.base.spInfo.HpnsInfo;
import com.zenraria.emmsdk.base.spInfo.ServerInfo;
import com.zenraria.emmsdk.base.spInfo.UserPrefs;
import com.zenraria.emmsdk.base.util.DeviceUtil;
import com.zenraria.emmsdk.base.util.SharedPreferenceUtil;
import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.component.mam.util.AppUtil;
import com.zenraria.emmsdk.component.mam.util.FileUtil2;
import com.zenraria.emmsdk.component.net.response.info.AppInfo;
import com.zenraria.emmsdk.component.net.response.info.DeviceConfig;
import com.zenraria.emmsdk.component.safecontainer.util.SandBoxUtil;
import com.zenraria.emmsdk.component.ui.alert.AlertPushWifiTipActivity;
import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.consts.ProviderUris;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PushExeUtil
{
    
    /**
     * Policy JSON keys read by applyDeviceRestrictions. Index i here pairs with index i of
     * POLICY_TYPES, so both arrays must be edited together and kept in the same order; each has 13
     * entries. For example, index 8 is sam-s-allow3G and drives RestrictionType.NET.
     */
    private static final String[] POLICY_KEYS = new String[]{
            "sam-s-allowSDCard",
            "sam-s-allowBluetooth",
            "sam-s-allowWifi",
            "sam-s-allowUSB",
            "sam-s-allowMicroPhone",
            "sam-s-allowNFC",
            "sam-s-allowGPS",
            "sam-s-allowVPN",
            "sam-s-allow3G",
            "sam-s-allowOSUpdate",
            "sam-s-allowSetting",
            "sam-s-allowNativeBrowser",
            "sam-s-allowCamera"
    };
    
    /**
     * Features switched for the key at the same index in POLICY_KEYS. The loop in
     * applyDeviceRestrictions is bounded by POLICY_KEYS.length, so this array must be at least as
     * long. A shorter one would throw inside that loop's try block, and the call would return
     * false.
     */
    private static final RestrictionType[] POLICY_TYPES = new RestrictionType[]{RestrictionType.SDCARD,RestrictionType.BLUETOOTH,
        RestrictionType.WIFI,RestrictionType.USB,RestrictionType.MICROPHONE,RestrictionType.NFC,
        RestrictionType.GPS,RestrictionType.VPN,RestrictionType.NET,RestrictionType.OSUPDATE,RestrictionType.SETTING,
        RestrictionType.NATIVEBROWSER, RestrictionType.CAMERA};
    
    /**
     * Finds the saved network with a matching SSID. WifiConfiguration stores plain SSIDs wrapped
     * in double quotes, so the bare name is quoted before comparing: Office becomes "Office".
     * Returns the first match, or null when nothing matches, when the list is null or when the
     * lookup throws.
     */
    public static WifiConfiguration getWifiConfigBySsid(WifiManager wm, String ssid) {
        WifiConfiguration result = null;
        try {
            List<WifiConfiguration> netList = wm.getConfiguredNetworks();
            // getConfiguredNetworks may return null, and that is treated the same as an empty
            // list.
            if (netList != null) {
                for (WifiConfiguration config : netList) {
                    if (config.SSID.equals("\"" + ssid + "\"")) {
                        result = config;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is logged and treated as not found, so callers only ever see null.
            NsLog.e("PushExeUtil", "check wifi exists exception:" + e);
        }
        return result;
    }
    
    /**
     * Narrows the check flags in status using one policy JSON. Each flag can only go from true to
     * false, so across several policies a flag stays true only while every policy gives a non-zero
     * value. A tag value of 0 clears the flag; any other value, including -1, leaves it. Returns
     * null without touching status when policy is empty or status is null. Otherwise it returns
     * the same status object.
     */
    public static DeviceStateUtil.FenceDisableStatus applyPolicyFlags(String policy, DeviceStateUtil.FenceDisableStatus status) {
        if (TextUtils.isEmpty(policy) || status == null) return null;
        int allowSettings = PushJsonUtil.getIntByTag(policy, "allowSettings");
        int allowBuiltInBrowser = PushJsonUtil.getIntByTag(policy, "allowBuiltInBrowser");
        int allowUpgrade = PushJsonUtil.getIntByTag(policy, "allowUpgrade");
        int allowSystemUpdate = PushJsonUtil.getIntByTag(policy, "allowSystemUpdate");
        int allowScreenShot = PushJsonUtil.getIntByTag(policy, "allowScreenShot");
        int allowClipboard = PushJsonUtil.getIntByTag(policy, "allowClipboard");
        int allowSlot2 = PushJsonUtil.getIntByTag(policy, "allowSlot2");
        int allowSlot2Data = PushJsonUtil.getIntByTag(policy, "allowSlot2Data");
        int allowInstallUnknowSource = PushJsonUtil.getIntByTag(policy, "allowInstallUnknowSource");
        int allowWlanLoc = PushJsonUtil.getIntByTag(policy, "allowWlanLoc");
        int allowFactoryReset = PushJsonUtil.getIntByTag(policy, "allowFactoryReset");
        int allowSetDateTime = PushJsonUtil.getIntByTag(policy, "allowSetDateTime");
        // Example: with checkScreenShot true, allowScreenShot 1 or -1 keeps it true and 0 makes it
        // false. A later policy with 1 cannot set it back.
        if (status.checkScreenShot) {
            status.checkScreenShot = allowScreenShot != 0;
        }
        if (status.checkBuiltInBrowser) {
            status.checkBuiltInBrowser = allowBuiltInBrowser != 0;
        }
        if (status.checkSettings) {
            status.checkSettings = allowSettings != 0;
        }
        if (status.checkUpgrade) {
            status.checkUpgrade = allowUpgrade != 0;
        }
        if (status.checkSystemUpdate) {
            status.checkSystemUpdate = allowSystemUpdate != 0;
        }
        if (status.checkClipboard) {
            status.checkClipboard = allowClipboard != 0;
        }
        if (allowSlot2 != -1 && status.checkSlot2) {
            status.checkSlot2 = allowSlot2 != 0;
        }
        if (status.checkSlot2Data) {
            status.checkSlot2Data = allowSlot2Data != 0;
        }
        if (status.checkInstallUnknownSource) {
            status.checkInstallUnknownSource = allowInstallUnknowSource != 0;
        }
        if (status.checkWlanLoc) {
            status.checkWlanLoc = allowWlanLoc != 0;
        }
        if (status.checkFactoryReset) {
            status.checkFactoryReset = allowFactoryReset != 0;
        }
        if (status.checkSetDateTime) {
            status.checkSetDateTime = allowSetDateTime != 0;
        }
        return status;
    }

    /** Applies the Samsung SAFE restrictions of the config, or lifts them all when apply is false. */
    public static boolean applySamsungSafePolicy(Context context, String config, boolean apply) {
        SafePolicy safePolicy = SafePolicy.getInstance(context);
        // On the clearing path, config is not used.
        return apply ? safePolicy.applySafeRestrictions(config) : safePolicy.clearSafeRestrictions();
    }

    /**
     * Clears stored policy state, then device state, then the local databases, in that order. An
     * exception in any step skips the steps after it and is only printed, so callers get no sign
     * of failure.
     */
    public static void resetPolicies(Context context) {
        try {
            DeviceStateUtil.clearPolicyState(context);
            DeviceStateUtil.clearDeviceState(context);
            clearAllDatabases(context);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    /**
     * Records a pushed enterprise app under one shared group row with stra_type 3 and stra_no -1.
     * The group is looked up first and inserted only when no row with a positive id exists, so
     * repeated calls reuse the same group. The app row is then looked up by app id and group id,
     * and an existing row's id is copied into the new model before addAppStraInfo. Null info or an
     * empty package name returns at once, and any exception is only logged.
     */
    public static final void saveEnterpriseAppInfo(Context context,AppInfo info) {
        if(info==null||TextUtils.isEmpty(info.packageName)) return;
        AppStraDAOImpl straDao = null;
        AppStraInfoDAOImpl straInfoDao = null;
        try
        {
            straDao = DaoFactory.getAppStraDAOImpl(context);
            straInfoDao = DaoFactory.getAppStraInfoDAOImpl(context);
            // If either DAO is null nothing is written, but the finally block still closes
            // whichever one was opened.
            if(straDao!=null&&straInfoDao!=null)
            {
                AppStraModel model = new AppStraModel();
                model.setStra_type(3);
                NsLog.d("PushExeUtil", "addEnterpriseAppInfo setStra_no");
                // 组的序号固定为-1
                model.setStra_no(-1);
                AppStraModel targetModel = straDao.findOnlyByStraNo(model.getStra_no(), model.getStra_type());
                if(targetModel!=null&&targetModel.getId()>0)
                {
                    model = targetModel;
                }
                else
                {
                    // The new id is set on model before model is handed to the AppStraInfoModel
                    // constructor below.
                    model.setId(straDao.insert(model));
                }
                AppStraInfoModel subModel = new AppStraInfoModel(model, info);
                AppStraInfoModel targetSubModel = straInfoDao.findByAppId(subModel.getApp_id(), subModel.getStra_id());
                if(targetSubModel!=null){
                    subModel.setId(targetSubModel.getId());
                }
                straInfoDao.addAppStraInfo(subModel);
            }
        }
        catch(Exception e)
        {
            NsLog.e("PushExeUtil","exception:"+e);
        }
        finally
        {
            // Both DAOs are closed here on every path, including after an exception.
            if(straDao!=null) straDao.close();
            if(straInfoDao!=null) straInfoDao.close();
        }
    }
    
    /**
     * Replaces the rule row for groupNumber. The delete runs first and always, so calling with all
     * three fence strings empty simply removes the group's rule. When any fence is present, the
     * time and geo fences are unwrapped from their timeFence and geoFence tags. mixFence and
     * appStraInfo are stored as given, and the row is inserted with ACTIVED 0.
     */
    public static void savePolicyRule(Context context, String groupNumber, String appStraInfo, String timeFence,
            String geoFence, String mixFence) {
        NsLog.d("PushExeUtil", "保存策略规则配置：" + timeFence + "," + geoFence + "," + mixFence);
        context.getContentResolver().delete(ProviderUris.policyRuleUri, "FLOW_NUM=?",
                new String[]{groupNumber});
        if (!TextUtils.isEmpty(timeFence) || !TextUtils.isEmpty(geoFence) || !TextUtils.isEmpty(mixFence)) {
            NsLog.d("PushExeUtil", "----存入CONTENT_URI_POLICY_RULE");
            ContentValues cv = new ContentValues();
            String geofence = PushJsonUtil.getStringByTag(geoFence, "geoFence");
            String timefence = PushJsonUtil.getStringByTag(timeFence, "timeFence");
            NsLog.d("PushExeUtil", "time fence rule :" + timefence);
            NsLog.d("PushExeUtil", "geo fence rule :" + geoFence);
            NsLog.d("PushExeUtil", "mix fence rule :" + mixFence);
            cv.put("TIME_RULE", timefence);
            cv.put("LOC_RULE", geofence);
            cv.put("MIX_RULE", mixFence);
            cv.put("DATA", appStraInfo);
            cv.put("FLOW_NUM", groupNumber);
            cv.put("ACTIVED", 0);
            context.getContentResolver().insert(ProviderUris.policyRuleUri, cv);
        }
    }
    
    /**
     * Deletes the policy history for flowNum through PolicyUtil.deletePolicyHistory. It hands that
     * call a callback whose handlers undo or re-apply device settings for each kind of removed
     * policy. flowNum, isUserQR and qrText are only forwarded. The handlers capture context and
     * the single adminHelper fetched here, so they all act on the same DeviceAdminHelper instance.
     */
    public static final void startVpn(final Context context,
            String flowNum,String qrText, boolean isUserQR) {
        final DeviceAdminHelper adminHelper = DeviceAdminHelper.getInstance(context);
        PolicyUtil.PolicyCallback policyCallback = new PolicyUtil.PolicyCallback() {
            @Override
            public void onEncryptionRemoved() {
                // Re-applies encryption from what PolicyUtil still stores: only a value of 1
                // passes true, and any other value passes false.
                int encryption = PolicyUtil.getStorageEncryption(context);
                adminHelper.enableStorageEncryption(encryption == 1);
            }
            
            @Override
            public void onKnoxRemoved(String info) {
                SamsungPushManager.getInstance(context).revokeKnoxPolicy(info);
            }
            
            @Override
            public void onEmuiAppsRemoved(List<String> whiteList) {
                adminHelper.updateWhiteList(whiteList);
            }
            
            @Override
            public void onVpnRemoved() {
                // The removal is signalled only by a broadcast with action vpn.connectivity;
                // nothing else is done here.
                context.sendBroadcast(new Intent("vpn.connectivity"));
            }
            
            @Override
            public void onRestrictionRemoved(String info) {
                adminHelper.cancelAllRestrictions(info);
            }
            
            @Override
            public void onPasswordRemoved() {
                DeviceConfig.Password passwordConfig = PolicyUtil.getPasswordConfig(context);
                // Applies the password config read back from PolicyUtil after the removal.
                adminHelper.applyPassword(passwordConfig);
            }
            
            @Override
            public void onPolicyTypeDeleted(String policy) {
                adminHelper.dispatchMessage(policy, context);
            }
            
            @Override
            public void onSafeRemoved( String rawData ) {
                SamsungPushManager.getInstance(context).revokeSafePolicy(rawData);
            }
        };
        PolicyUtil.deletePolicyHistory(context, flowNum, isUserQR, qrText, policyCallback);
    }
    
    /**
     * Returns the device to an unenrolled state. It clears audit keywords, log files and
     * notifications, resets activation, token, push and setting flags, and deletes policies,
     * provider tables, databases, failed requests and the violation and sensitive-word tables. It
     * then clears preferences and restores the user name and tenant id. wipeAppData also deletes
     * app data files, wipeOSData formats external storage, and exit ends the process with
     * System.exit(0) as the last step. Any exception stops the remaining steps, including the
     * exit, and is only printed.
     */
    public static void wipeDeviceData(Context context,boolean wipeOSData,boolean wipeAppData,boolean exit) {
        try
        {
            SandBoxUtil.deleteAuditKeyworks();
            LogUploadHelper.getInstance(context).clearFiles();
            ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
            SharedPreferenceUtil sp=SharedPreferenceUtil.getInstance();
            // The same helper instance is cleared further down with sp.clear().
            sp.init(context);
            DeviceInfo2.setActivated(false);
            DeviceInfo2.setToken(null);
            HpnsInfo.setHpnsStatus(0);
            HpnsInfo.setHpnsUploadedToken("");
            DeviceSettingInfo.setScreenLockEnabled(false);
            DeviceSettingInfo.setInitialized(false);
            DeviceSettingInfo.setGuideShown(false);
            // User name and tenant id are read here, before sp.clear() below, so they can be
            // written back after it.
            String userName=UserPrefs.getUserName();
            String tenantId=ServerInfo.getTenantId();
            PolicyUtil.deleteAllPolicies(context);
            NsLog.d("PushExeUtil", "deleteAllConfigInfo-----");
            deleteAllConfigData(context);
            clearAllDatabases(context);
            RequestFailStore.getInstance().clearFailRequests();
            DeviceViolationProcessor dp_d=new DeviceViolationProcessor(context);
            dp_d.clearTable("DEVICE_VIOLATION");
            AppViolationProcessor dp_a=new AppViolationProcessor(context);
            dp_a.clearTable("APP_CONFIG");
            SensitiveWordsProcessor dp_w=new SensitiveWordsProcessor(context);
            dp_w.clearTable("SENSITIVE_WORDS");
            if (wipeAppData) {
                // This runs before sp.clear(). deleteAppDataFiles keeps the databases directory
                // and three other entries, and the tables were already truncated by
                // clearAllDatabases above.
                deleteAppDataFiles(context);
            }
            // 清空偏好设置后恢复用户名和租户
            sp.clear();
            UserPrefs.setUserName(userName);
            ServerInfo.setTenantId(tenantId);
            // The external cache is removed after the preference restore, whether or not
            // wipeOSData is set.
            FileUtil2.deleteDir(context.getExternalCacheDir());
            if (wipeOSData) {
                formatSdCard();
            }
            // The lock service close broadcast is sent only after storage and preferences are
            // cleared.
            context.sendBroadcast(new Intent("com.zenraria.lockService.close"));
            EmmCore.getAppCache().clear();
            // This final delete uses EmmCore.getContext() rather than the context passed in.
            EmmCore.getContext().getContentResolver().delete(ProviderUris.appViolationConfigUri, null, null);
            if(exit) {
                // System.exit(0) ends the process at once, so it must stay the last step; anything
                // placed after it would never run.
                System.exit(0);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Reconciles a pushed app list with what is installed. Each app has its config saved and
     * parsed and its container placement adjusted. It is then either marked as installed, when the
     * installed version equals the pushed one and no other rule forces a reinstall, or collected
     * for install or upgrade. Collected apps are force-updated at the end, unless one asks for
     * Wi-Fi download while Wi-Fi is inactive. Then the user is prompted, or, with the keyguard
     * locked, the list is saved. Null or empty input returns at once.
     */
    public static final void syncAppInfos(Context context,AppInfo[] appInfos)
    {
        if(appInfos==null||appInfos.length<=0)
            return;
        // km is fetched here but only used after the loop, to choose between showing the prompt
        // and storing the list.
        KeyguardManager km = (KeyguardManager)context
                .getSystemService(Context.KEYGUARD_SERVICE);
        SharedPreferenceUtil sp = SharedPreferenceUtil.getInstance();
        sp.init(context);
        // forceUpdatedApps gets every collected app. list gets, as PushAppInfoModel, only the
        // collected apps from the first Wi-Fi-only app onward.
        ArrayList<AppInfo> forceUpdatedApps = new ArrayList<AppInfo>();
        ArrayList<PushAppInfoModel> list = new ArrayList<PushAppInfoModel>();
        boolean needWifiDownloadTip = false;
        // When mem_follow_number is non-empty, the app named by mem_pkg_name never takes the
        // up-to-date skip below, so it is always collected.
        boolean hasFollowNumber = (!TextUtils.isEmpty(sp.getString("mem_follow_number")));
        String memPkgName = sp.getString("mem_pkg_name");
        for (AppInfo appInfo : appInfos)
        {
            // The is_emm_del_by_server flag is reset to false whenever the pushed list contains
            // this package.
            if (appInfo.packageName.equals("com.zenraria.emmshell"))
            {
                PreferenceStore.init(context.getApplicationContext());
                PreferenceStore.getInstance().putBoolean("is_emm_del_by_server", false);
            }
            //保存新的应用后台配置到数据库
            AppConfigUtil2.saveAppConfig(context,appInfo.appId+"",appInfo.packageName, appInfo.appConfig);
            // Config is saved and parsed for every app before the install check, so apps that end
            // up skipped still get their new config.
            AppConfigUtil2.parseAppConfig(appInfo.appId+"",appInfo.packageName, appInfo.appConfig);
            if("com.zenraria.safelauncher".equals(appInfo.packageName))
            {
                // Only this one package triggers a safe-background update after its config is
                // parsed.
                AppConfigUtil2.updateSafeBackground(context);
            }
            
            //检查是否安装
            int versionCode = AppUtil.getInstalledAppVersionCode(context, appInfo.packageName);
            int inKnox = appInfo.inKnox;
            int installInKnox = 0;
            // When KnoxManager's container is supported, placement is made to match
            // appInfo.inKnox. A copy inside the container is uninstalled when inKnox is 0, and a
            // copy on the device is uninstalled when inKnox is 1. installInKnox becomes 1 when the
            // app is wanted in the container but is not there yet, which keeps it out of the
            // up-to-date skip.
            if(DeviceUtil.isKnoxSupported())
            {
                boolean isInstalledInKnoxPlatfrom=KnoxManager.isKnoxApp(appInfo.packageName);
                if(isInstalledInKnoxPlatfrom&&inKnox==0)
                {
                    // The uninstall call sits inside the log argument, so deleting this log line
                    // would also delete the uninstall.
                    NsLog.d("PushExeUtil", "application already installed in knox,now uninstall from knox and install outside knox,result:"+KnoxManager.getInstance(context).uninstallKnoxApp(appInfo.packageName));
                }
                // 已安装在设备上、需要安装到knox中的程序先卸载
                if(inKnox==1&&versionCode>0){
                    try{
                        // As above, the uninstall runs inside the log argument, and a failure is
                        // only logged.
                        NsLog.d("PushExeUtil", "application already installed in device,now uninstall it and install in knox,result:"+EmmCore.getDeviceManager().uninstallApp(appInfo.packageName));
                    }catch(Exception e){
                        NsLog.d("PushExeUtil", "exception while uninstall apps"+e);
                    }
                    
                }
                NsLog.d("PushExeUtil", appInfo.packageName+"程序在Knox中状态:"+isInstalledInKnoxPlatfrom);
                if(inKnox==1&&!isInstalledInKnoxPlatfrom){
                    installInKnox=1;
                }
            }
            
            int inUemContainer = appInfo.inUemContainer;
            int domainType = appInfo.domainType;
            // These two preference keys are overwritten on each pass, so after the loop they hold
            // the last app's values.
            SharedPreferenceUtil infoSp = SharedPreferenceUtil.getInstance();
            infoSp.putInt("inUemContainer", inUemContainer);
            infoSp.putInt("domainType", domainType);
            boolean isInstalledInUemContainer = false;
            NsLog.d("PushExeUtil", appInfo.packageName + "程序在UEM容器是否安装:"+ isInstalledInUemContainer);
            // An app that SandBoxUtil reports as a sandbox app and that is also marked for the UEM
            // container is uninstalled first; a failure is only logged.
            if (SandBoxUtil.isSandboxApp(appInfo.packageName) && inUemContainer == 1) {
                try{
                    AppUtil.uninstallApp(context, appInfo.appId+"", appInfo.packageName);
                    NsLog.d("PushExeUtil", "application is wrapping");
                }catch(Exception e){
                    NsLog.d("PushExeUtil", "exception while uninstall apps"+e);
                }
            }
            
            //已安装在UEM容器中
            if(inUemContainer==1) isInstalledInUemContainer=true;
            //更新安全容器应用信息
            LocalAppInstalledManager installedManager=LocalAppInstalledManager.getInstance(context);
            // A local record is added only when the package has none (id -1); existing records are
            // left unchanged.
            if(installedManager.getIdByPkgName(appInfo.packageName)==-1){
                installedManager.saveOrUpdate(appInfo.packageName, appInfo.appClass, appInfo.domainType);
            }
            installedManager.close();
            // An installed but older version sets two flags: a per-user new-message flag, keyed by
            // the stored user_name_key value plus _has_new_message, and the global
            // has_updatable_app flag. The app is still collected below.
            if(versionCode!=-1&&versionCode<appInfo.versionCode)
            {
                sp.putBoolean(sp.getString("user_name_key")+"_has_new_message",true);
                sp.putBoolean("has_updatable_app", true);
            }
            // Skip path. The installed version equals the pushed one, the app is not the followed
            // mem package, needs no container install, is not in the UEM container and is not a
            // third-party input method. Example: installed 12 and pushed 12 with none of the rest
            // applying means the app is reported with status 7, recorded and announced by
            // broadcasts, but not collected. A pushed 13, or a not-installed app at -1, falls
            // through to collection.
            if(versionCode!=-1&&versionCode==appInfo.versionCode&&(!hasFollowNumber||!appInfo.packageName.equals(memPkgName))&&installInKnox==0&&isInstalledInUemContainer==false&&!InputMethodUtil.isThirdPartyInputMethod(context, appInfo.packageName))
            {
                NsLog.d("PushExeUtil", "该程序已安装，直接同步状态");                
                AppUtil.dealAppInstallSuccess(context, appInfo.appId+"", appInfo.packageName,false);
                AppUtil.reportAppStatus(context, appInfo.appId+"", 7);
                saveEnterpriseAppInfo(context,appInfo);
                NsLog.d("PushExeUtil", "发送广播：应用配置更新及应用安装");
                // The action ends with the package name, so only receivers registered for this
                // app's action get the config-update broadcast.
                context.sendBroadcast(new Intent("com.zenraria.enterprise.sdk.appconfigupdate."+appInfo.packageName));
                SandBoxUtil.initSandboxAppsConfig(context.getApplicationContext(), appInfo.packageName);
                Intent i=new Intent("com.zenraria.mdm.broadcast.appadded");
                i.putExtra("pkg_name",appInfo.packageName);
                context.sendBroadcast(i);
                continue;
            }
            // From here on, the app is handed over for install or upgrade.
            forceUpdatedApps.add(appInfo);
            // needWifiDownloadTip latches. Once one app has wifiDownload 1, that app and every
            // later collected app go into list, while apps collected before it stay out of list.
            if(!needWifiDownloadTip)
            {
                needWifiDownloadTip=appInfo.wifiDownload==1;
            }
            if(needWifiDownloadTip)
            {
                list.add(new PushAppInfoModel(appInfo));
            }
            // Collected apps are recorded in the enterprise app group as well, just like the
            // skipped ones.
            saveEnterpriseAppInfo(context,appInfo);
        }
        
        // A prompt is only needed when Wi-Fi is not active. Otherwise the flag drops, and
        // everything collected is force-updated.
        needWifiDownloadTip = needWifiDownloadTip && (!AppUtil.isWifiActive(context));
        NsLog.d("PushExeUtil", "needWifiDownloadTip2 = " + needWifiDownloadTip);
        if (needWifiDownloadTip)
        {
            // With the keyguard locked, no activity is shown. The listed apps are stored through
            // the tip DAO instead, and nothing is force-updated in this call.
            if(km.inKeyguardRestrictedInputMode())
            {
                NsLog.d("PushExeUtil", "keyguard on 屏幕关闭");
                IPushAppliInfoTipDAO pushAppliInfoTipDaoImpl = DaoFactory.getPushAppliInfoTipDAOImpl(context);
                // A null DAO leaves the list unsaved. The DAO is closed only if every addAppInfo
                // call returns normally.
                if (pushAppliInfoTipDaoImpl != null)
                {
                    for (PushAppInfoModel item : list)
                    {
                        NsLog.d("PushExeUtil", "needWifiDownloadTip info = " + item);
                        pushAppliInfoTipDaoImpl.addAppInfo(item);
                    }
                    pushAppliInfoTipDaoImpl.close();
                }
            }
            else
            {
                NsLog.d("PushExeUtil", "keyguard off 屏幕打开");
                Intent intent = new Intent(context, AlertPushWifiTipActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because the context here need not be an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("type", 2);
                intent.putParcelableArrayListExtra("push_list", list);
                context.startActivity(intent);
            }
        }
        else
        {
            //应用强制升级
            AppInfo[] infos = new AppInfo[forceUpdatedApps.size()];
            for (int i = 0; i < forceUpdatedApps.size(); i++)
            {
                infos[i] = forceUpdatedApps.get(i);
            }
            
            AppUtil.startForceAppListUpdate(context, infos);
        }
    }
    
    /**
     * Deletes the file or directory tree at the absolute path of f. A null f throws
     * NullPointerException here.
     */
    public static final void deleteFile(File f) {
        FileUtils2.deleteRecursively(f.getAbsolutePath());
    }
    
    public static void setEnterpriseFlag(boolean enable) {
        DeviceSettingInfo.setEnterpriseFlag(enable);
    }
    
    /**
     * Returns true on every path, even when formatting throws, so the result carries no outcome; a
     * failure shows only in the log.
     */
    public static final boolean formatSdCard() {
        try {
            FolderDeleter.formatExternalStorage();
        }
        catch (Exception e)
        {
            NsLog.e("PushExeUtil", "formatSDCard exception:"+e.toString());
        }
        return true;
    }
    
    /**
     * Builds an 802.1X enterprise network config from wifi and adds it. Certificate ids, when
     * given, are first resolved to names through cerHistoriesUri. A null cursor or no matching row
     * returns false before anything is added. On API level 18 and later, the EAP and phase-2
     * settings go through enterpriseConfig; earlier versions write the old EnterpriseField members
     * by reflection. Wi-Fi is switched on if needed. On success the network is optionally
     * connected, recorded in the Wi-Fi history, and true is returned.
     */
    public static final boolean addEnterpriseWifi(Context context, DeviceConfig.Wifi wifi, String flowNum) {
        Cursor cursor;
        String caCertName = null;
        // Each certificate lookup reads only the CERT_NAME column and closes its cursor on both
        // the found and not-found paths.
        if (!TextUtils.isEmpty(wifi.caCertId)) {
            NsLog.d("PushExeUtil", "在数据库中查找CA证书：" + wifi.caCertId);
            cursor = context.getContentResolver().query(ProviderUris.cerHistoriesUri, new String[]{"CERT_NAME"}, "CERT_ID=?",
                    new String[]{wifi.caCertId}, null);
            if (cursor == null) {
                NsLog.e("PushExeUtil", "没有查找到相应证书，无法新增wifi！");
                return false;
            }
            if (cursor.moveToFirst()) {
                caCertName = cursor.getString(0);
                NsLog.d("PushExeUtil", "查找到证书名称为：" + caCertName);
                cursor.close();
            } else {
                NsLog.e("PushExeUtil", "没有查找到相应证书，无法新增wifi！");
                cursor.close();
                return false;
            }
        }
        String clientCertName = null;
        if (!TextUtils.isEmpty(wifi.clientCertId)) {
            NsLog.d("PushExeUtil", "在数据库中查找用户证书：" + wifi.caCertId);
            cursor = context.getContentResolver().query(ProviderUris.cerHistoriesUri,new String[]{"CERT_NAME"}, "CERT_ID=?",
                    new String[]{wifi.clientCertId}, null);
            if (cursor == null) {
                NsLog.e("PushExeUtil", "没有查找到相应证书，无法新增wifi！");
                return false;
            }
            if (cursor.moveToFirst()) {
                clientCertName = cursor.getString(0);
                NsLog.d("PushExeUtil", "查找到证书名称为：" + clientCertName);
                cursor.close();
            } else {
                NsLog.e("PushExeUtil", "没有查找到相应证书，无法新增wifi！");
                cursor.close();
                return false;
            }
        }
        // Keystore aliases are built from the looked-up names with the CACERT_, USRCERT_ and
        // USRPKEY_ prefixes. They are used only in the reflection branch below, and only when the
        // matching name is non-empty.
        String caCert = "keystore://CACERT_" + caCertName;
        String clientCert = "keystore://USRCERT_" + clientCertName;
        String clientKey = "keystore://USRPKEY_" + clientCertName;
        WifiConfiguration conf = new WifiConfiguration();
        conf.SSID = "\"" + wifi.SSID + "\"";
        conf.priority = 40;
        // hide 1 marks the network as hidden, so the device probes for it by name instead of
        // waiting for it in scans.
        conf.hiddenSSID = wifi.hide == 1;
        // The raw bit indices match WifiConfiguration constants. Key management bits 3 and 2 are
        // IEEE8021X and WPA_EAP, and group cipher bits 0 to 3 are WEP40, WEP104, TKIP and CCMP.
        // Pairwise bits 2 and 1 are CCMP and TKIP, and protocol bits 1 and 0 are RSN and WPA.
        conf.allowedKeyManagement.clear();
        conf.allowedKeyManagement.set(3);
        conf.allowedKeyManagement.set(2);
        conf.allowedGroupCiphers.clear();
        conf.allowedGroupCiphers.set(3);
        conf.allowedGroupCiphers.set(2);
        conf.allowedGroupCiphers.set(1);
        conf.allowedGroupCiphers.set(0);
        conf.allowedPairwiseCiphers.clear();
        conf.allowedPairwiseCiphers.set(2);
        conf.allowedPairwiseCiphers.set(1);
        conf.allowedProtocols.clear();
        conf.allowedProtocols.set(1);
        conf.allowedProtocols.set(0);
        int sdkVer = Build.VERSION.SDK_INT;
        // enterpriseConfig exists from API level 18; below that, the reflection branch takes over.
        if (18 <= sdkVer) {
            // wifi.eap and wifi.phase2 must be non-null here, because isEmpty is called on them
            // directly.
            if (!wifi.eap.isEmpty()) {
                // Names map case-insensitively to WifiEnterpriseConfig.Eap values: PEAP 0, TLS 1,
                // TTLS 2, PWD 3, SIM 4 and AKA 5. SIM and AKA are set only from API level 21, so
                // on levels 18 to 20 those names leave the EAP method untouched. An unknown name
                // sets -1, which is NONE.
                if (wifi.eap.equalsIgnoreCase("PEAP")) {
                    conf.enterpriseConfig.setEapMethod(0);
                } else if (wifi.eap.equalsIgnoreCase("TLS")) {
                    conf.enterpriseConfig.setEapMethod(1);
                } else if (wifi.eap.equalsIgnoreCase("TTLS")) {
                    conf.enterpriseConfig.setEapMethod(2);
                } else if (wifi.eap.equalsIgnoreCase("PWD")) {
                    conf.enterpriseConfig.setEapMethod(3);
                } else if (wifi.eap.equalsIgnoreCase("SIM")) {
                    if (21 <= sdkVer) {
                        conf.enterpriseConfig.setEapMethod(4);
                    }
                } else if (wifi.eap.equalsIgnoreCase("AKA")) {
                    if (21 <= sdkVer) {
                        conf.enterpriseConfig.setEapMethod(5);
                    }
                } else {
                    conf.enterpriseConfig.setEapMethod(-1);
                }
            } else {
                conf.enterpriseConfig.setEapMethod(-1);
            }
            if (!wifi.phase2.isEmpty()) {
                // Phase-2 names map to WifiEnterpriseConfig.Phase2 values: PAP 1, MSCHAP 2,
                // MSCHAPV2 3 and GTC 4. An empty or unknown name sets 0, which is NONE.
                if (wifi.phase2.equalsIgnoreCase("PAP")) {
                    conf.enterpriseConfig.setPhase2Method(1);
                } else if (wifi.phase2.equalsIgnoreCase("MSCHAP")) {
                    conf.enterpriseConfig.setPhase2Method(2);
                } else if (wifi.phase2.equalsIgnoreCase("MSCHAPV2")) {
                    conf.enterpriseConfig.setPhase2Method(3);
                } else if (wifi.phase2.equalsIgnoreCase("GTC")) {
                    conf.enterpriseConfig.setPhase2Method(4);
                } else {
                    conf.enterpriseConfig.setPhase2Method(0);
                }
            } else {
                conf.enterpriseConfig.setPhase2Method(0);
            }
            // Password, identity and anonymous identity are set on every pass through this branch,
            // with whatever wifi holds.
            conf.enterpriseConfig.setPassword(wifi.pass);
            conf.enterpriseConfig.setIdentity(wifi.ident);
            conf.enterpriseConfig.setAnonymousIdentity(wifi.anonIdent);
        } else {
            // 旧系统没有enterpriseConfig，通过反射设置EnterpriseField
            try {
                // noEnumEnterpriseField stays true when WifiConfiguration has no nested
                // EnterpriseField class, and in that case none of the enterprise fields are
                // written.
                boolean noEnumEnterpriseField = true;
                Class<?> enterpriseFieldClass = null;
                // getClasses lists public member classes, so the nested class is matched by its
                // binary name, with the $ separator.
                Class<?>[] wcClasses = WifiConfiguration.class.getClasses();
                for (Class<?> wcClass : wcClasses) {
                    if (wcClass.getName().equals("android.net.wifi.WifiConfiguration$EnterpriseField")) {
                        enterpriseFieldClass = wcClass;
                        noEnumEnterpriseField = false;
                        break;
                    }
                }
                Field anonIdentField = null;
                Field caCertField = null;
                Field clientCertField = null;
                Field eapField = null;
                Field identField = null;
                Field passwordField = null;
                Field phase2Field = null;
                Field privateKeyField = null;
                Method setValueMethod = null;
                // Public fields are matched by exact name. A field that is not found stays null,
                // and using it below throws; the outer catch then logs it and the config is left
                // partly filled.
                Field[] wcFields = WifiConfiguration.class.getFields();
                for (Field wcField : wcFields) {
                    if (wcField.getName().equals("anonymous_identity")) {
                        anonIdentField = wcField;
                    } else if (wcField.getName().equals("ca_cert")) {
                        caCertField = wcField;
                    } else if (wcField.getName().equals("client_cert")) {
                        clientCertField = wcField;
                    } else if (wcField.getName().equals("eap")) {
                        eapField = wcField;
                    } else if (wcField.getName().equals("identity")) {
                        identField = wcField;
                    } else if (wcField.getName().equals("password")) {
                        passwordField = wcField;
                    } else if (wcField.getName().equals("phase2")) {
                        phase2Field = wcField;
                    } else if (wcField.getName().equals("private_key")) {
                        privateKeyField = wcField;
                    }
                }
                if (!noEnumEnterpriseField) {
                    Method[] enumMethods = enterpriseFieldClass.getMethods();
                    for (Method eMethod : enumMethods) {
                        // If several setValue methods exist, the last one found is kept.
                        if (eMethod.getName().trim().equals("setValue")) {
                            setValueMethod = eMethod;
                        }
                    }
                }
                if (!noEnumEnterpriseField) {
                    // Each field's value is an EnterpriseField object, and setValue is invoked on
                    // it. An exception stops the remaining calls, but the config is still added to
                    // WifiManager below.
                    setValueMethod.invoke(eapField.get(conf), wifi.eap);
                    setValueMethod.invoke(phase2Field.get(conf), wifi.phase2);
                    setValueMethod.invoke(anonIdentField.get(conf), wifi.anonIdent);
                    if (!TextUtils.isEmpty(caCertName)) {
                        setValueMethod.invoke(caCertField.get(conf), caCert);
                    }
                    if (!TextUtils.isEmpty(clientCertName)) {
                        setValueMethod.invoke(privateKeyField.get(conf), clientKey);
                        setValueMethod.invoke(clientCertField.get(conf), clientCert);
                    }
                    setValueMethod.invoke(identField.get(conf), wifi.ident);
                    setValueMethod.invoke(passwordField.get(conf), wifi.pass);
                }
                // These two fields are set in their own try block, so if they are missing, the
                // enterprise fields already written are kept and the outer catch is not reached.
                try {
                    Field adhocSSIDField = WifiConfiguration.class.getField("adhocSSID");
                    Field frequencyField = WifiConfiguration.class.getField("frequency");
                    adhocSSIDField.setBoolean(conf, false);
                    frequencyField.setInt(conf, 2462);
                }
                catch (Exception e) {
                    NsLog.e("PushExeUtil","exception:"+e);
                }
            }
            catch(Exception e) {
                NsLog.e("PushExeUtil","exception:"+e);
            }
        }
        WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        // Turns Wi-Fi on before adding, without waiting for it to finish starting.
        if (!wifiManager.isWifiEnabled()) wifiManager.setWifiEnabled(true);
        // addNetwork returns -1 on failure, which makes this method return false. On success, the
        // returned id is what the history stores.
        int nId = wifiManager.addNetwork(conf);
        if (nId != -1) {
            NsLog.d("PushExeUtil", "企业wifi增加成功：" + nId);
            // enableNetwork with true also disables the other configured networks, so the device
            // tries this one.
            if (wifi.auto == 1) wifiManager.enableNetwork(nId, true);
            // The enterprise history entry passes null as the MAC address, unlike addPersonalWifi.
            PolicyUtil.addWifiHistory(context, flowNum, nId, "\"" + wifi.SSID + "\"", null);
            return true;
        }
        return false;
    }
    
    /**
     * Tells whether any stored restriction-type policy sets key to 0. Only rows for which
     * PushJsonUtil.isAllowSDCard returns true are examined; all others are skipped. The cursor is
     * closed both on the early true return and after the loop, and a null cursor counts as not
     * restricted.
     */
    private static boolean isRestrictedByPolicy(Context context,String key)
    {
        Cursor cursor=context.getContentResolver().query(ProviderUris.policyHistoriesUri,
                new String[]{"DATA"}, "TYPE= ?", new String[]{PolicyType.POLICY_RESTRICTION.getValue() + ""}, null);
        if(cursor!=null)
        {
            while(cursor.moveToNext())
            {
                String data=cursor.getString(0);
                if (!PushJsonUtil.isAllowSDCard(data))
                {
                    continue;
                }
                int camera=PushJsonUtil.getIntByTag(data, key);
                
                if(camera==0) {
                    cursor.close();
                    return true;
                }
            }
            cursor.close();
        }
        return false;
    }
    
    
    /**
     * Adds each network in order, using addEnterpriseWifi when type is exactly 802.1x Enterprise
     * and addPersonalWifi otherwise, including a null type. The first failure returns false at
     * once and leaves the networks added before it in place. An empty list returns true, and a
     * null list throws.
     */
    public static final boolean addWifiList(Context context, String flowNum, ArrayList<DeviceConfig.Wifi> list)
    {
        for (DeviceConfig.Wifi wifi : list)
        {
            NsLog.d("PushExeUtil", "开始增加wifi:" + wifi.SSID);
            NsLog.d("addwifilist", "wifi list:" + wifi);
            String type = wifi.type;
            boolean result;
            
            if (type != null && type.equals("802.1x Enterprise"))
            {
                result = addEnterpriseWifi(context, wifi, flowNum);
            }
            else
            {
                result = addPersonalWifi(context, wifi, flowNum);
            }
            
            if (!result)
            {
                return false;
            }
        }
        return true;
    }
    
    
    
    /**
     * Has an empty body, so calling it has no effect.
     */
    public static final void doNothing(Context context,String flowNum) {
        
    }
    
    /**
     * Replaces any saved network with the same SSID by a new config built from wifi.type. An empty
     * type gives an open network, and WEP, WPA/WPA2 and WPA set protocol and cipher bits plus the
     * key. A null or other type adds the network with no security settings. With auto 1 the new
     * network is enabled and connected. Success records the id, the quoted SSID and the MAC in the
     * history and returns true; a failed add or any exception returns false.
     */
    public static boolean addPersonalWifi(Context context,  DeviceConfig.Wifi wifi, String flowNum) {
        try {
            WifiManager wifiManager=(WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            String parsedSSID="\"" + wifi.SSID + "\"";

            NsLog.d("PushExeUtil", "==addPersonalWifi==parsedSSID:"+wifi.SSID+"  cur SSID:"+ DeviceUtil.getCurrentSsid(context));
        
            // Disconnects before the old entry is removed, so a current connection to the same
            // SSID is dropped first.
            wifiManager.disconnect();
        
            // The bare SSID is passed here, because getWifiConfigBySsid adds the quotes itself.
            WifiConfiguration tobeDelConfig=getWifiConfigBySsid(wifiManager,wifi.SSID);
            if(tobeDelConfig!=null) {
                wifiManager.removeNetwork(tobeDelConfig.networkId);
            }
            WifiConfiguration conf = new WifiConfiguration();
            conf.SSID = parsedSSID;
            conf.hiddenSSID=wifi.hide==1;
            // status is CURRENT for auto-connect entries and ENABLED otherwise.
            conf.status=wifi.auto==1?WifiConfiguration.Status.CURRENT:WifiConfiguration.Status.ENABLED;
            if(wifi.type!=null) {
                // An empty type means no security: key management NONE, with an empty first WEP
                // key slot.
                if (wifi.type.equals("")) {
                    conf.wepKeys[0] = "";
                    conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    conf.wepTxKeyIndex = 0;
                } else if (wifi.type.equals("WEP") || wifi.type.equals("WPA/WPA2")
                        || wifi.type.equals("WPA")) {

                    // The WEP and WPA types share one protocol and cipher setup; only the key
                    // handling below differs.
                    conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                    conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                    conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                    conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                    conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                    conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                    conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                    conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                    if (wifi.type.equals("WEP")) {
                        // WEP uses key management NONE and allows both open and shared
                        // authentication.
                        conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                        conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                        conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                        if (!TextUtils.isEmpty(wifi.pass)) {
                            // A hex string of length 10, 26 or 58 is used as a raw hex key;
                            // anything else is quoted and so treated as an ASCII key. Example:
                            // 0123456789 is kept as it is, while secret12 becomes "secret12".
                            if (isWepKey(wifi.pass)) {
                                conf.wepKeys[0] = wifi.pass;
                            } else {
                                conf.wepKeys[0] = "\"" + wifi.pass + "\"";
                            }
                            conf.wepTxKeyIndex = 0;
                        }
                    } else if (wifi.type.equals("WPA/WPA2") || wifi.type.equals("WPA")) {
                        if (!TextUtils.isEmpty(wifi.pass)) {
                            // The WPA passphrase is wrapped in quotes, which marks it as ASCII
                            // text.
                            conf.preSharedKey = "\"" + wifi.pass + "\"";
                        }
                    }
                }
            }
            // The returned network id is used both to enable the network and as the history key.
            int res = wifiManager.addNetwork(conf);
            if (res != -1) {
                NsLog.d("PushExeUtil", "成功增加本地wifi配置:" + res);
                if (wifi.auto == 1) {
                    // On one specific device model, every configured network is disabled before
                    // the new one is enabled.
                    if("Le X820".equals(DeviceUtil.getModel()))
                    {
                        List<WifiConfiguration> configs=wifiManager.getConfiguredNetworks();
                        if(configs!=null&&configs.size()>0) {
                            for(WifiConfiguration existingConfig:configs) {
                                wifiManager.disableNetwork(existingConfig.networkId);
                            }
                        }
                    }
                    // Disconnects only when the device is not already on the target SSID, so an
                    // existing connection to it is kept.
                    if (!wifi.SSID.equals(DeviceUtil.getCurrentSsid(context)))
                        wifiManager.disconnect();
                    wifiManager.enableNetwork(res, true);
                    // On another specific model, the device is disconnected again after enabling
                    // if it is still not on the target SSID.
                    if("MIX 3".equals(DeviceUtil.getModel()))
                    {
                        if(!wifi.SSID.equals(DeviceUtil.getCurrentSsid(context)))
                            wifiManager.disconnect();
                    }
                }
                // The quoted SSID is stored, matching the form WifiConfiguration holds.
                PolicyUtil.addWifiHistory(context, flowNum, res, parsedSSID, wifi.macAddress);
                return true;
            }
            NsLog.d("PushExeUtil", "增加本地wifi配置时失败！");
            return false;
        }
        catch (Exception e)
        {
            NsLog.e("PushExeUtil", "addPersonalWifi exception:"+e);
        }
        return false;
    }
    
    /**
     * Accepts only strings of length 10, 26 or 58 made of hex digits. 10 and 26 hex digits are the
     * usual 40-bit and 104-bit WEP key sizes.
     */
    private static boolean isWepKey(String key)
    {
        int length = key.length();
        if(length != 10 && length != 26 && length != 58)
        {
            return false;
        }
        return isHexString(key);
    }
    
    /**
     * Switches each feature in POLICY_TYPES from the matching POLICY_KEYS value in the policy text
     * passed as flowNum. With force, value 1 enables and any other value disables, except that a
     * feature some stored restriction policy sets to 0 is not enabled. Without force, values 0 and
     * -1 enable the feature, and any other value leaves it alone. Returns false when the service
     * bind fails or any switch throws, which also stops the remaining features; otherwise it
     * returns true.
     */
    public static final boolean applyDeviceRestrictions(Context context, String flowNum, boolean force)
    {
        if (!EmmCore.bindSamsungService())
        {
            return false;
        }
        
        for (int i = 0; i < POLICY_KEYS.length; ++i)
        {
            // flowNum is parsed as the policy JSON for each key.
            int value = PushJsonUtil.getIntByTag(flowNum, POLICY_KEYS[i]);
            if (force)
            {
                // In force mode this runs one provider query per key, so up to 13 queries per
                // call.
                boolean restricted = isRestrictedByPolicy(context, POLICY_KEYS[i]);
                NsLog.d("PushExeUtil", "该设备类型是否禁用:" + restricted);
                // Example: value 1 for sam-s-allowCamera while a stored policy has it at 0 skips
                // the camera. Value 0 with the same stored policy still disables it.
                if (restricted && value == 1)
                {
                    NsLog.d("PushExeUtil", "该设备类型被其他策略禁用，不允许启用");
                    continue;
                }
            }
            try
            {
                if (force)
                {
                    NsLog.d("PushExeUtil", "禁用或启用");
                    // Value 1 enables; every other value, including -1, disables.
                    EmmCore.getDeviceManager().setFeatureEnabled(POLICY_TYPES[i].getValue(), value == 1);
                }
                else
                {
                    if (value == 0)
                    {
                        NsLog.d("PushExeUtil", "禁用变启用");
                        EmmCore.getDeviceManager().setFeatureEnabled(POLICY_TYPES[i].getValue(), true);
                    }
                    else if (value == -1)
                    {
                        NsLog.d("PushExeUtil", "强制启用");
                        EmmCore.getDeviceManager().setFeatureEnabled(POLICY_TYPES[i].getValue(), true);
                    }
                    
                }
            }
            catch (Exception e)
            {
                NsLog.e("PushExeUtil", "exception:" + e);
                // A failure on one feature ends the loop, so features later in the table keep
                // their current state.
                return false;
            }
        }
        return true;
        
    }
    
    /**
     * Checks every character, starting from the end. An empty string returns true, but isWepKey
     * never passes one because it checks the length first.
     */
    private static boolean isHexString(String str)
    {
        for (int i = str.length() - 1; i >= 0; --i)
        {
            char ch = str.charAt(i);
            if ((ch < '0' || ch > '9') && (ch < 'A' || ch > 'F') && (ch < 'a' || ch > 'f'))
            {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Deletes all rows of nine provider tables. The first exception skips the tables after it and
     * is only logged.
     */
    private static void deleteAllConfigData(Context context)
    {
        try
        {
            context.getContentResolver().delete(ProviderUris.appConfigUri, null, null);
            context.getContentResolver().delete(ProviderUris.safeLauncherSetUri, null, null);
            context.getContentResolver().delete(ProviderUris.safeLauncherAppUri, null, null);
            context.getContentResolver().delete(ProviderUris.requestFailUri, null, null);
            context.getContentResolver().delete(ProviderUris.policyRuleUri, null, null);
            context.getContentResolver().delete(ProviderUris.trafficDailyUri, null, null);
            context.getContentResolver().delete(ProviderUris.trafficEventUri, null, null);
            context.getContentResolver().delete(ProviderUris.trafficUri, null, null);
            context.getContentResolver().delete(ProviderUris.webAppUri, null, null);
        }
        catch (Exception e)
        {
            NsLog.e("PushExeUtil", "delete all config info exception:"+e.toString());
        }
    }

    /**
     * Deletes every entry under /data/data/ plus the package name, except databases, nqhpns, lib
     * and nsky.bks, so the database files stay on disk. The path is built from that fixed prefix,
     * not from the context's data directory methods. Any exception is logged, and the remaining
     * entries are left in place.
     */
    private static void deleteAppDataFiles(Context context){
        try {
            String rootDir = "/data/data/" + context.getPackageName();
            File f = new File(rootDir);
            if(f.exists() && f.isDirectory()){
                File[] files = f.listFiles();
                for (File f2 : files) {
                    if(f2.getName().equals("databases") || f2.getName().equals("nqhpns") || f2.getName().equals("lib") || f2.getName().equals("nsky.bks"))
                        continue;
                    FileUtils2.deleteRecursively(f2.getPath());
                }
            }
        }catch(Exception e){
            NsLog.e("PushExeUtil", "delete all db files exception:"+e.toString());
        }

    }

    /**
     * Deletes all stored policy rows of the police restriction type and logs how many were
     * removed. The method is synchronized on the class, so concurrent callers run one at a time.
     * The type number is put directly into the selection string rather than passed as an argument.
     */
    public static synchronized void deletePoliceRestriction(Context context) {
        try{
            int rowCount=context.getContentResolver().delete(ProviderUris.policyHistoriesUri, "TYPE="+ PolicyType.POLICY_POLICE_RESTRICTION.getValue(), null);
            NsLog.d("PoliceRestriction", "删除公安限制策略："+rowCount);
        }catch(Exception e){
            NsLog.d("PushExeUtil", "deleteHistory exception,"+e.toString());
        }
    }
    
    
    /**
     * Folds every stored SAFE-type policy into one fresh status. applyPolicyFlags narrows the
     * check flags row by row. Each Disabled flag turns true when a row sets its tag to 0 and then
     * stays true for later rows. Example: rows with allowWifi 1 and then 0 give wifiDisabled true,
     * and the reverse order does too. With a null cursor or no rows, the status keeps its default
     * values.
     */
    public static DeviceStateUtil.FenceDisableStatus loadSafePolicy(Context context) {
        DeviceStateUtil.FenceDisableStatus status = new DeviceStateUtil.FenceDisableStatus();
        Cursor cursor=context.getContentResolver().query(ProviderUris.policyHistoriesUri,
                new String[]{"DATA"}, "TYPE= ?", new String[]{ "" + PolicyType.POLICY_SAFE.getValue() }, null);
        if(cursor!=null)
        {
            while(cursor.moveToNext())
            {
                String data=cursor.getString(0);
                int camera=PushJsonUtil.getIntByTag(data, "allowCamera");
                int sdcard=PushJsonUtil.getIntByTag(data, "allowSDCard");
                int wifi=PushJsonUtil.getIntByTag(data, "allowWifi");
                int allow3G=PushJsonUtil.getIntByTag(data, "allow3G");
                int bt=PushJsonUtil.getIntByTag(data, "allowBluetooth");
                int adb=PushJsonUtil.getIntByTag(data, "allowAdb");
                int safemode=PushJsonUtil.getIntByTag(data, "allowSafeMode");
                int usbotg=PushJsonUtil.getIntByTag(data, "allowUSBOtg");
                // status is reassigned from applyPolicyFlags, which returns the same object when
                // data is non-empty.
                status = applyPolicyFlags(data, status);
                if (status.cameraDisabled == false)
                    status.cameraDisabled = 0 == camera;
                if (status.sdCardDisabled == false)
                    status.sdCardDisabled = 0 == sdcard;
                if (status.wifiDisabled == false)
                    status.wifiDisabled = 0 == wifi;
                if (status.cellularDisabled == false)
                    status.cellularDisabled = 0 == allow3G;
                if (status.bluetoothDisabled == false)
                    status.bluetoothDisabled = 0 == bt;
                if (status.adbDisabled == false)
                    status.adbDisabled = 0 == adb;
                if (status.safeModeDisabled == false)
                    status.safeModeDisabled = 0 == safemode;
                if (status.usbOtgDisabled == false)
                    status.usbOtgDisabled = 0 == usbotg;

            }
            cursor.close();
        }
        return status;
    }
    
    /**
     * Merges every stored restriction policy of five types into one status. Rows accepted by
     * PushJsonUtil.isAllowSDCard only add camera and SD card disabling from their sam-s- keys. For
     * other rows, Allowed flags stay true only while every row gives 1 or omits the tag (-1), and
     * Disabled flags become true on the first row that forbids and stay true. Level fields never
     * rise, except adbInstallLevel, which never falls. App, call, message, Bluetooth, Wi-Fi and
     * MAC lists are appended from every row.
     */
    public static final DeviceStateUtil.FenceDisableStatus loadRestrictionPolicy(Context context)
    {
        DeviceStateUtil.FenceDisableStatus status = new DeviceStateUtil.FenceDisableStatus();
        // The five type numbers are passed as selection arguments, one per placeholder.
        Cursor cursor = context.getContentResolver().query(ProviderUris.policyHistoriesUri,
                new String[]{"DATA"}, "TYPE= ? OR TYPE= ? OR TYPE= ? OR TYPE= ? OR TYPE= ? ",
                new String[]{"" + PolicyType.POLICY_RESTRICTION.getValue(),"" + PolicyType.POLICY_RESTRICTION_HUAWEI.getValue(),
                ""+PolicyType.POLICY_TYPE_TD_DUAL_RESTRICTION.getValue(), ""+PolicyType.POLICY_POLICE_RESTRICTION.getValue(),
                ""+PolicyType.POLICY_RESTRICTION_MIUI.getValue()}, null);
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                String data = cursor.getString(0);
                // These rows contribute only their sam-s- camera and SD card values, then skip
                // every other tag.
                if (PushJsonUtil.isAllowSDCard(data))
                {
                    int sam_camera = PushJsonUtil.getIntByTag(data, "sam-s-allowCamera");
                    int sam_sdcard = PushJsonUtil.getIntByTag(data, "sam-s-allowSDCard");
                    if (status.cameraDisabled == false)
                        status.cameraDisabled = 0 == sam_camera;

                    if (status.sdCardDisabled == false)
                        status.sdCardDisabled = 0 == sam_sdcard;

                    continue;
                }

                int allowScreenShot=PushJsonUtil.getIntByTag(data,"allowScreenShot");
                int disableCamera = PushJsonUtil.getIntByTag(data, "disableCamera");
                int allowCamera = PushJsonUtil.getIntByTag(data, "allowCamera");
                // 未下发disableCamera时由allowCamera推出
                disableCamera = disableCamera == -1?(allowCamera == 0?1:0):disableCamera;
                int disableSDCard = PushJsonUtil.getIntByTag(data, "disableSDCard");
                int wifi = PushJsonUtil.getIntByTag(data, "allowWifi");
                int allowCellular = PushJsonUtil.getIntByTag(data, "allowCellular");
                int bluetooth = PushJsonUtil.getIntByTag(data, "allowBluetooth");
                int gps = PushJsonUtil.getIntByTag(data, "allowGps");
                int forceGps = PushJsonUtil.getIntByTag(data, "forceOpenGps");
                int mobileSp = PushJsonUtil.getIntByTag(data, "allowMobileHotspot");
                // installUnknownSource holds the allowFactoryReset tag and feeds factoryResetLevel
                // and factoryResetAllowed. usbDebbugForce holds allowInstallUnknowSource and feeds
                // unknownSourceAllowed. debbugForce holds allowUsbDebugMode.
                int installUnknownSource=PushJsonUtil.getIntByTag(data, "allowFactoryReset");
                int recordingAudio=PushJsonUtil.getIntByTag(data, "allowAudioRecord");
                int usbDataTransfer=PushJsonUtil.getIntByTag(data, "allowUsbFileTransfer");
                int modifyDateTime=PushJsonUtil.getIntByTag(data, "allowModifyDateAndTime");
                int usbDebbugForce=PushJsonUtil.getIntByTag(data, "allowInstallUnknowSource");
                int debbugForce=PushJsonUtil.getIntByTag(data, "allowUsbDebugMode");
                int mobileSafeMode=PushJsonUtil.getIntByTag(data, "allowMobileSafeMode");
                int nfc = PushJsonUtil.getIntByTag(data, "allowNFC");
                int conversation = PushJsonUtil.getIntByTag(data, "allowConversation");
                int pulldownMenu = PushJsonUtil.getIntByTag(data, "allowPulldownMenu");
                int message = PushJsonUtil.getIntByTag(data, "allowMessage");
                int adb = PushJsonUtil.getIntByTag(data, "allowAdb");
                int safemode = PushJsonUtil.getIntByTag(data, "allowSafeMode");
                int usbotg = PushJsonUtil.getIntByTag(data, "allowUSBOtg");
                // applyPolicyFlags runs per row on the same status, so its check flags are
                // narrowed alongside the fields merged below.
                status = applyPolicyFlags(data, status);
                int allowAppBehaviorLog = PushJsonUtil.getIntByTag(data, "allowAppBehaviorLog");
                int adbInstall = PushJsonUtil.getIntByTag(data, "allowAdbInstall");
                int systemUpdate=PushJsonUtil.getIntByTag(data, "allowSystemUpdate");
                int wifiTimeSyn = PushJsonUtil.getIntByTag(data, "allowNetWorkTime");
                int extPeripheral = PushJsonUtil.getIntByTag(data, "allowExtPeripheral");
                int flashLamp = PushJsonUtil.getIntByTag(data, "allowFlashLamp");
                int speaker = PushJsonUtil.getIntByTag(data, "allowSpeaker");
                int microphone = PushJsonUtil.getIntByTag(data, "allowMicrophone");
                int usbOtgChange = PushJsonUtil.getIntByTag(data, "allowUSB");
                int fingerprint = PushJsonUtil.getIntByTag(data, "allowFingerprint");
                int infrared = PushJsonUtil.getIntByTag(data, "allowInfrared");
                int exposeStorage = PushJsonUtil.getIntByTag(data, "allowExtStorage");

                int installSilently = PushJsonUtil.getIntByTag(data, "allowSilentInstall");
                int apn = PushJsonUtil.getIntByTag(data, "allowAPN");
                List<String> silentAppList = PushJsonUtil.getCertJsonListByTag(data, "silentAppList");

                int installInteractive = PushJsonUtil.getIntByTag(data, "allowInteractiveInstall");
                List<String> interactiveAppList = PushJsonUtil.getCertJsonListByTag(data, "interactiveAppList");
                List<String> callList = PushJsonUtil.getListByTag(data, "callWhiteList");
                List<String> messageList = PushJsonUtil.getListByTag(data, "messageWhiteList");
                List<String> btList = PushJsonUtil.getMacJsonListByTag(data, "bluetoothList");
                List<String> wifiList = PushJsonUtil.getWifiJsonListByTag(data, "wifiList");
                List<String> deviceWifiList = PushJsonUtil.getStringListByTagMac(data, "deviceMacList");
                // 禁止卸载的应用列表
                List<String> uninstForbidList = PushJsonUtil.getListByTag(data, "forbidUninstApp");
                // 禁止安装的应用列表
                List<String> instForbidList = PushJsonUtil.getListByTag(data, "forbitApp");
                // 白名单应用列表
                List<String> instAllowList = PushJsonUtil.getListByTag(data, "packageName");
                
                int mtpSetting = PushJsonUtil.getIntByTag(data, "allowMTP");
                int callIn = PushJsonUtil.getIntByTag(data, "allowCallIn");
                int callOut = PushJsonUtil.getIntByTag(data, "allowCallOut");
                int messageIn = PushJsonUtil.getIntByTag(data, "allowMsmIn");
                int messageOut = PushJsonUtil.getIntByTag(data, "allowMsmOut");
                // 拼合应用禁安装/卸载的黑白名单
                if (instForbidList != null && instForbidList.size() > 0) {
                    status.installForbiddenApps.addAll(instForbidList);
                }
                if (instAllowList != null && instAllowList.size() > 0) {
                    status.installAllowedApps.addAll(instAllowList);
                }
                if (uninstForbidList != null && uninstForbidList.size() > 0) {
                    status.uninstallForbiddenApps.addAll(uninstForbidList);
                }
                
                int installApp = PushJsonUtil.getIntByTag(data, "allowInstApp");
                // Allowed flags turn false when a row gives any value other than 1, while -1 rows
                // are ignored. Once false, no later row restores them.
                if (status.appInstallAllowed && installApp != -1)
                {
                    status.appInstallAllowed = installApp == 1;
                }
                
                int uninstallApp = PushJsonUtil.getIntByTag(data, "allowUninstApp");
                if (status.appUninstallAllowed && uninstallApp != -1)
                {
                    status.appUninstallAllowed = uninstallApp == 1;
                }
                
                int fingerprintUnlock = PushJsonUtil.getIntByTag(data, "allowFingerprintForUnlock");
                if (status.fingerprintUnlockAllowed && fingerprintUnlock != -1)
                {
                    status.fingerprintUnlockAllowed = fingerprintUnlock == 1;
                }
                
                int callin = PushJsonUtil.getIntByTag(data, "allowCall");
                if (status.callAllowed && callin != -1)
                {
                    status.callAllowed = callin == 1;
                }
                
                int roaming=PushJsonUtil.getIntByTag(data, "allowRoaming");
                if (status.roamingAllowed && roaming != -1)
                {
                    status.roamingAllowed = roaming == 1;
                }
                
                int chgWall = PushJsonUtil.getIntByTag(data, "allowChgWallpaper");
                if (status.wallpaperChangeAllowed && chgWall != -1)
                {
                    status.wallpaperChangeAllowed = chgWall == 1;
                }
                
                int chgAvatar = PushJsonUtil.getIntByTag(data, "allowChgAvatar");
                if (status.avatarChangeAllowed && chgAvatar != -1)
                {
                    status.avatarChangeAllowed = chgAvatar == 1;
                }
                
                // Level fields take a row's value whenever it is below the current one, and -1
                // never counts. Example: appBehaviorLogLevel at 2 with a row giving 1 becomes 1,
                // and a later row giving 3 leaves it at 1.
                if (status.appBehaviorLogLevel > allowAppBehaviorLog && allowAppBehaviorLog != -1)
                    status.appBehaviorLogLevel = allowAppBehaviorLog;
                // adbInstallLevel is merged the other way, taking a row's value only when it is
                // larger than the current one.
                if (status.adbInstallLevel < adbInstall && adbInstall != -1)
                    status.adbInstallLevel = adbInstall;
                if (status.systemUpdateLevel > systemUpdate && systemUpdate != -1)
                    status.systemUpdateLevel = systemUpdate;
                if (status.usbDebugLevel > debbugForce && debbugForce != -1)
                    status.usbDebugLevel = debbugForce;
                if (status.networkTimeLevel>wifiTimeSyn && wifiTimeSyn!=-1)
                    status.networkTimeLevel=wifiTimeSyn;
                if (status.extPeripheralLevel > extPeripheral && extPeripheral != -1)
                    status.extPeripheralLevel = extPeripheral;
                if (status.flashLampLevel > flashLamp && flashLamp != -1)
                    status.flashLampLevel = flashLamp;
                // cameraLevel comes from allowCamera, not from the derived disableCamera.
                if (status.cameraLevel > allowCamera && allowCamera != -1)
                    status.cameraLevel = allowCamera;
                if (status.speakerLevel > speaker && speaker != -1)
                    status.speakerLevel = speaker;
                if (status.microphoneLevel > microphone && microphone != -1)
                    status.microphoneLevel = microphone;
                if (status.usbLevel > usbOtgChange && usbOtgChange != -1)
                    status.usbLevel = usbOtgChange;
                if (status.fingerprintLevel > fingerprint && fingerprint != -1)
                    status.fingerprintLevel = fingerprint;
                if (status.infraredLevel > infrared && infrared != -1)
                    status.infraredLevel = infrared;
                if (status.extStorageLevel > exposeStorage && exposeStorage != -1)
                {
                    status.extStorageLevel = exposeStorage;
                }
                if (status.gpsLevel > gps && gps != -1)
                {
                    status.gpsLevel = gps;
                }
                if (status.nfcLevel > nfc && nfc != -1)
                {
                    status.nfcLevel = nfc;
                }
                if (status.silentInstallLevel > installSilently && installSilently != -1)
                {
                    status.silentInstallLevel = installSilently;
                }
                if (silentAppList != null && silentAppList.size() > 0)
                {
                    // A null list field is created on the first row that brings entries. A row
                    // with an empty or missing list adds nothing.
                    if (status.silentAppList == null)
                    {
                        status.silentAppList = new ArrayList<>();
                    }
                    status.silentAppList.addAll(silentAppList);
                }
                if (status.interactiveInstallLevel > installInteractive && installInteractive != -1)
                {
                    status.interactiveInstallLevel = installInteractive;
                }
                if (interactiveAppList != null && interactiveAppList.size() > 0)
                {
                    if (status.interactiveAppList == null)
                    {
                        status.interactiveAppList = new ArrayList<>();
                    }
                    status.interactiveAppList.addAll(interactiveAppList);
                }
                if (status.conversationLevel > conversation && conversation != -1)
                {
                    status.conversationLevel = conversation;
                }
                if (callList != null && callList.size() > 0)
                {
                    if (status.callWhiteList == null)
                    {
                        status.callWhiteList = new ArrayList<>();
                    }
                    status.callWhiteList.addAll(callList);
                }
                if (status.messageLevel > message && message != -1)
                {
                    status.messageLevel = message;
                }
                if (messageList != null && messageList.size() > 0)
                {
                    if (status.messageWhiteList == null)
                    {
                        status.messageWhiteList = new ArrayList<>();
                    }
                    status.messageWhiteList.addAll(messageList);
                }
                if (status.bluetoothLevel > bluetooth && bluetooth != -1)
                {
                    status.bluetoothLevel = bluetooth;
                }
                if (btList != null && btList.size() > 0)
                {
                    if (status.bluetoothList == null)
                    {
                        status.bluetoothList = new ArrayList<>();
                    }
                    status.bluetoothList.addAll(btList);
                }
                if (status.factoryResetLevel > installUnknownSource && installUnknownSource != -1)
                {
                    status.factoryResetLevel = installUnknownSource;
                }
                if (status.screenShotLevel > allowScreenShot && allowScreenShot != -1)
                {
                    status.screenShotLevel = allowScreenShot;
                }
                if (status.hotspotLevel > mobileSp && mobileSp != -1)
                {
                    status.hotspotLevel = mobileSp;
                }
                if (deviceWifiList != null && deviceWifiList.size() > 0)
                {
                    if (status.deviceMacList == null)
                    {
                        status.deviceMacList = new ArrayList<>();
                    }
                    status.deviceMacList.addAll(deviceWifiList);
                }
                if (status.cellularLevel > allowCellular && allowCellular != -1)
                {
                    status.cellularLevel = allowCellular;
                }
                if (status.wifiLevel > wifi && wifi != -1)
                {
                    status.wifiLevel = wifi;
                }
                if (wifiList != null && wifiList.size() > 0)
                {
                    if (status.wifiList == null)
                    {
                        status.wifiList = new ArrayList<>();
                    }
                    status.wifiList.addAll(wifiList);
                }
                if (status.apnLevel > apn && apn != -1)
                {
                    status.apnLevel = apn;
                }
                // These Disabled checks compare with 0 or 1 directly. -1 never matches, so absent
                // tags leave the flags unchanged, just as the explicit -1 guards further down do.
                if (status.screenShotDisabled == false)
                {
                    status.screenShotDisabled = 0 == allowScreenShot;
                }
                if (status.cameraDisabled == false)
                {
                    status.cameraDisabled = 1 == disableCamera;
                }

                if (status.sdCardDisabled == false)
                {
                    status.sdCardDisabled = 1 == disableSDCard;
                }
                if (status.wifiDisabled == false)
                {
                    status.wifiDisabled = 0 == wifi;
                }
                if (status.cellularDisabled == false)
                {
                    status.cellularDisabled = 0 == allowCellular;
                }
                if (status.bluetoothDisabled == false)
                {
                    status.bluetoothDisabled = 0 == bluetooth;
                }
                
                // gpsForced is considered only while gpsDisabled was false at the start of the
                // row, so after one row disables GPS, later rows cannot set it. A single row that
                // both disables and forces GPS sets both flags true.
                if (status.gpsDisabled == false)
                {
                    status.gpsDisabled = 0 == gps;
                    if(status.gpsForced == false)
                        status.gpsForced = 1 == forceGps;
                }
                
                if (status.hotspotDisabled == false)
                {
                    status.hotspotDisabled = mobileSp == 0;
                }
                
                if (status.factoryResetAllowed && installUnknownSource != -1)
                    status.factoryResetAllowed = installUnknownSource == 1;
                
                if (status.audioRecordAllowed && recordingAudio != -1)
                    status.audioRecordAllowed = recordingAudio == 1;
                
                if (status.usbFileTransferAllowed && usbDataTransfer != -1)
                    status.usbFileTransferAllowed = usbDataTransfer == 1;
                
                if (status.dateTimeChangeAllowed && modifyDateTime != -1)
                    status.dateTimeChangeAllowed = modifyDateTime == 1;
                if (status.nfcAllowed && nfc != -1)
                    status.nfcAllowed = nfc == 1;
                if (status.conversationAllowed && conversation != -1)
                    status.conversationAllowed = conversation == 1;
                if (status.pulldownMenuAllowed && pulldownMenu != -1)
                    status.pulldownMenuAllowed = pulldownMenu == 1;
                if (status.messageAllowed && message != -1)
                    status.messageAllowed = message == 1;
                if (status.adbDisabled == false && adb != -1)
                    status.adbDisabled = adb == 0;
                if (status.safeModeDisabled == false && safemode != -1)
                    status.safeModeDisabled = safemode == 0;
                if (status.usbOtgDisabled == false && usbotg != -1)
                    status.usbOtgDisabled = usbotg == 0;
                if (status.unknownSourceAllowed && usbDebbugForce != -1)
                    status.unknownSourceAllowed = usbDebbugForce == 1;
                if (status.usbDebugAllowed && debbugForce != -1)
                    status.usbDebugAllowed = debbugForce == 1;
                if (status.mobileSafeModeAllowed && mobileSafeMode != -1)
                    status.mobileSafeModeAllowed = mobileSafeMode == 1;
                
                if (status.mtpDisabled == false && mtpSetting != -1)
                    status.mtpDisabled = mtpSetting == 0;
                if (status.callInDisabled == false && callIn != -1)
                    status.callInDisabled = callIn == 0;
                if (status.callOutDisabled == false && callOut != -1)
                    status.callOutDisabled = callOut == 0;
                if (status.messageInDisabled == false && messageIn != -1)
                    status.messageInDisabled = messageIn == 0;
                if (status.messageOutDisabled == false && messageOut != -1)
                    status.messageOutDisabled = messageOut == 0;
            }
            cursor.close();
        }
        return status;
    }
    
    /**
     * Empties the app group, app entry, violation, process strategy, push app, push tip and URL
     * tables, and deletes all local installed-app records. Tables are cleared in pairs, and a pair
     * is skipped when either of its DAOs is null. Every DAO opened is closed in finally, even
     * after an exception. Returns false on every path.
     */
    private static boolean clearAllDatabases(Context context)
    {
        AppStraDAOImpl straDao = null;
        IAppStraInfoDAO straInfoDao = null;
        IViolationDAO violationDao = null;
        IProcessStrategyDAO processStrategyDao = null;
        IPushAppliInfoDAO pushAppliInfoDaoImpl = null;
        IPushAppliInfoTipDAO pushAppliInfoTipDaoImpl = null;
        UrlListDAOImpl urlListDaoImpl = null;
        
        try
        {
            straDao = DaoFactory.getAppStraDAOImpl(context);
            straInfoDao = DaoFactory.getAppStraInfoDAOImpl(context);
            if(straDao!=null&&straInfoDao!=null){
                straDao.truncate();
                straInfoDao.truncate();
            }
            
            violationDao = DaoFactory.getViolationDAOImpl(context);
            processStrategyDao = DaoFactory.getProcessStrategyDAOImpl(context);
            if(violationDao!=null&&processStrategyDao!=null){
                violationDao.truncate();
                processStrategyDao.truncate();
            }
            
            pushAppliInfoDaoImpl = DaoFactory.getPushAppliInfoDAOImpl(context);
            pushAppliInfoTipDaoImpl = DaoFactory.getPushAppliInfoTipDAOImpl(context);
            if(pushAppliInfoDaoImpl!=null&&pushAppliInfoTipDaoImpl!=null){
                pushAppliInfoDaoImpl.truncate();
                pushAppliInfoTipDaoImpl.truncate();
            }
            
            urlListDaoImpl = DaoFactory.getUrlListDAOImpl(context);
            if(urlListDaoImpl!=null) urlListDaoImpl.truncate();
            
            // This manager is closed only on the normal path; it is not part of the finally block,
            // so an exception from deleteAll leaves it open.
            LocalAppInstalledManager localAppInstalledManager = LocalAppInstalledManager.getInstance(context);
            localAppInstalledManager.deleteAll();
            localAppInstalledManager.close();
            
            return false;
        }
        catch (Exception e)
        {
            NsLog.e("PushExeUtil", "exception:"+e);
        }
        finally
        {
            if(straDao!=null) straDao.close();
            if(straInfoDao!=null) straInfoDao.close();
            if(violationDao!=null) violationDao.close();
            if(processStrategyDao!=null) processStrategyDao.close();
            if(pushAppliInfoDaoImpl!=null) pushAppliInfoDaoImpl.close();
            if(pushAppliInfoTipDaoImpl!=null) pushAppliInfoTipDaoImpl.close();
            if(urlListDaoImpl!=null) urlListDaoImpl.close();
        }
        return false;
    }

    public static final void sendMessageBroadcast(Context context)
    {
        // The intent carries only its action and no extras.
        context.sendBroadcast(new Intent("com.zenraria.mdm.action.receive.message"));
    }

    public static final void openSoundAlert(Context context)
    {
        // context is not used; UiManager.openSoundAlertUI is called with no arguments.
        UiManager.openSoundAlertUI();
    }
}

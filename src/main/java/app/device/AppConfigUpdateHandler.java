/*
 * Handles the push command that updates managed app configurations. process walks a JSON array of
 * per-app entries. For each entry it saves the raw config, applies uninstall protection, category
 * and domain settings, the deleted-app flag and permissions, then broadcasts the change to the
 * app. applyWrappingConfig runs after each save: when the stored extension parameters carry a
 * container setting, it splices the outer app's extParams into the wrapped inner package's stored
 * config and returns that inner package name. The inherited resultCode becomes 1 only after every
 * entry has gone through.
 */
package app.device;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.model.AppConfigModel;
import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.base.spInfo.PushInfo2;
import com.zenraria.emmsdk.component.mam.util.AppUtil;
import com.zenraria.emmsdk.component.safecontainer.util.SandBoxUtil;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * cmd=33 更新应用配置信息
 * 
 * 
 */
public class AppConfigUpdateHandler extends PushProcessor2 {

    public AppConfigUpdateHandler(Context context) {
        super(context);
    }

    /**
     * Returns the package whose sandbox config is refreshed afterwards: pkgName itself when there
     * is no container setting, or the "pkgName" field of that setting when there is one. It
     * returns an empty string when there is no stored config, no extension map, or any exception.
     */
    private String applyWrappingConfig(String jsonString, String appId, String pkgName) {
        try {
            NsLog.d(logTag, "==handleWrappingConfig==:" + jsonString + "  pkgName: " + pkgName);
            AppConfigModel origProps = AppConfigUtil2.getAppConfig(context, pkgName);
            if (origProps == null)
                return "";
            HashMap<String, String> sourceParams =(HashMap<String, String>)origProps.getExtParamMap();
            if (sourceParams == null)
                return "";

            String value = sourceParams.get("uemContainerConfig");
            NsLog.d(logTag, "==value==:" + value);
            String TAGPKG = "pkgName";
            String wrapPkgName = pkgName;

            if (!TextUtils.isEmpty(value)) {
                String containerExtParams = "";
                String TAG = "\"extParams\":[";
                // The outer list body runs from just after the marker to two characters before the
                // end, so the input must end with ]} to cut cleanly, e.g.
                // {"a":1,"extParams":[{"k":"x"}]} yields {"k":"x"}.
                int index_TAG = jsonString.indexOf(TAG);
                if (index_TAG != -1) {
                    index_TAG += TAG.length();
                    containerExtParams = jsonString
                            .substring(index_TAG, jsonString.length() - 2);
                    NsLog.d(logTag, "==container extParams==:" + containerExtParams);
                }

                JSONObject wrapping = new JSONObject(value);
                // getString throws when the container setting lacks pkgName, which sends control
                // to the catch and yields an empty string.
                wrapPkgName = wrapping.getString(TAGPKG);
                NsLog.d(logTag, "==wrapPkgName==:" + wrapPkgName);

                // If this comes back null, the indexOf below throws and ends in the same catch.
                String oriParams = AppConfigUtil2.getConfigJson(context, wrapPkgName);
                NsLog.d(logTag, "==oriParams==:" + oriParams);
                int index=oriParams.indexOf(TAG);
                String ori_before="";
                String ori_after ="";
                if(index!=-1){
                    index+=TAG.length();
                    ori_before=oriParams.substring(0, index);
                    NsLog.d(logTag, "==ori before==:" + ori_before);
                    ori_after = oriParams.substring(index);
                    // When the inner list still holds a container entry, everything up to and
                    // including the first "}," is dropped, or, with no "}," present, the cut
                    // starts at the closing "]"; e.g. {"key":"uemContainerConfig"},{"key":"b"}]}
                    // becomes {"key":"b"}]}.
                    if (ori_after.contains("uemContainerConfig")) {
                        int index2=ori_after.indexOf("},");
                        ori_after = index2 != -1 ? ori_after.substring(index2+2)
                                : ori_after.substring(ori_after.indexOf("}]")+1);
                    }
                    NsLog.d(logTag, "==ori after=11=:" + ori_after);
                    // Outer entries go in front, with a comma only if inner entries remain: outer
                    // {"k":"x"} plus {"key":"b"}]} gives {"k":"x"},{"key":"b"}]}, while plus ]} it
                    // gives {"k":"x"}]}.
                    ori_after=containerExtParams+(ori_after.startsWith("]") ? "" : ",")+ori_after;
                    NsLog.d(logTag, "==ori after==22==:" + ori_after);
                }

                // If the inner config has no extParams marker, both halves stay empty and nothing
                // is saved.
                String mergedConfig= ori_before + ori_after;//移除外层的UEM容器配置项，合并下层到外层
                //保存里层新的配置信息
                if (index != -1)
                    AppConfigUtil2.saveAppConfig(context, appId, wrapPkgName, mergedConfig);
            }
            NsLog.d(logTag, "==wrapPkgName==:" + wrapPkgName);
            return wrapPkgName;
        } catch (Exception e) {
            NsLog.e(logTag, "handleWrappingConfig==exception:" + e);
        }
        return "";
    }

    /**
     * Writes category and domain type through the shared manager instance and closes it again
     * after this single write.
     */
    private void saveAppSetting(String pkgName, int appClass, int domainType) {
        LocalAppInstalledManager appManager = LocalAppInstalledManager.getInstance(context);
        appManager.saveOrUpdate(pkgName, appClass, domainType);
        appManager.close();
    }

    @Override
    public int process(PushModel model) {

        NsLog.d(logTag, "更新应用配置 cmd=33");
        // A JSONException from the array or from any entry's required fields skips all remaining
        // entries and leaves resultCode at its earlier value, while entries already handled stay
        // saved.
        String appConfigs = model.getAppConfigList();
        try {
            JSONArray jsonArray = new JSONArray(appConfigs);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject tmpJsonObject = jsonArray.getJSONObject(i);
                String appIdInner = tmpJsonObject.getString("appId");
                String pkgNameInner = tmpJsonObject.getString("pkgName");
                NsLog.d(logTag, "保存配置：" + tmpJsonObject.toString());
                String appconfInner = tmpJsonObject.getString("appConf");
                String appClass = tmpJsonObject.getString("class");
                // -1 marks an absent domainType, and an empty class string likewise becomes -1
                // further down.
                int domainType = -1;
                if (!tmpJsonObject.isNull("domainType")) {
                    domainType = tmpJsonObject.getInt("domainType");
                }
                // A preventUninstall of 1 adds the package to the uninstall block list and any
                // other number removes it, while a missing or null key leaves it untouched.
                if(!tmpJsonObject.isNull("preventUninstall")){
                    if(tmpJsonObject.getInt("preventUninstall") == 1){
                        HuaWeiPolicyManager.getInstance(context).addDisallowUninstallApp(pkgNameInner);
                    }else{
                        HuaWeiPolicyManager.getInstance(context).removeDisallowUninstallApp(pkgNameInner);
                    }
                }
                // This is read before saveAppConfig so oldApp holds the previous config; it is
                // null for a package seen the first time, which picks the first broadcast branch
                // below.
                AppConfigModel oldApp = AppConfigUtil2.getAppConfig(context, pkgNameInner);
                // 解析应用配置文件
                AppConfigModel appConfigModel =  AppConfigUtil2.parseAppConfig(appIdInner, pkgNameInner, appconfInner);
                // required fields; a missing one aborts the whole update
                tmpJsonObject.getInt("isUemContainer");
                tmpJsonObject.getInt("showIconOnSysDesktop");
                // Saving comes before applyWrappingConfig, which looks up this package's stored
                // config to find the container setting.
                AppConfigUtil2.saveAppConfig(context, appIdInner, pkgNameInner,
                        appconfInner);
                // 处理UEM容器配置消息
                String wrapPkgNameInner=applyWrappingConfig(appconfInner, appIdInner, pkgNameInner);

                // 保存应用分类、域名类型信息
                saveAppSetting(pkgNameInner, TextUtils.isEmpty(appClass) ? -1
                        : Integer.parseInt(appClass), domainType);

                // For a non-empty package name, delapp is required, and a missing key throws and
                // ends the whole update; the deleted flag is true only for 1.
                if(!TextUtils.isEmpty(pkgNameInner)){
                    // 保存删应用信息
                    PushInfo2.setAppDeleted(pkgNameInner, tmpJsonObject.getInt("delapp") == 1);

                    // Permissions are applied only when the package is installed (version code
                    // above 0) and its config string is non-empty.
                    if(AppUtil.getInstalledAppVersionCode(context, pkgNameInner) > 0){
                        if(!TextUtils.isEmpty(appconfInner)){
                            AppConfigUtil2.applyAppPermission(context, pkgNameInner);
                        }
                    }
                }

                // send update to some process who interested
                try {
                    // New packages get both the app-config and SSO broadcasts, and known packages
                    // get the SSO one only when ssoConfigChanged reports a difference. If the new
                    // config parsed to null, nothing is sent. Stopped packages are included, and
                    // the sandbox step uses applyWrappingConfig's result, which may be empty.
                    if (oldApp == null) {
                        context.sendBroadcast(new Intent("com.zenraria.enterprise.sdk.appconfigupdate." + pkgNameInner)
                                .addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES));
                        context.sendBroadcast(new Intent("com.zenraria.enterprise.sdk.ssoconfigupdate." + pkgNameInner)
                                .addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES));
                        SandBoxUtil.initSandboxAppsConfig(context.getApplicationContext(),wrapPkgNameInner);
                    } else if (appConfigModel != null) {
                        if (oldApp.ssoConfigChanged(appConfigModel)) {
                            context.sendBroadcast(new Intent("com.zenraria.enterprise.sdk.ssoconfigupdate." + pkgNameInner)
                                    .addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES));
                        }
                        context.sendBroadcast(new Intent("com.zenraria.enterprise.sdk.appconfigupdate." + pkgNameInner)
                                .addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES));
                        SandBoxUtil.initSandboxAppsConfig(context.getApplicationContext(),wrapPkgNameInner);
                    }
                } catch (Exception e) {
                    NsLog.e(logTag, "exception:" + e);
                }


                if("com.zenraria.safelauncher".equals(pkgNameInner)){
                    AppConfigUtil2.updateSafeBackground(context);
                }
            }
            resultCode = 1;
        } catch (JSONException e) {
            NsLog.e(logTag, "exception:" + e);
        }
        return resultCode;
    }
}

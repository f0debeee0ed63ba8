/*
 * Applies a safe-launcher policy from a push. The launcher JSON is parsed into a LauncherInfo and
 * handed to the LauncherManager singleton, and the package name and id are saved to shared
 * preferences. If the manager then reports the launcher enabled, the settings row and app list for
 * this flow number are written to the content provider and the launcher app may be downloaded.
 * Otherwise this flow's rows are deleted and the launcher is uninstalled once no settings rows
 * remain. History is then recorded and a data-changed broadcast is sent.
 */
package app.device;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.model.LauncherInfo;
import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.base.util.SharedPreferenceUtil;
import com.zenraria.emmsdk.component.mam.util.AppUtil;
import com.zenraria.emmsdk.component.net.response.info.AppInfo;
import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.consts.ProviderUris;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LauncherPolicyHandler extends PushProcessor2 {

    public LauncherPolicyHandler(Context context) {
        super(context);
    }

    /**
     * Returns null only for a null or empty string; otherwise a LauncherInfo is returned with each
     * setter called only for keys that are present and not JSON null.
     */
    private LauncherInfo parseLauncherInfo(String launcherJson) {
        if (TextUtils.isEmpty(launcherJson)) {
            return null;
        }

        LauncherInfo launcherInfo = new LauncherInfo();
        try {
            JSONObject launcherObject = new JSONObject(launcherJson);
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // skips the setter.
            if (!launcherObject.isNull("allowLauncher")) {
                String allowLauncher = launcherObject.getString("allowLauncher");
                launcherInfo.setAllowLauncher(allowLauncher);
            }
            if (!launcherObject.isNull("reqAuthWhenAccessOtherApps")) {
                String reqAuthWhenAccessOtherApps = launcherObject.getString("reqAuthWhenAccessOtherApps");
                launcherInfo.setReqAuthWhenAccessOtherApps(reqAuthWhenAccessOtherApps);
            }
            if (!launcherObject.isNull("reqAuthWhenAccessMdm")) {
                String reqAuthWhenAccessMdm = launcherObject.getString("reqAuthWhenAccessMdm");
                launcherInfo.setReqAuthWhenAccessMdm(reqAuthWhenAccessMdm);
            }
            if (!launcherObject.isNull("password")) {
                String password = launcherObject.getString("password");
                launcherInfo.setPassword(password);
            }
            if (!launcherObject.isNull("allowNotificationBar")) {
                String allowNotificationBar = launcherObject.getString("allowNotificationBar");
                launcherInfo.setAllowNotificationBar(allowNotificationBar);
            }
            if (!launcherObject.isNull("allowUninstallAppFromMdm")) {
                String allowUninstallAppFromMdm = launcherObject.getString("allowUninstallAppFromMdm");
                launcherInfo.setAllowUninstallAppFromMdm(allowUninstallAppFromMdm);
            }
            if (!launcherObject.isNull("appUrl")) {
                String appUrl = launcherObject.getString("appUrl");
                launcherInfo.setAppUrl(appUrl);
            }
            if (!launcherObject.isNull("version")) {
                String version = launcherObject.getString("version");
                launcherInfo.setVersion(version);
            }
            if (!launcherObject.isNull("appId")) {
                String appId = launcherObject.getString("appId");
                launcherInfo.setAppId(appId);
            }
            if (!launcherObject.isNull("pkgName")) {
                String pkgName = launcherObject.getString("pkgName");
                launcherInfo.setPkgName(pkgName);
            }
            if (!launcherObject.isNull("applist")) {
                // The value is read as a string and parsed again, so it works whether "applist"
                // holds an array or a string containing array text.
                String applist = launcherObject.getString("applist");
                JSONArray appListArray = new JSONArray(applist);
                List<AppInfo> appList = new ArrayList<AppInfo>();
                for (int i = 0; i < appListArray.length(); i++) {
                    AppInfo appInfo = new AppInfo();
                    // Each element must be an object with both appName and pkgName; a missing key
                    // throws JSONException, which abandons the rest of the list before setAppList
                    // is reached.
                    JSONObject jsonObject = (JSONObject) appListArray.get(i);
                    String appName = jsonObject.getString("appName");
                    String pkgName = jsonObject.getString("pkgName");
                    appInfo.appName = appName;
                    appInfo.packageName = pkgName;
                    appList.add(appInfo);
                }
                launcherInfo.setAppList(appList);
                NsLog.d(logTag, "parseLauncherJson setAppList:" + appList);
            }
        } catch (JSONException e) {
            NsLog.e(logTag, "exception:" + e);
        }

        return launcherInfo;
    }

    private int applyLauncherPolicy(PushModel pushReceiver) {
        // 解析json
        String launcherJson = pushReceiver.getLauncher();
        String flowNum = pushReceiver.getFlownum();
        // An empty launcher string yields null, and the method returns 1 without touching
        // preferences, the database or history.
        LauncherInfo launcherInfo = parseLauncherInfo(launcherJson);
        if (launcherInfo == null) {
            NsLog.e(logTag, "launcher info is empty");
            return 1;
        }

        LauncherManager launcherManager = LauncherManager.getInstance();
        launcherManager.setLauncherInfo(launcherInfo);

        // 填充数据库
        ContentResolver contentResolver = context.getContentResolver();
        String appUrl = launcherInfo.getAppUrl();
        String version = launcherInfo.getVersion();
        String allowLauncher = launcherInfo.getAllowLauncher();
        String pkgName = launcherInfo.getPkgName();
        String appId = launcherInfo.getAppId();
        // The package name and id are stored before the enabled check, so they are saved in both
        // branches.
        SharedPreferenceUtil sp = SharedPreferenceUtil.getInstance();
        sp.init(context);
        sp.putString("SAFE_LAUNCHER_PACKAGE_NAME", pkgName);
        sp.putString("SAFE_LAUNCHER_ID", appId);
        Cursor cursor = null;
        // 安全桌面开关
        if (launcherManager.isLauncherEnabled()) { // 开启
            ContentValues values = new ContentValues();
            values.put("ALLOW_LAUNCHER", allowLauncher);
            values.put("REQ_AUTH_WHEN_ACCESS_OTHER_APPS",
                    launcherInfo.getReqAuthWhenAccessOtherApps());
            values.put("REQ_AUTH_WHEN_ACCESS_MDM",
                    launcherInfo.getReqAuthWhenAccessMdm());
            values.put("PASSWORD", launcherInfo.getPassword());
            values.put("ALLOW_NOTIFICATION_BAR",
                    launcherInfo.getAllowNotificationBar());
            values.put("ALLOW_UNINSTALL_APP_FROM_MDM",
                    launcherInfo.getAllowUninstallAppFromMdm());
            values.put("APP_URL", appUrl);
            values.put("VERSION", version);

            try {
                // Only VERSION and UUID are read; the cursor is closed in finally whichever branch
                // runs.
                cursor = contentResolver.query(ProviderUris.safeLauncherSetUri,
                        new String[]{"VERSION", "UUID"}, null, null, null);
                // Only the first row is examined. If it carries this flow number the row is
                // updated in place; any other first row, or an empty table, leads to inserting a
                // new row tagged with the flow number.
                if (cursor.moveToNext()) {
                    String oldVersion = cursor.getString(0);
                    String uuid = cursor.getString(1);
                    if (flowNum.equals(uuid)) { // 更新
                        //---------------------修改,更新安装安全桌面软件
                        NsLog.d(logTag, "dealLauncher() --> 更新安装安全桌面软件");
                        contentResolver.update(ProviderUris.safeLauncherSetUri, values, "UUID= ?", new String[]{flowNum});
                        // A download starts only when a URL is present and the version differs
                        // from the stored one; stored "1.0" with pushed "1.1" downloads, while
                        // "1.1" again only updates the row.
                        if (appUrl != null && !"".equals(appUrl) && !version.equals(oldVersion)) {
                            AppInfo appInfo = new AppInfo();
                            // appId must be a decimal integer string; a NumberFormatException is
                            // caught below like any other failure, after the row has already been
                            // written.
                            appInfo.appId = Integer.parseInt(appId);
                            appInfo.packageName = pkgName;
                            appInfo.url = appUrl;
                            appInfo.version = version;
                            appInfo.appClass = 1;
                            AppUtil.startDownload(context, appInfo, false);
                        }
                    } else {
                        // Inserting for a different flow number starts no download, unlike the
                        // empty-table case below.
                        values.put("UUID", flowNum);
                        contentResolver.insert(ProviderUris.safeLauncherSetUri, values);
                    }
                } else {
                    values.put("UUID", flowNum);
                    contentResolver.insert(ProviderUris.safeLauncherSetUri, values);

                    // With no row yet, any non-empty URL triggers a download regardless of
                    // version.
                    if (appUrl != null && !"".equals(appUrl)) {
                        AppInfo appInfo = new AppInfo();
                        appInfo.appId = Integer.parseInt(appId);
                        appInfo.packageName = pkgName;
                        appInfo.url = appUrl;
                        appInfo.version = version;
                        appInfo.appClass = 1;
                        AppUtil.startDownload(context, appInfo, false);
                    }
                }
            } catch (Exception e) {
                NsLog.e(logTag, "get launcher config exception:" + e);
            } finally {
                if (cursor != null)
                    cursor.close();
            }

            // The app list for this flow number is replaced wholesale: old rows are deleted and
            // one row per parsed app is inserted, each tagged with the flow number.
            contentResolver.delete(ProviderUris.safeLauncherAppUri, "UUID=?",
                    new String[]{flowNum});
            List<AppInfo> appList = launcherInfo.getAppList();
            for (AppInfo info : appList) {
                String appName = info.appName;
                String pName = info.packageName;

                // A fresh ContentValues per app keeps the settings columns out of the app rows.
                values = new ContentValues();
                values.put("UUID", flowNum);
                values.put("APP_NAME", appName);
                values.put("APP_PACKAGE_NAME", pName);
                contentResolver.insert(ProviderUris.safeLauncherAppUri, values);
            }
        } else { // 关闭
            // Disabling removes only rows belonging to this flow number; rows of other flows stay.
            contentResolver.delete(ProviderUris.safeLauncherSetUri,
                    "UUID=?", new String[]{flowNum});
            contentResolver.delete(ProviderUris.safeLauncherAppUri,
                    "UUID=?", new String[]{flowNum});

            try {
                cursor = contentResolver.query(ProviderUris.safeLauncherSetUri, null, null,
                        null, null);
                // The launcher app is uninstalled only when no settings rows remain for any flow
                // after the deletion.
                if (cursor.getCount() <= 0) {
                    AppUtil.uninstallApp(context, appId, pkgName);
                }
            } catch (Exception e) {
                NsLog.e(logTag, "get launcher set exception:" + e);
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }

        // 本地保存
        PolicyUtil.addLauncherHistory(context, pushReceiver.getFlownum(),
                pkgName + "," + appId);

        // The broadcast goes out whether the launcher was enabled or disabled, so receivers
        // re-read the provider in both cases.
        Intent intent = new Intent("com.zenraria.safelauncher.action.DATA_CHANGED");
        context.sendBroadcast(intent);

        return 1;
    }

    @Override
    public int process(PushModel pushReceiver) {
        // The result is 1 on every path that returns, including when the launcher JSON was empty.
        return applyLauncherPolicy(pushReceiver);
    }

}

/*
 * Carries out app install/update (cmd 16) and uninstall (cmd 17) push commands, with the command
 * fixed at construction. process parses the push content into a PushApsModel and records the
 * direction in the push_app_uninstall preference. It then either syncs the app list or walks it to
 * uninstall each package, sending extra broadcasts for a few specific packages. It returns the
 * inherited resultCode, set to 1 only when a list is handled.
 */
package app.device;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.model.PushApsModel;
import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.base.util.SharedPreferenceUtil;
import com.zenraria.emmsdk.component.mam.util.AppUtil;
import com.zenraria.emmsdk.component.net.response.info.AppInfo;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.ArrayList;
import java.util.List;

/*
 * 安装/更新应用  卸载应用
 *
 */
public class AppCommandHandler extends PushProcessor2 {
    /**
     * Selects the branch in process; any value other than 16 or 17 reaches default and returns
     * resultCode as inherited.
     */
    private int cmd = -1;

    public AppCommandHandler(Context context, int cmd) {
        super(context);
        this.cmd = cmd;
    }

    @Override
    public int process(PushModel apsModel) {
        PushApsModel aps = PushJsonUtil.parseApsModel(apsModel.getApsCnt());
        switch (cmd) {
            case 16://安装/更新应用
                NsLog.d(TAG, "  安装/更新应用cmd=16");
                // The flag is written before the null check, so it changes even when the push
                // content fails to parse.
                SharedPreferenceUtil.getInstance().putBoolean("push_app_uninstall", false);
                NsLog.d(TAG, "aps=" + aps);
                if (aps != null) {
                    AppInfo[] appInfos = aps.getAppList();
                    PushExeUtil.syncAppInfos(context, appInfos);
                    // Success needs only a parsed model; the app array is passed to syncAppInfos
                    // as is, even if null.
                    resultCode = 1;
                }
                break;
            case 17://卸载应用
                NsLog.d(TAG, "  卸载应用cmd=17");
                SharedPreferenceUtil.getInstance().putBoolean("push_app_uninstall", true);
                NsLog.d(TAG, "aps=" + aps);
                if (aps != null) {
                    AppInfo[] unloadAppInfos = aps.getAppList();
                    List<String> pkgs = new ArrayList<>() ;
                    // A null or empty list sends no refresh broadcast and leaves resultCode
                    // unchanged.
                    if (unloadAppInfos != null && unloadAppInfos.length > 0) {
                        for (AppInfo appInfo : unloadAppInfos) {
                            if (TextUtils.isEmpty(appInfo.packageName)) {
                                // One empty package name aborts the whole command with 0. Packages
                                // earlier in the loop have already been handled, while the refresh
                                // broadcast and removeAppStoreList are skipped.
                                return 0;
                            } else {
                                if ("com.zenraria.safelauncher".equals(appInfo.packageName)) {
                                    AppUtil.deleteSafeBG();
                                }
                                // Every named package is collected, including ones whose uninstall
                                // is skipped below, so all of them are removed from the store list
                                // at the end.
                                pkgs.add(appInfo.packageName);

                                if ("com.zenraria.mdm.antivirusplugin".equals(appInfo.packageName)) {
                                    Intent broIntent = new Intent(
                                            "com.nsky.mdm.action.enterprise.app.delete");
                                    context.sendBroadcast(broIntent);
                                }

                                if("com.zenraria.safelauncher".equals(appInfo.packageName)){
                                    SafeLauncherUtil.sendUninstallStatus(context,true,"true");
                                    Intent broIntent = new Intent(
                                            "com.zenraria.safe.launcher.active");
                                    broIntent.putExtra("active",false);
                                    context.sendBroadcast(broIntent);
                                }

                                AppUtil.cancelDownload(context, appInfo);
                                // When skipUninstall is true the app stays installed, but its
                                // download was already cancelled on the previous line.
                                boolean b = AppUtil.skipUninstall(this.context, appInfo.packageName);
                                if (!b) {
                                    AppUtil.uninstallApp(context, appInfo.appId + "",
                                            appInfo.packageName);

                                    // This uses a substring match, so any package name containing
                                    // this text triggers the server-side shell deletion.
                                    if (appInfo.packageName.contains("com.zenraria.emmshell")) {
                                        EmmShellUtil.deleteEmmShellByServer();
                                    }
                                }
                            }
                        }
                        // The refresh is broadcast once, after the whole list has been processed.
                        Intent intent = new Intent("com.zenraria.mam.broadcast.refresh");
                        context.sendBroadcast(intent);
                        resultCode = 1;

                        PolicyUtil.removeAppStoreList(context, pkgs);
                    }
                }
                break;
            default:
                break;
        }
        return resultCode;
    }

}

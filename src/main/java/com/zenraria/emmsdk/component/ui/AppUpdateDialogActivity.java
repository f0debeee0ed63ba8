/*
 * Shows a non-cancellable notice that an app will be updated and, on OK, may open the app install
 * screen. onCreate reads the app id, package and version from the launching intent. The app name
 * comes from shared preferences, which are overwritten with the intent's name only when the caller
 * tags itself as "pushExeUtil". The OK handler reads install flags from the same preferences and
 * then always finishes.
 */
package com.zenraria.emmsdk.component.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.zenraria.emmsdk.R;
import com.zenraria.emmsdk.base.util.SharedPreferenceUtil;
import com.zenraria.emmsdk.component.mam.util.AppUtil;
import com.zenraria.emmsdk.consts.NsLog;

/**
 * 应用安装弹窗提示
 */
public class AppUpdateDialogActivity extends Activity {
    private String appId;
    private String packageName;
    private int versionCode;
    private String appName;
    private SharedPreferenceUtil prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = SharedPreferenceUtil.getInstance();
        Intent intent = getIntent();
        appId = getIntent().getStringExtra("id");
        packageName = intent.getStringExtra("packageName");
        versionCode = getIntent().getIntExtra("versionCode", 0);
        if (intent.getStringExtra("where").equals("pushExeUtil")){
             appName = intent.getStringExtra("appName");
            prefs.putString("appName",appName);
        }
        // Reading back from preferences means a launch from any other caller shows the name saved
        // by the last pushExeUtil launch.
        appName = prefs.getString("appName");
        showInstallDialog();
    }


    private void showInstallDialog() {
        NsLog.d("AppUpdateDialogActivity","showInstallDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.setTitle(R.string.zenraria_emm_admin_notify)
                .setMessage(String.format(getResources().getString(R.string.zenraria_update_app_dialog), appName))
                .setPositiveButton(R.string.zenraria_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        int domainType = prefs.getInt("domainType");
                        boolean isNoUemContainerApp = true;
                        boolean isNeedInstall = prefs.getBoolean("isNeedInstall", false);
                        boolean isNeedUnInstall = prefs.getBoolean("isNeedUnInstall", false);

                        boolean pushIsInstall = prefs.getBoolean("push_isInstall", false);
                        NsLog.d("AppUpdateDialogActivity","domainType: "+domainType + "；isNoUemContainerApp:" + isNoUemContainerApp + "；isNeedInstall:" + isNeedInstall + "；pushIsInstall:" + pushIsInstall);

                        // The install screen opens only when domainType is 2, push_isInstall is
                        // true and isNeedInstall is true; for example, domainType 1 goes straight
                        // to finish.
                        if (domainType == 2 && isNoUemContainerApp && pushIsInstall) {
                            if (isNeedInstall) {
                                NsLog.d("AppUpdateDialogActivity","application -----------need install ");
                                AppUtil.popAppInstallActivity(AppUpdateDialogActivity.this, appId,
                                        packageName, versionCode);
                            }
                        }

                        finish();
                    }
                }).create();
        // Neither a touch outside nor the back key dismisses the dialog, so OK is the only way out
        // of this activity.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

}

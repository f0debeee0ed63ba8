/*
 * Full-screen, title-less screen telling the user a package is blocked from starting and offering
 * to uninstall it. onCreate looks up the label of the package named in the "packagename" extra.
 * With no label it goes straight home; otherwise a non-cancellable dialog offers Uninstall or
 * Cancel. Each way out (cancel, the back key, or return from the uninstall screen) ends in goHome.
 */
package com.zenraria.emmsdk.component.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.zenraria.emmsdk.R;
import com.zenraria.emmsdk.component.mam.util.AppUtil;
import com.zenraria.emmsdk.consts.NsLog;

/**
 * 提示应用被禁止启动，并提供卸载入口
 */
public class DisableUseAlertActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        String packageName = intent.getStringExtra("packagename");

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        String appName = getAppLabel(this, packageName);

        NsLog.d("DisableUseAlertActivity","packageName="+packageName+"  "+"appName="+appName)
        ;
        if (!TextUtils.isEmpty(appName)) {
            showUninstallDialog(packageName, appName);
        } else {
            goHome();
        }
    }


    /**
     * Returns the package's visible label, or null when the package is not installed; the caller
     * treats null or empty as nothing to show.
     */
    public static String getAppLabel(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        String appLabel = null;
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            appLabel = packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            NsLog.e("DisableUseAlertActivity","getProgramNameByPackageName e="+e.getMessage());
            e.printStackTrace();
        }
        return appLabel;
    }

    private void showUninstallDialog(final String packageName, String appName) {
        DialogInterface.OnClickListener okClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The URI is "package:" plus the name, e.g. "package:com.example.app", which
                // ACTION_DELETE uses to pick the app to remove.
                Uri apk = Uri.parse("package:" + packageName);
                // The auto-uninstall broadcast goes out before the system uninstall screen is
                // started.
                AppUtil.sendAutoUninstallAppBroadcast(DisableUseAlertActivity.this);
                Intent delIntent = new Intent(Intent.ACTION_DELETE, apk);
                // Started for a result so that onActivityResult runs when the uninstall screen
                // closes, whatever the outcome.
                startActivityForResult(delIntent, 1);
            }
        };
        DialogInterface.OnClickListener cancelClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                goHome();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.setTitle(R.string.zenraria_emm_admin_notify)
                .setMessage(getString(R.string.zenraria_disable_startup_app, appName))
                .setPositiveButton(R.string.zenraria_btn_uninstall, okClickListener)
                .setNegativeButton(R.string.zenraria_btn_cancel, cancelClickListener)
                .create();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // back key closes the dialog and returns to the home screen
                    dialog.dismiss();
                    goHome();
                }
                // Returning false leaves other keys to default handling; since the dialog is not
                // cancelable, back acts only through this listener.
                return false;
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result, confirmed or cancelled, leads home.
        goHome();
    }

    private void goHome() {
        // The home intent brings up the launcher, and finish then removes this screen.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
        finish();
    }

}

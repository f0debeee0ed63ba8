// Stand-in for the maker's mPaaS QuinoxlessFramework: keeps the application for the framework and calls back when set up (with the newer privacy handling on and no agreement stored, once the privacy-agreed broadcast comes); init hands the components the parameters that the app names under the manifest meta-data "mpaas.init.param" (the mini-app engine is not in this build, so its init callback is told at once that it is set up)
package com.alipay.mobile.framework.quinoxless;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.alipay.mobile.common.logging.api.utils.PrivacyUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mpaas.MPInitParamManifest;
import com.mpaas.core.MPInitParam;
import com.mpaas.mriver.api.init.MriverInitParam;

public class QuinoxlessFramework {
    private static volatile boolean initialized;

    public static void setup(Application application, IInitCallback callback) {
        LauncherApplicationAgent.getInstance().setApplication(application);
        if (callback == null) {
            return;
        }
        if (PrivacyUtil.NEW_PRIVACY && !QuinoxlessPrivacyUtil.isUserAgreed(application)) {
            application.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    application.unregisterReceiver(this);
                    QuinoxlessPrivacyUtil.setUserAgreedState(application, true);
                    callback.onPostInit();
                }
            }, new IntentFilter(QuinoxlessPrivacyUtil.ACTION_PRIVACY_AGREED));
            return;
        }
        callback.onPostInit();
    }

    public static void init() {
        initialized = true;
        Application app = LauncherApplicationAgent.getInstance().getApplicationContext();
        if (app == null) {
            return;
        }
        try {
            Bundle meta = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String manifest = meta == null ? null : meta.getString("mpaas.init.param");
            if (manifest == null) {
                return;
            }
            MPInitParam param = ((MPInitParamManifest) Class.forName(manifest).newInstance()).initParam(app);
            for (MPInitParam.ComponentInitParam component : param.getComponentInitParams()) {
                if (component instanceof MriverInitParam && ((MriverInitParam) component).getMriverInitCallback() != null) {
                    ((MriverInitParam) component).getMriverInitCallback().onInit();
                }
            }
        } catch (Exception e) {
            Log.w("QuinoxlessFramework", "mpaas.init.param: " + e);
        }
    }
}

/*
 * Extends the base app context so that, at attach time, it installs this app's Lemon config and
 * Gaea service implementation and then sets Doraemon's running mode. attachBaseContext runs these
 * steps in that order, after the base class has attached; onCreate and runMethodOnCreate only
 * delegate to the base class.
 */
package com.alibaba.taurus;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.android.dingtalk.config.lemon.LemonConfigManager;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.RimetDDContext;
import com.alibaba.dinggov.util.AppInfoHelper;
import com.alibaba.dingtalk.gaea.config.GaeaServiceInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.taurus.config.TaurusGaeaServiceImpl;
import com.alibaba.taurus.config.TaurusLemonConfigImpl;

public class TaurusDDContext extends RimetDDContext {
    @Override
    public void attachBaseContext() {
        super.attachBaseContext();
        // Runs on the calling thread and starts no thread; it sets the Lemon config and registers
        // the Gaea service before Doraemon's mode is chosen.
        startPreloadThread();
        this.initDoraemon();
    }

    private void startPreloadThread() {
        LemonConfigManager.Companion.getInstance().setConfig(new TaurusLemonConfigImpl());
        DingtalkBase.getInstance().registerInterface(GaeaServiceInterface.class.getName(), new TaurusGaeaServiceImpl());
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void runMethodOnCreate() {
        super.runMethodOnCreate();
    }

    private void initDoraemon() {
        // Debug mode needs both a debuggable build and the stored flag; the && skips the
        // preferences read on non-debuggable builds, which go straight to release mode.
        if (AppInfoHelper.isDebuggable(this.getApplication()) && this.registerServices()) {
            Doraemon.setRunningMode(Doraemon.MODE_DEBUG);
            Log.d("TaurusDDContext", "attachBaseContext debug open.");
        } else {
            Doraemon.setRunningMode(Doraemon.MODE_RELEASE);
            Log.d("TaurusDDContext", "attachBaseContext debug close.");
        }

    }

    private boolean registerServices() {
        // Reads the DoraemonDebugMode flag from private preferences; a missing key yields false,
        // so release mode is the default.
        SharedPreferences sp = this.getApplication().getSharedPreferences("TaurusDebuger", Context.MODE_PRIVATE);
        boolean doraemonDebuggerMode = sp.getBoolean("DoraemonDebugMode", false);
        return doraemonDebuggerMode;
    }
}

package com.alibaba.android.dingtalkbase;

import android.app.Activity;
import android.app.Application;
import android.media.AudioManager;

import com.alibaba.android.dingtalk.config.base.ConfigBaseManager;
import com.google.gson.Gson;

import java.util.Locale;

/**
 * Test stand-in for the app's DD context (TaurusDDContext wants the whole start of LauncherApplication): what
 * DingtalkBaseActivity asks of it before a page opens, with a signed-out user.
 */
public class StandInDDContext extends BaseDDContext {

    /** Installs the context as LauncherApplication's initDingtalkBase does. */
    public static void install(Application app) {
        ConfigBaseManager.Companion.getInstance().initContext(app);
        StandInDDContext context = new StandInDDContext();
        context.setApplication(app);
        DingtalkBase.getInstance().init(context);
        com.alibaba.doraemon.Doraemon.init(app);
        com.alibaba.android.dingtalkui.utils.ContextUtils.init(app); // as RimetDDContext.onInit does
    }

    private long timestamp;

    @Override public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    @Override public long getTimestamp() { return timestamp; }
    @Override public Gson getGson() { return new Gson(); }
    @Override public String getVersion() { return "1.0"; }
    @Override public AudioManager getAudioManager() { return null; }
    @Override public boolean isLoggedIn() { return false; }
    @Override public long getCurrentUid() { return 0; }
    @Override public Locale getLocale() { return Locale.getDefault(); }
    @Override public void onInit() { }
    @Override public void onDestroyContext() { }
    @Override public void onStart() { }
    @Override public void onResume() { }
    @Override public void onPause() { }
    @Override public void onStop() { }
    @Override public Locale getDefaultLocale() { return Locale.getDefault(); }
    @Override public void onLowMemory2() { }
    @Override public void bindActivity(Activity activity) { }
}

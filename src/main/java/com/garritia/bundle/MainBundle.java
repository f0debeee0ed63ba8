/*
 * Bundle entry point. On creation it stores the BundleContext in a static, starts the meeting SDK,
 * gives the SDK a listener for opening H5 pages, and registers itself for activity lifecycle
 * callbacks. Two static flags hold shared state: loginDingFlag, changed only through setLoginDing,
 * gates page opening; mineFlag marks an H5 page this bundle opened itself. jumpWebPage and
 * onActivityResumed cooperate through mineFlag and isWebTop to close that page later. All other
 * lifecycle callbacks only log.
 */
package com.garritia.bundle;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.alibaba.android.dingtalk.bundle.BundleApplication;
import com.alibaba.android.dingtalk.bundle.BundleContext;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.example.sw_sdk.ui.utils.TextUtils;
import com.quatenex.meetingsdk.VisionApp;
import com.quatenex.meetingsdk.lisenter.InteractWithDingDingLisenter;
import com.solrelio.log.DLog;
import com.solrelio.log.ILogKey;

@RegisterPlugin(groups = "15qa6biz",value = "com.garritia.bundle.MainBundle")
public class MainBundle extends BundleApplication implements Application.ActivityLifecycleCallbacks {

    public static final String BUNDLE_ID = "15qa6biz";

    public static final String TAG = "MainBundle";

    /**
     * Static so that static callers can reach it. It is null until onApplicationCreate runs.
     */
    private static BundleContext bundleContext;

    private static boolean loginDingFlag;//是否已登录dd

    public static BundleContext getBundleContext() {
        return bundleContext;
    }

    /**
     * Set by jumpWebPage and cleared when onActivityResumed closes the page. JsModuleMeet reads it
     * through isMine.
     */
    private static boolean mineFlag;
    private Handler handler;

    public static boolean isMine() {
        return mineFlag;
    }

    public static void setMine(boolean mFlag) {
        MainBundle.mineFlag = mFlag;
    }

    public static boolean isLoginDing() {
        return loginDingFlag;
    }

    public static void setLoginDing(boolean loginDing) {
        DLog.error(ILogKey.createKey(TAG),"setIsLoginDing: isLoginDing = " + loginDing);
        MainBundle.loginDingFlag = loginDing;
    }

    @Override
    public void onApplicationCreate(BundleContext bundleContext) {
        super.onApplicationCreate(bundleContext);
        MainBundle.bundleContext = bundleContext;
        // The no-argument Handler binds to the looper of the thread running onApplicationCreate.
        // It is used for the delayed finish in onActivityResumed.
        handler = new Handler();
        setupMeetingSdk(bundleContext);
        bundleContext.getApplication().registerActivityLifecycleCallbacks(this);
    }

    private void setupMeetingSdk(BundleContext bundleContext) {
        VisionApp.getInstance().initMeetingSdk(bundleContext.getApplication());
        VisionApp.getInstance().setInteractWithDingDingLisenter(new InteractWithDingDingLisenter() {
            @Override
            public void jumpWebPage(String url) {
                // While not logged in, the URL is dropped with only a log entry.
                if(!isLoginDing()){
                    DLog.error(ILogKey.createKey(TAG),"jumpWebPage: 未登录, 不跳转url: " + url);
                    return;
                }

                DLog.error(ILogKey.createKey(TAG),"jumpWebPage:" + url);
                Intent it = new Intent(Intent.ACTION_MAIN);
                ComponentName cmp = new ComponentName(H5_PACKAGE, H5_ACTIVITY_CLASS);
                // NEW_TASK is required because the activity is started from the Application
                // context rather than from an Activity.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.setComponent(cmp);
                it.putExtra("url", url);
                getBundleContext().getApplication().startActivity(it);
                mineFlag = true;//我们自己拉起的页面
                // Resetting isWebTop makes the next H5 resume count as the first one after this
                // launch.
                isWebTop = false;
            }
        });
    }

    public static final String H5_ACTIVITY_CLASS = "com.alipay.mobile.nebulacore.ui.H5Activity";
    public static final String H5_PACKAGE = "com.alibaba.taurus.hainanxc";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.e("meet-receiver","onActivityCreated:"+activity.getComponentName().getClassName()+" ,"+activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.e("meet-receiver","onActivityStarted:"+activity.getComponentName().getClassName()+" ,"+activity);
    }

    /**
     * Flips on every resume of the H5 activity, whether or not mineFlag is set.
     */
    private boolean isWebTop = false;
    @Override
    public void onActivityResumed(final Activity activity) {
        Log.e("meet-receiver","onActivityResumed:"+activity.getComponentName().getClassName()+
                " ,"+activity + " ,isWebTop:" + isWebTop+"  isMine:" +mineFlag);

        // Trace: jumpWebPage leaves isWebTop false and mineFlag true. The first H5 resume only
        // flips isWebTop to true. The next H5 resume sees both true, posts finish 50 ms later,
        // clears mineFlag and flips isWebTop back to false.
        if(TextUtils.equals(activity.getComponentName().getClassName(), H5_ACTIVITY_CLASS)){
            if(isWebTop && mineFlag){
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                    }
                },50);
                mineFlag = false;
            }
            isWebTop = !isWebTop;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.e("meet-receiver","onActivityPaused:"+activity.getComponentName().getClassName()+" ,"+activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.e("meet-receiver","onActivityStopped:"+activity.getComponentName().getClassName()+" ,"+activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.e("meet-receiver","onActivityDestroyed:"+activity.getComponentName().getClassName()+" ,"+activity);
    }

    @Override
    public String getBundleId() {
        return BUNDLE_ID;
    }

}

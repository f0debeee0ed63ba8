/*
 * Application-level context that, on create, sets up safe mode and instant run, decides from the
 * running tasks whether the launch came from the home-screen icon, then runs the subclass hook
 * runMethodOnCreate. A listener registered before onCreate is called once after the hook and then
 * dropped, and mIsOnCreateDone becomes true only after both. The process name is resolved lazily
 * and cached, and isMainProcess compares it with "MAIN". The remaining lifecycle methods are empty
 * hooks for subclasses.
 */
package com.alibaba.android.dingtalkbase;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.hotpatch.InstantRunManager;
import com.alibaba.android.dingtalkbase.multidexsupport.DDContext;
import com.alibaba.android.dingtalkbase.safemode.SafeModeManager;
import com.alibaba.android.dingtalkbase.utils.ProcessUtils;

import java.util.List;

public class SkiDDContext extends DDContext {
    private String mProcessName;
    private RunMethodStatusListener onCreateMethodStatusListener;
    /**
     * Package-private flag set at the end of onCreate and read through isOnCreateDone.
     */
    boolean mIsOnCreateDone;
    private long mLaunchTime;

    //是否是点击桌面图标启动
    public boolean mIsPressIconLaunch;

    public boolean isOnCreateDone() {
        return this.mIsOnCreateDone;
    }

    public void setOnCreateMethodStatusListener(RunMethodStatusListener listener) {
        this.onCreateMethodStatusListener = listener;
    }

    public boolean isMainProcess() {
        return "MAIN".equals(getProcessName());
    }

    public String getProcessName() {
        // Resolved on first call and cached; an empty result is looked up again on the next call.
        if (TextUtils.isEmpty(this.mProcessName)) {
            this.mProcessName = getCurProcessName(getApplication());
        }
        return this.mProcessName;
    }

    public void onCreate() {
        // Taken before safe mode and instant run are set up.
        this.mLaunchTime = System.currentTimeMillis();
        SafeModeManager.init(getApplication());
        InstantRunManager.initAndApply(getApplication());
        if(!notPressIconLaunch()){
            mIsPressIconLaunch = true;
        }

        // The listener runs after the hook and is cleared so it fires at most once; a listener set
        // after onCreate is never called.
        runMethodOnCreate();
        if (this.onCreateMethodStatusListener != null) {
            this.onCreateMethodStatusListener.onMethodComplete();
            this.onCreateMethodStatusListener = null;
        }
        this.mIsOnCreateDone = true;
    }

    /**
     * Returns true (not an icon launch) on any doubt: no ActivityManager or task list, an
     * exception, or a task of this package with more than one activity or another top activity. It
     * returns false only when at least one of up to 5 running tasks belongs to this package and
     * each such task holds just LaunchHomeActivity.
     */
    private boolean notPressIconLaunch(){
        try {
            String curPkg = getApplication().getPackageName();
            ActivityManager am = (ActivityManager)getApplication().getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return true;
            }

            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(5);
            if (tasks == null) {
                return true;
            }

            //判断不通过，就不能证明一定是 icon 启动的。所以只有判断通过才认为是 icon 启动的
            boolean iconLaunch = false;
            for (int i = 0, n = tasks.size(); i < n; i++) {
                ActivityManager.RunningTaskInfo run = tasks.get(i);
                if (run == null || run.topActivity == null) {
                    continue;
                }

                ComponentName cn = run.topActivity;
                String topPkgName = cn.getPackageName();
                if (!TextUtils.equals(curPkg, topPkgName)) {
                    continue;
                }

                //仅有一个Activity且为LaunchHomeActivity时才认为是点击图标启动
                if (run.numActivities != 1) {
                    return true;
                }
                String topClzName = cn.getClassName();
                if (!TextUtils.equals(topClzName, "com.alibaba.android.rimet.biz.LaunchHomeActivity")) {
                    return true;
                }
                iconLaunch = true;
            }

            return !iconLaunch;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    protected void runMethodOnCreate() {
    }

    /**
     * The context argument is ignored; the name comes from ProcessUtils.getProcessSuffix.
     */
    protected String getCurProcessName(Context context) {
        return ProcessUtils.getProcessSuffix();
    }

    public long getLaunchTime() {
        return this.mLaunchTime;
    }

    public boolean isDebugBuild() {
        return false;
    }

    public void onTerminate() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onLowMemory() {
    }

    public void onTrimMemory(int level) {
    }

    public static final String PROCESS_ALL = "ALL";
    public static final String PROCESS_MAIN = "MAIN";
}

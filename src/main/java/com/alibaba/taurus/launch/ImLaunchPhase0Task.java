/*
 * Starts ImPhase0Activator in the default app process and passes it an isFirstLaunch flag derived
 * from the apm preferences.
 */
package com.alibaba.taurus.launch;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.AppInfoHelper;
import com.alibaba.taurus.im.launch.ImPhase0Activator;

import java.util.HashMap;

public class ImLaunchPhase0Task extends LaunchTasK {

    private final static String taskName = "ImPhase0";

    public ImLaunchPhase0Task() {
        super(taskName, false);
    }

    /**
     * 运行条件
     *
     * @param processName 进程名称，
     * @return true 表示 在这个进程中执行，
     * false 表示不在这个进程中执行
     */
    @Override
    protected boolean isMainProcess(String processName) {
        return !processName.contains(":");
    }

    /**
     * 需要初始化操作
     */
    @Override
    protected void execute() {
        // The double-brace map is an anonymous HashMap subclass whose initializer runs
        // immediately. An empty appVersion counts as a first launch, and the base version is then
        // stored. For example, a fresh install reads an empty value, passes true and saves the
        // version; the next launch reads that value and passes false.
        new ImPhase0Activator().start(new HashMap<String, Object>(6) {
            {
                final SharedPreferences apmSp = DinggovAppContext.getApplication().getSharedPreferences("apm", Context.MODE_PRIVATE);
                boolean isFirstLaunch = TextUtils.isEmpty(apmSp.getString("appVersion", ""));
                if (isFirstLaunch) {
                    apmSp.edit().putString("appVersion", AppInfoHelper.getBaseVersionName(DinggovAppContext.getApplication())).apply();
                }
                put("isFirstLaunch", isFirstLaunch);
            }
        });
    }
}

/*
 * Provides gated test hooks, and every entry point first checks that the current tracking id is
 * one of two fixed keys and that the runtime mode is gray or debug. When enabled, buildTestPayload
 * returns a fixed JSON sample with its quotes stripped. scheduleTest posts, per test case name, a
 * main-thread message ten seconds later, restarting the delay on each repeated call.
 */
package com.alibaba.android.dingtalkbase.service;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.UserTrackTools;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 脏数据自动化测试
 */
public class DirtyDataTestService extends AutoTestService {

    /**
     * Test case names meant as arguments to scheduleTest.
     */
    public class DirtyDataTestName {
        public static final String csConfig = "CSConfig";
        public static final String fastConfig = "FastConfig";
        public static final String cloudSettingFromSdk = "CloudSettingFromSDK";
        public static final String cloudSettingFromCache = "CloudSettingFromCache";
    }

    /**
     * Caches one task per test case name; entries are added once and never removed, so a name's
     * message text is fixed by its first call.
     */
    private static Map<String, Runnable> pendingTasks = new HashMap<String, Runnable>();

    /**
     * 判断当前是否启用脏数据测试服务
     */
    public static boolean isDirtyDataTestEnabled() {
        String userKey = UserTrackTools.getTrackId(DingtalkBase.getInstance().getApplication().getApplicationContext());
        // 判断当前用户是否开启测试服务
        if (!"autokey009".equals(userKey) && !"autokey010".equals(userKey)) {
            return false;
        }

        // 只在灰度和调试模式中运行
        if (Doraemon.MODE_GRAY != Doraemon.getRunningMode() && Doraemon.MODE_DEBUG != Doraemon.getRunningMode()) {
            return false;
        }

        return true;
    }

    /**
     * 构造测试用例，未启用测试时返回 null
     */
    public static String buildTestPayload() {
        if (!isDirtyDataTestEnabled()) {
            return null;
        }

        JSONObject payload = new JSONObject();
        payload.put("version", "1.1");
        JSONObject data = new JSONObject();
        data.put("field1", 1);
        data.put("field2", true);
        data.put("field3", "text");
        payload.put("data", data);

        String result = payload.toString();
        if (TextUtils.isEmpty(result)) {
            return null;
        }

        // Removing every double quote turns "version":"1.1" into version:1.1 and "field3":"text"
        // into field3:text.
        return result.replaceAll("\"", "");
    }

    /**
     *  调度对应场景的测试任务
     *
     * @param testCase 测试用例场景名称
     */
    public static void scheduleTest(String testCase) {
        if (!isDirtyDataTestEnabled()) {
            return;
        }

        if (TextUtils.isEmpty(testCase)) {
            return;
        }

        Runnable task = pendingTasks.get(testCase);
        // A pending post for the same case is cancelled and posted again below, so calls at 0 s
        // and 4 s show a single message at 14 s.
        if (null != task) {
            MainLooperHandler.getInstance().removeCallbacks(task);
        } else {
            // Built only when the case has no cached task yet.
            final String message = DDStringBuilderProxy.getDDStringBuilder().append(testCase).append("脏数据测试成功").toString();
            task = new Runnable() {
                @Override
                public void run() {
                    AndTools.showMessage(message);
                    Log.e("DirtyDataTestService", message);
                }
            };

            pendingTasks.put(testCase, task);
        }

        MainLooperHandler.getInstance().postDelayed(task, 10 * 1000);
    }
}

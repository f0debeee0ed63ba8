/*
 * Installs a CrashBandage exception handler, but only when remote config enables it and the local
 * disable flag is off. For an uncaught thread exception, the handler builds a rule list: two
 * built-in FixException rules, followed by any rules from the remote JSON settings. If any valid
 * rule matches the exception's type, message and stack frames, the exception is reported as
 * handled. A matched exception is also offered to the FIXERS list, and the first fixer that can
 * fix it gets onFixApplied. Exceptions passed to onException skip the rules and go straight to the
 * fixers. Safe-mode changes are saved in the local disable flag, and init() returns early while
 * that flag is set.
 */
package com.alibaba.taurus.crashbandage;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.dingtalkbase.crash_bandage.CrashBandage;
import com.alibaba.android.dingtalkbase.crash_bandage.ExceptionHandler;
import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtilsV2;
import com.alibaba.taurus.config.AppConfigUtil;
import com.alibaba.taurus.utils.LoggerHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 崩溃绷带初始化
 *
 */
public class CrashBandageInitializer {

    /**
     * This preference key is written by onSafeModeChanged and read by init().
     */
    public static final String DISABLE_BANDAGE_KEY = "disable_bandage_state";

    /**
     * 日志 tag
     */
    private static final String TAG = "CrashBandageInitializer";

    /**
     * 所有的 fixers
     */
    private static final List<IExceptionFixer> FIXERS = Arrays.asList(
            new SecurityKeyEmptyExceptionFixer(),
            new ConnectivitySecurityExceptionFixer(),
            new XposedSecurityExceptionFixer()
    );

    /**
     * 初始化崩溃绷带
     */
    public static void init() {
        // 远程控制是否开启
        boolean isOpen = AppConfigUtil.isCrashBandageEnabled();
        // The remote switch is checked before the local flag, and either one being off stops the
        // install.
        if (!isOpen) {
            LoggerHelper.getInstance().logError(TAG, "remote disable use crash bandage!");
            return;
        }

        // 本地主动关闭功能
        boolean isDisable = PreferenceUtilsV2.getBooleanDefault(DISABLE_BANDAGE_KEY, false);
        if (isDisable) {
            LoggerHelper.getInstance().logError(TAG, "local disable use crash bandage!");
            return;
        }

        // 开始安装
        CrashBandage.install(new ExceptionHandler() {

            //线程捕获
            @Override
            public boolean onThreadException(Thread thread, @NonNull Throwable ex) {
                LoggerHelper.getInstance().logError(TAG, "onUncaughtExceptionHappened:", ex.getLocalizedMessage());

                // 载入配置
                CrashBandageSetting setting = loadSetting();
                if (setting == null || setting.fixList == null || setting.fixList.isEmpty()) {
                    return false;
                }

                //该异常发生后 是否匹配fix规则
                String exName = ex.getClass().getCanonicalName();
                String exMsg = ex.getMessage();
                // Frames from the whole cause chain are collected, so a rule can match a frame
                // that appears only in a wrapped cause.
                List<StackTraceElement> stackTraceElements = collectStackTraces(ex);

                for (FixException item : setting.fixList) {
                    // The first valid rule that matches decides the outcome. The thread exception
                    // counts as handled even when no fixer can fix it, in which case tryFix
                    // returns false and only "false" is logged.
                    if (item != null && !item.isInvalid() && item.isMatch(exName, exMsg, stackTraceElements)) {
                        boolean fixed = tryFix(exName, exMsg, stackTraceElements);
                        LoggerHelper.getInstance().logError(TAG, "fix onUncaughtExceptionHappened success: " + fixed);
                        return true;
                    }
                }

                // No rule matched, so false is returned, reporting the exception as not handled.
                return false;
            }

            @Override
            public void onException(@NonNull Throwable ex) {
                // No rule list is consulted here. The fixers alone decide, and the result is only
                // logged.
                boolean fixed = tryFix(ex.getClass().getCanonicalName(), ex.getMessage(), collectStackTraces(ex));
                LoggerHelper.getInstance().logError(TAG, "fix onBandageExceptionHappened success: " + fixed);

            }

            @Override
            public void onExit() {
                LoggerHelper.getInstance().logError(TAG, "onEnterAirbagMode");
            }

            @Override
            public void onSafeModeChanged(boolean isOnNow) {
                LoggerHelper.getInstance().logError(TAG, "onDisableStateChange: " + isOnNow);
                // When safe mode turns on, true is saved, so the next init() call skips installing
                // the handler.
                PreferenceUtilsV2.setBooleanDefault(DISABLE_BANDAGE_KEY, isOnNow);
            }
        });
    }

    private static List<StackTraceElement> collectStackTraces(@NonNull Throwable ex) {
        // The frames are copied into an ArrayList because Arrays.asList returns a fixed-size list,
        // and addAll on it would throw UnsupportedOperationException.
        List<StackTraceElement> stackTraceElements = new ArrayList<>(Arrays.asList(ex.getStackTrace()));
        Throwable next = ex.getCause();
        // For an exception ex caused by c1, which is caused by c2, the result holds the frames of
        // ex, then c1, then c2, in that order.
        while (next != null) {
            stackTraceElements.addAll(Arrays.asList(next.getStackTrace()));
            next = next.getCause();
        }
        return stackTraceElements;
    }

    /**
     * 修复异常
     *
     * @param exType              异常类型
     * @param exMessage           异常信息
     * @param stackTraceElements  异常栈
     * @return 是否已修复    就是是否匹配了修复规则
     */
    private static boolean tryFix(String exType, String exMessage, List<StackTraceElement> stackTraceElements) {
        //该fix类型下 只要有一个匹配到异常规则 就返回fixed
        for (IExceptionFixer fixer : FIXERS) {
            // Fixers are tried in FIXERS order, and only the first one whose canFix is true gets
            // onFixApplied.
            if (fixer.canFix(exType, exMessage, stackTraceElements)) {
                fixer.onFixApplied();
                return true;
            }
        }
        return false;
    }

    /**
     * 载入设置
     *
     * @return 设置
     */
    private static CrashBandageSetting loadSetting() {
        // The default rules are always present. Remote rules are added after them and never
        // replace them.
        CrashBandageSetting setting = defaultSetting();

        String json = AppConfigUtil.getCrashBandageSettings();
        // A null or empty remote setting leaves only the two default rules.
        if (TextUtils.isEmpty(json)) {
            return setting;
        }

        CrashBandageSetting settingRemote = FastJsonProxy.parseClassPlain(json, CrashBandageSetting.class);

        // append ignores a null result or an empty list, so a remote JSON that yields no rules
        // falls back to the defaults.
        return setting.append(settingRemote);
    }

    /**
     * 默认配置
     *
     * @return 默认配置
     */
    private static CrashBandageSetting defaultSetting() {
        // Only the first two fixers supply default rules. The Xposed fixer adds no rule here.
        CrashBandageSetting setting = new CrashBandageSetting();
        setting.fixList = new ArrayList<>();
        setting.fixList.add(SecurityKeyEmptyExceptionFixer.obtainFixException());
        setting.fixList.add(ConnectivitySecurityExceptionFixer.obtainFixException());
        return setting;
    }

    /**
     * This returns the shared list built by Arrays.asList, so callers cannot add to it or remove
     * from it.
     */
    public static List<IExceptionFixer> getFixers() {
        return FIXERS;
    }

    /**
     * Crash Bandage 设置
     */
    public static class CrashBandageSetting {

        /**
         * 修复列表
         */
        public List<FixException> fixList;

        /**
         * The other setting's rules are merged into this object in place, and this object is
         * returned. Duplicate rules are kept, and a null or empty argument leaves it unchanged.
         */
        public CrashBandageSetting append(CrashBandageSetting setting) {
            if (setting == null || setting.fixList == null || setting.fixList.isEmpty()) {
                return this;
            }

            // A setting parsed from JSON may have no list at all, so one is created before merging
            // into it.
            if (fixList == null) {
                fixList = new ArrayList<>();
            }
            fixList.addAll(setting.fixList);
            return this;
        }
    }

    /**
     * 异常修复器
     */
    public interface IExceptionFixer {

        /**
         * 是否可以修复
         *
         * @param exType          异常类型
         * @param exMessage       异常信息
         * @param stackTraceList  异常栈信息
         * @return true if can fix, false otherwise
         */
        boolean canFix(String exType, String exMessage, List<StackTraceElement> stackTraceList);

        /**
         * 成功修复通知
         */
        void onFixApplied();

    }

}

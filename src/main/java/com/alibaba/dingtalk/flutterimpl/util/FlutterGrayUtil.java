/*
 * Reads Flutter feature switches from GaeaConfigInterface. Each method asks for its own key under
 * the general module on every call, and nothing is cached in this class.
 */
package com.alibaba.dingtalk.flutterimpl.util;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.Module;

/**
 * 抽取灰度配置项，提供开关查询接口，便于统一管理
 */
public class FlutterGrayUtil {
    private static final String RELINK_SO_BEFORE_INIT_KEY     = "flutter_relink_so_before_init_engine_android";
    private static final String ENGINE_INIT_KEY               = "enable_flutter_engine_init_android";
    private static final String ENGINE_PRE_INIT_KEY           = "enable_flutter_engine_pre_init_android";
    private static final String MULTI_ENGINE_KEY              = "enable_flutter_multi_engine_android";
    private static final String ALL_PAGE_MULTI_ENGINE_KEY     = "enable_flutter_all_page_open_multi_engine_android";
    private static final String PAGE_LIFE_CYCLE_KEY           = "enable_dutter_page_life_cycle";
    private static final String PAGE_ANIMATION_BUGFIX_KEY     = "enable_dutter_page_animation_bugfix";
    /**
     * Resolved once when the class loads; every lookup below uses this module value.
     */
    private static final String MODULE_NAME                   = Module.GENERAL.getValue();

    /**
     * 是否开启flutter初始化relink机制
     * @return
     */
    public static boolean isRelinkSoBeforeInitEnabled() {
        // The relink and engine-init switches pass true as the third argument, where the other
        // five pass false.
        return GaeaConfigInterface.getInstance().getBoolean(MODULE_NAME, RELINK_SO_BEFORE_INIT_KEY, true);
    }

    /**
     * 是否开启flutter初始化
     * @return
     */
    public static boolean isEngineInitEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(MODULE_NAME, ENGINE_INIT_KEY, true);
    }

    /**
     * 是否开启flutter引擎预初始化
     * @return
     */
    public static boolean isEnginePreInitEnabled() {
        // From here on the calls add a fourth argument, true for every switch except page
        // lifecycle, which passes false.
        return GaeaConfigInterface.getInstance().getBoolean(MODULE_NAME, ENGINE_PRE_INIT_KEY, false, true);
    }

    /**
     * 是否开启flutter多引擎
     * @return
     */
    public static boolean isMultiEngineEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(MODULE_NAME, MULTI_ENGINE_KEY, false, true);
    }

    /**
     * 是否开启全部页面打开均使用多引擎
     * @return
     */
    public static boolean isAllPageMultiEngineEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(MODULE_NAME, ALL_PAGE_MULTI_ENGINE_KEY, false, true);
    }

    /**
     * 是否开启页面生命周期监听
     * @return
     */
    public static boolean isPageLifeCycleEnabled() {
        boolean isEnabled = GaeaConfigInterface.getInstance().getBoolean(MODULE_NAME, PAGE_LIFE_CYCLE_KEY, false, false);
        return isEnabled;
    }

    /**
     * 是否开启页面动画bugfix
     * @return
     */
    public static boolean isPageAnimationBugfixEnabled() {
        // Read by both reveal animations in ActivityTransitionUtil just before they start their
        // AnimatorSet.
        return GaeaConfigInterface.getInstance().getBoolean(MODULE_NAME, PAGE_ANIMATION_BUGFIX_KEY, false, true);
    }
}

/*
 * Three public string constants holding feature-switch keys, each prefixed with f_.
 */
package com.alibaba.android.dingtalkbase.consts;

public class FeatureSwitchConsts {
    public static final String FEATURE_BASE_CACHED_CONTEXT_UTIL = "f_base_cached_context_util";
    public static final String FEATURE_INPUT_PANEL_INPUT_BAR_HEIGHT_FIX = "f_input_panel_intput_bar_height_fix";
    public static final String FEATURE_INSTANT_RUN_V2 = "f_instant_run_v2";
}

/*
 * Holds string constants for the Flutter module. The top-level keys repeat the same literals as
 * IntentKey, so changing one value means changing its twin as well to keep the two sets equal.
 */
package com.alibaba.dingtalk.flutterinterface;

public class FlutterConstant {

    public static final String moduleName = "flutter";
    public static final String queryKey = "f_query";
    public static final String pageKey = "f_page";
    public static final String transitionModeKey = "f_t_mode";
    public static final String useEngineGroupKey = "ext_use_engine_group";

    /**
     * IntentKey also defines the unique id and fade-in keys, which the top level lacks.
     */
    public static final class IntentKey {
        public static final String queryKey = "f_query";
        public static final String pageKey = "f_page";
        public static final String transitionModeKey = "f_t_mode";
        public static final String uniqueIdKey = "f_unique_id";
        public static final String fadeInKey = "ext_fade_in";
        public static final String useEngineGroupKey = "ext_use_engine_group";
    }
}

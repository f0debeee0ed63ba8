/*
 * String values used in tab configuration, grouped by the label in each comment. They cover tab
 * type (a standalone tab or one collapsed into the more entry) and a hidden state, open mode
 * (inner, outer or default), and cache strategy (destroy after use or keep).
 */
package com.alibaba.dingtalk.launcherbase.home;

public class TabAppConstants {
    /**
     * TAB_TYPE: 独立入口
     */
    public final static String TAB_TYPE = "tab";
    /**
     * TAB_TYPE: 收敛入口
     */
    public final static String MORE_TYPE = "more";

    /**
     * TAB_TYPE: 隐藏状态
     */
    public final static String HIDDEN_STATE = "hidden";
    /**
     * OPEN_MODE: 内开
     */
    public final static String INNER_MODE = "inner";
    /**
     * OPEN_MODE: 外开
     */
    public final static String OUTER_MODE = "outer";

    /**
     * 默认方式
     */
    public static final String DEFAULT_MODE = "default";

    /**
     * 缓存策略：用完即销毁，不缓存
     */
    public static final String NO_CACHE_STRATEGY = "no_cache";

    /**
     * 缓存策略：保留，不销毁
     */
    public static final String KEEP_CACHE_STRATEGY = "keep";
}

package com.alibaba.taurus.web.core;

/**
 * Holds string constants: a module name, broadcast intent actions, and two JS API keys.
 */
public final class WebConstanst {

    /**
     * Same value as WebConstants.TAURUS_WEB_NAME.
     */
    public static final String TAURUS_WEB_NAME = "taurusWeb";

    /**
     * web 初始化成功的broadcast action
     */
    public static final String WEB_MODULE_INIT_FINISH_ACTION = "ACTION_WEB_MODULE_INIT_FINISH";

    /**
     * Intent action strings, each used on its own rather than as part of a group.
     */
    public static final String H5_BADGE_UPDATE_ACTION = "intent_action_update_h5_badge";

    public static final String WORK_TITLE_BAR_UPDATE_ACTION = "intent_action_update_work_title_bar";

    public static final String JSAPI_WORK_TITLE_COLOR_UPDATE = "jsapi_update_work_title_color";

    public static final String JSAPI_CHOOSE_FILE_PATH_ENABLE_KEY = "jsapi_choose_file_path_enable";
}

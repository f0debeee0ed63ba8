/*
 * Defines a flat catalogue of string keys that name gray (staged-rollout) switches for the
 * light-app runtime. The class holds no state and no methods, only public static final String
 * fields. Each value is a compile-time constant, so javac copies the text into every class that
 * references it, and a changed value reaches those classes only after they are recompiled. A
 * field's name and its string need not agree, and the string is what gets matched, so trace a
 * switch by its value. Several values end in an underscore and read as stems that form a full key
 * only once text is appended.
 */
package com.alibaba.lightapp.runtime.feature;

/**
 * gray runtime key 集合
 */
public class RuntimeGrayKeys {
    /**
     * Ends in an underscore, so the constant by itself is a stem: appending a suffix such as abc
     * gives disable_android_ariver_0312_abc, and the bare stem and any built key are different
     * strings.
     */
    public static final String FEATURE_DISABLE_ARIVER_0312_PREFIX = "disable_android_ariver_0312_";
    /**
     * This key and the _v2 key on the next line are two different strings, so a lookup with one
     * never reads a value stored under the other.
     */
    public static final String FEATURE_ENABLE_ARIVER_ALL_ACCESS = "enable_android_ariver_all_access";
    public static final String FEATURE_ENABLE_ARIVER_ALL_ACCESS_V2 = "enable_android_ariver_all_access_v2";
    /**
     * The value carries ga_4731x and ends in the plural debugs, and a lookup has to use this exact
     * text.
     */
    public static final String FEATURE_ENABLE_ARIVER_APPX_DEBUG = "ga_4731x_enable_appx_debugs";
    /**
     * The three per-app stems on this line and the next two differ only in the digit group 1212,
     * 0214 or 0422. A key built from one of them never equals a key built from another, even with
     * the same suffix.
     */
    public static final String FEATURE_ENABLE_ARIVER_FOR_SPECIFIC_APP = "enable_android_ariver_1212_";
    public static final String FEATURE_ENABLE_ARIVER_FOR_SPECIFIC_APP_NEW = "enable_android_ariver_0214_";
    public static final String FEATURE_ENABLE_ARIVER_FOR_SPECIFIC_APP_THIRD = "enable_android_ariver_0422_";
    public static final String FEATURE_ENABLE_ARIVER_SHELL_LOAD_SYNC_PERMISSION = "ga_506x_ariver_shell_sync_permission";
    public static final String FEATURE_ENABLE_H5_UNSPECIFIED_ORIENTATION = "ga_4731x_enable_h5_unspecified_orientation";
    /**
     * The value spells weex_callback_ while the field name says FALLBACK, and the stored text is
     * what is matched. Like the other stems, it ends in an underscore.
     */
    public static final String FEATURE_ENABLE_WEEX_FALLBACK_PREFIX = "ga_4731x_enable_weex_callback_";
    public static final String GA_4726X_DISABLE_MINI_APP_ICON_QUERY = "ga_4726x_disable_query_mini_app_icon";
    public static final String GA_4731X_ENABLE_WEEX_DX_WIDGET = "ga_4731x_enable_weex_dx_widget";
    /**
     * The field name is spelled ENBALE but the string reads enable. Java code refers to the field,
     * while config entries are matched against the string.
     */
    public static final String GA_505X_ENBALE_LWP_JSAPI_BLACK_LIST = "ga_505x_enable_lwp_black_list";
    public static final String GA_506X_ENABLE_ARIVER_BLE = "ga_506x_enable_ariver_ble";
    public static final String GA_506X_ENABLE_ARIVER_MAP = "ga_506x_enable_ariver_map";
    public static final String GA_506X_ENABLE_ARIVER_TRACING_SHOW_REAL_RES = "ga_506x_enable_ariver_tracing_real_res";
    public static final String GA_506X_ENABLE_SHORTCUT_AGENTID = "ga_506x_enable_shortcut_agentid";
    /**
     * Unlike its neighbours, the string keeps upper-case letters. Java string comparison is
     * case-sensitive, so ga_506x_enable_uc_102 would be a different key.
     */
    public static final String GA_506X_ENABLE_UC_102 = "ga_506X_ENABLE_UC_102";
    public static final String GA_506X_ENABLE_UC_COOKIE = "ga_506x_enable_uc_cookie";
    public static final String GA_506X_ENABLE_UC_MUTIL_PROCESS = "ga_506x_enable_uc_mutil_process";
    /**
     * The three mw stems here share ga_506x_mw_ and then diverge into long_down_, app_fail_fb_ and
     * sdk_below_17_fb_, so each one forms its own family of keys once a suffix is appended.
     */
    public static final String GA_506X_MW_LONG_LOAD_DOWNGRADE_PREFIX = "ga_506x_mw_long_down_";
    public static final String GA_506X_MW_MINI_APP_FAIL_FALLBACK_PREFIX = "ga_506x_mw_app_fail_fb_";
    public static final String GA_506X_MW_SDK_BELOW_17_FALLBACK_PREFIX = "ga_506x_mw_sdk_below_17_fb_";
    /**
     * Marked deprecated, so each reference draws a compiler warning, but the value is still a
     * compile-time constant and resolves as before.
     */
    @Deprecated
    public static final String GA_506X_NEW_JSAPI_REQUEST = "ga_506x_new_jsapi_request";
    public static final String GA_507X_DISABLE_LAYER_TYPE_HARDWARE = "ga_507x_disable_layer_type_hardware";
    /**
     * This key and the next use a g_v510_ form naming 510 while the field names say 509X. Only the
     * value matters for lookups, and the two differ in their last words: enablebydefault versus
     * entrance.
     */
    public static final String GA_509X_CONTAINER_ARIVER_ON_FOR_DEV = "g_v510_minidev_rvr_enablebydefault_android";
    public static final String GA_509X_CONTAINER_UPGRADE_ON = "g_v510_minidev_rvr_entrance_android";
    /**
     * The key ends in _common rather than _android, as does the start-params language key further
     * down.
     */
    public static final String GA_509X_IS_MINI_APP_SVIP = "client_judge_svip_common";
    public static final String GA_5112X_NEW_JSAPI_REQUEST = "ga_5112x_new_jsapi_request_android";
    public static final String GA_ARIVER_PENDING = "ga_4717x_ariver_api_pending";
    public static final String GA_ARIVER_PROCESS_PROTOCOL = "ga_4723x_ariver_process_protocol";
    public static final String GA_MINIAPP_PERMISSION_NEW_GROUP = "ga_508x_miniapp_permission_new_group_android";
    public static final String GA_MORE_CLICK_USE_ACTION_SHEET = "ga_4721x_more_click_use_action_sheet";
    public static final String GA_REG_UPDATE_CHECK_ARIVER = "ga_4724x_reg_update_check_ariver";
    public static final String GRAY_4716X_ANDROID_ENABLE_NEW_TITLE_BAR = "gray_4716x_android_enable_new_title_bar";
    public static final String GRAY_4723X_ENABLE_WEEX_JSAPI_STAT = "ga_4723x_enable_weex_jsapi_stat";
    public static final String GRAY_4725X_DARK_MODE_MINI_APP_KILL_ALL = "ga_4725x_dark_mode_change_kill_all";
    public static final String GRAY_4726X_ENABLE_ASYNC_INIT_ARIVER = "ga_4726x_async_init_ariver";
    public static final String GRAY_4726X_ENABLE_FORCE_REINIT_ARIVER = "ga_4726x_force_re_init_ariver";
    public static final String GRAY_4726X_ENABLE_TITLE_BAR_DARK_MODE = "ga_4726x_enable_title_bar_dark_mode";
    public static final String GRAY_4726X_UC_LAYER_RENDER = "gray_4726x_uc_layer_render";
    public static final String GRAY_4727X_WHITELIST_MINIAPP_STOP_BLEED = "ga_4727x_whitelist_miniapp_stop_bleed";
    /**
     * This key and the next use an ra_ prefix rather than ga_ or gray_, and they differ only in
     * 4728x versus 4730x.
     */
    public static final String GRAY_4728X_ENABLE_DARKMODE_SCHEMES = "ra_4728x_dm_schemes";
    public static final String GRAY_4730X_ENABLE_DARKMODE_SCHEMES = "ra_4730x_dm_schemes";
    public static final String GRAY_4730X_ENABLE_H5_SHOW_CLOSE_BTN = "ga_4730x_h5_show_close_btn";
    public static final String GRAY_4730X_ENABLE_TAB_BAR_DARK_MODE = "ga_4730x_enable_tab_bar_dark_mode";
    public static final String GRAY_4730X_ENABLE_TITLE_BAR_DARK_MODE = "ga_4730x_enable_title_bar_dark_mode";
    public static final String GRAY_4730X_NEW_HINT_TITLE_BAR = "ga_4730x_new_hint_title_bar";
    public static final String GRAY_4731X_COMMON_TIMEOUT_SWITCH = "ga_4731x_common_timeout_switch";
    /**
     * A stem ending in an underscore. The separate tracing-for-all key further down is a complete
     * string, not this stem plus a suffix, because its text has 511x where this one has 4731x.
     */
    public static final String GRAY_4731X_ENABLE_ARIVER_TRACING_PREFIX = "ga_4731x_enable_ariver_tracing_";
    public static final String GRAY_4731X_ENABLE_ERROR_PAGE_NO_TARGET_PAGE = "ga_4731x_ariver_error_page_no_target_page";
    public static final String GRAY_4731X_ENABLE_ERROR_PAGE_WITH_ERROR_CODE = "ga_4731x_ariver_error_page_with_error_code";
    public static final String GRAY_4731X_ENABLE_H5_RET_JSON_STRING = "ga_4731x_enable_h5_ret_json_string";
    public static final String GRAY_4731X_ENABLE_RESOURCE_LOAD_FAIL_ERROR_PAGE = "ga_4731x_ariver_resource_load_error_page";
    /**
     * The stem is the short form ga_4731x_tango_ppf_, and it has to be matched exactly as written.
     */
    public static final String GRAY_4731X_ENABLE_TANGO_PREPARE_FALLBACK_PREFIX = "ga_4731x_tango_ppf_";
    public static final String GRAY_5015X_CHECK_IN_APP_ID_CHECK = "ga_5015x_check_in_android";
    public static final String GRAY_5015X_DX_NEW_IMAGE = "ga_5015x_dx_new_image_android";
    public static final String GRAY_5015X_INTERNAL_JSAPI_CHECK = "ga_5015x_internal_jsapi_check_android";
    public static final String GRAY_5016X_APP_SCHEME = "ga_5016x_app_scheme_report";
    public static final String GRAY_5017X_HTTP_ONLY_BLACK_LIST = "ga_5017x_http_only_black_list_android";
    public static final String GRAY_505X_ANDROID_ENABLE_UT4APLUS = "ga_505x_android_enable_ut4aplus";
    /**
     * The stem ga_505_ut4aplus_ has no x after 505, unlike the plain ut4aplus key on the line
     * above.
     */
    public static final String GRAY_505X_ANDROID_ENABLE_UT4APLUS_FOR_SPECIFIC_APP = "ga_505_ut4aplus_";
    public static final String GRAY_506X_COMPRESS_IMAGE_IMPL_UPGRADE = "ga_506x_compress_image_upgrade";
    public static final String GRAY_508X_DT_I18N_PARSER_SEVEN_LANG = "ga_508x_dt_i18n_parser_seven_lang_android";
    public static final String GRAY_508X_ENABLE_MEM_PERMISSION_GROUP = "ga_508x_enable_mem_permission_android";
    public static final String GRAY_508X_ENABLE_UC_BLACK_DETECT = "gray_508x_enable_uc_black_detect";
    public static final String GRAY_508X_MINI_WEBVIEW_PRE_PUB = "ga_508x_mini_webview_pre_pub_android";
    /**
     * The value carries 515x although the field name says 508X, and lookups use the 515x text.
     */
    public static final String GRAY_508X_MW_ASYNC_INIT = "ga_515x_mw_async_init_android";
    public static final String GRAY_508X_REMOVE_TITLE_BOTTOM_LINE = "ga_508x_remove_title_line_android";
    public static final String GRAY_509X_TAKE_PICTURE_OPT = "ga_509x_take_picture_opt";
    public static final String GRAY_5110X_ENBALE_DOWNGRADE_PACKAGE = "gray_5110x_downgrade_package_android";
    public static final String GRAY_5110X_FIX_THE_ONE_PERMISSION = "gray_5110x_fix_the_one_permission_android";
    public static final String GRAY_5112X_ENABLE_ARIVER_PARALLEL = "ga_5112x_enable_ariver_parallel_android";
    public static final String GRAY_5112X_ENABLE_LOADING_TIME_LIMIT = "ga_5112x_enable_loading_time_limit_android";
    public static final String GRAY_5112X_ENABLE_MINI_BIZ_PRELOAD = "ga_5112x_enable_mini_biz_preload_android";
    public static final String GRAY_5112X_ENABLE_NEW_THREAD_POOL = "ga_5112x_enable_new_thread_pool_android";
    /**
     * The value carries 5111x although the field name says 5112X.
     */
    public static final String GRAY_5112X_ENABLE_OPT_REG_PRELOAD = "ga_5111x_enable_opt_reg_preload_android";
    /**
     * Deprecated: references compile with a warning, and the string is unchanged.
     */
    @Deprecated
    public static final String GRAY_5112X_ENABLE_RV_TITLEBAR_DARK_MODE_CONFIG = "gray_5112x_rv_titlebar_dark_config_android";
    public static final String GRAY_5112X_THE_ONE_USE_NEW_ERROR = "gray_5112x_the_one_use_new_error_android";
    public static final String GRAY_5113X_ENABLE_PERF_DATA = "ga_5113x_enable_perf_data_android";
    public static final String GRAY_5113X_NUVA_0803 = "ga_5113x_nuva_0803_android";
    /**
     * Deprecated. Its text, rv_logger_black_list, differs from the 5117x rv_logger_black_app_list
     * key below, so the two never match each other.
     */
    @Deprecated
    public static final String GRAY_5113X_RV_LOGGER_BLACK_LIST = "ga_5113x_rv_logger_black_list_android";
    public static final String GRAY_5115X_H5_URL_DARKMODE = "ga_5115x_h5_url_darkmode_android";
    public static final String GRAY_5115X_NEW_JSAPI_DOMAIN_LIST = "ga_5115x_new_jsapi_domain_list_android";
    public static final String GRAY_5115X_OPT_MINIAPP_SINGLE_LOG = "ga_5115x_opt_miniapp_single_log_android";
    /**
     * The value ends in _v3 rather than in the _android suffix that most neighbouring keys use.
     */
    public static final String GRAY_5115X_SUB_PACKAGE_METAINFO = "ga_5115x_sub_pkg_metainfo_v3";
    public static final String GRAY_5116X_EXPERIMENT_THREAD_POOL = "ga_5116x_experiment_tp_android";
    /**
     * Deprecated: uses draw a warning, but the constant still inlines into callers.
     */
    @Deprecated
    public static final String GRAY_5117X_DEBUG_PERMISSION = "ga_5117x_debug_permission_android";
    public static final String GRAY_5117X_OPT_MINIAPP_MEMORY_LEAK = "ga_5117x_opt_miniapp_memory_leak_android";
    public static final String GRAY_5117X_RV_LOGGER_BLACK_APP_LIST = "ga_5117x_rv_logger_black_app_list_android";
    public static final String GRAY_5117X_RV_LOGGER_DEBUG = "ga_5117x_rv_logger_debug_android";
    public static final String GRAY_5117X_TRANS_STATUS_BAR = "ga_5117x_trans_status_bar_android";
    public static final String GRAY_5117X_VIDEO_RENDER_TYPE_SURFACE = "ga_5117x_video_render_type_surface_android";
    public static final String GRAY_5119X_VIDEO_KIT_PRELOAD = "ga_5119x_video_kit_preload_android";
    public static final String GRAY_5119X_VIDEO_KIT_SDK_UPDATE = "ga_5119x_video_kit_sdk_update_android";
    /**
     * Deprecated, with the value kept as an ordinary inlined constant.
     */
    @Deprecated
    public static final String GRAY_5119X_VIDEO_PLAYER_TYPE = "ga_5119x_video_player_type_android";
    public static final String GRAY_5119X_WEEX_FOLDABLE_DEVICE_RESTART = "ga_5119x_weex_fold_device_restart_android";
    public static final String GRAY_5119X_WEEX_WINDOW_SIZE_CHANGE_RESTART = "ga_5119x_weex_window_size_change_restart_android";
    public static final String GRAY_511X_DISABLE_MSC_FUNC = "ga_511x_disable_msc_func_android";
    public static final String GRAY_511X_DX_NEW_IMAGE = "ga_511x_dx_new_image_android";
    public static final String GRAY_511X_ENABLE_ARIVER_TRACING_FOR_ALL = "ga_511x_enable_ariver_tracing_all_android";
    public static final String GRAY_511X_MINIAPP_RESULT_KEEP_CALLBAK = "ga_511x_result_keep_callbak";
    public static final String GRAY_5120X_AUDIO_EVENT_CALLBACK_ENABLE = "ga_5120x_audio_event_enable";
    public static final String GRAY_5121X_COMBINE_TITLE_STATUS = "ga_5121x_combine_title_status_android";
    public static final String GRAY_5121X_PLUGIN_JSAPI_SECURITY = "ga_5121x_plugin_jsapi_security_android";
    /**
     * The digit group is ga_5121_ with no x, unlike the other 5121X keys around it.
     */
    public static final String GRAY_5121X_PRELOAD_GENERAL_JSAPI = "ga_5121_preload_general_jsapi_android";
    public static final String GRAY_5121X_PRELOAD_JS_READY = "ga_5121x_preload_js_ready_android";
    public static final String GRAY_5121X_TAB_BAR_FONT_SIZE = "ga_5121x_tab_bar_font_size_android";
    public static final String GRAY_5121X_UPLOAD_IMAGE_CAMERA_LOOPER = "ga_5121x_upload_image_camera_looper_android";
    public static final String GRAY_5125X_SSL_ALERT = "ga_5125x_ssl_alert_android";
    /**
     * The value has no ga_ or gray_ prefix and starts directly with the digits 5127x.
     */
    public static final String GRAY_5127X_THE_ONE_PAGE_DARKMODE = "5127x_the_one_page_darkmode_android";
    /**
     * The group is ga_5128_ without the x that the field name's 5128X suggests.
     */
    public static final String GRAY_5128X_ENABLE_LOCAL_DOMAIN_WHITELIST = "ga_5128_enable_local_domain_whitelist_android";
    /**
     * The key is plain words ending in _common with no version group, so the 5128X appears only in
     * the field name.
     */
    public static final String GRAY_5128X_LANGUAGE_START_PARAMS = "add_start_params_language_common";
    public static final String GRAY_5129X_APOLLO_FALLBACK_URL = "ga_5129x_apollo_fallback_url_android";
    public static final String GRAY_5129X_INIT_UC_PLAYER_WITH_UC3_APOLLO = "ga_5129x_init_uc_player_with_uc3_apollo_android";
    public static final String GRAY_515X_DX_MW_ASYNC_INIT = "ga_515x_dx_mw_async_init_android";
    public static final String GRAY_515X_NEW_UC_ERR_PAGE = "ga_515x_new_uc_err_page_android";
    public static final String GRAY_516X_LWP_JSAPI_HEADER = "ga_516x_lwp_jsapi_header_android";
    public static final String GRAY_517X_BIND_MOTU_ON_RENDER_PROCESS = "ga_517x_bind_motu_on_render_process_android";
    public static final String GRAY_517X_CLEAR_MINI_APP_WHEN_LOG_OUT = "ga_517x_clear_mini_app_log_out_android";
    public static final String GRAY_517X_GET_IMAGE_INFO_NEW = "ga_517x_get_image_info_new_android";
    public static final String GRAY_518X_ENABLE_SCREENSHOT_JSAPI = "ga_518x_enable_screenshot_jsapi_android";
    public static final String GRAY_6545X_ISOLATE_PERMISSION = "ga_6545x_isolate_permission_android";
    public static final String GRAY_6545X_OPT_OFFLINE_RES = "ga_6545x_opt_offline_res_android";
    public static final String GRAY_6545X_PLUGIN_ISOLATE = "ga_6545x_plugin_isolate_android";
    public static final String GRAY_6545X_PRESET_OFFLINE_RES = "ga_6545x_preset_offline_res_android";
    public static final String GRAY_ANDROID_URL_RISK_FORBID_UNKNOWN = "android_url_risk_forbid_unknown";
    public static final String GRAY_DISABLE_ORIGINAL_PACKAGE_UPDATE_INTERFACE = "gray_4711x_android_disable_original_update";
    /**
     * A stem with the same shape as the per-app enable_android_ariver_ stems near the top, with
     * 5112x in place of a four-digit group.
     */
    public static final String GRAY_ENABLE_ARIVER_5112X_PREFIX = "enable_android_ariver_5112x_";
    public static final String GRAY_ENABLE_BACKGROUND_H5_TIMER = "gray_4711x_android_background_h5_timer";
    public static final String GRAY_ENABLE_BG_PAUSE_TIMERS = "gray_4725x_android_pause_timers";
    public static final String GRAY_ENABLE_LOAD_WORKER_RESOURCE_CHECK_SESSION_APP_ID = "gray_4716x_android_check_session_app_id";
    public static final String GRAY_ENABLE_MINIAPP_ARIVER_BIG_FONT = "ga_4730x_miniapp_ariver_big_font";
    public static final String GRAY_ENABLE_MINIAPP_NEBULA_BIG_FONT = "ga_4730x_miniapp_nebula_big_font";
    public static final String GRAY_ENABLE_MINI_APP_CONTAINER_DEBUG = "ga_4731x_enable_mini_app_container_debug";
    public static final String GRAY_ENABLE_NEW_NEBULA_WEEX_BRIDGE = "gray_4711x_android_enable_new_nebula_weex_bridge";
    public static final String GRAY_ENABLE_NUVA_INJECT_USE_UC = "gray_4725x_android_nuva_inject_use_uc";
    public static final String GRAY_ENABLE_NUVA_UPGRADE = "ga_4720x_nuva_upgrade";
    public static final String GRAY_ENABLE_REG_PRELOAD_MINI_APP_PACKAGE = "gray_4711x_android_enable_reg_preload_package";
    public static final String GRAY_ENABLE_SAME_SITE_DEGRADATION = "ga_enable_same_site_degradation";
    public static final String GRAY_ENABLE_UC_CORE_V2_ARIVER_V5 = "gray_4712x_android_uc_core_v2_ariver_v5";
    public static final String GRAY_ENABLE_WEBVIEW_USE_CURRENT_URL = "ga_4720x_webview_use_current_url";
    public static final String GRAY_SAFE_URL_CHECKV2_ENABLE = "url_safe_checkv2_enable_android";
    /**
     * Named ROLLBACK rather than GA or GRAY, yet the value follows the ga_ pattern. A field name's
     * prefix has no effect on which string is looked up.
     */
    public static final String ROLLBACK_5135X_DOWNLOAD_URL_HOST_STR = "ga_5135_download_url_host_str_android";
}

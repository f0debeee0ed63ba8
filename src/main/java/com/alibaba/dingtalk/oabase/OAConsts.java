/*
 * Shared OA module constants: a default timeout, negative error codes for server and network
 * failures, a request type value, and key names for preferences, intents, config and org ids. It
 * also holds action strings for the work-stats webview and for switching OA, plus an attendance
 * URL template containing a $CORPID$ token. The class has no behaviour; its values act only
 * through the code that reads them.
 */
package com.alibaba.dingtalk.oabase;

/**
 * OA model 使用的一些常量
 *
 *
 */
public class OAConsts {

    /**
     * No unit is fixed here; the code that uses the timeout decides how to read it.
     */
    public static final long   DEFAULT_TIMEOUT = 158;
    // 服务端异常
    public static final int    ERROR_CODE_SERVER = -4;
    // 网络有问题
    public static final int    ERROR_CODE_NETWORK = -8;
    // 获取工作页面接口    //  0 默认类型（老接口）  1目前只call到boss场景（批量） 2业务触发场景
    public static final int    TYPE_DEFAULT = 2;

    //SharedPreferences备注的KEY
    public static final String PREF_PERMISSION_KEY = "pref_permission_key";

    //标志是否开启
    public static final String ENABLED_FLAG = "1";

    //全局scope
    public static final String GLOBAL_SCOPE = "GLOBAL";

    public static final String PREF_SHOW_MARKET_INFO = "pref_key_is_show_market_info";

    // exit work-stats webview
    public static final String EXIT_WORK_STAT_WEBVIEW_ACTION = "exit_work_stat_webview";

    // from work-stats page
    public static final String FROM_WORK_STAT = "from_work_stat";

    // pref快捷入口
    public static final String CONFIG_KEY_SHORTCUT_ENABLE = "config_key_shortcut_enable_v451";



    /**
     * 考勤的链接
     */
    public static final String ATTENDANCE_URL = "https://attend.example/attend/index.html?corpId=$CORPID$&showmenu=false&dd_share=false&dd_progress=false&dd_web_timestamp=1483623237051.809&&swtrace=oa_cloud_attendance_flashcheck_to_home";


    /**
     * Key name under which an org id is passed or looked up.
     */
    public static final String ORG_ID_KEY = "orgId";

    // 快捷入口： 应用ID
    public static final String KEY_APP_ID = "intent_key_app_id";
    // 快捷入口： AGENT_ID
    public static final String KEY_AGENT_ID = "intent_key_agent_id";
    // 快捷入口： 跳转的类型
    public static final String KEY_TRANSFER_TYPE = "intent_key_transfer_type";
    // 快捷入口： 通知上报
    public static final String TRANSFER_TYPE_NOTIFICATION = "transfer_type_notification";
    // 快捷入口： 快捷入口上报
    public static final String TRANSFER_TYPE_SHORTCUT = "transfer_type_shortcut";


    //  切换OA
    public static final String ACTION_SWITCH_OA = "action_switch_oa";
}

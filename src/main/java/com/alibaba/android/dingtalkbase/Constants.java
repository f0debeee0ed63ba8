/*
 * Shared keys, action names, header names, log tags and small integer codes for the base module.
 * All of them are compile-time constants except defaultSize. Several entries repeat the same value
 * under different names, such as typeOne, flagOne, resultOne, modeOne, oneValue, oneFlag, oneMode,
 * statusOne and levelOne. Some also repeat BaseCoreConstants: moduleName and monitorModule share
 * its values. Because equal values are interchangeable wherever code compares them, changing one
 * such entry can split callers that relied on both names matching.
 */
package com.alibaba.android.dingtalkbase;

/**
 * 记录静态常量
 */
public class Constants {

    /**
     * Each value equals the number its name spells, so any change here alters every comparison
     * that uses the name.
     */
    public final static int typeTwelve = 12;
    public final static int typeThirteen = 13;
    public final static int typeSixteen = 16;

    public static final String errorCode12019 = "12019";

    public final static String idKey = "id";

    public final static String orgIdKey = "orgId";
    /**
     * Same field name as orgIdKey in snake_case. orgIdParam and deptIdParam below hold the same
     * strings as orgIdKey and deptIdKey.
     */
    public final static String orgIdSnakeKey = "org_id";
    public final static String orgNameKey = "orgName";
    public final static String deptIdKey = "deptId";
    public final static String deptNameKey = "deptName";
    public final static String autoAddSwitchKey = "autoAddSwitch";

    public final static String commonContactChatKey = "common_contact_chat";
    public final static String commonContactDingKey = "common_contact_ding";
    public final static String commonContactTeleKey = "common_contact_tele";

    /**
     * invalidType, typeMinusOne and defaultMinusOne are all -1 and interchangeable by value.
     */
    public final static int invalidType = -1;
    public final static int typeZero = 0;
    public final static int typeOne = 1;
    public final static int typeTwo = 2;
    public final static int typeThree = 3;
    public final static int typeFour = 4;
    public final static int typeFive = 5;
    public final static int typeSix = 6;
    public final static int typeSeven = 7;
    public final static int typeEight = 8;
    public final static int typeNine = 9;
    public final static int typeMinusOne = -1;

    /** 基础层模块名 **/
    public final static String moduleName = "dingtalkbase";

    /** 监控模块名称 **/
    public static final String monitorModule = "monitor";


    public static final int flagOne = 1;
    public static final int flagTwo = 2;

    public static final int limitHundred = 100;

    public static final int defaultMinusOne = -1;

    /**
     * Broadcast action paired with offlineTaskResultKey, the extra it carries.
     */
    public static final String offlineTaskAction = "action_offline_task";

    public static final String offlineTaskResultKey = "intent_key_offline_task_result";


    public static final String offlineTag = "offline";

    public static final String lightAppTag = "lightapp";

    /**
     * Both strings are spelled as fully qualified class names, so renaming or moving those classes
     * does not update them.
     */
    public final static String firstCreateTeamTipShowingKey = "com.alibaba.android.oa.view.FirstCreateTeamTipDialog.isShowing";
    public final static String shortCutChatClassName = "com.alibaba.android.rimet.ShortCutChat";

    public static final String isFirstTimeKey = "isFirstTime";

    public static final String mtopKey = "mtop";

    public static final String utMapKey = "ut-map";

    /**自定义action ，用于唤醒主进程**/
    public static final String wakeupMainActionName = "intent_action_wakeup_main";

    /**启动后台服务的原因name **/
    public static final String startServiceSourceName = "intent_key_start_service_source";

    /**启动后台服务的原因value **/
    public static final int wakeupValueOne = 1;

    /**启动后台服务的原因 **/
    public static final String wakeupMainProcessKey = "wakeup_main_process";

    public static final String bizSendFromNoteKey = "biz_send_from_note";

    public static final String sharedNoteIdKey = "sharedNoteId";

    public static final String configurationChangedAction = "intent_action_broadcast_configuration_changed";

    public static final int resultOne = 1;

    public static final int resultTwo = 2;

    /**
     * 主进程由于异常情况被kill，重启触发的action
     */
    public static final String processRebootAction = "com.alibaba.android.rimet.reboot.PROCESS_REBOOT";
    /**
     * 主进程自己退出。触发。
     */
    public static final String processExitAction = "com.alibaba.android.rimet.reboot.PROCESS_EXIT";

    /**
     * rebootPermission ends with exactly the text of rebootPermissionSuffix.
     */
    public static final String rebootPermission = "com.alibaba.android.rimet.reboot.permission";
    public static final String rebootPermissionSuffix = ".reboot.permission";

    public static final int levelZero = 0;
    public static final int levelOne = 1;
    public static final int levelTwo = 2;

    /**
     * The leading dot means an endsWith check on a host matches subdomains only, not a host that
     * merely ends with the same letters and lacks the dot.
     */
    public static final String dingtalkDomainSuffix = ".dingtalk.com";

    public static final String accessTokenKey = "accessToken";

    public static final String deviceIdKey = "deviceId";

    public static final String appKeyName = "appKey";

    /**
     * Cookie parsing splits pairs on ";" and then name from value on "=". For example,
     * "a=1;secure" gives the pairs "a=1" and "secure".
     */
    public static final String cookieSeparator = ";";

    public static final String cookieKeyValueSeparator = "=";
    public static final String secureKey = "secure";
    public static final String dtFunctionKey = "dt_function";
    public static final String enableCookieSecureKey = "enable_cookie_secure";

    /**
     * request code 用于页面跳转·
     */
    public static final int requestCodeA = 1001;
    public static final int requestCodeB = 1002;


    /**
     * Not final, so it is read at run time and any reassignment is seen process-wide. The final
     * fields, by contrast, are inlined into callers at compile time.
     */
    public static int defaultSize = 56;

    public static final String orgIdParam = "orgId";

    public static final String deptIdParam = "deptId";

    public static final String appIdKey = "appId";

    public static final String subAppIdKey = "subAppId";

    public static final String itemTypeKey = "itemType";

    public static final String titleKey = "title";

    public static final String dateKey = "date";

    public static final String corpIdKey = "corpid";
    /**
     * A string, not a number, so it must be compared with equals.
     */
    public static final String year2016Value =  "2016";

    public static final String indexKey = "index";

    public static final int codeZero = 0;
    /**
     * Header names, matched as written including case and hyphens.
     */
    public static final String appUidHeader = "app-uid";
    public static final String rebootFromHeader = "reboot-from";
    public static final String rebootBgHeader = "reboot-bg";
    /**
     * Action paired with moziConfIncomingKey as its extra.
     */
    public static final String moziConfOccurAction = "com.alibaba.android.rimet.conf.MOZI_CONF_OCCUR";
    public static final String moziConfIncomingKey = "mozi_conf_incoming";

    public static final String padTag = "pad";
    public static final String anrOccurEvent = "anr_occur_event";
    public static final String anrTypeKey = "anr_type";

    public static final int modeOne = 1;

    public static final int modeTwo = 2;

    public static final String ddEmotionTag = "dd_emotion";

    /**
     * Private, so only this class can use it.
     */
    private static final String matchContactSwitchKey = "key_match_contact_switch";

    public static final String translateTag = "translate";

    public static final String errParameterKey = "err_parameter";

    public static final String mvpTag = "mvp";

    public static final int oneValue = 1;
    public static final int zeroValue = 0;
    public static final String code031003 = "031003";

    public static final String screenshotTag = "screenshot";

    public static final int zeroFlag = 0;
    public static final int oneFlag = 1;
    public static final int zeroMode = 0;
    public static final int oneMode = 1;

    public static final String aetherImsdkName = "aether_imsdk";
    public static final String shouldAutoLoginKey = "should_auto_login";

    /**
     * The status values skip 3, so they are not a contiguous range to loop over.
     */
    public static final int statusZero = 0;
    public static final int statusOne = 1;
    public static final int statusTwo = 2;
    public static final int statusFour = 4;
    public static final int statusFive = 5;
    public static final int statusSix = 6;
    public static final int statusSeven = 7;
    public static final int statusEight = 8;
    public static final int statusNine = 9;
    public static final int statusTen = 10;
    public static final int statusEleven = 11;
}

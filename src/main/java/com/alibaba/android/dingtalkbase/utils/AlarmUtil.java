/*
 * Builds WKAlarm records and hands them to the AnalyticsService singleton, with constants for
 * module names, parameter keys and numeric codes. sendAlarm and recordAlarm fill module, code,
 * params and name the same way and differ only in the service method they call. The base variants
 * fix module "base" and code 4000, and the default variants pass null params.
 */
package com.alibaba.android.dingtalkbase.utils;

import com.alibaba.wukong.analytics.AnalyticsService;
import com.alibaba.wukong.analytics.WKAlarm;

import java.util.Map;

/**
 * 统一的报警工具类
 */
public class AlarmUtil {

    /**
     * Module strings go into WKAlarm.module, and the int codes below go into WKAlarm.code.
     */
    public static final String MODULE_IM = "im";

    /**
     * Keys for entries in the param map passed with an alarm.
     */
    public static final String KEY_VALUE = "value";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_LOGS = "logs";

    public static final String MODULE_POWER = "power";

    public static final String MODULE_TRAFFIC = "traffic";

    /**
     * Launch-related keys, grouped apart from the module names above.
     */
    public static final String KEY_LAUNCH = "launch";
    public static final String KEY_LAUNCH_TIME = "launch_time";
    public static final String KEY_LAUNCH_STATUS = "launch_status";
    public static final String KEY_SPLASH_COST = "splash_cost";
    public static final String KEY_ATTACH_ONCREATE = "attach_oncreate";
    public static final String KEY_INIT_WUKONG = "init_wukong";
    /**
     * These codes sit under no module of their own; callers pick the module to send them with.
     */
    public static final int CODE_203 = 203;
    public static final int CODE_204 = 204;
    public static final int CODE_205 = 205;
    public static final int CODE_301 = 301;
    public static final int CODE_302 = 302;
    public static final int CODE_303 = 303;
    public static final int CODE_304 = 304;
    public static final int CODE_305 = 305;
    public static final int CODE_306 = 306;
    public static final int CODE_307 = 307;

    public static final int CODE_501 = 501;
    public static final int CODE_502 = 502;


    //红包
    public static final String MODULE_REDPACKETS = "redpackets";
    /**
     * Codes listed right after the redpackets module name.
     */
    public static final int CODE_1101 = 1101;
    public static final int CODE_1102 = 1102;
    public static final int CODE_1103 = 1103;




    /**
     * Module name followed by its block of codes from 1200 to 1275.
     */
    public static final String MODULE_TELE_CONF = "tele_conf";
    public static final int CODE_1200 = 1200;
    public static final int CODE_1201 = 1201;
    public static final int CODE_1202 = 1202;
    public static final int CODE_1203 = 1203;
    public static final int CODE_1210 = 1210;
    public static final int CODE_1221 = 1221;
    public static final int CODE_1222 = 1222;
    public static final int CODE_1223 = 1223;
    public static final int CODE_1224 = 1224;
    public static final int CODE_1225 = 1225;
    public static final int CODE_1226 = 1226;
    public static final int CODE_1227 = 1227;
    public static final int CODE_1228 = 1228;
    public static final int CODE_1250 = 1250;
    public static final int CODE_1251 = 1251;
    public static final int CODE_1252 = 1252;
    public static final int CODE_1270 = 1270;
    public static final int CODE_1271 = 1271;
    public static final int CODE_1272 = 1272;
    public static final int CODE_1273 = 1273;
    public static final int CODE_1274 = 1274;
    public static final int CODE_1275 = 1275;



    /**
     * No codes are listed next to this module.
     */
    public static final String MODULE_HPM = "hpm";

    //搜索
    public static final String MODULE_SEARCH = "search";
    /**
     * Code listed after the search module.
     */
    public static final int CODE_3001 = 3001;

    //日历
    public static final String MODULE_CALENDAR = "calendar";
    /**
     * Code listed after the calendar module.
     */
    public static final int CODE_3600 = 3600;


    public static final String MODULE_DING = "ding";
    /**
     * Code listed after the ding module.
     */
    public static final int CODE_3601  =3601;


    public static final String MODULE_BASE = "base";
    /**
     * The same value the base helpers below pass as a literal.
     */
    public static final int CODE_4000 = 4000;

    /**
     * Listed after the base module but outside the 4000 value it uses.
     */
    public static final int CODE_1301 = 1301;
    public static final int CODE_1302 = 1302;

    //安全IM
    public static final String MODULE_SAFE_IM = "safe_im";
    /**
     * Codes listed after the safe IM module; 1503 is absent.
     */
    public static final int CODE_1501 = 1501;
    public static final int CODE_1502 = 1502;
    public static final int CODE_1504 = 1504;

    //邮件
    public static final String MODULE_MAIL = "mail";
    /**
     * Codes listed after the mail module, 1601 through 1611 without gaps.
     */
    public static final int CODE_1601 = 1601;
    public static final int CODE_1602 = 1602;
    public static final int CODE_1603 = 1603;
    public static final int CODE_1604 = 1604;
    public static final int CODE_1605 = 1605;
    public static final int CODE_1606 = 1606;
    public static final int CODE_1607 = 1607;
    public static final int CODE_1608 = 1608;
    public static final int CODE_1609 = 1609;
    public static final int CODE_1610 = 1610;
    public static final int CODE_1611 = 1611;

    /**
     * Stands alone between the mail and file blocks.
     */
    public static final int CODE_3500 = 3500;

    //文件
    public static final String MODULE_FILE = "file";
    /**
     * Codes listed after the file module; 1703 is absent.
     */
    public static final int CODE_1701 = 1701;
    public static final int CODE_1702 = 1702;
    public static final int CODE_1704 = 1704;

    //OA模块
    public static final String MODULE_OA = "OA";

    //H5模块
    public static final String MODULE_H5 = "H5";

    /**
     * Follows the OA and H5 module names, neither of which has codes of its own here.
     */
    public static final int CODE_2101 = 2101;



    /**
     * 发送报警信息 - general
     */
    public static void sendAlarm(final String module, final int arg, final Map<String, String> param, String name) {
        // A fresh WKAlarm is built on every call, and the caller's arguments are set on it
        // directly.
        WKAlarm redPackLoadAlarm = new WKAlarm();
        redPackLoadAlarm.module = module;
        redPackLoadAlarm.code = arg;
        redPackLoadAlarm.params = param;
        redPackLoadAlarm.name = name;
        // Uses alarm, where recordAlarm uses alarmForAll.
        AnalyticsService.getInstance().alarm(redPackLoadAlarm);
    }

    /**
     * 发送报警信息 - general
     */
    public static void sendBaseAlarm(final Map<String, String> param, String name) {
        // The literal 4000 equals CODE_4000, so base alarms always carry that code.
        sendAlarm(MODULE_BASE, 4000, param, name);
    }

    public static void sendBaseAlarmDefault(String name) {
        // Sends with a null param map.
        sendBaseAlarm(null, name);
    }

    /**
     * 发送报警信息 - general
     */
    public static void recordAlarm(final String module, final int arg, final Map<String, String> param, String name) {
        WKAlarm redPackLoadAlarm = new WKAlarm();
        redPackLoadAlarm.module = module;
        redPackLoadAlarm.code = arg;
        redPackLoadAlarm.params = param;
        redPackLoadAlarm.name = name;
        // The only difference from sendAlarm is this alarmForAll call.
        AnalyticsService.getInstance().alarmForAll(redPackLoadAlarm);
    }

    /**
     * 发送报警信息 - general
     */
    public static void recordBaseAlarm(final Map<String, String> param, String name) {
        recordAlarm(MODULE_BASE, 4000, param, name);
    }

    public static void recordBaseAlarmDefault(String name) {
        // Records with a null param map through alarmForAll.
        recordBaseAlarm(null, name);
    }

}

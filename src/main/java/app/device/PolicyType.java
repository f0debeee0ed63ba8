/*
 * Enumerates policy kinds, each tied to an integer code that callers pass to PolicyUtil through
 * getValue when storing or deleting flow history. toString returns the code as decimal text, so
 * concatenation and logging show, e.g., "117" instead of the constant name. Codes are neither in
 * declaration order nor contiguous, so ordinal() does not match getValue().
 */
package app.device;

/**
 * 策略代码
 *
 */

public enum PolicyType {


    /**
     * 密码策略
     */
    POLICY_PWD(18),

    /**
     * 功能限制
     */
    POLICY_RESTRICTION(19),
    /**
     * 加密策略
     */
    POLICY_ENCRYPTION(20),
    /**
     * WIFI配置策略
     */
    POLICY_WIFI(21),
    /**
     * VPN配置策略
     */
    POLICY_VPN(22),
    /**
     * APN策略
     */
    POLICY_APN(23),
    /**
     * 放行应用策略
     */
    POLICY_LAUNCHER(38),
    /**
     * KNOX相关策略
     */
    POLICY_KNOX(37),
    /**
     * SAFE激活策略
     */
    POLICY_SAFE(36),
    /**
     * 围栏内禁用功能
     */
    POLICY_RESTRICTION_FENCE(24),

    /**
     * 图标推送
     */
    POLICY_WEBCLIPS(46),
    //华为定制部分
    /**
     * 华为定制限制策略
     */
    POLICY_RESTRICTION_HUAWEI(47),
    //td部分定制
    /**
     * td部分定制限制策略
     */
    POLICY_TYPE_TD_DUAL_RESTRICTION(48),
    //敏感词库
    /**
     * 敏感词库
     */
    POLICY_KEYWORDS(99),

    /**
     * 围栏禁止应用白名单（混合围栏）
     */
    POLICY_MIXFENCEALLOWRUNNINGAPP(101),
    /**
     * 围栏禁止应用白名单（时间围栏）
     */
    POLICY_TIMEFENCEALLOWRUNNINGAPP(102),
    /**
     * 围栏禁止应用白名单（地理围栏）
     */
    POLICY_GEOFENCEALLOWRUNNINGAPP(103),
    /**
     * 应用配置策略
     */
    POLICY_EMUI_CONFIG_APP(104),
    /**
     * 网络白名单
     */
    POLICY_EMUI_CONFIG_NET_WHITE_LIST(105),
    /**
     * APN策略
     */
    POLICY_EMUI_CONFIG_APN(106),


    POLICY_BLUETOOTH_CONFIG(107),
    POLICY_CONFIG_NETWORK_ACCESS_WHITE_LIST(108),
    /**
     * 应用白名单
     */
    POLICY_APPLICATIONS(109),
    /**
     * 功能限制策略
     */
    POLICY_POLICE_RESTRICTION(110),





    POLICY_NET_ACCESS_CONTROL(111),
    /**
     * 华为蓝牙白名单
     */
    POLICY_EMUI_CONFIG_BLUETOOTH_WHITE_LIST(112),

    /**
     * 短信关键词过滤
     */
    POLICY_SMS_KEYWORDS(113),
    /**
     *敏感关键词数据策略流
     */
    POLICY_SENSITIVE_KEYWORDS(115),
    /**
     * wifi ap白名单
     */
    POLICY_WIFI_AP_WHITELIST_CONFIG(114),
    /**
     * 基础限制策略
     */
    POLICY_RESTRICTION_MIUI(120),
    /**
     * 小米应用白名单配置策略
     */
    POLICY_CONFIG_APP_MIUI(121),
    /**
     * 上传通讯录
     */
    POLICY_TYPE_UPLOAD_CONTACT(72),
    /**
     * google 应用权限
     */
    POLICY_GOOGLE_APP_PRIVILEGE(82),
    /**
     * google 更新自动安装权限
     */
    POLICY_GOOGLE_UPDATE(83),
    /**
     * 通讯录白名单
     */
    POLICY_CONTACT_WHITE_LIST(90),
    /**
     * NFC黑白名单策略
     */
    POLICY_NFC_LIST_CONFIG(91),

    /**
     * 自定义桌面
     */
    POLICY_JAIL_CUSTOM_DESKTOP_CONFIG(97),


    /**
     * 防终止配置
     */
    POLICY_EMUI_CONFIG_APP_FORBID_KILL(116),


    /**
     * 防卸载配置
     */
    POLICY_EMUI_CONFIG_APP_FORBID_UNINSTALL(117),



    /**
     * mail配置
     */
    POLICY_EMUI_CONFIG_MAIL(175),


    /**
     * 后台策略
     */
    POLICY_TYPE_BACKGROUND(176);




    /**
     * Every constant here has a distinct code, so a code maps back to at most one constant.
     */
    private int value;

    private PolicyType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Produces only the number, e.g. POLICY_PWD gives "18".
        return value + "";
    }
}

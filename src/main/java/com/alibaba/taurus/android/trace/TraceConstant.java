/*
 * Defines string constants for trace reporting: event ids, event names, business types, page names
 * and the keys of common properties such as device, system and user fields. The nested annotation
 * types act only as namespaces; their SOURCE retention drops the annotations from class files,
 * while their constant fields stay usable from code.
 */
package com.alibaba.taurus.android.trace;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Fields declared in an interface are implicitly public static final, so each value here is a
 * compile-time constant that callers inline and must be recompiled to pick up a change.
 */
public interface TraceConstant {

    /**
     * Result values for an alarm event, success or fail.
     */
    interface AlarmEventType {
        // 成功
         String SUCCESS = "success";
        // 失败
         String FAIL = "fail";
    }

    // 事件id
    @Retention(RetentionPolicy.SOURCE)
    @interface EventId {
        // 点击
        String BIZ_CLICK = "2101";
        // 启动
        String BIZ_LAUNCH = "1012";
        // 异常
        String BIZ_EXCEPTION = "65505";
        // 登录
        String BIZ_LOGIN = "1007";
        // 普通trace
        String BIZ_CUSTOM = "19999";

        // 业务计数
         String MONITOR_BIZCOUNTER = "bizCounter";
        // 接口耗时
         String MONITOR_PERFORMANCE = "performance";
        // 失败
         String MONITOR_FAIL = "failEvent";
        // log
         String MONITOR_LOG = "log";
    }

    // 事件
    @Retention(RetentionPolicy.SOURCE)
    @interface Event {
        // 活跃
         String ACTIVE = "active";
        // 启动
         String HOT_LAUNCH = "hot_launch";
        // 启动
         String COLD_LAUNCH = "cold_launch";
        // 登录
         String LOGIN = "login";
    }

    // bizType
    @Retention(RetentionPolicy.SOURCE)
    @interface BizType {

        // monitor
        String MONITOR = "monitor";
        // biz monitor
         String BIZ_MONITOR = "biz_monitor";
        // crash
         String CRASH = "crash";
        // 安全审计与取证
         String SECURITY = "security_audit";
        // server端trace
         String TRACE = "trace";
    }

    // page
    @Retention(RetentionPolicy.SOURCE)
    @interface Page {
        // 前后台
         String ACTIVE = "active";
        // metax上报
         String METAX_ACTIVE = "metax_active";
        // trace
         String TRACE_TRACE = "trace";
        // crash
         String CRASH_CRASH = "crash";
        /**
         * Same value as BizType.SECURITY, just as CRASH_CRASH and TRACE_TRACE repeat the crash and
         * trace business types.
         */
        String SECURITY_SECURITY = "security_audit";
    }

    // 渠道
     String CHANNEL_LIST = "channel_list";
    // 事件类型
     String MONITOR_TYPE = "monitorType";
    // biz
     String BIZ_TYPE = "bizType";

    // 设备号
     String DEVICE_ID = "deviceId";
    // 系统abi
     String SYSTEM_ABI = "systemAbi";
    // 设备品牌
     String DEVICE_BRAND = "deviceBrand";
    // 设备型号
     String DEVICE_MODEL = "deviceModel";
    // 用户id
     String USER_ID = "userId";
    // 租户id
     String DING_TENANT_ID = "ding_tenantid";
    // client版本
     String CLIENT_VERSION = "clientVersion";
    // 系统版本
     String SYSTEM_VERSION = "systemVersion";
    // 系统
     String SYSTEM = "system";
    // abi num
     String SYSTEM_ABI_NUM = "systemAbiNum";

     String IS_HARMONY_OS = "isHarmonyOS";

    // 鸿蒙系统版本号
     String HARMONY_OS_VERSION = "HarmonyOSVersion";

    // 鸿蒙外显系统版本
     String HARMONY_OS_DISPLAY_VERSION = "HarmonyOSDisplayVersion";

     /**
      * Unlike the camelCase keys above, these use snake_case, so key strings must be copied
      * exactly as written.
      */
     String DEVICE_INFO = "device_info";
     String DEVICE_INFO_ABI = "device_info_abi";

    //VIP等级
     String VIP_LAYER = "vipLayer";

     String NETWORK_TYPE = "network_type";

    /**
     * Ends with a dot so a name can be appended directly.
     */
    String TRACE_PREFIX = "trace.";
}

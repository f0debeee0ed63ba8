package com.alibaba.android.dingtalkbase;

/**
 * 存放基础层相关的常量
 */

public class BaseCoreConstants {
    /** 基础层模块名 **/
    public final static String moduleName = "dingtalkbase";
    /** 监控模块名称**/
    public static final String monitorModule = "monitor";
    /**mtop模块名称**/
    public static final String mtopModule = "mtop";
    /** 自定义action ，用于唤醒主进程**/
    public static final String wakeupMainAction = "intent_action_wakeup_main";
    /**启动后台服务的原因key **/
    public static final String startServiceSourceKey = "intent_key_start_service_source";
    /**启动后台服务的原因key **/
    public static final String wakeupMainProcessName = "wakeup_main_process";
    /**启动后台服务的原因value **/
    public static final int wakeupValue = 1;
}

package com.alibaba.taurus.config;

/**
 * App配置常量
 */
public interface AppConfigConstants {
    /**冷启动优化*/
    String ENABLE_LAUNCH_OPTIMIZE = "enable_launch_optimize";
    /**异步初始化Ariver*/
    String GA_4726X_ASYNC_INIT_ARIVER = "ga_4726x_async_init_ariver";
    /**实时录制*/
    String ENABLE_RECORD_TRACING = "enable_record_tracing";
    /**Navigator优化*/
    String ENABLE_OPTIMIZE_HOME_NAVIGATOR = "enable_optimize_home_navigator";
    /**Crash绷带设置*/
    String CRASH_BANDAGE_SETTINGS = "crash_bandage_settings";
    /**修复安全Key为空异常*/
    String FIX_SECURITY_KEY_EMPTY_EXCEPTION = "fix_security_key_empty_exception";
    /**修复Xposed安全异常*/
    String FIX_XPOSED_SECURITY_EXCEPTION = "fix_xposed_security_exception";
    /**修复ConnectivityManager安全异常*/
    String FIX_CONNECTIVITY_SECURITY_EXCEPTION = "fix_connectivity_security_exception";
    /**检测虚拟应用安装*/
    String ENABLE_CHECK_VIRTUAL_APP = "enable_check_virtual_app";
    /**修复H5内存泄漏*/
    String ENABLE_FIX_H5_MEMORY_LEAK = "enable_fix_h5_memory_leak";
    /**虚拟应用包名列表*/
    String VIRTUAL_APP_PKG_LIST = "virtual_app_pkg_list";
    /**隐私合规开关*/
    String ENABLE_PRIVACY_COMPLIANCE = "enable_privacy_compliance";
}

/*
 * Collects string constants that name the app's processes, plus RebootInterceptor, whose intercept
 * method takes a process name and returns a boolean.
 */
package com.alibaba.android.dingtalkbase.service;

/**
 * 进程相关常量
 */
public interface DDProcess {
     String mainProcess = "MAIN";

     String toolsProcess = "tools";

     String rebootProcess = "reboot";

     String channelProcess = "channel";

     String pushProcess = "push";

    String privacyProcess = "privacy";

    String sandboxedPrivilegeProcess0 = "sandboxed_privilege_process0";

    String sandboxedProcess0 = "sandboxed_process0";

    //接管重启逻辑
    public interface RebootInterceptor {
        boolean intercept(String process);
    }
}

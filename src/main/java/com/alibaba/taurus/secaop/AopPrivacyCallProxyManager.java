package com.alibaba.taurus.secaop;

import com.alibaba.wireless.security.aopsdk.Invocation;

import java.util.ArrayList;
import java.util.List;

/**
 * AOP 隐私调用代理调度管理类
 * <p>
 * 【使用说明】
 * 如需新增 AOP 方法调用代理，请按以下步骤操作：
 * 1. 创建一个新类，实现 {@link IAopProxyUtil} 接口，添加代理逻辑
 * 2. 在 {@link #proxies} 列表中注册该代理类的实例
 */
public class AopPrivacyCallProxyManager {

    /**
     * 已注册的代理列表
     */
    private static final List<IAopProxyUtil> proxies = new ArrayList<>();

    static {
        // 注册所有代理类的实例
        proxies.add(new BuildAopUtil.BuildGetReleaseProxy());
        proxies.add(new BuildAopUtil.BuildGetModelProxy());
        proxies.add(new BuildAopUtil.BuildGetSERIALProxy());
        proxies.add(new NetworkInterfaceAopUtil.NetworkInterfaceGetHardwareAddressProxy());
        proxies.add(new NetworkInterfaceAopUtil.NetworkInterfaceGetHostAddressProxy());
        proxies.add(new TelephonyAopUtil.TelephonyGetSubscriberIdProxy());
        proxies.add(new TelephonyAopUtil.TelephonyGetDeviceIdProxy());
        proxies.add(new TelephonyAopUtil.TelephonyGetSimOperatorProxy());
        proxies.add(new TelephonyAopUtil.TelephonyGetSimOperatorNameProxy());
    }

    /**
     * 处理方法调用前逻辑：
     * 若存在匹配的代理，则执行 doBeforeInvoke 并根据其启用状态返回
     *
     * @param invocation AOP 方法调用信息
     * @return 匹配代理的 isEnabled 结果，无匹配代理时为 false
     */
    public static boolean handleBeforeCall(Invocation invocation) {
        // Only the first matching proxy runs, so the registration order decides which proxy wins
        // when several match.
        for (IAopProxyUtil proxy : proxies) {
            if (proxy != null && proxy.matches(invocation)) {
                // doBeforeInvoke always runs before isEnabled is read, so a proxy can block and
                // set a result even if it then reports false.
                proxy.doBeforeInvoke(invocation);
                return proxy.isEnabled();
            }
        }
        return false;
    }

    /**
     * 处理方法调用后逻辑：
     * 若存在匹配的代理，则执行 doAfterInvoke
     *
     * @param invocation AOP 方法调用信息
     */
    public static void handleAfterCall(Invocation invocation) {
        // This should pick the same proxy as handleBeforeCall. matches() reads gray switches, and
        // a switch flipped between the two calls can make before and after hit different proxies.
        for (IAopProxyUtil proxy : proxies) {
            if (proxy != null && proxy.matches(invocation)) {
                proxy.doAfterInvoke(invocation);
                break;
            }
        }
    }
}

/*
 * Interceptor contract: an enable flag, a match test, and hooks around the intercepted call.
 */
package com.alibaba.taurus.secaop;

import com.alibaba.wireless.security.aopsdk.Invocation;

public interface IAopProxyUtil {
    void doAfterInvoke(Invocation invocation);

    void doBeforeInvoke(Invocation invocation);

    boolean isEnabled();

    boolean matches(Invocation invocation);
}

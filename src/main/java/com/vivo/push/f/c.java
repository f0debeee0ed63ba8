/*
 * Ignores the incoming command and passes the debug flag from ClientConfigManagerImpl for this.a
 * to u.a.
 */
package com.vivo.push.f;

import com.vivo.push.cache.ClientConfigManagerImpl;

final class c extends com.vivo.push.s {

    c(final com.vivo.push.v cmd) {
       super(cmd);
    }

    @Override
    public final void a(final com.vivo.push.v cmd) {
        // 应用客户端配置中的调试开关
        com.vivo.push.util.u.a(ClientConfigManagerImpl.getInstance(this.a).isDebug());
    }
}

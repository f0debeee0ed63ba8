// Stand-in for the APM SDK (page-load and startup monitor; not served by any registry):
// one measured task: c() begins it, a(name, value) adds a property, e() ends it.
package com.taobao.monitor.procedure;

public interface IProcedure {
    IProcedure c();

    IProcedure a(String name, Object value);

    IProcedure e();
}

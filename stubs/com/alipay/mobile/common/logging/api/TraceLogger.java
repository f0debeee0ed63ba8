// Stand-in for the maker's mPaaS TraceLogger: the framework's trace log
package com.alipay.mobile.common.logging.api;

public interface TraceLogger {
    void info(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg);
}

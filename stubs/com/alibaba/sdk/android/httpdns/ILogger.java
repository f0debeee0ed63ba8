// Stand-in for the maker's HTTPDNS ILogger: receives the resolver's log lines
package com.alibaba.sdk.android.httpdns;

public interface ILogger {
    void log(String msg);
}

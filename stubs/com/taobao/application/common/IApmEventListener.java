// Stand-in for the maker's APM IApmEventListener: told of app events (foreground, background, ...)
package com.taobao.application.common;

public interface IApmEventListener {
    void onEvent(int type);
}

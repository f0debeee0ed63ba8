/*
 * Logging hook that DingTalkFramework stores through setTrace and hands out through getTrace.
 */
package com.alibaba.dingtalk.dingtalkframework.api;

public interface ITrace {

    void log(String tag, String s);
}

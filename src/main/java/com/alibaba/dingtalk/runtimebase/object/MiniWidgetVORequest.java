/*
 * Adds a public widget id field to JSExecRequest.
 */
package com.alibaba.dingtalk.runtimebase.object;

public class MiniWidgetVORequest extends JSExecRequest {
    public long widgetId;
}

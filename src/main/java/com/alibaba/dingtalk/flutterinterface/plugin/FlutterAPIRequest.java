package com.alibaba.dingtalk.flutterinterface.plugin;

/**
 * A JS API call from a Flutter page: the plug-in (service) and action names, the arguments as a
 * JSON string ("" when there are none), and whether it may run asynchronously.
 */
public class FlutterAPIRequest {
    public String serviceName;
    public String actionName;
    public String argJson;
    public boolean async;

    @Override
    public String toString() {
        return "{serviceName=" + serviceName + ", actionName=" + actionName + ", argJson=" + argJson + ", async=" + async + "}";
    }
}

/*
 * Holds the names used to inject calls into this class, plus a static list of package names
 * collected by addPkg for cost monitoring. inject delegates to reset.
 */
package com.alibaba.taurus.gradle_interface;

import java.util.ArrayList;
import java.util.List;

public class PluginConfig {
    //注入的类名
    public static final String OWNER_NAME = "com/alibaba/taurus/gradle_interface/PluginConfig";
    //注入的方法名
    public static final String INJECT_METHOD = "inject";
    public static final String ADD_PKG_METHOD = "addPkg";
    public static final String ADD_PKG_DESCRIPTOR = "(Ljava/lang/String;)V";
    //查看耗时包名
    public static List<String> monitoredPkgs = new ArrayList<>();

    public static void addPkg(String pkg) {
        monitoredPkgs.add(pkg);
    }

    public static void inject() {
        //用户侧通过addPkg()将查看耗时的包名注册进monitoredPkgs中
        reset();
    }

    public static void reset() {

    }
}

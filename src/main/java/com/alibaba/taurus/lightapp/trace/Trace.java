/*
 * Constant names for the light app's tracing: the app name, plus event tags for plugin-package
 * lookup and for render results.
 */
package com.alibaba.taurus.lightapp.trace;

public class Trace {
    /**
     * 追踪点
     */
    public static final String appName = "LightApp";
    /**
     *trace getPluginPackage
     */
    public static final String getPluginPackageTag = "lightapp_get_plugin_package";

    /**
     *trace renderResult
     */
    public static final String renderResultTag = "lightapp_dx_render_result";
}

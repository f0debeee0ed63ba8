/*
 * String constants collected for reuse, each field holding a fixed snake_case key such as "org_id"
 * or "bundle_id".
 */
package com.alibaba.android.rimet.extension.monitor;

public class MonitorValues {

    public static final String orgId = "org_id";
    public static final String bizType = "biz_type";
    public static final String bundleId = "bundle_id";
    public static final String dtBundleInfo = "dt_bundle_info";
    public static final String dynamicGroups = "dynamic_groups";
    public static final String dynamicExtensions = "dynamic_extensions";
}

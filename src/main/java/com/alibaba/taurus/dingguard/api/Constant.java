/*
 * Shared constants for the security bundle: names of three security components, a 0/1 pair for
 * disabled and enabled, ARouter paths of provider entry points, and trace keys.
 */
package com.alibaba.taurus.dingguard.api;

public class Constant {
    public static final String dingguardName                        = "Dingguard";
    public static final String taurusSecurityName                   = "TaurusSecurity";
    public static final String taurusSecurityExtName                = "TaurusSecurityExt";

    public static final int    disabled                             = 0;
    public static final int    enabled                              = 1;


    /**
     * The first three paths are the same strings DGuardManager chooses among when it resolves its
     * provider.
     */
    public static final String securityCoreInitPath                 = "/securityCore/provider/init";
    public static final String emmCoreInitPath                      = "/emmCore/provider/init";
    public static final String dingGuardCoreInitPath                = "/dingGuardCore/provider/init";
    public static final String securityImplExtInitPath              = "/securityImpl/provider/extInit";


    /**
     * The category string is the same one the dingrouter Trace keys use.
     */
    public interface Trace {
        String category = "security";
        String startDingGuardEvent = "start_ding_guard";
    }
}

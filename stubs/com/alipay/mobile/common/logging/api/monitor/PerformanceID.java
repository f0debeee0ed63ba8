// Stand-in for the maker's mPaaS PerformanceID: the kind of a performance record
package com.alipay.mobile.common.logging.api.monitor;

public enum PerformanceID {
    MONITORPOINT_CLIENTSERR,
    MONITORPOINT_NETWORK,
    MONITORPOINT_PAGELOAD,
    MONITORPOINT_LAG
}

// Stand-in for the maker's mPaaS ExceptionID: the kind of an exception record
package com.alipay.mobile.common.logging.api.monitor;

public enum ExceptionID {
    MONITORPOINT_CLIENTSERR,
    MONITORPOINT_CRASH,
    MONITORPOINT_IGNORE_CRASH
}

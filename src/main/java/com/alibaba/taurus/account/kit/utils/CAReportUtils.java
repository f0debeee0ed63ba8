/*
 * Sends events about applying for and deleting CA certificates to the platform trace service under
 * the "ca" category. The event type is either "ca_cert_apply" or "ca_cert_delete". The plain
 * variants log a warning with the caller's event in an args map, and the detail variants log an
 * event with a sub type and a message.
 */
package com.alibaba.taurus.account.kit.utils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.android.trace.inter.TraceService;

import java.util.HashMap;
import java.util.Map;

public class CAReportUtils {

    /**
     * These are string error codes that callers can pass as event or detail values.
     */
    public static class CertErrorCode {
        public static final String ERROR_CODE_10001 = "10001";
        public static final String ERROR_CODE_10002 = "10002";
        public static final String ERROR_CODE_10003 = "10003";
        public static final String ERROR_CODE_10004 = "10004";
        public static final String ERROR_CODE_10005 = "10005";
    }

    public static void reportApply(String event) {
        traceEvent("ca_cert_apply", event);
    }

    public static void reportApplyWithDetail(String event, String detail) {
        traceEventWithDetail("ca_cert_apply", event, detail);
    }

    public static void reportDelete(String event) {
        traceEvent("ca_cert_delete", event);
    }

    public static void reportDeleteWithDetail(String event, String detail) {
        traceEventWithDetail("ca_cert_delete", event, detail);
    }

    /**
     * Does nothing when no TraceService is registered, so reporting cannot fail the caller. The
     * caller's event goes to the trace as its sub type.
     */
    private static void traceEvent(String event, String msg) {
        TraceService traceService = BundlePlatform.getService(TraceService.class);
        if (traceService != null) {
            Map<String, String> args = new HashMap<>();
            args.put("eventSubType", msg);
            traceService.logWarning("ca", event, args);
        }
    }

    /**
     * The caller's event becomes the sub type and the detail becomes the message. When no
     * TraceService is registered, the call does nothing.
     */
    private static void traceEventWithDetail(String event, String subType, String msg) {
        TraceService traceService = BundlePlatform.getService(TraceService.class);
        if (traceService != null) {
            traceService.logEventWithSubType("ca", event, subType, msg);
        }
    }
}

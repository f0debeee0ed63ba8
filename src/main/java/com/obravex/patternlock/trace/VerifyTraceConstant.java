/*
 * Event name strings passed to the trace service, as VerifyUtils.forceLogout does with
 * FORCE_LOGOUT.
 */
package com.obravex.patternlock.trace;

public class VerifyTraceConstant {

    public static final String PATTERN_LOCK_ERROR = "pattern_lock_error";

    public static final String FORCE_LOGOUT = "force_logout";

    public static final String RELOGIN = "relogin";

}

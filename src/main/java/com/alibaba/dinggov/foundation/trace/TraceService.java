/*
 * Declares a deprecated tracing contract with two groups of calls. One group marks the begin,
 * pause, end and destroy points of an Activity or Fragment. The other logs events keyed by a
 * module string and an action. The variants add a duration, string attributes, an error code and
 * detail, a failure message, a map of named long timestamps, page attributes, or a network API
 * name with an error message.
 */
package com.alibaba.dinggov.foundation.trace;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.util.Map;

@Deprecated
public interface TraceService {

    void beginActivityTrace(Activity activity);

    void beginFragmentTrace(Fragment fragment);

    void logEvent(String logModule, String action);

    void logEventWithDuration(String logModule, String action, long duration);

    void logEventWithDurationAndParams(String logModule, String action, long duration, Map<String, String> attributes);

    void logErrorEvent(String logModule, String action, String errorCode, String errorDetail);

    void logErrorEventWithParams(String logModule, String action, String errorCode, String errorDetail, Map<String, String> attributes);

    void logFailureWithParams(String logModule, String action, String errorMsg, Map<String, String> attributes);

    void logEventWithParams(String logModule, String action, Map<String, String> attributes);

    /**
     * timedMoments carries named long values beside the string attributes; logTimedEvent is the
     * same call without attributes.
     */
    void logTimedEventWithParams(String logModule, String action, Map<String, Long> timedMoments, Map<String, String> attributes);

    void logPageEvent(String logModule, Map<String, String> attributes);

    void endActivityTrace(Activity activity);

    void endFragmentTrace(Fragment fragment);

    void logNetworkEvent(String apiName, String errorMsg, Map<String, String> attributes);

    void pauseActivityTrace(Activity activity);

    void pauseFragmentTrace(Fragment fragment);

    void logTimedEvent(String logModule, String action, Map<String, Long> timedMoments);

    void destroyActivityTrace(Activity activity);
}

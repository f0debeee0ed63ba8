package com.alibaba.taurus.android.trace;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Error codes that are not reported for a (module, event) pair, such as network errors that are
 * expected. TraceServiceImpl drops a debug trace whose "error_code" is filtered for its pair.
 */
public final class ErrorFilterCenter {

    private static final Map<String, Set<String>> FILTERS = new HashMap<>();

    private ErrorFilterCenter() {
    }

    private static String keyOf(String eventId, String arg) {
        return eventId + "\u0000" + arg;
    }

    public static synchronized void addFilter(String eventId, String arg, String errorCode) {
        Set<String> codes = FILTERS.get(keyOf(eventId, arg));
        if (codes == null) {
            codes = new HashSet<>();
            FILTERS.put(keyOf(eventId, arg), codes);
        }
        codes.add(errorCode);
    }

    /**
     * A copy of the codes filtered for the pair; empty when none is.
     */
    public static synchronized Set<String> getFilteredErrorCodes(String eventId, String arg) {
        Set<String> codes = FILTERS.get(keyOf(eventId, arg));
        return codes == null ? Collections.<String>emptySet() : new HashSet<>(codes);
    }

    /**
     * Called for every traced event; no filter depends on events, so nothing changes here.
     */
    public static void onEvent(String page, String eventId, String oId) {
    }
}

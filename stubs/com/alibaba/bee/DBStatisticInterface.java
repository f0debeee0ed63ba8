// Stand-in for the maker's bee DBStatisticInterface: receives the database layer's events, traces and alarms
package com.alibaba.bee;

import java.util.Map;

/**
 * A class with empty handlers, as its callers' overrides call super; subclasses override what they
 * report.
 */
public class DBStatisticInterface {
    public void customEvent(String trackId, Map<String, String> kv) {
    }

    public void trace(String log, String event, String msg) {
    }

    public void alarm(boolean sync, Map<String, String> kv) {
    }
}

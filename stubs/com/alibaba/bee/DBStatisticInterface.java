// Stand-in for the maker's bee DBStatisticInterface: receives the database layer's events, traces and alarms
package com.alibaba.bee;

import java.util.Map;

public interface DBStatisticInterface {
    void customEvent(String trackId, Map<String, String> kv);

    void trace(String log, String event, String msg);

    void alarm(boolean sync, Map<String, String> kv);
}

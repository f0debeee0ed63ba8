// Stand-in for the maker's TLog TLogStatistics: receives TLog's events
package tlog.internal.core.impl.base.stat;

import java.util.Map;

public interface TLogStatistics {
    void track(String eventName, Map<String, String> data);
}

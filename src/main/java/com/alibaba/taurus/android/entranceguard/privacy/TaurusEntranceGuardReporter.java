/*
 * Receives string maps: `reportEvent` gets crash and permission records, `reportAopEvent` gets
 * proxied-call records.
 */
package com.alibaba.taurus.android.entranceguard.privacy;

import java.util.Map;

public interface TaurusEntranceGuardReporter {
    void reportEvent(Map<String, String> map);
    void reportAopEvent(Map<String, String> map);
}

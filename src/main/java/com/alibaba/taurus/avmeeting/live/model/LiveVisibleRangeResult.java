/*
 * Serializable holder for a live visible-range setting: a limited flag plus a Range of user-id and
 * cid string lists. Range is itself Serializable, so the whole object can be serialized.
 */
package com.alibaba.taurus.avmeeting.live.model;

import java.io.Serializable;
import java.util.List;

public class LiveVisibleRangeResult implements Serializable {
    /**
     * 是否设置可见范围
     */
    public boolean isLimited;
    /**
     * 可见范围
     */
    public Range vals;
    public static class Range implements Serializable {
        public List<String> userIds;
        public List<String> cids;
    }
}

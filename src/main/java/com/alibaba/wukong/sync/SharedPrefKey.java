package com.alibaba.wukong.sync;

/**
 * Names of the shared-preference entries that keep one sync stream's position. Each sync info
 * manager appends its own suffix (per account or per device) to the base names.
 */
public class SharedPrefKey {
    public String SYNC_PTS = "sync_pts";
    public String SYNC_SEQ = "sync_seq";
    public String SYNC_TIME = "sync_time";
    public String SYNC_H_PTS = "sync_h_pts";
    public String SYNC_TOOLONG2_TAG = "sync_toolong2_tag";
    /** The account the keys belong to; 0 for keys that are per device. */
    public long openId;

    @Override
    public String toString() {
        return "SharedPrefKey{" + SYNC_PTS + ", " + SYNC_SEQ + ", " + SYNC_TIME + ", " + SYNC_H_PTS
                + ", " + SYNC_TOOLONG2_TAG + ", openId=" + openId + "}";
    }
}

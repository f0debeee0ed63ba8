/*
 * Holds a pair of numeric ids parsed from strings; the constructor rejects unparsable input with
 * an exception, while the setters fall back to -1.
 */
package com.alibaba.taurus.dingsecret.api.model;

public class AclContact {

    private long tid;

    private long uid;

    public AclContact(String tid, String uid) {
        // Any parse failure, including null or non-numeric text, becomes a RuntimeException, so a
        // newly constructed instance holds two parsed longs.
        try {
            this.tid = Long.parseLong(tid);
            this.uid = Long.parseLong(uid);
        } catch (Exception e) {
            throw new RuntimeException("Tid or Uid is invalidate!");
        }
    }

    public long getTid() {
        return tid;
    }

    public void setTid(String tid) {
        try {
            this.tid = Long.parseLong(tid);
        } catch (Exception e) {
            // Unlike the constructor, a bad value here is stored as -1 instead of throwing; for
            // example, setTid("abc") leaves tid at -1.
            this.tid = -1;
        }
    }

    public long getUid() {
        return uid;
    }

    public void setUid(String uid) {
        try {
            this.uid = Long.parseLong(uid);
        } catch (Exception e) {
            this.uid = -1;
        }
    }
}

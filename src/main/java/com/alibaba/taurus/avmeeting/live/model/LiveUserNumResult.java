/*
 * Plain data holder pairing an int id with a live user count stored as a string.
 */
package com.alibaba.taurus.avmeeting.live.model;

public class LiveUserNumResult {
    public int id;
    public String liveUserNum;
}

package com.alibaba.taurus.avmeeting.impl.model;

import com.alibaba.taurus.avmeeting.api.model.MemberListResp;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the meeting's member list (joined, not joined, asking to talk): its title, its
 * members and how many there are. The item list is changed in place, so adapters and live data
 * that hold it see the new content.
 */
public class MemberListObject {
    public String title;
    public int count;
    public final List<MemberListItem> items = new ArrayList<>();

    public MemberListObject(String title) {
        this.title = title;
    }

    /**
     * A member with the server time of the list it came in, against which durations are shown.
     */
    public static class MemberListItem {
        public MemberListResp.Member member;
        public long serverTime;
    }
}

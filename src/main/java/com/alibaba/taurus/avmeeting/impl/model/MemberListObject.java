package com.alibaba.taurus.avmeeting.impl.model;

import com.alibaba.alimeeting.uisdk.model.Participant;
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
    public List<MemberListItem> items = new ArrayList<>();

    public MemberListObject(String title) {
        this.title = title;
    }

    /**
     * A member with the server time of the list it came in, against which durations are shown.
     */
    public static class MemberListItem {
        public MemberListResp.Member member;
        public long serverTime;
        /** The live client of this member while it is in the meeting, else null. */
        public Participant participant;
        /** Carried over unchanged when the list rebuilds its rows. */
        public Object extra;

        public String getUserId() {
            return member == null ? null : member.userId;
        }

        /**
         * What the row shows of its member, so that the list rebinds a row when one of these
         * changes; null without a member.
         */
        public String getKey() {
            if (member == null) {
                return null;
            }
            return member.userId + '|' + member.userName + '|' + member.avatar + '|' + member.acceptStatus
                    + '|' + member.lockStatus + '|' + member.camera + '|' + member.microphone;
        }
    }
}

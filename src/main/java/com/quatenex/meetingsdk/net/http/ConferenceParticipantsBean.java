/*
 * Carries the member list of a conference, with each member given by display name, member id and
 * role string, all exposed through plain fields and matching getters and setters.
 */
package com.quatenex.meetingsdk.net.http;

import java.util.List;

public class ConferenceParticipantsBean {
    /**
     * Null until set; getMember_list returns it unchanged, so callers must handle null.
     */
    public List<MemberListBean> member_list;

    public List<MemberListBean> getMember_list() {
        return member_list;
    }

    public void setMember_list(List<MemberListBean> member_list) {
        this.member_list = member_list;
    }

    public static class MemberListBean {

        public String displayName;
        public String memberId;
        public String role;

        public String getDisplayName() {
            return displayName;
        }

        public String getMemberId() {
            return memberId;
        }

        public String getRole() {
            return role;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public void setRole(String role) {
            this.role = role;
        }

    }
}

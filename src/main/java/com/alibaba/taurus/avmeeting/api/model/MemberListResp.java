/*
 * Holds a meeting's member list plus the server's current time. Member equality and hashing use
 * the same seven fields: memberId, userId, avatar, userName, orgInfo, acceptStatus and lockStatus.
 * Because both use the same set, equal members always hash alike in sets and maps. callExpireTime,
 * startCallTime, applyTime, camera and microphone are ignored, so two snapshots of a member that
 * differ only in device state or call times compare equal.
 */
package com.alibaba.taurus.avmeeting.api.model;

import java.util.List;
import java.util.Objects;

/**
 * <p>功能描述:会议成员列表resp</p>
 */
public class MemberListResp {

    /**
     * 会中成员列表
     */
    public List<Member> members;
    /**
     * 服务器当前时间
     */
    public long serverTime;

    /**
     * 被叫状态
     */
    public @interface CallState {
        /**
         * 未接听
         */
        String NOT_ANSWER = "notAnswer";
        /**
         * 进行中
         */
        String CALLING = "calling";
        /**
         * 在线
         */
        String ONLINE = "online";
        /**
         * 离开
         */
        String LEAVE = "leave";
    }

    /**
     * 锁定状态
     */
    public @interface LockStatus {
        /**
         * 锁定
         */
        String LOCK = "lock";
        /**
         * 解锁
         */
        String UNLOCK = "unlock";
    }

    public static class Member {

        public Long memberId;
        public String userId;
        public String avatar;
        public String lockStatus;
        public String userName;
        public String acceptStatus;
        public String orgInfo;
        public long callExpireTime;
        public long startCallTime;
        /**
         * Boxed, so it can be null when absent, unlike the primitive call times that default to 0.
         */
        public Long applyTime;
        /**
         * 摄像头状态
         */
        public String camera;
        /**
         * 麦克风状态
         */
        public String microphone;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Requires an exact class match, so a subclass instance is never equal to a Member.
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Member member = (Member)o;

            // True only when all seven fields match; Objects.equals counts two nulls as equal.
            return !(!Objects.equals(memberId, member.memberId) || !Objects.equals(userId, member.userId)
                || !Objects.equals(avatar, member.avatar) || !Objects
                .equals(userName, member.userName) || !Objects
                .equals(orgInfo, member.orgInfo) || !Objects
                .equals(acceptStatus, member.acceptStatus) || !Objects
                .equals(lockStatus, member.lockStatus));

        }

        @Override
        public int hashCode() {
            return Objects.hash(memberId, userId, avatar, userName, orgInfo,
                acceptStatus, lockStatus);
        }
    }
}

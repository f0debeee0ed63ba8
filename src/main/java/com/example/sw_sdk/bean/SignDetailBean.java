package com.example.sw_sdk.bean;

/**
 * The type Sign detail bean.
 */
public class SignDetailBean {

    /**
     * Either part may be null. Every derived getter below checks the part it reads and returns a
     * fallback value instead of throwing.
     */
    private AttendanceInfoDTO attendanceInfo;
    private AttendanceUserInfoDTO attendanceUserInfo;

    /**
     * Gets attendance info.
     *
     * @return the attendance info
     */
    public AttendanceInfoDTO getAttendanceInfo() {
        return attendanceInfo;
    }

    /**
     * Sets attendance info.
     *
     * @param attendanceInfo the attendance info
     */
    public void setAttendanceInfo(AttendanceInfoDTO attendanceInfo) {
        this.attendanceInfo = attendanceInfo;
    }

    /**
     * Gets attendance user info.
     *
     * @return the attendance user info
     */
    public AttendanceUserInfoDTO getAttendanceUserInfo() {
        return attendanceUserInfo;
    }

    /**
     * Sets attendance user info.
     *
     * @param attendanceUserInfo the attendance user info
     */
    public void setAttendanceUserInfo(AttendanceUserInfoDTO attendanceUserInfo) {
        this.attendanceUserInfo = attendanceUserInfo;
    }

    /**
     * Gets initiator name.
     *
     * @return the initiator name
     */
    public String getInitiatorName() {
        // Null when attendanceInfo is absent, the same result as a stored null name.
        return attendanceInfo == null ? null : attendanceInfo.getInitiatorName();
    }

    /**
     * Gets illustrate.
     *
     * @return the illustrate
     */
    public String getIllustrate() {
        return attendanceInfo == null ? null : attendanceInfo.getIllustrate();
    }

    /**
     * Gets duration.
     *
     * @return the duration
     */
    public long getDuration() {
        // Scales the stored duration by 60 in long arithmetic, so a stored 5 gives 300. Returns -1
        // when attendanceInfo is absent, which keeps a missing record apart from a stored duration
        // of 0.
        return attendanceInfo == null ? -1 : attendanceInfo.getDuration() * 60L;
    }

    /**
     * 获取剩余时间
     *
     * @return remain time
     */
    public long getRemainTime() {
        // Returned as stored, without the factor of 60 used in getDuration. Returns 0 when
        // attendanceInfo is absent, which a caller cannot tell apart from a stored 0.
        return attendanceInfo == null ? 0 : attendanceInfo.getTimeRemaining();
    }

    /**
     * Gets attendance id.
     *
     * @return the attendance id
     */
    public int getAttendanceId() {
        // Returns 0 when attendanceInfo is absent.
        return attendanceInfo == null ? 0 : attendanceInfo.getAttendanceId();
    }

    /**
     * Gets attendance time.
     *
     * @return the attendance time
     */
    public String getAttendanceTime() {
        // Null when attendanceUserInfo is absent.
        return attendanceUserInfo == null ? null : attendanceUserInfo.getAttendanceTime();
    }

    /**
     * 是否已经签到
     *
     * @return boolean boolean
     */
    public boolean isAttendance() {
        // Reads the nested private field directly. True only for a flag of exactly 1. A missing
        // attendanceUserInfo, the default 0 or any other value gives false.
        return attendanceUserInfo != null && attendanceUserInfo.attendanceFlag == 1;
    }

    /**
     * The type Attendance info dto.
     */
    public static class AttendanceInfoDTO {

        private int attendanceId;
        private int conferenceId;
        private String initiatorId;
        private String initiatorName;
        private int type;
        /**
         * Being long, the product with 60L in SignDetailBean.getDuration is computed in long
         * range, not int.
         */
        private long duration;
        private String illustrate;
        private int state;
        private int shouldNumber;
        private int alreadyNumber;
        private String createTime;
        /**
         * Passed through unscaled by SignDetailBean.getRemainTime.
         */
        private long timeRemaining;

        /**
         * Gets attendance id.
         *
         * @return the attendance id
         */
        public int getAttendanceId() {
            return attendanceId;
        }

        /**
         * Sets attendance id.
         *
         * @param attendanceId the attendance id
         */
        public void setAttendanceId(int attendanceId) {
            this.attendanceId = attendanceId;
        }

        /**
         * Gets conference id.
         *
         * @return the conference id
         */
        public int getConferenceId() {
            return conferenceId;
        }

        /**
         * Sets conference id.
         *
         * @param conferenceId the conference id
         */
        public void setConferenceId(int conferenceId) {
            this.conferenceId = conferenceId;
        }

        /**
         * Gets initiator id.
         *
         * @return the initiator id
         */
        public String getInitiatorId() {
            return initiatorId;
        }

        /**
         * Sets initiator id.
         *
         * @param initiatorId the initiator id
         */
        public void setInitiatorId(String initiatorId) {
            this.initiatorId = initiatorId;
        }

        /**
         * Gets initiator name.
         *
         * @return the initiator name
         */
        public String getInitiatorName() {
            return initiatorName;
        }

        /**
         * Sets initiator name.
         *
         * @param initiatorName the initiator name
         */
        public void setInitiatorName(String initiatorName) {
            this.initiatorName = initiatorName;
        }

        /**
         * Gets type.
         *
         * @return the type
         */
        public int getType() {
            return type;
        }

        /**
         * Sets type.
         *
         * @param type the type
         */
        public void setType(int type) {
            this.type = type;
        }

        /**
         * Gets duration.
         *
         * @return the duration
         */
        public long getDuration() {
            return duration;
        }

        /**
         * Sets duration.
         *
         * @param duration the duration
         */
        public void setDuration(long duration) {
            this.duration = duration;
        }

        /**
         * Gets illustrate.
         *
         * @return the illustrate
         */
        public String getIllustrate() {
            return illustrate;
        }

        /**
         * Sets illustrate.
         *
         * @param illustrate the illustrate
         */
        public void setIllustrate(String illustrate) {
            this.illustrate = illustrate;
        }

        /**
         * Gets state.
         *
         * @return the state
         */
        public int getState() {
            return state;
        }

        /**
         * Sets state.
         *
         * @param state the state
         */
        public void setState(int state) {
            this.state = state;
        }

        /**
         * Gets should number.
         *
         * @return the should number
         */
        public int getShouldNumber() {
            return shouldNumber;
        }

        /**
         * Sets should number.
         *
         * @param shouldNumber the should number
         */
        public void setShouldNumber(int shouldNumber) {
            this.shouldNumber = shouldNumber;
        }

        /**
         * Gets already number.
         *
         * @return the already number
         */
        public int getAlreadyNumber() {
            return alreadyNumber;
        }

        /**
         * Sets already number.
         *
         * @param alreadyNumber the already number
         */
        public void setAlreadyNumber(int alreadyNumber) {
            this.alreadyNumber = alreadyNumber;
        }

        /**
         * Gets create time.
         *
         * @return the create time
         */
        public String getCreateTime() {
            return createTime;
        }

        /**
         * Sets create time.
         *
         * @param createTime the create time
         */
        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        /**
         * Gets time remaining.
         *
         * @return the time remaining
         */
        public long getTimeRemaining() {
            return timeRemaining;
        }

        /**
         * Sets time remaining.
         *
         * @param timeRemaining the time remaining
         */
        public void setTimeRemaining(long timeRemaining) {
            this.timeRemaining = timeRemaining;
        }
    }

    /**
     * The type Attendance user info dto.
     */
    public static class AttendanceUserInfoDTO {

        private int attendanceUserId;
        private int attendanceId;
        private String userId;
        private String userName;
        /**
         * SignDetailBean.isAttendance treats exactly 1 as signed in and every other value as not.
         */
        private int attendanceFlag;
        private String attendanceTime;
        private String createTime;

        /**
         * Gets attendance user id.
         *
         * @return the attendance user id
         */
        public int getAttendanceUserId() {
            return attendanceUserId;
        }

        /**
         * Sets attendance user id.
         *
         * @param attendanceUserId the attendance user id
         */
        public void setAttendanceUserId(int attendanceUserId) {
            this.attendanceUserId = attendanceUserId;
        }

        /**
         * Gets attendance id.
         *
         * @return the attendance id
         */
        public int getAttendanceId() {
            return attendanceId;
        }

        /**
         * Sets attendance id.
         *
         * @param attendanceId the attendance id
         */
        public void setAttendanceId(int attendanceId) {
            this.attendanceId = attendanceId;
        }

        /**
         * Gets user id.
         *
         * @return the user id
         */
        public String getUserId() {
            return userId;
        }

        /**
         * Sets user id.
         *
         * @param userId the user id
         */
        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * Gets user name.
         *
         * @return the user name
         */
        public String getUserName() {
            return userName;
        }

        /**
         * Sets user name.
         *
         * @param userName the user name
         */
        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * Gets attendance flag.
         *
         * @return the attendance flag
         */
        public int getAttendanceFlag() {
            return attendanceFlag;
        }

        /**
         * Sets attendance flag.
         *
         * @param attendanceFlag the attendance flag
         */
        public void setAttendanceFlag(int attendanceFlag) {
            this.attendanceFlag = attendanceFlag;
        }

        /**
         * Gets attendance time.
         *
         * @return the attendance time
         */
        public String getAttendanceTime() {
            return attendanceTime;
        }

        /**
         * Sets attendance time.
         *
         * @param attendanceTime the attendance time
         */
        public void setAttendanceTime(String attendanceTime) {
            this.attendanceTime = attendanceTime;
        }

        /**
         * Gets create time.
         *
         * @return the create time
         */
        public String getCreateTime() {
            return createTime;
        }

        /**
         * Sets create time.
         *
         * @param createTime the create time
         */
        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}

package com.example.sw_sdk.bean;

/**
 * The type Sign record.
 */
public class SignRecord {

    /**
     * Plain data holder with no derived values. Its fields mirror
     * SignDetailBean.AttendanceInfoDTO, but several types differ.
     */
    private int attendanceId;
    private int conferenceId;
    private String initiatorId;
    /**
     * Typed as Object, unlike the String in SignDetailBean.AttendanceInfoDTO, so any supplied
     * value is kept as is. Callers must check its type before casting.
     */
    private Object initiatorName;
    private int type;
    /**
     * An int here, and no accessor scales it. The factor of 60 in SignDetailBean.getDuration does
     * not apply to this class.
     */
    private int duration;
    private String illustrate;
    private int state;
    private int shouldNumber;
    private int alreadyNumber;
    private String createTime;
    /**
     * Also an Object, unlike the long in SignDetailBean.AttendanceInfoDTO. It may be null or of
     * any type, so check it with instanceof before reading it as a number.
     */
    private Object timeRemaining;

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
    public Object getInitiatorName() {
        return initiatorName;
    }

    /**
     * Sets initiator name.
     *
     * @param initiatorName the initiator name
     */
    public void setInitiatorName(Object initiatorName) {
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
    public int getDuration() {
        return duration;
    }

    /**
     * Sets duration.
     *
     * @param duration the duration
     */
    public void setDuration(int duration) {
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
    public Object getTimeRemaining() {
        return timeRemaining;
    }

    /**
     * Sets time remaining.
     *
     * @param timeRemaining the time remaining
     */
    public void setTimeRemaining(Object timeRemaining) {
        this.timeRemaining = timeRemaining;
    }
}

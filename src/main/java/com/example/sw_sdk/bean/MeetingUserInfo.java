/*
 * Describes one meeting participant: identity, audio and video state, device and AI links,
 * sharing, screen capture and raised-hand status. Several setUserInfo overloads each overwrite a
 * different group of fields at once, so fields outside the chosen overload keep their previous
 * values. Equality and hashing use only userId. In sets or as map keys, two objects with the same
 * id therefore count as one participant even if every other field differs.
 */
package com.example.sw_sdk.bean;

public class MeetingUserInfo {
    int userId;
    String userName;
    boolean audio;
    boolean video;
    String avatar;
    int devType;
    boolean isOpenAI;
    boolean isAI;
    int aiFromId;

    String dev_no;
    String box_number;
    int index;
    int terminal_status;
    int rtcid;

    int weight;// 权重

    int aiUserId;
    int shareUserId;

    boolean isCapture;// 是否在截屏

    boolean isRaiseHand; //默认不举手

    /**
     * Leaves every int at 0, every boolean false and every string null until a setter runs.
     */
    public MeetingUserInfo() {
    }

    /**
     * Only userId is set, which is all that equals and hashCode look at, so this form works as a
     * lookup key.
     */
    public MeetingUserInfo(int userId) {
        this.userId = userId;
    }

    /**
     * Overwrites the basic fields plus weight and raised hand; AI, device, index, rtcid, share and
     * capture fields are left as they were.
     */
    public void setUserInfo(int userId, String userName, boolean audio, boolean video, String avatar, int devType, int weight, boolean isRaiseHand) {
        this.userId = userId;
        this.userName = userName;
        this.audio = audio;
        this.video = video;
        this.avatar = avatar;
        this.devType = devType;
        this.weight = weight;
        this.isRaiseHand = isRaiseHand;
    }


    /**
     * Variant that carries shareUserId and isCapture instead of the raised-hand flag, which stays
     * unchanged.
     */
    public void setUserInfo(int userId, String userName, boolean audio, boolean video, String avatar, int devType, int weight, int shareUserId, boolean isCapture) {
        this.userId = userId;
        this.userName = userName;
        this.audio = audio;
        this.video = video;
        this.avatar = avatar;
        this.devType = devType;
        this.weight = weight;
        this.shareUserId = shareUserId;
        this.isCapture = isCapture;
    }


    /**
     * Widest overload, covering AI origin, device and box numbers, index, rtcid and terminal
     * status; shareUserId, isCapture, isOpenAI and aiUserId are still not touched.
     */
    public void setUserInfo(int userId, String userName, boolean audio,
                            boolean video, String avatar, int devType,
                            boolean isAI, int aiFromId,
                            String dev_no, String box_number,
                            int index, int rtcid, int terminal_status, int weight, boolean isRaiseHand) {
        this.userId = userId;
        this.userName = userName;
        this.audio = audio;
        this.video = video;
        this.avatar = avatar;
        this.devType = devType;
        this.isAI = isAI;
        this.aiFromId = aiFromId;
        this.dev_no = dev_no;
        this.box_number = box_number;
        this.index = index;
        this.rtcid = rtcid;
        this.terminal_status = terminal_status;
        this.weight = weight;
        this.isRaiseHand = isRaiseHand;
    }

    /**
     * Copies fields from another instance into this one, so info must not be null.
     * terminal_status, isRaiseHand, shareUserId, isCapture, isOpenAI and aiUserId are not copied
     * and keep this object's current values.
     */
    public void setUserInfo(MeetingUserInfo info) {
        this.userId = info.userId;
        this.userName = info.userName;
        this.audio = info.audio;
        this.video = info.video;
        this.avatar = info.avatar;
        this.devType = info.devType;
        this.isAI = info.isAI;
        this.aiFromId = info.aiFromId;
        this.dev_no = info.dev_no;
        this.box_number = info.box_number;
        this.index = info.index;
        this.rtcid = info.getRtcid();
        this.weight = info.weight;
    }

    public String getDev_no() {
        return dev_no;
    }

    public void setDev_no(String dev_no) {
        this.dev_no = dev_no;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getBox_number() {
        return box_number;
    }

    public void setBox_number(String box_number) {
        this.box_number = box_number;
    }

    public boolean isAI() {
        return isAI;
    }

    public void setAI(boolean AI) {
        isAI = AI;
    }

    public int getAiFromId() {
        return aiFromId;
    }

    public void setAiFromId(int aiFromId) {
        this.aiFromId = aiFromId;
    }

    public int getAiUserId() {
        return aiUserId;
    }

    public void setAiUserId(int aiUserId) {
        this.aiUserId = aiUserId;
    }

    public int getShareUserId() {
        return shareUserId;
    }

    public void setShareUserId(int shareUserId) {
        this.shareUserId = shareUserId;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isAudio() {
        return audio;
    }

    public void setAudio(boolean audio) {
        this.audio = audio;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isOpenAI() {
        return isOpenAI;
    }

    public void setOpenAI(boolean openAI) {
        isOpenAI = openAI;
    }

    public int getTerminal_status() {
        return terminal_status;
    }

    public void setTerminal_status(int terminal_status) {
        this.terminal_status = terminal_status;
    }

    public int getRtcid() {
        return rtcid;
    }

    public void setRtcid(int rtcid) {
        this.rtcid = rtcid;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public boolean isCapture() {
        return isCapture;
    }

    public void setCapture(boolean capture) {
        isCapture = capture;
    }

    public boolean isRaiseHand() {
        return isRaiseHand;
    }

    public void setRaiseHand(boolean raiseHand) {
        isRaiseHand = raiseHand;
    }

    /**
     * Only userId is compared; getClass() rather than instanceof means a subclass instance never
     * equals a MeetingUserInfo with the same id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MeetingUserInfo that = (MeetingUserInfo) o;
        return userId == that.userId;
    }

    /**
     * Returns userId itself, which keeps hashCode consistent with equals: equal ids always give
     * equal hashes.
     */
    @Override
    public int hashCode() {
        return userId;
    }
}

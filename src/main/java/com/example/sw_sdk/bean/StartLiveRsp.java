package com.example.sw_sdk.bean;

/**
 * The type Start live rsp.
 */
public class StartLiveRsp {
    private String liveAddress;
    /**
     * Boxed Integer, so it can be null. Unboxing it into an int throws NullPointerException when
     * no id has been set.
     */
    private Integer liveRecordId;
    private String createTime;

    /**
     * Gets live address.
     *
     * @return the live address
     */
    public String getLiveAddress() {
        return liveAddress;
    }

    /**
     * Sets live address.
     *
     * @param liveAddress the live address
     */
    public void setLiveAddress(String liveAddress) {
        this.liveAddress = liveAddress;
    }

    /**
     * Gets live record id.
     *
     * @return the live record id
     */
    public Integer getLiveRecordId() {
        return liveRecordId;
    }

    /**
     * Sets live record id.
     *
     * @param liveRecordId the live record id
     */
    public void setLiveRecordId(Integer liveRecordId) {
        this.liveRecordId = liveRecordId;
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

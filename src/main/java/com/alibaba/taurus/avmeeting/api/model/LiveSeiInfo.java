package com.alibaba.taurus.avmeeting.api.model;

/**
 *  直播端编码中的SEI消息体数据
 */
public class LiveSeiInfo {

    /**
     * 正在发言人员
     */
    public String speakingParticipant;

    /**
     * 正在发言显示名称
     */
    public String speakingDisplay;

    /**
     * 正在共享人员
     */
    public String sharingParticipant;

    /**
     * 正在共享显示名称
     */
    public String sharingDisplay;
}

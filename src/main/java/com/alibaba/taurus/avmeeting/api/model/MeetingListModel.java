package com.alibaba.taurus.avmeeting.api.model;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 *  会议列表模型
 */
public class MeetingListModel implements Serializable {

    /**
     * 会议 uuid
     */
    public String meetingId;
    /**
     * 会议码
     */
    public String meetingCode;
    /**
     * 邀请人Id
     */
    public String inviterId;
    /**
     * 会议发起人
     */
    public String userName;
    /**
     * 会议标题
     */
    public String title;
    /**
     * 会议类型
     */
    public String meetingType;
    /**
     * 会议状态
     */
    public String meetingStatus;
    /**
     * 会议创建时间
     */
    public long createTime;
    /**
     * 会议预计开始时间
     */
    public long expectedStartTime;
    /**
     * 会议预计结束时间
     */
    public long expectedEndTime;
    /**
     * 入会类型
     * * create 创建会入会
     * * invite 邀请会入会
     */
    public String joinType;
    /**
     * 提示语
     */
    public String remindMsg;
    /**
     * 会议被叫用户Id
     */
    public String calleeUserId;
    /**
     * 会议被叫用户头像
     */
    public String avatar;
    /**
     * 是否参与过该会议
     */
    public boolean hasJoined;
    /**
     * 会议当前在线人数
     */
    public int onlineMemberNum;

    /**
     * 会议状态类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MeetingState {
        /**
         * 待开始
         */
        String READY = "ready";
        /**
         * 进行中
         */
        String DURING = "during";
        /**
         * 已结束
         */
        String END = "end";
        /**
         * 邀请中
         */
        String INVITE = "invite";
        /**
         * 创建
         */
        String CREATE = "create";
    }
}

package com.alibaba.taurus.avmeeting.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * <p>功能描述:同步成员列表实体</p>
 */
public class MemberListSync implements Serializable {

    //会议编码
    public String meetingCode;
    //动作类型
    public String actionType;
    //变更信息
    public UpdateInfoBean updateInfo;

    /**
     * 更新内容定义
     */
    public static class UpdateInfoBean {

        /**
         * 通用 long  会议组件组织或人员
         */
        public Long memberId;
        /**
         * memberId列表 long  会议组件组织或人员
         */
        public List<Long> memberIds;
        /**
         * 通用 String  钉钉用户Id
         */
        public String userId;
        /**
         * 主持人Id
         */
        public String hostId;
        /**
         * 主持人名称
         */
        public String hostName;
        /**
         * 通用  String callStatus
         */
        public String callStatus;
        /**
         * 主持人申请处理结果 String applyRes
         */
        public String applyRes;
        /**
         * 配置项实际值  String configVal
         */
        public String configVal;
        /**
         * 主持人是否是云端录制的发起者 String startMeetingRecord
         */
        public String startMeetingRecord;
        /**
         * meetingUuid
         */
        public String meetingUuid;

        /**
         * int 当前会中可直播人数  liveUserNum
         */
        public int liveUserNum;
    }

    /**
     * 触发类型枚举
     */
    public @interface ActionType {
        /**
         * 呼叫状态 [notAnswer calling进行中]
         */
        String CALLER_STATUS = "callerStatus";
        /**
         * 需要申请才可发言状态 [disable enable]
         */
        String NEED_APPLY_TALK = "needApplyTalk";
        /**
         * 申请发言状态 [申请abandon手动关闭；refuseTimeout拒绝超时；disagree拒绝同意]
         */
        String APPLY_TALK = "applyTalk";
        /**
         * 申请处理结果 [true同意请求；false拒绝请求；别人处理了该申请 acted]
         */
        String APPLY_AGREE = "applyAgree";
        /**
         * 拒绝申请
         */
        String APPLY_REFUSE = "applyRefuse";
        /**
         * 离开会议
         */
        String LEAVE_MEETING = "departMeeting";
        /**
         * 会议结束
         */
        String MEETING_END = "meetingEnd";
        /**
         * 单个成员麦克风
         */
        String SINGLE_MEMBER_MUTE = "memberMicrophone";
        /**
         * 请求参加会议的人 过滤HOST userId  memberId
         */
        String APPLY_FOR_LIVE_JOIN_MEETING = "applyForLiveJoinMeeting";
        /**
         * isAllow boolean
         */
        String ALLOW_CALL_OTHERS = "allowCallOthers";
        /**
         * isAllow boolean
         */
        String ALLOW_INVITE_OTHERS = "allowInviteOthers";
        /**
         * 单个成员摄像头
         */
        String SINGLE_MEMBER_CAMERA = "memberCamera";
        /**
         * 新成员静音开启/关闭
         */
        String NEW_MEMBER_NO_VOICE = "newMemberNoVoice";
        /**
         * 所有人发言状况改变
         */
        String ALL_NO_TALK = "allNoTalk";
        /**
         * 开启关闭摄像头
         */
        String ALL_MEMBER_CAMERA = "allMemberCamera";
        /**
         * 开启关闭麦克风
         */
        String ALL_MEMBER_MICROPHONE = "allMemberMicrophone";
        /**
         * 成员被移除
         */
        String MEMBER_REMOVED = "memberRemoved";
        /**
         * 主持人变更 hostId/hostName
         */
        String CHANGE_HOST = "changeHost";
        /**
         * 加入会议
         */
        String JOIN_MEETING = "joinMeeting";

        /**
         * liveUserNum 改变直播用户数量
         */
        String LIVE_USERNUM = "liveUserNum";

        /**
         * 是否拒绝所有呼叫
         */
        String REFUSE_CALLING = "refuseCalling";

        /**
         * 会议录制
         * startMeetingRecord/meetingUuid/hostId
         */
        String MEETING_RECORD = "meetingRecord";

        /**
         * 成员排序
         */
        String SORT_MEMBER = "sortMember";

        /**############## 以下为直播功能 ################**/

        /**
         * 通知观众申请参会结果 applyRes
         */
        String LIVE_JOIN_MEETING_APPROVAL = "liveJoinMeetingApproval";

        /**
         * 通知主持人使用直播会控
         */
        String MEETING_TO_LIVE = "meetingToLive";

        /**
         * 通知主持人退出直播会控
         */
        String BACK_TO_LIVE = "backToLive";

        /**
         * 锁定成员
         */
        String LOCK_MEMBER = "lockMember";
    }
}

/*
 * Holds tracking event names as interface constants, so each is implicitly public static final.
 * Groups cover the V2 rework, VOIP fusion, live pop-ups and core meeting calls such as create,
 * join, invite and finish. Every value except UPLOAD_VOIP_LOG and MODULE_NAME starts with "av_",
 * and unlike TraceConsts a value need not equal its field name (MODIFY_CONFIG_ITEM_V2 is
 * "av_modify_meeting_config_item_v2"). Changing a value changes the event string wherever the
 * constant is used, while renaming only the field does not. CALL_ALL also exists in TraceConsts as
 * "call_all", so the import chosen decides which string is recorded.
 */
package com.alibaba.taurus.avmeeting.impl;

/**
 * 功能描述:数据埋点常量
 */
public interface Trace {
    //*********************************************************************** V2改造埋点 start ***********************************************************************//

    /**
     * 上传分屏布局
     */
    String UPLOAD_LAYOUT = "av_upload_layout";

    /**
     * 主持人呼叫所有人
     */
    String CALL_ALL = "av_call_all";

    /**
     * 开始会议
     */
    String START_MEETING = "av_start_meeting";

    /**
     * 会议准备
     */
    String MEETING_PREPARE = "av_meeting_prepare";

    /**
     * 删除记录
     */
    String REMOVE_RECORD = "av_remove_record";

    /***
     * 发送呼叫状态
     */
    String SEND_CALL_STATE = "av_send_call_state";

    /***
     * 修改会议配置项 v2
     */
    String MODIFY_CONFIG_ITEM_V2 = "av_modify_meeting_config_item_v2";

    /***
     * 申请发言
     */
    String APPLY_FOR_TALK = "av_apply_for_talk";

    /***
     * 申请发言人列表
     */
    String APPLIED_MEMBER_LIST = "av_applied_member_list";

    /***
     * 处理申请发言
     */
    String DEAL_TALK_APPLY = "av_deal_talk_apply";

    /***
     * 变更主持人
     */
    String CHANGE_HOST = "av_change_host";

    /***
     * 手动上报回到实时会议
     */
    String HW_TO_ALIVE = "av_hw_to_alive";

    //*********************************************************************** V2改造埋点 end ***********************************************************************//


    /**
     * 融合 VOIP 新增埋点
     */
    String XPN_ALERT = "av_xpn_alert";

    /**
     * VOIP log 上传
     */
    String UPLOAD_VOIP_LOG = "upload_voip_log";

    /**
     * 该机型暂时不支持 XPN 融合方案
     */
    String XPN_MODEL_NOT_SUPPORT = "av_xpn_model_not_support";

    /**
     * 融合终端获取手机号
     */
    String GET_TELEPHONE = "av_get_telephone";


    /**
     * 点击拨打手机号
     */
    String CLICK_CALL_TELEPHONE = "av_click_call_telephone";

    /**
     * 发送通话未接通引导弹幕
     */
    String SEND_VOIP_CALL_NOT_CONNECTED_GUIDE = "av_send_voip_call_not_connected_guide";

    /**
     * 点击跳转通用引导页面
     */
    String CLICK_COMMON_GUIDE = "av_click_goto_common_guide";

    /**
     * 点击跳转通知设置页面
     */
    String CLICK_NOTIFICATION_SETTING = "av_click_goto_notification_setting";

    /**
     * 释放唤醒锁
     */
    String RELEASE_WAKE_UP_LOCK = "av_release_wake_up_lock";

    /**
     * 点击VOIP重拨
     */
    String CLICK_VOIP_RECALL = "av_click_voip_recall";

    /**
     * 点击拨打手机号结束
     */
    String CLICK_CALL_TELEPHONE_END = "av_click_call_telephone_end";

    /**
     * 直播观看页收到来电
     */
    String RECEIVED_CALL_IN_LIVE = "av_received_call_in_live";
    //*********************************************************************** 直播弹窗 start ***********************************************************************//

    /**
     * 预直拨失败弹窗
     */
    String PRE_JOIN_CALL_FAILED = "av_pre_join_call_failed";
    //*********************************************************************** 直播弹窗 end ***********************************************************************//


    /**
     * 模块名
     */
    String MODULE_NAME = "avmeeting";

    /**
     * 直拨响铃超时
     */
    String RING_TIMEOUT = "av_ring_timeout";


    /**
     * createMeeting 创建会议
     */
    String CREATE_MEETING = "av_create_meeting";
    /**
     * createMeeting_v2 创建会议
     */
    String CREATE_MEETING_V2 = "av_create_meeting_v2";

    /**
     * joinMeeting 加入会议
     */
    String JOIN_MEETING = "av_join_meeting";
    /**
     * inviteMeeting 邀请会议
     */
    String INVITE_MEETING = "av_invite_meeting";

    /**
     * getMeetingMembers 获取会议成员
     */
    String GET_MEETING_MEMBERS = "av_get_meeting_members";
    /**
     * removeMember 踢人
     */
    String REMOVE_MEMBER = "av_remove_member";


    /**
     * refuseMeeting 拒绝会议
     */
    String REFUSE_MEETING = "av_refuse_meeting";
    /**
     * meetingList 会议列表
     */
    String MEETING_LIST = "av_meeting_list";
    /**
     * videoCall 发起视频会议广播
     */
    String VIDEO_CALL_NOTIFICATION = "av_video_call_notification";
    /**
     * videoCall 收到视频通话广播展示结果
     */
    String VIDEO_CALL_SHOW_SUCCESS = "av_video_call_show_success";

    /**
     * updateMemberConfig 更新成员配置项
     */
    String UPDATE_MEMBER_CONFIG = "av_update_member_config";
    /**
     * meetingConfigList 获取会议配置项列表
     */
    String MEETING_CONFIG_LIST = "av_meeting_config_list";
    /**
     * modifyConfigItem 修改会议配置项
     */
    String MODIFY_CONFIG_ITEM = "av_modify_meeting_config_item";
    /**
     * sortMembers 修改会中人员排列顺序
     */
    String SORT_MEMBERS = "av_sort_members";
    /**
     * sortAllMember 取消会中所有人排列顺序
     */
    String SORT_ALL_MEMBERS = "av_sort_all_members";
    /**
     * queryImBannerList 查询会议详情显示状态
     * closeImBanner 关闭会议详情显示状态
     */
    String QUERY_IM_BANNER_LIST = "av_query_im_banner_list";

    /**
     * Close counterpart of QUERY_IM_BANNER_LIST; the doc comment above that field names both the
     * queryImBanner and closeImBanner calls, so this field has no comment of its own.
     */
    String CLOSE_IM_BANNER = "av_close_im_banner";

    /**
     * banner展示异常
     */
    String IM_BANNER_SHOW_EXCEPTION = "av_im_banner_show_exception";

    /**
     * 入会耗时 / 通话接通耗时
     */
    String JOIN_MEETING_TIME = "av_join_meeting_time";
    /**
     * Second half of the shared timing comment above JOIN_MEETING_TIME: the call-connect duration,
     * kept as an event name separate from the join-meeting duration.
     */
    String CALL_CONNECT_TIME = "av_call_connect_time";


    /**
     * recreateMeeting 重拨
     */
    String RE_CREATE_MEETING = "av_re_create_meeting";
    /**
     * V2 variant of the re-dial event, paired the same way as CREATE_MEETING and
     * CREATE_MEETING_V2; both share the recreateMeeting comment above.
     */
    String RE_CREATE_MEETING_V2 = "av_re_create_meeting_v2";

    /**
     * finishMeeting 结束会议
     */
    String FINISH_MEETING = "av_finish_meeting";

    /**
     * meetingInfo 获取会议信息
     */
    String MEETING_INFO = "av_meeting_info";

    /**
     * preJoin 会议预加入
     */
    String MEETING_PREJOIN_INFO = "av_meeting_prejoin_info";

}

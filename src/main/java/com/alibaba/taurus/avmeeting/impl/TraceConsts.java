/*
 * Defines tracking event names as static String constants covering the call and join lifecycle,
 * device and app state, host controls, sharing, cloud recording and live streaming. Every value is
 * its field name in lower case, for example OPEN_SPEAKER_MODE_SUCCESS is
 * "open_speaker_mode_success", and new entries keep that rule. Many actions come as triples: a
 * base name plus _SUCCESS and _FAILED. APPLY_TALK, DEAL_APPLY and the cloud-record and live
 * actions have only a failure variant. Unlike Trace, values carry no "av_" prefix, and CALL_ALL is
 * defined in both classes with different values.
 */
package com.alibaba.taurus.avmeeting.impl;

/**
 * A plain class rather than an interface, so each constant spells out public static final; it
 * holds no state and no methods.
 */
public class TraceConsts {

    /**
     * 收到远端加入会议
     */
    public static final String RECEIVE_REMOTE_JOIN = "receive_remote_join";
    /**
     * 切换到running状态（会场状态）
     */
    public static final String SWITCH_TO_RUNNING = "switch_to_running";
    /**
     * 连接
     */
    public static final String CONNECT = "connect";


    /**
     * 切换到浮窗
     */
    public static final String CHANGE_TO_FLOAT = "change_to_float";


    /**
     * prejoin 信令预入会调用
     */
    public static final String PRE_ENTER_MEETING = "pre_enter_meeting";
    /**
     * prejoin 信令预入会 成功
     */
    public static final String PRE_ENTER_MEETING_SUCCESS = "pre_enter_meeting_success";
    /**
     * prejoin 信令预入会 失败
     */
    public static final String PRE_ENTER_MEETING_FAILED = "pre_enter_meeting_failed";

    //## 设备状态
    /**
     * 设备状态
     */
    public static final String DEVICE_STATE = "device_state";
    /**
     * app 切入后台
     */
    public static final String APP_BACKGROUND = "app_background";
    /**
     * app 切入前台
     */
    public static final String APP_FRONTGROUND = "app_frontground";
    /**
     * 屏幕亮屏
     */
    public static final String SCREEN_ON = "screen_on";
    /**
     * 屏幕息屏
     */
    public static final String SCREEN_OFF = "screen_off";
    /**
     * 使用弱网日志上报策略日志降级
     */
    public static final String POOR_NETWORK_LOG_DEMOTE = "poor_network_log_demote";
    /**
     * 拒绝摄像机和麦克风使用权限
     */
    public static final String REJECT_CAMERA_MICROPHONE_PERMISSION = "reject_camera_microphone_permission";
    /**
     * 摄像机服务异常
     */
    public static final String CAMERA_EXCEPTION = "camera_exception";
    /**
     * 网络发生变化
     */
    public static final String NETWORK_CHANGE = "network_change";
    /**
     * 切到静音
     */
    public static final String MUTE = "mute";
    /**
     * 取消静音
     */
    public static final String UNMUTE = "unmute";
    /**
     * 音频设备发生变化
     */
    public static final String AUDIO_DEVICE_CHANGE = "audio_device_change";
    /**
     * 音频设备中断
     */
    public static final String AUDIO_INTERRUPTION = "audio_interruption";
    /**
     * 打开摄像头
     */
    public static final String OPEN_CAMERA = "open_camera";
    /**
     * 关闭摄像头
     */
    public static final String CLOSE_CAMERA = "close_camera";
    /**
     * 视频设备发生变化
     */
    public static final String VIDEO_DEVICE_CHANGE = "video_device_change";
    //## 设备状态

    /**
     * layer
     */
    public static final String LAYER = "layer";

    /**
     * 创建会议或加入会议前（创建会议前的初始化）
     */
    public static final String PRE_CREATE_MEETING = "pre_create_meeting";
    /**
     * 创建会议或加入会议前 成功
     */
    public static final String PRE_CREATE_MEETING_SUCCESS = "pre_create_meeting_success";
    /**
     * dingtalk-app方式进入
     */
    public static final String DINGTALK_APP = "dingtalk_app";
    /**
     * 结束直播失败
     */
    public static final String STOP_LIVE_FAILED = "stop_live_failed";
    /**
     * 打开扬声器模式
     */
    public static final String OPEN_SPEAKER_MODE = "open_speaker_mode";
    /**
     * 成功 和 失败
     */
    public static final String OPEN_SPEAKER_MODE_SUCCESS = "open_speaker_mode_success";
    /**
     * Failure half of the speaker-on triple; the success-and-failure comment above the _SUCCESS
     * field documents both outcome names, while OPEN_SPEAKER_MODE names the attempt itself.
     */
    public static final String OPEN_SPEAKER_MODE_FAILED = "open_speaker_mode_failed";
    /**
     * 关闭扬声器模式
     */
    public static final String CLOSE_SPEAKER_MODE = "close_speaker_mode";
    /**
     * 成功 和 失败
     */
    public static final String CLOSE_SPEAKER_MODE_SUCCESS = "close_speaker_mode_success";
    /**
     * Same base, _SUCCESS and _FAILED layout as the speaker-on triple, for switching speaker mode
     * off; the values differ from the open ones only in the leading "close".
     */
    public static final String CLOSE_SPEAKER_MODE_FAILED = "close_speaker_mode_failed";
    /**
     * 所有人锁定
     */
    public static final String ALL_LOCK_MEMBER = "all_lock_member";
    /**
     * 成功 和 失败
     */
    public static final String ALL_LOCK_MEMBER_SUCCESS = "all_lock_member_success";
    /**
     * Failure outcome for locking all members; the unlock mirror follows with its own base,
     * success and failure names.
     */
    public static final String ALL_LOCK_MEMBER_FAILED = "all_lock_member_failed";
    /**
     * 所有人解锁
     */
    public static final String ALL_UNLOCK_MEMBER = "all_unlock_member";
    /**
     * 成功 和 失败
     */
    public static final String ALL_UNLOCK_MEMBER_SUCCESS = "all_unlock_member_success";
    /**
     * Failure outcome for unlocking all members, closing the ALL_UNLOCK_MEMBER triple.
     */
    public static final String ALL_UNLOCK_MEMBER_FAILED = "all_unlock_member_failed";
    /**
     * 静音全体成员
     */
    public static final String MUTE_ALL = "mute_all";
    /**
     * 成功 和 失败
     */
    public static final String MUTE_ALL_SUCCESS = "mute_all_success";
    /**
     * Failure outcome for muting everyone; OPEN_AUTO_MUTE and CLOSE_AUTO_MUTE that follow have no
     * outcome names at all.
     */
    public static final String MUTE_ALL_FAILED = "mute_all_failed";
    /**
     * 打开自动静音
     */
    public static final String OPEN_AUTO_MUTE = "open_auto_mute";
    /**
     * 关闭自动静音
     */
    public static final String CLOSE_AUTO_MUTE = "close_auto_mute";
    /**
     * 一键排序
     */
    public static final String SORT_ALL = "sort_all";
    /**
     * 申请发言
     */
    public static final String APPLY_TALK = "apply_talk";
    /**
     * 申请发言失败
     */
    public static final String APPLY_TALK_FAILED = "apply_talk_failed";
    /**
     * 处理申请，拒绝/同意申请发言
     */
    public static final String DEAL_APPLY = "deal_apply";
    /**
     * 处理申请,失败
     */
    public static final String DEAL_APPLY_FAILED = "deal_apply_failed";


    /**
     * 创建会议或加入会议前 失败
     */
    public static final String PRE_CREATE_MEETING_FAILED = "pre_create_meeting_failed";
    /**
     * 离开会议
     */
    public static final String LEAVE_CONF = "leave_conf";
    /**
     * 邀请其他人
     */
    public static final String INVITE = "invite";
    /**
     * 成员管理呼叫所有人点击
     */
    public static final String CALL_ALL = "call_all";
    /**
     * 呼叫所有成功
     */
    public static final String CALL_ALL_SUCCESS = "call_all_success";
    /**
     * 呼叫所有失败
     */
    public static final String CALL_ALL_FAILED = "call_all_failed";
    /**
     * 所有成员摄像头开启点击（主持人开启所有人摄像头点击）
     */
    public static final String OPEN_ALL_CAMERA = "open_all_camera";
    /**
     * 所有成员摄像头开启点击（主持人开启所有人摄像头结果-成功
     */
    public static final String OPEN_ALL_CAMERA_SUCCESS = "open_all_camera_success";
    /**
     * 所有成员摄像头开启点击（主持人开启所有人摄像头结果-失败
     */
    public static final String OPEN_ALL_CAMERA_FAILED = "open_all_camera_failed";
    /**
     * 开启成员摄像头 点击
     */
    public static final String OPEN_MEMBER_CAMERA = "open_member_camera";
    /**
     * 开启成员摄像头 结果-成功
     */
    public static final String OPEN_MEMBER_CAMERA_SUCCESS = "open_member_camera_success";
    /**
     * 开启成员摄像头 结果-失败
     */
    public static final String OPEN_MEMBER_CAMERA_FAILED = "open_member_camera_failed";
    /**
     * 关闭成员摄像头（主持人关闭非自己成员摄像头点击）
     */
    public static final String CLOSE_MEMBER_CAMERA = "close_member_camera";
    /**
     * 打开成员麦克风（主持人开启非自己成员麦克风点击）
     */
    public static final String OPEN_MEMBER_MICROPHONE = "open_member_microphone";
    /**
     * 关闭成员麦克风（主持人关闭非自己成员麦克风点击）
     */
    public static final String CLOSE_MEMBER_MICROPHONE = "close_member_microphone";
    /**
     * 踢出
     */
    public static final String KICK_OUT = "kick_out";
    /**
     * 被踢出信息同步
     */
    public static final String KICKED_OUT = "kicked_out";
    /**
     * 开始共享屏幕
     */
    public static final String START_SHARE_SCREEN = "start_share_screen";
    /**
     * 停止共享
     */
    public static final String STOP_SHARE_SCREEN = "stop_share_screen";
    /**
     * 开始云录制
     */
    public static final String START_CLOUD_RECORD = "start_cloud_record";
    /**
     * Only a failure variant exists for starting cloud recording; there is no
     * START_CLOUD_RECORD_SUCCESS, so success has no separate event name here.
     */
    public static final String START_CLOUD_RECORD_FAILED = "start_cloud_record_failed";
    /**
     * 结束录制
     */
    public static final String STOP_CLOUD_RECORD = "stop_cloud_record";
    /**
     * Failure variant for stopping cloud recording, again without a success counterpart.
     */
    public static final String STOP_CLOUD_RECORD_FAILED = "stop_cloud_record_failed";
    /**
     * 开始直播
     */
    public static final String START_LIVE = "start_live";
    /**
     * Failure variant for starting live; the stop counterpart STOP_LIVE_FAILED is declared earlier
     * beside DINGTALK_APP, not next to STOP_LIVE below.
     */
    public static final String START_LIVE_FAILED = "start_live_failed";
    /**
     * 结束直播
     */
    public static final String STOP_LIVE = "stop_live";


    /**
     * No doc comment; like DINGTALK_APP, its value is just the lower-cased field name.
     */
    public static final String CONFERENCE_APP = "conference_app";
    /**
     * No doc comment either; its value is "meeting_sdk", distinct from CONF_SDK_ERROR and the
     * JOIN_CONF_SDK names.
     */
    public static final String MEETING_SDK = "meeting_sdk";
    /**
     * 创建会议
     */
    public static final String CREATE = "create";
    /**
     * 创建会议并成功
     */
    public static final String CREATE_SUCCESS = "create_success";
    /**
     * 创建会议失败
     */
    public static final String CREATE_FAILED = "create_failed";
    /**
     * 接听会议 响铃
     */
    public static final String INCOMING_RING = "incoming_ring";
    /**
     * 接听会议-点击接听
     */
    public static final String ACCEPT = "accept";
    /**
     * 接听会议-超时
     */
    public static final String INCOMING_TIMEOUT = "incoming_timeout";
    /**
     * 呼叫超时（不接听）
     */
    public static final String CALL_TIMEOUT = "call_timeout";
    /**
     * 正忙
     */
    public static final String CALL_BUSY = "call_busy";
    /**
     * Shares the busy comment above CALL_BUSY yet has its own value "busying", so the two are
     * separate event names for the same documented state.
     */
    public static final String BUSYING= "busying";

    /**
     * 被拒绝
     */
    public static final String REJECTED = "rejected";

    /**
     * 拒绝
     */
    public static final String REJECT = "reject";
    /**
     * Undocumented; named like LEAVE_CONF and JOIN_CONF but with its own value "end_conf", tied to
     * neither.
     */
    public static final String END_CONF = "end_conf";


    /**
     * 加入会议埋点
     */
    public static final String JOIN_CONF = "join_conf";
    /**
     * 加入会议成功
     */
    public static final String JOIN_CONF_SUCCESS = "join_conf_success";
    /**
     * 加入会议失败
     */
    public static final String JOIN_CONF_FAILED = "join_conf_failed";

    /**
     * 通过 SDK 加入会议
     */
    public static final String JOIN_CONF_SDK = "join_conf_sdk";
    /**
     * 通过 SDK 加入会议成功
     */
    public static final String JOIN_CONF_SDK_SUCCESS = "join_conf_sdk_success";
    /**
     * 通过 SDK 加入会议失败
     */
    public static final String JOIN_CONF_SDK_FAILED = "join_conf_sdk_failed";

    /**
     * MeetingSDK相关错误
     */
    public static final String CONF_SDK_ERROR = "conf_sdk_error";

    /**
     * 取消通话
     */
    public static final String CALL_CANCEL = "call_cancel";
    /**
     * 通话被取消
     */
    public static final String CALL_CANCELED = "call_canceled";
    /**
     * 推送终止
     */
    public static final String PUSH_TERMINATE = "push_terminate";
    /**
     * 收到远端发布
     */
    public static final String RECEIVE_REMOTE_PUBLISH = "receive_remote_publish";

}

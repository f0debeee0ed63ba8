/*
 * General RxEvent whose int code says what happened and whose public fields carry that code's
 * data. Each constructor sets code plus one small group of fields, and every other field keeps its
 * Java default of 0, false or null. A receiver can therefore rely only on the fields filled by the
 * constructor its sender used. All fields stay public and mutable after construction.
 */
package com.quatenex.meetingsdk.event;

import com.quatenex.meetingsdk.net.http.PushMessageBean;
import com.solrelio.zong.av.bean.PBSignal;

import java.math.BigInteger;

/**
 * Code values are not in declaration order and have gaps: 28, 41, 42 and 71 are unassigned and the
 * highest is 91. A new code should take an unused value so it never equals an existing one.
 */
public class NormalEnvent implements RxEvent {


    /**
     * 发布直播消息
     */
    public static final int CODE_LIVE_PUBLISH_MSG = 2;
    /**
     * 结束直播
     */
    public static final int CODE_LIVE_STOP = 1;
    /**
     * socket断开
     */
    public static final int CODE_SOCKET_OFF = 3;
    /**
     * socket连接
     */
    public static final int CODE_SOCKET_ON = 4;
    /**
     * 通话完全退出
     */
    public static final int CODE_CALL_CLOSE = 5;
    /**
     * 来电
     */
    public static final int CODE_PHONE_CALL_COME = 6;
    /**
     * 重新登录
     */
    public static final int CODE_RELOGIN = 7;
    /**
     * 存在于街道小屏界面
     */
    public static final int CODE_SCANNER = 8;
    /**
     * 重连接成功
     */
    public static final int CODE_RECONNECT = 9;
    /**
     * 弱网
     */
    public static final int CODE_WEAK_NET = 10;
    /**
     * 丢心跳
     */
    public static final int CODE_LOSE_HEART = 11;
    /**
     * 验证失败--token过期掉
     */
    public static final int CODE_INVALID_TOKEN = 12;
    /**
     * 发送公共消息--平民变队长
     */
    public static final int CODE_NOTICEGISLEADER = 13;
    /**
     * 监控传输
     */
    public static final int CODE_TRANSFERUSERALRAM = 14;
    /**
     * 更新H5
     */
    public static final int CODE_UPDATE_H5 = 15;
    /**
     * 刷新警情数据
     */
    public static final int CODE_UPDATE_ALARM_DETAILS_REPORT_BTN = 16;
    /**
     * 是否显示小屏视频
     */
    public static final int CODE_IS_SHOW_FRAME = 17;
    /**
     * 上传数据
     */
    public static final int CODE_UPLOAD_INFO = 18;
    /**
     * 通话结束
     */
    public static final int CODE_CALL_POLICE_CLOSE = 19;
    /**
     * 结束大屏视频
     */
    public static final int CODE_POLICE_CLOSE = 20;
    /**
     * 结束小屏视频
     */
    public static final int CODE_FRIEND_TRAVEL_CLOSE = 21;
    /**
     * 刷新好友数据
     */
    public static final int CODE_FRIEND_DATA_REFRESH = 22;
    /**
     * 预约会议子码流首帧到来
     */
    public static final int CODE_APPLY_MEET_SUBSTREAM_FIRST_FRAME = 23;
    public static final int CODE_APPLY_MEET_SCREEN = 24;
    /**
     * 预约直播聊天
     */
    public static final int CODE_APPLY_MEET_CHAT = 25;
    /**
     * 预约会议大码流首帧到来
     */
    public static final int CODE_APPLY_MEET_MAINSTREAM_FIRST_FRAME = 26;
    public static final int CODE_ALARM_PUSH = 27;
    /**
     * 添加好友
     */
    public static final int CODE_ADD_FRIEND = 29;
    /**
     * H5监控页面
     */
    public static final int CODE_UPDATE_H5_MONITOR = 30;
    /**
     * H5监控质量切换
     */
    public static final int CODE_MONITOR_QUALITY = 31;
    /**
     * 低解码帧率
     */
    public static final int CODE_LOW_DECODE_RATE = 32;
    /**
     * 结束直播推流
     */
    public static final int CODE_TERMINAL_STOP_LIVE_PUBLISH = 33;
    /**
     * 发布视频通知
     */
    public static final int CODE_UPLOAD_VIDEO = 34;
    /**
     * 服务器下发的错误消息
     */
    public static final int CODE_SERVER_ERROR = 35;
    /**
     * 呼叫请求。（通知开始呼叫已接听？）
     */
    public static final int CODE_CALL_REQUEST = 36;
    /**
     * 本地举手
     */
    public static final int CODE_LOCAL_HANDID = 37;
    /**
     * 远端举手
     */
    public static final int CODE_REMOTE_HANDID = 38;
    /**
     * 取消举手
     */
    public static final int CODE_DETACH_HANDID = 39;

    /**
     * 扫码
     */
    public static final int CODE_SCAN_FINISH = 40;


    /**
     * 地市变更广播
     */
    public static final int CODE_CLEAR_ENTERPRISE = 43;


    /**
     * 停止上个帕米尔会议
     */
    public static final int CODE_STOP_LAST_PAMIR_MEETING = 44;
    /**
     * 主动挂断电话
     */
    public static final int CODE_PHONE_CALL_CLOSE = 45;
    /**
     * 接通电话
     */
    public static final int CODE_PHONE_CALL_TALKING = 46;
    /**
     * 呼叫方接听电话
     */
    public static final int CODE_ANSWER_CALL = 47;

    /**
     * 流质量反馈
     */
    public static final int CODE_STATS_REPORT = 48;
    /**
     * 被移除观看直播
     */
    public static final int CODE_BEREMOVE_IN_WATCH_LIVE = 49;
    /**
     * 流登录成功
     */
    public static final int CODE_RELOGIN_SUCCESS = 50;
    /**
     * 流重新登录
     */
    public static final int CODE_RELOGIN_START = 51;
    /**
     * 网络断开
     */
    public static final int CODE_NET_DISCONNECT = 52;

    /**
     * 开始会议
     */
    public static final int CODE_MEETING_START = 53;

    /**
     * 进入会议聊天界面
     */
    public static final int CODE_OPEN_MEETING = 54;

    /**
     * 根据消息打开会议
     */
    public static final int CODE_MEETING_OPEN_BY_MESSAGE = 55;
    /**
     * 显示分享会议对话框
     */
    public static final int CODE_SHOW_SHARE_DIALOG = 56;

    /**
     * 面视和面语网络同时切换
     */
    public static final int CODE_NET_SWITCH = 57;
    /**
     * 设置闲时状态
     */
    public static final int CODE_SET_IDLE = 58;

    /**
     * 通话中有人接通，呼叫方挂断电话
     */
    public static final int CODE_CALL_CANCEL = 59;

    /**
     * 上传超长文本完成
     */
    public static final int CODE_SHARE_LONG_TEXT_PUBLISH_FINISH = 60;
    /**
     * 请求接口超时
     */
    public static final int CODE_TIMEOUT = 61;

    /**
     * 推流拉流注册成功
     */
    public static final int CODE_LIVE_PUBLISH_SUCCESS = 62;
    /**
     * 推流拉流注册失败
     */
    public static final int CODE_LIVE_PUBLISH_FAILED = 63;
    /**
     * 发布直播推流开始
     */
    public static final int CODE_LIVE_EVENT_PUBLISH_START = 64;
    /**
     * 发布直播推流结束
     */
    public static final int CODE_LIVE_EVENT_PUBLISH_END = 65;
    /**
     * ps+ 发现会议聊天发送消息
     */
    public static final int CODE_REFRESH_MESSAGE = 66;
    /**
     * 刷新联系人
     */
    public static final int CODE_REFRESH_USER = 67;

    /**
     * 更新H5
     */
    public static final int CODE_UPDATE_H5_LIST = 68;

    /**
     * 更新新的系统消息
     */
    public static final int CODE_UPDATE_MINE_SYS_MESSAGE = 69;

    /**
     * 更新新的h5系统消息
     */
    public static final int CODE_UPDATE_MINE_H5_SYS_MESSAGE = 70;

    public static final int CODE_RECOVER_VIDEO_FAILED = 72;

    /**
     * c参与方取消
     */
    public static final int CODE_CALL_CANCEL_MYSELF = 73;
    /**
     * 通知H5 页面刷新关注页面
     */
    public static final int CODE_UPDATE_H5_MONITOR_COLLECT = 74;

    /**
     * 有新的帕米尔 讨论发出来
     */
    public static final int CODE_NEW_DISCOVER_MESSAGE = 75;
    /**
     * PPS+ 会议标记退出会议
     */
    public static final int CODE_MEETING_MARK_OUT = 76;
    /**
     * PPS+ 会议标记完成会议
     */
    public static final int CODE_MEETING_MARK_FINISH = 77;
    /**
     * pps+ 面视扫描打开会议
     */
    public static final int CODE_SCAN_MEETING = 78;

    /**
     * 接收回传数据
     */
    public static final int CODE_GET_TRANSMIT_DATA = 79;


    /**
     * 接收直播hsl 地址
     */
    public static final int CODE_GET_LIVE_ADDRESS = 80;
    /**
     * 首帧到来
     */
    public static final int CODE_CALL_COME_STREAM = 81;
    /**
     * surFace view 切换
     */
    public static final int CODE_CALL_SURFACE_CHANGED = 82;

    /**
     * 会议人员选择
     */
    public static final int CODE_MEET_MEMBER_SELECT = 83;

    /*** 邮件组刷新*/
    public static final int CODE_MAIL_GROUP_UPDATE = 84;
    /** 更新身份认证信息接口 **/
    public static final int CODE_REAL_NAME_UPDATE = 85;
    public static final int CODE_SCAN_SW_MEETING = 86;
    public static final int CODE_CALL_SCREENORITATION = 87;
    /** 投票结束**/
    public static final int CODE_FINISH_VOTE_EVENT = 88;
    /*** 更新投票列表*/
    public static final int CODE_REFRESH_VOTE_LIST = 89;
    /*** 一键同意或拒绝。(代表危险联络员开始投票)*/
    public static final int OneClickAgreeOrRefuseforReq = 90;
    /** 抢接语音会议**/
    public static final int LEAVE_LIVE_THEN_TOPHONEMEET = 91;


    /**
     * d端因为其他端接收mmp之后通话而下线。如果正在会议中，退出会议。
     * 退出token过期
     */
    public static final int RELOGIN_TYPE_TIMEOUT = 1;
    /**
     * Filled only by NormalEnvent(int, int). RELOGIN_TYPE_TIMEOUT and CODE_LIVE_STOP are both 1,
     * so a 1 means different things in type and in code.
     */
    public int type;
    /**
     * Set only by the PushMessageBean constructor; null otherwise.
     */
    public PushMessageBean messageBean;
    /**
     * Set only by the PBSignal constructor; null otherwise.
     */
    public PBSignal signal;
    /**
     * The one field every constructor sets.
     */
    public int code;
    /**
     * Set by the (int, String) and (int, String, boolean) constructors.
     */
    public String msg;
    /**
     * False both when a sender passed false and when its constructor never sets status, so false
     * alone does not show that a status was sent.
     */
    public boolean status;
    /**
     * Set together with index, only by the three-argument constructor.
     */
    public BigInteger handID;
    /**
     * Defaults to 0, which cannot be told apart from an explicit index of 0.
     */
    public int index;
    /**
     * url and baseUrl are set together, only by the (int, String, String) constructor.
     */
    public String url;
    public String baseUrl;
    public Object debugObj;

    /**
     * Delegates so status is explicitly false, the same as its default.
     */
    public NormalEnvent(int code) {
        this(code, false);
    }

    public NormalEnvent(int code, boolean status) {
        this.code = code;
        this.status = status;
    }

    /**
     * Chosen over (int, Object) for any argument whose static type is String, since String is more
     * specific than Object.
     */
    public NormalEnvent(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * A null literal as second argument does not compile, because the String, PBSignal and
     * PushMessageBean overloads all apply and none is more specific; cast null to the wanted type.
     */
    public NormalEnvent(int code, PBSignal signal) {
        this.code = code;
        this.signal = signal;
    }

    public NormalEnvent(int code, PushMessageBean messageBean) {
        this.code = code;
        this.messageBean = messageBean;
    }

    public NormalEnvent(int code, String msg, boolean status) {
        this.code = code;
        this.msg = msg;
        this.status = status;
    }

    public NormalEnvent(int code, int type) {
        this.code = code;
        this.type = type;
    }

    /**
     * A BigInteger passed without an index goes to (int, Object) instead and sets debugObj.
     */
    public NormalEnvent(int code, BigInteger handID, int index) {
        this.code = code;
        this.handID = handID;
        this.index = index;
    }

    public NormalEnvent(int code, String url, String baseUrl) {
        this.code = code;
        this.url = url;
        this.baseUrl = baseUrl;
    }
    /**
     * Catches any reference argument that fits no other overload. Overloads needing no boxing or
     * unboxing are chosen first, so new NormalEnvent(CODE_SET_IDLE, Integer.valueOf(1)) sets
     * debugObj and leaves type at 0. A Boolean argument likewise skips status.
     */
    public NormalEnvent(int code, Object debugObj) {
        this.code = code;
        this.debugObj = debugObj;
    }

}

/*
 * Collects the command names used in socket signals as string constants. Interface fields are
 * implicitly public static final, so any class can use them directly. The values are the exact
 * case-sensitive strings sent or compared, so changing one changes what matches on the wire.
 * Constant names do not always match their values letter for letter; livePublishSuccess holds
 * "LivePublishSucess" and rtmpPublishSuccess holds "RtmpPublishSucess". Compare against the value,
 * not the name.
 */
package com.solrelio.zong.net.socket.constant;

/**
 * @description 信令相关信息
 */
public interface SignalName {

    /**
     * Values keep their own capitals, so "CallReady" matches callReady only through an exact,
     * case-sensitive equals.
     */
    String callReady = "CallReady";
    String callRecord = "CallRecord";//请求录像
    String heart = "Heart";//心跳
    String timeout = "Timeout";//超时
    String initCodecParams = "InitCodecParams";
    String mediaStreamMode = "MediaStreamMode";
    String raiseHandsSpeak = "RaiseHandsSpeak";//举手发言
    String checkToken = "CheckToken";//token验证
    String ok = "OK";
    String changeVideo = "ChangeVideo";//切换视频
    String screenModeTransparentTransmission = "ScreenModeTransparentTransmission";//屏幕模式透传命令
    String liveViewer = "LiveViewer";
    String gisTransferUserAlarm = "GISTransferUserAlarm";
    String mobileInterface = "MobileInterface";
    String phoneChangeResolution = "PhoneChangeResolution";//请求修改分辨率码率
    String videoControl = "VideoControl";//视频控制
    String meetingRefuse = "MeetingRefuse";//拒绝进入会议
    String meetingClose = "MeetingClose";//结束会议
    String meetingMemeberRemove = "MeetingMemeberRemove";
    String noticeGisLeader = "NoticeGISLeader";
    String transferUserAlarm = "TransferUserAlarm";
    String pamirSubtitleTransmission = "PamirSubtitleTransmission";
    String zstJoin = "ZSTJoin";
    String zstMeetingChat = "ZSTMeetingChat";
    String callLiveRecord = "CallLiveRecord";


    String reverseCall = "ReverseCall";
    String login = "Login";
    /**
     * The monitor record commands share the MonitorXxxRecordRequest pattern, except that the start
     * and stop forms append a suffix to MonitorPlayRecordRequest instead.
     */
    String monitorQueryRecordRequest = "MonitorQueryRecordRequest";//查询录像列表
    String monitorPlayRecordRequest = "MonitorPlayRecordRequest";
    String monitorPlayRecordRequestStart = "MonitorPlayRecordRequestStart";
    String monitorPlayRecordRequestStop = "MonitorPlayRecordRequestStop";
    String monitorPauseRecordRequest = "MonitorPauseRecordRequest";//暂停录像
    String monitorSpeedRecordRequest = "MonitorSpeedRecordRequest";//快放
    String monitorDragRecordRequest = "MonitorDragRecordRequest";//拖录像
    /**
     * raiseHandsSpeakRsp is raiseHandsSpeak plus Rsp, so a reply's command differs from its
     * request only by that suffix.
     */
    String raiseHandsSpeakRsp = "RaiseHandsSpeakRsp";

    String reEntering = "ReEntering";
    String queryMeetingStatus = "QueryMeetingStatus";//查询会议状态
    String userSuspendedJoinMeeting = "UserSuspendedJoinMeeting";//挂起用户请求加入会议

    String overLoadNotify = "OverLoadNotify";
    String logout = "Logout";
    String livePublishSuccess = "LivePublishSucess";//直播推流成功
    String rtmpPublishSuccess = "RtmpPublishSucess";
    String rtmpPublishFail = "RtmpPublishFail";
    String slwTransmit = "SLWTransmit";//SLW手机透传
    /**
     * The same Rsp suffix pattern holds here: slwTransmitRsp is slwTransmit plus Rsp.
     */
    String slwTransmitRsp = "SLWTransmitRsp";//SLW手机透传应答
    String slwTransmitPacketReq = "SLWTransmitPacketReq";//SLW手机透传内容
    String getMessageNumberReq = "GetMessageNumberReq";
    String v2vMeeting = "V2VMeeting";//视视会议命令字
    String v2vServiceTransmite = "V2VServiceTransmite";
    String v2vEnMeetingLogin = "V2VEnMeetingLogin";
    String v2vEnMeeting = "V2VEnMeeting";
    String v2vEnLoginOut = "V2VEnLoginOut";
    String toUserMsg = "ToUserMsg";
    String toRoomMsg = "ToRoomMsg";
    String inRoom = "InRoom";//进入房间
    String outRoom = "OutRoom";//退出房间
    String toChatRoomMsg = "ToChatRoomMsg";//聊天室内消息
    String pushUserMsg = "PushUserMsg";
    String toCallMsg = "ToCallMsg";
    String transferMsg = "TransferMsg";
    String relogin = "Relogin";
    String onLineList = "OnLineList";
    String requestOnline = "RequestOnline";
    String liveList = "LiveList";//获取直播列表


    /**
     * Penetrate is a separate value from SLWTransmit and ScreenModeTransparentTransmission, even
     * though the comments on all three speak of transparent transmission.
     */
    String penetrate = "Penetrate";//透传

    String livePublishStart = "LivePublishStart";//开启直播推流
    String livePublishStop = "LivePublishStop";//停止直播推流
    String livePublishThumbnail = "LivePublishThumbnail";//推送缩略图
    String livePublishMessage = "LivePublishMessage";//直播推流通知留言信息
    String livePublishBindSlwChannelNumber = "LivePublishBindSLWChannelNumber";//直播推流绑定视联网终端包流通道号
    String livePublishError = "LivePublishError";//直播推流错误

    String monitorStreamState = "MonitorStreamState";//请求流状态


    /**
     * The values use upper-case acronyms, such as "IPTVOpen" and "VODOpen", while the constant
     * names are camel-cased.
     */
    String iptvOpen = "IPTVOpen";//IPTV开启
    String iptvClose = "IPTVClose";//关闭IPTV
    String vodOpen = "VODOpen";//vod播放
    String vodClose = "VODClose";//vod关闭
    String vodControl = "VODControl";
    String vodEnd = "VODEnd";
    String vodStreamInfo = "VODStreamInfo";
    String livePlayRequest = "LivePlayRequest";
    String livePlayStart = "LivePlayStart";
    String livePlayStop = "LivePlayStop";
    String callCancel = "CallCancel";
    String callRequest = "CallRequest";
    String callClosure = "CallClosure";



}

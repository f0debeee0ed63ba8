package com.example.sw_sdk.ui.ac;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import com.example.sw_sdk.bean.EMChatMsg;
import com.example.sw_sdk.bean.GlobalSettings;
import com.example.sw_sdk.bean.LiveDetailRsp;
import com.example.sw_sdk.bean.LiveRommAudience;
import com.example.sw_sdk.bean.MeetingAppConfigBean;
import com.example.sw_sdk.bean.MeetingUserInfo;
import com.example.sw_sdk.bean.MemberBean;
import com.example.sw_sdk.bean.ResolutionType;
import com.example.sw_sdk.dailog.AudienceListDialog;
import com.example.sw_sdk.dailog.CloseShareScreenDialog;
import com.example.sw_sdk.dailog.MeetMoreDialogBlack;
import com.example.sw_sdk.dailog.MeetShareDialog;
import com.example.sw_sdk.dailog.SwSingleButtonDialog;
import com.example.sw_sdk.databinding.ActivityMeetingAceBinding;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.EMHelper;
import com.example.sw_sdk.init.ExteriorStateCallBack;
import com.example.sw_sdk.init.SWPBSignal;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.init.SchedulingMessage;
import com.example.sw_sdk.init.SwConstant;
import com.example.sw_sdk.init.SwRotationCallBack;
import com.example.sw_sdk.init.SwRtcEngie;
import com.example.sw_sdk.listener.LiveDetailListener;
import com.example.sw_sdk.socketio.SocketIOMessageListener;
import com.example.sw_sdk.system.SystemCallback;
import com.example.sw_sdk.ui.fg.ChatFragment;
import com.example.sw_sdk.ui.fg.MeetSettingFragment;
import com.example.sw_sdk.ui.fg.MemberListFragment;
import com.example.sw_sdk.ui.utils.MTLogUtil;
import com.example.sw_sdk.ui.utils.OrientationUtil;
import com.example.sw_sdk.ui.utils.RtcOperateUtil;
import com.example.sw_sdk.ui.utils.TextUtils;
import com.example.sw_sdk.ui.utils.upload.UploadManager;
import com.example.sw_sdk.ui.v2v.VideoFgAdapter;
import com.example.sw_sdk.util.GsonUtil;
import com.example.sw_sdk.util.HandsUpUsers;
import com.example.sw_sdk.util.MemberUtil;
import com.example.sw_sdk.util.SwToastUtil;
import com.example.sw_sdk.util.TerminalUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMMessageListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhoneMeetActivity extends BaseMeetActivity implements EMHelper.SendMsgByChatRoomCallback, EMHelper.SendMsgByDispatchCallback, ExteriorStateCallBack, SwRotationCallBack, SocketIOMessageListener, SystemCallback, EMChatRoomChangeListener, EMMessageListener {

    /**
     * Request sequence number. It is static and is incremented after each use, so each outgoing
     * request gets the next value.
     */
    public static int index;
    /**
     * Code of the last host action awaiting its confirming notice; -1 initially, 0 after it is
     * consumed.
     */
    public static int mHostOrder = -1;
    /**
     * Target user of mHostOrder; -1 initially, 0 after it is consumed.
     */
    public static int mHostTarget = -1;
    /**
     * Set before the host hands over on leaving. The resulting host-change notice then leaves the
     * meeting instead of showing the handover toast.
     */
    public static boolean setCompereEsc;

    private VideoFgAdapter fgAdapter;
    private MemberListFragment memberListFragment;
    private ChatFragment mChatFragment;
    private MeetSettingFragment mMeetSettingFragment;
    private AudienceListDialog audienceListDialog;
    private MeetMoreDialogBlack mMeetMoreDialogBlack;
    private MeetShareDialog mMeetShareDialog;
    int conference_id;
    private int uid;
    private String nick;
    private String channel_id;
    private int mHostId;
    private String mDispatcherId;
    private int currentItemFragment;


    private boolean isLive;//当前直播状态
    private boolean liveHaveMe;//自己是否在直播中
    private long currentLiveTime;//直播时间
    private long currentLiveLocalTime;//直播的本地时间 相当于currentLiveTime，如果currentLiveTime 通过服务器获取不到 则用本地的来计时
    private String startLivetime;//开始直播时间
    private String liveCreateTime;
    /**
     * null while there is no live record. It is reset when live ends.
     */
    private Integer liveRecordId = null;
    private String liveAddress;
    private final ArrayList<EMChatMsg> chatNoHistoryMsgList = new ArrayList<>();
    /** 本地自己是否已请求开始共享 */
    private boolean mTryToRequestShareScreen;
    /** 用于在自己的视频流关闭后再开始共享屏幕处理 */
    private boolean mEndVideoToStartScreenCapture;
    /** 关闭屏幕共享的对话框 */
    private CloseShareScreenDialog mCloseShareScreenDialog;

    private MeetingAppConfigBean mMeetingAppConfigBean;

    private boolean mIsReconnecting;
    private boolean mIsMeetInfoGet;
    private boolean mIsUserMsgReg;
    private boolean mIsReGetUserList;
    private boolean mIsUserListGet;
    private boolean mIsNeedOpenAudio;
    private boolean mIsOpenSensor;


    /**
     * Ids of displayed members. It is kept alongside mMemberBeanMap, and the rebuild path adds
     * each member to both.
     */
    private final List<Integer> mUserIdList = new ArrayList<>();
    private HashMap<Integer, MemberBean> mMemberBeanMap = new HashMap<>();
    private final List<LiveRommAudience> mLiveRoomAudiences = new ArrayList<>();


    private final ArrayList<MemberBean> selectLiveUserList = new ArrayList<>();
    private final MeetingUserInfo mMeetingUserInfo = new MeetingUserInfo();
    //记录被主持人关闭的设备类型，收到设备状态变更时给出提示
    public String mCloseByHost = "";

    ActivityMeetingAceBinding binding;

    protected Handler handler;

    /**
     * Page index for the paged user-list request. It goes back to 1 whenever a full load starts or
     * restarts.
     */
    private long userListReqPageIndex = 1;
    private long userListReqPageSize = 60; //一页请求数 60
    /**
     * Pages are gathered here and applied only once the whole list has loaded.
     */
    private List<MeetingUserInfo> cacheMeetingUserInfos = new ArrayList<>();
    /**
     * Users who left while a paged load was in progress; see signal 274.
     */
    private List<Integer> cacheOfflineUserIds = new ArrayList<>();

    private boolean loadUserListFinish;
    private SwSingleButtonDialog handsUpDialog;
    private boolean isHandsUp;
    private boolean isHandsUpNew;//记录举手状态(用于举手按钮显示)
    private SwSingleButtonDialog becomeCoHostDialog;
    /**
     * Set back to true when an AI status notice has been applied.
     */
    private boolean isHxIMReceiveAiInfoFinish = true;

    /**
     * Decodes one dispatch payload through SWPBSignal and handles it by signal code. onSuccess
     * receives responses and notifications, onFailure receives error reasons, and onRequest
     * receives requests whose requestId must be echoed in any reply.
     */
    private void decodeDispatchData(String key, String json, String from, String msgId) {//终端接收客户端数据
        if (!SwConstant.SHOW_LOG_DETAIL())
            MTLogUtil.e("PhoneMeetActivity","key:"+key+
                " --decodeDispatchData: [channel_id: " + channel_id + ",from : " + from + "  msgId :"+msgId+" uid: " + uid + "]  json : " + json);
        SWPBSignal.getStringToMap(json,new SWPBSignal.OnDisposeDataCallBack(){

            @Override
            public void onSuccess(short code, Object obj) {
                switch (code){
                    case 792://V2V 会议状态通知
                        SchedulingMessage.V2VMeetStateNotify stateNotify = (SchedulingMessage.V2VMeetStateNotify)obj;
                        Constant.V2V_MEET_START = stateNotify.isV2v_meet_state();
                        break;

                    case 805://单个终端状态变更
                        SchedulingMessage.TerminalOnline terminalOnline = (SchedulingMessage.TerminalOnline) obj;
                        // Status 1 moves the member to TerminalUtil's out-of-meet list and removes
                        // its view. Any other status brings it back from that list with a new
                        // view, or only updates the status when it differs, so that no needless
                        // refresh happens.
                        if (terminalOnline.getTerminal_status() == 1) {
                            MemberBean terminalBean = mMemberBeanMap.get(terminalOnline.getUserId());
                            if (terminalBean != null) {
                                terminalBean.setTerminal_status(terminalOnline.getTerminal_status());
                                TerminalUtil.getInstance().addToOutMeetList(terminalBean);
                                removeView(terminalBean.getUid());
                            }
                        } else {
                            MemberBean terminalBean = TerminalUtil.getInstance().removeFromList(terminalOnline.getUserId());
                            if (terminalBean != null) {
                                terminalBean.setTerminal_status(terminalOnline.getTerminal_status());
                                createView(terminalBean);
                                refreshData(true);
                            } else {
                                MemberBean existBean = mMemberBeanMap.get(terminalOnline.getUserId());
                                if (existBean != null && existBean.getTerminal_status() != terminalOnline.getTerminal_status()) {
                                    existBean.setTerminal_status(terminalOnline.getTerminal_status());
                                    refreshData(true);
                                }
                            }
                        }
                        break;

                    case 806://批量终端状态变更
                        SchedulingMessage.TerminalsOnline terminalsOnline = (SchedulingMessage.TerminalsOnline) obj;
                        if (terminalsOnline.getTerminals() != null && !terminalsOnline.getTerminals().isEmpty()) {
                            boolean terminalChanged = false;
                            // Batch form of the single terminal change. Views are removed without
                            // per-item handling, and one refresh follows only if some entry
                            // changed.
                            for (SchedulingMessage.TerminalOnline terminal : terminalsOnline.getTerminals()) {
                                if (terminal.getTerminal_status() == 1) {
                                    MemberBean terminalBean = mMemberBeanMap.get(terminal.getUserId());
                                    if (terminalBean == null) {
                                        continue;
                                    }
                                    terminalBean.setTerminal_status(terminal.getTerminal_status());
                                    TerminalUtil.getInstance().addToOutMeetList(terminalBean);
                                    removeView(terminalBean.getUid(), false);
                                } else {
                                    MemberBean terminalBean = TerminalUtil.getInstance().removeFromList(terminal.getUserId());
                                    if (terminalBean != null) {
                                        terminalBean.setTerminal_status(terminal.getTerminal_status());
                                        createView(terminalBean);
                                    } else {
                                        MemberBean existBean = mMemberBeanMap.get(terminal.getUserId());
                                        if (existBean == null || existBean.getTerminal_status() == terminal.getTerminal_status()) {
                                            continue;
                                        }
                                        existBean.setTerminal_status(terminal.getTerminal_status());
                                    }
                                }
                                terminalChanged = true;
                            }
                            if (terminalChanged) refreshData(true);
                        }
                        break;

                    case 276: //用户加入房间
                        SchedulingMessage.UserOnlineMsg onlineMsg = (SchedulingMessage.UserOnlineMsg) obj;
                            Log.i("MTRtcEngie","onUserJoined======uid==="+uid+",conference_id========="+onlineMsg.getConference_id());
                            // Notices for other conferences are ignored.
                            if (conference_id != onlineMsg.getConference_id())
                                break;
                            if (onlineMsg.status){
                                // 用户加入房间
                                MeetingUserInfo item = new MeetingUserInfo();
                                item.setUserInfo(onlineMsg.getUserId(),
                                        onlineMsg.getUserName(),
                                        onlineMsg.audio,
                                        onlineMsg.video,
                                        onlineMsg.getAvatar(),
                                        onlineMsg.getDevType(),
                                        onlineMsg.isAI(),
                                        onlineMsg.getAiFromId(),
                                        onlineMsg.dev_no,
                                        onlineMsg.box_number,
                                        onlineMsg.index,
                                        onlineMsg.getRtcid(),
                                        onlineMsg.getTerminal_status(),
                                        onlineMsg.getWeight(),
                                        onlineMsg.isRaiseHand());
                                // return, not break: this leaves onSuccess entirely, so AI users
                                // get no view, no speaker slot and no refresh.
                                if (onlineMsg.isAI()){ //UI上不显示AI上线
                                    return;
                                }
                                // Outside normal meetings, a joining user whose index marks a
                                // speaker slot takes that slot.
                                if (!Constant.IsNormalMeet()){
                                    if (TerminalUtil.isSpeaker1(onlineMsg.index)){
                                        Constant.SPEAKER_1 = onlineMsg.userId;
                                    }else if (TerminalUtil.isSpeaker2(onlineMsg.index)){
                                        Constant.SPEAKER_2 = onlineMsg.userId;
                                    }else if (TerminalUtil.isSpeaker3(onlineMsg.index)){
                                        Constant.SPEAKER_3 = onlineMsg.userId;
                                    }
                                }
                                //1.判断当前是否有用户信息，有改用户信息则更新，没有则创建
                                if (!mUserIdList.contains(onlineMsg.getUserId())){
                                    showEnterMember(onlineMsg.getUserName());
                                    createView(item);
                                    RtcOperateUtil.setRemoteVideoStreamType(mMemberBeanMap.get(onlineMsg.getUserId()), 1);
                                    refreshData(true);
                                }else {
                                    if (mMemberBeanMap.get(onlineMsg.getUserId())!=null)
                                        mMemberBeanMap.put(onlineMsg.getUserId(),mMemberBeanMap.get(onlineMsg.getUserId()).setUserInfo(item));
                                    refreshData(false);
                                }
                            }else {
                                // 用户离开房间
                                if (onlineMsg.getUserId() == uid && !isFinishing() && !isDestroyed()){
                                    mIsReconnecting = false;
                                    recoverRTM(true);
                                    return;
                                }
                                //下线的是终端扬声器 那么设置回去
                                if (!Constant.IsNormalMeet()){
                                    if (TerminalUtil.isSpeaker1(onlineMsg.index)){
                                        Constant.SPEAKER_1 = 0;
                                    }else if (TerminalUtil.isSpeaker2(onlineMsg.index)){
                                        Constant.SPEAKER_2 = 0;
                                    }else if (TerminalUtil.isSpeaker3(onlineMsg.index)){
                                        Constant.SPEAKER_3 = 0;
                                    }
                                }
                                // Departures are remembered so that a paged user-list load in
                                // progress can detect them and restart (see signal 274).
                                if (!cacheOfflineUserIds.contains(onlineMsg.getUserId())){
                                    cacheOfflineUserIds.add(onlineMsg.getUserId());
                                }
                                removeView(onlineMsg.getUserId());
                                // mHostOrder and mHostTarget hold the last host action by its
                                // signal code and its target. The success toast appears only when
                                // that target's leave notice arrives, and both are then reset to
                                // 0.
                                if (mHostOrder == 280 && mHostTarget == onlineMsg.getUserId()) {
                                    mHostTarget = 0;
                                    mHostOrder = 0;
                                    toast("移出用户成功");
                                }
                                // Only the host tracks hands-up, so only the host prunes the
                                // departed user from it.
                                if (Constant.OpenHandsUp && mHostId == Constant.USER_ID ) {
                                    //2.判断当前是否存在这个人的举手状态，存在则删除
                                    if (HandsUpUsers.getInstance().remove(onlineMsg.getUserId())){
                                        notifyHandsUpList();
                                    }
                                }
                            }
                        break;

                    case 277://用户离线
                        SchedulingMessage.UserOfflineRsp offlineRsp = (SchedulingMessage.UserOfflineRsp) obj;
                        MTLogUtil.e("PhoneMeetActivity","mIsReconnecting==="+mIsReconnecting+",conference_id==="+conference_id+",uid==="+uid);
                        // Only this user's own offline notice in this conference, seen while
                        // reconnecting, schedules a rejoin of the chat room 2000 ms later.
                        if (offlineRsp.getConference_id() == conference_id && uid == offlineRsp.getUserId()
                                && !isFinishing() && !isDestroyed() && mIsReconnecting) {
                            handler.postDelayed(() -> joinChatRoom(true), 2000L);
                        }
                        break;

                    case 257://会议结束通知
                        SchedulingMessage.MeetingOverNotify meetingOverNotify = (SchedulingMessage.MeetingOverNotify)obj;
                        if (meetingOverNotify.getConference_id() == conference_id){
                            leaveMetting();
                            Log.e("PhoneMeetActivity","会议已结束=========22222222222222222222");
                            toast("会议已结束");
                        }
                        break;

                    case 259://修改设备状态
                        //用户更改了设备(开启|关闭) 状态消息
                        SchedulingMessage.DeviceStatusChangedNotify notify = (SchedulingMessage.DeviceStatusChangedNotify) obj;
                        if (notify.getVvcloud_uid() == uid){ //本人
                            if (notify.getType().equals("audio")){
                                updateLocalAudio(notify.isStatus());
                                // mCloseByHost is set when the host asks this client to close a
                                // device (request 258). The toast shows once on the matching close
                                // notice and then the marker is cleared.
                                if (!notify.isStatus() && TextUtils.equals(notify.getType(),mCloseByHost)){
                                    toast("主持人已关闭您的麦克风");
                                    mCloseByHost="";
                                }
                            }else if (notify.getType().equals("video")){
                                updateVideoState(notify.isStatus());
                                if (!notify.isStatus()) {
                                    if (TextUtils.equals(notify.getType(), mCloseByHost)) {
                                        toast("主持人已关闭您的摄像头");
                                        mCloseByHost = "";
                                    }
                                    //当前登录人 视频流关闭后 再打开共享屏幕
                                    if (mEndVideoToStartScreenCapture) {
                                        mEndVideoToStartScreenCapture = false;
                                        //说明当前需要打开共享屏幕
                                        setScreenCapture();
                                    }
                                }
                            }
                            refreshData(false);
                        }else if (mMemberBeanMap.containsKey(notify.getVvcloud_uid())){
                            MemberBean memberBean = mMemberBeanMap.get(notify.getVvcloud_uid());
                            if (memberBean == null){
                                return;
                            }
                            if (notify.getType().equals("video")){
                                memberBean.setVideoState(notify.isStatus());
                            } else if (notify.getType().equals("audio")){
                                memberBean.setAudioState(notify.isStatus());
                            }
                            mMemberBeanMap.put(notify.getVvcloud_uid(),memberBean);
                            if (!notify.isStatus() && mHostOrder == 258 && mHostTarget == notify.getVvcloud_uid()) {
                                mHostTarget = 0;
                                mHostOrder = 0;
                                if (notify.getType().equals("video")){
                                    toast("已关闭视频");
                                }else {
                                    toast("已关闭音频");
                                }
                            }
                            refreshData(true);
                        }

                        if (mMemberBeanMap.get(notify.getVvcloud_uid()) != null) {
                            MTLogUtil.e("setBigScreenVideoState=deviceStatusChangedNotify");
                            if (Constant.BIG_SCREEN4_USER_ID == notify.getVvcloud_uid() || notify.getVvcloud_uid() == Constant.BIG_SCREEN_HOME_USER_ID) {
                                binding.rlBigScreenId.removeAllViews();
                            }
                            // The lookup runs inside the posted task, so it sees the map as it is
                            // at that time, not at post time.
                            handler.post(() -> setBigScreenVideoState(mMemberBeanMap.get(notify.getVvcloud_uid())));
                        }
                        break;

                    case 564://切换指定扬声器中的用户
                        SchedulingMessage.ChangeSpeakerNotify changeSpeakerNotify = (SchedulingMessage.ChangeSpeakerNotify)obj;
                        int preUserId = 0;
                        // Slot indexes 2, 3 and 4 correspond to SPEAKER_1, SPEAKER_2 and
                        // SPEAKER_3.
                        if (changeSpeakerNotify.getIndex() == 2){
                            preUserId = Constant.SPEAKER_1;
                        }else if (changeSpeakerNotify.getIndex() == 3){
                            preUserId = Constant.SPEAKER_2;
                        }else if (changeSpeakerNotify.getIndex() == 4){
                            preUserId = Constant.SPEAKER_3;
                        }
                        //1、更换前的人的状态需要移除相关扬声器
                        if (preUserId > 0){
                            MemberBean preMbean = mMemberBeanMap.get(preUserId);
                            if (null != preMbean) {
                                //  需要先将之前的移除
                                if (TerminalUtil.devIsPhysicalTerminal(preMbean.getDevType())){
                                    preMbean.removeVideoCanvas(false);
                                    preMbean.setRtcid(0);
                                }
                                preMbean.setIndex(0);
                            }
                        }

                        //2、更换后的人需要添加新的状态
                        MemberBean mb = mMemberBeanMap.get(changeSpeakerNotify.getUserid());
                        if (changeSpeakerNotify.isStatus()){//true:设置
                            if (mb != null){
                                mb.setRtcid(changeSpeakerNotify.getRtcid());
                                if (changeSpeakerNotify.getIndex() == 2){
                                    Constant.SPEAKER_1 = changeSpeakerNotify.getUserid();
                                    mb.setIndex(2);
                                }else if (changeSpeakerNotify.getIndex() == 3){
                                    Constant.SPEAKER_2 = changeSpeakerNotify.getUserid();
                                    mb.setIndex(3);
                                }else if (changeSpeakerNotify.getIndex() == 4){
                                    Constant.SPEAKER_3 = changeSpeakerNotify.getUserid();
                                    mb.setIndex(4);
                                }
                            }
                        }else {
                            if (mb != null){
                                mb.setIndex(0);
                            }

                            if (changeSpeakerNotify.getIndex() == 2){
                                Constant.SPEAKER_1 = 0;
                            }else if (changeSpeakerNotify.getIndex() == 3){
                                Constant.SPEAKER_2 = 0;
                            }else if (changeSpeakerNotify.getIndex() == 4){
                                Constant.SPEAKER_3 = 0;
                            }

                        }

                        refreshData(false);
                        break;

                    case 288://会议业务配置变更
                        SchedulingMessage.ChangeMeetParamNotify changeMeetParamNotify = (SchedulingMessage.ChangeMeetParamNotify)obj;
                        // Types 0 to 4 update watermark, join mute, forbid chat, forbid hands-up
                        // and hide chat history, in that order. Notices for other conferences are
                        // ignored.
                        if (changeMeetParamNotify.getConference_id() == conference_id){
                            if (changeMeetParamNotify.getType() == 0){
                                mMeetingAppConfigBean.setAdd_watermark(changeMeetParamNotify.isStatus());
                                setWaterMarkVisibility(mMeetingAppConfigBean.isAdd_watermark());
                            }else if (changeMeetParamNotify.getType() == 1){
                                mMeetingAppConfigBean.setJoin_mute(changeMeetParamNotify.isStatus());
                            }else if (changeMeetParamNotify.getType() == 2){
                                mMeetingAppConfigBean.setForbidChat(changeMeetParamNotify.isStatus());
                                if (mHostId == Constant.USER_ID){
                                    mMeetSettingFragment.updateForbidChat(mMeetingAppConfigBean.isForbidChat(), true);
                                }
                                if (mChatFragment != null){
                                    mChatFragment.updateForbidChat(mMeetingAppConfigBean.isForbidChat());
                                }
                            }else if (changeMeetParamNotify.getType() == 3){
                                mMeetingAppConfigBean.setForbidHandsUp(changeMeetParamNotify.isStatus());
                                if (mHostId == Constant.USER_ID){
                                    mMeetSettingFragment.updateForbidHandsUp(mMeetingAppConfigBean.isForbidHandsUp(), true);
                                    // When hands-up is forbidden, the host's pending hands-up
                                    // dialog and list are dropped.
                                    if (mMeetingAppConfigBean.isForbidHandsUp()) {
                                        if (handsUpDialog != null && handsUpDialog.isShowing()) {
                                            handsUpDialog.dismiss();
                                        }
                                        if (!HandsUpUsers.getInstance().isEmpty()) {
                                            HandsUpUsers.getInstance().clear();
                                            notifyHandsUpList();
                                        }
                                    }
                                } else {
                                    //非主持人在禁止举手时还原举手状态
                                    if (mMeetingAppConfigBean.isForbidHandsUp()){
                                        isHandsUpNew = false;
                                        if (mMeetMoreDialogBlack != null && mMeetMoreDialogBlack.isShowing()) {
                                            mMeetMoreDialogBlack.setHandsup(isHandsUpNew);
                                        }
                                    }
                                }
                            }else if (changeMeetParamNotify.getType() == 4){
                                mMeetingAppConfigBean.setHideChatHistory(changeMeetParamNotify.isStatus());
                                // Toggling hide-history discards the buffered messages held for
                                // that mode.
                                chatNoHistoryMsgList.clear();
                                if (mHostId == Constant.USER_ID){
                                    mMeetSettingFragment.updateHideChatHistory(mMeetingAppConfigBean.isHideChatHistory(), true);
                                }
                                if (mChatFragment != null){
                                    mChatFragment.updateNoHistoryMsg(mMeetingAppConfigBean.isHideChatHistory());
                                }
                            }
                        }
                        break;
                    case 273://会议基本配置
                        SchedulingMessage.MeetStateRsp meetStateRsp = (SchedulingMessage.MeetStateRsp)obj;
                        // A null payload means the meeting is gone. Leaving is posted to the
                        // handler and onSuccess returns before any field is read.
                        if (null == obj){
                            handler.post(() -> {
                                leaveMetting();
                                Log.e("PhoneMeetActivity","会议已结束=========33333333333333333333333333");
                                toast("会议已结束");
                            });
                            return;
                        }
                        List<SchedulingMessage.LiveUser> live_users = meetStateRsp.getLive_users();
                        // liveHaveMe is only ever set to true here, never reset, so a value from
                        // an earlier live selection carries over.
                        if (live_users != null && live_users.size() > 0){
                            for (int i=0;i<live_users.size();i++){
                                if (live_users.get(i).getUserid() == uid ){
                                    liveHaveMe = true;
                                    break;
                                }
                            }
                        }
                        isLive = meetStateRsp.isLive_state();
                        startLivetime = meetStateRsp.getLive_time();
                        // Live detail is fetched only when live is on and this user is either a
                        // live user or the host. On failure, local time is used as the timer base.
                        if (meetStateRsp.isLive_state() && (liveHaveMe || uid == meetStateRsp.getHostId())){
                            liveDetail(new LiveDetailListener() {
                                @Override
                                public void onSuccess(LiveDetailRsp liveDetailRsp) {
                                    updateLiveTime(startLivetime);
                                    fgAdapter.setLiveStartTime(startLivetime,currentLiveTime,currentLiveLocalTime,currentItemFragment,liveHaveMe);
                                }

                                @Override
                                public void onFail(int errorCode, String desc) {
                                    MTLogUtil.e("获取直播详情出错, 使用本地时间进行直播计时");
                                    currentLiveTime = System.currentTimeMillis();
                                    currentLiveLocalTime = System.currentTimeMillis();
                                    updateLiveTime(startLivetime);
                                    fgAdapter.setLiveStartTime(startLivetime,currentLiveTime,currentLiveLocalTime,currentItemFragment,liveHaveMe);
                                }
                            });
                        }else {
                            binding.layoutLiveTime.setVisibility(View.GONE);
                            fgAdapter.setLiveStartTime(startLivetime,currentLiveTime,currentLiveLocalTime,currentItemFragment,false);
                        }

                        Constant.coHostId = meetStateRsp.getCohostId();
                        Constant.resetCoHostIds(meetStateRsp.getCohostIds());
                        // Co-host views are updated only when a co-host exists: a positive
                        // coHostId in single mode, or a non-empty coHostIds in multi mode.
                        if ((!Constant.MULTI_CO_HOST && Constant.coHostId > 0) || (Constant.MULTI_CO_HOST && !Constant.coHostIds.isEmpty())) {
                            memberListFragment.updateCoHostId(Constant.coHostId, Constant.coHostIds);
                            mChatFragment.updateCoHostId(Constant.coHostId, Constant.coHostIds);
                        }

                        // In a normal meeting a host id of 0 or less is treated as the meeting
                        // having ended.
                        if (obj == null || (meetStateRsp.getHostId() <= 0 && Constant.IsNormalMeet())) {
                            handler.post(() -> {
                                leaveMetting();
                                Log.e("PhoneMeetActivity","会议已结束=========33333333333333333333333333");
                                toast("会议已结束");
                            });
                            return;
                        }

                        mMeetingAppConfigBean.setAdd_watermark(meetStateRsp.isWaterMark());
                        mMeetingAppConfigBean.setJoin_mute(meetStateRsp.isJoinForbitAudio());
                        mMeetingAppConfigBean.setForbidChat(meetStateRsp.isForbitChat());
                        mMeetingAppConfigBean.setForbidHandsUp(meetStateRsp.isForbitHandsup());
                        mMeetingAppConfigBean.setHideChatHistory(meetStateRsp.isHideChatHistory());
                        // A different host id triggers the full handover update. Otherwise only
                        // the setting switches are refreshed from the new config.
                        if (mHostId != meetStateRsp.getHostId()) {
                            mHostId = meetStateRsp.getHostId();
                            memberListFragment.updateHostId(mHostId);
                            mChatFragment.updateHostId(mHostId);
                            if (mMeetMoreDialogBlack != null) mMeetMoreDialogBlack.updateHostId(mHostId);
                            mMeetSettingFragment.setHostHandover(uid == mHostId , mMeetingAppConfigBean);
                        } else {
                            mMeetSettingFragment.updateForbidChat(mMeetingAppConfigBean.isForbidChat() , true);
                            mMeetSettingFragment.updateForbidHandsUp(mMeetingAppConfigBean.isForbidHandsUp() , true);
                            mMeetSettingFragment.updateHideChatHistory(mMeetingAppConfigBean.isHideChatHistory() , true);
                        }
                        if (mChatFragment != null){
                            mChatFragment.updateForbidChat(mMeetingAppConfigBean.isForbidChat());
                            mChatFragment.updateNoHistoryMsg(mMeetingAppConfigBean.isHideChatHistory());
                        }
                        Constant.V2V_MEET_START = meetStateRsp.isV2v_meet_state();
                        Constant.SHARE_SCREEN_USER_ID = meetStateRsp.getShareScreenId();
                        Constant.SHARE_SCREEN_USER_SUBID = meetStateRsp.getVvcloud_sub_uid();
                        Constant.SHOW_TO_ALL_USER_ID = meetStateRsp.getBigScreenSpeaker();
                        Constant.SPEAKER_1 = meetStateRsp.getFirstSpeaker();
                        Constant.SPEAKER_2 = meetStateRsp.getSecondSpeaker();
                        Constant.SPEAKER_3 = meetStateRsp.getThirdSpeaker();
                        Constant.isControllV2v = meetStateRsp.isV2v();
                        Constant.fileServerIp = meetStateRsp.getFileServerIP();
                        Constant.fileServerPath = meetStateRsp.getFileServerPath();
                        if (Constant.fileServerIsUsable()) UploadManager.getInstance().initUrl(Constant.fileServerIp);
                        if (!Constant.IsNormalMeet()) setNavigatorItem();
                        setWaterMarkVisibility(mMeetingAppConfigBean.isAdd_watermark());
                        mIsMeetInfoGet = true;
                        // Audio is queued to open later only if the app config allows audio and
                        // neither join-mute nor the meeting-wide audio ban is set.
                        if (mMeetingAppConfigBean != null && mMeetingAppConfigBean.isAudio() && !mMeetingAppConfigBean.isJoin_mute() && !meetStateRsp.isForbitAudio()){
                            mIsNeedOpenAudio = true;
                        }
                        // Member list loading needs both the meeting info (this signal) and
                        // user-message registration (275). They can arrive in either order, and
                        // whichever comes second sends the page 1 request. The page index and the
                        // offline cache are reset for a fresh load.
                        if (mIsMeetInfoGet && mIsUserMsgReg) {
                            userListReqPageIndex = 1;
                            cacheOfflineUserIds.clear();
                            EMHelper.getInstance().sendUserListReq(index++,mDispatcherId,conference_id, userListReqPageIndex, userListReqPageSize,PhoneMeetActivity.this);
                        }
                        if (Constant.OpenSingIn) getSigningToHint(0);
                        break;

                    case 275://用户消息注册完成
                        mIsUserMsgReg = true;
                        // Mirror of the check in the 273 branch; see there.
                        if (mIsMeetInfoGet && mIsUserMsgReg) {
                            userListReqPageIndex = 1;
                            cacheOfflineUserIds.clear();
                            EMHelper.getInstance().sendUserListReq(index++,mDispatcherId,conference_id, userListReqPageIndex, userListReqPageSize,PhoneMeetActivity.this);
                        }
                        break;

                    case 280://踢用户成功
                        Log.e("PhoneMeetActivity", "onSuccess: kickOutUserReq: 主持人踢用户成功");
                        break;

                    case 278://用户属性修改
                        Log.e("PhoneMeetActivity", "onSuccess: userAttrReq: 信息修改成功");
                        break;

                    case 279://用户属性更新
                        MeetingUserInfo info = (MeetingUserInfo) obj;
                        if (info.getUserId() == uid){
                            nick = info.getUserName();
                            //更新本地信息
                            mMeetingUserInfo.setUserInfo(info);
                        }
                        if (updateSpeaker(info)) { //当前用户是否是扬声器
                            setNavigatorItem(); //更改扬声器的顺序
                        }
                        if (mMemberBeanMap.containsKey(info.getUserId())) {
                            mMemberBeanMap.put(info.getUserId(),mMemberBeanMap.get(info.getUserId()).setUserInfo(info));
                            refreshData(true);
                        }
                        break;

                    case 274://登录用户列表
                        SchedulingMessage.CommonBeanUserListRsp meetingUserInfoBeanList = (SchedulingMessage.CommonBeanUserListRsp) obj;
                        if (meetingUserInfoBeanList == null || meetingUserInfoBeanList.getData() == null)
                            break; //用户列表返回失败

                        //每次获取之前情况缓存的用户数据，当最后都获取完了之后在进行覆盖操作
                        if (userListReqPageIndex == 1) cacheMeetingUserInfos.clear();
                        cacheMeetingUserInfos.addAll(meetingUserInfoBeanList.getData());
                        // Paging continues while the server total exceeds what has been cached so
                        // far. For example, with a total of 130 and a page size of 60, the cache
                        // holds 60 and then 120, so pages 2 and 3 are requested; at 130 the load
                        // is finished. A total of 0 or less ends paging at once.
                        if (meetingUserInfoBeanList.getTotal() > 0 && meetingUserInfoBeanList.getTotal() > cacheMeetingUserInfos.size()) {
                            //防止有人会在加载列表的过程中退出 所有这里做出一些处理 如果某个人已经退出
                            //重新获取列表的第1页
                            loadUserListFinish = false;
                            boolean reload = false;
                            // If someone who went offline during paging already appears in the
                            // cached pages, the snapshot is stale, so loading restarts from page
                            // 1. Setting the page index back to 1 makes the next response clear
                            // the cache.
                            if (cacheOfflineUserIds.size() > 0) {
                                // Inside this loop, uid is the offline user's id and hides the
                                // field of the same name. The match depends on
                                // MeetingUserInfo.equals treating an instance built from the id
                                // alone as equal.
                                for (Integer uid: cacheOfflineUserIds) {
                                    if (cacheMeetingUserInfos.contains(new MeetingUserInfo(uid))) {
                                        reload = true;
                                        break;
                                    }
                                }
                            }
                            // Cleared after every intermediate page, so the next check only sees
                            // departures that arrived since this page.
                            cacheOfflineUserIds.clear();
                            if (reload) {
                                MTLogUtil.e("已经离线的用户在缓存的数据中 重新请求用户数据");
                                userListReqPageIndex = 1;
                                EMHelper.getInstance().sendUserListReq(index++,mDispatcherId,conference_id, userListReqPageIndex, userListReqPageSize,PhoneMeetActivity.this);
                            } else {
                                userListReqPageIndex++;
                                EMHelper.getInstance().sendUserListReq(index++,mDispatcherId,conference_id, userListReqPageIndex, userListReqPageSize,PhoneMeetActivity.this);
                            }
                            break;
                        } else {
                            loadUserListFinish = true; //全部数据都加载完了
                        }

                        if (loadUserListFinish && cacheMeetingUserInfos.size() > 0) {
                            // A re-fetch only adds views for members who are missing. Existing
                            // members are left as they are and nobody is removed.
                            if (mIsReGetUserList) {
                                for (MeetingUserInfo userInfo: cacheMeetingUserInfos) {
                                    if (TerminalUtil.getInstance().shouldShowInMeet(userInfo)) {
                                        if (!mUserIdList.contains(userInfo.getUserId())) {
                                            createView(userInfo);
                                            RtcOperateUtil.setRemoteVideoStreamType(mMemberBeanMap.get(userInfo.getUserId()), 1);
                                        }
                                    }
                                }
                                updateAIAudio();
                                refreshData(true, true);
                                mIsReGetUserList = false;
                            } else {
                                //计算需要退出列表的人和需要加入列表的人
                                HashMap<Integer, MemberBean> needAddInJoinList = new HashMap<>(); //原有的成员
                                if (mMemberBeanMap.size() > 0) needAddInJoinList.putAll(mMemberBeanMap);
                                // Both the id list and the map are emptied and rebuilt together.
                                // Every member put into the map also has its id added to
                                // mUserIdList.
                                mUserIdList.clear();
                                mMemberBeanMap.clear();
                                for (MeetingUserInfo userInfo: cacheMeetingUserInfos) {
                                    if (!TerminalUtil.getInstance().shouldShowInMeet(userInfo)) { //移除离线列表中的终端
                                        mUserIdList.remove((Integer)userInfo.getUserId());
                                        mMemberBeanMap.remove(userInfo.getUserId());
                                        continue;
                                    }
                                    if (!mUserIdList.contains(userInfo.getUserId())){ //新加入的用户
                                        if (needAddInJoinList.size() > 0) {
                                            MemberBean existMember = needAddInJoinList.get(userInfo.getUserId());
                                            if (existMember != null) {
                                                MemberBean memberBean = new MemberBean();
                                                memberBean.setUserInfo(userInfo);
                                                // Role, co-host and capture flags are taken from the
                                                // current mHostId, the co-host fields and
                                                // SHARE_SCREEN_USER_ID, so those must be up to date
                                                // before the list is applied.
                                                memberBean.setRole(userInfo.getUserId() == mHostId);
                                                memberBean.setCoHost(MemberUtil.isCoHost(userInfo.getUserId() , Constant.coHostId , Constant.coHostIds));
                                                memberBean.setOpenAI(userInfo.isOpenAI());
                                                memberBean.setAiUserId(userInfo.getAiUserId());
                                                memberBean.setCapture(userInfo.getUserId() == Constant.SHARE_SCREEN_USER_ID);
                                                memberBean.setRaiseHand(userInfo.isRaiseHand());
                                                if (!mUserIdList.contains(memberBean.getUid())){
                                                    mUserIdList.add( memberBean.getUid());
                                                }
                                                mMemberBeanMap.put(memberBean.getUid(), memberBean);
                                            } else {
                                                createView(userInfo);
                                            }
                                        } else {
                                            createView(userInfo);
                                        }
                                        RtcOperateUtil.setRemoteVideoStreamType(mMemberBeanMap.get(userInfo.getUserId()), 1);
                                        continue;
                                    } else if (mMemberBeanMap.containsKey(userInfo.getUserId())) { //更新用户数据
                                        MemberBean memberBean = mMemberBeanMap.get(userInfo.getUserId());
                                        if (memberBean != null) {
                                            memberBean.setUserInfo(userInfo);
                                            memberBean.setCoHost(MemberUtil.isCoHost(userInfo.getUserId() , Constant.coHostId , Constant.coHostIds));
                                            mMemberBeanMap.put(userInfo.getUserId(), memberBean);
                                        }
                                    }
                                }

                                // The host flag is applied again after the rebuild so that the
                                // host's bean is marked as host whichever path created it.
                                if (mMemberBeanMap.containsKey(mHostId)) {
                                    //更新主持人
                                    MemberBean memberBean = mMemberBeanMap.get(mHostId);
                                    if (memberBean != null) {
                                        memberBean.setRole(true);
                                        mMemberBeanMap.put(mHostId, memberBean);
                                    }
                                }

                                // Only the host asks for the hands-up list, and only while
                                // hands-up is allowed.
                                if (Constant.OpenHandsUp && mHostId == Constant.USER_ID && !mMeetingAppConfigBean.isForbidHandsUp()) { //获取举手列表
                                    EMHelper.getInstance().sendHandUpUserListReq(index++,mDispatcherId, conference_id, PhoneMeetActivity.this);
                                }

                                updateAIAudio();
                                refreshData(true,true);
                                // Marks the user list as loaded before tryDoNext runs, which can
                                // then continue with the steps that depend on it.
                                mIsUserListGet = true;
                                tryDoNext();
                            }
                        }
                        break;

                    case 258:
                        Log.e("PhoneMeetActivity", "onSuccess: inviteUserOpenOrCloseDevice: 邀请打开关闭麦克风");
                        break;

                    case 260:
                        Log.e("PhoneMeetActivity", "onSuccess: openOrCloseLocalDeviceReq:  客户端主动打开/关闭麦克风摄像头");
                        break;

                    case 261:
                        Log.e("PhoneMeetActivity", "onSuccess: closeAllUserDeviceReq:  客户端主动打开/关闭麦克风摄像头");
                        break;

                    case 263:
                        Log.e("PhoneMeetActivity", "onSuccess: changeHostReq: 移交主持人");
                        break;

                    case 292:
                    case 774:
                    case 793:
                    case 1048:
                        break;

                    case 262:
                        SchedulingMessage.CloseAllUserDeviceNotify notify1 = (SchedulingMessage.CloseAllUserDeviceNotify) obj;
                        if (notify1.getConference_id() == conference_id){
                            // A copy of the id list is iterated so the loop is independent of
                            // changes to mUserIdList while it runs.
                            List<Integer> combinationUserIdList = new ArrayList<>();
                            combinationUserIdList.addAll(mUserIdList);
                            if (notify1.getType().equals("audio")){
                                // The host's own microphone stays on when all microphones are
                                // closed.
                                if (mHostId != uid){
                                    updateLocalAudio(false);
                                }
                                for (Integer id : combinationUserIdList) {
                                    MemberBean memberBean = mMemberBeanMap.get(id);
                                    //AI 默认不处理 如果开启了AI处理，尝试关闭开启了AI互动员工端的桌面麦克风
                                    if ((memberBean != null && memberBean.isAI() && memberBean.getAiFromId() == mHostId)
                                            || ((memberBean == null || memberBean.getUid() == mHostId || TerminalUtil.devIsTerminal(memberBean.getDevType()))
                                            && (memberBean.getUid() == mHostId || !memberBean.isOpenAI()))) {
                                        continue;
                                    }
                                    memberBean.setAudioState(false);
                                }
                                if (mHostId != uid)
                                toast("主持人已关闭全员麦克风");
                            } else if (notify1.getType().equals("video")){
                                if (mHostId != uid && Constant.SHARE_SCREEN_USER_ID != -1 && Constant.SHARE_SCREEN_USER_ID != uid)
                                updateVideoState(false);
                                if (mHostId != uid)
                                toast("主持人已关闭全员摄像头");
                                for (Integer id : combinationUserIdList) {
                                    MemberBean memberBean = mMemberBeanMap.get(id);
                                    //主持人、终端、共享屏幕的人以及主持人的AI不处理
                                    if ((memberBean != null && memberBean.isAI() && memberBean.getAiFromId() == mHostId)
                                            || memberBean.getUid() == mHostId
                                            || TerminalUtil.devIsTerminal(memberBean.getDevType())
                                            || memberBean.getUid() == Constant.SHARE_SCREEN_USER_ID) {
                                        continue;
                                    }
                                    memberBean.setVideoState(false);
                                }
                            }
                            // The big-screen member is BIG_SCREEN4_USER_ID when positive,
                            // otherwise BIG_SCREEN_HOME_USER_ID when positive, otherwise none.
                            MemberBean memberBean = Constant.BIG_SCREEN4_USER_ID > 0 ? mMemberBeanMap.get(Constant.BIG_SCREEN4_USER_ID) : (Constant.BIG_SCREEN_HOME_USER_ID > 0 ? mMemberBeanMap.get(Constant.BIG_SCREEN_HOME_USER_ID) : null);
                            if (memberBean != null) {
                                MemberBean finalMemberBean = memberBean;
                                handler.post(() -> setBigScreenVideoState(finalMemberBean));
                            }
                            refreshData(false);
                        }
                        break;

                    case 552:
                        SchedulingMessage.ChangeUserToBigScreenReq cUBigS = (SchedulingMessage.ChangeUserToBigScreenReq) obj;
                        if (cUBigS != null) {
                            if (cUBigS.isStatus()) {
                                Constant.SHOW_TO_ALL_USER_ID = cUBigS.getVvcloud_uid_peer();
                                refreshData(true, true);
                            } else {
                                // -1 means no one is shown to all on the big screen.
                                Constant.SHOW_TO_ALL_USER_ID = -1;
                                refreshData(true);
                            }
                            if (memberListFragment != null) memberListFragment.setData();
                        }
                        break;

                    case 265:
                        MTLogUtil.e("PhoneMeetActivity","onSuccess: shareScreenReq: 共享屏幕");
                        // mTryToRequestShareScreen marks a share request from this client. Only
                        // then does the success reply start capture on the handler. Otherwise,
                        // when Constant.isSystem is set, the share is closed.
                        if (mTryToRequestShareScreen) {
                            mTryToRequestShareScreen = false;
                            handler.post(() -> {
                                MTLogUtil.e("PhoneMeetActivity","shareScreen capture continue");
                                // On phones with auto-rotate on, orientation follows the sensor
                                // during the share, and mIsOpenSensor records that this was done.
                                // Pads are left unchanged.
                                if (!SWSdk.getInstance().deviceIsPad() && OrientationUtil.isScreenAutoRotate(PhoneMeetActivity.this)) { //平板不处理
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR); //开始共享屏幕的时候跟随传感器旋转
                                    mIsOpenSensor = true;
                                }
                                if (!SWSdk.getInstance().deviceIsPad()) startCheckScreenToggleTimer(); //平板不处理 开始检测横竖屏切换
                                Constant.SHARE_SCREEN_USER_ID = uid;
                                Constant.SHARE_SCREEN_USER_SUBID = Constant.myShareScreenUid;
                                if (Constant.SHOW_SOMEBODY_TO_ALL)
                                    EMHelper.getInstance().sendChangeUserToBigScreen(index++,mDispatcherId, conference_id, uid, true, PhoneMeetActivity.this);
                                captureContinue();
                                mHostOrder = 0;
                                mHostTarget = 0;
                            });
                        }else if (Constant.isSystem) {
                            closeShareScreen("自己关闭共享");
                        }
                        break;

                    case 272:
                        // The share notice is handled 400 ms later on the handler rather than at
                        // once.
                        handler.postDelayed(() -> dealShareScreenNotify((SchedulingMessage.ShareScreenNotify) obj),400);
                        break;

                    case 1026://AI 状态变更
                        SchedulingMessage.AiToAllUserDeviceNotify aiNotify = (SchedulingMessage.AiToAllUserDeviceNotify) obj;
                        MemberBean aiMember = mMemberBeanMap.get(aiNotify.ai_vvcloud_uid_real);
                        if (aiMember == null) {
                            return;
                        }
                        // When AI is opened, the canvases are rebuilt for the real id; when it is
                        // closed, for the virtual id.
                        boolean opened = aiNotify.opened;
                        aiMember.setOpenAI(opened);
                        aiMember.setAiUserId(aiNotify.ai_vvcloud_uid_virtual);
                        aiMember.removeVideoCanvas(uid == aiNotify.ai_vvcloud_uid_real,
                                opened ? aiNotify.ai_vvcloud_uid_real : aiNotify.ai_vvcloud_uid_virtual);
                        aiMember.reAddFirstSurfaceViewToVideoCanvas(PhoneMeetActivity.this, uid == aiNotify.ai_vvcloud_uid_real,
                                opened ? aiNotify.ai_vvcloud_uid_real : aiNotify.ai_vvcloud_uid_virtual);
                        aiMember.reAddSecondSurfaceViewToVideoCanvas(PhoneMeetActivity.this, uid == aiNotify.ai_vvcloud_uid_real,
                                opened ? aiNotify.ai_vvcloud_uid_real : aiNotify.ai_vvcloud_uid_virtual);
                        aiMember.reAddThirdSurfaceViewToVideoCanvas(PhoneMeetActivity.this, uid == aiNotify.ai_vvcloud_uid_real,
                                opened ? aiNotify.ai_vvcloud_uid_real : aiNotify.ai_vvcloud_uid_virtual);
                        // For this user's own AI, the encoder drops to 640x360 while AI is on and
                        // goes back to the default dimensions when it is off. The virtual AI audio
                        // is always muted locally.
                        if (SWSdk.getInstance().myUid == aiNotify.ai_vvcloud_uid_real) {
                            if (opened) {
                                SwRtcEngie.getRtcEngine().setVideoEncoderConfiguration(GlobalSettings.getVideoEncoderConfiguration(ResolutionType.VD_640x360.getType()));
                            } else {
                                Constant.CUR_VIDEO_DIMENSIONS = Constant.DEF_VIDEO_DIMENSIONS;
                                SwRtcEngie.getRtcEngine().setVideoEncoderConfiguration(createVideoEncoderConfiguration());
                            }
                            mMeetingUserInfo.setOpenAI(opened);
                            SwRtcEngie.getRtcEngine().muteRemoteAudioStream(aiNotify.ai_vvcloud_uid_virtual, true);
                        } else {
                            // For another user's AI, that user's real audio is muted while their
                            // AI is on and unmuted when it is off.
                            SwRtcEngie.getRtcEngine().muteRemoteAudioStream(aiNotify.ai_vvcloud_uid_real, aiNotify.opened);
                        }
                        isHxIMReceiveAiInfoFinish = true;
                        refreshData(false);
                        break;

                    case 1028:
                        //发送举手
                        SchedulingMessage.ZGHandsUpReq zgHandsUpReq = (SchedulingMessage.ZGHandsUpReq) obj;
                        if (zgHandsUpReq.getConference_id() == conference_id){
                            if (zgHandsUpReq.getUserId() == uid){
                                //只处理自己的举手状态
                                isHandsUp = !isHandsUp;
                                toast("您的举手发言请求已发送，请耐心等待");
                            }
                            MemberBean memberBean = mMemberBeanMap.get(zgHandsUpReq.getUserId());
                            if (memberBean != null) memberBean.setRaiseHand(zgHandsUpReq.isState());
                        }
                        break;

                    case 1030:
                        SchedulingMessage.HandsDownAllReq handsDownAllReq = (SchedulingMessage.HandsDownAllReq) obj;
                        if (handsDownAllReq.getConference_id() == conference_id){
                            //拿到他的id 遍历给人都取消举手
                            List<Integer> combinationUserIdList = new ArrayList<>();
                            combinationUserIdList.addAll(mUserIdList);
                            for (Integer id : combinationUserIdList){
                                MemberBean memberBean = mMemberBeanMap.get(id);
                                if (memberBean != null) memberBean.setRaiseHand(false);
                            }
                            refreshData(false);
                        }
                        break;
                    case 2337://直播选择
                        SchedulingMessage.LiveUserMsgNotify liveUserMsgNotify = (SchedulingMessage.LiveUserMsgNotify)obj;

                        // Live states 1 and 3 carry a new live-user selection, state 2 ends live,
                        // and any other value only clears liveHaveMe.
                        if (liveUserMsgNotify.getLive_state() == 1 || liveUserMsgNotify.getLive_state() == 3){
                            // The previous value is kept so that the "selected for live" toast
                            // shows only when this user newly joins the live picture and is not
                            // host.
                            boolean preLiveHaveMe = liveHaveMe; //用于提示摄像头移交的状态

                            List<SchedulingMessage.LiveUser> livel_users = liveUserMsgNotify.getLive_users();
                            liveHaveMe = false;
                            if (livel_users != null && !livel_users.isEmpty()){
                                selectLiveUserList.clear();
                                startLivetime = liveUserMsgNotify.getLive_time();
                                isLive = true;
                                for (int i=0;i<livel_users.size();i++){
                                    //遍历新的数据源 拿到当前 被改变的人的在UI列表中的实体类 给个状态
                                    MemberBean memberBean = mMemberBeanMap.get(livel_users.get(i).getUserid());
                                    if (memberBean != null){
                                        selectLiveUserList.add(memberBean);
                                    }
                                    if (livel_users.get(i).getUserid() == uid){
                                        liveHaveMe = true;
                                    }
                                }

                                if (liveHaveMe){
                                    liveDetail(new LiveDetailListener() {
                                        @Override
                                        public void onSuccess(LiveDetailRsp liveDetailRsp) {
                                            updateLiveTime(startLivetime);
                                            if (mHostId != uid && preLiveHaveMe != liveHaveMe)
                                                SwToastUtil.showToast("请注意，您已被选为直播画面");//移交情况下提示一下
                                            fgAdapter.setLiveStartTime(startLivetime,currentLiveTime,currentLiveLocalTime,currentItemFragment,liveHaveMe);
                                        }

                                        @Override
                                        public void onFail(int errorCode, String desc) {
                                            MTLogUtil.e("获取直播详情失败, 直播计时使用本地时间");
                                            currentLiveTime = System.currentTimeMillis();
                                            currentLiveLocalTime = System.currentTimeMillis();
                                            updateLiveTime(startLivetime);
                                            if (mHostId != uid && preLiveHaveMe != liveHaveMe)
                                                SwToastUtil.showToast("请注意，您已被选为直播画面");//移交情况下提示一下
                                            fgAdapter.setLiveStartTime(startLivetime,currentLiveTime,currentLiveLocalTime,currentItemFragment,liveHaveMe);
                                        }
                                    });
                                    // This break leaves the switch, so the setLiveStartTime call
                                    // after this block is skipped. The live-detail callbacks make
                                    // that call themselves once the time is known.
                                    break;
                                }else if (!liveHaveMe && mHostId != uid){
                                    //取消计时
                                    cancelLiveTimer();
                                }
                            }
                            fgAdapter.setLiveStartTime(startLivetime,currentLiveTime,currentLiveLocalTime,currentItemFragment,liveHaveMe);
                        }else if (liveUserMsgNotify.getLive_state() == 2){
                            // Ending live resets the selection, the record id, the address and the
                            // create time.
                            cancelLiveTimer();
                            selectLiveUserList.clear();
                            isLive = false;
                            liveRecordId = null;
                            liveAddress = null;
                            liveCreateTime = null;
                            if (liveHaveMe && mHostId != uid) {
                                SwToastUtil.showToast("直播已结束");
                            }
                            liveHaveMe = false;
                            fgAdapter.setLiveStartTime(startLivetime,currentLiveTime,currentLiveLocalTime,currentItemFragment,liveHaveMe);
                        } else {
                            liveHaveMe = false;
                            fgAdapter.setLiveStartTime(startLivetime, currentLiveTime, currentLiveLocalTime, currentItemFragment, liveHaveMe);
                            MTLogUtil.e("LiveUserMsgNotify：没有相关直播状态");
                        }
                        break;
                    case 1808://直播观众状态更改
                        SchedulingMessage.LiveAudience audience = (SchedulingMessage.LiveAudience)obj;
                        if (audience == null){
                            return;
                        }
                        LiveRommAudience liveRommAudience = new LiveRommAudience();
                        liveRommAudience.setRealName(audience.getRealName());
                        liveRommAudience.setImageMiddlePath(audience.getImageMiddlePath());
                        liveRommAudience.setClientType(audience.getDeviceType());
                        liveRommAudience.setStreamUserId(audience.getVvcloudUid());
                        // The indexOf checks make repeated add or remove pushes for the same
                        // audience member have no effect. They depend on LiveRommAudience
                        // equality.
                        if (audience.isStatus()  && mLiveRoomAudiences.indexOf(liveRommAudience) < 0) { //服务器有可能重复推送
                            mLiveRoomAudiences.add(liveRommAudience);
                        } else if (!audience.isStatus() && mLiveRoomAudiences.indexOf(liveRommAudience) >= 0){
                            mLiveRoomAudiences.remove(liveRommAudience);
                        }
                        if (audienceListDialog != null && audienceListDialog.isVisible()){
                            audienceListDialog.setData(mLiveRoomAudiences);
                        }
                        break;
                    case 809:
                        SchedulingMessage.HandUpUserListRsp handUpUserListRsp = (SchedulingMessage.HandUpUserListRsp) obj;
                        if (handUpUserListRsp == null){
                            return;
                        }
                        // The host's hands-up set is replaced with the server list, not merged
                        // with it.
                        HandsUpUsers.getInstance().reset(handUpUserListRsp.getUserIds());
                        notifyHandsUpList();
                        break;
                    case 12688:
                        SchedulingMessage.ZGChangeSpeakerNotify zgChangeSpeakerReq = (SchedulingMessage.ZGChangeSpeakerNotify) obj;
                        // Only one slot is changed per notice. If none matches, break skips
                        // setNavigatorItem.
                        if (zgChangeSpeakerReq.isSpeaker1()) {
                            Constant.SPEAKER_1 = zgChangeSpeakerReq.getUserId();
                        } else if (zgChangeSpeakerReq.isSpeaker2()) {
                            Constant.SPEAKER_2 = zgChangeSpeakerReq.getUserId();
                        } else if (zgChangeSpeakerReq.isSpeaker3()) {
                            Constant.SPEAKER_3 = zgChangeSpeakerReq.getUserId();
                        } else {
                            break;
                        }
                        setNavigatorItem();
                        break;
                    case 550:           //批量上下线消息
                        SchedulingMessage.UsersOnlineMsg usersOnlineMsg = (SchedulingMessage.UsersOnlineMsg) obj;
                        if (usersOnlineMsg.getData() != null && !usersOnlineMsg.getData().isEmpty()) {
                            boolean needRefreshUI = false;
                            boolean needUpdateOpStatus = false;
                            for (SchedulingMessage.UserOnlineMsg data: usersOnlineMsg.getData()) {
                                MeetingUserInfo item = new MeetingUserInfo();
                                item.setUserInfo(data.getUserId(),
                                        data.getUserName(),
                                        data.audio,
                                        data.video,
                                        data.getAvatar(),
                                        data.getDevType(),
                                        data.isAI(),
                                        data.getAiFromId(),
                                        data.dev_no,
                                        data.box_number,
                                        data.index,
                                        data.getRtcid(),
                                        data.getTerminal_status(),
                                        data.getWeight(),
                                        data.isRaiseHand());
                                // Online entries update an existing member and continue, or create
                                // a view. Offline entries clear any speaker slot held by their
                                // index, remove the view without a per-user refresh, and drop any
                                // hands-up entry.
                                if (data.status) {
                                    if (!Constant.IsNormalMeet()){
                                        if (TerminalUtil.isSpeaker1(data.index)){
                                            Constant.SPEAKER_1 = data.userId;
                                        }else if (TerminalUtil.isSpeaker2(data.index)){
                                            Constant.SPEAKER_2 = data.userId;
                                        }else if (TerminalUtil.isSpeaker3(data.index)){
                                            Constant.SPEAKER_3 = data.userId;
                                        }
                                    }
                                    if (mUserIdList.contains(data.getUserId())){
                                        if (mMemberBeanMap.get(data.getUserId())!=null)
                                            mMemberBeanMap.put(data.getUserId(),mMemberBeanMap.get(data.getUserId()).setUserInfo(item));
                                        // continue skips needRefreshUI for this entry, so a batch
                                        // of updates to existing users alone ends with
                                        // refreshData(false).
                                        continue;
                                    }else {
                                        createView(item);
                                        RtcOperateUtil.setRemoteVideoStreamType(mMemberBeanMap.get(data.getUserId()), 1);
                                    }
                                } else {
                                    //下线的是终端扬声器 那么设置回去
                                    if (!Constant.IsNormalMeet()){
                                        if (TerminalUtil.isSpeaker1(data.index)){
                                            Constant.SPEAKER_1 = 0;
                                        }else if (TerminalUtil.isSpeaker2(data.index)){
                                            Constant.SPEAKER_2 = 0;
                                        }else if (TerminalUtil.isSpeaker3(data.index)){
                                            Constant.SPEAKER_3 = 0;
                                        }
                                    }
                                    removeView(data.getUserId(), false);
                                    //2.判断当前是否存在这个人的举手状态，存在则删除
                                    if (Constant.OpenHandsUp && mHostId == Constant.USER_ID ) {
                                        // The remove call comes first, so it runs for every
                                        // departing user even after an earlier one already set the
                                        // flag.
                                        needUpdateOpStatus = HandsUpUsers.getInstance().remove(data.getUserId()) || needUpdateOpStatus;
                                    }
                                }
                                needRefreshUI = true; //刷新
                            }
                            //部分用户列表中包含举手用户，需要刷新一下举手列表
                            if (needUpdateOpStatus) notifyHandsUpList();
                            // One refresh for the whole batch instead of one per user.
                            refreshData(needRefreshUI);
                        }
                        break;
                    case 264:           // 主持人更换
                        SchedulingMessage.ChangeHostedNotify changeHostedNotify = (SchedulingMessage.ChangeHostedNotify) obj;
                        int formerHostId = changeHostedNotify.getOlder_vvcloud_uid();
                        int laterHostId = changeHostedNotify.getNewer_vvcloud_uid();
                        mHostId = laterHostId;
                        // The old host is this client. If setCompereEsc was set before handing
                        // over, the handover was part of the host leaving, so the meeting is left.
                        // Otherwise host-only UI such as the share-close dialog and the hands-up
                        // list is torn down.
                        if (formerHostId == uid) { //主动移交
                            if (setCompereEsc) {
                                // 如果是主持人自己退出就走结束会议逻辑
                                setCompereEsc =false;
                                leaveMetting();
                            }else {
                                toast("移交成功");
                                if (mCloseShareScreenDialog != null && mCloseShareScreenDialog.isShowing()) {
                                    mCloseShareScreenDialog.dismiss();
                                }
                                if (binding.tvEndShareScreen.getVisibility() == View.VISIBLE) setShowShareMan(mMeetingAppConfigBean.isShow_sharer(),false);
                                if (Constant.OpenHandsUp) { //清除举手列表
                                    if (handsUpDialog != null && handsUpDialog.isShowing()) {
                                        handsUpDialog.dismiss();
                                    }
                                    if (!HandsUpUsers.getInstance().isEmpty()) {
                                        HandsUpUsers.getInstance().clear();
                                        notifyHandsUpList();
                                    }
                                }
                            }

                            // Live selection and its timer are kept only if this user is still on
                            // the live picture.
                            if (!liveHaveMe){
                                selectLiveUserList.clear();
                                cancelLiveTimer();
                            }
                        }
                        else if (mHostId == uid) { //自己成为主持人
                            handler.post(() -> {
                                showBecomeHosterDialog("您已经成为主持人");
                                MemberBean meberBean = mMemberBeanMap.get(Constant.SHARE_SCREEN_USER_ID);
                                if (Constant.SHARE_SCREEN_USER_ID > 0 && Constant.SHARE_SCREEN_USER_ID != uid && meberBean != null) { //共享屏幕
                                    setShowShareMan(mMeetingAppConfigBean.isShow_sharer(),false);
                                }
                            });
                            liveDetail(new LiveDetailListener() {
                                @Override
                                public void onSuccess(LiveDetailRsp liveDetailRsp) {
                                    updateLiveTime(startLivetime);
                                }

                                @Override
                                public void onFail(int errorCode, String desc) {
                                    updateLiveTime(startLivetime);
                                }
                            });
                            if (Constant.OpenSingIn) {
                                hideSignDialog(false);
                                getSignInAndSign();
                            }
                            if (Constant.OpenHandsUp) { //设置主持人接收到举手的状态
                                isHandsUpNew = false; //获取举手列表
                                if (!mMeetingAppConfigBean.isForbidHandsUp())
                                    EMHelper.getInstance().sendHandUpUserListReq(index++,mDispatcherId, conference_id, PhoneMeetActivity.this);
                            }
                        }
                        //设置用户身份
                        if (mMemberBeanMap.containsKey(formerHostId)) {
                            MemberBean memberBean = mMemberBeanMap.get(formerHostId);
                            memberBean.setRole(false);
                            mMemberBeanMap.put(formerHostId, memberBean);
                        }
                        if (mMemberBeanMap.containsKey(laterHostId)) {
                            MemberBean memberBean = mMemberBeanMap.get(laterHostId);
                            memberBean.setRole(true);
                            mMemberBeanMap.put(laterHostId, memberBean);
                        }
                        if (mMeetMoreDialogBlack != null) mMeetMoreDialogBlack.updateHostId(mHostId);
                        memberListFragment.updateHostId(mHostId);
                        if (Constant.SHOW_SOMEBODY_TO_ALL) {
                            memberListFragment.setData();
                        }
                        if (mMeetShareDialog != null && mMeetShareDialog.isShowing()) {
                            mMeetShareDialog.setShowTerminal(Constant.isControlV2v() && Constant.USER_ID == mHostId);
                        }
                        mChatFragment.updateHostId(mHostId);
                        mMeetSettingFragment.setHostHandover(uid == mHostId , mMeetingAppConfigBean);
                        refreshData(true, Constant.SHOW_SOMEBODY_TO_ALL);
                        break;

                    case 790:
                        // Vote notices are handled only on pads, and votes started by this user
                        // are ignored.
                        if (!SWSdk.getInstance().deviceIsPad()) break;
                        SchedulingMessage.VoteReq voteReq = (SchedulingMessage.VoteReq) obj;
                        MTLogUtil.e("PhoneMeetActivity","mIsReconnecting==="+mIsReconnecting+",conference_id==="+conference_id+",uid==="+uid);
                        if (voteReq != null && !android.text.TextUtils.isEmpty(voteReq.getName())) {
                            MTLogUtil.e("PhoneMeetActivity","getPeerId==="+SWSdk.getInstance().getPeerId());
                            if (TextUtils.equals(voteReq.getFqr_user_id(), "" + uid)) { //自己发起的投票忽略
                                break;
                            }
                            SWSdk.getInstance(PhoneMeetActivity.this).onVoteMsg(voteReq);

                            // The latest known nickname of the initiator is preferred. The vote
                            // name is used when no nickname is found.
                            String nickName = getlatestNickName(voteReq.getFqr_user_id());
                            showVoteTip(android.text.TextUtils.isEmpty(nickName) ? voteReq.getName() : nickName);
                        }
                        break;

                    case 800:
                        SchedulingMessage.SetCohostManReq cohostManReq = (SchedulingMessage.SetCohostManReq) obj;
                        int settingId = cohostManReq.getUserId();
                        if (cohostManReq.isStatus()) { //设置
                            // Prevents the co-host dialog from appearing again when the notice
                            // repeats for someone already marked as co-host. In single mode this
                            // compares the previous coHostId with this user.
                            boolean isMyselfSetSelf = false; //如果本身已经是联席主持人 再NTF会触发弹出
                            if (Constant.MULTI_CO_HOST) {
                                isMyselfSetSelf = Constant.coHostIds.contains(settingId);
                                Constant.coHostIds.add(settingId);
                            } else {
                                isMyselfSetSelf = Constant.coHostId == uid;
                                Constant.coHostId = settingId;
                            }
                            if (!isMyselfSetSelf && settingId == uid) {
                                handler.post(() -> {
                                    // The status is checked again inside the posted task.
                                    if (cohostManReq.isStatus()) {
                                        showBecomeCoHostDialog("您已被设置为联席主持人！");
                                    }
                                });
                            }
                        } else {
                            // Removing a co-host clears the single-mode id and the multi-mode
                            // entry together.
                            Constant.coHostId = 0;
                            Constant.coHostIds.remove(Integer.valueOf(settingId));
                            if (settingId == uid) {
                                SwToastUtil.showToast("您已被取消联席主持人！");
                                if (becomeCoHostDialog != null && becomeCoHostDialog.isShowing()) {
                                    becomeCoHostDialog.dismiss();
                                }
                            }
                        }
                        if (mMemberBeanMap.containsKey(settingId)) {
                            MemberBean memberBean = mMemberBeanMap.get(settingId);
                            memberBean.setCoHost(cohostManReq.isStatus());
                            mMemberBeanMap.put(settingId, memberBean);
                        }
                        memberListFragment.updateCoHostId(Constant.coHostId , Constant.coHostIds);
                        mChatFragment.updateCoHostId(Constant.coHostId , Constant.coHostIds);
                        refreshData(true);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onFailure(short code, int reason, String msg) {
                MTLogUtil.e("PhoneMeetActivity","onFailure: cmd:  "+code+"code:   "+reason+"          json="+new Gson().toJson(msg));
                switch (reason){
                    case 1: //会议已结束
                        leaveMetting();
                        toast("会议已结束");
                        break;
                    // Reason 2 recovers RTM unless the activity is finishing or destroyed.
                    case 2:
                        if (!isFinishing() && !isDestroyed()) {
                            mIsReconnecting = false;
                            recoverRTM(true);
                        }
                        break;
                    case 5:
                    case 11:
                        toast(msg);
                        break;
                    case 9:
                        // Reason 9 triggers recovery only for the share-screen request.
                        if (code == 265) {
                            recover();
                        }
                        break;
                    case 14:
                        //当前需要显示大屏的人数去重列表互斥了
                        if (!TextUtils.isEmpty(msg)){
                            // Reason 14 carries the big-screen speaker list in the message body.
                            // Local big-screen state is overwritten with it so it matches the
                            // server.
                            SchedulingMessage.CommonResBean commonErrorRes  = (SchedulingMessage.CommonResBean) GsonUtil.fromJson(msg,  new TypeToken<SchedulingMessage.CommonResBean<SchedulingMessage.ChangeUserToBigScreenError>>(){}.getType());
                            if (commonErrorRes != null && commonErrorRes.getData() != null) {
                                Constant.SHOW_TO_ALL_USER_ID = ((SchedulingMessage.ChangeUserToBigScreenError)commonErrorRes.getData()).getBigScreenSpeaker() ;
                                if (memberListFragment != null) memberListFragment.setData();
                                refreshData(true);
                            }
                        }
                        break;
                    case 15:
                        leaveMetting();
                        toast("会议人数已满");
                        break;
                    case 16:
                        toast("联席主持人已满");
                        break;
                    case 101:
                    case 102:
                    case 103:
                    case 104:
                    case 105:
                    case 106:
                    case 1001:
                    case 1002:
                    case 7000:
                    case 7001:
                    case 7002:
                        // These failure reasons all restore the AI button state on the handler.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                backAiButtonState();
                            }
                        });
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onRequest(int requestId, short code, Object obj) {
                Log.e("PhoneMeetActivity","onRequest: cmd:  "+code+"          json="+new Gson().toJson(obj));
                switch (code){
                    case 807:
                        //举手
                        SchedulingMessage.UserHandUpReq userHandUpReq = (SchedulingMessage.UserHandUpReq) obj;
                        if (userHandUpReq == null) break;
                        if (userHandUpReq.isState()) {
                            //通知当前在线管理员
                            showHandsUpDialog();
                            // The host shows the hands-up dialog for each raise. The list is
                            // refreshed only when the set actually changed.
                            if (HandsUpUsers.getInstance().add(userHandUpReq.getUserId())) notifyHandsUpList();
                        } else if (HandsUpUsers.getInstance().remove(userHandUpReq.getUserId())) {
                            notifyHandsUpList();
                        }
                        break;
                    case 808://放下举手
                        if ((SchedulingMessage.UserHandDownReq) obj != null) {
                            isHandsUpNew = false;
                            if (mMeetMoreDialogBlack != null && mMeetMoreDialogBlack.isShowing()) {
                                mMeetMoreDialogBlack.setHandsup(isHandsUpNew);
                            }
                        }
                        break;
                    case 775://主持人放下用户的手
                        if (((SchedulingMessage.HandsDownReq) obj).getUserid() == uid) {
                            checkHandsUpHint(false);
                        }
                        break;
                    case 1793: //观众申请
                        showAudienceApplyDialog(obj);
                        break;
                    case 280://踢用户
                        SchedulingMessage.KickOutUserReq kickOutUserReq = (SchedulingMessage.KickOutUserReq) obj;
                        if (kickOutUserReq.getVvcloud_uid_peer() == uid) {
                            //  踢人要有回包否则服务器会认为你没收到 会不停的提示踢出会议
                            EMHelper.getInstance().sendKickOutUseRsp(requestId,mDispatcherId, PhoneMeetActivity.this);
                            if (kickOutUserReq.getType() == 1) {
                                toast("您已被管理员移除此会议");
                            } else {
                                toast("您已被主持人移除此会议");
                            }
                            leaveMetting();
                        }
                        break;
                    case 265:
                        SchedulingMessage.ShareScreenReq shareScreenReq = (SchedulingMessage.ShareScreenReq) obj;
                        // When the host stops this user's share, the action is recorded as code
                        // 265 before the reply is sent, and the share is then closed locally.
                        if (shareScreenReq.getVvcloud_uid()==uid && !shareScreenReq.isStatus()){
                            //主持人结束共享
                            toast("主持人已结束您的共享");
                            //记住主持人的操作
                            mHostTarget = uid;
                            mHostOrder = 265;
                            MTLogUtil.e("PhoneMeetActivity","sendShareScreenRap by host shareScreenReq");
                            EMHelper.getInstance().sendShareScreenRap(requestId, mDispatcherId, PhoneMeetActivity.this);
                            closeShareScreen("主持人结束的共享");
                        }
                        break;
                    case 258: //(主持人操作)邀请用户开启或者关闭终端视频|音频时发起动作
                        SchedulingMessage.InviteUserOpenOrCloseDeviceReq inviteUserOpenOrCloseDeviceReq = (SchedulingMessage.InviteUserOpenOrCloseDeviceReq) obj;

                        // An open invite shows a confirm dialog unless the device is already
                        // active. A close invite is acknowledged at once with 0, and mCloseByHost
                        // is recorded so that the later device-status notice shows the host-closed
                        // toast.
                        if (inviteUserOpenOrCloseDeviceReq.getVvcloud_uid_peer() == uid){
                            if (inviteUserOpenOrCloseDeviceReq.isStatus()){
                                if (inviteUserOpenOrCloseDeviceReq.getType().equals("video")){
                                    if (binding.imgVideoId.isActivated()){
                                        return;
                                    }
                                    showConfirmMatterDialog(requestId,2,"主持人邀请您打开摄像头");
                                }else if (inviteUserOpenOrCloseDeviceReq.getType().equals("audio")){
                                    if (binding.imgAudioId.isActivated()){
                                        return;
                                    }
                                    showConfirmMatterDialog(requestId,1,"主持人邀请您打开麦克风");
                                }
                            }else {
                                EMHelper.getInstance().sendInviteUserOpenOrCloseDeviceRsp(0,requestId,mDispatcherId, PhoneMeetActivity.this);
                                if (inviteUserOpenOrCloseDeviceReq.getType().equals("video")){
                                    if (!binding.imgVideoId.isActivated()){
                                        return;
                                    }
                                    mCloseByHost = "video";
                                    updateVideoState(false);
                                }else if (inviteUserOpenOrCloseDeviceReq.getType().equals("audio")){
                                    if (!binding.imgAudioId.isActivated()){
                                        return;
                                    }
                                    mCloseByHost = "audio";
                                    updateLocalAudio(false);
                                }
                            }
                        }
                        break;
                    case 263:
                        // The host-change request is acknowledged only by the user who becomes
                        // host.
                        if (((SchedulingMessage.ChangeHostReq) obj).getNewer_vvcloud_uid() == uid) {
                            //如果自己成为主持人
                            EMHelper.getInstance().sendChangeHostRsp(requestId,mDispatcherId, PhoneMeetActivity.this);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

    }
}

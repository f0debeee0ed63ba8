package com.example.sw_sdk.ui.ac;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.example.sw_sdk.R;
import com.example.sw_sdk.bean.MeetingAppConfigBean;
import com.example.sw_sdk.bean.MeetingUserInfo;
import com.example.sw_sdk.bean.MemberBean;
import com.example.sw_sdk.dailog.MeetDetailDialog;
import com.example.sw_sdk.databinding.ActivityMeetingAceBinding;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.EMHelper;
import com.example.sw_sdk.init.ExteriorStateCallBack;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.init.SwRotationCallBack;
import com.example.sw_sdk.init.SwRtcEngie;
import com.example.sw_sdk.init.SwRtcEventListener;
import com.example.sw_sdk.socketio.SocketIOMessageListener;
import com.example.sw_sdk.system.SystemCallback;
import com.example.sw_sdk.ui.utils.MTLogUtil;
import com.example.sw_sdk.ui.utils.RtcOperateUtil;
import com.example.sw_sdk.ui.v2v.VideoFgAdapter;
import com.example.sw_sdk.util.GsonUtil;
import com.example.sw_sdk.util.RTCConvert;
import com.example.sw_sdk.util.TerminalUtil;
import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMMessageListener;
import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * 手机会议界面
 * <p>
 * 主要功能：
 * 1. RTC 音视频通话管理
 * 2. 会议用户管理
 * 3. WebSocket 实时消息处理
 * 4. AI 美化和虚拟背景
 * 5. 共享屏幕功能
 */

public class PhoneMeetActivity extends BaseMeetActivity implements EMHelper.SendMsgByChatRoomCallback, EMHelper.SendMsgByDispatchCallback, ExteriorStateCallBack, SwRotationCallBack, SocketIOMessageListener, SystemCallback, EMChatRoomChangeListener, EMMessageListener {

    // UI 相关
    ActivityMeetingAceBinding binding;
    private VideoFgAdapter fgAdapter;
    protected Handler handler;
    Handler mHandler = new Handler();

    // 用户管理
    private final List<Integer> mUserIdList = new ArrayList<>();
    private HashMap<Integer, MemberBean> mMemberBeanMap = new HashMap<>();
    private final MeetingUserInfo mMeetingUserInfo = new MeetingUserInfo();

    // 会议配置
    private MeetingAppConfigBean mMeetingAppConfigBean;
    private MeetDetailDialog mMeetDetailDialog;

    // 网络状态
    private int mNetRes;
    private String mNetString;
    private boolean connectRTC;

    // 会议控制
    private boolean clickOpen;
    private boolean openVideoAfterPermissionGranted;
    private boolean mTryToRequestShareScreen;
    private boolean mIsForceShareScreen;
    private int uid;
    /**
     * index is static, so the request sequence continues across activity instances. Each request
     * takes the current value and then increments it.
     */
    public static int index;
    private String mDispatcherId;
    private boolean firstSetupDefaultAudioRout = true; // 是否第一次设置默认的音频路由
    /**
     * aiSwitchStatue is static and is read by the auto AI logic as the global AI state.
     */
    public static boolean aiSwitchStatue = false;

    int conference_id;


    /**
     * RTC 事件监听器
     */
    SwRtcEventListener rtcEventListener = new SwRtcEventListener() {
        // startAiTime is 0 while auto AI has not turned AI on, or after it turned AI off.
        private long startAiTime;
        private List<IRtcEngineEventHandler.LocalVideoStats> lossRateList = new ArrayList<>();
        LinkedList<Integer> txQualityList = new LinkedList<>();
        LinkedList<Integer> sentBitrateList = new LinkedList<>();

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            MTLogUtil.e("MTRtcEngie", String.format(Locale.CHINA, "onJoinChannelSuccess: 加入房间成功[%d:%s] into %s (%dms)", uid, mMeetingUserInfo.getUserName(), channel, elapsed));
            Log.i("PhoneMeetActivity", "onJoinChannelSuccess=========" + uid);
            SWSdk.getInstance(getApplicationContext()).myUid = uid;
            Constant.IS_SW_CONNECTED = true;
            // The global uid and connected flag are set even for the share-screen uid. That uid
            // then returns before any member or UI setup.
            if (uid == Constant.myShareScreenUid) {
                return;
            }
            onNetworkState(true);
            // Member list and map updates run on handler, in order with the other posted work.
            // handler must therefore be assigned before the channel is joined, since every
            // callback here posts to it.
            handler.post(() -> {
                // A rejoin reports the same uid again, so the id is added only once.
                if (!mUserIdList.contains(uid)) {
                    mUserIdList.add(uid);
                }
                // An existing bean is reused, so state gathered before the join callback is kept
                // and only updated with the local user info.
                MemberBean memberBean = !mMemberBeanMap.containsKey(uid) ? new MemberBean() : mMemberBeanMap.get(uid);
                memberBean.setVideoDouble(true);
                mMemberBeanMap.put(uid, memberBean.setUserInfo(mMeetingUserInfo));
                setOpenMirror(mMeetingAppConfigBean.isMirror());
                setShowSpeaker(Constant.SHOW_SPEAKER);
                setShowShareMan(mMeetingAppConfigBean.isShow_sharer(), false);
                refreshData(false);
                updateMeetingTime();
                trySetVirtualBg();
            });
        }

        @Override
        public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
            MTLogUtil.e("MTRtcEngie", "onLeaveChannel: ");
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            String reasonStr = reason == 0 ? "用户主动离开" : reason == 1 ? "用户掉线" : reason == 2 ? "用户角色变成观众" : "其他(" + reason + ")";
            MemberBean memberBean = mMemberBeanMap.get(uid);
            MTLogUtil.e("MTRtcEngie", String.format(Locale.CHINA, "onUserOffline: 用户离开房间[%d:%s] %s", uid, memberBean == null ? "null" : memberBean.getName(), reasonStr));
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            MTLogUtil.i("MTRtcEngie", "onUserJoined,其他用户加入房间,uid=" + uid + "elapsed=" + elapsed + ",myShareScreenUid=" + Constant.myShareScreenUid);
        }

        @Override
        public void onRtcEventError(int errCode) {
            Log.e("MTRtcEngie", "onRtcEventError: " + errCode);
            MTLogUtil.e("MTRtcEngie", "onRtcEventError: " + errCode);
            // Only codes 110 and 109 give user feedback. Every other error is just logged.
            if (errCode == 110 || errCode == 109) {
                if (110 == errCode) {
                    toast(getString(R.string.token_invalid));
                }
                if (109 == errCode) {
                    toast(getString(R.string.token_expired));
                }
            }
        }

        @Override
        public void onConnectionLost() {
            MTLogUtil.e("MTRtcEngie", "onConnectionLost: ");
            Log.e("PhoneMeetActivity", "onConnectionLost");
            Constant.IS_SW_CONNECTED = false;
            onNetworkState(false);
            // 尚未成功连上 RTC 时断线：通知下线并提示离会
            if (!connectRTC) {
                EMHelper.getInstance().sendUserOfflineReq(index++, mDispatcherId, conference_id, uid, PhoneMeetActivity.this);
                showNetworkExceptionLeaveMeetingDialog("连接异常, 请重试!");
            }
        }

        /**
         * @param connectionState 表明 Agora SDK 当前与服务器的连接状态
         * @param reason          引起连接状态改变的原因
         */
        @Override
        public void onConnectionStateChanged(int connectionState, int reason) {
            MTLogUtil.e("MTRtcEngie", "onConnectionStateChanged,state===" + RTCConvert.getConnectionState(connectionState) + ",reason===RTC," + RTCConvert.getConnectionReason(reason));
            if (connectionState == 3 && reason == 1) {
                connectRTC = true;
            }
            // This is an else-if chain. State 3 with reason 15 restores the connected flags, while
            // states 4 and 5 clear them and grey out the signal icon.
            if (connectionState == 3 && reason == 15) {
                Constant.IS_SW_RECONNECTED = false;
                Constant.IS_SW_CONNECTED = true;
                onNetworkState(true);
            } else if (connectionState == 4 || connectionState == 5) {
                Constant.IS_SW_CONNECTED = false;
                onNetworkState(false);
                handler.post(() -> {
                    mNetRes = R.mipmap.icon_signal_gray_1;
                    mNetString = "无网络连接";
                    binding.ivSignal.setImageResource(mNetRes);
                    if (mMeetDetailDialog == null) {
                        return;
                    }
                    mMeetDetailDialog.setNetworkQualityTxt(R.mipmap.icon_signal_gray_1, "无网络连接");
                });
            }
            // Reason 4 is checked on its own, whatever the state. It marks a reconnect as pending
            // and leaves the channel, and the state-3/reason-15 branch clears that mark again.
            if (reason == 4) {
                MTLogUtil.e("MTRtcEngie", "重连超时,重新加入频道");
                Constant.IS_SW_RECONNECTED = true;
                SwRtcEngie.getRtcEngine().leaveChannel();
            }
        }

        @Override
        public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
            MemberBean memberBean = mMemberBeanMap.get(uid);
            String nickname = memberBean == null ? null : memberBean.getName();
            String stateString = RTCConvert.getRemoteAudioState(state);
            String reasonString = RTCConvert.getRemoteAudioReason(reason);
            MTLogUtil.e("MTRtcEngie", String.format(Locale.CHINA, "onRemoteAudioStateChanged: 其他用户音频变化[%d:%s] state:%s, reason:%s", uid, nickname, stateString, reasonString));
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            MemberBean memberBean = mMemberBeanMap.get(uid);
            String nickname = memberBean == null ? null : memberBean.getName();
            String stateString = RTCConvert.getRemoteVideoState(state);
            String reasonString = RTCConvert.getRemoteVideoReason(reason);
            MTLogUtil.e("MTRtcEngie", String.format(Locale.CHINA, "onRemoteVideoStateChanged: 其他用户视频变化[%d:%s] state:%s, reason:%s", uid, nickname, stateString, reasonString));
        }

        @Override
        public void onLocalVideoStateChanged(Constants.VideoSourceType source, int state, int error) {
            MemberBean memberBean = mMemberBeanMap.get(uid);
            String nickname = memberBean == null ? null : memberBean.getName();
            MTLogUtil.e("MTRtcEngie", String.format(Locale.CHINA, "onLocalVideoStateChanged: 本地视频变化[%d:%s] source:%s, state:%s, error:%s",
                    uid, nickname, RTCConvert.getLocalVideoSource(source), RTCConvert.getLocalVideoState(state), RTCConvert.getLocalVideoError(error)));
            if (source == Constants.VideoSourceType.VIDEO_SOURCE_SCREEN_PRIMARY) {
                if (state == Constants.LOCAL_VIDEO_STREAM_STATE_ENCODING) {
                    // The share request is posted to mHandler, which is bound to the looper of the
                    // thread that built the activity. mTryToRequestShareScreen is set before the
                    // request goes out.
                    mHandler.post(() -> {
                        mTryToRequestShareScreen = true;
                        EMHelper.getInstance().sendShareScreenReq(index++, mDispatcherId, conference_id, uid, Constant.myShareScreenUid, true, mIsForceShareScreen, PhoneMeetActivity.this);
                    });
                } else if (state == Constants.LOCAL_VIDEO_STREAM_STATE_FAILED) {
                    recover();
                }
            } else if (source == Constants.VideoSourceType.VIDEO_SOURCE_CAMERA_PRIMARY || source == Constants.VideoSourceType.VIDEO_SOURCE_CAMERA_SECONDARY) {
                if (state == Constants.LOCAL_VIDEO_STREAM_STATE_STOPPED || state == Constants.LOCAL_VIDEO_STREAM_STATE_FAILED) {
                    // A closed-video request is sent only while the member still shows video open.
                    // A stop and a failure arriving together therefore send at most one request
                    // once that state changes.
                    if (memberBean != null && memberBean.isVideoState()) {
                        EMHelper.getInstance().sendOpenOrCloseLocalDeviceReq(index++, mDispatcherId, conference_id, "video", false, PhoneMeetActivity.this);
                    }
                } else if (state == Constants.LOCAL_VIDEO_STREAM_STATE_ENCODING) {
                    // This is a one-shot flag. Only the first camera encoding after it is set
                    // applies the virtual background.
                    if (openVideoAfterPermissionGranted) {
                        openVideoAfterPermissionGranted = false;
                        trySetVirtualBgOnly();
                    }
                }
            }
            handler.post(() -> {
                switch (state) {
                    case Constants.LOCAL_VIDEO_STREAM_STATE_STOPPED:
                        if ((source == Constants.VideoSourceType.VIDEO_SOURCE_CAMERA_PRIMARY || source == Constants.VideoSourceType.VIDEO_SOURCE_CAMERA_SECONDARY) && !Constant.ONLY_ONE_CAMERA) {
                            binding.ivCameraChange.setVisibility(View.GONE);
                        }
                        MemberBean member = mMemberBeanMap.get(uid);
                        break;
                    case Constants.LOCAL_VIDEO_STREAM_STATE_CAPTURING:
                        if ((source == Constants.VideoSourceType.VIDEO_SOURCE_CAMERA_PRIMARY || source == Constants.VideoSourceType.VIDEO_SOURCE_CAMERA_SECONDARY) && !Constant.ONLY_ONE_CAMERA) {
                            binding.ivCameraChange.setVisibility(View.VISIBLE);
                        }
                        break;
                    case Constants.LOCAL_VIDEO_STREAM_STATE_ENCODING:
                        setOpenBeauty(mMeetingAppConfigBean.isBeauty());
                        break;
                }
            });
        }

        @Override
        public void onVideoSizeChanged(Constants.VideoSourceType sourceType, int uid, int width, int height, int rotation) {
            MTLogUtil.e("onVideoSizeChanged:uid=" + uid + ",width*height=" + width + "*" + height);
        }

        @Override
        public void onLocalAudioStats(IRtcEngineEventHandler.LocalAudioStats stats) {
            handler.post(() -> {
                MemberBean memberBean = mMemberBeanMap.get(uid);
                if (memberBean != null) {
                    memberBean.setLocalAudioStats(stats);
                    MTLogUtil.e("setBigScreenVideoState-onLocalAudioStats");
                    setBigScreenVideoState(memberBean);
                    getSpeakingMember();
                }
            });
        }

        @Override
        public void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats stats) {
            handler.post(() -> {
                MemberBean memberBean = mMemberBeanMap.get(stats.uid);
                // Stats from the share-screen sub-stream are booked to the share-screen user. Any
                // other unknown id falls back to matching a terminal by its RTC id.
                if (stats.uid == Constant.SHARE_SCREEN_USER_SUBID) {
                    memberBean = mMemberBeanMap.get(Constant.SHARE_SCREEN_USER_ID);
                }
                if (memberBean == null) {
                    memberBean = TerminalUtil.matchTerminalByRtcId(stats.uid, mMemberBeanMap);
                }
                if (memberBean != null) {
                    // With AI on, the SDK stats object is rewritten to carry the member's uid
                    // instead of the stream's id before it is stored.
                    if (memberBean.isOpenAI()) {
                        stats.uid = memberBean.getUid();
                    }
                    memberBean.setRemoteAudioStats(stats);
                    MTLogUtil.e("setBigScreenVideoState-onRemoteAudioStats");
                    setBigScreenVideoState(memberBean);
                    getSpeakingMember();
                }
            });
        }

        @Override
        public void onLocalVideoStats(Constants.VideoSourceType sourceType, IRtcEngineEventHandler.LocalVideoStats stats) {
            System.out.println("onLocalVideoStats= " + GsonUtil.toJson(stats));
            float scale = 1;
            // For codecType 3 or 5 every threshold below is scaled by 0.6, so 450 becomes 270 and
            // 350 becomes 210.
            if (stats.codecType == 3 || stats.codecType == 5) {
                scale = 0.6f;
            }
            // The bean is looked up on the callback thread and captured by the posted task, so a
            // bean replaced in between is not the one updated.
            MemberBean memberBean = mMemberBeanMap.get(uid);
            if (memberBean != null) {
                handler.post(() -> {
                    memberBean.setLocalVideoStats(stats);
                    memberBean.getRenderMode();
                    // 1: 裁剪填充, 2: 完整显示
                    if (uid == Constant.BIG_SCREEN4_USER_ID || uid == Constant.BIG_SCREEN_HOME_USER_ID) {
                        memberBean.setRenderMode(2);
                    } else {
                        memberBean.setRenderMode(1);
                    }
                    // 镜像模式 1: 开启, 2: 关闭
                    SwRtcEngie.getRtcEngine().setLocalRenderMode(memberBean.getRenderMode(), Constant.LOCAL_IS_MIRROR ? 1 : 2);
                    setBigScreenVideoState(memberBean);
                    if (fgAdapter.getMeetScreenFragment() != null && fgAdapter.getMeetScreenFragment().isAdded()) {
                        fgAdapter.notifyDataSetChanged();
                    }
                });
                if (Constant.AI_ENABLE && Constant.AUTO_OPEN_AI_ENABLE) {
                    if (memberBean.isVideoState() && !clickOpen) {
                        // Auto AI mode keeps a window of the last 15 effective send bitrates, and
                        // only while local video is open and the user has not toggled AI by hand
                        // (clickOpen). Once full, each new sample drops the oldest.
                        if (sentBitrateList.size() >= 15) {
                            sentBitrateList.removeFirst();
                        }
                        // The effective bitrate is the sent bitrate minus its lost share,
                        // truncated to int. For example, 400 kbps at 25% loss gives 400 - 100 =
                        // 300.
                        sentBitrateList.add(stats.sentBitrate - (int) (stats.sentBitrate * stats.txPacketLossRate / 100f));
                        if (sentBitrateList.size() == 15) {
                            // A full window is discarded without evaluation when the latest raw
                            // bitrate is already above the high threshold and AI is off. A new
                            // 15-sample window must then fill before the next decision.
                            if (stats.sentBitrate > (450f * scale) && !aiSwitchStatue) {
                                sentBitrateList.clear();
                                return;
                            }
                            int maxQualityCount = 0;
                            int minQualityCount = 0;
                            for (Integer integer : sentBitrateList) {
                                if (integer <= (350f * scale)) {
                                    maxQualityCount++;
                                }
                                if (integer > (450f * scale)) {
                                    minQualityCount++;
                                }
                            }
                            // AI turns on when at least 12 of 15 samples are at or below the low
                            // threshold, and either the global switch is off or this member's AI
                            // is off. The start time is stamped for the minimum-on check below.
                            if (maxQualityCount >= 12 && (!aiSwitchStatue || memberBean != null && !memberBean.isOpenAI())) {
                                setOpenAiMode(true, 1);
                                sentBitrateList.clear();
                                startAiTime = System.currentTimeMillis();
                            }
                            // AI turns off when more than 3 samples exceed the high threshold and
                            // AI is on. The window is not cleared when this fails, so it keeps
                            // sliding and is re-checked on every later sample.
                            if (minQualityCount > 3 && (aiSwitchStatue || memberBean != null && memberBean.isOpenAI())) {
                                // AI must have been on for more than 60 s before it is turned off.
                                // A startAiTime of 0, never stamped here, always passes this
                                // check.
                                if (System.currentTimeMillis() - startAiTime > 60000) {
                                    startAiTime = 0;
                                    setOpenAiMode(false, 1);
                                    sentBitrateList.clear();
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats) {
            handler.post(() -> {
                MemberBean memberBean = mMemberBeanMap.get(stats.uid);
                if (stats.uid == Constant.SHARE_SCREEN_USER_SUBID) {
                    memberBean = mMemberBeanMap.get(Constant.SHARE_SCREEN_USER_ID);
                }
                if (memberBean == null) {
                    memberBean = TerminalUtil.matchTerminalByRtcId(stats.uid, mMemberBeanMap);
                }
                // Stats are applied only when they come from the member's current RTC uid, but the
                // adapter is refreshed on every callback.
                if (memberBean != null && stats.uid == RtcOperateUtil.getRtcUid(memberBean)) {
                    if (memberBean.isOpenAI()) {
                        stats.uid = memberBean.getUid();
                    }
                    memberBean.setRemoteVideoStats(stats);
                    updateRemoteRenderMode(memberBean);
                    setBigScreenVideoState(memberBean);
                }
                fgAdapter.notifyDataSetChanged();
            });
        }

        @Override
        public void onRemoteVideoTransportStats(int uid, int delay, int lost, int rxKBitRate) {
        }

        @Override
        public void onVideoPublishStateChanged(Constants.VideoSourceType source, String channel, int oldState, int newState, int elapseSinceLastState) {
        }

        @Override
        public void onVideoSubscribeStateChanged(String channel, int uid, int oldState, int newState, int elapseSinceLastState) {
        }

        @Override
        public void onUserEnableVideo(int uid, boolean enabled) {
        }

        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
        }

        @Override
        public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
            handler.post(() -> {
                if (Constant.IS_SW_CONNECTED) {
                    // Last-mile delay under 40 ms shows normal, 40–99 ms fair, and 100 ms or more
                    // poor. While disconnected nothing is updated, so the icon set on disconnect
                    // stays.
                    if (stats.lastmileDelay < 40) {
                        mNetRes = R.mipmap.icon_signal_small;
                        mNetString = "网络连接正常";
                    } else if (stats.lastmileDelay < 100) {
                        mNetRes = R.mipmap.icon_signal_gray_3;
                        mNetString = "网络状况一般";
                    } else {
                        mNetRes = R.mipmap.icon_signal_gray_2;
                        mNetString = "网络状况不佳";
                    }
                    binding.ivSignal.setImageResource(mNetRes);
                    // The dialog is refreshed only while it is shown. The disconnect path above
                    // updates it even when it is hidden.
                    if (mMeetDetailDialog == null) {
                        return;
                    }
                    if (!mMeetDetailDialog.isVisible()) {
                        return;
                    }
                    mMeetDetailDialog.setNetworkQualityTxt(mNetRes, mNetString);
                    mMeetDetailDialog.setRtcStats(stats);
                }
            });
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            // Only the local user's report (uid 0) is kept. txQualityList holds at most the 10
            // latest send-quality values.
            if (uid != 0) {
                return;
            }
            if (txQualityList.size() >= 10) {
                txQualityList.removeFirst();
            }
            txQualityList.addLast(txQuality);
            if (!(uid == 0 || (SWSdk.getInstance(PhoneMeetActivity.this).myUid == uid))) {
            }
        }

        @Override
        public void onAudioRouteChanged(int routing) {
            // The default route is set once, on the first route callback. That callback's routing
            // value still drives the icon.
            if (firstSetupDefaultAudioRout) {
                SwRtcEngie.getRtcEngine().setDefaultAudioRoutetoSpeakerphone(false);// 第一次进音视频时设置默认音频路由
                firstSetupDefaultAudioRout = false;// 设置后将标识变为false
            }
            runOnUiThread(() -> {
                // Routes not listed here leave the icon unchanged. Route 4 shows the speaker icon.
                switch (routing) {
                    case -1: // 默认
                        binding.ivSwitchSpeaker.setImageResource(R.mipmap.icon_switch_speaker);
                        break;
                    case 0: // 耳机
                        binding.ivSwitchSpeaker.setImageResource(R.mipmap.icon_telephone_receiver);
                        break;
                    case 1: // 听筒
                        binding.ivSwitchSpeaker.setImageResource(R.mipmap.icon_telephone_receiver);
                        break;
                    case 2: // 耳机（无mic）
                        binding.ivSwitchSpeaker.setImageResource(R.mipmap.icon_telephone_receiver);
                        break;
                    case 3: // 扬声器
                        binding.ivSwitchSpeaker.setImageResource(R.mipmap.icon_switch_speaker);
                        break;
                    case 4:
                        binding.ivSwitchSpeaker.setImageResource(R.mipmap.icon_switch_speaker);
                        break;
                    case 5: // 蓝牙
                        binding.ivSwitchSpeaker.setImageResource(R.mipmap.icon_bluetooth);
                        break;
                }
            });
        }

        @Override
        public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
            handler.post(() -> {
                if (speakers == null || (speakers.length < 1)) {
                    return;
                }
                for (int i = 0; i < speakers.length; i++) {
                    IRtcEngineEventHandler.AudioVolumeInfo speaker = speakers[i];
                    // Volumes under 10 count as silence and do not mark a speaker. Uids without a
                    // member bean are skipped.
                    if (speaker == null || speaker.volume < 10) {
                        continue;
                    }
                    MemberBean memberBean1 = mMemberBeanMap.get(speaker.uid);
                    if (memberBean1 != null) {
                        Log.e("PhoneMeetActivity", "onAudioVolumeIndication,speaker===" + memberBean1.getName() + ",uid===" + memberBean1.getUid());
                        memberBean1.setAudioVolume(speaker.volume);
                        // The bean is stored back under its own uid, which may differ from the
                        // speaker uid it was found by.
                        mMemberBeanMap.put(memberBean1.getUid(), memberBean1);
                    }
                }
                // The speaking member and the list are refreshed only while the meeting screen
                // fragment is attached.
                if (fgAdapter.getMeetScreenFragment() != null && fgAdapter.getMeetScreenFragment().isAdded()) {
                    getSpeakingMember();
                    refreshData(false);
                }
            });
        }

    };

}

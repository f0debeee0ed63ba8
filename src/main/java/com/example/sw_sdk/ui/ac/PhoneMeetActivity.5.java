package com.example.sw_sdk.ui.ac;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.example.sw_sdk.R;
import com.example.sw_sdk.bean.MeetingUserInfo;
import com.example.sw_sdk.bean.MemberBean;
import com.example.sw_sdk.databinding.ActivityMeetingAceBinding;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.EMHelper;
import com.example.sw_sdk.init.ExteriorStateCallBack;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.init.SwRotationCallBack;
import com.example.sw_sdk.init.SwRtcEngie;
import com.example.sw_sdk.socketio.SocketIOMessageListener;
import com.example.sw_sdk.system.SystemCallback;
import com.example.sw_sdk.ui.fg.ChatFragment;
import com.example.sw_sdk.ui.fg.MemberListFragment;
import com.example.sw_sdk.ui.fg.meet.SwitchFragment;
import com.example.sw_sdk.ui.utils.OrientationUtil;
import com.example.sw_sdk.ui.utils.RtcOperateUtil;
import com.example.sw_sdk.ui.utils.ScreenUtils;
import com.example.sw_sdk.ui.utils.SwThreadPoolUtils;
import com.example.sw_sdk.ui.v2v.VideoFgAdapter;
import com.example.sw_sdk.util.DensityUtil;
import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMMessageListener;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PhoneMeetActivity extends BaseMeetActivity implements
        EMHelper.SendMsgByChatRoomCallback,
        EMHelper.SendMsgByDispatchCallback,
        ExteriorStateCallBack, SwRotationCallBack,
        SocketIOMessageListener,
        SystemCallback,
        EMChatRoomChangeListener, EMMessageListener {

    /**
     * Static, so this value is shared by every instance and survives activity recreation.
     */
    public static int mHostOrder = -1;
    public static int mHostTarget = -1;

    int conference_id;

    private String mDispatcherId;

    private final List<Integer> mUserIdList = new ArrayList<>();

    private HashMap<Integer, MemberBean> mMemberBeanMap = new HashMap<>();
    private final MeetingUserInfo mMeetingUserInfo = new MeetingUserInfo();


    private int uid;

    ActivityMeetingAceBinding binding;

    /**
     * Written from the IO executor in getSpeakingMember.
     */
    private ConcurrentHashMap<Integer, String> speakAudio = new ConcurrentHashMap<Integer, String>();

    protected Handler handler;

    private MemberListFragment memberListFragment;

    private ChatFragment mChatFragment;

    private int mHostId;

    private boolean isAudioInvoke = false;

    private String strSpeankingMember = "无";

    private CountDownTimer chatCountDownTimer;

    private CountDownTimer shareCountDownTimer;

    private Disposable mLiveTimer;

    private boolean isLive;
    private boolean liveHaveMe;
    private String startLivetime;
    private long currentLiveTime;
    private long currentLiveLocalTime;

    private boolean isMeetRecording;
    private long meetRecordStartTime;


    /**
     * Recomputes the "currently speaking" names from the latest audio stats and shows them. Shows
     * "无" when nobody qualifies.
     */
    private void getSpeakingMember() {
        SwThreadPoolUtils.getInstance().getiOExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Iterates a copy so that changes to mUserIdList on other threads don't alter the
                // list during this pass.
                List<Integer> tempUserIdList = new ArrayList<>(mUserIdList);
                for (int userId : tempUserIdList) {
                    MemberBean badUser = mMemberBeanMap.get(userId);
                    if (null == badUser) {
                        continue;
                    }
                    int myUid = badUser.getUid();
                    if (0 == myUid) {
                        continue;
                    }
                    isAudioInvoke = true;
                    // For the local user only the audio state and local stats decide, with no
                    // volume threshold. Local AI entries are never added.
                    if (myUid == SWSdk.getInstance(PhoneMeetActivity.this).myUid) { //自己，不考虑语音数据，只考虑音频流数据
                        if (badUser.isAudioState() && badUser.getLocalAudioStats() != null) {
                            //my audio on
                            if (!badUser.isAI()) {
                                speakAudio.put(badUser.getUid(), badUser.getName());
                            }
                        } else {
                            //audio off or no stats
                            removeSpeaker(badUser.getUid());
                        }
                    } else {
                        if (badUser.isAudioState() && badUser.getRemoteAudioStats() != null) {
                            int quality = badUser.getRemoteAudioStats().quality;
                            // A remote user counts as speaking only with quality 1 to 3 and volume
                            // of at least 20. Quality 0 is unknown in the RTC engine and 4 or more
                            // is worse, so those users are removed.
                            if (quality < 4 && quality > 0 && badUser.getAudioVolume() >= 20) {
                                MemberBean realUser;
                                // An AI stream is credited to the user it comes from when that
                                // user is in mMemberBeanMap. Otherwise it is credited under its
                                // own uid.
                                if (badUser.isAI() && mMemberBeanMap.get(badUser.getAiFromId()) != null) {
                                    realUser = mMemberBeanMap.get(badUser.getAiFromId());
                                } else {
                                    realUser = badUser;
                                }
                                speakAudio.put(realUser.getUid(), realUser.getName());
                            } else {
                                removeSpeaker(badUser.getUid());
                            }
                        } else {
                            removeSpeaker(badUser.getUid());
                        }
                    }
                }

                // isAudioInvoke is set only if at least one member with a non-zero uid was
                // checked. If none was, the previous strSpeankingMember is kept and pushed to the
                // UI again.
                if (isAudioInvoke) {
                    isAudioInvoke = false;
                    if (speakAudio.size() > 0) {
                        strSpeankingMember = mapConvertString(speakAudio);
                    } else {
                        strSpeankingMember = "无";
                    }
                }

                // This runs on the IO executor, so the adapter and text view are updated on the
                // main thread.
                runOnUiThread(() -> {
                    fgAdapter.setSpeakers(strSpeankingMember);
                    binding.tvSpeakName.setText(strSpeankingMember);
                });
            }
        });
    }

    /**
     * map convert to string
     *
     * @param map uid to name map
     * @return the names joined with ", "
     */
    private String mapConvertString(Map<Integer, String> map) {
        StringBuilder builder = new StringBuilder();
        for (String name : map.values()) {
            builder.append(dealName(name));
            builder.append(", ");
        }

        if (builder.length() >= 2) {
            // Removes only the comma of the last ", " and leaves the trailing space, so {1:"A",
            // 2:"B"} gives "A, B ". Names come in map iteration order, not join order.
            builder.deleteCharAt(builder.length() - 2);
        }

        return builder.toString();
    }

    public void removeSpeaker(int uid) {
        if (speakAudio.containsKey(uid))
            speakAudio.remove(uid);
    }

    public void setSpeakNameVisibility(int visibility) {
        if (binding != null && binding.layoutSpeak != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.layoutSpeak.getLayoutParams();
            if (!SWSdk.getInstance().deviceIsPad()) {
                // On phones the offset also includes the status bar height. On pads it is a fixed
                // 67dp.
                layoutParams.topMargin = DensityUtil.dip2px(62) + ScreenUtils.getStatusHeight(this);
            } else {
                layoutParams.topMargin = DensityUtil.dip2px(67);
            }

            binding.layoutSpeak.setLayoutParams(layoutParams);
            // The speaker bar is shown only when SHOW_SPEAKER is on and the big-screen view is
            // visible. Otherwise it is GONE whatever visibility is passed.
            if (Constant.SHOW_SPEAKER && binding.rlBigId.getVisibility() == View.VISIBLE) { //如果是大屏模式
                binding.layoutSpeak.setVisibility(visibility);
            } else {
                binding.layoutSpeak.setVisibility(View.GONE);
            }
        }
    }

    private void hiddenSurfaceView(MemberBean memberBean) {
        // Visibility changes are posted to handler rather than made on the calling thread.
        handler.post(() -> {
            if (memberBean.getFirstSurfaceView() != null) {
                memberBean.getFirstSurfaceView().setVisibility(View.GONE);
            }

            if (memberBean.getSecondSurfaceView() != null) {
                memberBean.getSecondSurfaceView().setVisibility(View.GONE);
            }
        });
    }

    private void updateRemoteRenderMode(MemberBean badUser) {
        IRtcEngineEventHandler.RemoteVideoStats stats = badUser.getRemoteVideoStats();
        if (stats != null) {
            int mode = getRenderMode(stats, badUser);
            // The engine is called only when the mode actually changes, not on every stats update.
            if (badUser.getRenderMode() != mode) { //如果渲染模式改变
                badUser.setRenderMode(mode);
                SwRtcEngie.getRtcEngine().setRemoteRenderMode(RtcOperateUtil.getRtcUid(badUser), badUser.getRenderMode(), 0);
            }
        }
    }

    private int getRenderMode(IRtcEngineEventHandler.RemoteVideoStats stats, MemberBean badUser) {
        // 1: hidden (crop to fill), 2: fit
        int renderMode = 1;
        // Fit mode (2) is always used for the screen-share user and the big-screen uids. For other
        // users fit is used only when the video's orientation differs from the device's. On a
        // phone, 1280x720 gives 2 and 720x1280 gives 1. On a pad or in horizontal mode, 720x1280
        // gives 2.
        if ((Constant.SHARE_SCREEN_USER_ID > 0 && Constant.SHARE_SCREEN_USER_ID == badUser.getUid()) ||
                badUser.getUid() == Constant.BIG_SCREEN4_USER_ID ||
                badUser.getUid() == Constant.BIG_SCREEN_HOME_USER_ID ||
                badUser.getUid() == Constant.BIG_SCREEN_USER_ID) {
            renderMode = 2;
        } else {
            if (SWSdk.getInstance().deviceIsPad() || Constant.isHor) {
                if (stats.width < stats.height) { //竖直
                    renderMode = 2;
                }
            } else { //手机
                if (stats.width > stats.height) { //横屏
                    renderMode = 2;
                }
            }
        }
        return renderMode;
    }

    /**
     * 接收到的聊天消息
     */
    private void showLayoutChatDisplay(String name, String msg) {
        cancelChatTimer();
        binding.layoutChatDisplay.setVisibility(View.VISIBLE);
        binding.tvChatName.setText(dealName(name));
        binding.tvMsgContent.setText(msg);

        // Hides after 3 s and ignores ticks. The earlier cancel makes each new message restart the
        // full 3 s, so an older timer can't hide it early.
        chatCountDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                hideLayoutChatDisplayNow();
            }
        };
        chatCountDownTimer.start();
    }

    /**
     * 隐藏接收消息的弹窗
     */
    private void hideLayoutChatDisplayNow() {
        binding.layoutChatDisplay.setVisibility(View.GONE);
        cancelChatTimer();
    }

    private void cancelChatTimer() {
        if (chatCountDownTimer != null) {
            chatCountDownTimer.cancel();
            chatCountDownTimer = null;
        }
    }

    private void cancelShareTimer() {
        if (shareCountDownTimer != null) {
            shareCountDownTimer.cancel();
            shareCountDownTimer = null;
        }
    }

    private void hideLayoutShareDisplay() {
        binding.layoutScreenShare.setVisibility(View.GONE);
        cancelShareTimer();
    }

    /**
     * 有人进入的提示框
     */
    private void showEnterMember(String name) {
        // Same 3 s pattern: a new entry cancels the pending hide and restarts the timer.
        cancelTimer();
        binding.tvMemberEntry.setText(dealName(name));
        binding.layoutMemberEnter.setVisibility(View.VISIBLE);
        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                binding.layoutMemberEnter.setVisibility(View.GONE);
                cancelTimer();
            }
        };
        countDownTimer.start();
    }

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void cancelLiveTimer() {
        binding.layoutLiveTime.setVisibility(View.GONE);
        if (mLiveTimer != null && !mLiveTimer.isDisposed()) {
            mLiveTimer.dispose();
            mLiveTimer = null;
        }
        // The video image source is kept open while a meeting recording is running.
        if (!isMeetRecording) {
            closeVideoImageSource();
        }
    }

    private CountDownTimer countDownTimer;

    private VideoFgAdapter fgAdapter;

    private int currentItemFragment;

    /**
     * init main frag adapter
     */
    private void initMainFragAdapter() {
        fgAdapter = new VideoFgAdapter(this, mUserIdList, mMemberBeanMap);
        // Keeps one page on each side alive, so neighbouring video pages aren't rebuilt on every
        // swipe.
        binding.vpVideoId.setOffscreenPageLimit(1);
        binding.vpVideoId.setAdapter(fgAdapter);
        binding.vpVideoId.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // The previous page is told to hide its live and recording timers before the new
                // page gets the real state. If both are the same page, the second call wins
                // because of this order.
                int temp = currentItemFragment;
                currentItemFragment = position;
                Log.e("PhoneMeetActivity", "OnPageChangeCallback currentItemFragment===" + currentItemFragment);
                boolean isSetNow = liveHaveMe && isLive;
                fgAdapter.setLiveStartTime(startLivetime, currentLiveTime, currentLiveLocalTime, temp, false);
                fgAdapter.setLiveStartTime(startLivetime, currentLiveTime, currentLiveLocalTime, currentItemFragment, isSetNow);
                //系统录制
                fgAdapter.setMeetRecordTime(meetRecordStartTime, temp, false);
                fgAdapter.setMeetRecordTime(meetRecordStartTime, currentItemFragment, isMeetRecording);

                // The bar visibility comes from clTabBar, or from titleBarLl on ZST devices. The
                // pad branch reads the same view again.
                int visibility = binding.clTabBar.getVisibility();

                if (SWSdk.getInstance().deviceIsPad()) {
                    visibility = binding.clTabBar.getVisibility();
                }

                if (SWSdk.getInstance().deviceIsZST()) {
                    visibility = binding.titleBarLl.getVisibility();
                }

                fgAdapter.notifyTopBottomBarVisibility(currentItemFragment, visibility);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    public static boolean aiSwitchStatue;
    private boolean clickOpen;

    public static int index;

    /**
     * open or close ai
     *
     * @param isOpenAi      whether ai is turned on
     * @param aiSelectImgId selected ai image id
     */
    public Boolean setOpenAiMode(boolean isOpenAi, int aiSelectImgId) {
        this.aiSelectImgId = aiSelectImgId;
        aiSwitchStatue = isOpenAi;
        binding.ivAi.setImageResource(isOpenAi ? R.mipmap.icon_ai_green : R.mipmap.icon_ai_enabled);
        // The AI toggle is applied locally before the request is sent. backAiButtonState flips it
        // back and marks the exchange finished.
        isHxIMReceiveAiInfoFinish = false;
        // index is static and is incremented on every request, so each request from any instance
        // gets a new sequence number.
        EMHelper.getInstance().sendAiToAllUserDeviceReq(index++, mDispatcherId, conference_id, aiSelectImgId, -1, isOpenAi, this);
        return true;
    }

    private void backAiButtonState() {
        isHxIMReceiveAiInfoFinish = true;
        // Inverts the current value, which undoes the optimistic toggle made in setOpenAiMode.
        aiSwitchStatue = !aiSwitchStatue;
        if (binding.ivAi != null) {
            binding.ivAi.setImageResource(aiSwitchStatue ? R.mipmap.icon_ai_green : R.mipmap.icon_ai_enabled);
        }
        mMeetingUserInfo.setOpenAI(aiSwitchStatue);
    }

    private boolean isHandsUp;

    private int aiSelectImgId;

    /**
     * 记录屏幕旋转时间
     */
    private long mLastClickRotateScreenTime;

    private int currentOrientation;

    private boolean isHxIMReceiveAiInfoFinish = true;

    private boolean mEndVideoToStartScreenCapture;

    private boolean mIsForceShareScreen;

    private void setListener() {
        if (Constant.AI_TEST) {
            binding.ivAi.setVisibility(View.VISIBLE);
        }
        binding.ivAi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickOpen = true;
                setOpenAiMode(!aiSwitchStatue, 1);
            }
        });
        binding.ivSwitchSpeaker.setOnClickListener(view -> {
            if (!isMeetingStart()) return;
            SwRtcEngie.getRtcEngine().setEnableSpeakerphone(!SwRtcEngie.getRtcEngine().isSpeakerphoneEnabled());
        });
        binding.imgHandsUpId.setOnClickListener(view -> {
            if (!Constant.V2V_MEET_START) {
                toast("会议未开始, 暂时无法举手");
                return;
            }
            //发送通知，谁谁谁举手了
            EMHelper.getInstance().sendZGHandsUpReq(index++, mDispatcherId, conference_id, Constant.USER_ID, !isHandsUp, this);
            // The hint shows the requested state right away. isHandsUp itself is not changed here.
            checkHandsUpHint(!isHandsUp);
        });
        binding.ivCameraChange.setOnClickListener(view -> {
            if (!isMeetingStart()) return;
            SwRtcEngie.getRtcEngine().switchCamera();
        });

        binding.llAudioId.setOnClickListener(view -> {
            if (!isMeetingStart()) return;

            // Activated means audio is currently on, so a tap asks to turn it off.
            if (binding.imgAudioId.isActivated()) { //true 打开 false 关闭
                EMHelper.getInstance().sendOpenOrCloseLocalDeviceReq(index++, mDispatcherId, conference_id, "audio", false, this);
            } else {
                if (checkPermissions(0)) {
                    EMHelper.getInstance().sendOpenOrCloseLocalDeviceReq(index++, mDispatcherId, conference_id, "audio", true, this);
                } else {
                    requestPermissions(0, false);
                }
            }
        });

        // 1: portrait, 0: landscape
        currentOrientation = 1;
        binding.llRotateScreen.setOnClickListener(view -> {
            if (!isMeetingStart()) return;
            // Records when the user last rotated manually.
            mLastClickRotateScreenTime = System.currentTimeMillis();
            boolean isPortrait = OrientationUtil.checkPortraitByOrientation(currentOrientation);
            if (isPortrait) {
                binding.ivRotateIcon.setActivated(true);
                manualChangeOrientation(0, false);
            } else {
                binding.ivRotateIcon.setActivated(false);
                manualChangeOrientation(1, false);
            }
        });
        binding.llVideoId.setOnClickListener(view -> {
            if (!isMeetingStart()) return;
            if (binding.imgVideoId.isActivated()) {
                EMHelper.getInstance().sendOpenOrCloseLocalDeviceReq(index++, mDispatcherId, conference_id, "video", false, this);
            } else {
                // Video can't be turned on during a screen share unless
                // Constant.shareScreenAndOpenVideo allows both at once.
                if (binding.imgScreenSharingId.isActivated() && !Constant.shareScreenAndOpenVideo) {
                    toast("共享屏幕正在进行中,不能开启视频");
                    return;
                }

                if (checkPermissions(1)) {
                    // The image source is closed before asking to open the camera.
                    closeVideoImageSource();
                    EMHelper.getInstance().sendOpenOrCloseLocalDeviceReq(index++, mDispatcherId, conference_id, "video", true, this);
                } else {
                    requestPermissions(1, false);
                }
            }
        });

        binding.clMoreId.setOnClickListener(view -> {
            if (!isMeetingStart()) return;
            showMeetMoreDailog();
        });

        binding.llMember.setOnClickListener(view -> {
            if (!isMeetingStart()) return;
            boolean isMemberListItemSelect = binding.imgMemberId.isActivated();
            if (isMemberListItemSelect) {
                SwitchFragment.hideFragment(this, memberListFragment);
                binding.flMainContainer.setVisibility(View.GONE);
            } else {
                setDataNotAI();
                SwitchFragment.switchFragment(PhoneMeetActivity.this, memberListFragment);
                binding.flMainContainer.setVisibility(View.VISIBLE);
            }
            binding.imgMemberId.setActivated(!isMemberListItemSelect);
        });

        binding.screenSharingId.setOnClickListener(view -> {
            if (!isMeetingStart()) return;

            boolean isOtherMember = Constant.SHARE_SCREEN_USER_ID != uid;
            // A host taking over while another user shares needs permission 3 first. Only then is
            // the confirmation dialog shown.
            if (mHostId == uid && Constant.SHARE_SCREEN_USER_ID > 0 && isOtherMember) { //主持人强制结束共享
                if (!checkPermissions(3)) {
                    requestPermissions(3, true);
                } else {
                    showConfirmMatterDialog(-1, 3, "当前已有用户开启共享,继续共享会强制结束当前共享");
                }
            } else {
                if (binding.imgScreenSharingId.isActivated()) {
                    // mHostOrder is set to 265 just before the stop-share request below. While it
                    // holds 265, further taps send nothing.
                    if (mHostOrder == 265) return;
                    mHostOrder = 265;
                    mHostTarget = uid;
                    //主动结束共享屏幕的流程
                    EMHelper.getInstance().sendShareScreenReq(index++, mDispatcherId, conference_id, uid, Constant.myShareScreenUid, false, false, this);
                } else {
                    //开始共享屏幕的流程
                    if (mHostId == uid || Constant.SHARE_SCREEN_USER_ID <= 0 || !isOtherMember) {
                        mIsForceShareScreen = false;
                        if (binding.imgVideoId.isActivated() && !Constant.shareScreenAndOpenVideo) {
                            // With video on and combined mode off, this path sends a video-off
                            // request and sets the flag instead of starting capture.
                            mEndVideoToStartScreenCapture = true;
                            EMHelper.getInstance().sendOpenOrCloseLocalDeviceReq(index++, mDispatcherId, conference_id, "video", false, this);
                        } else {
                            closeVideoImageSource();
                            setScreenCapture();
                        }
                    } else {
                        toast("当前已有用户开启共享");
                    }
                }
            }
        });

        binding.tvExit.setOnClickListener(view -> showExitMeetDialog());

        binding.tvEndShareScreen.setOnClickListener(view -> {
            if (!isMeetingStart()) return;
            if (Constant.SHARE_SCREEN_USER_ID > 0) { //有人在共享时，可以结束当前共享人的共享屏幕
                showCloseShareScreenDialog();
            } else {
                toast("当前没有人在共享");
            }
        });

        binding.layoutChatDisplay.setOnClickListener(view -> {
            if (!isMeetingStart()) return;
            SwitchFragment.switchFragment(this, mChatFragment);
            binding.flMainContainer.setVisibility(View.VISIBLE);
            binding.moreNewMsg.setVisibility(View.GONE);
        });

        binding.viewMeetDetail.setOnClickListener(view -> {
            if (!isMeetingStart()) return;
            showMeetDetailDialog();
        });
    }

}

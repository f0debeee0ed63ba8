package com.example.sw_sdk.ui.ac;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import com.example.sw_sdk.bean.MeetingAppConfigBean;
import com.example.sw_sdk.bean.MemberBean;
import com.example.sw_sdk.dailog.MeetDetailDialog;
import com.example.sw_sdk.dailog.MeetShareDialog;
import com.example.sw_sdk.databinding.ActivityMeetingAceBinding;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.EMHelper;
import com.example.sw_sdk.init.ExteriorStateCallBack;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.init.SwRotationCallBack;
import com.example.sw_sdk.init.SwRtcEngie;
import com.example.sw_sdk.socketio.SocketIOMessageListener;
import com.example.sw_sdk.system.SystemCallback;
import com.example.sw_sdk.ui.utils.IntentUtil;
import com.example.sw_sdk.ui.utils.MTLogUtil;
import com.example.sw_sdk.ui.utils.SwDateFormatUtils;
import com.example.sw_sdk.ui.utils.TextUtils;
import com.example.sw_sdk.ui.utils.WindowUtils;
import com.example.sw_sdk.ui.v2v.VideoFgAdapter;
import com.example.sw_sdk.util.TerminalUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMMessageListener;
import io.agora.rtc2.video.BeautyOptions;
import io.agora.rtc2.video.ColorEnhanceOptions;
import io.agora.rtc2.video.ImageTrackOptions;
import io.agora.rtc2.video.LowLightEnhanceOptions;
import io.agora.rtc2.video.VideoDenoiserOptions;
import io.agora.rtc2.video.VideoEncoderConfiguration;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class PhoneMeetActivity extends BaseMeetActivity implements EMHelper.SendMsgByChatRoomCallback, EMHelper.SendMsgByDispatchCallback, ExteriorStateCallBack, SwRotationCallBack, SocketIOMessageListener, SystemCallback, EMChatRoomChangeListener, EMMessageListener {

    ActivityMeetingAceBinding binding;
    private VideoFgAdapter fgAdapter;
    private MeetingAppConfigBean mMeetingAppConfigBean;
    Handler mHandler = new Handler();
    private boolean misShowAddressBook;
    private MeetDetailDialog mMeetDetailDialog;
    private Disposable mTimer;
    private String meeting_order_name;
    private String meeting_password;
    private int mHostId;
    private boolean beanFixed;
    private String meet_time;
    private String meeting_title;
    private String shareLinkData;
    private long start_time;
    private long end_time;
    private String mNetString;
    private int mNetRes;
    private int uid;
    private MeetShareDialog mMeetShareDialog;
    private CountDownTimer shareCountDownTimer;
    private Disposable mLiveTimer;
    private long currentLiveTime;
    private long currentLiveLocalTime;
    private boolean isLive;
    private boolean isMeetRecording;
    private long meetRecordStartTime;
    private int currentItemFragment;
    private boolean liveHaveMe;//直播是否包含本端
    private int meet_id;
    private int meeting_number;

    /**
     * The dialog is built once. Meeting values are copied in only at creation, so later changes to
     * these fields do not reach it.
     */
    private void showMeetDetailDialog() {
        if (mMeetDetailDialog == null) {
            mMeetDetailDialog = new MeetDetailDialog();
            mMeetDetailDialog.meeting_name = meeting_title;
            mMeetDetailDialog.meeting_number = meeting_number;
            mMeetDetailDialog.meeting_start_time = start_time;
            mMeetDetailDialog.meeting_end_time = end_time;
            mMeetDetailDialog.meeting_order_name = meeting_order_name;
            mMeetDetailDialog.meeting_password = meeting_password;
            mMeetDetailDialog.shareLinkData = shareLinkData;
            mMeetDetailDialog.isFixed = beanFixed;
            // Network info is passed on only when a network string is present. Otherwise the
            // dialog keeps its own values.
            if (!TextUtils.isEmpty(mNetString)) {
                mMeetDetailDialog.netString = mNetString;
                mMeetDetailDialog.netRes = mNetRes;
            }
            mMeetDetailDialog.setCancelOnTouchOutside(true);
            mMeetDetailDialog.setMeetDetailShellOnClick(new MeetDetailDialog.MeetDetailShellOnClickListener() {

                @Override
                public void onClick() {
                    showMeetShareDialog("meet");
                }

                @Override
                public void onTouch(MotionEvent event) {
                    autoHideTopBottomBar();
                }

                @Override
                public void onCopyClick(String info) {
                    info = "#视联会议：" + info;
                    meetingInfoCopy(info, 1);
                }

            });
            mMeetDetailDialog.setOnDismissListener(() -> binding.ivParticulars.setActivated(false));
        }
        // The details icon stays activated while the dialog is shown, and the dismiss listener
        // clears it.
        binding.ivParticulars.setActivated(true);
        mMeetDetailDialog.showAllowingStateLoss(getSupportFragmentManager());
    }

    public void showMeetShareDialog(String type) {
        // When PAD_ZWWX is set, meeting shares skip the dialog and go straight to that target.
        // Live shares still open the dialog.
        if (Constant.PAD_ZWWX && MeetShareDialog.TypeIsMeet(type)) {
            shareMeet("SHARE_ZWWX");
            return;
        }
        // The share dialog is built once and reused, so its type and terminal option are refreshed
        // on every show.
        if (mMeetShareDialog == null) {
            mMeetShareDialog = new MeetShareDialog(misShowAddressBook, Constant.isControlV2v() && Constant.USER_ID == mHostId);
            mMeetShareDialog.setCancelOnTouchOutside(true);
            mMeetShareDialog.setMeetDetailShellOnClick(new MeetShareDialog.MeetShareOnClickListener() {

                @Override
                public void onWXClick() {
                    if (MeetShareDialog.TypeIsMeet(type)) {
                        shareMeet("SHARE_WX");
                    } else if (MeetShareDialog.TypeIsLive(type)) {
                        if (Constant.PAD_ZWWX) {
                            shareLive("SHARE_ZWWX");
                        } else {
                            shareLive("SHARE_WX");
                        }
                    }
                }

                @Override
                public void onQQClick() {
                    if (MeetShareDialog.TypeIsMeet(type)) {
                        shareMeet("SHARE_QQ");
                    } else if (MeetShareDialog.TypeIsLive(type)) {
                        shareLive("SHARE_QQ");
                    }
                }

                @Override
                public void onAddressBookClick() {
                    SWSdk.getInstance(PhoneMeetActivity.this).onShareAddressBook(meet_id, meeting_number, mMemberBeanMap);
                }

                @Override
                public void onTerminalClick() {
                    SWSdk.getInstance(PhoneMeetActivity.this).onAddTerminals(PhoneMeetActivity.this, TerminalUtil.getInstance().getTerminalNumbers(mMemberBeanMap));
                }

                @Override
                public void onCopyingMeetingInfoClick(String type) {
                    if (MeetShareDialog.TypeIsMeet(type)) {
                        copyMeetInfo();
                    } else if (MeetShareDialog.TypeIsLive(type)) {
                        copyLiveInfo();
                    }
                }

                @Override
                public void onMeetingQrCodeClick() {
                    IntentUtil.openMeetQRActivity(PhoneMeetActivity.this, meeting_title, meeting_number + "", meeting_password, start_time, end_time, shareLinkData, beanFixed);
                }

            });
        }
        mMeetShareDialog.setDiaLogType(type);
        mMeetShareDialog.setShowTerminal(Constant.isControlV2v() && Constant.USER_ID == mHostId);
        mMeetShareDialog.showAllowingStateLoss(getSupportFragmentManager());
    }

    public void setColorEnhance(boolean state) {
        SwRtcEngie.getRtcEngine().setColorEnhanceOptions(state, new ColorEnhanceOptions());
    }

    private void copyMeetInfo() {
        // For a fixed meeting the time text is overwritten in the field itself. It therefore stays
        // a dash for every later copy.
        if (beanFixed) {
            meet_time = "————";
        }
        String info = meeting_order_name + " 邀请您加入视联会议" +
                "\n会议主题：" + meeting_title +
                "\n会议时间：" + meet_time +
                "\n预约人：" + meeting_order_name +
                "\n会议号：" + meeting_number +
                "\n会议密码：" + (TextUtils.isEmpty(meeting_password) ? "无" : meeting_password) +
                "\n会议链接：" + shareLinkData.replace("\n", "");
        meetingInfoCopy(info, 0);
    }

    public void setOpenBeauty(boolean state) {
        // When beauty is disabled globally, the call changes nothing, including the saved config.
        if (!Constant.BEAUTY_ENABLE) {
            return;
        }
        BeautyOptions beautyOptions = new BeautyOptions();
        Log.e("PhoneMeetActivity", "setOpenBeauty,state===" + state);
        mMeetingAppConfigBean.setBeauty(state);
        int e = SwRtcEngie.getRtcEngine().setBeautyEffectOptions(state, beautyOptions);
        Log.e("PhoneMeetActivity", " rtc  setOpenBeauty return == " + e + "  state = " + state);
    }


    public void setOpenMirror(boolean state) {
        Constant.LOCAL_IS_MIRROR = state;
        mMeetingAppConfigBean.setMirror(state);
        // render mode 1 (hidden); mirror mode 1 enabled, 2 disabled
        if (state) {
            SwRtcEngie.getRtcEngine().setLocalRenderMode(1, 1);
        } else {
            SwRtcEngie.getRtcEngine().setLocalRenderMode(1, 2);
        }
    }


    public void setVideoDenoiser(boolean state) {
        mMeetingAppConfigBean.setVideoDenoiser(state);
        VideoDenoiserOptions videoDenoiserOptions = new VideoDenoiserOptions(0, 0);
        SwRtcEngie.getRtcEngine().setVideoDenoiserOptions(state, videoDenoiserOptions);
    }

    public void setLowLightEnhance(boolean state) {
        mMeetingAppConfigBean.setLowLightEnhance(state);
        LowLightEnhanceOptions lowLightEnhanceOptions = new LowLightEnhanceOptions(0, 0);
        SwRtcEngie.getRtcEngine().setLowlightEnhanceOptions(state, lowLightEnhanceOptions);
    }

    public void setShowSpeaker(boolean state) {
        fgAdapter.setMeetScreenShowSpeaker(state);
        mMeetingAppConfigBean.setShow_speaker(state);
        setSpeakNameVisibility(state ? View.VISIBLE : View.GONE);
    }

    /**
     * When isbea is false, the sharer-label setting is applied on screen but not stored in the
     * config bean.
     */
    public void setShowShareMan(boolean state, boolean isbea) {
        if (isbea) {
            mMeetingAppConfigBean.setShow_sharer(state);
        }
        // A value above 0 in SHARE_SCREEN_USER_ID means some member is sharing. Every other path
        // hides the banner and stops its timer.
        if (Constant.SHARE_SCREEN_USER_ID > 0) {
            if (state) {
                MemberBean memberBean = mMemberBeanMap.get(Constant.SHARE_SCREEN_USER_ID);
                if (memberBean != null) {
                    // Any earlier auto-hide timer is cancelled before a new one starts, so only
                    // one can hide the banner.
                    cancelShareTimer();
                    binding.tvShareScreenName.setText(dealName(memberBean.getName()));
                    binding.layoutScreenShare.setVisibility(View.VISIBLE);
                    // The end-share button shows only when the local user is host and someone else
                    // is sharing.
                    if (mHostId == uid && Constant.SHARE_SCREEN_USER_ID != uid) {
                        binding.tvEndShareScreen.setVisibility(View.VISIBLE);
                    } else {
                        binding.tvEndShareScreen.setVisibility(View.GONE);
                    }
                    if (Constant.autoHideTopBottomBar) {
                        // The banner hides itself after 3000 ms. The 1000 ms ticks do nothing.
                        shareCountDownTimer = new CountDownTimer(3000L, 1000L) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                hideLayoutShareDisplay();
                            }
                        };
                        shareCountDownTimer.start();
                    }
                } else {
                    binding.layoutScreenShare.setVisibility(View.GONE);
                    binding.tvEndShareScreen.setVisibility(View.GONE);
                    cancelShareTimer();
                }
            } else {
                binding.layoutScreenShare.setVisibility(View.GONE);
                binding.tvShareScreenName.setText("");
                binding.tvEndShareScreen.setVisibility(View.GONE);
                cancelShareTimer();
            }
        } else {
            binding.layoutScreenShare.setVisibility(View.GONE);
            binding.tvEndShareScreen.setVisibility(View.GONE);
            binding.tvEndShareScreen.setVisibility(View.GONE);
            cancelShareTimer();
        }
    }

    private HashMap<Integer, MemberBean> mMemberBeanMap = new HashMap<>();

    /**
     * The encoder orientation follows Constant.isHor, not the rotate argument.
     */
    @Override
    public void onRotation(int rotate) {
        setVideoOrientation(Constant.isHor);
        // The floating window is only reshaped when the app is in the background and the window is
        // showing. The 500 ms delay lets the rotation settle first.
        if (Constant.isAppBackGround) {
            if (WindowUtils.isShown) {
                mHandler.postDelayed(() -> {
                    if (ImmersionBar.c(PhoneMeetActivity.this)) {
                        WindowUtils.setWindowManagerRoundByBarChange(PhoneMeetActivity.this, Constant.showNavigator);
                    } else {
                        WindowUtils.setWindowManagerRound(PhoneMeetActivity.this);
                    }
                }, 500);
            }
        }
    }

    private void setVideoOrientation(boolean isHor) {
        VideoEncoderConfiguration videoEncoderConfiguration = createVideoEncoderConfiguration();
        if (isHor) {
            videoEncoderConfiguration.orientationMode = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE;
        } else {
            videoEncoderConfiguration.orientationMode = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT;
        }
        SwRtcEngie.getRtcEngine().setVideoEncoderConfiguration(videoEncoderConfiguration);
    }

    /**
     * Display rotation constants are 0 to 3, so multiplying by 90 gives degrees. For example,
     * ROTATION_270 (3) gives 270.
     */
    private int getScreenRotation() {
        Display display = getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        return rotation * 90;
    }

    /**
     * Returns early when nothing is recording, so the adapter's record time and the image source
     * stay untouched.
     */
    private void updateMeetRecordTime() {
        if (!isMeetRecording) {
            return;
        }
        fgAdapter.setMeetRecordTime(meetRecordStartTime, currentItemFragment, isMeetRecording);
        setVideoImageTrack();
    }

    /**
     * Recording has stopped, but a live stream that includes the local side still needs the image
     * source. It is closed only when there is no such stream.
     */
    private void cancelMeetRecordTimer() {
        fgAdapter.setMeetRecordTime(meetRecordStartTime, currentItemFragment, false);
        if (!isLive || !liveHaveMe) {
            closeVideoImageSource();
        }
    }

    private void updateLiveTime(String liveTime) {
        if (!isLive) {
            return;
        }
        // Only pads run the per-second live clock. The timer is built once, so later calls keep
        // the liveTime captured by the first one.
        if (SWSdk.getInstance().deviceIsPad()) {
            if (mLiveTimer == null) {
                mLiveTimer = Observable.interval(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> setLiveTimeText(liveTime));
            }
        }
        // The image source matters only when the local side is part of the live stream.
        if (liveHaveMe && isLive) {
            setVideoImageTrack();
        }
    }

    /**
     * Estimates the current server time as the last server time plus the local time since it was
     * received, then subtracts the live start. For example, currentLiveTime 10000, 3000 ms passed
     * locally and a start of 4000 give 9000 ms.
     */
    private void setLiveTimeText(String liveTime) {
        long date2 = SwDateFormatUtils.getDate2(liveTime);
        long currentTime = currentLiveTime + (System.currentTimeMillis() - currentLiveLocalTime);
        String time = SwDateFormatUtils.formatTime(currentTime - date2);
        binding.tvLiveTime.setText("直播中: " + time);
        binding.layoutLiveTime.setVisibility(View.VISIBLE);
    }

    private String imageTrackPath1;

    /**
     * Does nothing unless sharing the screen and sending video together is turned on.
     */
    private void setVideoImageTrack() {
        if (!Constant.shareScreenAndOpenVideo) {
            return;
        }
        boolean eVideo = binding.imgVideoId.isActivated();
        boolean eScreen = binding.imgScreenSharingId.isActivated();
        boolean isShareScreen = Constant.SHARE_SCREEN_USER_ID == uid;//是否本端在共享屏幕
        boolean enabled;
        // The image source stays off while local video or screen sharing is active, or while the
        // local user is the current screen sharer. Otherwise it is turned on.
        if (eVideo || eScreen) {
            enabled = false;
        } else if (isShareScreen) {
            enabled = false;
        } else {
            enabled = true;
        }
        ImageTrackOptions options = new ImageTrackOptions(imageTrackPath1,15);
        int e = SwRtcEngie.getRtcEngine().enableVideoImageSource(enabled, options);
        MTLogUtil.e("PhoneMeetActivitysetVideoImageTrack===" + e + ",enabled===" + enabled);
    }

    private void closeVideoImageSource() {
        if (!Constant.shareScreenAndOpenVideo) {
            return;
        }
        int e = SwRtcEngie.getRtcEngine().enableVideoImageSource(false, null);
        MTLogUtil.e("PhoneMeetActivitysetVideoImageTrack===" + e);
    }

    /**
     * Restarts the elapsed-time ticker, so only one subscription updates tvTime at a time. The
     * count starts when this method runs, not at the meeting's start time.
     */
    private void updateMeetingTime() {
        if (mTimer != null && !mTimer.isDisposed()) {
            mTimer.dispose();
            mTimer = null;
        }
        mTimer = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                    // The interval emits 0 first, one second after subscribing. The fifth tick,
                    // one at five seconds, gives aLong 4 and so shows 4000 ms.
                    long millisecond = aLong * 1000L;
                    String time = SwDateFormatUtils.formatTime(millisecond);
                    binding.tvTime.setText(time);
                    // The detail dialog gets the same text, but only once it exists and while it
                    // is visible.
                    if (mMeetDetailDialog == null)
                        return;
                    if (!mMeetDetailDialog.isVisible())
                        return;
                    mMeetDetailDialog.seTime(time);
                }
        );
    }
}

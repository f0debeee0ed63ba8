package com.example.sw_sdk.ui.ac;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import com.example.sw_sdk.bean.MeetingAppConfigBean;
import com.example.sw_sdk.bean.MemberBean;
import com.example.sw_sdk.databinding.ActivityMeetingAceBinding;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.EMHelper;
import com.example.sw_sdk.init.ExteriorStateCallBack;
import com.example.sw_sdk.init.MyRtcEngineEventHandler;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.init.SwRotationCallBack;
import com.example.sw_sdk.init.SwRtcEngie;
import com.example.sw_sdk.socketio.SocketIOMessageListener;
import com.example.sw_sdk.system.SystemCallback;
import com.example.sw_sdk.ui.utils.MTLogUtil;
import com.example.sw_sdk.ui.utils.OrientationUtil;
import com.example.sw_sdk.ui.utils.TextUtils;
import com.example.sw_sdk.ui.utils.TokenUtils;
import com.example.sw_sdk.ui.utils.WindowUtils;
import com.example.sw_sdk.util.Configs;
import com.example.sw_sdk.util.ToastUtil;
import com.example.sw_sdk.widget.floatwindow.FloatWindowHelper;
import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMMessageListener;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcConnection;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.ScreenCaptureParameters;
import java.util.HashMap;

public class PhoneMeetActivity extends BaseMeetActivity implements EMHelper.SendMsgByChatRoomCallback,
        EMHelper.SendMsgByDispatchCallback, ExteriorStateCallBack,
        SwRotationCallBack, SocketIOMessageListener,
        SystemCallback, EMChatRoomChangeListener, EMMessageListener {

    public static int mHostOrder = -1;
    public static int mHostTarget = -1;
    /**
     * These are static, so every instance shares the last computed capture height. The width stays
     * fixed at 720.
     */
    private static int mOriginHeight;
    private static int mOriginWidth = 720;
    ActivityMeetingAceBinding binding;
    private String channel_id;
    private boolean isLive;
    private boolean joinEx;
    private boolean liveHaveMe;
    private MeetingAppConfigBean mMeetingAppConfigBean;
    private String mRTCToken;
    private String mScreenRTCToken;
    private ChannelMediaOptions screenCaptureOptions;
    private int uid;
    private String virtualUserId;
    private HashMap<Integer, MemberBean> mMemberBeanMap = new HashMap<>();
    private final ScreenCaptureParameters screenCaptureParameters = new ScreenCaptureParameters();
    private boolean SW_IS_PRIVATE = true;
    private RtcConnection rtcExConnection = new RtcConnection();
    private int sub_uid = 0;
    Handler mHandler = new Handler();

    private void joinSwRtcChanel(String channelId, int uid, ChannelMediaOptions mediaOption, boolean openShareScreen) {
        MTLogUtil.e("PhoneMeetActivity", "SW_IS_PRIVATE============" + SW_IS_PRIVATE + ",openShareScreen==" + openShareScreen);
        if (openShareScreen && Constant.shareScreenAndOpenVideo) {
            // rtcExConnection is filled in only for a two-connection share. It is reused later for
            // leave and option updates.
            rtcExConnection.channelId = channelId;
            rtcExConnection.localUid = uid;
        }
        // In private-cloud mode every join passes a null token.
        if (SW_IS_PRIVATE) {
            MTLogUtil.e("PhoneMeetActivity", "joinSwRtcChanel=null，uid==" + uid + ",channel_id==" + channelId
                    + ",ip=" + SWSdk.getInstance(PhoneMeetActivity.this).getGlobalSettings().privateCloudIp);
            int i;
            if (openShareScreen && Constant.shareScreenAndOpenVideo) {
                // A share already joined on the Ex connection blocks a second joinChannelEx.
                // recover() then resets the button state and the capture.
                if (joinEx) {
                    toast("正在发起屏幕共享，请稍后");
                    recover();
                    return;
                }
                // The screen share joins a second connection under its own uid. This keeps the
                // camera and microphone on the main connection.
                i = SwRtcEngie.getRtcEngine().joinChannelEx(null, rtcExConnection, mediaOption, new IRtcEngineEventHandler() {
                });
                if (i == 0) {
                    joinEx = true;
                    startScreenCapture(mediaOption);
                    // Here uid is the share uid passed in, not the field. This mutes that stream's
                    // audio on the main connection.
                    SwRtcEngie.getRtcEngine().muteRemoteAudioStream(uid, true);
                }
                MTLogUtil.e("PhoneMeetActivity", "joinSwRtcChanelEx,res============" + i);
            } else {
                i = SwRtcEngie.getRtcEngine().joinChannel(null, channelId, uid, mediaOption);
                MTLogUtil.e("PhoneMeetActivity", "joinSwRtcChanel,res============" + i);
            }
            if (i != 0) {
                // Join calls return negative error codes, so the sign is dropped before looking up
                // the text.
                String errorDescription = RtcEngine.getErrorDescription(Math.abs(i));
                // Only an engine that was never initialized is passed to the SDK callback. Other
                // failures are just logged or toasted.
                if (errorDescription.contains("not initialized")) {
                    SWSdk.getInstance(getApplicationContext()).onRtcInitError();
                } else {
                    if (!joinEx) {
                        MTLogUtil.e("PhoneMeetActivity", "屏幕共享失败,====" + i);
                    } else {
                        //加入会议失败 请稍后重试
                        toast("加入会议失败，请稍后重试！");
                    }
                }
            }
        } else {
            // A token is fetched when either one needed is empty. The token from the callback is
            // then used for whichever join follows.
            if ((openShareScreen && Constant.shareScreenAndOpenVideo && TextUtils.isEmpty(mScreenRTCToken)) || TextUtils.isEmpty(mRTCToken)) {
                TokenUtils.gen(PhoneMeetActivity.this, channelId, String.valueOf(uid), 1, token -> {
                    int i;
                    if (openShareScreen && Constant.shareScreenAndOpenVideo) {
                        new MyRtcEngineEventHandler();
                        i = SwRtcEngie.getRtcEngine().joinChannelEx(token, rtcExConnection, mediaOption, new IRtcEngineEventHandler() {
                            @Override
                            public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                            }
                        });
                        if (i == 0) {
                            joinEx = true;
                            startScreenCapture(mediaOption);
                            SwRtcEngie.getRtcEngine().muteRemoteAudioStream(uid, true);
                        }
                        MTLogUtil.e("PhoneMeetActivity", "joinSwRtcChanelEx,res============" + i);
                    } else {
                        i = SwRtcEngie.getRtcEngine().joinChannel(token, channelId, uid, mediaOption);
                        MTLogUtil.e("PhoneMeetActivity", "joinSwRtcChanel,res============" + i);
                    }
                    if (i != 0) {
                        String errorDescription = RtcEngine.getErrorDescription(Math.abs(i));
                        if (errorDescription.contains("not initialized")) {
                            SWSdk.getInstance(getApplicationContext()).onRtcInitError();
                        } else {
                            if (!joinEx) {
                                MTLogUtil.e("PhoneMeetActivity", "屏幕共享失败,====" + i);
                            } else {
                                //加入会议失败 请稍后重试
                                toast("加入会议失败，请稍后重试！");
                            }
                        }
                    }
                });
            } else {
                int i;
                if (openShareScreen && Constant.shareScreenAndOpenVideo) {
                    // This handler instance is never stored or passed on.
                    new MyRtcEngineEventHandler();

                    if (joinEx) {
                        toast("正在发起屏幕共享，请稍后");
                        recover();
                        return;
                    }
                    i = SwRtcEngie.getRtcEngine().joinChannelEx(mScreenRTCToken, rtcExConnection, mediaOption, new IRtcEngineEventHandler() {
                    });

                    MTLogUtil.e("PhoneMeetActivity", "joinSwRtcChanelEx,res============" + i);
                    if (i == 0) {
                        joinEx = true;
                        startScreenCapture(mediaOption);
                        SwRtcEngie.getRtcEngine().muteRemoteAudioStream(uid, true);
                    }
                } else {
                    i = SwRtcEngie.getRtcEngine().joinChannel(mRTCToken, channelId, uid, mediaOption);
                    MTLogUtil.e("PhoneMeetActivity", "joinSwRtcChanel,res============" + i);
                }
                if (i != 0) {
                    String errorDescription = RtcEngine.getErrorDescription(Math.abs(i));
                    if (errorDescription.contains("not initialized")) {
                        SWSdk.getInstance(getApplicationContext()).onRtcInitError();
                    } else {
                        if (!joinEx) {
                            MTLogUtil.e("PhoneMeetActivity", "屏幕共享失败,====" + i);
                        } else {
                            //加入会议失败 请稍后重试
                            toast("加入会议失败，请稍后重试！");
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置是否共享屏幕
     */
    private void setScreenCapture() {
        // An activated share icon means a share is running, so a tap on it stops the share.
        if (binding.imgScreenSharingId.isActivated()) {
            //共享中
            stopScreenCapturAndUpdateChannelOption();
            binding.imgScreenSharingId.setActivated(false);
            binding.tvScreenShareId.setText("共享屏幕");
            binding.layoutScreenShare.setVisibility(View.GONE);
            updateVideoState(binding.imgVideoId.isActivated());
            MemberBean memberBean = mMemberBeanMap.get(uid);
            if (null != memberBean) {
                memberBean.setCapture(false);
                mMemberBeanMap.put(uid, memberBean);
            }
        } else {
            //没有共享的情况
            if (FloatWindowHelper.getAppOps(this)) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    ToastUtil.toastBottom(this, "当前Android版本不支持屏幕共享");
                    return;
                }
                if (Configs.isUnShowCapturePreview()) {
                    // On a device where deviceIsZST is true and auto-rotate is off, a landscape
                    // screen is first turned to portrait. The delay lets the rotation apply before
                    // capture starts.
                    if (!OrientationUtil.isScreenAutoRotate(PhoneMeetActivity.this) && SWSdk.getInstance().deviceIsZST()
                            && PhoneMeetActivity.this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                        if (binding.ivRotateIcon.isActivated())
                            binding.llRotateScreen.callOnClick();
                        else setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT);
                        mHandler.postDelayed(() -> setScreenCaptureTrue(), 800);
                    } else setScreenCaptureTrue();
                } else {
                    // Above Android P, capture starts directly. At P or below, the MediaProjection
                    // prompt is shown first.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        if (!OrientationUtil.isScreenAutoRotate(PhoneMeetActivity.this) && SWSdk.getInstance().deviceIsZST()
                                && PhoneMeetActivity.this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                            if (binding.ivRotateIcon.isActivated())
                                binding.llRotateScreen.callOnClick();
                            else setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT);
                            mHandler.postDelayed(() -> setScreenCaptureTrue(), 500);
                        } else setScreenCaptureTrue();
                    } else
                        toGetScreenShut();
                }
            } else
                FloatWindowHelper.applyPermission(this);
        }
    }

    private void stopScreenCapturAndUpdateChannelOption() {
        // Both host fields reset to 0 here, not to their initial -1.
        mHostTarget = mHostOrder = 0;
        setMinStream();
        if (Constant.shareScreenAndOpenVideo) {
            Constant.myShareScreenUid = -1;
            SwRtcEngie.getRtcEngine().stopScreenCapture();
            setMinStream();
            SwRtcEngie.getRtcEngine().muteLocalVideoStreamEx(false, rtcExConnection);
            ChannelMediaOptions options = new ChannelMediaOptions();
            options.autoSubscribeAudio = true;
            options.autoSubscribeVideo = false;
            options.publishMicrophoneTrack = true;
            // In two-connection mode, the camera is published again only if the video button is
            // active.
            options.publishCameraTrack = binding.imgVideoId.isActivated();
            options.publishScreenCaptureVideo = false;
            options.publishScreenCaptureAudio = false;
            options.defaultVideoStreamType = 1;
            // joinEx is cleared before leaving, so the next share may call joinChannelEx again.
            joinEx = false;
            SwRtcEngie.getRtcEngine().updateChannelMediaOptionsEx(options, rtcExConnection);
            int i = SwRtcEngie.getRtcEngine().leaveChannelEx(rtcExConnection);
            MTLogUtil.e("PhoneMeetActivity", "leaveChannelEx============" + i);
        } else {
            SwRtcEngie.getRtcEngine().stopScreenCapture();
            setMinStream();
            SwRtcEngie.getRtcEngine().muteLocalVideoStream(false);
            ChannelMediaOptions options = new ChannelMediaOptions();
            options.autoSubscribeAudio = true;
            options.autoSubscribeVideo = false;
            options.publishMicrophoneTrack = true;
            // With a single connection, the camera track is always published again once the share
            // ends.
            options.publishCameraTrack = true;
            options.publishScreenCaptureVideo = false;
            options.publishScreenCaptureAudio = false;
            options.defaultVideoStreamType = 1;
            SwRtcEngie.getRtcEngine().updateChannelMediaOptions(options);
        }

        // Sharing UI left up while in the background is closed together with the capture.
        if (WindowUtils.isShown) {
            WindowUtils.hidePopupWindow();
        }
        if (Constant.isAppBackGround) {
            toShowArrowDialog(false);
        }
    }

    /**
     * 选择是否共享整个主屏幕
     */

    private void toGetScreenShut() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getApplication().getSystemService(MEDIA_PROJECTION_SERVICE);
                if (mediaProjectionManager == null) return;
                Intent captureIntent = mediaProjectionManager.createScreenCaptureIntent();
                // Request code 12555 identifies the result of this capture prompt.
                startActivityForResult(captureIntent, 12555);
            }
        } catch (Exception e) {
            ToastUtil.toastBottom(PhoneMeetActivity.this, "权限请求失败,请重试");
        }
    }

    /**
     * 开启屏幕共享
     */

    final void setScreenCaptureTrue() {
        screenCaptureOptions = new ChannelMediaOptions();
        screenCaptureOptions.clientRoleType = Constants.CLIENT_ROLE_BROADCASTER;
        screenCaptureOptions.publishCameraTrack = false;
        screenCaptureOptions.publishScreenCaptureVideo = true;
        screenCaptureOptions.publishScreenCaptureAudio = false;
        // Stream type 0 is the high stream. Simulcast is switched off later, in
        // startScreenCapture.
        screenCaptureOptions.defaultVideoStreamType = 0;
        if (Constant.shareScreenAndOpenVideo) {
            // The share connection neither subscribes nor sends the microphone. Audio stays on the
            // main connection alone.
            screenCaptureOptions.autoSubscribeVideo = false;
            screenCaptureOptions.autoSubscribeAudio = false;
            screenCaptureOptions.publishMicrophoneTrack = false;
            // Without a virtual user id, nothing is joined and the share state stays unchanged.
            if (TextUtils.isEmpty(virtualUserId)) return;
            // sub_uid becomes the share identity, published through Constant.myShareScreenUid and
            // used for the join.
            Constant.myShareScreenUid = sub_uid;
            screenCaptureOptions.channelProfile = Constants.CHANNEL_PROFILE_LIVE_BROADCASTING;
            MTLogUtil.e("PhoneMeetActivity", "myShareScreenUid============" + Constant.myShareScreenUid);
            joinSwRtcChanel(channel_id, sub_uid, screenCaptureOptions, true);
        } else {
            screenCaptureOptions.autoSubscribeVideo = false;
            screenCaptureOptions.autoSubscribeAudio = true;
            screenCaptureOptions.publishMicrophoneTrack = true;
            // With one connection, the screen replaces the camera on the main channel, and the
            // microphone stays on.
            startScreenCapture(screenCaptureOptions);
        }
    }

    private void startScreenCapture(ChannelMediaOptions channelMediaOptions) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        // Scales the long screen side so the short side becomes 720. For example, 1080x2340 gives
        // 720 / 1080 * 2340 = 1560.
        mOriginHeight = (int) ((720.0F / Math.min(metrics.widthPixels, metrics.heightPixels))
                * Math.max(metrics.widthPixels, metrics.heightPixels));
        screenCaptureParameters.captureVideo = true;
        // Constant.isHor decides which side is long. With 1560 and 720, landscape gives 1560x720
        // and portrait gives 720x1560.
        screenCaptureParameters.videoCaptureParameters.width = Constant.isHor ? Math.max(mOriginHeight, mOriginWidth) : Math.min(mOriginHeight, mOriginWidth);
        screenCaptureParameters.videoCaptureParameters.height = Constant.isHor ? Math.min(mOriginHeight, mOriginWidth) : Math.max(mOriginHeight, mOriginWidth);
        screenCaptureParameters.videoCaptureParameters.framerate = 30;
        screenCaptureParameters.videoCaptureParameters.contentHint = 1;
        screenCaptureParameters.videoCaptureParameters.bitrate = 2048;
        screenCaptureParameters.captureAudio = true;
        screenCaptureParameters.audioCaptureParameters.captureSignalVolume = 20;
        if (Constant.shareScreenAndOpenVideo) {
            SwRtcEngie.getRtcEngine().startScreenCapture(screenCaptureParameters);
            // Local video on the Ex connection is muted before its options switch to screen
            // publishing.
            SwRtcEngie.getRtcEngine().muteLocalVideoStreamEx(true, rtcExConnection);
            SwRtcEngie.getRtcEngine().updateChannelMediaOptionsEx(channelMediaOptions, rtcExConnection);
            // This sets a floor of 25 fps for the screen stream, against the 30 fps capture
            // target.
            SwRtcEngie.getRtcEngine().setParameters("{\"che.video.video_min_framerate\":25}");
        } else {
            SwRtcEngie.getRtcEngine().startScreenCapture(screenCaptureParameters);
            SwRtcEngie.getRtcEngine().muteLocalVideoStream(true);
            SwRtcEngie.getRtcEngine().updateChannelMediaOptions(channelMediaOptions);
            SwRtcEngie.getRtcEngine().setParameters("{\"che.video.video_min_framerate\":25}");
        }
        // 关闭双流
        SwRtcEngie.getRtcEngine().setDualStreamMode(Constants.SimulcastStreamMode.DISABLE_SIMULCAST_STREAM, null);
    }

    /**
     * This needs an entry for uid in mMemberBeanMap and a non-null mMeetingAppConfigBean;
     * otherwise it throws.
     */
    private void captureContinue() {
        if (!Constant.shareScreenAndOpenVideo) {
            // With one connection, the camera indicator is turned off because the screen took its
            // track.
            updateVideoState(false);
        }
        MemberBean memberBean = mMemberBeanMap.get(uid);
        memberBean.setCapture(false);
        mMemberBeanMap.put(uid, memberBean);
        binding.imgScreenSharingId.setActivated(true);
        binding.tvScreenShareId.setText("结束共享");
        if (mMeetingAppConfigBean.isShow_sharer()) {
            binding.tvShareScreenName.setText(dealName(memberBean.getName()));
            setShowShareMan(true, false);
        }
        toShowArrowDialog(true);
        // Rotation is hidden while sharing, so the capture size picked at start stays in effect.
        binding.llRotateScreen.setVisibility(View.GONE);
    }

    /**
     * Restores the non-sharing state. Video is restored only when the user is live and part of the
     * live list.
     */
    private void recover() {
        stopScreenCapturAndUpdateChannelOption();
        if (liveHaveMe && isLive) setVideoImageTrack();
    }
}

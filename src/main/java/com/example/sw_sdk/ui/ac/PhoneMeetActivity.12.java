package com.example.sw_sdk.ui.ac;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.sw_sdk.R;
import com.example.sw_sdk.bean.MeetingAppConfigBean;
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
import com.example.sw_sdk.ui.utils.MTLogUtil;
import com.example.sw_sdk.ui.utils.RtcOperateUtil;
import com.example.sw_sdk.ui.utils.ScreenUtils;
import com.example.sw_sdk.ui.v2v.VideoFgAdapter;
import com.example.sw_sdk.util.BitmapUtils;
import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMMessageListener;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.Constants;
import io.agora.rtc2.SimulcastStreamConfig;
import io.agora.rtc2.video.BeautyOptions;
import io.agora.rtc2.video.CameraCapturerConfiguration;
import io.agora.rtc2.video.VideoEncoderConfiguration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Meeting screen that switches between the paged grid (vpVideoId) and one enlarged video
 * (rlBigId); which view is shown is tracked in static Constant fields (IS_BIG,
 * BIG_SCREEN4_USER_ID, BIG_SCREEN_HOME_USER_ID), so it is shared beyond this instance.
 */
public class PhoneMeetActivity extends BaseMeetActivity implements EMHelper.SendMsgByChatRoomCallback, EMHelper.SendMsgByDispatchCallback, ExteriorStateCallBack, SwRotationCallBack, SocketIOMessageListener, SystemCallback, EMChatRoomChangeListener, EMMessageListener {
    private int uid;
    ActivityMeetingAceBinding binding;
    private VideoFgAdapter fgAdapter;
    private ChannelMediaOptions option;
    private String imageTrackPath1;
    private final MeetingUserInfo mMeetingUserInfo = new MeetingUserInfo();
    private MeetingAppConfigBean mMeetingAppConfigBean;
    private final List<Integer> mUserIdList = new ArrayList<>(); //用来存放当前页面所有用户的userId
    private HashMap<Integer, MemberBean> mMemberBeanMap = new HashMap(); //用户id对应的成员信息

    /**
     * Refreshes the enlarged view for a member, but only while rlBigId is visible and the member
     * is the current big-screen user; any other member is ignored.
     */
    private void setBigScreenVideoState(MemberBean memberBean) {
        if (memberBean == null) {
            return;
        }
        if (binding.rlBigId.getVisibility() != View.VISIBLE) {
            return;
        }
        if (memberBean.getUid() != Constant.BIG_SCREEN4_USER_ID && memberBean.getUid() != Constant.BIG_SCREEN_HOME_USER_ID) {
            return;
        }
        MTLogUtil.e("setBigScreenVideoState=memberBean:"+memberBean.getName()+"-"+memberBean.getUid()+", BIG_SCREEN4_USER_ID:"+Constant.BIG_SCREEN4_USER_ID+", BIG_SCREEN_HOME_USER_ID:"+Constant.BIG_SCREEN_HOME_USER_ID);

        binding.rlBigScreenId.setMemberBean(memberBean);

        //视频图像
        binding.tvMemberName.setText(dealName(memberBean.getName()));
        boolean isShowTextureView = RtcOperateUtil.shouldShowSurfaceView(memberBean);
        binding.nameLayout.setVisibility(isShowTextureView ? View.VISIBLE : View.GONE);
        binding.tvUname.setHeadPortrait(memberBean.getName(),memberBean.getAvatar(),memberBean.getDevType());
        binding.tvName.setText(dealName(memberBean.getName()));
        // BIG_SCREEN4_USER_ID uses the first/fourth views and BIG_SCREEN_HOME_USER_ID the
        // second/fifth, so the two enlarged modes never fight over the same TextureView.
        if (isShowTextureView) {
            //有画面显示
            if (memberBean.getUid() == Constant.BIG_SCREEN4_USER_ID) {
                setSurfaceViewToBigScreen(memberBean, true);
            } else if (memberBean.getUid() == Constant.BIG_SCREEN_HOME_USER_ID) {
                setSurfaceViewToBigScreen(memberBean, false);
            }
        } else {
            //无画面显示
            if (binding.rlBigScreenId.getChildCount() > 0) {

                binding.rlBigScreenId.removeAllViews();
            }
        }

        //静音按钮
        if (memberBean.isAudioState()) {
            binding.imgAudio.setOpenMic();
            binding.imgAudio.setMicVoice(memberBean.getAudioVolume());
            binding.ivAudioStatu.setOpenMic();
            binding.ivAudioStatu.setMicVoice(memberBean.getAudioVolume());
        } else {
            binding.imgAudio.setCloseMic();
            binding.ivAudioStatu.setCloseMic();
        }

    }
    /**
     * recoverView=true picks the first or fourth view, false the second or fifth; the fourth and
     * fifth views carry the share sub-stream.
     */
    private void setSurfaceViewToBigScreen(MemberBean memberBean, boolean recoverView) {
        //共享屏幕并开启视频时，共享流用户取共享流的id
        int userId = memberBean.getUid();
        // A member who is sharing while also sending video is looked up by the share sub-stream
        // id, so the share branches below match on that id, not the camera uid.
        if (Constant.shareScreenAndOpenVideo && memberBean.isCapture()) {
            userId = Constant.SHARE_SCREEN_USER_SUBID;
        }

        //大屏视频必须用高清流
        RtcOperateUtil.muteRemoteVideoStream(memberBean, false);
        // The enlarged view needs the high stream even if the grid had switched this member to the
        // low one.
        RtcOperateUtil.setRemoteVideoStreamType(memberBean, Constants.VIDEO_STREAM_HIGH);

        TextureView surfaceView = null;
        if (recoverView) {
            // Branch order matters: "no share stream" is tested first, so the camera and share
            // branches are reached only while shareScreenAndOpenVideo is on.
            if ((!Constant.isOtherShare(userId) && Constant.SHARE_SCREEN_USER_SUBID <= 0) || !Constant.shareScreenAndOpenVideo) {
                //没有共享流，第一路通道
                memberBean.reAddFirstSurfaceViewToVideoCanvas(PhoneMeetActivity.this, memberBean.getUid() == Constant.USER_ID);
                surfaceView = memberBean.getFirstSurfaceView();
            }
            //摄像头的通道
            else if (memberBean.isVideoState() && !memberBean.isCapture() && Constant.shareScreenAndOpenVideo) {
                //第一路通道，是否有视频画面
                memberBean.reAddFirstSurfaceViewToVideoCanvas(PhoneMeetActivity.this, memberBean.getUid() == Constant.USER_ID);
                surfaceView = memberBean.getFirstSurfaceView();
            }
            //共享通道
            else if (Constant.isOtherShare(userId) && Constant.SHARE_SCREEN_USER_SUBID > 0) {
                //第四路通道，是否有视频画面
                memberBean.reAddFourthSurfaceViewToVideoCanvas(PhoneMeetActivity.this, memberBean.getUid() == Constant.USER_ID);
                surfaceView = memberBean.getFourthSurfaceView();
                // The share sub-stream fills the big view, so the member's own camera stream is
                // muted to avoid pulling both.
                SwRtcEngie.getRtcEngine().muteRemoteVideoStream(memberBean.getUid(), true);
            } else if (Constant.shareScreenAndOpenVideo && memberBean.getUid() == Constant.SHARE_SCREEN_USER_ID) {
                //共享屏幕
                //第一路通道，是否有视频画面
                memberBean.reAddFirstSurfaceViewToVideoCanvas(PhoneMeetActivity.this, memberBean.getUid() == Constant.USER_ID);
                surfaceView = memberBean.getFirstSurfaceView();
            }
        } else {

            if ((!Constant.isOtherShare(userId) && Constant.SHARE_SCREEN_USER_SUBID <= 0) || !Constant.shareScreenAndOpenVideo) {
                //没有共享流，第二路通道
                memberBean.addSecondSurfaceViewToVideoCanvas(PhoneMeetActivity.this, memberBean.getUid() == Constant.USER_ID);
                surfaceView = memberBean.getSecondSurfaceView();
            }
            //摄像头的通道
            else if (memberBean.isVideoState() && !memberBean.isCapture() && Constant.shareScreenAndOpenVideo) {
                //第二路通道，是否有视频画面
                memberBean.reAddSecondSurfaceViewToVideoCanvas(PhoneMeetActivity.this, memberBean.getUid() == Constant.USER_ID);
                surfaceView = memberBean.getSecondSurfaceView();
            }
            //共享通道
            else if (Constant.isOtherShare(userId) && Constant.SHARE_SCREEN_USER_SUBID > 0) {
                //第五路通道，是否有视频画面
                memberBean.addFifthSurfaceViewToVideoCanvas(PhoneMeetActivity.this, memberBean.getUid() == Constant.USER_ID);
                surfaceView = memberBean.getFifthSurfaceView();
            } else if (Constant.shareScreenAndOpenVideo && memberBean.getUid() == Constant.SHARE_SCREEN_USER_ID) {
                //共享屏幕
                //第二路通道，是否有视频画面
                memberBean.addSecondSurfaceViewToVideoCanvas(PhoneMeetActivity.this, memberBean.getUid() == Constant.USER_ID);
                surfaceView = memberBean.getSecondSurfaceView();
            }
        }

        // A view can have only one parent, and addView throws if the TextureView is still attached
        // elsewhere. Clearing the old parent also drops any siblings it held. When the view is
        // already in place, nothing is redone.
        if (binding.rlBigScreenId.getChildAt(0) != surfaceView && surfaceView != null) {
            ViewParent surfaceViewTempParent = surfaceView.getParent();
            if (surfaceViewTempParent != null) {
                ViewGroup viewGroup = (ViewGroup) surfaceViewTempParent;
                if (viewGroup.getChildCount() > 0) {
                    //清空SurfaceView的显示view
                    viewGroup.removeAllViews();
                }
            }

            if (binding.rlBigScreenId.getChildCount() > 0) {
                //清空SurfaceView的显示view
                binding.rlBigScreenId.removeAllViews();
            }

            //添加view到大屏容器中
            surfaceView.setVisibility(View.VISIBLE);
            binding.rlBigScreenId.addView(surfaceView);
        }
    }

    /**
     * 会议画面的大屏双击
     */
    public void meetScreenFgBigVideoDoubleClick(MemberBean maxBean) {
        if (Constant.IS_BIG) {
            closeMeetScreenBig(maxBean);
        } else {
            //少于3人，不显示
            if (mUserIdList.size() < 3) {
                return;
            }

            //这个方法调用时，是以被双击的ui为基准，重新设置，所以接下来，所有关于双击view的，都用被双击的view来操作就行，不用在判断其他的条件
            int userId = maxBean.getUid();
            if (Constant.shareScreenAndOpenVideo && maxBean.isCapture()) {
                //当前是共享流角色，取共享流的id
                userId = Constant.SHARE_SCREEN_USER_SUBID;
            }

            //大屏视频必须用高清流
            RtcOperateUtil.muteRemoteVideoStream(maxBean, false);
            RtcOperateUtil.setRemoteVideoStreamType(maxBean, Constants.VIDEO_STREAM_HIGH);


            TextureView surfaceView = null;
            boolean isShowTextureView = RtcOperateUtil.shouldShowSurfaceView(maxBean);
            if ((!Constant.isOtherShare(userId) && Constant.SHARE_SCREEN_USER_SUBID <= 0) || !Constant.shareScreenAndOpenVideo) {
                //没有共享流，第二路通道
                maxBean.reAddSecondSurfaceViewToVideoCanvas(PhoneMeetActivity.this, maxBean.getUid() == Constant.USER_ID);
                surfaceView = maxBean.getSecondSurfaceView();
            }
            //摄像头的通道
            else if (maxBean.isVideoState() && !maxBean.isCapture() && Constant.shareScreenAndOpenVideo) {
                //第二路通道，是否有视频画面
                maxBean.reAddSecondSurfaceViewToVideoCanvas(PhoneMeetActivity.this, maxBean.getUid() == Constant.USER_ID);
                surfaceView = maxBean.getSecondSurfaceView();

            }
            //共享通道
            else if (Constant.isOtherShare(userId) && Constant.SHARE_SCREEN_USER_SUBID > 0) {
                //第五路通道，是否有视频画面
                maxBean.reAddFifthSurfaceViewToVideoCanvas(PhoneMeetActivity.this, maxBean.getUid() == Constant.USER_ID);
                surfaceView = maxBean.getFifthSurfaceView();
                //设置远端视频静音
                SwRtcEngie.getRtcEngine().muteRemoteVideoStream(maxBean.getUid(), true);
            } else if (Constant.shareScreenAndOpenVideo && maxBean.getUid() == Constant.SHARE_SCREEN_USER_ID) {
                //共享屏幕
                //第二路通道，是否有视频画面
                maxBean.reAddSecondSurfaceViewToVideoCanvas(PhoneMeetActivity.this, maxBean.getUid() == Constant.USER_ID);
                surfaceView = maxBean.getSecondSurfaceView();
            }

            // Set before the grid views are hidden, so a second double click takes the close
            // branch.
            Constant.IS_BIG = true;
            binding.clLayout.setBackgroundColor(getResources().getColor(R.color.black));

            MTLogUtil.e("meetScreenFgBigVideoDoubleClick=maxBean:"+maxBean.getName()+"-"+maxBean.getUid());

            RtcOperateUtil.setRemoteVideoStreamType(maxBean, Constants.VIDEO_STREAM_HIGH);

            //清除小窗状态
            List<Integer> mUserIdList2 = new ArrayList<>();
            mUserIdList2.addAll(mUserIdList);
            for (Integer uid : mUserIdList2) {
                MemberBean miniBean = mMemberBeanMap.get(uid);
                if (miniBean != null && miniBean.getThirdSurfaceView() != null) {
                    if (maxBean.getUid() != miniBean.getUid()) {
                        // Grid views of other members are hidden, not removed; closeMeetScreenBig
                        // makes them visible again.
                        miniBean.getThirdSurfaceView().setVisibility(View.GONE);
                    }
                }
            }

            binding.vpVideoId.setVisibility(View.GONE);
            binding.rlBigId.setVisibility(View.VISIBLE);


            View oldSurfaceViewParent = binding.rlBigScreenId.getChildAt(0);
            //首次设置，或者画面有发生变化，重新设置
            if (isShowTextureView) {
                // Re-adding is skipped when the big container already holds this view, so the
                // video doesn't flicker on a repeated call.
                if (oldSurfaceViewParent != surfaceView && surfaceView != null) {//如果显示view跟子view不一致的情况下，在重新添加新的view
                    ViewParent surfaceViewTempParent = surfaceView.getParent();
                    if (surfaceViewTempParent != null) {
                        ViewGroup viewGroup = (ViewGroup) surfaceViewTempParent;//把要添加的子view，从parent里面移除后，添加到新的父view里面，否者报错（另一个parent已经拥有了view）
                        if (viewGroup.getChildCount() > 0) {
                            viewGroup.removeAllViews();//清空SurfaceView的显示view
                        }

                    }
                    if (binding.rlBigScreenId.getChildCount() > 0) {
                        //清空SurfaceView的显示view
                        binding.rlBigScreenId.removeAllViews();
                    }

                    //添加view到大屏容器中
                    surfaceView.setVisibility(View.VISIBLE);
                    binding.rlBigScreenId.addView(surfaceView);
                }
            }

            binding.rlBigScreenId.setReportUid(maxBean.getUid());

            //视频图像
            binding.tvMemberName.setText(dealName(maxBean.getName()));
            binding.nameLayout.setVisibility(isShowTextureView ? View.VISIBLE : View.GONE);
            binding.tvUname.setHeadPortrait(maxBean.getName(),maxBean.getAvatar(),maxBean.getDevType());
            binding.tvName.setText(dealName(maxBean.getName()));

            //静音按钮
            if (maxBean.isAudioState()) {
                binding.imgAudio.setOpenMic();
                binding.imgAudio.setMicVoice(maxBean.getAudioVolume());
                binding.ivAudioStatu.setOpenMic();
                binding.ivAudioStatu.setMicVoice(maxBean.getAudioVolume());
            } else {
                binding.imgAudio.setCloseMic();
                binding.ivAudioStatu.setCloseMic();
            }

            // After a double click the enlarged user is always tracked as BIG_SCREEN_HOME_USER_ID.
            // Later refreshes in setBigScreenVideoState therefore use the second/fifth views
            // chosen here.
            Constant.BIG_SCREEN4_USER_ID = -1;
            Constant.BIG_SCREEN_HOME_USER_ID = maxBean.getUid();
            MTLogUtil.e("meetScreenFgBigVideoDoubleClick=maxBean:"+maxBean.getName()+"-"+maxBean.getUid()+" ,BIG_SCREEN_HOME_USER_ID:"+Constant.BIG_SCREEN_HOME_USER_ID);

            binding.rlBigScreenId.setOnDoubleClickListener(getOnDoubleClickListener(maxBean, null, true));

        }

        setSpeakNameVisibility(binding.rlBigId.getVisibility());

        // The whole grid is refreshed because visibility and stream types changed for every
        // member.
        fgAdapter.notifyDataSetChanged(); //全局刷新
    }

    /**
     * 设置大屏参数
     */
    private void setBigLayoutParams() {
        // Pads keep the layout's own size for the big view.
        if (SWSdk.getInstance().deviceIsPad()) {
            return;
        }

        // The big view is sized to 16:9 from the short screen side. Example: landscape height 1080
        // gives width 16*1080/9 = 1920; portrait width 1080 gives height 1920. Multiplying before
        // dividing keeps precision, and the integer division still truncates (1000 gives 1777).
        int[] wh = ScreenUtils.getRealWidthAndHeight(this);
        int scaledWidth, scaledHeight;
        if (Constant.isHor) {
            scaledWidth = 16 * wh[1] / 9;
            scaledHeight = wh[1];
        } else {
            scaledWidth = wh[0];
            scaledHeight = 16 * wh[0] / 9;
        }
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(scaledWidth, scaledHeight);
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        binding.rlBigId.setLayoutParams(layoutParams);
    }

    /**
     * 取消大屏,按照九宫格的样式显示
     */
    private void closeMeetScreenBig(MemberBean maxBean) {
        // Every grid view becomes visible again. Only the previously enlarged member and the
        // screen sharer keep the high stream; everyone else drops to the low stream.
        List<Integer> mUserIdList2 = new ArrayList<>();
        mUserIdList2.addAll(mUserIdList);
        for (Integer uid : mUserIdList2) {
            MemberBean miniBean = mMemberBeanMap.get(uid);
            if (miniBean != null && miniBean.getThirdSurfaceView() != null) {
                miniBean.getThirdSurfaceView().setVisibility(View.VISIBLE);
                //大屏用户和共享屏幕用户用大流，其他的都设置小流
                if (maxBean.getUid() != miniBean.getUid() && Constant.SHARE_SCREEN_USER_ID != miniBean.getUid()) {
                    RtcOperateUtil.setRemoteVideoStreamType(miniBean, Constants.VIDEO_STREAM_LOW);
                } else {
                    RtcOperateUtil.setRemoteVideoStreamType(miniBean, Constants.VIDEO_STREAM_HIGH);
                }

            }
        }

        binding.rlBigId.setVisibility(View.GONE);
        binding.clLayout.setBackgroundColor(getResources().getColor(R.color.color_303445));
        binding.nameLayout.setVisibility(View.GONE);//隐藏名称标签
        binding.vpVideoId.setVisibility(View.VISIBLE);
        Constant.IS_BIG = false;
        // Only the double-click tracker is reset here; BIG_SCREEN4_USER_ID is left unchanged.
        Constant.BIG_SCREEN_HOME_USER_ID = -1;
        //整局刷新页面
        fgAdapter.getMeetScreenFragment().setMaxScreenSurfaceView(maxBean);
        fgAdapter.getMeetScreenFragment().recoverMiniView();//退出大屏，恢复之前的正常显示
    }

    private void joinMeeting(String channelId) {
        // The event listener is set first, so events caused by the engine calls and the channel
        // join below reach rtcEventListener.
        initRtcEngine();//设置 RtcEngine 的事件监听
        createView(mMeetingUserInfo);
        SwRtcEngie.getRtcEngine().setLocalVideoMirrorMode(2);//设置镜像模式
        createLiveDefaultImg();

        setDataNotAI();

        SwRtcEngie.getRtcEngine().setDefaultAudioRoutetoSpeakerphone(true);
        VideoEncoderConfiguration.VideoDimensions dimensions;
        VideoEncoderConfiguration configuration;
        // The maximum encoder resolution comes from the app config, with separate values for pad
        // and phone.
        if (SWSdk.getInstance().deviceIsPad()) {
            dimensions = mMeetingAppConfigBean.getPadMaxResolution();
        } else {
            dimensions = mMeetingAppConfigBean.getAppMaxResolution();
        }

        if (Constant.AI_ENABLE) {
            configuration = new VideoEncoderConfiguration(dimensions, Constant.CUR_FPS.getType(), -1, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE);
        } else {
            configuration = new VideoEncoderConfiguration(dimensions, Constant.CUR_FPS.getType(), -1,VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE);
        }
        if (Constant.open_degradationPrefer) {
            configuration.degradationPrefer = VideoEncoderConfiguration.DEGRADATION_PREFERENCE.MAINTAIN_BALANCED;
        }

        // 实际采集 1080P
        if (Constant.DISPLAY_1080P) {
            CameraCapturerConfiguration cameraCapturerConfiguration = new CameraCapturerConfiguration(new CameraCapturerConfiguration.CaptureFormat(1920, 1080, 24));
            SwRtcEngie.getRtcEngine().setCameraCapturerConfiguration(cameraCapturerConfiguration);
        }

        configuration.orientationMode = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE;
        SwRtcEngie.getRtcEngine().setVideoEncoderConfiguration(configuration);
        SwRtcEngie.getRtcEngine().enableVideo();
        SwRtcEngie.getRtcEngine().setAudioScenario(Constant.AUDIO_SCENARIO);
        if (Constant.AUDIO_LOW_LATENCY_CAPTURE_ENABLE) {
            SwRtcEngie.getRtcEngine().setParameters("{\"che.audio.enable_lowlatency_capture\":true}");
        }

        SwRtcEngie.getRtcEngine().setParameters("{\"che.video.vqc_auto_resize_type\":1}");
        Log.e("PhoneMeetActivity", "mMeetingAppConfigBean.isBeauty()===" + mMeetingAppConfigBean.isBeauty());
        if (mMeetingAppConfigBean.isBeauty()) {
            BeautyOptions beautyOptions = new BeautyOptions();
            beautyOptions.lighteningContrastLevel = 1;//明暗对比度
        }

        // The dual-stream setup runs before the join. Remote users default to their low stream;
        // the big view raises single members to high.
        setMinStream();
        SwRtcEngie.getRtcEngine().setRemoteDefaultVideoStreamType(Constants.VIDEO_STREAM_LOW);

        option = new ChannelMediaOptions();
        option.clientRoleType = 1;
        option.publishScreenCaptureAudio = false;
        option.autoSubscribeAudio = true;
        // Remote video is not subscribed automatically, only audio. Video is pulled per member
        // through the stream calls in RtcOperateUtil.
        option.autoSubscribeVideo = false;


        joinSwRtcChanel(channelId, uid, option, false);
    }
    /**
     * The low stream runs at 15 fps, with bitrate 260 under PAD_ZWWX and 500 otherwise. Its
     * resolution comes from the config's pad or app minimum.
     */
    private void setMinStream() {
        //设置双流和小流参数
        SimulcastStreamConfig config = new SimulcastStreamConfig();
        config.dimensions = SWSdk.getInstance().deviceIsPad() ? mMeetingAppConfigBean.getPadMinResolution() : mMeetingAppConfigBean.getAppMinResolution();
        config.framerate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15.getValue();
        config.bitrate = Constant.PAD_ZWWX ? 260 : 500;
        if (Constant.PAD_ZWWX) {
            //开启双流，默认接收小流
            SwRtcEngie.getRtcEngine().setDualStreamMode(Constants.SimulcastStreamMode.AUTO_SIMULCAST_STREAM, config);
            SwRtcEngie.getRtcEngine().setRemoteDefaultVideoStreamType(Constants.VIDEO_STREAM_LOW);
        } else {
            // && binds tighter than ||, so dual stream is off either for AI on a pad or whenever
            // testConcurrence is set. The config is then not passed.
            if (Constant.AI_ENABLE && SWSdk.getInstance().deviceIsPad()|| Constant.testConcurrence) {
                SwRtcEngie.getRtcEngine().setDualStreamMode(Constants.SimulcastStreamMode.DISABLE_SIMULCAST_STREAM, null);
            } else {
                SwRtcEngie.getRtcEngine().setDualStreamMode(Constants.SimulcastStreamMode.AUTO_SIMULCAST_STREAM, config);
            }
        }

    }


    private void createLiveDefaultImg() {
        // Renders layout_livedefault_view with the user info into a bitmap and saves it under the
        // user name. The returned path is kept in imageTrackPath1.
        imageTrackPath1 = BitmapUtils.saveBitmapToFile(this, BitmapUtils.createLiveDefaultImg(this, R.layout.layout_livedefault_view, mMeetingUserInfo), mMeetingUserInfo.getUserName());
    }

    private void initRtcEngine() {
        SwRtcEngie.getInstance(getApplication()).setSwRtcEventListener(rtcEventListener);
    }
}

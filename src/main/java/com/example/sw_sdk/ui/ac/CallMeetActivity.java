/*
 * Runs a one-to-one audio and video call on the Agora RTC engine. onCreate reads the channel,
 * nickname and peer ID from the launch intent, with fixed defaults for the first two. It then
 * builds the engine, and joinMeeting starts the local preview and joins with a token from
 * TokenUtils, using the nickname as the user account. Engine callbacks add a remote view when a
 * user joins, and the static Constant.IS_CALL flag, reset in onCreate, records whether the two
 * views are swapped between containers. Hang-up sends CALL_RING_OFF to the peer and closes on
 * success; a CALL_RING_OFF LiveDataBus event also closes the screen, and onDestroy releases the
 * engine.
 */
package com.example.sw_sdk.ui.ac;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.example.sw_sdk.R;
import com.example.sw_sdk.databinding.ActivityCallMeetBinding;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.EMHelper;
import com.example.sw_sdk.init.SWRtmAdvices;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.livedatabus.LiveDataBus;
import com.example.sw_sdk.ui.utils.TokenUtils;
import com.example.sw_sdk.ui.v2v.MTextureView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.RtcEngineConfig;
import io.agora.rtc2.video.BeautyOptions;
import io.agora.rtc2.video.LowLightEnhanceOptions;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 1v1音视频聊天
 */
@Deprecated
public class CallMeetActivity extends FragmentActivity implements SWSdk.SendMsgByPeerCallback {
    private static final String TAG = CallMeetActivity.class.getSimpleName();
    // 获取与初始化声网
    private RtcEngine mRtcEngine;
    /**
     * Filled in onCreate from the agora_app_id string resource, before initEngine reads it.
     */
    private String appId = "";  // 声网的appid
    /**
     * Taken from the intent and replaced by a fixed default when it is empty.
     */
    private String channelName = "";
    /**
     * Main-looper handler that release uses to defer engine destruction.
     */
    protected Handler handler;
    /**
     * Set in onJoinChannelSuccess and read only by the leave-channel log.
     */
    private int myUid;// 本地用户的uid
    /**
     * Last uid passed to setupRemoteVideo.
     */
    private int remoteUid;// 远端用户的uid
    private String randomUid;

    // 本地、远程 视频容器
    private TextureView localSurfaceView;
    /**
     * Both views start null. The local one is created in joinMeeting and a new remote one on every
     * onUserJoined, so the swap click does nothing until a peer has joined.
     */
    private TextureView remoteSurfaceView;

    private ActivityCallMeetBinding binding;

    /**
     * Intent extra keys shared by toCallMeetActivity and onCreate.
     */
    private static final String CHANNEL_NAME = "channelName";
    private static final String NICK = "nick";
    private static final String OPPOSITE_USER = "opposite_user";

    private String nick;//自己昵称

    /**
     * Recipient of the hang-up message.
     */
    private String oppositeUser;// 对方用户ID

    /**
     * Publish and subscribe settings built in joinMeeting and passed to the join inside the token
     * callback.
     */
    private ChannelMediaOptions option;

    /**
     * Requests storage, microphone and camera permissions, and starts this screen with the three
     * values as extras only when every one is granted. A null activity returns at once.
     */
    public static void toCallMeetActivity(Activity activity, String channelName, String nick, String oppositeUser) {
        if (activity == null) return;
        //选择权限
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.RECORD_AUDIO);
        permissionList.add(Manifest.permission.CAMERA);
        String[] permissions = permissionList.toArray(new String[permissionList.size()]);

        //申请权限
        XXPermissions.with((Context) activity).permission(permissionList).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // On a partial grant only a toast is shown and the call screen is not opened.
                if (!all) {
                    Toast.makeText(activity, "获取部分权限成功，但部分权限未正常授予", Toast.LENGTH_SHORT).show();
                    return;
                }
                //成功
                Intent intent = new Intent(activity, CallMeetActivity.class);
                intent.putExtra(CHANNEL_NAME, channelName);
                intent.putExtra(NICK, nick);
                intent.putExtra(OPPOSITE_USER, oppositeUser);
                activity.startActivity(intent);

            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // never is true for a permanent denial, and that case also passes the denied list
                // to XXPermissions.b.
                if (never) {
                    Toast.makeText(activity, "被永久拒绝授权，请手动授予录音和日历权限", Toast.LENGTH_SHORT).show();
                    XXPermissions.b(activity, permissions);
                } else {
                    Toast.makeText(activity, "获取录音和日历权限失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The swap flag is static and keeps its value from earlier calls, so it is reset here.
        // false means the local view sits in the small local container.
        Constant.IS_CALL = false;
        // requestWindowFeature must run before setContentView, so it comes before the binding is
        // set as content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        binding = ActivityCallMeetBinding.inflate(LayoutInflater.from(this));

        setContentView(binding.getRoot());
        randomUid = UUID.randomUUID().toString();
        appId = getResources().getString(R.string.agora_app_id);
        Intent intent = getIntent();
        channelName = intent.getStringExtra(CHANNEL_NAME);
        nick = intent.getStringExtra(NICK);
        oppositeUser = intent.getStringExtra(OPPOSITE_USER);
        handler = new Handler(Looper.getMainLooper());
        // Empty or missing extras fall back to a fixed channel and nickname. The nickname is also
        // the user account used to join.
        if (TextUtils.isEmpty(channelName)) {
            channelName = "123522";
        }
        if (TextUtils.isEmpty(nick)) {
            nick = "哈哈先生";
        }

        // Runs after the fields above are set, because it reads appId, channelName and nick.
        initEngine();//初始化  会议相关->声网


        //1音频
        binding.imgAudioId.setActivated(true);
        // All three icons start activated, meaning audio on, front camera and camera on. Each
        // click flips the icon and the engine state together.
        binding.llAudioId.setOnClickListener(v -> setLocalAudioState());
        binding.imgVideoId.setActivated(true);
        binding.llVideoId.setOnClickListener(v -> updateVideoState());
        //2摄像头
        binding.imgCameraId.setActivated(true);
        binding.llCameraState.setOnClickListener(v -> openOrCloseVideo());
        //9.挂断电话
        binding.llMemberId.setOnClickListener(new View.OnClickListener() {
            // The screen is not closed here. It closes in sendMsgByPeerSuccess once the message
            // has been sent, and stays open if sending fails or the peer is offline.
            @Override
            public void onClick(View v) {
                //通知对方挂断电话
                EMHelper.getInstance().sendMessage("CALL_RING_OFF", oppositeUser, SWRtmAdvices.callType.CALL_RING_OFF, CallMeetActivity.this);
            }
        });


        // 点击小窗口 切换本地与远端视频
        binding.localVideoViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs both views, so before the first remote user joins a click only logs.
                if (localSurfaceView != null && remoteSurfaceView != null) {
                    // Example: with the flag false, the first click moves the remote view into the
                    // small container and the local view into the large one, then sets the flag to
                    // true. The next click reverses this.
                    if (!Constant.IS_CALL) {
                        // Views are detached from their current parents first, because a view that
                        // still has a parent cannot be added to another container.
                        binding.remoteVideoViewContainer.removeView(remoteSurfaceView);
                        binding.localVideoViewContainer.removeView(localSurfaceView);
                        binding.localVideoViewContainer.removeAllViews();
                        binding.localVideoViewContainer.addView(remoteSurfaceView);
                        binding.remoteVideoViewContainer.removeAllViews();
                        binding.remoteVideoViewContainer.addView(localSurfaceView);
                    } else {
                        binding.remoteVideoViewContainer.removeView(localSurfaceView);
                        binding.localVideoViewContainer.removeView(remoteSurfaceView);
                        binding.localVideoViewContainer.removeAllViews();
                        binding.localVideoViewContainer.addView(localSurfaceView);
                        binding.remoteVideoViewContainer.removeAllViews();
                        binding.remoteVideoViewContainer.addView(remoteSurfaceView);
                    }
                    Constant.IS_CALL = !Constant.IS_CALL;


                } else {
                    Log.e(TAG, "@@@@@@@@@@@@@@@@onClick: 切换失败：" + (localSurfaceView == null) + "---remote的SurfaceView方法：" + (remoteSurfaceView == null));

                }


            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The observer is registered on every resume. It is bound to this activity's lifecycle, so
        // it receives only while the activity is started and is removed on destroy.
        initLiveData();
    }

    /**
     * 初始化LiveData
     */
    private void initLiveData() {
        LiveDataBus.INSTANCE.with("CALL_RING_OFF")
                .observe(this, e->{
                    //挂断电话即关闭该页面
                    finish();
                });
    }




    //设置本地音频状态
    private void setLocalAudioState() {
        // Example: activated true (audio on) leads to enableLocalAudio(false) and a deactivated
        // icon. The next click turns capture back on.
        boolean activated = binding.imgAudioId.isActivated();
        mRtcEngine.enableLocalAudio(!activated);
        binding.imgAudioId.setActivated(!activated);

    }

    //切换摄像头
    private void updateVideoState() {
        boolean activated = binding.imgVideoId.isActivated();

        // switchCamera takes no argument and toggles the camera, so the icon only mirrors it. An
        // activated icon means the front camera, as the label shows.
        mRtcEngine.switchCamera();

        binding.imgVideoId.setActivated(!activated);
        binding.tvVideoName.setText(!activated ? "前置摄像头" : "后置摄像头");

    }

    //摄像头 打开 或 关闭
    private void openOrCloseVideo(){
        // Same toggle pattern for local video capture, where activated means capture is on.
        boolean activated = binding.imgCameraId.isActivated();
        mRtcEngine.enableLocalVideo(!activated);
        binding.imgCameraId.setActivated(!activated);
        binding.tvCameraName.setText(!activated ? "摄像头开" : "摄像头关");
    }



    //调试时显示数据
    private void toast(String msg) {
        // Only writes to the error log and shows nothing on screen.
        Log.e(TAG, "------" + TAG + "------ msg:" + msg);
    }


    /**
     * 创建初始化 声网
     */
    private void initEngine() {
        // Any exception is printed and the screen is closed, so the click handlers never run
        // without an engine.
        try {
            RtcEngineConfig config = new RtcEngineConfig();
            config.mContext = this.getBaseContext();
            //声网 App ID
            config.mAppId = appId;
            // The live-broadcasting profile is paired with the broadcaster role set in
            // joinMeeting, so that this client publishes its streams.
            config.mChannelProfile = Constants.CHANNEL_PROFILE_LIVE_BROADCASTING; // 设置频道为直播模式（Live Broadcasting）
            // Engine callbacks go to the iRtcEngineEventHandler field below.
            config.mEventHandler = iRtcEngineEventHandler;
            config.mAudioScenario = Constants.AudioScenario.getValue(Constants.AudioScenario.DEFAULT);  // 设置音频应用场景为默认场景（Default）
            // The area code here and the private cloud access point below both come from the SWSdk
            // global settings.
            config.mAreaCode = SWSdk.getInstance(this).getGlobalSettings().getAreaCode();

            //创建得到声网引擎
            mRtcEngine = RtcEngine.create(config);

            // Passes app scenario details as a JSON parameter string, including the SDK's own
            // version.
            mRtcEngine.setParameters("{\"rtc.report_app_scenario\":{\"appScenario\":" + 100 + ",\"serviceType\":" + 11 + ",\"appVersion\":\"" + RtcEngine.getSdkVersion() + "\"}}");
            //配置自定义的私有云
            mRtcEngine.setLocalAccessPoint(SWSdk.getInstance(this).getGlobalSettings().getPrivateCloudConfig());

            //加入会议
            joinMeeting(channelName, nick);


        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }






    //加入会议
    private void joinMeeting(String channelName, String uid) {
        //本地视频初始化
        localSurfaceView = new MTextureView(this.getBaseContext());
        // The local view is created and bound before video is enabled and preview starts, so
        // preview frames have a canvas to render to.
        setLocalVideo();

        mRtcEngine.setLocalVideoMirrorMode(Constants.VIDEO_MIRROR_MODE_AUTO);

        //设置扬声器作为默认音频路由。
        mRtcEngine.setDefaultAudioRoutetoSpeakerphone(true);

        //客户端角色设置为 BROADCASTER（主播）
        mRtcEngine.setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER);



        //启用视频模块。
        mRtcEngine.enableVideo();

        //开始视频采集
        mRtcEngine.startPreview();
        //设置视频编码属性，取自全局设置
        mRtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                SWSdk.getInstance(this).getGlobalSettings().getVideoEncodingDimensionObject(),
                VideoEncoderConfiguration.FRAME_RATE.valueOf(
                        SWSdk.getInstance(this).getGlobalSettings().getVideoEncodingFrameRate()),
                VideoEncoderConfiguration.STANDARD_BITRATE,
                VideoEncoderConfiguration.ORIENTATION_MODE.valueOf(
                        SWSdk.getInstance(this).getGlobalSettings().getVideoEncodingOrientation())));


        //为本地视频美颜效果设置选项。
        BeautyOptions beautyoptions = new BeautyOptions();
        beautyoptions.lighteningContrastLevel = 1;
        mRtcEngine.setBeautyEffectOptions(true, beautyoptions);

        //启用低光照视频增强功能
        mRtcEngine.setLowlightEnhanceOptions(true, new LowLightEnhanceOptions());

        // These options are read only when the token callback performs the join.
        option = new ChannelMediaOptions();
        option.autoSubscribeAudio = true;//是否自动接收远端音频流。
        option.autoSubscribeVideo = true; //是否自动接收远端视频流。
        option.publishMicrophoneTrack = true; //是否发布麦克风音频流。
        option.publishCameraTrack = true;//是否发布通过摄像头采集的视频流。



        // Joining waits until TokenUtils.gen delivers a token. uid here is the nickname, passed as
        // the user account.
        TokenUtils.gen(CallMeetActivity.this, channelName, uid, 1, accessToken -> {
            // 0 if the method call succeeds. Otherwise, a negative value.
            int result = mRtcEngine.joinChannelWithUserAccount(accessToken, channelName, uid, option);
            // Example: a return of -N is looked up as error N and the description is only logged.
            // The screen stays open.
            if (result != 0) {
                String err = RtcEngine.getErrorDescription(Math.abs(result));
                toast(err + "---3333");
            }
        });


    }

    // 设置本地视频
    private void setLocalVideo() {
        // Skipped if the local view was never created.
        if (localSurfaceView != null) {
            binding.localVideoViewContainer.addView(localSurfaceView);
            // RENDER_MODE_HIDDEN fills the container and crops, and uid 0 is used for the local
            // canvas.
            mRtcEngine.setupLocalVideo(new VideoCanvas(localSurfaceView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
        }
    }


    // 设置远程视频 uid：远端用户的 ID。
    private void setupRemoteVideo(int uid) {
        // Called on the UI thread from onUserJoined, right after a new view has been assigned.
        if (remoteSurfaceView != null) {
            remoteUid = uid;
            // Follows the current swap state, so a peer that joins after a swap lands in the small
            // container.
            if (Constant.IS_CALL) {
                // Swapped: the remote view belongs in the small container.
                binding.localVideoViewContainer.removeAllViews();
                binding.localVideoViewContainer.addView(remoteSurfaceView);
            } else {
            // Any previous remote view is removed, and the parent check avoids adding a view that
            // is already attached.
            binding.remoteVideoViewContainer.removeAllViews();
            if (remoteSurfaceView.getParent() == null) {
                binding.remoteVideoViewContainer.addView(remoteSurfaceView);
            }
            }
            // RENDER_MODE_FIT shows the whole remote frame inside the container, and the canvas is
            // bound to this peer's uid.
            mRtcEngine.setupRemoteVideo(new VideoCanvas(remoteSurfaceView, VideoCanvas.RENDER_MODE_FIT, uid));
        }
    }

    /**
     * Engine callbacks. Only onUserJoined touches views, and it moves that work onto the UI thread
     * first.
     */
    private final IRtcEngineEventHandler iRtcEngineEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onError(int err) {
            super.onError(err);
            toast("IRtcEngineEventHandler Error code:" + (err) + ", msg:" + RtcEngine.getErrorDescription(err));
            // Every error is logged. 110 also logs the token_invalid string and 109 the
            // token_expired string. Nothing is retried and the screen is not closed.
            if (err == 110 || err == 109) {
                if (110 == err) {
                    CallMeetActivity.this.toast(CallMeetActivity.this.getString(R.string.token_invalid));
                }

                if (109 == err) {
                    CallMeetActivity.this.toast(CallMeetActivity.this.getString(R.string.token_expired));
                }
            }
        }

        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
            super.onFirstRemoteVideoFrame(uid, width, height, elapsed);
            Log.w(TAG, String.format("onFirstRemoteVideoFrame uid = %d , width = %d , height = %d , elapsed = %d", uid, width, height, elapsed));
        }


        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            Log.w(TAG, "onConnectionLost");
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            Log.w(TAG, String.format("onConnectionStateChanged state == %d , reason == %d", state, reason));
        }

        //离开频道
        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
            toast(String.format("local user %d leaveChannel!", myUid));
        }

        //加入频道成功
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            toast(String.format("onJoinChannelSuccess channel %s uid %d", channel, uid));
            // The joined uid is written to the shared Constant.USER_ID and kept in myUid for the
            // leave log.
            Constant.USER_ID = uid;
            myUid = uid;
        }

        /**
         * 远端视频状态变化
         */
        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
            Log.i(TAG, "onRemoteVideoStateChanged->" + uid + ", state->" + state + ", reason->" + reason);
        }


        @Override
        public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
            super.onRemoteAudioStateChanged(uid, state, reason, elapsed);
            Log.i(TAG, "onRemoteAudioStateChanged->" + uid + ", state->" + state + ", reason->" + reason);
        }





        @Override
        public void onUserJoined(int uid, int elapsed) {  // uid 表示远端用户或主播的 ID。elapsed 表示从本地用户调用 joinChannel 到该回调触发的延迟，单位为毫秒。
            super.onUserJoined(uid, elapsed);
            // Views are created and attached only on the UI thread, so the work is posted there.
            // Each joining user gets a new view that replaces the previous one.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    remoteSurfaceView = new MTextureView(CallMeetActivity.this.getBaseContext());
                    setupRemoteVideo(uid);
                }
            });

        }



        @Override
        public void onUserOffline(int uid, int reason) {
            // Only logs; the remote view stays in its container.
            Log.i(TAG, String.format("IRtcEngineEventHandler user %d offline! reason:%d", uid, reason));
            toast(String.format("user %d offline! reason:%d", uid, reason));
        }

        // These stats overrides only call the base implementations.
        @Override
        public void onLocalAudioStats(LocalAudioStats stats) {
            super.onLocalAudioStats(stats);
        }

        @Override
        public void onRemoteAudioStats(RemoteAudioStats stats) {
            super.onRemoteAudioStats(stats);
        }

        @Override
        public void onLocalVideoStats(Constants.VideoSourceType source, LocalVideoStats stats) {
            super.onLocalVideoStats(source, stats);
        }

        @Override
        public void onRemoteVideoStats(RemoteVideoStats stats) {
            super.onRemoteVideoStats(stats);
        }

        @Override
        public void onRemoteVideoTransportStats(int uid, int delay, int lost, int rxKBitRate) {
            super.onRemoteVideoTransportStats(uid, delay, lost, rxKBitRate);
        }

        @Override
        public void onUserEnableVideo(int uid, boolean enabled) {
            super.onUserEnableVideo(uid, enabled);
        }
    };

    // Surface 生命周期日志回调
    private SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
        // Logs surface creation and destruction, and on change the format, size and whether the
        // surface is valid.
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.d(TAG, "----------- surfaceHolder被创建了" + "------------");
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            boolean valid = holder.getSurface().isValid();

            Log.d(TAG, "----------- surfaceHolder发生改变了" + "------------format = " + format + " , width = " + width + " , height = " + height + " , valid = " + valid);

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.d(TAG, "----------- surfaceHolder被销毁了" + "------------");
        }
    };


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    //销毁公用方法
    private void release() {
        // Destruction is posted to the main looper, so it runs after this method returns, once
        // stopPreview and leaveChannel below have been called.
        handler.post(RtcEngine::destroy);
        // mRtcEngine is still null when RtcEngine.create threw in initEngine.
        if (mRtcEngine != null) {
            mRtcEngine.stopPreview();
            mRtcEngine.leaveChannel();
        }
        mRtcEngine = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    @Override
    public void sendMsgByPeerSuccess(SWRtmAdvices.callType type, String peerUserId) {
        // Handled on the UI thread because it shows a toast and may finish the activity. Only a
        // CALL_RING_OFF result closes the screen.
        runOnUiThread(()->{
            if(type == SWRtmAdvices.callType.CALL_RING_OFF){
                Toast.makeText(this, "挂断电话", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    public void sendMsgByPeerFailure(String message, int errorCode) {
        // A send failure only shows the message, and the call stays open.
        runOnUiThread(()->{
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public void sendMsgByPeerOffline() {
        // An offline peer only produces a toast, and the call screen stays open.
        runOnUiThread(()->{
            Toast.makeText(this, "对方不在线", Toast.LENGTH_SHORT).show();
        });
    }
}

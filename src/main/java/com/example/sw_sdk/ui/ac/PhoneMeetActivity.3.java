package com.example.sw_sdk.ui.ac;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.sw_sdk.R;
import com.example.sw_sdk.bean.MeetingUserInfo;
import com.example.sw_sdk.bean.PVirtualBgSetting;
import com.example.sw_sdk.databinding.ActivityMeetingAceBinding;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.EMHelper;
import com.example.sw_sdk.init.ExteriorStateCallBack;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.init.SwConstant;
import com.example.sw_sdk.init.SwRequestPserverCallback;
import com.example.sw_sdk.init.SwRotationCallBack;
import com.example.sw_sdk.init.SwRtcEngie;
import com.example.sw_sdk.init.emcall.EMCallKit;
import com.example.sw_sdk.init.emcall.EMCallState;
import com.example.sw_sdk.listener.OnAppVisibleListener;
import com.example.sw_sdk.socketio.SocketIOMessageListener;
import com.example.sw_sdk.system.SystemCallback;
import com.example.sw_sdk.ui.fg.MemberListFragment;
import com.example.sw_sdk.ui.utils.MTLogUtil;
import com.example.sw_sdk.ui.utils.OrientationUtil;
import com.example.sw_sdk.ui.utils.ScreenUtils;
import com.example.sw_sdk.ui.utils.TextUtils;
import com.example.sw_sdk.ui.utils.VirtualBgUtil;
import com.example.sw_sdk.ui.utils.WindowUtils;
import com.example.sw_sdk.ui.utils.download.DownloadManager;
import com.example.sw_sdk.ui.utils.upload.HttpLifecycle;
import com.example.sw_sdk.ui.utils.upload.UploadManager;
import com.example.sw_sdk.util.AppBackGroundUtils;
import com.example.sw_sdk.util.GsonUtil;
import com.example.sw_sdk.util.TerminalUtil;
import com.example.sw_sdk.util.ilog.ILogCategory;
import com.example.sw_sdk.util.ilog.SwLogger;
import com.example.sw_sdk.util.ilog.file_log.SWMeetLogUtil;
import com.example.sw_sdk.widget.floatwindow.FloatWindowHelper;
import com.github.guanpy.library.EventBus;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastStrategy;
import com.hjq.toast.Toaster;
import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMMessageListener;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class PhoneMeetActivity extends BaseMeetActivity implements
        EMHelper.SendMsgByChatRoomCallback, EMHelper.SendMsgByDispatchCallback,
        ExteriorStateCallBack, SwRotationCallBack, SocketIOMessageListener,
        SystemCallback, EMChatRoomChangeListener, EMMessageListener {

    private static final String TAG = "PhoneMeetActivity";

    ActivityMeetingAceBinding binding;
    private final MeetingUserInfo mMeetingUserInfo = new MeetingUserInfo();

    private boolean isHandsUp;// 是否举手
    private int uid;
    private String nick;
    private String user_phone_number;
    private String avatar;
    private int weight = 0;
    private String channel_id;
    private MemberListFragment memberListFragment;
    private int meetLevel;

    /**
     * Static, so the thread and its handler are shared by all instances. Each
     * startBackgroundThread call replaces both references with a new thread.
     */
    private static HandlerThread mHandlerThread;
    //子线程的handler绑定thread的looper
    private static Handler mThreadHandler;

    //水印标识
    private String waterMarkShowStr = "水印标识";

    private boolean mIsOpenSensor;

    private boolean isHxIMReceiveAiInfoFinish = true;

    protected Handler handler;

    //创建一个Handler发送消息
    Handler mHandler = new Handler();
    private Handler mHeartbeatHandler = new Handler();
    private long mLastConnectTime = 0;
    private boolean mIsFinishByOnCreate;
    private HttpLifecycle httpLifecycle;

    //是否会议是否开始,默认为false
    private boolean mIsMeetingStart;


    private final OnAppVisibleListener onAppVisibleListener = new OnAppVisibleListener() {

        @Override
        public void onAppBackground() {
            // app切入后台
            MTLogUtil.e(TAG, "onAppVisibleListener,onAppBackground=============");
            Constant.isAppBackGround = true;
        }

        @Override
        public void onAppForeground() {
            // app切入前台
            MTLogUtil.e(TAG, "onAppVisibleListener,onAppForeground=============");
            Constant.isAppBackGround = false;
            // The request-permission dialog is closed only while it is showing and getAppOps
            // reports true.
            if (FloatWindowHelper.reqPermissionDialogIsShow() && FloatWindowHelper.getAppOps(PhoneMeetActivity.this)) {
                FloatWindowHelper.dismissReqPermissionDialog();
            }
            // On ZST devices with auto-rotate off, if the float window is shown outside portrait,
            // portrait is restored after 1.5 seconds.
            if (!OrientationUtil.isScreenAutoRotate(PhoneMeetActivity.this) && getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT && WindowUtils.isShown && SWSdk.getInstance().deviceIsZST()) {
                mHandler.postDelayed(() -> setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT), 1500);
            }
            // The popup window stays only while this user is the one sharing the screen.
            if (Constant.SHARE_SCREEN_USER_ID != uid && WindowUtils.isShown) {
                WindowUtils.hidePopupWindow();
            }
            controlLocalVideo(true);
        }
    };
    private boolean isEndedVideoByAppBackground = false;

    public boolean isMeetingStart() {
        return mIsMeetingStart;
    }

    public void setMeetingStart(boolean meetingStart) {
        mIsMeetingStart = meetingStart;
    }

    //初始化本地日志系统
    private void initLocalLog() {
        MTLogUtil.init(true);
        MTLogUtil.e(TAG, "onCreate");
        // The external log directory and INFO level are set only when external storage is mounted.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            MTLogUtil.setLogDir(Environment.getExternalStorageDirectory()
                    .getPath());
            MTLogUtil.setLogLevel(MTLogUtil.LogLevel.INFO);
        }
        SwLogger.getInstance()
                .setCanLog(SwConstant.SHOW_LOG_DETAIL());
        SWMeetLogUtil.init(true);
        SWMeetLogUtil.setLogConsoleEnable(true);
        SWMeetLogUtil.setLogLevel(SWMeetLogUtil.LogLevel.INFO);
        // The meeting log always goes to the app-specific "log" directory, whether or not external
        // storage is mounted.
        String log = getExternalFilesDir("log").getAbsolutePath();
        SWMeetLogUtil.setLogDir(log);
        Log.e(TAG, "initLocalLog: " + log);
    }

    private synchronized void startBackgroundThread() {
        mHandlerThread = new HandlerThread("padBackground");
        mHandlerThread.start();
        Looper looper = mHandlerThread.getLooper();
        // Work posted to mThreadHandler runs on the padBackground thread, off the main thread.
        mThreadHandler = new Handler(looper);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance is not rebuilt; it closes itself before any setup runs. The flag
        // records that this instance ended here.
        if (savedInstanceState != null) {
            mIsFinishByOnCreate = true;
            finish();
            return;
        }
        // 设置当前状态为接通状态
        EMCallKit.getInstance().setCallState(EMCallState.CALL_ANSWERED);
        setDefaultDisplay(PhoneMeetActivity.this);
        Log.e(TAG, "onCreate");
        initLocalLog();

        initToaster();
        binding = ActivityMeetingAceBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        //释放终端
        TerminalUtil.getInstance().release();
        initConstant();
        UploadManager.getInstance().initUrl(null);
        httpLifecycle = new HttpLifecycle();
        // 获取intent中的数据
        getIntentData();
        // 导航栏图片切换
        setNavigatorItem();
        //初始化handler对象
        handler = new Handler(Looper.getMainLooper());
        mHeartbeatHandler = new Handler();
        // ZST devices keep a colored status bar; other devices hide the system bars.
        if(SWSdk.getInstance().deviceIsZST()) {
            ImmersionBar.a(this)
                    .e(R.color.color_1F1F1F)
                    .m(true)
                    .a();
        }else {
            ImmersionBar.a(this)
                    .a(BarHide.FLAG_HIDE_BAR)
                    .m(true)
                    .a();
        }
        // 绑定监听器
        setListener();

        //初始化fragment对象
        initFragment();
        // 初始化Frag数据适配器
        initMainFragAdapter();
        mMeetingUserInfo.setUserInfo(uid, nick, binding.imgAudioId.isActivated(), binding.imgVideoId.isActivated(),
                avatar, SWSdk.getInstance().deviceIsPad() ? 2 : 1, weight, false);
        // 初始化live data
        initLiveData();
        // 初始化orientation
        initOrientationEvent();
        //如果环信SDK已初始化则添加消息监听
        if (EMHelper.getInstance().isSDKInit()) {
            EMHelper.getInstance().addMessageListener(this);
        }
        //监听应用前后台切换
        AppBackGroundUtils.getInstance().registerAppBackGroundCallbacks(onAppVisibleListener);

        SWSdk.getInstance().addSwRotationCallBack(this);
        // Whitespace is stripped, then everything except CJK characters, letters and digits.
        // Example: nick "Li Ming!" and phone 123 give "LiMing_123". nick must not be null here.
        waterMarkShowStr = nick.replaceAll("\\s*", "")
                .replaceAll("[^\\u4E00-\\u9FA5A-Za-z0-9]+", "") + "_" + user_phone_number;

        binding.imgVideoId.setActivated(false);
        binding.imgAudioId.setActivated(false);


        // RTC and IM are set up here only once the previous meeting's release has finished.
        if (Constant.isLastReleaseFinish()) {
            initRtcAndIm();
        }
        EventBus.a(this);
        //注册程序外接硬件状态回调函数
        SWSdk.getInstance(getApplication()).addExteriorStateCallBack(this);

        if (binding.imgVideoId.isActivated() && binding.imgAudioId.isActivated()) {
            if (!checkPermissions(2)) {
                requestPermissions(2, true);
            }
        } else if (binding.imgAudioId.isActivated() && !binding.imgVideoId.isActivated()) {
            if (!checkPermissions(0)) {
                requestPermissions(0, true);
            }
        } else if (binding.imgVideoId.isActivated() && !binding.imgAudioId.isActivated()) {
            if (!checkPermissions(1)) {
                requestPermissions(1, true);
            }
        }

        // On a pad the navigation bar is hidden again after 1 second. Other devices size the
        // status bar placeholder instead.
        if (SWSdk.getInstance().getDeviceType().equals("PAD")) {
            handler.postDelayed(() -> {
                // 隐藏虚拟按键（底部导航键）
                ImmersionBar.a(PhoneMeetActivity.this)
                        .a(BarHide.FLAG_HIDE_BAR).a();
            }, 1000);
        } else {
            setStatusBarView();
        }
        startBackgroundThread();
        if (Constant.isSystem) {
            SWSdk.getInstance(this).addSystemCallBack(this);
        }
        if (Constant.isSocketIO) {
            //设置SocketIO监听事件
            SWSdk.getInstance(this).addSocketIOMessageListenerBack(this);
        }
    }

    private void setMeetLevel() {
        // Levels 1 to 4 map to a label; any other value clears the text.
        if (meetLevel == 1) {
            binding.tvMeetLevel.setText("公开");
        } else if (meetLevel == 2) {
            binding.tvMeetLevel.setText("内部");
        } else if (meetLevel == 3) {
            binding.tvMeetLevel.setText("秘密");
        } else if (meetLevel == 4) {
            binding.tvMeetLevel.setText("机密");
        } else {
            binding.tvMeetLevel.setText("");
        }
    }

    private void setNavigatorItem() {
        // Returns quietly when called before the view is bound.
        if (binding == null) return;
        binding.llMember.setVisibility(View.VISIBLE);
        binding.llMoreId.setVisibility(View.VISIBLE);
        if (memberListFragment != null)
            memberListFragment.setData();
        // Normal meetings show every control. Otherwise speakers get the controls and non-speakers
        // get only hands-up.
        if (Constant.IsNormalMeet()) {
            //普通会议所有功能都放开
            binding.llHandsUpId.setVisibility(View.GONE);
            binding.llAudioId.setVisibility(View.VISIBLE);
            binding.llVideoId.setVisibility(View.VISIBLE);
            binding.screenSharingId.setVisibility(View.VISIBLE);
        } else {
            if (Constant.isSpeaker(uid)) {//演讲者
                binding.llHandsUpId.setVisibility(View.GONE);
                binding.llAudioId.setVisibility(View.VISIBLE);
                binding.llVideoId.setVisibility(View.VISIBLE);
                binding.screenSharingId.setVisibility(View.VISIBLE);
                // A speaker's raised hand is cleared as the controls switch.
                checkHandsUpHint(false);
            } else {//参会人员
                binding.llHandsUpId.setVisibility(View.VISIBLE);
                binding.llAudioId.setVisibility(View.GONE);
                binding.llVideoId.setVisibility(View.GONE);
                binding.screenSharingId.setVisibility(View.GONE);
            }
        }
    }

    //更新举手状态及提示
    private void checkHandsUpHint(boolean isHandsUp) {
        if (binding == null) return;
        this.isHandsUp = isHandsUp;
        binding.llHandsUpId.setActivated(isHandsUp);
        if (isHandsUp) {
            binding.tvHandsUpId.setText("手放下");
            binding.rlHandsUpHint.setVisibility(View.VISIBLE);
            binding.tvHandsUpHint.setText("举手");
        } else {
            binding.tvHandsUpId.setText("举手发言");
            binding.rlHandsUpHint.setVisibility(View.GONE);
        }
    }

    /**
     * 更新Speaker1 Speaker2 Speaker3 三个其中之一
     */
    private boolean updateSpeaker(MeetingUserInfo meetingUserInfo) {
        if (Constant.IsNormalMeet()) return false;

        boolean isSameLayout = false;
        // 记录原有speaker用于对比
        int oldSpeaker1 = Constant.SPEAKER_1;
        int oldSpeaker2 = Constant.SPEAKER_2;
        int oldSpeaker3 = Constant.SPEAKER_3;

        // 如果修改的用户是speaker 但在的位置改变了 则删除 speaker某个
        if (Constant.isSpeaker1(meetingUserInfo.getUserId()) && !TerminalUtil.isSpeaker1(meetingUserInfo.getIndex())) {
            Constant.SPEAKER_1 = 0;
        }
        if (Constant.isSpeaker2(meetingUserInfo.getUserId()) && !TerminalUtil.isSpeaker2(meetingUserInfo.getIndex())) {
            Constant.SPEAKER_2 = 0;
        }
        if (Constant.isSpeaker3(meetingUserInfo.getUserId()) && !TerminalUtil.isSpeaker3(meetingUserInfo.getIndex())) {
            Constant.SPEAKER_3 = 0;
        }

        // 如果修改的用户位置改变了 则给响应的speaker赋值
        if (TerminalUtil.isSpeaker1(meetingUserInfo.getIndex())) {
            Constant.SPEAKER_1 = meetingUserInfo.getUserId();
        } else if (TerminalUtil.isSpeaker2(meetingUserInfo.getIndex())) {
            Constant.SPEAKER_2 = meetingUserInfo.getUserId();
        } else if (TerminalUtil.isSpeaker3(meetingUserInfo.getIndex())) {
            Constant.SPEAKER_3 = meetingUserInfo.getUserId();
        }

        // Despite the variable name, true here means at least one of the three speaker slots
        // changed. Normal meetings return false before any slot is touched.
        if (oldSpeaker1 != Constant.SPEAKER_1
                || oldSpeaker2 != Constant.SPEAKER_2
                || oldSpeaker3 != Constant.SPEAKER_3) {
            isSameLayout = true;
        }
        return isSameLayout;
    }

    private void showMeetLevel() {
        // The level view is visible only for levels 1 to 4, matching the labels set in
        // setMeetLevel.
        binding.tvMeetLevel.setVisibility(meetLevel <= 4 && meetLevel > 0 ? View.VISIBLE : View.GONE);
    }

    //设置状态栏
    private void setStatusBarView() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.viewStatusBar.getLayoutParams();
        int statusBar = ImmersionBar.g(this);
        // In landscape the placeholder is the status bar height minus 12 dp; in portrait it is the
        // full height. The layout params must be LinearLayout params for the cast to succeed.
        layoutParams.height = ScreenUtils.isLandscape(this) ?
                ImmersionBar.g(this) - ScreenUtils.dip2px(this, 12) :
                statusBar;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        binding.viewStatusBar.setLayoutParams(layoutParams);
    }

    private void initToaster() {
        // The toaster is initialized only once per process; later activities reuse it.
        if (!Toaster.a()) {
            Toaster.a(getApplication());
            Toaster.a(new ToastStrategy(1));
        }
    }

    private void initRtcAndIm() {
        registReceiver();
        // Receivers are registered before joining so network and headset events during the join
        // are not missed.
        registerNetReceiver();
        registerHeadsetPlugReceiver();
        joinMeeting(channel_id);
        joinChatRoom(false);
        // Devices with a single camera are pinned to camera "0".
        if (Constant.ONLY_ONE_CAMERA)
            SwRtcEngie.getRtcEngine().switchCamera("0");
        // Local media follows the button states, which onCreate has just set to off.
        SwRtcEngie.getRtcEngine().enableLocalVideo(binding.imgVideoId.isActivated());
        SwRtcEngie.getRtcEngine().enableLocalAudio(binding.imgAudioId.isActivated());
        SwRtcEngie.getRtcEngine().setParameters("{\"rtc.log_filter\":65535}");
        SwRtcEngie.getRtcEngine().setParameters("{\"rtc.log_size\":9999999}");
        SwRtcEngie.getRtcEngine().setParameters("{\"rtc.video.end2end_bwe\": false}");
        boolean needDis = Constant.AI_ENABLE;

        SwRtcEngie.getRtcEngine().setParameters("{\"rtc.video.end2end_bwe\": false}");

        // 启用H265编码参数
        if (Constant.ENCODE_H265) {
            SwRtcEngie.getRtcEngine().setParameters("{\"engine.video.codec_type\":\"3\"} ");
        }
    }

    /**
     * 获取用户会议设置并设置虚拟背景
     */
    private void trySetVirtualBg() {
        if (!Constant.VIRTUAL_BG_ENABLE) return;
        SWSdk.getInstance().getUserMeetConfig(new SwRequestPserverCallback.OnReceiveJsonListener() {
            @Override
            public void onSuccess(String response) {
                SwLogger.getInstance().e(TAG, ILogCategory.PServerLog.create(), "获取用户会议设置: " + response);
                PVirtualBgSetting virtualBgSetting = GsonUtil.fromJson(response, PVirtualBgSetting.class);
                if (virtualBgSetting != null) {
                    // Server background ids: 0 means no virtual background, -1 means virtual
                    // background, and above 0 means an image.
                    if (virtualBgSetting.getBackground_id() == 0) {
                        //设置无虚拟背景,不使用换虚拟背景能力
                        Constant.VIRTUAL_BG_CONFIG.set(0, 0L, null);
                        VirtualBgUtil.setVirtualBg(VirtualBgUtil.BgType.NONE, null);
                    } else if (virtualBgSetting.getBackground_id() == -1) {
                        //设置虚拟背景
                        Constant.VIRTUAL_BG_CONFIG.set(-1, 0L, null);
                        VirtualBgUtil.setVirtualBg(VirtualBgUtil.BgType.VIRTUAL, null);
                    } else if (virtualBgSetting.getBackground_id() > 0
                            && !TextUtils.isEmpty(virtualBgSetting.getImagePath())) {
                        //设置背景图
                        Constant.VIRTUAL_BG_CONFIG.set(virtualBgSetting.getBackground_id(),
                                virtualBgSetting.getImageSize(),
                                virtualBgSetting.getImagePath());
                        final String path = VirtualBgUtil.getVirtualBgPathByUrl(
                                PhoneMeetActivity.this, virtualBgSetting.getImagePath());
                        File file = new File(path);
                        // A cached file is reused only when its byte length equals the size the
                        // server reports. Otherwise it is downloaded again.
                        if (file.exists() && file.isFile()
                                && file.length() == virtualBgSetting.getImageSize()) {
                            // 文件存在，直接设置背景图
                            VirtualBgUtil.setVirtualBg(VirtualBgUtil.BgType.IMAGE, path);
                        } else {
                            //开始下载图片
                            final String downloadUrl = virtualBgSetting.getImagePath();
                            DownloadManager.getInstance().download(downloadUrl,
                                    VirtualBgUtil.getVirtualBgDir(PhoneMeetActivity.this),
                                    VirtualBgUtil.url2FileName(downloadUrl),
                                    new DownloadManager.OnDownloadListener() {
                                        @Override
                                        public void onDownloadStart() {

                                        }

                                        @Override
                                        public void onDownloading(long downloaded, long total) {

                                        }

                                        @Override
                                        public void onDownloadComplete(long downloaded) {
                                            // Applies the image only if it is still the configured
                                            // URL. A newer setting received during the download
                                            // keeps precedence.
                                            if (downloadUrl.equals(Constant.VIRTUAL_BG_CONFIG.VIRTUAL_URL)) {
                                                VirtualBgUtil.setVirtualBg(VirtualBgUtil.BgType.IMAGE, path);
                                            }
                                        }

                                        @Override
                                        public void onDownloadFail(String error) {

                                        }
                                    });
                        }
                    }
                }
            }

            @Override
            public void onFail(int errCode, String response) {
                SwLogger.getInstance().e(TAG, ILogCategory.PServerLog.create(),
                        "获取用户会议设置失败: [" + errCode + ":" + response + "]");
            }
        });
    }

    /**
     * 判断仅设置虚拟背景
     */
    private void trySetVirtualBgOnly() {
        if (!Constant.VIRTUAL_BG_ENABLE) return;
        // Reapplies the cached VIRTUAL_BG_CONFIG without a server request. An image id with an
        // empty URL applies nothing.
        if (Constant.VIRTUAL_BG_CONFIG.VIRTUAL_ID == 0) {
            //设置无虚拟背景,不使用换虚拟背景能力
            VirtualBgUtil.setVirtualBg(VirtualBgUtil.BgType.NONE, null);
        } else if (Constant.VIRTUAL_BG_CONFIG.VIRTUAL_ID == -1) {
            //设置虚拟背景
            VirtualBgUtil.setVirtualBg(VirtualBgUtil.BgType.VIRTUAL, null);
        } else if (!TextUtils.isEmpty(Constant.VIRTUAL_BG_CONFIG.VIRTUAL_URL)) {
            //设置背景图
            final String path = VirtualBgUtil.getVirtualBgPathByUrl(this,
                    Constant.VIRTUAL_BG_CONFIG.VIRTUAL_URL);
            VirtualBgUtil.setVirtualBg(VirtualBgUtil.BgType.IMAGE, path);
        }
    }

    private Disposable mCheckScreenToggleTimer;

    private void startCheckScreenToggleTimer() {
        releaseCheckScreenToggleTimer();
        // Polls every 2 seconds, starting at once. The previous timer is disposed first so only
        // one poll is ever live. Orientation changes are posted to the main-looper handler, not
        // made on the timer's thread.
        mCheckScreenToggleTimer = Observable.interval(0, 2, TimeUnit.SECONDS).subscribe(
                aLong -> {
                    // Control is released while auto-rotate is on or the sensor is not yet
                    // claimed. SCREEN_ORIENTATION_SENSOR is requested only on the tick where
                    // auto-rotate is first seen on.
                    if (OrientationUtil.isScreenAutoRotate(PhoneMeetActivity.this) || !mIsOpenSensor) {//释放控制权
                        if (OrientationUtil.isScreenAutoRotate(PhoneMeetActivity.this) && !mIsOpenSensor) {
                            mIsOpenSensor = true;
                            handler.postDelayed(() -> {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }, 200);
                        }
                    } else {//抢回屏幕控制权
                        // Auto-rotate is now off after the sensor had been claimed. With the float
                        // window shown in the foreground, portrait is forced; otherwise the
                        // current orientation is locked.
                        int screenOrientation = getResources().getConfiguration().orientation;
                        mIsOpenSensor = false;
                        if (WindowUtils.isShown && !Constant.isAppBackGround) {
                            handler.postDelayed(() -> {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }, 200);
                        } else {
                            handler.postDelayed(() -> {
                                setRequestedOrientation(screenOrientation != Configuration.ORIENTATION_PORTRAIT ?
                                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }, 200);
                        }
                    }
                });
    }

    private void releaseCheckScreenToggleTimer() {
        // Nulling after dispose lets this be called repeatedly, including from
        // startCheckScreenToggleTimer.
        if (mCheckScreenToggleTimer != null && !mCheckScreenToggleTimer.isDisposed()) {
            mCheckScreenToggleTimer.dispose();
            mCheckScreenToggleTimer = null;
        }
    }
}

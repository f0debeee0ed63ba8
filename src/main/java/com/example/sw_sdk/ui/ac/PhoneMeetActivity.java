package com.example.sw_sdk.ui.ac;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.animation.TranslateAnimation;
import androidx.fragment.app.Fragment;
import com.example.sw_sdk.bean.EMChatMsg;
import com.example.sw_sdk.bean.LiveRommAudience;
import com.example.sw_sdk.bean.MeetingAppConfigBean;
import com.example.sw_sdk.bean.MeetingUserInfo;
import com.example.sw_sdk.bean.MemberBean;
import com.example.sw_sdk.bean.SWConferenceDetailByNumberBean;
import com.example.sw_sdk.dailog.AudienceListDialog;
import com.example.sw_sdk.dailog.CloseShareScreenDialog;
import com.example.sw_sdk.dailog.ConfirmMatterDialog;
import com.example.sw_sdk.dailog.ExitMeetDialog;
import com.example.sw_sdk.dailog.MeetDetailDialog;
import com.example.sw_sdk.dailog.MeetMoreDialogBlack;
import com.example.sw_sdk.dailog.MeetShareDialog;
import com.example.sw_sdk.dailog.ScreenCaptureDialog;
import com.example.sw_sdk.dailog.SelectLiveMemsDialog;
import com.example.sw_sdk.dailog.SignDetailDialog;
import com.example.sw_sdk.dailog.SignDialog;
import com.example.sw_sdk.dailog.SignSetDialog;
import com.example.sw_sdk.dailog.SignTipDialog;
import com.example.sw_sdk.dailog.SusetLiveDialog;
import com.example.sw_sdk.dailog.SwCommonDialog;
import com.example.sw_sdk.dailog.SwSingleButtonDialog;
import com.example.sw_sdk.databinding.ActivityMeetingAceBinding;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.EMHelper;
import com.example.sw_sdk.init.ExteriorStateCallBack;
import com.example.sw_sdk.init.SwRotationCallBack;
import com.example.sw_sdk.receiver.HeadsetPlugReceiver;
import com.example.sw_sdk.receiver.NetReceiver;
import com.example.sw_sdk.socketio.SocketIOMessageListener;
import com.example.sw_sdk.system.SystemCallback;
import com.example.sw_sdk.ui.fg.ChatFragment;
import com.example.sw_sdk.ui.fg.EscSetCompereFragment;
import com.example.sw_sdk.ui.fg.MeetSettingFragment;
import com.example.sw_sdk.ui.fg.MemberListFragment;
import com.example.sw_sdk.ui.utils.WindowUtils;
import com.example.sw_sdk.ui.utils.upload.HttpLifecycle;
import com.example.sw_sdk.ui.v2v.VideoFgAdapter;
import com.example.sw_sdk.widget.view.PopSetSplitScreen;
import com.example.sw_sdk.widget.view.PopVoteAlert;
import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMMessageListener;
import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.RtcConnection;
import io.agora.rtc2.ScreenCaptureParameters;
import io.agora.rtc2.video.BeautyOptions;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import com.example.sw_sdk.R;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.init.SwRtcEngie;
import com.example.sw_sdk.init.SwRtcEventListener;
import com.example.sw_sdk.ui.utils.MTLogUtil;
import com.example.sw_sdk.ui.utils.RtcOperateUtil;
import com.example.sw_sdk.util.GsonUtil;
import com.example.sw_sdk.util.RTCConvert;
import com.example.sw_sdk.util.TerminalUtil;
import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import java.util.LinkedList;
import java.util.Locale;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.example.sw_sdk.bean.PVirtualBgSetting;
import com.example.sw_sdk.init.SwConstant;
import com.example.sw_sdk.init.SwRequestPserverCallback;
import com.example.sw_sdk.init.emcall.EMCallKit;
import com.example.sw_sdk.init.emcall.EMCallState;
import com.example.sw_sdk.listener.OnAppVisibleListener;
import com.example.sw_sdk.ui.utils.OrientationUtil;
import com.example.sw_sdk.ui.utils.ScreenUtils;
import com.example.sw_sdk.ui.utils.TextUtils;
import com.example.sw_sdk.ui.utils.VirtualBgUtil;
import com.example.sw_sdk.ui.utils.download.DownloadManager;
import com.example.sw_sdk.ui.utils.upload.UploadManager;
import com.example.sw_sdk.util.AppBackGroundUtils;
import com.example.sw_sdk.util.ilog.ILogCategory;
import com.example.sw_sdk.util.ilog.SwLogger;
import com.example.sw_sdk.util.ilog.file_log.SWMeetLogUtil;
import com.example.sw_sdk.widget.floatwindow.FloatWindowHelper;
import com.github.guanpy.library.EventBus;
import com.gyf.immersionbar.BarHide;
import com.hjq.toast.ToastStrategy;
import com.hjq.toast.Toaster;
import io.reactivex.Observable;
import java.io.File;
import java.util.concurrent.TimeUnit;
import android.content.IntentFilter;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import com.example.sw_sdk.bean.GlobalSettings;
import com.example.sw_sdk.bean.SWStartQuickMeetingBean;
import com.example.sw_sdk.ui.utils.MeetData;
import com.google.gson.Gson;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;
import com.example.sw_sdk.ui.fg.meet.SwitchFragment;
import com.example.sw_sdk.util.SwThreadPoolUtils;
import com.example.sw_sdk.util.DensityUtil;
import com.example.sw_sdk.bean.LiveDetailRsp;
import com.example.sw_sdk.bean.LiveModelReq;
import com.example.sw_sdk.bean.LiveUserBean;
import com.example.sw_sdk.bean.StartLiveRsp;
import com.example.sw_sdk.dailog.base.BaseDialogFragment;
import com.example.sw_sdk.listener.LiveDetailListener;
import com.example.sw_sdk.listener.SetupLiveListener;
import com.example.sw_sdk.ui.utils.SwDateFormatUtils;
import com.example.sw_sdk.util.SwToastUtil;
import io.agora.rtc2.video.VideoEncoderConfiguration;
import android.view.Display;
import android.view.MotionEvent;
import com.example.sw_sdk.ui.utils.IntentUtil;
import io.agora.rtc2.video.ColorEnhanceOptions;
import io.agora.rtc2.video.ImageTrackOptions;
import io.agora.rtc2.video.LowLightEnhanceOptions;
import io.agora.rtc2.video.VideoDenoiserOptions;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.view.Gravity;
import com.example.sw_sdk.bean.SignDetailBean;
import com.example.sw_sdk.bean.SignMemberBean;
import com.example.sw_sdk.bean.SignRecord;
import com.example.sw_sdk.widget.view.SignStateView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import android.content.ClipData;
import com.example.sw_sdk.bean.MeetRecordReq;
import com.example.sw_sdk.bean.MeetRecordUpdateReq;
import com.example.sw_sdk.bean.StopMeetRecordRsp;
import com.example.sw_sdk.dailog.RecordFullTipDialog;
import com.example.sw_sdk.dailog.StopLiveDialog;
import com.example.sw_sdk.dailog.SwLiveBeforeDialog;
import com.example.sw_sdk.livedatabus.LiveDataBus;
import com.example.sw_sdk.socketio.SocketCallback;
import com.example.sw_sdk.socketio.SocketIONet;
import com.example.sw_sdk.system.Callback;
import io.reactivex.observers.DisposableSingleObserver;
import android.graphics.Canvas;
import com.example.sw_sdk.init.SchedulingMessage;
import com.example.sw_sdk.ui.utils.MeetingWaterMarkBg;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import android.view.ViewParent;
import android.view.animation.Animation;
import com.example.sw_sdk.ui.v2v.MTextureView;
import com.example.sw_sdk.util.MemberUtil;
import com.example.sw_sdk.widget.view.VideoReportLayout;
import io.agora.rtc2.video.VideoCanvas;
import java.util.Iterator;
import android.view.TextureView;
import com.example.sw_sdk.util.BitmapUtils;
import io.agora.rtc2.SimulcastStreamConfig;
import io.agora.rtc2.video.CameraCapturerConfiguration;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.util.DisplayMetrics;
import com.example.sw_sdk.init.MyRtcEngineEventHandler;
import com.example.sw_sdk.ui.utils.TokenUtils;
import com.example.sw_sdk.util.Configs;
import com.example.sw_sdk.util.ToastUtil;
import io.agora.rtc2.RtcEngine;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.AudioManager;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import java.nio.ByteBuffer;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.exceptions.HyphenateException;
import org.json.JSONException;
import org.json.JSONObject;
import com.example.sw_sdk.bean.ResolutionType;
import com.example.sw_sdk.init.SWPBSignal;
import com.example.sw_sdk.util.HandsUpUsers;
import com.google.gson.reflect.TypeToken;
import android.media.ExifInterface;
import com.example.sw_sdk.ui.utils.TimeUtils;
import com.example.sw_sdk.ui.utils.upload.ResultSubscriber;
import com.example.sw_sdk.ui.utils.upload.UploadResultImage;
import com.example.sw_sdk.util.SwTaskUtil;
import com.github.guanpy.library.ann.ReceiveEvents;
import android.widget.PopupWindow;
import com.example.sw_sdk.bean.VoteListBean;
import java.lang.reflect.Method;

/**
 * Meeting screen for phones. It registers itself as the listener for chat room, dispatch, socket,
 * system, rotation and message callbacks, so all of these land on this one instance.
 * <p>
 * 手机会议界面
 * <p>
 * 主要功能：
 * 1. RTC 音视频通话管理
 * 2. 会议用户管理
 * 3. WebSocket 实时消息处理
 * 4. AI 美化和虚拟背景
 * 5. 共享屏幕功能
 * <p>
 * 会议页面
 * <p>
 * Phone meeting screen that handles cloud recording, the live-stream dialogs, the exit flow,
 * chat-room teardown and runtime mic/camera permissions, and receives SDK, IM, SocketIO and system
 * callbacks.
 * <p>
 * 手机版本 会议界面
 * <p>
 * Meeting screen that switches between the paged grid (vpVideoId) and one enlarged video
 * (rlBigId); which view is shown is tracked in static Constant fields (IS_BIG,
 * BIG_SCREEN4_USER_ID, BIG_SCREEN_HOME_USER_ID), so it is shared beyond this instance.
 */
public class PhoneMeetActivity extends BaseMeetActivity
        implements EMHelper.SendMsgByChatRoomCallback,
        EMHelper.SendMsgByDispatchCallback,
        ExteriorStateCallBack, SwRotationCallBack,
        SocketIOMessageListener, SystemCallback, EMChatRoomChangeListener, EMMessageListener {
    private final static String TAG = "PhoneMeetActivity";

    /**
     * Static fields keep their value across activity instances; a new meeting screen does not
     * reset them.
     * <p>
     * Set before the host hands over on leaving. The resulting host-change notice then leaves the
     * meeting instead of showing the handover toast.
     */
    public static boolean setCompereEsc = false;

    /**
     * Request type codes; audio and video are public, while the all-permissions and screen-capture
     * codes stay private to this class.
     */
    public static final int TYPE_PERMISSION_AUDIO = 0;//打开声音的权限
    public static final int TYPE_PERMISSION_VIDEO = 1; // 打开视频权限
    private final static int TYPE_PERMISSION_ALL = 2; //打开所有权限
    private final static int TYPE_SCREEN_CAPTURE = 3;

    private static final int DEFAULT_SHARE_FRAME_RATE = 30;
    /**
     * -1 is the value before any assignment. Being static, it stays at whatever the last instance
     * set.
     * <p>
     * Target user of mHostOrder; -1 initially, 0 after it is consumed.
     */
    public static int mHostTarget = -1;
    /**
     * Static, so this value is shared by every instance and survives activity recreation.
     * <p>
     * Code of the last host action awaiting its confirming notice; -1 initially, 0 after it is
     * consumed.
     * <p>
     * Static, so the value is shared by every instance of this activity and outlives it. Starts at
     * -1 and is reset to 0 by dealShareScreenNotify when its pending target's sharing state
     * changes.
     */
    public static int mHostOrder = -1;

    /**
     * Static and starts at 720. mOriginHeight starts at 0 until assigned.
     */
    private static int mOriginWidth = 720;
    /**
     * These are static, so every instance shares the last computed capture height. The width stays
     * fixed at 720.
     */
    private static int mOriginHeight;
    // 是否第一次设置默认的音频路由
    /**
     * aiSwitchStatue is static and is read by the auto AI logic as the global AI state.
     * <p>
     * These statics are shared by every instance. index is the request sequence number, taken and
     * then incremented by each request sent.
     */
    public static boolean aiSwitchStatue = false;

    //权限获取后默认 打开视频
    /**
     * index is static, so the request sequence continues across activity instances. Each request
     * takes the current value and then increments it.
     * <p>
     * Static, so all instances share one counter; each hand-up request takes the current value and
     * bumps it.
     * <p>
     * Static, so the counter is shared by every instance; each local open request takes the
     * current value and then increments it.
     * <p>
     * This is the request sequence number: every request takes index++. Because it is static, it
     * keeps counting across activity instances.
     * <p>
     * Request sequence number. It is static and is incremented after each use, so each outgoing
     * request gets the next value.
     * <p>
     * Static request counter shared by every call here. Each hand-down or offline request takes
     * the current value and advances it by one.
     * <p>
     * Static request counter shared by all instances of this activity.
     */
    public static int index;//dialog 选中那个ai


    public static final int REQ_TO_SCREEN_CUT = 12555;

    //是否在onCreate方法中执行了finish
    private NetReceiver mNetReceiver;
    private HeadsetPlugReceiver headsetPlugReceiver;

    //网络异常退出会议的runnable
    private OrientationEventListener mOrientationEventListener;

    /*用户和直播相关参数*/
    int conference_id;
    /**
     * 会议号
     */
    private int meeting_number;
    // 是否举手
    //入会号码
    private int uid;
    private String user_phone_number;
    /**
     * 会议密码
     */
    private String meeting_password; //入会密码
    private boolean joinEx = false;
    //记录被主持人关闭的设备类型，收到设备状态变更时给出提示
    public String mCloseByHost = "";
    //是否会议是否开始,默认为false
    private boolean mIsMeetingStart = false;
    private String nick;
    private String avatar;
    private String chatRoom;
    // 本人信息
    // 环信的会议id
    private String fromId; // 环信的环信id
    private String msgId;
    //直播的本地时间 相当于currentLiveTime，如果currentLiveTime 通过服务器获取不到 则用本地的来计时
    private String startLivetime;
    //会议录制开始时间
    // 直播开始时间
    private boolean isLive; // 是否是现场直播
    private boolean isMeetRecording;  //会议是否在录制中
    private String virtualUserId;
    // 会议密码
    private String shareLinkData;//网址链接参数
    private String meet_time;

    private boolean loadUserListFinish;

    //是否在会议录制状态
    private long meetRecordStartTime;

    //自己是否在直播中
    /**
     * Server time parsed from the detail response, or local time when it parses to 0.
     */
    private long currentLiveTime;
    //服务端当前时间
    //直播时间
    private long currentLiveLocalTime;
    //预预订直播的参数
    private SWConferenceDetailByNumberBean.LiveRecord reservedLiveInfo;
    //开始直播时间
    /**
     * Filled from the live detail query; only positive values are sent with setup.
     */
    private int liveState = 0;
    /**
     * Boxed so it can stay null until a record id is known, instead of defaulting to 0.
     * <p>
     * null means no reserved live record was given.
     * <p>
     * null until the server returns a live record; it is sent back with every later setup and
     * address request.
     * <p>
     * null while there is no live record. It is reset when live ends.
     */
    private Integer liveRecordId = null;
    //直播id是否固定
    private String liveAddress;
    //直播状态
    //开始直播时间
    private String liveCreateTime;
    private View livedefaultView;

    /*页面和系统相关参数*/
    private int currentOrientation;
    // 网络状态
    private int mNetRes;
    private String mNetString;
    private boolean mIsReconnect = false;

    private MemberListFragment memberListFragment;
    private TranslateAnimation topHideAnim;
    private TranslateAnimation topShowAnim;
    private TranslateAnimation bottomHideAnim;
    private TranslateAnimation bottomShowAnim;
    private PopSetSplitScreen popSplitScreen;
    // 更多
    private EscSetCompereFragment mEscSetCompereFragment;
    private SelectLiveMemsDialog selectLiveMemsDialog;
    //select live member
    /**
     * Final list: it is cleared and refilled, never replaced, so references handed out keep seeing
     * current contents.
     */
    private final ArrayList<MemberBean> selectLiveUserList = new ArrayList<>();
    // 0 参会人 / 1 聊天/ 2 设置 / 3 指定主持人
    private VideoFgAdapter fgAdapter;
    // 指定主持人
    private List<Fragment> mainContainerList;
    private ScreenReceive screenReceive;
    private boolean mIsForceShareScreen;
    /**
     * One parameters object is created per activity and reused rather than rebuilt for each
     * capture.
     */
    private final ScreenCaptureParameters screenCaptureParameters = new ScreenCaptureParameters();
    private ChannelMediaOptions screenCaptureOptions;
    /**
     * Created eagerly, so the field is non-null before any extra channel is joined.
     */
    private RtcConnection rtcExConnection = new RtcConnection();

    private boolean SW_IS_PRIVATE = true;

    // 会议控制
    //跳转的标记
    private boolean clickOpen;

    //logic data
    private boolean isHandsUpNew;
    private String channel_id, mRTCToken, mScreenRTCToken;
    private final BeautyOptions beautyOptions = new BeautyOptions();
    // 会议配置
    // 隐藏历史记录时的聊天消息数据
    private MeetingAppConfigBean mMeetingAppConfigBean;
    //账号列表 不包含ai小乐
    private final MeetingUserInfo mMeetingUserInfo = new MeetingUserInfo();
    private boolean isHandsUp;
    private Disposable subscribe;
    private long start_time, end_time, createtime;
    private int meet_id, meetLevel;
    private Bitmap mWaterPortraitBitmap, mWaterHorBitmap;
    // 屏幕分享者的辅连接
    private ClipboardManager mClipboard;

    private String meeting_title;//会议标题
    private String meeting_order_name;
    //水印标识
    //预约人
    private String waterMarkShowStr = "水印标识";

    protected Handler handler;
    private boolean firstSetupDefaultAudioRout = true;//第一次进入的状态
    private int sub_uid = 0;
    //创建一个Handler发送消息
    //本人不需要记录

    /**
     * The no-argument Handler binds to the looper of the constructing thread. Activity fields are
     * initialised on the main thread, so posted tasks run on the UI thread.
     */
    Handler mHandler = new Handler();
    private Handler mHeartbeatHandler = new Handler();
    private Runnable mRunnable;
    private CountDownTimer countDownTimer;
    private CountDownTimer shareCountDownTimer;
    private CountDownTimer chatCountDownTimer;
    //一页请求数 60
    /**
     * Pages are gathered here and applied only once the whole list has loaded.
     */
    private List<MeetingUserInfo> cacheMeetingUserInfos = new ArrayList<>();
    /**
     * Users who left while a paged load was in progress; see signal 274.
     */
    private List<Integer> cacheOfflineUserIds = new ArrayList<>();

    private boolean networkState = false;

    private HttpLifecycle httpLifecycle;
    private boolean misShowAddressBook;
    /**
     * Static, so the thread and its handler are shared by all instances. Each
     * startBackgroundThread call replaces both references with a new thread.
     * <p>
     * Static, so one background thread is shared by all instances until stopBackgroundThread ends
     * it.
     */
    //跳转到通讯录之后


    /**
     * Static, so one thread and handler are shared by every instance of this screen and outlive a
     * single activity.
     */
    private static HandlerThread mHandlerThread;
    //子线程的handler绑定thread的looper
    private static Handler mThreadHandler;

    // 集合
    private int currentItemFragment;
    private Disposable mLiveTimer;
    private boolean preRecover;
    private boolean showRecordStatu;//显示是否录制
    private boolean changeByHandStatus;
    private Runnable mPoorNetworkRunnable;
    //网络较差的runnable
    private Runnable mNetworkExceptionLeaveMeetingRunnable;
    private Disposable mCheckScreenToggleTimer;

    private CountDownTimer mPopVoteTimer;
    //最后一次弹屏投票的的用户昵称
    private boolean mIsVoteDelaying;
    private boolean mIsReGetUserList;
    private boolean mIsUserListGet;
    private int weight;
    // 用户管理
    /**
     * Final lists for ids, chat and audience data are likewise mutated in place, never reassigned.
     * <p>
     * Ids of displayed members. It is kept alongside mMemberBeanMap, and the rebuild path adds
     * each member to both.
     */
    private final List<Integer> mUserIdList = new ArrayList<>();
    //用来存放当前页面所有用户的userId
    //会议成员，按 uid 索引
    // 与会人员集合
    /**
     * Members keyed by uid; lookups by uid and by mHostId rely on it.
     */
    private HashMap<Integer, MemberBean> mMemberBeanMap = new HashMap<>();
    private final ArrayList<EMChatMsg> chatMsgList = new ArrayList<>();
    //消息列表
    // 存储聊天消息数据
    private final ArrayList<EMChatMsg> chatNoHistoryMsgList = new ArrayList<>();
    /**
     * 直播观众列表
     */
    private final List<LiveRommAudience> mLiveRoomAudiences = new ArrayList<>();
    private HashMap<Integer, LiveRommAudience> mLiveAudMap = new HashMap<>();
    //账号列表
    // 用户id列表
    /**
     * 可选直播人员列表
     */
    private final List<Integer> mUserNotAiList = new ArrayList<>();
    SignDialog signDialog;
    private SignTipDialog signTipDialog;
    private SignDetailDialog signDetailDialog;
    /**
     * Paging starts at page 1 with 60 entries per page, so two pages cover up to 120 members.
     * <p>
     * Page index for the paged user-list request. It goes back to 1 whenever a full load starts or
     * restarts.
     */
    private long userListReqPageIndex = 1L;
    private long userListReqPageSize = 60;
    /**
     * Concurrent maps keyed by string. ConcurrentHashMap rejects null keys and values, so a null
     * id or message throws instead of being stored.
     */
    private final ConcurrentHashMap<String, Runnable> uploadingRunnable = new ConcurrentHashMap<>();
    /**
     * Both maps are emptied in onDestroy.
     */
    private final ConcurrentHashMap<String, EMChatMsg> uploadingMsg = new ConcurrentHashMap<>();
    private boolean orientationByManual;


    /*************************************************
     * 倒计时相关，会议延时，直播倒计时，投票
     ************************************************/
    private PopVoteAlert mPopVoteAlert;
    private MeetMoreDialogBlack mMeetMoreDialogBlack;
    private boolean firstInitFree = true;

    //是否在直播
    // 调度id
    //分享直播 end
    private boolean beanFixed;
    private boolean mIsMeetInfoGet;
    private String imageTrackPath1;
    private String mDispatcherId;
    // 聊天开关（默认1）
    // 是否要打开共享
    private int mHostId;
    private boolean mIsNeedOpenAudio;
    private boolean openVideoAfterPermissionGranted;
    private ChannelMediaOptions option;
    private int aiSelectImgId;
    private boolean mIsPageResume;
    private boolean mIsUserMsgReg;
    private boolean mIsOpenSensor;
    //消息列表
    //是否处于弹屏延时中
    /**
     * 用于在自己的视频流关闭后再开始共享屏幕处理
     */
    private boolean mEndVideoToStartScreenCapture;
    /**
     * 本地自己是否已请求开始共享
     */
    private boolean mTryToRequestShareScreen;
    /**
     * Reset to 0 when the live stops.
     */
    private int mCheckRecord = 0;
    // 0不录制，1录制（默认不录制）
    /**
     * Together with mCheckRecord, this is passed to setupLive when a live stream is restarted.
     */
    private int mCheckTalk = 1;
    private Disposable mTimer;//全员禁言判断定时器
    private String mLiveDesc;
    //直播地址
    //   直播主题，简介，直播时间
    //分享直播 start
    private String mLiveTheme;
    private String mLastName;
    //当前屏幕方向
    /**
     * 记录屏幕旋转时间
     */
    private long mLastClickRotateScreenTime;
    private boolean isAudioInvoke = false;
    private boolean connectRTC;
    //当前直播状态
    private boolean liveHaveMe;

    private ConfirmMatterDialog mConfirmMatterDialog;
    private CountDownTimer mConfirmMatterDialogCountDownTimer;
    /**
     * When set, both finish and onDestroy skip most of their cleanup.
     */
    private boolean mIsFinishByOnCreate = false;//页面被finish，防止onResume，onPause 执行
    private MeetDetailDialog mMeetDetailDialog;
    /**
     * Concurrent map keyed by user id. Like the upload maps, it cannot hold null keys or values.
     * <p>
     * Written from the IO executor in getSpeakingMember.
     */
    private ConcurrentHashMap<Integer, String> speakAudio = new ConcurrentHashMap<Integer, String>();
    private Map<Integer, ConfirmMatterDialog> confirmMatterDialogMap;
    private AudienceListDialog audienceListDialog;
    /**
     * 关闭屏幕共享的对话框
     */
    private CloseShareScreenDialog mCloseShareScreenDialog;
    private MeetShareDialog mMeetShareDialog;
    private SusetLiveDialog susetLiveDialog;
    private boolean mIsReconnecting;
    private SwSingleButtonDialog audienceApplyDialog;
    //记录举手状态(用于举手按钮显示)
    private SwSingleButtonDialog becomeCoHostDialog;
    private SwSingleButtonDialog handsUpDialog;
    private SwSingleButtonDialog becomeHosterDialog;
    private SignSetDialog signSetDialog;
    private String strSpeankingMember = "无";
    private MeetSettingFragment mMeetSettingFragment;
    private ExitMeetDialog mExitMeetDialog;
    private ScreenCaptureDialog screenCaptureDialog;
    //展示用户列表，自己和邀请的人
    private SwCommonDialog mSwCommonDialog;
    private ChatFragment mChatFragment;
    // UI 相关
    ActivityMeetingAceBinding binding;

    //手机旋转屏幕所触发的广播
    // The current page is saved so resetViewPagerAdapter can restore it after rotation.
    // The floating window is repositioned only while in the foreground and shown. The 500
    // ms delay lets the rotation settle first.
    // The floating window is repositioned only when the app is in the foreground and the
    // window is shown, and this happens after 500 ms.
    // 广播接收器
    // Stores the pager page so the current video page is known after the rotation.
    // The window is re-laid out only in the foreground and while it is shown, 500 ms
    // later, choosing the layout by ImmersionBar.hasNavigationBar.
    /**
     * Re-reads the screen rotation and records the video pager's current page on every broadcast.
     * The floating window is re-laid out only when both conditions below hold at receive time.
     * <p>
     * 屏幕翻转监听
     * <p>
     * Handles the screen broadcast. It refreshes the rotation state and stores the current pager
     * page.
     */
    class ScreenReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getScreenRotation();
            Log.e(TAG, "");
            // Overwritten on every broadcast, so it holds the page that was showing at the most
            // recent one.
            currentItemFragment = binding.vpVideoId.getCurrentItem();
            Log.e(TAG, "currentItemFragment===" + currentItemFragment);
            // Both flags are static and read when the broadcast arrives. A background app or a
            // hidden window skips the relayout entirely.
            if (!Constant.isAppBackGround && WindowUtils.isShown) {
                // mHandler was built on the main thread, so this runs there 500 ms after the
                // broadcast. It reads the bar state at that later moment, not at receive time.
                mHandler.postDelayed(() -> {
                    // The result only picks which WindowUtils call sizes the window.
                    // Constant.showNavigator is passed only on the true branch.
                    boolean isStatusBar = ImmersionBar.hasNavigationBar(PhoneMeetActivity.this);
                    if (isStatusBar) {
                        WindowUtils.setWindowManagerRoundByBarChange(PhoneMeetActivity.this, Constant.showNavigator);
                    } else {
                        WindowUtils.setWindowManagerRound(PhoneMeetActivity.this);
                    }
                }, 500);
            }

        }
    }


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
    //主持人id


    /**
     * Set back to true when an AI status notice has been applied.
     */
    private boolean isHxIMReceiveAiInfoFinish = true;
    private long mLastConnectTime = 0;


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
        // The meeting log goes to the app-specific "log" directory, whether or not external
        // storage is mounted, unless that directory is unavailable.
        File logDir = getExternalFilesDir("log");
        if (logDir != null) {
            String log = logDir.getAbsolutePath();
            SWMeetLogUtil.setLogDir(log);
            Log.e(TAG, "initLocalLog: " + log);
        }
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
            ImmersionBar.with(this)
                    .barColor(R.color.color_1F1F1F)
                    .fitsSystemWindows(true)
                    .init();
        }else {
            ImmersionBar.with(this)
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .fitsSystemWindows(true)
                    .init();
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
                ImmersionBar.with(PhoneMeetActivity.this)
                        .hideBar(BarHide.FLAG_HIDE_BAR).init();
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
        int statusBar = ImmersionBar.getStatusBarHeight(this);
        // In landscape the placeholder is the status bar height minus 12 dp; in portrait it is the
        // full height. The layout params must be LinearLayout params for the cast to succeed.
        layoutParams.height = ScreenUtils.isLandscape(this) ?
                ImmersionBar.getStatusBarHeight(this) - ScreenUtils.dip2px(this, 12) :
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
        // Devices with a single camera are pinned to camera "0", the rear camera.
        if (Constant.ONLY_ONE_CAMERA)
            SwRtcEngie.getRtcEngine().setCameraCapturerConfiguration(new io.agora.rtc2.video.CameraCapturerConfiguration(io.agora.rtc2.video.CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_REAR));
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





    /**
     * 注册继承BroadcastReceiver的子类，监听屏幕翻转
     */
    private void registReceiver() {
        screenReceive = new ScreenReceive();
        final IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.CONFIGURATION_CHANGED");
        registerReceiver(screenReceive, filter);
    }

    private void registerNetReceiver() {
        mNetReceiver = new NetReceiver();
        registerReceiver(mNetReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Constant holds static state that outlives a meeting, so every field a previous meeting may
     * have changed is reset here. getIntentData later overwrites MEET_TYPE, V2V_CONTROLLER and
     * USER_ID, so it must run after this.
     */
    private void initConstant() {
        Constant.IS_BIG = false;
        binding.clLayout.setBackgroundColor(getResources().getColor(R.color.color_303445));
        Constant.coHostId = 0;
        Constant.resetCoHostIds(null);
        Constant.VIRTUAL_BG_CUR_POSITION = 0;
        Constant.SCREEN_COUNT = 4;

        Constant.SHOW_AI_LOG = true;
        Constant.isShowLog = false;
        Constant.BIG_SCREEN_USER_ID = -1;
        Constant.SHOW_TO_ALL_USER_ID = -1;
        Constant.MINI_SCREEN_USER_ID = -1;
        Constant.MAX_CHANGE_MIN = false;
        Constant.IS_SW_CONNECTED = false;
        Constant.CUR_VIDEO_DIMENSIONS = Constant.DEF_VIDEO_DIMENSIONS;
        Constant.CUR_BITRATE = Constant.DEF_BITRATE;
        Constant.CUR_FPS = Constant.DEF_FPS;
        Constant.SORT_WEIGHT = false;
        Constant.USER_ID = -1;
        Constant.SHARE_SCREEN_USER_ID = -1;
        Constant.SHARE_SCREEN_USER_SUBID = -1;
        setCompereEsc = false;
        Constant.VIRTUAL_BG_CONFIG.set(0, 0L, null);
        Constant.MEET_TYPE = 0;
        Constant.V2V_CONTROLLER = 0;
        Constant.V2V_MEET_START = false;
        Constant.SPEAKER_1 = 0;
        Constant.SPEAKER_2 = 0;
        Constant.SPEAKER_3 = 0;
        Constant.fileServerIp = null;
        Constant.fileServerPath = null;
    }

    private void getIntentData() {
        Intent intent = getIntent();
        channel_id = intent.getStringExtra("CHANNEL_ID");
        Constant.CHANNEL_ID = channel_id;
        nick = intent.getStringExtra("NICK");
        chatRoom = intent.getStringExtra("CHAT_ROOM");
        fromId = intent.getStringExtra("LOGIN_ID");
        virtualUserId = intent.getStringExtra("VIRTUAL_USERID");
        mRTCToken = intent.getStringExtra("RTC_TOKEN");
        mScreenRTCToken = intent.getStringExtra("RTC_SCREEN_TOKEN");
        mDispatcherId = intent.getStringExtra("DISPATCHER_ID");
        shareLinkData = intent.getStringExtra("SHARE_LINK_DATA");
        conference_id = intent.getIntExtra("CONFERENCE_ID", -1);
        avatar = intent.getStringExtra("AVATAR");
        weight = intent.getIntExtra("USER_WEIGHT", 0);
        meetLevel = intent.getIntExtra("MEET_LEVEL", 0);
        Constant.MEET_TYPE = intent.getIntExtra("MEET_TYPE", 0);
        Constant.V2V_CONTROLLER = intent.getIntExtra("V2V_MEET_CONTROLLER", 0);
        misShowAddressBook = intent.getBooleanExtra("SHOW_ADDRESS_BOOK", false);
        user_phone_number = intent.getStringExtra("USER_PHONE_NUMBER");
        String meetingAppConfig = intent.getStringExtra("MEETING_APP_CONFIG");
        mMeetingAppConfigBean = new Gson().fromJson(meetingAppConfig, MeetingAppConfigBean.class);
        // This must come before SHOW_SPEAKER is copied, so non-normal meetings never show the
        // speaker.
        if (!Constant.IsNormalMeet()) mMeetingAppConfigBean.setShow_speaker(false);
        Constant.LOCAL_IS_MIRROR = mMeetingAppConfigBean.isMirror();
        Constant.SHOW_SPEAKER = mMeetingAppConfigBean.isShow_speaker();
        Constant.OPEN_ENHANCE = mMeetingAppConfigBean.isVideo_enhance();

        GlobalSettings settings = SWSdk.getInstance(this).getGlobalSettings();
        if (!settings.privateCloudIp.isEmpty()) {
            SW_IS_PRIVATE = true;
        } else {
            SW_IS_PRIVATE = false;
        }
        // The sub uid is parsed from the virtual user id only when a cloud uid is set. Otherwise
        // uid and sub_uid keep 0 and USER_ID stays -1.
        if (settings.getVvcloud_uid() > 0) {
            uid = settings.getVvcloud_uid();
            sub_uid = Integer.parseInt(virtualUserId);
            Constant.USER_ID = uid;
        }

        int jsonType = intent.getIntExtra("JSON_TYPE", 0);
        if (jsonType != 0) {
            String jsonData = MeetData.getInstance().getJsonData();
            // With no stored JSON this returns early and skips the title text and setMeetLevel.
            if (TextUtils.isEmpty(jsonData)) return;
            switch (jsonType) {
                case 1:
                    SWStartQuickMeetingBean tempBean = GsonUtil.fromJson(jsonData, SWStartQuickMeetingBean.class);
                    meeting_title = tempBean.getTitle();
                    meeting_number = tempBean.getConference_number();
                    meeting_order_name = tempBean.getOrder_name();
                    meeting_password = tempBean.getPassword();
                    start_time = tempBean.getStart_time();
                    end_time = tempBean.getEnd_time();
                    meet_time = tempBean.getMeet_time();
                    meet_id = tempBean.getId();
                    beanFixed = tempBean.isFixed();
                    break;
                case 2:
                    SWConferenceDetailByNumberBean timingBean = GsonUtil.fromJson(jsonData, SWConferenceDetailByNumberBean.class);
                    meeting_title = timingBean.getTitle();
                    // The timing bean carries the conference number as a string, while the
                    // quick-meeting bean already gives an int.
                    meeting_number = Integer.parseInt(timingBean.getConference_number());
                    meeting_order_name = timingBean.getOrder_name();
                    meeting_password = timingBean.getPassword();
                    start_time = timingBean.getStart_time();
                    end_time = timingBean.getEnd_time();
                    meet_time = timingBean.getMeet_time();
                    meet_id = timingBean.getId();
                    beanFixed = timingBean.isFixed();
                    reservedLiveInfo = timingBean.getLive_record();
                    // Without a live record, liveState stays 0 and liveRecordId stays null.
                    if (reservedLiveInfo != null) {
                        liveAddress = reservedLiveInfo.getLiveAddress();
                        liveRecordId = reservedLiveInfo.getLiveRecordId();
                        liveState = reservedLiveInfo.getState();
                        mLiveTheme = reservedLiveInfo.getTheme();
                        mLiveDesc = reservedLiveInfo.getBriefIntroduction();
                    }
                    break;
            }
        }
        // All spaces are removed, not just the ends: "Weekly Sync" shows as "WeeklySync".
        binding.tvTheme.setText(meeting_title.replace(" ", "").trim().toString());
        setMeetLevel();
        MTLogUtil.e("PhoneMeetActivity", "mRTCToken=====" + mRTCToken + ",channel_id=====" + channel_id + ",uid=====" + uid);
    }

    private void initOrientationEvent() {
        if (!SWSdk.getInstance().getDeviceType().equals("PAD")) {
            mOrientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {

                @Override
                public void onOrientationChanged(int orientation) {
                    //本人共享屏幕时不响应重力感应
                    if (Constant.SHARE_SCREEN_USER_ID != uid) {
                        if (orientation == ORIENTATION_UNKNOWN) {
                            return;
                        }
                        // Sensor events are ignored for 800 ms after a manual rotate tap, so the
                        // tap is not undone at once.
                        if (System.currentTimeMillis() - mLastClickRotateScreenTime < 800) {
                            return;
                        }
                        //当点击旋转按钮时，需要关闭重力感应，直到重力感应旋转到该方向时才会重新开启
                        boolean isAutoRotate = OrientationUtil.isScreenAutoRotate(PhoneMeetActivity.this);
                        if (!isAutoRotate) return;
                        int newOrientation = OrientationUtil.rotateToOrientationByRange(orientation);
                        if (newOrientation == OrientationUtil.NO_ORIENTATION) return;
                        // A manual rotation locks out the sensor until the device is physically
                        // turned to that same orientation.
                        if (orientationByManual && newOrientation == currentOrientation)
                            orientationByManual = false;

                        final int getNewOrientation = newOrientation;

                        if (!orientationByManual && isNeedChangeOrientation(getNewOrientation)) {
                            // The field is updated before the 200 ms delayed apply, while the
                            // decision itself rests on the live configuration.
                            currentOrientation = getNewOrientation;
                            mHandler.postDelayed(()->{
                                // Constants 0 and 8 are SCREEN_ORIENTATION_LANDSCAPE and
                                // SCREEN_ORIENTATION_REVERSE_LANDSCAPE, so the rotate icon is
                                // active in either landscape.
                                binding.ivRotateIcon.setActivated(getNewOrientation == 0 || getNewOrientation == 8);
                                setRequestedOrientation(getNewOrientation);
                                mIsOpenSensor = false;
                            }, 200);
                        }
                    }
                }
            };
            mOrientationEventListener.enable();
        } else {
            // Pads get no sensor listener and stay fixed in landscape.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public void resetViewPagerAdapter() {
        if (fgAdapter != null) {
            fgAdapter.notifyDataSetChanged();
        }
        // Clamps the restored page to at most 1, e.g. a saved page 3 becomes 1.
        binding.vpVideoId.setCurrentItem(Math.min(currentItemFragment, 1));
    }

    /**
     * Before the meeting starts this only tries to begin it. Afterwards host and share work runs
     * once all three load flags are set.
     */
    private void tryDoNext() {
        if (!isMeetingStart()) {
            tryBeginMeeting();
        } else {
            if (mIsUserListGet && mIsMeetInfoGet && mIsUserMsgReg) {
                if (mMemberBeanMap.containsKey(mHostId)) {
                    MemberBean scroller = mMemberBeanMap.get(mHostId);
                    if (scroller != null) {
                        scroller.setRole(true);
                        mMemberBeanMap.put(mHostId, scroller);
                    }
                }

                if (Constant.SHARE_SCREEN_USER_ID > 0) {
                    showShare();
                }
                // While the local share button is active, capture is set up again and the share
                // ids are zeroed before the share request is sent.
                if (binding.imgScreenSharingId.isActivated()) {
                    setScreenCapture();
                    Constant.SHARE_SCREEN_USER_ID = 0;
                    Constant.SHARE_SCREEN_USER_SUBID = 0;
                    EMHelper.getInstance().sendShareScreenReq(index++, mDispatcherId, conference_id, uid, Constant.myShareScreenUid, false, false, PhoneMeetActivity.this);
                }
            }
        }
        // This runs whether or not the meeting has started, so the sharer is enlarged as soon as
        // the sharer is in the map.
        if (Constant.SHARE_SCREEN_USER_ID > 0) {
            MemberBean scroller = mMemberBeanMap.get(Constant.SHARE_SCREEN_USER_ID);
            if (scroller != null) {
                changeMaxMember(scroller);
            }
        }
    }

    private void resetAiState() {
        aiSwitchStatue = false;
        if (binding.ivAi != null) {
            binding.ivAi.setImageResource(R.mipmap.icon_ai_enabled);
        }
        mMeetingUserInfo.setOpenAI(false);
        // The AI receive flag is set back to true so the next AI info is accepted.
        isHxIMReceiveAiInfoFinish = true;
    }

    private void stopV2vMeetOperate() {
        // The stop-V2V panel's visibility follows Constant.SHOW_STOP_V2V_MEET.
        if (Constant.SHOW_STOP_V2V_MEET) {
            binding.llStopV2vMeet.setVisibility(View.VISIBLE);
        } else {
            binding.llStopV2vMeet.setVisibility(View.GONE);
        }

        binding.btnClear.setOnClickListener(v -> binding.etMeetId.setText(null));

        binding.btnStop.setOnClickListener(v -> {
            String meetId = binding.etMeetId.getText().toString();
            // An empty meeting id sends no request.
            if (!TextUtils.isEmpty(meetId)) {
                EMHelper.getInstance().sendStopV2vMeet(index++, mDispatcherId, conference_id, meetId, this);
            }
        });
    }

    private void tryBeginMeeting() {
        MTLogUtil.e("PhoneMeetActivity", "mIsUserListGet===" + mIsUserListGet + ",mIsMeetInfoGet====" + mIsMeetInfoGet + ",mIsUserMsgReg=====" + mIsUserMsgReg);
        // Nothing happens until the user list, meeting info and message registration are all done.
        if (mIsUserListGet && mIsMeetInfoGet && mIsUserMsgReg) {
            setMeetingStart(true);
            handler.post(() -> {
                binding.rlReadyBg.setVisibility(View.GONE);
                stopV2vMeetOperate();
                autoHideTopBottomBar();
                if (!Constant.ONLY_HAS_SPEAKER) {
                    binding.ivSwitchSpeaker.setVisibility(View.VISIBLE);
                }
                binding.tvTheme.setVisibility(View.VISIBLE);
                binding.ivParticulars.setVisibility(View.VISIBLE);
                binding.timeSignalLl.setVisibility(View.VISIBLE);
                showMeetLevel();
                // The flag is cleared first so audio is opened only once. With permission granted
                // the request goes out after 1000 ms.
                if (mIsNeedOpenAudio) {
                    mIsNeedOpenAudio = false;
                    if (!checkPermissions(0)) {
                        requestPermissions(0, false);
                    } else {
                        handler.postDelayed(() -> EMHelper.getInstance().sendOpenOrCloseLocalDeviceReq(index++, mDispatcherId, conference_id, "audio", true, PhoneMeetActivity.this), 1000);
                    }
                }
                if (Constant.SHARE_SCREEN_USER_ID > 0) {
                    // A share still recorded for this user is cleared, and the request is sent
                    // rather than showing the user's own share.
                    if (Constant.SHARE_SCREEN_USER_ID != uid) {
                        showShare();
                    } else {
                        Constant.SHARE_SCREEN_USER_ID = 0;
                        Constant.SHARE_SCREEN_USER_SUBID = 0;
                        EMHelper.getInstance().sendShareScreenReq(index++, mDispatcherId, conference_id, uid, Constant.myShareScreenUid, false, false, PhoneMeetActivity.this);
                    }
                }
                // The full user list is fetched again 2000 ms after start.
                handler.postDelayed(() -> reGetUserList(), 2000);
                // 判断方向
                manualChangeOrientation(currentOrientation, true);
                if (SWSdk.getInstance().deviceIsPad()) {
                    checkVote();
                }
            });
        }
    }

    /**
     * Restarts paging from page 1 at 60 per page and drops the cached offline ids, so the list is
     * rebuilt from scratch.
     */
    private void reGetUserList() {
        mIsReGetUserList = true;
        userListReqPageIndex = 1;
        cacheOfflineUserIds.clear();
        EMHelper.getInstance().sendUserListReq(index++, mDispatcherId, conference_id, userListReqPageIndex, userListReqPageSize, this);
    }

    private void showShare() {
        if (mMeetingAppConfigBean.isShow_sharer()) {
            setShowShareMan(true, false);
        }
        // The sharer's video state is forced on only when someone else is sharing.
        if (Constant.SHARE_SCREEN_USER_ID != uid) {
            //共享屏幕人开启“我的视频”则不需要改变
            if (mMemberBeanMap.containsKey(Constant.SHARE_SCREEN_USER_ID)) {
                MemberBean scroller = mMemberBeanMap.get(Constant.SHARE_SCREEN_USER_ID);
                if (scroller != null) {
                    scroller.setVideoState(true);
                }
            }
        }
        refreshData(true);
    }

    private boolean isNeedChangeOrientation(int newOrientation) {
        // Maps an ActivityInfo screen orientation onto the coarser Configuration value. Both
        // portrait constants map to portrait, and every other value maps to landscape, so
        // SCREEN_ORIENTATION_REVERSE_PORTRAIT needs no change while the configuration is already
        // portrait.
        int requestOrientation = (newOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ||
                newOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) ?
                Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        // This local deliberately reads the real configuration, not the field of the same name.
        int currentOrientation = getResources().getConfiguration().orientation;
        // Never rotates while the page is not resumed.
        return mIsPageResume && currentOrientation != requestOrientation;
    }

    /**
     * 当网络发生变化时
     */
    private void onNetworkState(boolean state) {
        MTLogUtil.e("onNetworkState", "0000,networkState===" + networkState + ",b===" + state);
        if (state) {
            // Recovery counts only when both the SW and IM links report connected. Otherwise this
            // returns with networkState unchanged and the pending timers keep running.
            if (Constant.IS_SW_CONNECTED && Constant.IS_IM_CONNECTED) {
                //网络已恢复，取消断网提示与离会任务
                if (mPoorNetworkRunnable != null && mNetworkExceptionLeaveMeetingRunnable != null) {
                    handler.removeCallbacks(mPoorNetworkRunnable);
                    handler.removeCallbacks(mNetworkExceptionLeaveMeetingRunnable);
                }
                networkState = true;
            }
            return;
        } else {
            if (networkState != state) {
                // After 15 s a toast warns of a poor network. After 60 s the leave-meeting dialog
                // appears unless a full recovery removes both first.
                mPoorNetworkRunnable = () -> toast("网络不佳，正在连接!");
                handler.postDelayed(mPoorNetworkRunnable, 15000);
                mNetworkExceptionLeaveMeetingRunnable = () -> showNetworkExceptionLeaveMeetingDialog("网络异常，您已离开会议，请检查您的网络设置!");
                handler.postDelayed(mNetworkExceptionLeaveMeetingRunnable, 60000);
                networkState = false;
            }
        }
    }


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
    } //开启直播时间


    private void showSelectMemsDialog(List<MemberBean> selectUser) {
        // The dialog is built once and reused; setData refreshes its members on every show.
        if (selectLiveMemsDialog == null) {
            selectLiveMemsDialog = new SelectLiveMemsDialog(mUserNotAiList, mMemberBeanMap);
        }
        selectLiveMemsDialog.setData(mUserNotAiList, mMemberBeanMap);
        selectLiveMemsDialog.setSelectData(selectUser);
        selectLiveMemsDialog.setOnClickConfirmListener(new SelectLiveMemsDialog.OnClickConfirmListener() {
            @Override
            public void clickConfirm(List<MemberBean> selectUser) {
                // Passes a copy, so later changes inside the member dialog do not reach the setup
                // dialog's list.
                List<MemberBean> users = new ArrayList<>();
                users.addAll(selectUser);
                // The selection is passed on only while the setup dialog exists.
                if (susetLiveDialog != null) {
                    susetLiveDialog.setSelectUsers(users);

                }
            }

            @Override
            public void clickCancle() {
            }
        });
        selectLiveMemsDialog.showAllowingStateLoss(getSupportFragmentManager());
    }

    private void showAudienceDialog() {
        audienceListDialog = new AudienceListDialog(mLiveRoomAudiences);
        audienceListDialog.setOnConfirmListener(new AudienceListDialog.onConfirmListener() {
            @Override
            public void onClickAllowAll(List<LiveRommAudience> users) {
                // An empty selection sends nothing.
                if (users.isEmpty()) {
                    return;
                }

                // Builds a comma-separated id list with a trailing comma, e.g. ids 12 and 34 give
                // "12,34,".
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < users.size(); i++) {
                    sb.append(users.get(i).getStreamUserId() + ",");
                }
                // index is a static counter shared by all instances and is incremented once per
                // request sent.
                EMHelper.getInstance().sendAllowOrRefuseToAllReq(index++, mDispatcherId, sb.toString(), true, PhoneMeetActivity.this);
            }

            @Override
            public void onClickRefuseAll(List<LiveRommAudience> users) {
                if (users.isEmpty()) {
                    return;
                }
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < users.size(); i++) {
                    sb.append(users.get(i).getStreamUserId() + ",");
                }

                EMHelper.getInstance().sendAllowOrRefuseToAllReq(index++, mDispatcherId, sb.toString(), false, PhoneMeetActivity.this);

            }
        });
        audienceListDialog.setCancelOnTouchOutside(false);
        audienceListDialog.setOnDismissListener(new BaseDialogFragment.DismissListener() {
            @Override
            public void onDismiss() {
                // Clears the reference so a dismissed dialog is not reused.
                audienceListDialog = null;
            }
        });
        audienceListDialog.showAllowingStateLoss(getSupportFragmentManager());
    }

    /**
     * 设置直播
     */
    private void showStartLiveDialog() {
        // Any open setup dialog is closed first, so at most one is tracked.
        if (susetLiveDialog != null) {
            susetLiveDialog.dismissAllowingStateLoss();
            susetLiveDialog = null;
        }

        // Seeds the selection with the current user when none is stored yet.
        if (selectLiveUserList.size() == 0) {
            selectLiveUserList.add(mMemberBeanMap.get(uid));
        }

        susetLiveDialog = new SusetLiveDialog(meeting_title, liveAddress, selectLiveUserList);

        susetLiveDialog.setOnConfirmListener(new SusetLiveDialog.onConfirmListener() {
            @Override
            public void onConfirm(int checkTalk, int checkRecord, String theme, String desc, List<MemberBean> listSize) {
                setupLive(checkTalk, checkRecord, theme, desc, listSize, new SetupLiveListener() {
                    @Override
                    public void onSuccess(StartLiveRsp rsp) {
                        SwToastUtil.showToast("设置成功");
                        // The dialog closes only on success; on failure setupLive has already
                        // shown the message and the dialog stays open for another try.
                        if (susetLiveDialog != null) {
                            susetLiveDialog.dismissAllowingStateLoss();
                            susetLiveDialog = null;
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                    }
                });
            }

            @Override
            public void updateMems(List<MemberBean> selectUser) {
                showSelectMemsDialog(selectUser);
            }

            @Override
            public void onCancel() {

            }
        });
        susetLiveDialog.setOnDismissListener(new BaseDialogFragment.DismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        susetLiveDialog.showAllowingStateLoss(getSupportFragmentManager());

        // Stored settings are applied after show, replacing whatever the dialog shows by default.
        susetLiveDialog.setDefaultCheck(mCheckTalk, mCheckRecord);
        susetLiveDialog.setSelectUsers(selectLiveUserList);
        susetLiveDialog.setThemeDesc(mLiveTheme, mLiveDesc);
    }

    private void setupLive(int checkTalk, int checkRecord, String theme, String desc, List<MemberBean> userList, SetupLiveListener listener) {
        ArrayList<LiveUserBean> user = new ArrayList<>();
        // An empty selection falls back to the current user, and that user is also added to the
        // caller's list, so the list passed in is changed.
        if (userList.size() == 0) {
            userList.add(mMemberBeanMap.get(uid));
            LiveUserBean liveUser = new LiveUserBean();
            // The screen-share user is sent with the share sub id as both sub_uid and
            // upscreen_uid; every other user sends empty strings for both.
            if (uid == Constant.SHARE_SCREEN_USER_ID) {
                liveUser.setSub_uid(String.valueOf(Constant.SHARE_SCREEN_USER_SUBID));
                liveUser.setUpscreen_uid(String.valueOf(Constant.SHARE_SCREEN_USER_SUBID));
            } else {
                liveUser.setSub_uid("");
                liveUser.setUpscreen_uid("");
            }
            liveUser.setUid(String.valueOf(uid));
            user.add(liveUser);
        } else if (userList.size() > 0) {
            for (int i = 0; i < userList.size(); i++) {
                LiveUserBean liveUser = new LiveUserBean();
                int uidmem = userList.get(i).getUid();
                if (uidmem == Constant.SHARE_SCREEN_USER_ID) {
                    liveUser.setSub_uid(String.valueOf(Constant.SHARE_SCREEN_USER_SUBID));
                    liveUser.setUpscreen_uid(String.valueOf(Constant.SHARE_SCREEN_USER_SUBID));
                } else {
                    liveUser.setSub_uid("");
                    liveUser.setUpscreen_uid("");
                }
                liveUser.setUid(String.valueOf(uidmem));
                user.add(liveUser);
            }
        }
        LiveModelReq liveModelReq = new LiveModelReq();
        liveModelReq.setChannelId(channel_id);
        liveModelReq.setConferenceId(conference_id);
        liveModelReq.setConferenceNumber(meeting_number);
        liveModelReq.setConferenceName(meeting_title);
        liveModelReq.setChatSwitch(checkTalk);
        liveModelReq.setTheme(theme);
        liveModelReq.setBriefIntroduction(desc);
        liveModelReq.setUserIds(user);
        // The recording flag goes out twice: as a boolean playback flag (only 1 means true) and as
        // the raw transcribe switch.
        liveModelReq.setLivePlayback(checkRecord == 1 ? true : false);

        liveModelReq.setHostId(mHostId);
        if (mMemberBeanMap.get(mHostId) != null) {
            liveModelReq.setHostName(mMemberBeanMap.get(mHostId).getName());
        }
        liveModelReq.setResolutionRatio("");
        liveModelReq.setMaxResolutionUid("");
        // The state is sent only when a detail query has given a positive value; 0 leaves it
        // unset.
        if (liveState > 0) {
            liveModelReq.setState(liveState);
        }
        liveModelReq.setLiveRecordId(liveRecordId);
        liveModelReq.setTranscribeSwitch(checkRecord);

        // Copied before the request because userList may be selectLiveUserList itself; the success
        // handler clears that list, and refilling it from userList would leave it empty.
        List<MemberBean> selectUsers = new ArrayList<>();
        selectUsers.addAll(userList);
        SWSdk.getInstance().setupLive(selectUsers, liveModelReq, new SwRequestPserverCallback.OnReceiveJsonListener() {
            @Override
            public void onSuccess(String json) {
                Log.e("PhoneMeetActivity", "setupLive-------" + json);
                StartLiveRsp rsp = GsonUtil.fromJson(json, StartLiveRsp.class);
                liveRecordId = rsp.getLiveRecordId();
                liveCreateTime = rsp.getCreateTime();
                mCheckRecord = checkRecord;
                mCheckTalk = checkTalk;
                mLiveTheme = theme;
                mLiveDesc = desc;
                // Replaces the stored member selection only once the server has accepted the
                // setup; on failure the previous selection stays.
                selectLiveUserList.clear();
                selectLiveUserList.addAll(selectUsers);
                if (listener != null) {
                    listener.onSuccess(rsp);
                }

            }

            @Override
            public void onFail(int errorCode, String msg) {
                Log.e("PhoneMeetActivity", "setupLive,msg-------" + msg);
                SwToastUtil.showToast(msg);
                if (listener != null) {
                    listener.onFail(errorCode, msg);
                }
            }
        });
    }



    /**
     * 直播
     */
    private void getLiveAddress() {

        ArrayList<LiveUserBean> user = new ArrayList<>();
        if (selectLiveUserList.size() == 0) {
            selectLiveUserList.add(mMemberBeanMap.get(uid));
            LiveUserBean liveUser = new LiveUserBean();
            if (uid == Constant.SHARE_SCREEN_USER_ID) {
                liveUser.setSub_uid(String.valueOf(Constant.SHARE_SCREEN_USER_SUBID));
                liveUser.setUpscreen_uid(String.valueOf(Constant.SHARE_SCREEN_USER_SUBID));
            } else {
                liveUser.setSub_uid("");
                liveUser.setUpscreen_uid("");
            }
            liveUser.setUid(String.valueOf(uid));
            user.add(liveUser);
        } else {
            for (int i = 0; i < selectLiveUserList.size(); i++) {
                LiveUserBean liveUser = new LiveUserBean();
                int uidmem = selectLiveUserList.get(i).getUid();
                if (uidmem == Constant.SHARE_SCREEN_USER_ID) {
                    liveUser.setSub_uid(String.valueOf(Constant.SHARE_SCREEN_USER_SUBID));
                    liveUser.setUpscreen_uid(String.valueOf(Constant.SHARE_SCREEN_USER_SUBID));
                } else {
                    liveUser.setSub_uid("");
                    liveUser.setUpscreen_uid("");
                }
                liveUser.setUid(String.valueOf(uidmem));
                user.add(liveUser);
            }
        }

        LiveModelReq liveModelReq = new LiveModelReq();
        liveModelReq.setChannelId(channel_id);
        liveModelReq.setConferenceId(conference_id);
        liveModelReq.setConferenceNumber(meeting_number);
        liveModelReq.setConferenceName(meeting_title);
        liveModelReq.setChatSwitch(mCheckTalk);
        liveModelReq.setTheme(TextUtils.isEmpty(mLiveTheme) ? meeting_title : mLiveTheme);
        liveModelReq.setBriefIntroduction(mLiveDesc);
        liveModelReq.setUserIds(user);
        liveModelReq.setLivePlayback(mCheckRecord == 1);
        //设置host(主持人)
        liveModelReq.setHostId(mHostId);
        liveModelReq.setHostName(mMemberBeanMap.get(mHostId).getName());
        liveModelReq.setResolutionRatio("");
        liveModelReq.setMaxResolutionUid("");
        liveModelReq.setLiveRecordId(liveRecordId);

        SWSdk.getInstance().getLiveAddress(liveModelReq, new SwRequestPserverCallback.OnReceiveJsonListener() {
            @Override
            public void onSuccess(String json) {
                Log.e("PhoneMeetActivity", "getLiveAddress-------" + json);
                StartLiveRsp rsp = GsonUtil.fromJson(json, StartLiveRsp.class);
                liveAddress = rsp.getLiveAddress();
                liveRecordId = rsp.getLiveRecordId();
                // The live counts as started only when the server returns a non-empty address;
                // liveRecordId is updated either way.
                if (!TextUtils.isEmpty(liveAddress)) {
                    isLive = true;
                    SwToastUtil.showToast("直播已开始");
                }
                // Saves the current settings again with a null listener, so this path shows no
                // "设置成功" toast and closes no dialog. The theme sent here is mLiveTheme as stored,
                // without the meeting_title fallback used above.
                setupLive(mCheckTalk, mCheckRecord, mLiveTheme, mLiveDesc, selectLiveUserList, null);
            }

            @Override
            public void onFail(int errorCode, String msg) {
                Log.e("PhoneMeetActivity", "getLiveAddress,msg-------" + msg);
                // With the disk-full check on, error code 1 opens the record-full dialog instead
                // of the toast.
                if (Constant.openDiskFullCheck) {
                    if (errorCode == 1) {
                        showRecordFullDialog(0);
                    } else {
                        SwToastUtil.showToast(msg);
                    }
                } else {
                    SwToastUtil.showToast(msg);
                }
            }
        });
    }


    /**
     * 关闭录制后重新获取直播地址
     */
    private void resetLiveRecordAndLive() {
        // Saves the settings with recording forced to 0 first; only after that succeeds does
        // getLiveAddress run, so it reads the updated mCheckRecord of 0 and requests playback off.
        setupLive(mCheckTalk, 0, mLiveTheme, mLiveDesc, selectLiveUserList,
                new SetupLiveListener() {
                    @Override
                    public void onSuccess(StartLiveRsp rsp) {
                        getLiveAddress();
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {

                    }
                });
    }

    /**
     * 结束直播
     */
    private void stopLive() {
        // Only the host can stop the live, and only while isLive is set.
        if (uid != mHostId) {
            return;
        }
        if (!isLive) {
            return;
        }
        LiveModelReq liveModelReq = new LiveModelReq();
        liveModelReq.setConferenceId(conference_id);
        liveModelReq.setConferenceNumber(meeting_number);
        SWSdk.getInstance().stopLive(liveModelReq, new SwRequestPserverCallback.OnReceiveJsonListener() {
            @Override
            public void onSuccess(String json) {
                // Clears the settings back to the field defaults (chat 1, record 0) so the next
                // live starts fresh.
                isLive = false;
                mCheckTalk = 1;
                mCheckRecord = 0;
                mLiveTheme = null;
                mLiveDesc = null;
                liveRecordId = null;
                liveAddress = null;
                liveCreateTime = null;
                reservedLiveInfo = null;
                binding.tvLiveTime.setText("");
                cancelLiveTimer();
                SwToastUtil.showToast("直播已结束");
                selectLiveUserList.clear();
                // The member dialog is dropped so the next one is built from the current member
                // map.
                selectLiveMemsDialog = null;
            }

            @Override
            public void onFail(int errorCode, String msg) {
                SwToastUtil.showToast(msg);

            }
        });

    } //获取直播详情时的本地时间

    private void liveDetail(LiveDetailListener listener) {
        LiveModelReq liveModelReq = new LiveModelReq();
        liveModelReq.setConferenceId(conference_id);
        SWSdk.getInstance().liveDetail(liveModelReq, new SwRequestPserverCallback.OnReceiveJsonListener() {
            @Override
            public void onSuccess(String json) {
                LiveDetailRsp rsp = GsonUtil.fromJson(json, LiveDetailRsp.class);
                if (rsp != null) {
                    liveRecordId = rsp.getLiveRecordId();
                    liveAddress = rsp.getLiveAddress();
                    liveCreateTime = rsp.getCreateTime();
                    mLiveTheme = rsp.getTheme();
                    mLiveDesc = rsp.getBriefIntroduction();
                    liveState = rsp.getState();
                    startLivetime = rsp.getStartTime();
                    // The local clock is read together with the server time so that the server
                    // clock can be related to the local clock later. If the server time parses to
                    // 0, local time is used instead.
                    currentLiveLocalTime = System.currentTimeMillis();
                    currentLiveTime = SwDateFormatUtils.getDate2(rsp.getCurrentTime());
                    if (currentLiveTime == 0) {
                        currentLiveTime = System.currentTimeMillis();
                    }

                    mCheckTalk = rsp.getChatSwitch();
                    mCheckRecord = rsp.getTranscribeSwitch();
                    String users = rsp.getUsers();
                    selectLiveUserList.clear();

                    if (!TextUtils.isEmpty(users)) {
                        // The users string is parsed only when it looks like JSON with "uid" keys.
                        // Ids with no entry in mMemberBeanMap are dropped, and a non-numeric uid
                        // makes Integer.valueOf throw.
                        if (users.contains("uid")) {
                            List<LiveUserBean> liveDetailList = GsonUtil.fromJsonList(users, LiveUserBean.class);
                            for (int i = 0; i < liveDetailList.size(); i++) {
                                MemberBean memberBean = mMemberBeanMap.get(Integer.valueOf(liveDetailList.get(i).getUid()));
                                if (memberBean != null) {
                                    selectLiveUserList.add(memberBean);
                                }
                            }
                        }
                    }
                    getLiveAudience();

                }

                // The listener is called even when the response parses to null, and then no state
                // has changed.
                if (listener != null) {
                    listener.onSuccess(rsp);
                }


            }

            @Override
            public void onFail(int errorCode, String msg) {
                MTLogUtil.e("liveDetail,onFail====" + errorCode + ",msg===" + msg);
                if (listener != null) {
                    listener.onFail(errorCode, msg);
                }
            }
        });
    }


    private void getLiveAudience() {
        if (liveRecordId == null) {
            return;
        }
        // Audiences load only once: the call is skipped while the list holds entries, and results
        // are appended, never replaced.
        if (mLiveRoomAudiences.size() > 0) {
            return;
        }
        SWSdk.getInstance(PhoneMeetActivity.this).getLiveAudience(liveRecordId, new SwRequestPserverCallback.OnReceiveJsonListener() {
            @Override
            public void onSuccess(String json) {
                List<LiveRommAudience> liveRommAudiences = GsonUtil.fromJsonList(json, LiveRommAudience.class);
                mLiveRoomAudiences.addAll(liveRommAudiences);
            }

            @Override
            public void onFail(int errorCode, String msg) {

            }
        });
    }



    private VideoEncoderConfiguration createVideoEncoderConfiguration() {
        // Tablets and phones use separate maximum resolutions; mMeetingAppConfigBean must be set
        // before this is called.
        return GlobalSettings.getVideoEncoderConfiguration(SWSdk.getInstance().deviceIsPad() ? mMeetingAppConfigBean.getPadMaxResolution() : mMeetingAppConfigBean.getAppMaxResolution());
    }

    private void manualChangeOrientation(int orientation, boolean changeResolution) {
        currentOrientation = orientation;
        // Marks the orientation as chosen by hand.
        orientationByManual = true;
        setRequestedOrientation(currentOrientation);
        // The video orientation follows Constant.isHor only when the caller asks for it.
        if (changeResolution) {
            setVideoOrientation(Constant.isHor);
        }
    }
    // 会议主题

    //直播是否包含本端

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
                    if (ImmersionBar.hasNavigationBar(PhoneMeetActivity.this)) {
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

    private void showMeetMoreDailog() {
        if (null == mMeetMoreDialogBlack) {
            // The dialog is built only once, so it keeps the host id from its first creation.
            mMeetMoreDialogBlack = new MeetMoreDialogBlack(mHostId);
            mMeetMoreDialogBlack.setCancelOnTouchOutside(true);
            mMeetMoreDialogBlack.setExitMeetCardClickCallback(new MeetMoreDialogBlack.MeetMoreClickCallback() {
                @Override
                public void onChatClick() {
                    SwitchFragment.switchFragment(PhoneMeetActivity.this, mChatFragment);
                    binding.flMainContainer.setVisibility(View.VISIBLE);
                    // Opening chat clears the new-message badge; opening settings leaves it as is.
                    binding.moreNewMsg.setVisibility(View.GONE);
                }

                @Override
                public void onSettingClick() {
                    SwitchFragment.switchFragment(PhoneMeetActivity.this, mMeetSettingFragment);
                    binding.flMainContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSplitScreenClick() {
                    showSplitScreenPop();
                }

                @Override
                public void onVirtualBgClick() {
                    showVirtualBgPop();
                }

                @Override
                public void onShareBookClick() {
                    SWSdk.getInstance(PhoneMeetActivity.this).onShareAddressBook(meet_id, meeting_number, mMemberBeanMap);
                }

                @Override
                public void onVoteClick() {
                    // Host status is uid == mHostId; both ids go to the SDK as strings.
                    SWSdk.getInstance(PhoneMeetActivity.this).onClickVote(PhoneMeetActivity.this, mHostId == uid, conference_id + "", meeting_number + "");
                }

                @Override
                public void onLiveClick() {
                    getLiveDetailAndShowLiveBeforeDialog();
                }

                @Override
                public void onMeetRecord() {
                    if (isMeetRecording)
                        stopMeetRecord(true);
                    else startMeetRecord();
                }

                @Override
                public void onHandsupClick() {
                    // A forbidden room returns before the toggle, leaving the hand-up state
                    // unchanged.
                    if (mMeetingAppConfigBean.isForbidHandsUp()) {
                        toast("当前房间禁止举手发言");
                        return;
                    }
                    // The flag flips before the request is sent, so the toast and the request both
                    // reflect the new state whether or not the send succeeds.
                    isHandsUpNew = !isHandsUpNew;
                    if (isHandsUpNew) {
                        toast("举手发言申请成功, 已通知主持人");
                    } else {
                        toast("已取消举手发言");
                    }
                    // index++ sends the current value and then increments it, so consecutive
                    // requests carry 0, 1, 2 and so on.
                    EMHelper.getInstance().sendUserHandUpReq(index++, mDispatcherId, conference_id, Constant.USER_ID, isHandsUpNew, PhoneMeetActivity.this);
                }

                @Override
                public void onSignInClick() {
                    getSigning(uid == mHostId);
                }
            });
        } else if (mMeetMoreDialogBlack.getShowsDialog()) {
            mMeetMoreDialogBlack.dismissAllowingStateLoss();
        }
        // The recording state is set before showing; the badge and hand-up state are set after.
        mMeetMoreDialogBlack.setIsMeetRecording(isMeetRecording);
        mMeetMoreDialogBlack.showAllowingStateLoss(getSupportFragmentManager());
        mMeetMoreDialogBlack.setMoreNewMsgVisibility(binding.moreNewMsg.getVisibility());
        mMeetMoreDialogBlack.setHandsup(isHandsUpNew);

    }

    /**
     * Hosts see the create dialog, falling back to an empty one on failure; others only see a
     * toast on failure.
     */
    private void getSigning(boolean showCreate) {
        SWSdk.getInstance().getSignIn(conference_id, 0, new SwRequestPserverCallback.OnReceiveJsonListener() {
            @Override
            public void onSuccess(String s) {

                if (TextUtils.isEmpty(s)) {
                    // An empty body is routed to onFail, so a host still gets the create form and
                    // others get a toast.
                    onFail(-1, "未获取签到详情");
                } else {
                    SignDetailBean bean = GsonUtil.fromJson(s, SignDetailBean.class);

                    if (showCreate) {
                        showSignSetDialog(bean);
                    } else {
                        showSignDialog(bean);
                    }
                }


            }

            @Override
            public void onFail(int i, String s) {
                if (showCreate) {
                    showSignSetDialog(null);
                } else {
                    toast("获取签到失败: " + s);
                }
            }
        });
    }

    private void showSignSetDialog(final SignDetailBean bean) {
        if (null != signSetDialog && signSetDialog.isShowing()) {
            signSetDialog.dismissAllowingStateLoss();
        }
        // The old dialog is always dropped, so every call builds a fresh one whose listeners
        // capture this call's bean.
        signSetDialog = null;
        if (null == signSetDialog) {

            // A one-element array lets the listeners below swap in the bean fetched after creating
            // a sign-in, so terminating uses the new attendance id rather than the one the dialog
            // opened with.
            final SignDetailBean[] beans = {bean};
            signSetDialog = new SignSetDialog();
            signSetDialog.setSubmitSignClickListener(new SignSetDialog.SubmitSignClickListener() {
                @Override
                public boolean onSubmitSign(int time, String title) {
                    SWSdk.getInstance().createSignIn(conference_id, 3, time, title, new SwRequestPserverCallback.OnReceiveJsonListener() {
                        @Override
                        public void onSuccess(String s) {
                            // After creating, the detail is fetched again to get the new
                            // attendance id, remaining time and creator for the open dialog.
                            SWSdk.getInstance().getSignIn(conference_id, 0, new SwRequestPserverCallback.OnReceiveJsonListener() {

                                @Override
                                public void onSuccess(String s) {
                                    if (TextUtils.isEmpty(s)) {
                                        onFail(-1, "未获取签到详情");
                                    } else {
                                        final SignDetailBean bean = GsonUtil.fromJson(s, SignDetailBean.class);
                                        beans[0] = bean;
                                        // The creator is signed in as soon as an id exists; that
                                        // call's result is not observed.
                                        if (bean.getAttendanceId() > 0)
                                            SWSdk.getInstance().signed(bean.getAttendanceId(), null);
                                        // The dialog may have closed while the two requests ran,
                                        // so it is only updated while still showing.
                                        if (signSetDialog != null && signSetDialog.isShowing()) {
                                            //剩余毫秒
                                            long remainTime = bean.getRemainTime();
                                            //四舍五入
                                            remainTime = remainTime > 0 ? ((remainTime + 500) / 1000) : remainTime;
                                            // Unlike the first display, the last argument here is
                                            // true whenever the new sign-in has a duration.
                                            signSetDialog.setCreator(bean.getInitiatorName()).setSignHint(bean.getIllustrate()).
                                                    setTimeLimit(true, bean.getDuration(), remainTime, bean.getDuration() > 0);
                                        }
                                    }
                                }

                                @Override
                                public void onFail(int i, String s) {
                                    toast("发起签到失败: " + s);
                                }
                            });
                        }

                        @Override
                        public void onFail(int i, String s) {
                            toast("发起签到失败: " + s);
                        }
                    });

                    return false;
                }

                @Override
                public boolean onExportRecord(int num) {
                    // num is the record count; zero only toasts, otherwise the export uses sign id
                    // 0.
                    if (num > 0)
                        exportSign(0);
                    else toast("暂无签到记录");
                    return false;
                }

                @Override
                public boolean onTerminateSign() {
                    // Terminating needs a positive attendance id from the opening bean or from the
                    // one fetched after creation.
                    if (beans[0] != null && beans[0].getAttendanceId() > 0) {
                        SWSdk.getInstance().finishSignIn(beans[0].getAttendanceId(), new SwRequestPserverCallback.OnReceiveJsonLifecycleListener() {
                            @Override
                            public boolean discard() {
                                // Reports true once the dialog is null or no longer showing;
                                // success and fail both dereference signSetDialog.
                                return signSetDialog == null || !signSetDialog.isShowing();
                            }

                            @Override
                            public void success(String s) {
                                signSetDialog.resetSign().setTimeLimit(false, 0, 0, false).changeTabToRecorder();
                            }

                            @Override
                            public void fail(int i, String s) {

                                toast("终止签到失败: " + s);

                            }
                        });
                    } else {
                        toast("终止签到失败, 未获取到签到详情");
                    }
                    return false;
                }

                @Override
                public boolean getSignRecord() {
                    SWSdk.getInstance().getSignRecord(conference_id, new SwRequestPserverCallback.OnReceiveJsonLifecycleListener() {
                        @Override
                        public boolean discard() {
                            return signSetDialog == null || !signSetDialog.isShowing();
                        }

                        @Override
                        public void success(String s) {
                            if (TextUtils.isEmpty(s)) {
                                // An empty record list is treated as a failure with an empty
                                // message.
                                onFail(-1, "");
                            } else {
                                List<SignRecord> records = GsonUtil.fromJsonList(s, SignRecord.class);
                                // The pull-to-refresh state is ended before the records are set,
                                // on success and on failure alike.
                                signSetDialog.refreshComplete();
                                signSetDialog.setSignRecord(records);
                            }
                        }


                        @Override
                        public void fail(int i, String s) {
                            signSetDialog.refreshComplete();
                            toast("获取签到记录失败: " + s);
                        }
                    });
                    return false;
                }

                @Override
                public boolean getSignDetail(int signId) {
                    showSignDetailDialog(signId);
                    return false;
                }
            });
        }

        signSetDialog.setCancelOnTouchOutside(true);

        // A missing bean or missing attendance or user info means no sign-in exists yet, so the
        // form shows without a time limit.
        if (bean == null || bean.getAttendanceInfo() == null || bean.getAttendanceUserInfo() == null) {
            //未创建签到
            signSetDialog.setTimeLimit(false, 0, 0, false);
        } else {
            //剩余毫秒
            long remainTime = bean.getRemainTime();
            //四舍五入
            remainTime = remainTime > 0 ? ((remainTime + 500) / 1000) : remainTime;
            signSetDialog.setCreator(bean.getInitiatorName()).setSignHint(bean.getIllustrate()).
                    setTimeLimit(true, bean.getDuration(), remainTime, false);
        }
        signSetDialog.showAllowingStateLoss(getSupportFragmentManager());

    }


    private void showSignDialog(SignDetailBean bean) {
        // A sign-in needs both info objects and a nonzero attendance id, otherwise only a toast is
        // shown.
        if (bean == null || bean.getAttendanceUserInfo() == null || bean.getAttendanceInfo() == null || bean.getAttendanceId() == 0) {
            toast("暂无签到");
            return;
        }

        if (null != signDialog && signDialog.isShowing()) {
            signDialog.dismissAllowingStateLoss();
        }
        // The dialog is rebuilt each call so the button lambda captures this call's bean.
        signDialog = null;
        if (null == signDialog) {
            signDialog = new SignDialog();
            signDialog.setOnSingleButtonListener(() -> {
                SWSdk.getInstance().signed(bean.getAttendanceId(), new SwRequestPserverCallback.OnReceiveJsonListener() {
                    @Override
                    public void onSuccess(String s) {
                        if (TextUtils.isEmpty(s)) {
                            // An empty body still counts as signed, using the time from the bean
                            // the dialog opened with.
                            signDialog.setViewState(SignStateView.STATE_SIGNED).setSignTime(bean.getAttendanceTime());
                        } else {
                            try {
                                // This bean shadows the outer one; an empty attendance time falls
                                // back to the end time.
                                final SignMemberBean bean = GsonUtil.fromJson(s, SignMemberBean.class);
                                if (signDialog != null && signDialog.isShowing()) {
                                    signDialog.setViewState(SignStateView.STATE_SIGNED).setSignTime(TextUtils.isEmpty(bean.getAttendanceTime()) ? bean.getEndTime() : bean.getAttendanceTime());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFail(int i, String s) {
                        // Two known server messages get an extra explanation; every failure moves
                        // the view to the ended state.
                        if ("签到截止".equals(s))
                            s += "\n\n该签到已经结束并且您没有签到记录";
                        if ("签到结束".equals(s)) {
                            s += "\n\n成功设置签到记录";
                        }
                        toast(s);
                        signDialog.setViewState(SignStateView.STATE_END);

                    }
                });
            });
        }

        // Milliseconds are rounded to whole seconds, e.g. 1499 gives 1 and 1500 gives 2; zero or
        // negative values pass through unchanged.
        long remainTime = bean.getRemainTime();
        //四舍五入
        remainTime = remainTime > 0 ? ((remainTime + 500) / 1000) : remainTime;

        // Unlike the other sign-in dialogs, this one cannot be dismissed by touching outside.
        signDialog.setCancelOnTouchOutside(false);
        signDialog.setCreator(bean.getInitiatorName()).setSignHint(bean.getIllustrate()).setDuration(bean.getDuration()).setRemain(remainTime);
        // Already signed shows the recorded time; otherwise a positive duration shows a countdown
        // and zero shows no limit.
        if (bean.isAttendance()) {
            signDialog.setViewState(SignStateView.STATE_SIGNED).setSignTime(bean.getAttendanceTime());
        } else {
            signDialog.setViewState(bean.getDuration() > 0 ? SignStateView.STATE_TIMER : SignStateView.STATE_NO_LIMIT);
        }
        signDialog.showAllowingStateLoss(getSupportFragmentManager());
    }

    private void showSignDetailDialog(final int signId) {
        if (null != signDetailDialog && signDetailDialog.isShowing()) {
            signDetailDialog.dismissAllowingStateLoss();
        }
        // A new dialog per call keeps the export and refresh bound to this signId.
        signDetailDialog = new SignDetailDialog();
        signDetailDialog.setSubmitSignClickListener(new SignDetailDialog.ExportRecordClickListener() {
            @Override
            public boolean onExportSigned() {
                exportSign(signId);
                return false;
            }

            @Override
            public boolean getSignDetail() {
                SWSdk.getInstance().getSignDetail(signId, new SwRequestPserverCallback.OnReceiveJsonLifecycleListener() {
                    @Override
                    public boolean discard() {
                        return signDetailDialog == null || !signDetailDialog.isShowing();
                    }

                    @Override
                    public void success(String s) {
                        List<SignMemberBean> bean = getObjectList(s, SignMemberBean.class);
                        signDetailDialog.refreshComplete();
                        signDetailDialog.setSignMembers(bean);
                    }

                    @Override
                    public void fail(int i, String s) {
                        signDetailDialog.refreshComplete();
                        toast("获取签到详情失败: " + s);
                    }
                });
                return false;
            }
        });
        signDetailDialog.setCancelOnTouchOutside(true);
        signDetailDialog.showAllowingStateLoss(getSupportFragmentManager());
    }

    private void exportSign(int signId) {
        // Spaces are stripped from the title before export, so meeting_title must be non-null
        // here.
        SWSdk.getInstance().exportSign(meeting_title.replace(" ", "").trim(), conference_id, signId, new SwRequestPserverCallback.OnReceiveJsonListener() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFail(int i, String s) {

            }
        });

    }


    private void showSplitScreenPop() {
        // Each call builds a new popup instead of reusing the field.
        popSplitScreen = new PopSetSplitScreen(this);
        popSplitScreen.setOutsideTouchable(true);
        popSplitScreen.showAtLocation(binding.clLayout, Gravity.CENTER, 0, 0);
    }

    private void showVirtualBgPop() {
        // The virtual background needs camera permission first; a granted permission opens the
        // layout directly.
        checkVirtualBgVideoPermission();
    }

    private void showVirtualLayout() {

        binding.virtualBgLayout.setOnMirrorChangeListener(isMirror -> {
            setOpenMirror(isMirror);
            if (mMeetSettingFragment != null) {
                mMeetSettingFragment.updateMirror(isMirror);
            }
        });
        // The video button's activated state tells the layout whether the camera is currently on.
        binding.virtualBgLayout.show(uid,binding.imgVideoId.isActivated());
    }

    private void checkVirtualBgVideoPermission() {
        if (XXPermissions.isGranted(this, Permission.CAMERA)) {
            showVirtualLayout();
        } else {
                XXPermissions.with(this).permission(Permission.CAMERA)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean allGranted) {
                                // Only set when permission is granted through this request, not
                                // when it was already held.
                                openVideoAfterPermissionGranted = true;
                                showVirtualLayout();
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                // After "don't ask again" only system settings can grant the
                                // permission, so a dialog offers to open them; a plain denial just
                                // toasts.
                                if (doNotAskAgain) {
                                    if (mSwCommonDialog == null) {
                                        mSwCommonDialog = new SwCommonDialog();
                                    }
                                    // The dialog instance is reused, so its text and listener are
                                    // reassigned on every denial.
                                    mSwCommonDialog.title = "无法使用摄像头";
                                    mSwCommonDialog.msg = "使用该功能需要摄像头权限，请前往系统设置开启权限";
                                    mSwCommonDialog.confirmTxt = "前往设置";
                                    mSwCommonDialog.setOnConfirmListener(new SwCommonDialog.onConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            XXPermissions.startPermissionActivity(PhoneMeetActivity.this, Permission.CAMERA);
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                    mSwCommonDialog.setCancelOnTouchOutside(true);
                                    mSwCommonDialog.showAllowingStateLoss(getSupportFragmentManager());
                                } else {
                                    toast("获取权限失败");
                                }
                            }
                        });
            }
    }


    /**
     * The engine is switched first, then the local info, then this user's entry in the member map
     * if present, before the views refresh.
     */
    private void updateLocalAudio(boolean isAudio) {
        SwRtcEngie.getRtcEngine().enableLocalAudio(isAudio);
        mMeetingUserInfo.setAudio(isAudio);
        final MemberBean cur = mMemberBeanMap.get(uid);
        if (null != cur) {
            // The entry is replaced with the value setUserInfo returns.
            mMemberBeanMap.put(uid, cur.setUserInfo(mMeetingUserInfo));
        }
        setDataNotAI();
        binding.imgAudioId.setActivated(isAudio);
    }


    /*会议录制部分*/

    private void startMeetRecord() {
        MeetRecordReq.UserDTO user = new MeetRecordReq.UserDTO();
        // The share-screen user is sent with a sub uid and an upscreen uid. Here they go as
        // strings; the update request passes the constant unchanged.
        if (Constant.SHARE_SCREEN_USER_ID == uid) {
            user.setSub_uid("" + Constant.SHARE_SCREEN_USER_SUBID);
            user.setUpscreen_uid("" + Constant.SHARE_SCREEN_USER_SUBID);
        }
        user.setUid(uid);
        MeetRecordReq meetRecordReq = new MeetRecordReq()
                .setChannelId(channel_id)
                .setConferenceId(conference_id)
                .setConferenceNumber(meeting_number)
                .setHostId(mHostId)
                .setHostName(mMeetingUserInfo.getUserName())
                .appendUser(user);

        SWSdk.getInstance().startMeetRecord(meetRecordReq, new SwRequestPserverCallback.OnReceiveJsonListener() {
            @Override
            public void onSuccess(String json) {
                // Recording state and start time are set only once the server accepts the request.
                // The start time must be set before updateMeetRecordTime runs.
                isMeetRecording = true;
                meetRecordStartTime = System.currentTimeMillis();
                toast("\u4e91\u5f55\u5236\u5df2\u5f00\u542f");
                updateMeetRecordTime();
            }

            @Override
            public void onFail(int code, String json) {
                toast("\u5f00\u542f\u4e91\u5f55\u5236\u5931\u8d25: " + json);
                isMeetRecording = false;
                meetRecordStartTime = 0;
            }
        });
    }

    private void stopMeetRecord(boolean showToast) {
        SWSdk.getInstance().stopMeetRecord(conference_id, meeting_number, new SwRequestPserverCallback.OnReceiveJsonListener() {
            @Override
            public void onSuccess(String json) {
                // State is cleared before the response is parsed, so the flags reset even when no
                // toast is shown.
                isMeetRecording = false;
                meetRecordStartTime = 0;
                if (showToast) {
                    StopMeetRecordRsp stopMeetRecordRsp = GsonUtil.fromJson(json, StopMeetRecordRsp.class);
                    // A response that fails to parse (null) still counts as success. Only a parsed
                    // response reporting partial failure switches to its own message.
                    boolean success = true;
                    if (stopMeetRecordRsp != null && !stopMeetRecordRsp.isWholeSuccess()) {
                        success = false;
                    }
                    if (success) {
                        toast("\u4e91\u5f55\u5236\u5df2\u7ed3\u675f");
                    } else {
                        // Reached only when the response is non-null, because success becomes
                        // false only in that case.
                        String msg = stopMeetRecordRsp.getMsg();
                        if (!TextUtils.isEmpty(msg)) {
                            toast(msg);
                        }
                    }
                }
                // The timer is cancelled whatever showToast is.
                cancelMeetRecordTimer();
            }

            @Override
            public void onFail(int code, String json) {
                // On failure isMeetRecording stays true, so a later toStopMeetRecord will try
                // again.
                if (showToast) {
                    toast("\u505c\u6b62\u4e91\u4f1a\u8bae\u5f55\u5236\u5931\u8d25: " + json);
                }
            }
        });
    }

    /**
     * This is the silent stop. It calls the server only when a recording is known to be running.
     */
    public void toStopMeetRecord() {
        if (isMeetRecording) {
            stopMeetRecord(false);
        }
    }


    private void updateMeetRecord() {
        MeetRecordUpdateReq.UserDTO user = new MeetRecordUpdateReq.UserDTO();
        user.setUid(uid);
        if (Constant.SHARE_SCREEN_USER_ID == uid) {
            user.setSub_uid(Constant.SHARE_SCREEN_USER_SUBID);
            user.setUpscreen_uid(Constant.SHARE_SCREEN_USER_SUBID);
        }
        MeetRecordUpdateReq meetRecordUpdateReq = new MeetRecordUpdateReq()
                .setConferenceId(conference_id)
                .setConferenceNumber(meeting_number)
                .setHostId(mHostId)
                .setHostName(mMeetingUserInfo.getUserName())
                .appendUser(user);

        // The result is ignored, and local recording state is left unchanged.
        SWSdk.getInstance().updateMeetRecord(meetRecordUpdateReq, new SwRequestPserverCallback.OnReceiveJsonListener() {
            @Override
            public void onSuccess(String json) {
            }

            @Override
            public void onFail(int code, String json) {

            }
        });
    }

    /*直播部分*/

    private void getLiveDetailAndShowLiveBeforeDialog() {
        // The dialog opens whether the detail request succeeds or fails. The response itself is
        // not read here.
        liveDetail(new LiveDetailListener() {
            @Override
            public void onSuccess(LiveDetailRsp liveDetailRsp) {
                showLiveBeforeDialog();
            }

            @Override
            public void onFail(int code, String message) {
                showLiveBeforeDialog();
            }
        });
    }

    private void showLiveBeforeDialog() {
        SwLiveBeforeDialog liveBeforeDialog = new SwLiveBeforeDialog();
        liveBeforeDialog.setCancelOnTouchOutside(true);
        liveBeforeDialog.setLiveCardClickCallback(new SwLiveBeforeDialog.LiveCardClickCallback() {
            @Override
            public void onOpenOrClose() {
                // If a stream is running, ask to confirm stopping it; otherwise fetch an address
                // to start one.
                if (isLive) {
                    showStopDialog();
                } else {
                    getLiveAddress();
                }
            }

            @Override
            public void onSusetLive() {
                showStartLiveDialog();
            }

            @Override
            public void onCopyClick() {//分享直播链接
                Log.e("PhoneMeetActivity", "onCopyClick,\u76f4\u64ad\u94fe\u63a5===" + liveAddress);
                showMeetShareDialog("live");
            }

            @Override
            public void onAudienceClick() {
                showAudienceDialog();
            }
        });
        // The address and live state are read once, when the dialog is shown. Later changes do not
        // reach an open dialog.
        liveBeforeDialog.setLiveAddress(liveAddress);
        liveBeforeDialog.setLiveState(isLive);
        liveBeforeDialog.showAllowingStateLoss(getSupportFragmentManager());
    }

    private void copyLiveInfo() {

        StringBuilder sb = new StringBuilder();
        // Requires an entry for uid in mMemberBeanMap. get returns null without one, and getName
        // would then throw.
        sb.append(mMemberBeanMap.get(uid).getName() + " \u9080\u8bf7\u60a8\u52a0\u5165\u89c6\u8054\u4f1a\u8bae\u76f4\u64ad");
        // An empty theme falls back to the meeting title; an empty description becomes an empty
        // string.
        sb.append("\n\u76f4\u64ad\u4e3b\u9898\uff1a" + (TextUtils.isEmpty(mLiveTheme) ? meeting_title : mLiveTheme));
        sb.append("\n\u76f4\u64ad\u7b80\u4ecb\uff1a" + (!TextUtils.isEmpty(mLiveDesc) ? mLiveDesc : ""));
        // A fixed live id uses its stored creation time. Otherwise the start and end span is
        // appended.
        if (beanFixed) {
            sb.append("\n\u76f4\u64ad\u65f6\u95f4\uff1a" + (!TextUtils.isEmpty(liveCreateTime) ? liveCreateTime : ""));
        } else {
            appendStartAndEnd(sb, "\n\u76f4\u64ad\u65f6\u95f4: ");
        }
        sb.append("\n\u9884\u7ea6\u4eba\uff1a" + mMemberBeanMap.get(uid).getName());
        sb.append("\n\u76f4\u64ad\u94fe\u63a5\uff1a" + liveAddress);

        copyText(sb.toString());

    }

    private void showRecordFullDialog(int code) {
        RecordFullTipDialog recordFullTipDialog = new RecordFullTipDialog(code);
        recordFullTipDialog.setOnConfirmListener(new RecordFullTipDialog.onConfirmListener() {
            @Override
            public boolean onConfirmClick(int joinType) {
                // Only joinType 0 resets recording and live. Both handlers return true.
                if (joinType == 0) {
                    resetLiveRecordAndLive();
                }
                return true;
            }

            @Override
            public boolean onCancelClick() {
                return true;
            }
        });
        recordFullTipDialog.showAllowingStateLoss(getSupportFragmentManager());
    }

    private void showStopDialog() {
        StopLiveDialog stopLiveDialog = new StopLiveDialog();
        stopLiveDialog.setOnConfirmListener(new StopLiveDialog.onConfirmListener() {
            @Override
            public void onConfirmClick() {
                stopLive();
            }
        });
        stopLiveDialog.showAllowingStateLoss(getSupportFragmentManager());
    }

    /**
     * 复制一段文本到粘贴板
     */
    private void copyText(String content) {
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("text", content);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        SwToastUtil.showToast("\u76f4\u64ad\u4fe1\u606f\u5df2\u590d\u5236\uff0c\u8bf7\u5206\u4eab\u7ed9\u5176\u4ed6\u4eba");
    }

    public void showExitMeetDialog() {
        // The dialog and its callback are built once and reused. The callback reads the activity
        // fields at click time, so member and host changes are seen.
        if (mExitMeetDialog == null) {
            mExitMeetDialog = new ExitMeetDialog();
            mExitMeetDialog.setCancelOnTouchOutside(true);
            mExitMeetDialog.setExitMeetCardClickCallback(new ExitMeetDialog.ExitMeetCardClickCallback() {
                @Override
                public void onLeaveMeetingClick() {//离开会议
                    // Counts non-AI members that have a bean and are not terminal devices. Ids
                    // with no bean are skipped.
                    int realMemSize = 0;
                    for (Integer id : mUserNotAiList) {
                        // 不为空且不为终端，则为真人成员
                        MemberBean memberBean = mMemberBeanMap.get(id);
                        if (memberBean != null && !TerminalUtil.devIsTerminal(memberBean.getDevType())) {
                            // 真人成员
                            realMemSize++;
                        }
                    }

                    // When both phone number and title are empty, only the IM session is logged
                    // out and the meeting is not left.
                    if (TextUtils.isEmpty(user_phone_number) && TextUtils.isEmpty(meeting_title)) {//第三方入会的 不需要退出视联会议 退出IM登录即可
                        EMHelper.getInstance().logout(PhoneMeetActivity.this, new DisposableSingleObserver<String>() {
                            @Override
                            public void onSuccess(String s) {
                                toast("\u9000\u51faIM\u6210\u529f");
                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        });
                    } else {
                        // 真人成员多余1且是主持人 需要进行主持人的移交
                        if (uid == mHostId && realMemSize > 1) {
                            SwitchFragment.switchFragment(PhoneMeetActivity.this, mEscSetCompereFragment);
                            binding.flMainContainer.setVisibility(View.VISIBLE);
                            mEscSetCompereFragment.setData(mUserNotAiList);
                        } else {
                            leaveMetting();
                        }
                    }
                }

                @Override
                public void onConcludeMeetingClick() {//结束会议
                    // The live stream is stopped before the SDK is told the meeting is over.
                    stopLive();
                    SWSdk.getInstance(getApplicationContext()).onClickSWMeetingOver(conference_id);
                }
            });
        }

        // Host-only options are set after show and again on every show, since the instance is
        // reused.
        mExitMeetDialog.showAllowingStateLoss(getSupportFragmentManager());
        mExitMeetDialog.setHostHandover(uid == mHostId);//设置是主持人才展示主持人移交按钮
        // Ending is offered only when the host is the single entry in mUserIdList, which counts
        // every account.
        if (mUserIdList.size() == 1 && uid == mHostId) {
            //只有一个人且是主持人，则可结束会议
            mExitMeetDialog.setHostConcludeMeeting(true);
        } else {
            mExitMeetDialog.setHostConcludeMeeting(false);
        }
    }

    @Override
    public void onMeetingOver() {//当停止会议时关闭会议所有页面
        MTLogUtil.e("PhoneMeetActivity", "onMeetingOver");
        // Callbacks and the message listener are removed before leaving the room and finishing, so
        // no further events reach a finishing activity.
        SWSdk.getInstance(getApplication()).removeExteriorStateCallBack(this);
        SWSdk.getInstance(getApplication()).clearSWSdkStateCallBack();
        SWSdk.getInstance(getApplication()).clearSwRequestPserverCallbacks();
        SWSdk.getInstance(getApplication()).clearSwRotationCallBack();
        SWSdk.getInstance(getApplication()).clearSystemCallbacks();
        EMHelper.getInstance().removeMessageListener(this);
        leaveChatRoom();
        finishActivity();
    }

    private void leaveChatRoom() {
        // Chooses the transport. SocketIO takes priority when both flags are set and uses the
        // conference id as the room name. IM is used only when neither flag is set.
        if (!Constant.isSystem && !Constant.isSocketIO) {
            EMHelper.getInstance().leaveChatRoom(chatRoom);
        } else if (Constant.isSocketIO) {
            SocketIONet.getInstance().leaveRoom(String.valueOf(conference_id), new SocketCallback() {
                @Override
                public void onSuccess(String json, String action) {
                    MTLogUtil.e("leaveChatRoom", "SocketIO\u9000\u51fa\u9891\u9053\u6210\u529f");
                }

                @Override
                public void onFailure(int code, String message) {

                }
            });
        } else {
            SWSdk.getInstance(this).leaveChatRoom(conference_id, new Callback() {
                @Override
                public void onSuccess(String message) {
                    MTLogUtil.e("leaveChatRoom", "\u6d41\u5a92\u4f53\u9000\u51fa\u9891\u9053\u6210\u529f");
                }

                @Override
                public void onFailed(int code, String json) {
                }
            });
        }
    }

    private void finishActivity() {
        Constant.setLastReleaseFinish(false);
        SWSdk.getInstance().clearSwRotationCallBack();
        // Broadcasts FINISH_PAGE so other pages listening on the bus can close too.
        LiveDataBus.INSTANCE.send("FINISH_PAGE", "");
        finish();
    }

    /**
     * 返回所需获取的权限组 0、3 麦克风，1 摄像头，其他 麦克风和摄像头
     */
    static String[] getPermissions(final int cmd) {
        final List<String> list = new ArrayList<>();
        // For example, cmd 2 or any other value not listed requests both microphone and camera.
        if (cmd == 0 || cmd == 3) {
            //麦克风权限
            list.add("android.permission.RECORD_AUDIO");
        } else if (cmd == 1) {
            list.add("android.permission.CAMERA");
        } else {
            list.add("android.permission.RECORD_AUDIO");
            list.add("android.permission.CAMERA");
        }
        return list.toArray(new String[0]);
    }

    /**
     * 检测是否具有对应权限
     *
     * @param cmd 获取权限
     * @return true：拥有权限
     */
    public boolean checkPermissions(int cmd) {
        return XXPermissions.isGranted(PhoneMeetActivity.this, getPermissions(cmd));
    }

    /**
     * 权限申请
     *
     * @param cmd 获取权限
     */
    public void requestPermissions(final int cmd, final boolean onlyCheck) {
        // -1 marks a request not started by a dispatcher. Only a positive id takes the dispatch
        // reply path, so 0 is treated as local too.
        requestPermissions(cmd, onlyCheck, -1);
    }

    /**
     * 权限申请
     *
     * @param cmd 获取权限
     */
    public void requestPermissions(final int cmd, final boolean onlyCheck, final int dispatchId) {
        XXPermissions.with(this).permission(getPermissions(cmd)).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // With a partial grant only a toast is shown, and no device is opened.
                if (!all) {
                    toast("\u83b7\u53d6\u90e8\u5206\u6743\u9650\u6210\u529f\uff0c\u4f46\u90e8\u5206\u6743\u9650\u672a\u6b63\u5e38\u6388\u4e88");
                } else if (!onlyCheck) {
                    // Only cmd 0 and 1 send messages. cmd 3 and other values grant permission
                    // without any device request.
                    if (cmd == 0) {
                        //音频 发送消息，打开音频
                        if (dispatchId > 0) {
                            EMHelper.getInstance().sendInviteUserOpenOrCloseDeviceRap(dispatchId, mDispatcherId, uid, "audio",
                                    "\u6253\u5f00\u6210\u529f", 0, PhoneMeetActivity.this);
                        } else {
                            EMHelper.getInstance().sendOpenOrCloseLocalDeviceReq(index++, mDispatcherId, conference_id, "audio", true, PhoneMeetActivity.this);
                        }
                    } else if (cmd == 1) {
                        if (dispatchId > 0) {
                            EMHelper.getInstance().sendInviteUserOpenOrCloseDeviceRap(dispatchId, mDispatcherId, uid, "video",
                                    "\u6253\u5f00\u6210\u529f", 0, PhoneMeetActivity.this);
                        } else {
                            EMHelper.getInstance().sendOpenOrCloseLocalDeviceReq(index++, mDispatcherId, conference_id, "video", true, PhoneMeetActivity.this);
                        }
                        // 获取视频权限后。摄像头流一定是需要打开的
                        openVideoAfterPermissionGranted = true;
                    }
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // A permanent denial is shown as a toast when only checking. Otherwise a dialog
                // offers the system settings. A temporary denial only toasts.
                if (never) {
                    if (onlyCheck) {
                        toast("\u88ab\u6c38\u4e45\u62d2\u7edd\u6388\u6743\uff0c\u8bf7\u624b\u52a8\u6388\u4e88\u6743\u9650");
                    } else {
                        //如果是被拒绝则打开提示对话框
                        showCommonDialog(cmd);
                    }
                } else {
                    toast("\u83b7\u53d6\u6743\u9650\u5931\u8d25");
                }
            }
        });
    }


    private void showCommonDialog(final int cmd) {
        if (mSwCommonDialog == null) {
            mSwCommonDialog = new SwCommonDialog();
        }

        // For any cmd other than 0, 1 or 3, the title and message keep what the reused dialog last
        // held.
        if (cmd == 0 || cmd == 3) {
            mSwCommonDialog.title = "\u65e0\u6cd5\u4f7f\u7528\u9ea6\u514b\u98ce";
            mSwCommonDialog.msg = "\u4f7f\u7528\u8be5\u529f\u80fd\u9700\u8981\u9ea6\u514b\u98ce\u6743\u9650\uff0c\u8bf7\u524d\u5f80\u7cfb\u7edf\u8bbe\u7f6e\u5f00\u542f\u6743\u9650";
        } else if (cmd == 1) {
            mSwCommonDialog.title = "\u65e0\u6cd5\u4f7f\u7528\u6444\u50cf\u5934";
            mSwCommonDialog.msg = "\u4f7f\u7528\u8be5\u529f\u80fd\u9700\u8981\u6444\u50cf\u5934\u6743\u9650\uff0c\u8bf7\u524d\u5f80\u7cfb\u7edf\u8bbe\u7f6e\u5f00\u542f\u6743\u9650";
        }

        mSwCommonDialog.confirmTxt = "\u524d\u5f80\u8bbe\u7f6e";
        mSwCommonDialog.setOnConfirmListener(new SwCommonDialog.onConfirmListener() {
            @Override
            public void onConfirm() {
                // Opens the settings page for the same permission group that was requested.
                XXPermissions.startPermissionActivity(PhoneMeetActivity.this, getPermissions(cmd));
            }

            @Override
            public void onCancel() {

            }
        });
        mSwCommonDialog.setCancelOnTouchOutside(true);
        mSwCommonDialog.showAllowingStateLoss(getSupportFragmentManager());
    }



    private void initLiveData() {
        LiveDataBus.INSTANCE.with("LAST_PAGE_RELEASE_FINISH").observe(this, (o) -> {
            MTLogUtil.e("PhoneMeetActivity", "LAST_PAGE_RELEASE_FINISH");
            // RTC and IM are initialised 2 s after the previous page reports it has finished
            // releasing.
            handler.postDelayed(() -> initRtcAndIm(), 2000);
        });
        LiveDataBus.INSTANCE.with("CLOSE_MEMBER_FRAGMENT").observe(this, (o) -> {
            SwitchFragment.hideFragment(this, memberListFragment);
            binding.imgMemberId.setActivated(false);
            binding.flMainContainer.setVisibility(View.GONE);
            if (SWSdk.getInstance().deviceIsZST()) {
                if (binding.titleBarLl.getVisibility() == View.VISIBLE) {
                    autoHideTopBottomBar();
                }
            }
        });
        LiveDataBus.INSTANCE.with("MEET_PAGE_FRAGMENT_BACK").observe(this, (o) -> {
            // The payload is matched by exact text. Any other value still hides the container.
            if (o.equals("关闭设置页面")) {
                SwitchFragment.hideFragment(this, mMeetSettingFragment);
            } else if (o.equals("关闭聊天页面")) {
                SwitchFragment.hideFragment(this, mChatFragment);
            } else if (o.equals("关闭指派主持人移交页面")) {
                SwitchFragment.hideFragment(this, mEscSetCompereFragment);
            }
            binding.flMainContainer.setVisibility(View.GONE);
            if (SWSdk.getInstance().deviceIsZST()) {
                if (binding.titleBarLl.getVisibility() == View.VISIBLE) {
                    autoHideTopBottomBar();
                }
            }
        });

        // 单击屏幕
        LiveDataBus.INSTANCE.with("SINGLE_CLICK_SCREEN").observe(this, (o) -> {
            operateTopBottomBar();
        });

        //  全体静音/取消静音
        LiveDataBus.INSTANCE.with("SET_ALL_AUDIO_OFF").observe(this, (o -> EMHelper.getInstance().sendCloseAllUserDeviceReq(index++, mDispatcherId, conference_id, "audio", true, this)));
        //  全体关闭视频/取消关闭视频
        LiveDataBus.INSTANCE.with("SET_ALL_VIDEO_OFF").observe(this, (o -> EMHelper.getInstance().sendCloseAllUserDeviceReq(index++, mDispatcherId, conference_id, "video", true, this)));

        // 水印
        LiveDataBus.INSTANCE.with("SET_WATER_MARK").observe(this, (o) -> {
            // The payload must be a Boolean, or the cast throws.
            boolean isVisible = (Boolean) o;
            setWaterMarkVisibility(isVisible);
        });

        //监听底部虚拟导航键变化
        LiveDataBus.INSTANCE.with("SCREEN_NAVIGATOR_BAR_CHANGE").observe(this, (o) -> {
            boolean hasNavigationBar = (Boolean) o;
            // The window edge is adjusted 300 ms after a navigation bar change, only while
            // WindowUtils.isShown and Constant.isHor are both set.
            if (WindowUtils.isShown && Constant.isHor) {
                handler.postDelayed(() -> {
                    WindowUtils.setWindowManagerRoundByBarChange(this, hasNavigationBar);
                }, 300);
            }
        });

        // 成员权重变更
        LiveDataBus.INSTANCE.with("SET_MEMBER_WEIGHT").observe(this, (o) -> {
            refreshData(true);
        });

        EMHelper.getInstance().setMyEMConnectionListener(new EMHelper.MyEMConnectionListener() {
            @Override
            public void onConnected(boolean isConnect) {
                //重连
                if (isConnect) {
                    handler.post(() -> recoverRTM(false));
                } else {
                    // An IM disconnect is reported as network down only when Socket.IO is the
                    // transport and the system SDK is not.
                    if (!Constant.isSystem && Constant.isSocketIO) {
                        Constant.IS_IM_CONNECTED = false;
                        onNetworkState(false);
                    }
                }
            }
        });
    }

    @Override
    public void onConnected() {
        handler.post(() -> recoverRTM(false));
    }

    @Override
    public void onDisconnected() {
        Constant.IS_IM_CONNECTED = false;
        //网络断开
        MTLogUtil.e("MTRtcEngie", "onDisconnected: ");
        onNetworkState(false);
    }

    @Override
    public void addTerminals(String message) {
        SwLogger.getInstance().e("PhoneMeetActivity", "addTerminals: " + message);
        List<SchedulingMessage.DynamicAddTerminal.Terminal> terminalList = GsonUtil.fromJsonList(message, SchedulingMessage.DynamicAddTerminal.Terminal.class);
        // A list that is empty or fails to parse sends nothing.
        if (terminalList == null || terminalList.isEmpty()) {
            return;
        }
        EMHelper.getInstance().sendDynamicAddTerminal(index++, mDispatcherId, conference_id, false, terminalList, this);
    }

    @Override
    public void onSocketIOConnected(boolean connected) {
        MTLogUtil.e("MTRtcEngie", "onSocketIOConnected: " + connected);
        if (connected) {
            handler.post(() -> recoverRTM(false));
        } else {
            Constant.IS_IM_CONNECTED = false;
            onNetworkState(false);
        }
    }

    /**
     * All connect events funnel here through handler. The debounce and the mIsReconnecting flag
     * collapse bursts of them into one recovery.
     */
    private void recoverRTM(boolean isReconnect) {
        long time = System.currentTimeMillis();

        // A reconnect request that follows a non-reconnect recovery skips the 2-second debounce,
        // so it is never dropped as a duplicate.
        if (!preRecover && isReconnect) {
            MTLogUtil.e("PhoneMeetActivity", "进行重连, 上次重连了IM, 这次被踢出了会议");
        } else {
            // Calls within 2000 ms of the previous one are dropped, and the timestamp is still
            // updated. Calls arriving 1 s apart therefore keep being dropped until 2 s pass with
            // no call.
            if (time - mLastConnectTime < 2000) {
                MTLogUtil.e("PhoneMeetActivity", "防止多次连接");
                mLastConnectTime = time;
                return;
            }
        }

        // This is stored before the mIsReconnecting check, so a call rejected because a recovery
        // is running still restarts the debounce window.
        mLastConnectTime = time;

        // Only one recovery runs at a time. The join callbacks in joinChatRoom clear this flag on
        // success and on failure.
        if (mIsReconnecting) {
            return;
        }

        // This is kept so the next call can tell whether this recovery was a reconnect, which is
        // what the debounce bypass above checks.
        preRecover = isReconnect;
        mIsReconnecting = true;
        MTLogUtil.e("PhoneMeetActivity", "recoverRTM");
        // Heartbeats stop while recovering. joinChatRoomSuccess restarts them.
        if (mHeartbeatHandler != null) {
            mHeartbeatHandler.removeCallbacksAndMessages(null);
        }

        // Both the main channel and the extra connection are left first. The channel is rejoined 2
        // s later.
        if (Constant.IS_SW_RECONNECTED) {
            SwRtcEngie.getRtcEngine().leaveChannel();
            SwRtcEngie.getRtcEngine().leaveChannelEx(rtcExConnection);
            handler.postDelayed(() -> joinMeeting(channel_id), 2000);
        }

        // The chat room is always left first. It is rejoined after 2 s only for a reconnect or the
        // system transport; otherwise an offline request for this uid is sent.
        leaveChatRoom();
        if (isReconnect || Constant.isSystem) {
            handler.postDelayed(() -> joinChatRoom(true), 2000);
        } else {
            EMHelper.getInstance().sendUserOfflineReq(index++, mDispatcherId, conference_id, uid, this);
        }
    }

    /**
     * Joins through the system SDK, Socket.IO, or otherwise the EM chat room named by chatRoom.
     * Any failure clears mIsReconnecting and reports the network as down.
     */
    private void joinChatRoom(boolean isReconnect) {
        MTLogUtil.e("PhoneMeetActivity", "joinChatRoom is isReconnect=" + isReconnect);
        if (Constant.isSystem) {
            SWSdk.getInstance(PhoneMeetActivity.this).joinChatRoom(conference_id, new Callback() {
                @Override
                public void onSuccess(String message) {
                    joinChatRoomSuccess(isReconnect);
                }

                @Override
                public void onFailed(int code, String error) {
                    MTLogUtil.e("PhoneMeetActivity", "onError: 加入流媒体会议失败 errCode: " + code + "===========errMsg" + error);
                    mIsReconnecting = false;
                    if (isReconnect) {
                        toast("网络恢复失败");
                    } else {
                        // On a first join, the failure toast appears only when neither SW nor IM
                        // reports a connection.
                        if(!Constant.IS_SW_CONNECTED && !Constant.IS_IM_CONNECTED) {
                            toast("加入会议失败");
                        }
                    }
                    onNetworkState(false);
                }
            });
        } else if (Constant.isSocketIO) {
            SocketIONet.getInstance().joinRoom(String.valueOf(conference_id), new SocketCallback() {
                @Override
                public void onSuccess(String roomId, String data) {
                    joinChatRoomSuccess(isReconnect);
                }

                @Override
                public void onFailure(int code, String error) {
                    MTLogUtil.e("PhoneMeetActivity", "onError: 加入Socket会议失败 errCode: " + code + "===========errMsg" + error);
                    mIsReconnecting = false;
                    if (isReconnect) {
                        toast("网络恢复失败");
                    } else {
                        if(!Constant.IS_SW_CONNECTED && !Constant.IS_IM_CONNECTED) {
                            toast("加入会议失败");
                        }
                    }
                    onNetworkState(false);
                }
            });
        } else {
            EMHelper.getInstance().addMessageListener(this);

            MTLogUtil.e("PhoneMeetActivity", "joinChatRoom is isReconnect=" + isReconnect);
            EMHelper.getInstance().joinChatRoom(chatRoom, new EMValueCallBack<EMChatRoom>() {

                @Override
                public void onSuccess(EMChatRoom value) {
                    joinChatRoomSuccess(isReconnect);
                }

                @Override
                public void onError(int error, String errorMsg) {
                    MTLogUtil.e("PhoneMeetActivity", "onError: 加入频道失败 code: " + error + "===========" + errorMsg);
                    mIsReconnecting = false;
                    if (isReconnect) {
                        toast("网络恢复失败");
                    } else {
                        toast("加入频道失败");
                    }
                    onNetworkState(false);
                }
            }, this);
        }
    }

    private void joinChatRoomSuccess(boolean isReconnect) {
        // The flag is cleared at once on the callback thread. The UI and request work is posted to
        // handler.
        mIsReconnecting = false;
        handler.post(() -> {
            MTLogUtil.e("PhoneMeetActivity", "IM===加入频道成功,mDispatcherId===" + mDispatcherId);
            if (isReconnect) {
                resetAiState();
            }
            Constant.IS_IM_CONNECTED = true;
            onNetworkState(true);
            // Without a dispatcher id, no state or user requests go out and the heartbeat stays
            // stopped.
            if (!TextUtils.isEmpty(mDispatcherId)) {
                // These three flags are cleared before the fresh state and user requests are sent.
                mIsUserListGet = false;
                mIsUserMsgReg = false;
                mIsMeetInfoGet = false;
                EMHelper.getInstance().sendMeetStateReq(index++, mDispatcherId, conference_id, this);
                // The device type is sent as 2 for "PAD" and 1 otherwise.
                EMHelper.getInstance().sendUserMsgReq(index++, mDispatcherId, conference_id, uid, nick, avatar, SWSdk.getInstance().getDeviceType() == "PAD" ? 2 : 1, weight, mMeetingUserInfo.isVideo(), mMeetingUserInfo.isAudio(), PhoneMeetActivity.this);
                // Pending heartbeat posts are removed first so only one heartbeat loop runs.
                if (mHeartbeatHandler != null) {
                    mHeartbeatHandler.removeCallbacksAndMessages(null);
                }
                startHeartbeat();

                Log.e("PhoneMeetActivity", "onSuccess: mDispatcherId=============notEmpty");
            } else {
                Log.e("PhoneMeetActivity", "onSuccess: mDispatcherId=============isEmpty");
            }
        });
    }

    private void setWaterMarkVisibility(boolean isVisible) {
        if (isVisible) {
            binding.tvWaterMarkFulls.setVisibility(View.VISIBLE);
            binding.tvWaterMarkFulls2.setVisibility(View.VISIBLE);
            // Both bitmaps are rebuilt on every show, and the one matching Constant.isHor is then
            // applied to both views.
            getWaterBitmap();
            if (Constant.isHor) {
                if (mWaterHorBitmap != null) {
                    binding.tvWaterMarkFulls.setImageBitmap(mWaterHorBitmap);
                    binding.tvWaterMarkFulls2.setImageBitmap(mWaterHorBitmap);
                }
            } else {
                if (mWaterPortraitBitmap != null) {
                    binding.tvWaterMarkFulls.setImageBitmap(mWaterPortraitBitmap);
                    binding.tvWaterMarkFulls2.setImageBitmap(mWaterPortraitBitmap);
                }
            }
        } else {
            binding.tvWaterMarkFulls.setVisibility(View.GONE);
            binding.tvWaterMarkFulls2.setVisibility(View.GONE);
        }
    }

    private void getWaterBitmap() {
        MeetingWaterMarkBg bg = new MeetingWaterMarkBg(this, waterMarkShowStr, -20, 20, R.color.waterWhite);
        // Portrait is short side by long side, whatever the current orientation. On a 1080x2340
        // screen it is 1080x2340 and the horizontal one is 2340x1080. At 4 bytes per pixel
        // (ARGB_8888) each is about 10.1 MB.
        mWaterPortraitBitmap = Bitmap.createBitmap(Math.min(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this)), Math.max(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this)), Bitmap.Config.ARGB_8888);
        final Canvas mCanvas = new Canvas(mWaterPortraitBitmap);
        bg.setBounds(0, 0, mCanvas.getWidth(), mCanvas.getHeight());
        bg.draw(mCanvas);

        MeetingWaterMarkBg hBg = new MeetingWaterMarkBg(this, waterMarkShowStr, -20, 20, R.color.waterWhite);
        mWaterHorBitmap = Bitmap.createBitmap(Math.max(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this)), Math.min(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this)), Bitmap.Config.ARGB_8888);
        final Canvas hCanvas = new Canvas(mWaterHorBitmap);
        hBg.setBounds(0, 0, hCanvas.getWidth(), hCanvas.getHeight());
        hBg.draw(hCanvas);
    }

    /**
     * Schedules the bars to hide after 3 s. It does nothing when auto-hide is off, or when the pad
     * tab bar or ZST title bar is missing or gone.
     */
    private void autoHideTopBottomBar() {
        if(!Constant.autoHideTopBottomBar) {
            return;
        }

        if (SWSdk.getInstance().deviceIsPad() && (binding.clTabBar == null || binding.clTabBar.getVisibility() == View.GONE)) {
            return;
        }

        if (SWSdk.getInstance().deviceIsZST() && (binding.titleBarLl == null || binding.titleBarLl.getVisibility() == View.GONE)) {
            return;
        }

        // A pending timer is disposed so repeated calls restart the 3-second countdown instead of
        // stacking.
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }

        subscribe = Observable.timer(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Conditions are checked again when the timer fires. The bars are hidden
                        // only if the title bar is still visible, no ZST panel is open in
                        // flMainContainer, and the meeting has started.
                        if (binding.titleBarLl.getVisibility() == View.VISIBLE) {
                            if(SWSdk.getInstance().deviceIsZST()) {
                                if(binding.flMainContainer.getVisibility() == View.VISIBLE) {
                                    return;
                                }
                            }

                            if(!isMeetingStart()) {
                                return;
                            }

                            operateTopBottomBar(false);
                        }
                    }
                });
    }

    public void operateTopBottomBar() {
        operateTopBottomBar(true);
    }
    /**
     * Toggles the top and bottom bars. The top bar's current visibility decides the new state. On
     * ZST devices the title bar is read instead of the tab bar. The bottom bar flips from its own
     * visibility, so the two bars are toggled separately. With autoHide set, hiding the bars can
     * also hide the chat display.
     */
    public void operateTopBottomBar(boolean autoHide) {
        int gone;
        int show1;
        int state = binding.clTabBar.getVisibility();
        if(SWSdk.getInstance().deviceIsPad()){
            state = binding.clTabBar.getVisibility();
        }
        if(SWSdk.getInstance().deviceIsZST()){
            state = binding.titleBarLl.getVisibility();
        }
        // Anything other than VISIBLE, including INVISIBLE, counts as hidden, so the bars will be
        // shown.
        gone = state == View.VISIBLE ? View.GONE : View.VISIBLE;
        fgAdapter.notifyTopBottomBarVisibility(currentItemFragment,gone);
        show1 = binding.layoutBottomId.getVisibility();
        if (SWSdk.getInstance().deviceIsPad()) {
            if (state == View.VISIBLE) {
                // Each of the four slide animations is built once on first use and then reused.
                // Each lasts 300 ms.
                if (topHideAnim == null) {
                    topHideAnim = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0f, // X轴起始位置
                            Animation.RELATIVE_TO_SELF, 0f, // X轴结束位置
                            Animation.RELATIVE_TO_SELF, 0f, // Y轴起始位置
                            Animation.RELATIVE_TO_SELF, -1f // Y轴结束位置 (-1f 表示向上移动自身高度的距离)
                    );
                    topHideAnim.setDuration(300); // 动画时长
                }
                binding.clTabBar.startAnimation(topHideAnim);
                binding.clTabBar.setVisibility(View.GONE);
                if(Constant.AUTO_HIDE_CHAT_DISPLAY && autoHide){
                    hideLayoutChatDisplayNow();
                }
            } else {
                if (topShowAnim == null) {
                    topShowAnim = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, -1f,
                            Animation.RELATIVE_TO_SELF, 0f
                    );
                    topShowAnim.setDuration(300);
                }
                binding.clTabBar.startAnimation(topShowAnim);
                binding.clTabBar.setVisibility(View.VISIBLE);
                // Showing the bars schedules them to hide again by themselves.
                autoHideTopBottomBar();
            }
            if (show1 == View.VISIBLE) {
                if (bottomHideAnim == null) {
                    bottomHideAnim = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 1f // 向下移动自身高度的距离
                    );
                    bottomHideAnim.setDuration(300);
                }
                binding.layoutBottomId.startAnimation(bottomHideAnim);
                binding.layoutBottomId.setVisibility(View.GONE);
            } else {
                if (bottomShowAnim == null) {
                    bottomShowAnim = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 1f,
                            Animation.RELATIVE_TO_SELF, 0f
                    );
                    bottomShowAnim.setDuration(300);
                }
                binding.layoutBottomId.startAnimation(bottomShowAnim);
                binding.layoutBottomId.setVisibility(View.VISIBLE);

            }
        }else {
            binding.titleBarLl.setVisibility(state == View.VISIBLE ? View.GONE : View.VISIBLE);
            binding.layoutBottomId.setVisibility(show1 == View.VISIBLE ? View.GONE : View.VISIBLE);
            // Checked after the toggle, so VISIBLE here means the bars were just shown.
            if (binding.titleBarLl.getVisibility() == View.VISIBLE) {
                autoHideTopBottomBar();
            } else if(Constant.AUTO_HIDE_CHAT_DISPLAY && autoHide){
                hideLayoutChatDisplayNow();
            }
        }
        // The rotate button appears only when the bottom bar is visible, the local user is not the
        // screen sharer, and the device type is not "PAD".
        if (binding.layoutBottomId.getVisibility() == View.VISIBLE && Constant.SHARE_SCREEN_USER_ID != uid) {
            if(!SWSdk.getInstance().getDeviceType().equals("PAD")){
                binding.llRotateScreen.setVisibility(View.VISIBLE);
            }else{
                binding.llRotateScreen.setVisibility(View.GONE);
            }
        } else {
            binding.llRotateScreen.setVisibility(View.GONE);
        }
        if(!SWSdk.getInstance().getDeviceType().equals("PAD")){
            // state still holds the visibility from before the toggle, so VISIBLE means the bars
            // are being hidden and the system bars go with them.
            if (state == View.VISIBLE) {
                ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();
            } else {
                ImmersionBar.with(this).hideBar(BarHide.FLAG_SHOW_BAR).init();
            }
            if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                // After 100 ms, jump to page 0 and back without smooth scrolling so the pager lays
                // out the current page again at the new size.
                mHandler.postDelayed(() -> {
                    int position = binding.vpVideoId.getCurrentItem();
                    binding.vpVideoId.setCurrentItem(0, false);
                    binding.vpVideoId.setCurrentItem(position, false);
                }, 100);
            }
        }
        // An id above 0 means someone is sharing, since removeView resets it to -1. The share
        // display also needs the show_sharer config flag.
        if(mMeetingAppConfigBean.isShow_sharer() && Constant.SHARE_SCREEN_USER_ID>0){ // 共享了
            if (state == View.VISIBLE) {
                hideLayoutShareDisplay();
            } else {
                binding.layoutScreenShare.setVisibility(View.VISIBLE);
            }
        }
    }
    private void initFragment() {
        if(!SWSdk.getInstance().getDeviceType().equals("PAD")){
            binding.llRotateScreen.setVisibility(View.VISIBLE);
        }else{
            binding.llRotateScreen.setVisibility(View.GONE);
        }
        memberListFragment = new MemberListFragment(mUserNotAiList, mMemberBeanMap);
        Bundle bundle = new Bundle();
        bundle.putString("DISPATCHER_ID", mDispatcherId);
        bundle.putInt("CONFERENCE_ID", conference_id);
        bundle.putInt("MEETING_NUMBER", meeting_number);
        bundle.putString("MEETING_TITLE", meeting_title);
        bundle.putBoolean("IS_FIXED", beanFixed);
        memberListFragment.setArguments(bundle); //传递会议数据
        setDataNotAI(); // 设置
        mChatFragment = new ChatFragment(fromId,mHostId, Constant.coHostId, Constant.coHostIds, chatMsgList,chatNoHistoryMsgList);
        mChatFragment.updateHostId(mHostId);
        mChatFragment.updateCoHostId(Constant.coHostId, Constant.coHostIds);

        mMeetSettingFragment = new MeetSettingFragment(uid == mHostId);
        mEscSetCompereFragment = new EscSetCompereFragment(mUserNotAiList, mMemberBeanMap);
        // Both fragments get the same Bundle object with the meeting data.
        mEscSetCompereFragment.setArguments(bundle); //传递会议数据
        // The order must match currentItemFragment: 0 member list, 1 chat, 2 settings, 3 assign
        // host.
        mainContainerList = new ArrayList<>();
        mainContainerList.add(memberListFragment);
        mainContainerList.add(mChatFragment);
        mainContainerList.add(mMeetSettingFragment);
        mainContainerList.add(mEscSetCompereFragment);
        Constant.isHor = ScreenUtils.isLandscape(this);
        mMeetSettingFragment.setEveryOption(
                mMeetingAppConfigBean.isBeauty(),
                mMeetingAppConfigBean.isMirror(),
                mMeetingAppConfigBean.isShow_speaker(),
                mMeetingAppConfigBean.isShow_sharer(),
                mMeetingAppConfigBean.isJoin_mute(),
                mMeetingAppConfigBean.isAdd_watermark(),
                mMeetingAppConfigBean.isForbidChat(),
                mMeetingAppConfigBean.isForbidHandsUp(),
                mMeetingAppConfigBean.isVideoDenoiser(),
                mMeetingAppConfigBean.isLowLightEnhance(),
                mMeetingAppConfigBean.isHideChatHistory(),
                mDispatcherId,conference_id);
        memberListFragment.setDataForShare(meeting_title, meeting_number, meeting_password, start_time, end_time, shareLinkData);
        memberListFragment.updateHostId(mHostId);
        memberListFragment.updateCoHostId(Constant.coHostId, Constant.coHostIds);
        setBigLayoutParams();
    }
    private void updateVideoState(boolean open){
        mMeetingUserInfo.setVideo(open);
        // The member entry is refreshed from the shared local user info so the list sees the new
        // video flag.
        MemberBean memberBean = mMemberBeanMap.get(uid);
        if (memberBean != null) {
            memberBean.setUserInfo(mMeetingUserInfo);
            mMemberBeanMap.put(uid, memberBean);
        }
        // While the virtual background layout is shown, it handles the camera change instead of
        // the engine.
        if (binding.virtualBgLayout.getVisibility() == View.VISIBLE) {
            binding.virtualBgLayout.updateVideoState(open);
        } else {
            SwRtcEngie.getRtcEngine().enableLocalVideo(open);
        }
        // When screen sharing is allowed together with video, the local stream is unmuted whatever
        // open is.
        if (Constant.shareScreenAndOpenVideo) {
            SwRtcEngie.getRtcEngine().muteLocalVideoStream(false);
        }
        binding.imgVideoId.setActivated(open);
        // Turning the camera off also ends AI mode if it is on.
        if (!open) {
            if (aiSwitchStatue) {
                setOpenAiMode(false, 1);
            }
        }
        boolean endVideoToStartCapture = mEndVideoToStartScreenCapture;
        if(liveHaveMe && isLive){  // 直播
            setVideoImageTrack();
        }
        refreshData(false);
    }
    /**
     * 通过uid 找到当前的 memberBean
     *
     * @param rtcUid
     * @return
     */
    private MemberBean exitUid(int rtcUid) {
        MemberBean memberBean = null;
        List<Integer> cacheUserIds = new ArrayList<>(); // key
        // Iterates over a copy of the id list.
        cacheUserIds.addAll(mUserIdList);
        for (Integer cacheUserId : cacheUserIds) {
            MemberBean member = mMemberBeanMap.get(cacheUserId);
            int cacheUserId1 = member.getUid();
            if (cacheUserId1 == rtcUid) {
                memberBean = member;
                break;
            }
        }
        return memberBean;
    }
    private void removeView(int uid) {
        removeView(uid, true);
    }
    // 视频掉线
    private void removeView(int uid, boolean needRefreshData) {
        MTLogUtil.i("PhoneMeetActivity", "removeView=========" + uid);
        // A canvas with a null view detaches remote rendering for this uid.
        SwRtcEngie.getRtcEngine().setupRemoteVideo(new VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        // Big-screen cleanup runs before the map removal because it needs the member. For the
        // four-screen big user, set4ScreenBigView with IS_BIG set closes the big view.
        if (Constant.IS_BIG) {
            MemberBean memberBean = mMemberBeanMap.get(uid);
            if(memberBean !=null){
                if(uid == Constant.BIG_SCREEN4_USER_ID){
                    set4ScreenBigView(memberBean,null);
                }else if(uid == Constant.BIG_SCREEN_HOME_USER_ID){
                    closeMeetScreenBig(memberBean);
                    if (fgAdapter != null) {
                        fgAdapter.setUserMax();
                    }
                }
            }
        } else {
            if (fgAdapter != null) {
                fgAdapter.setUserMax();
            }
        }
        // 移除Map中对应的Member
        MemberBean remove = mMemberBeanMap.remove(uid);

        if (remove != null) {
            boolean self = false;
            // The local user's canvas is released differently from remote users'.
            if (uid == this.uid) { // 本人
                self = true;
            } else {
                self = false;
            }
            remove.removeVideoCanvas(self);
        }
        removeSpeaker(uid);
        //通过uid,找到当前特定的用户  userIdList移除掉特定的 id
        Iterator<Integer> iterator = mUserIdList.iterator();
        // Removes every copy of the id, not just the first.
        while (iterator.hasNext()) {
            Integer next = iterator.next();
            if (next == uid) {
                iterator.remove();
            }
        }
        // -1 marks that nobody is sharing or being shown to all.
        if (uid == Constant.SHARE_SCREEN_USER_ID) {
            Constant.SHARE_SCREEN_USER_ID = -1;
        }
        if (uid == Constant.SHOW_TO_ALL_USER_ID) {
            Constant.SHOW_TO_ALL_USER_ID = -1;
        }
        // Passing false lets a caller remove several users and refresh once.
        if (needRefreshData)
            refreshData(true);
    }
    // 新增
    private void createView(MeetingUserInfo userInfo) {
        MemberBean memberBean = new MemberBean();
        memberBean.setUserInfo(userInfo);
        memberBean.setOpenAI(userInfo.isOpenAI());
        memberBean.setAiUserId(userInfo.getAiUserId());
        // Only the user whose id equals mHostId gets the host role.
        memberBean.setRole((userInfo.getUserId() == mHostId) ? true : false);
        memberBean.setCoHost(MemberUtil.isCoHost(userInfo.getUserId(), Constant.coHostId, Constant.coHostIds));
        memberBean.setIndex(userInfo.getIndex());
        memberBean.setDev_no(userInfo.getDev_no());
        memberBean.setBox_number(userInfo.getBox_number());
        // Only the current screen sharer is marked as capturing.
        if ((userInfo.getUserId() == Constant.SHARE_SCREEN_USER_ID)) {
            memberBean.setCapture(true);
        } else {
            memberBean.setCapture(false);
        }
        memberBean.setRaiseHand(userInfo.isRaiseHand());
        memberBean.setRtcid(userInfo.getRtcid());
        memberBean.setTerminal_status(userInfo.getTerminal_status());
        createView(memberBean);
    }
    private void createView(MemberBean memberBean) {
        // A uid already in the map is ignored. The existing member and its views are kept.
        if (mMemberBeanMap.containsKey(memberBean.getUid())) {
            return;
        }
        boolean local = false;
        if (memberBean.getUid() == uid) { // 本人
            local = true;
        } else {    //其他人
            local = false;
        }
        // The old canvas is released before a first surface view is added again.
        memberBean.removeVideoCanvas(local);
        memberBean.reAddFirstSurfaceViewToVideoCanvas(this, local);
        // The id list and the map are kept in step. Each uid appears once in the list.
        if (!mUserIdList.contains(memberBean.getUid()))
            mUserIdList.add(memberBean.getUid());
        mMemberBeanMap.put(memberBean.getUid(), memberBean);
    }

    // 双击
    public VideoReportLayout.onDoubleClickListener getOnDoubleClickListener(MemberBean memberBean,
                                                                            MTextureView surfaceView,
                                                                            boolean meetScreenFrg) {
        // A double-click in the meet-screen fragment enlarges there. Anywhere else it toggles the
        // four-screen big view. A single click toggles the bars.
        return new VideoReportLayout.onDoubleClickListener() {
            @Override
            public void onDoubleClick() {
                if (meetScreenFrg) {
                    meetScreenFgBigVideoDoubleClick(memberBean);
                } else {
                    set4ScreenBigView(memberBean, surfaceView);
                }
            }
            @Override
            public void onOneClick() {
                operateTopBottomBar();
            }
        };
    }
    // 四分屏时的大图 处理(点中的对象, 视频视图)
    private void set4ScreenBigView(MemberBean memberBean, MTextureView surfaceView) {
        int remoteUid = 0;
        if (Constant.shareScreenAndOpenVideo && memberBean.isCapture()) { // 开权限 且是共享人
            remoteUid = Constant.SHARE_SCREEN_USER_SUBID;
        } else {
            remoteUid = memberBean.getUid();
        }
        boolean show = RtcOperateUtil.shouldShowSurfaceView(memberBean);
        // false,放大
        if (!Constant.IS_BIG) { // false
            Constant.IS_BIG = true;

            binding.clLayout.setBackgroundColor(getResources().getColor(R.color.black));
//          放大
            RtcOperateUtil.setRemoteVideoStreamType(memberBean, 0);
            // 将四分屏的 视图清空
            List<Integer> cacheUserIds = new ArrayList<>();
            cacheUserIds.addAll(mUserIdList);
            for (Integer cacheUserId : cacheUserIds) {
                // No null check here, unlike close4ScreenBig. Every listed id must be in the map.
                MemberBean member = mMemberBeanMap.get(cacheUserId);
                if (member.getFirstSurfaceView() != null) {
                    member.getFirstSurfaceView().setVisibility(View.GONE);
                }
                // Fourth surface views are hidden only when screen sharing with video is allowed.
                // close4ScreenBig shows them again in every case.
                if (member.getFourthSurfaceView() != null && Constant.shareScreenAndOpenVideo) {
                    member.getFourthSurfaceView().setVisibility(View.GONE);
                }
            }
            binding.vpVideoId.setVisibility(View.GONE);
            binding.rlBigId.setVisibility(View.VISIBLE);
            View childAt = binding.rlBigScreenId.getChildAt(0);
            if (show) {
                // A null surfaceView, or the view already shown, keeps the current big-screen
                // child.
                if (childAt != surfaceView && surfaceView!=null) {
                    ViewParent parent1 = surfaceView.getParent();
                    if (parent1 != null) {
                        ViewGroup parent2 = (ViewGroup) parent1;
                        // A View can have only one parent, so it is detached before being added.
                        // All children of the old parent are removed, not just this view.
                        if (parent2.getChildCount() > 0) {
                            parent2.removeAllViews();
                        }
                    }

                    if (binding.rlBigScreenId.getChildCount() > 0) {
                        binding.rlBigScreenId.removeAllViews();
                    }
                    surfaceView.setVisibility(View.VISIBLE);
                    binding.rlBigScreenId.addView(surfaceView);

                }
            }
            // 设置渲染 视频
            binding.rlBigScreenId.setReportUid(memberBean.getUid());

            binding.tvMemberName.setText(dealName(memberBean.getName()));
            // The name bar appears only when the member's video surface is shown.
            binding.nameLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            binding.tvUname.setHeadPortrait(memberBean.getName(), memberBean.getAvatar(), memberBean.getDevType());
            binding.tvName.setText(dealName(memberBean.getName()));
            if (memberBean.isAudioState()) {
                binding.imgAudio.setOpenMic();
                binding.imgAudio.setMicVoice(memberBean.getAudioVolume());
                binding.ivAudioStatu.setOpenMic();
                binding.ivAudioStatu.setMicVoice(memberBean.getAudioVolume());
            } else {
                binding.imgAudio.setCloseMic();
                binding.ivAudioStatu.setCloseMic();
            }
            // The home big screen and the four-screen big view exclusive. Opening this one clears
            // the other.
            Constant.BIG_SCREEN_HOME_USER_ID = -1;
            Constant.BIG_SCREEN4_USER_ID = memberBean.getUid();
            // The listener passes a null view and false, so a double-click on the big view calls
            // set4ScreenBigView again, which closes it.
            binding.rlBigScreenId.setOnDoubleClickListener(getOnDoubleClickListener(memberBean, null, false));
        } else { // true 缩小
            close4ScreenBig();
        }
        setSpeakNameVisibility(binding.rlBigId.getVisibility());
        fgAdapter.notifyDataSetChanged();
    }
    private String dealName(String name) {
        // Names longer than 4 characters become their first 3 plus "...", e.g. "Alexander" becomes
        // "Ale...". A 4-character name is kept whole. Null or empty names are returned unchanged.
        if (!TextUtils.isEmpty(name) && name.length() > 4) {
            return name.substring(0, 3) + "...";
        }
        return name;
    }
    private void close4ScreenBig() {
        // 恢复布局
        List<Integer> cacheUseridList = new ArrayList<>();
        cacheUseridList.addAll(mUserIdList);
        for (Integer uid : cacheUseridList) {
            MemberBean memberBeanCache = mMemberBeanMap.get(uid);
            // Members already removed from the map are skipped.
            if (memberBeanCache == null)
                continue;
            if (memberBeanCache.getFirstSurfaceView() != null) {
                memberBeanCache.getFirstSurfaceView().setVisibility(View.VISIBLE);
            }
            if (memberBeanCache.getFourthSurfaceView() != null) {
                memberBeanCache.getFourthSurfaceView().setVisibility(View.VISIBLE);
            }
            // The main big-screen user and the screen sharer keep stream type 0. Everyone else
            // drops to 1.
            if (memberBeanCache.getUid() == Constant.BIG_SCREEN_USER_ID ||
                    memberBeanCache.getUid() == Constant.SHARE_SCREEN_USER_ID) {
//              放大
                RtcOperateUtil.setRemoteVideoStreamType(memberBeanCache, 0);
            } else {
//              小
                RtcOperateUtil.setRemoteVideoStreamType(memberBeanCache, 1);
            }
        }

        binding.rlBigId.setVisibility(View.GONE);
        binding.nameLayout.setVisibility(View.GONE);
        binding.vpVideoId.setVisibility(View.VISIBLE);
        // Resetting IS_BIG lets the next set4ScreenBigView call enlarge again. -1 marks that no
        // four-screen big user is set.
        Constant.IS_BIG = false;
        binding.clLayout.setBackgroundColor(getResources().getColor(R.color.color_303445));
        Constant.BIG_SCREEN4_USER_ID = -1;
    } //用户id对应的成员信息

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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("PhoneMeetActivity", "onConfigurationChanged()");

        // PAD devices skip all orientation handling below.
        if (SWSdk.getInstance().getDeviceType().equals("PAD")) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // onRotation runs only when Constant.isHor actually flips, so configuration changes
            // that keep the same orientation do not trigger it again.
            if (Constant.isHor) {
                Constant.isHor = false;
                onRotation(0);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!Constant.isHor) {
                Constant.isHor = true;
                onRotation(0);
            }
        }

        // The position is read first because the next call changes it. Jumping to 0 and back
        // without animation re-selects the current page after the layout change.
        int position = binding.vpVideoId.getCurrentItem();
        binding.vpVideoId.setCurrentItem(0, false);
        binding.vpVideoId.setCurrentItem(position, false);

        // The capture dialog is closed on rotation rather than resized.
        if (screenCaptureDialog != null && screenCaptureDialog.isShowing()) {
            screenCaptureDialog.dismiss();
            screenCaptureDialog = null;
        }
        // Width type 1 is used for landscape and 0 for portrait. Any other orientation value
        // leaves the dialog unchanged.
        if (audienceListDialog != null && audienceListDialog.isVisible()) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                audienceListDialog.setDialogWidthType(1);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                audienceListDialog.setDialogWidthType(0);
            }
        }

        if (susetLiveDialog != null && susetLiveDialog.isVisible()) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                susetLiveDialog.setDialogWidthType(1);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                susetLiveDialog.setDialogWidthType(0);
            }
        }
        if (mMeetMoreDialogBlack != null && mMeetMoreDialogBlack.isVisible()) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mMeetMoreDialogBlack.setDialogWidthType(1);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                mMeetMoreDialogBlack.setDialogWidthType(0);
            }
        }

        if (memberListFragment != null && !memberListFragment.isHidden()) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                memberListFragment.setStatusBarColorByType(1);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                memberListFragment.setStatusBarColorByType(0);
            }
        }

        if (mMeetShareDialog != null && mMeetShareDialog.isVisible()) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mMeetShareDialog.setDialogWidthType(1);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                mMeetShareDialog.setDialogWidthType(0);
            }
        }

        if (mChatFragment != null && !mChatFragment.isHidden()) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mChatFragment.setStatusBarColorByType(1);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                mChatFragment.setStatusBarColorByType(0);
            }
        }

        if (mMeetSettingFragment != null && !mMeetSettingFragment.isHidden()) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mMeetSettingFragment.setStatusBarColorByType(1);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                mMeetSettingFragment.setStatusBarColorByType(0);
            }
        }
        if (mEscSetCompereFragment != null && !mEscSetCompereFragment.isHidden()) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mEscSetCompereFragment.setStatusBarColorByType(1);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                mEscSetCompereFragment.setStatusBarColorByType(0);
            }
        }

        refreshData(false);
        setStatusBarView();

        // 根据横竖屏设置水印图片
        if (binding.tvWaterMarkFulls.getVisibility() == View.VISIBLE) {
            if (Constant.isHor) {
                if (mWaterHorBitmap == null) {
                    getWaterBitmap();
                }
                binding.tvWaterMarkFulls.setImageBitmap(mWaterHorBitmap);
                binding.tvWaterMarkFulls2.setImageBitmap(mWaterHorBitmap);
            } else {
                if (mWaterPortraitBitmap == null) {
                    getWaterBitmap();
                }

                binding.tvWaterMarkFulls.setImageBitmap(mWaterPortraitBitmap);
                binding.tvWaterMarkFulls2.setImageBitmap(mWaterPortraitBitmap);
            }
        }

        setBigLayoutParams();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12555 must equal the request code used when the screen capture permission intent was
        // started. A refused or cancelled request does nothing.
        if (requestCode == 12555) {
            if (resultCode == RESULT_OK) {
                toShowScreenPreviewDialog(resultCode, data);
            }
        }
    }


    /**
     * Captures one frame of the screen through MediaProjection and shows it in
     * ScreenCaptureDialog. On confirm, the saved image is sent to the meeting's chat room.
     */
    private void toShowScreenPreviewDialog(int resultCode, Intent data) {

        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);

        MediaProjection mediaProjection = mediaProjectionManager.getMediaProjection(RESULT_OK, data);


        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);


        int realSreenWidth = ScreenUtils.getScreenWidth(PhoneMeetActivity.this);
        int realSreenHeight = ScreenUtils.getScreenHeight(PhoneMeetActivity.this);
        // RGBA_8888 gives 4 bytes per pixel, matching the ARGB_8888 bitmap filled by
        // copyPixelsFromBuffer. maxImages is 1 because only a single frame is ever read.
        ImageReader imageReader = ImageReader.newInstance(realSreenWidth, realSreenHeight, PixelFormat.RGBA_8888, 1);
        VirtualDisplay display = mediaProjection.createVirtualDisplay("screen-mirror",
                realSreenWidth, realSreenHeight,
                Resources.getSystem().getDisplayMetrics().densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                imageReader.getSurface(), null, null);

        // The 500 ms delay gives the virtual display time to render a frame into the ImageReader.
        // If no frame has arrived by then, acquireLatestImage returns null and nothing is shown.
        mHandler.postDelayed((Runnable) () -> {
            Image image = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                image = imageReader.acquireLatestImage();
            }
            if (image == null) {
                return;
            }
            Image.Plane[] planes = image.getPlanes();
            ByteBuffer buffer = planes[0].getBuffer();
            int pixelStride = planes[0].getPixelStride();

            int rowStride = planes[0].getRowStride();
            int rowPadding = rowStride - pixelStride * realSreenWidth;
            // Rows in the image buffer can be wider than the screen. For example, width 1080 with
            // pixelStride 4 needs 4320 bytes per row. If rowStride is 4352, rowPadding is 32
            // bytes, or 8 pixels, so the bitmap is made 1088 wide to match the buffer layout.
            Bitmap bitmap = Bitmap.createBitmap(
                    realSreenWidth + rowPadding / pixelStride,
                    realSreenHeight,
                    Bitmap.Config.ARGB_8888
            );
            bitmap.copyPixelsFromBuffer(buffer);
            // Crops the padding columns off again, so the final bitmap is exactly realSreenWidth
            // by realSreenHeight.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, realSreenWidth, realSreenHeight);
            image.close();

            // Only one screenshot is taken, so the projection and virtual display end as soon as
            // the frame is copied.
            mediaProjection.stop();
            display.release();


            // Closes any earlier capture dialog before the field is replaced, so only one is ever
            // on screen.
            if (screenCaptureDialog != null && screenCaptureDialog.isShowing()) {
                screenCaptureDialog.dismiss();
                screenCaptureDialog = null;
            }
            final Bitmap captured = bitmap;
            screenCaptureDialog = new ScreenCaptureDialog(PhoneMeetActivity.this, bitmap).
                    setOnConfirmClickListener(() -> PhoneMeetActivity.this.runOnUiThread(() -> {
                        // The frame is saved and sent to the meeting's chat room as a picture.
                        String imgFilePath = BitmapUtils.saveBitmapToFile(PhoneMeetActivity.this, captured, "screen_cut_" + System.currentTimeMillis());
                        sendImageToChatRoom(captured.getWidth(), captured.getHeight(), imgFilePath);


                    })).setOnCancelClickListener(() -> {

            });
            screenCaptureDialog.show();
        }, 500);


    }

    @Override
    public void onBackPressed() {

        // Back goes through three steps in order: first the photo viewer in chat is closed, then
        // the side panels are hidden, and only when no panel is open is the exit dialog shown.
        if (binding.flMainContainer.getVisibility() == View.VISIBLE) {
            if ((mChatFragment != null) && !mChatFragment.isHidden() && mChatFragment.isShowingPhotoView()) {
                mChatFragment.closePhotoView();
                return;
            }
            for (Fragment fragment : mainContainerList) {
                SwitchFragment.hideFragment(this, fragment);
            }
            binding.flMainContainer.setVisibility(View.GONE);
            binding.imgMemberId.setActivated(false);

            // On ZST devices, automatic hiding of the top and bottom bars is restarted once the
            // panel closes.
            if (SWSdk.getInstance().deviceIsZST()) {
                autoHideTopBottomBar();
            }


        } else {
            showExitMeetDialog();
        }


    }


    /**
     * Unregistered in onDestroy together with the screen and network receivers.
     */
    private void registerHeadsetPlugReceiver() {
        headsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AudioManager.ACTION_HEADSET_PLUG);
        registerReceiver(headsetPlugReceiver, intentFilter);

    }

    public static boolean isLastReleaseFinish() {
        return Constant.isLastReleaseFinish();
    }

    @Override
    public void finish() {
        super.finish();


        MTLogUtil.e("PhoneMeetActivity", "finish-start");

        // The call state is reset even when onCreate finished early.
        EMCallKit.getInstance().setCallState(EMCallState.CALL_IDLE);

        // When onCreate called finish itself, the timers, listeners and callbacks below were not
        // set up, so cleanup stops here.
        if (mIsFinishByOnCreate) {
            MTLogUtil.e("PhoneMeetActivity", "finish-return");
            return;
        }

        if (screenCaptureDialog != null && screenCaptureDialog.isShowing()) {
            screenCaptureDialog.dismiss();
            screenCaptureDialog = null;
        }

        // These are static fields that outlive this instance. They go back to their defaults, -1
        // meaning no host order or target, so the next meeting starts clean.
        setCompereEsc = false;
        index = 0;
        mHostOrder = -1;
        mHostTarget = -1;

        if (mTimer != null && !mTimer.isDisposed()) {
            mTimer.dispose();
            mTimer = null;
        }


        cancelTimer();
        cancelChatTimer();
        cancelShareTimer();
        cancelLiveTimer();
        cancelMeetRecordTimer();
        releaseCheckScreenToggleTimer();


        SWSdk.getInstance(getApplication()).removeExteriorStateCallBack(this);


        SWSdk.getInstance(getApplication()).clearSWSdkStateCallBack();
        SWSdk.getInstance(getApplication()).clearSwRequestPserverCallbacks();
        SWSdk.getInstance(getApplication()).clearSwLocalOpearteCallback();
        SWSdk.getInstance(getApplication()).clearSwRotationCallBack();
        SWSdk.getInstance(getApplication()).clearSystemCallbacks();
        SWSdk.getInstance(getApplication()).clearSocketIOMessageListenerBacks();
        EMHelper.getInstance().setMyEMConnectionListener(null);

        if (mHandler != null) {
            if (mPoorNetworkRunnable != null && mNetworkExceptionLeaveMeetingRunnable != null) {
                handler.removeCallbacks(mPoorNetworkRunnable);
                handler.removeCallbacks(mNetworkExceptionLeaveMeetingRunnable);
            }
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (mHeartbeatHandler != null) {
            mHeartbeatHandler.removeCallbacksAndMessages(null);
            mHeartbeatHandler = null;
        }


        EMHelper.getInstance().removeMessageListener(this);

        // With camera video also on, the screen share goes out on the extra connection, so the Ex
        // stream is muted. Otherwise the main local stream is muted.
        if (binding.imgScreenSharingId.isActivated() && SwRtcEngie.isInitEngine()) {
            if (Constant.shareScreenAndOpenVideo) {
                SwRtcEngie.getRtcEngine().stopScreenCapture();
                SwRtcEngie.getRtcEngine().muteLocalVideoStreamEx(true, rtcExConnection);
            } else {
                SwRtcEngie.getRtcEngine().stopScreenCapture();
                SwRtcEngie.getRtcEngine().muteLocalVideoStream(true);
            }
        }
        if (WindowUtils.isShown) {
            WindowUtils.hidePopupWindow();
        }

        SWSdk.getInstance().getSubscibeVideoMap().clear();

        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
        EventBus.b(this);
        ImmersionBar.with(this);
        ImmersionBar.destroy(this, null);
        AppBackGroundUtils.getInstance().unregisterAppBackGroundCallbacks(onAppVisibleListener);

        SwitchFragment.release();

        MTLogUtil.e("PhoneMeetActivity", "finish-end");

    }

    /**
     * RtcEngine.destroy is posted to the background thread instead of running on the calling
     * thread. When mThreadHandler is null, only SwRtcEngie.release runs.
     */
    private void release() {
        if (SwRtcEngie.isInitEngine()) {
            SwRtcEngie.release();
            if (mThreadHandler != null) {
                mThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        RtcEngine.destroy();
                    }
                });
            }
        }

    }

    public Handler getmThreadHandler() {
        return mThreadHandler;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("PhoneMeetActivity", "onDestroy()");
        TerminalUtil.getInstance().release();
        uploadingMsg.clear();

        // Removes pending upload runnables so none of them fire after destruction.
        for (Runnable value : uploadingRunnable.values()) {
            handler.removeCallbacks(value);
        }

        uploadingRunnable.clear();
        httpLifecycle.dispose();
        // The upload state above is cleared in every case. The rest was only set up when onCreate
        // did not finish early.
        if (mIsFinishByOnCreate) {
            return;
        }

        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
        aiSwitchStatue = false;

        Constant.LOCAL_IS_MIRROR = false;
        release();

        if (screenReceive != null) {
            unregisterReceiver(screenReceive);
            unregisterReceiver(headsetPlugReceiver);
            unregisterReceiver(mNetReceiver);
        }
        stopBackgroundThread();
        // Read by isLastReleaseFinish to tell whether this instance completed its release.
        Constant.setLastReleaseFinish(true);
        cancelTimer();
        cancelLiveTimer();
        if (WindowUtils.isShown) {
            WindowUtils.hidePopupWindow();
        }
        MTLogUtil.e("PhoneMeetActivity","onDestroy");

        // 取消所有的文件下载
        DownloadManager.getInstance().cancelAllDownload();

    }

    /**
     * synchronized because the thread and handler are static and shared across instances. join
     * blocks the caller until the thread has ended.
     */
    private synchronized void stopBackgroundThread() {
        try {
            if (mThreadHandler != null) {
                mThreadHandler.removeCallbacksAndMessages(null);
                mThreadHandler = null;
            }
            if (mHandlerThread != null) {
                mHandlerThread.quitSafely();
                mHandlerThread.join();
                mHandlerThread = null;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    final void toast(final String msg) {
        MTLogUtil.i("PhoneMeetActivity", "toast=========" + msg);
        // Posted to the UI thread so toast can be called from any thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                SwToastUtil.showToast(msg);
            }
        });


    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Each finger release restarts bar auto-hide. The event is still passed to super, so
        // touches are not consumed.
        if(ev.getAction()== MotionEvent.ACTION_UP){
            autoHideTopBottomBar();
        }

        return super.dispatchTouchEvent(ev);
    }


    /**
     * 接收到聊天消息
     *
     * @param list list
     */
    @Override
    public void onMessageReceived(List<EMMessage> list) {
        for (EMMessage emMessage : list) {
            try {
                // Anything that is not a chat-room text body takes this branch. Only single-chat
                // or chat-room custom bodies are dispatched; every other message is skipped by the
                // continue.
                if (emMessage.getChatType() != EMMessage.ChatType.ChatRoom || !(emMessage.getBody() instanceof EMTextMessageBody)) {
                    if ((emMessage.getChatType() == EMMessage.ChatType.Chat || emMessage.getChatType() == EMMessage.ChatType.ChatRoom)
                            && emMessage.getBody() instanceof EMCustomMessageBody) {
                        ((EMCustomMessageBody) emMessage.getBody()).event();
                        // 只处理第一个参数
                        using:
                        for (Map.Entry<String, String> entry : ((EMCustomMessageBody) emMessage.getBody()).getParams().entrySet()) {
                            // Only the first params entry is dispatched, and an empty params map
                            // dispatches nothing. It is posted to handler so decodeDispatchData
                            // runs on the handler's thread, in arrival order, instead of on the IM
                            // callback thread.
                            handler.post(() -> decodeDispatchData(entry.getKey(), entry.getValue(), emMessage.getFrom(), emMessage.getMsgId()));
                            break using;
                        }
                    }
                    continue;
                }
                // A message without the msgType attribute throws HyphenateException here and is
                // skipped by the catch below.
                if (emMessage.getStringAttribute("msgType").equals(EMHelper.MsgType.CHAT_ROOM_TEXT.getValue())) {

                    // The member map and chat lists are touched here only on the UI thread, so the
                    // whole handling is moved there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The sender id is parsed as an int uid; a non-numeric sender
                                // throws NumberFormatException, which is caught below and hides
                                // the chat banner. A known member with a name uses the local name;
                                // otherwise the nickname is fetched from IM user info.
                                if (mMemberBeanMap != null && mMemberBeanMap.get(Integer.parseInt(emMessage.getFrom())) != null && mMemberBeanMap.get(Integer.parseInt(emMessage.getFrom())).getName() != null) {
                                    EMChatMsg msg = new EMChatMsg(emMessage, mMemberBeanMap.get(Integer.parseInt(emMessage.getFrom())).getName());
                                    chatMsgList.add(msg);
                                    // When chat history is hidden, the message is added to both
                                    // lists, not only chatNoHistoryMsgList.
                                    if (mMeetingAppConfigBean.isHideChatHistory()) {
                                        chatNoHistoryMsgList.add(msg);
                                    }
                                    mChatFragment.setChatData();
                                    if (Constant.AUTO_HIDE_CHAT_DISPLAY) {
                                        //文字消息
                                        showLayoutChatDisplay(mMemberBeanMap.get(Integer.parseInt(emMessage.getFrom())).getName(), ((EMTextMessageBody) emMessage.getBody()).getMessage());
                                    } else {
                                        binding.tvChatName.setText(dealName(mMemberBeanMap.get(Integer.parseInt(emMessage.getFrom())).getName()));
                                        binding.tvMsgContent.setText(((EMTextMessageBody) emMessage.getBody()).getMessage());
                                        binding.layoutChatDisplay.setVisibility(View.VISIBLE);
                                    }
                                    // The new-message dot is shown only while the chat panel is
                                    // not added or is hidden. It is mirrored into the More dialog
                                    // when that dialog is open.
                                    if (!mChatFragment.isAdded() || mChatFragment.isHidden()) {
                                        binding.moreNewMsg.setVisibility(View.VISIBLE);
                                        if (mMeetMoreDialogBlack != null && mMeetMoreDialogBlack.isShowing()) {
                                            mMeetMoreDialogBlack.setMoreNewMsgVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    String[] USERNAME = {emMessage.getFrom()};
                                    // The user info callback arrives off the UI thread, so it
                                    // posts back with runOnUiThread. onError is empty, so on
                                    // failure the message is never added to the chat lists.
                                    EMHelper.getInstance().getEMClient().userInfoManager().fetchUserInfoByUserId(USERNAME, new EMValueCallBack<Map<String, EMUserInfo>>() {

                                        @Override
                                        public void onSuccess(final Map<String, EMUserInfo> value) {
                                            runOnUiThread(() -> {
                                                try {
                                                    // If the returned map has no entry for the sender,
                                                    // the exception is caught below and the banner is
                                                    // hidden instead.
                                                    EMChatMsg msg = new EMChatMsg(emMessage, value.get(emMessage.getFrom()).getNickname());
                                                    chatMsgList.add(msg);
                                                    if (mMeetingAppConfigBean.isHideChatHistory()) {
                                                        chatNoHistoryMsgList.add(msg);
                                                    }
                                                    mChatFragment.setChatData();

                                                    if (Constant.AUTO_HIDE_CHAT_DISPLAY) {
                                                        //文字消息
                                                        showLayoutChatDisplay(value.get(emMessage.getFrom()).getNickname(), ((EMTextMessageBody) emMessage.getBody()).getMessage());
                                                    } else {
                                                        binding.tvChatName.setText(dealName(value.get(emMessage.getFrom()).getNickname()));
                                                        binding.tvMsgContent.setText(((EMTextMessageBody) emMessage.getBody()).getMessage());
                                                        binding.layoutChatDisplay.setVisibility(View.VISIBLE);
                                                    }

                                                    if (!mChatFragment.isAdded() || mChatFragment.isHidden()) {
                                                        binding.moreNewMsg.setVisibility(View.VISIBLE);
                                                        if (mMeetMoreDialogBlack != null && mMeetMoreDialogBlack.isShowing()) {
                                                            mMeetMoreDialogBlack.setMoreNewMsgVisibility(View.VISIBLE);
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    binding.layoutChatDisplay.setVisibility(View.GONE);
                                                }
                                            });

                                        }

                                        @Override
                                        public void onError(int error, String errorMsg) {

                                        }
                                    });
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                binding.layoutChatDisplay.setVisibility(View.GONE);
                            }

                        }
                    });
                    continue;
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
                continue;
            }
            // 其他类型的聊天室文字消息：停止处理本批消息
            break;
        }
    }

    // ===============================SendMsgByDispatchCallback=========================================

    /**
     * 发送消息成功
     *
     * @param msgid     msgid
     * @param channelid channelid
     * @param msgType   msgType
     * @param msgStr    msgStr
     */
    @Override
    public void sendMsgByDispatchSuccess(String msgid, int channelid, short msgType, String msgStr) {
        MTLogUtil.e("PhoneMeetActivity", "发送消息到IM服务器成功: msgId: " + msgid + " ---  sendType: " + msgType + "index:  " + channelid + "          other=" + msgStr);
        // Any non-empty msgStr is shown as a toast, except the "sendShareScreenRap" marker, which
        // is only used as a silent tag.
        if (!TextUtils.isEmpty(msgStr) && !TextUtils.equals("sendShareScreenRap", msgStr)) {
            handler.post(() -> toast(msgStr));
        }
        // 265 and 260 both go to closeShareScreen. 278 is accepted with no action, and 289
        // (heartbeat) is only logged.
        switch (msgType) {
            case 265://"主持人终止其他成员共享"
            case 260://"主持人终止共享"
                closeShareScreen(msgStr);
                break;
            case 278:
                break;
            case 289://"心跳请求"
                MTLogUtil.e("PhoneMeetActivity", "心跳消息发送成功: msgId: " + msgid + " ---  sendType: " + msgType);
                break;

            default:
                break;
        }
    }


    /**
     * Acts only when the last host order was 265 and its target is this user, so a 260 success
     * alone changes nothing here. mHostOrder and mHostTarget are static, so they are shared by
     * every instance of this activity. Both are reset to 0 even when the share button is not
     * active, so a repeated callback does nothing.
     */
    private void closeShareScreen(String msgStr) {
        boolean isMySharing = mHostTarget == uid;
        if (mHostOrder == 265 && isMySharing) {
            if (binding.imgScreenSharingId.isActivated()) {

                handler.post(() -> {
                    MTLogUtil.e("PhoneMeetActivity", "shareScreen end by =======" + msgStr);

                    // Global share state is cleared before the UI is updated.
                    Constant.SHARE_SCREEN_USER_ID = 0;
                    Constant.SHARE_SCREEN_USER_SUBID = 0;
                    Constant.myShareScreenUid = -1;

                    binding.layoutScreenShare.setVisibility(View.GONE);
                    //停止屏幕共享
                    stopScreenCapturAndUpdateChannelOption();
                    binding.imgScreenSharingId.setActivated(false);
                    binding.tvScreenShareId.setText("共享屏幕");

                    // Restores our own video according to the current state of the video button.
                    updateVideoState(binding.imgVideoId.isActivated());//开启或关闭自己视频
                    MemberBean memberBean1 = mMemberBeanMap.get(uid);
                    if (memberBean1 != null) {
                        memberBean1.setCapture(false);
                        mMemberBeanMap.put(uid, memberBean1);
                    }
                    releaseCheckScreenToggleTimer();


                    // On phones the rotate button follows the bottom bar's visibility; on PAD it
                    // is always hidden.
                    if (!SWSdk.getInstance().getDeviceType().equals("PAD")) {
                        binding.llRotateScreen.setVisibility(binding.layoutBottomId.getVisibility());
                    } else {
                        binding.llRotateScreen.setVisibility(View.GONE);
                    }
                    // The host-ended text was already toasted by sendMsgByDispatchSuccess, and the
                    // marker string is silent, so neither gets a second toast.
                    if (!TextUtils.equals("sendShareScreenRap", msgStr) && !TextUtils.equals("主持人结束的共享", msgStr)) {
                        toast("已结束共享");
                    }


                    if (Constant.isAppBackGround) {
                        toShowArrowDialog(false);
                    }
                });

            }
            mHostOrder = 0;
            mHostTarget = 0;
        }
    }

    /**
     * 消息发送到IM服务器失败
     *
     * @param msgId   msgId
     * @param errCode errCode
     */
    @Override
    public void sendMsgByDispatchFailure(String msgId, int errCode) {
        Log.e("PhoneMeetActivity", "sendMsgByDispatchFailure: str:  " + msgId + "          errorCode=" + errCode);
        MTLogUtil.e("PhoneMeetActivity", "sendMsgByDispatchFailure 消息发送失败:  str:  " + msgId + "          errorCode=" + errCode);
    }

    @Override
    public void onSystemMessageReceived(SystemCallback.ChatType chatType, String text) {
        // Streaming types are not logged here, because they are passed to decodeDispatchData
        // below.
        if (chatType != SystemCallback.ChatType.ChatRoomNotify && chatType != SystemCallback.ChatType.Chat) {
            SwLogger.getInstance().e("PhoneMeetActivity", ILogCategory.createReceiveIm(chatType.toString()), "onSystemMessageReceived: " + text);
        }


        if (chatType == SystemCallback.ChatType.ChatRoomMsg) {//收到聊天室消息
            runOnUiThread(() -> {

                try {
                    JSONObject jsonObjects = new JSONObject(text);
                    // Only payloads with msgId are chat messages; any other payload is ignored.
                    // Our own messages are dropped because our own sends come back through
                    // ChatRoomRsp.
                    if (jsonObjects.has("msgId")) {
                        EMChatMsg msg = new Gson().fromJson(text, EMChatMsg.class);
                        if (fromId.equals(msg.getFromId())) {//自己的消息
                            return;
                        }
                        receiveNewChatMsg(msg);
                        if (!mChatFragment.isAdded() || mChatFragment.isHidden()) {
                            binding.moreNewMsg.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    binding.layoutChatDisplay.setVisibility(View.GONE);
                }
            });


        } else if (chatType == SystemCallback.ChatType.ChatRoomRsp) {//自定义 的消息发送成功回调
            runOnUiThread(() -> {

                try {
                    JSONObject jsonObjects = new JSONObject(text);
                    if (jsonObjects.has("msgId")) {
                        EMChatMsg msg = new Gson().fromJson(text, EMChatMsg.class);

                        // An image success cancels the pending upload runnable keyed by msgId and
                        // removes the image from the uploading cache. A text success adds the
                        // message, clears the input and cancels mRunnable.
                        if (msg.typeIsImage()) {
                            Runnable runnable = uploadingRunnable.remove(msg.getMsgId());
                            if (runnable != null) {
                                handler.removeCallbacks(runnable);

                            }
                            removeFromUploadingCache(msg, 0, true);
                        } else {
                            chatMsgList.add(msg);
                            if (mMeetingAppConfigBean.isHideChatHistory()) {
                                chatNoHistoryMsgList.add(msg);
                            }
                            mChatFragment.setChatData();
                            mChatFragment.clearSendContent();
                            if (mRunnable != null) {
                                handler.removeCallbacks(mRunnable);
                            }
                        }
                        hintNewChatMsg(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });


        } else if (chatType == SystemCallback.ChatType.ChatRoomNotify || chatType == SystemCallback.ChatType.Chat) {//流媒体消息
            // Streaming messages carry no key, sender or msgId, so placeholder strings fill those
            // arguments.
            runOnUiThread(() -> decodeDispatchData("流媒体消息", text, "流媒体消息", "流媒体消息"));

        } else if (chatType == SystemCallback.ChatType.DiskFull) {
            // Only the host reacts. Code 1 means the recording disk is full, code 2 means the
            // resource disk is full, and any other code is ignored.
            if (Constant.openDiskFullCheck) {
                //录制已满
                SchedulingMessage.PDiskFull diskFull = GsonUtil.fromJson(text, SchedulingMessage.PDiskFull.class);
                if (diskFull == null) {
                    return;
                }
                if (uid != mHostId) {
                    return;
                }
                if (diskFull.getCode() == 1) {//录制磁盘满
                    showRecordFullDialog(1);
                } else if (diskFull.getCode() == 2) {//资源磁盘满
                    showRecordFullDialog(2);
                }

            }

        } else if (chatType == SystemCallback.ChatType.Attendance) {

            // Attendance is ignored when sign-in is off, when the id is not positive, or when this
            // user is the host.
            if (!Constant.OpenSingIn) {
                return;
            }
            SchedulingMessage.PAttendance pAttendance = GsonUtil.fromJson(text, SchedulingMessage.PAttendance.class);
            if (pAttendance == null) {
                return;
            }
            if (pAttendance.getAttendanceId() <= 0) {
                return;
            }
            if (uid == mHostId) {
                return;
            }
            // The "terminated" toast appears only if a sign dialog was actually showing. Both
            // dialogs are dismissed either way.
            if (pAttendance.isFinish()) {
                if (signTipDialog != null && signTipDialog.isShowing()) {
                    toast("签到已经被终止");

                } else if (signDialog != null && signDialog.isShowing()) {
                    toast("签到已经被终止");
                }
                hideSignDialog(false);
            } else {
                // Fetches the detail and prompts only if this user has not signed in yet.
                getSigningToHint(pAttendance.getAttendanceId());
            }

        }
    }

    /**
     * With isReStartSign true nothing is dismissed. dismissAllowingStateLoss lets this run after
     * the activity state has been saved.
     */
    private void hideSignDialog(boolean isReStartSign) {
        if (!isReStartSign) {
            if (signDialog != null && signDialog.isShowing()) {
                signDialog.dismissAllowingStateLoss();
            }
            if (signTipDialog != null && signTipDialog.isShowing()) {
                signTipDialog.dismissAllowingStateLoss();
            }
        }

    }

    private void getSigningToHint(int id) {

        SWSdk.getInstance().getSignIn(conference_id, id, new SwRequestPserverCallback.OnReceiveJsonListener() {
            @Override
            public void onSuccess(String json) {

                SignDetailBean bean = getObject(json, SignDetailBean.class);
                if (bean == null || bean.getAttendanceId() <= 0) {
                    return;
                }
                if (!bean.isAttendance()) {
                    showSignTipDialog(bean);
                }
            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    // 创建签到--界面提示
    private void showSignTipDialog(SignDetailBean bean) {
        // Any open sign dialog is closed first, so only one prompt shows at a time.
        hideSignDialog(false);
        signTipDialog = new SignTipDialog();
        signTipDialog.setCancelOnTouchOutside(true);
        signTipDialog.setCreator(bean.getInitiatorName());
        signTipDialog.setOnSingleButtonListener(new SignTipDialog.OnSingleButtonListener() {
            @Override
            public boolean onConfirm() {
                getSigning(false);
                return true;
            }
        });
        signTipDialog.showAllowingStateLoss(getSupportFragmentManager());
    }

    /**
     * Runs only with 3 or more users. In big-screen mode with a different home user, the big view
     * is closed first. After 100 ms the tiles are swapped, and after 200 ms the new member is
     * enlarged, so the swap happens before the enlarge. If the current big user is not in
     * mMemberBeanMap, nothing happens.
     */
    private void changeMaxMember(MemberBean memberBean) {
        if (mUserIdList.size() >= 3) {
            if (Constant.IS_BIG && Constant.BIG_SCREEN_HOME_USER_ID > 0) {
                if (memberBean.getUid() != Constant.BIG_SCREEN_HOME_USER_ID) { //原大屏 != 新主屏
                    MemberBean bigMemberBean = mMemberBeanMap.get(Constant.BIG_SCREEN_HOME_USER_ID);
                    if (bigMemberBean != null) {
                        closeMeetScreenBig(bigMemberBean);

                        handler.postDelayed(() -> {
                            if (fgAdapter != null && fgAdapter.getMeetScreenFragment() != null) {
                                fgAdapter.getMeetScreenFragment().changeMaxMember(memberBean);//先交换一下，再放大
                            }

                        }, 100);
                        handler.postDelayed(() -> meetScreenFgBigVideoDoubleClick(memberBean), 200);
                    }
                }
            } else {
                if (fgAdapter != null && fgAdapter.getMeetScreenFragment() != null) {
                    fgAdapter.getMeetScreenFragment().changeMaxMember(memberBean);
                }
            }
        }
    }

    /**
     * 接收到消息
     *
     * @param msg msg
     */
    private void receiveNewChatMsg(EMChatMsg msg) {
        // A null message (for example from Gson on an empty payload) is dropped without touching
        // the lists.
        if (msg == null) {
            return;
        }
        chatMsgList.add(msg);
        if (mMeetingAppConfigBean.isHideChatHistory()) {
            chatNoHistoryMsgList.add(msg);
        }
        mChatFragment.setChatData();
        hintNewChatMsg(msg);
    }

    /**
     * 提示消息
     *
     * @param msg msg
     */
    private void hintNewChatMsg(EMChatMsg msg) {
        if (msg == null) {
            return;
        }
        String nickName = msg.getNickName();
        String content;
        // Image and file messages show a fixed placeholder instead of their content.
        if (msg.typeIsImage()) {
            content = "[图片]";
        } else if (msg.typeIsFile()) {
            content = "[文件]";
        } else {
            content = msg.getContent();
        }
        if (Constant.AUTO_HIDE_CHAT_DISPLAY) {
            showLayoutChatDisplay(nickName, content);
        } else {
            binding.tvChatName.setText(dealName(nickName));
            binding.tvMsgContent.setText(content);
            binding.layoutChatDisplay.setVisibility(View.VISIBLE);
        }
    }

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

    private void showHandsUpDialog() {
        if (handsUpDialog != null && handsUpDialog.isShowing()){
            return;
        }
        if (handsUpDialog == null) handsUpDialog = new SwSingleButtonDialog();
        handsUpDialog.title = "参会成员申请举手发言，可前往成员列表进行处理";
        handsUpDialog.confirmTxt = "我知道了";
        handsUpDialog.setOnSingleButtonListener(() -> {
    
        });
        handsUpDialog.setCancelOnTouchOutside(false);
        handsUpDialog.showAllowingStateLoss(getSupportFragmentManager());
    }
    public void handsDown(int targetId){
        // Ids of 0 or below are ignored: no toast, no request and no list change.
        if (targetId > 0) {
            toast("已操作举手发言");
            List<Integer> targetIds = new ArrayList<>();
            targetIds.add(targetId);
            // The user is dropped from the local hands-up list before the request is sent, so the
            // list does not wait for a reply.
            HandsUpUsers.getInstance().remove(targetId);
            EMHelper.getInstance().sendUserHandDownReq(index++, mDispatcherId, conference_id, targetIds, this);
    
            notifyHandsUpList();
        }
    }

    public void handsDownAll(){
        // The toast appears even when nobody has a hand raised. The request is only sent if
        // someone does.
        toast("已操作举手发言");
        if (!HandsUpUsers.getInstance().isEmpty()) {
            // The ids are read here, before clear() below, so the request still carries everyone
            // whose hand is up.
            EMHelper.getInstance().sendUserHandDownReq(index++, mDispatcherId, conference_id, HandsUpUsers.getInstance().getUserIds(), this);
            HandsUpUsers.getInstance().clear();
            notifyHandsUpList();
        }
    }

    private void notifyHandsUpList() {
        if (memberListFragment != null){
            memberListFragment.updateHandsUpList();
        }
    }

    private void getSignInAndSign() {
        SWSdk.getInstance().getSignIn(conference_id, 0, new SwRequestPserverCallback.OnReceiveJsonListener() {
            @Override
            public void onSuccess(String object) {
                SignDetailBean signDetailBean = getObject(object, SignDetailBean.class);
                // Nothing to do when there is no attendance record (id 0) or the user has already
                // checked in.
                if (signDetailBean == null || signDetailBean.getAttendanceId() == 0 || signDetailBean.isAttendance()) return;
                SWSdk.getInstance().signed(signDetailBean.getAttendanceId(), null);
            }
        
            @Override
            public void onFail(int code, String msg) {
        
            }
        });
    }
    
    
    /**
     * Handles a share-screen on/off notice. It updates the global sharer ids, the member's capture
     * flag and the big-screen view, then re-sorts the member list.
     */
    private void dealShareScreenNotify(SchedulingMessage.ShareScreenNotify shareScreenNotify) {
        // When the pending host order targets the user in this notice, both static fields go back
        // to 0.
        if (mHostOrder == 265 && mHostTarget == shareScreenNotify.getVvcloud_uid()) {
            mHostOrder = 0;
            mHostTarget = 0;
        }
        final MemberBean bean = mMemberBeanMap.get(shareScreenNotify.getVvcloud_uid());
        if (shareScreenNotify.isStatus()) {
            Constant.SHARE_SCREEN_USER_ID = shareScreenNotify.getVvcloud_uid();
            Constant.SHARE_SCREEN_USER_SUBID = shareScreenNotify.getVvcloud_sub_uid();

            if (Constant.SHARE_SCREEN_USER_ID > 0) {
                // The sharer banner appears only for someone else's share, and only if the meeting
                // config enables show_sharer.
                if (shareScreenNotify.getVvcloud_uid() != uid && mMeetingAppConfigBean.isShow_sharer()) {
                    handler.post(() -> setShowShareMan(true, false));
                }
                if (shareScreenNotify.getVvcloud_uid() != uid) {
                    if (mMemberBeanMap.containsKey(shareScreenNotify.getVvcloud_uid())) {
                        if (bean != null) {
                            bean.setCapture(true);
                            mMemberBeanMap.put(shareScreenNotify.getVvcloud_uid(), bean);
                            changeMaxMember(bean);
                            MTLogUtil.e("===========shareScreenNotify -- 开启共享 uid:" + bean.getUid());
                        }
                    }
                } else {
                    // When the local user is the sharer, their own tile is promoted instead.
                    MemberBean bean1 = mMemberBeanMap.get(uid);
                    if (bean1 != null) changeMaxMember(bean1);
                }
            }
        } else {
            SwLogger.getInstance().e("PhoneMeetActivity", ILogCategory.ScreenShareLog.create(), String.format(Locale.CHINA, "关闭屏幕共享(%d) => [%d] shareId = %d", uid, shareScreenNotify.getVvcloud_uid(), Constant.SHARE_SCREEN_USER_ID));
            
            if (mCloseShareScreenDialog != null && mCloseShareScreenDialog.isShowing()) {
                mCloseShareScreenDialog.dismiss();
            }
            // The global sharer ids are cleared only if they still name this user. That way a stop
            // notice for an old share does not wipe a newer one.
            if (Constant.SHARE_SCREEN_USER_ID == shareScreenNotify.getVvcloud_uid()) {
                Constant.SHARE_SCREEN_USER_ID = 0;
                Constant.SHARE_SCREEN_USER_SUBID = 0;
            }
            // When another user stops sharing, the global ids are cleared without the check above,
            // and their tile's capture flag is turned off.
            if (shareScreenNotify.getVvcloud_uid() != uid) {
                Constant.SHARE_SCREEN_USER_ID = 0;
                Constant.SHARE_SCREEN_USER_SUBID = 0;
                SwLogger.getInstance().e("PhoneMeetActivity", ILogCategory.ScreenShareLog.create(), String.format(Locale.CHINA, "关闭屏幕共享(%d) => [%d] shareId = %d: mHostOrder = %d, mHostTarget = %d", uid, shareScreenNotify.getVvcloud_uid(), Constant.SHARE_SCREEN_USER_ID, mHostOrder, mHostTarget));
                handler.post(() -> {
                    binding.tvShareScreenName.setText(""); setShowShareMan(false, false);});
                if (shareScreenNotify.getVvcloud_uid() != uid) {
                    SwLogger.getInstance().e("PhoneMeetActivity", ILogCategory.ScreenShareLog.create(), String.format(Locale.CHINA, "关闭屏幕共享(%d) => [%d]: 其他人关闭屏幕共享", uid, shareScreenNotify.getVvcloud_uid()));
                    if (mMemberBeanMap.containsKey(shareScreenNotify.getVvcloud_uid())) {
                        SwLogger.getInstance().e("PhoneMeetActivity", ILogCategory.ScreenShareLog.create(), String.format(Locale.CHINA, "关闭屏幕共享(%d) => [%d]: 找到了这个其他人", uid, shareScreenNotify.getVvcloud_uid()));
                        final MemberBean bean1 = mMemberBeanMap.get(shareScreenNotify.getVvcloud_uid());
                        if (bean1 != null) {
                            SwLogger.getInstance().e("PhoneMeetActivity", ILogCategory.ScreenShareLog.create(), String.format(Locale.CHINA, "关闭屏幕共享(%d) => [%d]: 这个人是[%s], 设置关闭视频", uid, shareScreenNotify.getVvcloud_uid(), bean1.getName()));
                            bean1.setCapture(false);
                            mMemberBeanMap.put(shareScreenNotify.getVvcloud_uid(), bean1);
                            MTLogUtil.e("===========shareScreenNotify -- 关闭共享 uid:" + bean1.getUid());
                        }
                    }
                }
            }
        }
        if (mMemberBeanMap.get(shareScreenNotify.getVvcloud_uid()) != null) {
            MTLogUtil.e("setBigScreenVideoState-shareScreenNotify");
            // If the user is shown on big-screen slot 4 or the home slot, that view is emptied
            // before setBigScreenVideoState rebuilds it.
            if (Constant.BIG_SCREEN4_USER_ID == shareScreenNotify.getVvcloud_uid() || shareScreenNotify.getVvcloud_uid() == Constant.BIG_SCREEN_HOME_USER_ID) binding.rlBigScreenId.removeAllViews();
            handler.post(() -> setBigScreenVideoState(mMemberBeanMap.get(shareScreenNotify.getVvcloud_uid())));
        }
        if (memberListFragment != null && !memberListFragment.isHidden()){
            handler.post(() -> memberListFragment.setData());
        }
        SwLogger.getInstance().e("PhoneMeetActivity", ILogCategory.ScreenShareLog.create(), String.format(Locale.CHINA, "关闭屏幕共享(%d) => [%d]: 刷新页面", uid, shareScreenNotify.getVvcloud_uid()));
        // A change in sharing can change member order, so the list is always re-sorted here.
        refreshData(true);
        // A running live stream that includes the local user is set up again with the saved
        // options when the local user's own sharing changes.
        if (isLive && liveHaveMe && uid == shareScreenNotify.getVvcloud_uid()){
            setupLive(mCheckTalk,mCheckRecord,mLiveTheme,mLiveDesc,selectLiveUserList,null);
        }
        // The meeting record is updated only when the local user is both host and the sharer.
        if (mHostId == uid && uid == shareScreenNotify.getVvcloud_uid()) updateMeetRecord();
    }
    
    private void updateAIAudio() {
        List<MemberBean> memberBeans = new ArrayList<>(mMemberBeanMap.values());
        for (int i = 0; i < memberBeans.size(); i++) {
            MemberBean vvMeetUser = memberBeans.get(i);
            if (vvMeetUser != null) {
                if (vvMeetUser.isAI()) {
                    // If the AI member belongs to the local user, the AI's own stream is muted.
                    // Otherwise the stream of the user who owns that AI is muted.
                    if (vvMeetUser.getAiFromId() == uid)
                        SwRtcEngie.getRtcEngine().muteRemoteAudioStream(vvMeetUser.getUid(), true);
                    else
                        SwRtcEngie.getRtcEngine().muteRemoteAudioStream(vvMeetUser.getAiFromId(), true);
                }
            }
        }
    }
    
    
    private void showBecomeHosterDialog(String s) {
        // A dialog already on screen is left alone and its title is not changed. A hidden one is
        // reused with the new text.
        if (becomeHosterDialog != null && becomeHosterDialog.isShowing()){
            return;
        }
        if (becomeHosterDialog == null) {
            becomeHosterDialog = new SwSingleButtonDialog();
        }
        becomeHosterDialog.title = s;
        becomeHosterDialog.confirmTxt = "我知道了";
        becomeHosterDialog.setOnSingleButtonListener(() -> {

        });
        becomeHosterDialog.setCancelOnTouchOutside(false);
        becomeHosterDialog.showAllowingStateLoss(getSupportFragmentManager());
    }
    
    private void showBecomeCoHostDialog(String s) {
        if (becomeCoHostDialog != null && becomeCoHostDialog.isShowing()){
            return;
        }
        if (becomeCoHostDialog == null) {
            becomeCoHostDialog = new SwSingleButtonDialog();
        }
        becomeCoHostDialog.title = s;
        becomeCoHostDialog.confirmTxt = "我知道了";
        becomeCoHostDialog.setOnSingleButtonListener(() -> {

        });
        becomeCoHostDialog.setCancelOnTouchOutside(false);
        becomeCoHostDialog.showAllowingStateLoss(getSupportFragmentManager());
    }

    private void showAudienceApplyDialog(Object body) {
        SchedulingMessage.AudienceApply audienceApply = (SchedulingMessage.AudienceApply) body;
        if (body == null) return;
        // Any earlier apply dialog is dismissed and replaced, so each new application shows a
        // fresh dialog.
        if (audienceApplyDialog != null) {
            audienceApplyDialog.dismissAllowingStateLoss();
            audienceApplyDialog = null;
        }
        audienceApplyDialog = new SwSingleButtonDialog();
        audienceApplyDialog.title = "当前有观众申请入会，请在观众列表进行审核";
        audienceApplyDialog.confirmTxt = "我知道了";
        audienceApplyDialog.setOnSingleButtonListener(() -> {

        });
        audienceApplyDialog.setCancelOnTouchOutside(false);
        audienceApplyDialog.showAllowingStateLoss(getSupportFragmentManager());
        LiveRommAudience liveRommAudience = new LiveRommAudience();
        liveRommAudience.setStreamUserId(audienceApply.getUserid());
        // The lookup uses a probe object holding only the stream user id, so a match depends on
        // LiveRommAudience.equals. An applicant not in the list changes nothing.
        int indexOf = mLiveRoomAudiences.indexOf(liveRommAudience);
        if (indexOf >= 0) mLiveRoomAudiences.get(indexOf).setStatus(audienceApply.isStatus());
        if (audienceListDialog != null && audienceListDialog.isVisible()) {
            audienceListDialog.setData(mLiveRoomAudiences);
        }
    }

    private void showNetworkExceptionLeaveMeetingDialog(String s) {
        SwSingleButtonDialog dialog = new SwSingleButtonDialog();
        dialog.title = s;
        dialog.confirmTxt = "我知道了";
        // Confirming finishes the activity. The chat room and SDK callbacks below are torn down
        // right away, before the tap.
        dialog.setOnSingleButtonListener(this::finishActivity);
        dialog.setCancelOnTouchOutside(false);
        dialog.showAllowingStateLoss(getSupportFragmentManager());
        leaveChatRoom();
        SWSdk.getInstance(getApplication()).removeExteriorStateCallBack(this);
        SWSdk.getInstance(getApplication()).clearSWSdkStateCallBack();
        SWSdk.getInstance(getApplication()).clearSwRotationCallBack();
        SWSdk.getInstance(getApplication()).clearSystemCallbacks();
        SWSdk.getInstance(getApplication()).clearSwRequestPserverCallbacks();
        release();
    }
    
    public void leaveMetting() {
        MTLogUtil.e("PhoneMeetActivity", "leaveMetting");
        // The offline request goes out before the SDK leave and before the activity finishes.
        EMHelper.getInstance().sendUserOfflineReq(index++, mDispatcherId, conference_id, uid, this);
        SWSdk.getInstance(this).onSWMeetingLeave();
        leaveChatRoom();
        finishActivity();
    }

    public void setMemberWeight(MemberBean memberBean, int weight) {
        mMemberBeanMap.get(memberBean.getUid()).setWeight(weight);
    }

    private void refreshData(boolean weightChange) {
        refreshData(weightChange, false);
    }
    
    private void refreshData(boolean weightChange, boolean refreshFragment) {
        // Members are re-sorted when the caller asks for it or when the global SORT_WEIGHT flag is
        // set. Otherwise the current order is kept.
        if (weightChange || Constant.SORT_WEIGHT) {
            MemberBean.sort(mUserIdList, mMemberBeanMap, uid);
        }
        // This must run before the compere fragment is refreshed, because it rebuilds
        // mUserNotAiList.
        setDataNotAI();
        if (mEscSetCompereFragment != null && !mEscSetCompereFragment.isHidden()) mEscSetCompereFragment.setData(mUserNotAiList);
        if (refreshFragment) fgAdapter.resetMeetScreenFragmentMaxMember();
        fgAdapter.notifyDataSetChanged();
    }

    private void setDataNotAI() {

        if (Constant.AI_ENABLE) {
            mUserNotAiList.clear();
            for (Integer userId : mUserIdList) {
                // Every id in mUserIdList needs an entry in mMemberBeanMap here, since the result
                // of get() is dereferenced.
                if (!mMemberBeanMap.get(userId).isAI()) mUserNotAiList.add(userId);
            }
        } else {
            mUserNotAiList.clear();
            mUserNotAiList.addAll(mUserIdList);
        }
        if (memberListFragment != null && !memberListFragment.isHidden()) {
            memberListFragment.setData();
        }
        if (selectLiveMemsDialog != null && selectLiveMemsDialog.isShowing()) {
            selectLiveMemsDialog.setData(mUserNotAiList, mMemberBeanMap);
        }
        // The member count excludes AI members when AI is enabled.
        binding.tvMember.setText("成员(" + mUserNotAiList.size( ) + ")");
    }
    
    public void sendMsgToChatRoom(String content) {
        Log.e("PhoneMeetActivity", "sendMsgToChatRoom: " + content);
        // The runnable is replaced on each call, so mRunnable refers only to the latest send's
        // timeout.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                toast("网络异常");
            }
        };
        // The "网络异常" toast fires after 4000 ms unless something cancels it first. The timer starts
        // before the message is sent.
        handler.postDelayed(mRunnable, 4000);
        if (Constant.isSystem) {
            EMChatMsg msg = new EMChatMsg(mMeetingUserInfo.getUserName(), fromId, content, System.currentTimeMillis());
            // Keeps the id of the last sent message. Each later send overwrites it.
            msgId = msg.getMsgId();
            String body = new Gson().toJson(msg);
            SWSdk.getInstance().sendSystemMessage(SystemCallback.ChatType.ChatRoomMsg, String.valueOf(conference_id), body);
            MTLogUtil.e("PhoneMeetActivity", "sendMsgToChatRom: uid+" + Constant.USER_ID + "---------------------toId" + conference_id + "------------body   :" + body);
        } else if (Constant.isSocketIO){
            EMChatMsg msg = new EMChatMsg(mMeetingUserInfo.getUserName(), fromId, content, System.currentTimeMillis());
            msgId = msg.getMsgId();
            EMHelper.getInstance().sendMsgToChatRomSocketIO(msg, String.valueOf(conference_id), this, mRunnable);
        } else {
            EMHelper.getInstance().sendMsgToChatRoom(content, chatRoom, this, mRunnable);
        }
    }

    public void sendImageToChatRoom(int width, int height, String localPath) {
        // This check is repeated in uploadChatFile, which can also be called directly to resend.
        if (!Constant.fileServerIsUsable()) {
            toast("发送失败, 未找到文件服务器");
        } else {
            if (TextUtils.isEmpty(localPath)) {
                return;
            }
            File f = new File(localPath);
            // The message is added to the list before the upload starts, so the picture shows at
            // once. uploadChatFile then marks it as uploading.
            EMChatMsg msg = EMChatMsg.createImageMsg(nick, fromId, null, localPath, width, height, getImageDegree(localPath), f.length());

            chatMsgList.add(msg);
            //隐藏历史记录的时候
            if (mMeetingAppConfigBean.isHideChatHistory()) {
                chatNoHistoryMsgList.add(msg);
            }

            uploadChatFile(msg);
        }
    }

    /**
     * Returns 90, 180 or 270 for the matching EXIF rotation. It returns 0 when the file cannot be
     * read, has no orientation tag, or uses any other orientation value such as a mirrored one.
     */
    private int getImageDegree(String picPath) {
        int digree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(picPath);
        } catch (Exception e) {
            Log.d("PhoneMeetActivity", "cannot read exif" + e);
        }
        if (null != exif) {
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        digree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        digree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        digree = 270;
                        break;
                    default:
                        break;
                }
            }
        }

        return digree;
    }

    public void uploadChatFile(EMChatMsg msg) {
        if (!Constant.fileServerIsUsable()) {
            toast("发送失败, 未找到文件服务器");
            return;
        }
        // Only image messages are uploaded; any other type falls through and nothing is sent.
        // Upload states used in this class are 1 while uploading, 2 when the upload failed, 3 when
        // the send timed out and 0 once the chat room confirmed it.
        if (msg.typeIsImage()) {
            addToUploadingCache(msg);
            UploadManager.getInstance().upload(httpLifecycle, msg.getImage().getLocalPath(), Constant.fileServerPath, UploadManager.TYPE_IMAGE, new ResultSubscriber<UploadResultImage>() {
                @Override
                public void success(UploadResultImage uploadResultImage) {
                    msg.getImage().setUrl(uploadResultImage.getImageUrl()).setThumbnailUrl(uploadResultImage.getThumbUrl());
                    //更新上传的时间
                    sendUploadToChatRoom(msg, false);
                }

                @Override
                public void onFail(int i, String s) {
                    // The failure time is saved so the message moves to the end of the list when
                    // it is re-added below.
                    msg.setMsgTime(System.currentTimeMillis());
                    removeFromUploadingCache(msg, 2, true);
                }
            });
        }
    }

    /**
     * Arms a 4-second timeout before sending. If no success or failure callback cancels it first,
     * the message is marked state 3 with a fresh time and moved to the end of the list. Pass true
     * only when the message is not already in the uploading cache.
     */
    public void sendUploadToChatRoom(EMChatMsg msg, boolean is) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                toast("网络异常");
                uploadingRunnable.remove(msg.getMsgId());
                msg.setMsgTime(System.currentTimeMillis());
                removeFromUploadingCache(msg, 3, true);
            }
        };
        // Keyed by message id, so sending the same message again replaces the earlier entry in
        // this map.
        uploadingRunnable.put(msg.getMsgId(), runnable);

        if (is) {
            addToUploadingCache(msg);
        }
        handler.postDelayed(runnable, 4000);
        msg.setMsgTime(System.currentTimeMillis());

        if (Constant.isSystem) {
            String chatContent = GsonUtil.toJson(msg);
            SWSdk.getInstance().sendSystemMessage(SystemCallback.ChatType.ChatRoomMsg, String.valueOf(conference_id), chatContent);

            MTLogUtil.e("PhoneMeetActivity", "sendMsgToChatRom: uid+" + Constant.USER_ID
                    + "---------------------toId" + conference_id
                    + "------------body   :" + chatContent);
        } else {
            //非系统消息发送
            if (Constant.isSocketIO) {
                EMHelper.getInstance().sendMsgToChatRomSocketIO(msg, String.valueOf(conference_id), this, mRunnable);
            }
        }
    }

    private void addToUploadingCache(EMChatMsg msg) {
        if (msg == null) {
            return;
        }
        msg.setUploadState(1);
        uploadingMsg.put(msg.getMsgId(), msg);
        mChatFragment.setChatData();

    }

    /**
     * This only acts while the message is still in the uploading cache. After the timeout or a
     * confirmation has handled it, a second call does nothing, so a late success cannot undo a
     * timeout or the reverse.
     */
    private void removeFromUploadingCache(EMChatMsg msg, int uploadState, boolean isAddToList) {
        if (msg == null || TextUtils.isEmpty(msg.getMsgId())) {
            return;
        }

        EMChatMsg m = uploadingMsg.remove(msg.getMsgId());
        if (m != null) {
            m.setUploadState(uploadState);
            if (isAddToList) {
                m.setMsgTime(msg.getMsgTime());
                // Removing and re-adding moves the message to the end with its new time, so a
                // retried or finished image shows as the newest entry instead of appearing twice.
                chatMsgList.remove(m);
                chatMsgList.add(m);

                //隐藏历史记录的时候
                if (mMeetingAppConfigBean.isHideChatHistory()) {
                    chatNoHistoryMsgList.remove(m);
                    chatNoHistoryMsgList.add(m);
                }


            }
            mChatFragment.setChatData();
        }
    }

    @Override
    public void sendMsgByChatRoomSuccess(String header, String roomId, EMMessage message, Runnable runnable) {
        // The timeout is cancelled before the room check, so a confirmation for another room also
        // stops the timer of the send that carried it.
        runOnUiThread(() -> {
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }

        if (!roomId.equals(chatRoom)) return;
        EMChatMsg msg = new EMChatMsg(message, nick);
        chatMsgList.add(msg);

        //隐藏历史记录的时候
        if (mMeetingAppConfigBean.isHideChatHistory()) {
            chatNoHistoryMsgList.add(msg);
        }

        mChatFragment.setChatData();
        mChatFragment.clearSendContent();
        if (Constant.AUTO_HIDE_CHAT_DISPLAY) {
            // The body is cast to EMTextMessageBody, so this callback expects only text messages.
            showLayoutChatDisplay(nick, ((EMTextMessageBody) message.getBody()).getMessage());
        } else {
            binding.tvChatName.setText(dealName(nick));
            binding.tvMsgContent.setText(((EMTextMessageBody) message.getBody()).getMessage());
            binding.layoutChatDisplay.setVisibility(View.VISIBLE);
        }
                });
    }

    @Override
    public void sendMsgByChatRoomSuccess(String header, String roomId, EMChatMsg msg, Runnable runnable) {
        runOnUiThread(() -> {
            if (runnable != null) {
                handler.removeCallbacks(runnable);
            }
            if (!roomId.equals(String.valueOf(conference_id))) {
                return;
            }
            // Image messages were already added to the list when picked, so they are updated in
            // place with state 0 rather than added again.
            if (msg.typeIsImage()) {
                removeFromUploadingCache(msg, 0, true);
            } else {
                chatMsgList.add(msg);

                //隐藏历史记录的时候
                if (mMeetingAppConfigBean.isHideChatHistory()) {
                    chatNoHistoryMsgList.add(msg);
                }
                mChatFragment.setChatData();
                mChatFragment.clearSendContent();
            }

            hintNewChatMsg(msg);
        });
    }

    @Override
    public void sendMsgByChatRoomFailure(String msg, int targetId, Runnable runnable) {
        runOnUiThread(() -> {
            if (runnable != null) {
                handler.removeCallbacks(runnable);
            }
            //友情提示, 通知用户该消息发送失败
            toast(msg);
        });


    }


    @Override
    public void onStart() {
        super.onStart();
        Log.e("PhoneMeetActivity", "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.d("PhoneMeetActivity", "onResume()");

        mIsPageResume = true;
        Constant.isAppBackGround = false;

        // After returning from the background, the big-screen user's remote video is unmuted and
        // stream type 0 is requested again before the view is rebuilt. Old child views are cleared
        // first so the new one is not stacked on top.
        if (Constant.IS_BIG && Constant.BIG_SCREEN4_USER_ID != -1) {
            if (binding.rlBigScreenId.getChildCount() > 0) {
                binding.rlBigScreenId.removeAllViews();
            }
            MemberBean bigScreenUser = mMemberBeanMap.get(Constant.BIG_SCREEN4_USER_ID);
            RtcOperateUtil.muteRemoteVideoStream(bigScreenUser, false);
            RtcOperateUtil.setRemoteVideoStreamType(bigScreenUser, 0);
            MTLogUtil.e("setBigScreenVideoState-onResume");
            setBigScreenVideoState(bigScreenUser);
        }
        MTLogUtil.e("onResume", "isHor:" + Constant.isHor + ", ScreenWidth:" + ScreenUtils.getScreenWidth(this) + ", ScreenHeight:" + ScreenUtils.getScreenHeight(this));
        binding.clLayout.post(() -> {
            int clWidth = binding.clLayout.getWidth();
            int clHeight = binding.clLayout.getHeight();
            MTLogUtil.e("onResume", "clLayoutWidth:" + clWidth + ", clLayoutHeight:" + clHeight);

        });
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("PhoneMeetActivity", "onPause()");

        mIsPageResume = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("PhoneMeetActivity", "onRestart()");
    }

    //关闭取消视频流
    private void controlLocalVideo(boolean video) {
        // Turning video back on only undoes an earlier background stop. Video the user switched
        // off themselves stays off. The toggle goes through the button's click handler, so its
        // normal state handling runs.
        if (video) {
            if (isEndedVideoByAppBackground) {
                //不是打开状态的时候
                if (!binding.imgVideoId.isActivated()) {
                    binding.llVideoId.callOnClick();
                    isEndedVideoByAppBackground = false;
                }
            }
        } else {
            //是打开状态的时候
            if (binding.imgVideoId.isActivated()) {
                binding.llVideoId.callOnClick();
                //视频流后台关闭
                isEndedVideoByAppBackground = true;
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d("PhoneMeetActivity", "onRestoreInstanceState()");

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.e("PhoneMeetActivity", "onSaveInstanceState()");
    }


    @ReceiveEvents(name = "set_viewpagr_scroll")
    public void setViewPagerCanScroll(boolean canScroll) {
        if (binding.vpVideoId != null) {
            binding.vpVideoId.setUserInputEnabled(canScroll);
        }
    }

    private void toShowArrowDialog(boolean mute) {
        // Without overlay permission, the app asks for it and shows no window. The user has to
        // trigger this again after granting it.
        if (FloatWindowHelper.getAppOps(PhoneMeetActivity.this) == false) {
            FloatWindowHelper.applyPermission(PhoneMeetActivity.this);
        } else {
            WindowUtils.showScreenShareOperateWindow(PhoneMeetActivity.this, false, mute, new WindowUtils.ScreenWindowsListener() {
                @Override
                public void micClick(boolean mute) {
                    //动态请求所需要的权限麦克风录屏
                    if (checkPermissions(0)) {
                        // On the screen-share connection only screen-capture audio is switched.
                        // Microphone publishing and auto-subscribing stay off there so the main
                        // connection does not receive media twice.
                        ChannelMediaOptions channelMediaOptions = new ChannelMediaOptions();
                        channelMediaOptions.publishScreenCaptureAudio = !mute;
                        channelMediaOptions.autoSubscribeVideo = false;
                        channelMediaOptions.autoSubscribeAudio = false;
                        channelMediaOptions.publishMicrophoneTrack = false;
                        SwRtcEngie.getRtcEngine().updateChannelMediaOptionsEx(channelMediaOptions, rtcExConnection);
                        WindowUtils.setMicView(!mute);
                    } else {
                        requestPermissions(0, false);
                    }
                }

                @Override
                public void shareClick() {

                    if (binding.imgScreenSharingId.isActivated()) {
                        //同一组指令不可以重复调用
                        if (mHostOrder == 265) return;
                        mHostOrder = 265;
                        mHostTarget = uid;   // 不管是主持人视频会议还是不是主持人 只要关闭自己，该字段都为自己的uid
                        // index++ gives every request its own sequence number; the counter is
                        // static and shared by all instances.
                        EMHelper.getInstance().sendShareScreenReq(index++, mDispatcherId, conference_id,
                                uid, Constant.myShareScreenUid, false, false, PhoneMeetActivity.this);

                        if (Constant.isSystem) {
                            closeShareScreen("sendShareScreenRap");
                        }
                    }

                }

                @Override
                public void returnMeet() {

                    // Brings the meeting back to the front only when the app is not already in the
                    // foreground.
                    if (!SwTaskUtil.isRunningForeground(PhoneMeetActivity.this)) {
                        SwTaskUtil.setTopApp(PhoneMeetActivity.this);
                    }
                }
            });
        }
    }

    // 复制会议信息，邀请码
    private void meetingInfoCopy(String text, int code) {
        if (mClipboard == null) {
            //获取剪贴板管理器
            mClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        }
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("simple text", text);
        // 将ClipData内容放到系统剪贴板里。
        mClipboard.setPrimaryClip(mClipData);
        // Code 0 means full meeting info and 1 means the meeting number only. Any other value
        // shows a generic success message.
        if (code == 0) {
            toast("会议信息已复制，请分享给其他参会人");
        } else if (code == 1) {
            toast("会议号已复制，请分享给其他参会人");
        } else {
            toast("复制成功");
        }
    }

    //分享会议
    private void shareMeet(String SHARE) {
        String url = shareLinkData;
        StringBuilder stringBuilder = new StringBuilder();
        //格式化时间
        if (beanFixed) {
            // When beanFixed is set, no real times are shown and the text reads "会议时间: ---".
            stringBuilder.append(String.format("会议时间: %s-%s", "-", "-"));
        } else {
            appendStartAndEnd(stringBuilder, "会议时间: ");
        }

//开始时间~结束时间\n会议号:\n密码:
        if (!TextUtils.isEmpty(meeting_password)) {
            stringBuilder.append(String.format("\n会议号:%s \n" + "密码:%s \n", meeting_number, meeting_password));
        } else {
            stringBuilder.append(String.format("\n会议号:%s \n", meeting_number));
        }

        // With no title the share heading stays an empty string.
        String conference = "";
        if (!TextUtils.isEmpty(meeting_title)) {
            conference = String.format(Locale.CHINA, "会议邀请：%s", meeting_title);
        }

        if ("SHARE_QQ".equals(SHARE)) {
            SWSdk.getInstance(this).onShareQQ(url, conference, stringBuilder.toString());
        } else if ("SHARE_WX".equals(SHARE)) {
            SWSdk.getInstance(this).onShareWeiXin(url, conference, stringBuilder.toString());
        } else if ("SHARE_ZWWX".equals(SHARE)) {
            SWSdk.getInstance(this).onShareZWWX(url, conference, stringBuilder.toString());
        }
    }

    // 分享直播
    private void shareLive(String SHARE) {
        // The current user must already be in mMemberBeanMap, or this line throws.
        String title = mMemberBeanMap.get(uid).getName() + " 邀请您加入视联会议直播";
        String desc = "\n直播主题：" + (TextUtils.isEmpty(mLiveTheme) ? meeting_title : mLiveTheme) +
                "\n直播简介：" + (TextUtils.isEmpty(mLiveDesc) ? "" : mLiveDesc);
        if ("SHARE_WX".equals(SHARE)) {
            SWSdk.getInstance(this).onShareWeiXin(liveAddress, title, desc);
        } else if ("SHARE_QQ".equals(SHARE)) {
            SWSdk.getInstance(this).onShareQQ(liveAddress, title, desc);
        } else if ("SHARE_ZWWX".equals(SHARE)) {
            SWSdk.getInstance(this).onShareZWWX(liveAddress, title, desc);
        }
    }

    /**
     * When both times fall on the same date, the end date is dropped. For example, "yyyy/MM/dd
     * 09:00" to the same day at "10:30" gives "yyyy/MM/dd 09:00-10:30". On different dates both
     * full values are shown.
     */
    private void appendStartAndEnd(StringBuilder stringBuilder, String head) {
        String startTime = TimeUtils.longToTimeFormatStr(start_time, "yyyy/MM/dd HH:mm");
        String endTime = TimeUtils.longToTimeFormatStr(end_time, "yyyy/MM/dd HH:mm");
        //yyyy/MM/dd HH:mm-yyyy/MM/dd HH:mm
        if (!TextUtils.isEmpty(startTime) && startTime.contains(" ") && !TextUtils.isEmpty(startTime) && startTime.contains(" ")) {
            String startTimes[] = startTime.split(" ");

            String endTimes[] = endTime.split(" ");

            // The split must give exactly date and time on both sides, or the full start and end
            // text is used.
            if (startTimes.length == 2 && endTimes.length == 2 && TextUtils.equals(startTimes[0], endTimes[0])) {
                //日期相同: yyyy/MM/dd HH:mm-HH:mm
                stringBuilder.append(String.format(head + "%s-%s", startTime, endTimes[1]));
            } else {

                stringBuilder.append(String.format(head + "%s-%s", startTime, endTime));
            }

        } else {
            stringBuilder.append(String.format(head + "%s-%s", startTime, endTime));
        }
    }

    private void showCloseShareScreenDialog() {
        //在是否显示关闭屏幕弹窗的时候，再获取当前的屏幕分享者
        MemberBean memberBean = mMemberBeanMap.get(Constant.SHARE_SCREEN_USER_ID);
        if (memberBean == null || TextUtils.isEmpty(memberBean.getName())) {
            return;
        }
        String name = memberBean.getName();
        if (mCloseShareScreenDialog == null) {
            mCloseShareScreenDialog = new CloseShareScreenDialog();
        } else {
            // A single dialog instance is reused. Dismissing it before showing it again keeps two
            // copies from being open.
            mCloseShareScreenDialog.dismiss();
        }
        mCloseShareScreenDialog.setCancelOnTouchOutside(true);
        mCloseShareScreenDialog.setTextMsg(name);
        mCloseShareScreenDialog.showAllowingStateLoss(getSupportFragmentManager());
        mCloseShareScreenDialog.setOnConfirmListener(new CloseShareScreenDialog.onConfirmListener() {
            @Override
            public void onConfirmClick() {
                //暂停别人分享且当前有人分享屏幕的时候
                if (Constant.SHARE_SCREEN_USER_ID > 0) {
                    //不可以重复调用
                    if (mHostOrder == 265) {
                        return;
                    }
                    mHostOrder = 265;
                    mHostTarget = Constant.SHARE_SCREEN_USER_ID;
                    EMHelper.getInstance().sendShareScreenReq(index++, mDispatcherId, conference_id,
                            Constant.SHARE_SCREEN_USER_ID, Constant.SHARE_SCREEN_USER_ID, false, false, PhoneMeetActivity.this);

                } else {
                    //当没有屏幕分享者时
                    toast("共享已结束");
                }
            }
        });
    }
    /**
     * Each run posts the next one, so a single call starts a heartbeat that repeats every 12 s;
     * every further call starts another chain running alongside it.
     */
    public void startHeartbeat() {
        if (mHeartbeatHandler != null) {
            mHeartbeatHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MTLogUtil.e("PhoneMeetActivity", "心跳消息发送:");
                    EMHelper.getInstance().sendUserKeepReq(index, mDispatcherId, conference_id, uid, PhoneMeetActivity.this);
                    startHeartbeat();
                }

            }, 12 * 1000);
        }
    }

    public static void setDefaultDisplay(Context context) {
        // Only applied on API levels above M.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Configuration configuration = context.getResources().getConfiguration();
            configuration.densityDpi = getDefaultDisplayDensity();
            configuration.fontScale=1;
            context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        }
    }

    /**
     * Reads the device's initial display density through hidden WindowManagerGlobal methods; any
     * failure on the reflective path returns -1, which callers store as is.
     */
    public static int getDefaultDisplayDensity() {
        try {
            Class<?> clazz = Class.forName("android.view.WindowManagerGlobal");
            Method method = clazz.getMethod("getWindowManagerService");
            method.setAccessible(true);
            // getWindowManagerService is static, so the object passed as receiver is ignored.
            Object iWindowManager = method.invoke(clazz);
            Method getInitialDisplayDensity = iWindowManager.getClass().getMethod("getInitialDisplayDensity", int.class);
            getInitialDisplayDensity.setAccessible(true);
            Object densityDpi =getInitialDisplayDensity.invoke(iWindowManager, Display.DEFAULT_DISPLAY);
            return (int) densityDpi;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (SWSdk.getInstance().deviceIsPad()) {
            Configuration cfg = res.getConfiguration();
            cfg.densityDpi = getDefaultDisplayDensity();
            cfg.fontScale=1;
            res.updateConfiguration(cfg, res.getDisplayMetrics());
        }else{
            Configuration cfg = new Configuration();
            cfg.setToDefaults();
            res.updateConfiguration(cfg, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * Keeps at most one dialog per letter; an existing dialog for that letter is dismissed and
     * shown again with the new text.
     */
    private void showConfirmMatterDialog(int users_id, int letter, String text) {
        if (confirmMatterDialogMap == null) {
            confirmMatterDialogMap = new HashMap<>();
        }

        if (confirmMatterDialogMap.containsKey(letter)) {
            ConfirmMatterDialog confirmMatterDialog = confirmMatterDialogMap.get(letter);
            if (confirmMatterDialog == null) {
                confirmMatterDialog = new ConfirmMatterDialog();
                confirmMatterDialogMap.put(letter, confirmMatterDialog);
            } else {
                confirmMatterDialog.dismiss();
            }
        } else {
            ConfirmMatterDialog confirmMatterDialog = new ConfirmMatterDialog();
            confirmMatterDialogMap.put(letter, confirmMatterDialog);
        }
        ConfirmMatterDialog finalMConfirmMatterDialog = confirmMatterDialogMap.get(letter);
        finalMConfirmMatterDialog.setCancelOnTouchOutside(true);

        finalMConfirmMatterDialog.setTextMsg(text);
        finalMConfirmMatterDialog.setLetterID(letter);
        finalMConfirmMatterDialog.showAllowingStateLoss(getSupportFragmentManager());

        // Only letters 1 and 2 get an auto-close timer; other letters stay open until the user
        // acts.
        CountDownTimer timer = null;
        // 1: audio open request, 2: video open request
        if (letter == 1 || letter == 2) {
            timer = new CountDownTimer(10000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (finalMConfirmMatterDialog != null)
                        finalMConfirmMatterDialog.setTextCancelCountDown("保持关闭 (" + ((int) (millisUntilFinished / 1000L) + 1) + ")");
                }

                @Override
                public void onFinish() {
                    finalMConfirmMatterDialog.dismiss();
                    if (letter == 1) {
                        EMHelper.getInstance().sendInviteUserOpenOrCloseDeviceRap(users_id, mDispatcherId, uid, "audio", "拒绝打开麦克风", 999, PhoneMeetActivity.this);
                    } else {
                        EMHelper.getInstance().sendInviteUserOpenOrCloseDeviceRap(users_id, mDispatcherId, uid, "video", "拒绝打开摄像头", 999, PhoneMeetActivity.this);
                    }
                }
            };
            timer.start();
        }

        CountDownTimer finalMConfirmMatterDialogCountDownTimer = timer;
        // Cancelling on dismiss keeps a manually closed dialog from later sending the automatic
        // refusal.
        finalMConfirmMatterDialog.setOnDismissListener(new BaseDialogFragment.DismissListener() {
            @Override
            public void onDismiss() {
                if (finalMConfirmMatterDialogCountDownTimer != null) {
                    finalMConfirmMatterDialogCountDownTimer.cancel();
                }
            }
        });
        finalMConfirmMatterDialog.setOnConfirmListener(new ConfirmMatterDialog.onConfirmListener() {
            @Override
            public void onConfirmClick(int type) {
                switch (type) {
                    case 1:
                        if (checkPermissions(0)) {
                            EMHelper.getInstance().sendInviteUserOpenOrCloseDeviceRap(users_id, mDispatcherId, uid, "audio", "打开成功", 0, PhoneMeetActivity.this);
                        } else {
                            requestPermissions(0, false);
                        }
                        break;
                    case 2:
                        // While this user shares the screen and sharing with video is not allowed,
                        // the video request is dropped without any reply.
                        if (Constant.SHARE_SCREEN_USER_ID == uid && !Constant.shareScreenAndOpenVideo) {
                            toast("共享屏幕正在进行中,不能开启视频");
                            return;
                        }
                        if (checkPermissions(1)) {
                            EMHelper.getInstance().sendInviteUserOpenOrCloseDeviceRap(users_id, mDispatcherId, uid, "video", "打开成功", 0, PhoneMeetActivity.this);
                        } else {
                            requestPermissions(1, false);
                        }
                        break;
                    case 3:
                        mIsForceShareScreen = true;
                        // If the camera is on and cannot run alongside sharing, video is closed
                        // first and the flag records that screen capture is pending behind that
                        // close.
                        if (binding.imgVideoId.isActivated() && !Constant.shareScreenAndOpenVideo) {

                            mEndVideoToStartScreenCapture = true;
                            EMHelper.getInstance().sendOpenOrCloseLocalDeviceReq(index++, mDispatcherId, conference_id, "video", false, PhoneMeetActivity.this);
                        } else {
                            setScreenCapture();
                        }
                        break;
                }
            }

            @Override
            public void onCancel(int type) {
                // Every type other than 1, including 3, is answered as a video refusal.
                if (type == 1) {
                    EMHelper.getInstance().sendInviteUserOpenOrCloseDeviceRap(users_id, mDispatcherId, uid, "audio", "拒绝打开麦克风", 999, PhoneMeetActivity.this);
                } else {
                    EMHelper.getInstance().sendInviteUserOpenOrCloseDeviceRap(users_id, mDispatcherId, uid, "video", "拒绝打开摄像头", 999, PhoneMeetActivity.this);
                }
            }
        });
    }

    /**
     * Any running timer and alert are cleared first, so only one vote alert and one 5 s timer
     * exist at a time.
     */
    private void showPopVote(String name) {
        if (mPopVoteTimer != null) {
            mPopVoteTimer.cancel();
            mPopVoteTimer = null;
        }
        if (mPopVoteAlert != null && mPopVoteAlert.isShowing()) {
            mPopVoteAlert.dismiss();
        }
        mPopVoteAlert = new PopVoteAlert(this);
        mPopVoteAlert.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mPopVoteTimer != null) {
                    mPopVoteTimer.cancel();
                    mPopVoteTimer = null;
                }
                if (mPopVoteAlert != null) {
                    mPopVoteAlert = null;
                }
                //判断时间内是否还有新的投票
                if (!android.text.TextUtils.isEmpty(mLastName)) {
                    mIsVoteDelaying = true;
                    new Handler().postDelayed(() -> {
                        mIsVoteDelaying = false;
                        showPopVote(mLastName);
                        // Cleared only after showPopVote has been called with it, so the replayed
                        // alert itself does not trigger another replay unless a new name arrives.
                        mLastName = null;
                    }, 500);
                }
            }
        });
        mPopVoteAlert.showMode(binding.clMoreId, Constant.isHor ? 1 : 2, name);
        mPopVoteTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                dismissPopVote();
            }
        };
        mPopVoteTimer.start();
    }

    private void dismissPopVote() {
        if (mPopVoteAlert != null) {
            mPopVoteAlert.dismiss();
            mPopVoteAlert = null;
        }
    }

    /**
     * Asks for the first 30 votes of page 0 with meetStatus 2; nothing happens when no vote-list
     * callback is registered.
     */
    private void checkVote() {
        SWSdk.VisionCallback getUserInfoCallback = SWSdk.getGetUserInfoCallback();
        if (getUserInfoCallback != null) {
            Log.d("PhoneMeetActivity","peerId: " + SWSdk.getInstance().getPeerId());
            HashMap<String, Object> map = new HashMap<>();
            map.put("loginUserId", SWSdk.getInstance().getPeerId());
            map.put("conferenceId", conference_id);
            map.put("meetStatus", 2);
            map.put("pageNumber", 0);
            map.put("pageSize", 30);
            getUserInfoCallback.getVoteList(GsonUtil.toJson(map), new SWSdk.VisionVoteCallback() {
                @Override
                public void onSuccess(String json) {
                    if (!android.text.TextUtils.isEmpty(json)) {
                        VoteListBean voteListBean = GsonUtil.fromJson(json, VoteListBean.class);
                        if (voteListBean != null && voteListBean.list != null) {
                            if (voteListBean.list.size() > 0) {
                                // first running vote created by someone else that the user has not joined
                                VoteListBean.ListBean tLatestUnStartVote = null;
                                for (VoteListBean.ListBean l : voteListBean.list) {
                                    // Picks the first vote with status 2 that another user created
                                    // and this user has not joined.
                                    if (l.status == 2 && !android.text.TextUtils.equals(SWSdk.getInstance().getPeerId(), l.create_user_id) && !l.is_join) {
                                        tLatestUnStartVote = l;
                                        break;
                                    }
                                }
                                if (tLatestUnStartVote != null) {
                                    String nickName = getlatestNickName(tLatestUnStartVote.create_user_id);
                                    VoteListBean.ListBean finalTLatestUnStartVote = tLatestUnStartVote;
                                    // The alert is built on the UI thread because showPopVote
                                    // touches views.
                                    runOnUiThread(() -> {
                                        // Falls back to the name carried by the vote when the
                                        // member list has no nickname.
                                        showPopVote(TextUtils.isEmpty(nickName) ? finalTLatestUnStartVote.create_user_name : nickName);
                                    });
                                }
                            } else {
                                Log.e("vote", "数据为空");
                            }
                        } else {
                            Log.e("vote", "数据为空");
                        }
                    } else {
                        Log.e("vote", "数据为空");
                    }
                }

                @Override
                public void onFailed(int code, String message) {
                    Log.e("vote", message);
                }
            });
        }
    }

    /**
     * Only the latest name is kept while an alert is showing or delayed; earlier queued names are
     * overwritten.
     */
    public void showVoteTip(String name) {
        if ((mPopVoteAlert != null && mPopVoteAlert.isShowing()) || mIsVoteDelaying) {
            mLastName = name;
        } else {
            showPopVote(name);
        }
    }

    /**
     * Returns an empty string both for a non-numeric id and for a user not in the member map.
     */
    private String getlatestNickName(String create_user_id) {
        try {
            int userId = Integer.parseInt(create_user_id);
            String nickName = "";
            if (mMemberBeanMap.containsKey(userId)) {
                nickName = mMemberBeanMap.get(userId).getName();
            }
            return nickName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onMessageReceived(final String json, final String msgId, final String eventKey, final String fromId) {
        // Dispatch messages are decoded on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                decodeDispatchData(eventKey, json, fromId, msgId);
            }
        });
    }

    @Override
    public void onChatRoomReceived(EMChatMsg emChatMsg) {
        handler.post(() -> {
            receiveNewChatMsg(emChatMsg);
            // The unread badge is shown only when the chat fragment is not added or is hidden.
            if (!mChatFragment.isAdded() || mChatFragment.isHidden()) {
                binding.moreNewMsg.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onChatRoomDestroyed(String roomId, String roomName) {

    }

    @Override
    public void onMemberJoined(String roomId, String participant) {

    }

    @Override
    public void onMemberExited(String roomId, String roomName, String participant) {

    }

    @Override
    public void onRemovedFromChatRoom(int reason, String roomId, String roomName, String participant) {

    }

    @Override
    public void onMuteListAdded(String chatRoomId, List<String> mutes, long expireTime) {

    }

    @Override
    public void onMuteListRemoved(String chatRoomId, List<String> mutes) {

    }

    @Override
    public void onWhiteListAdded(String chatRoomId, List<String> whitelist) {

    }

    @Override
    public void onWhiteListRemoved(String chatRoomId, List<String> whitelist) {

    }

    @Override
    public void onAllMemberMuteStateChanged(String chatRoomId, boolean isMuted) {

    }

    @Override
    public void onAdminAdded(String chatRoomId, String admin) {

    }

    @Override
    public void onAdminRemoved(String chatRoomId, String admin) {

    }

    @Override
    public void onOwnerChanged(String chatRoomId, String newOwner, String oldOwner) {

    }

    @Override
    public void onAnnouncementChanged(String chatRoomId, String announcement) {

    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {

    }

    @Override
    public void onPServerMeetingReceived(String msg) {

    }

    @Override
    public void sendMsgByChatRoomOffline(short reason) {

    }

    @Override
    public void sendMsgByDispatchOffline(int requestCode, short status) {

    }
}

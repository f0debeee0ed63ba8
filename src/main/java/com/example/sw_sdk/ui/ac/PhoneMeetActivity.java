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

/**
 * Meeting screen for phones. It registers itself as the listener for chat room, dispatch, socket,
 * system, rotation and message callbacks, so all of these land on this one instance.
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
     */
    public static int mHostTarget = -1;
    public static int mHostOrder = -1;

    /**
     * Static and starts at 720. mOriginHeight starts at 0 until assigned.
     */
    private static int mOriginWidth = 720;
    private static int mOriginHeight;
    public static boolean aiSwitchStatue = false;

    public static int index;//dialog 选中那个ai


    public static final int REQ_TO_SCREEN_CUT = 12555;

    private NetReceiver mNetReceiver;
    private HeadsetPlugReceiver headsetPlugReceiver;

    private OrientationEventListener mOrientationEventListener;

    /*用户和直播相关参数*/
    int conference_id;
    private int meeting_number;//入会号码
    private int uid;
    private String user_phone_number;
    private String meeting_password; //入会密码
    private boolean joinEx = false;
    public String mCloseByHost = "";
    private boolean mIsMeetingStart = false;
    private String nick;
    private String avatar;
    private String chatRoom; // 环信的会议id
    private String fromId; // 环信的环信id
    private String msgId;
    private String startLivetime; // 直播开始时间
    private boolean isLive; // 是否是现场直播
    private boolean isMeetRecording;  //会议是否在录制中
    private String virtualUserId;
    private String shareLinkData;//网址链接参数
    private String meet_time;

    private boolean loadUserListFinish;

    private long meetRecordStartTime;

    private long currentLiveTime;
    private long currentLiveLocalTime;
    //预预订直播的参数
    private SWConferenceDetailByNumberBean.LiveRecord reservedLiveInfo;
    private int liveState = 0;
    /**
     * Boxed so it can stay null until a record id is known, instead of defaulting to 0.
     */
    private Integer liveRecordId = null;
    private String liveAddress;
    private String liveCreateTime;
    private View livedefaultView;

    /*页面和系统相关参数*/
    private int currentOrientation;
    private int mNetRes;
    private String mNetString;
    private boolean mIsReconnect = false;

    private MemberListFragment memberListFragment;
    private TranslateAnimation topHideAnim;
    private TranslateAnimation topShowAnim;
    private TranslateAnimation bottomHideAnim;
    private TranslateAnimation bottomShowAnim;
    private PopSetSplitScreen popSplitScreen;
    private EscSetCompereFragment mEscSetCompereFragment;
    private SelectLiveMemsDialog selectLiveMemsDialog;
    /**
     * Final list: it is cleared and refilled, never replaced, so references handed out keep seeing
     * current contents.
     */
    private final ArrayList<MemberBean> selectLiveUserList = new ArrayList<>();
    private VideoFgAdapter fgAdapter;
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

    //跳转的标记
    private boolean clickOpen;

    //logic data
    private boolean isHandsUpNew;
    private String channel_id, mRTCToken, mScreenRTCToken;
    private final BeautyOptions beautyOptions = new BeautyOptions();
    private MeetingAppConfigBean mMeetingAppConfigBean;
    private final MeetingUserInfo mMeetingUserInfo = new MeetingUserInfo();
    private boolean isHandsUp;
    private Disposable subscribe;
    private long start_time, end_time, createtime;
    private int meet_id, meetLevel;
    private Bitmap mWaterPortraitBitmap, mWaterHorBitmap;
    private ClipboardManager mClipboard;

    private String meeting_title;//会议标题
    private String meeting_order_name; //预约人
    private String waterMarkShowStr = "水印标识";

    protected Handler handler;
    private boolean firstSetupDefaultAudioRout = true;//第一次进入的状态
    private int sub_uid = 0;//本人不需要记录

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
    private List<MeetingUserInfo> cacheMeetingUserInfos = new ArrayList<>();
    private List<Integer> cacheOfflineUserIds = new ArrayList<>();

    private boolean networkState = false;

    private HttpLifecycle httpLifecycle;
    private boolean misShowAddressBook;//跳转到通讯录之后


    /**
     * Static, so one thread and handler are shared by every instance of this screen and outlive a
     * single activity.
     */
    private static HandlerThread mHandlerThread;
    private static Handler mThreadHandler;

    private int currentItemFragment;
    private Disposable mLiveTimer;
    private boolean preRecover;
    private boolean showRecordStatu;//显示是否录制
    private boolean changeByHandStatus;
    private Runnable mPoorNetworkRunnable;
    private Runnable mNetworkExceptionLeaveMeetingRunnable;
    private Disposable mCheckScreenToggleTimer;

    private CountDownTimer mPopVoteTimer;
    private boolean mIsVoteDelaying;
    private boolean mIsReGetUserList;
    private boolean mIsUserListGet;
    private int weight;
    /**
     * Final lists for ids, chat and audience data are likewise mutated in place, never reassigned.
     */
    private final List<Integer> mUserIdList = new ArrayList<>();
    private HashMap<Integer, MemberBean> mMemberBeanMap = new HashMap<>();
    private final ArrayList<EMChatMsg> chatMsgList = new ArrayList<>();
    private final ArrayList<EMChatMsg> chatNoHistoryMsgList = new ArrayList<>();
    private final List<LiveRommAudience> mLiveRoomAudiences = new ArrayList<>();
    private HashMap<Integer, LiveRommAudience> mLiveAudMap = new HashMap<>();
    private final List<Integer> mUserNotAiList = new ArrayList<>();
    SignDialog signDialog;
    private SignTipDialog signTipDialog;
    private SignDetailDialog signDetailDialog;
    /**
     * Paging starts at page 1 with 60 entries per page, so two pages cover up to 120 members.
     */
    private long userListReqPageIndex = 1L;
    private long userListReqPageSize = 60;
    /**
     * Concurrent maps keyed by string. ConcurrentHashMap rejects null keys and values, so a null
     * id or message throws instead of being stored.
     */
    private final ConcurrentHashMap<String, Runnable> uploadingRunnable = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, EMChatMsg> uploadingMsg = new ConcurrentHashMap<>();
    private boolean orientationByManual;


    /*************************************************
     * 倒计时相关，会议延时，直播倒计时，投票
     ************************************************/
    private PopVoteAlert mPopVoteAlert;
    private MeetMoreDialogBlack mMeetMoreDialogBlack;
    private boolean firstInitFree = true;

    private boolean beanFixed;
    private boolean mIsMeetInfoGet;
    private String imageTrackPath1;
    private String mDispatcherId;
    private int mHostId;
    private boolean mIsNeedOpenAudio;
    private boolean openVideoAfterPermissionGranted;
    private ChannelMediaOptions option;
    private int aiSelectImgId;
    private boolean mIsPageResume;
    private boolean mIsUserMsgReg;
    private boolean mIsOpenSensor;
    private boolean mEndVideoToStartScreenCapture;
    private boolean mTryToRequestShareScreen;
    private int mCheckRecord = 0;
    private int mCheckTalk = 1;
    private Disposable mTimer;//全员禁言判断定时器
    private String mLiveDesc;
    private String mLiveTheme;
    private String mLastName;
    private long mLastClickRotateScreenTime;
    private boolean isAudioInvoke = false;
    private boolean connectRTC;
    private boolean liveHaveMe;

    private ConfirmMatterDialog mConfirmMatterDialog;
    private CountDownTimer mConfirmMatterDialogCountDownTimer;
    private boolean mIsFinishByOnCreate = false;//页面被finish，防止onResume，onPause 执行
    private MeetDetailDialog mMeetDetailDialog;
    /**
     * Concurrent map keyed by user id. Like the upload maps, it cannot hold null keys or values.
     */
    private ConcurrentHashMap<Integer, String> speakAudio = new ConcurrentHashMap<Integer, String>();
    private Map<Integer, ConfirmMatterDialog> confirmMatterDialogMap;
    private AudienceListDialog audienceListDialog;
    private CloseShareScreenDialog mCloseShareScreenDialog;
    private MeetShareDialog mMeetShareDialog;
    private SusetLiveDialog susetLiveDialog;
    private boolean mIsReconnecting;
    private SwSingleButtonDialog audienceApplyDialog;
    private SwSingleButtonDialog becomeCoHostDialog;
    private SwSingleButtonDialog handsUpDialog;
    private SwSingleButtonDialog becomeHosterDialog;
    private SignSetDialog signSetDialog;
    private String strSpeankingMember = "无";
    private MeetSettingFragment mMeetSettingFragment;
    private ExitMeetDialog mExitMeetDialog;
    private ScreenCaptureDialog screenCaptureDialog;
    private SwCommonDialog mSwCommonDialog;
    private ChatFragment mChatFragment;
    ActivityMeetingAceBinding binding;

    /**
     * Re-reads the screen rotation and records the video pager's current page on every broadcast.
     * The floating window is re-laid out only when both conditions below hold at receive time.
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
                    boolean isStatusBar = ImmersionBar.c(PhoneMeetActivity.this);
                    if (isStatusBar) {
                        WindowUtils.setWindowManagerRoundByBarChange(PhoneMeetActivity.this, Constant.showNavigator);
                    } else {
                        WindowUtils.setWindowManagerRound(PhoneMeetActivity.this);
                    }
                }, 500);
            }

        }
    }

}

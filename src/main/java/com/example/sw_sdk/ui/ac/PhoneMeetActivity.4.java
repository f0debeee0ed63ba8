package com.example.sw_sdk.ui.ac;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;

import com.example.sw_sdk.R;
import com.example.sw_sdk.bean.GlobalSettings;
import com.example.sw_sdk.bean.MeetingAppConfigBean;
import com.example.sw_sdk.bean.MeetingUserInfo;
import com.example.sw_sdk.bean.MemberBean;
import com.example.sw_sdk.bean.SWConferenceDetailByNumberBean;
import com.example.sw_sdk.bean.SWStartQuickMeetingBean;
import com.example.sw_sdk.databinding.ActivityMeetingAceBinding;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.EMHelper;
import com.example.sw_sdk.init.ExteriorStateCallBack;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.init.SwRotationCallBack;
import com.example.sw_sdk.receiver.NetReceiver;
import com.example.sw_sdk.socketio.SocketIOMessageListener;
import com.example.sw_sdk.system.SystemCallback;
import com.example.sw_sdk.ui.utils.MTLogUtil;
import com.example.sw_sdk.ui.utils.MeetData;
import com.example.sw_sdk.ui.utils.OrientationUtil;
import com.example.sw_sdk.ui.utils.TextUtils;
import com.example.sw_sdk.ui.utils.WindowUtils;
import com.example.sw_sdk.ui.v2v.VideoFgAdapter;
import com.example.sw_sdk.util.GsonUtil;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMMessageListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhoneMeetActivity extends BaseMeetActivity implements EMHelper.SendMsgByChatRoomCallback, EMHelper.SendMsgByDispatchCallback, ExteriorStateCallBack, SwRotationCallBack, SocketIOMessageListener, SystemCallback, EMChatRoomChangeListener, EMMessageListener {
    /**
     * These statics are shared by every instance. index is the request sequence number, taken and
     * then incremented by each request sent.
     */
    public static boolean aiSwitchStatue = false;
    public static int index;
    public static boolean setCompereEsc = false;
    private boolean SW_IS_PRIVATE = true;

    private MeetingAppConfigBean mMeetingAppConfigBean;
    private boolean mIsUserMsgReg, mIsUserListGet, mIsMeetInfoGet, mIsReGetUserList;
    private boolean mIsPageResume;
    private NetReceiver mNetReceiver;
    private ScreenReceive screenReceive;
    private boolean mIsNeedOpenAudio;
    private int mHostId;
    private boolean mIsOpenSensor;
    private boolean orientationByManual;
    private int currentOrientation;//当前屏幕方向
    private long mLastClickRotateScreenTime;
    private String fromId;
    private String nick, meeting_title, channel_id, chatRoom, virtualUserId, mRTCToken, mScreenRTCToken, mDispatcherId, shareLinkData, avatar, meeting_order_name, meeting_password, meet_time, liveAddress, mLiveTheme, mLiveDesc;

    protected Handler handler;
    private OrientationEventListener mOrientationEventListener;
    private HashMap<Integer, MemberBean> mMemberBeanMap = new HashMap<>();

    ActivityMeetingAceBinding binding;
    private VideoFgAdapter fgAdapter;
    private int meeting_number,
            weight, meet_id, meetLevel;
    private boolean beanFixed;
    private int uid;
    private int sub_uid = 0;
    private long start_time, end_time;
    int conference_id;
    Handler mHandler = new Handler();
    private boolean networkState = false;
    private Runnable mPoorNetworkRunnable;
    private Runnable mNetworkExceptionLeaveMeetingRunnable;
    private final MeetingUserInfo mMeetingUserInfo = new MeetingUserInfo();
    private long userListReqPageIndex = 1;
    private long userListReqPageSize = 60;
    private List<Integer> cacheOfflineUserIds = new ArrayList<>();
    private int currentItemFragment;
    private int liveState = 0;
    /**
     * null means no reserved live record was given.
     */
    private Integer liveRecordId = null;
    private SWConferenceDetailByNumberBean.LiveRecord reservedLiveInfo;
    private boolean misShowAddressBook;

    private String user_phone_number;

    private boolean isHxIMReceiveAiInfoFinish = true;

    /**
     * 屏幕翻转监听
     */
    class ScreenReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //手机旋转屏幕所触发的广播
            getScreenRotation();
            Log.e("PhoneMeetActivity", "");
            // The current page is saved so resetViewPagerAdapter can restore it after rotation.
            currentItemFragment = binding.vpVideoId.getCurrentItem();
            Log.e("PhoneMeetActivity", "currentItemFragment===" + currentItemFragment);
            // The floating window is repositioned only while in the foreground and shown. The 500
            // ms delay lets the rotation settle first.
            if (!Constant.isAppBackGround && WindowUtils.isShown) {
                mHandler.postDelayed(() -> {
                            if (ImmersionBar.c(PhoneMeetActivity.this)) {
                                WindowUtils.setWindowManagerRoundByBarChange(PhoneMeetActivity.this, Constant.showNavigator);
                            } else {
                                WindowUtils.setWindowManagerRound(PhoneMeetActivity.this);
                            }
                        },
                        500L);
            }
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

}

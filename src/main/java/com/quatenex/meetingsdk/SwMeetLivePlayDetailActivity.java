/*
 * Plays a meeting's live stream full-screen and lets the viewer ask to join that meeting. onCreate
 * reads a LiveInfoBean from the intent extra "bean", registers for system messages and reports the
 * viewer as joined. It then passes the bean's state to onLiveStateChanged, which either shows a
 * not-started or ended panel or builds a TXLivePlayer through setLivePlay and startPlay. Player
 * events drive the loading animation, the signal icon and a one-second elapsed-time counter held
 * in mTimer. Scheduling messages decoded in decodeDispatchDataOutMeetRoom carry the apply,
 * approval and invite flow; an approval or an accepted invite goes through exit and leaveLive,
 * which finish the activity, and then posts the conference number for joining. Screen orientation
 * follows the sensor, except after the user rotates by hand with the rotate button.
 */
package com.quatenex.meetingsdk;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.sw_sdk.dailog.MeetShareDialog;
import com.example.sw_sdk.init.SWPBSignal;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.init.SchedulingMessage;
import com.example.sw_sdk.system.SystemCallback;
import com.example.sw_sdk.ui.utils.OrientationUtil;
import com.example.sw_sdk.ui.utils.SwDateFormatUtils;
import com.example.sw_sdk.ui.utils.TextUtils;
import com.example.sw_sdk.util.MMKVUtils;
import com.example.sw_sdk.util.SwToastUtil;
import com.google.gson.Gson;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.quatenex.meetingsdk.dialog.CommonTwoButtonDialog;
import com.quatenex.meetingsdk.dialog.MeetLiveDetailDialog;
import com.quatenex.meetingsdk.event.ExitTokenEvent;
import com.quatenex.meetingsdk.event.NormalEnvent;
import com.quatenex.meetingsdk.event.RxEvent;
import com.quatenex.meetingsdk.module.MeetLiveStateBean;
import com.quatenex.meetingsdk.net.CommonBaseResponseSubscriber;
import com.quatenex.meetingsdk.net.SWHttpRequest;
import com.quatenex.meetingsdk.net.http.LiveInfoBean;
import com.quatenex.meetingsdk.net.http.SWConfigBean;
import com.quatenex.meetingsdk.rxbus.RxBus;
import com.quatenex.meetingsdk.utils.GsonUtil;
import com.quatenex.meetingsdk.utils.KeyBoardHeightChangeListener;
import com.quatenex.meetingsdk.utils.KeyBoardHeightUtilsVVC;
import com.quatenex.meetingsdk.utils.MeetingStateUtil;
import com.quatenex.meetingsdk.utils.TextUtil2;
import com.quatenex.meetingsdk.utils.ToastUtil;
import com.quatenex.meetingsdk.view.password.PayPasswordView;
import com.solrelio.log.DLog;
import com.solrelio.log.ILogKey;
import com.solrelio.zong.api.VVClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Receives player callbacks through ITXLivePlayListener, scheduling and live-state messages
 * through SystemCallback, and keyboard height changes through KeyBoardHeightChangeListener, whose
 * callback does nothing here.
 */
public class SwMeetLivePlayDetailActivity extends BaseActivity implements View.OnClickListener, SystemCallback, ITXLivePlayListener
    , KeyBoardHeightChangeListener{
    public static final String ACTIVE_ID = "active_id";
    public static final String ACTIVE_NAME = "ACTIVE_NAME";
    public static final String ACTIVE_VIDEO_TYPE = "ACTIVE_VIDEO_TYPE";
    public static final String 	ACTIVE_VIDEO_COVER_URL = "ACTIVE_VIDEO_COVER_URL";
    public static final String ACTIVE_STATUS = "ACTIVE_STATUS";

    /**
     * Set in sendApplyToHost from the first entry of the config's dispatch uid list, then used as
     * the recipient of the meeting-state request.
     */
    public String dispatchId;//调度id
    /**
     * Sequence counter for outgoing scheduling messages. It is post-incremented for each
     * CommonBean, so messages are numbered 0, 1, 2… for as long as the activity lives.
     */
    public int index;

    public LinearLayout ll_rotate_screen;
    public int mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;// 直播地址的类型
    public TXCloudVideoView mPlayerView;
    /**
     * Passed to enableHardwareDecode on every startPlay. Nothing in this class changes it from
     * false.
     */
    public boolean mHWDecode = false;// 是否使用硬解
    /**
     * 0 matches none of the CACHE_STRATEGY constants, so the first setCacheStrategy call after
     * setLivePlay resets this value always gets past the "same strategy" early return.
     */
    public int mCacheStrategy = 0;// 缓存策略
    public static final int CACHE_STRATEGY_AUTO = 3;// 极速直播 抗抖动 自动调整 缓存策略
    public static final int CACHE_STRATEGY_FAST = 1;// 极速直播 流畅 缓存策略
    public static final  float CACHE_TIME_FAST = 1.0f;// 极速直播 流畅 缓存策略时长
    public static final int CACHE_STRATEGY_SMOOTH = 2;// 极速直播 清晰 缓存策略
    public static final  float CACHE_TIME_SMOOTH = 5.0f;// 极速直播 清晰 缓存策略时长
    /**
     * Both render fields are set in setLivePlay and only applied to the player inside startPlay.
     */
    public int mCurrentRenderMode;
    public int mCurrentRenderRotation;
    public TXLivePlayer mLivePlayer = null;
    /**
     * True between onResume and onPause. The orientation listener rotates the screen only while
     * this is true.
     */
    public boolean mResumed;
    public TXLivePlayConfig mPlayConfig;
    /**
     * Becomes true on the first decoded I-frame. It becomes false on a network disconnect or in
     * stopPlay.
     */
    public boolean mIsPlaying = false;
    public ImageView mLoadingView;
    public ImageView iv_rotate_icon;
    public View llApplyMeet;//申请入会
    public View view_meet_detail;//会议详情
    public PayPasswordView mPayPasswordView;
    public MeetShareDialog mMeetShareDialog;
    public KeyBoardHeightUtilsVVC keyBoardHeightUtilsVVC;
    /**
     * Subscription that ticks the elapsed-time label. updateMeetingTime replaces it, and stopTimer
     * disposes it and sets it to null.
     */
    public Disposable mTimer;
    public LinearLayoutManager mLinearLayoutManager;
    public LinearLayoutManager mLinearLayoutManager_land;
    public TextView tv_meetlive_time;
    public int mChatIndex = 100;
    public ImageView iv_signal, iv_switch_speaker;

    public View groupLiveNotStart, groupBar;
    public Handler handler;
    /**
     * When run, it hides groupBar. This has the same effect as the second branch of
     * toggleGroupBar.
     */
    public Runnable hideBarRunnable;

    /**
     * Starts at 0, so the first setAudioType call switches the route to 1 and shows the speaker
     * icon.
     */
    public int currentAudioType;//0：听筒 ；1：扬声器

    public boolean mIsLandKeyboardShow = false;

    /**
     * Holds the last orientation this activity asked for. It starts as
     * Configuration.ORIENTATION_PORTRAIT and afterwards takes ActivityInfo or OrientationUtil
     * values from the rotate button or the sensor listener.
     */
    public int currentOrientation;//当前界面旋转方向
    public OrientationEventListener mOrientationEventListener;
    /**
     * While true, sensor readings are not applied. It is cleared only once the sensor reports the
     * same orientation that was chosen by hand.
     */
    public boolean orientationByManual;//手动切换了方向

    /**
     * Time of the last rotate-button press. The sensor listener ignores all readings for 800 ms
     * after it.
     */
    public long mLastClickRotateScreenTime;

    public ImageView ivParticulars;
    public MeetLiveDetailDialog liveDetailDialog;

    public View layoutVideoContainer;

    public int defaultNavigatorColor;
    /**
     * Starts at -1 so that the first real state passed to onLiveStateChanged is never dropped as a
     * duplicate.
     */
    public int liveState = -1;
    public int mRequestTimes;
    public LiveInfoBean liveInfoBean;
    public TextView tvLiveNotStart, tv_theme;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swmeet_liveplay);
        VVClient.getInstance().markBusy();
        liveInfoBean = (LiveInfoBean) getIntent().getSerializableExtra("bean");
        ImmersionBar.with(this).statusBarColor(R.color.black).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).navigationBarColor(R.color.black).init();
        SWSdk.getInstance(this).addSystemCallBack(this);
        initViews(savedInstanceState);
    }

    public void initViews(Bundle savedInstanceState) {
        // findId has to run first, because setLisenter attaches listeners to the views it looks
        // up. onLiveStateChanged runs last so that mPlayerView and the status panels already
        // exist.
        findId();
        setLisenter();
        setLiveStatus();
        timer();
        joinLive();
        onLiveStateChanged(liveInfoBean.getState());
    }

    @Override
    public boolean isSoftInputShowed() {
        // Always reports that no soft input is showing.
        return false;
    }


    private void keyboardState() {

    }

    private void setLiveStatus() {

    }

    private void controlChatInput(boolean able) {
    }

    private boolean isNeedChangeOrientation(int orientation) {
        // Example: if the activity is resumed, currentOrientation is portrait and the sensor maps
        // to landscape, the result is true. In any paused state the result is false.
        return mResumed && orientation != currentOrientation;
    }

    private void manualChangeOrientation(int orientation) {
        // Records the target before setting the flag. The sensor listener then keeps this
        // orientation until the device is physically turned to match it.
        this.currentOrientation = orientation;
        orientationByManual = true;
        setRequestedOrientation(orientation);

    }

    public void initOrientationEvent() {
        currentOrientation = Configuration.ORIENTATION_PORTRAIT;
        // Readings arrive in degrees. OrientationUtil.rotateToOrientationByRange turns them into a
        // screen orientation, or NO_ORIENTATION for angles outside its ranges.
        mOrientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {

            @Override
            public void onOrientationChanged(int orientation) {

                // Reported when the device lies too flat for the sensor to give an angle.
                if (orientation == ORIENTATION_UNKNOWN)
                    return;

                // 如果点击全屏的小时间跟现在的小于800毫秒，就不执行旋转
                if (System.currentTimeMillis() - mLastClickRotateScreenTime < 800)
                    return;
                // 判断是否开启屏幕旋转
                if (OrientationUtil.isScreenAutoRotate(SwMeetLivePlayDetailActivity.this)) {
                    int thisOrientation = OrientationUtil.rotateToOrientationByRange(orientation);
                    if (thisOrientation == OrientationUtil.NO_ORIENTATION)
                        return;
                    // 旋转屏幕之前，判断是否进行了手动旋转，如果不是手动旋转的话，方向改变一样之后就台重置手动改变标志
                    if (orientationByManual && thisOrientation == currentOrientation)
                        orientationByManual = false;
                    // Example: in portrait the user taps rotate, so currentOrientation is
                    // landscape and orientationByManual is true. Holding the phone upright maps to
                    // portrait, which differs, but the manual flag blocks the rotation. Once the
                    // phone is turned sideways the mapping matches, the flag is cleared here and
                    // this return fires. A later turn back upright then rotates normally.
                    if (thisOrientation == currentOrientation)
                        return;
                    DLog.error(ILogKey.createKey(TAG), TAG + ",orientation = " + orientation + ",thisOrientation = " + thisOrientation + ",currentOrientation = " + currentOrientation);
                    DLog.error(ILogKey.createKey(TAG), TAG + ",isNeedChangeOrientation = " + isNeedChangeOrientation(thisOrientation));
                    // 旋转屏幕
                    if (!orientationByManual && isNeedChangeOrientation(thisOrientation)) {
                        currentOrientation = thisOrientation;
                        // The icon state and the orientation request are applied together after
                        // 200 ms. currentOrientation is updated at once, so readings that arrive
                        // during the delay match it and do not schedule a second rotation.
                        new Handler().postDelayed(() -> {
                            iv_rotate_icon.setActivated(thisOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || thisOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            setRequestedOrientation(thisOrientation);
                        }, 200);
                    }

                }

            }
        };
        mOrientationEventListener.enable();
    }

    private void findId() {
        handler = new Handler();
        ll_rotate_screen = findViewById(R.id.ll_rotate_screen);
        mLoadingView = findViewById(R.id.loadingImageView);
        iv_rotate_icon = findViewById(R.id.iv_rotate_icon);
        llApplyMeet = findViewById(R.id.llApplyMeet);
        view_meet_detail = findViewById(R.id.view_meet_detail);
        tv_meetlive_time = findViewById(R.id.tv_meetlive_time);
        iv_signal = findViewById(R.id.iv_live_signal);
        iv_switch_speaker = findViewById(R.id.iv_switch_speaker);
        ivParticulars = findViewById(R.id.iv_particulars);
        tvLiveNotStart = findViewById(R.id.tvLiveNotStart);
        tv_theme = findViewById(R.id.tv_theme);
        groupBar = findViewById(R.id.groupBar);
        groupLiveNotStart = findViewById(R.id.groupLiveNotStart);

        // Hidden here, but the toggleGroupBar call just below makes it visible again, so the bar
        // starts out shown.
        groupBar.setVisibility(View.GONE);//默认隐藏导航栏
        hideBarRunnable = new Runnable() {
            @Override
            public void run() {
                groupBar.setVisibility(View.GONE);
            }
        };
        toggleGroupBar();

        layoutVideoContainer = findViewById(R.id.layoutVideoContainer);
        mPlayerView = findViewById(R.id.video_view);
        setLiveStatus();
        // The keyboard helper is created once, bound to the content root with this activity as its
        // listener, and started on each findId call.
        if (keyBoardHeightUtilsVVC == null) {
            keyBoardHeightUtilsVVC = new KeyBoardHeightUtilsVVC(this, super.findViewById(android.R.id.content), this);
        }
        keyBoardHeightUtilsVVC.start();
        tv_theme.setText(liveInfoBean.getConferenceName());
        // The listener is enabled last, after iv_rotate_icon is bound, because the delayed
        // rotation task uses that view.
        initOrientationEvent();
    }

    private void timer() {

    }

    private void showOperateView() {
    }

    private void setLisenter() {
        keyboardState();
        findViewById(R.id.tv_exit).setOnClickListener(this::onExitClicked);
        // Tapping anywhere on the video area shows or hides the top bar.
        layoutVideoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleGroupBar();
            }
        });
        iv_switch_speaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAudioType();
            }
        });
        view_meet_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLiveDetailDialog();
            }
        });

        //申请入会
        llApplyMeet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRemindDialog();
            }
        });

        ll_rotate_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The press time is stored before rotating, so the sensor reading that follows the
                // physical turn is ignored for 800 ms. The branch uses currentOrientation, not the
                // device angle: from portrait it goes landscape, and from anything else it goes
                // portrait.
                mLastClickRotateScreenTime = System.currentTimeMillis();
                if (OrientationUtil.checkPortraitByOrientation(currentOrientation)) {
                    iv_rotate_icon.setActivated(true);
                    manualChangeOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    iv_rotate_icon.setActivated(false);
                    manualChangeOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });

    }

    /**
     * Flips the route between 1 and 0 and pushes it to mLivePlayer at once. Example: starting from
     * 0, the first call sets 1 and the speaker icon, and a second call sets 0 and the receiver
     * icon.
     */
    private void setAudioType() {
        if (currentAudioType == 1) {
            currentAudioType = 0;
            mLivePlayer.setAudioRoute(currentAudioType); //0：听筒 ；1：扬声器
            iv_switch_speaker.setImageResource(R.mipmap.icon_telephone_receiver);
        } else {
            currentAudioType = 1;
            mLivePlayer.setAudioRoute(currentAudioType); //0：听筒 ；1：扬声器
            iv_switch_speaker.setImageResource(R.mipmap.icon_switch_speaker);
        }
    }

    /**
     * First step of applying to join. With no config, or in system mode with no stream bean, it
     * posts ExitTokenEvent and sends nothing. Otherwise it sends a meeting-state request for this
     * conference to the dispatcher. The reply comes back as command SCHEDULING_MSG_REQ in
     * decodeDispatchDataOutMeetRoom, which sends the actual application to the host.
     */
    private void sendApplyToHost() {
        SWConfigBean configBean = VisionApp.getSWConfigBean();
        if (configBean == null || (MMKVUtils.getInstance().isSystem() && VisionApp.getStreamBean() == null)) {
            RxBus.getDefault().post(new ExitTokenEvent());
            return;
        }
        // Only the first dispatcher in the list is used, turned into a string by concatenation.
        dispatchId = configBean.getDispathch_uid().get(0) + "";
        SchedulingMessage.CommonBean<SchedulingMessage.MeetStateReq> commonBean1 = new SchedulingMessage.CommonBean<>(index++, SCHEDULING_MSG_REQ, new SchedulingMessage.MeetStateReq(liveInfoBean.getConferenceId()));
        String json = new Gson().toJson(commonBean1);
        sendSystemMessage(ChatType.Chat, dispatchId, json);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        // Resumes a player that was paused in onPause. Before the first setLivePlay there is no
        // player, and only the flag changes.
        super.onResume();
        if (mLivePlayer != null) {
            mLivePlayer.resume();
        }
        mResumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mLivePlayer != null) {
            mLivePlayer.pause();
        }
        mResumed = false;
    }


    @Override
    public void onDestroy() {
        stopTimer();
        if (mOrientationEventListener != null)
            mOrientationEventListener.disable();

        // The client is marked idle only when MeetingStateUtil reports no main activity; otherwise
        // it stays busy as set in onCreate.
        if (!MeetingStateUtil.getInstance().iosIsExistMainActivity()) {
            VVClient.getInstance().markIdle();
        }
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
            mLivePlayer = null;
        }

        if (mPlayerView != null) {
            mPlayerView.onDestroy();
            mPlayerView = null;
        }
        mPlayConfig = null;

        // Unregisters again here, since the activity can end without going through exit(), which
        // is the other place that unregisters.
        SWSdk.getInstance(this).removeSystemCallBack(this);


        super.onDestroy();
    }

    /**
     * Validates the URL, which also sets mPlayType, then applies the stored render settings and
     * mPlayConfig to the player. It URL-decodes the address and starts playback. A nonzero result
     * from startPlay shows a toast and tears playback down. Nothing is started when mLivePlayer is
     * null.
     */
    private boolean startPlay(String playUrl) {
        if (!checkPlayUrl(playUrl)) {
            Bundle params = new Bundle();
            params.putString("EVT_MSG", "检查地址合法性");
            stopPlay();
            return false;
        } else {
            Bundle params = new Bundle();
            params.putString("EVT_MSG", "检查地址合法性");
        }

        if (mLivePlayer != null) {
            mLivePlayer.setPlayerView(mPlayerView);
            mLivePlayer.setPlayListener(this);

            mLivePlayer.enableHardwareDecode(mHWDecode);
            mLivePlayer.setRenderRotation(mCurrentRenderRotation);
            mLivePlayer.setRenderMode(mCurrentRenderMode);

            mPlayConfig.setEnableMessage(true);
            mLivePlayer.setConfig(mPlayConfig);

            int result = -1;
            DLog.error(ILogKey.createKey(TAG), "startPlay: " + playUrl);

            String decode_url_str = playUrl;
            try {
                decode_url_str = URLDecoder.decode(playUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            DLog.error(ILogKey.createKey(TAG), "startPlay: " + decode_url_str);
            result = mLivePlayer.startPlay(decode_url_str, mPlayType);
            Log.e(TAG, "startPlay,result===" + result);
            if (result != 0) {
                ToastUtil.showToast("播放失败");
                stopPlay();
                return false;
            }
            // The animation keeps running until a first I-frame or event 2004 stops it.
            startLoadingAnimation();
            Log.w("video render", "timetrack start play");
        }
        return false;
    }


    /**
     * Detaches the listener before stopping, so the player sends no more events to this activity.
     * The flag is cleared even when there is no player.
     */
    private void stopPlay() {
        stopLoadingAnimation();
        if (mLivePlayer != null) {
            mLivePlayer.stopRecord();
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(true);
        }
        mIsPlaying = false;
    }

    private boolean checkPlayUrl(final String playUrl) {
        if (TextUtil2.isEmpty(playUrl)) {

            stopPlay();
            return false;
        }

        if (!playUrl.startsWith("http://") && !playUrl.startsWith("https://") && !playUrl.startsWith("rtmp://")
                && !playUrl.contains(".mp4")) {
            stopPlay();
            return false;
        }
        if (playUrl.startsWith("rtmp://")) {
            mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
        } else if ((playUrl.startsWith("http://") || playUrl.startsWith("https://")) && playUrl.contains(".flv")) {
            mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_FLV;
        }

        return true;
    }

    /**
     * On API 23 and above, this requests storage and camera permissions with request code 100 for
     * any that are not granted. It returns false when a request was made and true otherwise.
     */
    private boolean checkPublishPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(SwMeetLivePlayDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(SwMeetLivePlayDetailActivity.this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(SwMeetLivePlayDetailActivity.this,
                        permissions.toArray(new String[0]),
                        100);
                return false;
            }
        }
        return true;
    }

    /**
     * Does nothing if the strategy is unchanged or there is no player. The new value is recorded
     * before the switch, so an unknown value is stored but leaves the config as it was. FAST fixes
     * the cache at 1.0 at both bounds. SMOOTH turns auto-adjust off and sets both bounds to 5.0.
     * AUTO lets the cache adjust between 1.0 and 5.0.
     */
    public void setCacheStrategy(int nCacheStrategy) {
        if (mCacheStrategy == nCacheStrategy)
            return;

        if (null == mLivePlayer) {
            return;
        }
        mCacheStrategy = nCacheStrategy;

        switch (nCacheStrategy) {
            case CACHE_STRATEGY_FAST://极速
                mPlayConfig.setAutoAdjustCacheTime(true);
                mPlayConfig.setMaxAutoAdjustCacheTime(CACHE_TIME_FAST);
                mPlayConfig.setMinAutoAdjustCacheTime(CACHE_TIME_FAST);
                mLivePlayer.setConfig(mPlayConfig);
                break;
            case CACHE_STRATEGY_SMOOTH://流畅
                mPlayConfig.setAutoAdjustCacheTime(false);
                mPlayConfig.setMaxAutoAdjustCacheTime(CACHE_TIME_SMOOTH);

                mPlayConfig.setMinAutoAdjustCacheTime(CACHE_TIME_SMOOTH);
                mLivePlayer.setConfig(mPlayConfig);
                break;
            case CACHE_STRATEGY_AUTO://自适应
                mPlayConfig.setAutoAdjustCacheTime(true);
                mPlayConfig.setMaxAutoAdjustCacheTime(CACHE_TIME_SMOOTH);
                mPlayConfig.setMinAutoAdjustCacheTime(CACHE_TIME_FAST);
                mLivePlayer.setConfig(mPlayConfig);
                break;
        }
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        // A disconnect stops playback entirely, so play resumes only through a new setLivePlay
        // call, which happens when a live state arrives that differs from the stored one.
        if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
            mIsPlaying = false;
            ll_rotate_screen.setVisibility(View.VISIBLE);
            stopPlay();
            iv_signal.setImageResource(R.mipmap.icon_signal_gray_1);
        } else if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
            mIsPlaying = true;
            ll_rotate_screen.setVisibility(View.VISIBLE);
            stopLoadingAnimation();
            iv_signal.setImageResource(R.mipmap.icon_signal_small);
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
            startLoadingAnimation();
        } else if (event == 2103) {
            Log.i(TAG, "onPlayEvent: 2103");
        }else if (event == 2006) {
            Log.i(TAG, "onPlayEvent: 2006");
        }else if (event == 2004) {
            stopLoadingAnimation();
            iv_signal.setImageResource(R.mipmap.icon_signal_small);
            updateMeetingTime();
        }
        // Every event is logged, including ones that match no branch, together with the playing
        // flag after handling.
        Log.i(TAG, "onPlayEvent: " + event);
        Log.i(TAG, "onPlayEvent: " + mIsPlaying);
    }

    @Override
    public void onNetStatus(Bundle status) {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The view's drawable is cast to AnimationDrawable, so the layout has to give loadingImageView
     * an animation drawable, or a ClassCastException follows.
     */
    private void startLoadingAnimation() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            ((AnimationDrawable) mLoadingView.getDrawable()).start();
        }
    }

    private void stopLoadingAnimation() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            ((AnimationDrawable) mLoadingView.getDrawable()).stop();
        }
    }

    /**
     * The dialog and its listener are built once and reused. Only the dialog type is updated on
     * each call. showAllowingStateLoss lets it appear even after the activity state has been
     * saved.
     */
    public void showMeetShareDialog(String dialogType) {
        if (mMeetShareDialog == null) {
            mMeetShareDialog = new MeetShareDialog(false, false);
            mMeetShareDialog.setCancelOnTouchOutside(true);
            mMeetShareDialog.setMeetDetailShellOnClick(new MeetShareDialog.MeetShareOnClickListener() {
                @Override
                public void onAddressBookClick() {
                }

                @Override
                public void onWXClick() {
                    // The global PAD_ZWWX flag decides which share key the first share button
                    // uses.
                    if (com.example.sw_sdk.init.Constant.PAD_ZWWX) {
                        shareLive("SHARE_ZWWX");
                    } else {
                        shareLive("SHARE_WX");
                    }
                }

                @Override
                public void onQQClick() {
                    shareLive("SHARE_QQ");
                }

                @Override
                public void onCopyingMeetingInfoClick(String meeting_name) {
                    copyLiveInfo();
                }

                @Override
                public void onMeetingQrCodeClick() {
                }

                @Override
                public void onTerminalClick() {
                }
            });
        }
        mMeetShareDialog.setDiaLogType(dialogType);
        mMeetShareDialog.showAllowingStateLoss(getSupportFragmentManager());
    }

    @Override
    public void onEventMainThread(RxEvent rxEvent) {
        super.onEventMainThread(rxEvent);
        if (rxEvent instanceof NormalEnvent) {
            switch (((NormalEnvent) rxEvent).code) {
                case 90: {
                    ToastUtil.showToast(((NormalEnvent) rxEvent).status ? "主持人同意了您的申请" : "主持人拒绝了您的申请");
                    if (((NormalEnvent) rxEvent).status) {
                        toPhoneMeetAndExit();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Hides the keyboard only when the input method is active and the focused view has a window
     * token.
     */
    public void hintKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onKeyBoardHeightChanged(int height, int keyBoardState) {
    }


    /**
     * 退出
     */
    private void exit() {
        SWSdk.getInstance(this).removeSystemCallBack(this);
        leaveLive();
    }

    /**
     * A null context does nothing. A null bean starts the activity without the "bean" extra.
     */
    public static void start(Activity context, LiveInfoBean liveInfoBean) {
        if (context != null) {
            Intent intent = new Intent(context, SwMeetLivePlayDetailActivity.class);
            if (liveInfoBean != null) {
                intent.putExtra("bean",liveInfoBean);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        showExitMeetDialog();
    }

    /**
     * 退出直播
     */
    public void showExitMeetDialog() {
        CommonTwoButtonDialog dialog = new CommonTwoButtonDialog(this)
                .setTitle("确定离开直播？").setConfirmText("确定").setCancelText("取消").singleLine()
                .setOnConfirmClickListener(this::confirmExit);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ImmersionBar.with(SwMeetLivePlayDetailActivity.this).statusBarColor(R.color.black).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).navigationBarColor(R.color.black).init();
            }
        });
        dialog.show();
    }

    private void onExitClicked(View v) {
        showExitMeetDialog();
    }

    private void confirmExit() {
        exit();
    }

    /**
     * 申请入会弹窗
     */
    private void showRemindDialog() {
        new CommonTwoButtonDialog(this)
                .setTitle("申请加入会议?")
                .setConfirmText("确定")
                .setCancelText("取消")
                .setOnConfirmClickListener(this::onApplyConfirmed).show();
    }

    private void onApplyConfirmed() {
        sendApplyToHost();
    }

    private void showPasswordDialog() {
        mPayPasswordView = new PayPasswordView(this);
    }

    /**
     * 会议详情dialog
     */
    private void showLiveDetailDialog() {
        if (liveInfoBean == null)
            return;
        if (liveDetailDialog == null) {
            liveDetailDialog = new MeetLiveDetailDialog();
            liveDetailDialog.meeting_name = liveInfoBean.getConferenceName();
            liveDetailDialog.liveTheme = liveInfoBean.getTheme();
            liveDetailDialog.liveIntro = liveInfoBean.getBriefIntroduction();
            liveDetailDialog.setCancelOnTouchOutside(true);
            liveDetailDialog.setMeetDetailShellOnClick(new MeetLiveDetailDialog.MeetDetailShellOnClickListener() {
                @Override
                public void onClick() {
                    showMeetShareDialog("live");
                }

                @Override
                public void onCopyClick() {
                    copyLiveInfo();
                }

                @Override
                public void onTouch(MotionEvent event) {
                    toggleGroupBar();
                }
            });
            liveDetailDialog.setOnDismissListener(this::onDetailDialogDismissed);
        }
        ivParticulars.setActivated(true);
        liveDetailDialog.showAllowingStateLoss(getSupportFragmentManager());
    }

    private void toggleGroupBar() {
        // Any state other than VISIBLE counts as hidden, so a GONE or INVISIBLE bar becomes
        // visible.
        if (groupBar.getVisibility() != View.VISIBLE) {
            groupBar.setVisibility(View.VISIBLE);
        } else {
            groupBar.setVisibility(View.GONE);
        }
    }

    /**
     * The player is reused, but the config is rebuilt on every call. setAudioType needs the
     * player, and setCacheStrategy needs the config, so both are created first. Only the call that
     * creates the player flips currentAudioType; later calls reapply it.
     */
    private void setLivePlay(String liveAddress) {
        // Keeps the screen on while the stream is shown. The flag is not cleared in this class.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        boolean firstPlay = mLivePlayer == null;
        if (mLivePlayer == null) {
            mLivePlayer = new TXLivePlayer(SwMeetLivePlayDetailActivity.this);
        }
        mCurrentRenderMode = TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN;
        mCurrentRenderRotation = TXLiveConstants.RENDER_ROTATION_PORTRAIT;
        mPlayConfig = new TXLivePlayConfig();
        mCacheStrategy = 0;
        if (firstPlay) {
            setAudioType();
        } else {
            mLivePlayer.setAudioRoute(currentAudioType);
        }
        setCacheStrategy(CACHE_STRATEGY_AUTO);
        checkPublishPermission();
        startPlay(liveAddress);
    }

    /**
     * 去入会并退出当前直播
     */
    private void toPhoneMeetAndExit() {
        exit();
        VisionApp.getInstance().postDelay(new Runnable() {
            @Override
            public void run() {
                NormalEnvent envent = new NormalEnvent(91);
                envent.msg = liveInfoBean.getConferenceNumber() + "";
                RxBus.getDefault().post(envent);
            }
        }, 500);
    }

    private void onInviteAccepted() {
        toPhoneMeetAndExit();
    }

    /**
     * 显示邀请dialog
     */
    private void showHostInviteDialog(SchedulingMessage.AudienceApply audienceApply) {
        new CommonTwoButtonDialog(this)
                .setTitle("主持人邀请您加入会议?")
                .setConfirmText("立即入会")
                .setCancelText("暂不入会")
                .setOnConfirmClickListener(this::onInviteAccepted).show();
    }


    @Override
    public void onSystemMessageReceived(ChatType chat_type, String data) {
        if (chat_type == ChatType.ChatRoomNotify || chat_type == ChatType.Chat) {
            runOnUiThread(() -> onStreamMessageReceived(data));
        } else if (chat_type == ChatType.Live) {
            MeetLiveStateBean liveStateBean = GsonUtil.fromJson(data, MeetLiveStateBean.class);
            if (liveStateBean != null) {
                runOnUiThread(() -> onLiveStateChanged(liveStateBean.getLiveState()));
            }
        }
    }

    /**
     * Repeated states are ignored. Example: states arriving 1, 1, 0 start play once, skip the
     * second 1, then stop the counter and show the not-started panel. State 0 means not started
     * and state 1 means live. Every other value is shown as ended.
     */
    private void onLiveStateChanged(int liveState) {
        if (this.liveState == liveState)
            return;
        this.liveState = liveState;
        if (liveState == 0) {//未开始
            stopLoadingAnimation();
            stopTimer();
            mPlayerView.setVisibility(View.GONE);
            groupLiveNotStart.setVisibility(View.VISIBLE);
            iv_signal.setImageResource(R.mipmap.icon_signal_gray_1);
            tvLiveNotStart.setText("直播暂未开始，敬请期待…");
        } else if (liveState == 1) {//直播中
            // With no pull URL yet, the live info is fetched first. On success it replaces
            // liveInfoBean, and playback uses the fresh URL.
            if (TextUtil2.isEmpty(liveInfoBean.getRtmpPullMediaUrl())) {
                showLoadingDialog();
                SWHttpRequest.getLiveInfo(this, liveInfoBean.getId() + "", new CommonBaseResponseSubscriber<LiveInfoBean>() {
                    @Override
                    public void onFailure(int i, String s) {
                        dismissLoadingDialog();
                        ToastUtil.showToast(s);
                    }

                    @Override
                    public void onSuccess(LiveInfoBean liveInfoBean) {
                        dismissLoadingDialog();
                        SwMeetLivePlayDetailActivity.this.liveInfoBean = liveInfoBean;
                        mPlayerView.setVisibility(View.VISIBLE);
                        groupLiveNotStart.setVisibility(View.GONE);
                        setLivePlay(SwMeetLivePlayDetailActivity.this.liveInfoBean.getRtmpPullMediaUrl());
                    }
                });
            } else {
                mPlayerView.setVisibility(View.VISIBLE);
                groupLiveNotStart.setVisibility(View.GONE);
                setLivePlay(liveInfoBean.getRtmpPullMediaUrl());
            }

        } else {
            stopTimer();
            stopLoadingAnimation();
            mPlayerView.setVisibility(View.GONE);
            groupLiveNotStart.setVisibility(View.VISIBLE);
            iv_signal.setImageResource(R.mipmap.icon_signal_gray_1);
            tvLiveNotStart.setText("直播已结束");
        }
    }

    /**
     * Safe to call repeatedly: once disposed, the field is null and later calls do nothing.
     */
    private void stopTimer() {
        if (mTimer != null) {
            if (!mTimer.isDisposed()) {
                mTimer.dispose();
            }
            mTimer = null;
        }

    }

    /**
     * Used both as the command of the outgoing meeting-state request and to match its reply in
     * onSuccess.
     */
    private static final int SCHEDULING_MSG_REQ = 0x0111;

    /**
     * Observable.interval emits 0, 1, 2… with the first value after one second. Each value is
     * treated as seconds elapsed. observeOn moves each tick to the main thread so the label can be
     * written.
     */
    private void updateMeetingTime() {
        if (mTimer != null) {
            if (!mTimer.isDisposed()) {
                mTimer.dispose();
            }
            mTimer = null;
        }
        mTimer = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long conferenceTime) throws Exception {
                        showMeetingTime(conferenceTime);
                    }
                });
    }

    private void showMeetingTime(Long conferenceTime) throws Exception {
        // Seconds are turned into milliseconds before formatting. For example, tick 65 becomes
        // 65000 ms.
        conferenceTime = conferenceTime * 1000;
        String formatTime = SwDateFormatUtils.formatTime(conferenceTime);
        tv_meetlive_time.setText(formatTime);
    }

    /**
     * Decodes a scheduling payload through SWPBSignal. A reply to the meeting-state request leads
     * to an application being sent to the reported host. Requests from the host (1793 decision,
     * 1794 invite) drive the exit or invite dialogs. Decoding failures are only logged.
     */
    public void decodeDispatchDataOutMeetRoom(String chatType, String data, String evnetName, String liveState) {
        SWPBSignal.getStringToMap(data, new SWPBSignal.OnDisposeDataCallBack() {
            @Override
            public void onFailure(short cmd, int code, String errorMsg) {
                DLog.error(ILogKey.createKey(TAG), "onFailure: cmd:  " + cmd + "code:   " + code + "          json=" + new Gson().toJson(errorMsg));
            }

            @Override
            public void onSuccess(short cmd, Object data) {
                switch (cmd) {
                    case SCHEDULING_MSG_REQ:
                        SchedulingMessage.MeetStateRsp meetStateRsp = (SchedulingMessage.MeetStateRsp) data;
                        if (meetStateRsp == null)
                            return;
                        int hostId = meetStateRsp.getHostId();
                        DLog.error(ILogKey.createKey(TAG), "hostId===" + hostId);
                        // The application carries the stream user id, the user's real name and a
                        // true status. It is sent as command 1793 straight to the host id from the
                        // reply, not to the dispatcher.
                        SchedulingMessage.AudienceApply bean = new SchedulingMessage.AudienceApply(VisionApp.getStreamBean().userID, VisionApp.getUserBean().user.realname, true);
                        SchedulingMessage.CommonBean<SchedulingMessage.AudienceApply> commonBean = new SchedulingMessage.CommonBean<>(index++, 1793, bean);
                        String json = new Gson().toJson(commonBean);
                        sendMsgToChatUser(ChatType.Chat, hostId + "", json, false);
                        ToastUtil.showToast("已向主持人发送入会申请");
                        break;
                }
            }

            @Override
            public void onRequest(int id, short cmd, Object data) {
                DLog.error(ILogKey.createKey(TAG), "onRequest: cmd:  " + cmd + "          json=" + new Gson().toJson(data));
                switch (cmd) {
                    case 1793: {//审核入会结果
                        SchedulingMessage.AudienceApply bean1 = (SchedulingMessage.AudienceApply) data;
                        if (bean1 == null)
                            return;
                        String status11 = bean1.isStatus() ? "主持人同意了您的申请" : "主持人拒绝了您的申请";
                        ToastUtil.showToast(status11);
                        // Only a positive decision leaves the live view. A refusal only shows a
                        // toast.
                        if (bean1.isStatus()) {
                            toPhoneMeetAndExit();
                        }
                        break;
                    }
                    case 1794: {//主持人邀请
                        SchedulingMessage.AudienceApply audienceApply = (SchedulingMessage.AudienceApply) data;
                        showHostInviteDialog(audienceApply);
                        break;
                    }
                    case 1795: {
                        SchedulingMessage.AudienceApply bean1 = (SchedulingMessage.AudienceApply) data;
                        if (bean1 == null)
                            return;
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }


    /**
     * All chat and chat-room payloads go through the out-of-meeting decoder. The extra string
     * arguments are not read by it.
     */
    private void onStreamMessageReceived(String data) {
        decodeDispatchDataOutMeetRoom("流媒体消息", data, "流媒体消息", "流媒体消息");
    }

    private void onDetailDialogDismissed() {
        // Clears the icon set in showLiveDetailDialog and applies the full-screen bar setup again.
        ivParticulars.setActivated(false);
        ImmersionBar.with(this).statusBarColor(R.color.black).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).navigationBarColor(R.color.black).init();
    }

    private void joinLive() {
        // Registers this viewer with the server. Neither outcome changes the screen.
        SWHttpRequest.join_live(this, liveInfoBean.getId() + "", liveInfoBean.getConferenceNumber() + "", new CommonBaseResponseSubscriber<Object>() {
            @Override
            public void onFailure(int i, String s) {

            }

            @Override
            public void onSuccess(Object o) {

            }
        });
    }

    /**
     * 分享直播信息
     * wx:微信
     * qq : qq
     */
    private void shareLive(String wx) {

        // The theme falls back to the conference name when empty, and an empty intro adds only its
        // label. Example: with an empty theme and the conference name "Q3", the theme line reads
        // the label followed by "Q3".
        String meet_name = liveInfoBean.getHostName() + " 邀请您加入视联会议直播";
        String conference_theme = "\n直播主题：" + (TextUtils.isEmpty(liveInfoBean.getTheme()) ? liveInfoBean.getConferenceName() : liveInfoBean.getTheme());
        String conference_introduction = "\n直播简介：" + (TextUtils.isEmpty(liveInfoBean.getBriefIntroduction()) ? "" : liveInfoBean.getBriefIntroduction());
        // Unrecognised keys send nothing.
        if ("SHARE_WX".equals(wx)) {
            SWSdk.getInstance(this).onShareWeiXin(liveInfoBean.getLiveAddress(), meet_name, conference_theme + conference_introduction);
        } else if ("SHARE_QQ".equals(wx)) {
            SWSdk.getInstance(this).onShareQQ(liveInfoBean.getLiveAddress(), meet_name, conference_theme + conference_introduction);
        } else if ("SHARE_ZWWX".equals(wx)) {
            SWSdk.getInstance(this).onShareZWWX(liveInfoBean.getLiveAddress(), meet_name, conference_theme + conference_introduction);
        }
    }

    private void leaveLive() {
        // The activity finishes whether the leave request succeeds or fails, so a network error
        // cannot keep the viewer on this screen.
        SWHttpRequest.leave_live(this, liveInfoBean.getId() + "", new CommonBaseResponseSubscriber<Object>() {
            @Override
            public void onFailure(int i, String s) {
                finish();
            }

            @Override
            public void onSuccess(Object o) {
                finish();
            }
        });
    }

    private void copyLiveInfo(){
        // Builds the same host, theme and intro lines as shareLive, plus the creation time, host
        // and live address, and copies the result to the clipboard.
        if (liveInfoBean==null)
            return;
        String copyText = liveInfoBean.getHostName() + " 邀请您加入视联会议直播"
                + "\n直播主题：" + (TextUtils.isEmpty(liveInfoBean.getTheme()) ? liveInfoBean.getConferenceName() : liveInfoBean.getTheme())
                + "\n直播简介：" + (TextUtils.isEmpty(liveInfoBean.getBriefIntroduction()) ? "" : liveInfoBean.getBriefIntroduction())
                + "\n直播时间：" + (TextUtils.isEmpty(liveInfoBean.getCreateTime()) ? "" : liveInfoBean.getCreateTime())
                + "\n预约人：" + liveInfoBean.getHostName()
                + "\n直播链接：" + liveInfoBean.getLiveAddress();
        copyText(copyText);
    }

    /**
     * 复制会议信息到粘贴板
     *
     * @param text
     */
    private void copyText(String text) {
        // Puts the text on the system clipboard as plain text labelled "text", then confirms with
        // a toast.
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("text", text);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        SwToastUtil.showToast("直播信息已复制，请分享给其他人");
    }
}

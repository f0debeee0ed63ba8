/*
 * Runs the one-to-one voice or video call screen for both the caller and the callee, pairing IM
 * signalling messages with an RTC media channel. The caller sends an invite, joins the channel
 * after a one-second preview delay and runs a no-answer timeout. The callee rings, runs its own
 * timeout and joins only after the caller confirms its answer. Signalling replies arrive as
 * BaseEvent objects on the "SINGLE_VIDEO_EVENT" LiveDataBus channel and are answered through
 * sendCmdMsg, whose send callbacks close the screen and report end reasons to the shared EMCallKit
 * listener. Engine callbacks move the local and remote TextureViews between the big and small
 * containers, track audio routes and end the call when the other user leaves. The activated state
 * of each camera, speaker and mic button serves as the record of that device's on or off state,
 * and system phone-call and audio-focus listeners mute and unmute the microphone partly through
 * the same toggles.
 */
package com.example.sw_sdk.ui.ac;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.example.sw_sdk.R;
import com.example.sw_sdk.databinding.ActivityCallPhoneBinding;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.EMHelper;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.init.SwRtcEngie;
import com.example.sw_sdk.init.SwRtcEventListener;
import com.example.sw_sdk.init.emcall.EMCallAction;
import com.example.sw_sdk.init.emcall.EMCallEndReason;
import com.example.sw_sdk.init.emcall.EMCallKit;
import com.example.sw_sdk.init.emcall.EMCallKitConfig;
import com.example.sw_sdk.init.emcall.EMCallKitListener;
import com.example.sw_sdk.init.emcall.EMCallKitUtils;
import com.example.sw_sdk.init.emcall.EMCallState;
import com.example.sw_sdk.init.emcall.EMCallType;
import com.example.sw_sdk.init.emcall.EMCallUserInfo;
import com.example.sw_sdk.init.emcall.EMMsgUtils;
import com.example.sw_sdk.init.emcall.event.AlertEvent;
import com.example.sw_sdk.init.emcall.event.AnswerEvent;
import com.example.sw_sdk.init.emcall.event.BaseEvent;
import com.example.sw_sdk.init.emcall.event.CallCancelEvent;
import com.example.sw_sdk.init.emcall.event.ConfirmCallEvent;
import com.example.sw_sdk.init.emcall.event.ConfirmRingEvent;
import com.example.sw_sdk.livedatabus.LiveDataBus;
import com.example.sw_sdk.ui.utils.MTLogUtil;
import com.example.sw_sdk.ui.utils.SwRingUtil;
import com.example.sw_sdk.ui.utils.TokenUtils;
import com.example.sw_sdk.ui.v2v.MTextureView;
import com.example.sw_sdk.util.RTCConvert;
import com.example.sw_sdk.util.SwToastUtil;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastStrategy;
import com.hjq.toast.Toaster;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.video.BeautyOptions;
import io.agora.rtc2.video.LowLightEnhanceOptions;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * The activity is its own click listener: onClick dispatches on view ID, and the same handler is
 * attached to every control button and, in video calls, to the small video container.
 */
public class CallPhoneActivity extends FragmentActivity implements View.OnClickListener {
    private static final String TAG = CallPhoneActivity.class.getSimpleName();
    /**
     * Intent extra keys written by both start and accessActivity and read back in onCreate; both
     * launchers must write the same set for the screen to get its channel, names, token and role.
     */
    private static final String IS_MAIN = "is_main";
    private static final String CHANNEL_NAME = "channelName";
    private static final String CURRENT_NICK = "current_nick";
    private static final String OPPOSITE_USER = "opposite_user";
    private static final String TOKEN = "token";
    private ActivityCallPhoneBinding binding;
    /**
     * Type codes for getPermissions: 0 asks for the microphone, 1 for the camera, and
     * TYPE_PERMISSION_ALL or any other value asks for both.
     */
    private static final int TYPE_PERMISSION_ALL = 2;
    public static final int TYPE_PERMISSION_AUDIO = 0;
    public static final int TYPE_PERMISSION_VIDEO = 1;
    private String randomUid;
    private String appId = "";
    private String channelName = "";
    private String mCurrentNick, mCurrentAvatar;
    private String mOppositeNick, mOppositeAvatar;
    private boolean mIsMainCall;
    private String mRtcToken;
    private String currentUser;
    /**
     * Set once makeOnCallInProgressStatus runs. It decides whether the camera toggle updates the
     * in-call controls or the pre-call loading overlay, and whether the cancel button hangs up or
     * cancels and refuses.
     */
    protected boolean mIsOnCallInProgress;
    /**
     * True while the small container holds the local view. switchSurfaceView flips it, and
     * setNoFrameUi and controlViewNoFrameBg read it to put names and placeholders on the matching
     * views.
     */
    private boolean mIsSmallIsLocal = true;
    /**
     * The callee's ringing timeout. It is built with the activity, so its Handler binds to the
     * main thread's looper and its ticks run there.
     */
    private final InComeCallHandler mInComeCallHandler = new InComeCallHandler();
    private CountDownTimer mVoiceAlertTime;
    /**
     * Set from onRemoteVideoStateChanged and read by controlViewNoFrameBg to decide whether the
     * placeholder over the remote view can be hidden.
     */
    private boolean mIsRemoteStreamCome = false;
    protected AudioManager audioManager;
    protected Handler handler;
    private Observer mObserver;                 //liveDatabus
    /**
     * True only for SINGLE_VOICE_CALL. It selects the voice-call set of mic and speaker buttons
     * (the ids containing Voice) instead of the video-call set throughout the class.
     */
    private boolean mIsVoiceCall = false;
    private boolean changeByHandStatus;
    private String oppositeUser;
    protected EMCallType mCallType;
    /**
     * Becomes true once this caller has replied to a ring alert with a ConfirmRingEvent; a busy
     * answer then gets a confirmation reply instead of ending the call at once. Each new invite
     * resets it. Volatile because the observer writes it while other code reads it.
     */
    private volatile boolean mConfirm_ring = false;
    /**
     * Read once when the activity object is created. Every use is null-checked, so without a
     * registered call listener the end reasons and errors are simply dropped.
     */
    EMCallKitListener listener = EMCallKit.getInstance().getCallListener();
    /**
     * The answer-wait timeout used by both roles. It is created in onCreate after initLiveData, so
     * the observer ignores signalling events that arrive before it exists.
     */
    private TimeHandler mTimeHandler;
    private boolean firstSetupDefaultAudioRout = true;
    /**
     * Lets the phone-state listener skip its first IDLE report, so the microphone is only switched
     * back on after a later IDLE.
     */
    private boolean firstInitFree = true;
    /**
     * Recomputed on every joinChannel from the global privateCloudIp setting; the initial true is
     * overwritten before it is read.
     */
    private boolean SW_IS_PRIVATE = true;
    /**
     * Local RTC uid from the last successful join; it stays 0 until then and is used only in log
     * lines.
     */
    private int myUid = 0;
    private int remoteUid;
    /**
     * Built fresh on each joinChannel and kept in a field so the token callback joins with the
     * same options.
     */
    private ChannelMediaOptions option;

    /**
     * Needs an Activity because it also applies the slide transition; a null context is ignored.
     * isMain is true for the calling side, and username is the other party's IM user.
     */
    public static void start(Activity context, String channelName, String currentNick, String username, String token, boolean isMain) {
        if (context == null) {
            return;
        }
        Intent launcher = new Intent(context, CallPhoneActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launcher.putExtra(CHANNEL_NAME, channelName);
        launcher.putExtra(CURRENT_NICK, currentNick);
        launcher.putExtra(OPPOSITE_USER, username);
        launcher.putExtra(IS_MAIN, isMain);
        launcher.putExtra(TOKEN, token);
        context.startActivity(launcher);
        context.overridePendingTransition(R.anim.next_right_in, R.anim.current_left_out);
    }

    /**
     * Maps a type code to a permission array. Example: 1 gives [CAMERA], while 2 or any unknown
     * value gives [RECORD_AUDIO, CAMERA].
     */
    private static String[] getPermissions(int type) {
        List<String> permissions = new ArrayList<>();
        if (type == TYPE_PERMISSION_AUDIO) {
            permissions.add(Manifest.permission.RECORD_AUDIO);
        } else if (type == TYPE_PERMISSION_VIDEO) {
            permissions.add(Manifest.permission.CAMERA);
        } else {
            permissions.add(Manifest.permission.RECORD_AUDIO);
            permissions.add(Manifest.permission.CAMERA);
        }
        return permissions.toArray(new String[permissions.size()]);
    }
    /**
     * Writes the same extras as start but accepts any Context, relying on FLAG_ACTIVITY_NEW_TASK,
     * skips the transition and starts the activity itself. It returns the intent it used, or null
     * when the context is null.
     */
    public static Intent accessActivity(Context context, String channelName, String currentNick, String username, String token, boolean isMain) {
        if (context == null) {
            return null;
        }
        Intent launcher = new Intent(context, CallPhoneActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launcher.putExtra(CHANNEL_NAME, channelName);
        launcher.putExtra(CURRENT_NICK, currentNick);
        launcher.putExtra(OPPOSITE_USER, username);
        launcher.putExtra(TOKEN, token);
        launcher.putExtra(IS_MAIN, isMain);
        context.startActivity(launcher);
        return launcher;
    }
    /**
     * Sets up the Toaster library only if nothing has done so yet, binding it to the application
     * rather than to this activity.
     */
    private void initToaster() {
        if (!Toaster.isInit()) {
            Toaster.init(this.getApplication());
            Toaster.setStrategy(new ToastStrategy(1));
        }
    }
    /**
     * isByClick tells the callback whether to replay the user's toggle or react to the startup
     * request. After a click, a grant reruns openOrCloseVideo or setLocalAudioState, which now
     * pass their permission check and flip the state. At startup, a granted camera enables local
     * video, and a denial switches off any button still shown as on by simulating its click, so
     * the buttons match what the engine can capture.
     */
    private void requestPermissions(int type, boolean isByClick) {
        XXPermissions.with(this).permission(getPermissions(type)).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (permissions.size() > 0) {
                    if (isByClick) {
                        if (type == TYPE_PERMISSION_VIDEO) {
                            openOrCloseVideo();
                        } else if (type == TYPE_PERMISSION_AUDIO) {
                            setLocalAudioState();
                        }
                    } else {
                        // Startup path: only a granted camera leads to an engine call here; a
                        // granted microphone needs no step.
                        for (String permission : permissions) {
                            if (TextUtils.equals(permission, Manifest.permission.CAMERA) && SwRtcEngie.getRtcEngine() != null) {
                                SwRtcEngie.getRtcEngine().enableLocalVideo(true);
                            }
                        }
                    }
                }
                if (!all) {
                    toast("获取部分权限成功，但部分权限未正常授予");
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // At startup a denied permission leaves its button showing on. callOnClick runs
                // the normal off path, which needs no permission. Denials after a click need
                // nothing, because the toggle returned before changing any state.
                if (permissions.size() > 0 && !isByClick) {
                    for (String permission : permissions) {
                        if (TextUtils.equals(permission, Manifest.permission.CAMERA)) {
                            if (binding.callCameraIv.isActivated()) {
                                binding.callCameraLl.callOnClick();
                            }
                        } else if (TextUtils.equals(permission, Manifest.permission.RECORD_AUDIO)) {
                            if (mIsVoiceCall) {
                                if (binding.callMicVoiceIv.isActivated()) {
                                    binding.callMicVoiceLl.callOnClick();
                                }
                            } else {
                                if (binding.callMicIv.isActivated()) {
                                    binding.callMicLl.callOnClick();
                                }
                            }
                        }
                    }
                }
                // never means the user blocked further prompts, so the system permission page is
                // opened with the denied permissions; otherwise only a failure toast is shown.
                if (never) {
                    toast("被永久拒绝授权，请手动授予录音和视频权限");
                    XXPermissions.startPermissionActivity(CallPhoneActivity.this, permissions);
                } else {
                    toast("获取权限录音和视频失败");
                }
            }
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCallPhoneBinding.inflate(LayoutInflater.from(this));
        initToaster();
        setContentView(binding.getRoot());
        ImmersionBar.with(this)
                .barColor(R.color.call_bg)
                .fitsSystemWindows(true)
                .init();
        randomUid = UUID.randomUUID().toString();
        appId = getResources().getString(R.string.agora_app_id);
        // The call type comes from the EMCallKit singleton, not from the intent, so the kit must
        // already hold the current call's type when this screen starts.
        mCallType = EMCallKit.getInstance().getCallType();
        initLiveData();
        Intent intent = getIntent();
        channelName = intent.getStringExtra(CHANNEL_NAME);
        mCurrentNick = intent.getStringExtra(CURRENT_NICK);
        oppositeUser = intent.getStringExtra(OPPOSITE_USER);
        mRtcToken = intent.getStringExtra(TOKEN);
        // A missing extra makes this screen take the callee role.
        mIsMainCall = intent.getBooleanExtra(IS_MAIN, false);
        mIsVoiceCall = mCallType == EMCallType.SINGLE_VOICE_CALL;
        currentUser = EMCallKit.getInstance().getCurrentUser();
        mOppositeNick = EMCallKitUtils.getUserNickName(oppositeUser);
        mOppositeAvatar = EMCallKitUtils.getUserHeadImage(oppositeUser);
        mCurrentAvatar = EMCallKitUtils.getUserHeadImage(currentUser);
        handler = new Handler(Looper.getMainLooper());
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // Fallbacks for when the launcher passed nothing, so the RTC join and the labels still get
        // non-empty values.
        if(TextUtils.isEmpty(channelName)) {
            channelName = "123522";
        }
        if(TextUtils.isEmpty(mCurrentNick)) {
            mCurrentNick = "哈哈先生";
        }
        // Every camera, speaker and mic button starts activated, meaning on. Later toggles read
        // this flag as the current state rather than asking the engine.
        binding.callCameraLl.setOnClickListener(this);
        binding.callCameraIv.setActivated(true);
        binding.callCameraSwitchLl.setOnClickListener(this);
        binding.callCameraSwitchSmallIv.setOnClickListener(this);
        binding.callVoiceLl.setOnClickListener(this);
        binding.callVoiceIv.setActivated(true);
        binding.callVoiceVoiceLl.setOnClickListener(this);
        binding.callVoiceVoiceIv.setActivated(true);
        binding.callMicLl.setOnClickListener(this);
        binding.callMicIv.setActivated(true);
        binding.callMicVoiceLl.setOnClickListener(this);
        binding.callMicVoiceIv.setActivated(true);
        binding.callAcceptLl.setOnClickListener(this);
        binding.callCancelLl.setOnClickListener(this);
        binding.avatarCallWaitNameTv.setText(mOppositeNick);
        binding.avatarCallWaitIv.setHeadPortrait(mOppositeNick, mOppositeAvatar, 9);
        setStatusBarView();
        // The caller shows the waiting state and sends the invite. The callee shows accept and
        // refuse, starts the ringtone and arms its own no-answer timeout.
        if (mIsMainCall) {
            makeCallStatus();
            sendInviteMessage();
            binding.avatarCallWaitTv.setText("等待对方接听…");
        } else {
            makeComingStatus();
            SwRingUtil.start(this);
            mInComeCallHandler.startTime();
            binding.avatarCallWaitTv.setText(String.format("邀请您进行%s通话", mIsVoiceCall ? "语音" : "视频"));
        }
        setNoFrameUi();
        // Voice calls hide the small video container; in video calls tapping it swaps the two
        // views.
        if (mIsVoiceCall) {
            binding.localVideoViewContainer.setVisibility(View.GONE);
        } else {
            binding.localVideoViewContainer.setOnClickListener(this);
        }
        mTimeHandler = new TimeHandler();
        EMCallKit.getInstance().getNotifier().reset();
        // initEngine only schedules the preview, and for the caller the join, one second later.
        // The permission request runs right away, so its result can arrive before or after the
        // preview starts.
        initEngine();
        // Voice calls ask only for the microphone; video calls ask for microphone and camera
        // together.
        requestPermissions(mIsVoiceCall ? TYPE_PERMISSION_AUDIO : TYPE_PERMISSION_ALL, false);
        // The helper registers for system call-state changes and requests audio focus; onDestroy
        // stops it.
        phoneVVStateListener = new MyPhoneVVStateListener(this);
        phoneVVStateListener.start();
        // Starts the thread that release later uses to destroy the engine off the main thread.
        startBackgroundThread();
    }

    /**
     * Sizes the spacer view to the status bar height so the content starts below the bar.
     */
    private void setStatusBarView() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.viewStatusBar.getLayoutParams();
        layoutParams.height = ImmersionBar.getStatusBarHeight(this);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        binding.viewStatusBar.setLayoutParams(layoutParams);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MTLogUtil.e("onNewIntent");
    }

    /**
     * Puts each user's avatar and name on the placeholder matching where that user's video sits.
     * With the local view small, the current user goes on the small placeholder and the other
     * party on the big one; after a swap they trade places.
     */
    private void setNoFrameUi() {
        if (mIsSmallIsLocal) {
            binding.avatarSmallNoFrameIv.setHeadPortrait(mCurrentNick, mCurrentAvatar, 9);
            binding.avatarBigNoFrameIv.setHeadPortrait(mOppositeNick, mOppositeAvatar, 9);
            binding.smallNoFrameUserName.setText(mCurrentNick);
            binding.bigNoFrameUserName.setText(mOppositeNick);
        } else {
            binding.avatarBigNoFrameIv.setHeadPortrait(mCurrentNick, mCurrentAvatar, 9);
            binding.avatarSmallNoFrameIv.setHeadPortrait(mOppositeNick, mOppositeAvatar, 9);
            binding.smallNoFrameUserName.setText(mOppositeNick);
            binding.bigNoFrameUserName.setText(mCurrentNick);
        }
    }

    private void sendInviteMessage() {
        // Cleared so that a ring confirmation from an earlier invite cannot change how a busy
        // answer to this one is handled.
        mConfirm_ring = false;
        // When Constant.isSystem is set, no invite is sent from this screen and the rest of the
        // method is skipped.
        if (!Constant.isSystem) {
            EMMessage message;
            if (mCallType == EMCallType.SINGLE_VIDEO_CALL) {
                message = EMMessage.createTxtSendMessage(getApplicationContext().getString(R.string.invite_you_for_video_call), oppositeUser);
            } else {
                message = EMMessage.createTxtSendMessage(getApplicationContext().getString(R.string.invite_you_for_audio_call), oppositeUser);
            }
            message.setAttribute(EMMsgUtils.CALL_ACTION, EMCallAction.CALL_INVITE.state);
            message.setAttribute(EMMsgUtils.CALL_CHANNELNAME, channelName);
            message.setAttribute(EMMsgUtils.CALL_TYPE, mCallType.code);
            message.setAttribute(EMMsgUtils.CALL_DEVICE_ID, EMCallKit.deviceId);
            // Caller and callee profile attributes are added only when EMCallKitUtils returns that
            // user's info; otherwise those keys are left off the message.
            EMCallUserInfo info = EMCallKitUtils.getUserInfo(currentUser);
            if (info != null) {
                message.setAttribute(EMMsgUtils.CALL_NAME, info.getNickName());
                message.setAttribute(EMMsgUtils.CALL_USER_ID, info.getUserId());
                message.setAttribute(EMMsgUtils.CALL_AVATAR_URL, info.getHeadImage());
                message.setAttribute(EMMsgUtils.CALL_PHONE, info.getPhone());
            }
            EMCallUserInfo info1 = EMCallKitUtils.getUserInfo(oppositeUser);
            if (info1 != null) {
                message.setAttribute(EMMsgUtils.CALLED_NAME, info1.getNickName());
                message.setAttribute(EMMsgUtils.CALLED_USER_ID, info1.getUserId());
                message.setAttribute(EMMsgUtils.CALLED_AVATAR_URL, info1.getHeadImage());
                message.setAttribute(EMMsgUtils.CALLED_PHONE, info1.getPhone());
            }
            // The invite extension attribute is always present: the kit's JSON when it has one, or
            // else an empty JSONObject.
            JSONObject ext = EMCallKit.getInstance().getInviteExt();
            if (ext != null) {
                message.setAttribute(EMMsgUtils.CALL_INVITE_EXT, ext);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject();
                    message.setAttribute(EMMsgUtils.CALL_INVITE_EXT, jsonObject);
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
            // A fresh 10-character call ID is stored in EMCallKit before sending. Later alert
            // events are matched against it, and answer, cancel and confirmation events carry it.
            EMCallKit.getInstance().setCallID(EMCallKitUtils.getRandomString(10));
            message.setAttribute(EMMsgUtils.CLL_ID, EMCallKit.getInstance().getCallID());
            message.setAttribute(EMMsgUtils.CLL_TIMESTRAMEP, System.currentTimeMillis());
            message.setAttribute(EMMsgUtils.CALL_MSG_TYPE, EMMsgUtils.CALL_MSG_INFO);
            // The delivery result goes only to the listener; neither callback ends the call
            // itself, so after a failed send the caller still waits for the timeout.
            message.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    MTLogUtil.d(TAG, "Invite call success");
                    if (listener != null) {
                        listener.onInViteCallMessageSent();
                    }
                }

                @Override
                public void onError(int code, String error) {
                    MTLogUtil.e(TAG, "Invite call error " + code + ", " + error);
                    if (listener != null) {
                        listener.onCallError(EMCallKit.EMCallError.IM_ERROR, code, error);
                    }
                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
            MTLogUtil.e(TAG, "send msg:" + message.getMsgId() + " to:" + oppositeUser + "  ext:" + new Gson().toJson(message.ext()));
            EMHelper.getInstance().sendMessage(message);
        }
    }

    /**
     * Only voice calls change the caller's layout here: the loading overlay is shown and the video
     * controls are hidden. Video calls keep the default layout.
     */
    private void makeCallStatus() {
        if (mIsVoiceCall) {
            controlLoadingView(true);
            binding.callVideoControlCl.setVisibility(View.GONE);
        }
    }

    /**
     * Callee layout: the same voice-call changes as the caller, plus the accept button and the
     * cancel button relabelled as refuse.
     */
    private void makeComingStatus() {
        if (mIsVoiceCall) {
            controlLoadingView(true);
            binding.callVideoControlCl.setVisibility(View.GONE);
        }
        binding.callEmptyView.setVisibility(View.VISIBLE);
        binding.callAcceptLl.setVisibility(View.VISIBLE);
        binding.callCancelTv.setText("拒绝");
    }

    /**
     * Switches the screen to a connected call. The caller reaches it when an accept answer
     * arrives, and the callee when the caller confirms its accept. It hides the waiting header and
     * accept button, shows the in-call controls for the call type, drops the loading overlay,
     * refreshes the placeholders and starts the elapsed-time display.
     */
    private void makeOnCallInProgressStatus() {
        binding.avatarCallWaitNameCsl.setVisibility(View.GONE);
        binding.callTime.setVisibility(View.VISIBLE);
        mIsOnCallInProgress = true;
        binding.callEmptyView.setVisibility(View.GONE);
        binding.callAcceptLl.setVisibility(View.GONE);
        binding.callCancelTv.setText("挂断");
        if (mIsVoiceCall) {
            binding.callVoiceControlCl.setVisibility(View.VISIBLE);
        } else {
            binding.callCameraSwitchLl.setVisibility(View.GONE);
            binding.callVoiceLl.setVisibility(View.VISIBLE);
            binding.callMicLl.setVisibility(View.VISIBLE);
            // The small camera-switch icon follows the camera button, the same rule
            // openOrCloseVideo applies during a call.
            if (binding.callCameraIv.isActivated()) {
                binding.callCameraSwitchSmallIv.setVisibility(View.VISIBLE);
            } else {
                binding.callCameraSwitchSmallIv.setVisibility(View.GONE);
            }
        }
        if (binding.loadingBg.getVisibility() == View.VISIBLE) {
            controlLoadingView(false);
        }
        controlViewNoFrameBg();
        updateCallTime();
    }

    /**
     * Elapsed-call subscription. updateCallTime, finish and onDestroy each dispose it.
     */
    private Disposable mTimer;
    /**
     * Any running timer is disposed first, so a second call restarts the count instead of running
     * two counters. interval emits 0, 1, 2 and so on one second apart, starting one second after
     * subscribing, and each value is shown on the main thread as seconds elapsed.
     */
    private void updateCallTime() {
        if (mTimer != null && !mTimer.isDisposed()) {
            mTimer.dispose();
            mTimer = null;
        }
        mTimer = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(time -> {
                    String time2Str = formatTime(time * 1000);
                    binding.callTime.setText(time2Str);
                });
    }

    /**
     * Formats a duration, not a clock time. Example: tick 3725 becomes 3725000 ms and is shown as
     * 01:02:05. Zero and negative values return 00:00:00 directly, and because the pattern uses HH
     * the display wraps after 24 hours.
     */
    private String formatTime(long timeMs) {
        if (timeMs <= 0) {
            return "00:00:00";
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
            // 使用Calendar类来处理时间
            Calendar calendar = Calendar.getInstance();
            // 减去本地时区偏移，使时长按本地格式化后从 00:00:00 开始
            calendar.setTimeInMillis(timeMs - TimeZone.getDefault().getRawOffset());
            return simpleDateFormat.format(calendar.getTime());
        }
    }
    /**
     * Routes signalling events by callAction. The caller handles alerts and answers from the
     * callee, the callee handles the caller's confirmation of its answer, and either side handles
     * a remote cancel. Several branches reply through sendCmdMsg, whose callbacks do the final
     * close for refusals, busy replies and cancels.
     */
    private void initLiveData() {
        this.mObserver = new Observer<BaseEvent>() {
            @Override
            public void onChanged(BaseEvent event) {
                // Several branches stop mTimeHandler, so events that arrive before onCreate has
                // created it are dropped.
                if (event == null || mTimeHandler == null) {
                    return;
                }
                switch (event.callAction) {
                    case CALL_ALERT:
                        AlertEvent alertEvent = (AlertEvent) event;
                        ConfirmRingEvent confirmRingEvent = new ConfirmRingEvent();
                        // The callee's ring alert counts as valid only when it belongs to the
                        // current call ID and the call is not yet answered. Either way, a
                        // ConfirmRingEvent carrying the valid flag and the alerting device's ID
                        // goes back to the other user.
                        if (TextUtils.equals(alertEvent.callId, EMCallKit.getInstance().getCallID()) &&
                                (EMCallKit.getInstance().getCallState() != EMCallState.CALL_ANSWERED)) {
                            confirmRingEvent.calleeDevId = alertEvent.calleeDevId;
                            confirmRingEvent.callId = alertEvent.callId;
                            confirmRingEvent.valid = true;
                            sendCmdMsg(confirmRingEvent, oppositeUser);
                        } else {
                            confirmRingEvent.calleeDevId = alertEvent.calleeDevId;
                            confirmRingEvent.callId = alertEvent.callId;
                            confirmRingEvent.valid = false;
                            sendCmdMsg(confirmRingEvent, oppositeUser);
                        }
                        // Set after either reply, valid or not, so any alert changes how a later
                        // busy answer is handled.
                        mConfirm_ring = true;
                        break;
                    case CALL_CANCEL:
                        // Only the caller has this timer running while it rings, but the screen
                        // closes in both roles.
                        if (mIsMainCall) {
                            mTimeHandler.stopTime();
                        }
                        exitChannel();
                        if (listener != null) {
                            listener.onEndCallWithReason(mCallType, channelName, EMCallEndReason.EaseCallEndReasonRemoteCancel, 0);
                        }
                        break;
                    case CALL_ANSWER:
                        AnswerEvent answerEvent = (AnswerEvent) event;
                        ConfirmCallEvent confirmCallEvent = new ConfirmCallEvent();
                        boolean isTransVoice = answerEvent.transVoice;
                        confirmCallEvent.calleeDevId = answerEvent.calleeDevId;
                        confirmCallEvent.callerDevId = answerEvent.callerDevId;
                        confirmCallEvent.result = answerEvent.result;
                        confirmCallEvent.callId = answerEvent.callId;
                        // A busy answer before any ring was confirmed ends the call at once with
                        // the Busy reason. A busy answer after a confirmed ring is echoed back in
                        // a ConfirmCallEvent, and sendCmdMsg then closes the screen once that
                        // non-accept confirmation is sent or fails, without reporting an end
                        // reason.
                        if (TextUtils.equals(answerEvent.result, EMMsgUtils.CALL_ANSWER_BUSY)) {
                            if (!mConfirm_ring) {
                                mTimeHandler.stopTime();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String busyString = getString(R.string.The_other_is_busy);
                                        toast(busyString);
                                        exitChannel();
                                        if (listener != null) {
                                            listener.onEndCallWithReason(mCallType, channelName, EMCallEndReason.EaseCallEndReasonBusy, 0);
                                        }
                                    }
                                });
                            } else {
                                mTimeHandler.stopTime();
                                sendCmdMsg(confirmCallEvent, oppositeUser);
                            }
                        } else if (TextUtils.equals(answerEvent.result, EMMsgUtils.CALL_ANSWER_ACCEPT)) {
                            EMCallKit.getInstance().setCallState(EMCallState.CALL_ANSWERED);
                            if(mTimeHandler != null) {
                                mTimeHandler.stopTime();
                            }
                            makeOnCallInProgressStatus();
                            sendCmdMsg(confirmCallEvent, oppositeUser);
                        } else if (TextUtils.equals(answerEvent.result, EMMsgUtils.CALL_ANSWER_REFUSE)) {
                            mTimeHandler.stopTime();
                            sendCmdMsg(confirmCallEvent, oppositeUser);
                        }
                        break;
                    // Callee side: the caller's confirmation names which device's answer it took,
                    // and receiving it stops the wait timeout that the answer's send success
                    // started.
                    case CALL_CONFIRM_CALLEE:
                        ConfirmCallEvent confirmCallEvent1 = (ConfirmCallEvent) event;
                        String calleeDevId = confirmCallEvent1.calleeDevId;
                        String result = confirmCallEvent1.result;
                        mTimeHandler.stopTime();
                        // Only the device whose ID matches goes on. On accept it joins the RTC
                        // channel now; on refuse it just closes. Any other device of the same user
                        // shows a toast and closes with the HandleOnOtherDevice reason.
                        if (TextUtils.equals(calleeDevId, EMCallKit.deviceId)) {
                            if (TextUtils.equals(result, EMMsgUtils.CALL_ANSWER_ACCEPT)) {
                                EMCallKit.getInstance().setCallState(EMCallState.CALL_ANSWERED);
                                SwRingUtil.stop(CallPhoneActivity.this);
                                makeOnCallInProgressStatus();
                                joinChannel();
                            } else if (TextUtils.equals(result, EMMsgUtils.CALL_ANSWER_REFUSE)) {
                                exitChannel();
                            }
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // resultString stays null when the result is neither accept
                                    // nor refuse, and that null is what toast receives.
                                    String resultString = null;
                                    if (TextUtils.equals(result, EMMsgUtils.CALL_ANSWER_ACCEPT)) {
                                        resultString = getString(R.string.The_other_is_recived);
                                    } else if (TextUtils.equals(result, EMMsgUtils.CALL_ANSWER_REFUSE)) {
                                        resultString = getString(R.string.The_other_is_refused);
                                    }
                                    toast(resultString);
                                    exitChannel();
                                    if (listener != null) {
                                        listener.onEndCallWithReason(mCallType, channelName, EMCallEndReason.EaseCallEndReasonHandleOnOtherDevice, 0);
                                    }
                                }
                            });
                        }
                        break;
                }
            }
        };
        // Registered on the "SINGLE_VIDEO_EVENT" channel, the key under which the signalling
        // events must be posted to reach this screen.
        LiveDataBus.INSTANCE.with("SINGLE_VIDEO_EVENT").observeForever(this, mObserver);
    }

    /**
     * Sends a signalling event to username and finishes the flows that depend on its delivery.
     * Cancels and non-accept confirmations close the screen whether the send succeeds or fails,
     * but only success reports an end reason. A successful answer starts the answer-wait timeout.
     */
    private void sendCmdMsg(BaseEvent event, String username) {
        EMCallKit.getInstance().sendCmdMsg(event, username, new EMCallBack() {
            @Override
            public void onSuccess() {
                // cancel true is reported as the Cancel reason. false, as set by the caller's own
                // timeout in TimeHandler, is reported as RemoteNoResponse.
                if (event.callAction == EMCallAction.CALL_CANCEL) {
                    resetState();
                    if (((CallCancelEvent) event).cancel) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onEndCallWithReason(mCallType, channelName, EMCallEndReason.EaseCallEndReasonCancel, 0);
                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onEndCallWithReason(mCallType, channelName, EMCallEndReason.EaseCallEndReasonRemoteNoResponse, 0);
                                }
                            }
                        });
                    }
                } else if (event.callAction == EMCallAction.CALL_CONFIRM_CALLEE) {
                    // An accept confirmation keeps the screen open because the call goes on. Busy
                    // and refuse confirmations close it, and only refuse reports a reason.
                    if (!TextUtils.equals(((ConfirmCallEvent) event).result, EMMsgUtils.CALL_ANSWER_ACCEPT)) {
                        resetState();
                        if (TextUtils.equals(((ConfirmCallEvent) event).result, EMMsgUtils.CALL_ANSWER_REFUSE)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onEndCallWithReason(mCallType, channelName, EMCallEndReason.EaseCallEndReasonRefuse, 0);
                                    }
                                }
                            });
                        }
                    }
                } else if (event.callAction == EMCallAction.CALL_ANSWER) {
                    // The callee now waits for the caller's confirmation under mTimeHandler. The
                    // isFinishing check keeps a closing activity from rearming it.
                    if (!isFinishing()) {
                        mTimeHandler.startTime();
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                MTLogUtil.e(TAG, "Invite call error " + i + ", " + s);
                if (listener != null) {
                    listener.onCallError(EMCallKit.EMCallError.IM_ERROR, i, s);
                }
                // Failed sends still close the screen for cancels and non-accept confirmations;
                // any other failure only reports the IM error.
                if (event.callAction == EMCallAction.CALL_CANCEL) {
                    resetState();
                } else if (event.callAction == EMCallAction.CALL_CONFIRM_CALLEE) {
                    if (!TextUtils.equals(((ConfirmCallEvent) event).result, EMMsgUtils.CALL_ANSWER_ACCEPT)) {
                        resetState();
                    }
                }
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });
    }
    /**
     * Toggles the microphone, taking the voice-call or the video-call button as the current state.
     * Switching off needs no permission. Switching on without RECORD_AUDIO requests it with
     * isByClick true and returns with nothing changed; the grant callback calls this method again.
     * The engine and the button are then flipped together, and the label follows the button.
     */
    private void setLocalAudioState() {
        if (mIsVoiceCall) {
            boolean isLocalAudioActivated = binding.callMicVoiceIv.isActivated();
            if (isLocalAudioActivated) {
                //关闭
            } else {
                //打开
                if (!checkPermissions(TYPE_PERMISSION_AUDIO)) {
                    requestPermissions(TYPE_PERMISSION_AUDIO, true);
                    return;
                }
            }
            SwRtcEngie.getRtcEngine().enableLocalAudio(!isLocalAudioActivated);
            binding.callMicVoiceIv.setActivated(!isLocalAudioActivated);
            binding.callMicVoiceTv.setText(binding.callMicVoiceIv.isActivated() ? "麦克风开启" : "麦克风关闭");
        } else {
            boolean isLocalAudioActivated = binding.callMicIv.isActivated();
            if (isLocalAudioActivated) {
                //关闭
            } else {
                //打开
                if (!checkPermissions(TYPE_PERMISSION_AUDIO)) {
                    requestPermissions(TYPE_PERMISSION_AUDIO, true);
                    return;
                }
            }
            SwRtcEngie.getRtcEngine().enableLocalAudio(!isLocalAudioActivated);
            binding.callMicIv.setActivated(!isLocalAudioActivated);
            binding.callMicTv.setText(binding.callMicIv.isActivated() ? "麦克风开启" : "麦克风关闭");
        }
    }
    /**
     * Flips between the device cameras in the engine; no UI state records which camera is active.
     */
    private void switchCamera() {
        SwRtcEngie.getRtcEngine().switchCamera();
    }
    private void controlVoice() {
        if (mIsVoiceCall) {
            boolean isVoiceActivated = binding.callVoiceVoiceIv.isActivated();
            binding.callVoiceVoiceIv.setActivated(!isVoiceActivated);
            if (binding.callVoiceVoiceIv.isActivated()) {
                openSpeakerOn();
                binding.callVoiceVoiceTv.setText("扬声器开启");
            } else {
                closeSpeakerOn();
                binding.callVoiceVoiceTv.setText("扬声器关闭");
            }
            showVoiceChangeAlert(binding.callVoiceVoiceIv.isActivated() ? "声音切换成“扬声器”" : "声音切换成“听筒”");
        } else {
            boolean isVoiceActivated = binding.callVoiceIv.isActivated();
            binding.callVoiceIv.setActivated(!isVoiceActivated);
            if (binding.callVoiceIv.isActivated()) {
                openSpeakerOn();
                binding.callVoiceTv.setText("扬声器开启");
            } else {
                closeSpeakerOn();
                binding.callVoiceTv.setText("扬声器关闭");
            }
            showVoiceChangeAlert(binding.callVoiceIv.isActivated() ? "声音切换成“扬声器”" : "声音切换成“听筒”");
        }
    }

    /**
     * Shared by both speaker buttons: it reads the engine's current speakerphone state and sets
     * the opposite. The button's icon and label change later, when the engine reports the new
     * route through onAudioRouteChanged.
     */
    private void toggleSpeaker() {
        SwRtcEngie.getRtcEngine().setEnableSpeakerphone(!SwRtcEngie.getRtcEngine().isSpeakerphoneEnabled());
    }

    /**
     * Shows the route message for about 1.5 seconds. Any pending timer is cancelled first, so
     * during rapid route changes the latest text stays up for 1.5 seconds from the last call; the
     * 1000 ms tick does nothing.
     */
    private void showVoiceChangeAlert(String voiceChange) {
        binding.voiceChangeAlertTv.setText(voiceChange);
        if (binding.voiceChangeAlertTv.getVisibility() != View.VISIBLE) {
            binding.voiceChangeAlertTv.setVisibility(View.VISIBLE);
        }
        if (mVoiceAlertTime != null) {
            mVoiceAlertTime.cancel();
            mVoiceAlertTime = null;
        }
        mVoiceAlertTime = new CountDownTimer(1500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                binding.voiceChangeAlertTv.setVisibility(View.GONE);
            }
        };
        mVoiceAlertTime.start();
    }
    protected void openSpeakerOn() {
        try {
            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);
            }
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void closeSpeakerOn() {
        try {
            if (audioManager != null) {
                if (audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(false);
                }
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetVoiceMode() {
        try {
            if (audioManager != null) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * True only when every permission of the type is granted; for example type 2 needs both
     * microphone and camera.
     */
    public boolean checkPermissions(int type) {
        return XXPermissions.isGranted(this, getPermissions(type));
    }
    /**
     * Toggles the local camera with the same permission rule as the microphone. During a call it
     * shows the small camera-switch icon only while the camera is on and refreshes the
     * placeholders. Before the call it enables the camera-switch button only while the camera is
     * on, and covers the screen with the loading overlay while it is off.
     */
    private void openOrCloseVideo() {
        boolean isVideoActivated = binding.callCameraIv.isActivated();
        if (isVideoActivated) {
            //关闭
        } else {
            //打开
            if (!checkPermissions(TYPE_PERMISSION_VIDEO)) {
                requestPermissions(TYPE_PERMISSION_VIDEO, true);
                return;
            }
        }
        SwRtcEngie.getRtcEngine().enableLocalVideo(!isVideoActivated);
        binding.callCameraIv.setActivated(!isVideoActivated);
        binding.callCameraTv.setText(!isVideoActivated ? "摄像头开启" : "摄像头关闭");
        if (mIsOnCallInProgress) {
            binding.callCameraSwitchSmallIv.setVisibility(binding.callCameraIv.isActivated() ? View.VISIBLE : View.GONE);
            controlViewNoFrameBg();
        } else {
            binding.callCameraSwitchLl.setEnabled(binding.callCameraIv.isActivated());
            binding.callCameraSwitchIv.setEnabled(binding.callCameraIv.isActivated());
            controlLoadingView(!binding.callCameraIv.isActivated());
        }

    }
    /**
     * Shows or hides the loading overlay and starts or stops its frame animation in the same step.
     */
    private void controlLoadingView(boolean isVisible) {
        binding.loadingBg.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (isVisible) {
            startLoadingProgress();
        } else {
            stopLoadingProgress();
        }
    }
    private void startLoadingProgress() {
        // The background of loadingCenterIv must be an AnimationDrawable, or this cast and the one
        // in stopLoadingProgress throw.
        AnimationDrawable d = (AnimationDrawable) binding.loadingCenterIv.getBackground();
        d.start();
    }
    private void stopLoadingProgress() {
        AnimationDrawable d = (AnimationDrawable) binding.loadingCenterIv.getBackground();
        d.stop();
    }
    /**
     * Logs the message, then shows it on the UI thread, so engine and message callbacks running on
     * other threads can call it.
     */
    private void toast(String msg) {
        MTLogUtil.i(TAG, "toast=========" + msg);
        runOnUiThread(new Runnable() {
            public void run() {
                SwToastUtil.showToast(msg);
            }
        });
    }
    /**
     * Decides which avatar placeholders cover the video views. Voice calls always show the big
     * one. In video calls, the view holding the remote stream is uncovered once remote video is
     * present, and the view holding the local camera is uncovered while the camera button is on;
     * mIsSmallIsLocal says which container holds which.
     */
    private void controlViewNoFrameBg() {
        if (mIsVoiceCall) {
            binding.bigNoFrameBg.setVisibility(View.VISIBLE);
        } else {
            if (mIsSmallIsLocal) {
                binding.bigNoFrameBg.setVisibility(mIsRemoteStreamCome ? View.GONE : View.VISIBLE);
                binding.smallNoFrameBg.setVisibility(binding.callCameraIv.isActivated() ? View.GONE : View.VISIBLE);
            } else {
                binding.smallNoFrameBg.setVisibility(mIsRemoteStreamCome ? View.GONE : View.VISIBLE);
                binding.bigNoFrameBg.setVisibility(binding.callCameraIv.isActivated() ? View.GONE : View.VISIBLE);
            }
        }
    }
    /**
     * Registers this screen's event listener on the shared engine wrapper, then waits one second
     * on the main thread before starting the preview, and skips it if the activity is already
     * finishing.
     */
    private void initEngine() {
        SwRtcEngie.getInstance(getApplication()).setSwRtcEventListener(mSwRtcEventListener);
        new Handler().postDelayed(() -> {
            if (!isFinishing()) {
                startVideoPreview();
            }
        }, 1000);
    }
    /**
     * Sets up local rendering and engine options before any join. The local view goes into the big
     * container first, and onUserJoined later moves it into the small one. Voice calls disable
     * video entirely instead of only skipping the preview. Only the caller joins here; the callee
     * joins once its answer is confirmed.
     */
    private void startVideoPreview() {
        localSurfaceView = new MTextureView(getBaseContext());
        setLocalPreviewVideo();
        //设置视频镜像
        SwRtcEngie.getRtcEngine().setLocalVideoMirrorMode(Constants.VIDEO_MIRROR_MODE_AUTO);
        SwRtcEngie.getRtcEngine().setDefaultAudioRoutetoSpeakerphone(true);
        SwRtcEngie.getRtcEngine().setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        if(!mIsVoiceCall) {
            SwRtcEngie.getRtcEngine().enableVideo();
            SwRtcEngie.getRtcEngine().startPreview();
        }else {
            //纯语音需要禁用视频
            SwRtcEngie.getRtcEngine().disableVideo();
        }

        // Dimensions, frame rate and orientation are read from the SDK's global settings at every
        // preview, so a change there applies from the next call.
        SwRtcEngie.getRtcEngine().setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                SWSdk.getInstance(this).getGlobalSettings().getVideoEncodingDimensionObject(),
                VideoEncoderConfiguration.FRAME_RATE.valueOf(SWSdk.getInstance(this).getGlobalSettings().getVideoEncodingFrameRate()),
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.valueOf(SWSdk.getInstance(this).getGlobalSettings().getVideoEncodingOrientation())));

        // Beauty and low-light enhancement are switched on for every call, voice calls included.
        BeautyOptions options = new BeautyOptions();
        options.lighteningContrastLevel = 1;//整体对比度
        SwRtcEngie.getRtcEngine().setBeautyEffectOptions(true, options);
        SwRtcEngie.getRtcEngine().setLowlightEnhanceOptions(true, new LowLightEnhanceOptions());

        if(mIsMainCall) {
            joinChannel();
        }
    }
    /**
     * Joins with audio and video both subscribed and published. A non-empty privateCloudIp means a
     * private deployment, which joins without a token. Otherwise the intent's token is used, or
     * one is generated through TokenUtils and the join happens inside its callback. The uid is the
     * current IM user parsed as an integer, or 0 when empty, so user IDs must be numeric strings.
     * A non-zero return code is shown as the engine's description of its absolute value.
     */
    private void joinChannel() {
        option = new ChannelMediaOptions();
        option.autoSubscribeAudio = true;
        option.autoSubscribeVideo = true;
        option.publishMicrophoneTrack = true;
        option.publishCameraTrack = true;
        // privateCloudIp must not be null here, since isEmpty is called on it directly.
        String privateAddress = SWSdk.getInstance(this).getGlobalSettings().privateCloudIp;
        if(!privateAddress.isEmpty())
            SW_IS_PRIVATE = true;
        else
            SW_IS_PRIVATE = false;
        MTLogUtil.e(TAG,"MT_IS_PRIVATE============"+SW_IS_PRIVATE);
        int joinChannelCode;
        if(SW_IS_PRIVATE) {//私有云不传token
            MTLogUtil.e(TAG,"mRTCToken=null，" +
                    "uid="+EMCallKit.getInstance().getCurrentUser()+",channel_id="+channelName);
            joinChannelCode = SwRtcEngie.getRtcEngine().joinChannel(null, channelName,
                    (!(TextUtils.isEmpty(EMCallKit.getInstance().getCurrentUser()))) ? Integer.valueOf(EMCallKit.getInstance().getCurrentUser()) : 0, option);
            if (joinChannelCode != Constants.ERR_OK) {
                toast(RtcEngine.getErrorDescription(Math.abs(joinChannelCode)));
            }
        } else {
            if (!TextUtils.isEmpty(mRtcToken)) {
                MTLogUtil.e(TAG,"mRtcToken="+mRtcToken
                        +",channelName="+channelName+",");
                joinChannelCode = SwRtcEngie.getRtcEngine().joinChannel(mRtcToken, channelName,
                        (!(TextUtils.isEmpty(EMCallKit.getInstance().getCurrentUser()))) ? Integer.valueOf(EMCallKit.getInstance().getCurrentUser()) : 0, option);
                if (joinChannelCode != Constants.ERR_OK) {
                    toast(RtcEngine.getErrorDescription(Math.abs(joinChannelCode))+"---3333");
                }
            } else {
                // No join happens until the generated token arrives; the callback then joins with
                // the same uid rule and options.
                TokenUtils.gen(this, channelName, mCurrentNick, 1, token -> {
                    int jRTCGenCode = SwRtcEngie.getRtcEngine().joinChannel(token, channelName, (TextUtils.isEmpty(EMCallKit.getInstance().getCurrentUser()))?0:Integer.valueOf(EMCallKit.getInstance().getCurrentUser()), option);
                    if (jRTCGenCode != Constants.ERR_OK) {
                        toast(RtcEngine.getErrorDescription(Math.abs(jRTCGenCode))+"---3333");
                    }
                });
            }
        }
    }
    private TextureView localSurfaceView;
    private TextureView remoteSurfaceView;
    /**
     * Binds the engine's local canvas to the new TextureView and shows it in the big container
     * until a remote user joins.
     */
    private void setLocalPreviewVideo() {
        if (localSurfaceView != null) {
            binding.remoteVideoViewContainer.addView(localSurfaceView);
            SwRtcEngie.getRtcEngine().setupLocalVideo(new VideoCanvas(localSurfaceView, Constants.RENDER_MODE_HIDDEN,0));
        }
    }
    /**
     * Remembers the uid and renders that user in the big container. removeAllViews clears whatever
     * the container held, and the add is skipped when the view already has a parent, since a View
     * can have only one.
     */
    private void setupRemoteVideo(int uid) {
        if (remoteSurfaceView != null) {
            this.remoteUid = uid;
            binding.remoteVideoViewContainer.removeAllViews();
            if(remoteSurfaceView.getParent() == null)
                binding.remoteVideoViewContainer.addView(remoteSurfaceView);
            SwRtcEngie.getRtcEngine().setupRemoteVideo(new VideoCanvas(remoteSurfaceView, Constants.RENDER_MODE_HIDDEN, uid));
        }
    }

    /**
     * Engine callbacks for this call. Their UI work is wrapped in runOnUiThread, and the
     * state-changing calls they make, exitChannel and toast, post their own work.
     */
    private final SwRtcEventListener mSwRtcEventListener = new SwRtcEventListener() {
        @Override
        public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
            MTLogUtil.d(TAG, String.format("local user %d leaveChannel!", myUid));
        }
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            MTLogUtil.e("MTRtcEngie", String.format(Locale.CHINA, "onJoinChannelSuccess: 加入房间成功[%d:%s] into %s (%dms)",
                    uid, EMCallKitUtils.getUserNickName(String.valueOf(uid)), channel, elapsed));
            Constant.USER_ID = uid;
            myUid = uid;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mIsMainCall) {
                        mTimeHandler.startTime();
                    }
                    mInComeCallHandler.stopTime();
                }
            });
        }
        @Override
        public void onUserJoined(int uid, int elapsed) {
            MTLogUtil.e(TAG, String.format(Locale.CHINA, "onUserJoined: 其他用户加入房间[%d] (%dms)", uid, elapsed));
            runOnUiThread(() -> {
                binding.remoteVideoViewContainer.removeView(localSurfaceView);
                binding.localVideoViewContainer.removeAllViews();
                binding.localVideoViewContainer.addView(localSurfaceView);
                remoteSurfaceView = new MTextureView(getBaseContext());
                setupRemoteVideo(uid);
            });
        }
        @Override
        public void onUserOffline(int uid, int reason) {
            String reasonValue;
            if (reason == 0) {
                reasonValue = "用户主动离开";
            } else if (reason == 1) {
                reasonValue = "用户掉线";
            } else if (reason == 2) {
                reasonValue = "用户角色变成观众";
            } else {
                reasonValue = "其他("+reason+")";
            }
            String userName = EMCallKitUtils.getUserNickName(String.valueOf(uid));
            MTLogUtil.e("MTRtcEngie", String.format(Locale.CHINA, "onUserOffline: 用户离开房间[%d:%s] %s", uid, userName, reasonValue));
            exitChannel();
            if(listener != null) {
                listener.onEndCallWithReason(mCallType, channelName, EMCallEndReason.EaseCallEndReasonHangup, 0);
            }
        }
        @Override
        public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
            String userName = EMCallKitUtils.getUserNickName(String.valueOf(uid));
            String stateValue = RTCConvert.getRemoteAudioState(state);
            String reasonValue = RTCConvert.getRemoteAudioReason(reason);
            MTLogUtil.e("MTRtcEngie", String.format(Locale.CHINA, "onRemoteAudioStateChanged: 其他用户音频变化[%d:%s] state:%s, reason:%s",
                    uid, userName, stateValue, reasonValue));
        }
        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            String userName = EMCallKitUtils.getUserNickName(String.valueOf(uid));
            String stateValue = RTCConvert.getRemoteVideoState(state);
            String reasonValue = RTCConvert.getRemoteVideoReason(reason);
            MTLogUtil.e("MTRtcEngie", String.format(Locale.CHINA, "onRemoteVideoStateChanged: 其他用户视频变化[%d:%s] state:%s, reason:%s",
                    uid, userName, stateValue, reasonValue));
            runOnUiThread(()->{
                // Any state other than 0 counts as remote video present, and the placeholders are
                // refreshed on the UI thread.
                mIsRemoteStreamCome = (state != 0);
                controlViewNoFrameBg();
            });
        }
        @Override
        public void onLocalVideoStateChanged(Constants.VideoSourceType source, int state, int error) {
            String userName = EMCallKitUtils.getUserNickName(String.valueOf(myUid));
            String sourceValue = RTCConvert.getLocalVideoSource(source);
            String stateValue = RTCConvert.getLocalVideoState(state);
            String errorValue = RTCConvert.getLocalVideoError(error);
            MTLogUtil.e("MTRtcEngie", String.format(Locale.CHINA, "onLocalVideoStateChanged: 本地视频变化[%d:%s] source:%s, state:%s, error:%s",
                    myUid, userName, sourceValue, stateValue, errorValue));
        }
        @Override
        public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
        }
        @Override
        public void onRtcEventError(int err) {
            MTLogUtil.e(TAG, "onRtcEventError code:" + err + ", msg:" + RtcEngine.getErrorDescription(err));
            if (err == Constants.ERR_INVALID_TOKEN || err == Constants.ERR_TOKEN_EXPIRED) {
                if (Constants.ERR_INVALID_TOKEN == err)
                    MTLogUtil.e(TAG, getString(R.string.token_invalid));
                if (Constants.ERR_TOKEN_EXPIRED == err)
                    MTLogUtil.e(TAG, getString(R.string.token_expired));
            }
            if (listener != null) {
                listener.onCallError(EMCallKit.EMCallError.RTC_ERROR, err, "rtc error");
            }
            mInComeCallHandler.stopTime();
        }
        @Override
        public void onUserEnableVideo(int uid, boolean enabled) { }
        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
            MTLogUtil.d(TAG, String.format("onFirstRemoteVideoFrame uid = %d , width = %d , height = %d , elapsed = %d" , uid , width , height , elapsed));
        }

        @Override
        public void onAudioRouteChanged(int routing) {
            // Updates the speaker button's icon and label to match the route the engine reports,
            // and shows the matching alert. Route 5 disables the speaker button, so toggleSpeaker
            // cannot run while on it; every other value re-enables it. Values not listed below
            // change only the enabled state.
            runOnUiThread(() -> {
                if (mIsVoiceCall) {
                    binding.callVoiceVoiceLl.setEnabled(routing == 5 ? false : true);
                } else {
                    binding.callVoiceLl.setEnabled(routing == 5 ? false : true);
                }
                switch (routing) {
                    case -1://默认路由
                        if (mIsVoiceCall) {
                            binding.callVoiceVoiceIv.setImageResource(R.mipmap.icon_sw_voice_open);
                            binding.callVoiceVoiceTv.setText("扬声器");
                        } else {
                            binding.callVoiceIv.setImageResource(R.mipmap.icon_sw_voice_open);
                            binding.callVoiceTv.setText("扬声器");
                        }
                        showVoiceChangeAlert("声音切换成“扬声器”");
                        break;
                    case 0:   // 耳麦
                        if (mIsVoiceCall) {
                            binding.callVoiceVoiceIv.setImageResource(R.mipmap.icon_headset);
                            binding.callVoiceVoiceTv.setText("耳机");
                        } else {
                            binding.callVoiceIv.setImageResource(R.mipmap.icon_headset);
                            binding.callVoiceTv.setText("耳机");
                        }
                        showVoiceChangeAlert("声音切换成“耳机”");
                        break;
                    case 2:   // 耳机
                        if (mIsVoiceCall) {
                            binding.callVoiceVoiceIv.setImageResource(R.mipmap.icon_headset);
                            binding.callVoiceVoiceTv.setText("耳机");
                        } else {
                            binding.callVoiceIv.setImageResource(R.mipmap.icon_headset);
                            binding.callVoiceTv.setText("耳机");
                        }
                        showVoiceChangeAlert("声音切换成“耳机”");
                        break;
                    case 1:   // 听筒
                        if (mIsVoiceCall) {
                            binding.callVoiceVoiceIv.setImageResource(R.mipmap.icon_telephone_receiver_big);
                            binding.callVoiceVoiceTv.setText("听筒");
                        } else {
                            binding.callVoiceIv.setImageResource(R.mipmap.icon_telephone_receiver_big);
                            binding.callVoiceTv.setText("听筒");
                        }
                        showVoiceChangeAlert("声音切换成“听筒”");
                        break;
                    case 3:   // 扬声器
                        if (mIsVoiceCall) {
                            binding.callVoiceVoiceIv.setImageResource(R.mipmap.icon_sw_voice_open);
                            binding.callVoiceVoiceTv.setText("扬声器");
                        } else {
                            binding.callVoiceIv.setImageResource(R.mipmap.icon_sw_voice_open);
                            binding.callVoiceTv.setText("扬声器");
                        }
                        showVoiceChangeAlert("声音切换成“扬声器”");
                        break;
                    case 4:   //扬声器
                        if (mIsVoiceCall) {
                            binding.callVoiceVoiceIv.setImageResource(R.mipmap.icon_sw_voice_open);
                            binding.callVoiceVoiceTv.setText("扬声器");
                        } else {
                            binding.callVoiceIv.setImageResource(R.mipmap.icon_sw_voice_open);
                            binding.callVoiceTv.setText("扬声器");
                        }
                        showVoiceChangeAlert("声音切换成“扬声器”");
                        break;
                    case 5:   // 耳机 蓝牙
                        if (mIsVoiceCall) {
                            binding.callVoiceVoiceIv.setImageResource(R.mipmap.icon_bluetooth_big);
                            binding.callVoiceVoiceTv.setText("蓝牙耳机");
                        } else {
                            binding.callVoiceIv.setImageResource(R.mipmap.icon_bluetooth_big);
                            binding.callVoiceTv.setText("蓝牙耳机");
                        }
                        showVoiceChangeAlert("声音切换成“蓝牙耳机”");
                        break;
                }
            });
        }
        @Override
        public void onConnectionStateChanged(int state, int reason) {
            MTLogUtil.e(TAG, "onConnectionStateChanged,state===" + RTCConvert.getConnectionState(state)+
                    ",reason===" + RTCConvert.getConnectionReason(reason));
            // IS_SW_CONNECTED is set only for the connected state paired with reason code 15, and
            // cleared on reconnecting or failed; every other combination leaves it as it was.
            if(state == Constants.CONNECTION_STATE_CONNECTED && reason == 15) {
                //设置当前为连接状态
                Constant.IS_SW_CONNECTED = true;
            }else if(state == Constants.CONNECTION_STATE_RECONNECTING || state == Constants.CONNECTION_STATE_FAILED){
                Constant.IS_SW_CONNECTED = false;
            }
            if(reason == 4) {
                MTLogUtil.e("MTRtcEngie","重连超时,重新加入频道");
            }
        }
        @Override
        public void onConnectionLost() {
            MTLogUtil.d(TAG, "onConnectionLost");
            Constant.IS_SW_CONNECTED = false;
        }
        @Override
        public void onNetworkQuality(int uid, int txQuality, final int rxQuality) { }

        @Override
        public void onLocalAudioStats(IRtcEngineEventHandler.LocalAudioStats stats) { }

        @Override
        public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {

        }

        @Override
        public void onLocalVideoStats(Constants.VideoSourceType source, IRtcEngineEventHandler.LocalVideoStats stats) { }

        @Override
        public void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats stats) { }

        @Override
        public void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats) { }
        @Override
        public void onRemoteVideoTransportStats(int uid, int delay, int lost, int rxKBitRate) {

        }

        // 本地推流状态改变回调
        @Override
        public void onVideoPublishStateChanged(Constants.VideoSourceType source, String channel, int oldState, int newState, int elapseSinceLastState) {
        }
        @Override
        public void onVideoSubscribeStateChanged(String channel, int uid, int oldState, int newState, int elapseSinceLastState) {
            // 远端流状态改变回调
        }
        @Override
        public void onVideoSizeChanged(Constants.VideoSourceType source, int uid, int width, int height, int rotation) {
        }
    };
    private SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            MTLogUtil.d(TAG,"----------- surfaceHolder被创建了------------");
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            boolean valid = holder.getSurface().isValid();
            MTLogUtil.d(TAG,String.format("----------- surfaceHolder发生改变了------------format = %s , width = %s , height = %s , valid = %b" , format , width , height , valid));
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            MTLogUtil.d(TAG,"----------- surfaceHolder被销毁了------------");
        }
    };
    private MyPhoneVVStateListener phoneVVStateListener;
    /**
     * Watches system telephony and audio focus so that a cellular call mutes this call and the end
     * of it restores audio. start must run before stop, because stop uses the TelephonyManager and
     * AudioManager that start obtains.
     */
    public class MyPhoneVVStateListener {
        private Context context;
        private TelephonyManager tm;
        private MyPhoneListener listener;
        private AudioManager ams = null;
        private AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
            public void onAudioFocusChange(int focusChange) {
                // Focus changes after closing has begun are ignored, so no engine call is made
                // from a finishing screen.
                if (isFinishing()) {
                    return;
                }
                // Regaining focus turns the microphone back on: through setLocalAudioState when the
                // button is off, because it toggles, or through the engine when the button still
                // shows "on". Both losses below mute through the engine directly, so the mic button
                // keeps showing "on" while muted.
                if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                    // 重新获得焦点
                    if (mIsVoiceCall ? !binding.callMicVoiceIv.isActivated() : !binding.callMicIv.isActivated()) {
                        setLocalAudioState();
                    } else {
                        SwRtcEngie.getRtcEngine().enableLocalAudio(true);
                    }
                    resumePhoneAndSpeaker();
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    // 永久失去焦点
                    SwRtcEngie.getRtcEngine().enableLocalAudio(false);
                    resumePhoneAndSpeaker();
                    MTLogUtil.e(TAG, "onAudioFocusChange:接听电话 短暂的失去连接" + focusChange);
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    // 暂时失去焦点
                    SwRtcEngie.getRtcEngine().enableLocalAudio(false);
                    MTLogUtil.e(TAG, "onAudioFocusChange:接听电话 长久的失去连接" + focusChange);
                }
            }
        };
        public MyPhoneVVStateListener(Context context) {
            this.context = context;
        }

        public void start() {
            tm = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
            listener = new MyPhoneListener();
            tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
            initAudio();
        }

        public void stop() {
            tm.listen(listener, PhoneStateListener.LISTEN_NONE);
            listener = null;
            ams.abandonAudioFocus(mAudioFocusListener);
        }
        private void initAudio() {
            ams = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (null != ams) {
                ams.getMode();
                // Requests long-term focus (AUDIOFOCUS_GAIN) on the system stream; the listener
                // then receives the losses and regains that drive the muting above.
                ams.requestAudioFocus(mAudioFocusListener,
                        AudioManager.STREAM_SYSTEM,
                        AudioManager.AUDIOFOCUS_GAIN);

            }
        }
        /**
         * Reacts to the device's own phone calls. Going off-hook switches the mic off through
         * setLocalAudioState when it is on, so the button shows it. Returning to idle switches it
         * back on when it is off and restores the earpiece route. The first IDLE report, which can
         * be the state delivered as soon as listening starts, is skipped.
         */
        class MyPhoneListener extends PhoneStateListener {
            private MyPhoneListener() {
            }

            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                MTLogUtil.e(TAG, "state" + state);
                if (isFinishing()) {
                    return;
                }
                // Exceptions from the UI and engine calls are caught and only printed.
                try {
                    switch (state) {
                        case TelephonyManager.CALL_STATE_RINGING:        // 铃响状态
                            MTLogUtil.e(TAG, "铃响状态");
                            break;
                        case TelephonyManager.CALL_STATE_OFFHOOK:        // 通话状态
                            MTLogUtil.e(TAG, "通话状态");
                            if (mIsVoiceCall ? binding.callMicVoiceIv.isActivated() : binding.callMicIv.isActivated()) {
                                setLocalAudioState();
                            }
                            break;
                        case TelephonyManager.CALL_STATE_IDLE:        // 空闲状态,挂断通话
                            MTLogUtil.e(TAG, "空闲状态");
                            if (firstInitFree) {
                                firstInitFree = false;
                                return;
                            }
                            if (mIsVoiceCall ? !binding.callMicVoiceIv.isActivated() : !binding.callMicIv.isActivated()) {
                                setLocalAudioState();
                            }
                            resumePhoneAndSpeaker();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        /**
         * Moves audio back to the earpiece and unmutes the system microphone. It returns early,
         * leaving routing alone, when focus tracking never started, the activity is finishing, the
         * BLUETOOTH permission is not granted, or a Bluetooth headset is connected.
         */
        public void resumePhoneAndSpeaker() {
            if (ams == null || isFinishing()) {
                return;
            }
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (ActivityCompat.checkSelfPermission(CallPhoneActivity.this, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            if (BluetoothProfile.STATE_CONNECTED == BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.HEADSET)) {
                return;
            }
            //音频转为听筒
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMicrophoneMute(false);
        }

        //提高音乐音量
        public void raiseMusicVolume() {
            if (null != ams) {
                ams.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            }
        }
        //降低音乐音量
        public void lowerMusicVolume() {
            if (null != ams) {
                ams.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The thread and its handler live in static fields, so every instance of this activity uses
     * the same pair, and starting again replaces both references. Synchronized with
     * stopBackgroundThread.
     */
    private synchronized void startBackgroundThread() {
        mHandlerThread = new HandlerThread("padBackground");
        mHandlerThread.start();
        Looper looper = mHandlerThread.getLooper();
        mThreadHandler = new Handler(looper);
    }

    /**
     * Drops the handler reference, then asks the thread to quit after the messages already due and
     * joins it. If the join is interrupted, the exception is printed and the thread reference is
     * kept.
     */
    private synchronized void stopBackgroundThread() {
        try {
            if (mThreadHandler != null) {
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
    private static HandlerThread mHandlerThread;
    private static Handler mThreadHandler;
    /**
     * Releases the shared engine wrapper and, when the background handler exists, posts
     * RtcEngine.destroy to that thread so it runs off the main thread. SwRtcEngie.reset runs
     * whether or not the engine was initialised.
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
        SwRtcEngie.reset();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTimer != null && !mTimer.isDisposed()) {
            mTimer.dispose();
            mTimer = null;
        }
        if (phoneVVStateListener != null) {
            phoneVVStateListener.stop();
            phoneVVStateListener = null;
        }
        if (SwRtcEngie.getRtcEngine().isSpeakerphoneEnabled()) {
            SwRtcEngie.getRtcEngine().setEnableSpeakerphone(false);
        }
        release();
        if (mVoiceAlertTime != null) {
            mVoiceAlertTime.cancel();
            mVoiceAlertTime = null;
        }
        if (mTimeHandler != null) {
            mTimeHandler.stopTime();
        }
        if (mInComeCallHandler != null) {
            mInComeCallHandler.stopTime();
        }
        if (binding.loadingBg.getVisibility() == View.VISIBLE) {
            stopLoadingProgress();
        }
        stopLoadingProgress();
        // This must stay after release(), which posts the engine destroy to this thread.
        // stopBackgroundThread quits the thread once its due work has run and joins it, so
        // onDestroy blocks the main thread until that thread has ended.
        stopBackgroundThread();
    }
    /**
     * Ends the call locally. On the UI thread it clears the kit's call state and call ID, then
     * resetState closes the screen. The RTC engine is released later, by onDestroy. Any thread can
     * call it, since the work is posted.
     */
    void exitChannel() {
        runOnUiThread(() -> {
            MTLogUtil.i(TAG, "exit channel channelName: " + channelName);
            EMCallKit.getInstance().setCallState(EMCallState.CALL_IDLE);
            EMCallKit.getInstance().setCallID(null);
            resetState();
        });
    }
    /**
     * Stops the ringtone on the callee side and finishes. It is posted to the UI thread as well,
     * so when called from exitChannel it runs one queue pass after the state reset.
     */
    private void resetState() {
        runOnUiThread(() -> {
            if (!mIsMainCall) {
                SwRingUtil.stop(this);
            }
            finish();
        });
    }
    @Override
    public void finish() {
        super.finish();
        if (mTimer != null && !mTimer.isDisposed()) {
            mTimer.dispose();
            mTimer = null;
        }
    }
    /**
     * Swaps the local and remote TextureViews between the big and small containers, and only once
     * both exist, which is after a remote user joined. Each view is removed from its current
     * container before it is added to the other; then the flag flips and the names and
     * placeholders follow.
     */
    private void switchSurfaceView() {
        if(localSurfaceView == null || remoteSurfaceView == null) {
            return;
        }
        if(mIsSmallIsLocal) {
            binding.remoteVideoViewContainer.removeView(remoteSurfaceView);
            binding.localVideoViewContainer.removeView(localSurfaceView);

            binding.remoteVideoViewContainer.removeAllViews();
            binding.remoteVideoViewContainer.addView(localSurfaceView);
            binding.localVideoViewContainer.removeAllViews();
            binding.localVideoViewContainer.addView(remoteSurfaceView);
        } else {
            binding.remoteVideoViewContainer.removeView(localSurfaceView);
            binding.localVideoViewContainer.removeView(remoteSurfaceView);

            binding.remoteVideoViewContainer.removeAllViews();
            binding.remoteVideoViewContainer.addView(remoteSurfaceView);
            binding.localVideoViewContainer.removeAllViews();
            binding.localVideoViewContainer.addView(localSurfaceView);
        }
        mIsSmallIsLocal = !mIsSmallIsLocal;
        setNoFrameUi();
        controlViewNoFrameBg();
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.local_video_view_container) {
            switchSurfaceView();
        }else if (v.getId() == R.id.call_camera_ll) {
            openOrCloseVideo();
        } else if (v.getId() == R.id.call_camera_switch_ll || v.getId() == R.id.call_camera_switch_small_iv) {
            switchCamera();
        } else if (v.getId() == R.id.call_voice_ll || v.getId() == R.id.call_voice_voice_ll) {
            toggleSpeaker();
        } else if (v.getId() == R.id.call_mic_ll || v.getId() == R.id.call_mic_voice_ll) {
            setLocalAudioState();
        } else if (v.getId() == R.id.call_accept_ll) {
            SwRingUtil.stop(this);
            AnswerEvent event = new AnswerEvent();
            event.result = EMMsgUtils.CALL_ANSWER_ACCEPT;
            event.callId = EMCallKit.getInstance().getCallID();
            event.callerDevId = EMCallKit.getInstance().getClallee_devId();
            event.calleeDevId = EMCallKit.deviceId;
            if(TextUtils.isEmpty(channelName)) {
                channelName = EMCallKit.getInstance().getChannelName();
            }
            sendCmdMsg(event, oppositeUser);
        } else if (v.getId() == R.id.call_cancel_ll) {
            // Hanging up during a call reports the Hangup reason before closing. Before the call,
            // the caller sends a cancel and the callee a refuse answer, and both close at once
            // without waiting for the send result.
            if (mIsOnCallInProgress) {
                if(listener != null) {
                    listener.onEndCallWithReason(mCallType, channelName, EMCallEndReason.EaseCallEndReasonHangup, 0);
                }
                exitChannel();
            } else {
                if (mIsMainCall) {
                    CallCancelEvent cancelEvent = new CallCancelEvent();
                    cancelEvent.callId = EMCallKit.getInstance().getCallID();
                    sendCmdMsg(cancelEvent, oppositeUser);
                    mTimeHandler.stopTime();
                    exitChannel();
                } else {
                    SwRingUtil.stop(this);
                    AnswerEvent answerEvent = new AnswerEvent();
                    answerEvent.result = EMMsgUtils.CALL_ANSWER_REFUSE;
                    answerEvent.callId = EMCallKit.getInstance().getCallID();
                    answerEvent.callerDevId = EMCallKit.getInstance().getClallee_devId();
                    answerEvent.calleeDevId = EMCallKit.deviceId;
                    sendCmdMsg(answerEvent, oppositeUser);
                    exitChannel();
                }
            }
        }
    }

    /**
     * 还原系统字体大小
     *
     * @return
     */
    @Override
    public Resources getResources() {
        // Runs on every lookup, including onCreate's app-id read, and applies a default
        // Configuration each time; for example, a system font scale of 1.3 is reported as 1.0.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Counts whole seconds on the main thread up to the call timeout, 30000 ms unless EMCallKit
     * has a config. With 30000, the 30th tick, about 30 s after startTime, ends the wait. The
     * caller then sends a CallCancelEvent marked as a remote timeout, whose send success closes
     * the screen with RemoteNoResponse; the callee closes at once with the same reason.
     */
    class TimeHandler extends Handler {
        private final int MSG_TIMER = 0;
        private DateFormat dateFormat = null;
        private int timePassed = 0;

        public TimeHandler() {
        }

        /**
         * The count restarts at 0, and any pending tick is removed before rearming.
         */
        public void startTime() {
            timePassed = 0;
            removeMessages(MSG_TIMER);
            sendEmptyMessageDelayed(MSG_TIMER, 1000);
        }

        public void stopTime() {
            removeMessages(MSG_TIMER);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TIMER:
                    timePassed++;
                    MTLogUtil.e(TAG, "TimeHandler timePassed: " + timePassed);
                    long callTimeout = 30000L;
                    EMCallKitConfig callKitConfig = EMCallKit.getInstance().getCallKitConfig();
                    if (callKitConfig != null) {
                        callTimeout = callKitConfig.getCallTimeOut();
                    }
                    if ((timePassed * 1000) == callTimeout) {//超时未接听
                        mTimeHandler.stopTime();
                        if(mIsMainCall) {
                            CallCancelEvent event = new CallCancelEvent();
                            event.cancel = false;
                            event.remoteTimeout = true;
                            sendCmdMsg(event, oppositeUser);
                        } else {
                            exitChannel();
                            if(listener != null) {
                                listener.onEndCallWithReason(mCallType, channelName, EMCallEndReason.EaseCallEndReasonRemoteNoResponse, 0);
                            }
                        }
                    } else {
                        // Each tick schedules the next one, so stopTime between ticks halts the
                        // count.
                        sendEmptyMessageDelayed(MSG_TIMER, 1000);
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
    /**
     * The callee's ringing timeout, started in onCreate. It counts seconds like TimeHandler, is
     * stopped by joining the channel or by an RTC error, and on expiry closes the screen with the
     * NoResponse reason.
     */
    class InComeCallHandler extends Handler {
        private final int MSG_TIMER = 1;
        private int timePassed = 0;

        private InComeCallHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TIMER:
                    timePassed++;
                    long callTimeout = 30000L;
                    EMCallKitConfig callKitConfig = EMCallKit.getInstance().getCallKitConfig();
                    if (callKitConfig != null) {
                        callTimeout = callKitConfig.getCallTimeOut();
                    }
                    if ((timePassed * 1000)== callTimeout) {//超时未接听
                        stopTime();
                        exitChannel();
                        if(listener != null) {
                            listener.onEndCallWithReason(mCallType, channelName, EMCallEndReason.EaseCallEndReasonNoResponse, 0);
                        }
                    } else {
                        sendEmptyMessageDelayed(MSG_TIMER, 1000);
                    }
                    break;
                default:
                    break;
            }
        }

        public void startTime() {
            timePassed = 0;
            removeMessages(MSG_TIMER);
            sendEmptyMessageDelayed(MSG_TIMER, 1000);
        }

        public void stopTime() {
            removeMessages(MSG_TIMER);
        }
    }
}

/*
 * Singleton client that connects the app to a media server and relays that server's events to one
 * VVClientListener. init must run first: it subscribes to an RxBus on the IO thread and handles
 * each event on the main thread, installs an RxJava error handler, and registers a screen on/off
 * receiver. loginStream connects, then logs in, parses the server's reply into Config flags and
 * starts the heartbeat, whose arrival re-arms a 60 second watchdog. An incoming call request moves
 * the call state from IDLE to ANSWERING under a countdown, and any other state answers the caller
 * with a refusal. GIS data travels as numbered packets made by BitConverter and is reassembled in
 * a static map of TransmitAllDataModel keyed by message number, which reports back through
 * onResult and onResultList.
 */
package com.solrelio.zong.api;

import SLW.Android.MediaServerSocket.MediaCore;
import SLW.Android.MediaServerSocket.Request;
import SLW.Android.MediaServerSocket.SocketCallback;
import SLW.Android.MediaServerSocket.TransmitSocketCallback;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.solrelio.log.DLog;
import com.solrelio.log.ILogKey;
import com.solrelio.zong.av.api.DataCallBack;
import com.solrelio.zong.av.bean.PBSignal;
import com.solrelio.zong.av.codec.BitConverter;
import com.solrelio.zong.av.socket.TransmitAllDataModel;
import com.solrelio.zong.av.socket.TransmitSingleDataModel;
import com.solrelio.zong.event.CallCancelEvent;
import com.solrelio.zong.event.CallClosureEvent;
import com.solrelio.zong.event.CallComeStreamEvent;
import com.solrelio.zong.event.CallEvent;
import com.solrelio.zong.event.CallMeetCaptionsTipsEvent;
import com.solrelio.zong.event.CallRequestEvent;
import com.solrelio.zong.event.CallSurfaceSwitchEvent;
import com.solrelio.zong.event.CheckEvent;
import com.solrelio.zong.event.DegreeEvent;
import com.solrelio.zong.event.DialEvent;
import com.solrelio.zong.event.FrameEvent;
import com.solrelio.zong.event.HandsUpToSpeakEvent;
import com.solrelio.zong.event.HeartEvent;
import com.solrelio.zong.event.LivePublishFailedEvent;
import com.solrelio.zong.event.LivePublishMsgEvent;
import com.solrelio.zong.event.LivePublishStopEvent;
import com.solrelio.zong.event.LivePublishSucessEvent;
import com.solrelio.zong.event.LiveViewerEvent;
import com.solrelio.zong.event.LowDecodingRateEvent;
import com.solrelio.zong.event.MeetingChatEvent;
import com.solrelio.zong.event.MeetingJoinEvent;
import com.solrelio.zong.event.MeetingMemberRemoveEvent;
import com.solrelio.zong.event.NoticeGISLeaderEvent;
import com.solrelio.zong.event.OverLoadNotifyEvent;
import com.solrelio.zong.event.RaiseHandsRsqEvent;
import com.solrelio.zong.event.ReEnteringEvent;
import com.solrelio.zong.event.ReLoginEvent;
import com.solrelio.zong.event.ReLoginSuccessEvent;
import com.solrelio.zong.event.RxBus;
import com.solrelio.zong.event.RxEvent;
import com.solrelio.zong.event.ScreenEvent;
import com.solrelio.zong.event.ScreenOnEvent;
import com.solrelio.zong.event.SocketStateEvent;
import com.solrelio.zong.event.TimeoutEvent;
import com.solrelio.zong.event.TransferUserAlarmEvent;
import com.solrelio.zong.event.TransmitEvent;
import com.solrelio.zong.event.sw.CallMsgEvent;
import com.solrelio.zong.event.sw.SwRoomMsgEvent;
import com.solrelio.zong.global.Config;
import com.solrelio.zong.model.http.CallRecordBean;
import com.solrelio.zong.model.http.UserBean;
import com.solrelio.zong.model.http.WebrtcBean;
import com.solrelio.zong.model.socket.CallModel;
import com.solrelio.zong.model.socket.GisRsqModel;
import com.solrelio.zong.model.socket.LiveStopModel;
import com.solrelio.zong.model.socket.LiveViewerModel;
import com.solrelio.zong.model.socket.MeetingChatModel;
import com.solrelio.zong.model.socket.MessageNumberModel;
import com.solrelio.zong.model.socket.OverLoadModel;
import com.solrelio.zong.model.socket.RaiseHandsModel;
import com.solrelio.zong.model.socket.StorageModel;
import com.solrelio.zong.model.socket.TransmitModel;
import com.solrelio.zong.model.socket.UserModel;
import com.solrelio.zong.model.socket.WxLivePublishModel;
import com.solrelio.zong.model.socket.WxLiveSourceModel;
import com.solrelio.zong.net.NetworkLifecycle;
import com.solrelio.zong.net.soap.SoapSubscriber;
import com.solrelio.zong.net.socket.constant.CallState;
import com.solrelio.zong.net.socket.constant.TerminalType;
import com.solrelio.zong.util.GsonUtil;
import com.solrelio.local.LogUtil;
import com.solrelio.zong.util.NetworkUtil;
import com.solrelio.zong.util.ResUtil;
import com.solrelio.zong.util.SLConstant;
import com.solrelio.zong.util.TextUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.internal.disposables.ListCompositeDisposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * SDK管理类
 */
public class VVClient implements Application.ActivityLifecycleCallbacks, DataCallBack, NetworkLifecycle {
    /**
     * Created lazily in getInstance with double-checked locking; volatile stops another thread
     * from seeing a partly built instance.
     */
    private static volatile VVClient instance;
    private final String tag = VVClient.class.getSimpleName();
    /**
     * In-memory copy of the logged-in user; getUserModel reloads it from Config when null, and
     * setUserModel writes to both.
     */
    private UserModel userModel;
    private UserBean.ItemsBean userItem;
    private WebrtcBean webrtcBean;
    /**
     * Single receiver of every notification; each use checks it for null, so events that arrive
     * before setListener are dropped, not queued.
     */
    public VVClientListener listener;
    /**
     * Changed only through setCallState; handleCallRequest refuses a new call in any state other
     * than IDLE.
     */
    private CallState callState = CallState.IDLE;
    /**
     * Set by handleReLogin on a relogin that is not a kick-out and cleared only through
     * setReconnecting, so further relogin events just pass by until then.
     */
    private boolean reconnecting = false;

    public static boolean mediaFlag;

    /**
     * Set by the login reply and by the Janus retry path; while it is true isStreamReady returns
     * false.
     */
    public static boolean serverReady;

    public static boolean streamFlag;

    public static String manufacturer = Build.MANUFACTURER;

    /**
     * Replaced on each loginStream or loginStreamSimple call and kept so disposeConnectSubscribers
     * can cancel a pending connect.
     */
    private SoapSubscriber<PBSignal> connectSubscriber = null;
    /**
     * Login subscriber made once the connect succeeds; disposeConnectSubscribers also disposes it.
     */
    private SoapSubscriber<PBSignal> loginSubscriber = null;
    private boolean loginInProgress;

    public String accessToken;

    private boolean tcpOnly = false;

    /**
     * Key in the comma-separated key:value list that the login reply carries in its Message; its
     * value is saved as the UDP port.
     */
    private static final String udpPortKey = "ServerUDPPort";

    /**
     * Key whose value must equal true, ignoring case, for the UDP server to count as started.
     */
    private static final String udpStartedKey = "UDPServerStarted";

    /**
     * Key whose value 64 turns on Config's 64-server flag.
     */
    private static final String serverTypeKey = "ServerType";

    /**
     * new Handler() binds to the Looper of the thread that first builds the singleton, so
     * postToMain and postDelayedToMain run there; that first getInstance call must come from a
     * thread with a Looper, normally the main thread.
     */
    private Handler mainHandler = new Handler();
    private Context appContext;
    /**
     * Set true at the start of loginStream and false when a login error names Janus; read by
     * isStreamReady.
     */
    private static boolean streamConnected;

    private int currentMode = -1;


    public enum CALL_MODE {
        CALL_PHONE, CALL_SLW, CALL_BRIDGE, CALL_OTHER
    }

    // 屏幕是否点亮
    private boolean screenOn = true;

    /**
     * Registered in init for SCREEN_ON and SCREEN_OFF only, so the action is always one of these
     * two. Screen-on also posts ScreenOnEvent, which reaches dispatchRxEvent on the main thread.
     */
    final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                screenOn = false;
                DLog.info(ILogKey.createKey("application"), "Screen went OFF");
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                DLog.info(ILogKey.createKey("application"), "Screen went ON");
                screenOn = true;
                RxBus.getInstance().postEvent(new ScreenOnEvent());
            }
        }
    };

    /**
     * Sends log files to the external storage root only when storage is mounted; otherwise LogUtil
     * keeps its own directory and level.
     */
    private void initLogging() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            LogUtil.setLogDirectory(Environment.getExternalStorageDirectory().getPath());
            LogUtil.setLevel(LogUtil.LogLevel.INFO);
        }
    }

    /**
     * Keeps the Disposable so resetSession can stop dispatch. Each RxEvent posted to the bus is
     * handed to dispatchRxEvent on the main thread.
     */
    private void subscribeRxEvents() {
        eventSubscription = RxBus.getInstance().observe(RxEvent.class)    //订阅事件中心
                .subscribeOn(Schedulers.io()) //在IO线程订阅事件
                .observeOn(AndroidSchedulers.mainThread()) //在UI线程处理事件
                .subscribe(event -> dispatchRxEvent((RxEvent) event));
    }

    /**
     * Sets a handler only when none is present and the plugins are not locked down, so a handler
     * the app installed earlier is kept. Without one, RxJava passes undeliverable errors to the
     * thread's uncaught-exception handler.
     */
    private void installErrorHandler() {
        if (RxJavaPlugins.getErrorHandler() == null && !RxJavaPlugins.isLockdown()) {
            RxJavaPlugins.setErrorHandler(error -> handleRxError(error));
        }
    }

    /**
     * Cancels each assembler's timer before the map is cleared, so no timer from an old session
     * fires later; runs before every new connect. An empty map returns at once.
     */
    private void releaseTransmitModels() {
        if (transmitModels.size() == 0) {
            return;
        }
        for (Integer value : transmitModels.keySet()) {
            transmitModels.get(value).disposeTimer();
        }
        transmitModels.clear();
    }

    /**
     * Shared list of screen devices; dispatchRxEvent replaces its contents while holding the
     * list's own lock, so readers in other threads should lock the same object.
     */
    public static ArrayList<ScreenEvent.DeviceModel> deviceList = new ArrayList<>();

    /**
     * Does nothing unless the media core is connected. It builds the callee from the arguments and
     * posts a DialEvent with mode 1; Master is set only when non-empty, so the model's default
     * stays otherwise.
     */
    public void dialUser(int id, String name, String account, String master) {
        if (!MediaCore.getIsConnected()) {
            return;
        }
        UserModel userModel = new UserModel();
        userModel.UserID = id;
        userModel.Name = name;
        userModel.Account = account;
        if (!TextUtil.isEmpty(master)) {
            userModel.Master = master;
        }
        RxBus.getInstance().postEvent(new DialEvent(userModel, 1));
    }

    /**
     * Layout type from the last ScreenEvent; static, so every caller reads the same value.
     */
    private static int screenMode = 0;

    public static int getScreenMode() {
        return screenMode;
    }

    public static void setScreenMode(int screenMode) {
        VVClient.screenMode = screenMode;
    }

    /**
     * Holds at most two soft references, because onActivityResumed trims the list to one entry
     * before adding another.
     */
    private List<SoftReference<Activity>> activityStack = new ArrayList<>();

    private Disposable subscription;

    private boolean meetingActive = false;

    /**
     * Handles CallCancelEvent. It tells the listener, drops the pending call and the ring timer,
     * returns ANSWERING to IDLE, and reports the caller as a CallRecordBean with code 2 and zero
     * duration, the same record shape handleCallRequest builds.
     */
    private void onCallCancel(PBSignal data) {
        if (data == null || data.Params == null) {
            return;
        }
        if (listener != null) {
            listener.callCancel(data);
        }
        pendingCall = null;
        // Cancelling first stops onFinish from reporting a second record later; nulling lets the
        // next request build a timer from its own Timeout.
        if (callTimer != null) {
            callTimer.cancel();
            callTimer = null;
        }
        CallModel _model = GsonUtil.fromJson(data.getJsonModel(), CallModel.class);
        if (_model != null && !TextUtil.isEqual(_model.AAccount, getUserModel().Account)) {
            int callerId = _model.AUserID;
            int selfId = getUserModel().UserID;
        }
        // Only a call still ringing is reset; a cancel during an accepted call leaves the state as
        // it is.
        if (getCallState() == CallState.ANSWERING) {
            setCallState(CallState.IDLE);
        }
        if (_model != null) {
            CallRecordBean data1 = new CallRecordBean(_model.AAccount, _model.AName, _model.AUserID, 2, System.currentTimeMillis(), 0L);
            if (listener != null) {
                listener.returnCallRecord(data1);
            }
        }
    }

    private boolean recording = false;

    public boolean getRaiseHands() {
        return raiseHands;
    }

    /**
     * 当前是否在举手发言中
     */
    private boolean raiseHands = false;

    private boolean callEnded = false;

    private boolean busyFlag;

    private boolean featureEnabled = false;

    private List<Callback<View[]>> viewCallbacks;

    /**
     * The first packet of a message number creates an assembler sized from that packet's
     * packetTotal, and later packets join it. The assembler gets this object as its DataCallBack,
     * so completion comes back through onResult or onResultList.
     */
    private void addTransmitPacket(TransmitSingleDataModel transmitModel) {
        if (!transmitModels.containsKey(transmitModel.msgNumber)) {
            TransmitAllDataModel model = new TransmitAllDataModel(transmitModel.msgNumber, transmitModel.packetTotal, this);
            transmitModels.put(transmitModel.msgNumber, model);
            model.addData(transmitModel.packetNum, transmitModel.Data);
        } else {
            transmitModels.get(transmitModel.msgNumber).addData(transmitModel.packetNum, transmitModel.Data);
        }
    }

    /**
     * 为true时忽略下一次重新登录事件
     */
    public static volatile boolean reLoginPending;

    /**
     * A message containing the other-device-login text makes the listener log out. Any other
     * message only sets reconnecting once and logs it; no reconnect starts here.
     */
    private void handleReLogin(ReLoginEvent bean) {
        if (bean.message != null && bean.message.contains("您的账号在其他地方登录")) {
            if (listener != null) {
                listener.reLogin("退出登录");
            }
        } else {
            if (!reconnecting) {
                reconnecting = true;
                DLog.error(ILogKey.createKey(tag), "reconnect-reLogining-in-vvclient");
            }
        }
    }

    /**
     * Reports success as soon as the disconnect request with reason logout is issued, without
     * waiting for the socket to close.
     */
    public void disconnectStream(Callback<String> back) {
        Request.disconnect("logout");
        back.onSuccess("已断开流媒体");
    }

    /**
     * Runs on the main thread for each bus event and tests types in order, so only the first
     * matching branch runs. A null event is ignored.
     */
    private void dispatchRxEvent(RxEvent rxEvent) throws Exception {
        if (rxEvent == null) {
            return;
        }
        if (rxEvent instanceof ReLoginEvent) {
            // Swallows exactly one ReLoginEvent after the flag was set, then clears the flag.
            if (reLoginPending) {
                reLoginPending = false;
                return;
            }
            handleReLogin((ReLoginEvent) rxEvent);
        } else if (rxEvent instanceof CallRequestEvent) {
            handleCallRequest(((CallRequestEvent) rxEvent).signal);
        } else if (rxEvent instanceof CallCancelEvent) {
            onCallCancel(((CallCancelEvent) rxEvent).signal);
        } else if (rxEvent instanceof MeetingMemberRemoveEvent) {
            resetCallState(((MeetingMemberRemoveEvent) rxEvent).signal);
        } else if (rxEvent instanceof DialEvent) {

        } else if (rxEvent instanceof CallClosureEvent) {
            // Clears the saved last call and meeting in Config before the listener is told. The
            // state then becomes IDLE, which also fires currentIdle.
            callEnded = true;
            Config.setLastCallModel(null);
            Config.setLastParticipatedMeeting("");
            if (listener != null) {
                listener.callClose();
            }
            setCallState(CallState.IDLE);
        } else if (rxEvent instanceof ScreenOnEvent) {
            if (viewCallbacks == null) {
                return;
            }
        } else if (rxEvent instanceof CallEvent) {
            // State 1 records the start time. Any other state writes the duration into
            // activeCallRecord when both are set: a start at 10,000 ms and an end event at 70,000
            // ms give durationtime 60,000.
            if (((CallEvent) rxEvent).state == 1) {
                callStartTime = System.currentTimeMillis();
            } else if (activeCallRecord != null && callStartTime != 0) {
                activeCallRecord.durationtime = System.currentTimeMillis() - callStartTime;
                callStartTime = 0;
                activeCallRecord = null;
            }
        } else if (rxEvent instanceof ScreenEvent) {
            if (((ScreenEvent) rxEvent).filteredList == null) {
                return;
            }
            // Clear and refill happen under the list's lock, and the listener is called inside it,
            // so no other writer can change the list between the refill and the callback.
            synchronized (deviceList) {
                deviceList.clear();
                deviceList.addAll(((ScreenEvent) rxEvent).filteredList.devices);
                screenMode = ((ScreenEvent) rxEvent).filteredList.layoutType;
                if (listener != null) {
                    listener.screenChange(deviceList);
                }
            }
        } else if (rxEvent instanceof CheckEvent) {
            // Answers the check that connectAndVerify sent. Only OK goes on to loginAfterCheck
            // with the parked callback; anything else fails it with code -1. The callback is
            // cleared either way, so a repeated CheckEvent cannot log in twice.
            if (TextUtil.isEqual(((CheckEvent) rxEvent).result, "OK")) {
                if (connectCallback != null)
                    loginAfterCheck(connectCallback);
            } else {
                reLoginPending = false;
                if (connectCallback != null)
                    connectCallback.onFailed(-1, "验证失败");
            }
            connectCallback = null;
        } else if (rxEvent instanceof ReLoginSuccessEvent) {
            reLoginPending = false;
            loginInProgress = false;
        } else if (rxEvent instanceof LivePublishStopEvent) {
            if (listener != null) {
                listener.livePublishStop();
            }
            // The generic stop goes out before parsing; the terminal-specific stop follows only
            // when the payload names a ChannelNumber.
            LiveStopModel liveStopModel = GsonUtil.fromJson(((LivePublishStopEvent) rxEvent).signal.getJsonModel(), LiveStopModel.class);
            if (liveStopModel == null || TextUtils.isEmpty(liveStopModel.ChannelNumber)) {
                return;
            }
            if (listener != null) {
                listener.liveTerminalPublishStop(liveStopModel.ChannelNumber);
            }
        } else if (rxEvent instanceof LivePublishMsgEvent) {
            LivePublishMsgEvent obj = (LivePublishMsgEvent) rxEvent;
            // Only type 3 messages are forwarded, and they are cached for getLivePublishMsg.
            if (obj.type == 3) {
                if (listener != null) {
                    listener.livePublishMsg(obj.message);
                }
                livePublishMsg = obj.message;
            }
        } else if (rxEvent instanceof DegreeEvent) {
            DegreeEvent degreeEvent = (DegreeEvent) rxEvent;
            if (listener != null) {
                listener.screenOritation(degreeEvent.degree);
            }
        } else if (rxEvent instanceof LowDecodingRateEvent) {
            LowDecodingRateEvent event = (LowDecodingRateEvent) rxEvent;
            if (listener != null) {
                listener.showLowDecodeRate(event.rate, event.count);
            }
        } else if (rxEvent instanceof SocketStateEvent) {
            SocketStateEvent event = (SocketStateEvent) rxEvent;
            // Any socket state change stops the heartbeat watchdog; it starts again only on the
            // next HeartEvent.
            cancelHeartTimer();
            if (listener != null) {
                listener.mediaSocketState(event.connected);
            }
        } else if (rxEvent instanceof HeartEvent) {
            DLog.info(ILogKey.createKey(tag), "HeartEvent: 收到流媒体心跳  mListener isExist = " + (listener != null));
            cancelHeartTimer();
            // Also read by isHeartExpired, which uses the same 60,000 ms window.
            lastHeartTime = System.currentTimeMillis();
            // Each heartbeat replaces the watchdog with a new 60 s countdown that ticks every
            // second. A heartbeat at t=0 and another at t=45 s push the deadline to t=105 s, and
            // if none comes by then the listener is told the media socket is down.
            heartTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    DLog.info(ILogKey.createKey(tag), "onTick: - " + millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    if (listener != null) {
                        DLog.info(ILogKey.createKey(tag), "onTick-onFinish: - mediaSocketState-false");
                        listener.mediaSocketState(false);
                    }
                }
            };
            heartTimer.start();
        } else if (rxEvent instanceof TimeoutEvent) {
            if (listener != null) {
                listener.timeout();
            }
        } else if (rxEvent instanceof NoticeGISLeaderEvent) {
            NoticeGISLeaderEvent event = (NoticeGISLeaderEvent) rxEvent;
            PBSignal pbSignal = event.signal;
            if (listener != null && pbSignal != null) {
                listener.noticeGISLeader(pbSignal);
            }
        } else if (rxEvent instanceof TransferUserAlarmEvent) {
            TransferUserAlarmEvent event = (TransferUserAlarmEvent) rxEvent;
            PBSignal pbSignal = event.signal;
            // The signal itself is changed into a reply, Result true and SignalType 2, and echoed
            // to the server, so the listener then receives the changed object.
            if (pbSignal != null) {
                pbSignal.Result = true;
                pbSignal.SignalType = 2;
                Request.gisTransforEvent(pbSignal);
            }
            if (listener != null && pbSignal != null) {
                listener.transferUserAlarm(pbSignal);
            }
        } else if (rxEvent instanceof CallMeetCaptionsTipsEvent) {
            CallMeetCaptionsTipsEvent event = (CallMeetCaptionsTipsEvent) rxEvent;
            PBSignal pbSignal = event.signal;
            if (listener != null && pbSignal != null) {
                listener.meetMessage(pbSignal);
            }
        } else if (rxEvent instanceof MeetingChatEvent) {
            MeetingChatEvent event = (MeetingChatEvent) rxEvent;
            PBSignal pbSignal = event.signal;
            if (listener != null && pbSignal != null) {
                listener.meetingChat(pbSignal);
            }
        } else if (rxEvent instanceof MeetingJoinEvent) {
            MeetingJoinEvent event = (MeetingJoinEvent) rxEvent;
            PBSignal pbSignal = event.signal;
            // While the stream is ready or a call is in progress, join notices are dropped and the
            // pending call is cleared.
            if (VVClient.isStreamReady() || !VVClient.getInstance().isIdle()) {
                pendingCall = null;
                return;
            }
            if (listener != null && pbSignal != null) {
                listener.meetingJoinEvent(pbSignal);
            }
        } else if (rxEvent instanceof FrameEvent) {
            FrameEvent event = (FrameEvent) rxEvent;
            // Frame index 1 means the first frame; any other value is reported as the second.
            if (event.frameIndex == 1) {
                if (listener != null) {
                    listener.onFirstFrameRendered(event.target);
                }
            } else {
                if (listener != null) {
                    listener.onSecondFrameRendered(event.target);
                }
            }
        } else if (rxEvent instanceof CallComeStreamEvent) {
            if (listener != null) {
                listener.onCallComeStreamEvent();
            }
        } else if (rxEvent instanceof CallSurfaceSwitchEvent) {
            if (listener != null) {
                listener.onCallSurfaceSwitched(((CallSurfaceSwitchEvent) rxEvent).state);
            }
        } else if (rxEvent instanceof RaiseHandsRsqEvent) {
            DLog.error(ILogKey.createKey(tag), "get-RaiseHandsRsqEvent");
            // An unparsable payload is ignored; otherwise its State goes to the listener.
            RaiseHandsModel data = GsonUtil.fromJson(((RaiseHandsRsqEvent) rxEvent).signal.getJsonModel(), RaiseHandsModel.class);
            if (data != null) {
                if (listener != null) {
                    listener.raiseHandsRsqEvent(data.State);
                }
            }
        } else if (rxEvent instanceof ReEnteringEvent) {

        } else if (rxEvent instanceof OverLoadNotifyEvent) {
            DLog.info(ILogKey.createKey(tag), "OverLoadNotifyEvent");
            OverLoadNotifyEvent event = (OverLoadNotifyEvent) rxEvent;
            OverLoadModel model = GsonUtil.fromJson(event.signal.getJsonModel(), OverLoadModel.class);
            if (model != null && !TextUtils.isEmpty(model.Description)) {
                if (listener != null) {
                    listener.overLoadNotify(model.Description);
                }
            }
        } else if (rxEvent instanceof LiveViewerEvent) {
            LiveViewerEvent event = (LiveViewerEvent) rxEvent;
            LiveViewerModel model = GsonUtil.fromJson(event.signal.getJsonModel(), LiveViewerModel.class);
            // Reports only the removal of this user: the viewer ID equals the own UserID and IsAdd
            // is false.
            if (model != null && model.UserIDView == VVClient.getUserModel().UserID && !model.IsAdd) {
                if (listener != null) {
                    listener.beRemovedInWatchLive();
                }
            }
        } else if (rxEvent instanceof LivePublishSucessEvent) {
            if (listener != null) {
                listener.livePublishSuccess();
            }
        } else if (rxEvent instanceof LivePublishFailedEvent) {
            if (listener != null) {
                listener.livePublishFailed();
            }
        } else if (rxEvent instanceof TransmitEvent) {
            handleTransmit(((TransmitEvent) rxEvent).signal);
        } else if (rxEvent instanceof HandsUpToSpeakEvent) {
            if (listener != null) {
                listener.handsUpToSpeaker(((HandsUpToSpeakEvent) rxEvent).getState());
            }
        } else if (rxEvent instanceof SwRoomMsgEvent) {
            if (listener != null) {
                listener.swRoomMsg(((SwRoomMsgEvent) rxEvent).getMessage(), ((SwRoomMsgEvent) rxEvent).getSignal());
            }
        } else if (rxEvent instanceof CallMsgEvent) {
            if (listener != null) {
                listener.swCallMsg(((CallMsgEvent) rxEvent).getSignal());
            }
        }
    }

    /**
     * Writes Config first, then the cache; getUserItem reloads from Config whenever the cache is
     * null.
     */
    public static void setUserItem(UserBean.ItemsBean data) {
        Config.setUserBean(data);
        VVClient.getInstance().userItem = data;
    }

    /**
     * Zero means no call is being timed; set by a CallEvent with state 1 and reset when the
     * duration is written.
     */
    private long callStartTime;
    private CallModel callModel;
    private PBSignal pendingSignal;
    private CallRecordBean pendingCallRecord;
    /**
     * Record whose durationtime the closing CallEvent fills in; it is cleared once written.
     */
    private CallRecordBean activeCallRecord;
    private CountDownTimer callTimer;
    /**
     * Subscription to the bus made in init; resetSession disposes it.
     */
    private Disposable eventSubscription;

    //给服务器发送忙回复
    private void answerBusy(CallModel _model, PBSignal data) {
        // Reuses the incoming CallModel, marking it as refused from an Android phone with a busy
        // message, and sends it as the answer to the same signal. The caller's model object is
        // changed in place.
        if (_model == null || data == null) {
            return;
        }
        _model.BTerminalType = TerminalType.AndroidPhone;
        _model.IsAccept = false;
        _model.Msg = "对方忙，暂时不能接听";
        Request.callAnswer(_model, data);
    }

    public static void setUserModel(UserModel data) {
        Config.setUserModel(data);
        VVClient.getInstance().userModel = data;
    }

    public String getLivePublishMsg() {
        return livePublishMsg == null ? "" : livePublishMsg;
    }

    private String livePublishMsg;

    /**
     * Static and always acts on the singleton. Only IDLE and BUSY notify the listener; ANSWERING
     * is set without any callback.
     */
    public static void setCallState(CallState state) {
        VVClient.getInstance().callState = state;
        if (VVClient.getInstance().listener != null) {
            if (VVClient.getInstance().callState == CallState.IDLE) {
                VVClient.getInstance().listener.currentIdle();
            } else if (VVClient.getInstance().callState == CallState.BUSY) {
                VVClient.getInstance().listener.currentBusy();
            }
        }
    }

    /**
     * Static, so one watchdog exists for the whole process; cancelHeartTimer cancels it and clears
     * it.
     */
    static private CountDownTimer heartTimer;
    private long lastHeartTime;
    static private Disposable heartDisposable;

    public static void postToMain(Runnable runnable) {
        VVClient.getInstance().mainHandler.post(runnable);
    }

    public static void postDelayedToMain(Runnable runnable, long delay) {
        VVClient.getInstance().mainHandler.postDelayed(runnable, delay);
    }

    /**
     * Does nothing when neither memory nor Config holds a user; otherwise it renames the user and
     * persists the change.
     */
    public static void setUserName(String userName) {
        UserModel userModel = VVClient.getUserModel();
        if (userModel == null) {
            return;
        }
        userModel.Name = userName;
        Config.setUserModel(userModel);
        VVClient.getInstance().userModel = userModel;
    }

    private int businessMode;

    /**
     * Number set from outside by setGisSLWNumber; this class only stores and returns it.
     */
    private String gisSLWNumber;

    /**
     * 传输数据
     */
    private static HashMap<Integer, TransmitAllDataModel> transmitModels = new HashMap<>();

    /**
     * Collects disposables handed to addDisposable; cleared by clearDisposables, resetSession and
     * by undeliverable Rx errors.
     */
    private ListCompositeDisposable disposables = new ListCompositeDisposable();

    /**
     * 传输GIS指令
     */
    private void transmitGisPackets(String jsonModel, int messageNumber) {
        // The acknowledgement is split under the same message number as the request, so the peer
        // can match it; each packet goes out as its own response.
        List<String> all = BitConverter.splitPackets(jsonModel, messageNumber);
        for (String str : all) {
            Request.gisSLWTransmitRsp(str);
        }
    }

    /**
     * 发送传输包
     */
    private void sendTransmitPacketReq(String messageNumber, int pack) {
        // Asks the peer again for one missing packet of the given message.
        Request.gisSLWTransmitPacketReq(messageNumber, pack);
    }

    /**
     * Builds the WebRTC endpoint set, persists it, then caches it; getWebrtcBean reloads from
     * Config when the cache is null.
     */
    public static void setWebrtcConfig(String janus, String p2p, String turn) {
        WebrtcBean config = new WebrtcBean();
        config.janus = janus;
        config.p2p = p2p;
        config.turn = turn;
        Config.setWebrtcBean(config);
        VVClient.getInstance().webrtcBean = config;
    }

    public static void setStreamConnected(boolean isIt) {
        streamConnected = isIt;
    }

    /**
     * 保存业务模式
     */
    private void setBusinessMode(int useType) {
        // Persisted so getBusinessMode can restore it when the field is still 0.
        Config.setUseType(useType);
        businessMode = useType;
    }

    /**
     * 成员移除时重置呼叫状态
     */
    private void resetCallState(PBSignal data) {
        // Runs on MeetingMemberRemoveEvent; a signal without Params leaves the state unchanged.
        if (data == null || data.Params == null) {
            return;
        }
        setCallState(CallState.IDLE);
    }

    /**
     * True only while streamConnected is set and serverReady is not. After the Janus error path,
     * streamConnected is false and serverReady true, so this returns false.
     */
    public static boolean isStreamReady() {
        return streamConnected && !serverReady;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * May still return null when Config holds no user. Callers that use its fields directly, such
     * as check, chat and joinMeeting, need a logged-in user.
     */
    public static UserModel getUserModel() {
        if (VVClient.getInstance().userModel == null) {
            VVClient.getInstance().userModel = Config.getUserModel();
        }
        return VVClient.getInstance().userModel;
    }

    /**
     * 处理呼叫请求
     */
    private void handleCallRequest(PBSignal data) {
        // Call requests are ignored until addViewCallback has created the list.
        if (viewCallbacks == null) {
            return;
        }
        if (data == null || data.Params == null) {
            return;
        }
        CallModel model = GsonUtil.fromJson(data.getJsonModel(), CallModel.class);
        if (model == null) {
            return;
        }
        // Any state other than IDLE sends a busy refusal and leaves the current call untouched.
        if (callState != CallState.IDLE) {
            answerBusy(model, data);
            return;
        }
        pendingSignal = data;
        callModel = model;
        // Ring record with the caller's details, start time now and zero duration; it goes to the
        // listener if the ring times out.
        pendingCallRecord = new CallRecordBean(callModel.AAccount, callModel.AName, callModel.AUserID, 2, System.currentTimeMillis(), 0L);
        if (listener != null) {
            listener.callRequestModel(callModel);
        }
        setCallState(CallState.ANSWERING);
        // An existing timer is started again as it is, keeping the duration it was built with;
        // only onCallCancel clears it.
        if (callTimer == null) {
            // Timeout is in seconds, so 30 gives a 30000 ms countdown. On expiry while still
            // ANSWERING the state returns to IDLE, the listener gets the ring-time record and
            // pendingCall is cleared.
            callTimer = new CountDownTimer(callModel.Timeout * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Does nothing if the call was accepted or cancelled before the countdown ran
                    // out.
                    if (getCallState() != CallState.ANSWERING) {
                        return;
                    }
                    setCallState(CallState.IDLE);
                    if (listener != null) {
                        listener.returnCallRecord(pendingCallRecord);
                    }
                    pendingCall = null;
                }
            };
        }
        callTimer.start();
    }

    public static WebrtcBean getWebrtcBean() {
        if (VVClient.getInstance().webrtcBean == null) {
            VVClient.getInstance().webrtcBean = Config.getWebrtcBean();
        }
        return VVClient.getInstance().webrtcBean;
    }

    /**
     * 验证通过后登录
     */
    private void loginAfterCheck(final Callback back) {
        // Used after a passed check. Success sends a heartbeat and then reports; both outcomes
        // clear reLoginPending.
        Request.login(this, new SoapSubscriber() {

            @Override
            public void onSuccess(Object o) {
                onSignal((PBSignal) o);
            }

            public void onSignal(PBSignal data) {
                reLoginPending = false;
                Request.heart();
                back.onSuccess("登录成功");
            }

            @Override
            public void onFailure(String error) {
                reLoginPending = false;
                back.onFailed(-1, error);
            }
        });
    }

    /**
     * Each TransmitEvent carries one packet. Its Data is decoded into a single packet and handed
     * to the assembler for its message number, and empty Data is skipped.
     */
    private void handleTransmit(PBSignal data) {
        TransmitModel model = GsonUtil.fromJson(data.getJsonModel(), TransmitModel.class);

        if (model != null && !TextUtil.isEmpty(model.Data)) {
            TransmitSingleDataModel singleDataModel = BitConverter.toSingleDataModel(model.Data);
            addTransmitPacket(singleDataModel);
        }
    }

    public static UserBean.ItemsBean getUserItem() {
        if (VVClient.getInstance().userItem == null) {
            VVClient.getInstance().userItem = Config.getUserBean();
        }
        return VVClient.getInstance().userItem;
    }

    /**
     * 流媒体连接
     */
    private void connectAndVerify(final Callback back) {
        // Two steps: a successful connect sends a check with the user's token and ID, and the
        // result arrives later as a CheckEvent. The callback is therefore parked in
        // connectCallback, and only a connect failure is reported here.
        Request.connect(new SoapSubscriber() {

            @Override
            public void onSuccess(Object o) {
                onSignal((PBSignal) o);
            }

            public void onSignal(PBSignal data) {

                //验证通过后才能进行登陆操作
                Request.check(getUserModel().ToKen, getUserModel().UserID, getUserModel().UserID + "");
                connectCallback = back;
            }

            @Override
            public void onFailure(String error) {
                back.onFailed(-1, error);
            }
        });
    }

    /**
     * Parked by connectAndVerify until the CheckEvent arrives; dispatchRxEvent clears it after
     * use.
     */
    private Callback connectCallback;

    public static CallState getCallState() {
        return VVClient.getInstance().callState;
    }

    /**
     * Checks without a lock first, then again inside the lock, so only one instance is ever built
     * even when two threads race.
     */
    public static VVClient getInstance() {
        if (instance == null) {
            synchronized (VVClient.class) {
                if (instance == null) {
                    instance = new VVClient();
                }
            }
        }
        return instance;
    }

    public void markBusy() {
        setCallState(CallState.BUSY);
    }

    public void markIdle() {
        setCallState(CallState.IDLE);
    }

    public boolean isIdle() {
        return callState == CallState.IDLE;
    }

    public boolean isBusy() {
        return callState == CallState.BUSY;
    }

    /**
     * Sends the query, then marks in Config that a status query was made.
     */
    public void queryMeetingStatus() {
        Request.queryMeetingStatus();
        Config.setQueryStatus(true);
    }

    public boolean isCallIdle() {
        return VVClient.getInstance().callState == CallState.IDLE;
    }

    public boolean getCallEnded() {
        return callEnded;
    }

    /**
     * Gives text like ↑<up>  ↓<down> with a trailing space, for display.
     */
    public String getNetworkSpeedText() {
        return String.format("↑%s  ↓%s ", NetworkUtil.getUploadSpeed(), NetworkUtil.getDownloadSpeed());
    }

    /**
     * Same figures joined by # with a trailing space.
     */
    public String getNetworkStatsText() {
        return String.format("%s#%s ", NetworkUtil.getUploadSpeed(), NetworkUtil.getDownloadSpeed());
    }

    public void clearDisposables() {
        disposables.clear();
    }

    /**
     * @param labelName 标签名称
     */
    public void requestLiveSource(final String lmtNumber, final String labelName, final Callback<String> callback) {
        // First asks the server for a message number, and only a positive one goes on. The payload
        // is a JSON object with operationCode 1002 and a data field holding the source model as a
        // JSON string. A bad number and a failed request report the same text.
        Request.getMessageNumberReq(this, new SoapSubscriber() {

            @Override
            public void onSuccess(Object o) {
                onSignal((PBSignal) o);
            }

            public void onSignal(PBSignal data) {
                MessageNumberModel model = GsonUtil.fromJson(data.getJsonModel(), MessageNumberModel.class);
                if (model != null && model.MessageNumber > 0) {
                    HashMap<String, Object> baseMap = new HashMap<>();

                    int operationCode = 1002;

                    baseMap.put("operationCode", operationCode);

                    WxLiveSourceModel sourceModel = new WxLiveSourceModel();
                    sourceModel.lmtNumber = lmtNumber;
                    sourceModel.labelName = labelName;
                    sourceModel.userID = getUserModel().UserID;
                    baseMap.put("data", GsonUtil.toJson(sourceModel));

                    String input = GsonUtil.toJson(baseMap);
                    sendGisPackets(input, model.MessageNumber, callback);
                } else {
                    callback.onFailed(-1, "获取MessageNumber失败");
                }
            }

            @Override
            public void onFailure(String error) {
                callback.onFailed(-1, "获取MessageNumber失败");
            }
        });
    }

    /**
     * @param thum     图片
     * @param liveDate 时间
     * @param userName 上报人
     * @param phone    联系电话
     * @param address  地址
     * @param state    上报状态
     * @param callback 回调
     */
    public void requestLivePublish(final String thum, final String liveDate, final String userName, final String phone, final String address, final int operationCode, final int state, final Callback<String> callback) {

        Request.getMessageNumberReq(this, new SoapSubscriber() {

            @Override
            public void onSuccess(Object o) {
                onSignal((PBSignal) o);
            }

            public void onSignal(PBSignal data) {
                MessageNumberModel model = GsonUtil.fromJson(data.getJsonModel(), MessageNumberModel.class);
                if (model != null && model.MessageNumber > 0) {

                    // Code 1004 also fills in result true and a message; other codes leave them at
                    // their defaults.
                    WxLivePublishModel publishModel = new WxLivePublishModel();
                    publishModel.operationCode = operationCode;
                    if (operationCode == 1004) {
                        publishModel.result = true;
                        publishModel.message = "请求成功";
                    }
                    List<WxLivePublishModel.DataBean> dataList = new ArrayList<>();

                    WxLivePublishModel.DataBean dataBean = new WxLivePublishModel.DataBean();
                    dataBean.liveDate = liveDate;
                    dataBean.userName = userName;
                    dataBean.phone = phone;
                    dataBean.state = state;
                    dataBean.address = address;
                    // The picture field gets the user ID appended after #: pic.jpg for user 15
                    // becomes pic.jpg#15, and liveNo carries the same ID.
                    dataBean.thum = thum + "#" + VVClient.getUserModel().UserID;
                    dataBean.liveNo = VVClient.getUserModel().UserID;

                    dataList.add(dataBean);
                    publishModel.data = dataList;
                    String publishMessage = GsonUtil.toJson(publishModel);
                    sendGisPackets(publishMessage, model.MessageNumber, callback);
                } else {
                    callback.onFailed(-1, "获取MessageNumber失败");
                }
            }

            @Override
            public void onFailure(String error) {
                callback.onFailed(-1, "获取MessageNumber失败");
            }
        });
    }

    /**
     * Sends every packet at once, then registers a TransmitSocketCallback keyed by the message
     * number as text with the value 6. The packet list is captured so missed packets can be sent
     * again.
     */
    public void sendGisPackets(String message, int messageNumber, final Callback<String> callback) {
        final List<String> packets = BitConverter.splitPackets(message, messageNumber);
        // 发送命令
        for (String str : packets) {
            Request.gisSLWTransmit(str);
        }
        // 订阅回调
        TransmitSocketCallback transmitCallback = new TransmitSocketCallback() {
            @Override
            public void onPacketMiss(String number, int packet) {
                // Packet numbers start at 1, so a missed packet 3 is resent from index 2.
                Request.gisSLWTransmit(packets.get(packet - 1));
            }

            @Override
            public void onFailure(String error) {
                callback.onFailed(-1, error);
            }

            @Override
            public void onSuccess(PBSignal data) {
                callback.onSuccess("成功");
            }
        };
        transmitCallback.set(String.valueOf(messageNumber), 6);
        MediaCore.addCallback(transmitCallback);
    }

    /**
     * Fails with -2 and the business error text when the media core is not connected, and with -1
     * when the socket reports failure.
     */
    public void sendTerminalCommand(String command, int mediaID, short userID, final Callback<PBSignal> callback) {
        if (!MediaCore.getIsConnected()) {
            callback.onFailed(-2, getBusinessErrorMessage());
            return;
        }
        Request.sendTerminalCallCommand(command, mediaID, userID, new SocketCallback() {
            @Override
            public void onFailure(String error) {
                callback.onFailed(-1, error);
            }

            @Override
            public void onSuccess(PBSignal data) {
                callback.onSuccess(data);
            }
        });
    }

    public void joinChatRoom(String chatRoomId, final Callback<String> callback) {
        // On success the signal's JSON payload is returned; on failure the server's error text is
        // passed through.
        Request.joinChatRoom(chatRoomId, this, new SoapSubscriber() {

            @Override
            public void onSuccess(Object o) {
                onSignal((PBSignal) o);
            }

            public void onSignal(PBSignal data) {
                callback.onSuccess(data.getJsonModel());
            }

            @Override
            public void onFailure(String error) {
                callback.onFailed(-1, error);
            }
        });
    }

    public void leaveChatRoom(String chatRoomId, final Callback<String> callback) {
        // Failure replaces the server's error with a fixed leave-room message.
        Request.leaveChatRoom(chatRoomId, this, new SoapSubscriber() {

            @Override
            public void onSuccess(Object o) {
                onSignal((PBSignal) o);
            }

            public void onSignal(PBSignal data) {
                callback.onSuccess(data.getJsonModel());
            }

            @Override
            public void onFailure(String error) {
                callback.onFailed(-1, "离开聊天室失败");
            }
        });
    }

    public boolean isConfigEnabled() {
        return Config.isPrintLog();
    }

    public void sendPushMessage(String chatRoomId, String userID, String jsonModel, final Callback<String> callback) {
        // Failure replaces the server's error with a fixed send-to-room message.
        Request.sendPushMsg(chatRoomId, userID, jsonModel, this, new SoapSubscriber() {

            @Override
            public void onSuccess(Object o) {
                onSignal((PBSignal) o);
            }

            public void onSignal(PBSignal data) {
                callback.onSuccess(data.getJsonModel());
            }

            @Override
            public void onFailure(String error) {
                callback.onFailed(-1, "发送消息到聊天室失败");
            }
        });
    }

    public void sendChatUserMessage(String receiverId, String jsonModel, final Callback<String> callback) {
        // Failure passes the server's error text through unchanged.
        Request.sendMsgToChatUser(receiverId, jsonModel, this, new SoapSubscriber() {

            @Override
            public void onSuccess(Object o) {
                onSignal((PBSignal) o);
            }

            public void onSignal(PBSignal data) {
                callback.onSuccess(data.getJsonModel());
            }

            @Override
            public void onFailure(String error) {
                callback.onFailed(-1, error);
            }
        });
    }

    public void sendChatRoomMessage(String chatRoomId, String jsonModel, final Callback<String> callback) {
        HashMap<String, String> extra = new HashMap<>();
        // The JSON text is parsed by Gson into a raw HashMap, so numbers arrive as Double. Invalid
        // JSON throws before anything is sent, and empty text yields null.
        Request.sendMagToChatRoomMsg(chatRoomId, new Gson().fromJson(jsonModel, extra.getClass()), this, new SoapSubscriber() {

            @Override
            public void onSuccess(Object o) {
                onSignal((PBSignal) o);
            }

            public void onSignal(PBSignal data) {
                callback.onSuccess(data.getJsonModel());
            }

            @Override
            public void onFailure(String error) {
                callback.onFailed(-1, "发送消息到聊天室失败");
            }
        });
    }

    public void sendMagToUser(String userID, String jsonModel, final Callback<String> callback) {
        // Failure passes the server's error text through; success returns the reply's JSON
        // payload.
        Request.sendMagToChatUser(userID, jsonModel, this, new SoapSubscriber() {

            @Override
            public void onFailure(String error) {
                callback.onFailed(-1, error);
            }

            @Override
            public void onSuccess(Object o) {
                onSignal((PBSignal) o);
            }

            public void onSignal(PBSignal data) {
                callback.onSuccess(data.getJsonModel());
            }
        });
    }

    public void sendMsgToChatUserRoom(String receiverId, String jsonModel, final Callback<String> callback) {
        // Failure replaces the server's error with a fixed send-to-room message.
        Request.sendMsgToChatUserRoomMsg(receiverId, jsonModel, this, new SoapSubscriber() {

            @Override
            public void onSuccess(Object o) {
                onSignal((PBSignal) o);
            }

            public void onSignal(PBSignal data) {
                callback.onSuccess(data.getJsonModel());
            }

            @Override
            public void onFailure(String error) {
                callback.onFailed(-1, "发送消息到聊天室失败");
            }
        });
    }

    public void sendCallMessage(String customMsgKey, String jsonModel, final Callback<String> callback) {
        HashMap<String, String> extra = new HashMap<>();
        // The JSON text is parsed into a raw HashMap in the same way as sendChatRoomMessage before
        // it is sent under customMsgKey.
        Request.sendCallMsg(customMsgKey, new Gson().fromJson(jsonModel, extra.getClass()), this, new SoapSubscriber() {

            @Override
            public void onSuccess(Object o) {
                onSignal((PBSignal) o);
            }

            public void onSignal(PBSignal data) {
                callback.onSuccess(data.getJsonModel());
            }

            @Override
            public void onFailure(String error) {
                callback.onFailed(-1, error);
            }
        });
    }

    public void sendChatMessage(String scheduleId, String sendText, final Callback<String> callback) {
        // Sender ID and name come from the current user, and the message goes under the fixed
        // ZSTMeetingChat key.
        MeetingChatModel model = new MeetingChatModel();
        model.scheduleId = scheduleId;
        model.sendText = sendText;
        model.userID = getUserModel().UserID;
        model.userName = getUserModel().Name;
        Request.sendChatMsg("ZSTMeetingChat", model, new SocketCallback() {
            @Override
            public void onFailure(String error) {
                callback.onFailed(-1, error);
            }

            @Override
            public void onSuccess(PBSignal data) {
                callback.onSuccess("发送成功");
            }
        });
    }

    public void sendMeetingChat(String receiverId, String scheduleId, final Callback<String> callback) {
        // Sends the same chat model with empty text, addressed to receiverId through the
        // add-or-remove request.
        MeetingChatModel _model = new MeetingChatModel();
        _model.scheduleId = scheduleId;
        _model.sendText = "";
        _model.userID = getUserModel().UserID;
        _model.userName = getUserModel().Name;
        Request.sendChatMsgAddOrRemove("ZSTMeetingChat", _model, receiverId, new SocketCallback() {
            @Override
            public void onFailure(String error) {
                callback.onFailed(-1, error);
            }

            @Override
            public void onSuccess(PBSignal data) {
                callback.onSuccess("发送成功");
            }
        });
    }

    /**
     * 加入会议
     */
    public void joinMeeting(int scheduleCode, String code, final Callback<String> callback) {
        // 42-byte layout: bytes 0–5 zero, 6–9 user ID, 10–21 phone, 22–37 name, 38–41 zero. The
        // layout needs the ID to encode to 4 bytes and the phone to at most 12, or the phone runs
        // into the name.
        byte[] bytes = new byte[42];
        /*************用户ID**********************/
        byte[] id = BitConverter.toBytes(false, getUserModel().UserID);
        /*************手机号**********************/
        byte[] psw = BitConverter.toBytes(getUserModel().Phone);
        /*************用户名称,最多16个字节**********************/
        byte[] name = BitConverter.toBytes(getUserModel().Name);
        /*************前6个字节留空**********************/
        byte[] battery = new byte[6];

        // A longer name keeps only its first 16 bytes; a 20-byte name loses its last 4.
        if (name.length > 16) {
            byte[] temp = new byte[16];
            System.arraycopy(name, 0, temp, 0, temp.length);
            name = temp;
        }

        System.arraycopy(battery, 0, bytes, 0, battery.length);
        System.arraycopy(id, 0, bytes, battery.length, id.length);
        System.arraycopy(psw, 0, bytes, 6 + 4, psw.length);
        System.arraycopy(name, 0, bytes, 6 + 4 + 12, name.length);

        // Each byte becomes an unsigned value from 0 to 255, so byte -1 is sent in the JSON array
        // as 255.
        int[] meetingIntArray = new int[bytes.length];

        for (int i = 0; i < bytes.length; i++) {
            meetingIntArray[i] = bytes[i] & 0xFF;
        }

        Request.sendCommand("ZSTJoin", "ZSTJoin", Short.toString((short) 0x0201), Short.toString((short) 2309), Short.toString((short) 2308), scheduleCode, code, GsonUtil.toJson(meetingIntArray), true, new SocketCallback() {
            @Override
            public void onFailure(String error) {
                callback.onFailed(-1, error);
            }

            @Override
            public void onSuccess(PBSignal data) {
                callback.onSuccess("发送成功");
            }
        });
    }

    /**
     * 举手发言
     */
    public void raiseHands(final Callback<String> callback) {
        // Only sends the request; the raiseHands flag is changed separately through setRaiseHands.
        Request.handUp(this, new SoapSubscriber() {

            @Override
            public void onSuccess(Object o) {
                onSignal((PBSignal) o);
            }

            public void onSignal(PBSignal data) {
                callback.onSuccess("举手发言请求成功");
            }

            @Override
            public void onFailure(String error) {
                callback.onFailed(-1, error);
            }
        });
    }

    /**
     * 处理传输GIS请求
     */
    @Override
    public void onResult(int msgNumber, String data) {
        // Called by an assembler once its message is complete, and acts only on numbers still in
        // the map. A success reply goes out under the same number, the entry is removed, and the
        // listener then gets the data. Data assembled by parseTransmitData also passes here and is
        // acknowledged.
        if (transmitModels.containsKey(msgNumber)) {
            GisRsqModel model = new GisRsqModel();
            model.result = true;
            model.message = "获取指令成功！";
            String jsonModel = GsonUtil.toJson(model);
            transmitGisPackets(jsonModel, msgNumber);
            transmitModels.remove(msgNumber);

            if (listener != null) {
                listener.getTransmitData(data);
            }
        }
    }


    @Override
    public void onResultList(int messageNumber, List<Integer> data, boolean isFinished) {
        // A finished message drops its entry; otherwise each listed packet number is requested
        // again. An unfinished call with an empty list does nothing.
        if (isFinished) {

            transmitModels.remove(messageNumber);
        } else if (data.size() > 0) {
            for (Integer i : data) {
                sendTransmitPacketReq(String.valueOf(messageNumber), i);
            }
        }
    }

    private Activity currentActivity;

    private String pendingCall;

    public void updateConfigFlag(boolean isLog) {
        Config.setPrintLog(isLog);
    }

    /**
     * 初始化SDK
     */
    public void init(Context context, boolean print, int businessMode) {
        // Order matters: the bus subscription and error handler exist before any login can post
        // events. A businessMode above 0 is saved and only 2 sets SLConstant.enabled; 0 or below
        // leaves the saved mode alone and clears the flag.
        LogUtil.setEnabled(true);
        ResUtil.setAppContext(context);

        subscribeRxEvents();

        appContext = context;
        installErrorHandler();
        initLogging();

        IntentFilter screenStateFilter = new IntentFilter();
        screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(screenReceiver, screenStateFilter);
        if (businessMode > 0) {
            this.setBusinessMode(businessMode);
            if (businessMode == 2) {
                SLConstant.enabled = true;
            } else {
                SLConstant.enabled = false;
            }
        } else {
            SLConstant.enabled = false;
        }
    }

    public void setListener(VVClientListener listener) {
        this.listener = listener;
    }

    /**
     * 反向呼叫
     */
    public void callReverse(UserModel user, StorageModel model) {
        Request.callReverseCall(user, model);
    }

    public void startLiveRecord(UserModel user, StorageModel model, final Callback<PBSignal> callback) {
        Request.callLiveRecord(user, model);
    }

    /**
     * A null disposable is ignored.
     */
    @Override
    public void addDisposable(Disposable disposable) {
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    public boolean isReconnecting() {
        return reconnecting;
    }

    public void setReconnecting(boolean reconnecting) {
        this.reconnecting = reconnecting;
    }

    public String getGisSLWNumber() {
        return gisSLWNumber;
    }

    public void setGisSLWNumber(String gisSLWNumber) {
        DLog.info(ILogKey.createKey(tag), "setGisSLWNumber==" + gisSLWNumber);

        this.gisSLWNumber = gisSLWNumber;
    }

    /**
     * 拆包后逐包组装传输数据
     */
    public void parseTransmitData(String data) {
        // The user ID serves as the message number for splitting. The assembler is sized from the
        // first packet and is kept in transmitModels so onResult delivers its data.
        List<String> packets = BitConverter.splitPackets(data, getUserModel().UserID);
        // One assembler serves all packets and is built from the first packet's number and total,
        // since every packet was split under the same number. Empty data gives no packets and
        // stores nothing.
        TransmitAllDataModel model = null;
        for (int i = 0; i < packets.size(); i++) {
            TransmitSingleDataModel singleModel = BitConverter.toSingleDataModel(packets.get(i));
            if (model == null) {
                model = new TransmitAllDataModel(singleModel.msgNumber, singleModel.packetTotal, this);
                transmitModels.put(singleModel.msgNumber, model);
            }
            model.addData(singleModel.packetNum, singleModel.Data);
        }
    }

    /**
     * 登录流媒体
     */
    public void loginStream(String ip, String port, String mediaServerID, String account, final String password, String name, String phone, String token, int userID, double longitude, double latitude, final Callback back) {
        // streamConnected is set and the watchdog stopped before connecting, and the password and
        // token are masked in the log. A non-numeric mediaServerID makes Long.valueOf throw before
        // any connect is made.
        setStreamConnected(true);
        cancelHeartTimer();
        DLog.info(ILogKey.createKey(tag), String.format("loginStream: ip:port = %s:%s, mediaServerID = %s, account = %s, password = %s, name = %s, phone = %s, token = %s, userID = %d", ip, port, mediaServerID, account, "******", name, phone, "******", userID));
        final UserModel model = new UserModel();
        model.Account = account;
        model.Password = password;
        model.Name = name;
        model.Phone = phone;
        model.ToKen = token;
        model.MediaServerID = Long.valueOf(mediaServerID);
        model.UserID = userID;
        model.MediaServerIP = ip;
        model.MediaServerPort = port;
        model.Longitude = longitude;
        model.Latitude = latitude;
        setUserModel(model);
        // 连接登录
        this.connectSubscriber = new SoapSubscriber() {
            @Override
            public void onSuccess(Object o) {
                onSignal((PBSignal) o);
            }

            // A successful connect immediately sends the login; its outcome reaches the callback
            // through loginSubscriber.
            public void onSignal(PBSignal data) {
                DLog.info(ILogKey.createKey(tag), "mConnectSubscriber: " + GsonUtil.toJson(data));
                // 连接成功则请求登录，登录返回回调成功
                loginSubscriber = new SoapSubscriber() {
                    // Retry used only after a Janus error: a plain login that sends a heartbeat
                    // and reports success, without parsing the reply's Message.
                    private void loginWithCallback(final Callback back) {
                        Request.login(VVClient.this, new SoapSubscriber() {

                            @Override
                            public void onSuccess(Object o) {
                                onSignal((PBSignal) o);
                            }

                            public void onSignal(PBSignal data) {
                                Request.heart();
                                back.onSuccess("登录成功");
                                if (listener != null) {
                                    listener.loginSuccess();
                                }
                            }

                            @Override
                            public void onFailure(String error) {
                                back.onFailed(-1, error);
                            }
                        });
                    }

                    @Override
                    public void onFailure(String error) {
                        DLog.info(ILogKey.createKey(tag), "mLoginSubscriber: error = " + error);

                        // The 64-server flag is cleared before the error is judged.
                        Config.setIs64Server(false);

                        // An error naming JANUS or janusfull marks the stream as not connected and
                        // serverReady as true, then retries once after 1000 ms on the handler's
                        // thread with the same callback. A failed retry reports and does not retry
                        // again.
                        if (!TextUtils.isEmpty(error) && (error.contains("JANUS") || error.contains("janusfull"))) {
                            VVClient.setStreamConnected(false);
                            VVClient.serverReady = true;
                            VVClient.postDelayedToMain(new Runnable() {
                                @Override
                                public void run() {
                                    loginWithCallback(back);
                                }
                            }, 1000);
                        } else {
                            back.onFailed(-1, error);
                        }
                    }

                    @Override
                    public void onSuccess(Object o) {
                        onSignal((PBSignal) o);
                    }

                    public void onSignal(PBSignal data) {
                        DLog.info(ILogKey.createKey(tag), "mLoginSubscriber: " + GsonUtil.toJson(data));
                        // ServerUDPPort:5000,UDPServerStarted:true,ServerType:64 yields three map
                        // entries: port 5000 is saved, UDP counts as started and the 64 flag is
                        // set. A single pair without a comma is parsed once, and UDP keys are
                        // checked only in the comma branch.
                        if (!TextUtils.isEmpty(data.Message)) {
                            serverReady = true;
                            Map<String, String> map = new HashMap<>();
                            if (data.Message.contains(",")) {
                                String[] array = data.Message.split(",");
                                // Splitting text such as x, gives one element because Java drops
                                // trailing empty strings, so the map stays empty.
                                if (array.length >= 2) {
                                    for (String item : array) {

                                        if (!TextUtil.isEmpty(item) && item.contains(":")) {
                                            String[] _item = item.split(":");
                                            if (_item.length >= 2) {
                                                // Only the first two parts are kept: a:b:c maps a to
                                                // b.
                                                map.put(_item[0], _item[1]);
                                            }
                                        }
                                    }
                                }
                                if (map.containsKey(udpPortKey)) {
                                    DLog.error(ILogKey.createKey(tag), "udp-port:" + map.get(udpPortKey));
                                    Config.setUdpPort(map.get(udpPortKey));
                                }
                                if (!map.containsKey(udpStartedKey) || !map.get(udpStartedKey).equalsIgnoreCase("true")) {
                                    DLog.error(ILogKey.createKey(tag), "UDP server not started! goto tcp");
                                    serverReady = true;
                                } else {
                                    DLog.error(ILogKey.createKey(tag), "UDP server started!");
                                }
                            } else {
                                if (data.Message.contains(":")) {
                                    String[] _item = data.Message.split(":");
                                    if (_item.length >= 2) {
                                        map.put(_item[0], _item[1]);
                                    }
                                }
                            }
                            if (map.containsKey(serverTypeKey) && TextUtil.isEqual(map.get(serverTypeKey), "64")) {
                                Config.setIs64Server(true);
                            } else {
                                Config.setIs64Server(false);
                            }
                        } else {
                            serverReady = true;
                            Config.setIs64Server(false);
                        }
                        // 登录成功则进入心跳等待
                        Request.heart();
                        // Order: heartbeat, IDLE (which fires currentIdle), the callback, then
                        // loginSuccess.
                        setCallState(CallState.IDLE);
                        back.onSuccess("登录成功");
                        if (listener != null) {
                            listener.loginSuccess();
                        }
                    }
                };
                // 订阅登录
                Request.login(VVClient.this, loginSubscriber);
            }

            @Override
            public void onFailure(String error) {
                DLog.info(ILogKey.createKey(tag), "mConnectSubscriber: error = " + error);

                // The text return connect is passed on unchanged; every other error becomes the
                // generic network message.
                if (!TextUtils.isEmpty(error) && TextUtil.isEqual(error, "return connect")) {
                    back.onFailed(-1, "return connect");
                } else {
                    back.onFailed(-1, "流媒体连接失败, 请检查网络");
                }
            }
        };
        // Old assemblers are released before the new connect, so packets from the previous session
        // cannot complete.
        releaseTransmitModels();
        Request.connect(ip, port, this.connectSubscriber);
    }

    /**
     * 轻量级的流媒体登录方式
     */
    public void loginStreamSimple(String ip, String port, String mediaServerID, String account, String password, String name, String phone, String token, int userID, double longitude, double latitude, final Callback back) {
        // A successful connect alone counts as logged in, with no login request. It leaves
        // streamConnected, serverReady, the 64 flag and the call state untouched.
        cancelHeartTimer();
        final UserModel model = new UserModel();
        model.Account = account;
        model.Password = password;
        model.Name = name;
        model.Phone = phone;
        model.ToKen = token;
        model.MediaServerID = Long.valueOf(mediaServerID);
        model.UserID = userID;
        model.MediaServerIP = ip;
        model.MediaServerPort = port;
        model.Longitude = longitude;
        model.Latitude = latitude;
        setUserModel(model);
        // 连接成功即视为登录成功
        this.connectSubscriber = new SoapSubscriber() {
            @Override
            public void onSuccess(Object o) {
                onSignal((PBSignal) o);
            }

            public void onSignal(PBSignal data) {
                Request.heart();
                back.onSuccess("登录成功");
                if (listener != null) {
                    listener.loginSuccess();
                }
            }

            @Override
            public void onFailure(String error) {
                back.onFailed(-1, "流媒体连接失败, 请检查网络");
            }
        };
        releaseTransmitModels();
        Request.connect(ip, port, this.connectSubscriber);
    }

    public void setMeetingActive(boolean test) {
        meetingActive = test;
    }

    /**
     * Creating the list is what lets handleCallRequest accept calls.
     */
    public void addViewCallback(Callback<View[]> callback) {
        if (viewCallbacks == null) {
            viewCallbacks = new LinkedList<>();
        }
        viewCallbacks.add(callback);
    }

    public void setPendingCall(String value) {
        this.pendingCall = value;
    }

    public String getPendingCall() {
        return pendingCall;
    }

    public boolean isMeetingActive() {
        return meetingActive;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRaiseHands(boolean raiseHands) {
        this.raiseHands = raiseHands;
    }

    public void setFeatureEnabled(boolean enabled) {
        this.featureEnabled = enabled;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Keeps only the most recent earlier entry, so the list holds the previous and current
        // activity.
        while (activityStack.size() > 1) {
            activityStack.remove(0);
        }
        activityStack.add(new SoftReference<Activity>(activity));
        // Updated on every resume; destroy does not clear it, only resetSession does.
        currentActivity = activity;
        if (activity != null && listener != null) {
            listener.resumeAct(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity != null && listener != null) {
            listener.destroyAct(activity);
        }
    }

    public Context getAppContext() {
        return appContext;
    }

    public VVClientListener getListener() {
        return listener;
    }

    public void setTcpOnly(boolean flag) {
        this.tcpOnly = flag;
    }

    public boolean isMediaConnected() {
        return MediaCore.getIsConnected();
    }

    /**
     * 销毁连接和登录的订阅
     */
    public void disposeConnectSubscribers() {
        // Each subscriber is disposed and cleared only if it is still active; one already finished
        // stays referenced.
        if (connectSubscriber != null && !connectSubscriber.isDisposed()) {
            connectSubscriber.dispose();
            connectSubscriber = null;
        }
        if (loginSubscriber != null && !loginSubscriber.isDisposed()) {
            loginSubscriber.dispose();
            loginSubscriber = null;
        }
    }

    public void disconnect() {
        Request.disconnect("");
    }

    public void logout() {
        // Sends logout only while connected; otherwise it returns without a request.
        if (!MediaCore.getIsConnected()) {
            return;
        }
        Request.logout();
    }

    public boolean isHeartExpired() {
        // With lastHeartTime 0, before any heartbeat or after resetHeartTime, this is always true.
        // A heartbeat 30 s ago gives false, and one 61 s ago gives true.
        if (System.currentTimeMillis() - lastHeartTime > 60000) {
            return true;
        }
        return false;
    }

    public void resetHeartTime() {
        this.lastHeartTime = 0;
    }

    public void cancelHeartTimer() {
        // Both static handles are stopped and cleared so a later heartbeat starts a fresh
        // watchdog.
        if (heartTimer != null) {
            heartTimer.cancel();
            heartTimer = null;
        }
        if (heartDisposable != null) {
            heartDisposable.dispose();
            heartDisposable = null;
        }
    }

    public int getBusinessMode() {
        // 0 triggers a reload from Config; if Config also holds 0, the reload repeats on every
        // call.
        if (businessMode == 0) {
            this.businessMode = Config.getUseType();
        }
        return this.businessMode;
    }

    public String getBusinessErrorMessage() {
        // Mode 2 gets the try-later text; every other mode gets the fetch-failed text.
        if (getBusinessMode() == 2) {
            return "当前业务暂不能进行，请稍后重试！";
        }
        return "当前业务获取数据失败，请重试！";
    }

    private void handleRxError(Throwable error) throws Exception {
        // The cause inside an UndeliverableException is unwrapped and all tracked disposables are
        // cleared. IOExceptions are then ignored, and anything else is logged without being
        // rethrown.
        if (error instanceof UndeliverableException) {
            error = error.getCause();
            clearDisposables();
        }
        if (error instanceof IOException) {
            return;
        }
        boolean interrupted = error instanceof InterruptedException;
        DLog.error(ILogKey.createKey(tag), "rx error: " + error);
    }

    public void updateMediaState(boolean first, boolean second) {
    }

//region 回调接口
    public interface Callback<T> {
        void onSuccess(T data);

        /**
         * Codes seen here: -1 for a request or server failure, and -2 from sendTerminalCommand
         * when the media core is not connected.
         */
        void onFailed(int code, String error);
    }
//endregion

    public void resetSession() {
        // Stops bus dispatch; eventSubscription is not cleared, so only a new init subscribes
        // again. It clears disposables, forgets the activity, sets IDLE and clears the
        // live-publish message, while the user model and heartbeat timer are kept.
        if (eventSubscription != null) {
            eventSubscription.dispose();
        }
        disposables.clear();
        if (currentActivity != null) {
            currentActivity = null;
        }
        setCallState(CallState.IDLE);
        livePublishMsg = null;
    }

    public String getAccessToken() {
        return accessToken;
    }

}

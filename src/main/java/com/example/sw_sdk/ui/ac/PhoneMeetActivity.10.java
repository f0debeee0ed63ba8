package com.example.sw_sdk.ui.ac;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.example.sw_sdk.R;
import com.example.sw_sdk.bean.MeetingUserInfo;
import com.example.sw_sdk.databinding.ActivityMeetingAceBinding;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.EMHelper;
import com.example.sw_sdk.init.ExteriorStateCallBack;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.init.SchedulingMessage;
import com.example.sw_sdk.init.SwRotationCallBack;
import com.example.sw_sdk.init.SwRtcEngie;
import com.example.sw_sdk.livedatabus.LiveDataBus;
import com.example.sw_sdk.socketio.SocketCallback;
import com.example.sw_sdk.socketio.SocketIOMessageListener;
import com.example.sw_sdk.socketio.SocketIONet;
import com.example.sw_sdk.system.Callback;
import com.example.sw_sdk.system.SystemCallback;
import com.example.sw_sdk.ui.fg.ChatFragment;
import com.example.sw_sdk.ui.fg.EscSetCompereFragment;
import com.example.sw_sdk.ui.fg.MeetSettingFragment;
import com.example.sw_sdk.ui.fg.MemberListFragment;
import com.example.sw_sdk.ui.fg.meet.SwitchFragment;
import com.example.sw_sdk.ui.utils.MTLogUtil;
import com.example.sw_sdk.ui.utils.MeetingWaterMarkBg;
import com.example.sw_sdk.ui.utils.ScreenUtils;
import com.example.sw_sdk.ui.utils.TextUtils;
import com.example.sw_sdk.ui.utils.WindowUtils;
import com.example.sw_sdk.util.GsonUtil;
import com.example.sw_sdk.util.ilog.SwLogger;
import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import io.agora.rtc2.RtcConnection;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PhoneMeetActivity extends BaseMeetActivity implements EMHelper.SendMsgByChatRoomCallback, EMHelper.SendMsgByDispatchCallback,
        ExteriorStateCallBack, SwRotationCallBack, SocketIOMessageListener, SystemCallback, EMChatRoomChangeListener, EMMessageListener {

    /**
     * This is the request sequence number: every request takes index++. Because it is static, it
     * keeps counting across activity instances.
     */
    public static int index;
    private String avatar;
    private String channel_id;
    private String chatRoom;
    int conference_id;
    private String mDispatcherId;
    private MemberListFragment memberListFragment;
    private String nick;
    private boolean preRecover;
    private int uid;
    private int weight;

    private final MeetingUserInfo mMeetingUserInfo = new MeetingUserInfo();
    private RtcConnection rtcExConnection = new RtcConnection();
    private boolean mIsReconnecting;
    private boolean mIsMeetInfoGet;
    private boolean mIsUserListGet;
    private boolean mIsUserMsgReg;
    ActivityMeetingAceBinding binding;

    private String waterMarkShowStr = "水印标识";

    private EscSetCompereFragment mEscSetCompereFragment;
    private MeetSettingFragment mMeetSettingFragment;
    private ChatFragment mChatFragment;

    protected Handler handler;
    private Handler mHeartbeatHandler = new Handler();
    private Bitmap mWaterPortraitBitmap;
    private Bitmap mWaterHorBitmap;

    private long mLastConnectTime = 0;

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

    private Disposable subscribe;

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
}

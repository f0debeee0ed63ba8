package com.example.sw_sdk.ui.ac;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.PopupWindow;
import com.example.sw_sdk.bean.EMChatMsg;
import com.example.sw_sdk.bean.MemberBean;
import com.example.sw_sdk.bean.VoteListBean;
import com.example.sw_sdk.dailog.ConfirmMatterDialog;
import com.example.sw_sdk.dailog.base.BaseDialogFragment;
import com.example.sw_sdk.databinding.ActivityMeetingAceBinding;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.EMHelper;
import com.example.sw_sdk.init.ExteriorStateCallBack;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.init.SwRotationCallBack;
import com.example.sw_sdk.socketio.SocketIOMessageListener;
import com.example.sw_sdk.system.SystemCallback;
import com.example.sw_sdk.ui.fg.ChatFragment;
import com.example.sw_sdk.ui.utils.MTLogUtil;
import com.example.sw_sdk.ui.utils.TextUtils;
import com.example.sw_sdk.ui.utils.WindowUtils;
import com.example.sw_sdk.util.GsonUtil;
import com.example.sw_sdk.widget.view.PopVoteAlert;
import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhoneMeetActivity extends BaseMeetActivity implements EMHelper.SendMsgByChatRoomCallback,
        EMHelper.SendMsgByDispatchCallback, ExteriorStateCallBack, SwRotationCallBack, SocketIOMessageListener,
        SystemCallback, EMChatRoomChangeListener, EMMessageListener {
    /**
     * Static request counter shared by all instances of this activity.
     */
    public static int index = 0;

    ActivityMeetingAceBinding binding;
    protected Handler handler;
    private CountDownTimer mPopVoteTimer;
    private PopVoteAlert mPopVoteAlert;
    private Map<Integer, ConfirmMatterDialog> confirmMatterDialogMap;

    private int uid;
    private String mDispatcherId;
    int conference_id;
    private ChatFragment mChatFragment;

    private boolean mIsForceShareScreen;

    private String mLastName;//最后一次弹屏投票的的用户昵称
    private boolean mIsVoteDelaying;//是否处于弹屏延时中

    private boolean mEndVideoToStartScreenCapture;

    // 与会人员集合
    private HashMap<Integer, MemberBean> mMemberBeanMap = new HashMap<>();

    Handler mHandler = new Handler();
    private Handler mHeartbeatHandler = new Handler();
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
    private int currentItemFragment;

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

    // 广播接收器
    class ScreenReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getScreenRotation();
            Log.e("PhoneMeetActivity", "");
            // Stores the pager page so the current video page is known after the rotation.
            currentItemFragment = binding.vpVideoId.getCurrentItem();
            Log.e("PhoneMeetActivity", "currentItemFragment===" + currentItemFragment);
            // The window is re-laid out only in the foreground and while it is shown, 500 ms
            // later, choosing the layout by ImmersionBar.c.
            if (!Constant.isAppBackGround) {
                if (WindowUtils.isShown) {
                    mHandler.postDelayed(() -> {
                        if (ImmersionBar.c(PhoneMeetActivity.this)) {
                            WindowUtils.setWindowManagerRoundByBarChange(PhoneMeetActivity.this, Constant.showNavigator);
                        } else {
                            WindowUtils.setWindowManagerRound(PhoneMeetActivity.this);
                        }
                    }, 500);
                }
            }
        }
    }
}

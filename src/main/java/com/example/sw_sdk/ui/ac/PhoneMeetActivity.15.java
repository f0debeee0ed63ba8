package com.example.sw_sdk.ui.ac;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import com.example.sw_sdk.bean.EMChatMsg;
import com.example.sw_sdk.bean.MeetingAppConfigBean;
import com.example.sw_sdk.bean.MemberBean;
import com.example.sw_sdk.bean.SignDetailBean;
import com.example.sw_sdk.dailog.MeetMoreDialogBlack;
import com.example.sw_sdk.dailog.SignDialog;
import com.example.sw_sdk.dailog.SignTipDialog;
import com.example.sw_sdk.databinding.ActivityMeetingAceBinding;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.EMHelper;
import com.example.sw_sdk.init.ExteriorStateCallBack;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.init.SchedulingMessage;
import com.example.sw_sdk.init.SwRequestPserverCallback;
import com.example.sw_sdk.init.SwRotationCallBack;
import com.example.sw_sdk.socketio.SocketIOMessageListener;
import com.example.sw_sdk.system.SystemCallback;
import com.example.sw_sdk.ui.fg.ChatFragment;
import com.example.sw_sdk.ui.utils.MTLogUtil;
import com.example.sw_sdk.ui.utils.TextUtils;
import com.example.sw_sdk.ui.v2v.VideoFgAdapter;
import com.example.sw_sdk.util.GsonUtil;
import com.example.sw_sdk.util.ilog.ILogCategory;
import com.example.sw_sdk.util.ilog.SwLogger;
import com.google.gson.Gson;
import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.exceptions.HyphenateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneMeetActivity extends BaseMeetActivity implements EMHelper.SendMsgByChatRoomCallback,
        EMHelper.SendMsgByDispatchCallback, ExteriorStateCallBack, SwRotationCallBack, SocketIOMessageListener,
        SystemCallback, EMChatRoomChangeListener, EMMessageListener {
    public static int mHostOrder = -1;
    public static int mHostTarget = -1;
    ActivityMeetingAceBinding binding;
    private final List<Integer> mUserIdList = new ArrayList<>();
    int conference_id;
    protected Handler handler;
    private int uid;
    private final ArrayList<EMChatMsg> chatMsgList = new ArrayList<>();
    private final ArrayList<EMChatMsg> chatNoHistoryMsgList = new ArrayList<>();
    //会议成员，按 uid 索引
    private HashMap<Integer, MemberBean> mMemberBeanMap = new HashMap<>();
    private String fromId;
    private VideoFgAdapter fgAdapter;
    private MeetingAppConfigBean mMeetingAppConfigBean;
    private ChatFragment mChatFragment;
    private Runnable mRunnable;
    private int mHostId;
    private SignTipDialog signTipDialog;
    private MeetMoreDialogBlack mMeetMoreDialogBlack;
    private final ConcurrentHashMap<String, Runnable> uploadingRunnable = new ConcurrentHashMap<>();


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

    SignDialog signDialog;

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


}

package com.example.sw_sdk.ui.ac;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.example.sw_sdk.bean.EMChatMsg;
import com.example.sw_sdk.bean.MeetingAppConfigBean;
import com.example.sw_sdk.bean.MemberBean;
import com.example.sw_sdk.dailog.CloseShareScreenDialog;
import com.example.sw_sdk.databinding.ActivityMeetingAceBinding;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.EMHelper;
import com.example.sw_sdk.init.ExteriorStateCallBack;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.init.SwRotationCallBack;
import com.example.sw_sdk.init.SwRtcEngie;
import com.example.sw_sdk.socketio.SocketIOMessageListener;
import com.example.sw_sdk.system.SystemCallback;
import com.example.sw_sdk.ui.fg.ChatFragment;
import com.example.sw_sdk.ui.utils.MTLogUtil;
import com.example.sw_sdk.ui.utils.RtcOperateUtil;
import com.example.sw_sdk.ui.utils.ScreenUtils;
import com.example.sw_sdk.ui.utils.TextUtils;
import com.example.sw_sdk.ui.utils.TimeUtils;
import com.example.sw_sdk.ui.utils.WindowUtils;
import com.example.sw_sdk.ui.utils.upload.HttpLifecycle;
import com.example.sw_sdk.ui.utils.upload.ResultSubscriber;
import com.example.sw_sdk.ui.utils.upload.UploadManager;
import com.example.sw_sdk.ui.utils.upload.UploadResultImage;
import com.example.sw_sdk.util.GsonUtil;
import com.example.sw_sdk.util.SwTaskUtil;
import com.example.sw_sdk.widget.floatwindow.FloatWindowHelper;
import com.github.guanpy.library.ann.ReceiveEvents;
import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.RtcConnection;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class PhoneMeetActivity extends BaseMeetActivity implements

        EMHelper.SendMsgByChatRoomCallback, EMHelper.SendMsgByDispatchCallback, ExteriorStateCallBack, SwRotationCallBack, SocketIOMessageListener, SystemCallback, EMChatRoomChangeListener, EMMessageListener {


    public static int index = 0;
    ActivityMeetingAceBinding binding;
    protected Handler handler;
    int conference_id;


    public static int mHostOrder = -1;
    public static int mHostTarget = -1;

    private ChatFragment mChatFragment;

    private final ArrayList<EMChatMsg> chatMsgList = new ArrayList<>();   // 存储聊天消息数据

    private final ArrayList<EMChatMsg> chatNoHistoryMsgList = new ArrayList<>(); // 隐藏历史记录时的聊天消息数据


    private MeetingAppConfigBean mMeetingAppConfigBean;
    private String nick;
    private HashMap<Integer, MemberBean> mMemberBeanMap = new HashMap<>();
    private String fromId;
    private long start_time;
    private long end_time;
    private String meeting_title;

    private RtcConnection rtcExConnection = new RtcConnection();  // 屏幕分享者的辅连接


    private ClipboardManager mClipboard;

    /**
     * 会议号
     */
    private int meeting_number;

    /**
     * 会议密码
     */
    private String meeting_password;

    private String shareLinkData;

    //分享直播 start
    private String mLiveTheme;
    private String mLiveDesc;
    //分享直播 end


    private boolean beanFixed;


    private final ConcurrentHashMap<String, EMChatMsg> uploadingMsg = new ConcurrentHashMap<>();

    private final ConcurrentHashMap<String, Runnable> uploadingRunnable = new ConcurrentHashMap<>();

    private boolean isEndedVideoByAppBackground = false;

    private boolean mIsPageResume;

    private Runnable mRunnable;
    private CloseShareScreenDialog mCloseShareScreenDialog;
    private String mDispatcherId;

    private String liveAddress;

    private int uid;

    private String chatRoom;

    private HttpLifecycle httpLifecycle;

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
}

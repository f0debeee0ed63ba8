package com.example.sw_sdk.ui.ac;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.util.Log;
import android.view.View;
import com.example.sw_sdk.bean.LiveDetailRsp;
import com.example.sw_sdk.bean.MeetRecordReq;
import com.example.sw_sdk.bean.MeetRecordUpdateReq;
import com.example.sw_sdk.bean.MeetingUserInfo;
import com.example.sw_sdk.bean.MemberBean;
import com.example.sw_sdk.bean.StopMeetRecordRsp;
import com.example.sw_sdk.dailog.ExitMeetDialog;
import com.example.sw_sdk.dailog.RecordFullTipDialog;
import com.example.sw_sdk.dailog.StopLiveDialog;
import com.example.sw_sdk.dailog.SwCommonDialog;
import com.example.sw_sdk.dailog.SwLiveBeforeDialog;
import com.example.sw_sdk.databinding.ActivityMeetingAceBinding;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.EMHelper;
import com.example.sw_sdk.init.ExteriorStateCallBack;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.init.SwRequestPserverCallback;
import com.example.sw_sdk.init.SwRotationCallBack;
import com.example.sw_sdk.listener.LiveDetailListener;
import com.example.sw_sdk.livedatabus.LiveDataBus;
import com.example.sw_sdk.socketio.SocketCallback;
import com.example.sw_sdk.socketio.SocketIOMessageListener;
import com.example.sw_sdk.socketio.SocketIONet;
import com.example.sw_sdk.system.Callback;
import com.example.sw_sdk.system.SystemCallback;
import com.example.sw_sdk.ui.fg.EscSetCompereFragment;
import com.example.sw_sdk.ui.fg.meet.SwitchFragment;
import com.example.sw_sdk.ui.utils.MTLogUtil;
import com.example.sw_sdk.ui.utils.TextUtils;
import com.example.sw_sdk.util.GsonUtil;
import com.example.sw_sdk.util.SwToastUtil;
import com.example.sw_sdk.util.TerminalUtil;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMMessageListener;
import io.reactivex.observers.DisposableSingleObserver;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Phone meeting screen that handles cloud recording, the live-stream dialogs, the exit flow,
 * chat-room teardown and runtime mic/camera permissions, and receives SDK, IM, SocketIO and system
 * callbacks.
 */
public class PhoneMeetActivity extends BaseMeetActivity implements
        EMHelper.SendMsgByChatRoomCallback, EMHelper.SendMsgByDispatchCallback, ExteriorStateCallBack,
        SwRotationCallBack, SocketIOMessageListener, SystemCallback, EMChatRoomChangeListener, EMMessageListener {

    ActivityMeetingAceBinding binding;

    private final List<Integer> mUserIdList = new ArrayList<>();  //账号列表
    private final List<Integer> mUserNotAiList = new ArrayList<>();//账号列表 不包含ai小乐
    private final MeetingUserInfo mMeetingUserInfo = new MeetingUserInfo();
    private HashMap<Integer, MemberBean> mMemberBeanMap = new HashMap<>();//展示用户列表，自己和邀请的人
    private SwCommonDialog mSwCommonDialog;
    private ExitMeetDialog mExitMeetDialog;
    private EscSetCompereFragment mEscSetCompereFragment;
    private boolean openVideoAfterPermissionGranted;//权限获取后默认 打开视频
    /**
     * Static, so the counter is shared by every instance; each local open request takes the
     * current value and then increments it.
     */
    public static int index;
    private String meeting_title;
    private String user_phone_number;
    int conference_id;
    private String channel_id;
    private int meeting_number;
    private String chatRoom;
    private int mHostId;
    private int uid;
    private boolean isMeetRecording;//是否在会议录制状态
    private long meetRecordStartTime;//会议录制开始时间

    private boolean isLive;//是否在直播
    private boolean beanFixed;//直播id是否固定
    private String liveAddress;//直播地址
    //   直播主题，简介，直播时间
    private String mLiveTheme;
    private String mLiveDesc;
    private String liveCreateTime;

    private String mDispatcherId;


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

}

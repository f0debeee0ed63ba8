package com.example.sw_sdk.ui.ac;
import android.view.Gravity;
import android.view.View;
import com.example.sw_sdk.bean.MeetingAppConfigBean;
import com.example.sw_sdk.bean.MeetingUserInfo;
import com.example.sw_sdk.bean.MemberBean;
import com.example.sw_sdk.bean.SignDetailBean;
import com.example.sw_sdk.bean.SignMemberBean;
import com.example.sw_sdk.bean.SignRecord;
import com.example.sw_sdk.dailog.MeetMoreDialogBlack;
import com.example.sw_sdk.dailog.SignDetailDialog;
import com.example.sw_sdk.dailog.SignDialog;
import com.example.sw_sdk.dailog.SignSetDialog;
import com.example.sw_sdk.dailog.SwCommonDialog;
import com.example.sw_sdk.databinding.ActivityMeetingAceBinding;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.EMHelper;
import com.example.sw_sdk.init.ExteriorStateCallBack;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.init.SwRequestPserverCallback;
import com.example.sw_sdk.init.SwRotationCallBack;
import com.example.sw_sdk.init.SwRtcEngie;
import com.example.sw_sdk.socketio.SocketIOMessageListener;
import com.example.sw_sdk.system.SystemCallback;
import com.example.sw_sdk.ui.fg.ChatFragment;
import com.example.sw_sdk.ui.fg.MeetSettingFragment;
import com.example.sw_sdk.ui.fg.meet.SwitchFragment;
import com.example.sw_sdk.ui.utils.TextUtils;
import com.example.sw_sdk.util.GsonUtil;
import com.example.sw_sdk.widget.view.PopSetSplitScreen;
import com.example.sw_sdk.widget.view.SignStateView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMMessageListener;
import java.util.HashMap;
import java.util.List;

/**
 * 会议页面
 */
public class PhoneMeetActivity extends BaseMeetActivity implements EMHelper.SendMsgByChatRoomCallback, EMHelper.SendMsgByDispatchCallback, ExteriorStateCallBack, SwRotationCallBack, SocketIOMessageListener, SystemCallback, EMChatRoomChangeListener, EMMessageListener {

    /**
     * Static, so all instances share one counter; each hand-up request takes the current value and
     * bumps it.
     */
    public static int index;

    ActivityMeetingAceBinding binding;
    int conference_id;
    private boolean isHandsUpNew;
    private String mDispatcherId;
    private int mHostId;
    private int meet_id;
    private int meeting_number;
    private String meeting_title;
    private int uid;
    private HashMap<Integer, MemberBean> mMemberBeanMap = new HashMap<>();
    private final MeetingUserInfo mMeetingUserInfo = new MeetingUserInfo();

    private PopSetSplitScreen popSplitScreen;
    private SwCommonDialog mSwCommonDialog;
    private MeetingAppConfigBean mMeetingAppConfigBean;


    private ChatFragment mChatFragment;
    private MeetSettingFragment mMeetSettingFragment;
    private boolean openVideoAfterPermissionGranted;
    private MeetMoreDialogBlack mMeetMoreDialogBlack;
    private boolean isMeetRecording;

    private void showMeetMoreDailog() {
        if (null == mMeetMoreDialogBlack) {
            // The dialog is built only once, so it keeps the host id from its first creation.
            mMeetMoreDialogBlack = new MeetMoreDialogBlack(mHostId);
            mMeetMoreDialogBlack.setCancelOnTouchOutside(true);
            mMeetMoreDialogBlack.setExitMeetCardClickCallback(new MeetMoreDialogBlack.MeetMoreClickCallback() {
                @Override
                public void onChatClick() {
                    SwitchFragment.switchFragment(PhoneMeetActivity.this, mChatFragment);
                    binding.flMainContainer.setVisibility(View.VISIBLE);
                    // Opening chat clears the new-message badge; opening settings leaves it as is.
                    binding.moreNewMsg.setVisibility(View.GONE);
                }

                @Override
                public void onSettingClick() {
                    SwitchFragment.switchFragment(PhoneMeetActivity.this, mMeetSettingFragment);
                    binding.flMainContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSplitScreenClick() {
                    showSplitScreenPop();
                }

                @Override
                public void onVirtualBgClick() {
                    showVirtualBgPop();
                }

                @Override
                public void onShareBookClick() {
                    SWSdk.getInstance(PhoneMeetActivity.this).onShareAddressBook(meet_id, meeting_number, mMemberBeanMap);
                }

                @Override
                public void onVoteClick() {
                    // Host status is uid == mHostId; both ids go to the SDK as strings.
                    SWSdk.getInstance(PhoneMeetActivity.this).onClickVote(PhoneMeetActivity.this, mHostId == uid, conference_id + "", meeting_number + "");
                }

                @Override
                public void onLiveClick() {
                    getLiveDetailAndShowLiveBeforeDialog();
                }

                @Override
                public void onMeetRecord() {
                    if (isMeetRecording)
                        stopMeetRecord(true);
                    else startMeetRecord();
                }

                @Override
                public void onHandsupClick() {
                    // A forbidden room returns before the toggle, leaving the hand-up state
                    // unchanged.
                    if (mMeetingAppConfigBean.isForbidHandsUp()) {
                        toast("当前房间禁止举手发言");
                        return;
                    }
                    // The flag flips before the request is sent, so the toast and the request both
                    // reflect the new state whether or not the send succeeds.
                    isHandsUpNew = !isHandsUpNew;
                    if (isHandsUpNew) {
                        toast("举手发言申请成功, 已通知主持人");
                    } else {
                        toast("已取消举手发言");
                    }
                    // index++ sends the current value and then increments it, so consecutive
                    // requests carry 0, 1, 2 and so on.
                    EMHelper.getInstance().sendUserHandUpReq(index++, mDispatcherId, conference_id, Constant.USER_ID, isHandsUpNew, PhoneMeetActivity.this);
                }

                @Override
                public void onSignInClick() {
                    getSigning(uid == mHostId);
                }
            });
        } else if (mMeetMoreDialogBlack.getShowsDialog()) {
            mMeetMoreDialogBlack.dismissAllowingStateLoss();
        }
        // The recording state is set before showing; the badge and hand-up state are set after.
        mMeetMoreDialogBlack.setIsMeetRecording(isMeetRecording);
        mMeetMoreDialogBlack.showAllowingStateLoss(getSupportFragmentManager());
        mMeetMoreDialogBlack.setMoreNewMsgVisibility(binding.moreNewMsg.getVisibility());
        mMeetMoreDialogBlack.setHandsup(isHandsUpNew);

    }

    /**
     * Hosts see the create dialog, falling back to an empty one on failure; others only see a
     * toast on failure.
     */
    private void getSigning(boolean showCreate) {
        SWSdk.getInstance().getSignIn(conference_id, 0, new SwRequestPserverCallback.OnReceiveJsonListener() {
            @Override
            public void onSuccess(String s) {

                if (TextUtils.isEmpty(s)) {
                    // An empty body is routed to onFail, so a host still gets the create form and
                    // others get a toast.
                    onFail(-1, "未获取签到详情");
                } else {
                    SignDetailBean bean = GsonUtil.fromJson(s, SignDetailBean.class);

                    if (showCreate) {
                        showSignSetDialog(bean);
                    } else {
                        showSignDialog(bean);
                    }
                }


            }

            @Override
            public void onFail(int i, String s) {
                if (showCreate) {
                    showSignSetDialog(null);
                } else {
                    toast("获取签到失败: " + s);
                }
            }
        });
    }

    private SignSetDialog signSetDialog;

    private void showSignSetDialog(final SignDetailBean bean) {
        if (null != signSetDialog && signSetDialog.isShowing()) {
            signSetDialog.dismissAllowingStateLoss();
        }
        // The old dialog is always dropped, so every call builds a fresh one whose listeners
        // capture this call's bean.
        signSetDialog = null;
        if (null == signSetDialog) {

            // A one-element array lets the listeners below swap in the bean fetched after creating
            // a sign-in, so terminating uses the new attendance id rather than the one the dialog
            // opened with.
            final SignDetailBean[] beans = {bean};
            signSetDialog = new SignSetDialog();
            signSetDialog.setSubmitSignClickListener(new SignSetDialog.SubmitSignClickListener() {
                @Override
                public boolean onSubmitSign(int time, String title) {
                    SWSdk.getInstance().createSignIn(conference_id, 3, time, title, new SwRequestPserverCallback.OnReceiveJsonListener() {
                        @Override
                        public void onSuccess(String s) {
                            // After creating, the detail is fetched again to get the new
                            // attendance id, remaining time and creator for the open dialog.
                            SWSdk.getInstance().getSignIn(conference_id, 0, new SwRequestPserverCallback.OnReceiveJsonListener() {

                                @Override
                                public void onSuccess(String s) {
                                    if (TextUtils.isEmpty(s)) {
                                        onFail(-1, "未获取签到详情");
                                    } else {
                                        final SignDetailBean bean = GsonUtil.fromJson(s, SignDetailBean.class);
                                        beans[0] = bean;
                                        // The creator is signed in as soon as an id exists; that
                                        // call's result is not observed.
                                        if (bean.getAttendanceId() > 0)
                                            SWSdk.getInstance().signed(bean.getAttendanceId(), null);
                                        // The dialog may have closed while the two requests ran,
                                        // so it is only updated while still showing.
                                        if (signSetDialog != null && signSetDialog.isShowing()) {
                                            //剩余毫秒
                                            long remainTime = bean.getRemainTime();
                                            //四舍五入
                                            remainTime = remainTime > 0 ? ((remainTime + 500) / 1000) : remainTime;
                                            // Unlike the first display, the last argument here is
                                            // true whenever the new sign-in has a duration.
                                            signSetDialog.setCreator(bean.getInitiatorName()).setSignHint(bean.getIllustrate()).
                                                    setTimeLimit(true, bean.getDuration(), remainTime, bean.getDuration() > 0);
                                        }
                                    }
                                }

                                @Override
                                public void onFail(int i, String s) {
                                    toast("发起签到失败: " + s);
                                }
                            });
                        }

                        @Override
                        public void onFail(int i, String s) {
                            toast("发起签到失败: " + s);
                        }
                    });

                    return false;
                }

                @Override
                public boolean onExportRecord(int num) {
                    // num is the record count; zero only toasts, otherwise the export uses sign id
                    // 0.
                    if (num > 0)
                        exportSign(0);
                    else toast("暂无签到记录");
                    return false;
                }

                @Override
                public boolean onTerminateSign() {
                    // Terminating needs a positive attendance id from the opening bean or from the
                    // one fetched after creation.
                    if (beans[0] != null && beans[0].getAttendanceId() > 0) {
                        SWSdk.getInstance().finishSignIn(beans[0].getAttendanceId(), new SwRequestPserverCallback.OnReceiveJsonLifecycleListener() {
                            @Override
                            public boolean discard() {
                                // Reports true once the dialog is null or no longer showing;
                                // success and fail both dereference signSetDialog.
                                return signSetDialog == null || !signSetDialog.isShowing();
                            }

                            @Override
                            public void success(String s) {
                                signSetDialog.resetSign().setTimeLimit(false, 0, 0, false).changeTabToRecorder();
                            }

                            @Override
                            public void fail(int i, String s) {

                                toast("终止签到失败: " + s);

                            }
                        });
                    } else {
                        toast("终止签到失败, 未获取到签到详情");
                    }
                    return false;
                }

                @Override
                public boolean getSignRecord() {
                    SWSdk.getInstance().getSignRecord(conference_id, new SwRequestPserverCallback.OnReceiveJsonLifecycleListener() {
                        @Override
                        public boolean discard() {
                            return signSetDialog == null || !signSetDialog.isShowing();
                        }

                        @Override
                        public void success(String s) {
                            if (TextUtils.isEmpty(s)) {
                                // An empty record list is treated as a failure with an empty
                                // message.
                                onFail(-1, "");
                            } else {
                                List<SignRecord> records = GsonUtil.fromJsonList(s, SignRecord.class);
                                // The pull-to-refresh state is ended before the records are set,
                                // on success and on failure alike.
                                signSetDialog.refreshComplete();
                                signSetDialog.setSignRecord(records);
                            }
                        }


                        @Override
                        public void fail(int i, String s) {
                            signSetDialog.refreshComplete();
                            toast("获取签到记录失败: " + s);
                        }
                    });
                    return false;
                }

                @Override
                public boolean getSignDetail(int signId) {
                    showSignDetailDialog(signId);
                    return false;
                }
            });
        }

        signSetDialog.setCancelOnTouchOutside(true);

        // A missing bean or missing attendance or user info means no sign-in exists yet, so the
        // form shows without a time limit.
        if (bean == null || bean.getAttendanceInfo() == null || bean.getAttendanceUserInfo() == null) {
            //未创建签到
            signSetDialog.setTimeLimit(false, 0, 0, false);
        } else {
            //剩余毫秒
            long remainTime = bean.getRemainTime();
            //四舍五入
            remainTime = remainTime > 0 ? ((remainTime + 500) / 1000) : remainTime;
            signSetDialog.setCreator(bean.getInitiatorName()).setSignHint(bean.getIllustrate()).
                    setTimeLimit(true, bean.getDuration(), remainTime, false);
        }
        signSetDialog.showAllowingStateLoss(getSupportFragmentManager());

    }

    SignDialog signDialog;


    private void showSignDialog(SignDetailBean bean) {
        // A sign-in needs both info objects and a nonzero attendance id, otherwise only a toast is
        // shown.
        if (bean == null || bean.getAttendanceUserInfo() == null || bean.getAttendanceInfo() == null || bean.getAttendanceId() == 0) {
            toast("暂无签到");
            return;
        }

        if (null != signDialog && signDialog.isShowing()) {
            signDialog.dismissAllowingStateLoss();
        }
        // The dialog is rebuilt each call so the button lambda captures this call's bean.
        signDialog = null;
        if (null == signDialog) {
            signDialog = new SignDialog();
            signDialog.setOnSingleButtonListener(() -> {
                SWSdk.getInstance().signed(bean.getAttendanceId(), new SwRequestPserverCallback.OnReceiveJsonListener() {
                    @Override
                    public void onSuccess(String s) {
                        if (TextUtils.isEmpty(s)) {
                            // An empty body still counts as signed, using the time from the bean
                            // the dialog opened with.
                            signDialog.setViewState(SignStateView.STATE_SIGNED).setSignTime(bean.getAttendanceTime());
                        } else {
                            try {
                                // This bean shadows the outer one; an attendance time of 0 falls
                                // back to the end time.
                                final SignMemberBean bean = GsonUtil.fromJson(s, SignMemberBean.class);
                                if (signDialog != null && signDialog.isShowing()) {
                                    signDialog.setViewState(SignStateView.STATE_SIGNED).setSignTime(bean.getAttendanceTime() == 0 ? bean.getEndTime() : bean.getAttendanceTime());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFail(int i, String s) {
                        // Two known server messages get an extra explanation; every failure moves
                        // the view to the ended state.
                        if ("签到截止".equals(s))
                            s += "\n\n该签到已经结束并且您没有签到记录";
                        if ("签到结束".equals(s)) {
                            s += "\n\n成功设置签到记录";
                        }
                        toast(s);
                        signDialog.setViewState(SignStateView.STATE_END);

                    }
                });
            });
        }

        // Milliseconds are rounded to whole seconds, e.g. 1499 gives 1 and 1500 gives 2; zero or
        // negative values pass through unchanged.
        long remainTime = bean.getRemainTime();
        //四舍五入
        remainTime = remainTime > 0 ? ((remainTime + 500) / 1000) : remainTime;

        // Unlike the other sign-in dialogs, this one cannot be dismissed by touching outside.
        signDialog.setCancelOnTouchOutside(false);
        signDialog.setCreator(bean.getInitiatorName()).setSignHint(bean.getIllustrate()).setDuration(bean.getDuration()).setRemain(remainTime);
        // Already signed shows the recorded time; otherwise a positive duration shows a countdown
        // and zero shows no limit.
        if (bean.isAttendance()) {
            signDialog.setViewState(SignStateView.STATE_SIGNED).setSignTime(bean.getAttendanceTime());
        } else {
            signDialog.setViewState(bean.getDuration() > 0 ? SignStateView.STATE_TIMER : SignStateView.STATE_NO_LIMIT);
        }
        signDialog.showAllowingStateLoss(getSupportFragmentManager());
    }

    private SignDetailDialog signDetailDialog;

    private void showSignDetailDialog(final int signId) {
        if (null != signDetailDialog && signDetailDialog.isShowing()) {
            signDetailDialog.dismissAllowingStateLoss();
        }
        // A new dialog per call keeps the export and refresh bound to this signId.
        signDetailDialog = new SignDetailDialog();
        signDetailDialog.setSubmitSignClickListener(new SignDetailDialog.ExportRecordClickListener() {
            @Override
            public boolean onExportSigned() {
                exportSign(signId);
                return false;
            }

            @Override
            public boolean getSignDetail() {
                SWSdk.getInstance().getSignDetail(signId, new SwRequestPserverCallback.OnReceiveJsonLifecycleListener() {
                    @Override
                    public boolean discard() {
                        return signDetailDialog == null || !signDetailDialog.isShowing();
                    }

                    @Override
                    public void success(String s) {
                        List<SignMemberBean> bean = getObjectList(s, SignMemberBean.class);
                        signDetailDialog.refreshComplete();
                        signDetailDialog.setSignMembers(bean);
                    }

                    @Override
                    public void fail(int i, String s) {
                        signDetailDialog.refreshComplete();
                        toast("获取签到详情失败: " + s);
                    }
                });
                return false;
            }
        });
        signDetailDialog.setCancelOnTouchOutside(true);
        signDetailDialog.showAllowingStateLoss(getSupportFragmentManager());
    }

    private void exportSign(int signId) {
        // Spaces are stripped from the title before export, so meeting_title must be non-null
        // here.
        SWSdk.getInstance().exportSign(meeting_title.replace(" ", "").trim(), conference_id, signId, new SwRequestPserverCallback.OnReceiveJsonListener() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFail(int i, String s) {

            }
        });

    }


    private void showSplitScreenPop() {
        // Each call builds a new popup instead of reusing the field.
        popSplitScreen = new PopSetSplitScreen(this);
        popSplitScreen.setOutsideTouchable(true);
        popSplitScreen.showAtLocation(binding.clLayout, Gravity.CENTER, 0, 0);
    }

    private void showVirtualBgPop() {
        // The virtual background needs camera permission first; a granted permission opens the
        // layout directly.
        checkVirtualBgVideoPermission();
    }

    private void showVirtualLayout() {

        binding.virtualBgLayout.setOnMirrorChangeListener(isMirror -> {
            setOpenMirror(isMirror);
            if (mMeetSettingFragment != null) {
                mMeetSettingFragment.updateMirror(isMirror);
            }
        });
        // The video button's activated state tells the layout whether the camera is currently on.
        binding.virtualBgLayout.show(uid,binding.imgVideoId.isActivated());
    }

    private void checkVirtualBgVideoPermission() {
        if (XXPermissions.isGranted(this, Permission.CAMERA)) {
            showVirtualLayout();
        } else {
                XXPermissions.with(this).permission(Permission.CAMERA)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean allGranted) {
                                // Only set when permission is granted through this request, not
                                // when it was already held.
                                openVideoAfterPermissionGranted = true;
                                showVirtualLayout();
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                // After "don't ask again" only system settings can grant the
                                // permission, so a dialog offers to open them; a plain denial just
                                // toasts.
                                if (doNotAskAgain) {
                                    if (mSwCommonDialog == null) {
                                        mSwCommonDialog = new SwCommonDialog();
                                    }
                                    // The dialog instance is reused, so its text and listener are
                                    // reassigned on every denial.
                                    mSwCommonDialog.title = "无法使用摄像头";
                                    mSwCommonDialog.msg = "使用该功能需要摄像头权限，请前往系统设置开启权限";
                                    mSwCommonDialog.confirmTxt = "前往设置";
                                    mSwCommonDialog.setOnConfirmListener(new SwCommonDialog.onConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            XXPermissions.startPermissionActivity(PhoneMeetActivity.this, Permission.CAMERA);
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                    mSwCommonDialog.setCancelOnTouchOutside(true);
                                    mSwCommonDialog.showAllowingStateLoss(getSupportFragmentManager());
                                } else {
                                    toast("获取权限失败");
                                }
                            }
                        });
            }
    }


    /**
     * The engine is switched first, then the local info, then this user's entry in the member map
     * if present, before the views refresh.
     */
    private void updateLocalAudio(boolean isAudio) {
        SwRtcEngie.getRtcEngine().enableLocalAudio(isAudio);
        mMeetingUserInfo.setAudio(isAudio);
        final MemberBean cur = mMemberBeanMap.get(uid);
        if (null != cur) {
            // The entry is replaced with the value setUserInfo returns.
            mMemberBeanMap.put(uid, cur.setUserInfo(mMeetingUserInfo));
        }
        setDataNotAI();
        binding.imgAudioId.setActivated(isAudio);
    }

}

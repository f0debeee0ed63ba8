package com.example.sw_sdk.ui.ac;

import android.util.Log;
import com.example.sw_sdk.bean.GlobalSettings;
import com.example.sw_sdk.bean.LiveDetailRsp;
import com.example.sw_sdk.bean.LiveModelReq;
import com.example.sw_sdk.bean.LiveRommAudience;
import com.example.sw_sdk.bean.LiveUserBean;
import com.example.sw_sdk.bean.MeetingAppConfigBean;
import com.example.sw_sdk.bean.MemberBean;
import com.example.sw_sdk.bean.SWConferenceDetailByNumberBean;
import com.example.sw_sdk.bean.StartLiveRsp;
import com.example.sw_sdk.dailog.AudienceListDialog;
import com.example.sw_sdk.dailog.SelectLiveMemsDialog;
import com.example.sw_sdk.dailog.SusetLiveDialog;
import com.example.sw_sdk.dailog.base.BaseDialogFragment;
import com.example.sw_sdk.databinding.ActivityMeetingAceBinding;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.EMHelper;
import com.example.sw_sdk.init.ExteriorStateCallBack;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.init.SwRequestPserverCallback;
import com.example.sw_sdk.init.SwRotationCallBack;
import com.example.sw_sdk.listener.LiveDetailListener;
import com.example.sw_sdk.listener.SetupLiveListener;
import com.example.sw_sdk.socketio.SocketIOMessageListener;
import com.example.sw_sdk.system.SystemCallback;
import com.example.sw_sdk.ui.utils.MTLogUtil;
import com.example.sw_sdk.ui.utils.SwDateFormatUtils;
import com.example.sw_sdk.ui.utils.TextUtils;
import com.example.sw_sdk.util.GsonUtil;
import com.example.sw_sdk.util.SwToastUtil;
import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMMessageListener;
import io.agora.rtc2.video.VideoEncoderConfiguration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhoneMeetActivity extends BaseMeetActivity implements EMHelper.SendMsgByChatRoomCallback, EMHelper.SendMsgByDispatchCallback, ExteriorStateCallBack, SwRotationCallBack, SocketIOMessageListener, SystemCallback, EMChatRoomChangeListener, EMMessageListener {
    public static int index;
    ActivityMeetingAceBinding binding;
    private boolean orientationByManual;
    private int currentOrientation;
    private String mDispatcherId;
    private MeetingAppConfigBean mMeetingAppConfigBean;
    private SWConferenceDetailByNumberBean.LiveRecord reservedLiveInfo;
    /**
     * Members keyed by uid; lookups by uid and by mHostId rely on it.
     */
    private HashMap<Integer, MemberBean> mMemberBeanMap = new HashMap<>();
    /**
     * 直播观众列表
     */
    private final List<LiveRommAudience> mLiveRoomAudiences = new ArrayList<>();
    /**
     * 可选直播人员列表
     */
    private final List<Integer> mUserNotAiList = new ArrayList<>();

    private final ArrayList<MemberBean> selectLiveUserList = new ArrayList<>();

    /**
     * null until the server returns a live record; it is sent back with every later setup and
     * address request.
     */
    private Integer liveRecordId = null;
    private AudienceListDialog audienceListDialog;
    private SelectLiveMemsDialog selectLiveMemsDialog;
    private SusetLiveDialog susetLiveDialog;


    private String liveAddress;
    private boolean isLive;
    private String mLiveTheme;
    private String mLiveDesc;
    int conference_id;
    private int meeting_number;
    private String meeting_title;
    /**
     * Reset to 0 when the live stops.
     */
    private int mCheckRecord = 0; // 0不录制，1录制（默认不录制）
    private int mCheckTalk = 1; // 聊天开关（默认1）

    private int mHostId;//主持人id
    private String channel_id;
    private int uid;

    private String startLivetime; //开始直播时间
    /**
     * Filled from the live detail query; only positive values are sent with setup.
     */
    private int liveState = 0; //直播状态
    private String liveCreateTime; //开启直播时间


    private void showSelectMemsDialog(List<MemberBean> selectUser) {
        // The dialog is built once and reused; setData refreshes its members on every show.
        if (selectLiveMemsDialog == null) {
            selectLiveMemsDialog = new SelectLiveMemsDialog(mUserNotAiList, mMemberBeanMap);
        }
        selectLiveMemsDialog.setData(mUserNotAiList, mMemberBeanMap);
        selectLiveMemsDialog.setSelectData(selectUser);
        selectLiveMemsDialog.setOnClickConfirmListener(new SelectLiveMemsDialog.OnClickConfirmListener() {
            @Override
            public void clickConfirm(List<MemberBean> selectUser) {
                // Passes a copy, so later changes inside the member dialog do not reach the setup
                // dialog's list.
                List<MemberBean> users = new ArrayList<>();
                users.addAll(selectUser);
                // The selection is passed on only while the setup dialog exists.
                if (susetLiveDialog != null) {
                    susetLiveDialog.setSelectUsers(users);

                }
            }

            @Override
            public void clickCancle() {
            }
        });
        selectLiveMemsDialog.showAllowingStateLoss(getSupportFragmentManager());
    }

    private void showAudienceDialog() {
        audienceListDialog = new AudienceListDialog(mLiveRoomAudiences);
        audienceListDialog.setOnConfirmListener(new AudienceListDialog.onConfirmListener() {
            @Override
            public void onClickAllowAll(List<LiveRommAudience> users) {
                // An empty selection sends nothing.
                if (users.isEmpty()) {
                    return;
                }

                // Builds a comma-separated id list with a trailing comma, e.g. ids 12 and 34 give
                // "12,34,".
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < users.size(); i++) {
                    sb.append(users.get(i).getStreamUserId() + ",");
                }
                // index is a static counter shared by all instances and is incremented once per
                // request sent.
                EMHelper.getInstance().sendAllowOrRefuseToAllReq(index++, mDispatcherId, sb.toString(), true, PhoneMeetActivity.this);
            }

            @Override
            public void onClickRefuseAll(List<LiveRommAudience> users) {
                if (users.isEmpty()) {
                    return;
                }
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < users.size(); i++) {
                    sb.append(users.get(i).getStreamUserId() + ",");
                }

                EMHelper.getInstance().sendAllowOrRefuseToAllReq(index++, mDispatcherId, sb.toString(), false, PhoneMeetActivity.this);

            }
        });
        audienceListDialog.setCancelOnTouchOutside(false);
        audienceListDialog.setOnDismissListener(new BaseDialogFragment.DismissListener() {
            @Override
            public void onDismiss() {
                // Clears the reference so a dismissed dialog is not reused.
                audienceListDialog = null;
            }
        });
        audienceListDialog.showAllowingStateLoss(getSupportFragmentManager());
    }

    /**
     * 设置直播
     */
    private void showStartLiveDialog() {
        // Any open setup dialog is closed first, so at most one is tracked.
        if (susetLiveDialog != null) {
            susetLiveDialog.dismissAllowingStateLoss();
            susetLiveDialog = null;
        }

        // Seeds the selection with the current user when none is stored yet.
        if (selectLiveUserList.size() == 0) {
            selectLiveUserList.add(mMemberBeanMap.get(uid));
        }

        susetLiveDialog = new SusetLiveDialog(meeting_title, liveAddress, selectLiveUserList);

        susetLiveDialog.setOnConfirmListener(new SusetLiveDialog.onConfirmListener() {
            @Override
            public void onConfirm(int checkTalk, int checkRecord, String theme, String desc, List<MemberBean> listSize) {
                setupLive(checkTalk, checkRecord, theme, desc, listSize, new SetupLiveListener() {
                    @Override
                    public void onSuccess(StartLiveRsp rsp) {
                        SwToastUtil.showToast("设置成功");
                        // The dialog closes only on success; on failure setupLive has already
                        // shown the message and the dialog stays open for another try.
                        if (susetLiveDialog != null) {
                            susetLiveDialog.dismissAllowingStateLoss();
                            susetLiveDialog = null;
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                    }
                });
            }

            @Override
            public void updateMems(List<MemberBean> selectUser) {
                showSelectMemsDialog(selectUser);
            }

            @Override
            public void onCancel() {

            }
        });
        susetLiveDialog.setOnDismissListener(new BaseDialogFragment.DismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        susetLiveDialog.showAllowingStateLoss(getSupportFragmentManager());

        // Stored settings are applied after show, replacing whatever the dialog shows by default.
        susetLiveDialog.setDefaultCheck(mCheckTalk, mCheckRecord);
        susetLiveDialog.setSelectUsers(selectLiveUserList);
        susetLiveDialog.setThemeDesc(mLiveTheme, mLiveDesc);
    }

    private void setupLive(int checkTalk, int checkRecord, String theme, String desc, List<MemberBean> userList, SetupLiveListener listener) {
        ArrayList<LiveUserBean> user = new ArrayList<>();
        // An empty selection falls back to the current user, and that user is also added to the
        // caller's list, so the list passed in is changed.
        if (userList.size() == 0) {
            userList.add(mMemberBeanMap.get(uid));
            LiveUserBean liveUser = new LiveUserBean();
            // The screen-share user is sent with the share sub id as both sub_uid and
            // upscreen_uid; every other user sends empty strings for both.
            if (uid == Constant.SHARE_SCREEN_USER_ID) {
                liveUser.setSub_uid(String.valueOf(Constant.SHARE_SCREEN_USER_SUBID));
                liveUser.setUpscreen_uid(String.valueOf(Constant.SHARE_SCREEN_USER_SUBID));
            } else {
                liveUser.setSub_uid("");
                liveUser.setUpscreen_uid("");
            }
            liveUser.setUid(String.valueOf(uid));
            user.add(liveUser);
        } else if (userList.size() > 0) {
            for (int i = 0; i < userList.size(); i++) {
                LiveUserBean liveUser = new LiveUserBean();
                int uidmem = userList.get(i).getUid();
                if (uidmem == Constant.SHARE_SCREEN_USER_ID) {
                    liveUser.setSub_uid(String.valueOf(Constant.SHARE_SCREEN_USER_SUBID));
                    liveUser.setUpscreen_uid(String.valueOf(Constant.SHARE_SCREEN_USER_SUBID));
                } else {
                    liveUser.setSub_uid("");
                    liveUser.setUpscreen_uid("");
                }
                liveUser.setUid(String.valueOf(uidmem));
                user.add(liveUser);
            }
        }
        LiveModelReq liveModelReq = new LiveModelReq();
        liveModelReq.setChannelId(channel_id);
        liveModelReq.setConferenceId(conference_id);
        liveModelReq.setConferenceNumber(meeting_number);
        liveModelReq.setConferenceName(meeting_title);
        liveModelReq.setChatSwitch(checkTalk);
        liveModelReq.setTheme(theme);
        liveModelReq.setBriefIntroduction(desc);
        liveModelReq.setUserIds(user);
        // The recording flag goes out twice: as a boolean playback flag (only 1 means true) and as
        // the raw transcribe switch.
        liveModelReq.setLivePlayback(checkRecord == 1 ? true : false);

        liveModelReq.setHostId(mHostId);
        if (mMemberBeanMap.get(mHostId) != null) {
            liveModelReq.setHostName(mMemberBeanMap.get(mHostId).getName());
        }
        liveModelReq.setResolutionRatio("");
        liveModelReq.setMaxResolutionUid("");
        // The state is sent only when a detail query has given a positive value; 0 leaves it
        // unset.
        if (liveState > 0) {
            liveModelReq.setState(liveState);
        }
        liveModelReq.setLiveRecordId(liveRecordId);
        liveModelReq.setTranscribeSwitch(checkRecord);

        // Copied before the request because userList may be selectLiveUserList itself; the success
        // handler clears that list, and refilling it from userList would leave it empty.
        List<MemberBean> selectUsers = new ArrayList<>();
        selectUsers.addAll(userList);
        SWSdk.getInstance().setupLive(selectUsers, liveModelReq, new SwRequestPserverCallback.OnReceiveJsonListener() {
            @Override
            public void onSuccess(String json) {
                Log.e("PhoneMeetActivity", "setupLive-------" + json);
                StartLiveRsp rsp = GsonUtil.fromJson(json, StartLiveRsp.class);
                liveRecordId = rsp.getLiveRecordId();
                liveCreateTime = rsp.getCreateTime();
                mCheckRecord = checkRecord;
                mCheckTalk = checkTalk;
                mLiveTheme = theme;
                mLiveDesc = desc;
                // Replaces the stored member selection only once the server has accepted the
                // setup; on failure the previous selection stays.
                selectLiveUserList.clear();
                selectLiveUserList.addAll(selectUsers);
                if (listener != null) {
                    listener.onSuccess(rsp);
                }

            }

            @Override
            public void onFail(int errorCode, String msg) {
                Log.e("PhoneMeetActivity", "setupLive,msg-------" + msg);
                SwToastUtil.showToast(msg);
                if (listener != null) {
                    listener.onFail(errorCode, msg);
                }
            }
        });
    }



    /**
     * 直播
     */
    private void getLiveAddress() {

        ArrayList<LiveUserBean> user = new ArrayList<>();
        if (selectLiveUserList.size() == 0) {
            selectLiveUserList.add(mMemberBeanMap.get(uid));
            LiveUserBean liveUser = new LiveUserBean();
            if (uid == Constant.SHARE_SCREEN_USER_ID) {
                liveUser.setSub_uid(String.valueOf(Constant.SHARE_SCREEN_USER_SUBID));
                liveUser.setUpscreen_uid(String.valueOf(Constant.SHARE_SCREEN_USER_SUBID));
            } else {
                liveUser.setSub_uid("");
                liveUser.setUpscreen_uid("");
            }
            liveUser.setUid(String.valueOf(uid));
            user.add(liveUser);
        } else {
            for (int i = 0; i < selectLiveUserList.size(); i++) {
                LiveUserBean liveUser = new LiveUserBean();
                int uidmem = selectLiveUserList.get(i).getUid();
                if (uidmem == Constant.SHARE_SCREEN_USER_ID) {
                    liveUser.setSub_uid(String.valueOf(Constant.SHARE_SCREEN_USER_SUBID));
                    liveUser.setUpscreen_uid(String.valueOf(Constant.SHARE_SCREEN_USER_SUBID));
                } else {
                    liveUser.setSub_uid("");
                    liveUser.setUpscreen_uid("");
                }
                liveUser.setUid(String.valueOf(uidmem));
                user.add(liveUser);
            }
        }

        LiveModelReq liveModelReq = new LiveModelReq();
        liveModelReq.setChannelId(channel_id);
        liveModelReq.setConferenceId(conference_id);
        liveModelReq.setConferenceNumber(meeting_number);
        liveModelReq.setConferenceName(meeting_title);
        liveModelReq.setChatSwitch(mCheckTalk);
        liveModelReq.setTheme(TextUtils.isEmpty(mLiveTheme) ? meeting_title : mLiveTheme);
        liveModelReq.setBriefIntroduction(mLiveDesc);
        liveModelReq.setUserIds(user);
        liveModelReq.setLivePlayback(mCheckRecord == 1);
        //设置host(主持人)
        liveModelReq.setHostId(mHostId);
        liveModelReq.setHostName(mMemberBeanMap.get(mHostId).getName());
        liveModelReq.setResolutionRatio("");
        liveModelReq.setMaxResolutionUid("");
        liveModelReq.setLiveRecordId(liveRecordId);

        SWSdk.getInstance().getLiveAddress(liveModelReq, new SwRequestPserverCallback.OnReceiveJsonListener() {
            @Override
            public void onSuccess(String json) {
                Log.e("PhoneMeetActivity", "getLiveAddress-------" + json);
                StartLiveRsp rsp = GsonUtil.fromJson(json, StartLiveRsp.class);
                liveAddress = rsp.getLiveAddress();
                liveRecordId = rsp.getLiveRecordId();
                // The live counts as started only when the server returns a non-empty address;
                // liveRecordId is updated either way.
                if (!TextUtils.isEmpty(liveAddress)) {
                    isLive = true;
                    SwToastUtil.showToast("直播已开始");
                }
                // Saves the current settings again with a null listener, so this path shows no
                // "设置成功" toast and closes no dialog. The theme sent here is mLiveTheme as stored,
                // without the meeting_title fallback used above.
                setupLive(mCheckTalk, mCheckRecord, mLiveTheme, mLiveDesc, selectLiveUserList, null);
            }

            @Override
            public void onFail(int errorCode, String msg) {
                Log.e("PhoneMeetActivity", "getLiveAddress,msg-------" + msg);
                // With the disk-full check on, error code 1 opens the record-full dialog instead
                // of the toast.
                if (Constant.openDiskFullCheck) {
                    if (errorCode == 1) {
                        showRecordFullDialog(0);
                    } else {
                        SwToastUtil.showToast(msg);
                    }
                } else {
                    SwToastUtil.showToast(msg);
                }
            }
        });
    }


    /**
     * 关闭录制后重新获取直播地址
     */
    private void resetLiveRecordAndLive() {
        // Saves the settings with recording forced to 0 first; only after that succeeds does
        // getLiveAddress run, so it reads the updated mCheckRecord of 0 and requests playback off.
        setupLive(mCheckTalk, 0, mLiveTheme, mLiveDesc, selectLiveUserList,
                new SetupLiveListener() {
                    @Override
                    public void onSuccess(StartLiveRsp rsp) {
                        getLiveAddress();
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {

                    }
                });
    }

    /**
     * 结束直播
     */
    private void stopLive() {
        // Only the host can stop the live, and only while isLive is set.
        if (uid != mHostId) {
            return;
        }
        if (!isLive) {
            return;
        }
        LiveModelReq liveModelReq = new LiveModelReq();
        liveModelReq.setConferenceId(conference_id);
        liveModelReq.setConferenceNumber(meeting_number);
        SWSdk.getInstance().stopLive(liveModelReq, new SwRequestPserverCallback.OnReceiveJsonListener() {
            @Override
            public void onSuccess(String json) {
                // Clears the settings back to the field defaults (chat 1, record 0) so the next
                // live starts fresh.
                isLive = false;
                mCheckTalk = 1;
                mCheckRecord = 0;
                mLiveTheme = null;
                mLiveDesc = null;
                liveRecordId = null;
                liveAddress = null;
                liveCreateTime = null;
                reservedLiveInfo = null;
                binding.tvLiveTime.setText("");
                cancelLiveTimer();
                SwToastUtil.showToast("直播已结束");
                selectLiveUserList.clear();
                // The member dialog is dropped so the next one is built from the current member
                // map.
                selectLiveMemsDialog = null;
            }

            @Override
            public void onFail(int errorCode, String msg) {
                SwToastUtil.showToast(msg);

            }
        });

    }

    /**
     * Server time parsed from the detail response, or local time when it parses to 0.
     */
    private long currentLiveTime; //服务端当前时间
    private long currentLiveLocalTime; //获取直播详情时的本地时间

    private void liveDetail(LiveDetailListener listener) {
        LiveModelReq liveModelReq = new LiveModelReq();
        liveModelReq.setConferenceId(conference_id);
        SWSdk.getInstance().liveDetail(liveModelReq, new SwRequestPserverCallback.OnReceiveJsonListener() {
            @Override
            public void onSuccess(String json) {
                LiveDetailRsp rsp = GsonUtil.fromJson(json, LiveDetailRsp.class);
                if (rsp != null) {
                    liveRecordId = rsp.getLiveRecordId();
                    liveAddress = rsp.getLiveAddress();
                    liveCreateTime = rsp.getCreateTime();
                    mLiveTheme = rsp.getTheme();
                    mLiveDesc = rsp.getBriefIntroduction();
                    liveState = rsp.getState();
                    startLivetime = rsp.getStartTime();
                    // The local clock is read together with the server time so that the server
                    // clock can be related to the local clock later. If the server time parses to
                    // 0, local time is used instead.
                    currentLiveLocalTime = System.currentTimeMillis();
                    currentLiveTime = SwDateFormatUtils.getDate2(rsp.getCurrentTime());
                    if (currentLiveTime == 0) {
                        currentLiveTime = System.currentTimeMillis();
                    }

                    mCheckTalk = rsp.getChatSwitch();
                    mCheckRecord = rsp.getTranscribeSwitch();
                    String users = rsp.getUsers();
                    selectLiveUserList.clear();

                    if (!TextUtils.isEmpty(users)) {
                        // The users string is parsed only when it looks like JSON with "uid" keys.
                        // Ids with no entry in mMemberBeanMap are dropped, and a non-numeric uid
                        // makes Integer.valueOf throw.
                        if (users.contains("uid")) {
                            List<LiveUserBean> liveDetailList = GsonUtil.fromJsonList(users, LiveUserBean.class);
                            for (int i = 0; i < liveDetailList.size(); i++) {
                                MemberBean memberBean = mMemberBeanMap.get(Integer.valueOf(liveDetailList.get(i).getUid()));
                                if (memberBean != null) {
                                    selectLiveUserList.add(memberBean);
                                }
                            }
                        }
                    }
                    getLiveAudience();

                }

                // The listener is called even when the response parses to null, and then no state
                // has changed.
                if (listener != null) {
                    listener.onSuccess(rsp);
                }


            }

            @Override
            public void onFail(int errorCode, String msg) {
                MTLogUtil.e("liveDetail,onFail====" + errorCode + ",msg===" + msg);
                if (listener != null) {
                    listener.onFail(errorCode, msg);
                }
            }
        });
    }


    private void getLiveAudience() {
        if (liveRecordId == null) {
            return;
        }
        // Audiences load only once: the call is skipped while the list holds entries, and results
        // are appended, never replaced.
        if (mLiveRoomAudiences.size() > 0) {
            return;
        }
        SWSdk.getInstance(PhoneMeetActivity.this).getLiveAudience(liveRecordId, new SwRequestPserverCallback.OnReceiveJsonListener() {
            @Override
            public void onSuccess(String json) {
                List<LiveRommAudience> liveRommAudiences = GsonUtil.fromJsonList(json, LiveRommAudience.class);
                mLiveRoomAudiences.addAll(liveRommAudiences);
            }

            @Override
            public void onFail(int errorCode, String msg) {

            }
        });
    }



    private VideoEncoderConfiguration createVideoEncoderConfiguration() {
        // Tablets and phones use separate maximum resolutions; mMeetingAppConfigBean must be set
        // before this is called.
        return GlobalSettings.getVideoEncoderConfiguration(SWSdk.getInstance().deviceIsPad() ? mMeetingAppConfigBean.getPadMaxResolution() : mMeetingAppConfigBean.getAppMaxResolution());
    }

    private void manualChangeOrientation(int orientation, boolean changeResolution) {
        currentOrientation = orientation;
        // Marks the orientation as chosen by hand.
        orientationByManual = true;
        setRequestedOrientation(currentOrientation);
        // The video orientation follows Constant.isHor only when the caller asks for it.
        if (changeResolution) {
            setVideoOrientation(Constant.isHor);
        }
    }
}

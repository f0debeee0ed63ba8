package com.example.sw_sdk.ui.ac;
import android.os.Handler;
import android.util.Log;
import com.example.sw_sdk.bean.EMChatMsg;
import com.example.sw_sdk.bean.LiveRommAudience;
import com.example.sw_sdk.bean.MeetingAppConfigBean;
import com.example.sw_sdk.bean.MeetingUserInfo;
import com.example.sw_sdk.bean.MemberBean;
import com.example.sw_sdk.bean.SignDetailBean;
import com.example.sw_sdk.dailog.AudienceListDialog;
import com.example.sw_sdk.dailog.CloseShareScreenDialog;
import com.example.sw_sdk.dailog.SelectLiveMemsDialog;
import com.example.sw_sdk.dailog.SwSingleButtonDialog;
import com.example.sw_sdk.databinding.ActivityMeetingAceBinding;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.EMHelper;
import com.example.sw_sdk.init.ExteriorStateCallBack;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.init.SchedulingMessage;
import com.example.sw_sdk.init.SwRequestPserverCallback;
import com.example.sw_sdk.init.SwRotationCallBack;
import com.example.sw_sdk.init.SwRtcEngie;
import com.example.sw_sdk.socketio.SocketIOMessageListener;
import com.example.sw_sdk.system.SystemCallback;
import com.example.sw_sdk.ui.fg.EscSetCompereFragment;
import com.example.sw_sdk.ui.fg.MemberListFragment;
import com.example.sw_sdk.ui.utils.MTLogUtil;
import com.example.sw_sdk.ui.v2v.VideoFgAdapter;
import com.example.sw_sdk.util.HandsUpUsers;
import com.example.sw_sdk.util.ilog.ILogCategory;
import com.example.sw_sdk.util.ilog.SwLogger;
import com.google.gson.Gson;
import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMMessageListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PhoneMeetActivity extends BaseMeetActivity implements
        EMHelper.SendMsgByChatRoomCallback,
        ExteriorStateCallBack,
        SwRotationCallBack,
        SocketIOMessageListener,
        SystemCallback,
        EMChatRoomChangeListener, EMMessageListener, EMHelper.SendMsgByDispatchCallback {

    /**
     * Static, so the value is shared by every instance of this activity and outlives it. Starts at
     * -1 and is reset to 0 by dealShareScreenNotify when its pending target's sharing state
     * changes.
     */
    public static int mHostOrder = -1;
    public static int mHostTarget = -1;

    ActivityMeetingAceBinding binding;

    private SwSingleButtonDialog becomeHosterDialog;
    private SwSingleButtonDialog becomeCoHostDialog;
    private MemberListFragment memberListFragment;
    private CloseShareScreenDialog mCloseShareScreenDialog;
    private String fromId;
    int conference_id;
    private String mDispatcherId;
    private VideoFgAdapter fgAdapter;

    private MeetingAppConfigBean mMeetingAppConfigBean;

    private String msgId;

    private String chatRoom;

    private int uid;
    private int mHostId;

    private final List<Integer> mUserIdList = new ArrayList<>();
    private EscSetCompereFragment mEscSetCompereFragment;
    private HashMap<Integer, MemberBean> mMemberBeanMap = new HashMap<>();
    private final List<LiveRommAudience> mLiveRoomAudiences = new ArrayList<>();
    private AudienceListDialog audienceListDialog;
    protected Handler handler;

    private SwSingleButtonDialog audienceApplyDialog;

    private final List<Integer> mUserNotAiList = new ArrayList<>();
    //select live member
    private final ArrayList<MemberBean> selectLiveUserList = new ArrayList<>();
    private SelectLiveMemsDialog selectLiveMemsDialog;
    private String mLiveTheme;
    private String mLiveDesc;
    private boolean isLive;
    private boolean liveHaveMe;
    private Runnable mRunnable;
    private SwSingleButtonDialog handsUpDialog;
    private final MeetingUserInfo mMeetingUserInfo = new MeetingUserInfo();

    private void showHandsUpDialog() {
        if (handsUpDialog != null && handsUpDialog.isShowing()){
            return;
        }
        if (handsUpDialog == null) handsUpDialog = new SwSingleButtonDialog();
        handsUpDialog.title = "参会成员申请举手发言，可前往成员列表进行处理";
        handsUpDialog.confirmTxt = "我知道了";
        handsUpDialog.setOnSingleButtonListener(() -> {
    
        });
        handsUpDialog.setCancelOnTouchOutside(false);
        handsUpDialog.showAllowingStateLoss(getSupportFragmentManager());
    }

    /**
     * Static request counter shared by every call here. Each hand-down or offline request takes
     * the current value and advances it by one.
     */
    public static int index;
    public void handsDown(int targetId){
        // Ids of 0 or below are ignored: no toast, no request and no list change.
        if (targetId > 0) {
            toast("已操作举手发言");
            List<Integer> targetIds = new ArrayList<>();
            targetIds.add(targetId);
            // The user is dropped from the local hands-up list before the request is sent, so the
            // list does not wait for a reply.
            HandsUpUsers.getInstance().remove(targetId);
            EMHelper.getInstance().sendUserHandDownReq(index++, mDispatcherId, conference_id, targetIds, this);
    
            notifyHandsUpList();
        }
    }

    public void handsDownAll(){
        // The toast appears even when nobody has a hand raised. The request is only sent if
        // someone does.
        toast("已操作举手发言");
        if (!HandsUpUsers.getInstance().isEmpty()) {
            // The ids are read here, before clear() below, so the request still carries everyone
            // whose hand is up.
            EMHelper.getInstance().sendUserHandDownReq(index++, mDispatcherId, conference_id, HandsUpUsers.getInstance().getUserIds(), this);
            HandsUpUsers.getInstance().clear();
            notifyHandsUpList();
        }
    }

    private void notifyHandsUpList() {
        if (memberListFragment != null){
            memberListFragment.updateHandsUpList();
        }
    }

    private void getSignInAndSign() {
        SWSdk.getInstance().getSignIn(conference_id, 0, new SwRequestPserverCallback.OnReceiveJsonListener() {
            @Override
            public void onSuccess(String object) {
                SignDetailBean signDetailBean = getObject(object, SignDetailBean.class);
                // Nothing to do when there is no attendance record (id 0) or the user has already
                // checked in.
                if (signDetailBean == null || signDetailBean.getAttendanceId() == 0 || signDetailBean.isAttendance()) return;
                SWSdk.getInstance().signed(signDetailBean.getAttendanceId(), null);
            }
        
            @Override
            public void onFail(int code, String msg) {
        
            }
        });
    }
    
    
    /**
     * Handles a share-screen on/off notice. It updates the global sharer ids, the member's capture
     * flag and the big-screen view, then re-sorts the member list.
     */
    private void dealShareScreenNotify(SchedulingMessage.ShareScreenNotify shareScreenNotify) {
        // When the pending host order targets the user in this notice, both static fields go back
        // to 0.
        if (mHostOrder == 265 && mHostTarget == shareScreenNotify.getVvcloud_uid()) {
            mHostOrder = 0;
            mHostTarget = 0;
        }
        final MemberBean bean = mMemberBeanMap.get(shareScreenNotify.getVvcloud_uid());
        if (shareScreenNotify.isStatus()) {
            Constant.SHARE_SCREEN_USER_ID = shareScreenNotify.getVvcloud_uid();
            Constant.SHARE_SCREEN_USER_SUBID = shareScreenNotify.getVvcloud_sub_uid();

            if (Constant.SHARE_SCREEN_USER_ID > 0) {
                // The sharer banner appears only for someone else's share, and only if the meeting
                // config enables show_sharer.
                if (shareScreenNotify.getVvcloud_uid() != uid && mMeetingAppConfigBean.isShow_sharer()) {
                    handler.post(() -> setShowShareMan(true, false));
                }
                if (shareScreenNotify.getVvcloud_uid() != uid) {
                    if (mMemberBeanMap.containsKey(shareScreenNotify.getVvcloud_uid())) {
                        if (bean != null) {
                            bean.setCapture(true);
                            mMemberBeanMap.put(shareScreenNotify.getVvcloud_uid(), bean);
                            changeMaxMember(bean);
                            MTLogUtil.e("===========shareScreenNotify -- 开启共享 uid:" + bean.getUid());
                        }
                    }
                } else {
                    // When the local user is the sharer, their own tile is promoted instead.
                    MemberBean bean1 = mMemberBeanMap.get(uid);
                    if (bean1 != null) changeMaxMember(bean1);
                }
            }
        } else {
            SwLogger.getInstance().e("PhoneMeetActivity", ILogCategory.ScreenShareLog.create(), String.format(Locale.CHINA, "关闭屏幕共享(%d) => [%d] shareId = %d", uid, shareScreenNotify.getVvcloud_uid(), Constant.SHARE_SCREEN_USER_ID));
            
            if (mCloseShareScreenDialog != null && mCloseShareScreenDialog.isShowing()) {
                mCloseShareScreenDialog.dismiss();
            }
            // The global sharer ids are cleared only if they still name this user. That way a stop
            // notice for an old share does not wipe a newer one.
            if (Constant.SHARE_SCREEN_USER_ID == shareScreenNotify.getVvcloud_uid()) {
                Constant.SHARE_SCREEN_USER_ID = 0;
                Constant.SHARE_SCREEN_USER_SUBID = 0;
            }
            // When another user stops sharing, the global ids are cleared without the check above,
            // and their tile's capture flag is turned off.
            if (shareScreenNotify.getVvcloud_uid() != uid) {
                Constant.SHARE_SCREEN_USER_ID = 0;
                Constant.SHARE_SCREEN_USER_SUBID = 0;
                SwLogger.getInstance().e("PhoneMeetActivity", ILogCategory.ScreenShareLog.create(), String.format(Locale.CHINA, "关闭屏幕共享(%d) => [%d] shareId = %d: mHostOrder = %d, mHostTarget = %d", uid, shareScreenNotify.getVvcloud_uid(), Constant.SHARE_SCREEN_USER_ID, mHostOrder, mHostTarget));
                handler.post(() -> {
                    binding.tvShareScreenName.setText(""); setShowShareMan(false, false);});
                if (shareScreenNotify.getVvcloud_uid() != uid) {
                    SwLogger.getInstance().e("PhoneMeetActivity", ILogCategory.ScreenShareLog.create(), String.format(Locale.CHINA, "关闭屏幕共享(%d) => [%d]: 其他人关闭屏幕共享", uid, shareScreenNotify.getVvcloud_uid()));
                    if (mMemberBeanMap.containsKey(shareScreenNotify.getVvcloud_uid())) {
                        SwLogger.getInstance().e("PhoneMeetActivity", ILogCategory.ScreenShareLog.create(), String.format(Locale.CHINA, "关闭屏幕共享(%d) => [%d]: 找到了这个其他人", uid, shareScreenNotify.getVvcloud_uid()));
                        final MemberBean bean1 = mMemberBeanMap.get(shareScreenNotify.getVvcloud_uid());
                        if (bean1 != null) {
                            SwLogger.getInstance().e("PhoneMeetActivity", ILogCategory.ScreenShareLog.create(), String.format(Locale.CHINA, "关闭屏幕共享(%d) => [%d]: 这个人是[%s], 设置关闭视频", uid, shareScreenNotify.getVvcloud_uid(), bean1.getName()));
                            bean1.setCapture(false);
                            mMemberBeanMap.put(shareScreenNotify.getVvcloud_uid(), bean1);
                            MTLogUtil.e("===========shareScreenNotify -- 关闭共享 uid:" + bean1.getUid());
                        }
                    }
                }
            }
        }
        if (mMemberBeanMap.get(shareScreenNotify.getVvcloud_uid()) != null) {
            MTLogUtil.e("setBigScreenVideoState-shareScreenNotify");
            // If the user is shown on big-screen slot 4 or the home slot, that view is emptied
            // before setBigScreenVideoState rebuilds it.
            if (Constant.BIG_SCREEN4_USER_ID == shareScreenNotify.getVvcloud_uid() || shareScreenNotify.getVvcloud_uid() == Constant.BIG_SCREEN_HOME_USER_ID) binding.rlBigScreenId.removeAllViews();
            handler.post(() -> setBigScreenVideoState(mMemberBeanMap.get(shareScreenNotify.getVvcloud_uid())));
        }
        if (memberListFragment != null && !memberListFragment.isHidden()){
            handler.post(() -> memberListFragment.setData());
        }
        SwLogger.getInstance().e("PhoneMeetActivity", ILogCategory.ScreenShareLog.create(), String.format(Locale.CHINA, "关闭屏幕共享(%d) => [%d]: 刷新页面", uid, shareScreenNotify.getVvcloud_uid()));
        // A change in sharing can change member order, so the list is always re-sorted here.
        refreshData(true);
        // A running live stream that includes the local user is set up again with the saved
        // options when the local user's own sharing changes.
        if (isLive && liveHaveMe && uid == shareScreenNotify.getVvcloud_uid()){
            setupLive(mCheckTalk,mCheckRecord,mLiveTheme,mLiveDesc,selectLiveUserList,null);
        }
        // The meeting record is updated only when the local user is both host and the sharer.
        if (mHostId == uid && uid == shareScreenNotify.getVvcloud_uid()) updateMeetRecord();
    }
    
    private void updateAIAudio() {
        List<MemberBean> memberBeans = new ArrayList<>(mMemberBeanMap.values());
        for (int i = 0; i < memberBeans.size(); i++) {
            MemberBean vvMeetUser = memberBeans.get(i);
            if (vvMeetUser != null) {
                if (vvMeetUser.isAI()) {
                    // If the AI member belongs to the local user, the AI's own stream is muted.
                    // Otherwise the stream of the user who owns that AI is muted.
                    if (vvMeetUser.getAiFromId() == uid)
                        SwRtcEngie.getRtcEngine().muteRemoteAudioStream(vvMeetUser.getUid(), true);
                    else
                        SwRtcEngie.getRtcEngine().muteRemoteAudioStream(vvMeetUser.getAiFromId(), true);
                }
            }
        }
    }
    
    
    private void showBecomeHosterDialog(String s) {
        // A dialog already on screen is left alone and its title is not changed. A hidden one is
        // reused with the new text.
        if (becomeHosterDialog != null && becomeHosterDialog.isShowing()){
            return;
        }
        if (becomeHosterDialog == null) {
            becomeHosterDialog = new SwSingleButtonDialog();
        }
        becomeHosterDialog.title = s;
        becomeHosterDialog.confirmTxt = "我知道了";
        becomeHosterDialog.setOnSingleButtonListener(() -> {

        });
        becomeHosterDialog.setCancelOnTouchOutside(false);
        becomeHosterDialog.showAllowingStateLoss(getSupportFragmentManager());
    }
    
    private void showBecomeCoHostDialog(String s) {
        if (becomeCoHostDialog != null && becomeCoHostDialog.isShowing()){
            return;
        }
        if (becomeCoHostDialog == null) {
            becomeCoHostDialog = new SwSingleButtonDialog();
        }
        becomeCoHostDialog.title = s;
        becomeCoHostDialog.confirmTxt = "我知道了";
        becomeCoHostDialog.setOnSingleButtonListener(() -> {

        });
        becomeCoHostDialog.setCancelOnTouchOutside(false);
        becomeCoHostDialog.showAllowingStateLoss(getSupportFragmentManager());
    }

    private void showAudienceApplyDialog(Object body) {
        SchedulingMessage.AudienceApply audienceApply = (SchedulingMessage.AudienceApply) body;
        if (body == null) return;
        // Any earlier apply dialog is dismissed and replaced, so each new application shows a
        // fresh dialog.
        if (audienceApplyDialog != null) {
            audienceApplyDialog.dismissAllowingStateLoss();
            audienceApplyDialog = null;
        }
        audienceApplyDialog = new SwSingleButtonDialog();
        audienceApplyDialog.title = "当前有观众申请入会，请在观众列表进行审核";
        audienceApplyDialog.confirmTxt = "我知道了";
        audienceApplyDialog.setOnSingleButtonListener(() -> {

        });
        audienceApplyDialog.setCancelOnTouchOutside(false);
        audienceApplyDialog.showAllowingStateLoss(getSupportFragmentManager());
        LiveRommAudience liveRommAudience = new LiveRommAudience();
        liveRommAudience.setStreamUserId(audienceApply.getUserid());
        // The lookup uses a probe object holding only the stream user id, so a match depends on
        // LiveRommAudience.equals. An applicant not in the list changes nothing.
        int indexOf = mLiveRoomAudiences.indexOf(liveRommAudience);
        if (indexOf >= 0) mLiveRoomAudiences.get(indexOf).setStatus(audienceApply.isStatus());
        if (audienceListDialog != null && audienceListDialog.isVisible()) {
            audienceListDialog.setData(mLiveRoomAudiences);
        }
    }

    private void showNetworkExceptionLeaveMeetingDialog(String s) {
        SwSingleButtonDialog dialog = new SwSingleButtonDialog();
        dialog.title = s;
        dialog.confirmTxt = "我知道了";
        // Confirming finishes the activity. The chat room and SDK callbacks below are torn down
        // right away, before the tap.
        dialog.setOnSingleButtonListener(this::finishActivity);
        dialog.setCancelOnTouchOutside(false);
        dialog.showAllowingStateLoss(getSupportFragmentManager());
        leaveChatRoom();
        SWSdk.getInstance(getApplication()).removeExteriorStateCallBack(this);
        SWSdk.getInstance(getApplication()).clearSWSdkStateCallBack();
        SWSdk.getInstance(getApplication()).clearSwRotationCallBack();
        SWSdk.getInstance(getApplication()).clearSystemCallbacks();
        SWSdk.getInstance(getApplication()).clearSwRequestPserverCallbacks();
        release();
    }
    
    public void leaveMetting() {
        MTLogUtil.e("PhoneMeetActivity", "leaveMetting");
        // The offline request goes out before the SDK leave and before the activity finishes.
        EMHelper.getInstance().sendUserOfflineReq(index++, mDispatcherId, conference_id, uid, this);
        SWSdk.getInstance(this).onSWMeetingLeave();
        leaveChatRoom();
        finishActivity();
    }

    public void setMemberWeight(MemberBean memberBean, int weight) {
        mMemberBeanMap.get(memberBean.getUid()).setWeight(weight);
    }
    
    private int mCheckRecord = 0;
    
    /**
     * Together with mCheckRecord, this is passed to setupLive when a live stream is restarted.
     */
    private int mCheckTalk = 1;

    private void refreshData(boolean weightChange) {
        refreshData(weightChange, false);
    }
    
    private void refreshData(boolean weightChange, boolean refreshFragment) {
        // Members are re-sorted when the caller asks for it or when the global SORT_WEIGHT flag is
        // set. Otherwise the current order is kept.
        if (weightChange || Constant.SORT_WEIGHT) {
            MemberBean.sort(mUserIdList, mMemberBeanMap, uid);
        }
        // This must run before the compere fragment is refreshed, because it rebuilds
        // mUserNotAiList.
        setDataNotAI();
        if (mEscSetCompereFragment != null && !mEscSetCompereFragment.isHidden()) mEscSetCompereFragment.setData(mUserNotAiList);
        if (refreshFragment) fgAdapter.resetMeetScreenFragmentMaxMember();
        fgAdapter.notifyDataSetChanged();
    }

    private void setDataNotAI() {

        if (Constant.AI_ENABLE) {
            mUserNotAiList.clear();
            for (Integer userId : mUserIdList) {
                // Every id in mUserIdList needs an entry in mMemberBeanMap here, since the result
                // of get() is dereferenced.
                if (!mMemberBeanMap.get(userId).isAI()) mUserNotAiList.add(userId);
            }
        } else {
            mUserNotAiList.clear();
            mUserNotAiList.addAll(mUserIdList);
        }
        if (memberListFragment != null && !memberListFragment.isHidden()) {
            memberListFragment.setData();
        }
        if (selectLiveMemsDialog != null && selectLiveMemsDialog.isShowing()) {
            selectLiveMemsDialog.setData(mUserNotAiList, mMemberBeanMap);
        }
        // The member count excludes AI members when AI is enabled.
        binding.tvMember.setText("成员(" + mUserNotAiList.size( ) + ")");
    }
    
    public void sendMsgToChatRoom(String content) {
        Log.e("PhoneMeetActivity", "sendMsgToChatRoom: " + content);
        // The runnable is replaced on each call, so mRunnable refers only to the latest send's
        // timeout.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                toast("网络异常");
            }
        };
        // The "网络异常" toast fires after 4000 ms unless something cancels it first. The timer starts
        // before the message is sent.
        handler.postDelayed(mRunnable, 4000);
        if (Constant.isSystem) {
            EMChatMsg msg = new EMChatMsg(mMeetingUserInfo.getUserName(), fromId, content, System.currentTimeMillis());
            // Keeps the id of the last sent message. Each later send overwrites it.
            msgId = msg.getMsgId();
            String body = new Gson().toJson(msg);
            SWSdk.getInstance().sendSystemMessage(SystemCallback.ChatType.ChatRoomMsg, String.valueOf(conference_id), body);
            MTLogUtil.e("PhoneMeetActivity", "sendMsgToChatRom: uid+" + Constant.USER_ID + "---------------------toId" + conference_id + "------------body   :" + body);
        } else if (Constant.isSocketIO){
            EMChatMsg msg = new EMChatMsg(mMeetingUserInfo.getUserName(), fromId, content, System.currentTimeMillis());
            msgId = msg.getMsgId();
            EMHelper.getInstance().sendMsgToChatRomSocketIO(msg, String.valueOf(conference_id), this, mRunnable);
        } else {
            EMHelper.getInstance().sendMsgToChatRoom(content, chatRoom, this, mRunnable);
        }
    }
    

}

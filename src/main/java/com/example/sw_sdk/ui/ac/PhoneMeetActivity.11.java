package com.example.sw_sdk.ui.ac;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import androidx.fragment.app.Fragment;

import com.example.sw_sdk.R;
import com.example.sw_sdk.bean.EMChatMsg;
import com.example.sw_sdk.bean.MeetingAppConfigBean;
import com.example.sw_sdk.bean.MeetingUserInfo;
import com.example.sw_sdk.bean.MemberBean;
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
import com.example.sw_sdk.ui.fg.EscSetCompereFragment;
import com.example.sw_sdk.ui.fg.MeetSettingFragment;
import com.example.sw_sdk.ui.fg.MemberListFragment;
import com.example.sw_sdk.ui.utils.MTLogUtil;
import com.example.sw_sdk.ui.utils.RtcOperateUtil;
import com.example.sw_sdk.ui.utils.ScreenUtils;
import com.example.sw_sdk.ui.utils.TextUtils;
import com.example.sw_sdk.ui.v2v.MTextureView;
import com.example.sw_sdk.ui.v2v.VideoFgAdapter;
import com.example.sw_sdk.util.MemberUtil;
import com.example.sw_sdk.widget.view.VideoReportLayout;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMMessageListener;
import io.agora.rtc2.video.VideoCanvas;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/*
    手机版本 会议界面
*/
public class PhoneMeetActivity extends BaseMeetActivity implements EMHelper.SendMsgByChatRoomCallback, EMHelper.SendMsgByDispatchCallback, ExteriorStateCallBack, SwRotationCallBack, SocketIOMessageListener, SystemCallback, EMChatRoomChangeListener, EMMessageListener {
    public static boolean aiSwitchStatue;
    ActivityMeetingAceBinding binding;
    private MemberListFragment memberListFragment;
    private ChatFragment mChatFragment;
    private MeetSettingFragment mMeetSettingFragment; // 更多
    private EscSetCompereFragment mEscSetCompereFragment; // 指定主持人
    private List<Fragment> mainContainerList;  // 集合
    private int currentItemFragment; // 0 参会人 / 1 聊天/ 2 设置 / 3 指定主持人
    private VideoFgAdapter fgAdapter;
    private final List<Integer> mUserIdList = new ArrayList<>();  // 用户id列表
    private final List<Integer> mUserNotAiList = new ArrayList<>();

    private TranslateAnimation topHideAnim;
    private TranslateAnimation topShowAnim;
    private TranslateAnimation bottomHideAnim;
    private TranslateAnimation bottomShowAnim;

    int conference_id;
    private int meeting_number;
    private String meeting_title;   // 会议主题
    private long start_time;
    private long end_time;
    private String meeting_password; // 会议密码
    private String shareLinkData;
    private String mDispatcherId;  // 调度id
    private boolean beanFixed;
    private HashMap<Integer, MemberBean> mMemberBeanMap = new HashMap<>();
    private final ArrayList<EMChatMsg> chatMsgList = new ArrayList<>(); //消息列表
    private final ArrayList<EMChatMsg> chatNoHistoryMsgList = new ArrayList<>(); //消息列表
    private boolean mEndVideoToStartScreenCapture; // 是否要打开共享
    private int mHostId;
    private int uid;
    private boolean isLive;
    private boolean liveHaveMe;
    private MeetingAppConfigBean mMeetingAppConfigBean;

    Handler mHandler = new Handler();
    /**
     * Toggles the top and bottom bars. The top bar's current visibility decides the new state. On
     * ZST devices the title bar is read instead of the tab bar. The bottom bar flips from its own
     * visibility, so the two bars are toggled separately. With autoHide set, hiding the bars can
     * also hide the chat display.
     */
    public void operateTopBottomBar(boolean autoHide) {
        int gone;
        int show1;
        int state = binding.clTabBar.getVisibility();
        if(SWSdk.getInstance().deviceIsPad()){
            state = binding.clTabBar.getVisibility();
        }
        if(SWSdk.getInstance().deviceIsZST()){
            state = binding.titleBarLl.getVisibility();
        }
        // Anything other than VISIBLE, including INVISIBLE, counts as hidden, so the bars will be
        // shown.
        gone = state == View.VISIBLE ? View.GONE : View.VISIBLE;
        fgAdapter.notifyTopBottomBarVisibility(currentItemFragment,gone);
        show1 = binding.layoutBottomId.getVisibility();
        if (SWSdk.getInstance().deviceIsPad()) {
            if (state == View.VISIBLE) {
                // Each of the four slide animations is built once on first use and then reused.
                // Each lasts 300 ms.
                if (topHideAnim == null) {
                    topHideAnim = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0f, // X轴起始位置
                            Animation.RELATIVE_TO_SELF, 0f, // X轴结束位置
                            Animation.RELATIVE_TO_SELF, 0f, // Y轴起始位置
                            Animation.RELATIVE_TO_SELF, -1f // Y轴结束位置 (-1f 表示向上移动自身高度的距离)
                    );
                    topHideAnim.setDuration(300); // 动画时长
                }
                binding.clTabBar.startAnimation(topHideAnim);
                binding.clTabBar.setVisibility(View.GONE);
                if(Constant.AUTO_HIDE_CHAT_DISPLAY && autoHide){
                    hideLayoutChatDisplayNow();
                }
            } else {
                if (topShowAnim == null) {
                    topShowAnim = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, -1f,
                            Animation.RELATIVE_TO_SELF, 0f
                    );
                    topShowAnim.setDuration(300);
                }
                binding.clTabBar.startAnimation(topShowAnim);
                binding.clTabBar.setVisibility(View.VISIBLE);
                // Showing the bars schedules them to hide again by themselves.
                autoHideTopBottomBar();
            }
            if (show1 == View.VISIBLE) {
                if (bottomHideAnim == null) {
                    bottomHideAnim = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 1f // 向下移动自身高度的距离
                    );
                    bottomHideAnim.setDuration(300);
                }
                binding.layoutBottomId.startAnimation(bottomHideAnim);
                binding.layoutBottomId.setVisibility(View.GONE);
            } else {
                if (bottomShowAnim == null) {
                    bottomShowAnim = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 1f,
                            Animation.RELATIVE_TO_SELF, 0f
                    );
                    bottomShowAnim.setDuration(300);
                }
                binding.layoutBottomId.startAnimation(bottomShowAnim);
                binding.layoutBottomId.setVisibility(View.VISIBLE);

            }
        }else {
            binding.titleBarLl.setVisibility(state == View.VISIBLE ? View.GONE : View.VISIBLE);
            binding.layoutBottomId.setVisibility(show1 == View.VISIBLE ? View.GONE : View.VISIBLE);
            // Checked after the toggle, so VISIBLE here means the bars were just shown.
            if (binding.titleBarLl.getVisibility() == View.VISIBLE) {
                autoHideTopBottomBar();
            } else if(Constant.AUTO_HIDE_CHAT_DISPLAY && autoHide){
                hideLayoutChatDisplayNow();
            }
        }
        // The rotate button appears only when the bottom bar is visible, the local user is not the
        // screen sharer, and the device type is not "PAD".
        if (binding.layoutBottomId.getVisibility() == View.VISIBLE && Constant.SHARE_SCREEN_USER_ID != uid) {
            if(!SWSdk.getInstance().getDeviceType().equals("PAD")){
                binding.llRotateScreen.setVisibility(View.VISIBLE);
            }else{
                binding.llRotateScreen.setVisibility(View.GONE);
            }
        } else {
            binding.llRotateScreen.setVisibility(View.GONE);
        }
        if(!SWSdk.getInstance().getDeviceType().equals("PAD")){
            // state still holds the visibility from before the toggle, so VISIBLE means the bars
            // are being hidden and the system bars go with them.
            if (state == View.VISIBLE) {
                ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();
            } else {
                ImmersionBar.with(this).hideBar(BarHide.FLAG_SHOW_BAR).init();
            }
            if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                // After 100 ms, jump to page 0 and back without smooth scrolling so the pager lays
                // out the current page again at the new size.
                mHandler.postDelayed(() -> {
                    int position = binding.vpVideoId.getCurrentItem();
                    binding.vpVideoId.setCurrentItem(0, false);
                    binding.vpVideoId.setCurrentItem(position, false);
                }, 100);
            }
        }
        // An id above 0 means someone is sharing, since removeView resets it to -1. The share
        // display also needs the show_sharer config flag.
        if(mMeetingAppConfigBean.isShow_sharer() && Constant.SHARE_SCREEN_USER_ID>0){ // 共享了
            if (state == View.VISIBLE) {
                hideLayoutShareDisplay();
            } else {
                binding.layoutScreenShare.setVisibility(View.VISIBLE);
            }
        }
    }
    private final MeetingUserInfo mMeetingUserInfo = new MeetingUserInfo(); // 本人信息
    private String fromId;
    private void initFragment() {
        if(!SWSdk.getInstance().getDeviceType().equals("PAD")){
            binding.llRotateScreen.setVisibility(View.VISIBLE);
        }else{
            binding.llRotateScreen.setVisibility(View.GONE);
        }
        memberListFragment = new MemberListFragment(mUserNotAiList, mMemberBeanMap);
        Bundle bundle = new Bundle();
        bundle.putString("DISPATCHER_ID", mDispatcherId);
        bundle.putInt("CONFERENCE_ID", conference_id);
        bundle.putInt("MEETING_NUMBER", meeting_number);
        bundle.putString("MEETING_TITLE", meeting_title);
        bundle.putBoolean("IS_FIXED", beanFixed);
        memberListFragment.setArguments(bundle); //传递会议数据
        setDataNotAI(); // 设置
        mChatFragment = new ChatFragment(fromId,mHostId, Constant.coHostId, Constant.coHostIds, chatMsgList,chatNoHistoryMsgList);
        mChatFragment.updateHostId(mHostId);
        mChatFragment.updateCoHostId(Constant.coHostId, Constant.coHostIds);

        mMeetSettingFragment = new MeetSettingFragment(uid == mHostId);
        mEscSetCompereFragment = new EscSetCompereFragment(mUserNotAiList, mMemberBeanMap);
        // Both fragments get the same Bundle object with the meeting data.
        mEscSetCompereFragment.setArguments(bundle); //传递会议数据
        // The order must match currentItemFragment: 0 member list, 1 chat, 2 settings, 3 assign
        // host.
        mainContainerList = new ArrayList<>();
        mainContainerList.add(memberListFragment);
        mainContainerList.add(mChatFragment);
        mainContainerList.add(mMeetSettingFragment);
        mainContainerList.add(mEscSetCompereFragment);
        Constant.isHor = ScreenUtils.isLandscape(this);
        mMeetSettingFragment.setEveryOption(
                mMeetingAppConfigBean.isBeauty(),
                mMeetingAppConfigBean.isMirror(),
                mMeetingAppConfigBean.isShow_speaker(),
                mMeetingAppConfigBean.isShow_sharer(),
                mMeetingAppConfigBean.isJoin_mute(),
                mMeetingAppConfigBean.isAdd_watermark(),
                mMeetingAppConfigBean.isForbidChat(),
                mMeetingAppConfigBean.isForbidHandsUp(),
                mMeetingAppConfigBean.isVideoDenoiser(),
                mMeetingAppConfigBean.isLowLightEnhance(),
                mMeetingAppConfigBean.isHideChatHistory(),
                mDispatcherId,conference_id);
        memberListFragment.setDataForShare(meeting_title, meeting_number, meeting_password, start_time, end_time, shareLinkData);
        memberListFragment.updateHostId(mHostId);
        memberListFragment.updateCoHostId(Constant.coHostId, Constant.coHostIds);
        setBigLayoutParams();
    }
    private void updateVideoState(boolean open){
        mMeetingUserInfo.setVideo(open);
        // The member entry is refreshed from the shared local user info so the list sees the new
        // video flag.
        MemberBean memberBean = mMemberBeanMap.get(uid);
        if (memberBean != null) {
            memberBean.setUserInfo(mMeetingUserInfo);
            mMemberBeanMap.put(uid, memberBean);
        }
        // While the virtual background layout is shown, it handles the camera change instead of
        // the engine.
        if (binding.virtualBgLayout.getVisibility() == View.VISIBLE) {
            binding.virtualBgLayout.updateVideoState(open);
        } else {
            SwRtcEngie.getRtcEngine().enableLocalVideo(open);
        }
        // When screen sharing is allowed together with video, the local stream is unmuted whatever
        // open is.
        if (Constant.shareScreenAndOpenVideo) {
            SwRtcEngie.getRtcEngine().muteLocalVideoStream(false);
        }
        binding.imgVideoId.setActivated(open);
        // Turning the camera off also ends AI mode if it is on.
        if (!open) {
            if (aiSwitchStatue) {
                setOpenAiMode(false, 1);
            }
        }
        boolean endVideoToStartCapture = mEndVideoToStartScreenCapture;
        if(liveHaveMe && isLive){  // 直播
            setVideoImageTrack();
        }
        refreshData(false);
    }
    /**
     * 通过uid 找到当前的 memberBean
     *
     * @param rtcUid
     * @return
     */
    private MemberBean exitUid(int rtcUid) {
        MemberBean memberBean = null;
        List<Integer> cacheUserIds = new ArrayList<>(); // key
        // Iterates over a copy of the id list.
        cacheUserIds.addAll(mUserIdList);
        for (Integer cacheUserId : cacheUserIds) {
            MemberBean member = mMemberBeanMap.get(cacheUserId);
            int cacheUserId1 = member.getUid();
            if (cacheUserId1 == rtcUid) {
                memberBean = member;
                break;
            }
        }
        return memberBean;
    }
    private void removeView(int uid) {
        removeView(uid, true);
    }
    // 视频掉线
    private void removeView(int uid, boolean needRefreshData) {
        MTLogUtil.i("PhoneMeetActivity", "removeView=========" + uid);
        // A canvas with a null view detaches remote rendering for this uid.
        SwRtcEngie.getRtcEngine().setupRemoteVideo(new VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        // Big-screen cleanup runs before the map removal because it needs the member. For the
        // four-screen big user, set4ScreenBigView with IS_BIG set closes the big view.
        if (Constant.IS_BIG) {
            MemberBean memberBean = mMemberBeanMap.get(uid);
            if(memberBean !=null){
                if(uid == Constant.BIG_SCREEN4_USER_ID){
                    set4ScreenBigView(memberBean,null);
                }else if(uid == Constant.BIG_SCREEN_HOME_USER_ID){
                    closeMeetScreenBig(memberBean);
                    if (fgAdapter != null) {
                        fgAdapter.setUserMax();
                    }
                }
            }
        } else {
            if (fgAdapter != null) {
                fgAdapter.setUserMax();
            }
        }
        // 移除Map中对应的Member
        MemberBean remove = mMemberBeanMap.remove(uid);

        if (remove != null) {
            boolean self = false;
            // The local user's canvas is released differently from remote users'.
            if (uid == this.uid) { // 本人
                self = true;
            } else {
                self = false;
            }
            remove.removeVideoCanvas(self);
        }
        removeSpeaker(uid);
        //通过uid,找到当前特定的用户  userIdList移除掉特定的 id
        Iterator<Integer> iterator = mUserIdList.iterator();
        // Removes every copy of the id, not just the first.
        while (iterator.hasNext()) {
            Integer next = iterator.next();
            if (next == uid) {
                iterator.remove();
            }
        }
        // -1 marks that nobody is sharing or being shown to all.
        if (uid == Constant.SHARE_SCREEN_USER_ID) {
            Constant.SHARE_SCREEN_USER_ID = -1;
        }
        if (uid == Constant.SHOW_TO_ALL_USER_ID) {
            Constant.SHOW_TO_ALL_USER_ID = -1;
        }
        // Passing false lets a caller remove several users and refresh once.
        if (needRefreshData)
            refreshData(true);
    }
    // 新增
    private void createView(MeetingUserInfo userInfo) {
        MemberBean memberBean = new MemberBean();
        memberBean.setUserInfo(userInfo);
        memberBean.setOpenAI(userInfo.isOpenAI());
        memberBean.setAiUserId(userInfo.getAiUserId());
        // Only the user whose id equals mHostId gets the host role.
        memberBean.setRole((userInfo.getUserId() == mHostId) ? true : false);
        memberBean.setCoHost(MemberUtil.isCoHost(userInfo.getUserId(), Constant.coHostId, Constant.coHostIds));
        memberBean.setIndex(userInfo.getIndex());
        memberBean.setDev_no(userInfo.getDev_no());
        memberBean.setBox_number(userInfo.getBox_number());
        // Only the current screen sharer is marked as capturing.
        if ((userInfo.getUserId() == Constant.SHARE_SCREEN_USER_ID)) {
            memberBean.setCapture(true);
        } else {
            memberBean.setCapture(false);
        }
        memberBean.setRaiseHand(userInfo.isRaiseHand());
        memberBean.setRtcid(userInfo.getRtcid());
        memberBean.setTerminal_status(userInfo.getTerminal_status());
        createView(memberBean);
    }
    private void createView(MemberBean memberBean) {
        // A uid already in the map is ignored. The existing member and its views are kept.
        if (mMemberBeanMap.containsKey(memberBean.getUid())) {
            return;
        }
        boolean local = false;
        if (memberBean.getUid() == uid) { // 本人
            local = true;
        } else {    //其他人
            local = false;
        }
        // The old canvas is released before a first surface view is added again.
        memberBean.removeVideoCanvas(local);
        memberBean.reAddFirstSurfaceViewToVideoCanvas(this, local);
        // The id list and the map are kept in step. Each uid appears once in the list.
        if (!mUserIdList.contains(memberBean.getUid()))
            mUserIdList.add(memberBean.getUid());
        mMemberBeanMap.put(memberBean.getUid(), memberBean);
    }

    // 双击
    public VideoReportLayout.onDoubleClickListener getOnDoubleClickListener(MemberBean memberBean,
                                                                            MTextureView surfaceView,
                                                                            boolean meetScreenFrg) {
        // A double-click in the meet-screen fragment enlarges there. Anywhere else it toggles the
        // four-screen big view. A single click toggles the bars.
        return new VideoReportLayout.onDoubleClickListener() {
            @Override
            public void onDoubleClick() {
                if (meetScreenFrg) {
                    meetScreenFgBigVideoDoubleClick(memberBean);
                } else {
                    set4ScreenBigView(memberBean, surfaceView);
                }
            }
            @Override
            public void onOneClick() {
                operateTopBottomBar();
            }
        };
    }
    // 四分屏时的大图 处理(点中的对象, 视频视图)
    private void set4ScreenBigView(MemberBean memberBean, MTextureView surfaceView) {
        int remoteUid = 0;
        if (Constant.shareScreenAndOpenVideo && memberBean.isCapture()) { // 开权限 且是共享人
            remoteUid = Constant.SHARE_SCREEN_USER_SUBID;
        } else {
            remoteUid = memberBean.getUid();
        }
        boolean show = RtcOperateUtil.shouldShowSurfaceView(memberBean);
        // false,放大
        if (!Constant.IS_BIG) { // false
            Constant.IS_BIG = true;

            binding.clLayout.setBackgroundColor(getResources().getColor(R.color.black));
//          放大
            RtcOperateUtil.setRemoteVideoStreamType(memberBean, 0);
            // 将四分屏的 视图清空
            List<Integer> cacheUserIds = new ArrayList<>();
            cacheUserIds.addAll(mUserIdList);
            for (Integer cacheUserId : cacheUserIds) {
                // No null check here, unlike close4ScreenBig. Every listed id must be in the map.
                MemberBean member = mMemberBeanMap.get(cacheUserId);
                if (member.getFirstSurfaceView() != null) {
                    member.getFirstSurfaceView().setVisibility(View.GONE);
                }
                // Fourth surface views are hidden only when screen sharing with video is allowed.
                // close4ScreenBig shows them again in every case.
                if (member.getFourthSurfaceView() != null && Constant.shareScreenAndOpenVideo) {
                    member.getFourthSurfaceView().setVisibility(View.GONE);
                }
            }
            binding.vpVideoId.setVisibility(View.GONE);
            binding.rlBigId.setVisibility(View.VISIBLE);
            View childAt = binding.rlBigScreenId.getChildAt(0);
            if (show) {
                // A null surfaceView, or the view already shown, keeps the current big-screen
                // child.
                if (childAt != surfaceView && surfaceView!=null) {
                    ViewParent parent1 = surfaceView.getParent();
                    if (parent1 != null) {
                        ViewGroup parent2 = (ViewGroup) parent1;
                        // A View can have only one parent, so it is detached before being added.
                        // All children of the old parent are removed, not just this view.
                        if (parent2.getChildCount() > 0) {
                            parent2.removeAllViews();
                        }
                    }

                    if (binding.rlBigScreenId.getChildCount() > 0) {
                        binding.rlBigScreenId.removeAllViews();
                    }
                    surfaceView.setVisibility(View.VISIBLE);
                    binding.rlBigScreenId.addView(surfaceView);

                }
            }
            // 设置渲染 视频
            binding.rlBigScreenId.setReportUid(memberBean.getUid());

            binding.tvMemberName.setText(dealName(memberBean.getName()));
            // The name bar appears only when the member's video surface is shown.
            binding.nameLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            binding.tvUname.setHeadPortrait(memberBean.getName(), memberBean.getAvatar(), memberBean.getDevType());
            binding.tvName.setText(dealName(memberBean.getName()));
            if (memberBean.isAudioState()) {
                binding.imgAudio.setOpenMic();
                binding.imgAudio.setMicVoice(memberBean.getAudioVolume());
                binding.ivAudioStatu.setOpenMic();
                binding.ivAudioStatu.setMicVoice(memberBean.getAudioVolume());
            } else {
                binding.imgAudio.setCloseMic();
                binding.ivAudioStatu.setCloseMic();
            }
            // The home big screen and the four-screen big view exclusive. Opening this one clears
            // the other.
            Constant.BIG_SCREEN_HOME_USER_ID = -1;
            Constant.BIG_SCREEN4_USER_ID = memberBean.getUid();
            // The listener passes a null view and false, so a double-click on the big view calls
            // set4ScreenBigView again, which closes it.
            binding.rlBigScreenId.setOnDoubleClickListener(getOnDoubleClickListener(memberBean, null, false));
        } else { // true 缩小
            close4ScreenBig();
        }
        setSpeakNameVisibility(binding.rlBigId.getVisibility());
        fgAdapter.notifyDataSetChanged();
    }
    private String dealName(String name) {
        // Names longer than 4 characters become their first 3 plus "...", e.g. "Alexander" becomes
        // "Ale...". A 4-character name is kept whole. Null or empty names are returned unchanged.
        if (!TextUtils.isEmpty(name) && name.length() > 4) {
            return name.substring(0, 3) + "...";
        }
        return name;
    }
    private void close4ScreenBig() {
        // 恢复布局
        List<Integer> cacheUseridList = new ArrayList<>();
        cacheUseridList.addAll(mUserIdList);
        for (Integer uid : cacheUseridList) {
            MemberBean memberBeanCache = mMemberBeanMap.get(uid);
            // Members already removed from the map are skipped.
            if (memberBeanCache == null)
                continue;
            if (memberBeanCache.getFirstSurfaceView() != null) {
                memberBeanCache.getFirstSurfaceView().setVisibility(View.VISIBLE);
            }
            if (memberBeanCache.getFourthSurfaceView() != null) {
                memberBeanCache.getFourthSurfaceView().setVisibility(View.VISIBLE);
            }
            // The main big-screen user and the screen sharer keep stream type 0. Everyone else
            // drops to 1.
            if (memberBeanCache.getUid() == Constant.BIG_SCREEN_USER_ID ||
                    memberBeanCache.getUid() == Constant.SHARE_SCREEN_USER_ID) {
//              放大
                RtcOperateUtil.setRemoteVideoStreamType(memberBeanCache, 0);
            } else {
//              小
                RtcOperateUtil.setRemoteVideoStreamType(memberBeanCache, 1);
            }
        }

        binding.rlBigId.setVisibility(View.GONE);
        binding.nameLayout.setVisibility(View.GONE);
        binding.vpVideoId.setVisibility(View.VISIBLE);
        // Resetting IS_BIG lets the next set4ScreenBigView call enlarge again. -1 marks that no
        // four-screen big user is set.
        Constant.IS_BIG = false;
        binding.clLayout.setBackgroundColor(getResources().getColor(R.color.color_303445));
        Constant.BIG_SCREEN4_USER_ID = -1;
    }
}

/*
 * A bottom-end sheet of per-member meeting actions: it renders one member's mic, camera,
 * moderation and speaker-seat options and forwards each tap to a MemberSettingClickCallback. Which
 * rows are visible, and their labels, depend on several things: the member, the local user's id
 * compared with the host and co-host ids, the device type, and the global switches in Constant,
 * such as screen sharing, raised hands and the speaker-seat mode. setView does all rendering and
 * re-registers every listener, so the constructor, setMemberBean, refresh and updateView all end
 * in it. onStart sizes the window and applies immersive flags, and caches the Window that
 * showAllowingStateLoss reuses.
 */
package com.example.sw_sdk.dailog;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import com.example.sw_sdk.R;
import com.example.sw_sdk.bean.MemberBean;
import com.example.sw_sdk.dailog.base.BaseDialogFragment;
import com.example.sw_sdk.databinding.ItemMemberSettingDialogBinding;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.ui.utils.ScreenUtils;
import com.example.sw_sdk.ui.utils.TextUtils;
import com.example.sw_sdk.util.HandsUpUsers;
import com.example.sw_sdk.util.MemberUtil;
import com.example.sw_sdk.util.SwToastUtil;
import com.example.sw_sdk.util.TerminalUtil;

import java.util.List;
import java.util.Objects;

/**
 * Every action row either dismisses the dialog or shows a toast and stays open, so a stale card is
 * never left showing after an action.
 */
public class MemberSettingDialog extends BaseDialogFragment {

    private int mHostId;
    private int mCoHostId;
    /**
     * Passed together with mCoHostId to MemberUtil.isCoHost, both for the local user and for the
     * displayed member.
     */
    private List<Integer> mCoHostIds;
    private MemberBean mMemberBean;
    private ItemMemberSettingDialogBinding binding;
    private MemberSettingClickCallback mMeetCardClickCallback;
    /**
     * Null until onStart has run once, so showAllowingStateLoss only re-applies immersive flags on
     * showings after the first start.
     */
    private Window mWindow;

    private boolean mIsFixed;

    /**
     * Only stores state; nothing is drawn until the view is bound and setView runs.
     */
    public MemberSettingDialog(MemberBean memberBean, int hostId, int coHostId, List<Integer> coHostIds, boolean isFixed) {
        mMemberBean = memberBean;
        mHostId = hostId;
        mCoHostId = coHostId;
        mCoHostIds = coHostIds;
        mIsFixed = isFixed;
    }

    /**
     * Redraws at once; if the view is not created yet, binding is null and setView dismisses the
     * dialog instead.
     */
    public void setMemberBean(MemberBean memberBean, int hostId, int coHostId, List<Integer> coHostIds) {
        mMemberBean = memberBean;
        mHostId = hostId;
        mCoHostId = coHostId;
        mCoHostIds = coHostIds;
        setView();
    }

    /**
     * Only stores the ids; the labels and visibility change on the next setView, through refresh,
     * updateView or setMemberBean.
     */
    public void setCoHostId(int coHostId, List<Integer> coHostIds) {
        mCoHostId = coHostId;
        mCoHostIds = coHostIds;
    }

    public MemberBean getMemberBean() {
        return mMemberBean;
    }

    public void refresh() {
        setView();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The first element is used as the screen width; for example, 2000 px gives a 1000 px
        // window on a "ZST" device and 800 px on other devices.
        int[] realWidthAndHeight = ScreenUtils.getRealWidthAndHeight(requireActivity());
        mWindow = Objects.requireNonNull(getDialog()).getWindow();
        // Once attached, the real orientation decides; before that, the global Constant.isHor flag
        // stands in. Tablets always get the narrow side-sheet width.
        if (SWSdk.getInstance().deviceIsPad() || (isAdded() ? ScreenUtils.isLandscape(requireActivity()) : Constant.isHor)) {
            //横屏
            int width;
            if (TextUtils.equals(SWSdk.getInstance().getDeviceType(), "ZST")) {
                width = (int) (realWidthAndHeight[0] * 0.5);
            } else {
                width = (int) (realWidthAndHeight[0] * 0.4);
            }
            mWindow.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        } else {
            //竖屏
            mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        fullScreenImmersive(mWindow.getDecorView());
        // Cleared after the flags are applied so the dialog window can take focus and receive taps
        // and back presses.
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Hides both system bars and lays content out beneath them; the sticky immersive flag lets
     * bars reappear briefly on swipe and then hide again.
     */
    private void fullScreenImmersive(View view) {
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | //全屏
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |   //隐藏导航栏
                View.SYSTEM_UI_FLAG_FULLSCREEN; //全屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void showAllowingStateLoss(FragmentManager manager) {
        super.showAllowingStateLoss(manager);
        //全面屏适配
        if (mWindow != null && (Constant.isHor || SWSdk.getInstance().deviceIsPad())) {
            mWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            fullScreenImmersive(mWindow.getDecorView());
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    @Override
    public int getTheme() {
        return R.style.dialog_ui_anim;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_member_setting_dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept in a field and cleared in onDestroyView; setView treats a null
        // binding as a reason to dismiss.
        binding = ItemMemberSettingDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void bindView(View v) {
        setView();
    }

    /**
     * Rebuilds everything from mMemberBean and the Constant flags and replaces every click
     * listener. The listeners capture isHost, isCoHost and myId as they are at this call, so role
     * changes only reach them when setView runs again.
     */
    private void setView() {
        if (mMemberBean == null || binding == null) {
            dismiss();
            return;
        }
        // The icon activation states are set first because the later visibility, selection and
        // label logic reads them back.
        binding.ivMic.setActivated(mMemberBean.isAudioState());
        binding.ivCamera.setActivated(mMemberBean.isVideoState());
        int myId = SWSdk.getInstance(getContext()).getGlobalSettings().getVvcloud_uid();
        boolean isHost = (myId == mHostId);
        // The local user counts as co-host if MemberUtil matches myId against either co-host id
        // source.
        boolean isCoHost = MemberUtil.isCoHost(myId, mCoHostId, mCoHostIds);

        // Another member's card: the controls act remotely, so the mic and camera labels invite
        // the member to turn a device on rather than turning it on directly.
        if (mMemberBean.getUid() != myId) {
            // 会议主持人可以设置全员看ta
            if (Constant.SHOW_SOMEBODY_TO_ALL && !Constant.isControlV2v()) {
                binding.clShowToAll.setVisibility(isHost ? View.VISIBLE : View.GONE);
                binding.clShowToAll.setSelected(Constant.SHOW_TO_ALL_USER_ID == mMemberBean.getUid());
                binding.tvShowToAll.setText(Constant.SHOW_TO_ALL_USER_ID == mMemberBean.getUid() ? "取消全员看TA" : "全员看TA");
            } else {
                binding.clShowToAll.setVisibility(View.GONE);
            }

            // Remote mic, camera, co-host and moderator-transfer rows are hidden when the member's
            // device type is a terminal, while the move-out row only needs a host or co-host role.
            binding.clMicState.setVisibility(((isHost || isCoHost) && !TerminalUtil.devIsTerminal(mMemberBean.getDevType())) ? View.VISIBLE : View.GONE);
            binding.clSetCohost.setVisibility((isHost && !TerminalUtil.devIsTerminal(mMemberBean.getDevType())) ? View.VISIBLE : View.GONE);
            if (Constant.shareScreenAndOpenVideo) {
                binding.clCameraState.setVisibility(((isHost || isCoHost) && !TerminalUtil.devIsTerminal(mMemberBean.getDevType())) ? View.VISIBLE : View.GONE);
            } else {
                // Without shareScreenAndOpenVideo, the member who is sharing the screen cannot be
                // offered the camera row at all.
                binding.clCameraState.setVisibility(((isHost || isCoHost) && Constant.SHARE_SCREEN_USER_ID != mMemberBean.getUid() && !TerminalUtil.devIsTerminal(mMemberBean.getDevType())) ? View.VISIBLE : View.GONE);
            }
            binding.clTransferModerator.setVisibility((isHost && !TerminalUtil.devIsTerminal(mMemberBean.getDevType())) ? View.VISIBLE : View.GONE);
            binding.clMoveMeet.setVisibility((isHost || isCoHost) ? View.VISIBLE : View.GONE);
            binding.clMicState.setSelected(binding.ivMic.isActivated());
            binding.tvMicState.setText(!binding.ivMic.isActivated() ? "邀请打开麦克风" : "关闭麦克风");
            binding.clCameraState.setSelected(binding.ivCamera.isActivated());
            binding.tvCameraState.setText(!binding.ivCamera.isActivated() ? "邀请打开摄像头" : "关闭摄像头");
            // The label is derived from the displayed member's co-host state, not the local
            // user's, so it toggles between set and cancel.
            binding.tvSetCohost.setText(MemberUtil.isCoHost(mMemberBean.getUid(), mCoHostId, mCoHostIds) ? "取消联席主持人" : "设为联席主持人");
            if (isHost && Constant.SHARE_SCREEN_USER_ID == mMemberBean.getUid()) {
                binding.clEndShare.setVisibility(View.VISIBLE);
            } else {
                binding.clEndShare.setVisibility(View.GONE);
            }
        } else {
            // The local user's own card. The show-to-all row still appears only for the host, so a
            // host can pin themselves for everyone.
            if (Constant.SHOW_SOMEBODY_TO_ALL && !Constant.isControlV2v()) {
                binding.clShowToAll.setVisibility(isHost ? View.VISIBLE : View.GONE);
                binding.clShowToAll.setSelected(Constant.SHOW_TO_ALL_USER_ID == mMemberBean.getUid());
                binding.tvShowToAll.setText(Constant.SHOW_TO_ALL_USER_ID == mMemberBean.getUid() ? "取消全员看TA" : "全员看TA");
            } else {
                binding.clShowToAll.setVisibility(View.GONE);
            }
            // 只针对自己的设置
            if (Constant.IsNormalMeet()) {
                binding.clMicState.setVisibility(View.VISIBLE);
                if (Constant.shareScreenAndOpenVideo) {
                    binding.clCameraState.setVisibility(View.VISIBLE);
                } else {
                    binding.clCameraState.setVisibility((Constant.SHARE_SCREEN_USER_ID != mMemberBean.getUid()) ? View.VISIBLE : View.GONE);
                }
            } else {
                if (Constant.isSpeaker(myId)) {
                    binding.clMicState.setVisibility(View.VISIBLE);
                    if (Constant.shareScreenAndOpenVideo) {
                        binding.clCameraState.setVisibility(View.VISIBLE);
                    } else {
                        binding.clCameraState.setVisibility((Constant.SHARE_SCREEN_USER_ID != mMemberBean.getUid()) ? View.VISIBLE : View.GONE);
                    }
                } else {
                    binding.clMicState.setVisibility(View.GONE);
                    binding.clCameraState.setVisibility(View.GONE);
                }
            }
            binding.clMicState.setSelected(binding.ivMic.isActivated());
            binding.tvMicState.setText(!binding.ivMic.isActivated() ? "开启麦克风" : "关闭麦克风");
            binding.clCameraState.setSelected(binding.ivCamera.isActivated());
            binding.tvCameraState.setText(!binding.ivCamera.isActivated() ? "开启摄像头" : "关闭摄像头");


        }
        // Seat rows appear only for the host in speaker-seat mode. Row 3 is always hidden here,
        // though its selection state and listener are still set below.
        if (isHost && Constant.isControlV2v()) {
            binding.clChangeSpeaker1.setVisibility(View.VISIBLE);
            binding.clChangeSpeaker2.setVisibility(View.VISIBLE);
            binding.clChangeSpeaker3.setVisibility(View.GONE);

            // Dimmed rather than hidden when the member already holds seat one; the listener below
            // still runs if it is tapped.
            binding.clChangeSpeaker1.setAlpha(Constant.isSpeaker1(mMemberBean.getUid()) ? 0.4f : 1.0f);
            binding.clChangeSpeaker2.setSelected(Constant.isSpeaker2(mMemberBean.getUid()));
            binding.tvChangeSpeaker2.setText(Constant.isSpeaker2(mMemberBean.getUid()) ? "移除第二发言席" : "切到第二发言席");
            binding.clChangeSpeaker3.setSelected(Constant.isSpeaker3(mMemberBean.getUid()));
        } else {
            binding.clChangeSpeaker1.setVisibility(View.GONE);
            binding.clChangeSpeaker2.setVisibility(View.GONE);
            binding.clChangeSpeaker3.setVisibility(View.GONE);
        }
        // Renaming is offered only on the card whose uid equals Constant.USER_ID.
        binding.clResetName.setVisibility((mMemberBean.getUid() == Constant.USER_ID) ? View.VISIBLE : View.GONE);
        // Needs all three: raising hands enabled, the local user is host, and the member is in the
        // HandsUpUsers list.
        binding.clHandsDown.setVisibility((Constant.OpenHandsUp && isHost && HandsUpUsers.getInstance().contains(mMemberBean.getUid())) ? View.VISIBLE : View.GONE);
        binding.tvName.setText(mMemberBean.getName());
        binding.headPlaceholder.setHeadPortrait(mMemberBean.getName(), mMemberBean.getAvatar(), mMemberBean.getDevType());
        //设置摄像头状态
        if (Constant.SHARE_SCREEN_USER_ID == mMemberBean.getUid() && myId != mMemberBean.getUid()) {
            binding.ivCamera.setActivated(false);
            binding.tvCameraState.setText("邀请打开摄像头");
        } else {
            binding.ivCamera.setActivated(mMemberBean.isVideoState());
        }
        binding.ivMic.setOnClickListener(v -> {
            if (mMeetCardClickCallback != null && (isHost || isCoHost || mMemberBean.getUid() == myId)) {
                // Passes the negated current icon state, so activated (on) asks to close. isSelf
                // tells the callback whether to act locally or send a remote request.
                mMeetCardClickCallback.onMicClick(!binding.ivMic.isActivated(), v, mMemberBean.getUid() == myId);
                dismiss();
            }
        });
        binding.ivCamera.setOnClickListener(v -> {
            if (mMeetCardClickCallback != null && (isHost || isCoHost || mMemberBean.getUid() == myId)) {
                // Blocks turning the sharer's camera on or off while sharing and video are
                // exclusive; the dialog stays open so the toast can be read.
                if (Constant.SHARE_SCREEN_USER_ID == mMemberBean.getUid() && !Constant.shareScreenAndOpenVideo) {
                    SwToastUtil.showToast("当前用户正在共享屏幕,请先结束共享");
                    return;
                }
                mMeetCardClickCallback.onCameraClick(!binding.ivCamera.isActivated(), v, mMemberBean.getUid() == myId);
                dismiss();
            }
        });
        binding.clShowToAll.setOnClickListener(v -> {
            if (mMeetCardClickCallback != null) {
                mMeetCardClickCallback.onShowToAllClick(mMemberBean);
            }
        });
        // Seat one maps to index 2 and always passes true; a member holding another seat must
        // leave it first.
        binding.clChangeSpeaker1.setOnClickListener(v -> {
            if (mMeetCardClickCallback != null) {
                if (Constant.isSpeaker2(mMemberBean.getUid())) {
                    SwToastUtil.showToast("当前用户已经在第二发言席, 无法切换");
                    return;
                }
                if (Constant.isSpeaker3(mMemberBean.getUid())) {
                    SwToastUtil.showToast("当前用户已经在第三发言席, 无法切换");
                    return;
                }
                mMeetCardClickCallback.onChangeSpeaker(mMemberBean, 2, true);
                dismiss();
            }
        });
        binding.clChangeSpeaker2.setOnClickListener(v -> {
            if (mMeetCardClickCallback != null) {
                if (Constant.isSpeaker1(mMemberBean.getUid())) {
                    SwToastUtil.showToast("当前用户已经在第一发言席, 无法切换");
                    return;
                }
                if (Constant.isSpeaker3(mMemberBean.getUid())) {
                    SwToastUtil.showToast("当前用户已经在第三发言席, 无法切换");
                    return;
                }
                // Seat two maps to index 3; the flag is true when adding the member and false when
                // removing them.
                mMeetCardClickCallback.onChangeSpeaker(mMemberBean, 3, !Constant.isSpeaker2(mMemberBean.getUid()));
                dismiss();
            }
        });
        binding.clChangeSpeaker3.setOnClickListener(v -> {
            if (mMeetCardClickCallback != null) {
                if (Constant.isSpeaker1(mMemberBean.getUid())) {
                    SwToastUtil.showToast("当前用户已经在第一发言席, 无法切换");
                    return;
                }
                if (Constant.isSpeaker2(mMemberBean.getUid())) {
                    SwToastUtil.showToast("当前用户已经在第二发言席, 无法切换");
                    return;
                }
                // Seat three maps to index 4, with the same add or remove flag logic as seat two.
                mMeetCardClickCallback.onChangeSpeaker(mMemberBean, 4, !Constant.isSpeaker3(mMemberBean.getUid()));
                dismiss();
            }
        });
        binding.clMicState.setOnClickListener(v -> {
            if (mMeetCardClickCallback != null) {
                mMeetCardClickCallback.onMicStateClick(!binding.ivMic.isActivated(), mMemberBean, mMemberBean.getUid() == myId);
                dismiss();
            }
        });
        // The toast and dismiss happen even when no callback is registered.
        binding.clEndShare.setOnClickListener(v -> {
            if (mMeetCardClickCallback != null) {
                mMeetCardClickCallback.onEndShare(mMemberBean);
            }
            SwToastUtil.showToast("操作成功");
            dismiss();
        });
        binding.clCameraState.setOnClickListener(v -> {
            if (mMeetCardClickCallback != null) {
                if (Constant.SHARE_SCREEN_USER_ID == mMemberBean.getUid() && !Constant.shareScreenAndOpenVideo) {
                    SwToastUtil.showToast("当前用户正在共享屏幕,请先结束共享");
                    return;
                }
                mMeetCardClickCallback.onCameraStateClick(!binding.ivCamera.isActivated(), mMemberBean, mMemberBean.getUid() == myId);
                dismiss();
            }
        });
        // Dismisses whether or not a callback is set, unlike the mic and camera rows, which stay
        // open without one.
        binding.clTransferModerator.setOnClickListener(v -> {
            if (mMeetCardClickCallback != null) {
                mMeetCardClickCallback.onTransferModeratorClick(mMemberBean);
            }
            dismiss();
        });
        // Seat holders cannot be moved out; each case toasts and returns without dismissing. The
        // callback receives only the view, not the member.
        binding.clMoveMeet.setOnClickListener(v -> {
            if (mMeetCardClickCallback != null) {
                if (Constant.isSpeaker1(mMemberBean.getUid())) {
                    SwToastUtil.showToast("当前用户在第一发言席, 无法移出会议");
                    return;
                }
                if (Constant.isSpeaker2(mMemberBean.getUid())) {
                    SwToastUtil.showToast("当前用户在第二发言席, 无法移出会议");
                    return;
                }
                if (Constant.isSpeaker3(mMemberBean.getUid())) {
                    SwToastUtil.showToast("当前用户在第三发言席, 无法移出会议");
                    return;
                }
                mMeetCardClickCallback.onMoveMeetClick(v);
            }
            dismiss();
        });
        binding.clResetName.setOnClickListener(v -> {
            if (mMeetCardClickCallback != null) {
                mMeetCardClickCallback.onResetNameClick(mMemberBean);
            }
            dismiss();
        });
        binding.clSetWeight.setOnClickListener(v -> {
            if (mMeetCardClickCallback != null) {
                mMeetCardClickCallback.onSetWeight(mMemberBean);
            }
            dismiss();
        });
        binding.tvCancel.setOnClickListener(v -> dismiss());

        binding.clSetCohost.setOnClickListener(v -> {
            if (mMeetCardClickCallback != null) {
                mMeetCardClickCallback.onSetCohost(mMemberBean);
            }
            dismiss();
        });

        // Passes only the uid; the HandsUpUsers list is not changed here, so the row stays until
        // setView runs with an updated list.
        binding.clHandsDown.setOnClickListener(v -> {
            if (mMeetCardClickCallback != null) mMeetCardClickCallback.onHandsDownClick(mMemberBean.getUid());
            dismiss();
        });

    }

    /**
     * Avoids the dismiss-on-null path in setView when the dialog is not on screen.
     */
    public void updateView() {
        if (!isShowing()) {
            return;
        }
        setView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so the destroyed view hierarchy is not retained; any setView call after this
        // dismisses instead of drawing.
        binding = null;
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public int getGravity() {
        // Anchors the sheet to the bottom-end corner; in portrait the window is full width, so it
        // sits along the bottom edge.
        return Gravity.END | Gravity.BOTTOM;
    }

    @Override
    public float getWidthPercent() {
        return 1f;
    }

    @Override
    public boolean shouldCancelOnBackPressed() {
        return true;
    }

    public void setMemberSettingClickCallback(MemberSettingClickCallback callback) {
        mMeetCardClickCallback = callback;
    }

    /**
     * The host supplies the actual meeting operations; the dialog itself only decides which
     * actions are offered and blocks the seat and sharing conflicts shown above.
     */
    public interface MemberSettingClickCallback {
        void onMicClick(boolean isClose, View view, boolean isSelf);

        void onCameraClick(boolean isClose, View view, boolean isSelf);

        void onEndShare(MemberBean memberBean);

        void onMoveMeetClick(View view);

        void onMicStateClick(boolean isClose, MemberBean memberBean, boolean isSelf);

        /**
         * Receives the negated camera icon state at tap time, so true means the camera is
         * currently off and the request is to open it.
         */
        void onCameraStateClick(boolean isSelectedNow, MemberBean memberBean, boolean isSelf);

        void onTransferModeratorClick(MemberBean memberBean);

        void onResetNameClick(MemberBean memberBean);

        void onSetWeight(MemberBean memberBean);

        void onShowToAllClick(MemberBean memberBean);

        /**
         * The index is 2, 3 or 4 for seats one to three; the flag is true to assign the seat and
         * false to remove the member from it.
         */
        void onChangeSpeaker(MemberBean memberBean, int index, boolean isSelectedNow);

        void onSetCohost(MemberBean memberBean);

        void onHandsDownClick(int uid);
    }
}

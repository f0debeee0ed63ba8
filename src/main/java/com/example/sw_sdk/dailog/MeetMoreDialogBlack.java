/*
 * Shows a bottom-anchored, four-column grid of in-meeting actions and sends each tap to a
 * MeetMoreClickCallback, dismissing the dialog after a tap only when a callback is set.
 * setAdapterData rebuilds the item list with one of three builders, chosen by Constant.PAD_ZWWX
 * and whether the device is a pad, and records where the chat and hands-up items land. The setters
 * use those positions later to update items in place. bindView must run before setAdapterData,
 * because setAdapterData uses the adapter without a null check; the public setters skip adapter
 * work until it exists, and onStart sizes the window and applies immersive full-screen flags.
 */
package com.example.sw_sdk.dailog;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.sw_sdk.R;
import com.example.sw_sdk.dailog.base.BaseDialogFragment;
import com.example.sw_sdk.databinding.ItemMeetMoreDialogBlackBinding;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.ui.utils.ScreenUtils;
import com.example.sw_sdk.ui.v2v.MeetMoreItemAdapter;
import com.example.sw_sdk.util.DensityUtil;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 会议中的更多功能对话框
 */
public class MeetMoreDialogBlack extends BaseDialogFragment {
    /**
     * View binding created in onCreateView and read in bindView, so bindView depends on
     * onCreateView having run first.
     */
    private ItemMeetMoreDialogBlackBinding binding;
    /**
     * Created in bindView; setMoreNewMsgVisibility, setHandsup and updateHostId check it for null
     * so they can be called before the view exists.
     */
    private MeetMoreItemAdapter adapter;
    /**
     * May be null; every item click handler then does nothing and leaves the dialog open.
     */
    private MeetMoreClickCallback mMeetMoreClickCallback;
    /**
     * Read by the builders when the list is rebuilt and by setHandsup to relabel the existing
     * item.
     */
    private boolean isHandsup;

    /**
     * Holds a View visibility constant; only equality with View.VISIBLE matters, so every other
     * value hides the dot.
     */
    private int mMoreNewMsgVisibility;//新消息红点显示
    /**
     * Set by the builder that adds a chat item. setAdapterData does not reset it, so when the pad
     * builder adds no chat item (MEET_TYPE not 0) it keeps the position from an earlier build.
     */
    private int chatPosition = -1;
    /**
     * Reset to -1 on each rebuild and set only by builders that add a hands-up item; -1 means no
     * item to update.
     */
    private int handsupPosition = -1;
    /**
     * Compared with Constant.USER_ID to decide whether the host-only items (recording, live) or
     * the non-host hands-up item appear in the ZST list.
     */
    private int hostId;
    /**
     * A change here triggers a rebuild only while the dialog is showing, so the recording label
     * switches between its two texts.
     */
    private boolean isMeetRecording;//是否会议录制中
    /**
     * Cached in onStart so showAllowingStateLoss can reapply flags on later shows; it stays null
     * before the first onStart.
     */
    private Window mWindow;

    public MeetMoreDialogBlack(int hostId) {
        this.hostId = hostId;
    }

    @Override
    public void onStart() {
        super.onStart();
        // requireNonNull throws if the dialog has not been created, so this relies on onStart
        // running after the dialog exists.
        mWindow = Objects.requireNonNull(getDialog()).getWindow();
        // Width rule: on a pad it is always 338dp. On a ZST device attached to an activity, the
        // width is full in portrait and 338dp in landscape. Otherwise Constant.isHor decides, with
        // false giving full width and true giving 338dp.
        int widthType;
        if (!(SWSdk.getInstance().deviceIsPad())) {
            if (SWSdk.getInstance().deviceIsZST() && isAdded()) {
                if (!(ScreenUtils.isLandscape(requireActivity()))) {
                    widthType = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    widthType = DensityUtil.dip2px(338);
                }
            } else {
                if (!Constant.isHor) {
                    widthType = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    widthType = DensityUtil.dip2px(338);
                }
            }
        } else {
            widthType = DensityUtil.dip2px(338);
        }


        // The window is made non-focusable while the system-UI flags are applied and is then made
        // focusable again, so the three calls must stay in this order.
        mWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        fullScreenImmersive(mWindow.getDecorView());
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // Height always wraps the grid; only the width varies with the rule above.
        mWindow.setLayout(widthType, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    //设置全屏
    private void fullScreenImmersive(View view) {
        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists only from KITKAT (API 19), so older devices keep
        // their normal system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Hides the status and navigation bars and lays content out beneath them. The sticky
            // mode lets a swipe show the bars briefly without leaving immersive mode.
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            view.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Only the value 1 selects the fixed 338dp width; any other value, including 0 or negatives,
     * gives full width. Like onStart, it throws if the dialog does not exist yet.
     */
    public void setDialogWidthType(int dialogWidthType) {
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        if (dialogWidthType == 1)
            window.setLayout(DensityUtil.dip2px(338), ViewGroup.LayoutParams.WRAP_CONTENT);
        else
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setMoreNewMsgVisibility(int mMoreNewMsgVisibility) {
        // Stored even without an adapter, so the next setAdapterData applies the dot from this
        // value.
        this.mMoreNewMsgVisibility = mMoreNewMsgVisibility;
        //设置布尔值来改变adapter中的item场景
        if (adapter != null)
            adapter.checkChatNewMsgDot(chatPosition, mMoreNewMsgVisibility == View.VISIBLE, true);
    }

    /**
     * Updates the already-built hands-up item in place instead of rebuilding the list. It does
     * nothing when there is no adapter or no item at handsupPosition.
     */
    public void setHandsup(boolean isHandsup) {
        this.isHandsup = isHandsup;
        if (adapter != null) {
            MeetMoreItemAdapter.Item item = adapter.getData(handsupPosition);
            if (item != null) {
                // The label and the main icon follow the state, while the black icon stays the
                // same for both states.
                item.setName(this.isHandsup ? "手放下" : "举手");
                item.setResId(this.isHandsup ?
                        R.mipmap.icon_hands_down_item : R.mipmap.icon_hands_up);
                item.setResIdBlack(R.mipmap.icon_hands_up_black);
                // Only the one changed cell is redrawn, through notifyItemChanged.
                adapter.notifyItemChanged(handsupPosition);
            }
        }
    }

    public void setIsMeetRecording(boolean isMeetRecording) {
        // The previous value is kept so a rebuild happens only on a real change. For example,
        // calling with true twice while showing rebuilds once; calling while hidden only stores
        // the value for the next bindView.
        boolean isRecording = this.isMeetRecording;
        this.isMeetRecording = isMeetRecording;
        if (isShowing() && isRecording != isMeetRecording)
            setAdapterData();
    }

    @Override
    public void showAllowingStateLoss(@NonNull FragmentManager manager) {
        super.showAllowingStateLoss(manager);
        // On the first show mWindow is still null because onStart has not run yet. On later shows
        // the immersive flags are reapplied only in horizontal mode or on a pad, where onStart
        // also uses the fixed width.
        if (mWindow != null) {
            if (Constant.isHor || SWSdk.getInstance().deviceIsPad()) {
                mWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                fullScreenImmersive(mWindow.getDecorView());
                mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }
    }

    @Override
    public int getTheme() {
        return R.style.dialog_ui_anim;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_meet_more_dialog_black;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding's root becomes the dialog content, so bindView receives that same view.
        binding = ItemMeetMoreDialogBlackBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void bindView(@NonNull View view) {
        // Pads get a stroked gray background and a visible cancel button that dismisses. Other
        // devices get a rounded background and rely on back press or outside taps.
        if (SWSdk.getInstance().deviceIsPad()) {
            binding.getRoot().setBackgroundResource(R.drawable.dialog_bg_gray_stroke);
        } else {
            binding.getRoot().setBackgroundResource(R.drawable.dialog_bg_4dp_round);
        }

        View cancelView = binding.tvCancel;
        RecyclerView recycler = binding.recycler;

        if (SWSdk.getInstance().deviceIsPad()) {
            cancelView.setVisibility(View.VISIBLE);
        } else {
            cancelView.setVisibility(View.GONE);
        }
        // Four columns per row; for example, the 11-item pad list fills three rows.
        recycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new MeetMoreItemAdapter(getContext());
        recycler.setAdapter(adapter);
        // The adapter must be assigned before this call, which dereferences it directly.
        setAdapterData();

        cancelView.setOnClickListener(v -> dismiss());
    }


    public void setAdapterData() {
        List<MeetMoreItemAdapter.Item> list = new ArrayList<>();
        // Resetting here means a builder that adds no hands-up item leaves setHandsup with nothing
        // to update.
        handsupPosition = -1;

        // 判断特定平台使用的ui界面
        if (Constant.PAD_ZWWX) {
            createRenDaSetItem(list);
        } else if (SWSdk.getInstance().deviceIsPad() && !Constant.PAD_ZWWX) {
            createPADSetItem(list);// 判断是否平板
        } else {
            createZSTSetItem(list);
        }

        // 判断聊天标题上绘制的小红点是否显示
        adapter.checkChatNewMsgDot(chatPosition, mMoreNewMsgVisibility == View.VISIBLE, false);
        adapter.setData(list, true);
    }

    /**
     * 主持人id
     */
    public void updateHostId(int hostId) {
        // Rebuilds only after bindView has created the adapter; earlier calls just store the id
        // for the first build.
        this.hostId = hostId;
        if (adapter != null)
            setAdapterData();
    }


    /**
     * ZST实例
     */
    private void createZSTSetItem(List<MeetMoreItemAdapter.Item> list) {

        // Item order for a host: recording, live if enabled, sign-in if enabled, chat, settings.
        // Example: a host who is recording, with live on and sign-in off, gets [结束云录制, 直播, 聊天,
        // 设置], with chatPosition 2 and handsupPosition -1.
        if (hostId == Constant.USER_ID) {// zst主持人多了两个按钮而已
            // Both branches call the same onMeetRecord; only the label tells the callback's owner
            // whether recording is running.
            if (isMeetRecording)
                list.add(new MeetMoreItemAdapter.Item("结束云录制", R.mipmap.icon_record,
                        R.mipmap.icon_record_black, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mMeetMoreClickCallback != null) {
                            mMeetMoreClickCallback.onMeetRecord();
                            dismissAllowingStateLoss();
                        }
                    }
                }));
            else {
                list.add(new MeetMoreItemAdapter.Item("云录制", R.mipmap.icon_record,
                        R.mipmap.icon_record_black, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mMeetMoreClickCallback != null) {
                            mMeetMoreClickCallback.onMeetRecord();
                            dismissAllowingStateLoss();
                        }
                    }
                }));
            }
        }

        if (Constant.bottomshowLiveButton) {
            if (hostId == Constant.USER_ID) {
                list.add(new MeetMoreItemAdapter.Item("直播", R.mipmap.icon_live,
                        R.mipmap.icon_live_black, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mMeetMoreClickCallback != null) {
                            mMeetMoreClickCallback.onLiveClick();
                            dismissAllowingStateLoss();
                        }
                    }
                }));
            }
        }
        // Hands-up appears only for non-hosts in this list. Its index is taken before add, so it
        // equals the item's position, for example 0 when it is the first item.
        if (Constant.OpenHandsUp) {
            if (hostId != Constant.USER_ID) {
                handsupPosition = list.size();
                list.add(new MeetMoreItemAdapter.Item(isHandsup ? "手放下" : "举手",
                        isHandsup ? R.mipmap.icon_hands_down_item : R.mipmap.icon_hands_up,
                        R.mipmap.icon_hands_up_black, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mMeetMoreClickCallback != null) {
                            mMeetMoreClickCallback.onHandsupClick();
                            dismissAllowingStateLoss();
                        }
                    }
                }));
            }
        }

        if (Constant.OpenSingIn) {
            list.add(new MeetMoreItemAdapter.Item("签到", R.mipmap.icon_sign_in,
                    R.mipmap.icon_sign_in_black, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mMeetMoreClickCallback != null) {
                        mMeetMoreClickCallback.onSignInClick();
                        dismissAllowingStateLoss();
                    }
                }
            }));
        }
        // Chat is added unconditionally, so chatPosition always gets a valid index in this layout.
        chatPosition = list.size();
        list.add(new MeetMoreItemAdapter.Item("聊天", R.mipmap.icon_chat,
                R.mipmap.icon_chat_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMeetMoreClickCallback != null) {
                    mMeetMoreClickCallback.onChatClick();
                    dismissAllowingStateLoss();
                }
            }
        }));
        list.add(new MeetMoreItemAdapter.Item("设置", R.mipmap.icon_sw_setting,
                R.mipmap.icon_sw_setting_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMeetMoreClickCallback != null) {
                    mMeetMoreClickCallback.onSettingClick();
                    dismissAllowingStateLoss();
                }
            }
        }));
    }

    private void createRenDaSetItem(List<MeetMoreItemAdapter.Item> list) {

        // Chat is always first in this layout, so chatPosition is 0.
        chatPosition = list.size();
        list.add(new MeetMoreItemAdapter.Item("聊天", R.mipmap.icon_chat,
                R.mipmap.icon_chat_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMeetMoreClickCallback != null) {
                    mMeetMoreClickCallback.onChatClick();
                    dismissAllowingStateLoss();
                }
            }
        }));

        if (Constant.bottomshowLiveButton) {
            if (hostId == Constant.USER_ID) {
                list.add(new MeetMoreItemAdapter.Item("直播", R.mipmap.icon_live,
                        R.mipmap.icon_live_black, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mMeetMoreClickCallback != null) {
                            mMeetMoreClickCallback.onLiveClick();
                            dismissAllowingStateLoss();
                        }
                    }
                }));
            }
        }
        // Unlike the ZST list, hands-up is offered to everyone, host included, whenever
        // Constant.OpenHandsUp is set.
        if (Constant.OpenHandsUp) {

            handsupPosition = list.size();
            // The main icon starts as icon_hands_up whatever the state is; only the label follows
            // isHandsup until setHandsup swaps the icon.
            list.add(new MeetMoreItemAdapter.Item(isHandsup ? "手放下" : "举手",
                    R.mipmap.icon_hands_up, R.mipmap.icon_hands_up_black, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mMeetMoreClickCallback != null) {
                        mMeetMoreClickCallback.onHandsupClick();
                        dismissAllowingStateLoss();
                    }
                }
            }));
        }

        if (Constant.OpenSingIn) {
            list.add(new MeetMoreItemAdapter.Item("签到", R.mipmap.icon_sign_in,
                    R.mipmap.icon_sign_in_black, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mMeetMoreClickCallback != null) {
                        mMeetMoreClickCallback.onSignInClick();
                        dismissAllowingStateLoss();
                    }
                }
            }));
        }


        list.add(new MeetMoreItemAdapter.Item("设置", R.mipmap.icon_sw_setting,
                R.mipmap.icon_sw_setting_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMeetMoreClickCallback != null) {
                    mMeetMoreClickCallback.onSettingClick();
                    dismissAllowingStateLoss();
                }
            }
        }));
    }


    /**
     * 平板实例
     */
    private void createPADSetItem(List<MeetMoreItemAdapter.Item> list) {

        // With MEET_TYPE 0 the list is 邀请, 聊天 (chatPosition 1), 分屏, 录制, 开启字幕, 断开音频, 投票, 虚拟背景, 签到,
        // 举手, 设置, which is 11 items. Any other type gives just 分屏, 虚拟背景, 设置.
        if (Constant.MEET_TYPE == 0) {
            list.add(new MeetMoreItemAdapter.Item("邀请", R.mipmap.icon_invite,
                    R.mipmap.icon_invite_black, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mMeetMoreClickCallback != null) {
                        mMeetMoreClickCallback.onShareBookClick();
                        dismissAllowingStateLoss();
                    }
                }
            }));
            chatPosition = list.size();
            list.add(new MeetMoreItemAdapter.Item("聊天", R.mipmap.icon_chat,
                    R.mipmap.icon_chat_black, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mMeetMoreClickCallback != null) {
                        mMeetMoreClickCallback.onChatClick();
                        dismissAllowingStateLoss();
                    }
                }
            }));
        }
        list.add(new MeetMoreItemAdapter.Item("分屏", R.mipmap.icon_set_split,
                R.mipmap.icon_set_split_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is always listed, but a tap does nothing and the dialog stays open
                // unless Constant.SPLIT_SCREEN_ENABLE is set.
                if (Constant.SPLIT_SCREEN_ENABLE && mMeetMoreClickCallback != null) {
                    mMeetMoreClickCallback.onSplitScreenClick();
                    dismissAllowingStateLoss();
                }
            }
        }));

        if (Constant.MEET_TYPE == 0) {
            list.add(new MeetMoreItemAdapter.Item("录制", R.mipmap.icon_record,
                    R.mipmap.icon_record_black, null));
            list.add(new MeetMoreItemAdapter.Item("开启字幕", R.mipmap.icon_caption,
                    R.mipmap.icon_caption_black, null));
            list.add(new MeetMoreItemAdapter.Item("断开音频", R.mipmap.icon_mute_audio,
                    R.mipmap.icon_mute_audio_black, null));
            list.add(new MeetMoreItemAdapter.Item("投票", R.mipmap.icon_vote_in_meet,
                    R.mipmap.icon_vote_in_meet_black, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mMeetMoreClickCallback != null) {
                        mMeetMoreClickCallback.onVoteClick();
                        dismissAllowingStateLoss();
                    }
                }
            }));
        }
        list.add(new MeetMoreItemAdapter.Item("虚拟背景", R.mipmap.icon_virtual_bg,
                R.mipmap.icon_virtual_bg_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gated at tap time by Constant.VIRTUAL_BG_ENABLE, in the same way as split
                // screen.
                if (Constant.VIRTUAL_BG_ENABLE && mMeetMoreClickCallback != null) {
                    mMeetMoreClickCallback.onVirtualBgClick();
                    dismissAllowingStateLoss();
                }
            }
        }));
        if (Constant.MEET_TYPE == 0) {
            list.add(new MeetMoreItemAdapter.Item("签到", R.mipmap.icon_sign_in,
                    R.mipmap.icon_sign_in_black, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the other lists, sign-in is shown whether or not Constant.OpenSingIn
                    // is set; the flag only decides whether a tap reaches the callback.
                    if (Constant.OpenSingIn && mMeetMoreClickCallback != null) {
                        mMeetMoreClickCallback.onSignInClick();
                        dismissAllowingStateLoss();
                    }
                }
            }));
        }
        if (Constant.MEET_TYPE == 0) {
            // handsupPosition is not recorded here, so setHandsup leaves this item's fixed 举手
            // label and icon unchanged.
            list.add(new MeetMoreItemAdapter.Item("举手", R.mipmap.icon_hands_up,
                    R.mipmap.icon_hands_up_black, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mMeetMoreClickCallback != null) {
                        mMeetMoreClickCallback.onHandsupClick();
                        dismissAllowingStateLoss();
                    }
                }
            }));
        }
        list.add(new MeetMoreItemAdapter.Item("设置", R.mipmap.icon_sw_setting,
                R.mipmap.icon_sw_setting_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMeetMoreClickCallback != null) {
                    mMeetMoreClickCallback.onSettingClick();
                    dismissAllowingStateLoss();
                }
            }
        }));
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        // On pads, asks ImmersionBar to hide the system bars again while the dialog's view is torn
        // down, before the superclass cleanup runs.
        if (SWSdk.getInstance().deviceIsPad()) {
            ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();
        }
        super.onDestroyView();
    }

    /**
     * Returns this so the callback can be chained onto construction; passing null makes every item
     * tap a no-op.
     */
    public MeetMoreDialogBlack setExitMeetCardClickCallback(MeetMoreClickCallback
                                                                    mMeetMoreClickCallback) {
        this.mMeetMoreClickCallback = mMeetMoreClickCallback;
        return this;
    }

    @Override
    public float getDimAmount() {
        // Dims what lies behind the dialog by half.
        return 0.5f;
    }

    @Override
    public int getGravity() {
        // Anchors the dialog to the bottom edge; onStart then sets the actual width.
        return Gravity.BOTTOM;
    }

    @Override
    public float getWidthPercent() {
        return 1f;
    }

    @Override
    public boolean shouldCancelOnBackPressed() {
        // Lets the back key close the dialog, which is the only close action on non-pad devices
        // apart from item taps.
        return true;
    }

    /**
     * 更多功能点击回调
     */
    public interface MeetMoreClickCallback {
        void onShareBookClick();//邀请

        void onChatClick();//聊天

        void onHandsupClick();//举手

        /**
         * Sent only from the ZST and RenDa lists, and only when Constant.bottomshowLiveButton is
         * set and the user is the host.
         */
        void onLiveClick();

        /**
         * Sent only from the pad list, and only when Constant.VIRTUAL_BG_ENABLE is set.
         */
        void onVirtualBgClick();

        void onSignInClick();

        void onSettingClick();

        /**
         * Sent only from the pad list, and only when Constant.SPLIT_SCREEN_ENABLE is set.
         */
        void onSplitScreenClick();

        /**
         * Sent only from the pad list when MEET_TYPE is 0.
         */
        void onVoteClick();

        /**
         * One callback for both the start and stop recording labels; the receiver has to track
         * which state applies.
         */
        void onMeetRecord();
    }
}

/*
 * Shows a bottom-anchored dialog of meeting actions in a five-column grid, where each tappable
 * action calls a caller-supplied callback and then dismisses the dialog. bindView builds the item
 * list through setAdapterData, which picks the pad list or the phone list, and updateHostId
 * rebuilds the list when the host changes. chatPosition records where the chat item lands so that
 * the red-dot state stored by setMoreNewMsgVisibility can be applied to it, both right away and on
 * every rebuild. onStart sizes the window to 375dp on a pad or in landscape, and otherwise to full
 * width.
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
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;

import com.example.sw_sdk.R;
import com.example.sw_sdk.dailog.base.BaseDialogFragment;
import com.example.sw_sdk.databinding.ItemMeetMoreDialogBinding;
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
 * 会议更多弹窗
 */
public class MeetMoreDialog extends BaseDialogFragment {

    /**
     * Created in onCreateView and used by bindView.
     */
    private ItemMeetMoreDialogBinding binding;
    private MeetMoreItemAdapter adapter;
    /**
     * Cached in onStart, so it stays null until the dialog has started once, and
     * showAllowingStateLoss then skips its immersive step.
     */
    private Window mWindow;
    private MeetMoreClickCallback mMeetMoreClickCallback;
    /**
     * Compared with Constant.USER_ID to decide whether the phone list gets the live item; stays 0
     * until updateHostId is called.
     */
    private int hostId;
    /**
     * Kept so the dot state survives list rebuilds; its default 0 equals View.VISIBLE, so the dot
     * is requested as shown until a caller sets another value.
     */
    private int mMoreNewMsgVisibility;
    /**
     * Stays -1 until a list is built, then holds the chat item's index: 0 in the phone list, 1 in
     * the pad list.
     */
    private int chatPosition = -1;

    @Override
    public void onStart() {
        super.onStart();
        // requireNonNull throws if the fragment has no dialog at this point.
        mWindow = Objects.requireNonNull(getDialog()).getWindow();
        //Pad 或横屏时宽度为 375dp，否则占满屏幕宽度
        //Constant.isHor ： 全局变量判断是横屏还是竖屏
        if (SWSdk.getInstance().deviceIsPad() || (isAdded() ? ScreenUtils.isLandscape(requireActivity()) : Constant.isHor)) {
            int width = DensityUtil.dip2px(375);
            mWindow.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            // FLAG_NOT_FOCUSABLE is set only around the system UI change and cleared right after,
            // so the window ends up focusable again.
            mWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);//隐藏底部导航栏
            fullScreenImmersive(mWindow.getDecorView());
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } else {
            // Phone in portrait: full screen width, height fitted to content.
            mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 设置全屏沉浸式
     * @param decorView
     */
    private void fullScreenImmersive(View decorView) {
        //适配4.4（API=19）+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // STICKY immersive mode hides the status and navigation bars; a swipe shows them only
            // for a short time.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * 设置窗口宽度
     * @param  widthType :
     *                   1： 375DP
     */
    public void setDialogWidthType(int widthType) {
        // This local shadows the field, so calling this does not update the cached mWindow;
        // widthType 1 gives 375dp and any other value gives full width.
        Window mWindow = Objects.requireNonNull(getDialog()).getWindow();
        if (widthType == 1) {
            int width = DensityUtil.dip2px(375);
            mWindow.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 设置聊天的小红点状态
     * @param visibility 0 表示显示，其他表示隐藏
     */
    public void setMoreNewMsgVisibility(int visibility) {
        // Stored before the adapter check, so a value set before bindView is still applied when
        // the list is first built.
        mMoreNewMsgVisibility = visibility;
        if (adapter != null) {
            // A non-null adapter means bindView has already built a list, so chatPosition points
            // at the chat item.
            adapter.checkChatNewMsgDot(chatPosition, visibility == View.VISIBLE, true);
        }
    }

    @Override
    public void showAllowingStateLoss(@NonNull FragmentManager manager) {
        super.showAllowingStateLoss(manager);
        // Unlike onStart, this checks only the global orientation flag and uses the window cached
        // by an earlier onStart.
        if (mWindow != null && (Constant.isHor || SWSdk.getInstance().deviceIsPad())) {
            mWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);//隐藏底部导航栏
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
        return R.layout.item_meet_more_dialog;
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public int getGravity() {
        // Anchors the dialog to the bottom edge, with the width percent at full width.
        return Gravity.BOTTOM;
    }

    @Override
    public float getWidthPercent() {
        return 1.0f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment attaches the returned root itself.
        binding = ItemMeetMoreDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }


    @Override
    public boolean shouldCancelOnBackPressed() {
        return true;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }


    @Override
    public void bindView(View v) {
        // Five columns: the phone list has 2 to 4 items (one row) and the pad list has 9 to 11
        // (two or three rows).
        binding.recycler.setLayoutManager(new GridLayoutManager(getContext(), 5));
        adapter = new MeetMoreItemAdapter(getContext());
        binding.recycler.setAdapter(adapter);
        setAdapterData();

    }

    private void setAdapterData() {
        // A fresh list on each call, so a rebuild fully replaces the previous items.
        List<MeetMoreItemAdapter.Item> newData = new ArrayList<>();
        if (SWSdk.getInstance().deviceIsPad()) {
            createPADSetItem(newData);
        } else {
            createZSTSetItem(newData);
        }
        adapter.setData(newData, true);
        // Reapplies the stored dot state, because the rebuilt list has replaced the old items.
        adapter.checkChatNewMsgDot(chatPosition, mMoreNewMsgVisibility == View.VISIBLE, true);
    }

    /**
     * 更新主讲人id
     * @param userId
     */
    public void updateHostId(int userId) {
        // The host id only affects the phone list, but a rebuild runs on every device once the
        // adapter exists.
        hostId = userId;
        if (adapter != null) {
            setAdapterData();
        }
    }

    private void createZSTSetItem(List<MeetMoreItemAdapter.Item> newData) {
        // Read before the add, so it equals the index the chat item will take, 0 here.
        chatPosition = newData.size();
        newData.add(new MeetMoreItemAdapter.Item("聊天", R.mipmap.icon_chat, v -> {
            if (mMeetMoreClickCallback != null) {
                mMeetMoreClickCallback.onChatClick();
                // The dismiss sits inside the null check, so with no callback set a tap neither
                // acts nor closes the dialog.
                dismissAllowingStateLoss();
            }
        }));
        // The live item appears only when the feature flag is on and the current user is the host.
        if (Constant.bottomshowLiveButton && hostId == Constant.USER_ID) {
            newData.add(new MeetMoreItemAdapter.Item("直播", R.mipmap.icon_live, v -> {
                if (mMeetMoreClickCallback != null) {
                    mMeetMoreClickCallback.onLiveClick();
                    dismissAllowingStateLoss();
                }
            }));
        }
        newData.add(new MeetMoreItemAdapter.Item("设置", R.mipmap.icon_sw_setting, v -> {
            if (mMeetMoreClickCallback != null) {
                mMeetMoreClickCallback.onSettingClick();
                dismissAllowingStateLoss();
            }
        }));
        // The vote item is left out when PAD_ZWWX is set.
        if (!Constant.PAD_ZWWX) {
            newData.add(new MeetMoreItemAdapter.Item("投票", R.mipmap.icon_vote_in_meet, v -> {
                if (mMeetMoreClickCallback != null) {
                    mMeetMoreClickCallback.onVoteClick();
                    dismissAllowingStateLoss();
                }
            }));
        }
    }

    private void createPADSetItem(List<MeetMoreItemAdapter.Item> newData) {
        newData.add(new MeetMoreItemAdapter.Item("邀请", R.mipmap.icon_invite, v -> {
            if (mMeetMoreClickCallback != null) {
                mMeetMoreClickCallback.onShareBookClick();
                dismissAllowingStateLoss();
            }
        }));
        // Chat comes after invite, so chatPosition is 1; the optional items below come later and
        // do not shift it.
        chatPosition = newData.size();
        newData.add(new MeetMoreItemAdapter.Item("聊天", R.mipmap.icon_chat, v -> {
            if (mMeetMoreClickCallback != null) {
                mMeetMoreClickCallback.onChatClick();
                dismissAllowingStateLoss();
            }
        }));
        newData.add(new MeetMoreItemAdapter.Item("录制", R.mipmap.icon_record, null));
        newData.add(new MeetMoreItemAdapter.Item("开启字幕", R.mipmap.icon_caption, null));
        newData.add(new MeetMoreItemAdapter.Item("断开音频", R.mipmap.icon_mute_audio, null));
        newData.add(new MeetMoreItemAdapter.Item("投票", R.mipmap.icon_vote_in_meet, null));
        // Optional items go in before sign-in, so they shift the indices of the later items.
        if (Constant.VIRTUAL_BG_ENABLE) {
            newData.add(new MeetMoreItemAdapter.Item("虚拟背景", R.mipmap.icon_virtual_bg, v -> {
                if (mMeetMoreClickCallback != null) {
                    mMeetMoreClickCallback.onVirtualBgClick();
                    dismissAllowingStateLoss();
                }
            }));
        }
        if (Constant.SPLIT_SCREEN_ENABLE) {
           newData.add(new MeetMoreItemAdapter.Item("分屏", R.mipmap.icon_set_split, v -> {
               if (mMeetMoreClickCallback != null) {
                   mMeetMoreClickCallback.onSplitScreenClick();
                   dismissAllowingStateLoss();
               }
           }));
        }
        newData.add(new MeetMoreItemAdapter.Item("签到", R.mipmap.icon_sign_in, null));
        newData.add(new MeetMoreItemAdapter.Item("举手", R.mipmap.icon_hands_up, null));
        newData.add(new MeetMoreItemAdapter.Item("设置", R.mipmap.icon_sw_setting, v -> {
            if (mMeetMoreClickCallback != null) {
                mMeetMoreClickCallback.onSettingClick();
                dismissAllowingStateLoss();
            }
        }));
    }

    @Override
    public void onDestroyView() {
        if(SWSdk.getInstance().deviceIsPad()){
            // On pads the system bars are hidden again through ImmersionBar before the view is
            // torn down.
            ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();
        }
        super.onDestroyView();
    }

    public void setExitMeetCardClickCallback(MeetMoreClickCallback callback) {
        // The callback is read at click time, so it can be set before or after the list is built.
        mMeetMoreClickCallback = callback;
    }

    /**
     * The pad list reaches invite, chat, virtual background, split screen and settings; the phone
     * list reaches chat, live, settings and vote.
     */
    public interface MeetMoreClickCallback {

        /**
         * 直播按钮点击
         */
        void onLiveClick();

        /**
         * 聊天按钮点击
         */
        void onChatClick();

        /**
         * 设置按钮点击
         */
        void onSettingClick();

        /**
         * 投票按钮点击
         */
        void onVoteClick();

        /**
         * 虚拟背景按钮点击
         */
        void onVirtualBgClick();

        /**
         * 邀请其他用户加入分享按钮点击
         */
        void onShareBookClick();

        /**
         * 分屏按钮点击
         */
        void onSplitScreenClick();

    }

}

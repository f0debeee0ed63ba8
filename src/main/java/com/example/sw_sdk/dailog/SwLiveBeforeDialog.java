/*
 * Builds a bottom-anchored live-stream action panel whose buttons start or end the stream, copy
 * its address, open the audience list or call onSusetLive through a host callback. Callers set the
 * address, state and callback before showing it, because bindView reads the address and state once
 * to pick the start/end label and the copy entry's color. onStart sizes the window by device type
 * and orientation and applies immersive system UI flags. showAllowingStateLoss reapplies those
 * flags when the dialog is shown again in landscape or on a pad.
 */
package com.example.sw_sdk.dailog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.example.sw_sdk.R;
import com.example.sw_sdk.dailog.base.BaseDialogFragment;
import com.example.sw_sdk.databinding.LiveDialogBinding;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.ui.utils.ScreenUtils;
import com.example.sw_sdk.ui.utils.TextUtils;
import com.example.sw_sdk.util.DensityUtil;
import com.example.sw_sdk.util.SwToastUtil;

/**
 * 功能：视频直播面板弹窗
 */
public class SwLiveBeforeDialog extends BaseDialogFragment {
    /**
     * Created in onCreateView; bindView returns early while it is still null.
     */
    private LiveDialogBinding binding;
    private LiveCardClickCallback mLiveCardClickCallback;
    /**
     * Stream address; null or empty means no stream, which blocks the copy and audience actions.
     */
    private String liveAddr;
    private boolean liveState;
    /**
     * Captured in onStart, so it stays null until the dialog has started once.
     */
    private Window mWindow;

    @Override
    public int getLayoutRes() {
        return 0;
    }

    @Override
    public int getTheme() {
        return R.style.dialog_ui_anim;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    /**
     * Fraction of the screen width given to the base class: 0.4 on a pad, full width otherwise.
     */
    @Override
    public float getWidthPercent() {
        if (SWSdk.getInstance().deviceIsPad()) {
            return 0.4f;
        }
        return 1.0f;
    }

    @Override
    public boolean shouldCancelOnBackPressed() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        mWindow = getDialog().getWindow();
        int width;
        // The ternary binds looser than &&, so an attached ZST device checks the activity's real
        // orientation and all others fall back to Constant.isHor. Example: a non-ZST phone with
        // isHor false gets full width, while a pad always gets the fixed 338dp branch.
        if (!SWSdk.getInstance().deviceIsPad() && (SWSdk.getInstance().deviceIsZST() && isAdded() ? !ScreenUtils.isLandscape(requireActivity()) : !Constant.isHor)) {
            width = ViewGroup.LayoutParams.MATCH_PARENT;
            mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            width = DensityUtil.dip2px(338f);
        }
        mWindow.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The immersive flags go on while the window cannot take focus, then focus is restored so
        // the buttons still respond; the size is set again afterwards.
        mWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        fullScreenImmersive(mWindow.getDecorView());
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        mWindow.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Hides the status and navigation bars in sticky immersive mode, so a swipe shows them only
     * briefly; does nothing below KitKat.
     */
    private void fullScreenImmersive(View view) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void showAllowingStateLoss(FragmentManager manager) {
        super.showAllowingStateLoss(manager);
        // On the first show onStart has not run yet, so mWindow is null and onStart applies the
        // flags instead.
        if (mWindow == null) return;
        // Portrait phones keep their system bars, so nothing is reapplied for them.
        if (!Constant.isHor && !SWSdk.getInstance().deviceIsPad()) return;
        mWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        fullScreenImmersive(mWindow.getDecorView());
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = LiveDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void bindView(View v) {
        if (binding == null) {
            return;
        }
        // The start/end and suspend actions only report and close when a callback is set; without
        // one the tap is ignored and the panel stays open.
        binding.tvOpenOrCloseLive.setOnClickListener(view -> {
            if (mLiveCardClickCallback != null) {
                mLiveCardClickCallback.onOpenOrClose();
                dismissAllowingStateLoss();
            }
        });
        binding.tvCopyLiveAddr.setOnClickListener(view -> {
            if (mLiveCardClickCallback != null) {
                // liveAddr is read at tap time, so an address set after binding still unlocks this
                // action, though the text color chosen below keeps its bound value.
                if (TextUtils.isEmpty(liveAddr)) {
                    SwToastUtil.showToast("请先开启直播");
                    return;
                }
                mLiveCardClickCallback.onCopyClick();
                dismissAllowingStateLoss();
            }
        });
        binding.tvAudienceList.setOnClickListener(view -> {
            if (mLiveCardClickCallback != null) {
                if (TextUtils.isEmpty(liveAddr)) {
                    SwToastUtil.showToast("请先开启直播");
                    return;
                }
                mLiveCardClickCallback.onAudienceClick();
                dismissAllowingStateLoss();
            }
        });
        binding.tvSusetLive.setOnClickListener(view -> {
            if (mLiveCardClickCallback != null) {
                mLiveCardClickCallback.onSusetLive();
                dismissAllowingStateLoss();
            }
        });
        binding.tvCancel.setOnClickListener(view -> {
            dismissAllowingStateLoss();
        });
        // Label and color are chosen once here; later setLiveState or setLiveAddress calls do not
        // refresh them.
        if (!liveState) {
            binding.tvOpenOrCloseLive.setText("开启直播");
        } else {
            binding.tvOpenOrCloseLive.setText("结束直播");
        }
        if (TextUtils.isEmpty(liveAddr)) {
            binding.tvCopyLiveAddr.setTextColor(getResources().getColor(R.color.color_D9D9D9));
        } else {
            binding.tvCopyLiveAddr.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * Puts the text on the system clipboard as plain text labelled "text", then confirms with a
     * toast.
     */
    private void copyText(String text) {
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("text", text);
        cm.setPrimaryClip(mClipData);
        SwToastUtil.showToast("直播信息已复制，请分享给其他人");
    }

    public void setLiveAddress(String liveAddress) {
        liveAddr = liveAddress;
    }

    public void setLiveState(boolean live) {
        liveState = live;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 设置直播面板点击回调
     */
    public void setLiveCardClickCallback(LiveCardClickCallback callback) {
        this.mLiveCardClickCallback = callback;
    }


    /**
     * Implemented by the host; each method is called just before the panel dismisses itself.
     */
    public interface LiveCardClickCallback {
        void onOpenOrClose();

        void onAudienceClick();

        void onCopyClick();

        void onSusetLive();
    }
}

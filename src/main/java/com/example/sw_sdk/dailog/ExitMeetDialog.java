/*
 * Bottom-anchored dialog that offers to leave the meeting, conclude it, or cancel, inflated
 * through view binding instead of a layout resource. Two flags, host handover and host-concluded,
 * decide whether the handover hint and the conclude button are shown. Their setters store the flag
 * and also update the views once the binding exists, and bindView applies the stored values. Leave
 * and conclude clicks go to ExitMeetCardClickCallback before the dialog dismisses. In landscape or
 * on a pad the window gets a fixed 338dp width, and in either orientation onStart hides the system
 * bars on the dialog window.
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

import com.example.sw_sdk.R;
import com.example.sw_sdk.dailog.base.BaseDialogFragment;
import com.example.sw_sdk.databinding.ItemExitMeetDialogBinding;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.ui.utils.ScreenUtils;
import com.example.sw_sdk.util.DensityUtil;

import org.jetbrains.annotations.NotNull;

/**
 * 离开会议弹窗
 */

public class ExitMeetDialog extends BaseDialogFragment {

    private ItemExitMeetDialogBinding binding;
    private ExitMeetDialog mExitMeetDialog;
    private ExitMeetCardClickCallback mExitMeetCardClickCallback;
    private boolean mHostHandover;
    private boolean mIsHostConcludeMeeting;
    private Window mWindow;

    /**
     * True shows the hint and the conclude button but leaves the leave button as it is; false
     * hides both and forces the leave button visible. On a bound view, calling this with true
     * after setHostConcludeMeeting(true) brings the hint back, because only bindView applies the
     * two flags in a fixed order.
     */
    public void setHostHandover(boolean hostHandover) {
        mHostHandover = hostHandover;
        if (binding != null) {
            if (mHostHandover) {
                binding.tvHostHandoverHint.setVisibility(View.VISIBLE);
                binding.tvConcludeMeeting.setVisibility(View.VISIBLE);
            } else {
                binding.tvHostHandoverHint.setVisibility(View.GONE);
                binding.tvConcludeMeeting.setVisibility(View.GONE);
                binding.tvLeaveMeeting.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only hides the hint; passing false does not show it again, so it returns only through
     * setHostHandover(true) or the next bindView.
     */
    public void setHostConcludeMeeting(boolean hostConcludeMeeting) {
        mIsHostConcludeMeeting = hostConcludeMeeting;
        if (binding != null) {
            if (hostConcludeMeeting) {
                binding.tvHostHandoverHint.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getLayoutRes() {
        // Returns 0 because onCreateView inflates the layout through ItemExitMeetDialogBinding.
        return 0;
    }

    @Override
    public int getTheme() {
        return R.style.dialog_ui_anim;
    }

    @Override
    public void onStart() {
        super.onStart();
        mWindow = getDialog().getWindow();
        boolean isHor;
        // A pad counts as landscape first, then the attached activity's orientation, then
        // Constant.isHor as the fallback.
        if (SWSdk.getInstance().deviceIsPad()) {
            isHor = true;
        } else if (isAdded()) {
            isHor = ScreenUtils.isLandscape(requireActivity());
        } else {
            isHor = Constant.isHor;
        }
        if (isHor) {
            // Landscape uses a fixed 338dp width converted to pixels and a wrap-content height
            // (-2), instead of spanning the screen width.
            int widthPx = DensityUtil.dip2px(338f);
            mWindow.setLayout(widthPx, -2);
            // 窗口不可获取焦点期间设置沉浸式全屏
            mWindow.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } else {
            // Portrait spans the full width (-1 is MATCH_PARENT) and wraps the content height.
            mWindow.setLayout(-1, -2);
        }
        // Runs in both orientations, but only landscape set FLAG_NOT_FOCUSABLE first; in portrait
        // the clearFlags call leaves the flag unset.
        fullScreenImmersive(mWindow.getDecorView());
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    private void fullScreenImmersive(View view) {
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar;
        //大于等于 api19
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void showAllowingStateLoss(@NotNull FragmentManager manager) {
        super.showAllowingStateLoss(manager);
        // Skipped on the first show, when onStart has not yet stored mWindow; the condition uses
        // Constant.isHor rather than the activity's orientation.
        if (mWindow != null && (Constant.isHor || SWSdk.getInstance().deviceIsPad())) {
            // 窗口不可获取焦点期间再次设置沉浸式全屏
            mWindow.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            fullScreenImmersive(mWindow.getDecorView());
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // binding stays null until this point, which is why the setters and bindView check it.
        binding = ItemExitMeetDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void bindView(View v) {

        if (binding != null) {
            if (mHostHandover) {
                binding.tvHostHandoverHint.setVisibility(View.VISIBLE);
                binding.tvConcludeMeeting.setVisibility(View.VISIBLE);
            } else {
                binding.tvHostHandoverHint.setVisibility(View.GONE);
                binding.tvConcludeMeeting.setVisibility(View.GONE);
                binding.tvLeaveMeeting.setVisibility(View.VISIBLE);
            }
            // 如果是主持人自己私自结束会议 就不显示移交主持人这个提示了
            if (mIsHostConcludeMeeting) {
                binding.tvHostHandoverHint.setVisibility(View.GONE);
            }
            // Leave and conclude dismiss only when a callback is set, so with no callback a tap
            // does nothing; cancel always dismisses.
            binding.tvLeaveMeeting.setOnClickListener(view -> {
                if (mExitMeetCardClickCallback != null) {
                    mExitMeetCardClickCallback.onLeaveMeetingClick();
                    dismissAllowingStateLoss();
                }

            });
            binding.tvConcludeMeeting.setOnClickListener(view -> {
                if (mExitMeetCardClickCallback != null) {
                    mExitMeetCardClickCallback.onConcludeMeetingClick();
                    dismissAllowingStateLoss();
                }
            });
            binding.tvCancel.setOnClickListener(view -> dismissAllowingStateLoss());

        }

    }

    @Override
    public boolean shouldCancelOnBackPressed() {
        return false;
    }

    @Override
    public float getDimAmount() {
        // 设置背景阴影
        return 0.5f;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    @Override
    public float getWidthPercent() {
        // Pads ask for 40 percent of the width; other devices ask for the full width.
        if (SWSdk.getInstance().deviceIsPad()) {
            return 0.4f;
        } else {
            return 1f;
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {

        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setExitMeetCardClickCallback(ExitMeetCardClickCallback exitMeetCardClickCallback) {
        mExitMeetCardClickCallback = exitMeetCardClickCallback;
    }

    public interface ExitMeetCardClickCallback {
        void onLeaveMeetingClick();

        void onConcludeMeetingClick();
    }

}

/*
 * Shows a centered, full-width dialog with a title and one confirm button whose tap notifies an
 * optional listener and then always dismisses. Callers assign the public title and confirmTxt
 * fields before the view is bound, and empty values keep the layout's own text. onStart reads the
 * orientation and applies immersive system UI flags on a pad or in landscape.
 * showAllowingStateLoss repeats that when the dialog is shown again.
 */
package com.example.sw_sdk.dailog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.example.sw_sdk.databinding.DialogSingleButtonBinding;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.ui.utils.ScreenUtils;

/**
 * 功能：通用单选点击弹窗实现
 */
public class SwSingleButtonDialog extends BaseDialogFragment {
    private DialogSingleButtonBinding binding;
    private OnSingleButtonListener mOnConfirmListener;
    /**
     * Captured in onStart; null before the first start.
     */
    public Window mWindow;
    /**
     * Read once in bindView; null or empty keeps the layout's default title.
     */
    public String title;
    public String confirmTxt;
    public String msg;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_single_button;
    }

    @Override
    public int getTheme() {
        return R.style.dialog_ui_anim;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public float getWidthPercent() {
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
        boolean isHor;
        // Once attached, the activity's real orientation wins over the shared Constant.isHor flag,
        // which serves only as a fallback while detached.
        if (isAdded()) {
            isHor = ScreenUtils.isLandscape(requireActivity());
        } else {
            isHor = Constant.isHor;
        }
        if (SWSdk.getInstance().deviceIsPad() || isHor) {
            // The flags go on while the window cannot take focus, then focus is returned so the
            // confirm button can be tapped. Example: a portrait phone skips this block and shows
            // normal system bars.
            mWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            fullScreenImmersive(mWindow.getDecorView());
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        // Width is full screen on every device; height wraps the content.
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogSingleButtonBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void showAllowingStateLoss(FragmentManager manager) {
        super.showAllowingStateLoss(manager);
        // mWindow is null until onStart has run, so on a first show only onStart applies the
        // flags.
        if (mWindow == null) return;
        // Unlike onStart, this checks the shared Constant.isHor flag rather than the activity's
        // orientation, so portrait phones return here.
        if (!Constant.isHor && !SWSdk.getInstance().deviceIsPad()) return;
        mWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        fullScreenImmersive(mWindow.getDecorView());
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Override
    public void bindView(View v) {
        if (!TextUtils.isEmpty(title)) {
            binding.tvSingleTitle.setText(title);
        }
        if (!TextUtils.isEmpty(confirmTxt)) {
            binding.tvConfirm.setText(confirmTxt);
        }
        // The listener runs before dismissal, and the dialog closes even when no listener was set.
        binding.tvConfirm.setOnClickListener(view -> {
            if (mOnConfirmListener != null) {
                mOnConfirmListener.onConfirm();
            }
            dismissAllowingStateLoss();
        });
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
     * 设置确认按钮回调
     */
    public void setOnSingleButtonListener(OnSingleButtonListener listener) {
        // Replaces any earlier listener; passing null makes confirm only dismiss.
        this.mOnConfirmListener = listener;
    }

    /**
     * 单选按钮
     */
    public interface OnSingleButtonListener {
        /**
         * 确认按钮
         */
        void onConfirm();
    }
}

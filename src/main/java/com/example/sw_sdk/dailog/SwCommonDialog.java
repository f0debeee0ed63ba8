/*
 * Generic confirm/cancel dialog whose title, message and button labels come from public fields set
 * before it is shown. bindView overrides the layout text only with non-empty fields. Each button
 * calls the matching optional listener method and then dismisses with state loss allowed. The
 * window is full width and as tall as its content. On a pad or in landscape, sticky immersive mode
 * is applied in onStart and again in showAllowingStateLoss once a window from an earlier onStart
 * exists.
 */
package com.example.sw_sdk.dailog;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.example.sw_sdk.databinding.DialogCommonSwBinding;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.ui.utils.ScreenUtils;

public class SwCommonDialog extends BaseDialogFragment {
    private DialogCommonSwBinding binding;
    public String title;
    public String msg;
    public String confirmTxt;
    public String cancelTxt;
    public Window mWindow;

    @Override
    public void onStart() {
        super.onStart();
        // Kept in a field so showAllowingStateLoss can reach the window on later shows.
        mWindow = getDialog().getWindow();
        // Attached fragments check the activity's real orientation; otherwise the global
        // Constant.isHor is used.
        if (SWSdk.getInstance().deviceIsPad() || (isAdded() ? ScreenUtils.isLandscape(requireActivity()) : Constant.isHor)) {
            //防止显示dialog时隐藏系统栏，实现全屏
            mWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            //真正隐藏系统栏的代码
            fullScreenImmersive(mWindow.getDecorView());
            // Focus is given back after the immersive flags are on the decor view, so the dialog
            // can take key input again.
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height fitted to the
        // content.
        mWindow.setLayout(-1, -2);
    }

    private void fullScreenImmersive(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Sticky immersive hides the status and navigation bars; a swipe shows them briefly
            // before they hide again. The LAYOUT_* flags keep the content from shifting when the
            // bars change.
            int uiOptions =
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            view.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void showAllowingStateLoss(@NonNull FragmentManager manager) {
        super.showAllowingStateLoss(manager);
        // mWindow is set only in onStart, so the first show skips this block, and onStart handles
        // that case. This check reads only Constant.isHor and never the activity's orientation.
        if (mWindow != null && (Constant.isHor || SWSdk.getInstance().deviceIsPad())) {
            //防止显示dialog时隐藏系统栏，实现全屏
            mWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            //真正隐藏系统栏的代码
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
        return R.layout.dialog_common_sw;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogCommonSwBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void bindView(View v) {
        // Empty or null fields keep the text defined in the layout.
        if (!TextUtils.isEmpty(title)) {
            binding.textView.setText(title);
        }
        if (!TextUtils.isEmpty(msg)) {
            binding.tvMsg.setText(msg);
        }

        if (!TextUtils.isEmpty(confirmTxt)) {
            binding.tvConfirm.setText(confirmTxt);
        }

        if (!TextUtils.isEmpty(cancelTxt)) {
            binding.tvCancel.setText(cancelTxt);
        }

        binding.tvConfirm.setOnClickListener(view -> {
            if (null != mOnConfirmListener) mOnConfirmListener.onConfirm();
            // The listener runs before dismissal, so it is called while the dialog is still
            // attached.
            dismissAllowingStateLoss();
        });
        binding.tvCancel.setOnClickListener(view -> {
            if (null != mOnConfirmListener) mOnConfirmListener.onCancel();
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

    public interface onConfirmListener {
        void onConfirm();

        void onCancel();
    }

    private onConfirmListener mOnConfirmListener;

    public void setOnConfirmListener(onConfirmListener listener) {
        mOnConfirmListener = listener;
    }


    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public float getWidthPercent() {
        return 1f;
    }

    @Override
    public boolean shouldCancelOnBackPressed() {
        // Answers false to the base class's back-press hook.
        return false;
    }

}

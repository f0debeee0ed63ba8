/*
 * Bottom prompt telling a member that someone started a sign-in, with a sign button and a cancel
 * button. setCreator fills the title, either at once or later in bindView. The sign button calls
 * OnSingleButtonListener.onConfirm and closes only when it returns true, while cancel always
 * closes. Each onStart and each orientation change resizes the window: 338 dp wide on pads and in
 * landscape, 80 percent of the screen width in portrait, with the height wrapping the content.
 */
package com.example.sw_sdk.dailog;

import static android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.example.sw_sdk.R;
import com.example.sw_sdk.dailog.base.BaseDialogFragment;
import com.example.sw_sdk.databinding.DialogTipSignBinding;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.ui.utils.ScreenUtils;
import com.example.sw_sdk.ui.utils.TextUtils;
import com.example.sw_sdk.util.DensityUtil;

public class SignTipDialog extends BaseDialogFragment {
    private DialogTipSignBinding binding;
    public String msg;
    private OnSingleButtonListener mOnConfirmListener;


    /**
     * Captured in setOrientation and null until the first onStart, which limits
     * showAllowingStateLoss to reapplying immersive mode on later shows.
     */
    public Window mWindow;
    /**
     * Orientation last applied, compared in onConfigurationChanged to skip redundant re-layouts.
     */
    private int orientation;
    private String creator;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation != orientation) {
            setOrientation();
        }

    }


    @Override
    public void onStart() {
        super.onStart();
        setOrientation();
    }

    /**
     * Only the pad and landscape branches switch to immersive mode; portrait keeps the system
     * bars. Example: a 1080 px wide portrait screen gives an 864 px wide window.
     */
    private void setOrientation() {
        mWindow = getDialog().getWindow();
        int width = -1;
        if (SWSdk.getInstance().deviceIsPad()) {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
            width = DensityUtil.dip2px(338);
            mWindow.setFlags(FLAG_NOT_FOCUSABLE, FLAG_NOT_FOCUSABLE);
            fullScreenImmersive(mWindow.getDecorView());
            mWindow.clearFlags(FLAG_NOT_FOCUSABLE);
        } else if (isAdded()) {
            if (ScreenUtils.isLandscape(requireActivity())) {
                orientation = Configuration.ORIENTATION_LANDSCAPE;
                width = DensityUtil.dip2px(338);
                mWindow.setFlags(FLAG_NOT_FOCUSABLE, FLAG_NOT_FOCUSABLE);
                fullScreenImmersive(mWindow.getDecorView());
                mWindow.clearFlags(FLAG_NOT_FOCUSABLE);
            } else {
                orientation = Configuration.ORIENTATION_PORTRAIT;
                width = (int) (ScreenUtils.getScreenWidth(requireActivity()) * 0.8);
            }
        } else if (Constant.isHor) {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
            width = DensityUtil.dip2px(338);
            mWindow.setFlags(FLAG_NOT_FOCUSABLE, FLAG_NOT_FOCUSABLE);
            fullScreenImmersive(mWindow.getDecorView());
            mWindow.clearFlags(FLAG_NOT_FOCUSABLE);
        } else {
            orientation = Configuration.ORIENTATION_PORTRAIT;
            width = (int) (ScreenUtils.getScreenWidth(requireActivity()) * 0.8);
        }

        // -2 is WRAP_CONTENT, so the height follows the content.
        mWindow.setLayout(width, -2);
    }

    private void fullScreenImmersive(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    //全屏
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public float getWidthPercent() {
        return 1;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_single_button;
    }

    @Override
    public int getTheme() {
        return R.style.dialog_ui_anim;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogTipSignBinding.inflate(inflater,container,false);
        return binding.getRoot();
    }

    @Override
    public void showAllowingStateLoss(FragmentManager manager) {
        super.showAllowingStateLoss(manager);
        if (mWindow != null) {
            if (Constant.isHor || SWSdk.getInstance().deviceIsPad()) {
                mWindow.setFlags(FLAG_NOT_FOCUSABLE, FLAG_NOT_FOCUSABLE);
                fullScreenImmersive(mWindow.getDecorView());
                mWindow.clearFlags(FLAG_NOT_FOCUSABLE);
            }
        }
    }


    /**
     * The title uses the creator stored before the view existed; a null or empty creator shows
     * only the fixed text.
     */
    @Override
    public void bindView(View view) {
        binding.tvSignTitle.setText((TextUtils.isEmpty(creator) ? "" : creator) + "发起了签到, 请处理");
        binding.tvSign.setOnClickListener(view1 -> {
            // A false return keeps the prompt open.
            if (mOnConfirmListener != null && mOnConfirmListener.onConfirm()) {
                dismiss();
            }
        });

        binding.tvCancel.setOnClickListener(v -> dismiss());
    }

    /**
     * Chainable; updates the title at once when bound.
     */
    public SignTipDialog setCreator(String creator) {
        this.creator = creator;
        if (binding != null) {
            binding.tvSignTitle.setText((TextUtils.isEmpty(creator) ? "" : creator) + "发起了签到, 请处理");
        }
        return this;
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public boolean shouldCancelOnBackPressed() {
        return false;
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
     * Without a listener, the sign button does nothing.
     */
    public void setOnSingleButtonListener(OnSingleButtonListener OnSingleButtonListener) {
        mOnConfirmListener = OnSingleButtonListener;
    }

    /**
     * onConfirm returns true to close the prompt.
     */
    public interface OnSingleButtonListener {
        /**
         * 点击回调
         */
        boolean onConfirm();

    }
}

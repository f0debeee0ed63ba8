/*
 * A DialogFragment panel showing a live meeting's name, theme and introduction, with copy and
 * share icons. Callers set the text fields and a MeetDetailShellOnClickListener. bindView then
 * writes the text into the view-binding layout, and the copy, share and touch events on the root
 * are forwarded to that listener. onStart sizes the window from device kind, orientation and
 * device type, applying immersive full-screen flags to the decor view, and the dialog ignores back
 * presses.
 */
package com.quatenex.meetingsdk.dialog;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.sw_sdk.dailog.base.BaseDialogFragment;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.ui.utils.ScreenUtils;
import com.example.sw_sdk.ui.utils.TextUtils;
import com.quatenex.meetingsdk.R;
import com.quatenex.meetingsdk.databinding.DialogMeetLiveDetailBinding;

import java.util.Objects;

public class MeetLiveDetailDialog extends BaseDialogFragment {

    public MeetDetailShellOnClickListener mMeetDetailShellOnClick;
    public Window mWindow;
    /**
     * liveTheme, liveIntro and meeting_name are read in bindView, so assign them before that runs.
     */
    public String liveTheme;
    public String liveIntro;
    public String meeting_name;
    public DialogMeetLiveDetailBinding binding;

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogMeetLiveDetailBinding.inflate(inflater, container, false);
        // 如果需要直接使用布局文件,可以binding.getRoot()获取根布局
        View view = binding.getRoot();
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mMeetDetailShellOnClick != null) {
                    mMeetDetailShellOnClick.onTouch(event);
                }
                // Returning false leaves the touch unconsumed, so child views still get it after
                // the listener sees it.
                return false;
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // requireNonNull throws if the fragment has no dialog at this point.
        mWindow = Objects.requireNonNull(getDialog()).getWindow();

        // 非平板竖屏时铺满宽度
        boolean isPortrait = false;
        // Pads never count as portrait. On a phone the activity's orientation is used when the
        // fragment is attached, and the stored Constant.isHor flag otherwise.
        if (!SWSdk.getInstance().deviceIsPad()) {
            if (isAdded()) {
                isPortrait = !ScreenUtils.isLandscape(requireActivity());
            } else {
                isPortrait = !Constant.isHor;
            }
        }

        int screenWidth;
        if (isPortrait) {
            // -1 is MATCH_PARENT, so a portrait phone gets a full-width panel.
            screenWidth = -1;
        } else if (TextUtils.equals(SWSdk.getInstance().getDeviceType(), "ZST")) {
            // A "ZST" device type takes half the screen width and others take 40%; e.g. on a 2000
            // px wide screen that gives 1000 or 800.
            screenWidth = (int) (ScreenUtils.getScreenWidth(requireActivity()) * 0.5);
        } else {
            screenWidth = (int) (ScreenUtils.getScreenWidth(requireActivity()) * 0.4);
        }

        // Height uses the same device-type check: 30% for "ZST" and 40% otherwise, so a 1200 px
        // screen gives 360 or 480.
        int screenHeight = (int) (ScreenUtils.getScreenHeight(requireActivity())
                * (TextUtils.equals(SWSdk.getInstance().getDeviceType(), "ZST") ? 0.3 : 0.4));

        // The window is kept non-focusable while the immersive flags are applied to the decor
        // view, then made focusable again so the panel can still receive input.
        mWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        fullScreenImmersive(mWindow.getDecorView());
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        mWindow.setLayout(screenWidth, screenHeight);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public boolean shouldCancelOnBackPressed() {
        // Back presses never cancel this dialog.
        return false;
    }

    @Override
    public void bindView(@NonNull View view) {
        binding.ivCopyMeetInfo.setOnClickListener(this::onCopyInfoClick);
        binding.ivShare.setOnClickListener(this::onShareClick);
        binding.meetTitle.setText(meeting_name);
        binding.tvLiveTheme.setText(liveTheme);
        binding.tvLiveInfo.setText(liveIntro);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.vision_dialog_meet_live_detail;
    }

    @Override
    public float getWidthPercent() {
        return 1;
    }

    @Override
    public int getGravity() {
        // Anchors the panel to the bottom end corner of the screen.
        return Gravity.END | Gravity.BOTTOM;
    }

    private void onCopyInfoClick(View view) {
        if (mMeetDetailShellOnClick != null) {
            mMeetDetailShellOnClick.onCopyClick();
        }
    }

    private void onShareClick(View view) {
        if (mMeetDetailShellOnClick != null) {
            mMeetDetailShellOnClick.onClick();
        }
    }

    public void setMeetDetailShellOnClick(MeetDetailShellOnClickListener onClick) {
        this.mMeetDetailShellOnClick = onClick;
    }

    // 监听器
    public interface MeetDetailShellOnClickListener {
        /**
         * Fired by the share icon.
         */
        void onClick();

        void onTouch(MotionEvent event);

        void onCopyClick();
    }


    /**
     * 全面屏显示, 底部状态栏覆盖效果
     */
private void fullScreenImmersive(View view) {
    // The flag set includes SYSTEM_UI_FLAG_IMMERSIVE_STICKY, which needs API 19, so older versions
    // get no flags.
    if (Build.VERSION.SDK_INT >= 19) {
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        view.setSystemUiVisibility(uiOptions);
    }

}
}

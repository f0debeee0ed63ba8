/*
 * Shows a full-window confirm/cancel dialog: letterID (TURN_OFF_MICROPHONE, TURN_OFF_CAMERA or
 * SHARE_SCREEN) picks the button labels, and setTextMsg supplies the message. Callers set
 * letterID, the message and the listeners before showing. bindView reads letterID once to label
 * the buttons and then applies the stored message. Both buttons report letterID through
 * onConfirmListener and then dismiss the dialog. In landscape or on a pad, onStart and later shows
 * hide the system bars on the dialog's own window.
 */
package com.example.sw_sdk.dailog;

import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.example.sw_sdk.R;
import com.example.sw_sdk.dailog.base.BaseDialogFragment;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.ui.utils.ScreenUtils;

import org.jetbrains.annotations.NotNull;

public class ConfirmMatterDialog extends BaseDialogFragment {
    private TextView mTvXConfirm;
    private TextView mTvMsgContent;
    private String mMsg = "";

    private EditText mEditText;
    private onConfirmListener mOnConfirmListener;
    private ConfirmMatterDialog mAddGroupUserDialog;
    private TextView mMTvCancel;
    private Window mWindow;
    private OnCancelListener mOnCancelListener;
    /**
     * Selects the button labels in bindView and is passed back to every onConfirmListener call;
     * set it before the view is bound, because changing it later does not relabel the buttons.
     */
    private int letterID;

    /**
     * 关闭麦克风
     */
    public static final int TURN_OFF_MICROPHONE = 1;
    /**
     * 关闭摄像头
     */
    public static final int TURN_OFF_CAMERA = 2;
    /**
     * 共享屏幕
     */
    public static final int SHARE_SCREEN = 3;

    public void setLetterID(int letterId) {
        this.letterID = letterId;
    }
    public int getLetterID() {
        return letterID;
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
        return Gravity.CENTER;
    }

    @Override
    public float getWidthPercent() {
        return 1f;

    }

    @Override
    public void onStart() {
        super.onStart();
        // Window of the shown dialog, kept so showAllowingStateLoss can reapply immersive mode; it
        // stays null until onStart first runs.
        mWindow = getDialog().getWindow();
        // A pad always counts as landscape; otherwise the host activity's orientation is used
        // while attached, and Constant.isHor only when detached.
        boolean isHor;
        // 平板按横屏处理
        if (SWSdk.getInstance().deviceIsPad()) {
            isHor = true;
        } else if (isAdded()) {
            isHor = ScreenUtils.isLandscape(requireActivity());
        } else {
            isHor = Constant.isHor;
        }
        if (isHor) {
            // 窗口不可获取焦点期间设置沉浸式全屏
            mWindow.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            // The flags are set on this dialog's decor view, so they hide the bars around the
            // dialog window, not the activity's.
            fullScreenImmersive(mWindow.getDecorView());
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        // -1 is MATCH_PARENT for both width and height, so the dialog window covers the whole
        // screen in either orientation.
        mWindow.setLayout(-1, -1);
    }

    private void fullScreenImmersive(View view) {
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar;
        //大于等于 api19
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void showAllowingStateLoss(@NotNull FragmentManager manager) {
        super.showAllowingStateLoss(manager);
        // On the first show mWindow is still null because onStart has not run yet, so this only
        // acts on later shows; unlike onStart it checks Constant.isHor rather than the activity's
        // orientation.
        if (mWindow != null && (Constant.isHor || SWSdk.getInstance().deviceIsPad())) {
            // 窗口不可获取焦点期间再次设置沉浸式全屏
            mWindow.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            fullScreenImmersive(mWindow.getDecorView());
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_confirm_matter_dialog_sw;
    }

    @Override
    public void bindView(View v) {
        mTvXConfirm = (TextView) v.findViewById(R.id.tv_confirm);
        mTvMsgContent = (TextView) v.findViewById(R.id.tv_msg_content);
        mMTvCancel = (TextView) v.findViewById(R.id.tv_cancel);
        // Cancel notifies onConfirmListener.onCancel first, then the separate OnCancelListener,
        // and dismisses even when neither is set.
        mMTvCancel.setOnClickListener(view -> {
            if (mOnConfirmListener != null) {
                mOnConfirmListener.onCancel(letterID);
            }
            if (mOnCancelListener != null) {
                mOnCancelListener.onCancelClick();
            }
            dismiss();

        });
        mTvXConfirm.setOnClickListener(view -> {
            if (mOnConfirmListener != null) {
                mOnConfirmListener.onConfirmClick(letterID);
            }
            dismiss();
        });

        // Only the three constants relabel the buttons; any other letterID, including the default
        // 0, keeps the labels from the layout.
        switch (letterID) {
            case TURN_OFF_MICROPHONE:
                mTvXConfirm.setText("\u6253\u5f00\u9ea6\u514b\u98ce");
                mMTvCancel.setText("\u4fdd\u6301\u5173\u95ed");
                break;
            case TURN_OFF_CAMERA:
                mTvXConfirm.setText("\u6253\u5f00\u6444\u50cf\u5934");
                mMTvCancel.setText("\u4fdd\u6301\u5173\u95ed");
                break;
            case SHARE_SCREEN:
                mTvXConfirm.setText("\u7ee7\u7eed\u5f00\u542f");
                mMTvCancel.setText("\u53d6\u6d88");
                break;
        }

        // Applies a message that was given through setTextMsg before the view existed.
        setTextMsg(mMsg);

    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        mOnCancelListener = onCancelListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 确定按钮 是否可点击
     */
    public void setConfirmEnabled(boolean enabled) {
        // The view must already be bound, since mTvXConfirm is only assigned in bindView.
        mTvXConfirm.setEnabled(enabled);
    }

    public void setOnConfirmListener(onConfirmListener onConfirmListener) {
        mOnConfirmListener = onConfirmListener;
    }


    public String getEditText() {
        return mEditText.getText().toString().trim();
    }

    public void setTextMsg(String msg) {
        // The message is always stored so bindView can apply it later; the view is updated right
        // away only once it exists.
        mMsg = msg;
        if (mTvMsgContent != null) {
            mTvMsgContent.setText(msg);
        }
    }

    public void setTextCancelCountDown(String time) {
        // Calls made before the view is bound are dropped, and bindView later sets its own cancel
        // label for the three letterID constants.
        if (mMTvCancel != null) {
            mMTvCancel.setText(time);
        }
    }

    public interface onConfirmListener {
        void onConfirmClick(int letterID);

        void onCancel(int letterID);
    }

    public interface OnCancelListener {
        void onCancelClick();
    }
}

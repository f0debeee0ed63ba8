/*
 * Shows a centered, full-screen notice about recording storage; the constructor's type picks the
 * message and buttons in bindView. Both buttons ask onConfirmListener and dismiss only when it
 * returns true. Without a listener, neither button closes the dialog, and back presses are ignored
 * too. setTextMsg can replace the message with highlighted HTML text.
 */
package com.example.sw_sdk.dailog;

import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.sw_sdk.R;
import com.example.sw_sdk.dailog.base.BaseDialogFragment;
import com.example.sw_sdk.ui.utils.TextUtils;

import java.util.Objects;

public class RecordFullTipDialog extends BaseDialogFragment {
    /**
     * 存储已满，直播继续
     */
    public static final int TYPE_FULL_TO_LIVE = 0;
    /**
     * 存储已满， 录制暂停
     */
    public static final int TYPE_FULL_TO_HINT = 1;
    /**
     * 存储空间不足，录制即将停止
     */
    public static final int TYPE_NEAR_FULL_TO_HINT = 2;

    /**
     * Format string for setTextMsg; its %s is wrapped in a colored font tag and rendered through
     * Html.fromHtml.
     */
    private String textFormat = "确定结束 <font color=\"#5379DD\">%s</font> 的共享吗";
    private TextView mTvXConfirm;
    private TextView mMTvCancel;
    private TextView mTvMsgContent;
    private onConfirmListener mOnConfirmListener;
    private Spanned mMsg;
    /**
     * The initializer is overwritten by the only constructor, so the field always holds the value
     * passed in.
     */
    private int type = TYPE_FULL_TO_LIVE;

    public RecordFullTipDialog(int type) {
        this.type = type;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so full-screen size and immersive mode are reapplied after the
        // dialog returns to the foreground.
        Window mWindow = Objects.requireNonNull(getDialog()).getWindow();
        mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        fullScreenImmersive(mWindow.getDecorView());
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    private void fullScreenImmersive(View view) {
        if (Build.VERSION.SDK_INT >= 19) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.recordtip_dialog_sw;
    }

    @Override
    public void bindView(View v) {
        mTvXConfirm = v.findViewById(R.id.tv_confirm);
        mTvMsgContent = v.findViewById(R.id.tv_msg_content);
        mMTvCancel = v.findViewById(R.id.tv_cancel);

        // A type other than the three constants leaves the layout's default texts and cancel
        // visibility unchanged.
        if (type == TYPE_FULL_TO_LIVE) {
            mTvMsgContent.setText("存储已满，录制暂不可用，请联系管理员\n您可选择");
            // Only the storage-full, keep-streaming case offers a second button, which cancels the
            // stream; the other two types show a single acknowledge button.
            mMTvCancel.setVisibility(View.VISIBLE);
            mMTvCancel.setText("取消直播");
            mTvXConfirm.setText("继续直播");
        } else if (type == TYPE_FULL_TO_HINT) {
            mTvMsgContent.setText("存储已满, 录制暂不可用, 请联系管理员");
            mMTvCancel.setVisibility(View.GONE);
            mTvXConfirm.setText("知道了");
        } else if (type == TYPE_NEAR_FULL_TO_HINT) {
            mTvMsgContent.setText("存储空间不足, 录制即将停止, 请尽快联系管理员");
            mMTvCancel.setVisibility(View.GONE);
            mTvXConfirm.setText("知道了");
        }

        mMTvCancel.setOnClickListener(view -> {
            if (mOnConfirmListener != null) {
                if (mOnConfirmListener.onCancelClick()) {
                    dismiss();
                }
            }
        });
        mTvXConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnConfirmListener != null) {
                    // The type is passed back so one listener can tell the three notices apart and
                    // decide whether to close.
                    if (mOnConfirmListener.onConfirmClick(type)) {
                        dismiss();
                    }
                }
            }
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
     * Uses the view found in bindView, so it must be called only after the view has been bound.
     */
    public void setConfirmEnabled(boolean enable) {
        mTvXConfirm.setEnabled(enable);
    }

    public void setOnConfirmListener(onConfirmListener onConfirmListener) {
        mOnConfirmListener = onConfirmListener;
    }


    /**
     * Null or empty text is ignored. Otherwise, for an input of "Screen 1", the message reads the
     * format sentence with "Screen 1" in the highlight color, applied at once if the view exists.
     */
    public void setTextMsg(String dialogMsg) {
        if (TextUtils.isEmpty(dialogMsg)) return;

        mMsg = Html.fromHtml(String.format(textFormat, dialogMsg));

        if (mTvMsgContent != null) {
            mTvMsgContent.setText(mMsg);
        }
    }

    /**
     * Counts as showing only when a dialog object exists and reports itself visible.
     */
    @Override
    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }


    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public float getWidthPercent() {
        return 1.0f;
    }

    @Override
    public boolean shouldCancelOnBackPressed() {
        return false;
    }

    public interface onConfirmListener {

        boolean onConfirmClick(int type);

        boolean onCancelClick();
    }

}

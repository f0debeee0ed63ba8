/*
 * Full-screen dialog that asks the user to confirm ending sharing for a named target. setTextMsg
 * formats the name into an HTML template and caches the result in mMsg, so it can be called before
 * or after bindView. If the view is not bound yet, bindView applies the cached message; once
 * bound, later calls write straight to the TextView. Confirm notifies the optional listener and
 * then dismisses, while cancel only dismisses. onStart stretches the window over the screen and
 * turns on sticky immersive mode.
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

public class StopLiveDialog extends BaseDialogFragment {
    private TextView mTvXConfirm;

    private TextView mMTvCancel;


    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // -1 is MATCH_PARENT for both width and height, so the window covers the whole screen.
        window.setLayout(-1, -1);
        //防止显示dialog时隐藏系统栏，实现全屏
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        //真正隐藏系统栏的代码
        fullScreenImmersive(window.getDecorView());
        // Focus is given back only after the immersive flags are on the decor view, so the dialog
        // window can take focus and key input again.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    private void fullScreenImmersive(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Sticky immersive hides the status and navigation bars; a swipe shows them briefly
            // and then they hide again. The LAYOUT_* flags keep content laid out beneath the bars
            // so it does not shift.
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            view.setSystemUiVisibility(uiOptions);
        }
    }


    @Override
    public int getLayoutRes() {
        return R.layout.stop_live_dialog_sw;
    }

    @Override
    public void bindView(View v) {
        mTvXConfirm = v.findViewById(R.id.tv_confirm);
        mTvMsgContent = v.findViewById(R.id.tv_msg_content);
        mMTvCancel = v.findViewById(R.id.tv_cancel);

        mMTvCancel.setOnClickListener(view -> dismiss());

        mTvXConfirm.setOnClickListener(v1 -> {
            // The listener is optional; dismissal happens whether or not one is set.
            if (mOnConfirmListener != null) mOnConfirmListener.onConfirmClick();
            dismiss();
        });

        // Button labels are set in code and replace whatever text the layout defines.
        mTvXConfirm.setText("确定");
        mMTvCancel.setText("取消");
        // Applies a message that setTextMsg stored before the views existed.
        if (mMsg != null) {
            mTvMsgContent.setText(mMsg);
        }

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

    public void setConfirmEnabled(boolean enabled) {
        mTvXConfirm.setEnabled(enabled);
    }

    public interface onConfirmListener {
        void onConfirmClick();
    }

    private onConfirmListener mOnConfirmListener;

    public void setOnConfirmListener(onConfirmListener listener) {
        mOnConfirmListener = listener;
    }

    private TextView mTvMsgContent;
    /**
     * %s receives the name passed to setTextMsg and is wrapped in a font tag, so only that part is
     * coloured.
     */
    private String textFormat = "确定结束 <font color=\"#5379DD\">%s</font> 的共享吗";
    private Spanned mMsg;

    //设置提示文本
    public void setTextMsg(String msg) {
        // Empty input returns early and keeps any earlier message.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // For example, setTextMsg("Room 1") yields the prompt text with "Room 1" shown in the
        // tinted colour.
        mMsg = Html.fromHtml(String.format(textFormat, msg));
        // The TextView is still null before bindView runs; the cached mMsg covers that case.
        if (mTvMsgContent != null) {
            mTvMsgContent.setText(mMsg);
        }
    }

    public boolean isShowing() {
        // Returns false both when no Dialog has been created yet and when it exists but is hidden.
        return getDialog() != null && getDialog().isShowing();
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
}

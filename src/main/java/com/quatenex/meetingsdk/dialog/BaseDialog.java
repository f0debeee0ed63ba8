/*
 * Wraps an Android Dialog whose window style, gravity and size are fixed once at construction from
 * a type code and a width scale. Every constructor funnels into builder(int, float), which creates
 * mDialog, configures its window and then installs the subclass's view from getContentView. That
 * abstract method therefore runs inside the super constructor, before any subclass field
 * initializers. The remaining methods mostly forward to mDialog, and the fluent setters return
 * this so calls can be chained before show().
 */
package com.quatenex.meetingsdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quatenex.meetingsdk.R;
import com.quatenex.meetingsdk.utils.DensityUtil;

public abstract class BaseDialog {

    /**
     * Type codes for builder; 0, which the shorter constructors pass, gives the centered default
     * style.
     */
    public static final int TYPE_BOTTOM = 1;
    public static final int TYPE_RIGHT = 2;
    public static final int TYPE_LEFT = 3;
    public Activity mContext;
    public Dialog mDialog;
    /**
     * When true, the window type is switched to a system alert window. It is read inside builder,
     * so it must be assigned before builder runs.
     */
    public boolean mIsWholeSituation;
    /**
     * Stored here for subclasses to invoke from their own button handlers; this class never calls
     * them.
     */
    public OnCancelClickListener mOnCancelClickListener;
    public OnConfirmClickListener mOnConfirmClickListener;

    public BaseDialog(Activity context) {
        this(context, 0);
    }

    public BaseDialog(Activity context, int type) {
        this(context, type, 1.0f);
    }

    public BaseDialog(Activity context, float scaleW) {
        this(context, 0, scaleW);
    }

    public BaseDialog(Activity context, int type, float scaleW) {
        mContext = context;
        builder(type, scaleW);
    }

    public BaseDialog(Activity context, boolean isWholeSituation) {
        this(context, 0, 1.0f, isWholeSituation);
    }

    public BaseDialog(Activity context, int type, float scaleW, boolean isWholeSituation) {
        mContext = context;
        // Assigned ahead of builder because builder reads it; the (context, type, scaleW)
        // constructor leaves it false.
        mIsWholeSituation = isWholeSituation;
        builder(type, scaleW);
    }

    private void builder(int windowType, float scaleW) {
        // values above 1000 are treated as a style resource id
        if (windowType > 1000) {
            // The style-id path sizes the window to the whole screen, centers it and does not set
            // the content here.
            mDialog = new Dialog(mContext, windowType);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = DensityUtil.getScreenWidth();
                lp.height = DensityUtil.getScreenHeight();
                dialogWindow.setGravity(Gravity.CENTER);
                lp.x = 0;
                lp.y = 0;
                dialogWindow.setAttributes(lp);
            }
        } else {
            if (windowType == TYPE_RIGHT || windowType == TYPE_LEFT) {
                // Side drawers set their content before the window is configured, and builder(int)
                // sets it again at the end, so getContentView is called twice on this path.
                mDialog = new Dialog(mContext, windowType == TYPE_RIGHT ? R.style.CommonDialogRightStyle : R.style.CommonDialogLeftStyle);
                mDialog.setContentView(getContentView());
                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();

                    int gravity = windowType == TYPE_RIGHT ? Gravity.END : Gravity.START;

                    dialogWindow.setGravity(gravity);
                    // -2 is WRAP_CONTENT and -1 is MATCH_PARENT: the drawer is as wide as its
                    // content and as tall as the window.
                    lp.width = -2;
                    lp.height = -1;
                    // Hides the status bar while the side dialog is showing.
                    int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    dialogWindow.setFlags(flag, flag);
                    dialogWindow.setAttributes(lp);
                }
            } else {
                if (windowType == TYPE_BOTTOM) {
                    mDialog = new Dialog(mContext, R.style.CommonDialogStyleBottom);
                } else {
                    mDialog = new Dialog(mContext, R.style.CommonDialogStyle);
                }
                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    // Starts at full screen size; bottom sheets keep the full width, and a scale
                    // below 1 narrows it.
                    lp.width = DensityUtil.getScreenWidth();
                    lp.height = DensityUtil.getScreenHeight();
                    if (windowType == TYPE_BOTTOM) {
                        dialogWindow.setGravity(Gravity.BOTTOM);
                        lp.width = DensityUtil.getScreenWidth();
                    } else {
                        dialogWindow.setGravity(Gravity.CENTER);
                    }
                    // Only ever shrinks the width: a screen 1080 px wide with scaleW 0.8 gives 864
                    // px, while 1.0 or more keeps the full width.
                    if (scaleW < 1.0f) {
                        lp.width = (int) (DensityUtil.getScreenWidth() * scaleW);
                    }
                    lp.x = 0;
                    lp.y = 0;
                    dialogWindow.setAttributes(lp);
                }
            }
        }
        // Applied on every branch, after the window attributes have been set.
        if (mIsWholeSituation) {
            mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        builder(windowType);
    }

    /**
     * Final step of construction: the subclass layout becomes the dialog content, so subclass view
     * fields are bound by the time the constructor returns.
     */
    private void builder(int windowType) {
        mDialog.setContentView(getContentView());
    }

    public abstract View getContentView();

    /**
     * Does nothing if the dialog was never shown or has already been dismissed.
     */
    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public BaseDialog setCancelable(boolean cancelable) {
        if (mDialog != null) {
            mDialog.setCancelable(cancelable);
        }
        return this;
    }

    public BaseDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        if (mDialog != null) {
            mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
        return this;
    }

    public BaseDialog setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        mOnCancelClickListener = onCancelClickListener;
        return this;
    }

    public BaseDialog setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        mOnConfirmClickListener = onConfirmClickListener;
        return this;
    }

    public BaseDialog setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        if (mDialog != null) {
            mDialog.setOnDismissListener(onDismissListener);
        }
        return this;
    }

    /**
     * Skips showing when the host Activity is finishing or destroyed, because a dialog cannot
     * attach its window to a dead activity. A second call while the dialog is showing does
     * nothing.
     */
    public void show() {
        if (mDialog != null && !mDialog.isShowing()) {
            if (!mContext.isFinishing() && !mContext.isDestroyed()) {
                mDialog.show();
            }
        }
    }

    /**
     * Replaces the always-hidden soft input mode that builder set, so the keyboard appears when
     * the dialog window gains focus.
     */
    public BaseDialog showSoftInput() {
        Window dialogWindow = mDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        return this;
    }

    public interface OnCancelClickListener {
        void onCancel();
    }

    public interface OnConfirmClickListener {
        void onConfirm();
    }
}

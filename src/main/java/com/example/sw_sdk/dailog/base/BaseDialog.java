/*
 * Builds and configures an Android Dialog around a view supplied by the subclass, picking style,
 * gravity, size and soft-input mode from an int type and a width ratio at construction time.
 * Because every constructor runs builder, the subclass getContentView is called while the
 * BaseDialog constructor is still executing, before the subclass's own field initializers have
 * run. After construction, show, dismiss and the chaining setters act on the single mDialog, and
 * the confirm and cancel listeners are stored for subclasses to invoke.
 */
package com.example.sw_sdk.dailog.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.example.sw_sdk.R;
import com.example.sw_sdk.util.DensityUtil;

public abstract class BaseDialog {

    protected Dialog mDialog;
    protected Activity mContext;
    protected OnConfirmClickListener mOnConfirmClickListener;
    protected OnCancelClickListener mOnCancelClickListener;

    /**
     * Only the four-argument constructor sets this, before builder runs; every other constructor
     * leaves it false.
     */
    private boolean mIsWholeSituation;
    /**
     * A type of 0, which has no constant, selects the centered CommonDialogStyle branch.
     */
    public static final int TYPE_BOTTOM = 0x01;
    public static final int TYPE_RIGHT = 0x02;
    public static final int TYPE_LEFT = 0x03;

    public interface OnConfirmClickListener {
        void onConfirm();
    }

    public interface OnCancelClickListener {
        void onCancel();
    }

    public BaseDialog(Activity context) {
        this(context, 0, 1f);
     }

    public BaseDialog(Activity context, int type) {
        this(context, type, 1f);
    }

    /**
     * Passes type 0, so the dialog is centered and its width may be narrowed by widthRatio.
     */
    public BaseDialog(Activity context, float widthRatio) {
        this(context, 0, widthRatio);
    }

    public BaseDialog(Activity context, int type, float widthRatio) {
        mContext = context;
        builder(type, widthRatio);
    }

    public BaseDialog(Activity context, int type, float widthRatio, boolean whole) {
        mContext = context;
        mIsWholeSituation = whole;
        builder(type, widthRatio);
    }

    public BaseDialog(Activity context, boolean top) {
        this(context, 0, 1f);
    }

    protected abstract View getContentView();

    /**
     * Chooses one of three paths: a raw style id sized to the full screen, a left or right side
     * panel, or a bottom or centered dialog; then it applies the optional system-alert window type
     * and sets the content view last.
     */
    private void builder(int type, float widthRatio) {
        // Values above 1000 are treated as a style resource id
        if(type > 1000){
            mDialog = new Dialog(mContext, type);
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = DensityUtil.getScreenWidth();
                lp.height = DensityUtil.getScreenHeight();
                window.setGravity(Gravity.CENTER);
                lp.x = 0;
                lp.y = 0;
                window.setAttributes(lp);
            }
        }else{
            // Side panels take their width from the content (WRAP_CONTENT) and their height from
            // the parent (MATCH_PARENT), attached to the END or START edge.
            if(type == TYPE_LEFT || type == TYPE_RIGHT) {
                mDialog = new Dialog(mContext, type == TYPE_RIGHT ? R.style.CommonDialogRightStyle : R.style.CommonDialogLeftStyle);
                mDialog.setContentView(getContentView());
                Window window = mDialog.getWindow();
                if(window != null) {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    window.setGravity(type == TYPE_RIGHT ? Gravity.END : Gravity.START);
                    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;

                    // Setting the same value as both flag and mask turns FLAG_FULLSCREEN on and
                    // leaves every other window flag unchanged.
                    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

                    window.setAttributes(lp);
                }

            }else {
                if (type == TYPE_BOTTOM) {
                    mDialog = new Dialog(mContext, R.style.CommonDialogStyleBottom);
                } else {
                    mDialog = new Dialog(mContext, R.style.CommonDialogStyle);
                }
                Window window = mDialog.getWindow();
                if (window != null) {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    // The size starts at the full screen for both bottom and centered types, so
                    // only widthRatio can shrink the width.
                    lp.width = DensityUtil.getScreenWidth();
                    lp.height = DensityUtil.getScreenHeight();
                    if (type == TYPE_BOTTOM) {
                        window.setGravity(Gravity.BOTTOM);
                        lp.width = DensityUtil.getScreenWidth();
                    } else {
                        window.setGravity(Gravity.CENTER);
                    }
                    // For example, with a 1080-pixel screen and widthRatio 0.8, lp.width becomes
                    // (int)(1080 * 0.8) = 864; a ratio of 1 or more keeps the full width.
                    if (widthRatio < 1f) {
                        lp.width = (int) (DensityUtil.getScreenWidth() * widthRatio);
                    }
                    lp.x = 0;
                    lp.y = 0;
                    window.setAttributes(lp);
                }
            }
        }
        // Runs after the branches, so it applies to every type; getWindow is called without the
        // null check used above.
        if(mIsWholeSituation){
            mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        mDialog.setContentView(getContentView());
    }

    private void builder(int type){
        mDialog.setContentView(getContentView());
    }

    public void show() {
        // Skips showing when the activity is finishing or destroyed, because adding a dialog
        // window to a dead activity throws a BadTokenException.
        if (mDialog != null && !mDialog.isShowing() && !mContext.isFinishing() && !mContext.isDestroyed()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * Replaces the always-hidden soft-input mode set in builder so the keyboard opens with the
     * dialog; subclasses can chain it because it returns this.
     */
    protected BaseDialog showSoftInput() {
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        return this;
    }

    public BaseDialog setCancelable(boolean cancelable) {
        if (mDialog != null) {
            mDialog.setCancelable(cancelable);
        }
        return this;
    }

    public BaseDialog setCanceledOnTouchOutside(boolean cancel) {
        if (mDialog != null) {
            mDialog.setCanceledOnTouchOutside(cancel);
        }
        return this;
    }

    public BaseDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (mDialog != null) {
            mDialog.setOnDismissListener(listener);
        }
        return this;
    }

    /**
     * Only stores the listener; this class never calls it, so a subclass must invoke it from its
     * own view handlers.
     */
    public BaseDialog setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.mOnConfirmClickListener = listener;
        return this;
    }

    public BaseDialog setOnCancelClickListener(OnCancelClickListener listener) {
        this.mOnCancelClickListener = listener;
        return this;
    }
}

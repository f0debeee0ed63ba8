package com.example.sw_sdk.dailog.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the meeting SDK's dialogs. A subclass names its layout (or inflates its own binding in
 * onCreateView), binds its views in bindView, and shapes the window through getGravity,
 * getDimAmount and getWidthPercent; getTheme gives the dialog style. The back key and a touch
 * outside close the dialog only where the subclass allows it.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Told once the dialog has been dismissed.
     */
    public interface DismissListener {
        void onDismiss();
    }

    private DismissListener mDismissListener;
    private boolean mCancelOnTouchOutside = true;

    public abstract int getLayoutRes();

    public abstract void bindView(View v);

    public int getGravity() {
        return Gravity.CENTER;
    }

    public float getDimAmount() {
        return 0.5f;
    }

    /**
     * Share of the screen width the window takes; 0 or less leaves the width to the content.
     */
    public float getWidthPercent() {
        return 1f;
    }

    public boolean shouldCancelOnBackPressed() {
        return true;
    }

    public boolean shouldCancelOnTouchOutside() {
        return mCancelOnTouchOutside;
    }

    /**
     * For dialogs that do not decide it themselves in shouldCancelOnTouchOutside.
     */
    public void setCancelOnTouchOutside(boolean cancel) {
        mCancelOnTouchOutside = cancel;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindView(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(shouldCancelOnTouchOutside());
        dialog.setOnKeyListener((d, keyCode, event) ->
                keyCode == KeyEvent.KEYCODE_BACK && !shouldCancelOnBackPressed());
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = getGravity();
        params.dimAmount = getDimAmount();
        float percent = getWidthPercent();
        params.width = percent > 0
                ? (int) (getResources().getDisplayMetrics().widthPixels * percent)
                : ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Shows the dialog even after the activity saved its state. A dialog already added is not
     * added twice.
     */
    public void showAllowingStateLoss(@NonNull FragmentManager manager) {
        if (isAdded() || manager.isDestroyed()) {
            return;
        }
        manager.beginTransaction().add(this, getClass().getSimpleName()).commitAllowingStateLoss();
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    public void setOnDismissListener(DismissListener listener) {
        mDismissListener = listener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mDismissListener != null) {
            mDismissListener.onDismiss();
        }
    }
}

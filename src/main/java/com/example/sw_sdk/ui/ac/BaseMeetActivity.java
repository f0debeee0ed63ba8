/*
 * Base activity for meeting screens that owns a single SwLoadingDialog and lets any thread show or
 * hide it. Every show overload funnels into the four-argument version, which defaults to
 * cancelable true, no dismiss listener and this activity as the dialog's host. Calls made off the
 * main thread are posted with runOnUiThread. Dismissing drops the dialog, so the next show builds
 * a fresh one.
 */
package com.example.sw_sdk.ui.ac;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.example.sw_sdk.ui.common.SwLoadingDialog;

public class BaseMeetActivity extends FragmentActivity {

    private SwLoadingDialog mLoadingDialog;

    public void showLoadingDialog() {
        showLoadingDialog("", null);
    }

    public void showLoadingDialog(String info) {
        showLoadingDialog(info, null);
    }

    public void showLoadingDialog(String info, DialogInterface.OnDismissListener listener) {
        showLoadingDialog(info, true, listener);
    }

    public void showLoadingDialog(String info, Activity activity, DialogInterface.OnDismissListener listener) {
        showLoadingDialog(activity, info, true, listener);
    }

    public void showLoadingDialog(String info, boolean cancelable, DialogInterface.OnDismissListener listener) {
        showLoadingDialog(this, info, cancelable, listener);
    }

    /**
     * Does nothing once the activity is finishing or destroyed. An existing dialog is reused even
     * if act differs from the activity it was built with. A dialog that is already showing keeps
     * its earlier cancelable flag and listener.
     */
    public void showLoadingDialog(final Activity act, final String info, final boolean cancelable, final DialogInterface.OnDismissListener listener) {
        if (!isFinishing() && !isDestroyed()) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                if (mLoadingDialog == null) {
                    mLoadingDialog = new SwLoadingDialog(act);
                }
                if (!mLoadingDialog.isShowing()) {
                    mLoadingDialog.setCancelable(cancelable).setOnDismissListener(listener).show();
                }
            } else {
                this.runOnUiThread(() -> {
                    // Checked again because the activity may finish between posting this task and
                    // running it.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    if (mLoadingDialog == null) {
                        mLoadingDialog = new SwLoadingDialog(act);
                    }
                    if (!mLoadingDialog.isShowing()) {
                        mLoadingDialog.setCancelable(cancelable).setOnDismissListener(listener).show();
                    }
                });
            }
        }
    }

    public void dismissLoadingDialog() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
                // Clearing the field makes the next show create a new dialog. If the dialog was
                // not showing, the field is kept and reused.
                mLoadingDialog = null;
            }
        } else {
            this.runOnUiThread(() -> {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                    mLoadingDialog = null;
                }
            });
        }
    }

    public boolean isShowLoading() {
        return mLoadingDialog != null ? mLoadingDialog.isShowing() : false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, which may already have started finishing the
        // activity.
        if (isShowLoading()) {
            dismissLoadingDialog();
        }
    }
}

/*
 * Base of the dialog builders. It holds the CommonDialogParams that subclasses create and the
 * DialogFragment they produce, and it offers the cancelable flag and the cancel and dismiss
 * listeners. show() runs the flow: subclass createFragment() builds the fragment, it is shown
 * under getFragmentTag(), and onDialogShown then receives the live Dialog.
 */
package com.alibaba.android.dingtalkui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * @Desc 弹框Builder的基类
 */
@SuppressWarnings({"unused"})
public abstract class BaseBuilder<T extends BaseBuilder> {
    // Each subclass constructor sets this field, and every setter and getter here dereferences it.
    protected CommonDialogParams params;
    // Subclass createFragment() assigns this field; until then it is null, which makes isShowing
    // return false.
    protected DialogFragment fragment = null;

    public FragmentManager getFragmentManager() {
        return params.fragmentManager;
    }

    /**
     * 设置Dialog是否可关闭，默认true
     */
    public T setCancelable(boolean cancelable) {
        params.cancelable = cancelable;
        return (T) this;
    }

    protected final boolean isCancelable() {
        return params.cancelable;
    }

    /**
     * 设置Dialog取消回调
     */
    public T setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
        params.cancelListener = cancelListener;
        return (T) this;
    }

    protected final DialogInterface.OnCancelListener getOnCancelListener() {
        return params.cancelListener;
    }

    /**
     * 设置Dialog对话框消失回调
     */
    public T setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        params.dismissListener = dismissListener;
        return (T) this;
    }

    protected final DialogInterface.OnDismissListener getOnDismissListener() {
        return params.dismissListener;
    }

    // Every call builds a new fragment through createFragment. executePendingTransactions commits
    // the show at once, so getDialog() can hand the created dialog to onDialogShown. Any exception
    // thrown while showing is printed and swallowed, and the fragment is still returned.
    public DialogFragment show() {
        DialogFragment dialog = createFragment();
        try {
            dialog.show(getFragmentManager(), getFragmentTag());
            getFragmentManager().executePendingTransactions();
            onDialogShown(dialog.getDialog());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    public DialogFragment getFragment() {
        return fragment;
    }

    // Returns false if no fragment was created yet, if its dialog is null, or if that dialog is
    // not showing.
    public boolean isShowing() {
        Dialog dialog = null;
        if (fragment != null) {
            dialog = fragment.getDialog();
        }
        return dialog != null && dialog.isShowing();
    }

    // This hook is empty by default; subclasses override it to act on the dialog right after
    // show().
    protected void onDialogShown(Dialog dialog) {
    }

    protected abstract DialogFragment createFragment();

    protected abstract String getFragmentTag();
}

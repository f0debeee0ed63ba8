/*
 * Base of the bottom-sheet dialogs. onCreateDialog builds a themed BottomSheetDialog, sets the
 * subclass's content view, lets an optional IBottomDialog callback fill it, and gives the sheet
 * container a private background drawable. onStart clears the window background, and the cancel
 * and dismiss hooks forward to optional listeners. When DingUIContactInterface reports
 * release-on-destroy as enabled, the view and listener references are dropped in onDestroyView and
 * onDestroy.
 */
package com.alibaba.android.dingtalkui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.alibaba.android.dingtalkui.DingUIContactInterface;
import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.dialog.interfaces.IBottomDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * 底部弹框fragment的基类
 */
public abstract class DtBottomDialogFragment extends BottomSheetDialogFragment {

    protected IBottomDialog contentCallback;
    protected View contentView;

    protected DialogInterface.OnCancelListener cancelListener;
    protected DialogInterface.OnDismissListener dismissListener;

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Done in onStart, when the dialog's window exists. The fully transparent window
                // background leaves the sheet's own drawable as what is seen.
                window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(getContext(), R.style.DtTheme_BottomSheetDialogStyle);
        // Goes through createContentView2, whose default just returns createContentView, so a
        // subclass can wrap content creation.
        contentView = createContentView2(getContext(), dialog);
        dialog.setContentView(contentView);
        // The callback runs after setContentView, so the views it finds are already inside the
        // dialog.
        if (contentCallback != null) {
            contentCallback.show(this.getContext(), contentView);
        }

        // After setContentView, the content's parent is the container that BottomSheetDialog wraps
        // it in, and that container gets the private bottom-sheet background.
        View bottomSheet = (View) contentView.getParent();
        ViewCompat.setBackground(bottomSheet, ContextCompat.getDrawable(getContext(), R.drawable._ui_private_bg_bottom_sheet_dialog));
        return dialog;
    }

    protected abstract View createContentView(Context context, Dialog dialog);

    /** The dialog's content: what createContentView builds; pages that wire it up override this and call super. */
    protected View createContentView2(Context context, Dialog dialog) {
        return createContentView(context, dialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view reference is dropped only when this switch is on; a later onCreateDialog builds
        // a new one anyway.
        if (DingUIContactInterface.getInstance().isReleaseOnDestroyEnabled()) {
            this.contentView = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listeners are cleared in onDestroy, not in onDestroyView, so they outlive a
        // destroyed view.
        if (DingUIContactInterface.getInstance().isReleaseOnDestroyEnabled()) {
            this.cancelListener = null;
            this.dismissListener = null;
        }
    }
}

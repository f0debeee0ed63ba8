/*
 * Builds and shows the lock module's dialogs. Two relogin confirmations use the platform
 * AlertDialog; an input dialog, a plain bottom sheet and a verify-way chooser use CustomDialog.
 * Each show method displays its dialog only when the context is an Activity that is not finishing;
 * otherwise nothing appears and no callback can fire. Callbacks receive the CustomDialog.Builder,
 * so callers close the dialog through builder.dismiss(). The input dialog uses the builder's
 * notify-dismiss flag to decide whether closing it reports a cancel.
 */
package com.obravex.patternlock.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obravex.patternlock.R;
import com.obravex.patternlock.widget.CustomDialog;

/**
 * Custom view helper
 */
public class CustomViewHelper {

    public interface OnCallBackListener {
        void onCall();
    }

    /**
     * auxiliary is the clicked view for clicks, but the inflated content view when the input
     * dialog reports a dismiss.
     */
    public interface OnClickListener {
        void onClick(CustomDialog.Builder dialog, View auxiliary);
    }

    /**
     * The negative button only dismisses. The positive button dismisses and then runs callBack,
     * and a null callBack is allowed.
     */
    public static void showForgetRelogin(final Context context, final OnCallBackListener callBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.patternlock_forget_relogin)
            .setNegativeButton(R.string.patternlock_cancel, (dialog, which) -> dismissForgetDialog(dialog, which))
            .setPositiveButton(R.string.go_login_page,
                (dialog, which) -> confirmForgetRelogin(callBack, dialog, which));

        if (context instanceof Activity) {
            Activity actContext = (Activity) context;
            if ((actContext != null) && !actContext.isFinishing()) {
                builder.create().show();
            }
        }
    }

    private static void dismissForgetDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Dismisses before calling back, so the dialog is already closing when the callback starts,
     * for example, a login screen.
     */
    private static void confirmForgetRelogin(OnCallBackListener callBack, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (callBack != null) {
            callBack.onCall();
        }
    }

    /**
     * Behaves the same as showForgetRelogin and differs only in the message text.
     */
    public static void showFailRelogin(final Context context, final OnCallBackListener callBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.patternlock_fail_relogin)
            .setNegativeButton(R.string.patternlock_cancel, (dialog, which) -> dismissFailDialog(dialog, which))
            .setPositiveButton(R.string.go_login_page,
                (dialog, which) -> confirmFailRelogin(callBack, dialog, which));

        if (context instanceof Activity) {
            Activity actContext = (Activity) context;
            if ((actContext != null) && !actContext.isFinishing()) {
                builder.create().show();
            }
        }
    }

    private static void dismissFailDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void confirmFailRelogin(OnCallBackListener callBack, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (callBack != null) {
            callBack.onCall();
        }
    }

    /**
     * verifyType selects the title. Any value other than the three handled strings keeps whatever
     * title the layout defines. confirm is called without a null check, so it must be non-null.
     * dismiss must be non-null whenever a cancel can be reported.
     */
    public static void showInputDialog(final Context context, final String verifyType, final OnClickListener dismiss,
        final OnClickListener confirm) {
        final View content = LayoutInflater.from(context).inflate(R.layout.common_dialog_input_style, null, false);
        final EditText etInput = (EditText) content.findViewById(R.id.et_input);
        etInput.setHint(R.string.patternlock_input_password);

        TextView tvTitle = (TextView) content.findViewById(R.id.tv_dialog_title);
        if ("FINGER_PRINT_VERIFY".equals(verifyType)) {
            tvTitle.setText(R.string.patternlock_pre_fingerprint_verify);
        } else if ("PASSWORD_VERIFY".equals(verifyType)) {
            tvTitle.setText(R.string.patternlock_pre_password_verify);
        } else if ("GESTURE_VERIFY".equals(verifyType)) {
            tvTitle.setText(R.string.patternlock_pre_gesture_verify);
        }

        final TextView positiveButton = content.findViewById(R.id.tv_input_positive);
        // The positive button starts disabled, so confirm cannot fire until the watcher below sees
        // real input.
        positiveButton.setEnabled(false);

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed, so whitespace-only input such as "  " keeps the button
                // disabled and grey, while " a" enables it and turns it blue.
                if (etInput.getText().toString().trim().length() > 0) {
                    positiveButton.setTextColor(context.getResources().getColor(R.color.patternlock_color_3296FA));
                    positiveButton.setEnabled(true);
                } else {
                    positiveButton.setTextColor(context.getResources().getColor(R.color.patternlock_color_4D1D2126));
                    positiveButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        final CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setContentView(content);
        builder.setOnClickListener(R.id.tv_input_negative, (ele) -> onInputCancel(builder, ele));
        builder.setOnClickListener(R.id.tv_input_positive, (ele) -> onInputConfirm(builder, confirm, ele));
        // Closing by any route reaches this listener, but onInputDismiss forwards to dismiss only
        // while the builder's notify flag is set.
        builder.setOnDismissListener((dialog) -> onInputDismiss(builder, dismiss, content, dialog));

        final CustomDialog dialog = builder.create();
        if (context instanceof Activity) {
            Activity actContext = (Activity) context;
            if ((actContext != null) && !actContext.isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * Sets the notify flag before dismissing, so the dismiss listener reports the cancel to the
     * caller's dismiss callback.
     */
    private static void onInputCancel(CustomDialog.Builder builder, View clicked) {
        builder.setNotifyDismiss(true);
        builder.dismiss();
    }

    /**
     * Clears the flag and the dismiss listener first, so a later close started by the confirm
     * handler is not also reported as a cancel. This method does not dismiss; the confirm callback
     * receives the builder to do that, and it gets the clicked button rather than the content
     * view.
     */
    private static void onInputConfirm(CustomDialog.Builder builder, OnClickListener confirm, View clicked) {
        builder.setNotifyDismiss(false);
        builder.setOnDismissListener((DialogInterface.OnDismissListener) null);
        confirm.onClick(builder, clicked);
    }

    private static void onInputDismiss(CustomDialog.Builder builder, OnClickListener dismiss, View content,
        DialogInterface dialog) {
        if (builder.shouldNotifyDismiss()) {
            dismiss.onClick(builder, content);
        }
    }

    /**
     * Shows the bottom-sheet layout unchanged, with no click handlers. setCancelable(false) keeps
     * the back key from closing it.
     */
    public static void showBottomSheet(final Context context) {
        final View content = LayoutInflater.from(context).inflate(R.layout.common_dialog_bottom_sheet, null, false);

        final CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setPositionType(1).setTheme(R.style.CommonDialogStyle).setContentView(content).setCancelable(false);

        final CustomDialog dialog = builder.create();
        if (context instanceof Activity) {
            Activity actContext = (Activity) context;
            if ((actContext != null) && !actContext.isFinishing()) {
                dialog.show();
            }
        }
    }

    //for creating gesture unlock and password login two kind of verify way options
    public static void showVerifyWayDialog(final Context context, final OnClickListener passwordVerify,
        final OnClickListener gestureVerify, final OnClickListener cancel,
        final DialogInterface.OnDismissListener dismiss) {
        // Reuses the bottom-sheet layout and fills its root with rows built at runtime.
        final View content = LayoutInflater.from(context).inflate(R.layout.common_dialog_bottom_sheet, null, false);

        TextView tvPrompt = (TextView) content.findViewById(R.id.tv_support_hint_title);
        tvPrompt.setText(R.string.patternlock_show_verify_way);

        final CustomDialog.Builder builder = new CustomDialog.Builder(context);
        LinearLayout llParent = (LinearLayout) content.findViewById(R.id.ll_bottom_sheet_root);

        // Rows are added in the order gesture, password, cancel, which is not the parameter order.
        // None of the rows closes the dialog by itself; each callback gets the builder to do so.
        View view1 = createVerifyItem(context, context.getResources().getString(R.string.gesture_verify), gestureVerify,
            builder);
        llParent.addView(view1);

        View view2 = createVerifyItem(context, context.getResources().getString(R.string.password_verify),
            passwordVerify, builder);
        llParent.addView(view2);

        View view3 = createVerifyItem(context, context.getResources().getString(R.string.patternlock_cancel), cancel,
            builder);
        llParent.addView(view3);

        // Cancelable, so the back key also closes the sheet, and dismiss is called on every close.
        builder.setPositionType(1).setTheme(R.style.CommonDialogStyle).setContentView(content)
            .setOnDismissListener(dismiss).setCancelable(true);

        final CustomDialog dialog = builder.create();
        if (context instanceof Activity) {
            Activity actContext = (Activity) context;
            if ((actContext != null) && !actContext.isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * The click handler sits on the row's root view, so a tap anywhere in the row triggers
     * onClick, not only a tap on the title text.
     */
    private static View createVerifyItem(final Context context, final String name, final OnClickListener onClick,
        final CustomDialog.Builder builder) {
        View viewItme = LayoutInflater.from(context)
            .inflate(R.layout.include_common_dialog_bottom_sheet_item_view, null, false);
        TextView button = (TextView) viewItme.findViewById(R.id.tv_main_title);
        View llContent = viewItme.findViewById(R.id.ll_item_root);
        llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.onClick(builder, v);
            }
        });
        button.setText(name);
        return viewItme;
    }
}

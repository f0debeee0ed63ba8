/*
 * Wraps a dialog built by an OnCallDialog callback in an AppCompatDialogFragment and restyles it
 * each time the fragment starts. When params are present and hold button text, the AlertDialog's
 * neutral button is hidden and the negative and positive buttons become equal-width, single-line
 * text buttons. A vertical divider may also be added between them. The title divider and the list
 * padding are removed for any AlertDialog. Cancel and dismiss events are forwarded to the
 * listeners given to the factory methods, and only newInstanceWithParams sets params, so dialogs
 * made by newInstance keep their default buttons.
 */
package com.alibaba.android.dingtalkui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.view.ViewCompat;
import androidx.core.widget.TextViewCompat;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.utils.ContextUtils;

public class DtCommonDialogFragment extends AppCompatDialogFragment {

    /**
     * Child index in the button bar at which the vertical divider is inserted.
     */
    private static final int DIVIDER_INDEX = 3;
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnDismissListener dismissListener;
    @Deprecated
    private OnDialogCancelListener cancelCallback;
    private OnCallDialog callDialog;
    /**
     * Button texts read by styleButtons, hasButtonText and hasTitleAndButtons; null unless set
     * through newInstanceWithParams.
     */
    protected CommonDialogParams params;

    public static DtCommonDialogFragment newInstance(OnCallDialog callback, boolean cancelable,
                                                          DialogInterface.OnCancelListener cancelListener, DialogInterface.OnDismissListener dismissListener) {
        DtCommonDialogFragment fragment = new DtCommonDialogFragment();
        fragment.setCancelable(cancelable);
        fragment.cancelListener = cancelListener;
        fragment.callDialog = callback;
        fragment.dismissListener = dismissListener;
        return fragment;
    }

    public static DtCommonDialogFragment newInstanceWithParams(OnCallDialog callback, CommonDialogParams params, boolean cancelable,
                                                               DialogInterface.OnCancelListener cancelListener, DialogInterface.OnDismissListener dismissListener) {
        DtCommonDialogFragment fragment = newInstance(callback, cancelable, cancelListener, dismissListener);
        fragment.params = params;
        return fragment;
    }

    @Override public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Clearing FLAG_ALT_FOCUSABLE_IM lets input fields in the dialog bring up the soft
                // keyboard.
                window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
            // Done after super.onStart because the base class shows the dialog there, and the
            // AlertDialog's buttons and views exist only once it has been shown.
            styleButtons(dialog);
            removeTitleDivider(dialog);
        }
    }

    protected void styleButtons(Dialog dialog) {
        if (params == null) {
            return;
        }
        if (!hasButtonText()) {
            return;
        }
        if (dialog instanceof AlertDialog) {
            AlertDialog alertDialog = (AlertDialog) dialog;
            Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            Button neutralButton = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
            // The neutral button is hidden in every case that reaches this point, whatever its
            // text.
            if (neutralButton != null) {
                neutralButton.setVisibility(View.GONE);
            }
            if (negativeButton != null) {
                styleButton(negativeButton);
            }
            if (positiveButton != null) {
                styleButton(positiveButton);
                // confirmText takes precedence over positiveText: when both are set, the positive
                // button gets the warning style.
                if (!TextUtils.isEmpty(params.confirmText)) {
                    TextViewCompat.setTextAppearance(positiveButton, R.style.warningBtnStyle);
                } else if (!TextUtils.isEmpty(params.positiveText)) {
                    TextViewCompat.setTextAppearance(positiveButton, R.style.positiveBtnStyle);
                }
            }
            // The button bar is the parent of the negative button, or of the positive one if there
            // is no negative button; with neither, nothing more is changed.
            ViewParent parent = negativeButton != null ? negativeButton.getParent() : positiveButton != null ? positiveButton.getParent() : null;
            if (parent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.setPadding(0, 0, 0, 0);
                View spacer = viewGroup.findViewById(R.id.spacer);
                if (spacer != null) {
                    spacer.setVisibility(View.GONE);
                }
                if (hasTitleAndButtons()) { // 两个按钮之间加分割线
                    // A view one line-height wide and matching the parent's height, which forms a
                    // vertical line in the bar.
                    View view = new View(ContextUtils.getContext());
                    view.setLayoutParams(new ViewGroup.LayoutParams(ContextUtils.getDimensionPixelSize(R.dimen.ui_common_line_height), ViewGroup.LayoutParams.MATCH_PARENT));
                    view.setBackgroundColor(ContextUtils.getColor(R.color.ui_common_line_light_color));
                    // addView throws when the bar has fewer than DIVIDER_INDEX children; the
                    // divider is then skipped.
                    try {
                        viewGroup.addView(view, DIVIDER_INDEX);
                    } catch (Throwable throwable) {
                        //ignore
                    }
                }
            }
        }
    }

    /**
     * Used for both the negative and the positive button. A weight of 1 with width 0 makes the
     * buttons share the bar's width equally, e.g. two buttons in a 600 px bar get 300 px each;
     * longer text is cut to one line with an ellipsis.
     */
    private void styleButton(@NonNull Button negativeButton) {
        negativeButton.setPadding(0, 0, 0, 0);
        negativeButton.setMaxLines(1);
        negativeButton.setMaxEms(1);
        negativeButton.setEllipsize(TextUtils.TruncateAt.END);
        ViewCompat.setBackground(negativeButton, null);
        ViewGroup.LayoutParams layoutParams = negativeButton.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) layoutParams;
            p.weight = 1;
            p.width = 0;
            p.height = ContextUtils.getDimensionPixelSize(R.dimen._ui_private_dialog_button_layout_height);
            negativeButton.setLayoutParams(layoutParams);
        }
    }

    /**
     * Removes the list's top and bottom padding and hides the title divider, each only when that
     * view exists.
     */
    private void removeTitleDivider(Dialog dialog) {
        if (dialog instanceof AlertDialog) {
            AlertDialog alertDialog = (AlertDialog) dialog;
            ListView listView = alertDialog.getListView();
            if (listView != null) {
                listView.setPadding(listView.getPaddingLeft(), 0, listView.getPaddingRight(), 0);
            }
            Window window = alertDialog.getWindow();
            if (window != null) {
                View dividerNoCustom = window.findViewById(R.id.titleDividerNoCustom);
                if (dividerNoCustom != null) {
                    dividerNoCustom.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // The deprecated callback runs before the cancel listener; a fragment from
        // newInstanceWithCallback has only the callback, and one from newInstance has only the
        // listener.
        if (cancelCallback != null) {
            cancelCallback.onCancelled();
        }
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    @Override public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without a callback the base class builds its default dialog; otherwise the callback gets
        // the host activity as its Context.
        if (callDialog == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        return callDialog.create(getActivity());
    }

    @Deprecated
    public interface IDialogResultListener<T> {
        /**
         * 处理用户选择的结果值
         * @param t 用户选择的值
         */
        void onResult(T t);
    }

    @Deprecated
    public static DtCommonDialogFragment newInstanceWithCallback(OnCallDialog callback, boolean cancelable, OnDialogCancelListener cancelListener) {
        // Sets no dismiss listener and no params, so button styling is skipped for dialogs made
        // here.
        DtCommonDialogFragment fragment = new DtCommonDialogFragment();
        fragment.setCancelable(cancelable);
        fragment.cancelCallback = cancelListener;
        fragment.callDialog = callback;
        return fragment;
    }

    @Deprecated
    public interface OnDialogCancelListener {
        /**
         * 对话框被取消时的回调
         */
        void onCancelled();
    }

    public interface OnCallDialog {
        /**
         * 创建对话框
         */
        Dialog create(Context context);
    }

    /**
     * 包含按钮文字的就是正常逻辑
     */
    protected boolean hasButtonText() {
        // False when params is null; a text counts only if it is non-null and non-empty, as
        // TextUtils.isEmpty tests.
        return params != null && (!TextUtils.isEmpty(params.negativeText) || !TextUtils.isEmpty(params.positiveText) || !TextUtils.isEmpty(params.confirmText));
    }

    protected boolean hasTitleAndButtons() {
        // Checks button texts only: true when the negative text is set together with either the
        // positive or the confirm text.
        return params != null && !TextUtils.isEmpty(params.negativeText)
                && (!TextUtils.isEmpty(params.positiveText) || !TextUtils.isEmpty(params.confirmText));
    }
}

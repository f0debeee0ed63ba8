/*
 * Builds centre alert dialogs. Chained setters write into CommonDialogParams, and createFragment
 * wraps them in a DtCommonDialogFragment together with a callback that builds an AlertDialog in
 * the alert theme. Subclasses set the look through two hooks: createHeaderView supplies a custom
 * title view (or null for none), and configureButtons wires the buttons from the getters. Besides
 * the positive and negative buttons there is a third confirm text and listener. It counts for
 * hasAnyButton and can stand in for the positive side in hasNegativeAndPositive.
 */
package com.alibaba.android.dingtalkui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.dingtalkui.R;

/**
 * * @Desc Alert弹框Builder，{@link DtAlertDialogFragment.Builder}的基类
 */
@SuppressWarnings({"rawtypes", "unchecked", "unused"})
public abstract class BaseDialogBuilder<T extends BaseDialogBuilder> extends BaseBuilder<BaseDialogBuilder> {

    private static final int DEFAULT_COUNT = 3;

    // Each builder gets its own CommonDialogParams, with cancelable true by default.
    public BaseDialogBuilder(Context context, FragmentManager fragmentManager) {
        params = new CommonDialogParams(context, fragmentManager);
    }

    public T setTitle(String title) {
        params.title = title;
        return (T) this;
    }

    public T setTitleRes(@StringRes int titleRes) {
        params.title = params.context.getString(titleRes);
        return (T) this;
    }

    final String getTitle() {
        return params.title;
    }

    /**
     * 设置自定义的View
     */
    public T setCustomView(View view) {
        params.customView = view;
        return (T) this;
    }

    @Deprecated
    final View getCustomViewLegacy() {
        // Returns the same field as getCustomView.
        return params.customView;
    }

    final View getCustomView() {
        return params.customView;
    }

    public T setMessageRes(@StringRes int messageRes) {
        params.message = params.context.getString(messageRes);
        return (T) this;
    }

    public T setMessage(String message) {
        params.message = message;
        return (T) this;
    }

    // This is stored apart from message. DtAlertDialogFragment.Builder shows it instead of message
    // when it is non-empty, and makes its links clickable.
    public T setSpannableMessage(CharSequence message) {
        params.spannableMessage = message;
        return (T) this;
    }

    final String getMessage() {
        return params.message;
    }

    final CharSequence getSpannableMessage() {
        return params.spannableMessage;
    }

    /**
     * 设置Icon，传入对应的代码
     */
    public T setIconText(String iconText) {
        params.iconText = iconText;
        return (T) this;
    }

    public String getIconText() {
        return params.iconText;
    }

    public T setPositiveTextRes(@StringRes int positiveTextRes) {
        return setPositiveButton(params.context.getString(positiveTextRes), null);
    }

    public T setPositiveText(String positiveText) {
        return setPositiveButton(positiveText, null);
    }

    public T setPositiveButtonRes(@StringRes int positiveTextRes, DialogInterface.OnClickListener positiveListener) {
        return setPositiveButton(params.context.getString(positiveTextRes), positiveListener);
    }

    // Text and listener are replaced together. A later call with only text clears the listener.
    public T setPositiveButton(String positiveText, DialogInterface.OnClickListener positiveListener) {
        params.positiveText = positiveText;
        params.positiveListener = positiveListener;
        return (T) this;
    }

    final String getPositiveText() {
        return params.positiveText;
    }

    final DialogInterface.OnClickListener getPositiveListener() {
        return params.positiveListener;
    }

    public T setNegativeText(String negativeText) {
        return setNegativeButton(negativeText, null);
    }

    public T setNegativeTextRes(@StringRes int negativeTextRes) {
        return setNegativeButton(params.context.getString(negativeTextRes), null);
    }

    public T setNegativeButtonRes(@StringRes int negativeTextRes,
                                  DialogInterface.OnClickListener negativeListener) {
        return setNegativeButton(params.context.getString(negativeTextRes), negativeListener);
    }

    public T setNegativeButton(String negativeText, DialogInterface.OnClickListener negativeListener) {
        params.negativeText = negativeText;
        params.negativeListener = negativeListener;
        return (T) this;
    }

    final String getNegativeText() {
        return params.negativeText;
    }

    final DialogInterface.OnClickListener getNegativeListener() {
        return params.negativeListener;
    }

    // The confirm setters mirror the positive ones but write separate fields, so a builder can
    // hold both texts. configureButtons decides which one is used.
    public T setConfirmTextRes(@StringRes int confirmTextRes) {
        return setConfirmButton(params.context.getString(confirmTextRes), null);
    }

    public T setConfirmText(String confirmText) {
        return setConfirmButton(confirmText, null);
    }

    public T setConfirmButtonRes(@StringRes int confirmTextRes,
                                 DialogInterface.OnClickListener listener) {
        return setConfirmButton(params.context.getString(confirmTextRes), listener);
    }

    // Text and listener are overwritten as a pair, like the positive and negative buttons.
    public T setConfirmButton(String confirmText, DialogInterface.OnClickListener confirmListener) {
        params.confirmText = confirmText;
        params.confirmListener = confirmListener;
        return (T) this;
    }

    final String getConfirmText() {
        return params.confirmText;
    }

    final DialogInterface.OnClickListener getConfirmListener() {
        return params.confirmListener;
    }

    // One non-empty text of the three is enough. For example, only confirm "OK" set gives true.
    protected boolean hasAnyButton() {
        return !TextUtils.isEmpty(getNegativeText())
            || !TextUtils.isEmpty(getPositiveText())
            || !TextUtils.isEmpty(getConfirmText());
    }

    // Needs a negative text plus either a positive or a confirm text. For example, "Cancel" with
    // confirm "OK" gives true, while "Cancel" alone gives false.
    private boolean hasNegativeAndPositive() {
        return !TextUtils.isEmpty(getNegativeText())
            && (!TextUtils.isEmpty(getPositiveText()) || !TextUtils.isEmpty(getConfirmText()));
    }

    @Override
    protected DialogFragment createFragment() {
        // The callback reads the builder's values when it is invoked, not when the fragment is
        // created, so setters called in between still take effect.
        fragment = DtCommonDialogFragment.newInstanceWithParams(new DtCommonDialogFragment.OnCallDialog() {
            @Override
            public Dialog create(Context context) {
                // Every dialog from this builder uses the DtTheme_DTUI_Widget_Dialog_Alert style.
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DtTheme_DTUI_Widget_Dialog_Alert);
                View headerView = createHeaderView(context);
                // A null header leaves the AlertDialog's title unset. The custom title view is how
                // the title, message and icon reach the dialog.
                if (headerView != null) {
                    builder.setCustomTitle(headerView);
                }
                // Buttons are configured on the same AlertDialog.Builder, after the header and
                // before create().
                configureButtons(context, builder);
                return builder.create();
            }
        }, this.params, this.isCancelable(), this.getOnCancelListener(), this.getOnDismissListener());
        return fragment;
    }

    // Returns the view used as the dialog's custom title, or null to set none.
    protected abstract View createHeaderView(Context context);
    // Sets the buttons on the AlertDialog.Builder; it is called before the dialog is created.
    protected abstract void configureButtons(Context context, AlertDialog.Builder builder);
}

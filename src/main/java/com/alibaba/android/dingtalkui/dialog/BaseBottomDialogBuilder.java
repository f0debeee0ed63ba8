/*
 * Collects the text, custom view, icon and two-button settings for bottom-sheet dialogs into a
 * CommonDialogParams. Each setter returns the builder cast to the subclass type T, so calls can be
 * chained. Resource-id setters look up the string through the params' Context and then take the
 * same path as the String setters. Subclass builders read the values back through the getters when
 * they fill their views, and the two button checks decide which buttons and the spacer are shown.
 */
package com.alibaba.android.dingtalkui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BaseBottomDialogBuilder<T extends BaseBottomDialogBuilder> extends BaseBuilder<BaseBottomDialogBuilder> {

    // Each builder gets its own CommonDialogParams, with cancelable already true from that
    // constructor.
    BaseBottomDialogBuilder(Context context, FragmentManager fragmentManager) {
        params = new CommonDialogParams(context, fragmentManager);
    }

    public T setTitle(String title) {
        params.title = title;
        return (T) this;
    }

    public T setTitleRes(@StringRes int titleRes) {
        // The string is looked up now, through the Context held in params; an id that does not
        // exist makes getString throw Resources.NotFoundException.
        params.title = params.context.getString(titleRes);
        return (T) this;
    }

    // The getters are final, so subclasses cannot override them. Package-private getters can only
    // be read from this package.
    final String getTitle() {
        return params.title;
    }

    public T setCustomView(View view) {
        params.customView = view;
        return (T) this;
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

    final String getMessage() {
        return params.message;
    }

    public T setIconText(String text) {
        params.iconText = text;
        return (T) this;
    }

    public String getIconText() {
        return params.iconText;
    }

    public T setPositiveTextRes(@StringRes int positiveTextRes) {
        // This text-only variant passes a null listener, which overwrites any positive listener
        // set earlier.
        return setPositiveButton(params.context.getString(positiveTextRes), null);
    }

    public T setPositiveText(String positiveText) {
        return setPositiveButton(positiveText, null);
    }

    public T setPositiveButtonRes(@StringRes int positiveTextRes,
                                  DialogInterface.OnClickListener positiveListener) {
        return setPositiveButton(params.context.getString(positiveTextRes), positiveListener);
    }

    // Text and listener are always replaced together. A null or empty text counts as no positive
    // button in hasAnyButton and hasBothButtons.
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

    // As on the positive side, the null listener overwrites any negative listener set earlier.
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

    // TextUtils.isEmpty treats null and "" the same. For example, negative "Cancel" with a null
    // positive text gives true here but false from hasBothButtons.
    protected boolean hasAnyButton() {
        return !TextUtils.isEmpty(getNegativeText())
            || !TextUtils.isEmpty(getPositiveText());
    }

    // This is true only when both texts are non-empty. The bottom alert builder uses it to decide
    // whether the spacer between the two buttons is shown.
    protected boolean hasBothButtons() {
        return !TextUtils.isEmpty(getNegativeText())
            && !TextUtils.isEmpty(getPositiveText());
    }
}

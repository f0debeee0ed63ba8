/*
 * Renders the pay-wall tag and its detail dialog for a presenter. bindTag shows or hides the tag,
 * sets its text and an optional state badge, and records an exposure event. showPopup builds a
 * non-cancelable alert whose message ends in a blue, clickable rights label, with an action button
 * that opens a link and an acknowledge button. Each interaction records a tracker event whose name
 * embeds the status, for example "Button_dd_pro_Expired_click_action". The same params map is
 * passed to every listener of one dialog, and the link handlers write a "link" entry into it
 * before tracking.
 */
package com.alibaba.android.dingtalkbase.widgets.promotion;

import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkui.dialog.BaseDialogBuilder;
import com.alibaba.android.dingtalkui.dialog.DtAlertDialogFragment;
import com.alibaba.android.dingtalkui.utils.ContextUtils;

import java.util.Map;

public class PayWallWidgetController implements PayWallWidgetContract.View {

    /**
     * Used as the trace log tag and as the bracketed prefix of every logged message.
     */
    private static final String TAG = "PayWallWidgetController";

    private AppCompatActivity activity;
    private PayWallWidget widget;

    public PayWallWidgetController(AppCompatActivity activity, PayWallWidget widget) {
        this.activity = activity;
        this.widget = widget;
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        // The cast means a presenter that is not a PayWallWidgetContract.Presenter fails here with
        // a ClassCastException.
        attachPresenter((PayWallWidgetContract.Presenter) presenter);
    }

    public void attachPresenter(PayWallWidgetContract.Presenter presenter) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideWidget() {
        widget.setVisibility(View.GONE);
    }

    @Override
    public void dismissLoading() {
    }

    @Override
    public void showWidget() {
        widget.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String errorCode, String errorMsg) {

    }

    @Override
    public boolean bindTag(PayWallWidgetModel.TagModel tagModel, Map<String, String> params) {
        // With no tag model the widget is hidden and false is returned; the presenter forwards
        // that false to its load listener as onLoaded(false).
        if (tagModel == null) {
            hideWidget();
            return false;
        }
        showWidget();
        //曝光打点
        DoraemonTools.getTracker().ctrlClicked(String.format("Button_dd_pro_%s_exposure", tagModel.status), params);
        widget.setText(tagModel.text);
        // The badge is shown only for a non-empty state, and its background is applied after it is
        // made visible; an empty state hides the badge.
        if (!TextUtils.isEmpty(tagModel.state)) {
            widget.setState(tagModel.state);
            widget.showState(true);
            widget.setStateBackground(tagModel.stateBackground);
        } else {
            widget.showState(false);
        }
        return true;
    }

    /**
     * Without a rights link the content is returned as plain text. Otherwise the localized rights
     * label is appended after the content and receives both a color span and a click span.
     */
    private SpannableStringBuilder buildAllRightsText(String popoverContent, final String allRightsLink, final String proStatus, final Map<String, String> params) {
        if (TextUtils.isEmpty(allRightsLink)) {
            // A null or empty content still yields an empty builder, so the dialog message is
            // never null.
            return TextUtils.isEmpty(popoverContent) ? new SpannableStringBuilder("") : new SpannableStringBuilder(popoverContent);
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(popoverContent)) {
            ssb.append(popoverContent);
        }
        String rightsText = ContextUtils.getString(R.string.dt_pay_wall_all_rights);
        ssb.append(rightsText);
        // start and end bound the label inside the builder: content "Abc" plus label "XY" gives
        // start 3 and end 5.
        int start = ssb.toString().indexOf(rightsText);
        int end = ssb.toString().indexOf(rightsText) + rightsText.length();
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the label outside the span.
        ssb.setSpan(new ForegroundColorSpan(ContextUtils.getColor(R.color.ui_common_blue1_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The anonymous subclass supplies the click behaviour and keeps NoLineClickSpan's
        // underline-free drawing.
        ssb.setSpan(new NoLineClickSpan() {
            @Override
            public void onClick(View widget) {
                // This map is the same object the dialog's other listeners track with, so the
                // "link" written here also appears in later events such as hide_popover.
                if (params != null) {
                    params.put("link", allRightsLink);
                }
                TraceUtils.logTraceError("PayWallWidget", TAG, "[" + TAG + "]" + "click_all_rights:" + allRightsLink);
                DoraemonTools.getTracker().ctrlClicked(String.format("Button_dd_pro_%s_click_all_rights", proStatus), params);
                // Any exception from the app-wide URL listener is logged rather than thrown out of
                // the click handler.
                try {
                    if (null != DingtalkBase.getInstance().getUrlClickListener()) {
                        DingtalkBase.getInstance().getUrlClickListener().onUrlClick(activity, allRightsLink);
                    }
                } catch (Exception e) {
                    TraceUtils.logTraceError("PayWallWidget", TAG, "[" + TAG + "]" + "click_all_rights error:" + e.toString());
                }
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    @Override
    public void showPopup(final PayWallWidgetModel.PopModel popModel, final String proStatus, final Map<String, String> params) {
        // No dialog is built for a null model or for an activity that is null or destroyed.
        if (popModel == null) return;
        if (!isActive()) return;

        // The builder is tied to this activity's support fragment manager, which is why isActive
        // is checked first.
        DtAlertDialogFragment.Builder builder = new DtAlertDialogFragment.Builder(activity, activity.getSupportFragmentManager());
        ((BaseDialogBuilder) builder
                .setTitle(popModel.popoverTitle)
                .setSpannableMessage(buildAllRightsText(popModel.popoverContent, popModel.allRightsLink, proStatus, params))
                .setPositiveButton(popModel.actionName, new DialogInterface.OnClickListener() {
                    // Positive button, labelled with actionName: it records the link in params,
                    // logs and tracks click_action, then opens the link only if it is non-empty.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String actionLink = popModel.actionLink;
                        if (params != null) {
                            params.put("link", actionLink);
                        }
                        TraceUtils.logTraceError("PayWallWidget", TAG, "[" + TAG + "]" + "click_action:" + actionLink);
                        DoraemonTools.getTracker().ctrlClicked(String.format("Button_dd_pro_%s_click_action", proStatus), params);
                        // An empty action link is still tracked, but nothing is opened.
                        if (!TextUtils.isEmpty(actionLink)) {
                            try {
                                if (null != DingtalkBase.getInstance().getUrlClickListener()) {
                                    DingtalkBase.getInstance().getUrlClickListener().onUrlClick(activity, popModel.actionLink);
                                }
                            } catch (Exception e) {
                                TraceUtils.logTraceError("PayWallWidget", TAG, "[" + TAG + "]" + "click_action error:" + e.toString());
                            }
                        }
                    }
                })
                .setNegativeButton(ContextUtils.getString(R.string.dt_pay_wall_sure), new DialogInterface.OnClickListener() {
                    // The acknowledge button, labelled with a localized string, only records
                    // click_known_btn.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DoraemonTools.getTracker().ctrlClicked(String.format("Button_dd_pro_%s_click_known_btn", proStatus), params);
                    }
                })
                .setCancelable(false)).setOnDismissListener(new DialogInterface.OnDismissListener() {
            // Records hide_popover each time the dialog is dismissed.
            @Override
            public void onDismiss(DialogInterface dialog) {
                DoraemonTools.getTracker().ctrlClicked(String.format("Button_dd_pro_%s_hide_popover", proStatus), params);
            }
        });

        // Prevents stacking a second dialog, and show_popover is tracked only when show actually
        // runs.
        if (!builder.isShowing()) {
            builder.show();
            DoraemonTools.getTracker().ctrlClicked(String.format("Button_dd_pro_%s_show_popover", proStatus), params);
        }

    }

    @Override
    public boolean isActive() {
        // Gives false when the activity is null or destroyed; showPopup depends on this before
        // using the fragment manager.
        boolean bRet;
        if (activity instanceof DingtalkBaseActivity) {
            bRet = activity != null && !((DingtalkBaseActivity) activity).isDestroyed();
        } else {
            bRet = activity != null && !activity.isDestroyed();
        }
        return bRet;
    }

    /**
     * A ClickableSpan that draws without an underline. Its own onClick does nothing, so callers
     * override it.
     */
    public static class NoLineClickSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super is not called, so ClickableSpan's default link color is not applied either;
            // the blue comes from the separate ForegroundColorSpan.
            ds.setUnderlineText(false);
        }
    }
}

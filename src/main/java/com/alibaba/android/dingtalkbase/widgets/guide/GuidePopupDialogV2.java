package com.alibaba.android.dingtalkbase.widgets.guide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkui.utils.ContextUtils;

/**
 * The guide popup with two worded buttons: the primary one, and a secondary one that is either a
 * plain link or (alt) a filled button.
 */
public class GuidePopupDialogV2 extends GuidePopupDialog {

    public GuidePopupDialogV2(Context context) {
        super(context);
    }

    public void setPrimaryButton(String text, View.OnClickListener listener) {
        cancelView.setText(TextUtils.isEmpty(text) ? "\u00d7" : text);
        setCancelClickListener(listener);
    }

    public void setSecondaryButton(String text, View.OnClickListener listener) {
        confirmView.setText(text);
        confirmView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        setConfirmClickListener(listener);
    }

    public void setAltSecondaryButton(String text, View.OnClickListener listener) {
        setSecondaryButton(text, listener);
        GradientDrawable filled = new GradientDrawable();
        filled.setColor(ContextUtils.getColor(R.color.ui_common_blue1_color));
        filled.setCornerRadius(AndTools.dp2px(context, 4));
        int padding = AndTools.dp2px(context, 8);
        confirmView.setBackground(filled);
        confirmView.setTextColor(Color.WHITE);
        confirmView.setPadding(padding, padding / 2, padding, padding / 2);
    }
}

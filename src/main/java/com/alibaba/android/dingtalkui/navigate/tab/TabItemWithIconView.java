/*
 * A tab item laid out as an icon-font view followed by a text label in a centred horizontal row.
 * The icon stays hidden until setTabIconText receives a non-empty code. When no colours were
 * stored, applyTextColor gives defaultColors to both the icon and the label. With stored colours,
 * it recolours only the label and leaves the icon as it was. Background and typeface go to the
 * label only.
 */
package com.alibaba.android.dingtalkui.navigate.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.icon.DtIconFontTextView;
import com.alibaba.android.dingtalkui.utils.ContextUtils;

class TabItemWithIconView extends LinearLayout implements ITabChildView {

    private final static String logTag = "TabItemWithIconView";

    private TextView labelView;

    private DtIconFontTextView iconView;

    /**
     * Null until setTabTextColors runs; it decides which branch applyTextColor takes.
     */
    private ColorStateList selectedColors;
    private ColorStateList defaultColors;
    private final int maxWidth;

    private Context context;


    public TabItemWithIconView(Context context) {
        super(context);
        maxWidth = getResources().getDimensionPixelOffset(R.dimen.ui_common_navigate_tab_item_max_width);
        this.context = context;
        initView();
    }

    public TabItemWithIconView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        maxWidth = getResources().getDimensionPixelOffset(R.dimen.ui_common_navigate_tab_item_max_width);
        this.context = context;
        initView();
    }

    public TabItemWithIconView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxWidth = getResources().getDimensionPixelOffset(R.dimen.ui_common_navigate_tab_item_max_width);
        this.context = context;
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int[] colors = new int[]{
                getResources().getColor(R.color.ui_common_level3_base_color),
                getResources().getColor(R.color.ui_common_level1_base_color)};
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_enabled};
        defaultColors = new ColorStateList(states, colors);

        // The icon is added first so it sits left of the label. It starts GONE, so a tab without
        // an icon keeps no space for it.
        iconView = new DtIconFontTextView(getContext());
        iconView.setTextColor(getResources().getColor(R.color.ui_common_level1_base_color));
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(iconView, layoutParams);
        iconView.setVisibility(GONE);

        labelView = new TextView(getContext());
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(labelView, layoutParams);
        labelView.setGravity(Gravity.CENTER);
        labelView.setMaxLines(1);
        labelView.setEllipsize(TextUtils.TruncateAt.END);
        // The width limits are on the label, so the icon's width comes on top of maxWidth.
        labelView.setMaxWidth(maxWidth);
        labelView.setMinEms(2);


        resetTabTextColor();
        int horizontalPadding = getContext().getResources().getDimensionPixelOffset(R.dimen.ui_common_navigate_tab_item_padding_horizontal);
        // The horizontal padding is on the whole row, around both the icon and the label.
        setPadding(horizontalPadding, 0, horizontalPadding, 0);
    }

    @Override
    public void setTabTextColors(ColorStateList colorStateList) {
        selectedColors = colorStateList;
    }

    @Override
    public void applyTextColor() {
        if (selectedColors == null) {
            labelView.setTextColor(defaultColors);
            // Only this branch recolours the icon; with stored colours, the icon keeps its level-2
            // or earlier colour.
            iconView.setTextColor(defaultColors);
        } else {
            labelView.setTextColor(selectedColors);
        }
    }

    @Override
    public void resetTabTextColor() {
        labelView.setTextColor(ContextUtils.getColor(R.color.ui_common_level2_base_color));
        // Both the icon and the label get the fixed level-2 colour, the same for every state.
        iconView.setTextColor(getResources().getColor(R.color.ui_common_level2_base_color));
    }

    @Override
    public void setTabText(CharSequence text) {
        labelView.setText(text);
    }

    @Override
    public void setTabIconText(String textCode) {
        // TextUtils.isEmpty treats null and "" alike, so either one hides the icon.
        if (TextUtils.isEmpty(textCode)) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setText(textCode);
            iconView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setTabTextSizes(int textSize, int iconSize) {
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // The icon and the label get separate pixel sizes.
        iconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSize);
    }

    @Override
    public void setTabBackground(int resId) {
        // Only the label gets the background, so the icon sits outside it.
        ViewCompat.setBackground(labelView, ContextCompat.getDrawable(context, resId));
    }

    @Override
    public void setTabTypeface(Typeface typeface) {
        labelView.setTypeface(typeface);
    }

}

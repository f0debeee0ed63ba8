/*
 * A tab item that is a single centred line of text, cut off with an ellipsis at a maximum width.
 * resetTabTextColor sets one fixed level-2 colour. applyTextColor switches to the colours stored
 * by setTabTextColors, or to defaultColors when none were stored. Icon codes are discarded, and
 * only the text size of setTabTextSizes is used.
 */
package com.alibaba.android.dingtalkui.navigate.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.utils.ContextUtils;

class TabItemTextView extends AppCompatTextView implements ITabChildView {

    private final static String logTag = "TabItemTextView";
    /**
     * Null until setTabTextColors runs; while null, applyTextColor uses defaultColors.
     */
    private ColorStateList selectedColors;
    private ColorStateList defaultColors;
    private final int maxWidth;
    private Paint textPaint;
    private static final int titleTextSize;
    private static final int captionTextSize;

    private Context context;

    static {
        // Both sizes are read once, when the class is first loaded, and are shared by all
        // instances.
        titleTextSize = ContextUtils.getDimensionPixelSize(R.dimen.ui_common_subhead_text_size);
        captionTextSize = ContextUtils.getDimensionPixelSize(R.dimen.ui_common_footnote_text_size);
    }

    public TabItemTextView(Context context) {
        super(context);
        maxWidth = getResources().getDimensionPixelOffset(R.dimen.ui_common_navigate_tab_item_max_width);
        this.context = context;
        initView();
    }

    public TabItemTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        maxWidth = getResources().getDimensionPixelOffset(R.dimen.ui_common_navigate_tab_item_max_width);
        this.context = context;
        initView();
    }

    public TabItemTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxWidth = getResources().getDimensionPixelOffset(R.dimen.ui_common_navigate_tab_item_max_width);
        this.context = context;
        initView();
    }

    private void initView() {
        // ColorStateList uses the first spec that matches, so pressed+enabled (level 3) must come
        // before enabled alone (level 1).
        int[] colors = new int[]{
                getResources().getColor(R.color.ui_common_level3_base_color),
                getResources().getColor(R.color.ui_common_level1_base_color)};
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_enabled};
        defaultColors = new ColorStateList(states, colors);

        setGravity(Gravity.CENTER);
        setMaxLines(1);
        // At least two ems wide and at most maxWidth; longer text stays on one line and ends in an
        // ellipsis.
        setMinEms(2);
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxWidth(maxWidth);
        // A new item starts with the fixed level-2 colour.
        resetTabTextColor();
        int horizontalPadding = getContext().getResources().getDimensionPixelOffset(R.dimen.ui_common_navigate_tab_item_padding_horizontal);
        // Only horizontal padding is set; vertical spacing comes from the parent's margins.
        setPadding(horizontalPadding, 0, horizontalPadding, 0);
        textPaint = new Paint();
        textPaint.set(getPaint());
    }

    private void setTitleTextSize() {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
    }

    private void setCaptionTextSize() {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, captionTextSize);
    }

    @Override
    public void setTabTextColors(ColorStateList colorStateList) {
        // Only stores the colours; they take effect on the next applyTextColor call.
        selectedColors = colorStateList;
    }

    @Override
    public void applyTextColor() {
        if (selectedColors == null) {
            setTextColor(defaultColors);
        } else {
            setTextColor(selectedColors);
        }
    }

    @Override
    public void resetTabTextColor() {
        // One colour for every state, so pressing the item does not change its colour until
        // applyTextColor runs.
        setTextColor(ContextUtils.getColor(R.color.ui_common_level2_base_color));
    }

    @Override
    public void setTabText(CharSequence text) {
        setText(text);
    }

    @Override
    public void setTabIconText(String textCode) {
        //do nothing
    }

    @Override
    public void setTabTextSizes(int textSize, int iconSize) {
        // The size is in pixels; iconSize is ignored because this view has no icon.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    @Override
    public void setTabBackground(int resId) {
        // The drawable is loaded with the context saved at construction.
        ViewCompat.setBackground(this, ContextCompat.getDrawable(context, resId));
    }

    @Override
    public void setTabTypeface(Typeface typeface) {
        setTypeface(typeface);
    }

}

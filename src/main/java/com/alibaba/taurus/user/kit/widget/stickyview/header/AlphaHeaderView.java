/*
 * Draws a section header row: one gray title TextView on the color_alpha_bg background. render
 * copies the header's title into that TextView. onMeasure forces the row to exactly 40dp tall,
 * whatever height the parent offers or the text needs.
 */
package com.alibaba.taurus.user.kit.widget.stickyview.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.taurus.user.kit.R;
import com.alibaba.taurus.user.kit.widget.bean.SectionHeader;

public class AlphaHeaderView extends LinearLayout {

    private TextView titleView;
    /**
     * Field initializers run after the super constructor, so getContext() is already set here; the
     * pixel height is computed once per view.
     */
    private int headerHeight = AndroidUtil.dpToPx(getContext(), 40f);

    public AlphaHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(context.getResources().getColor(R.color.color_alpha_bg));

        int padding = AndroidUtil.dpToPx(getContext(), 16f);
        titleView = new TextView(getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        titleView.setTextColor(Color.GRAY);
        titleView.setPadding(padding, 0, padding, 0);
        // A width of 0 with weight 1 lets the title take all horizontal space in the row, with
        // 16dp padding on both sides.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public AlphaHeaderView(Context context) {
        this(context, null);
    }

    public void render(SectionHeader model, boolean showing) {
        // The model is dereferenced directly, so a null header throws NullPointerException.
        String title = model.getTitle();
        titleView.setText(title);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // EXACTLY replaces the parent's height mode, so the header stays 40dp even inside a
        // wrap_content or unbounded parent.
        int heightMeasureMode = MeasureSpec.EXACTLY;
        int modifiedHeightMeasureSpec = MeasureSpec.makeMeasureSpec(headerHeight, heightMeasureMode);
        super.onMeasure(widthMeasureSpec, modifiedHeightMeasureSpec);
    }

}

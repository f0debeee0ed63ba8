package com.obravex.patternlock;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A plain title bar: a centred title and a cancel text on the left, hidden until the screen shows
 * it.
 */
public class DefaultTitleBar implements TitleBarView {
    private TextView titleView;
    private TextView leftView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        FrameLayout bar = new FrameLayout(inflater.getContext());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                inflater.getContext().getResources().getDisplayMetrics());
        bar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        titleView = new TextView(inflater.getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(inflater.getContext().getResources().getColor(R.color.patternlock_text_primary));
        bar.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        leftView = new TextView(inflater.getContext());
        leftView.setText(R.string.patternlock_cancel);
        leftView.setTextColor(inflater.getContext().getResources().getColor(R.color.patternlock_theme_color));
        leftView.setPadding(height / 3, 0, height / 3, 0);
        leftView.setGravity(Gravity.CENTER_VERTICAL);
        leftView.setVisibility(View.GONE);
        bar.addView(leftView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        return bar;
    }

    @Override
    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public View getLeftView() {
        return leftView;
    }
}

/*
 * A text view that toggles a checked state on each tap and shows it through its background, its
 * text color and an accessibility description of its text plus a selected or unselected suffix.
 * The change listener hears only taps, after the new look is applied; calling setChecked directly
 * does not notify it.
 */
package com.alibaba.android.dingtalkbase.widgets.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.utils.StringUtils;

public class CheckableTextView extends TextView {

    private boolean checked;

    private final float baseAlpha;

    private final float dimmedAlpha;

    private OnCheckedStatusChangeListener statusChangeListener;

    public CheckableTextView(Context context) {
        this(context, null);
    }

    public CheckableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.baseAlpha = 0;
        this.dimmedAlpha = 0.5f;

        // Left and right padding share one dimension and top and bottom another;
        // getDimensionPixelSize rounds while getDimensionPixelOffset truncates.
        int l = getResources().getDimensionPixelSize(R.dimen.checkable_textview_padding_left);
        int t = getResources().getDimensionPixelOffset(R.dimen.checkable_textview_padding_top);
        setPadding(l, t, l, t);

        // A new view starts with the unchecked background, color and description.
        setChecked(false);

        // A later setOnClickListener call replaces this listener, and tapping then no longer
        // toggles.
        setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setChecked(!checked);

                if (statusChangeListener != null) {
                    statusChangeListener.onCheckedChanged(checked);
                }
            }
        });
    }

    public void setChecked(boolean checked) {
        this.checked = checked;


        // The description uses the text present at this call, so text set later is not reflected
        // until setChecked runs again; null text gives an empty name.
        String name = "";
        if (getText() != null) {
            name = getText().toString();
        }
        if (checked) {
            setBackgroundDrawable(getResources().getDrawable(R.drawable.check_text_bg_checked));
            setTextColor(getResources().getColor(R.color.ui_common_theme_text_color));
            setContentDescription(StringUtils.concat(new String[]{name, DingtalkBase.getInstance().getContext().getString(R.string.dt_accessibility_selected)}));
        } else {
            setBackgroundDrawable(getResources().getDrawable(R.drawable.check_text_bg_unchecked));
            setTextColor(getResources().getColor(R.color.ui_common_level3_text_color));
            setContentDescription(StringUtils.concat(new String[]{name, DingtalkBase.getInstance().getContext().getString(R.string.dt_accessibility_unselected)}));
        }
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setOnCheckedStatusChangeListener(OnCheckedStatusChangeListener listener) {
        this.statusChangeListener = listener;
    }

    public interface OnCheckedStatusChangeListener {

        void onCheckedChanged(boolean checked);

    }
}

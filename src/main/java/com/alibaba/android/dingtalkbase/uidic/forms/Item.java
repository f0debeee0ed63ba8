package com.alibaba.android.dingtalkbase.uidic.forms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.R;

/**
 * A form row of a settings page: a tappable line whose tip text (uidic_forms_item_tip_text) shows
 * the row's current value. Callers look the tip text up inside the row, since every row has one.
 */
public class Item extends LinearLayout {

    public Item(Context context) {
        this(context, null);
    }

    public Item(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
        TextView tipText = new TextView(context);
        tipText.setId(R.id.uidic_forms_item_tip_text);
        addView(tipText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}

package com.alibaba.taurus.contactselect.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.taurus.android.contactselect.R;

/**
 * The confirm bar of a picker: how many entries are picked, and the confirm button.
 */
public class ContactSelectConfirmView extends LinearLayout {
    private final TextView countView;
    private final Button confirmButton;

    public ContactSelectConfirmView(Context context) {
        this(context, null);
    }

    public ContactSelectConfirmView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        countView = new TextView(context);
        addView(countView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        confirmButton = new Button(context);
        confirmButton.setText(R.string.contact_select_sure);
        addView(confirmButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setSelectedCount(0);
    }

    public void setSelectedCount(int count) {
        countView.setText(getContext().getString(R.string.contact_selected_num_title, String.valueOf(count)));
    }

    public TextView getCountView() {
        return countView;
    }

    public Button getConfirmButton() {
        return confirmButton;
    }
}

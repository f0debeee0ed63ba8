package com.example.sw_sdk.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Short notice beside the meeting's "more" button that a vote has started, with the vote's name.
 * Mode 1 (landscape) shows it left of the button, mode 2 (portrait) above it.
 */
public class PopVoteAlert extends PopupWindow {
    private final TextView mText;

    public PopVoteAlert(Context context) {
        super(context);
        mText = new TextView(context);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        mText.setPadding(pad, pad / 2, pad, pad / 2);
        mText.setTextColor(Color.WHITE);
        mText.setBackgroundColor(0xCC333333);
        setContentView(mText);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public void showMode(View anchor, int mode, String name) {
        mText.setText("新投票：" + (name == null ? "" : name));
        mText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        if (mode == 1) {
            showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - mText.getMeasuredWidth(),
                    location[1] + (anchor.getHeight() - mText.getMeasuredHeight()) / 2);
        } else {
            showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + (anchor.getWidth() - mText.getMeasuredWidth()) / 2,
                    location[1] - mText.getMeasuredHeight());
        }
    }
}

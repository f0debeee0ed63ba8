package com.alibaba.android.dingtalkbase.widgets.promotion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The pay-wall tag: the edition's name followed by an optional state badge (such as the days
 * left), whose background is a drawable resource (0 for none).
 */
public class PayWallWidget extends LinearLayout {

    /** Told how loading the tag ended: shown or not, or why it failed. */
    public interface OnLoadListener {
        void onLoaded(boolean shown);

        void onError(String reason);
    }

    private final TextView textView;
    private final TextView stateView;

    public PayWallWidget(Context context) {
        this(context, null);
    }

    public PayWallWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        textView = new TextView(context);
        stateView = new TextView(context);
        addView(textView);
        addView(stateView);
        stateView.setVisibility(GONE);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setState(String state) {
        stateView.setText(state);
    }

    public void showState(boolean show) {
        stateView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setStateBackground(int resId) {
        stateView.setBackgroundResource(resId);
    }
}

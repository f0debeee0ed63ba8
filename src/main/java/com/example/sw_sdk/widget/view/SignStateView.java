package com.example.sw_sdk.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Head of the sign-in dialogs: the time left of a timed sign-in (text and a bar running down), or
 * a line telling that the sign-in has no limit, is done or has ended. Times are in seconds.
 */
public class SignStateView extends LinearLayout {
    public static final int STATE_TIMER = 0;
    public static final int STATE_NO_LIMIT = 1;
    public static final int STATE_SIGNED = 2;
    public static final int STATE_FINISH = 3;
    public static final int STATE_END = 4;

    private final TextView mStateText;
    private final ProgressBar mRemainBar;

    public SignStateView(Context context) {
        this(context, null);
    }

    public SignStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mStateText = new TextView(context);
        mStateText.setGravity(Gravity.CENTER);
        addView(mStateText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mRemainBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(mRemainBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        stateNoTimer();
    }

    public void stateTimer(long duration, long remain) {
        long left = Math.max(0, remain);
        mStateText.setText(String.format(Locale.CHINA, "签到剩余时间 %02d:%02d", left / 60, left % 60));
        mRemainBar.setVisibility(VISIBLE);
        mRemainBar.setMax((int) Math.max(1, duration));
        mRemainBar.setProgress((int) Math.min(left, Math.max(1, duration)));
    }

    public void stateNoTimer() {
        show("不限时签到");
    }

    public void stateSigned() {
        show("已签到");
    }

    public void stateFinish() {
        show("签到已结束");
    }

    private void show(String text) {
        mStateText.setText(text);
        mRemainBar.setVisibility(GONE);
    }
}

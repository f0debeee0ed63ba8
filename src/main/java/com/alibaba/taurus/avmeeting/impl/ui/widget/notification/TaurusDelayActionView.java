/*
 * Shows a countdown banner that hides itself and calls onTimeout when the count reaches zero,
 * unless the user closes or rejects it first. showDelayAction sets the start count, text and
 * callback and posts tickRunnable one second later; each tick lowers the count by one, reformats
 * the text with it and reposts itself. The handler, count, text and callback are shared by the
 * clicks, the ticks, finish and detach, which stops the ticks and drops the callback.
 */
package com.alibaba.taurus.avmeeting.impl.ui.widget.notification;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.dinggov.ui.widget.IconFontImageView;
import com.alibaba.taurus.avmeeting.impl.R;

/**
 * 定时通知消息框
 */

public class TaurusDelayActionView extends FrameLayout {
    long delayTime = -1;
    String defaultContent;
    TextView mTextView;

    /**
     * Created on the constructing thread, so ticks run on that thread's looper.
     */
    Handler handler;
    private ActionCallBack callBack;

    public TaurusDelayActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.taurus_delay_action_layout, this);
        handler = new Handler();
        mTextView = (TextView) findViewById(R.id.action_content);
        IconFontImageView itemImageView = (IconFontImageView) findViewById(R.id.action_icon);
        View cancelIFIV = findViewById(R.id.action_close_btn);
        cancelIFIV.setOnClickListener(this::onCloseClicked);
        View confirmBtn = findViewById(R.id.action_reject_btn);
        confirmBtn.setOnClickListener(this::onRejectClicked);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TaurusDelayActionView, defStyleAttr, 0);

        // Text and icon colours fall back to white when the XML attributes are absent.
        int mTextColor = typedArray.getColor(R.styleable.TaurusDelayActionView_content_color, getResources().getColor(R.color.taurusColorWhite));
        int mTextIconColor = typedArray.getColor(R.styleable.TaurusDelayActionView_tip_icon_color, getResources().getColor(R.color.taurusColorWhite));
        defaultContent = typedArray.getString(R.styleable.TaurusDelayActionView_default_tip_content);

        if (!TextUtils.isEmpty(defaultContent)) mTextView.setText(defaultContent);
        mTextView.setTextColor(mTextColor);
        itemImageView.setIconFontColor(mTextIconColor);
        typedArray.recycle();
        setVisibility(GONE);
    }

    public TaurusDelayActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaurusDelayActionView(Context context) {
        this(context, null);
    }

    private void onCloseClicked(View view) {
        if (null != callBack) {
            setVisibility(GONE);
            callBack.onClose();
        }
    }

    private void onRejectClicked(View view) {
        if (null != callBack) {
            setVisibility(GONE);
            callBack.onReject();
        }
    }

    /**
     * notifyContent is used as a format string with the count as its argument, so it needs a
     * placeholder such as %d for the number to appear. Example: delayTime 3 shows 3, then 2 at one
     * second and 1 at two seconds, and at three seconds the view hides and onTimeout is called;
     * delayTime 0 or below times out on the first tick.
     */
    public void showDelayAction(long delayTime, String notifyContent, ActionCallBack callBack) {
        defaultContent = notifyContent;
        // A null callback shows nothing and starts no count, but defaultContent is still replaced.
        if (null != callBack) {
            if (!TextUtils.isEmpty(defaultContent))
                mTextView.setText(String.format(defaultContent ,delayTime));
            setVisibility(VISIBLE);
            // Earlier ticks are removed first so a second call restarts the countdown instead of
            // running two at once.
            handler.removeCallbacksAndMessages(null);
            this.callBack = callBack;
            this.delayTime = delayTime;
            handler.postDelayed(tickRunnable, 1000);
        }
    }

    /**
     * Reuses the text from the XML attribute or from the last call.
     */
    public void showDelayAction(long delayTime, ActionCallBack callBack) {
        showDelayAction(delayTime,defaultContent,callBack);
    }


    public void finish() {
        // Stops the countdown and hides the banner only if a tick is still pending; no callback is
        // called.
        if (handler.hasCallbacks(tickRunnable)) {
            handler.removeCallbacksAndMessages(null);
            setVisibility(GONE);
        }
    }

    public interface ActionCallBack {
        void onTimeout();

        void onClose();

        void onReject();
    }

    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            delayTime--;
            if (delayTime <= 0) {
                setVisibility(GONE);
                if (null != callBack) {
                    callBack.onTimeout();
                }
            } else {
                if (!TextUtils.isEmpty(defaultContent))
                    mTextView.setText(String.format(defaultContent,delayTime));
                handler.postDelayed(tickRunnable, 1000L);
            }
        }
    };


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        callBack = null;
        handler.removeCallbacks(tickRunnable);
    }

}

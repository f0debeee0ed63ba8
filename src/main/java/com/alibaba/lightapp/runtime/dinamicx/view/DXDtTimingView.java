/*
 * A fast-text view that reports the elapsed time since a start timestamp to a listener, driven by
 * a HandlerTimer built with a 1000 ms interval. Three flags are checked together by startTimer:
 * whether the view is attached, whether the timer is already started, and whether starting is
 * allowed. Attach, detach, window visibility changes and screen-off and user-present broadcasts
 * all flip them. The broadcast receiver is registered on attach and unregistered on detach.
 * startTiming may be called before or after attach, and the timer starts once every condition
 * holds.
 */
package com.alibaba.lightapp.runtime.dinamicx.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.DateUtil;
import com.taobao.android.dinamic.view.HandlerTimer;
import com.taobao.android.dinamicx.view.DXNativeFastText;

class DXDtTimingView extends DXNativeFastText {
    /**
     * Milliseconds per tick; computeTiming separately divides by 1000 to get whole seconds.
     */
    private static final int INTERVAL = 1000;

    public DXDtTimingView(Context context) {
        super(context);
    }

    public DXDtTimingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DXDtTimingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Compared against AndTools.getCurrentTimeMillis. A value of 0 or below means no timing is
     * shown.
     */
    private long mStartTimeMillis;
    private boolean mIsAttached; //是否已经AttachedToWindow
    private boolean mIsTimerStarted; //是否已经开启定时器
    /**
     * Starts true so the first attach can start the timer. It is cleared by screen-off or by a
     * non-visible window.
     */
    private boolean mCanStartTimer = true; //是否可以开启定时器

    private OnTimingListener mOnTimingListener;
    interface OnTimingListener {
        void onTiming(String timing);
    }

    private HandlerTimer mTimer = new HandlerTimer(INTERVAL, new Runnable() {
        @Override
        public void run() {
            //判断是否已经Attached, 避免dettach后的回调
            if(isAttached()){
                computeTiming();
            }
        }
    });

    /**
     * 设置开始时间
     * @param startTimeMillis 开始时间点
     * @param onTimingListener 数值更新回调
     */
    public void startTiming(long startTimeMillis, OnTimingListener onTimingListener){
        mStartTimeMillis = startTimeMillis;
        mOnTimingListener = onTimingListener;
        // If the timer is already running, only the start time and listener change and the next
        // tick picks them up. If the view is not attached, onAttachedToWindow starts the timer
        // later.
        if(!mIsTimerStarted && isAttached()){
            updateTimer(isTimingValid());
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                mCanStartTimer = false;
                stopTimer();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                // After unlock the timer restarts only if the view is actually shown.
                mCanStartTimer = isShown();
                updateTimer(mCanStartTimer);
            }
        }
    };

    private void computeTiming(){
        final long currentTimeMillis = AndTools.getCurrentTimeMillis();
        // For example, a start of 10000 and a current time of 75500 give 65500 ms, which becomes
        // 65 seconds for DateUtil.formatDuration.
        final String timing = isTimingValid(currentTimeMillis) ? DateUtil.formatDuration(
                (int) ((currentTimeMillis - mStartTimeMillis) / 1000),
                true)
                : "0:00"; //默认值;

        if(mOnTimingListener != null){
            mOnTimingListener.onTiming(timing);
        }
    }

    private boolean isTimingValid(long currentTimeMillis){
        // A start time in the future, or zero, makes timing invalid, so startTimer will not run
        // and computeTiming yields the fallback string.
        return mStartTimeMillis > 0 && currentTimeMillis > mStartTimeMillis;
    }

    private boolean isTimingValid(){
        return isTimingValid(AndTools.getCurrentTimeMillis());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mIsAttached = true;
        updateTimer(isTimingValid());
        registerBroadcastReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mIsAttached = false;
        stopTimer();
        // Unregistering pairs with the registration in onAttachedToWindow so the receiver does not
        // outlive the window.
        unregisterBroadcastReceiver();
    }

    public boolean isAttached(){
        return mIsAttached;
    }

    private void registerBroadcastReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        getContext().registerReceiver(mReceiver, filter);
    }

    private void unregisterBroadcastReceiver() {

        // Context.unregisterReceiver throws if the receiver is not registered; that exception is
        // swallowed here.
        try {
            getContext().unregisterReceiver(mReceiver);
        } catch (Exception e) {}

    }

    private void updateTimer(boolean canStartTimer){
        if (canStartTimer) {
            startTimer();
        } else {
            stopTimer();
        }
    }

    private void startTimer() {
        // All four conditions must hold. Setting mIsTimerStarted afterwards keeps repeated calls
        // from starting the timer twice.
        if(isTimingValid() && mTimer != null && !mIsTimerStarted && mCanStartTimer){
            mTimer.a(0);
            mIsTimerStarted = true;
        }
    }

    private void stopTimer() {
        if(mTimer != null){
            mTimer.e();
        }
        // The flag is cleared even when mTimer is null, so a later startTimer can run again.
        mIsTimerStarted = false;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Any visibility other than VISIBLE blocks starting until the window becomes visible again
        // or a user-present broadcast arrives.
        mCanStartTimer =  (visibility == View.VISIBLE);
        updateTimer(mCanStartTimer);
    }
}

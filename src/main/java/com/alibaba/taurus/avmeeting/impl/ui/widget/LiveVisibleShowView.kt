/*
 * An overlay with a background drawable and a fixed-width label pinned to the top end, shown
 * inside a container for a limited time. attachNewParent moves it into a container and starts a
 * five-second countdown, and onFinish detaches it. removeSelf cancels the timer and resets the
 * state so the next attach starts fresh. countDownTimer and millisAtNow together tell whether the
 * countdown is idle, running or finished.
 */
package com.alibaba.taurus.avmeeting.impl.ui.widget

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.taurus.avmeeting.impl.R

class LiveVisibleShowView : RelativeLayout {

    var countDownTimer: CountDownTimer? = null
    var millisAtNow: Long = 0

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    fun attachNewParent(container: ViewGroup){
        // Attaches when no timer exists yet or the current one still has time left. After the
        // timer finishes (timer set, millisAtNow 0), calls do nothing until removeSelf clears both
        // fields. Moving to a new container mid-countdown keeps the original timer, because
        // createCountDownTimer only builds one when none exists.
        if (countDownTimer == null || millisAtNow > 0){
            createCountDownTimer()
            detachFromParent()
            container.addView(this, LayoutParams.MATCH_PARENT,  LayoutParams.MATCH_PARENT)
        }
    }

    fun removeSelf(){
        detachFromParent()
        countDownTimer?.cancel()
        countDownTimer = null
        millisAtNow = 0
    }

    private fun detachFromParent(){
        (parent as ViewGroup?)?.removeView(this)
    }

    private fun initView(context: Context) {
        setBackgroundResource(R.drawable.avmeeting_bg_live_rect_yellow)

        val tv = TextView(context)
        // 76 dp wide; for example, at density 2.0, dp2px gives 152 px.
        val layoutParams = LayoutParams(dp2px(context, 76f), LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(ALIGN_PARENT_END)
        layoutParams.addRule(ALIGN_PARENT_TOP)
        tv.gravity = Gravity.CENTER
        tv.setTextColor(resources.getColor(R.color.taurusColorWhite))
        tv.text = context.getString(R.string.avmeeting_live_visible_area)
        tv.textSize = 10f
        tv.setBackgroundColor(resources.getColor(R.color.avmeeting_live_bg_color))

        addView(tv, layoutParams)
    }

    /**
     * Ticks once per second. millisAtNow is set to 5000 up front, so a repeat attachNewParent call
     * before the first tick still sees a running timer.
     */
    private fun createCountDownTimer(millisInFuture: Long = 5000){
        if (countDownTimer == null){
            millisAtNow = 5000
            countDownTimer = object : CountDownTimer(millisInFuture, 1000){
                override fun onFinish() {
                    millisAtNow = 0
                    detachFromParent()
                }

                override fun onTick(millisUntilFinished: Long) {
                    // Tracks the remaining time so attachNewParent can tell a running timer from a
                    // finished one.
                    millisAtNow = millisUntilFinished
                }

            }
            countDownTimer!!.start()
        }
    }

    fun dp2px(context: Context?, dpValue: Float): Int {
        var value = dpValue
        if (context != null && context.resources != null && context.resources.displayMetrics != null) {
            // The 0.5 rounds before truncation: 76 dp at density 2.625 is 199.5, plus 0.5 gives
            // 200. Without a context or display metrics, the dp value itself is returned,
            // truncated.
            value = dpValue * context.resources.displayMetrics.density + 0.5f
        }
        return value.toInt()
    }
}

/*
 * Shows and hides a preview's top and bottom bars by gesture, driving slide animations and view
 * visibility. bind attaches the views and installs a GestureDetector on the PreviewRootLayout;
 * taps outside the bars and vertical scrolls past a threshold then call animateHide or
 * showAndScheduleHide. The AtomicInteger state moves from stateHidden through stateShowing to
 * stateShown while the bars slide out and become GONE. It moves from stateShown through
 * stateHiding back to stateHidden while they slide in, and the last step of each path is taken in
 * the top animation's listener. Bringing the bars back also posts hideRunnable to hide them again
 * after 5 seconds.
 */
package com.alibaba.taurus.cdocuments.ui

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.util.AndroidUtil
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.taurus.cdocuments.impl.R
import com.alibaba.taurus.cdocuments.ui.widget.PreviewRootLayout
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs

class PreviewWrapper {

    private var topView: View? = null
    private var bottomView: View? = null
    private var previewView: View? = null
    private var rootLayout: PreviewRootLayout? = null
    private var topInAnimation: Animation? = null
    private var topOutAnimation: Animation? = null
    private var bottomInAnimation: Animation? = null
    private var bottomOutAnimation: Animation? = null

    /**
     * True when the bottom bar takes no part in the animations; bind sets it from the bar's
     * visibility, and showViews then leaves that bar untouched.
     */
    private var bottomViewHidden = false

    /**
     * Last scroll direction past the threshold; starting at directionUp means the first upward
     * scroll changes nothing, while the first downward one counts as a change.
     */
    private var direction = directionUp
    /**
     * Each start method plays animations only if its compareAndSet succeeds, so repeated taps or
     * scrolls in the middle of an animation are ignored.
     */
    private val state = AtomicInteger(stateHidden)
    var isAnimationEnabled = true

    /**
     * Posted with a 5000 ms delay after the bars are brought back, and removed before each repost
     * and when the slide-out ends.
     */
    private val hideRunnable = Runnable { animateHide() }

    companion object {
        @JvmStatic
        var directionUp = 0x01
        @JvmStatic
        var directionDown = 0x02

        @JvmStatic
        var stateHidden = 0x00
        @JvmStatic
        var stateShowing = 0x01
        @JvmStatic
        var stateShown = 0x02
        @JvmStatic
        var stateHiding = 0x03

        @JvmStatic
        var scrollThreshold = AndroidUtil.dpToPx(DinggovAppContext.getApplication(), 20f)
    }

    fun setBottomViewHidden(bottomViewHidden: Boolean) {
        this.bottomViewHidden = bottomViewHidden
    }

    fun bind(container: PreviewRootLayout, preview: View, topView: View?, bottomView: View?, hasGesture: Boolean = true) {
        rootLayout = container
        this.topView = topView
        this.bottomView = bottomView
        previewView = preview
        // A missing or non-visible bottom view is treated as hidden until setBottomViewHidden
        // changes it; for example, a bottom bar that is GONE is never animated.
        bottomViewHidden = !(this.bottomView != null && this.bottomView!!.visibility == View.VISIBLE)

        if (hasGesture) {
            rootLayout?.let {
                val gestureDetector = object : GestureDetector(DinggovAppContext.getApplication(), object : GestureDetector.SimpleOnGestureListener() {
                    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
                        // Compares the gesture's start and current y, so a 30 dp drag downward
                        // gives a positive delta past the 20 dp threshold and selects
                        // directionDown.
                        if (e1 != null && e2 != null && previewView != null && previewView!!.visibility == View.VISIBLE) {
                            val changed: Boolean = updateDirection(e2.y - e1.y)
                            // Only a change of direction acts, so a long scroll one way triggers a
                            // single show or hide.
                            if (changed) {
                                // 如果方向有改变
                                if (direction == directionDown) {
                                    // 当手指下划时，显示边框不隐藏边框
                                    showAndScheduleHide()
                                } else {
                                    animateHide()
                                }
                            }
                        }
                        return super.onScroll(e1, e2, distanceX, distanceY)
                    }

                    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                        if (previewView != null && previewView!!.visibility == View.VISIBLE) {
                            if (e == null) {
                                return super.onSingleTapConfirmed(e)
                            }
                            // 是否在顶部View内
                            if (this@PreviewWrapper.topView != null && this@PreviewWrapper.topView!!.visibility == View.VISIBLE &&
                                e.y <= this@PreviewWrapper.topView!!.y + this@PreviewWrapper.topView!!.height
                            ) {
                                return super.onSingleTapConfirmed(e)
                            }
                            // 是否在底部View内
                            if (this@PreviewWrapper.bottomView != null && this@PreviewWrapper.bottomView!!.visibility == View.VISIBLE &&
                                e.y >= this@PreviewWrapper.bottomView!!.y
                            ) {
                                return super.onSingleTapConfirmed(e)
                            }

                            // Taps on a visible bar returned earlier. Elsewhere, stateShown (bars
                            // gone) brings the bars back and stateHidden (bars on screen) slides
                            // them out, while a tap during either animation state does nothing.
                            val currentState = state.get()
                            if (currentState == stateShown) {
                                showAndScheduleHide()
                            } else if (currentState == stateHidden) {
                                animateHide()
                            }
                        }
                        return super.onSingleTapConfirmed(e)
                    }

                    // Removing before posting keeps one pending hide, so each new show restarts
                    // the full 5-second wait.
                    private fun showAndScheduleHide() {
                        animateShowInternal()
                        ThreadPool.getMainHandler().removeCallbacks(hideRunnable)
                        ThreadPool.getMainHandler().postDelayed(hideRunnable, 5000)
                    }
                }) {}

                rootLayout?.gestureDetector = gestureDetector
            }
        }
    }

    /**
     * 判断移动方向
     */
    private fun updateDirection(scrolled: Float): Boolean {
        // Movements under the threshold, e.g. 10 dp, return false and leave the stored direction
        // as it was.
        if (abs(scrolled) < scrollThreshold) {
            return false
        }
        val newDirection = if (scrolled > 0) directionDown else directionUp
        var changed = false
        if (newDirection != direction) {
            direction = newDirection
            changed = true
        }

        return changed
    }

    /**
     * 隐藏底内外框
     */
    fun animateHide() {
        // With animations disabled, the bars keep their current visibility and the state does not
        // move.
        if (!isAnimationEnabled) return

        // Acts only from stateHidden; the move on to stateShown happens in the top slide-out
        // listener.
        if (state.compareAndSet(stateHidden, stateShowing)) {
            // 顶部隐藏
            topView?.startAnimation(getTopOutAnimation())

            // 底部隐藏
            if (!bottomViewHidden) {
                bottomView?.startAnimation(getBottomOutAnimation())
            }
        }
    }

    private fun animateShowInternal() {
        if (!isAnimationEnabled) return

        // Acts only from stateShown; the top slide-in listener completes the move to stateHidden
        // as the animation starts.
        if (state.compareAndSet(stateShown, stateHiding)) {
            // 顶部显示
            topView?.startAnimation(getTopInAnimation())
            // 底部显示
            if (!bottomViewHidden) {
                bottomView?.startAnimation(getBottomInAnimation())
            }
        }
    }

    //region Animations
    private fun getBottomInAnimation(): Animation {
        if (bottomInAnimation == null) {
            bottomInAnimation = AnimationUtils.loadAnimation(DinggovAppContext.getApplication(), R.anim.cdocuments_ani_bottom_move_in)
        }
        // The cached animation is reset so that it replays from its start each time it is reused.
        bottomInAnimation?.reset()
        return bottomInAnimation!!
    }

    private fun getBottomOutAnimation(): Animation {
        if (bottomOutAnimation == null) {
            bottomOutAnimation = AnimationUtils.loadAnimation(DinggovAppContext.getApplication(), R.anim.cdocuments_ani_bottom_move_out)
        }
        bottomOutAnimation?.reset()
        return bottomOutAnimation!!
    }

    private fun getTopInAnimation(): Animation {
        if (topInAnimation != null) {
            topInAnimation?.reset()
            return topInAnimation!!
        }
        // Loaded and given its listener once; later calls only reset the cached instance.
        topInAnimation = AnimationUtils.loadAnimation(DinggovAppContext.getApplication(), R.anim.cdocuments_ani_top_move_in)
        topInAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                // 最后一步修改状态
                state.compareAndSet(stateHiding, stateHidden)
                // The views are made visible at the start so the bars are on screen while they
                // slide in; layout is requested again when the slide ends.
                showViews()
            }

            override fun onAnimationEnd(animation: Animation) {
                relayout()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        topInAnimation?.reset()
        return topInAnimation!!
    }

    private fun getTopOutAnimation(): Animation {
        if (topOutAnimation != null) {
            topOutAnimation?.reset()
            return topOutAnimation!!
        }
        topOutAnimation = AnimationUtils.loadAnimation(DinggovAppContext.getApplication(), R.anim.cdocuments_ani_top_move_out)
        topOutAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                // 最后一步修改状态
                state.compareAndSet(stateShowing, stateShown)
                // 取消隐藏
                ThreadPool.getMainHandler().removeCallbacks(hideRunnable)
                // The bars become GONE only after the slide-out ends, and the bottom view is set
                // GONE even when bottomViewHidden is true.
                hideViews()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        topOutAnimation?.reset()
        return topOutAnimation!!
    }
    //endregion

    private fun showViews() {
        topView?.visibility = View.VISIBLE
        if (!bottomViewHidden) {
            bottomView?.visibility = View.VISIBLE
        }
    }

    private fun relayout() {
        rootLayout?.requestLayout()
    }

    private fun hideViews() {
        topView?.visibility = View.GONE
        bottomView?.visibility = View.GONE
        // Layout is requested after the visibility change so the root lays out again with the bars
        // gone.
        rootLayout?.requestLayout()
    }
}

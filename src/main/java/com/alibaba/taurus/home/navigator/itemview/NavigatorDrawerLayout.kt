/*
 * A bottom drawer that moves its content through scrollY, from expanded at scrollY 0 to collapsed
 * at collapseHeight - height, where only a collapseHeight strip stays visible at the bottom.
 * onInterceptTouchEvent records each gesture's baseline and active pointer and takes over vertical
 * drags from the children. onTouchEvent then follows the finger through innerScrollTo and, on
 * release, calls scrollTo to settle at one end. scrollTo either jumps through innerScrollTo or
 * starts the Scroller, which computeScroll drives frame by frame through innerScrollTo. Apart from
 * the constructor, innerScrollTo is where the offset is clamped, currentState is set and the
 * listener is notified.
 */
package com.alibaba.taurus.home.navigator.itemview

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.Scroller

import com.alibaba.dinggov.util.AndroidUtil
import com.alibaba.taurus.R

import kotlin.math.abs

class NavigatorDrawerLayout : FrameLayout {
    /**
     * A 1dp tolerance below the top of the collapsed strip; while collapsed, downs above that line
     * are not taken.
     */
    private val edgeGap: Float = AndroidUtil.dpToPx(context, 1f).toFloat()
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Release travel beyond three touch slops settles the drawer in the drag's direction, whatever
     * its position.
     */
    private val flingThreshold: Int = ViewConfiguration.get(context).scaledTouchSlop * 3

    /**
     * -1 means no pointer is tracked; it is set on down in onInterceptTouchEvent and reset on up
     * and cancel.
     */
    private var activePointerId = -1
    /**
     * 本次手势第一次Down事件记录，可能是Down事件，也可能是PointerDown等事件
     */
    private var lastDownY = 0
    /**
     * 最近一次MOVE事件记录，用于计算MOVE事件中的DeltaY
     */
    private var latestDownY = 0
    /**
     * When false, both touch methods pass every event straight to FrameLayout, so the drawer
     * cannot be dragged.
     */
    var operable = true

    /**
     * 收起状态下，抽屉可见高度
     */
    var collapseHeight = 0
        set(h) {
            // A new height moves the collapsed end, so the drawer is settled again; posting runs
            // this later on the UI thread, so a value set from the constructor is applied only
            // after scroller exists.
            if(field != h) {
                field = h

                // 如果高度发生变化，重新设置滚动状态
                post {
                    animateToCurrentState()
                }
            }
        }

    /**
     * 当前记录的View状态
     */
    var currentState = DEFAULT_STATE
        /**
         * Only this class changes the state, and innerScrollTo derives it from the scroll
         * position.
         */
        private set

    private lateinit var scroller: Scroller

    var onDrawerStateChangedListener: OnDrawerStateChangedListener? = null

    /**
     * While collapsed, onTouchEvent accepts downs in the strip only within a horizontally centered
     * band headerViewWidth wide.
     */
    var headerViewHeight = 0
    var headerViewWidth = 0

    enum class State(code: Int) {
        EXPAND(1),
        EXPANDING(2),
        COLLAPSE(3),
        COLLAPSING(4);

        private var code = 0

        /**
         * Maps each state to its attribute code; fromCode inverts this and maps any other code to
         * COLLAPSING.
         */
        fun getCode(): Int {
            return when (this) {
                EXPAND -> 1
                EXPANDING -> 2
                COLLAPSE -> 3
                else -> 4
            }
        }

        companion object {
            fun fromCode(code: Int): State {
                return when (code) {
                    1 -> EXPAND
                    2 -> EXPANDING
                    3 -> COLLAPSE
                    else -> COLLAPSING
                }
            }
        }

    }

    /**
     * Notified from innerScrollTo on every position change: each drag move, each animation frame
     * and each immediate jump.
     */
    interface OnDrawerStateChangedListener {
        /**
         * onDrawerStateChanged
         *
         * @param slideOffset offset between [0,1] of collapse height to expand height.
         */
        fun onDrawerStateChanged(slideOffset: Float,state: State);
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Read by index, as assigned below: 0 the collapsed height, 1 the state code, 2 the
        // operable flag.
        val a = context.obtainStyledAttributes(attrs, R.styleable.NavigatorDrawerLayout)
        // Assigning through the setter posts a settle whenever the value is not 0.
        collapseHeight = a.getInt(0, 0)
        currentState = State.fromCode(a.getInt(1, DEFAULT_STATE.getCode()))
        // Only the two resting states are valid at start; a transitional code, or an unknown code
        // that fromCode turns into COLLAPSING, falls back to DEFAULT_STATE.
        if (currentState != State.COLLAPSE && currentState != State.EXPAND) {
            // 无效值，设置为默认值
            currentState = DEFAULT_STATE
        }
        Log.d(TAG, "currentState = $currentState")

        // Deferred so that the jump runs after scroller is created below.
        post {
            snapToCurrentState()
        }
        // 初始收起时，直接通过scrollTo到指定位置，而不是通过scroller

        operable = a.getBoolean(2, true)

        a.recycle()

        scroller = Scroller(context, null, true)
        addOnLayoutChangeListener { v,  left, top, right, bottom,  oldLeft, oldTop, oldRight, oldBottom ->
            Log.d(
                TAG,
                "OnLayoutChange, left: $left" +
                        ", top: " + top +
                        ", right: " + right +
                        ", bottom: " + bottom +
                        ", oldLeft: " + oldLeft +
                        ", oldTop: " + oldTop +
                        ", oldRight: " + oldRight +
                        ", oldBottom: " + oldBottom
            )

            // The ends depend on height, so any change in the vertical bounds re-applies the
            // current state without animation.
            if (top != oldTop || bottom != oldBottom) {
                // 宽高发生变化时，重新定位当前位置
                scrollTo(currentState, false)
            }
        }
    }

    /**
     * Handles the drag once this view owns the gesture; it relies on onInterceptTouchEvent for the
     * down baseline and the active pointer, since the ViewGroup passes each down through that
     * method first.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if(!operable){
            return super.onTouchEvent(ev)
        }
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                Log.d(
                    TAG, "onTouchEvent ACTION_DOWN"
                            + " mLastDownY=" + lastDownY
                            + " mLatestDownY=" + latestDownY
                            + " mActivePointerId = " + activePointerId
                            + " currentState = " + currentState
                            + ", bottom = " + bottom
                            + ", top = " + top
                            + "collapseHeight = " + collapseHeight
                            + ", currentY = " + ev.y.toInt()

                )

                // While collapsed, a down above height - collapseHeight + edgeGap is refused, so
                // this view receives no more of that gesture.
                if (currentState == State.COLLAPSE){
                    if(height-collapseHeight + edgeGap > ev.y.toInt()){
                        Log.d(TAG, "onTouchEvent ACTION_DOWN out of range")
                        return false
                    }else if(height-collapseHeight-headerViewHeight < ev.y.toInt()){
                        // Inside the strip, x must lie strictly within a centered band; e.g. width
                        // 1080 and headerViewWidth 200 accept x from 441 to 639.
                        if((width-headerViewWidth)/2 >= ev.x.toInt() || (width+headerViewWidth)/2 <= ev.x.toInt()){
                            Log.d(TAG, "onTouchEvent ACTION_DOWN out of range with width")
                            return false
                        }
                        else{
                            return true
                        }
                    }
                }
                // In other states every down is accepted, so the following moves arrive here.
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // run lets the invalid-pointer case leave the block and fall through to
                // super.onTouchEvent.
                run {
                    val pointerIndex = ev.findPointerIndex(activePointerId)
                    if (pointerIndex == -1) {
                        Log.e(TAG, "Invalid pointerId=$activePointerId in onTouchEvent")
                        return@run
                    }
                    val currentY = ev.getY(pointerIndex).toInt()
                    Log.d(
                        TAG, "onTouchEvent ACTION_MOVE"
                                + " mLastDownY = " + lastDownY
                                + ", currentY = " + currentY
                                + ", top = " + top
                                + ", bottom = " + bottom
                                + ", height = " + height
                                + ", collapseHeight = " + collapseHeight
                                + ", scrollX = " + scrollX
                                + ", scrollY = " + scrollY
                    )

                    // A positive deltaY means the finger moved up, which raises scrollY toward 0
                    // and opens the drawer.
                    val deltaY: Int = latestDownY - currentY
                    // While collapsed, the baseline holds until the travel passes the slop test,
                    // so the test applies to the total travel, not to each event's step.

                    if (currentState == State.COLLAPSE && abs(deltaY) < touchSlop) {
                        Log.d(TAG, "onTouchEvent ACTION_MOVE deltaY < GAP")
                        return false
                    }
                    // Once past the slop check the baseline follows the finger, so later deltas
                    // are per event.
                    latestDownY = currentY


                    // Scrolls only toward the opposite end; e.g. at scrollY -800 a 30 px upward
                    // move asks for -770, and innerScrollTo clamps the result to the range.
                    if ((deltaY < 0 && currentState != State.COLLAPSE) || (deltaY > 0 && currentState != State.EXPAND)) {
                        innerScrollTo(scrollX, scrollY + deltaY)
                        return true
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                // Total upward travel, from the first down to the last position tracked by
                // ACTION_MOVE.
                val deltaY: Int = lastDownY - latestDownY
                val finalTop: Int
                // finalTop is height minus the upward travel, or else the downward travel itself;
                // it is compared with half the height below.
                if (deltaY > 0) {
                    finalTop = height - deltaY
                } else {
                    finalTop = -deltaY
                }

                Log.d(
                    TAG, "onTouchEvent ACTION_UP"
                            + "mFirstDownY = " + lastDownY
                            + ", currentY = " + this.y
                            + ", top = " + top
                            + ", bottom = " + bottom
                            + ", height = " + height
                            + ", collapseHeight = " + collapseHeight
                            + ", scrollX = " + scrollX
                            + ", scrollY = " + scrollY
                )

                // Reset before the checks below, so no early return leaves a stale baseline for
                // the next gesture.
                activePointerId = -1
                lastDownY = -1
                latestDownY=lastDownY

                // A collapsed tap with less than one slop of travel is not treated as a drag.
                if (currentState == State.COLLAPSE && abs(deltaY) < touchSlop) {
                    Log.d(TAG, "onTouchEvent ACTION_UP deltaY < GAP")
                    return false
                }


                run {
                    // Travel beyond flingThreshold decides the end; shorter travel settles by
                    // finalTop, e.g. height 1000 and deltaY -10 give finalTop 10, which is less
                    // than 990, so EXPAND.
                    if (deltaY > flingThreshold) {
                        scrollTo(State.EXPAND, true)
                        return@run
                    }
                    if (deltaY < -flingThreshold) {
                        scrollTo(State.COLLAPSE, true)
                        return@run
                    }
                    if (finalTop < height - finalTop) {
                        scrollTo(State.EXPAND, true)
                    } else {
                        scrollTo(State.COLLAPSE, true)
                    }
                }
                return true
            }
            MotionEvent.ACTION_CANCEL -> {
                activePointerId = -1
                lastDownY = -1
                latestDownY = lastDownY
                // A cancel in mid-drag settles at the nearer end; with height 1000 and
                // collapseHeight 200 the midpoint is -400, so scrollY -300 expands.
                if (currentState == State.EXPANDING) {
                    scrollTo(if (scrollY > (collapseHeight - height) / 2) State.EXPAND else State.COLLAPSE, true)
                }
            }
            else -> {
            }
        }
        // Unhandled cases, including moves that do not scroll the drawer, fall back to
        // FrameLayout's handling.
        return super.onTouchEvent(ev)
    }

    /**
     * Records the gesture baseline for onTouchEvent and decides when to take a drag away from the
     * children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if(!operable){
            return super.onInterceptTouchEvent(ev)
        }
        val action = ev.actionMasked
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                Log.d(
                    TAG, "onInterceptTouchEvent ACTION_DOWN " +
                            " currentState = " + currentState +
                            ", bottom = " + bottom +
                            ", collapseHeight = " + collapseHeight +
                            ", currentY = " + ev.y.toInt()
                )
                // While collapsed, a down above the strip is not tracked, so no baseline is
                // recorded and later moves find no active pointer.
                if (currentState == State.COLLAPSE) {
                    if ((this.bottom - this.top - collapseHeight + edgeGap > ev.y.toInt())) {
                        Log.d(
                            TAG, "onInterceptTouchEvent ACTION_DOWN out of range"
                        )
                        return super.onInterceptTouchEvent(ev)
                    }
                }
                if (childCount == 0) {
                    return super.onInterceptTouchEvent(ev)
                }
                lastDownY = ev.y.toInt()
                latestDownY = lastDownY
                activePointerId = ev.getPointerId(ev.actionIndex)
                Log.d(
                    TAG, "onInterceptTouchEvent ACTION_DOWN" +
                            " mLastDownY=" + lastDownY +
                            " mLatestDownY=" + latestDownY +
                            " mActivePointerId = " + activePointerId +
                            " currentState = " + currentState
                )
            }
            // The new finger takes over tracking, and the baseline restarts at its position so the
            // jump between fingers is not read as travel.
            MotionEvent.ACTION_POINTER_DOWN -> {
                Log.d(
                    TAG, "onInterceptTouchEvent ACTION_POINTER_DOWN"
                )
                lastDownY = ev.getY(ev.actionIndex).toInt()
                latestDownY = lastDownY
                activePointerId = ev.getPointerId(ev.actionIndex)
            }
            MotionEvent.ACTION_POINTER_UP -> {
                Log.d(
                    TAG, "onInterceptTouchEvent ACTION_POINTER_UP"
                )
                val pointerId = ev.getPointerId(ev.actionIndex)
                if (pointerId == activePointerId) {
                    // When the tracked finger lifts, tracking passes to another of the first two
                    // pointers: index 1 if the lifted one was 0, otherwise 0.
                    val newIndex = if (ev.actionIndex == 0) 1 else 0
                    lastDownY = ev.getY(newIndex).toInt()
                    latestDownY = lastDownY
                    activePointerId = ev.getPointerId(newIndex)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val pointerIndex = ev.findPointerIndex(activePointerId)
                if (pointerIndex == -1) {
                    Log.e(TAG, "Invalid pointerId=$activePointerId in onInterceptTouchEvent")
                    return super.onInterceptTouchEvent(ev)
                }
                val currentY = ev.getY(pointerIndex).toInt()
                Log.d(
                    TAG, "onInterceptTouchEvent ACTION_MOVE"
                            + " mLastDownY = " + lastDownY
                            + ", currentY = " + currentY
                            + ", currentState = " + currentState
                            + "collapseHeight = " + collapseHeight
                            + ", scrollY = " + scrollY
                            + ", height = " + height
                )

                // The baseline is not advanced here, so deltaY is the total travel since the down
                // and slow drags still reach the slop.
                val deltaY: Int = latestDownY - currentY
                if (deltaY != 0) {
                    if (currentState == State.COLLAPSE && abs(deltaY) < touchSlop) {
                        Log.d(TAG, "onInterceptTouchEvent ACTION_MOVE deltaY < GAP")
                        return false
                    }

                    // Intercepts only a drag that can move the drawer, up while not expanded or
                    // down while not collapsed; other moves stay with the children.
                    if ((deltaY > 0 && currentState != State.EXPAND) || (deltaY < 0 && currentState != State.COLLAPSE)) {
                        return true
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                Log.d(
                    TAG, "onInterceptTouchEvent ACTION_UP"
                            + "mLastDownY = " + lastDownY
                            + ", currentY = " + this.y
                            + ", top = " + top
                            + ", bottom = " + bottom
                            + ", height = " + height
                            + ", collapseHeight = " + collapseHeight
                            + ", scrollX = " + scrollX
                            + ", scrollY = " + scrollY
                )
                // The tracking state is cleared on release, whether or not the drawer took the
                // gesture.
                val deltaY: Int = latestDownY - lastDownY
                activePointerId = -1
                lastDownY = -1
                latestDownY = lastDownY
                if (currentState == State.COLLAPSE && abs(deltaY) < touchSlop) {
                    Log.d(TAG, "onInterceptTouchEvent ACTION_UP deltaY < GAP")
                    return false
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                Log.d(TAG, "onInterceptTouchEvent ACTION_CANCEL")
                activePointerId = -1
            }
            MotionEvent.ACTION_OUTSIDE -> Log.d(TAG, "onInterceptTouchEvent ACTION_OUTSIDE")
            else -> {
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * 实际发生滚动的函数
     *
     * @param targetX 滚动到的X
     * @param targetY 滚动到的Y
     */
    private fun innerScrollTo(targetX: Int, targetY: Int) {
        var tY = targetY
        // 原始数据，计算最大最小值
        val minY = (collapseHeight - height).coerceAtMost(0)

        val maxY = 0

        if (tY > maxY) {
            tY = maxY
        } else if (tY < minY) {
            tY = minY
        }
        scrollTo(targetX, tY)

        val slideOffset: Float
        if (minY != maxY) {
            // The fraction opened; e.g. tY -400 with minY -800 gives 400 / 800 = 0.5, and
            // currentState becomes EXPANDING.
            slideOffset = (tY - minY).toFloat() / (maxY - minY)
            // 取值边界
            currentState = when (tY) {
                minY -> {
                    State.COLLAPSE
                }
                maxY -> {
                    State.EXPAND
                }
                else -> {
                    State.EXPANDING
                }
            }
        } else {
            // When collapseHeight is at least height there is no travel, so the offset comes from
            // the state: 0, 1, or 0.5 for the states in between.
            slideOffset = when (currentState) {
                State.COLLAPSE -> {
                    0.0f
                }
                State.EXPAND -> {
                    1.0f
                }
                else -> {
                    0.5f
                }
            }
        }

        // 回调View当前偏移状态
        Log.d(
            TAG, "innerScrollTo" + ", currentState = " + currentState + ", targetY = "
                    + tY + ", minY = " + minY
                    + ", maxY = " + maxY + ", x = " + targetX
                    + ", y = " + targetY + ", progress = "
                    + slideOffset + ", collapseHeight = " + collapseHeight
                    + ", height = " + height
        )
        onDrawerStateChangedListener?.onDrawerStateChanged(slideOffset, currentState)
    }

    /**
     * 根据当前%{@link #mState}状态，滚动到相应的展开或收起状态
     */
    private fun animateToCurrentState() {
        scrollTo(currentState, true)
    }

    /**
     * 根据当前%{@link #mState}状态，滚动到相应的展开或收起状态
     */
    private fun snapToCurrentState() {
        scrollTo(currentState, false)
    }

    /**
     * Moves to the end for state, either at once through innerScrollTo or by starting the Scroller
     * that computeScroll drives; any running animation is stopped first so the new target wins,
     * and transitional states go to the end they head toward.
     */
    fun scrollTo(state: State, needAnimation: Boolean = false) {
        if (!scroller.isFinished) {
            scroller.forceFinished(true)
        }
        when (state) {
            State.EXPAND, State.EXPANDING -> {
                if (needAnimation) {
                    val dY = -scrollY
                    // The duration scales with the distance left, 300 ms for the full travel; e.g.
                    // scrollY -400 with height - collapseHeight 800 gives 150 ms.
                    val duration = dY * 300 / (height - collapseHeight)
                    scroller.startScroll(scrollX, scrollY, 0, dY, duration)
                    invalidate()
                } else {
                    // This equals 0, since height is bottom - top, so the jump goes to the
                    // expanded end.
                    var scrollTop = bottom - height - top
                    if (scrollTop < 0) {
                        scrollTop = 0
                    }
                    innerScrollTo(scrollX, scrollTop)
                }
            }
            State.COLLAPSE, State.COLLAPSING -> {
                if (needAnimation) {
                    // The distance to the collapsed end; from scrollY 0 with height 1000 and
                    // collapseHeight 200 it is -800, which takes 300 ms.
                    val distance = collapseHeight - scrollY - height
                    // 根据比例计算滚动时长
                    val duration = -distance * 300 / (height - collapseHeight)
                    scroller.startScroll(scrollX, scrollY, 0, distance, duration)
                    invalidate()
                } else {
                    // This works out to collapseHeight - height, bounded at -height here, and
                    // innerScrollTo then clamps it to the collapsed end.
                    var scrollTop = (collapseHeight - bottom) + top
                    // 最多滚出整个高度
                    if (scrollTop < -height) {
                        scrollTop = -height
                    }
                    innerScrollTo(scrollX, scrollTop)
                }
            }
            else -> {
            }
        }
    }

    /**
     * The framework calls this while drawing; each invalidate from scrollTo or from here leads to
     * another call, so the animation advances one frame per draw until the Scroller finishes.
     */
    override fun computeScroll() {
        if (!scroller.isFinished) {
            var needRefresh = false
            if (scroller.computeScrollOffset()) {
                val currY = scroller.currY
                innerScrollTo(scrollX, currY)
                needRefresh = true
            }

            // 当动画消费完成后，重新触发一次，否则就不需要重新绘制了
            if (needRefresh) {
                invalidate()
            }
        }
    }

    companion object {
        const val TAG = "NavigatorDrawerLayout"

        private const val DEFAULT_COLLAPSE_OFFSET = 0

        private const val ANIMATION_DURATION_MS = 400

        private const val MIN_ANIMATION_DURATION_MS = 100

        private const val FLING_DISTANCE_LIMIT = 80

        /**
         * The fallback for the state attribute when it is missing or is not a resting state.
         */
        private val DEFAULT_STATE = State.COLLAPSE

    }
}

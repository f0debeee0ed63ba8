/*
 * A FrameLayout whose height is capped by android:maxHeight. The constructor reads the cap from
 * XML. onMeasure rewrites the parent's height spec to AT_MOST the cap before normal measuring, and
 * resolveHeight combines the parent's bound with the cap.
 */
package com.alibaba.taurus.uikit

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.alibaba.dinggov.uikit.R

class TaurusFrameLayout : FrameLayout {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        val array = context.obtainStyledAttributes(
            attrs,
            R.styleable.TaurusFrameLayout,
            defStyleAttr,
            defStyleRes
        )
        // A missing attribute gives 0, meaning no cap. The property's own 0 initializer runs
        // before this constructor body, so the value read here is the one kept.
        maxHeight = array.getDimensionPixelSize(
            R.styleable.TaurusFrameLayout_android_maxHeight,
            0
        )
        array.recycle()
    }

    private var maxHeight = 0
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val cappedHeightSpec = when {
            // No android:maxHeight (0), or an exact size: measure as the parent asked, as
            // MaxHeightRecyclerView does.
            maxHeight <= 0 || heightMode == MeasureSpec.EXACTLY -> heightMeasureSpec
            // An unbounded parent gives only a size hint, often 0 (e.g. a scrolling RecyclerView),
            // so the cap itself is the limit.
            heightMode == MeasureSpec.UNSPECIFIED ->
                MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
            else -> MeasureSpec.makeMeasureSpec(
                resolveHeight(
                    MeasureSpec.getSize(heightMeasureSpec),
                    maxHeight,
                    heightMeasureSpec
                ),
                MeasureSpec.AT_MOST
            )
        }
        // Only the AT_MOST case reaches resolveHeight, which yields the smaller of the parent's
        // bound and the cap. With a parent AT_MOST 800 and a cap of 500, children are measured
        // within 500; with a parent AT_MOST 300, they are measured within 300.
        super.onMeasure(widthMeasureSpec, cappedHeightSpec)
    }

    /** Caps the height at maxLimit unless the spec demands an exact size. */
    private fun resolveHeight(height: Int, maxLimit: Int, spec: Int): Int {
        val specMode = MeasureSpec.getMode(spec)
        val specSize = MeasureSpec.getSize(spec)
        var resultHeight: Int
        when (specMode) {
            MeasureSpec.AT_MOST -> {
                // Takes the minimum of the three values. When the spec size is passed as height,
                // as onMeasure does, this equals min(specSize, maxLimit).
                resultHeight = height.coerceAtMost(specSize).coerceAtMost(maxLimit)
            }
            MeasureSpec.EXACTLY -> {
                resultHeight = specSize
            }
            MeasureSpec.UNSPECIFIED -> {
                resultHeight = height.coerceAtMost(maxLimit)
            }
            else -> {
                resultHeight = height
            }
        }
        return resultHeight
    }
}

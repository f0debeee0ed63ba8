/*
 * Defines the base for one guide step: its sort order, the filter that finds its target, the
 * content it builds, whether an outside touch may dismiss it, and where that content sits.
 */
package com.alibaba.taurus.uikit.guide.view

import android.content.Context
import android.view.View
import com.alibaba.taurus.uikit.guide.GuideViewLocation
import com.alibaba.taurus.uikit.guide.StepController
import java.lang.ref.WeakReference

abstract class StepView(val order: Int, val filter: ViewFilter) {

    constructor(order: Int, targetView: View) : this(order, DefaultViewFilter(WeakReference(targetView)))

    abstract fun onCreateContentView(context: Context, controller: StepController, step: Int, total: Int): View

    /**
     * 是否可跳过
     */
    open val isSkippable = true

    /**
     * 引导内容展示的位置
     */
    open fun getLocation(): GuideViewLocation = GuideViewLocation.BOTTOM

    /**
     * Ignores the root and returns the weakly held view, or null once it has been collected.
     */
    class DefaultViewFilter(targetViewRef: WeakReference<View>) : ViewFilter {
        private val viewRef = targetViewRef
        override fun findView(root: View): View? {
            return viewRef.get()
        }
    }
}

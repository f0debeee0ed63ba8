/*
 * Finds a step's target view from a root view; null means no target.
 */
package com.alibaba.taurus.uikit.guide.view

import android.view.View

interface ViewFilter {
    fun findView(view: View): View?
}

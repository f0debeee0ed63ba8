/*
 * Base for floating-window content: subclasses supply the view and the show and hide hooks, and
 * they receive clicks through an attached listener.
 */
package com.alibaba.taurus.videoplayer.api.floating

import android.view.View

/**
 * 自定义浮窗内容View抽象类
 */

abstract class AbstractContentView {
    /**
     * Unset until attachClickListener runs, and reading a lateinit property before then throws.
     */
    lateinit var mFloatingClickListener: FloatingClickListener

    fun attachClickListener(listener: FloatingClickListener) {
        mFloatingClickListener = listener
    }

    interface FloatingClickListener {
        fun onClick()
    }

    // 悬浮窗展示
    abstract fun onShow()

    // 悬浮窗隐藏
    abstract fun onHide()

    // 自定义view实现
    abstract fun getContentView(): View
}

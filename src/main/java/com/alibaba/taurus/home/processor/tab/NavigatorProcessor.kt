package com.alibaba.taurus.home.processor.tab

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Drives one navigator tab: owns the tab's fragment, its unread badge count, and what happens
 * when the tab is selected (initialize), selected again (onAttach) or only prepared (activate).
 */
abstract class NavigatorProcessor(val model: NavigatorProcessorModel) {

    interface OnUnreadCountChangeListener {
        fun onUnreadCountChanged(unreadCount: Int)
    }

    val modelId: String
        get() = model.id

    val modelCode: String
        get() = model.code

    var onUnreadCountChangeListener: OnUnreadCountChangeListener? = null

    /**
     * Setting a different count tells the listener.
     */
    var unreadCount: Int = 0
        set(value) {
            if (field != value) {
                field = value
                onUnreadCountChangeListener?.onUnreadCountChanged(value)
            }
        }

    private var fragmentCreated = false
    private var cachedFragment: Fragment? = null

    /**
     * The tab's page, created on first use and kept; null when the tab has no page of its own.
     */
    val fragment: Fragment?
        get() {
            if (!fragmentCreated) {
                fragmentCreated = true
                cachedFragment = createFragment()
            }
            return cachedFragment
        }

    protected abstract fun createFragment(): Fragment?

    open fun initialize(activity: FragmentActivity) {
        activate(activity)
    }

    open fun onAttach(activity: FragmentActivity) {
    }

    open fun activate(activity: FragmentActivity) {
    }

    open fun unregisterListeners() {
        onUnreadCountChangeListener = null
    }
}

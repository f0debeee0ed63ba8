package com.alibaba.taurus.avmeeting.impl.ui.widget

import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps the participant pages one page at a time and tells the listener when a drag starts and on
 * which page the list came to rest.
 */
class CustomPagerSnapHelper(private val listener: OnScrollStopListener?) : PagerSnapHelper() {

    interface OnScrollStopListener {
        fun onScrollStop(pos: Int)
        fun onScrollStart()
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                listener?.onScrollStart()
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val layoutManager = recyclerView.layoutManager ?: return
                val snapView = findSnapView(layoutManager) ?: return
                listener?.onScrollStop(layoutManager.getPosition(snapView))
            }
        }
    }

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        super.attachToRecyclerView(recyclerView)
        recyclerView?.removeOnScrollListener(scrollListener)
        recyclerView?.addOnScrollListener(scrollListener)
    }
}

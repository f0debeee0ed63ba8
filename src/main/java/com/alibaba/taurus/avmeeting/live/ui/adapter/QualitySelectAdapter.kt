/*
 * Lists pull-stream quality options in a RecyclerView, coloring the row whose code matches
 * selectedInfo blue and every other row white, and sends taps on a row's text to itemClickListener
 * with that row's position and item. The holder picks a vertical row layout when screenShareMode
 * is set. selectedInfo is a plain property, so assigning it changes colors only for rows bound
 * afterwards; visible rows keep their old color until they are rebound.
 */
package com.alibaba.taurus.avmeeting.live.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.taurus.avmeeting.live.R
import com.alibaba.taurus.avmeeting.live.model.MeetingLiveInfo
import com.alibaba.taurus.uikit.widget.recyclerview.BaseHolder
import com.alibaba.taurus.uikit.widget.recyclerview.BaseRecyclerAdapter

class QualitySelectAdapter(context: Context, private val screenShareMode: Boolean = false) :
    BaseRecyclerAdapter<MeetingLiveInfo.PullInfo, QualitySelectAdapter.QualitySelectAdapterHolder>(context) {
    /**
     * Compared by code through TextUtils.equals, so a null selection still highlights any item
     * whose code is also null.
     */
    var selectedInfo: MeetingLiveInfo.PullInfo? = null

    var itemClickListener: ((Int, MeetingLiveInfo.PullInfo) -> Unit)? = null

    override fun createHolder(parent: ViewGroup, itemType: Int): QualitySelectAdapterHolder {
        return QualitySelectAdapterHolder(parent, screenShareMode)
    }

    override fun bindCustomViewHolder(holder: QualitySelectAdapterHolder, position: Int) {
        val item = getItem(position)
        // A null item leaves the row unbound, so a recycled view keeps its earlier text, color and
        // click listener.
        if (item != null) {
            holder.qualityText.text = item.name
            // The currently selected quality is highlighted in blue
            if (TextUtils.equals(item.code, selectedInfo?.code)) {
                holder.qualityText.setTextColor(DinggovAppContext.getApplication().resources.getColor(R.color.taurusColorBlue))
            } else {
                holder.qualityText.setTextColor(DinggovAppContext.getApplication().resources.getColor(R.color.taurusColorWhite))
            }
            holder.qualityText.setOnClickListener {
                // The position is captured when the row is bound, so rows must be rebound after
                // items move or the listener reports a stale index.
                itemClickListener?.invoke(position, item)
            }
        }
    }

    class QualitySelectAdapterHolder(parent: ViewGroup, private val screenShareMode: Boolean) : BaseHolder(parent, if (screenShareMode) R.layout.item_meeting_live_quality_select_vertical else R.layout.item_meeting_live_quality_select) {
        var qualityText: TextView = itemView.findViewById(R.id.qualityItem)
    }
}

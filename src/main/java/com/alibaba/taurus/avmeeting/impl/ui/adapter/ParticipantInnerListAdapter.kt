/*
 * Shows meeting participants in a RecyclerView, one ParticipantShowView per ParticipantWrapper in
 * stagingList. updateStagingList diffs the current list against a new one, dispatches the changes,
 * and only then takes over the new contents. A full bind renders a live participant or falls back
 * to the member's name and avatar. A payload bind merges property changes into one update.
 * Recycled holders release their show view.
 */
package com.alibaba.taurus.avmeeting.impl.ui.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.alimeeting.uisdk.MeetingSessionViewModel
import com.alibaba.alimeeting.uisdk.model.Participant
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.taurus.avmeeting.api.model.MemberListResp
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.model.ParticipantWrapper
import com.alibaba.taurus.avmeeting.impl.ui.widget.ParticipantShowView
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.uikit.widget.recyclerview.BaseHolder
import com.obravex.meeting.api.render.AMSDKEglBase

open class ParticipantInnerListAdapter constructor(
        private val eglBase: AMSDKEglBase,
        private val viewModel: MeetingSessionViewModel?) :
        RecyclerView.Adapter<ParticipantInnerListAdapter.SecondaryStagingItemViewHolder>() {
    companion object {
        /**
         * This value is shared by every instance: this class sets 2,
         * ParticipantInnerListFiveAdapter sets 3, and it is -1 before any update.
         */
        var mode = -1
        private var logTag = "ParticipantInnerListAdapter"
    }

    protected val stagingList = mutableListOf<ParticipantWrapper>()

    fun clearStagingList() {
        stagingList.clear()
    }

    open fun updateStagingList(targetList: MutableList<ParticipantWrapper>) {
        // meeting layout mode check
        if (mode != 2){
            mode = 2
            stagingList.clear()
        }
        // stagingList is passed by reference as the old list. It must stay untouched until
        // calculateDiff and dispatchUpdatesTo have run, and only then is it refilled from
        // targetList.
        val diffCallback = ParticipantWrpperDiffCallBack(oldItems = stagingList, newItems = targetList)

        val diffResult = DiffUtil.calculateDiff(diffCallback)
        diffResult.dispatchUpdatesTo(this)
        stagingList.clear()
        stagingList.addAll(targetList)
        Log.e("setMeetingData", targetList.size.toString())
    }

    open fun createHolder(parent: ViewGroup, viewType: Int): SecondaryStagingItemViewHolder {
        return SecondaryStagingItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_meeting_single_particpant, parent, false), true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SecondaryStagingItemViewHolder {
        return createHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        return stagingList.size
    }

    override fun onViewRecycled(holder: SecondaryStagingItemViewHolder) {
        releaseHolder(holder)
    }

    private fun releaseHolder(holder: SecondaryStagingItemViewHolder) {
        if (DinggovAppContext.isDebug()) {
            MeetingLogger.logInfo(logTag, "onViewRecycled position ${holder.adapterPosition} ")
        }
        // Runs for every holder RecyclerView recycles, before the holder is reused for another
        // position.
        holder.showView.release()
    }

    override fun onBindViewHolder(holder: SecondaryStagingItemViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    private fun bindHolder(holder: SecondaryStagingItemViewHolder, position: Int) {
        with(getWrapper(position)) {
            // A live participant takes priority. Only when it is null does the wrapper's member,
            // if present, supply a placeholder name and avatar.
            if (participant != null) {
                holder.showView.bindAllPropertiesNotRender(participant!!, eglBase)
            } else {
                member?.let {
                    holder.showView.showDefaultAvatarNoParticipant(name = it.userName, avatarUrl = it.avatar)
                }
            }
            holder.showView.setOnClickListener {
                // The click reads the participant the view holds at tap time. It does nothing when
                // viewModel is null.
                if(it is ParticipantShowView) {
                    viewModel?.focusScreenShare(it.participant)
                }
            }

        }
    }

    override fun onBindViewHolder(holder: SecondaryStagingItemViewHolder, position: Int, payloads: MutableList<Any>) {
        bindHolderPayloads(holder, position, payloads)
    }

    private fun bindHolderPayloads(holder: SecondaryStagingItemViewHolder, position: Int, payloads: MutableList<Any>) {
        // With no payloads, the base adapter falls through to onBindViewHolder(holder, position)
        // for a full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Every payload must be a Participant.PropertyChange, or the cast throws. The payloads
            // are folded left to right, so [a, b, c] becomes a.merge(b).merge(c), and applied in
            // one update.
            payloads.map {
                it as Participant.PropertyChange
            }.reduce { acc, propertyChange ->
                acc.merge(propertyChange)
            }.let {
                holder.showView.updateParticipantProperty(it, eglBase = eglBase)
            }
        }
    }

    private fun getWrapper(position: Int): ParticipantWrapper {
        return stagingList[position]
    }

    class SecondaryStagingItemViewHolder(itemView: View, isMainMode: Boolean) : BaseHolder(itemView) {
        val showView: ParticipantShowView = itemView.findViewById(R.id.container)

        init {
            if (isMainMode) {
                showView.setMainMode()
            }
        }
    }
}

/*
 * Variant of ParticipantInnerListAdapter that inflates the single-to-five participant layout
 * without main mode and marks its updates with mode 3. Because mode lives in the shared companion,
 * alternating updates between this adapter and the base one clear the staging list on every
 * switch.
 */
package com.alibaba.taurus.avmeeting.impl.ui.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.alibaba.alimeeting.uisdk.MeetingSessionViewModel
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.model.ParticipantWrapper
import com.obravex.meeting.api.render.AMSDKEglBase

class ParticipantInnerListFiveAdapter constructor(
        val eglBase: AMSDKEglBase,
        val viewModel: MeetingSessionViewModel) :
        ParticipantInnerListAdapter(eglBase, viewModel) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticipantInnerListAdapter.SecondaryStagingItemViewHolder {
        return createHolder(parent, viewType)
    }

    override fun updateStagingList(newList: MutableList<ParticipantWrapper>) {
        // Same diff-then-replace order as the base class. Only the mode value differs.
        if (mode != 3){
            mode = 3
            stagingList.clear()
        }
        val diffCallback = ParticipantWrpperDiffCallBack(oldItems = stagingList, newItems = newList)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        diffResult.dispatchUpdatesTo(this)
        stagingList.clear()
        stagingList.addAll(newList)
        Log.e("setMeetingData", newList.size.toString())

    }

    override fun createHolder(parent: ViewGroup, viewType: Int): SecondaryStagingItemViewHolder {
        // Passing false skips setMainMode in the holder's init.
        return SecondaryStagingItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_meeting_single_to_five_particpant, parent, false), false)
    }

}

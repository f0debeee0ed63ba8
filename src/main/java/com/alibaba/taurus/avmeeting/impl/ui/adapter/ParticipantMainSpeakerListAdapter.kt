/*
 * Feeds a RecyclerView of participant tiles in which position 0 is the enlarged main-speaker tile
 * and later positions are fixed 125dp thumbnails. submitList keeps its own copy of the wrappers. A
 * changed main-speaker height forces a full rebind; otherwise DiffUtil with
 * ParticipantWrpperDiffCallBack dispatches granular updates, and their PropertyChange payloads
 * reach the three-argument onBindViewHolder, where they are merged into one tile update. Full
 * binds size the tile, refresh the lock tip on the first tile, bind either the participant or a
 * default avatar, and wire clicks to focusScreenShare. Recycled holders release their bound
 * participant.
 */
package com.alibaba.taurus.avmeeting.impl.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager
import com.alibaba.alimeeting.uisdk.MeetingSessionViewModel
import com.alibaba.alimeeting.uisdk.model.MainSpeakerType
import com.alibaba.alimeeting.uisdk.model.Participant
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.util.AndroidUtil
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.model.ParticipantWrapper
import com.alibaba.taurus.avmeeting.impl.ui.widget.ParticipantShowView
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.avmeeting.impl.utils.reportUserEvent
import com.obravex.meeting.api.render.AMSDKEglBase

open class ParticipantMainSpeakerListAdapter(private val eglBase: AMSDKEglBase, private val viewModel: MeetingSessionViewModel) : RecyclerView.Adapter<ParticipantMainSpeakerListAdapter.SecondaryStagingItemViewHolder>() {

    companion object {
        const val TAG = "ParticipantMainSpeakerListAdapter"
    }

    /**
     * Adapter-owned snapshot, replaced only in submitList, so each diff compares against the list
     * that was last dispatched.
     */
    private val items: MutableList<ParticipantWrapper> = ArrayList()

    /**
     * Last height passed to submitList. It is 0 until the first call and is used for the first
     * tile only when positive.
     */
    private var mainSpeakerHeight = 0

    fun submitList(newItems: List<ParticipantWrapper>, height: Int) {
        // A height change alters the first tile's layout, which the diff cannot see from item
        // contents, so the list is swapped and fully rebound. For example, the first call with
        // height 600 differs from 0 and takes this path.
        if (mainSpeakerHeight != height) {
            mainSpeakerHeight = height
            items.clear()
            items.addAll(newItems)
            notifyDataSetChanged()
            return
        }
        // The diff is computed synchronously against the old list and dispatched before items is
        // replaced, so the callback reads both lists while they are still distinct.
        val result = DiffUtil.calculateDiff(ParticipantWrpperDiffCallBack(items, newItems))
        result.dispatchUpdatesTo(this)
        items.clear()
        items.addAll(newItems)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SecondaryStagingItemViewHolder {
        return SecondaryStagingItemViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_meeting_main_speaker_particpant, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return items.count()
    }

    override fun onViewRecycled(holder: SecondaryStagingItemViewHolder) {
        MeetingLogger.logInfo(" onViewRecycled at now ", "position " + holder.adapterPosition + " ")
        // Detaches the tile's participant when RecyclerView recycles the holder, before the holder
        // is reused for another position.
        holder.container.releaseBoundParticipant()
    }

    override fun onBindViewHolder(holder: SecondaryStagingItemViewHolder, position: Int) {
        val mainSpeakerType = getWrapper(position).mainSpeakerType
        // Only the first position is the main-speaker tile. With no speaker it shrinks to 125dp;
        // otherwise it takes mainSpeakerHeight, or 375dp when no positive height has been
        // submitted.
        if (position == 0) {
            val lp = holder.container.layoutParams
            lp.height = if (mainSpeakerType == MainSpeakerType.NO_SPEAKER) {
                //indicate the size of mainspeaker
                AndroidUtil.dpToPx(holder.container.context, 125f)
            } else {
                if (mainSpeakerHeight > 0) {
                    mainSpeakerHeight
                } else {
                    AndroidUtil.dpToPx(holder.container.context, 375f)
                }
            }
            holder.container.layoutParams = lp
            refreshLockTip(getWrapper(position), holder.container)
        } else {
            val params = holder.container.layoutParams
            val newHeight = AndTools.dp2px(holder.container.context, 125f)
            // Layout params are reassigned only when the height differs, so a thumbnail already at
            // 125dp gets no extra layout request.
            if (newHeight != params.height) {
                params.height = newHeight
                holder.container.layoutParams = params
            }
        }

        val item = getWrapper(position)
        bindParticipant(holder.container, item)

        // The listener reads the participant from the view at click time instead of capturing
        // item, so it follows whatever is bound then.
        holder.container.setOnClickListener { view ->
            if (view is ParticipantShowView) {
                viewModel.focusScreenShare(view.participant)
            }
        }
        // True only for position 0, which also has its own view type.
        holder.container.setMainSpeakerMode(mainSpeakerMode = position == 0)
    }

    /**
     * Builds a new TextView on every call. An existing view with meeting_lock_tip_id is removed
     * first, so the attached tip always carries the current text and click action.
     */
    private fun refreshLockTip(wrapper: ParticipantWrapper, container: ParticipantShowView) {
        val lockTipView = TextView(container.context)
        lockTipView.id = R.id.meeting_lock_tip_id
        lockTipView.setBackgroundResource(R.drawable.avmeeting_bg_rect_solid_blue)
        lockTipView.textSize = 12f
        lockTipView.setTextColor(DinggovAppContext.getApplication().resources.getColor(R.color.avmeeting_text_color_white))
        // Horizontal padding is 8dp and vertical padding 4dp, converted against the application
        // context.
        lockTipView.setPadding(AndTools.dp2px(DinggovAppContext.getApplication(), 8f), AndTools.dp2px(DinggovAppContext.getApplication(), 4f), AndTools.dp2px(DinggovAppContext.getApplication(), 8f), AndTools.dp2px(DinggovAppContext.getApplication(), 4f))

        var visible = true

        when (wrapper.mainSpeakerType) {
            // Only the meeting creator sees this tip. Tapping it calls updateMeetingConfigItem with
            // "lockMember"/"off" and then allUnlockSpeaker in the callback.
            MainSpeakerType.ALL_LOCK_SPEAKER -> {
                if (viewModel.isMeetingCreator()) {
                    lockTipView.setOnClickListener {
                        viewModel.updateMeetingConfigItem(
                            viewModel.allLockedUserId,
                            "lockMember", "off") { viewModel.allUnlockSpeaker() }
                    }
                    lockTipView.text = DinggovAppContext.getApplication().getText(R.string.avmeeting_all_unlock_one)
                    val map = HashMap<String, String>(1)
                    // The all_unlock_member event is reported, with the locked user's id, each
                    // time the tip is built for the creator, not when the tip is tapped.
                    map["uid"] = viewModel.allLockedUserId
                    reportUserEvent(
                        "all_unlock_member",
                        MeetingSessionManager.currentMeetingType,
                        MeetingSessionManager.currentMeetingUuid,
                        map
                    )
                } else {
                    visible = false
                }
            }
            // Unlike the all-lock case, this tip is shown to every viewer, with no creator check.
            MainSpeakerType.LOCK_SPEAKER -> {
                lockTipView.text = DinggovAppContext.getApplication().getText(R.string.avmeeting_unlock_one)
                lockTipView.setOnClickListener { viewModel.unlockSpeaker() }
            }
            MainSpeakerType.MAIN_SPEAKER, MainSpeakerType.NO_SPEAKER, MainSpeakerType.SCREEN_SHARE -> {
                visible = false
            }
        }
        if (visible) {
            val tipView = container.findViewById<View>(R.id.meeting_lock_tip_id)
            if (tipView != null) container.removeEndMenuView()
            lockTipView.visibility = View.VISIBLE
            container.addEndMenuView(lockTipView)
        } else {
            // A hidden tip is never attached, and removeEndMenuView clears whatever end menu view
            // the container held.
            lockTipView.visibility = View.GONE
            container.removeEndMenuView()
        }
        // When the container invokes this listener, the tip is rebuilt from the wrapper captured
        // here, not from the adapter's current list.
        container.setEndMenuListener {
            refreshLockTip(wrapper, container)
        }
    }


    private fun bindParticipant(holder: ParticipantShowView, wrapper: ParticipantWrapper) {
        // Without a participant, the member's name and avatar are shown as a placeholder tile.
        if (wrapper.participant != null) {
            holder.bindAllPropertiesNotRender(wrapper.participant!!, eglBase)
        } else {
            val member = wrapper.member
            holder.showDefaultAvatarNoParticipant(member.userName, member.avatar)
        }
    }

    override fun onBindViewHolder(
        holder: SecondaryStagingItemViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        // An empty payload list delegates to the base class, which performs the full two-argument
        // bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Each payload is cast to Participant.PropertyChange, matching what
            // ParticipantWrpperDiffCallBack returns, and all are merged left to right into one
            // change. For example, queued changes A, B and C become A.merge(B).merge(C) before a
            // single update.
            payloads.map {
                it as Participant.PropertyChange
            }.reduce { acc, propertyChange ->
                acc.merge(propertyChange)
            }.let {
                holder.container.updateParticipantProperty(it, eglBase)
            }
        }
        // The listener is set again here so partial binds also leave the tile wired to
        // focusScreenShare.
        holder.container.setOnClickListener { view ->
            if (view is ParticipantShowView) {
                viewModel.focusScreenShare(view.participant)
            }
        }
    }


    private fun getWrapper(position: Int): ParticipantWrapper {
        return items[position]
    }

    /**
     * Position 0 gets its own view type, so main-speaker and thumbnail holders are pooled
     * separately.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return 0
        }
        return 1
    }

    class SecondaryStagingItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The tile view with id container is looked up once per holder.
         */
        val container: ParticipantShowView = view.findViewById(R.id.container)
    }
}

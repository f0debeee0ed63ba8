/*
 * Shows the meeting's participants, minus screen-share clients, as rows in a RecyclerView, with
 * controls to mute audio and remove a participant. Once attached, the adapter observes
 * overallParticipantListLive and rebinds every row on each change. Item count and binding both
 * read and filter the live value on every call, so their positions agree only while that value
 * stays the same. Each row shows the name, detail, avatar and audio state. The two constructor
 * flags decide whether a tap on the audio icon mutes the participant or shows a toast, and whether
 * the remove icon is visible. Muting goes through viewModel.switchAudioMuteState, and removal
 * opens showHangupOthersDialog.
 */
package com.alibaba.alimeeting.uisdk

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.alimeeting.uisdk.model.Participant
import com.alibaba.alimeeting.uisdk.util.AMUISDKLogger
import com.alibaba.alimeeting.uisdk.util.showToastMessage
import com.alibaba.alimeeting.uisdk.util.bindParticipantAvatar
import com.alibaba.dinggov.ui.widget.avatar.TaurusAvatarImageView
import com.alibaba.taurus.avmeeting.impl.R
import com.obravex.meeting.api.member.AMSDKClientType

/**
 * Both permission flags are passed unchanged to every view holder this adapter creates.
 */
internal class OverallParticipantsAdapter(
    private val activity: FragmentActivity,
    private val viewModel: MeetingSessionViewModel,
    private val onlyMasterCanMuteAudio: Boolean,
    private val onlyMasterCanHangUp: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TAG = "OverallParticipants"
    }

    init {
        AMUISDKLogger.logDebug(
            this, TAG,
            "create with params, onlyMasterCanMuteAudio:$onlyMasterCanMuteAudio onlyMasterCanHangUp:$onlyMasterCanHangUp"
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as OverallParticipantItemViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // The observer is tied to the activity's lifecycle, and each new list redraws all rows
        // because nothing is diffed.
        viewModel.overallParticipantListLive.observe(activity, Observer {
            notifyDataSetChanged()
        })
    }

    fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): OverallParticipantItemViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_meeting_overall_participants, parent, false)
        return OverallParticipantItemViewHolder(activity, itemView, viewModel, onlyMasterCanMuteAudio, onlyMasterCanHangUp)
    }

    override fun getItemCount(): Int {
        // A null live value means zero rows.
        return getNonScreenShareParticipants()?.size ?: 0
    }

    fun bindItem(holder: OverallParticipantItemViewHolder, position: Int) {
        // The position indexes the freshly filtered list, not the raw live list.
        getNonScreenShareParticipants()?.let {
            holder.bind(it[position])
        }
    }

    /**
     * For a live list [A, screen-share S, B], toList copies it and the filter gives [A, B], so the
     * count is 2 and position 1 binds B.
     */
    private fun getNonScreenShareParticipants(): List<Participant>? {
        return viewModel.overallParticipantListLive.value?.toList()
            ?.filter { it.clientType != AMSDKClientType.TYPE_SCREEN_SHARE }
    }

    internal class OverallParticipantItemViewHolder(
        private val activity: FragmentActivity,
        itemView: View,
        private val viewModel: MeetingSessionViewModel,
        private val onlyMasterCanMuteAudio: Boolean,
        private val onlyMasterCanHangUp: Boolean
    ) : RecyclerView.ViewHolder(itemView) {
        var nameView: TextView = itemView.findViewById(R.id.txtName)
        var infoView: TextView = itemView.findViewById(R.id.txtInfo)
        var avatarView: TaurusAvatarImageView = itemView.findViewById(R.id.imgAvatar)
        var audioIcon: ImageView = itemView.findViewById(R.id.imgAudio)
        var audioTalkingIcon: ImageView = itemView.findViewById(R.id.imgAudioTalking)
        var removeIcon: ImageView = itemView.findViewById(R.id.imgRemove)

        @SuppressLint("SetTextI18n")
        fun bind(participant: Participant) {
            // The host's row has the sponsor suffix added after the display name.
            nameView.text =
                if (participant.isHost)
                    participant.getDisplayName(itemView.context) + itemView.context.getString(R.string.meeting_suffix_sponsor)
                else {
                    participant.getDisplayName(itemView.context)
                }
            infoView.text = participant.getDetail()
            bindParticipantAvatar(avatarView, participant, activity)

            // Audio on and talking shows only the talking icon. Audio on and silent shows the
            // normal icon, activated. Audio off shows the normal icon, deactivated. INVISIBLE
            // keeps each icon's space in the layout.
            if (participant.isAudioOn) {
                audioIcon.isActivated = true
                if (participant.isTalking) {
                    audioIcon.visibility = View.INVISIBLE
                    audioTalkingIcon.visibility = View.VISIBLE
                } else {
                    audioIcon.visibility = View.VISIBLE
                    audioTalkingIcon.visibility = View.INVISIBLE
                }
            } else {
                audioIcon.isActivated = false
                audioIcon.visibility = View.VISIBLE
                audioTalkingIcon.visibility = View.INVISIBLE
            }
            audioIcon.invalidate()
            // Both icons go to the same handler because either one may be the visible one.
            // Listeners are set again on every bind, so a recycled row acts on its current
            // participant.
            audioIcon.setOnClickListener {
                handleMuteAudio(participant)
            }
            audioTalkingIcon.setOnClickListener {
                handleMuteAudio(participant)
            }

            removeIcon.setOnClickListener {
                hangUp(participant)
            }

            val me = viewModel.getPublisher()
            // With the flag on, the remove icon shows only when the local user is host or the row
            // is the local user. Otherwise it shows whenever a local user with a non-empty userId
            // exists.
            if (onlyMasterCanHangUp) {
                if (me?.isHost == true || participant.isPublisher) {
                    removeIcon.visibility = View.VISIBLE
                } else {
                    removeIcon.visibility = View.INVISIBLE
                }
            } else {
                if (isLocalUserUnavailable()) {
                    removeIcon.visibility = View.INVISIBLE
                } else {
                    removeIcon.visibility = View.VISIBLE
                }
            }
        }

        private fun handleMuteAudio(participant: Participant) {
            val me = viewModel.getPublisher()
            // A null local user gives false in both branches, since isLocalUserUnavailable returns
            // true for null. With the flag on, either host status or the row being the local user
            // is enough.
            val canDoAction = if (onlyMasterCanMuteAudio) {
                me?.let { it.isHost or participant.isPublisher } ?: false
            } else {
                !isLocalUserUnavailable()
            }
            AMUISDKLogger.logDebug(
                this,
                TAG,
                "handle mute audio action, can do:$canDoAction ${me?.isHost}  ${participant.isPublisher}"
            )
            if (canDoAction) {
                viewModel.switchAudioMuteState(participant)
            } else {
                val message = activity.getString(R.string.meeting_can_not_mute_audio_tips)
                // No toast is shown if the tip string resolves to empty.
                if (!TextUtils.isEmpty(message)) {
                    showToastMessage(message, activity)
                }
            }
        }

        /**
         * The local user is unavailable if there is no publisher, or if its userId is null or
         * empty.
         */
        private fun isLocalUserUnavailable(): Boolean {
            val me = viewModel.getPublisher()
            return me == null || me.isUserIdEmpty()
        }

        private fun hangUp(participant: Participant) {
            showHangupOthersDialog(participant, viewModel, activity)
        }

        private fun Participant.isUserIdEmpty(): Boolean {
            return userId.isNullOrEmpty()
        }
    }
}

/*
 * Shows a meeting's participants in a RecyclerView, leaves out screen-share entries, and lets the
 * local user toggle a participant's audio mute or open a hang-up dialog for them. The adapter
 * reads the view model's overall participant list whenever it counts or binds rows, and both paths
 * filter it the same way. An observer tied to the activity's lifecycle rebinds every row when that
 * list changes. Each view holder fills in one row and decides from the two permission flags and
 * the view model's local publisher whether the mute and remove actions are allowed.
 */
package com.alibaba.taurus.avmeeting.impl.ui

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.alimeeting.uisdk.MeetingSessionViewModel
import com.alibaba.alimeeting.uisdk.model.Participant
import com.alibaba.alimeeting.uisdk.showHangupOthersDialog
import com.alibaba.alimeeting.uisdk.util.showToastMessage
import com.alibaba.alimeeting.uisdk.util.bindParticipantAvatar
import com.alibaba.dinggov.ui.widget.avatar.TaurusAvatarImageView
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.obravex.meeting.api.member.AMSDKClientType

/**
 * The two flags choose between host-only rules and rules where any local user with a non-empty
 * user id may act; they are passed unchanged to every view holder.
 */
class ParticipantsListAdapter(
    private val activity: FragmentActivity,
    private val viewModel: MeetingSessionViewModel,
    private val onlyMasterCanMuteAudio: Boolean,
    private val onlyMasterCanHangUp: Boolean
) : RecyclerView.Adapter<ParticipantsListAdapter.ParticipantItemViewHolder>() {
    companion object {
        private const val TAG = "ParticipantsList"
    }

    init {
        MeetingLogger.logDebug(TAG, "create with params, onlyMasterCanMuteAudio:$onlyMasterCanMuteAudio onlyMasterCanHangUp:$onlyMasterCanHangUp")
    }

    /**
     * The activity is the lifecycle owner, so LiveData drops this observer when the activity is
     * destroyed; the emitted list is ignored because every row is re-read through getParticipants.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        viewModel.overallParticipantListLive.observe(activity, Observer<List<Participant>> {
            notifyDataSetChanged()
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticipantItemViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.avmeeting_participant_list_item_joined, parent, false)
        return ParticipantItemViewHolder(activity, view, viewModel, onlyMasterCanMuteAudio, onlyMasterCanHangUp)
    }

    /**
     * The position indexes the filtered list, not the raw list; when the LiveData has no value
     * nothing is bound.
     */
    override fun onBindViewHolder(holder: ParticipantItemViewHolder, position: Int) {
        getParticipants()?.let {
            val participant = it[position]
            holder
                .bind(participant)
        }
    }

    override fun getItemCount(): Int {
        // A LiveData with no value yet gives zero rows.
        return getParticipants()?.size ?: 0
    }

    /**
     * Builds a new list in the original order without TYPE_SCREEN_SHARE entries; for a raw list
     * [A, share, B] the result is [A, B], so position 1 binds B. Returns null only when the
     * LiveData has no value.
     */
    private fun getParticipants(): List<Participant>? {
        val list = viewModel.overallParticipantListLive.value
        if (list != null) {
            val ret = list.toMutableList()
            val temp = mutableListOf<Participant>()
            ret.forEach {
                if (it.clientType != AMSDKClientType.TYPE_SCREEN_SHARE) {
                    temp.add(it)
                }
            }
            return temp
        } else {
            return null
        }
    }

    /**
     * Click listeners are set again on every bind, so a recycled row always acts on the
     * participant it currently shows.
     */
    class ParticipantItemViewHolder(
        private val activity: FragmentActivity,
        private val view: View,
        private val viewModel: MeetingSessionViewModel,
        private val onlyMasterCanMuteAudio: Boolean,
        private val onlyMasterCanHangUp: Boolean
    ) : RecyclerView.ViewHolder(view) {
        var nameView: TextView = view.findViewById(R.id.txtName)
        var infoView: TextView = view.findViewById(R.id.txtInfo)
        var avatarView: TaurusAvatarImageView = view.findViewById(R.id.imgAvatar)
        var audioView: ImageView = view.findViewById(R.id.imgAudio)
        var audioTalkingView: ImageView = view.findViewById(R.id.imgAudioTalking)
        var removeView: ImageView = view.findViewById(R.id.imgRemove)

        fun bind(
            participant: Participant
        ) {
            // 加载昵称
            nameView.text = if (participant.isHost)
                // A host's name gets the sponsor suffix string appended.
                participant.getDisplayName(view.context) + view.context.getString(R.string.meeting_suffix_sponsor)
            else
                participant.getDisplayName(view.context)
            infoView.text = participant.getDetail()
            // 加载头像
            bindParticipantAvatar(avatarView, participant, activity)
            // 加载语音状态
            if (participant.isAudioOn) {
                audioView.isActivated = true
                if (participant.isTalking) {
                    audioView.visibility = View.INVISIBLE
                    audioTalkingView.visibility = View.VISIBLE
                } else {
                    audioView.visibility = View.VISIBLE
                    audioTalkingView.visibility = View.INVISIBLE
                }
            } else {
                audioView.isActivated = false
                audioView.visibility = View.VISIBLE
                audioTalkingView.visibility = View.INVISIBLE
            }
            // Forces a redraw so the changed activated state shows at once.
            audioView.invalidate()
            // Only one of the two audio icons is visible at a time, so both route to the same mute
            // handler.
            audioView.setOnClickListener {
                muteAudio(participant)
            }
            audioTalkingView.setOnClickListener {
                muteAudio(participant)
            }
            removeView.setOnClickListener {
                removeParticipant(participant)
            }
            val publisher = viewModel.getPublisher()
            // Host-only mode shows remove when the local user is host or the row is the local
            // user. Otherwise it is shown whenever the local user has a user id.
            if (onlyMasterCanHangUp) {
                // 只有主持人能踢人
                if (publisher?.isHost == true || participant.isPublisher) {
                    removeView.visibility = View.VISIBLE
                } else {
                    removeView.visibility = View.INVISIBLE
                }
            } else {
                // 所有人都可以踢人
                if (canNotOperate()) {
                    removeView.visibility = View.INVISIBLE
                } else {
                    removeView.visibility = View.VISIBLE
                }
            }
            // Applied last so it overrides both branches above: the local user's own row never
            // shows remove.
            if (participant.isPublisher) {
                // 不能踢自己
                removeView.visibility = View.INVISIBLE
            }
        }

        private fun muteAudio(
            participant: Participant
        ) {
            val publisher = viewModel.getPublisher()
            // Host-only mode needs a local publisher that is host or is muting itself. Otherwise
            // it needs a local publisher with a non-empty user id.
            val canMute = if (onlyMasterCanMuteAudio) {
                // 本端是主持人或者 mute 自己
                publisher != null && (publisher.isHost or participant.isPublisher)
            } else {
                // 本端是非匿名用户（能mute当前 User）
                !canNotOperate()
            }
            MeetingLogger.logDebug("ParticipantsList", "handle mute audio action, can do:$canMute ${publisher?.isHost}  ${participant.isPublisher}")
            if (canMute) {
                viewModel.switchAudioMuteState(participant)
            } else {
                // When muting is refused the state is left unchanged and the user only gets a
                // toast.
                val tips = activity.getString(R.string.meeting_can_not_mute_audio_tips)
                if (!TextUtils.isEmpty(tips)) {
                    showToastMessage(tips, activity)
                }
            }
        }

        /**
         * True when there is no local publisher or its user id is null or empty, so a missing
         * publisher blocks every action.
         */
        private fun canNotOperate(): Boolean {
            return viewModel.getPublisher()?.hasNoUserId() ?: true
        }

        /**
         * The removal itself is left to showHangupOthersDialog, which receives the view model.
         */
        private fun removeParticipant(participant: Participant) {
            showHangupOthersDialog(participant, viewModel, activity)
        }

        private fun Participant.hasNoUserId(): Boolean {
            val userId = this.userId
            return userId == null || userId.isEmpty()
        }
    }
}

/*
 * Shows meeting members in a RecyclerView list, pairs each member with the live participant that
 * has the same user id, and turns taps and drag moves into meeting operations. The list starts
 * from the given member items and is replaced through updateMembers whenever the observed
 * online-member or participant LiveData changes, with DiffUtil dispatching only the changed rows.
 * Each bind rebuilds a row's labels, audio/video toggles, lock marker and a per-row action sheet
 * from the current session and operate view models. Sheet actions route to the view holder's mute
 * and host handlers, which choose between switching the local state, updating another user's
 * config and showing a tip. Every drag move sends the whole reordered id list to
 * operateViewModel.inviteMembers.
 */
package com.alibaba.taurus.avmeeting.impl.ui.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager
import com.alibaba.alimeeting.uisdk.AliMeetingUserInfo
import com.alibaba.alimeeting.uisdk.MeetingSessionViewModel
import com.alibaba.alimeeting.uisdk.model.Participant
import com.alibaba.alimeeting.uisdk.showChangeHostDialog
import com.alibaba.alimeeting.uisdk.showHangupOthersDialog
import com.alibaba.alimeeting.uisdk.util.showToastMessage
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.ui.actionsheet.TaurusActionSheet
import com.alibaba.dinggov.ui.actionsheet.item.BaseActionItem
import com.alibaba.dinggov.ui.actionsheet.item.DisableActionItem
import com.alibaba.dinggov.ui.actionsheet.item.NormalActionItem
import com.alibaba.dinggov.ui.widget.avatar.TaurusAvatarImageView
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.model.MemberListObject.MemberListItem
import com.alibaba.taurus.avmeeting.impl.ui.widget.AvToggleMenu
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.avmeeting.impl.utils.reportUserEvent
import com.alibaba.taurus.avmeeting.impl.utils.showCenterToast
import com.alibaba.taurus.avmeeting.impl.utils.showNeedApplyDialog
import com.alibaba.taurus.avmeeting.impl.utils.tag
import com.alibaba.taurus.avmeeting.impl.viewmodel.MeetingOperateViewModel
import com.alibaba.taurus.uikit.widget.recyclerview.ItemTouchHelperAdapter
import com.obravex.meeting.api.member.AMSDKClientType
import java.util.Collections

/**
 * 参会人员列表
 */
class ParticipantsNewListAdapter(
    private val fragment: Fragment,
    private val sessionViewModel: MeetingSessionViewModel,
    private val operateViewModel: MeetingOperateViewModel,
    memberItems: List<MemberListItem>
) : RecyclerView.Adapter<ParticipantsNewListAdapter.ParticipantItemViewHolder>(), ItemTouchHelperAdapter {
    val logTag = "ParticipantsList"
    /**
     * Gate for both LiveData observers: they rebuild the list only while this is 0, and nothing in
     * this adapter changes it from 0.
     */
    private var syncState = 0
    /**
     * Backing list for every position-based call; updateMembers empties and refills this same
     * instance rather than replacing it.
     */
    var memberList = mutableListOf<MemberListItem>().apply {
        // Screen-share clients are dropped so a user sharing a screen still matches their own
        // camera/mic client by user id.
        var participants = sessionViewModel.getStagingParticipantListLive().value?.filter {
            it.clientType != AMSDKClientType.TYPE_SCREEN_SHARE
        }
        for (item in memberItems) {
            // Only the first participant with an equal user id is attached; items with no match
            // keep their participant unchanged, and all given items are added whatever the match.
            participants?.firstOrNull { TextUtils.equals(item.member.userId, it.userId) }?.let {
                item.participant = Participant(it.client, it.userInfoProvided)
            }
        }
        addAll(memberItems)
    }

    /**
     * Observers are tied to the fragment's lifecycle, not the RecyclerView, so attaching the
     * adapter again adds another pair of observers.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        sessionViewModel.onlineMemberListLive.observe(fragment, Observer {
            // Rebuilds the whole list from the online members, with fresh item objects so DiffUtil
            // compares them against the old ones instead of against themselves.
            if (syncState == 0 && it != null) {
                val participants = sessionViewModel.getStagingParticipantListLive().value?.filter {
                    it.clientType != AMSDKClientType.TYPE_SCREEN_SHARE
                }
                val newList = mutableListOf<MemberListItem>()
                for (item in it) {
                    val newItem = MemberListItem().apply {
                        member = item.member
                        extra = item.extra
                    }
                    // Only members with a matching non-screen-share staging participant are added,
                    // so online members not yet in the staging list do not appear in the new list.
                    participants?.firstOrNull { TextUtils.equals(item.member.userId, it.userId) }?.let {
                        newItem.participant = Participant(it.client, it.userInfoProvided).apply {
                            // Fills the participant's extra data from the member's id, avatar,
                            // name and org info when the participant has none.
                            if (extraData == null) {
                                item.member?.userId?.let {
                                    extraData = AliMeetingUserInfo(it).apply {
                                        avatarUrl = item.member?.avatar
                                        displayName = item.member?.userName
                                        detail = item.member?.orgInfo
                                    }
                                }
                            }
                        }
                        newList.add(newItem)
                    }
                }
                // Runs even when no member matched, in which case the list becomes empty.
                updateMembers(newList)
            }
        })
        // Keeps the current members and their order and only re-matches each one to the latest
        // participant list; a member with no match gets a null participant and is drawn as not in
        // the meeting.
        sessionViewModel.getParticipantListLive().observe(fragment, Observer {
            if (syncState == 0 && it != null) {
                val newList = mutableListOf<MemberListItem>()
                for (item in memberList) {
                    val itemParticipant = MemberListItem().apply {
                        member = item.member
                        extra = item.extra
                    }
                    // Screen-share clients are skipped here too, so the row reflects the user's
                    // own audio/video client.
                    itemParticipant.participant = (it.firstOrNull {
                        TextUtils.equals(item.member?.userId, it.userId) && it.clientType != AMSDKClientType.TYPE_SCREEN_SHARE
                    })
                    newList.add(itemParticipant)
                }
                updateMembers(newList)
            }
        })
    }

    /**
     * Order matters: the diff callback holds this same memberList instance, so the diff must be
     * computed before the list is cleared, and newList must be a different list or clearing would
     * empty it too.
     */
    private fun updateMembers(newList: List<MemberListItem>) {

        val diffCallback: DiffUtil.Callback = ParticipantJoinMemberDiffCallBack(this.memberList, newList)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        this.memberList.clear()
        this.memberList.addAll(newList)
        // Dispatches insert, remove, move and change notifications instead of
        // notifyDataSetChanged, so only changed rows rebind.
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticipantItemViewHolder {
        return ParticipantItemViewHolder(fragment, LayoutInflater.from(parent.context).inflate(
            R.layout.avmeeting_participant_list_item_joined_new, parent, false
        ), sessionViewModel, operateViewModel)
    }

    override fun getItemCount(): Int {
        return memberList.size
    }

    /**
     * Both bind overloads end in a full bindParticipant, because the row's action sheet and click
     * listener depend on all of the item's state.
     */
    override fun onBindViewHolder(holder: ParticipantItemViewHolder, position: Int) {
        holder.bindParticipant(this, memberList[position])
    }

    override fun onBindViewHolder(
        holder: ParticipantItemViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payloads the base class calls the two-argument overload; with any payload the
        // row is rebound completely rather than partially.
        if (payloads.isNullOrEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            holder.bindParticipant(this, memberList[position])
        }
    }

    /**
     * Called during drag with adjacent positions, so a swap moves the dragged item one step at a
     * time while the list stays in step with the notified move.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        Collections.swap(memberList, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        // Stays null when there is no join config or no meeting detail, and is passed on as null.
        var meetingNum: String? =null
        MeetingSessionManager.instance.joinConfig?.let {
            meetingNum=it.meetingDetailConfig?.meetingCode
        }

        MeetingLogger.logDebug("sortMember ", "onmove : $fromPosition  $toPosition")
        val sb = StringBuilder()
        // Builds a comma-joined id list in the new order, preferring the participant id over the
        // member id; for members A, B, C the string is "A,B,C".
        memberList.forEachIndexed { index, memberListItem ->
            //已在会中
            val participant = memberListItem.participant
            if(participant != null) {
                sb.append(participant.userId)
            }else {
                val member = memberListItem.member
                if(member != null) {
                    sb.append(member.userId)
                }else {
                    // An item with neither a participant nor a member adds neither an id nor a
                    // comma.
                    return@forEachIndexed
                }
            }
            // No comma after the last item; if the last item was skipped, the string ends with a
            // trailing comma.
            if (index < memberList.size - 1) {
                sb.append(",")
            }
        }
        val uids = sb.toString()
        // Sent on every single move step, not only when the drag ends.
        operateViewModel.inviteMembers(meetingNum,uids)
    }

    override fun onItemDismiss(position: Int) {
    }
    /**
     * Prefers the member's id, falls back to the participant's id, and returns an empty string
     * when neither is present.
     */
    fun getUserIdAt(position: Int):String {
        var item = memberList[position].member
        if (item != null) {
            return item.userId
        }else {
            var item = memberList[position].participant
            if (item != null) {
                return item.userId ?: ""
            }
        }
        return ""
    }
    /**
     * Holds one row's views and builds that row's action sheet; because holders are reused, each
     * bind must set every visible state again.
     */
    class ParticipantItemViewHolder(
        private val fragment: Fragment,
        private val rootView: View,
        private val sessionViewModel: MeetingSessionViewModel,
        private val operateViewModel: MeetingOperateViewModel
    ) :
        RecyclerView.ViewHolder(rootView) {
        var participantItemView: View = itemView.findViewById<View>(R.id.participantItemVie)
        var nameView: TextView = itemView.findViewById<TextView>(R.id.txtName)
        var infoView: TextView = itemView.findViewById<TextView>(R.id.txtInfo)
        var avatarView: TaurusAvatarImageView = itemView.findViewById<TaurusAvatarImageView>(R.id.imgAvatar)
        var audioToggle: AvToggleMenu = itemView.findViewById<AvToggleMenu>(R.id.imgAudio)
        var videoToggle: AvToggleMenu = itemView.findViewById<AvToggleMenu>(R.id.imgVideo)
        var clockView: View = itemView.findViewById<View>(R.id.imgClock)

        /**
         * Draws the member's name and avatar first, then, if a live participant is attached,
         * overwrites the name with a role-suffixed display name and rebuilds the toggles, lock
         * marker, action list and click listener.
         */
        fun bindParticipant(
            adapter: ParticipantsNewListAdapter, listItem: MemberListItem
        ) {
            // Member name and avatar are the base for every row, including rows without a live
            // participant.
            val dto = listItem.member
            nameView.text = dto.userName
            avatarView.setAvatar(dto.userName, dto.avatar)


            val participant = listItem.participant
            if (participant != null) {

                val context = rootView.context
                // Host and publisher checks are made in that order, so a participant who is both
                // gets the combined suffix instead of only one.
                nameView.text = when {
                    participant.isHost && participant.isPublisher -> {
                        participant.getDisplayName(context) + context.getString(R.string.meeting_suffix_sponsor_me)
                    }
                    participant.isHost -> {
                        participant.getDisplayName(context) + context.getString(R.string.meeting_suffix_sponsor)
                    }
                    participant.isPublisher -> {
                        participant.getDisplayName(context) + context.getString(R.string.meeting_suffix_me)
                    }
                    else -> {
                        participant.getDisplayName(context)
                    }
                }
                infoView.text = participant.getDetail()

                // The video toggle shows isVideoStreamEnabled, while the sheet's video label below
                // is chosen by isVideoOn.
                audioToggle.updateState(participant.isAudioOn)
                videoToggle.updateState(participant.isVideoStreamEnabled)
                // New list on each bind; the click listener captures it, so the sheet shows the
                // state from the last bind, not from the moment of the tap.
                val actionSheetItems = mutableListOf<BaseActionItem>()
                // The creator can act on anyone's video; other users only on their own (publisher)
                // row.
                if (sessionViewModel.isMeetingCreator() || participant.isPublisher) {
                    val stringId =
                        if (participant.isVideoOn) R.string.meeting_close_video
                        else R.string.meeting_open_video
                    actionSheetItems.add(
                        NormalActionItem.create(
                            "video",
                            DinggovAppContext.getApplication().getString(stringId)
                        ).setOnItemClickListener { _, _, _ ->
                            handleMuteVideo(participant)
                        }
                    )
                }
                // Label choice: close if the mic is on; otherwise open when the user is the
                // creator or locking is off; otherwise the apply-to-talk label.
                if (sessionViewModel.isMeetingCreator() || participant.isPublisher) {
                    val stringId =
                        if (participant.isAudioOn) R.string.meeting_close_mic else if (sessionViewModel.isMeetingCreator() || !sessionViewModel.operateConfig.lockEnabled) R.string.meeting_open_mic else R.string.av_apply_participant_talk
                    actionSheetItems.add(
                        NormalActionItem.create(
                            "audio",
                            DinggovAppContext.getApplication().getString(stringId)
                        ).setOnItemClickListener { _, _, _ ->
                            handleMuteAudio(participant)
                        }
                    )
                }
                MeetingLogger.logInfo(
                    " allMemberSpeechEnabled ",
                    " " + operateViewModel.allowCallFlag.value.toString()
                )
                // Lock marker and lock items only appear when operateConfig.audioEnabled is set;
                // otherwise the marker is hidden.
                if (sessionViewModel.operateConfig.audioEnabled) {
                    // A non-empty all-locked id wins over a single locked id: every row gets a
                    // disabled lock item and only the all-locked user shows the marker.
                    if (!TextUtils.isEmpty(sessionViewModel.allLockedUserId)) {
                        actionSheetItems.add(
                            DisableActionItem.create(
                                "lock",
                                DinggovAppContext.getApplication().getString(R.string.meeting_member_lock)
                            )
                        )
                        if (TextUtils.equals(
                                sessionViewModel.allLockedUserId,
                                participant.userId
                            )
                        ) {
                            clockView.visibility = View.VISIBLE
                        } else {
                            clockView.visibility = View.GONE
                        }
                    } else if (!TextUtils.isEmpty(sessionViewModel.lockedUserId)) {
                        // With one locked speaker, that user's row offers unlock and shows the
                        // marker; all others offer lock and hide it.
                        if (TextUtils.equals(sessionViewModel.lockedUserId, participant.userId)) {
                            clockView.visibility = View.VISIBLE
                            actionSheetItems.add(
                                NormalActionItem.create(
                                    "unlock",
                                    DinggovAppContext.getApplication().getString(R.string.meeting_member_unlock)
                                ).setOnItemClickListener { _, _, _ ->
                                    sessionViewModel.unlockSpeaker(participant.userId)
                                }
                            )
                        } else {
                            actionSheetItems.add(
                                NormalActionItem.create(
                                    "lock",
                                    DinggovAppContext.getApplication().getString(R.string.meeting_member_lock)
                                ).setOnItemClickListener { _, _, _ ->
                                    sessionViewModel.lockSpeaker(participant.userId)
                                }
                            )
                            clockView.visibility = View.GONE
                        }
                    } else {
                        // Nobody locked: hide the marker and offer lock.
                        clockView.visibility = View.GONE
                        actionSheetItems.add(
                            NormalActionItem.create(
                                "lock",
                                DinggovAppContext.getApplication().getString(R.string.meeting_member_lock)
                            ).setOnItemClickListener { _, _, _ ->
                                sessionViewModel.lockSpeaker(participant.userId)
                            }
                        )
                    }
                    // The creator also gets an all-lock toggle: all-unlock on the all-locked
                    // user's row, all-lock for this user on every other row.
                    if (sessionViewModel.isMeetingCreator()) {
                        if (!TextUtils.isEmpty(sessionViewModel.allLockedUserId) && TextUtils.equals(
                                sessionViewModel.allLockedUserId,
                                participant.userId
                            )
                        ) {
                            actionSheetItems.add(
                                NormalActionItem.create(
                                    "all_lock",
                                    DinggovAppContext.getApplication().getString(R.string.meeting_member_all_unlock)
                                ).setOnItemClickListener { _, _, _ ->
                                    sessionViewModel.allUnlockSpeaker()
                                }
                            )
                        } else {
                            actionSheetItems.add(
                                NormalActionItem.create(
                                    "lock",
                                    DinggovAppContext.getApplication().getString(R.string.meeting_member_all_lock)
                                ).setOnItemClickListener { _, _, _ ->
                                    sessionViewModel.allLockSpeaker(participant.userId)
                                }
                            )
                        }

                    }
                } else {
                    // Hides the marker so a reused row does not keep the previous user's lock
                    // state.
                    clockView.visibility = View.GONE
                }
                // 是主持人并且不是自己
                if (sessionViewModel.isMeetingCreator() && !participant.isPublisher) {
                    // The removal goes through a confirmation dialog, not straight to the session.
                    actionSheetItems.add(
                        NormalActionItem.create(
                            "remove",
                            DinggovAppContext.getApplication().getString(R.string.meeting_remove_member)
                        ).setOnItemClickListener { _, _, _ ->
                            showConfirmDialog(participant)
                        }
                    )
                }

                // Host transfer is offered only to the creator and only on rows of other users,
                // compared by user id against the publisher.
                if (sessionViewModel.isMeetingCreator() && !TextUtils.equals(
                        sessionViewModel.getPublisher()?.userId,
                        participant.userId
                    )
                ) {
                    // While hand raising or inviting is on in the current operate config, the item
                    // is shown disabled with no click action.
                    if (MeetingSessionManager.instance.currentOperateConfig?.handRaiseEnabled == true || MeetingSessionManager.instance.currentOperateConfig?.inviteEnabled == true) {
                        actionSheetItems.add(
                            DisableActionItem.create(
                                "transferHost",
                                DinggovAppContext.getApplication().getString(R.string.av_host_change)
                            )
                        )
                    } else {
                        actionSheetItems.add(
                            NormalActionItem.create(
                                "transferHost",
                                DinggovAppContext.getApplication().getString(R.string.av_host_change)
                            )
                                .setOnItemClickListener { _, _, _ ->
                                    showChangeHostDialog(fragment.activity, participant.name) {
                                        // An empty user id closes the dialog without calling
                                        // changeHost.
                                        if (!TextUtils.isEmpty(participant.userId)) {
                                            sessionViewModel.changeHost(
                                                MeetingSessionManager.instance.currentMeetingId,
                                                participant.userId
                                            )
                                        }
                                    }
                                }
                        )
                    }
                }
                // Replaces any listener from a previous bind; an empty action list makes the tap
                // do nothing.
                participantItemView.setOnClickListener {
                    if(!actionSheetItems.isNullOrEmpty()) {
                        showActionSheet(actionSheetItems)
                    }
                }
            } else {
                // A member without a live participant shows no state of the row's previous user
                // and opens no action sheet.
                infoView.text = dto.orgInfo
                // Every view state set in the participant branch is reset here as well, so
                // recycled rows show no stale audio, video or lock state.
                audioToggle.updateState(false)
                videoToggle.updateState(false)
                clockView.visibility = View.GONE
                participantItemView.setOnClickListener(null)
            }
        }

        /**
         * Decides whether the tap may change this participant's mic, shows the matching tip, sends
         * a config change for other users, then flips the local mute state.
         */
        private fun handleMuteAudio(participant: Participant) {
            // Without a publisher nothing happens and no tip is shown.
            val publisher = sessionViewModel.getPublisher() ?: return
            // A non-host publisher whose own mic is off is stopped first by the lock setting
            // (apply dialog), then by operateConfig.videoEnabled (toast); if neither is set, only
            // their own row may act.
            val canDo = if (!publisher.isHost && !publisher.isAudioOn) {
                if (sessionViewModel.operateConfig.lockEnabled) {
                    showNeedApplyDialog(fragment.activity, sessionViewModel)
                    return
                }
                if (sessionViewModel.operateConfig.videoEnabled) {
                    showCenterToast(DinggovAppContext.getApplication().getString(R.string.avmeeting_whole_has_notalk))
                    return
                }
                // Here the publisher is not the host, so this reduces to whether the row is the
                // publisher's own.
                publisher.isHost || participant.isPublisher

            } else {
                publisher.isHost || participant.isPublisher
            }
            MeetingLogger.logDebug(
                tag,
                "handle mute audio action, can do:$canDo ${publisher.isHost}  ${participant.isPublisher}"
            )
            // Allowed when the publisher is host or the row is the publisher's own; for example a
            // non-host tapping another user's row lands in the else branch and only sees a tip.
            if (canDo) {
                // Own row: tip and event follow the state before the switch, so a mic that is on
                // gives the close tip and a "mute" event.
                if (participant.isPublisher) {
                    if (participant.isAudioOn) {
                        showCenterToast(DinggovAppContext.getApplication().getString(R.string.avmeeting_tip_close_audio))
                    } else {
                        showCenterToast(DinggovAppContext.getApplication().getString(R.string.avmeeting_tip_open_audio))
                    }
                    reportUserEvent(
                        if (participant.isAudioOn) "mute" else "unmute",
                        MeetingSessionManager.instance.currentMeetingType,
                        MeetingSessionManager.instance.currentMeetingUuid
                    )
                } else if (!TextUtils.isEmpty(participant.userId)) {
                    // Another user's mic: requests the opposite of the current state through the
                    // operate view model and reports the matching event with the uid.
                    if (participant.isAudioOn) {
                        operateViewModel.updateUserConfig(
                            participant.userId!!,
                            "memberMicrophone",
                            "off"
                        )
                    } else {
                        operateViewModel.updateUserConfig(
                            participant.userId!!,
                            "memberMicrophone",
                            "on"
                        )
                    }
                    val mapParams: MutableMap<String, String> = HashMap<String, String>(1)
                    mapParams["uid"] = participant.userId ?: ""
                    reportUserEvent(
                        if (participant.isAudioOn) "close_member_microphone" else "open_member_microphone",
                        MeetingSessionManager.instance.currentMeetingType,
                        MeetingSessionManager.instance.currentMeetingUuid,
                        mapParams
                    )
                }
                // Runs for both own and other rows, including another user with an empty id, for
                // whom no config update was sent.
                sessionViewModel.switchAudioMuteState(participant)
            } else {
                // The tip is shown only if the string is non-empty and the fragment still has an
                // activity.
                val tips = DinggovAppContext.getApplication().getString(R.string.meeting_can_not_mute_audio_tips)
                if (!TextUtils.isEmpty(tips)) {
                    fragment.activity?.let {
                        showToastMessage(tips, it)
                    }
                }
            }
        }

        /**
         * Same permission rule as audio but without the lock checks: the publisher must exist and
         * be host, or the row must be their own.
         */
        private fun handleMuteVideo(participant: Participant) {
            val publisher = sessionViewModel.getPublisher()
            val canDo = publisher != null && (publisher.isHost || participant.isPublisher)
            MeetingLogger.logDebug(
                tag,
                "handle mute audio action, can do:$canDo ${publisher?.isMaster}  ${participant.isPublisher}"
            )
            // Only the own row flips the local video state; for other users only the remote config
            // change is sent.
            if (canDo) {
                if (participant.isPublisher) {
                    if (participant.isVideoOn) {
                        showCenterToast(DinggovAppContext.getApplication().getString(R.string.avmeeting_tip_close_video))
                    } else {
                        showCenterToast(DinggovAppContext.getApplication().getString(R.string.avmeeting_tip_open_video))
                    }
                    sessionViewModel.switchVideoMuteState(participant)
                } else {
                    // An empty user id on another user's row does nothing and reports nothing.
                    if (!TextUtils.isEmpty(participant.userId)) {
                        if (participant.isVideoOn) {
                            // Turning off passes a lambda to updateUserConfig that shows the tip,
                            // while turning on shows its tip immediately after the call.
                            operateViewModel.updateUserConfig(
                                participant.userId!!,
                                "memberCamera",
                                "off"
                            ) {
                                showCenterToast(
                                    DinggovAppContext.getApplication().getString(R.string.avmeeting_tip_close_video_send)
                                )
                            }
                        } else {
                            operateViewModel.updateUserConfig(
                                participant.userId!!,
                                "memberCamera",
                                "on"
                            )
                            showCenterToast(DinggovAppContext.getApplication().getString(R.string.avmeeting_tip_open_video_send))
                        }
                        // Event name follows the state before the change, so a camera that is on
                        // reports "close_member_camera".
                        val mapParams: MutableMap<String, String> = HashMap<String, String>(1)
                        mapParams["uid"] = participant.userId ?: ""
                        reportUserEvent(
                            if (participant.isVideoOn) "close_member_camera" else "open_member_camera",
                            MeetingSessionManager.instance.currentMeetingType,
                            MeetingSessionManager.instance.currentMeetingUuid,
                            mapParams
                        )
                    }
                }
            } else {
                // Reuses the audio can't-mute tip string for video.
                val tips = DinggovAppContext.getApplication().getString(R.string.meeting_can_not_mute_audio_tips)
                if (!TextUtils.isEmpty(tips)) {
                    fragment.activity?.let {
                        showToastMessage(tips, it)
                    }
                }
            }
        }

        /**
         * Does nothing if the fragment is no longer attached to an activity.
         */
        private fun showConfirmDialog(participant: Participant) {
            fragment.activity?.let { activity ->
                showHangupOthersDialog(participant, sessionViewModel, activity)
            }
        }

        /**
         * Shows the items under the operation-select header; nothing is shown when the fragment
         * has no activity.
         */
        private fun showActionSheet(items: List<BaseActionItem>) {
            fragment.activity?.let { activity ->
                TaurusActionSheet.Builder("show")
                    .setHeaderTitle(DinggovAppContext.getApplication().getString(R.string.meeting_select_operate))
                    .addItems(items)
                    .build()
                    .show(activity)
            }
        }
    }

}

/*
 * Shows the meeting members who have not joined in a RecyclerView. Each row shows the member's
 * name, org info, avatar and call state, plus an invite button that places a call to that member.
 * The adapter keeps its own copy of the member list; once attached to a RecyclerView, it observes
 * the session view model's live member list and applies each new list through DiffUtil. A
 * successful invite asks the session to refresh the member list, and the refreshed list comes back
 * through that same live data. The invite button is enabled only when chat is enabled or the user
 * is the meeting creator, and it re-evaluates whenever the operate view model's allow-call flag
 * changes.
 */
package com.alibaba.taurus.avmeeting.impl.ui.adapter

import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager
import com.alibaba.alimeeting.uisdk.AliMeetingUIManager
import com.alibaba.alimeeting.uisdk.MeetingSessionViewModel
import com.alibaba.alimeeting.uisdk.util.loadDingGovAvatar
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.ui.widget.IconFontImageView
import com.alibaba.dinggov.ui.widget.avatar.TaurusAvatarImageView
import com.alibaba.taurus.avmeeting.api.AVMeetingService
import com.alibaba.taurus.avmeeting.api.CreateMeetingResp
import com.alibaba.taurus.avmeeting.api.CreateMeetingSetting
import com.alibaba.taurus.avmeeting.api.model.MemberListResp
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.model.MemberListObject
import com.alibaba.taurus.avmeeting.impl.ui.widget.CallStateTextView
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.avmeeting.impl.utils.showCenterToast
import com.alibaba.taurus.avmeeting.impl.viewmodel.MeetingOperateViewModel

class ParticipantsListNotJoinedAdapter(private val fragment: Fragment, val sessionViewModel: MeetingSessionViewModel,
                                       val operateViewModel: MeetingOperateViewModel, memberItems: List<MemberListObject.MemberListItem>)
    : RecyclerView.Adapter<ParticipantsListNotJoinedAdapter.ParticipantItemViewHolder>() {

    /**
     * Owned copy of the rows, seeded from the constructor items in init and replaced wholesale by
     * updateMembers.
     */
    var memberDataList = mutableListOf<MemberListObject.MemberListItem>()

    override fun getItemCount(): Int {
        return memberDataList.size
    }

    init {
        memberDataList.addAll(memberItems)
    }

    override fun onBindViewHolder(holder: ParticipantItemViewHolder, position: Int) {
        holder.bind(memberDataList[position])
    }

    /**
     * Non-empty payloads come from partial change notifications, but both branches end in a full
     * bind: the default overload with empty payloads delegates to the two-argument
     * onBindViewHolder.
     */
    override fun onBindViewHolder(holder: ParticipantItemViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            holder.bind(memberDataList[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticipantItemViewHolder {
        var itemView = LayoutInflater.from(parent.context).inflate(R.layout.avmeeting_participant_list_item_not_joined, parent, false)
        return ParticipantItemViewHolder(fragment, sessionViewModel, operateViewModel, itemView)
    }


    /**
     * Stops the calling animation so a recycled row does not keep animating; the cast expects
     * callingView's background to be an AnimationDrawable, as updateCallingAnimation also does.
     */
    override fun onViewRecycled(holder: ParticipantItemViewHolder) {
        super.onViewRecycled(holder)
        val animation = holder.callingView.background as AnimationDrawable
        if (animation.isRunning) {
            animation.stop()
        }
    }

    class ParticipantItemViewHolder(val fragment: Fragment,
                                    val sessionViewModel: MeetingSessionViewModel,
                                    private val operateViewModel: MeetingOperateViewModel,
                                    itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Member of the currently bound item; click handlers and button updates read it at the
         * time they run, not at bind time.
         */
        var member: MemberListResp.Member? = null
        /**
         * Server time of the bound item, compared with the member's callExpireTime to spot expired
         * calls.
         */
        var timestamp: Long = 0
        /**
         * Set while an invite request is in flight so repeated taps send no second request;
         * cleared in both callbacks.
         */
        var calling = false
        var nameView: TextView = itemView.findViewById(R.id.txtName)
        var infoView: TextView = itemView.findViewById(R.id.txtInfo)
        var avatarView: TaurusAvatarImageView = itemView.findViewById(R.id.imgAvatar)
        var inviteView: IconFontImageView = itemView.findViewById(R.id.call_to_invite)
        var stateView: CallStateTextView = itemView.findViewById(R.id.call_state)
        var callingView: ImageView = itemView.findViewById(R.id.call_state_calling)
        /**
         * Keeps bind from registering a new allowCallFlag observer on every rebind; the one
         * observer lives with the fragment's lifecycle.
         */
        private var allowCallObserved = false

        fun bind(memberItem: MemberListObject.MemberListItem) {
            this.timestamp = memberItem.serverTime
            this.member = memberItem.member
            // Items without a member return here, leaving the row's views as they were from any
            // earlier bind.
            this.member ?: return
            //是否是主持人
            val isHost = TextUtils.equals(member!!.userId, MeetingSessionManager.hostUserId)
            if (isHost) {
                nameView.text = member?.userName + DinggovAppContext.getApplication().getString(R.string.meeting_suffix_sponsor)
            } else {
                nameView.text = member?.userName
            }
            infoView.text = member?.orgInfo
            //邀请过期的成员,获取列表时仍会返回CALLING状态,但实际为无人应答
            if (timestamp > member!!.callExpireTime) {
                if ("calling" == member!!.acceptStatus) {
                    member!!.acceptStatus = "notAnswer"
                }
            }
            // The creator can always invite; other users can invite only when chat is enabled in
            // the operate config.
            val flag = sessionViewModel.operateConfig.chatEnabled || sessionViewModel.isMeetingCreator()
            updateInviteButton(flag)
            if (!allowCallObserved) {
                allowCallObserved = true
                // Later flag changes re-run the button logic for whichever member the holder is
                // bound to then; null values are ignored.
                operateViewModel.allowCallFlag.observe(fragment, Observer {
                    if (it != null) {
                        updateInviteButton(it || sessionViewModel.isMeetingCreator())
                    }
                })
            }

            stateView.updateState(member?.acceptStatus)

            // The listener reads the meeting code and member at click time, so a recycled holder
            // invites its current member.
            inviteView.setOnClickListener {
                val meetingCode = MeetingSessionManager.joinConfig?.meetingCode
                sendInvite(meetingCode, member?.userId)
            }

            loadDingGovAvatar(avatarView, member?.userName, member?.avatar)

            // Exposes the bound member on the row view for code that only has the view.
            itemView.tag = member
        }

        /**
         * Returns early on an empty meeting code or user id, or while an earlier invite is still
         * pending; otherwise it requests a video meeting whose members setting is this single user
         * id.
         */
        private fun sendInvite(meetingCode: String?, userId: String?) {
            if (TextUtils.isEmpty(meetingCode) || TextUtils.isEmpty(userId)) {
                MeetingLogger.logError(TAG, "meetingCode or userId is null = $meetingCode,$userId")
                return
            }
            if (calling) {
                MeetingLogger.logVerbose(TAG, "isCalling...")
                return
            }
            val setting = CreateMeetingSetting.createSetting(meetingCode)
            setting.members = userId
            calling = true
            val service = BundlePlatform.getService(AVMeetingService::class.java)
            service?.createVideoMeeting(setting, object : BaseServiceCallBack<CreateMeetingResp> {
                override fun onFailure(errMsg: BaseErrorMessage?) {
                    calling = false
                    showCenterToast(errMsg?.errorMsg)
                }

                // The row switches to "calling" immediately rather than waiting for the refreshed
                // list; the success toast needs both an app context and a non-null response.
                override fun onSuccess(resp: CreateMeetingResp?) {
                    sessionViewModel.requestMemberListRefresh()
                    calling = false
                    updateCallState("calling")
                    if (AliMeetingUIManager.getAppContext() != null && resp != null) {
                        showCenterToast(DinggovAppContext.getApplication().getString(R.string.meeting_invite_success))
                    }
                }
            })
        }

        /**
         * Passes the new state to updateInviteButton explicitly, because the member's status is
         * only overwritten on the following line.
         */
        fun updateCallState(callState: String) {
            updateInviteButton(sessionViewModel.operateConfig.chatEnabled || sessionViewModel.isMeetingCreator(), callState)
            member?.acceptStatus = callState
            stateView.updateState(callState)
        }

        /**
         * The default argument dereferences member, so this must only run after bind has set a
         * non-null member. With update true and "calling", the button is hidden and the animation
         * runs. With update true and any other state, the white phone icon is shown. With update
         * false, the icon is half-white and disabled whatever the state.
         */
        private fun updateInviteButton(update: Boolean, force: String = member!!.acceptStatus) {
            inviteView.isEnabled = update
            if (update) {
                if ("calling" == force) {
                    updateCallingAnimation(true)
                    inviteView.visibility = View.INVISIBLE
                } else {
                    updateCallingAnimation(false)
                    inviteView.visibility = View.VISIBLE
                    inviteView.setIconFont(DinggovAppContext.getApplication().getString(R.string.taurus_v2_icon_phoneanswer_line))
                }
                inviteView.setIconFontColor(DinggovAppContext.getApplication().resources.getColor(R.color.avmeeting_text_color_white))
            } else {
                updateCallingAnimation(false)
                inviteView.visibility = View.VISIBLE
                inviteView.setIconFont(DinggovAppContext.getApplication().getString(R.string.taurus_v2_icon_phoneanswer_line))
                inviteView.setIconFontColor(DinggovAppContext.getApplication().resources.getColor(R.color.avmeeting_text_color_half_white))
            }
        }

        private
        /**
         * Starts the animation only if it is not already running, so rebinding does not restart
         * it; INVISIBLE keeps the view's layout space.
         */
        fun updateCallingAnimation(show: Boolean) {
            if (show) {
                callingView.visibility = View.VISIBLE
                val animation = callingView.background as AnimationDrawable
                if (!animation.isRunning) {
                    animation.start()
                }
            } else {
                callingView.visibility = View.INVISIBLE

                val background = callingView.background as AnimationDrawable
                if (background.isRunning) {
                    background.stop()
                }
            }
        }
    }

    companion object {
        private const val TAG = "ParticipantsListNotJoinedAdapter"
    }

    /**
     * The diff is computed against the old list before it is cleared; it is dispatched only after
     * the new items are in place, so the notifications match the data that onBind reads.
     */
    private fun updateMembers(devices: List<MemberListObject.MemberListItem>) {
        val diffResult = DiffUtil.calculateDiff(ParticipantNotJoginMemberDiffCallBack(memberDataList, devices))
        memberDataList.clear()
        memberDataList.addAll(devices)
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * Registers a new observer on each attach, tied to the fragment's lifecycle; the non-null
     * assertion means a null list value throws.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        sessionViewModel.memberListLive.observe(fragment, Observer { updateMembers(it!!) })
    }
}

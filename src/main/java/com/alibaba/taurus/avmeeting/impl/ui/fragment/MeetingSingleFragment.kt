/*
 * Shows one participant full-screen: their video when it should be displayed, otherwise an avatar
 * placeholder with a caption. onCreate looks up the meeting session from the serialized join
 * config to get the EGL context and meeting manager. The caller must assign participant before the
 * view is created; bindViews renders it once and re-renders it whenever the staging participant
 * list emits an entry with the same uuid. The video binding is replaced only when the participant
 * changes and is released when the view or fragment is destroyed. onDestroy also sets the
 * session's speaker-enabled value to true.
 */
package com.alibaba.taurus.avmeeting.impl.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager
import com.alibaba.alimeeting.uisdk.AliMeetingJoinConfig
import com.alibaba.alimeeting.uisdk.MeetingSessionViewModel
import com.alibaba.alimeeting.uisdk.common.BaseFragment
import com.alibaba.alimeeting.uisdk.model.Participant
import com.alibaba.alimeeting.uisdk.util.showCircleAvatar
import com.alibaba.alimeeting.uisdk.util.showParticipantCircleAvatar
import com.alibaba.dinggov.ui.widget.avatar.TaurusAvatarImageView
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.ui.widget.ParticipantVideoView
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.avmeeting.impl.utils.MeetingSessionHelper
import com.alibaba.taurus.avmeeting.impl.viewmodel.MeetingOperateViewModel
import com.obravex.meeting.api.AMSDKMeetingManager
import com.obravex.meeting.api.render.AMSDKEglBase

open class MeetingSingleFragment : BaseFragment() {
    companion object {
        const val TAG = "MeetingLoadingFragment"
        /**
         * The config is stored in the arguments Bundle, so it is available again in onCreate when
         * the fragment is recreated.
         */
        fun newInstance(joinConfig: AliMeetingJoinConfig): MeetingSingleFragment {
            val fragment = MeetingSingleFragment()
            val bundle = Bundle()
            bundle.putSerializable("JOIN_MEETING_CONFIG", joinConfig)
            fragment.arguments = bundle
            return fragment
        }
    }
    var sessionViewModel: MeetingSessionViewModel? = null
var operateViewModel: MeetingOperateViewModel? = null
/**
 * Must be set before onViewCreated. While it is null nothing is rendered and list updates are
 * ignored.
 */
var participant: Participant? = null
var eglBase: AMSDKEglBase? = null
var meetingManager: AMSDKMeetingManager? = null

    private var participantVideoView: ParticipantVideoView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val joinConfig = arguments?.getSerializable("JOIN_MEETING_CONFIG") as AliMeetingJoinConfig?
        val session = MeetingSessionManager.getSession(joinConfig?.meetingCode)
        // If no session matches, both values stay null. The HD-video call and the video binding in
        // renderParticipant are then skipped.
        eglBase = session?.eglBase
        meetingManager = session?.meetingManager
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        try {
            sessionViewModel = ViewModelProviders.of(requireActivity()).get(MeetingSessionViewModel::class.java)
            operateViewModel = ViewModelProviders.of(requireActivity()).get(MeetingOperateViewModel::class.java)
        } catch (e: Exception) {
            MeetingLogger.logException(TAG, "onCreate", e)
        }
        return inflater.inflate(R.layout.fragment_meeting_single, container, false)
    }

    private fun bindViews(view: View) {
        view.findViewById<View>(R.id.imgBackScreenHandle).visibility = View.GONE
        participantVideoView = view.findViewById<View>(R.id.participantShowView) as ParticipantVideoView
        // Observing with viewLifecycleOwner detaches the observer when the view is destroyed.
        // Every entry whose uuid matches is rendered.
        sessionViewModel?.getStagingParticipantListLive()?.observe(viewLifecycleOwner, Observer { participants ->
            participants?.apply {
                if (this@MeetingSingleFragment.participant == null) {
                    return@Observer
                }
                for (participant in this) {
                    if (participant.uuid == this@MeetingSingleFragment.participant!!.uuid) {
                        renderParticipant(participant)
                    }
                }
            }
        })
        // Renders immediately instead of waiting for the first list emission.
        participant?.let { renderParticipant(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
    }

    private fun renderParticipant(participant: Participant) {
        val displayName =
                if (participant.isPublisher)
                        getString(R.string.meeting_participant_publisher)
                else participant.getDisplayName(context)
        // Video shows when it is on and the network is not poor, or, for the publisher, whenever
        // video is on. For example, a remote participant with video on and poor network gets the
        // placeholder.
        if (participant.isVideoOn && (!MeetingSessionHelper.isNetworkPoor(participant) || participant.isPublisher)) {
            requireView().findViewById<RelativeLayout>(R.id.videoOffPlaceholder).visibility = View.INVISIBLE
            participantVideoView?.visibility = View.VISIBLE
        } else {
            val avatarImageView = requireView().findViewById<TaurusAvatarImageView>(R.id.videoOffAvatar)
            showParticipantCircleAvatar(avatarImageView, participant)
            // When isCameraOpen is true the caption wraps the name in the video-off string;
            // otherwise it is the name alone.
            if (MeetingSessionHelper.isCameraOpen(participant)) {
                requireView().findViewById<TextView>(R.id.videoOffDesc).text =
                        getString(R.string.meeting_video_off_with_user, displayName)
            } else {
                requireView().findViewById<TextView>(R.id.videoOffDesc).text = displayName
            }
            requireView().findViewById<RelativeLayout>(R.id.videoOffPlaceholder).visibility = View.VISIBLE
            participantVideoView?.visibility = View.INVISIBLE
        }

        // Runs even when the placeholder is shown, so the stream stays bound. Checking for a
        // change avoids rebinding on every list update. The non-null assertion relies on bindViews
        // having set the view before any render.
        if (participantVideoView!!.isParticipantChanged(participant)) {
            meetingManager?.enableHDVideo(participant.client, true)
            participantVideoView?.releaseBoundParticipant()
            eglBase?.let { participantVideoView?.bindParticipant(participant, it) }
        }
    }

    private fun showVideoOffPlaceholder(name: String, avatarUrl: String) {
        val iv = requireView().findViewById<TaurusAvatarImageView>(R.id.videoOffAvatar)
        showCircleAvatar(iv, name, avatarUrl)
        requireView().findViewById<TextView>(R.id.videoOffDesc).text = name
        requireView().findViewById<RelativeLayout>(R.id.videoOffPlaceholder).visibility = View.VISIBLE
        participantVideoView?.visibility = View.INVISIBLE
    }

    /**
     * Always reports the press as handled after popping this fragment's manager back stack.
     */
    override fun onBackPressed(): Boolean {
        fragmentManager?.popBackStack()
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // releaseBoundParticipant is also called from onDestroyView, so it runs twice on teardown
        // and must tolerate a repeated call.
        sessionViewModel?.getSpeakerEnabledLive()?.value=true
        participantVideoView?.releaseBoundParticipant()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        participantVideoView?.releaseBoundParticipant()
    }


}

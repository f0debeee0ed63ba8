/*
 * Shows one meeting participant enlarged and hides itself when that participant leaves the staging
 * list or when screen sharing starts. onCreate takes the session's EGL base and meeting manager
 * using the meeting code from the arguments. onCreateView takes the activity-scoped view models
 * and fixes the zoomed participant as the current speaker. onViewCreated then wires the buttons,
 * observes the staging list and registers the screen-share receiver. onDestroyView undoes that
 * registration and releases the video binding.
 */
package com.alibaba.taurus.avmeeting.impl.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager
import com.alibaba.alimeeting.uisdk.AliMeetingJoinConfig
import com.alibaba.alimeeting.uisdk.MeetingSessionViewModel
import com.alibaba.alimeeting.uisdk.model.Participant
import com.alibaba.alimeeting.uisdk.util.showCircleAvatar
import com.alibaba.alimeeting.uisdk.util.showParticipantCircleAvatar
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver
import com.alibaba.dinggov.ui.BaseFragment
import com.alibaba.dinggov.ui.widget.avatar.TaurusAvatarImageView
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.message.ScreenShareStateMessage
import com.alibaba.taurus.avmeeting.impl.ui.widget.ParticipantVideoView
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.avmeeting.impl.utils.MeetingSessionHelper
import com.alibaba.taurus.avmeeting.impl.viewmodel.MeetingOperateViewModel
import com.obravex.meeting.api.AMSDKMeetingManager
import com.obravex.meeting.api.render.AMSDKEglBase

class MeetingZoomFragment : BaseFragment() {
    companion object{
        const val TAG :String =  "MeetingZoomFragment"
        /**
         * Stores the config under "JOIN_MEETING_CONFIG", the key onCreate reads back.
         */
        fun newInstance(joinConfig : AliMeetingJoinConfig):MeetingZoomFragment{
            val fragment = MeetingZoomFragment()
            val args = Bundle()
            args.putSerializable("JOIN_MEETING_CONFIG",joinConfig)
            fragment.arguments = args
            return fragment
        }
    }

    var sessionViewModel: MeetingSessionViewModel? = null
    var operateViewModel: MeetingOperateViewModel? = null
    /**
     * Read only in setupViews, so it must be set before onViewCreated runs to hide the back
     * button.
     */
    var backHidden : Boolean =false
    var eglBase: AMSDKEglBase? = null
    var meetingManager: AMSDKMeetingManager? = null
    private var videoView: ParticipantVideoView? = null
    private var selectedParticipant: Participant? = null

    // Hides this fragment once screen sharing starts
    private val screenShareReceiver = object : MessageReceiver<ScreenShareStateMessage> {
        override fun onMessage(message: ScreenShareStateMessage?) {
            handleScreenShareState(message)
        }

        // Only a non-null message whose state is true removes the fragment; false or null is
        // ignored.
        private fun handleScreenShareState(message: ScreenShareStateMessage?) {
            if(message != null && message.state){
                MeetingLogger.logVerbose(TAG,"show screen hide self")
                removeSelf()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If there are no arguments or no session holder, eglBase and meetingManager stay null, so
        // updateParticipantView enables no HD video and binds nothing.
        val joinConfig = arguments?.getSerializable("JOIN_MEETING_CONFIG") as AliMeetingJoinConfig?
        val sessionHolder = MeetingSessionManager.getSession(joinConfig?.meetingCode)
        eglBase = sessionHolder?.eglBase
        meetingManager = sessionHolder?.meetingManager


    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        try {
            // Both view models are activity-scoped, so they are shared with other fragments of the
            // activity; if either lookup throws, the exception is logged and the later null-safe
            // calls skip it.
            sessionViewModel   = ViewModelProviders.of(requireActivity()).get(MeetingSessionViewModel::class.java)
            operateViewModel   = ViewModelProviders.of(requireActivity()).get(MeetingOperateViewModel::class.java)

        }catch (exception : Exception){
            MeetingLogger.logException("MeetingLoadingFragment",  "onCreate", exception)

        }
        // Captured once; later updates match it by uuid, so the zoom stays on this participant
        // even if the speaker changes.
        selectedParticipant = sessionViewModel?.speakerWrapper?.participant

        return inflater.inflate(R.layout.fragment_meeting_zoom, container, false)

    }

    private fun setupViews(view: View) {
        view.findViewById<View>(R.id.imgBackScreenHandle).setOnClickListener {
            fragmentManager?.popBackStack()
        }
        if (this.backHidden) {
            view.findViewById<View>(R.id.imgBackScreenHandle).visibility = View.GONE
        }
        requireView().findViewById<ImageView>(R.id.landscape_control_btn).setOnClickListener {
            // A missing join config makes the click do nothing, and the !! below depends on this
            // check.
            if (MeetingSessionManager.getJoinConfig() == null) {
                return@setOnClickListener
            }
            // Replaces the parent's fragmentContainer with the landscape view and adds it to the
            // back stack under its tag, so back restores the previous content.
            parentFragment?.childFragmentManager
                ?.beginTransaction()
                ?.replace(R.id.fragmentContainer,SingleHorizontalScreenFragment.newInstance(MeetingSessionManager.getJoinConfig()!!),SingleHorizontalScreenFragment.getFragmentTag())
                ?.addToBackStack(SingleHorizontalScreenFragment.getFragmentTag())
                ?.commit()
        }
        videoView = view.findViewById<View>(R.id.participantShowView) as ParticipantVideoView
        // Remove self when the zoomed participant is no longer in the list
        sessionViewModel?.getStagingParticipantListLive()?.observe(viewLifecycleOwner, Observer {
            if(it ==null || selectedParticipant == null){
                return@Observer
            }
            var hasNew  = false
            for(participant in it){
                // There is no break, so duplicate uuids update the view once per match.
                if (participant.uuid == selectedParticipant!!.uuid) {
                    hasNew = true
                    updateParticipantView(participant)
                }
            }
            if(!hasNew){
                removeSelf()
            }
        })

        // Renders at once rather than waiting for the first list update.
        if(selectedParticipant != null){
            updateParticipantView(selectedParticipant!!)
        }
        // Registered on each view creation and paired with the unregister in onDestroyView.
        BundlePlatform.registerReceiver(ScreenShareStateMessage::class.java,screenShareReceiver)
    }

    private fun removeSelf() {
        try{
            MeetingLogger.logVerbose(TAG,"removeSelf")
            // With no parent fragment nothing is removed; commitAllowingStateLoss lets this run
            // after state is saved, and any exception is logged and swallowed.
            parentFragment?.childFragmentManager
                ?.beginTransaction()
                ?.remove(this)
                ?.commitAllowingStateLoss()
        }catch (error : Exception){
            MeetingLogger.logException(TAG,"removeSelf",error)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
    }

    private fun updateParticipantView(participant: Participant) {
        // The publisher gets a fixed string label instead of a display name.
        val name = if (participant.isPublisher) getString(R.string.meeting_participant_publisher) else participant.getDisplayName(context)
        // Video shows only if it is on and either the network is not poor or the participant is
        // the publisher; e.g. video on with a poor network for a non-publisher shows the
        // placeholder.
        if (participant.isVideoOn && (!MeetingSessionHelper.isNetworkPoor(participant) || participant.isPublisher)) {
            requireView().findViewById<RelativeLayout>(R.id.videoOffPlaceholder).visibility = View.INVISIBLE
            videoView?.visibility = View.VISIBLE
        } else {
            val avatarView = requireView().findViewById<TaurusAvatarImageView>(R.id.videoOffAvatar)
            showParticipantCircleAvatar(avatarView, participant)
            val descView = requireView().findViewById<TextView>(R.id.videoOffDesc)
            // If the camera is open but the video is hidden, the text is the formatted video-off
            // message with the name; otherwise it is the bare name.
            descView.text = if (MeetingSessionHelper.isCameraOpen(participant)) {
                getString(R.string.meeting_video_off_with_user, name)
            } else {
                name
            }
            requireView().findViewById<RelativeLayout>(R.id.videoOffPlaceholder).visibility = View.VISIBLE
            videoView?.visibility = View.INVISIBLE
        }
        // The binding runs in both branches, so the stream stays bound even while the placeholder
        // shows; the !! requires setupViews to have set videoView.
        videoView!!.run {
            // Rebinds only when the participant changes, so repeated list updates for the same
            // person don't restart rendering.
            if (isParticipantChanged(participant)) {
                meetingManager?.enableHDVideo(participant.client, true)
                releaseBoundParticipant()
                // When eglBase is null, the old binding is still released but nothing new is
                // bound.
                eglBase?.let { bindParticipant(
                    participant,
                    it,
                    isScreenSharing = true
                ) }
            }
        }

    }

    /**
     * Fills the placeholder from a raw name and photo URL rather than from a Participant.
     */
    private fun showAvatarPlaceholder(userName: String, photoUrl: String) {
        val avatarView = requireView().findViewById<TaurusAvatarImageView>(R.id.videoOffAvatar)
        showCircleAvatar(avatarView, userName, photoUrl)
        requireView().findViewById<TextView>(R.id.videoOffDesc).text = userName
        requireView().findViewById<RelativeLayout>(R.id.videoOffPlaceholder).visibility = View.VISIBLE
        videoView?.visibility = View.INVISIBLE
    }

    override fun onBackPressed(): Boolean {
        fragmentManager?.popBackStack()
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Sets the shared speaker-enabled value back to true as the zoom view goes away.
        sessionViewModel?.getSpeakerEnabledLive()?.value = true
        BundlePlatform.unregisterReceiver(ScreenShareStateMessage::class.java,screenShareReceiver)
        videoView?.releaseBoundParticipant()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The video binding is released in onDestroyView and again in onDestroy.
        videoView?.releaseBoundParticipant()
    }
}

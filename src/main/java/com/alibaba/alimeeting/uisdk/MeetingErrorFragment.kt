/*
 * Error screen for a meeting session, with two ways out. Retry asks the server for the meeting's
 * current configuration while a cancelable progress dialog is shown. It copies any returned
 * settings into the shared join config, starts a fresh session activity with that config, and
 * finishes this one. Rejoin happens whether the request succeeds or fails. Close leaves the
 * meeting and finishes the activity. All the state comes from the activity-scoped
 * MeetingSessionViewModel, so the changes made here are the ones other fragments of the same
 * activity see.
 */
package com.alibaba.alimeeting.uisdk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager
import com.alibaba.alimeeting.uisdk.common.BaseFragment
import com.alibaba.alimeeting.uisdk.model.MeetingConfigInfo
import com.alibaba.alimeeting.uisdk.util.AMUISDKLogger
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.foundation.network.ApiExecutorHandler
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.api.AVMeetingApiManager
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.utils.CancelableProgressHelper

class MeetingErrorFragment : BaseFragment() {

    /**
     * Assigned in onCreateView and used by both click handlers and the rejoin path.
     */
    lateinit var meetingSessionViewModel: MeetingSessionViewModel
    /**
     * Shown while the config request runs and dismissed in either callback.
     */
    var progressHelper: CancelableProgressHelper = CancelableProgressHelper()
    lateinit var btnRetry: Button
    lateinit var txtClose: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        try {
            // Scoped to the activity so that this fragment gets the same instance as its siblings;
            // a lookup failure is only logged.
            meetingSessionViewModel = ViewModelProviders.of(requireActivity()).get(MeetingSessionViewModel::class.java)
        } catch (e: Exception) {
            MeetingLogger.logException("MeetingOperateListFragment", "onCreate", e)
        }
        // attachToRoot is false because the fragment manager adds the view itself.
        return inflater.inflate(R.layout.fragment_meeting_error, container, false).also {
            btnRetry = it.findViewById(R.id.btnRetry)
            txtClose = it.findViewById(R.id.txtClose)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Retry first refreshes the config, then rejoins from the callback.
        btnRetry.setOnClickListener {
            fetchMeetingConfig()
        }
        txtClose.setOnClickListener {
            AMUISDKLogger.logVerbose(activity, "MeetingErrorFragment", "close onClick")
            // Leaves the meeting before finishing, so closing the screen also ends the session.
            meetingSessionViewModel.leaveMeeting()
            activity?.finish()
        }
    }

    private fun fetchMeetingConfig() {
        // The returned handler is passed to the progress helper below.
        val handler = requestMeetingConfig(meetingSessionViewModel.joinConfig.meetingCode, object : BaseServiceCallBack<MeetingConfigInfo> {
            override fun onFailure(errorMessage: BaseErrorMessage?) {
                progressHelper?.dismiss()
                rejoinMeeting()//无论成功失败都要重新入会
            }

            override fun onSuccess(meetingConfigInfo: MeetingConfigInfo?) {
                progressHelper?.dismiss()
                // A null result skips the copy, but the rejoin still happens.
                meetingConfigInfo?.run {
                    // Copies each server flag into the existing meetingConfigMap, so the
                    // relaunched session starts with the current settings.
                    meetingSessionViewModel.joinConfig.meetingConfigMap.allMemberSpeech = configMap.allMemberSpeech
                    meetingSessionViewModel.joinConfig.meetingConfigMap.allNoTalk = configMap.allNoTalk
                    meetingSessionViewModel.joinConfig.meetingConfigMap.needApplyTalk = configMap.needApplyTalk
                    meetingSessionViewModel.joinConfig.meetingConfigMap.allowCallOthers = configMap.allowCallOthers
                    meetingSessionViewModel.joinConfig.meetingConfigMap.allowInviteOthers = configMap.allowInviteOthers
                    meetingSessionViewModel.joinConfig.meetingConfigMap.newMemberNoVoice = configMap.newMemberNoVoice
                    meetingSessionViewModel.joinConfig.meetingConfigMap.meetingToLive = configMap.meetingToLive
                    meetingSessionViewModel.joinConfig.meetingConfigMap.enableMeetingToLive = configMap.enableMeetingToLive
                    meetingSessionViewModel.joinConfig.meetingConfigMap.meetingRecord = configMap.meetingRecord
                    meetingSessionViewModel.joinConfig.meetingConfigMap.enableMeetingRecord = configMap.enableMeetingRecord
                }
                rejoinMeeting()
            }
        })
        // Called after the request has started; either callback dismisses it.
        progressHelper?.show(requireContext(), handler)
    }

    fun rejoinMeeting() {
        AMUISDKLogger.logVerbose(this, "MeetingErrorFragment", "click retry")
        // Releases the old view model and resets its holder before a new activity is started with
        // the same join config.
        MeetingSessionManager.releaseViewModel(meetingSessionViewModel)
        meetingSessionViewModel.meetingSessionHolder.resetState()
        // These resets change the shared joinConfig, which is then serialized into the new intent,
        // so they must come before start().
        meetingSessionViewModel.joinConfig.openMemberList = 0
        meetingSessionViewModel.setAutoRefreshEnabled(false)
        meetingSessionViewModel.joinConfig.preJoin = false
        // The callback may run after the fragment has detached. The application context then
        // stands in, and AvMeetingTools adds NEW_TASK because it is not an Activity.
        AvMeetingTools.start(meetingSessionViewModel.joinConfig, context ?: DinggovAppContext.getApplication())
        // Finishing after start() replaces this screen with the new session.
        activity?.finish()
    }

    private fun requestMeetingConfig(meetingCode: String, back: BaseServiceCallBack<MeetingConfigInfo>): ApiExecutorHandler? {
        return AVMeetingApiManager.getMeetingConfigList(meetingCode, back)
    }

    /**
     * Back navigation is allowed on this screen.
     */
    override fun allowsBackNavigation(): Boolean {
        return true
    }
}

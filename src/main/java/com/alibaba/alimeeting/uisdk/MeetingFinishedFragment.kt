/*
 * Base screen shown when a meeting has ended. It inflates a shared layout, uses the
 * activity-scoped session view model, and shows the reason text a subclass supplies.
 */
package com.alibaba.alimeeting.uisdk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.alibaba.alimeeting.uisdk.common.BaseFragment
import com.alibaba.alimeeting.uisdk.util.AMUISDKLogger
import com.alibaba.taurus.avmeeting.impl.R

/***
 * 会议结束fragment基类
 */
abstract class MeetingFinishedFragment: BaseFragment() {

    lateinit var txtClose: TextView
    lateinit var txtFinishReason: TextView
    lateinit var viewModel: MeetingSessionViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Scoped to the activity, so this is the same session view model the activity's other
        // fragments get, and leaveMeeting acts on that session.
        viewModel = ViewModelProviders.of(requireActivity()).get(MeetingSessionViewModel::class.java)
        val rootView =inflater.inflate(R.layout.fragment_meeting_finished, container, false)
        txtClose = rootView.findViewById(R.id.txtClose)
        txtFinishReason = rootView.findViewById(R.id.txtReason)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The subclass text is read here, after onCreateView has bound the views, so
        // txtFinishReason is already initialized.
        txtFinishReason.text = getFinishMessage()
        // Closing leaves the session first, then finishes the hosting activity.
        txtClose.setOnClickListener {
            AMUISDKLogger.logVerbose(activity, "MeetingFinishedFragment", "close onClick")
            viewModel.leaveMeeting()
            activity?.finish()
        }
    }

    /**
     * Called from onViewCreated while the fragment is attached, so implementations can use
     * getString and other context calls.
     */
    abstract fun getFinishMessage(): String

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

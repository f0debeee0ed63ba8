/*
 * Extends MeetingSingleFragment to show one participant full size and keeps the activity in sensor
 * landscape from onResume to onPause. After onPause, the requested orientation goes back to what
 * it was before. newInstance packs the join config under the key MeetingZoomFragment also uses,
 * plus a landscape flag that defaults to true. onCreateView falls back to the focused participant
 * when none is set after the base view is built.
 */
package com.alibaba.taurus.avmeeting.impl.ui.fragment

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.alimeeting.uisdk.AliMeetingJoinConfig

private val TAG = "SingleHorizontalScreenFragment"

/**
 * Top-level, so it resolves to the file's TAG and not to an inherited one.
 */
private fun fileTag() = TAG

/**
 * The focused participant full size, turned to landscape while it shows (landscapeMode); back
 * pops it and the screen's earlier orientation returns.
 */
class SingleHorizontalScreenFragment : MeetingSingleFragment() {
    companion object {
        private const val KEY_LANDSCAPE_MODE = "LANDSCAPE_MODE"

        /** The file's TAG: inside this class TAG would name MeetingSingleFragment's. */
        fun getFragmentTag(): String = fileTag()

        fun newInstance(joinConfig: AliMeetingJoinConfig, landscapeMode: Boolean = true): SingleHorizontalScreenFragment {
            val fragment = SingleHorizontalScreenFragment()
            val bundle = Bundle()
            bundle.putSerializable("JOIN_MEETING_CONFIG", joinConfig)
            bundle.putBoolean(KEY_LANDSCAPE_MODE, landscapeMode)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Overwritten on every resume, so each pause restores the value seen just before that resume.
     */
    private var previousOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Fills the participant only when it is still null after the base onCreateView; an
        // existing one is kept.
        if (participant == null) {
            participant = sessionViewModel?.getFocusWrapperLive()?.value?.focusParticipant
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // Missing arguments or a missing key count as landscape on, because null != false is true;
        // only an explicit false skips the change.
        if (arguments?.getBoolean(KEY_LANDSCAPE_MODE, true) != false) {
            activity?.let {
                previousOrientation = it.requestedOrientation
                it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (arguments?.getBoolean(KEY_LANDSCAPE_MODE, true) != false) {
            // Restores the orientation saved in onResume, so back returns the screen to it.
            activity?.requestedOrientation = previousOrientation
        }
    }
}

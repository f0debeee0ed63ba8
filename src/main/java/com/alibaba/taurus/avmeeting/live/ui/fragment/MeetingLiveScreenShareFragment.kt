package com.alibaba.taurus.avmeeting.live.ui.fragment

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.dinggov.ui.BaseFragment
import com.alibaba.taurus.avmeeting.live.LiveSessionManager
import com.alibaba.taurus.avmeeting.live.R
import com.alibaba.taurus.avmeeting.live.ui.adapter.QualitySelectAdapter
import com.alibaba.taurus.avmeeting.live.viewmodel.MeetingLiveViewModel

/**
 * The landscape overlay over a live stream that shows a shared screen. MeetingLiveFragment adds it
 * on its back stack when it turns to landscape; it holds the way back to portrait and a vertical
 * quality picker that the clarity button opens while in landscape (liveSwitched).
 */
class MeetingLiveScreenShareFragment : BaseFragment() {

    private lateinit var meetingLiveViewModel: MeetingLiveViewModel
    private lateinit var adapter: QualitySelectAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The activity's model, shared with MeetingLiveFragment.
        meetingLiveViewModel = ViewModelProviders.of(requireActivity()).get(MeetingLiveViewModel::class.java)
        return inflater.inflate(R.layout.fragment_meeting_live_screen_share, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        val qualityList = view.findViewById<RecyclerView>(R.id.qualityList)
        adapter = QualitySelectAdapter(requireContext(), true)
        adapter.selectedInfo = LiveSessionManager.pullInfo
        adapter.itemClickListener = { _, info ->
            qualityList.visibility = View.GONE
            // MeetingLiveFragment switches the player to the chosen quality.
            meetingLiveViewModel.pullInfo.value = info
        }
        qualityList.layoutManager = LinearLayoutManager(requireContext())
        qualityList.adapter = adapter

        view.findViewById<View>(R.id.btnPortrait).setOnClickListener { backToPortrait() }

        meetingLiveViewModel.liveSwitched.observe(viewLifecycleOwner, Observer { switched ->
            // The clarity button sends true and then null; only true toggles the picker.
            if (switched == true) {
                val items = meetingLiveViewModel.pullList.value ?: emptyList()
                adapter.setItems(items)
                adapter.selectedInfo = LiveSessionManager.pullInfo
                adapter.notifyDataSetChanged()
                qualityList.visibility = if (qualityList.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        })
        meetingLiveViewModel.speaking.observe(viewLifecycleOwner, Observer { speaking ->
            // Set while floating when the sharing ended: there is no screen left to show.
            if (speaking == true) {
                backToPortrait()
            }
        })
    }

    /** MeetingLiveFragment turns back to portrait on any screenSharing change; this overlay leaves. */
    private fun backToPortrait() {
        meetingLiveViewModel.screenSharing.value = false
        if (isAdded) {
            parentFragmentManager.popBackStack()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}

package com.alibaba.taurus.avmeeting.impl.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import com.alibaba.alimeeting.uisdk.MeetingSessionViewModel
import com.alibaba.taurus.avmeeting.impl.member.MemberListComponent
import com.alibaba.taurus.avmeeting.impl.viewmodel.MeetingOperateViewModel

/**
 * File-private, so this TAG does not clash with other files' TAG.
 */
private val TAG = "ParticipantsListFragment"

private const val STATE_IDLE = 0
private const val STATE_LOADING = 1
private const val STATE_LOADED = 2

/**
 * The meeting's member list as a dialog over the meeting: the member list component with its
 * joined, not joined and apply-to-talk pages. The "openMemberListAction" argument picks the page
 * it opens on (see MemberListComponentView).
 */
class ParticipantsListFragment : DialogFragment() {
    private var component: MemberListComponent? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val sessionViewModel = ViewModelProviders.of(requireActivity()).get(MeetingSessionViewModel::class.java)
        val operateViewModel = ViewModelProviders.of(requireActivity()).get(MeetingOperateViewModel::class.java)
        val memberList = MemberListComponent(this, sessionViewModel, operateViewModel,
            arguments?.getInt("openMemberListAction", 1) ?: 1)
        component = memberList
        memberList.onComponentMounted(requireContext(), arguments)
        return memberList.view.view
    }

    override fun onDestroyView() {
        component?.onComponentUnMounted(requireContext())
        component = null
        super.onDestroyView()
    }
}

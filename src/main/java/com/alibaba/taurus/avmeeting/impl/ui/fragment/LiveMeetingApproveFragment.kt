/*
 * Shows a bottom sheet that lists the entries of the activity-scoped MeetingOperateViewModel's
 * approvalList in a vertical RecyclerView. The view models are obtained in onCreateView, so they
 * exist before onViewCreated wires the list. onViewCreated then asks the view model to fetch the
 * list and observes it, and every emission replaces the adapter's data. onStart keeps the window
 * dim flag but sets the dim amount to zero.
 */
package com.alibaba.taurus.avmeeting.impl.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.alimeeting.uisdk.MeetingSessionViewModel
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.ui.adapter.LiveMeetingApproveAdapter
import com.alibaba.taurus.avmeeting.impl.viewmodel.MeetingOperateViewModel
import com.alibaba.taurus.uikit.widget.fragment.BaseFullBottomSheetFragment

class LiveMeetingApproveFragment : BaseFullBottomSheetFragment() {

    /**
     * Assigned in onCreateView and read in onViewCreated, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var meetingSessionViewModel: MeetingSessionViewModel
    lateinit var meetingOperateViewModel: MeetingOperateViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initialize()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Activity scope means this sheet shares the same view model instances, and their data,
        // with the host activity and its other fragments.
        meetingSessionViewModel = ViewModelProviders.of(requireActivity()).get(MeetingSessionViewModel::class.java)
        meetingOperateViewModel = ViewModelProviders.of(requireActivity()).get(MeetingOperateViewModel::class.java)
        return inflater.inflate(R.layout.avmeeting_fragment_live_meeting_approve, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<View>(R.id.empty_view).setOnClickListener { dismiss() } //点击空白处隐藏

        //申请上麦列表
        val mAppsListView = requireView().findViewById<RecyclerView>(R.id.approve_list)
        mAppsListView.layoutManager = LinearLayoutManager(context)
        // The adapter receives the operate view model itself, not only a snapshot of the list.
        val adapter = LiveMeetingApproveAdapter(context, meetingOperateViewModel)
        val approveList: RecyclerView = requireView().findViewById<RecyclerView>(R.id.approve_list)
        approveList.adapter = adapter

        //拉取数据
        meetingOperateViewModel.fetchApprovalList()

        meetingOperateViewModel.approvalList.observe(
                this,
                Observer { data ->
                    run { adapter.setData(data) }
                }
        )
    }

    override fun onStart() {
        super.onStart()
        // By onStart the dialog and its window exist, so attributes can be changed here. Changes
        // made any earlier could be overwritten when the dialog is built.
        val window: Window? = dialog!!.window
        if (window != null) {
            val wlp: WindowManager.LayoutParams? = window.attributes
            if (wlp != null) {
                // Zero dim with FLAG_DIM_BEHIND still set leaves the content behind the sheet
                // fully visible and undarkened.
                wlp.dimAmount = 0.0f //设置背景透明度
                wlp.flags = wlp.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
                window.attributes = wlp
            }
        }
    }

    private fun initialize() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

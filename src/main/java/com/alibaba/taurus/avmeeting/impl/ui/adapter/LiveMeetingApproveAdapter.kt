/*
 * Shows a list of people applying to join a live meeting. Each row has the applicant's name and a
 * pair of reject and agree buttons. bindHolder fills a row from the item at its position and wires
 * both buttons. A tap swaps the buttons for a state label set through updateApproveState, then
 * passes the item's applyRecId to operateViewModel.approveLiveJoinMeeting. The row's shown state
 * lives only in its views, so every bind resets it to the buttons.
 */
package com.alibaba.taurus.avmeeting.impl.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.alimeeting.uisdk.model.ApprovalDataInfo
import com.alibaba.dinggov.ui.widget.avatar.TaurusAvatarImageView
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.ui.widget.CallStateTextView
import com.alibaba.taurus.avmeeting.impl.viewmodel.MeetingOperateViewModel
import com.alibaba.taurus.uikit.widget.recyclerview.BaseHolder
import com.alibaba.taurus.uikit.widget.recyclerview.BaseRecyclerAdapter

class LiveMeetingApproveAdapter(context: Context?, val operateViewModel:MeetingOperateViewModel) : BaseRecyclerAdapter<ApprovalDataInfo.ApprovalMemberInfo, LiveMeetingApproveAdapter.LiveMeetingApproveAdapterHolder>(context) {
    override fun onBindViewHolder(holder: LiveMeetingApproveAdapter.LiveMeetingApproveAdapterHolder, position: Int) {
        bindHolder(holder,position)
    }

    override fun createHolder(parent: ViewGroup, viewType: Int): LiveMeetingApproveAdapter.LiveMeetingApproveAdapterHolder {
        return LiveMeetingApproveAdapterHolder(parent)
    }

    override fun bindHolder(holder: LiveMeetingApproveAdapterHolder, position: Int) {
        // The item is cast to a nullable type. If it is null, the safe call sets the name text to
        // null.
        val model = purseItem(position) as ApprovalDataInfo.ApprovalMemberInfo?
        holder.nameView.text = model?.userName
        // This reset runs on every bind, so a recycled row that showed an earlier decision offers
        // the buttons again.
        holder.callStateView.visibility = View.GONE
        holder.operateLayout.visibility = View.VISIBLE
        // Each bind replaces both listeners, so a tap acts on the model captured for the row's
        // current position. The label is updated and shown before the request is sent, without
        // waiting for its outcome.
        holder.rejectView.setOnClickListener {
            //拒绝，发送approveAPI
            holder.callStateView.updateApproveState(false)
            holder.callStateView.visibility = View.VISIBLE
            holder.operateLayout.visibility = View.GONE
            operateViewModel.approveLiveJoinMeeting(model!!.applyRecId, "Y")
        }
        holder.agreeView.setOnClickListener {
            //同意，发送approveAPI
            holder.callStateView.updateApproveState(true)
            holder.callStateView.visibility = View.VISIBLE
            holder.operateLayout.visibility = View.GONE
            operateViewModel.approveLiveJoinMeeting(model!!.applyRecId, "N")
        }
    }

    class LiveMeetingApproveAdapterHolder(parent: ViewGroup) : BaseHolder(parent, R.layout.item_meeting_live_approve) {
        var nameView: TextView = itemView.findViewById(R.id.txtName)
        var infoView: TextView = itemView.findViewById(R.id.txtInfo)
        var avatarView: TaurusAvatarImageView = itemView.findViewById(R.id.imgAvatar)
        var rejectView: View = itemView.findViewById(R.id.approve_reject)
        var agreeView: View = itemView.findViewById(R.id.approve_agree)
        var operateLayout: View = itemView.findViewById(R.id.operate_layout)
        var callStateView: CallStateTextView = itemView.findViewById(R.id.call_state)
    }
}

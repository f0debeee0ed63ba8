/*
 * Lists members' join applications in a RecyclerView and lets the user pick some of them by
 * tapping rows. The adapter copies the initial items, and once attached it observes three live
 * values on the fragment's lifecycle: the session's offline member list for diff updates,
 * speechFlag for select-all or clear-all, and memberList for clears made elsewhere. Each tap flips
 * the row holder's checked flag, swaps the icon, edits selectedMembers and publishes that list to
 * the operate view model. Selection is matched by Member equality, so every bind recomputes a
 * row's checked state from selectedMembers.
 */
package com.alibaba.taurus.avmeeting.impl.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.alimeeting.uisdk.MeetingSessionViewModel
import com.alibaba.alimeeting.uisdk.util.hourOf
import com.alibaba.alimeeting.uisdk.util.loadDingGovAvatar
import com.alibaba.alimeeting.uisdk.util.minuteOf
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.ui.widget.IconFontImageView
import com.alibaba.dinggov.ui.widget.avatar.TaurusAvatarImageView
import com.alibaba.taurus.avmeeting.api.model.MemberListResp
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.model.MemberListObject
import com.alibaba.taurus.avmeeting.impl.viewmodel.MeetingOperateViewModel

class ParticipantsApplyListAdapter(
    private val fragment: Fragment,
    val sessionViewModel: MeetingSessionViewModel,
    val operateViewModel: MeetingOperateViewModel,
    memberItems: List<MemberListObject.MemberListItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list for adapter positions; updateWithDiff replaces its contents in place rather
     * than reassigning it.
     */
    var memberItems: MutableList<MemberListObject.MemberListItem> = mutableListOf()
    /**
     * The same list instance is assigned to operateViewModel.memberList, so the view model holds a
     * reference to this list, not a snapshot.
     */
    var selectedMembers: MutableList<MemberListResp.Member> = mutableListOf()

    init {
        this.memberItems.addAll(memberItems)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createApplyItemViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindApplyItem(holder as ApplyItemViewHolder, position)
    }

    /**
     * The diff is computed against the old contents before they are cleared, and dispatched only
     * after the new contents are in place, so the item count matches the new list when the
     * notifications arrive.
     */
    private fun updateWithDiff(newMemberItems: List<MemberListObject.MemberListItem>) {
        val diffCallback = ParticipantApplyMemberDiffCallBack(memberItems, newMemberItems)
        val diffResult = DiffUtil.calculateDiff(diffCallback)

        memberItems.clear()
        memberItems.addAll(newMemberItems)

        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * Observers are bound to the fragment's lifecycle, so they stop delivering when the fragment
     * is destroyed.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // 成员列表变化时按差异刷新
        sessionViewModel?.offlineMemberListLive?.observe(fragment, Observer {
            updateWithDiff(it!!)
        })


        // 全选状态变化时，更新所有成员的选中状态
        operateViewModel?.speechFlag?.observe(fragment, Observer {
            if (it != null) {
                // Select-all takes its members from the session's current offline list, not from
                // memberItems; if that value is null, the selection is left unchanged.
                sessionViewModel?.offlineMemberListLive?.value?.let { list ->
                    if (it) {
                        // 选中所有成员
                        selectedMembers.clear()
                        list.forEach { itemData -> selectedMembers.add(itemData.member) }
                    } else {
                        // 取消所有成员选中
                        selectedMembers.clear()
                    }
                    // 更新选中成员列表
                    operateViewModel.memberList.value = selectedMembers
                    // A full rebind makes every visible row read its checked state again from
                    // selectedMembers.
                    notifyDataSetChanged()
                }
            }
        })

        // 选中成员列表被清空时，同步清空本地选中列表
        operateViewModel?.memberList?.observe(fragment, Observer {
            // Only a null or empty value clears the local list; non-empty values, including this
            // adapter's own publications, are ignored. No rebind happens here, so visible icons
            // keep their old state until their rows are bound again.
            if (it.isNullOrEmpty()) {
                selectedMembers.clear()
            }
        })
    }


    fun createApplyItemViewHolder(parent: ViewGroup, i: Int): ApplyItemViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.avmeeting_participant_list_item_apply_member, parent, false)
        return ApplyItemViewHolder(fragment, sessionViewModel, operateViewModel, itemView)
    }

    /**
     * Pads a single digit with a leading zero: 7 gives "07" and 12 gives "12".
     */
    private fun formatTwoDigits(num: Int): String =
        if (num < 10) "0$num" else num.toString()


    fun bindApplyItem(holder: ApplyItemViewHolder, i: Int) {
        // When the item's member is null, nothing in the holder is updated.
        val item = memberItems[i].member
        item?.let { member ->
            holder.userNameView.text = member.userName
            holder.orgNameView.text = member.orgInfo

            // 申请时间
            holder.applyTimeView.text = ""
            // applyTime is converted to Long and split into hour and minute; hour 9 and minute 5
            // display as "09:05".
            member.applyTime?.toLong()?.let {
                holder.applyTimeView.text =
                    formatTwoDigits(hourOf(it)) + ":" + formatTwoDigits(minuteOf(it))
            }

            // 选中状态
            holder.checked = selectedMembers.contains(member)
            // The holder's flag is reset on every bind because holders are recycled between rows.
            if (holder.checked) {
                holder.checkbox.setIconFont(
                    DinggovAppContext.getApplication().getString(R.string.taurus_v2_icon_checkcircle_fill)
                )
                holder.checkbox.setIconFontColor(
                    DinggovAppContext.getApplication().resources.getColor(R.color.av_apply_list_check_icon_select)
                )
            } else {
                holder.checkbox.setIconFont(
                    DinggovAppContext.getApplication().getString(R.string.taurus_v2_icon_circle_line)
                )
                holder.checkbox.setIconFontColor(
                    DinggovAppContext.getApplication().resources.getColor(R.color.av_apply_list_check_icon_un_select)
                )
            }

            // 加载头像
            loadDingGovAvatar(holder.avatar, member.userName, member.avatar)

            // 点击事件响应
            holder.itemView.setOnClickListener {
                // The listener is replaced on each bind, so it always acts on the member currently
                // bound to this holder.
                holder.checked = !holder.checked
                if (holder.checked) {
                    // 选中
                    holder.checkbox.setIconFont(
                        DinggovAppContext.getApplication().getString(R.string.taurus_v2_icon_checkcircle_fill)
                    )
                    holder.checkbox.setIconFontColor(
                        DinggovAppContext.getApplication().resources.getColor(R.color.av_apply_list_check_icon_select)
                    )
                    selectedMembers.add(member)
                } else {
                    // 取消选中
                    holder.checkbox.setIconFont(
                        DinggovAppContext.getApplication().getString(R.string.taurus_v2_icon_circle_line)
                    )
                    holder.checkbox.setIconFontColor(
                        DinggovAppContext.getApplication().resources.getColor(R.color.av_apply_list_check_icon_un_select)
                    )
                    selectedMembers.remove(member)
                }
                // The same list is assigned again so that memberList observers are notified after
                // each toggle.
                operateViewModel.memberList.value = selectedMembers
            }
        }
    }

    /**
     * The count follows memberItems, which updateWithDiff keeps in step with the dispatched
     * changes.
     */
    override fun getItemCount(): Int = memberItems.size

    /**
     * Caches the row's views; checked mirrors the icon currently shown so that a tap knows which
     * way to toggle.
     */
    class ApplyItemViewHolder(
        val fragment: Fragment,
        val sessionViewModel: MeetingSessionViewModel,
        val operateViewModel: MeetingOperateViewModel,
        val view: View
    ) : RecyclerView.ViewHolder(view) {

        val checkbox: IconFontImageView = view.findViewById(R.id.iv_checkbox)
        val avatar: TaurusAvatarImageView = view.findViewById(R.id.iv_avatar)
        val userNameView: TextView = view.findViewById(R.id.tv_user_name)
        val orgNameView: TextView = view.findViewById(R.id.tv_org_name)
        val applyTimeView: TextView = view.findViewById(R.id.tv_apply_time)

        var checked: Boolean = false
    }
}

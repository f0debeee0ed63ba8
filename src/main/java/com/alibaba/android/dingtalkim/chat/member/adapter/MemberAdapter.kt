/*
 * Shows a list in which header rows come first and member rows follow, both read from the shared
 * MemberArgs. A header row's view type is the type of its MemberHeader; every other row gets type
 * 0 and is inflated as a member item. Member positions are offset by the header count before
 * binding or lookup. Clicks and long clicks go to one OnItemClickListener, and for member rows the
 * tapped background view is replaced by its parent row view.
 */
package com.alibaba.android.dingtalkim.chat.member.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.chat.member.MemberObject
import com.alibaba.android.dingtalkim.chat.member.arg.MemberArgs
import com.alibaba.android.dingtalkim.chat.member.arg.OnItemClickListener
import com.alibaba.android.dingtalkim.chat.member.model.HeaderData
import com.alibaba.android.dingtalkim.chat.member.viewholder.AtAllViewHolder
import com.alibaba.android.dingtalkim.chat.member.viewholder.AtCurrentAllViewHolder
import com.alibaba.android.dingtalkim.chat.member.viewholder.AtRoleViewHolder
import com.alibaba.android.dingtalkim.chat.member.viewholder.EmptyViewHolder
import com.alibaba.android.dingtalkim.chat.member.viewholder.MemberViewHolder
import com.alibaba.android.dingtalkim.chat.member.viewholder.SelectAllViewHolder

/**
 * 群成员列表
 */
class MemberAdapter(private val context: Context, private val args: MemberArgs) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>(), View.OnClickListener, View.OnLongClickListener {

    /**
     * Click wiring happens only in onCreateViewHolder, so a listener set after holders exist does
     * not reach those holders.
     */
    private var itemClickListener: OnItemClickListener? = null
    /**
     * Read only when a member holder is created, so changing it leaves already-created holders as
     * they are.
     */
    private var selectMode: Boolean = false

    fun getItemClickListener(): OnItemClickListener? {
        return itemClickListener
    }

    fun setItemClickListener(itemClickListener: OnItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        val view: View
        val viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder
        // Any view type that matches no header type, including 0, falls through to the member item
        // layout.
        if (viewType == MemberHeader.AT_ALL.type) {
            view = LayoutInflater.from(context).inflate(R.layout.header_at_all, viewGroup, false)
            viewHolder = AtAllViewHolder(view)
        } else if (viewType == MemberHeader.AT_CURRENT_ALL.type) {
            view = LayoutInflater.from(context).inflate(R.layout.header_at_current_all, viewGroup, false)
            viewHolder = AtCurrentAllViewHolder(view)
        } else if (viewType == MemberHeader.AT_ROLE.type) {
            view = LayoutInflater.from(context).inflate(R.layout.header_at_role, viewGroup, false)
            viewHolder = AtRoleViewHolder(view)
        } else if (viewType == MemberHeader.SELECT_ALL.type) {
            view = LayoutInflater.from(context).inflate(R.layout.header_check, viewGroup, false)
            viewHolder = SelectAllViewHolder(view)
        } else if (viewType == MemberHeader.TOP_EMPTY_DIVIDER.type) {
            view = LayoutInflater.from(context).inflate(R.layout.header_empty, viewGroup, false)
            viewHolder = EmptyViewHolder(view)
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.im_member_item, viewGroup, false)
            // Only the background view gets listeners here; the early return below skips the
            // whole-row wiring that header rows receive.
            if (itemClickListener != null) {
                view.findViewById<View>(R.id.v_memberItemBg)?.setOnClickListener(this)
                view.findViewById<View>(R.id.v_memberItemBg)?.setOnLongClickListener(this)
            }
            viewHolder = MemberViewHolder(context, view)
            (viewHolder as MemberViewHolder).setShowDeviceStatus(selectMode)
            // member items only listen on their background view
            return viewHolder
        }
        // Header rows listen on their root view, so the listener gets that view directly.
        if (itemClickListener != null) {
            view.setOnClickListener(this)
            view.setOnLongClickListener(this)
        }
        return viewHolder
    }

    override fun onBindViewHolder(viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is AtAllViewHolder) {
            viewHolder.bind(args)
        } else if (viewHolder is AtCurrentAllViewHolder) {
            viewHolder.bind(args)
        } else if (viewHolder is AtRoleViewHolder) {
            viewHolder.bind(position, args)
        } else if (viewHolder is SelectAllViewHolder) {
            viewHolder.bind(args)
        } else if (viewHolder is MemberViewHolder) {
            // With 3 headers, adapter position 5 binds member index 2.
            val dataPosition = position - args.headerDataList.size
            viewHolder.bind(dataPosition, args)
        }
    }

    override fun getItemCount(): Int {
        // Rows are every header followed by every member.
        return args.memberList.size + args.headerDataList.size
    }

    override fun getItemViewType(position: Int): Int {
        val header = getHeader(position)
        // Positions past the headers have no HeaderData and get type 0, the member row type.
        return if (header?.memberHeader != null) {
            header.memberHeader!!.type
        } else 0
    }

    fun getHeader(position: Int): HeaderData? {
        return if (position < args.headerDataList.size)
            args.headerDataList[position]
        else
            null
    }

    fun getMemberAt(position: Int): MemberObject? {
        val dataPosition = position - args.headerDataList.size
        // Header positions give a negative index and positions past the end give an index out of
        // range, both returning null; with 2 headers, position 1 gives -1 and null.
        return if (dataPosition in 0 until args.memberList.size)
            args.memberList[dataPosition]
        else
            null
    }

    fun setHeaders(headerDataList: List<HeaderData>?) {
        args.headerDataList.clear()
        // A null list throws NullPointerException; passing an empty list removes all headers.
        // Clear plus addAll replaces the list held in args, and notifyDataSetChanged redraws every
        // row.
        args.headerDataList.addAll(headerDataList!!)
        notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        // Mapping the background view to its parent means the listener receives the row's root
        // view for member rows, just as it does for header rows.
        itemClickListener?.onItemClick(if (v != null && v.id == R.id.v_memberItemBg) (v.parent as View?) else v)
    }

    override fun onLongClick(v: View?): Boolean {
        itemClickListener?.onItemLongClick(if (v != null && v.id == R.id.v_memberItemBg) (v.parent as View?) else v)

        // Returning true consumes the long press.
        return true
    }

    fun setSelectMode(selectMode: Boolean) {
        // Takes effect only for member holders created after this call.
        this.selectMode = selectMode
    }
}

/*
 * Feeds a RecyclerView with a list that starts with optional header rows (at-all, at-role,
 * select-all) and continues with member rows, all read from the shared MemberArgs. Headers take
 * positions 0..h-1 and members take h onward, so onBindViewHolder and getMember subtract the
 * header count to reach a member index. Clicks and long clicks on rows go through the adapter to
 * itemClickListener. That listener must be set before rows are created, because the click wiring
 * happens only when a row is inflated.
 */
package com.alibaba.android.dingtalkim.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkim.adapters.viewholder.ModularAtAllViewHolder;
import com.alibaba.android.dingtalkim.adapters.viewholder.ModularAtRoleViewHolder;
import com.alibaba.android.dingtalkim.adapters.viewholder.ModularMemberViewHolder;
import com.alibaba.android.dingtalkim.adapters.viewholder.SelectAllViewHolder;
import com.alibaba.android.dingtalkim.chat.member.MemberObject;
import com.alibaba.android.dingtalkim.chat.member.adapter.MemberHeader;
import com.alibaba.android.dingtalkim.chat.member.arg.MemberArgs;
import com.alibaba.android.dingtalkim.chat.member.arg.OnItemClickListener;
import com.alibaba.android.dingtalkim.chat.member.model.HeaderData;
import com.alibaba.taurus.im.kit.R;

import java.util.List;

public class ModularMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    private Context context;
    private MemberArgs args;
    /**
     * Read both when rows are inflated and when clicks arrive; rows inflated while this is null
     * get no click listeners, even if a listener is set later.
     */
    public OnItemClickListener itemClickListener = null;

    public ModularMemberAdapter(Context context, MemberArgs args) {
        this.context = context;
        this.args = args;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v;
        RecyclerView.ViewHolder vh;

        // Header view types come from MemberHeader; any other value, including the 0 that
        // getItemViewType returns for members, inflates a member row.
        if (viewType == MemberHeader.AT_ALL.getType()) {
            v = LayoutInflater.from(context).inflate(R.layout.header_at_all, viewGroup, false);
            vh = new ModularAtAllViewHolder(v);
        } else if (viewType == MemberHeader.AT_ROLE.getType()) {
            v = LayoutInflater.from(context).inflate(R.layout.header_at_role, viewGroup, false);
            vh = new ModularAtRoleViewHolder(v);
        } else if (viewType == MemberHeader.SELECT_ALL.getType()) {
            v = LayoutInflater.from(context).inflate(R.layout.header_check, viewGroup, false);
            vh = new SelectAllViewHolder(v);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.im_member_item_new, viewGroup, false);
            vh = new ModularMemberViewHolder(v);
            // The member row's background view gets its own listeners so taps on it reach the
            // adapter, and onClick then reports its parent instead.
            if (itemClickListener != null) {
                View selectView = v.findViewById(R.id.v_memberItemBg);
                if (selectView != null) {
                    selectView.setOnClickListener(this);
                    selectView.setOnLongClickListener(this);
                }
            }
        }

        if (itemClickListener != null) {
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Dispatch is by holder class, not by view type. Member holders receive a member index,
        // e.g. with two headers position 5 binds member 3, while the at-role holder receives the
        // raw adapter position.
        if (viewHolder instanceof ModularAtAllViewHolder) {
            ((ModularAtAllViewHolder) viewHolder).bindArgs(args);
        } else if (viewHolder instanceof SelectAllViewHolder) {
            ((SelectAllViewHolder) viewHolder).bindArgs(args);
        } else if (viewHolder instanceof ModularAtRoleViewHolder) {
            ((ModularAtRoleViewHolder) viewHolder).bind(position, args);
        } else if (viewHolder instanceof ModularMemberViewHolder) {
            // 由于列表中可能包含一些Header，所以需要去掉Header的长度
            int memberIdx = position - args.getHeaderDataList().size();
            ((ModularMemberViewHolder) viewHolder).bind(memberIdx, args);
        }
    }

    @Override
    public int getItemCount() {
        // Headers and members share one position space, so the count is their sum.
        return args.getMemberList().size() + args.getHeaderDataList().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the headers give a null header here, and a header without a memberHeader
        // also falls back to type 0, the member-row type.
        HeaderData header = getHeader(position);
        int type = 0;
        if (header != null && header.memberHeader != null) {
            type = header.memberHeader.getType();
        }
        return type;
    }

    public final HeaderData getHeader(final int position) {
        return position < args.getHeaderDataList().size() ? args.getHeaderDataList().get(position) : null;
    }

    /**
     * 根据 position 取 member
     *
     * @param position item的position
     * @return MemberObject实例
     */
    public final MemberObject getMember(final int position) {
        // Header rows and positions past the list both give null, e.g. with one header and three
        // members, positions 0 and 4 return null.
        int memberPosition = position - args.getHeaderDataList().size();
        return memberPosition >= 0 && memberPosition < args.getMemberList().size() ?
                args.getMemberList().get(memberPosition) : null;
    }

    /**
     * 设置Header
     *
     * @param headers Header列表，为null时只清空原有Header
     */
    public final void setHeaders(List<HeaderData> headers) {
        // The header list inside the shared MemberArgs is edited in place, so holders that read
        // args see the change at their next bind.
        args.getHeaderDataList().clear();
        List headerList = args.getHeaderDataList();
        if (headers == null) {
            notifyDataSetChanged();
            return;
        }

        headerList.addAll(headers);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // A hit on the member background view is reported as its parent, so the listener gets
            // the same row view whichever target was touched.
            View view = (v.getId() == R.id.v_memberItemBg) ? (View) v.getParent() : v;
            itemClickListener.onItemClick(view);
        }
    }

    /**
     * @param v the view that was clicked and held.
     * @return always true
     */
    @Override
    public boolean onLongClick(View v) {
        if (itemClickListener != null) {
            View view = (v.getId() == R.id.v_memberItemBg) ? (View) v.getParent() : v;
            itemClickListener.onItemLongClick(view);
        }
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}

/*
 * Shows a list of ContactNode entries by name and reports a row tap to the listener as the row's
 * index. In edit mode, which is fixed at construction, each row shows a left connector area whose
 * upper and lower line segments are hidden at the ends of the list, and the node's isAddition and
 * isSelected flags set the name's background and color. Outside edit mode the left area stays
 * invisible, and selected rows get a white background, a check mark and blue text. setNodes swaps
 * in a whole new list and redraws, and getNodes returns that same list.
 */
package com.alibaba.taurus.user.kit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.taurus.user.kit.R;
import com.alibaba.taurus.user.kit.widget.search.ContactNode;

import java.util.List;

public class OrgSearchAdapter extends RecyclerView.Adapter {

    final private Context context;

    /**
     * Null until setNodes is called; getItemCount reports 0 then, so no row is bound.
     */
    private List<ContactNode> nodes;

    private OnItemClickListener itemClickListener;

    private boolean editMode;

    public List<ContactNode> getNodes() {
        return nodes;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MyHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemHolder(parent, viewType);
    }


    public OrgSearchAdapter(Context context, boolean editMode) {
        this.editMode = editMode;
        this.context = context;
    }

    public void setNodes(List<ContactNode> nodes) {
        // Only the reference is kept, so later changes the caller makes to the list show up on the
        // next bind but are not announced to the RecyclerView.
        this.nodes = nodes;
        notifyDataSetChanged();
    }

    private void bindNode(final MyHolder holder, final int position) {
        // An empty list returns without touching the name or listener; a null node likewise leaves
        // the holder's previous name and click listener.
        if (nodes == null || nodes.size() <= 0) {
            return;
        }
        ContactNode node = nodes.get(position);
        if (node != null) {

            holder.nameView.setText(node.name);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Reports the position captured at bind time, not the holder's current
                        // adapter position.
                        itemClickListener.onItemSelected(position);
                    }
                }
            });
        }
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView checkedView;
        LinearLayout contentLayout;
        View leftView;
        View line1View;
        View line2View;
        View radiusView;

        MyHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.ll_content);
            checkedView = itemView.findViewById(R.id.iv_checked);
            nameView = itemView.findViewById(R.id.name);
            leftView = itemView.findViewById(R.id.rel_left);
            line1View = itemView.findViewById(R.id.view_line1);
            line2View = itemView.findViewById(R.id.view_line2);
            radiusView = itemView.findViewById(R.id.view_radius);
        }
    }

    public MyHolder createItemHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_org_search, parent, false));
    }

    public void bindHolder(MyHolder holder, int position) {
        bindNode(holder, position);

        if (editMode) {
            holder.leftView.setVisibility(View.VISIBLE);

            holder.line1View.setVisibility(View.VISIBLE);
            holder.line2View.setVisibility(View.VISIBLE);
            holder.radiusView.setBackgroundResource(R.drawable.common_btn);

            holder.nameView.setTextColor(context.getResources().getColor(R.color.textColorPrimary));

            // For example, with three nodes row 0 hides line1, row 2 hides line2 and row 1 keeps
            // both; with one node, row 0 takes the first branch and the size check below hides
            // line2.
            if (position == 0) {
                holder.line1View.setVisibility(View.GONE);
            } else if (position == nodes.size() - 1) {
                holder.line2View.setVisibility(View.GONE);

                holder.radiusView.setBackgroundResource(R.drawable.border_blue_radius);
            }

            // A node with level -1 hides both line segments wherever it sits in the list.
            if (nodes.get(position) != null && nodes.get(position).level == -1) {
                holder.line1View.setVisibility(View.GONE);
                holder.line2View.setVisibility(View.GONE);

                holder.radiusView.setBackgroundResource(R.drawable.border_blue_radius);
            }

            if (nodes.size() == 1) {
                holder.line2View.setVisibility(View.GONE);
            }

            // Runs after the position and level checks, so the final background is
            // border_blue_radius when isAddition is true and common_btn otherwise.
            if (nodes.get(position) != null && nodes.get(position).isAddition) {
                holder.radiusView.setBackgroundResource(R.drawable.border_blue_radius);
            } else {
                holder.radiusView.setBackgroundResource(R.drawable.common_btn);
            }

            if (nodes.get(position) != null && nodes.get(position).isSelected) {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.color_3296FA));
            } else {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.textColorPrimary));
            }

        } else {
            // INVISIBLE hides the left area but keeps its space in the layout.
            holder.leftView.setVisibility(View.INVISIBLE);
            if (nodes.get(position) != null && nodes.get(position).isSelected) {
                // Both branches set background, check mark and text color, so a recycled row does
                // not keep another node's selected look.
                holder.contentLayout.setBackgroundColor(context.getResources().getColor(android.R.color.white));
                holder.checkedView.setVisibility(View.VISIBLE);
                holder.nameView.setTextColor(context.getResources().getColor(R.color.color_3296FA));
            } else {
                holder.contentLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                holder.checkedView.setVisibility(View.GONE);
                holder.nameView.setTextColor(context.getResources().getColor(R.color.textColorPrimary));
            }
        }
    }

    @Override
    public int getItemCount() {
        return nodes == null ? 0 : nodes.size();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {

        void onItemSelected(int index);
    }
}

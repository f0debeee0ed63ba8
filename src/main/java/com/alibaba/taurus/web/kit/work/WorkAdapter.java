/*
 * A RecyclerView adapter listing portals. The selected portal, matched by url, shows a check icon
 * and the primary color, and all other rows use the normal color. A tap on any row reports that
 * row's portal to the listener. setPortals replaces the list and redraws every row, while the
 * selected portal stays the one given to the constructor.
 */
package com.alibaba.taurus.web.kit.work;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.ui.widget.IconFontImageView;
import com.alibaba.taurus.android.web.kit.R;
import com.alibaba.taurus.web.core.utils.PortalItem;

import java.util.List;

public class WorkAdapter extends RecyclerView.Adapter{
    private List<PortalItem> portals;
    private PortalItem selectedPortal;
    /**
     * -1 is only a placeholder. The constructor always replaces both colors with resource values.
     */
    private int selectedColor = -1;
    private int normalColor = -1;
    /**
     * The row click handler calls this without checking it, so it must be set before rows can be
     * tapped.
     */
    private WorkItemClickListerner itemClickListener;
    public interface WorkItemClickListerner{
        void onItemClick(PortalItem portal);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder this adapter hands out comes from createHolder.
        bindHolder((Holder)holder,position);
    }



    public WorkAdapter(Context context, List<PortalItem> portals, PortalItem selectedPortal){
        this.portals = portals;
        this.selectedPortal = selectedPortal;
        // 初始化关联颜色
        this.selectedColor = context.getResources().getColor(R.color.taurusColorPrimary);
        this.normalColor = context.getResources().getColor(R.color.taurus_standard_color_black);
    }

    public Holder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_work_item, parent, false);
        Holder holder = new Holder(view);
        return holder;
    }

    public void bindHolder(@NonNull Holder holder, int position) {
        PortalItem portal = portals.get(position);
        holder.nameText.setText(portal.name);
        // Both portal.url and selectedPortal must be non-null here. Each branch sets both the icon
        // visibility and the text color, because recycled holders would otherwise keep the
        // previous row's look.
        if(portal.url.equals(selectedPortal.url)){
            // 选中工作台
            // 显示选中icon
            holder.checkedIcon.setVisibility(View.VISIBLE);
            // 修改颜色
            holder.nameText.setTextColor(this.selectedColor);
        }else{
            // 未选中工作台
            // 颜色
            holder.nameText.setTextColor(this.normalColor);
            // 隐藏选中icon
            holder.checkedIcon.setVisibility(View.INVISIBLE);
        }
        // 最后一个不显示分割线
        if(position==(portals.size()-1)){
            // With 3 portals, only position 2 hides its divider. The else branch restores the
            // divider on a recycled holder that was last used for the final row.
            holder.divider.setVisibility(View.GONE);
        }else{
            holder.divider.setVisibility(View.VISIBLE);
        }
        // A new listener is created on each bind, capturing this row's portal, so a recycled
        // holder reports its current item.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(portal);
            }
        });
    }

    @Override
    public int getItemCount() {
        return portals.size();
    }

    public void setPortals(List<PortalItem> portals) {
        this.portals = portals;
        // A full refresh with no diffing, so every visible row is rebound.
        notifyDataSetChanged();
    }

    public void setItemClickListener(WorkItemClickListerner listener){
        this.itemClickListener = listener;
    }

    /**
     * Looks up the row's views once per inflated item so binding doesn't search the tree again.
     */
    class Holder extends RecyclerView.ViewHolder{
        TextView nameText;
        IconFontImageView checkedIcon;
        RelativeLayout container;
        View divider;

        public Holder(@NonNull View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.work_name_tv);
            this.checkedIcon = itemView.findViewById(R.id.work_checked_icon);
            this.container = itemView.findViewById(R.id.workitem_container_relat);
            this.divider = itemView.findViewById(R.id.view_work_item_depart);
        }
    }

}

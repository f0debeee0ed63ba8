/*
 * Builds and binds the three kinds of rows in a sticky sectioned list of areas. Header rows are
 * AlphaHeaderView instances showing the section header's title, item rows are inflated from
 * item_area_view and filled with an area's name and code, and loading rows are LoadingItemView
 * spinners. The loading holder here replaces the blank one from DefaultStickySectionAdapter, while
 * other view types keep the parent's default. The bind methods cast or look up the views that the
 * matching create methods built, so a holder must be bound by the method for its own row kind.
 */
package com.alibaba.taurus.user.kit.widget.stickyview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.taurus.user.kit.R;
import com.alibaba.taurus.user.kit.widget.bean.AreaItem;
import com.alibaba.taurus.user.kit.widget.bean.RecycleSection;
import com.alibaba.taurus.user.kit.widget.bean.SectionHeader;
import com.alibaba.taurus.user.kit.widget.stickyview.StickySectionAdapter;
import com.alibaba.taurus.user.kit.widget.stickyview.header.AlphaHeaderView;
import com.alibaba.taurus.user.kit.widget.stickyview.loading.LoadingItemView;

/**
 * {@link StickySectionAdapter} showing area items under alphabetic headers, with a loading item.
 */
public class AreaSectionAdapter extends DefaultStickySectionAdapter<SectionHeader, AreaItem> {

    @Override
    public StickySectionAdapter.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        return new StickySectionAdapter.ViewHolder(new AlphaHeaderView(parent.getContext()));
    }

    @Override
    public StickySectionAdapter.ViewHolder createItemViewHolder(ViewGroup parent) {
        // Passing the parent with attachToRoot false applies the parent's layout params without
        // adding the row, because the list adds it itself.
        View child = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area_view, parent, false);
        return new ViewHolder(child);
    }

    @Override
    public StickySectionAdapter.ViewHolder createLoadingViewHolder(ViewGroup parent) {
        return new StickySectionAdapter.ViewHolder(new LoadingItemView(parent.getContext()));
    }

    @Override
    public void bindHeader(ViewHolder holder, int position, RecycleSection<SectionHeader, AreaItem> section) {
        // This cast holds only because createHeaderViewHolder always wraps an AlphaHeaderView.
        AlphaHeaderView headerView = (AlphaHeaderView) holder.itemView;
        headerView.render(section.getHeader(), section.isShowing());
    }

    @Override
    public void bindItem(ViewHolder holder, int position, RecycleSection<SectionHeader, AreaItem> section, int index) {
        // The views are looked up on every bind, so item_area_view must contain the tv_area and
        // tv_code ids or setText gets a null view.
        TextView areaTV = holder.itemView.findViewById(R.id.tv_area);
        TextView areaCodeTV = holder.itemView.findViewById(R.id.tv_code);
        // index is the item's position inside the section, not the adapter position.
        areaTV.setText(section.getItemAt(index).getAreaName());
        areaCodeTV.setText(section.getItemAt(index).getAreaCode());
    }

}

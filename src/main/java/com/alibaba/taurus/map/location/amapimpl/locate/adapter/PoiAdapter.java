/*
 * Shows PoiItem results as rows with a title, a snippet and a check mark on one selected row.
 * setPoiItems replaces the list and marks the first row. A tap moves the mark, redraws all rows,
 * and then passes the tapped item and its position to the listener, if one is set.
 */
package com.alibaba.taurus.map.location.amapimpl.locate.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.ui.widget.IconFontImageView;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.taurus.map.location.amapimpl.R;
import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * 兴趣点（一般用来显示兴趣点附件地址信息）
 *
 */
public class PoiAdapter extends RecyclerView.Adapter {

    /**
     * Null until setPoiItems is called; getItemCount then returns 0, so bindPoiItem is never
     * reached without a list.
     */
    private List<PoiItem> poiItems;
    private OnPoiItemClickListener itemClickListener;

    /**
     * Row that shows the check mark; it starts at 0, so the first row is marked before any tap.
     */
    private int selectedPosition = 0;

    public interface OnPoiItemClickListener {
        void onPoiItemClick(PoiItem poiItem, int pos);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindPoiItem((PoiItemViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createPoiItemViewHolder(viewGroup, i);
    }

    public void setOnPoiItemClickListener(OnPoiItemClickListener onPoiItemClickListener) {
        this.itemClickListener = onPoiItemClickListener;
    }

    public void setPoiItems(List<PoiItem> poiItems) {
        this.poiItems = poiItems;
        // A new list always starts with its first row checked, whatever was selected in the old
        // one.
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    public PoiItemViewHolder createPoiItemViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.taurus_map_item_poi_item, viewGroup, false);
        return new PoiItemViewHolder(v);
    }

    public void bindPoiItem(PoiItemViewHolder poiItemViewHolder, int i) {
        PoiItem item = poiItems.get(i);
        poiItemViewHolder.titleView.setText(item.getTitle());
        poiItemViewHolder.descView.setText(item.getSnippet());
        poiItemViewHolder.checkView.setVisibility(i == selectedPosition ? View.VISIBLE : View.GONE);
        // The position is not captured from i but read from the holder when tapped, since a bound
        // holder can move to another position.
        poiItemViewHolder.itemView.setOnClickListener(v -> onItemClick(poiItemViewHolder, v));
    }

    private void onItemClick(PoiItemViewHolder poiItemViewHolder, View v) {
        // NO_POSITION means the row is being removed or is not yet laid out, so the tap is logged
        // and not reported.
        int pos = poiItemViewHolder.getAdapterPosition();
        if (pos == RecyclerView.NO_POSITION) {
            GDLogUtil.e("PoiAdapter", "PoiAdapter", "checkItemPos: " + pos);
            return;
        }
        selectedPosition = pos;
        // Redraws every row so the old mark is hidden and the new one shown, and does so before
        // the listener runs.
        notifyDataSetChanged();
        if (itemClickListener != null) {
            itemClickListener.onPoiItemClick(poiItems.get(selectedPosition), selectedPosition);
        }
    }

    @Override
    public int getItemCount() {
        return poiItems == null ? 0 : poiItems.size();
    }

    public static class PoiItemViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private TextView titleView;
        private TextView descView;
        private IconFontImageView checkView;

        public PoiItemViewHolder(View v) {
            super(v);
            itemView = v;
            titleView = v.findViewById(R.id.title);
            descView = v.findViewById(R.id.desc);
            checkView = v.findViewById(R.id.icon_check);
        }
    }
}

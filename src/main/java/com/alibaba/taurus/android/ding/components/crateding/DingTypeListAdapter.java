/*
 * Feeds ding type items to a RecyclerView, with one DingTypeWidget per item and one position
 * marked as selected. A click on a selectable item moves the selection and notifies the registered
 * listener. A click on an item that cannot be selected only shows a toast with its reason. When
 * clicks are switched off, widgets are told they cannot be clicked and get no new click listener.
 */
package com.alibaba.taurus.android.ding.components.crateding;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.android.ding.components.crateding.widget.DingTypeWidget;
import com.alibaba.taurus.ding.model.createding.DingTypeModel;

import java.util.List;

public class DingTypeListAdapter extends RecyclerView.Adapter<DingTypeListAdapter.DingTypeViewHolder> {
    private List<DingTypeModel> dataList;
    private DingTypeListAdapter.OnItemClickListener onItemClickListener;
    /**
     * Defaults to the first item and changes only through setSelectedPosition.
     */
    private int selectedPosition = 0;
    private boolean clickable = true;

    public DingTypeListAdapter(List<DingTypeModel> data) {
        dataList = data;
    }

    @Override
    public DingTypeListAdapter.DingTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DingTypeWidget widget = new DingTypeWidget(parent.getContext());
        return new DingTypeListAdapter.DingTypeViewHolder(widget);
    }

    @Override
    public void onBindViewHolder(DingTypeListAdapter.DingTypeViewHolder holder, int position) {
        final int pos = position;
        final DingTypeViewHolder viewHolder = holder;

        final DingTypeModel model = dataList.get(position);

        holder.widget.canClick(clickable);
        holder.widget.setData(model.title, model.description, model.typeIndex);
        if (clickable) {
            // The listener captures the position and model of this bind.
            holder.widget.setOnClickListener((v) -> {
                if (!model.canSelect) {
                    ToastUtil.show(DinggovAppContext.getApplication(), model.reason);
                    return;
                }
                setSelectedPosition(pos);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(viewHolder.widget, pos, model);
                }
            });
        }
        holder.widget.setSelected(selectedPosition == pos);
    }

    public void setData(List<DingTypeModel> data) {
        dataList = data;
        notifyDataSetChanged();
    }

    /**
     * An out-of-range position keeps the old selection, but the whole list is still redrawn.
     * Example: -1, which indexOf returns for an absent type, leaves the selection as it was.
     */
    public void setSelectedPosition(int position) {
        if (position >= 0 && position < getItemCount()) {
            selectedPosition = position;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list, as passed by the view's constructor, counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    public void setOnItemClickListener(DingTypeListAdapter.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setClickable(boolean clickable) {
        // Nothing is refreshed here, so the flag takes effect on the next bind.
        this.clickable = clickable;
    }

    static class DingTypeViewHolder extends RecyclerView.ViewHolder {

        DingTypeWidget widget;

        public DingTypeViewHolder(View itemView) {
            super(itemView);
            widget = (DingTypeWidget) itemView;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(DingTypeWidget widget, int position, DingTypeModel model);
    }
}

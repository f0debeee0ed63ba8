package com.alibaba.taurus.user.kit.widget.stickyview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.taurus.user.kit.widget.bean.RecycleSection;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of sections: each section gives a header row and, while it is
 * showing, one row per item; a loading row follows the last section while loading is on.
 * Subclasses build and bind the rows; a tap on an item row goes to the item click listener.
 */
public abstract class StickySectionAdapter<H extends RecycleSection.Model<H>, T extends RecycleSection.Model<T>, VH extends StickySectionAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_ITEM = 2;
    public static final int TYPE_LOADING = 3;

    /** A plain holder for any row view. */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** Told the item of the row that was tapped. */
    public interface OnItemClickListener<T> {
        void onItemClick(T item);
    }

    private final List<RecycleSection<H, T>> sections = new ArrayList<>();
    private boolean loading;
    private OnItemClickListener<T> itemClickListener;

    public abstract VH createHeaderViewHolder(ViewGroup parent);

    public abstract VH createItemViewHolder(ViewGroup parent);

    public abstract VH createLoadingViewHolder(ViewGroup parent);

    public abstract VH createDefaultViewHolder(ViewGroup parent, int viewType);

    public abstract void bindHeader(VH holder, int position, RecycleSection<H, T> section);

    public abstract void bindItem(VH holder, int position, RecycleSection<H, T> section, int index);

    public void setSections(List<RecycleSection<H, T>> newSections) {
        sections.clear();
        sections.addAll(newSections);
        notifyDataSetChanged();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    private static int rowCount(RecycleSection<?, ?> section) {
        return 1 + (section.isShowing() ? section.getItemCount() : 0);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (RecycleSection<H, T> section : sections) {
            count += rowCount(section);
        }
        return loading ? count + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (RecycleSection<H, T> section : sections) {
            int rows = rowCount(section);
            if (position < start + rows) {
                return position == start ? TYPE_HEADER : TYPE_ITEM;
            }
            start += rows;
        }
        return TYPE_LOADING;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return createHeaderViewHolder(parent);
            case TYPE_ITEM:
                return createItemViewHolder(parent);
            case TYPE_LOADING:
                return createLoadingViewHolder(parent);
            default:
                return createDefaultViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        int start = 0;
        for (final RecycleSection<H, T> section : sections) {
            int rows = rowCount(section);
            if (position < start + rows) {
                if (position == start) {
                    holder.itemView.setOnClickListener(null);
                    bindHeader(holder, position, section);
                } else {
                    final int index = position - start - 1;
                    bindItem(holder, position, section, index);
                    holder.itemView.setOnClickListener(v -> {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(section.getItemAt(index));
                        }
                    });
                }
                return;
            }
            start += rows;
        }
    }
}

package com.alibaba.taurus.uikit.widget.recyclerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items of type T, with an optional header view before
 * them and an optional loading footer row.
 * Subclasses make and bind holders under either pair of names: onCreateHolder / onBindHolder,
 * createHolder / bindHolder, or onCreateCustomViewHolder / bindCustomViewHolder; each default
 * hands on to the next, so a subclass overrides whichever pair it uses. Row types come from
 * {@link #getItemType(int)}.
 */
public abstract class BaseRecyclerAdapter<T, VH extends BaseHolder> extends RecyclerView.Adapter<VH> {

    /** The view type of the footer row, apart from any type that getItemType gives. */
    public static final int TYPE_FOOTER = Integer.MIN_VALUE;
    /** The view type of the header row. */
    public static final int TYPE_HEADER = Integer.MIN_VALUE + 1;

    protected Context context;
    protected final List<T> dataList = new ArrayList<>();
    private boolean showFooter;
    private View headerView;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getDataList() {
        return dataList;
    }

    /** Replaces the items; null clears them. */
    public void setData(List<T> data) {
        dataList.clear();
        if (data != null) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setItems(List<T> items) {
        setData(items);
    }

    /** Appends the items; null adds nothing. */
    public void addData(List<T> data) {
        if (data != null && !data.isEmpty()) {
            int start = dataList.size();
            dataList.addAll(data);
            notifyItemRangeInserted(start + headerCount(), data.size());
        }
    }

    public void addAll(List<T> items) {
        addData(items);
    }

    /** The item at position, or null outside the list. */
    public T getItem(int position) {
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    public T purseItem(int position) {
        return getItem(position);
    }

    /** Removes the item at position; a position outside the list removes nothing. */
    public void removeItem(int position) {
        if (position >= 0 && position < dataList.size()) {
            dataList.remove(position);
            notifyItemRemoved(position + headerCount());
        }
    }

    public boolean isEmpty() {
        return dataList.isEmpty();
    }

    public boolean isDataEmpty() {
        return isEmpty();
    }

    /** Shows or hides a loading row after the items. */
    public void setShowFooter(boolean showFooter) {
        if (this.showFooter != showFooter) {
            this.showFooter = showFooter;
            notifyDataSetChanged();
        }
    }

    /** Shows view as one row before the items; it replaces any earlier header. */
    public void setHeaderView(View view) {
        if (headerView != view) {
            headerView = view;
            notifyDataSetChanged();
        }
    }

    public void addHeaderView(View view) {
        setHeaderView(view);
    }

    public void removeHeaderView() {
        setHeaderView(null);
    }

    public void removeAllHeaderView() {
        setHeaderView(null);
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    public int getItemType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return headerCount() + dataList.size() + (showFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        position -= headerCount();
        return showFooter && position == dataList.size() ? TYPE_FOOTER : getItemType(position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            if (headerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            VH header = (VH) new BaseHolder(headerView);
            // Header holders are not pooled, so a replaced header view is never reused.
            header.setIsRecyclable(false);
            return header;
        }
        if (viewType == TYPE_FOOTER) {
            FrameLayout footer = new FrameLayout(parent.getContext());
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            footer.addView(new ProgressBar(parent.getContext()), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            return (VH) new BaseHolder(footer);
        }
        return onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        int type = getItemViewType(position);
        if (type != TYPE_FOOTER && type != TYPE_HEADER) {
            // Subclasses see item positions, counted after the header.
            onBindHolder(holder, position - headerCount());
        }
    }

    public VH onCreateHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public VH createHolder(ViewGroup parent, int viewType) {
        return onCreateCustomViewHolder(parent, viewType);
    }

    /** The last of the three names: a subclass that makes holders overrides one of them. */
    public VH onCreateCustomViewHolder(ViewGroup parent, int viewType) {
        throw new IllegalStateException(getClass().getName() + " makes no holder for view type " + viewType);
    }

    public void onBindHolder(VH holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(VH holder, int position) {
        bindCustomViewHolder(holder, position);
    }

    public void bindCustomViewHolder(VH holder, int position) {
    }
}

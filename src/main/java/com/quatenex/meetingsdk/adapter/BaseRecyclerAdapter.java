package com.quatenex.meetingsdk.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list over the caller's own list with a load-more footer row after the items. The footer shows
 * while a page loads, when there is no more data or when loading failed, and is gone once a page
 * has loaded. A tap on an item row passes its position to the item click listener.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;
    private static final int FOOTER_NONE = 0;
    private static final int FOOTER_LOADING = 1;
    private static final int FOOTER_NO_MORE = 2;
    private static final int FOOTER_FAILED = 3;

    protected Context mContext;
    protected List<T> mList;
    private int footerState = FOOTER_NONE;
    private OnItemClickListener onItemClickListener;

    public BaseRecyclerAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    public abstract BaseViewHolder onCreateHolder(ViewGroup parent, int viewType);

    /**
     * The view type of the item at position; one type unless a subclass tells them apart.
     */
    public int getItemType(int position) {
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public int getListSize() {
        return mList == null ? 0 : mList.size();
    }

    public boolean hasFooter() {
        return footerState != FOOTER_NONE;
    }

    public void footerLoading() {
        setFooterState(FOOTER_LOADING);
    }

    public void footerLoadCompleted() {
        setFooterState(FOOTER_NONE);
    }

    public void footerNoMoreData() {
        setFooterState(FOOTER_NO_MORE);
    }

    public void footerFailed() {
        setFooterState(FOOTER_FAILED);
    }

    private void setFooterState(int state) {
        footerState = state;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return getListSize() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position >= getListSize() ? TYPE_FOOTER : getItemType(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            TextView footer = new TextView(parent.getContext());
            footer.setGravity(Gravity.CENTER);
            footer.setPadding(0, 24, 0, 24);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterViewHolder(footer);
        }
        return onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.onBindViewHolder(position);
        if (holder.getItemViewType() != TYPE_FOOTER) {
            holder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.getBindingAdapterPosition());
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private class FooterViewHolder extends BaseViewHolder {

        FooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindViewHolder(int position) {
            String text;
            if (footerState == FOOTER_LOADING) {
                text = "加载中...";
            } else if (footerState == FOOTER_NO_MORE) {
                text = "没有更多数据了";
            } else {
                text = "加载失败";
            }
            ((TextView) itemView).setText(text);
        }
    }
}

package com.alibaba.taurus.android.ding.components.dinglist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.taurus.android.ding.kit.R;
import com.alibaba.taurus.ding.model.dinglist.DingListItemVO;
import com.alibaba.taurus.im.base.dingvo.AttachmentDing;
import com.alibaba.taurus.im.base.dingvo.AudioDing;
import com.alibaba.taurus.im.base.dingvo.FileDing;
import com.alibaba.taurus.im.base.dingvo.ImageDing;
import com.alibaba.taurus.im.base.dingvo.URLDing;
import com.alibaba.taurus.im.base.dingvo.VideoDing;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of one ding list page. The view type pairs the body kind (text 0, image 2, audio 4,
 * video 6, file 8, attachment 12, link 14) with the direction: even for sent dings, odd for
 * received ones, which also show their sender. The adapter holds the page's own list:
 * updateItems refills that list in place (the caller dispatches the diff), setItems takes a list
 * and redraws.
 */
public class DingListViewAdapter extends RecyclerView.Adapter<DingListItemViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, DingListItemVO item);
    }

    private List<DingListItemVO> items;
    private OnItemClickListener onItemClickListener;

    public DingListViewAdapter(List<DingListItemVO> items) {
        this.items = items == null ? new ArrayList<>() : items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void updateItems(List<DingListItemVO> newItems) {
        if (newItems == items) {
            return;
        }
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
    }

    public void setItems(List<DingListItemVO> newItems) {
        items = newItems == null ? new ArrayList<>() : newItems;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        DingListItemVO item = items.get(position);
        int kind = 0;
        if (item.vo instanceof ImageDing) {
            kind = 2;
        } else if (item.vo instanceof AudioDing) {
            kind = 4;
        } else if (item.vo instanceof VideoDing) {
            kind = 6;
        } else if (item.vo instanceof FileDing) {
            kind = 8;
        } else if (item.vo instanceof AttachmentDing) {
            kind = 12;
        } else if (item.vo instanceof URLDing) {
            kind = 14;
        }
        return item.isSent ? kind : kind + 1;
    }

    @Override
    public DingListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType % 2 == 1) {
            View view = inflater.inflate(R.layout.ding_list_receive_item_ding, parent, false);
            return new DingListReceiveItemViewHolder(this, view, viewType);
        }
        View view = inflater.inflate(R.layout.ding_list_item_ding, parent, false);
        return new DingListItemViewHolder(this, view, viewType) {
        };
    }

    @Override
    public void onBindViewHolder(DingListItemViewHolder holder, int position) {
        DingListItemVO item = items.get(position);
        holder.bind(item, position);
        View.OnClickListener click = v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, item);
            }
        };
        holder.itemView.setOnClickListener(click);
        holder.moreIcon.setOnClickListener(click);
        holder.sourceText.setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

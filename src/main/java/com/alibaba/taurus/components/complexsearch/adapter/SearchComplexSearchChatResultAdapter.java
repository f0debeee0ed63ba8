/*
 * Lists only chat-record results, one row per model that has a chat record, in the order received.
 * onCreateViewHolder and onBindViewHolder delegate to the public createItemViewHolder and
 * bindItemViewHolder. ComplexSearchChatViewHolder is also built by the combined all-results
 * adapter, which inflates the more view that this adapter never touches.
 */
package com.alibaba.taurus.components.complexsearch.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.taurus.models.SearchComplexModel;
import com.alibaba.taurus.search.kit.R;
import com.alibaba.taurus.widget.SearchChatItemView;

import java.util.ArrayList;
import java.util.List;

public class SearchComplexSearchChatResultAdapter extends SearchComplexSearchResultBaseAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ComplexSearchChatViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    public SearchComplexSearchChatResultAdapter(List dataList) {
        super(dataList);
    }

    @Override
    protected void refreshData(List modelList) {

        // A null list keeps the previous rows unchanged; otherwise dataList is emptied or created
        // and then refilled.
        if (modelList != null) {
            if (dataList == null) {
                dataList = new ArrayList<>(modelList.size());
            } else {
                dataList.clear();
            }

        }else{
            return;
        }

        // Filtering keeps input order and drops every model without a chat record.
        for (SearchComplexModel model : (List<SearchComplexModel>) modelList) {
            if (model.getChatRecordModel() != null) {
                dataList.add(model);
            }
        }

    }

    @Override
    public int getItemViewType(int position){
        return super.getItemViewType(position);
    }

    public ComplexSearchChatViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent with attachToRoot false, so the layout's own layout params
        // apply and RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_complex_search_chat_item, viewGroup, false);
        return new ComplexSearchChatViewHolder(itemView);
    }

    public void bindItemViewHolder(ComplexSearchChatViewHolder viewHolder, final int position) {
        final ComplexSearchChatViewHolder itemHolder = viewHolder;
        final SearchComplexModel model = (SearchComplexModel) dataList.get(position);
        // The label stub is inflated on first bind and then reused. In this list the label is
        // always hidden, unlike the group and organization lists, which ask isItemVisible.
        if (itemHolder.labelView == null) {
            itemHolder.labelView = itemHolder.labelViewStub.inflate();
        }
        itemHolder.labelView.setVisibility(View.GONE);

        itemHolder.chatItemView.setData(model.getChatRecordModel());
        // The position travels in the handler's parameter named type and reaches the
        // three-argument handleItemClick.
        itemHolder.chatItemView.setOnClickListener(v -> onItemClicked(position, model, v));
    }



    private void onItemClicked(int type, SearchComplexModel model, View view) {
        handleItemClick(view, type, model);
    }

    public static class ComplexSearchChatViewHolder extends RecyclerView.ViewHolder {

        /**
         * Package-visible so the all-results adapter can inflate these stubs; this class never
         * inflates moreViewStub.
         */
        ViewStub labelViewStub;
        ViewStub moreViewStub;
        View labelView;
        View moreView;

        SearchChatItemView chatItemView;

        ComplexSearchChatViewHolder(View itemView) {
            super(itemView);
            labelViewStub = itemView.findViewById(R.id.complex_search_chat_label_view_stub);
            moreViewStub = itemView.findViewById(R.id.complex_search_chat_view_stub);
            chatItemView = itemView.findViewById(R.id.complex_search_chat_view);

        }


    }
}

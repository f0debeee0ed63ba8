package com.alibaba.taurus.components.complexsearch.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Base of the complex-search result lists: holds the rows and the keyword they matched. Each
 * subclass picks its own kind of rows out of the search models in refreshData.
 */
public abstract class SearchComplexSearchResultBaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected List dataList;
    protected String keyword;

    public SearchComplexSearchResultBaseAdapter(List dataList) {
        refreshData(dataList);
    }

    /**
     * Shows the rows of a new search.
     */
    public void updateData(String keyword, List data) {
        this.keyword = keyword;
        refreshData(data);
        notifyDataSetChanged();
    }

    protected abstract void refreshData(List modelList);

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }
}

package com.alibaba.taurus.components.complexsearch.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.taurus.components.complexsearch.SearchComplexSearchView;
import com.alibaba.taurus.models.SearchComplexModel;
import com.alibaba.taurus.widget.SearchStaffItemNewView;

import java.util.List;

/**
 * Base of the complex-search result lists: holds the rows and the keyword they matched. Each
 * subclass picks its own kind of rows out of the search models in refreshData. Rows of one
 * category (one search team type) form a section: its label shows above its first row, and its
 * "more" entry below its last.
 */
public abstract class SearchComplexSearchResultBaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected List<SearchComplexModel> dataList;
    protected String keyword;
    protected String sessionId;
    protected SearchComplexSearchView.OnContactSearchListener contactSearchListener;
    /** Receives the call, message and profile icons of staff rows. */
    protected SearchComplexSearchStaffResultAdapter.OnStaffOperateListener actionListener;

    public SearchComplexSearchResultBaseAdapter(List<SearchComplexModel> dataList) {
        refreshData(dataList);
    }

    /**
     * Shows the rows of a new search.
     */
    public void updateData(String keyword, List<SearchComplexModel> data) {
        this.keyword = keyword;
        setData(data);
    }

    /** Shows these rows under the keyword already set. */
    public void setData(List<SearchComplexModel> data) {
        refreshData(data);
        notifyDataSetChanged();
    }

    protected abstract void refreshData(List<SearchComplexModel> modelList);

    public void setOnContactSearchListener(SearchComplexSearchView.OnContactSearchListener listener) {
        this.contactSearchListener = listener;
    }

    public void setOnStaffOperateListener(SearchComplexSearchStaffResultAdapter.OnStaffOperateListener listener) {
        this.actionListener = listener;
    }

    /** Shows the row's staff; the staff rows of both the staff tab and the all-results list use it. */
    protected void bindStaffItem(SearchStaffItemNewView staffItemView, SearchComplexModel model) {
        staffItemView.setData(model.getStaff(), true);
    }

    /** The search session the rows belong to. */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /** True for the first row of a section, which shows the section's label. */
    protected boolean isItemVisible(int position) {
        return position == 0 || dataList.get(position - 1).getSearchTeamType() != dataList.get(position).getSearchTeamType();
    }

    /** True for the last row of a section, below which its "more" entry shows. */
    protected boolean isMoreSlot(int position) {
        return position == dataList.size() - 1 || dataList.get(position + 1).getSearchTeamType() != dataList.get(position).getSearchTeamType();
    }

    protected void handleItemClick(View view, int position, SearchComplexModel model) {
        handleItemClick(view, false, position, model);
    }

    /**
     * Hands the clicked row to the contact search listener; fromAll tells a click in the
     * all-results list from one in a category tab.
     */
    protected void handleItemClick(View view, boolean fromAll, int position, SearchComplexModel model) {
        if (contactSearchListener != null) {
            contactSearchListener.onContactSearch(view, model);
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }
}

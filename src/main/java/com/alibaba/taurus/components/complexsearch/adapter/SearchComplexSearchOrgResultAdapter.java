/*
 * Lists organization results, keeping each model with a non-null organization in input order, and
 * binds it to a department item view with an optional label. Its package-private
 * ComplexSearchOrgViewHolder is also created by the all-results adapter. That adapter also
 * inflates the more stub and fills moreInfoView, neither of which this adapter uses.
 */
package com.alibaba.taurus.components.complexsearch.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.taurus.models.SearchComplexModel;
import com.alibaba.taurus.search.kit.R;
import com.alibaba.taurus.widget.SearchDepartmentItemView;

import java.util.ArrayList;
import java.util.List;

public class SearchComplexSearchOrgResultAdapter extends SearchComplexSearchResultBaseAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ComplexSearchOrgViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    public SearchComplexSearchOrgResultAdapter(List dataList) {
        super(dataList);
    }

    @Override
    protected void refreshData(List modelList) {

        // A null list keeps the previous rows; otherwise dataList is emptied or created before it
        // is filtered.
        if (modelList != null) {
            if (dataList == null) {
                dataList = new ArrayList<>(modelList.size());
            } else {
                dataList.clear();
            }

        }else{
            return;
        }

        for (SearchComplexModel model : (List<SearchComplexModel>) modelList) {
            if (model.getOrganization() != null) {
                dataList.add(model);
            }
        }

    }

    public ComplexSearchOrgViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_complex_search_org_item, null);
        return new ComplexSearchOrgViewHolder(itemView);
    }

    public void bindItemViewHolder(ComplexSearchOrgViewHolder viewHolder, final int position) {
        final ComplexSearchOrgViewHolder itemHolder = viewHolder;
        final SearchComplexModel model = (SearchComplexModel) dataList.get(position);
        // The label stub is inflated once per holder and reused after that; isItemVisible decides
        // whether it shows for this position.
        if (itemHolder.labelView == null) {
            itemHolder.labelView = itemHolder.labelViewStub.inflate();
        }
        itemHolder.labelView.setVisibility(isItemVisible(position) ? View.VISIBLE : View.GONE);

        itemHolder.orgItemView.setData(model.getOrganization());
        itemHolder.orgItemView.setOnClickListener(v -> onItemClicked(position, model, v));
    }

    /**
     * The parameter named orgCount actually receives the adapter position from the click lambda
     * and passes it on to handleItemClick.
     */
    private void onItemClicked(int orgCount, SearchComplexModel model, View view) {
        handleItemClick(view, orgCount, model);
    }

    /**
     * Package-private, so only classes in this package, such as the all-results adapter, can build
     * it or cast to it.
     */
    static class ComplexSearchOrgViewHolder extends RecyclerView.ViewHolder {

        ViewStub labelViewStub;
        ViewStub moreViewStub;
        View labelView;
        View moreView;
        TextView moreInfoView;
        SearchDepartmentItemView orgItemView;

        ComplexSearchOrgViewHolder(View itemView) {
            super(itemView);
            labelViewStub = itemView.findViewById(R.id.contact_complex_search_org_label_view_stub);
            moreViewStub = itemView.findViewById(R.id.contact_complex_search_org_more_view_stub);
            orgItemView = itemView.findViewById(R.id.contact_complex_search_org_view);
        }

    }
}

package com.alibaba.taurus.components.complexsearch.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.taurus.models.SearchComplexModel;
import com.alibaba.taurus.models.local.LocalStaff;
import com.alibaba.taurus.search.kit.R;
import com.alibaba.taurus.widget.SearchStaffItemNewView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the staff tab. Its view holder is also reused by SearchComplexSearchAllResultAdapter.
 * The row's call, message and profile icons go to the OnStaffOperateListener with the codes 0, 1
 * and 2.
 */
public class SearchComplexSearchStaffResultAdapter extends SearchComplexSearchResultBaseAdapter<RecyclerView.ViewHolder> {

    public SearchComplexSearchStaffResultAdapter(List<SearchComplexModel> dataList) {
        super(dataList);
    }

    /** Keeps only models with a staff, in input order. A null list leaves the current rows. */
    @Override
    protected void refreshData(List<SearchComplexModel> modelList) {
        if (modelList == null) {
            return;
        }
        if (dataList == null) {
            dataList = new ArrayList<>(modelList.size());
        } else {
            dataList.clear();
        }
        for (SearchComplexModel model : modelList) {
            if (model.getStaff() != null) {
                dataList.add(model);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_complex_search_staff_item, viewGroup, false);
        return new ComplexSearchStaffViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ComplexSearchStaffViewHolder itemHolder = (ComplexSearchStaffViewHolder) holder;
        final SearchComplexModel model = dataList.get(position);
        if (itemHolder.labelView == null) {
            itemHolder.labelView = itemHolder.labelViewStub.inflate();
        }
        itemHolder.labelView.setVisibility(isItemVisible(position) ? View.VISIBLE : View.GONE);
        bindStaffItem(itemHolder.staffItemView, model);
        itemHolder.staffItemView.setOnItemClickListener((view, action) -> onStaffAction(model, view, action));
        itemHolder.staffItemView.setOnClickListener(v -> handleItemClick(v, position, model));
    }

    private void onStaffAction(SearchComplexModel model, View view, String action) {
        if (actionListener == null) {
            return;
        }
        if (SearchStaffItemNewView.ItemKey.PHONE_CALL.equals(action)) {
            actionListener.onStaffOperate(view, model.getStaff(), 0);
        } else if (SearchStaffItemNewView.ItemKey.SEND_MSG.equals(action)) {
            actionListener.onStaffOperate(view, model.getStaff(), 1);
        } else if (SearchStaffItemNewView.ItemKey.PROFILE.equals(action)) {
            actionListener.onStaffOperate(view, model.getStaff(), 2);
        }
    }

    /** Hands the tapped icon of a staff row to the listener as CALL 0, CHAT 1 or DETAIL 2. */
    public interface OnStaffOperateListener {
        void onStaffOperate(View v, LocalStaff staff, int operate);
    }

    static class ComplexSearchStaffViewHolder extends RecyclerView.ViewHolder {

        ViewStub labelViewStub;
        /** The more stub and its views are inflated and filled only by the all-results adapter. */
        ViewStub moreViewStub;
        View labelView;
        View moreView;
        TextView moreInfoView;
        SearchStaffItemNewView staffItemView;

        ComplexSearchStaffViewHolder(View itemView) {
            super(itemView);
            labelViewStub = itemView.findViewById(R.id.contact_complex_search_staff_label_view_stub);
            moreViewStub = itemView.findViewById(R.id.contact_complex_search_staff_more_view_stub);
            staffItemView = itemView.findViewById(R.id.contact_complex_search_staff_view);
        }
    }
}

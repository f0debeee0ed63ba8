package com.alibaba.taurus.contactselect.components.complexsearch;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One section of the complex search's hits. It is handed the hits of every kind (staff,
 * organizations, groups, recent contacts) and keeps its own kind in displayList; the first row
 * carries the section's label. Rows show whether they are in the selection, and taps go to the
 * item click listener.
 */
public abstract class ContactComplexSearchResultBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnResultItemClickListener {
        void onResultItemClick(View view, ContactSelectModel model);
    }

    protected final ContactSelectExternalParams contactSelectExternalParams;
    protected List<ContactSelectModel> displayList;
    private final Set<ContactSelectModel> selectedModels = new HashSet<>();
    private OnResultItemClickListener itemClickListener;

    public ContactComplexSearchResultBaseAdapter(List<ContactSelectModel> staffPaginationResult, List<ContactSelectModel> organizationPaginationResult,
                                                 List<ContactSelectModel> groupPaginationResult, List<ContactSelectModel> recentContactPagination,
                                                 ContactSelectExternalParams contactSelectExternalParams) {
        this.contactSelectExternalParams = contactSelectExternalParams;
        updateResult(staffPaginationResult, organizationPaginationResult, groupPaginationResult, recentContactPagination);
    }

    public void updateResult(List<ContactSelectModel> staffPaginationResult, List<ContactSelectModel> organizationPaginationResult,
                             List<ContactSelectModel> groupPaginationResult, List<ContactSelectModel> recentContactPagination) {
        List<ContactSelectModel> all = new ArrayList<>();
        for (List<ContactSelectModel> part : new List[]{staffPaginationResult, organizationPaginationResult, groupPaginationResult, recentContactPagination}) {
            if (part != null) {
                all.addAll(part);
            }
        }
        if (displayList == null) {
            displayList = new ArrayList<>();
        }
        setDisplayList(all);
        notifyDataSetChanged();
    }

    /** Keeps the hits of this section's kind out of all the hits. */
    protected abstract void setDisplayList(List<ContactSelectModel> models);

    @Override
    public int getItemCount() {
        return displayList == null ? 0 : displayList.size();
    }

    protected boolean showHeader(int position) {
        return position == 0;
    }

    public void setSelectedModels(Collection<ContactSelectModel> selected) {
        selectedModels.clear();
        if (selected != null) {
            selectedModels.addAll(selected);
        }
        notifyDataSetChanged();
    }

    protected void bindSelectState(View itemView, ContactSelectModel model) {
        itemView.setSelected(selectedModels.contains(model));
    }

    public void setOnResultItemClickListener(OnResultItemClickListener listener) {
        this.itemClickListener = listener;
    }

    protected void onItemClick(View view, ContactSelectModel model) {
        if (itemClickListener != null) {
            itemClickListener.onResultItemClick(view, model);
        }
    }
}

package com.alibaba.taurus.contactselect.components.complexsearch;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.widget.ContactStaffSelectItemView;
import com.alibaba.taurus.model.SearchStaff;

import java.util.List;

/** The staff section of the complex search: the staff hits, with a check box in select mode. */
public class ContactComplexSearchStaffResultAdapter extends ContactComplexSearchResultBaseAdapter {

    public ContactComplexSearchStaffResultAdapter(ContactSelectExternalParams contactSelectExternalParams) {
        super(null, null, null, null, contactSelectExternalParams);
    }

    @Override
    protected void setDisplayList(List<ContactSelectModel> models) {
        displayList.clear();
        for (ContactSelectModel model : models) {
            if (model.getSearchStaff() != null) {
                displayList.add(model);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LabeledViewHolder(parent, new ContactStaffSelectItemView(parent.getContext()), R.string.search_staff);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LabeledViewHolder labeled = (LabeledViewHolder) holder;
        ContactSelectModel model = displayList.get(position);
        SearchStaff staff = model.getSearchStaff();
        ContactStaffSelectItemView itemView = (ContactStaffSelectItemView) labeled.content;
        labeled.label.setVisibility(showHeader(position) ? TextView.VISIBLE : TextView.GONE);
        itemView.setShowType(contactSelectExternalParams.isSelectMode ? (contactSelectExternalParams.supportMultiChoose ? 4 : 3) : 0);
        itemView.setData(staff.getAvatar(), staff.getName(), "", "unSelect");
        bindSelectState(itemView, model);
        itemView.setOnClickListener(v -> onItemClick(v, model));
    }

    /** A section row: the section label (shown on the first row only) above the hit's view. */
    static class LabeledViewHolder extends ComplexSearchViewHolder {
        final TextView label;
        final android.view.View content;

        LabeledViewHolder(ViewGroup parent, android.view.View content, int labelResId) {
            super(new LinearLayout(parent.getContext()));
            LinearLayout row = (LinearLayout) itemView;
            row.setOrientation(LinearLayout.VERTICAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            label = new TextView(parent.getContext());
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            label.setPadding(padding, padding, padding, padding);
            label.setText(labelResId);
            row.addView(label);
            row.addView(content);
            this.content = content;
        }
    }
}

package com.alibaba.taurus.contactselect.components.complexsearch;

import android.view.View;
import android.view.ViewStub;

import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.widget.DepartmentSelectItemView;

/**
 * An organization hit: the section label, inflated from its stub the first time a row needs it,
 * above the organization.
 */
public class ComplexSearchOrgViewHolder extends ComplexSearchViewHolder {
    public final ViewStub headerStub;
    public View headerView;
    public final DepartmentSelectItemView orgItemView;

    public ComplexSearchOrgViewHolder(View itemView) {
        super(itemView);
        headerStub = itemView.findViewById(R.id.complex_search_org_label_stub);
        orgItemView = itemView.findViewById(R.id.complex_search_org_item);
    }
}

/*
 * Recycler adapter that lists only the organization entries of a search result. Each entry gets an
 * organization row with an optional section header, and clicks and selection state are handed to
 * the base adapter.
 */
package com.alibaba.taurus.contactselect.components.complexsearch;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;

import java.util.ArrayList;
import java.util.List;

public class ContactComplexSearchOrgResultAdapter extends ContactComplexSearchResultBaseAdapter {

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindOrgViewHolder((ComplexSearchViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createOrgViewHolder(parent, viewType);
	}

	public ContactComplexSearchOrgResultAdapter(List<ContactSelectModel> staffPaginationResult, List<ContactSelectModel> organizationPaginationResult, List<ContactSelectModel> groupPaginationResult, List<ContactSelectModel> recentContactPagination, ContactSelectExternalParams contactSelectExternalParams) {
		super(staffPaginationResult, organizationPaginationResult, groupPaginationResult, recentContactPagination, contactSelectExternalParams);
	}

	@Override
	protected void setDisplayList(List<ContactSelectModel> organizationPaginationResult) {
		if (null != organizationPaginationResult) {
			if (null == displayList) {
				displayList = new ArrayList<>(organizationPaginationResult.size());
			} else {
				displayList.clear();
			}

			for (ContactSelectModel model : organizationPaginationResult) {
				if (null != model.getOrganization()) {
					displayList.add(model);
				}
			}
		}
	}

	public ComplexSearchViewHolder createOrgViewHolder(ViewGroup parent, int viewType) {
		// Inflated without attaching, because RecyclerView adds the row itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_complex_search_org_item, parent, false);
		return new ComplexSearchOrgViewHolder(view);
	}

	public void bindOrgViewHolder(ComplexSearchViewHolder holder, int position) {
		final ContactSelectModel model = displayList.get(position);
		ComplexSearchOrgViewHolder complexSearchOrgViewHolder = (ComplexSearchOrgViewHolder) holder;

		// The header stub is inflated at most once per holder; a recycled holder reuses the
		// inflated view and only its visibility changes.
		if (null == complexSearchOrgViewHolder.headerView) {
			complexSearchOrgViewHolder.headerView = complexSearchOrgViewHolder.headerStub.inflate();
		}
		complexSearchOrgViewHolder.headerView.setVisibility(showHeader(position) ? View.VISIBLE : View.GONE);
		// The short organization name is the fallback; an attached OrganizationItem supplies the
		// full name instead.
		String fullOrgName = model.getOrganization().name;
		if (null != model.getOrganizationItem()) {
			fullOrgName = model.getOrganizationItem().organizationName;
		}
		complexSearchOrgViewHolder.orgItemView.setData(model.getOrganization(), fullOrgName);
		// A new listener is set on each bind, so a click refers to the model now bound to this
		// row.
		complexSearchOrgViewHolder.orgItemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onOrgItemClick(model, v);
			}
		});
		bindSelectState(complexSearchOrgViewHolder.orgItemView, model);
	}

	private void onOrgItemClick(ContactSelectModel contactSelectModel, View view) {
		onItemClick(view, contactSelectModel);
	}
}

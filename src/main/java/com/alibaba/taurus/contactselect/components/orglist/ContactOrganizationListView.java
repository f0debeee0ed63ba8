/*
 * Holds the inflated organization list layout and hands its LinearLayout container to
 * ContactOrganizationListAdapter, which builds the cards. The error view lives in the activity's
 * layout, not in rootView. setData hides the error view and rebuilds all cards. Retry goes back
 * through the presenter as an event rather than a direct reload.
 */
package com.alibaba.taurus.contactselect.components.orglist;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.dinggov.bundle.contact.model.GroupJobListModel;
import com.alibaba.dinggov.ui.components.BaseComponentView;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.dinggov.ui.widget.TaurusEmptyView;
import com.alibaba.taurus.android.contactselect.R;

import java.util.List;

public class ContactOrganizationListView extends BaseComponentView<List<GroupJobListModel>, ContactOrganizationListPresenter> {
    private View rootView;
    private ContactOrganizationListAdapter adapter;
    private TaurusEmptyView errorView;
    private Context context;
    private ContactOrganizationListPresenter presenter;

    public ContactOrganizationListView(Activity activity) {
        super(activity);
        this.context = activity;
        rootView = LayoutInflater.from(activity).inflate(R.layout.contact_organization_list_layout, null);
        LinearLayout organizationList = (LinearLayout) rootView.findViewById(R.id.contact_organizations_recycler_view);
        // Looked up in the activity, not in rootView, so the activity's layout must already
        // contain this view when the component is built.
        errorView = (TaurusEmptyView) activity.findViewById(R.id.contact_error_view);
        // Starts with no groups; cards appear only after setData.
        adapter = new ContactOrganizationListAdapter(null, organizationList);
    }

    @Override
    public void showError() {
        super.showError();
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPresenter(ContactOrganizationListPresenter presenter) {
        this.presenter = presenter;
        // Retry is wired only once a presenter is attached, since the click goes through
        // presenter.dispatchEvent.
        errorView.setOnResetClickListener(this::onRetryClick);
    }

    private void onRetryClick(View view) {
        // Raises EVENT_GLOBAL_ORG_LOAD_DATA with no data for whichever listener handles reloading.
        presenter.dispatchEvent(new Event<List<GroupJobListModel>>("EVENT_GLOBAL_ORG_LOAD_DATA"));
    }

    @Override
    public void setData(List<GroupJobListModel> groups) {
        super.setData(groups);
        // Successful data hides any error shown by an earlier failed load before the cards are
        // rebuilt.
        errorView.setVisibility(View.GONE);
        adapter.setGroups(groups);
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    public void setItemClickListener(ContactOrganizationListAdapter.OnOrganizationItemClickListener listener){
        adapter.setClickListener(listener);
    }
}

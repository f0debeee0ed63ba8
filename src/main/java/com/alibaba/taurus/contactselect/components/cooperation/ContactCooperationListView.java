/*
 * Renders cooperating organizations in one of two modes chosen by isHomeLine. In home-line mode
 * the list does not scroll, stays hidden until data arrives, shows only the first organization and
 * offers an "other" item that opens the full list with the current intent extras. In full mode the
 * list pages, and on page 1 it drops the first organization when there is more than one. The
 * presenter drives the view through showLoading, hideLoading, showData and showError, while retry
 * and load-more call back into the presenter, so setPresenter must run before either is used.
 */
package com.alibaba.taurus.contactselect.components.cooperation;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.ui.components.BaseComponentView;
import com.alibaba.dinggov.ui.widget.TaurusEmptyView;
import com.alibaba.dinggov.ui.widget.TaurusPageableRecyclerView;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.components.linelist.ContactLineListAdapter;
import com.alibaba.taurus.contactselect.components.linelist.ContactLineListResult;
import com.alibaba.taurus.uikit.widget.settingitem.CommonSettingItem;

import java.util.List;

public class ContactCooperationListView extends BaseComponentView<ContactLineListResult, ContactCooperationListPresenter> implements View.OnClickListener {
    private Activity activity;
    private boolean isHomeLine;
    private View rootView;
    private CommonSettingItem otherLineItem;
    private TaurusPageableRecyclerView recyclerView;
    private ContactCooperationListAdapter adapter;
    private TaurusEmptyView errorView;
    private ProgressBar progressBar;
    private ContactCooperationListPresenter presenter;
    private View dividerView;

    public ContactCooperationListView(Activity activity, boolean isHomeLine) {
        super(activity);
        this.activity = activity;
        this.isHomeLine = isHomeLine;
        // Inflated with no parent, so the root's layout params are set wherever the view is
        // attached.
        this.rootView = LayoutInflater.from(activity).inflate(R.layout.contact_cooperation_list_view, null);
        errorView = rootView.findViewById(R.id.contact_line_error_view);
        //协同作为选项存在在联系人事，添加分割线
        dividerView = rootView.findViewById(R.id.divider_view);
        progressBar = rootView.findViewById(R.id.progress_loading_view);
        recyclerView = rootView.findViewById(R.id.contact_line_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // In home-line mode the list sits inside another screen, so vertical scrolling is turned
        // off and the list stays hidden until showData decides.
        if (isHomeLine) {
            layoutManager = new LinearLayoutManager(activity) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            recyclerView.setVisibility(View.GONE);
        }
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Add line divider item
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        // Divider drawn between rows with a 64dp left inset, per its resource name.
        dividerItemDecoration.setDrawable(activity.getResources().getDrawable(R.drawable.divider_setting_item_padding_left_64dp));
        recyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new ContactCooperationListAdapter();
        recyclerView.setAdapter(adapter);

        // Retry re-runs presenter.onStart with the activity's extras, re-reading params and
        // fetching again.
        errorView.setOnResetClickListener(v -> onResetClick(activity, v));
        recyclerView.setOnLoadMoreListener(rectView -> onLoadMore(rectView));

        otherLineItem = rootView.findViewById(R.id.other_line);
        otherLineItem.setOnClickListener(this);
    }

    private void onResetClick(final Activity activity, View view) {
        presenter.onStart(activity.getIntent().getExtras());
    }

    private void onLoadMore(TaurusPageableRecyclerView rectView) {
        // Paging is switched off before the request so reaching the end again cannot start a
        // second load; showData turns it back on from hasMore.
        recyclerView.setPageable(false);
        presenter.loadMore();
    }

    /**
     * The other-line item is hidden first and shown again only in home-line mode when there is
     * more than one organization.
     */
    public void showData(ContactLineListResult contactLineListResult) {
        super.bindData(contactLineListResult);
        recyclerView.setVisibility(View.VISIBLE);
        List<Organization> organizations = contactLineListResult.items;
        boolean isPageable = contactLineListResult.hasMore;
        otherLineItem.setVisibility(View.GONE);

        errorView.setVisibility(View.GONE);
        // In home-line mode an empty result hides the list entirely.
        if (isHomeLine && organizations.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        }

        // The divider shows only for a home-line list that has organizations.
        if (isHomeLine && !organizations.isEmpty()) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
        }

        // With more than one organization, for example 4 items and totalCount 10, home-line mode
        // shows only the first, turns paging off and titles the other item with 9; full mode
        // removes that first organization from page 1, since the home line already shows it.
        if (contactLineListResult.items.size() > 1) {
            List<Organization> homeOrganizations = contactLineListResult.items.subList(0, 1);
            if (isHomeLine) {
                organizations = homeOrganizations;
                isPageable = false;
                otherLineItem.setVisibility(View.VISIBLE);
                otherLineItem.setTitle(String.format(DinggovAppContext.getApplication().getString(R.string.contact_select_title_other_cooperation_list_count), contactLineListResult.totalCount - 1));
            } else {
                if (contactLineListResult.currentPage == 1) {
                    // Other line organization loads, donot get the first one.
                    organizations.removeAll(homeOrganizations);
                }
            }
        }
        // setEnd is the reverse of pageable, so the list shows its end state exactly when no more
        // pages are expected.
        recyclerView.setPageable(isPageable);
        recyclerView.setEnd(!isPageable);
        adapter.setOrganizations(organizations);
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        super.showError();
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Wraps the caller's listener so a null listener makes row clicks do nothing.
     */
    public void setOnItemClickListener(final ContactLineListAdapter.OnItemClickListener itemClickListener) {
        adapter.setOnItemClickListener(organization -> notifyItemClick(itemClickListener, organization));
    }

    private static void notifyItemClick(ContactLineListAdapter.OnItemClickListener itemClickListener, Organization organization) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(organization);
        }
    }

    @Override
    public void setPresenter(ContactCooperationListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Only otherLineItem registers this listener; it opens the full cooperation list, passing
        // the current extras or an empty bundle so that page gets the same selection params.
        if (v.equals(otherLineItem)) {
            Bundle extra = activity.getIntent().getExtras();
            if (extra == null) {
                extra = new Bundle();
            }
            Postcard postcard = ARouter.getInstance().build("/contactselect/contact_cooperation_list.html")
                    .with(extra);
            postcard.navigation(activity);
        }
    }
}

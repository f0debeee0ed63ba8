/*
 * The screen part for the organization line list, in two variants chosen at construction. The home
 * variant cannot scroll, starts hidden, and shows at most the first organization plus an "other
 * line" item counting the rest. That item opens the full list page with the current intent extras.
 * The non-home variant pages through results: load-more turns paging off until the next showResult
 * decides whether more pages exist. The error view's reset button restarts loading through
 * presenter.onStart, and row taps go to the listener set by setOnItemClickListener.
 */
package com.alibaba.taurus.contactselect.components.linelist;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.ui.components.BaseComponentView;
import com.alibaba.dinggov.ui.widget.TaurusEmptyView;
import com.alibaba.dinggov.ui.widget.TaurusPageableRecyclerView;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.uikit.widget.settingitem.CommonSettingItem;

import java.util.List;

public class ContactLineListView extends BaseComponentView<ContactLineListResult, ContactLineListPresenter> implements View.OnClickListener {

    private Activity activity;

    private ContactLineListAdapter adapter;

    private TaurusPageableRecyclerView recyclerView;

    private TaurusEmptyView emptyView;

    private ProgressBar progressBar;

    private View rootView;

    private CommonSettingItem otherLineItem;

    private ContactLineListPresenter presenter;

    private boolean homeLine;

    @Override
    public View getContentView() {
        return rootView;
    }


    public ContactLineListView(Activity context, boolean isHomeLine) {
        super(context);
        activity = context;
        homeLine = isHomeLine;
        // Inflated without a parent, so the layout root's layout parameters are not applied here.
        rootView = LayoutInflater.from(context).inflate(R.layout.contact_line_list_view, null);

        emptyView           = (TaurusEmptyView) rootView.findViewById(R.id.contact_line_error_view);
        progressBar         = (ProgressBar) rootView.findViewById(R.id.progress_loading_view);
        recyclerView        = (TaurusPageableRecyclerView) rootView.findViewById(R.id.contact_line_recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // The home variant uses a layout manager that refuses vertical scrolling, and it keeps the
        // list hidden until showResult has items to show.
        if (isHomeLine) {
            layoutManager = new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };

            recyclerView.setVisibility(View.GONE);
        }

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        Drawable drawable = context.getResources().getDrawable(R.drawable.divider_setting_item_padding_left_64dp);
        dividerItemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(dividerItemDecoration);

        adapter       = new ContactLineListAdapter();
        recyclerView.setAdapter(adapter);

        // Set Listener.
        emptyView.setOnResetClickListener(view -> {
            onResetClick(context, view);
        });
        // Relies on setPresenter having been called before the first load-more or reset click,
        // since both handlers use presenter.
        recyclerView.setOnLoadMoreListener(view -> {
            onLoadMore(view);
        });

        otherLineItem = (CommonSettingItem) rootView.findViewById(R.id.other_line);
        otherLineItem.setOnClickListener(this);
    }

    private void onResetClick(Activity context, View view) {
        presenter.onStart(context.getIntent().getExtras());
    }

    private void onLoadMore(TaurusPageableRecyclerView view) {
        // Paging is turned off first so further scroll events do not request another page while
        // this one loads; showResult turns it back on when hasMore allows.
        recyclerView.setPageable(false);
        presenter.loadMore();
    }


    /**
     * For the home variant with items [A, B, C] and totalCount 3, only A is listed and the
     * other-line title is formatted with 2. For the non-home variant on page 1 the first
     * organization is removed, so [A, B, C] lists B and C; later pages remove nothing. With one
     * item or none, nothing is removed and paging follows hasMore.
     */
    public void showResult(ContactLineListResult result) {
        super.bindData(result);
        recyclerView.setVisibility(View.VISIBLE);
        List<Organization> organizationList = result.items;
        boolean hasMore = result.hasMore;
        boolean pageable = false;
        otherLineItem.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        // An empty result hides the whole list in the home variant; the non-home variant keeps it
        // visible.
        if (homeLine && organizationList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        }
        // Show only 1
        if (result.items.size() > 1) {
            List<Organization> first = result.items.subList(0, 1);
            // Show "Other line" Item.
            if (homeLine) {
                otherLineItem.setVisibility(View.VISIBLE);
                String text = String.format(DinggovAppContext.getApplication().getString(R.string.contact_select_title_other_line_list_count), result.totalCount - 1);
                otherLineItem.setTitle(text);
                organizationList = first;
            } else {
                // organizationList is result.items itself, so this removal also changes the list
                // the model keeps and appends to.
                if (result.currentPage == 1) {
                    organizationList.removeAll(first);
                }
                pageable = hasMore;
            }
        } else {
            pageable = hasMore;
        }

        // setEnd is always the inverse of pageable, so the list is marked ended whenever paging is
        // off.
        recyclerView.setPageable(pageable);
        recyclerView.setEnd(!pageable);

        adapter.setOrganizations(organizationList);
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
        emptyView.setVisibility(View.VISIBLE);
    }


    public void setOnItemClickListener(ContactLineListAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(organization -> {
            recyclerItemClick(listener, organization);
        });
    }

    private static void recyclerItemClick(ContactLineListAdapter.OnItemClickListener listener, Organization organization) {
        if (listener != null) {
            listener.onItemClick(organization);
        }
    }

    @Override
    public void setPresenter(ContactLineListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        // Only the other-line item is registered with this listener. The activity's extras, or an
        // empty Bundle when there are none, are passed to the opened route.
        if (v.equals(otherLineItem)) {
            Bundle args = activity.getIntent().getExtras();
            if (args == null) {
                args = new Bundle();
            }
            ARouter.getInstance().build("/contactselect/contact_line_list.html")
                    .with(args)
                    .navigation(activity);
        }
    }
}

package com.alibaba.taurus.contactselect.components.stafflist;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.ui.widget.TaurusEmptyView;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.components.BaseContactSelectComponentView;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.uikit.widget.pullrefresh.PullToRefreshBase;
import com.alibaba.taurus.uikit.widget.pullrefresh.PullToRefreshRecycleView;

import java.util.ArrayList;
import java.util.List;

/**
 * The staff of one organization, page by page: a pull-up asks the presenter for the next page,
 * rows show the current selection and the disabled staff, and a failed first load shows the empty
 * view, whose reset button starts the load again.
 */
public class ContactStaffListView extends BaseContactSelectComponentView<ContactStaffListResult, ContactStaffListPresenter> {

    private final View contentView;
    private final PullToRefreshRecycleView refreshView;
    private final TaurusEmptyView emptyView;
    private final ProgressBar loadingProgressBar;
    private final ContactStaffListAdapter staffAdapter;
    private ContactStaffListPresenter presenter;

    public ContactStaffListView(Activity activity) {
        super(activity);
        contentView = LayoutInflater.from(context).inflate(R.layout.contact_user_common, null);
        emptyView = (TaurusEmptyView) contentView.findViewById(R.id.contact_staff_department_error_view);
        loadingProgressBar = (ProgressBar) contentView.findViewById(R.id.progress_loading_view);
        refreshView = (PullToRefreshRecycleView) contentView.findViewById(R.id.contact_staff_department_recyclerView);
        RecyclerView recyclerView = refreshView.getRefreshableView();
        staffAdapter = new ContactStaffListAdapter(context, selectConfig);
        staffAdapter.setShowDomainName(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(staffAdapter);
        refreshView.setScrollLoadEnabled(true);
    }

    @Override
    public void setPresenter(ContactStaffListPresenter presenter) {
        this.presenter = presenter;
        emptyView.setOnResetClickListener(v -> this.presenter.onStart(activity.getIntent().getExtras()));
        refreshView.setOnRefreshListener(new PullToRefreshBase.SimpleOnRefreshListener<RecyclerView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                super.onPullUpToRefresh(refreshView);
                ContactStaffListView.this.presenter.loadNextPage();
            }
        });
    }

    /** Appends one page of staff; the first page replaces what was shown. */
    void showPage(ContactStaffListResult result, boolean first) {
        refreshView.onPullUpLoadMoreComplete();
        refreshView.setHasMoreData(result.hasMore, !first);
        emptyView.setVisibility(View.GONE);
        if (selectConfig != null) {
            staffAdapter.addDisabledIds(selectConfig.disableStaffList);
        }
        if (first) {
            staffAdapter.setData(result.pageItems);
        } else {
            staffAdapter.addData(result.pageItems);
        }
    }

    @Override
    public void onLoadFailed() {
        super.onLoadFailed();
        refreshView.onPullUpLoadMoreComplete();
        refreshView.setHasMoreData(true, false);
        if (staffAdapter.isDataEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /** Marks the selected staff; entries that are no staff add no id but still count. */
    void setSelectedModels(List<ContactSelectModel> models) {
        if (models == null) {
            models = new ArrayList<>(0);
        }
        List<String> ids = new ArrayList<>(models.size());
        for (ContactSelectModel model : models) {
            if (model.getContactSelectObject() != null) {
                ids.add(model.getContactSelectObject().getUserId());
            }
        }
        staffAdapter.setSelectedIdList(ids, models.size());
    }

    public void setStaffClickListener(ContactStaffListAdapter.OnStaffClickListener listener) {
        staffAdapter.setStaffClickListener(listener);
    }

    public void setSupportMultiChoose(boolean supportMultiChoose) {
        staffAdapter.setSupportMultiChoose(supportMultiChoose);
    }

    @Override
    public void showLoading() {
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingProgressBar.setVisibility(View.GONE);
    }

    @Override
    public View getView() {
        return contentView;
    }
}

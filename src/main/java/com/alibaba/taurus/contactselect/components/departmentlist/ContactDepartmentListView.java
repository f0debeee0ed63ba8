/*
 * Renders the contact picker's mixed organization and staff list in a pull-to-refresh
 * RecyclerView, with a loading indicator, an error view with retry, a cooperation tip and an
 * optional select-all header. ContactDepartmentListPresenter pushes results through showResult or
 * showLoadError, and selection changes through updateSelectedItems and setSelectAllChecked. The
 * view sends pull-down refreshes, retries, select-all taps and staff clicks back to the presenter.
 * selectAllChecked mirrors the header checkbox and decides whether a header tap selects or clears
 * everything. bindPresenter must run before any refresh, retry or select-all tap, since those
 * handlers use the stored presenter.
 */
package com.alibaba.taurus.contactselect.components.departmentlist;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.dinggov.ui.widget.TaurusEmptyView;
import com.alibaba.dinggov.ui.widget.TaurusProgressDialog;
import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.components.BaseContactSelectComponentView;
import com.alibaba.taurus.contactselect.components.stafflist.ContactStaffListAdapter;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.utils.ContactConfigUtil;
import com.alibaba.taurus.contactselect.utils.SelectOrgStaffUtil;
import com.alibaba.taurus.uikit.widget.pullrefresh.PullToRefreshBase;
import com.alibaba.taurus.uikit.widget.pullrefresh.PullToRefreshRecycleView;

import java.util.ArrayList;
import java.util.List;

public class ContactDepartmentListView extends BaseContactSelectComponentView<ContactDepartmentListResult, ContactDepartmentListPresenter> implements View.OnClickListener {
    private View rootView;
    private ProgressBar loadingView;
    private ContactListAdapter adapter;
    private TaurusEmptyView errorView;
    private View selectAllView;
    private TaurusProgressDialog progressDialog;
    private ImageView selectAllCheckBox;

    private View cooperationTipView;
    private PullToRefreshRecycleView refreshView;
    private ContactDepartmentListPresenter presenter;
    /**
     * Read from the activity intent and handed to the adapter; setSupportMultiChoose changes it in
     * place.
     */
    private ContactSelectExternalParams externalParams;

    /**
     * Set by setSelectAllChecked and by a successful select-all. Cleared on cancel and when a
     * staff is unchecked in select mode.
     */
    private volatile boolean selectAllChecked;
    /**
     * The last hasMore seen in showResult, reused by showLoadError.
     */
    private boolean hasMoreData = true;

    Handler handler = new Handler();

    public ContactDepartmentListView(Activity context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // The intent must carry contactSelectExternalParams; the adapter and the header logic both
        // depend on it.
        externalParams = (ContactSelectExternalParams) activity.getIntent().getSerializableExtra("contactSelectExternalParams");
        rootView = LayoutInflater.from(context).inflate(R.layout.contact_staff_department_list_view_new, null);
        errorView = rootView.findViewById(R.id.contact_staff_department_error_view);

        refreshView = rootView.findViewById(R.id.contact_staff_department_recyclerView);
        cooperationTipView =  rootView.findViewById(R.id.cooperation_tip);

        RecyclerView recyclerView = refreshView.getRefreshableView();
        loadingView = rootView.findViewById(R.id.progress_loading_view);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new ContactListAdapter(activity, externalParams);
        // No adapter footer; paging is handled by the refresh view's scroll loading.
        adapter.setShowFooter(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        refreshView.setScrollLoadEnabled(true);

        // The select-all row is inflated on its own and only attached as an adapter header in
        // showResult. It is given explicit full-width layout params because it has no parent at
        // inflation.
        selectAllView = LayoutInflater.from(activity).inflate(R.layout.contact_select_all_layout, null);
        selectAllCheckBox = selectAllView.findViewById(R.id.contact_select_all_checkbox);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        selectAllView.setLayoutParams(lp);
        selectAllView.setOnClickListener(this);
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    void setOrgCode(String orgCode) {
        adapter.setCurrentUnitCode(orgCode);
    }

    /**
     * The tip is visible only for the two co-space relation types; any other type hides it.
     */
    void updateCooperationTip(Organization organization) {
        if (TextUtils.equals(organization.getType(),
                "CO_SPACE_RELATION_COMPANY") || TextUtils.equals(organization.getType(), "CO_SPACE_RELATION_COMPANY_ORG")) {
            cooperationTipView.setVisibility(View.VISIBLE);
        } else {
            cooperationTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Splits the selection into organizations and staff user IDs; an entry that has an
     * organization counts as an organization only. A null list is treated as empty, which clears
     * every mark. Both adapter calls also receive the total selection size.
     */
    void updateSelectedItems(List<ContactSelectModel> contactSelectModels) {
        if (contactSelectModels == null) {
            contactSelectModels = new ArrayList<>(0);
        }

        List<String> staffIds = new ArrayList<>();
        List<Organization> orgs = new ArrayList<>();
        for (ContactSelectModel model : contactSelectModels) {
            if (null != model.getOrganization()) {
                orgs.add(model.getOrganization());
            } else if (null != model.getContactSelectObject()) {
                staffIds.add(model.getContactSelectObject().getUserId());
            }
        }
        adapter.setSelectedStaffIds(staffIds, contactSelectModels.size());
        adapter.updateOrgSelection(orgs, contactSelectModels.size());
    }

    void setSelectAllChecked(boolean isSelectAll) {
        selectAllChecked = isSelectAll;
        selectAllCheckBox.setSelected(isSelectAll);
    }

    /**
     * Changes the shared params; the header decision in the next showResult uses the new value.
     */
    protected void setSupportMultiChoose(boolean multiChoose) {
        externalParams.supportMultiChoose = multiChoose;
    }

    @Override
    public void bindPresenter(ContactDepartmentListPresenter presenter) {
        this.presenter = presenter;
        // Retry dispatches EVENT_DEPART_STAFF_LOAD_DATA rather than calling the presenter's loader
        // directly.
        errorView.setOnResetClickListener(view -> onResetClick(presenter, view));
        refreshView.setOnRefreshListener(new PullToRefreshBase.SimpleOnRefreshListener<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                super.onPullDownToRefresh(refreshView);
                ContactDepartmentListView.this.presenter.newLoadMixData(true);
            }
        });
    }

    private static void onResetClick(ContactDepartmentListPresenter presenter, View v) {
        Event event = new Event<>("EVENT_DEPART_STAFF_LOAD_DATA");
        presenter.dispatchEvent(event);
    }

    @Override
    public void showResult(ContactDepartmentListResult result) {
        super.showResult(result);
        hasMoreData = result.hasMore;
        errorView.setVisibility(View.GONE);
        refreshView.onPullUpLoadMoreComplete();
        // The second argument is true only for pages after the first.
        refreshView.setHasMoreData(result.hasMore, result.pageIndex > 1);
        List<ContactListAdapter.MixItemInfo> infos = new ArrayList<>();
        // Organizations come first by default (the config defaults to true), then a divider, then
        // staff; otherwise the order is reversed. The divider is added only when both groups are
        // non-empty: 2 organizations and 3 staff give 6 items, while 0 organizations and 3 staff
        // give 3.
        if (ContactConfigUtil.getConfigBoolean(ContactConfigUtil.contactIsOrgTopKey, true)) {
            for (Organization department : result.organizations) {
                infos.add(new ContactListAdapter.MixItemInfo(department));
            }
            if (!infos.isEmpty() && !result.staffs.isEmpty()) {
                ContactListAdapter.MixItemInfo divider = new ContactListAdapter.MixItemInfo();
                infos.add(divider);
            }
            for (Staff staff : result.staffs) {
                infos.add(new ContactListAdapter.MixItemInfo(staff));
            }
        } else {
            for (Staff staff : result.staffs) {
                infos.add(new ContactListAdapter.MixItemInfo(staff));
            }
            if (!infos.isEmpty() && !result.organizations.isEmpty()) {
                ContactListAdapter.MixItemInfo divider = new ContactListAdapter.MixItemInfo();
                infos.add(divider);
            }
            for (Organization department : result.organizations) {
                infos.add(new ContactListAdapter.MixItemInfo(department));
            }
        }
        adapter.setData(infos);
        // The select-all header only shows when organizations can be multi-selected
        if (!externalParams.enableSelectOrg || !externalParams.supportMultiChoose) {
            // The removal branch refreshes the adapter itself; the add branch does not call
            // notifyDataSetChanged here.
            adapter.removeHeaderView();
            adapter.notifyDataSetChanged();
        } else {
            adapter.addHeaderView(selectAllView);
        }
    }

    @Override
    public void showLoadError() {
        super.showLoadError();
        refreshView.onPullUpLoadMoreComplete();
        // Keeps the last known hasMore and passes false for the later-page flag.
        refreshView.setHasMoreData(hasMoreData, false);
        // The error view appears only when nothing has loaded, so rows already shown stay visible
        // after a failed page.
        if (adapter.isEmpty()) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.equals(selectAllView)) {
            // Selecting is blocked when the selection already holds maxSelectCount items or more;
            // for example, a limit of 50 with 50 selected shows the tip. Clearing is always
            // allowed.
            if (!selectAllChecked && externalParams.maxSelectCount <= contactSelectViewModel.getContactSelectData().getValue().size()) {
                SelectOrgStaffUtil.showSelectCountLimitTip(v.getContext(), externalParams.selectCountLimitTips, externalParams.maxSelectCount);
                return;
            }
            toggleSelectAll();
        }
    }

    private void toggleSelectAll() {
        if (!selectAllChecked) {
            // The checkbox is set before the result arrives, while the flag becomes true only on
            // success. An error reverts the checkbox and shows the message as a toast.
            selectAllCheckBox.setSelected(true);
            if (null == progressDialog) {
                progressDialog = new TaurusProgressDialog();
            }
            // One dialog is reused across taps; a dialog still showing is dismissed before it is
            // shown again.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            TaurusProgressDialog.ProgressOption option = new TaurusProgressDialog.ProgressOption();
            option.style = 0;
            option.padding = AndroidUtil.dpToPx(context, 16.0F);
            progressDialog.show(context, option, context.getResources().getString(R.string.selecting_all));
            presenter.selectAllDepartments(new BaseServiceCallBack<ContactDepartmentListResult>() {
                @Override
                public void onSuccess(ContactDepartmentListResult result) {
                    selectAllChecked = true;
                    progressDialog.dismiss();
                }

                @Override
                public void onError(BaseErrorMessage baseErrorMessage) {
                    progressDialog.dismiss();
                    selectAllCheckBox.setSelected(false);
                    ToastUtil.show(context, baseErrorMessage.errorMsg);
                }
            });
        } else {
            selectAllChecked = false;
            // Passes a null callback, which the presenter checks for. The checkbox is cleared at
            // once, without waiting for the reload.
            presenter.cancelSelectAllDepartments(null);
            selectAllCheckBox.setSelected(false);
        }
    }

    void setDepartmentClickListener(ContactDepartmentListAdapter.OnDepartmentClickListener listener) {
        adapter.setDepartmentClickListener(listener);
    }

    void setDepartmentLowerLevelClickListener(ContactDepartmentListAdapter.OnDepartmentLowerLevelClickListener listener) {
        adapter.setDepartmentLowerLevelClickListener(listener);
    }

    void setStaffClickListener(ContactStaffListAdapter.OnStaffClickListener listener) {
        // Wraps the given listener so the view can clear select-all before forwarding the click.
        adapter.setStaffClickListener((v, staff, checked) -> dispatchStaffClick(listener, v, staff, checked));
    }

    private void dispatchStaffClick(ContactStaffListAdapter.OnStaffClickListener listener, View v, Staff staff, boolean checked) {
        // In select mode, unchecking any staff means not everything is selected, so the header is
        // cleared before the click is forwarded.
        if (externalParams.isSelectMode && !checked) {
            selectAllChecked = false;
            selectAllCheckBox.setSelected(false);
        }

        if (listener != null) {
            listener.onStaffClick(v, staff, checked);
        }
    }
}

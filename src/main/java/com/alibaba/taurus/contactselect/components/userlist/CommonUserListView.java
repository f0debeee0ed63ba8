/*
 * Shows a paged, pull-up-to-load list of staff for contact selection, with an optional select-all
 * header, an empty/error view and a loading bar. The presenter given to setPresenter loads pages
 * and reports back through onDataLoaded and onLoadFailed. These append rows to
 * ContactStaffListAdapter and switch the header and empty view on or off. The selectAllChecked
 * flag and the header checkbox are kept in step by setSelectAllChecked, toggleSelectAll and staff
 * clicks. initView runs from the constructor, so context and selectConfig must already be set by
 * the superclass constructor. setPresenter must run before the first pull-up or reset click, since
 * both call the presenter.
 */
package com.alibaba.taurus.contactselect.components.userlist;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.widget.TaurusEmptyView;
import com.alibaba.dinggov.ui.widget.TaurusProgressDialog;
import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.components.BaseContactSelectComponentView;
import com.alibaba.taurus.contactselect.components.stafflist.ContactStaffListAdapter;
import com.alibaba.taurus.contactselect.components.stafflist.ContactStaffListResult;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.utils.SelectOrgStaffUtil;
import com.alibaba.taurus.uikit.widget.pullrefresh.PullToRefreshBase;
import com.alibaba.taurus.uikit.widget.pullrefresh.PullToRefreshRecycleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CommonUserListView extends BaseContactSelectComponentView<ContactStaffListResult, CommonUserListPresenter> implements View.OnClickListener{

    /**
     * Root returned by getView; it is inflated once in initView and reused for the life of this
     * view.
     */
    private View contentView;

    private PullToRefreshRecycleView refreshView;
    private TaurusEmptyView emptyView;
    private TaurusProgressDialog progressDialog;
    private ProgressBar loadingProgressBar;
    private ContactStaffListAdapter staffAdapter;
    private CommonUserListPresenter presenter;

    /* 全选toolbar 相关 */
    private volatile boolean selectAllChecked;
    /**
     * Its selected state is the visible mark of select-all. While a select-all request is pending
     * it is set ahead of selectAllChecked, and it is reverted if the request fails.
     */
    private ImageView selectAllCheckbox;
    /**
     * Header row for the list; it is attached only when the list has data and both multi-choice
     * and staff selection are enabled.
     */
    private View selectAllView;

    public CommonUserListView(Activity activity) {
        super(activity);
        initView();
    }

    private void initView(){
        // Inflated with a null parent, so root layout params from the XML are not applied; this is
        // why selectAllView gets explicit MATCH_PARENT by WRAP_CONTENT params below.
        contentView = LayoutInflater.from(context).inflate(R.layout.contact_user_common, null);
        emptyView = (TaurusEmptyView) contentView.findViewById(R.id.contact_staff_department_error_view);
        loadingProgressBar = (ProgressBar) contentView.findViewById(R.id.progress_loading_view);
        refreshView = (PullToRefreshRecycleView) contentView.findViewById(R.id.contact_staff_department_recyclerView);
        RecyclerView recyclerView = refreshView.getRefreshableView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        ((SimpleItemAnimator) Objects.requireNonNull(recyclerView.getItemAnimator())).setSupportsChangeAnimations(false);

        staffAdapter = new ContactStaffListAdapter(context, selectConfig);
        staffAdapter.setShowDomainName(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(staffAdapter);
        // Each pull-up reaches onPullUpToRefresh in setPresenter, which asks the presenter for the
        // next page with loadDataImpl(false).
        refreshView.setScrollLoadEnabled(true);

        selectAllView = LayoutInflater.from(activity).inflate(R.layout.contact_select_all_layout, null);
        selectAllCheckbox = selectAllView.findViewById(R.id.contact_select_all_checkbox);
        // The whole header row is the click target; onClick recognises it by comparing the clicked
        // view against selectAllView.
        selectAllView.setOnClickListener(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        selectAllView.setLayoutParams(params);

    }

    /**
     * Null is treated as an empty list. Only models with a select object contribute a user id, but
     * the adapter gets the full model count: three models, one without a select object, give two
     * ids and a count of 3.
     */
    void setSelectedModels(List<ContactSelectModel> models) {
        if (models == null) {
            models = new ArrayList<ContactSelectModel>(0);
        }
        List<String> strArrayList = new ArrayList<String>(models.size());
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).getContactSelectObject() != null) {
                strArrayList.add(models.get(i).getContactSelectObject().getUserId());
            }
        }
        staffAdapter.setSelectedIdList(strArrayList, models.size());
    }

    /**
     * Sets the flag and the checkbox together so they never disagree.
     */
    protected void setSelectAllChecked(boolean isSelectAll) {
        selectAllChecked = isSelectAll;
        selectAllCheckbox.setSelected(isSelectAll);
    }

    @Override
    public void setPresenter(CommonUserListPresenter presenter) {
        this.presenter = presenter;
        // Reset on the empty view restarts loading from the beginning through onResetClick.
        emptyView.setOnResetClickListener(this::onResetClick);

        // Only pull-up is overridden; pull-down keeps the default behaviour of
        // SimpleOnRefreshListener.
        refreshView.setOnRefreshListener(new PullToRefreshBase.SimpleOnRefreshListener<RecyclerView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                super.onPullUpToRefresh(refreshView);
                CommonUserListView.this.presenter.loadDataImpl(false);
            }
        });
    }

    private void onResetClick(View view) {
        // Restarts the presenter with the extras the activity was launched with, so a retry
        // repeats the original request.
        presenter.onStart(activity.getIntent().getExtras());
    }

    /************************************ 实现UI接口  ******************************************/
    @Override
    public void onDataLoaded(ContactStaffListResult model) {
        // Disabled staff ids from selectConfig are re-applied on every page, before that page's
        // staff are appended.
        super.onDataLoaded(model);
        // 设置禁选人员
        setDisableStaffIds(selectConfig.disableStaffList);

        refreshView.onPullUpLoadMoreComplete();
        // The second argument is true only from page 2 on: pageNo 1 gives false, pageNo 3 gives
        // true.
        refreshView.setHasMoreData(model.hasMore, model.pageNo > 1);

        emptyView.setVisibility(View.GONE);
        // Pages are appended, not replaced, so the list grows with each successful pull-up.
        staffAdapter.addData(model.pageStaffs);
        // The header is shown only when the list has staff and both multi-choice and staff
        // selection are enabled.
        if(staffAdapter.isDataEmpty()){
            staffAdapter.removeAllHeaderView();
        }else{
            if (selectConfig.supportMultiChoose && selectConfig.enableSelectStaff){
                staffAdapter.setHeaderView(selectAllView);
            } else {
                staffAdapter.removeAllHeaderView();
            }
        }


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
    public void onLoadFailed() {
        super.onLoadFailed();
        refreshView.onPullUpLoadMoreComplete();
        // hasMore is set to true after a failure so that pull-up stays available as a retry.
        refreshView.setHasMoreData(true, false);
        // The error view appears only when nothing has loaded yet; if a later page fails, the rows
        // already shown stay visible.
        if (staffAdapter.isDataEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View getView() {
        return contentView;
    }


    /************************************  全选事件处理 ******************************************/

    private void toggleSelectAll() {
        // Checking marks the checkbox at once and shows a progress dialog. selectAllChecked
        // becomes true only when the presenter reports success; on error the checkbox is cleared
        // and the message is toasted.
        if (!selectAllChecked) {
            selectAllCheckbox.setSelected(true);
            // The dialog is created once and reused; one that is still showing is dismissed before
            // it is shown again.
            if (progressDialog == null) {
                progressDialog = new TaurusProgressDialog();
            }
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            TaurusProgressDialog.ProgressOption progressOption = new TaurusProgressDialog.ProgressOption();
            // The text size is 16 dp converted to pixels for the current screen density.
            progressOption.textSize = AndroidUtil.dpToPx(context, 16.0F);
            progressOption.gravity = 0;
            progressDialog.show(context, progressOption, context.getResources().getString(R.string.selecting_all));

            presenter.selectAllStaffs(new BaseServiceCallBack<ContactStaffListResult>() {
                @Override
                public void onError(BaseErrorMessage baseErrorMessage) {
                    progressDialog.dismiss();
                    selectAllCheckbox.setSelected(false);
                    ToastUtil.showToast(context, baseErrorMessage.errorMsg);
                }

                @Override
                public void onSuccess(ContactStaffListResult staffListResult) {
                    selectAllChecked = true;
                    progressDialog.dismiss();
                    staffAdapter.selectAllStaff(true);
                }
            });
        } else {
            // Unchecking takes effect locally at once and does not wait for the presenter;
            // cancelSelectAllStaffs is passed a null callback.
            selectAllChecked = false;
            presenter.cancelSelectAllStaffs(null);
            selectAllCheckbox.setSelected(false);
            staffAdapter.selectAllStaff(false);
        }
    }

    /***************************************** Listener处理  ***********************************************/

    @Override
    public void onClick(View view) {
        //人员选择，点击全选按钮
        if (view.equals(selectAllView)) {
            //选人操作，全选时提前检查上限
            if (selectAllChecked || selectConfig.maxSelectCount > selectViewModel.getContactSelectData().getValue().size()) {
                // 允许进行全选的逻辑
                toggleSelectAll();
            } else {
                // 当前人数已达到maxCount，不允许全选
                SelectOrgStaffUtil.showSelectCountLimitTip(view.getContext(), selectConfig.selectCountLimitTips, selectConfig.maxSelectCount);
            }
        }
    }

    /**
     * Wraps the caller's listener. In select mode, a click on anyone other than oneself clears the
     * select-all flag and checkbox, because the selection may no longer be everyone. The caller's
     * listener then runs if it is not null.
     */
    public void setOnStaffClickListener(ContactStaffListAdapter.OnStaffClickListener staffClickListener) {
        staffAdapter.setStaffClickListener((view, staff, isMySelf) -> {
            if(selectConfig.isSelectMode && !isMySelf){
                selectAllChecked = false;
                selectAllCheckbox.setSelected(false);
            }
            if (staffClickListener != null) {
                staffClickListener.onStaffClick(view, staff, isMySelf);
            }
        });
    }

    /**
     * Turns the per-row check marks on or off in the adapter.
     */
    void setStaffCheckable(boolean isSupport) {
        staffAdapter.setSupportMultiChoose(isSupport);
    }

    /**
     * 设置禁选人员
     * @param disableStaffList
     */
    private void setDisableStaffIds(List<String> disableStaffList) {
        // Does nothing if the adapter has not been created.
        if (staffAdapter != null) {
            staffAdapter.addDisabledIds(disableStaffList);
        }
    }

}

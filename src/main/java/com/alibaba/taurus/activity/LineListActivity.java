/*
 * Shows a paged list of organizations of one type, passed by intent as "organization_type" with
 * "StripLine" as the default, together with tenant and staff ids. Pages of PAGE_SIZE are fetched
 * from ContactService, using loadOrganizations for StripLine and reloadOrganizations for any other
 * type, into the organizations list that the adapter shows. A refresh resets to page 1 and drops
 * the first item of the reply, and the pageable view's load-more requests fetch the next page only
 * while hasMore holds. Tapping a row opens that organization through NavHelper with the same ids
 * and type.
 */
package com.alibaba.taurus.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.base.PageResult;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.ui.widget.TaurusEmptyView;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.user.kit.R;
import com.alibaba.taurus.user.kit.adapter.LineListAdapter;
import com.alibaba.taurus.user.kit.utils.NavHelper;
import com.alibaba.taurus.user.kit.widget.recyclerview.PageableRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class LineListActivity extends BaseActionBarActivity implements LineListAdapter.OnItemClickListener,
        PageableRecyclerView.OnLoadMoreListener {

    private static final int PAGE_SIZE = 20;
    private PageableRecyclerView recyclerView;
    private TaurusEmptyView      emptyView;
    private LineListAdapter      adapter;
    private ProgressBar          loadingView;

    private String                 tenantId;
    private String                 staffCode;
    private List<Organization> organizations = new ArrayList<>();
    /**
     * Page number to request next; it advances only after a full page arrives.
     */
    private int     currentPage = 1;// 1 based
    /**
     * True when the last page held at least PAGE_SIZE items; onLoadMore checks it before fetching.
     */
    private boolean hasMore     = false;
    String organizationType = "StripLine";

    @Override
    public int getLayoutId() {
        return R.layout.activity_line_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // parse properties.
        Intent intent = getIntent();
        // A missing or empty extra falls back to StripLine; any other value gets the cooperation
        // title and the reloadOrganizations call.
        organizationType = intent.getStringExtra("organization_type");
        if (TextUtils.isEmpty(organizationType)) {
            organizationType = "StripLine";
        }
        if (TextUtils.equals(organizationType, "StripLine")) {
            setTitle(R.string.my_other_line);
        }else{
            setTitle(R.string.my_other_cooperation);
        }
        tenantId = intent.getStringExtra("tenlentId");
        staffCode = intent.getStringExtra("staffCode");

        // init views.
        initViews();
        // set actionbar
        View v = LayoutInflater.from(this).inflate(R.layout.view_action_bar_left, null);
        TextView textView = v.findViewById(R.id.tv_back);
        textView.setText(R.string.tab_contact);
        setLeftCustomView(v);

    }

    private void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.viewEmpty);
        loadingView = findViewById(R.id.progress_loading_view);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(this,
                                             DividerItemDecoration.VERTICAL);
        Drawable horizontalDivider = getResources().getDrawable(R.drawable.divider_setting_item_padding_left_64dp);
        ((DividerItemDecoration) itemDecoration).setDrawable(horizontalDivider);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setOnLoadMoreListener(this);
        adapter = new LineListAdapter(this);
        // organizationType is already resolved in onCreate before initViews runs, so the adapter
        // gets the final style.
        adapter.setLineStyle(organizationType);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // The adapter receives the same list object that later loads clear and append to.
        adapter.setItems(organizations);
        // pull organizations from service.
        loadOrganizations(true);

        emptyView.setOnResetClickListener(this::onResetClick);

    }

    private void onResetClick(View v) {
        loadOrganizations(true);
    }

    private void loadOrganizations(boolean refresh) {
        emptyView.setVisibility(View.GONE);
        // A refresh restarts at page 1 and hides the list behind the loading view; a load-more
        // keeps the current list visible.
        if (refresh) {
            currentPage = 1;
            loadingView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        ContactService service = BundlePlatform.getService(ContactService.class);

        BaseServiceCallBack<PageResult<Organization>> callback = new BaseServiceCallBack<PageResult<Organization>>() {
            @Override
            public void onError(BaseErrorMessage e) {
                this.handleError(e);
            }

            public void onSuccess(PageResult<Organization> page) {
                this.handleSuccess(page);
            }

            // Any error, including one on load-more, hides the list and shows the empty view,
            // whose reset button starts a fresh refresh.
            public void handleError(BaseErrorMessage e) {
                if (refresh) {
                    loadingView.setVisibility(View.GONE);
                }
                recyclerView.setLoading(false);
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                ToastUtil.show(LineListActivity.this, e.errorMsg);
            }

            public void handleSuccess(PageResult<Organization> page) {
                recyclerView.setLoading(false);
                recyclerView.setVisibility(View.VISIBLE);
                if (refresh) {
                    loadingView.setVisibility(View.GONE);
                    // A refresh clears the list; an empty or null first page returns here without
                    // changing hasMore or calling setItems.
                    organizations.clear();

                    if(page.getItems() == null || page.getItems().size() == 0){
                        return;
                    }
                }
                if (page.getItems() != null) {
                    // For example 20 items set hasMore and move currentPage from 1 to 2; 12 items
                    // clear hasMore and leave the page unchanged.
                    if (page.getItems().size() >= PAGE_SIZE) {
                        hasMore = true;
                        // 1 based
                        currentPage++;
                    } else {
                        hasMore = false;
                    }
                    // The first item is removed after the size check, so a refreshed page of 20
                    // still counts as full while 19 are shown.
                    if(refresh && page.getItems().size() > 0){
                        //在 refresh的时候把第一条自身搞掉
                        page.getItems().remove(0);
                    }
                    organizations.addAll(page.getItems());
                }

                adapter.setItems(organizations);
            }
        };

        // With no service nothing is requested, so a refresh leaves the loading view showing.
        if (service != null) {
            if(TextUtils.equals(organizationType,"StripLine")){
                service.loadOrganizations(currentPage, PAGE_SIZE, true, callback);
            }else{
                service.reloadOrganizations(currentPage, PAGE_SIZE, true, callback);
            }
        }
    }

    @Override
    public boolean onLoadMore() {
        // Returns whether a load was started, so the view knows whether more is coming.
        if (hasMore) {
            loadOrganizations(false);
            return true;
        }
        return false;
    }

    @Override
    public void onLineClick(Organization org) {
        if (org != null) {
            ArrayList<Organization>
                    data = new ArrayList<>();
            // NavHelper takes a list, so the tapped organization is wrapped as its only element.
            data.add(org);
            NavHelper.openOrganizations(LineListActivity.this, tenantId, staffCode,
                    data, organizationType);
        }
    }
}

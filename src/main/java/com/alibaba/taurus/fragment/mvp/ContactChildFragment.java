/*
 * Shows one level of an organization tree: the staff and sub-organizations of the last
 * organization in a breadcrumb path, in a paged pull-to-refresh list. The path comes from the
 * arguments in initContentView, or from reload and restoreState when the fragment is reused.
 * updateOrganizationInfo derives the query fields from the path and rebuilds the list adapter.
 * loadData asks the presenter for page pageNum, and results come back through showData or
 * showError, which grow dataList and move pageNum and hasMore. Tapping an organization or a crumb
 * opens another level through ContactActivity.showChildFragment with a snapshot of the current
 * page, or through the router in other hosts.
 */
package com.alibaba.taurus.fragment.mvp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.BaseActionBarFragment;
import com.alibaba.dinggov.ui.widget.TaurusEmptyView;
import com.alibaba.taurus.activity.ContactActivity;
import com.alibaba.taurus.activity.ContactFragmentStackManager;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.uikit.widget.pullrefresh.PullToRefreshBase;
import com.alibaba.taurus.uikit.widget.pullrefresh.PullToRefreshRecycleView;
import com.alibaba.taurus.user.core.utils.UserConfigUtil;
import com.alibaba.taurus.user.kit.R;
import com.alibaba.taurus.user.kit.adapter.ContactComplexAdapter;
import com.alibaba.taurus.user.kit.model.ContactComplexModel;
import com.alibaba.taurus.user.kit.utils.MaskHelper;
import com.alibaba.taurus.user.kit.widget.CrumbShowView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the view the presenter reports to, and handles clicks on the search box itself.
 */
public class ContactChildFragment extends BaseActionBarFragment implements View.OnClickListener, ContactChildContract.IContactChildView {
    private PullToRefreshRecycleView recyclerView;
    private TaurusEmptyView emptyView;
    private TextView searchView;
    /**
     * Next page to request. It starts at 1, and showData increments it only when the server
     * reports more, so after a first page with more data it holds 2. Pull-down refresh and reload
     * reset it to 1.
     */
    private int pageNum = 1;
    /**
     * Starts true so that the first onResume triggers a load. Each response in showData overwrites
     * it.
     */
    private boolean hasMore = true;
    private String orgCode;
    private String tenantId;
    private String staffCode;
    private boolean isLeaf;
    private String domainCode;
    private String cooperationCode;
    private String organizationType;
    private CrumbShowView crumbView;
    /**
     * Last entry of organizations. When the path is null or empty it keeps its previous value, so
     * orgCode and the other derived fields keep theirs too.
     */
    private Organization currentOrganization;
    /**
     * Breadcrumb path from the root down to the organization shown here; search uses entry 0.
     */
    private List<Organization> organizations;
    private boolean fromRootOrg;
    /**
     * Replaced by a new instance on every updateOrganizationInfo call.
     */
    private boolean fromUnitRange;
    private ContactComplexAdapter adapter;
    private ProgressBar progressBar;
    private View cooperationTipView;
    /**
     * Handed to the adapter and to each LastPageInfo snapshot; restoreState replaces it with the
     * snapshot's items.
     */
    private List<ContactComplexModel> dataList = new ArrayList<>();
    private View rootView;
    private ViewGroup contentContainer;
    /**
     * Presenter that drives loads. It may come from the host ContactActivity in bindListeners or
     * from reload or restoreState, or it is created in initContentView when none was set. Without
     * it, loadData and onResume request nothing.
     */
    private ContactChildPresenter presenter2;

    /**
     * The arguments are read back in initContentView under the same keys. The path is copied into
     * an ArrayList because putSerializable needs a Serializable; a null path is left out, so no
     * crumbs are set.
     */
    public static ContactChildFragment newInstance(String tenantId, boolean fromRootOrg, boolean fromUnitRange,
                                                   List<Organization> organizations,
                                                   String subOrgType, String staffCode) {
        ContactChildFragment fragment = new ContactChildFragment();
        Bundle args = new Bundle();
        args.putString("tenantId", tenantId);
        args.putString("staffCode", staffCode);
        args.putString("organization_type", subOrgType);
        if (organizations != null) {
            args.putSerializable("organizations", new ArrayList<>(organizations));
        }
        args.putBoolean("fromRootOrg", fromRootOrg);
        args.putBoolean("fromUnitRange", fromUnitRange);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reuses this fragment for another path. It replaces the fields that come from the arguments,
     * rebuilds the crumbs and the list through resetState, and starts over from page 1 with an
     * empty list. The presenter is stored after resetState because bindListeners inside it may set
     * the activity's presenter, and the passed one must win.
     */
    public void reload(String tenantId, boolean fromRootOrg, boolean unitRangeEnabled, List<Organization> arrayList,
                       String subOrgType, String staffCode, ContactChildPresenter presenter) {
        organizationType = subOrgType;
        this.tenantId = tenantId;
        this.staffCode = staffCode;
        this.organizations = arrayList;
        this.fromRootOrg = fromRootOrg;
        this.fromUnitRange = unitRangeEnabled;

        resetState();

        hasMore = true;
        pageNum = 1;
        dataList.clear();

        this.presenter2 = presenter;
        loadData(true);
    }

    /**
     * Like reload, but puts back a page snapshot instead of requesting data: hasMore, pageNum and
     * the items come from lastPageInfo. The views must already exist, since recyclerView,
     * emptyView and adapter are used directly.
     */
    public void restoreState(String tenantId, boolean fromRootOrg, boolean unitRangeEnabled, List<Organization> arrayList,
                             String subOrgType, String staffCode, ContactChildPresenter presenter,
                             ContactFragmentStackManager.Param.LastPageInfo lastPageInfo) {
        organizationType = subOrgType;
        this.tenantId = tenantId;
        this.staffCode = staffCode;
        this.organizations = arrayList;
        this.fromRootOrg = fromRootOrg;
        this.fromUnitRange = unitRangeEnabled;
        resetState();

        hasMore = lastPageInfo.hasMore;
        pageNum = lastPageInfo.pageIndex;
        dataList = lastPageInfo.items;
        this.presenter2 = presenter;

        // With no items the list stays hidden; otherwise the list footer is reset to match the
        // restored hasMore.
        if (dataList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.onPullUpLoadMoreComplete();
            recyclerView.setHasMoreData(hasMore, pageNum > 1);
        }
        emptyView.setVisibility(View.GONE);
        adapter.refreshData(dataList);
    }

    /**
     * Shared by reload and restoreState. It calls refresh on the current presenter and empties the
     * crumb container before setCrumbs refills it. It then rebinds the listeners and rebuilds the
     * adapter from the new path.
     */
    private void resetState() {
        if (presenter2 != null) {
            presenter2.refresh();
        }

        if (crumbView != null) {
            crumbView.clearContainer();
        }

        bindListeners();
        updateCrumbs();
        updateOrganizationInfo();
    }

    public void setPresenter(ContactChildPresenter presenter) {
        this.presenter2 = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact_child;
    }

    /**
     * rootView and cooperationTipView must be assigned before updateOrganizationInfo, which reads
     * both. A missing organization_type argument defaults to Normal.
     */
    @Override
    public void initContentView(View contentView, Bundle savedInstanceState) {
        if (getArguments() != null) {
            organizationType = getArguments().getString("organization_type", "Normal");
            tenantId = getArguments().getString("tenantId");
            staffCode = getArguments().getString("staffCode");
            organizations = (List) getArguments().getSerializable("organizations");
            fromRootOrg = getArguments().getBoolean("fromRootOrg", false);
            fromUnitRange = getArguments().getBoolean("fromUnitRange", false);
        }

        rootView = contentView;
        cooperationTipView = contentView.findViewById(R.id.cooperation_tip);
        contentContainer = contentView.findViewById(R.id.rel_contact);
        searchView = contentView.findViewById(R.id.search);
        crumbView = contentView.findViewById(R.id.crumb_view);
        bindListeners();
        updateCrumbs();
        updateOrganizationInfo();
        emptyView = contentView.findViewById(R.id.viewEmpty);
        progressBar = contentView.findViewById(R.id.progress_loading_view);
        emptyView.setOnResetClickListener(this::onResetClick);
        // Keeps a presenter already supplied through setPresenter or by the host activity in
        // bindListeners.
        if (presenter2 == null) {
            presenter2 = new ContactChildPresenter(this);
        }
    }

    private void onResetClick(View v) {
        loadData(true);
    }

    /**
     * A null or empty path leaves the crumbs unchanged.
     */
    private void updateCrumbs() {
        if (organizations != null && !organizations.isEmpty() && crumbView != null) {
            crumbView.setCrumbs(organizations);
        }
    }

    /**
     * Derives the query fields from the last path entry and rebuilds the list. refOrganizationCode
     * falls back to the organization's own code when its refOrganizationCode is empty, and it is
     * passed to the new adapter. Each call creates a new adapter and new refresh listeners, which
     * is why reload and restoreState come through here again.
     */
    private void updateOrganizationInfo() {
        String refOrganizationCode = "";
        if (organizations != null && !organizations.isEmpty()) {
            currentOrganization = organizations.get(organizations.size() - 1);
        }
        if (currentOrganization != null) {
            refOrganizationCode = TextUtils.isEmpty(currentOrganization.refOrganizationCode) ? currentOrganization.code : currentOrganization.refOrganizationCode;
            orgCode = currentOrganization.getCode();
            isLeaf = currentOrganization.isLeaf();
            cooperationCode = currentOrganization.cooperationCode;
            domainCode = currentOrganization.getDomainCode();
            // The tip is visible only for the two co-space relation company types.
            cooperationTipView.setVisibility(TextUtils.equals(currentOrganization.getType(), "CO_SPACE_RELATION_COMPANY") || TextUtils.equals(currentOrganization.getType(), "CO_SPACE_RELATION_COMPANY_ORG") ? View.VISIBLE : View.GONE);
        }
        recyclerView = rootView.findViewById(R.id.contact_recyclerView);
        final RecyclerView refreshableView = recyclerView.getRefreshableView();
        recyclerView.setOnRefreshListener(new PullToRefreshBase.SimpleOnRefreshListener<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                super.onPullDownToRefresh(refreshView);
                // Pull-down starts again from page 1, so showData clears dataList before adding
                // the new page.
                pageNum = 1;
                loadData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                super.onPullUpToRefresh(refreshView);
                // Pull-up asks for the next page only while the last response reported more;
                // otherwise it just ends the footer's loading state.
                if (hasMore) {
                    loadData(false);
                } else {
                    recyclerView.onPullUpLoadMoreComplete();
                }
            }
        });
        adapter = new ContactComplexAdapter(getContext(), getPageName(), refOrganizationCode, organizationType);
        // The adapter gets dataList itself, and showData and onResume refill that list before
        // calling refreshData.
        adapter.setData(dataList);
        refreshableView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshableView.setAdapter(adapter);
        recyclerView.setScrollLoadEnabled(true);
        adapter.setFooterView(recyclerView.getFooterLoadingLayout());
        adapter.setOnOrganizationClickListener(this::openOrganization);
    }

    /**
     * Opens a tapped sub-organization one level deeper, with the path extended by the tapped
     * entry, for example [A, B] becoming [A, B, C]. Inside ContactActivity, the current hasMore,
     * pageNum and dataList go along as a LastPageInfo for later restoring. Other hosts get the
     * router page with fromRootOrg set to false and no page snapshot.
     */
    private void openOrganization(Organization organization) {
        if (getActivity() != null) {
            ArrayList<Organization> organizationInfo = new ArrayList<>();
            if (this.organizations != null) {
                organizationInfo.addAll(this.organizations);
            }
            organizationInfo.add(organization);
            if (getActivity() instanceof ContactActivity) {
                ((ContactActivity) getActivity()).showChildFragment(organizationType, tenantId, fromRootOrg, fromUnitRange, staffCode, organizationInfo, new ContactFragmentStackManager.Param.LastPageInfo(hasMore, pageNum, dataList));
            } else {
                ARouter.getInstance()
                        .build("/contact/contact.html")
                        .withBoolean("fromRootOrg", false)
                        .withString("tenantId", tenantId)
                        .withString("staffCode", staffCode)
                        .withSerializable("organizations", organizationInfo)
                        .navigation(getContext());
            }
        }
    }

    /**
     * Called from initContentView and resetState, in both cases before the list is rebuilt. When
     * hosted by ContactActivity, it replaces presenter2 with the activity's presenter. searchView
     * and crumbView must already be bound.
     */
    void bindListeners() {
        if (getActivity() != null && getActivity() instanceof ContactActivity) {
            setPresenter(((ContactActivity) getActivity()).getPresenter());
        }
        searchView.setOnClickListener(this);
        crumbView.setOnTabCheckListener(new CrumbShowView.TabClick() {
            @Override
            public void onTabChecked(String name, int index) {
                //处理根部门中 本部门 是显示本部门 还是显示根部门名称
                if (fromRootOrg && index == 1) {
                    setTitleText(String.format(getString(R.string.root_org_contact_name), name));
                } else {
                    setTitleText(name);
                }
            }

            @Override
            public void onTabClick(int index) {
                // Only crumbs before the last one navigate, with the path cut to entries 0 through
                // index: with [A, B, C], a tap on index 1 opens [A, B]. Tapping the last crumb, or
                // any crumb outside ContactActivity, does nothing.
                if (index < organizations.size() - 1) {
                    ArrayList<Organization> organizationInfo = new ArrayList<>();
                    for (int p = 0; p <= index; p++) {
                        organizationInfo.add(organizations.get(p));
                    }
                    if (getActivity() instanceof ContactActivity) {
                        ((ContactActivity) getActivity()).showChildFragment(organizationType,
                                tenantId, fromRootOrg, fromUnitRange, staffCode, organizationInfo, new ContactFragmentStackManager.Param.LastPageInfo(hasMore, pageNum, dataList));
                    }
                }

            }
        });
        //处理单位范围内  搜索提示的变化
        if (getArguments() != null) {
            // Reached only when the fragment has arguments; the hint then depends solely on
            // fromUnitRange.
            if (fromUnitRange) {
                searchView.setHint(R.string.search_in_org);
            } else {
                searchView.setHint(R.string.search);
            }
        }
    }


    /**
     * Builds the custom left action bar. At the root, back shows the contact tab name and finishes
     * the activity, and close is hidden. Below the root, back goes through the activity's back
     * handling and close finishes the activity.
     */
    void setupActionBar(boolean isRoot) {
        View actionBarView = LayoutInflater.from(getContext())
                .inflate(R.layout.view_action_bar_left_with_sub, null);
        setLeftCustomView(actionBarView);
        TextView back = actionBarView.findViewById(R.id.tv_back);
        TextView close = actionBarView.findViewById(R.id.tv_close);
        if (isRoot) {
            back.setText(DinggovAppContext.getApplication().getString(R.string.tab_contact));
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    if (isRoot) {
                        getActivity().finish();
                    } else {
                        getActivity().onBackPressed();
                    }
                }
            }
        });
        if (isRoot) {
            actionBarView.findViewById(R.id.tv_close).setVisibility(View.INVISIBLE);
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * hasMore true with pageNum 1 means no page has been taken in yet, or the first load failed,
     * so a full load runs. Otherwise the rows already loaded are kept and only their display names
     * are refreshed.
     */
    @Override
    public void onResume() {
        super.onResume();
        maskContent();
        if (hasMore && pageNum == 1) {
            loadData(true);
        } else {
            if (null != presenter2) {
                // On success the resolved list replaces the current items in place; on error the
                // list stays as it is.
                presenter2.resolveDisplayNames(dataList, new BaseServiceCallBack<List<ContactComplexModel>>() {
                    @Override
                    public void onSuccess(List<ContactComplexModel> list) {
                        dataList.clear();
                        dataList.addAll(list);
                        adapter.refreshData(dataList);
                    }

                    @Override
                    public void onError(BaseErrorMessage errorMessage) {
                    }
                });

                // With no more pages, the footer is put back into its finished state. This runs
                // only when a presenter exists.
                if(!hasMore) {
                    recyclerView.onPullUpLoadMoreComplete();
                    recyclerView.setHasMoreData(hasMore, pageNum > 1);
                }
            }
        }
    }

    /**
     * Skipped when the fragment is detached or the activity is finishing, since the mask is
     * applied through the activity.
     */
    private void maskContent() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            MaskHelper.applyMask(getActivity(), contentContainer, "contactList");
        }
    }


    /**
     * Asks the presenter for page pageNum, and results return through showData or showError. On
     * refresh the list is hidden only when nothing is loaded yet, so existing rows stay visible
     * during a pull-down.
     */
    private void loadData(boolean isRefres) {
        emptyView.setVisibility(View.GONE);
        if (isRefres) {
            if (dataList.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
            }
        }

        if (null != presenter2) {
            presenter2.loadContacts(isRefres, tenantId, orgCode, isLeaf, domainCode, cooperationCode, pageNum, organizationType);
        }
    }

    /**
     * Merges one page into dataList. pageNum 1 means a first load or a refresh, so the old rows
     * are dropped. pageNum advances only when hasMore is true; for example, page 1 with more data
     * leaves 2 for the next pull-up. A null response only ends the loading state and redraws.
     */
    @Override
    public void showData(ContactDataVO data) {
        recyclerView.onPullUpLoadMoreComplete();
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        if (pageNum == 1) {
            dataList.clear();
        }
        if (data != null) {
            hasMore = data.hasMore;//是否有更多数据
            if (hasMore) {
                pageNum++;
            }
            recyclerView.setHasMoreData(hasMore, pageNum > 1);
            // The tenant setting decides the group order: organizations first when it is enabled,
            // staff first otherwise. The separator entry goes between the two groups only when
            // both are non-empty.
            if (UserConfigUtil.isTenantConfigEnabled("contact_is_org_top")) {
                boolean hasOrg = false;
                if (data.organizationList != null) {
                    for (Organization organization : data.organizationList) {
                        ContactComplexModel complexModel = new ContactComplexModel(organization);
                        dataList.add(complexModel);
                        hasOrg = true;
                    }
                }
                if (data.staffList != null) {
                    if (hasOrg && data.staffList.size() > 0) {
                        ContactComplexModel dividerModel = new ContactComplexModel(5);
                        dataList.add(dividerModel);
                    }

                    for (Staff staff : data.staffList) {
                        ContactComplexModel complexModel = new ContactComplexModel(staff);
                        dataList.add(complexModel);
                    }
                }
            } else {
                boolean hasStaff = false;
                if (data.staffList != null) {
                    for (Staff staff : data.staffList) {
                        ContactComplexModel complexModel = new ContactComplexModel(staff);
                        dataList.add(complexModel);
                        hasStaff = true;
                    }
                }
                if (data.organizationList != null) {
                    if (hasStaff && data.organizationList.size() > 0) {
                        ContactComplexModel dividerModel = new ContactComplexModel(5);
                        dataList.add(dividerModel);
                    }

                    for (Organization organization : data.organizationList) {
                        ContactComplexModel complexModel = new ContactComplexModel(organization);
                        dataList.add(complexModel);
                    }
                }
            }
        }

        adapter.refreshData(dataList);
    }

    /**
     * Leaves dataList, pageNum and hasMore unchanged, so a failed pull-up asks for the same page
     * again. The empty view, whose reset action reloads, appears only when nothing is loaded.
     */
    @Override
    public void showError(BaseErrorMessage errorMessage) {
        recyclerView.onPullUpLoadMoreComplete();
        recyclerView.setHasMoreData(hasMore, pageNum > 1);
        refreshEmptyState();
    }

    @Override
    public void onLoadStart() {
        // No-op when the fragment has no activity.
        if (getActivity() != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadFinish() {
        if (getActivity() != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses between the empty view and the list purely by whether dataList is empty.
     */
    private void refreshEmptyState() {
        adapter.notifyDataSetChanged();
        if (dataList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        // Search is scoped to the root of the path (entry 0), not to the organization shown here.
        // With no path there is nothing to scope to, so the click is ignored.
        if (v.getId() == searchView.getId()) {
            if (organizations == null || organizations.size() == 0) {
                return;
            }

            ContactSelectExternalParams contactSelectExternalParams = new ContactSelectExternalParams();
            contactSelectExternalParams.isSelectMode = false;
            ARouter.getInstance()
                    .build("/contactselect/contact_search.html")
                    .withString("organization_type", organizationType)
                    .withBoolean("fromUnitRange", fromUnitRange)
                    .withString("tenantId", tenantId)
                    .withSerializable("organization_info", organizations.get(0))
                    .withString("staffCode", staffCode)
                    .withString("orgCode", organizations.get(0).code)
                    .withString("domainCode", organizations.get(0).domainCode)
                    .withString("staffPropertyVisibilityType", "CONTACT_LIST")
                    .withString("contactNodeVisibilityType", "CONTACT_LIST")
                    .withSerializable("contactSelectExternalParams", contactSelectExternalParams)
                    .withBoolean("isShowProfileIcon", true)
                    .navigation(getContext());

        }
    }


    @Override
    public void render(Object data) {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}

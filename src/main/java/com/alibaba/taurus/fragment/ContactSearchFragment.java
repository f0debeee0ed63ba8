/*
 * Shows paged results of a cross-organisation contact search, listing either staff or
 * organisations according to the type argument. onCreateView copies the criteria from the fragment
 * arguments into fields, starts the first search only when searchType is "organizations", and
 * binds an adapter over staffList or orgList. search builds a condition from those shared fields
 * and asks ContactService for the current page. The callback appends to the list, advances page
 * and sets hasMore, which onLoadMore checks before fetching the next page. The empty view's reset
 * button clears both lists and searches again from page one.
 */
package com.alibaba.taurus.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.condition.OrganizationSearchCondition;
import com.alibaba.dinggov.bundle.contact.condition.StaffSearchCondition;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.base.PageResult;
import com.alibaba.dinggov.ui.BaseFragment;
import com.alibaba.dinggov.ui.widget.TaurusEmptyView;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.user.kit.R;
import com.alibaba.taurus.user.kit.adapter.BaseAdapter;
import com.alibaba.taurus.user.kit.adapter.OrgSearchResultAdapter;
import com.alibaba.taurus.user.kit.adapter.StaffAdapter;
import com.alibaba.taurus.user.kit.utils.NavHelper;
import com.alibaba.taurus.user.kit.widget.recyclerview.PageableRecyclerView;
import com.alibaba.taurus.utils.CancelableProgressHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("rawtypes")
public class ContactSearchFragment extends BaseFragment implements PageableRecyclerView.OnLoadMoreListener {

    /**
     * 查找类型:0按组织，1按人员
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SearchType {
        /**
         * Values compared against type; a Bundle without a "type" entry yields 0, so the fragment
         * falls back to ORG.
         */
        int ORG = 0, STAFF = 1;
    }

    private PageableRecyclerView recyclerView;
    private BaseAdapter<Staff> staffAdapter;
    private OrgSearchResultAdapter orgAdapter;
    private CancelableProgressHelper progressHelper = new CancelableProgressHelper();
    private TextView emptyTextView;
    private TextView tipView;
    private TaurusEmptyView taurusEmptyView;
    /**
     * One-based page requested by the next search; it advances only after a page reports more
     * results, and resetSearch sets it back to 1.
     */
    private int page = 1;
    /**
     * Page size sent with each request; the organisation branch also treats a page with fewer
     * items than this as the last one.
     */
    private static final int pageSize = 20;
    private String nameKeywords;
    private String propertyKeywords;
    private List<String> staffOrgCodes = new ArrayList<>();
    private String areaCode;
    private String businessStripCode;
    /**
     * Filled from the arguments and becomes null if the entry is absent; only its last code is
     * used for searching.
     */
    private List<String> areaCodes = new ArrayList<>();
    private List<String> businessStripCodes = new ArrayList<>();
    /**
     * Set by each successful page and read by onLoadMore to decide whether to fetch again; starts
     * true.
     */
    private boolean hasMore = true;
    private String staffCode;
    private String tenantId;
    /**
     * Owned here and shared with the adapters by reference, so the callbacks append to it and then
     * only notify the adapter.
     */
    private List<Staff> staffList = new ArrayList<>();
    private List<Organization> orgList = new ArrayList<>();
    private int type; // type=0(org),type=1(staff);

    public ContactSearchFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_search, container,
                false);
        emptyTextView = view.findViewById(R.id.tv_empty);
        emptyTextView.setVisibility(View.GONE);
        tipView = view.findViewById(R.id.tv_tip);
        tipView.setVisibility(View.GONE);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setOnLoadMoreListener(this);

        taurusEmptyView = view.findViewById(R.id.viewEmpty);
        taurusEmptyView.setOnResetClickListener(this::resetSearch);

        if (getArguments() != null) {
            // Criteria other than type, staffCode and tenantId are read only for an organisations
            // search, so for other values the fields keep their defaults.
            type = getArguments().getInt("type");
            staffCode = getArguments().getString("staffCode");
            tenantId = getArguments().getString("tenantId");
            String searchType = getArguments().getString("searchType");
            // 搜索组织时
            if (!TextUtils.isEmpty(searchType) && searchType.equals("organizations")) {
                nameKeywords = getArguments().getString("nameKeywords");
                propertyKeywords = getArguments().getString("propertyKeywords");
                areaCodes = getArguments().getStringArrayList("areaCodes");
                businessStripCodes = getArguments().getStringArrayList("businessStripCodes");
                // Only the deepest selection is sent as the cascade code: for example, areaCodes
                // [a, b, c] gives areaCode c. An empty or missing list leaves it null.
                if (areaCodes != null && areaCodes.size() > 0) {
                    areaCode = areaCodes.get(areaCodes.size() - 1);
                }
                if (businessStripCodes != null && businessStripCodes.size() > 0) {
                    businessStripCode = businessStripCodes.get(businessStripCodes.size() - 1);
                }
                // The request starts before the adapter below is created, and its success callback
                // writes to that adapter; without searchType "organizations" no search starts
                // here.
                search();
                tipView.setVisibility(View.VISIBLE);
            }
        }

        // Any type other than STAFF gets the organisation adapter.
        if (type == SearchType.STAFF) {
            staffAdapter = new StaffAdapter(recyclerView, getPageName());
            staffAdapter.setData(staffList);
            recyclerView.setAdapter(staffAdapter);
        } else {
            orgAdapter = new OrgSearchResultAdapter(recyclerView);
            orgAdapter.setData(orgList);
            orgAdapter.setOnItemClickListener((organization) -> {
                openOrganization(organization);
            });
            recyclerView.setAdapter(orgAdapter);
        }

        return view;
    }

    /**
     * Both lists are cleared because the adapters hold them by reference; page 1 makes search hide
     * the list and show the progress dialog again.
     */
    private void resetSearch(View view) {
        page = 1;
        if (staffList != null) {
            staffList.clear();
        }
        if (orgList != null) {
            orgList.clear();
        }
        search();
    }

    private void openOrganization(Organization organization) {
        // NavHelper takes a list, so the tapped organisation is wrapped in a one-element list.
        ArrayList<Organization> selectedOrganizationList = new ArrayList<>(1);
        selectedOrganizationList.add(organization);
        NavHelper.openOrganizations(getContext(), tenantId, staffCode, selectedOrganizationList);
    }

    private void search() {
        emptyTextView.setVisibility(View.GONE);
        taurusEmptyView.setVisibility(View.GONE);
        // Only the first page blocks with a progress dialog and hides the list; later pages keep
        // the list visible and rely on the recycler's loading state, which the callbacks reset.
        if (page == 1) {
            recyclerView.setVisibility(View.GONE);
            progressHelper.show(this.getActivity(), null);
        }
        ContactService extService = BundlePlatform.getService(ContactService.class);
        if (type == SearchType.STAFF) {
            tipView.setText(R.string.search_link);
            // Blank keyword fields become null, and the area and business line codes go in as
            // cascade codes; crossSearch and cascade are always on.
            StaffSearchCondition condition = new StaffSearchCondition.Builder()
                    .nameKeywords(TextUtils.isEmpty(nameKeywords) ? null : nameKeywords)
                    .propertyValueKeywords(TextUtils.isEmpty(propertyKeywords) ? null : propertyKeywords)
                    .cascadeDivisionCode(areaCode)
                    .cascadeBusinessStripCode(businessStripCode)
                    .orgCodes(staffOrgCodes)
                    .crossSearch(true)
                    .cascade(true)
                    .build();

            extService.searchStaffAsync(condition, page, pageSize, new BaseServiceCallBack() {
                @Override
                public void onError(BaseErrorMessage errorMessage) {
                    handleError(errorMessage);
                }

                @Override
                public void onSuccess(Object data) {
                    // Unchecked cast; the callback assumes the service delivers a PageResult of
                    // Staff.
                    PageResult<Staff> pageResult = (PageResult<Staff>) data;
                    handleSuccess(pageResult);
                }

                // Shows the resettable error view and records a trace event carrying the error
                // code, the message and the criteria used.
                public void handleError(BaseErrorMessage errorMessage) {
                    showErrorState();
                    Map<String, String> params = new HashMap<>(1);
                    params.put("isPicker", "false");
                    params.put("nameKeywords", nameKeywords);
                    params.put("propertyValueKeywords", propertyKeywords);
                    params.put("cascadeDivisionCodes", areaCode);
                    params.put("cascadeBusinessStripCodes", businessStripCode);
                    TraceUtils.logEventWithSubTypeAndArgs("contact", "cross_search_person", errorMessage.errorCode, errorMessage.errorMsg, params);
                }

                public void handleSuccess(PageResult<Staff> pageResult) {
                    progressHelper.dismiss();
                    recyclerView.setLoading(false);
                    // A null result or item list shows the failure text over the reset view;
                    // progress and loading were already cleared above.
                    if (pageResult == null || pageResult.getItems() == null) {
                        showSearchFailed();
                        return;
                    }
                    // The empty message appears only for the first page; an empty later page falls
                    // through and just updates the paging state.
                    if (page == 1 && pageResult.getItems().size() == 0) {
                        showEmptyText(R.string.org_search_contact_empty);
                        return;
                    }
                    recyclerView.setVisibility(View.VISIBLE);
                    // Pages accumulate in staffList; staff paging follows the server's hasMore
                    // flag and advances page only when it is true.
                    staffList.addAll(pageResult.getItems());
                    // load state: 0 more pages, 1 no more
                    if (pageResult.isHasMore()) {
                        staffAdapter.setLoadState(0);
                        hasMore = true;
                        page++;
                    } else {
                        staffAdapter.setLoadState(1);
                        hasMore = false;
                    }
                    staffAdapter.notifyDataSetChanged();

                    // Logs the successful search under the same event names used for errors.
                    TraceUtils.logWarning("contact", "cross_search_person", null);
                }
            });
            return;
        }

        if (type == SearchType.ORG) {
            tipView.setText(R.string.unitOrg);
            // Restricts results to the two organisation type codes listed here; sub-units are
            // included.
            List<String> types = new ArrayList<>();
            types.add("GOV_UNIT");
            types.add("GOV_TEMPORARY");
            OrganizationSearchCondition organizationSearchCondition = new OrganizationSearchCondition.Builder()
                    .nameKeywords(StringUtil.isEmpty(nameKeywords) ? null : nameKeywords)
                    .cascadeDivisionCode(areaCode)
                    .cascadeBusinessStripCode(businessStripCode)
                    .orgCodes(staffOrgCodes)
                    .orgTypes(types)
                    .crossSearch(true)
                    .cascade(true)
                    .includeSubUnits(true)
                    .build();

            extService.searchOrganizations(organizationSearchCondition, page, pageSize, new BaseServiceCallBack() {
                @Override
                public void onError(BaseErrorMessage errorMessage) {
                    handleError(errorMessage);
                }

                @Override
                public void onSuccess(Object data) {
                    // Unchecked cast, as in the staff branch, to a PageResult of Organization.
                    PageResult<Organization> pageResult = (PageResult<Organization>) data;
                    handleSuccess(pageResult);
                }

                // Same as the staff error path but without propertyValueKeywords, which the
                // organisation condition does not send; it is logged as a separate event.
                public void handleError(BaseErrorMessage errorMessage) {
                    showErrorState();
                    Map<String, String> params = new HashMap<>(1);
                    params.put("isPicker", "false");
                    params.put("nameKeywords", nameKeywords);
                    params.put("cascadeDivisionCodes", areaCode);
                    params.put("cascadeBusinessStripCodes", businessStripCode);
                    TraceUtils.logEventWithSubTypeAndArgs("contact", "cross_search_unit", errorMessage.errorCode, errorMessage.errorMsg, params);
                }

                public void handleSuccess(PageResult<Organization> pageResult) {
                    progressHelper.dismiss();
                    recyclerView.setLoading(false);
                    if (pageResult == null || pageResult.getItems() == null) {
                        showSearchFailed();
                        return;
                    }
                    if (page == 1 && pageResult.getItems().size() == 0) {
                        showEmptyText(R.string.org_search_org_empty);
                        return;
                    }
                    recyclerView.setVisibility(View.VISIBLE);
                    // Organisation paging infers the end from the item count: 20 items moves to
                    // the next page, while 13 stops. If the last full page holds exactly 20, the
                    // next request returns 0 items; since page is then above 1, the empty text is
                    // skipped and 0 < 20 ends paging.
                    orgList.addAll(pageResult.getItems());
                    // load state: 0 more pages, 1 no more
                    if (pageResult.getItems().size() < pageSize) {
                        orgAdapter.setLoadState(1);
                        hasMore = false;
                    } else {
                        orgAdapter.setLoadState(0);
                        hasMore = true;
                        page++;
                    }
                    orgAdapter.notifyDataSetChanged();

                    TraceUtils.logWarning("contact", "cross_search_unit", null);
                }
            });
        }

    }

    /**
     * Returns true only when it starts a request for the current page; once a last page has set
     * hasMore false, it does nothing until another successful search sets it again.
     */
    @Override
    public boolean onLoadMore() {
        if (hasMore) {
            search();
            return true;
        }
        return false;
    }

    /**
     * Shared by both error callbacks; unlike the success paths, it also hides the tip and shows
     * the reset view.
     */
    private void showErrorState() {
        progressHelper.dismiss();
        taurusEmptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        recyclerView.setLoading(false);
        tipView.setVisibility(View.GONE);
    }

    /**
     * Used when the service returns no result object or item list; the failure text sits alongside
     * the reset view.
     */
    private void showSearchFailed() {
        taurusEmptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        emptyTextView.setVisibility(View.VISIBLE);
        emptyTextView.setText(R.string.org_search_fail);
    }

    /**
     * Handles an empty first page: shows the given message and hides the list, while the tip stays
     * as it was.
     */
    private void showEmptyText(int resId) {
        emptyTextView.setText(resId);
        emptyTextView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }
}

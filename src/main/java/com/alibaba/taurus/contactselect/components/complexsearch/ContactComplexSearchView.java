package com.alibaba.taurus.contactselect.components.complexsearch;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.ConcatAdapter;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.dinggov.ui.widget.TaurusEmptyView;
import com.alibaba.dinggov.ui.widget.TaurusPageableRecyclerView;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.components.BaseContactSelectComponentView;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.models.GroupSearchModel;
import com.alibaba.taurus.contactselect.utils.ContactHelper;
import com.alibaba.taurus.model.OrganizationItem;
import com.alibaba.taurus.model.SearchStaff;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The complex search page: one box searches staff, organizations and groups at once (after a
 * short pause in typing), and the hits show in three sections. Scrolling to the end loads the next
 * page of the first section that has more. In select mode a tap picks the hit (at once, in single
 * choice; organizations only where they may be picked); otherwise a staff hit opens a chat.
 */
public class ContactComplexSearchView extends BaseContactSelectComponentView<ContactComplexSearchVO, ContactComplexSearchPresenter> {
    private static final long SEARCH_DELAY_MS = 200;

    private final View rootView;
    private final com.alibaba.taurus.contactselect.widget.ContactSearchWidget searchWidget;
    private final TextView emptyTip;
    private final TaurusEmptyView errorView;
    private final TaurusPageableRecyclerView recyclerView;
    private final ContactComplexSearchStaffResultAdapter staffAdapter;
    private final ContactComplexSearchOrgResultAdapter orgAdapter;
    private final ContactComplexSearchGroupResultAdapter groupAdapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable searchRunnable = this::searchCurrentKeyword;
    private ContactComplexSearchVO lastResult;

    public ContactComplexSearchView(Activity activity) {
        super(activity);
        rootView = LayoutInflater.from(activity).inflate(R.layout.contact_complex_search_view, null);
        searchWidget = rootView.findViewById(R.id.complex_search_widget);
        emptyTip = rootView.findViewById(R.id.complex_search_empty_tip);
        errorView = rootView.findViewById(R.id.complex_search_error_view);
        recyclerView = rootView.findViewById(R.id.complex_search_list);

        staffAdapter = new ContactComplexSearchStaffResultAdapter(params);
        orgAdapter = new ContactComplexSearchOrgResultAdapter(null, null, null, null, params);
        groupAdapter = new ContactComplexSearchGroupResultAdapter(params);
        staffAdapter.setOnResultItemClickListener(this::onHitClick);
        orgAdapter.setOnResultItemClickListener(this::onHitClick);
        groupAdapter.setOnResultItemClickListener(this::onHitClick);
        recyclerView.setAdapter(new ConcatAdapter(staffAdapter, orgAdapter, groupAdapter));
        recyclerView.setOnLoadMoreListener(view -> loadMore());

        searchWidget.setOnSearchEditTextChangeListener((s, start, before, count) -> {
            handler.removeCallbacks(searchRunnable);
            if (!TextUtils.isEmpty(keyword())) {
                handler.postDelayed(searchRunnable, SEARCH_DELAY_MS);
            }
        });
        searchWidget.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH || TextUtils.isEmpty(keyword())) {
                return false;
            }
            handler.removeCallbacks(searchRunnable);
            searchCurrentKeyword();
            return true;
        });
        searchWidget.setOnActionButtonClickListener(view -> activity.finish());
        errorView.setOnResetClickListener(v -> searchCurrentKeyword());
        searchWidget.enterEditMode();
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    private String keyword() {
        return searchWidget.getSearchText() == null ? "" : searchWidget.getSearchText().trim();
    }

    private void searchCurrentKeyword() {
        if (getPresenter() != null && !TextUtils.isEmpty(keyword())) {
            getPresenter().complexSearch(keyword());
        }
    }

    private void loadMore() {
        if (getPresenter() == null || lastResult == null) {
            return;
        }
        recyclerView.setPageable(false);
        if (lastResult.staffResult != null && lastResult.staffResult.hasMore) {
            getPresenter().loadMoreStaffSearchResult(keyword());
        } else if (lastResult.organizationResult != null && lastResult.organizationResult.hasMore) {
            getPresenter().loadMoreOrganizationSearchResult(keyword());
        } else if (lastResult.groupResult != null && lastResult.groupResult.hasMore) {
            getPresenter().loadMoreGroupSearchResult(keyword());
        }
    }

    @Override
    public void showSearchResult(ContactComplexSearchVO vo) {
        super.showSearchResult(vo);
        lastResult = vo;
        errorView.setVisibility(View.GONE);
        List<ContactSelectModel> staffs = new ArrayList<>();
        if (vo.staffResult != null) {
            for (SearchStaff staff : vo.staffResult.staffs) {
                staffs.add(new ContactSelectModel(staff));
            }
        }
        List<ContactSelectModel> organizations = new ArrayList<>();
        if (vo.organizationResult != null) {
            for (OrganizationItem item : vo.organizationResult.organizations) {
                organizations.add(toModel(item));
            }
        }
        List<ContactSelectModel> groups = new ArrayList<>();
        if (vo.groupResult != null) {
            for (GroupSearchModel group : vo.groupResult.groups) {
                if (group.conversation != null) {
                    groups.add(new ContactSelectModel(group.conversation, null));
                }
            }
        }
        staffAdapter.updateResult(staffs, null, null, null);
        orgAdapter.updateResult(null, organizations, null, null);
        groupAdapter.updateResult(null, null, groups, null);
        refreshSelection();
        boolean empty = staffs.isEmpty() && organizations.isEmpty() && groups.isEmpty();
        emptyTip.setText(activity.getString(R.string.search_empty_contact_result_tip_format, keyword()));
        emptyTip.setVisibility(empty ? View.VISIBLE : View.GONE);
        boolean hasMore = vo.staffResult != null && vo.staffResult.hasMore
                || vo.organizationResult != null && vo.organizationResult.hasMore
                || vo.groupResult != null && vo.groupResult.hasMore;
        recyclerView.setEnd(!hasMore);
        recyclerView.setPageable(true);
    }

    private static ContactSelectModel toModel(OrganizationItem item) {
        Organization organization = new Organization();
        organization.code = item.organizationCode;
        organization.name = item.organizationName;
        organization.domainCode = item.domainCode;
        organization.leaf = item.leaf;
        organization.cooperationCode = item.cooperationCode;
        organization.logoMediaId = item.mediaId;
        organization.organizationBelongTo = item.organizationBelongTo;
        ContactSelectModel model = new ContactSelectModel(organization);
        model.setOrganizationItem(item);
        return model;
    }

    public void showSearchError() {
        errorView.setVisibility(View.VISIBLE);
        recyclerView.setPageable(true);
    }

    private void onHitClick(View view, ContactSelectModel model) {
        if (!params.isSelectMode) {
            if (model.getSearchStaff() != null) {
                ContactHelper.startChat(activity, model.getSearchStaff().getAccountId());
            }
            return;
        }
        if (model.getOrganization() != null && !params.enableSelectOrg) {
            return;
        }
        if (!params.supportMultiChoose) {
            contactSelectViewModel.getContactSelectData().clear();
            contactSelectViewModel.getContactSelectData().addContact(model);
            Event<Object> event = new Event<>("EVENT_SELECT_FINISH");
            event.data = contactSelectViewModel.getContactSelectData().getValue();
            getPresenter().dispatchEvent(event);
            return;
        }
        if (selectedContacts().contains(model)) {
            contactSelectViewModel.getContactSelectData().removeContact(model);
        } else {
            contactSelectViewModel.getContactSelectData().addContact(model);
        }
        refreshSelection();
    }

    /** The flow's selection; its first value is posted, so it may not have arrived yet. */
    private List<ContactSelectModel> selectedContacts() {
        List<ContactSelectModel> selection = contactSelectViewModel.getContactSelectData().getValue();
        return selection == null ? Collections.<ContactSelectModel>emptyList() : selection;
    }

    private void refreshSelection() {
        List<ContactSelectModel> selection = selectedContacts();
        staffAdapter.setSelectedModels(selection);
        orgAdapter.setSelectedModels(selection);
        groupAdapter.setSelectedModels(selection);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(searchRunnable);
    }
}

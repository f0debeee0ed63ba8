package com.alibaba.taurus.contactselect.components.staffsearch;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.dinggov.ui.widget.TaurusEmptyView;
import com.alibaba.dinggov.ui.widget.TaurusPageableRecyclerView;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.components.BaseContactSelectComponentView;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.models.ContactStaffModel;
import com.alibaba.taurus.contactselect.models.HistorySearchModel;
import com.alibaba.taurus.contactselect.widget.ContactSearchWidget;
import com.alibaba.taurus.contactselect.widget.tagflow.TagItem;
import com.alibaba.taurus.contactselect.widget.tagflow.TagListView;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Staff search page: a search box (typing searches after a short pause), the search history as
 * tags while the box is empty, and the pageable hits. In select mode a tap on a hit picks the
 * staff (at once, in single choice); otherwise the host's operate listener handles chat, call and
 * profile. Every operated hit is saved to the history under the keyword that found it.
 */
public class ContactStaffSearchView extends BaseContactSelectComponentView<ContactStaffSearchListResult, ContactStaffSearchPresenter> {
    private static final long SEARCH_DELAY_MS = 200;

    private final View rootView;
    private final ContactSearchWidget searchWidget;
    private final View historyContainer;
    private final TagListView historyTags;
    private final TextView emptyTip;
    private final TaurusEmptyView errorView;
    private final TaurusPageableRecyclerView recyclerView;
    private final ContactStaffSearchListAdapter adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable searchRunnable = this::searchCurrentKeyword;

    public ContactStaffSearchView(Activity activity) {
        super(activity);
        rootView = LayoutInflater.from(activity).inflate(R.layout.contact_staff_search_view, null);
        searchWidget = rootView.findViewById(R.id.staff_search_widget);
        historyContainer = rootView.findViewById(R.id.staff_search_history_container);
        historyTags = rootView.findViewById(R.id.staff_search_history_tags);
        emptyTip = rootView.findViewById(R.id.staff_search_empty_tip);
        errorView = rootView.findViewById(R.id.staff_search_error_view);
        recyclerView = rootView.findViewById(R.id.staff_search_list);

        adapter = new ContactStaffSearchListAdapter(params.isSelectMode, params.supportMultiChoose);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(view -> {
            if (getPresenter() != null) {
                recyclerView.setPageable(false);
                getPresenter().loadMoreSearchResult(keyword());
            }
        });
        if (params.isSelectMode) {
            setOnStaffOperateListener((view, model, operateType) -> onStaffPicked(model));
        }

        searchWidget.setOnSearchEditTextChangeListener((s, start, before, count) -> onKeywordChanged());
        searchWidget.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH || TextUtils.isEmpty(keyword())) {
                return false;
            }
            handler.removeCallbacks(searchRunnable);
            searchCurrentKeyword();
            return true;
        });
        searchWidget.setOnActionButtonClickListener(view -> activity.finish());
        historyTags.setOnTagClickListener(tag -> searchWidget.setSearchText(tag));
        rootView.findViewById(R.id.staff_search_history_clear).setOnClickListener(v -> {
            if (getPresenter() != null) {
                getPresenter().clearSearchHistory();
            }
            historyTags.clearAllTag();
            historyContainer.setVisibility(View.GONE);
        });
        errorView.setOnResetClickListener(v -> searchCurrentKeyword());
        searchWidget.enterEditMode();
    }

    /** Each operated hit is saved to the search history before the listener acts on it. */
    public void setOnStaffOperateListener(ContactStaffSearchListAdapter.OnStaffOperateListener listener) {
        adapter.setOnStaffOperateListener((view, model, operateType) -> {
            if (getPresenter() != null && !TextUtils.isEmpty(keyword())) {
                getPresenter().saveSearchHistory(keyword(), model.getStaff());
            }
            listener.onOperate(view, model, operateType);
        });
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    private String keyword() {
        return searchWidget.getSearchText() == null ? "" : searchWidget.getSearchText().trim();
    }

    private void onKeywordChanged() {
        handler.removeCallbacks(searchRunnable);
        if (TextUtils.isEmpty(keyword())) {
            adapter.setStaffList(null);
            emptyTip.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            historyContainer.setVisibility(historyTags.getTags().isEmpty() ? View.GONE : View.VISIBLE);
            return;
        }
        handler.postDelayed(searchRunnable, SEARCH_DELAY_MS);
    }

    private void searchCurrentKeyword() {
        if (getPresenter() != null && !TextUtils.isEmpty(keyword())) {
            getPresenter().searchStaff(keyword());
        }
    }

    private void onStaffPicked(ContactStaffModel model) {
        ContactSelectModel contact = new ContactSelectModel(model.getStaff());
        if (!params.supportMultiChoose) {
            contactSelectViewModel.getContactSelectData().clear();
            contactSelectViewModel.getContactSelectData().addContact(contact);
            Event<Object> event = new Event<>("EVENT_SELECT_FINISH");
            event.data = contactSelectViewModel.getContactSelectData().getValue();
            getPresenter().dispatchEvent(event);
            return;
        }
        if (selectedContacts().contains(contact)) {
            contactSelectViewModel.getContactSelectData().removeContact(contact);
        } else {
            contactSelectViewModel.getContactSelectData().addContact(contact);
        }
        refreshSelection();
    }

    /** The flow's selection; its first value is posted, so it may not have arrived yet. */
    private List<ContactSelectModel> selectedContacts() {
        List<ContactSelectModel> selection = contactSelectViewModel.getContactSelectData().getValue();
        return selection == null ? Collections.<ContactSelectModel>emptyList() : selection;
    }

    private void refreshSelection() {
        Set<String> accountIds = new HashSet<>();
        for (ContactSelectModel selected : selectedContacts()) {
            if (selected.getStaff() != null) {
                accountIds.add(selected.getStaff().getAccountId());
            }
        }
        adapter.setSelectedAccountIds(accountIds);
    }

    /** The history shows as tags while the search box is empty; null or none hides it. */
    public void showSearchHistory(ContactStaffSearchListResult result) {
        historyTags.clearAllTag();
        if (result != null && result.historyList != null) {
            for (HistorySearchModel history : result.historyList) {
                historyTags.addTag(new TagItem(history.getName(), history.getAvatar(), history.isHasAvatar()));
            }
        }
        historyContainer.setVisibility(!historyTags.getTags().isEmpty() && TextUtils.isEmpty(keyword()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSearchResult(ContactStaffSearchListResult result) {
        super.showSearchResult(result);
        errorView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(keyword())) {
            return;
        }
        historyContainer.setVisibility(View.GONE);
        if (params.isSelectMode) {
            refreshSelection();
        }
        adapter.setStaffList(result.staffList);
        boolean empty = result.staffList == null || result.staffList.isEmpty();
        emptyTip.setText(activity.getString(R.string.search_empty_contact_result_tip_format, keyword()));
        emptyTip.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setEnd(!result.hasMore);
        recyclerView.setPageable(true);
    }

    public void showSearchFailed() {
        errorView.setVisibility(View.VISIBLE);
        recyclerView.setPageable(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(searchRunnable);
    }
}

/*
 * Builds the search screen from a search widget, a pageable contact list, an error view and an
 * empty-result hint, and routes user actions to the presenter. Typing starts a search 200 ms after
 * the last change. The IME search key or the error view's reset starts one at once, and scrolling
 * to the end asks for the next page. Each result replaces the adapter's list, and selection
 * changes come back through updateSelectedContacts. Toggling an item dispatches a finish or
 * item-click event in select mode, or opens a chat otherwise.
 */
package com.alibaba.taurus.contactselect.components.contactsearch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alibaba.dinggov.bundle.contact.model.ContactModel;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.dinggov.ui.widget.TaurusEmptyView;
import com.alibaba.dinggov.ui.widget.TaurusPageableRecyclerView;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.components.BaseContactSelectComponentView;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.utils.ContactHelper;
import com.alibaba.taurus.contactselect.widget.ContactSearchWidget;
import com.alibaba.taurus.utils.KeyBoardUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactSearchView extends BaseContactSelectComponentView<ContactSearchVO, ContactSearchPresenter>
    implements View.OnClickListener,
    TextView.OnEditorActionListener, TaurusPageableRecyclerView
    .OnLoadMoreListener, ContactViewAdapter.OnContactItemClickListener,
    ContactSearchWidget.OnActionButtonClickListener,
    ContactSearchWidget.OnSearchEditTextChangeListener {

    private View rootView;
    private TaurusEmptyView errorView;
    private View watermarkView;
    private View emptySearchView;
    private TextView emptyTipView;
    private TaurusPageableRecyclerView recyclerView;
    private ContactSearchWidget searchWidget;

    private List<ContactModel> contactModels;
    private ContactViewAdapter contactAdapter;
    private ContactSearchPresenter presenter;

    private Activity activity;

    ContactSearchView(Activity context) {
        super(context);
        activity = context;
        contactModels = new ArrayList<>();
        // initViews must run first because initAdapter attaches the adapter to the recycler view
        // it finds.
        initViews();
        initAdapter();
    }

    protected void updateSelectedContacts(List<ContactSelectModel> contactSelectModelList) {
        contactAdapter.setSelectedContacts(contactSelectModelList);
    }

    private void initViews() {
        // Inflated with no parent; the base component takes the root from getContentView.
        rootView = LayoutInflater.from(activity).inflate(R.layout.contact_search_view, null);
        errorView = (TaurusEmptyView) rootView.findViewById(R.id.contact_search_error_view);
        watermarkView = rootView.findViewById(R.id.contact_search_watermark);
        emptyTipView = (TextView) rootView.findViewById(R.id.contact_search_empty_tip);
        recyclerView = (TaurusPageableRecyclerView) rootView.findViewById(R.id.contact_search_recyclerView);
        emptySearchView = rootView.findViewById(R.id.contact_person_search_empty_view);
        searchWidget = (ContactSearchWidget) rootView.findViewById(R.id.contact_search_widget);

        errorView.setOnResetClickListener(this);
        searchWidget.setOnEditorActionListener(this);
        searchWidget.setOnActionButtonClickListener(this);
        searchWidget.setOnSearchEditTextChangeListener(this);
        recyclerView.setOnLoadMoreListener(this);

        // The widget starts in edit mode as soon as the view is built.
        searchWidget.enterEditMode();
    }

    private void initAdapter() {
        // The adapter starts with the same list object that showSearchResult later clears and
        // refills; externalParams comes from the base view.
        contactAdapter = new ContactViewAdapter(activity, contactModels, externalParams);
        contactAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(contactAdapter);
    }

    @Override
    public void setPresenter(ContactSearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public void showSearchResult(ContactSearchVO contactSearchVO) {
        super.showSearchResult(contactSearchVO);
        errorView.setVisibility(View.GONE);
        if (contactModels == null) {
            contactModels = new ArrayList<>();
        } else {
            // The list is cleared and refilled from the result, so it always mirrors the model's
            // accumulated list rather than adding to it.
            contactModels.clear();
        }
        if (contactSearchVO.contactResult != null) {
            // This tells the recycler view whether to keep firing onLoadMore.
            recyclerView.setEnd(contactSearchVO.contactResult.isEnd);
            if (contactSearchVO.contactResult.contactList != null) {
                contactModels.addAll(contactSearchVO.contactResult.contactList);
            }
        }
        contactAdapter.setContacts(contactModels);

        // The empty hint is updated only for non-blank text; for blank text its visibility is left
        // alone, and onSearchEditTextChanged hides it.
        if (!TextUtils.isEmpty(searchWidget.getSearchText().trim())) {
            if (contactModels.size() == 0) {
                emptyTipView
                    .setText(String
                                 .format(activity
                                             .getString(R.string.search_empty_contact_result_tip_format),
                                         searchWidget.getSearchText().trim()));
                emptySearchView.setVisibility(View.VISIBLE);
            } else {
                emptySearchView.setVisibility(View.GONE);
            }
        }
        // Paging is turned back on here because onLoadMore turns it off while a page is pending.
        recyclerView.setPageable(true);
    }

    @Override
    public void showError() {
        super.showError();
        errorView.setVisibility(View.VISIBLE);
        // Paging is also turned back on after a failure, so scrolling can retry the load.
        recyclerView.setPageable(true);
    }

    @Override
    public void onContactSelectChanged(View view, boolean checked, ContactModel model) {
        // In single-choose mode the toggle finishes at once with a one-item list. In multi-choose
        // mode the component adds or removes the contact using checked.
        if (externalParams.isSelectMode) {
            Event event;
            if (!externalParams.supportMultiChoose) {
                event = new Event("EVENT_SELECT_FINISH");
                event.data = Collections.singletonList(new ContactSelectModel(model));
            } else {
                event = new Event("EVENT_MY_CONTACT_ITEM_CLICK");
                event.data = new ContactSelectModel(model);
            }
            event.checked = checked;
            presenter.dispatchEvent(event);
        } else {
            // Outside select mode, toggling an item opens a chat with that user instead of
            // selecting it.
            ContactHelper.startChat(activity, model.getUserId());
        }
    }

    @Override
    public void onContactClick(View view, ContactModel model) {
        ContactHelper.startChat(activity, model.userId);
    }

    private void showErrorDialog(String errorMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(
            StringUtil.isEmpty(errorMessage) ? activity.getString(R.string.has_no_permissiion_now) : errorMessage);
        builder.setNegativeButton(activity.getString(R.string.ok),
                                  (dialogInterface, i) -> dismissDialog(dialogInterface, i));
        builder.create().show();
    }

    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    @Override
    public void onSearchEditTextChanged(CharSequence s, int start, int before, int count) {
        // Stored in a field because the debounced runnable reads the keyword only when it runs.
        searchKeyword = String.valueOf(s);
        if (TextUtils.isEmpty(s)) {
            emptySearchView.setVisibility(View.GONE);
            // Cleared text searches at once, which shows an empty list, and cancels any pending
            // debounced search so an older keyword is not searched afterwards.
            presenter.contactSearch(searchKeyword);
            if (searchRunnable != null) {
                handler.removeCallbacks(searchRunnable);
            }
            return;
        }
        // debounce the search while the user is typing
        if (searchRunnable != null) {
            handler.removeCallbacks(searchRunnable);
        }
        // For example, typing "a" and then "b" quickly posts a search, removes it, and posts
        // again, so only "ab" is searched 200 ms later. This path passes the untrimmed text.
        handler.postDelayed(searchRunnable, 200);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the IME search action with non-blank text is consumed; returning false leaves other
        // actions to default handling.
        if (!StringUtil.isEmpty(searchWidget.getSearchText().trim()) && actionId == EditorInfo.IME_ACTION_SEARCH) {
            KeyBoardUtils.hideKeyboard((Activity) textView.getContext());
            presenter.contactSearch(searchWidget.getSearchText().trim());
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        // This listener is registered as the error view's reset action, so it retries the current
        // text.
        if (!StringUtil.isEmpty(searchWidget.getSearchText().trim())) {
            presenter.contactSearch(searchWidget.getSearchText().trim());
        }
    }

    @Override
    public void onLoadMore(TaurusPageableRecyclerView recyclerView) {
        // Paging stays off until showSearchResult or showError turns it back on, which stops a
        // second load-more from starting while one is pending.
        this.recyclerView.setPageable(false);
        presenter.loadMoreStaffSearchResult(searchWidget.getSearchText().trim());
    }

    @Override
    public void onActionButtonClick(View view) {
        // The widget's action button closes the whole activity.
        activity.finish();
    }

    String searchKeyword;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so the
     * search runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * The keyword is read when the runnable runs, not when it is posted, so it uses the latest
     * typed text.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            presenter.contactSearch(searchKeyword);
        }
    };
}

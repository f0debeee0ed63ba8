/*
 * Hosts a search screen for one category. Typed text is written into the view model's keyword, and
 * a delayed runnable on the handler starts viewModel.search. The view model's LiveData (results,
 * empty flag, has-more flag) then drive the list, the empty view and paging. The view model's
 * click listener passes clicks to onResultClick, which dispatches on the payload the
 * SearchComplexModel carries: a staff profile, an organization's contacts, a group, or a chat
 * message. Public groups go through loadConversation and, for non-members, fetchGroupAndJoin. A
 * chat message either opens the chat at its first record or opens a message search for that
 * conversation, and an OK result from that search also finishes this screen.
 */
package com.alibaba.taurus.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.ui.widget.TaurusPageableRecyclerView;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.SearchLogger;
import com.alibaba.taurus.components.categorysearch.CategorySearchViewModel;
import com.alibaba.taurus.components.complexsearch.adapter.SearchComplexSearchResultBaseAdapter;
import com.alibaba.taurus.constant.SearchCategoryType;
import com.alibaba.taurus.im.base.IMConversationService;
import com.alibaba.taurus.im.base.IMGroupService;
import com.alibaba.taurus.im.base.IMUIService;
import com.alibaba.taurus.im.base.callback.CallbackWrapper;
import com.alibaba.taurus.im.base.model.group.GroupInfo;
import com.alibaba.taurus.model.GroupList;
import com.alibaba.taurus.model.OrganizationItem;
import com.alibaba.taurus.models.ChatMessageModel;
import com.alibaba.taurus.models.SearchChatRecordModel;
import com.alibaba.taurus.models.SearchComplexModel;
import com.alibaba.taurus.models.local.LocalStaff;
import com.alibaba.taurus.network.ServiceCallBack;
import com.alibaba.taurus.search.kit.R;
import com.alibaba.taurus.user.interfaze.service.OrganizationService;
import com.alibaba.taurus.utils.CancelableProgressHelper;
import com.alibaba.taurus.utils.KeyBoardUtils;
import com.alibaba.taurus.utils.NavHelper;
import com.alibaba.taurus.utils.NavigatorUtil;
import com.alibaba.taurus.widget.SearchViewWidget;
import com.alibaba.taurus.widget.highlight.PatternUtil;
import com.alibaba.wukong.im.Conversation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CategorySearchActivity extends BaseActionBarActivity {

    private static final String TAG = "CategorySearchActivity";

    /**
     * Request code for the chat message search started in onChatMessageClick; onActivityResult
     * finishes this screen only when that search returns RESULT_OK.
     */
    private static final int REQUEST_CODE_SEARCH = 0x11;

    private CategorySearchViewModel viewModel;

    private SearchViewWidget searchWidget;
    private TaurusPageableRecyclerView recyclerView;

    private CancelableProgressHelper progressHelper = new CancelableProgressHelper();
    /**
     * Holds the activity only through a WeakReference; in this class it is used only to post and
     * cancel searchRunnable, and onDestroy clears its queue.
     */
    static class MyHandler extends Handler {
        WeakReference<CategorySearchActivity> activityRef;

        public MyHandler(CategorySearchActivity activity) {
            activityRef = new WeakReference<CategorySearchActivity>(activity);
        }
    }

    /**
     * Created by the view model and given either the results from resultsData or the cleared
     * results list when the search text is emptied.
     */
    private SearchComplexSearchResultBaseAdapter adapter;
    private LinearLayout emptyView;
    private TextView emptyTipView;

    private MyHandler handler;

    /**
     * Delayed search posted from onSearchTextChanged; it passes false like the other new-query
     * paths, while onLoadMore passes true to get the next page.
     */
    private Runnable searchRunnable = () -> viewModel.search(false);

    @Override
    public int getLayoutId() {
        return R.layout.search_category_activity;
    }

    @Override
    public boolean needActionBar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras can be absent, so an empty Bundle stands in and readArguments always receives a
        // non-null bundle.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // The view model must exist before initViews and initListeners, because both observe its
        // LiveData and initListeners takes the adapter from it.
        viewModel = ViewModelProviders.of(this).get(CategorySearchViewModel.class);
        viewModel.readArguments(bundle);
        initViews();
        initListeners();

        // When the arguments preset a keyword, it is shown with the cursor at its end and searched
        // at once instead of waiting for the delay.
        String keyword = viewModel.keywordData.getValue();
        if (!TextUtils.isEmpty(keyword)) {
            searchWidget.setSearchText(keyword);
            searchWidget.setSelection(keyword.length());
            viewModel.search(false);
        }
    }

    private void initViews() {
        searchWidget = findViewById(R.id.category_search_widget);
        recyclerView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.category_search_empty_view);
        emptyTipView = findViewById(R.id.category_search_empty_tip);
        recyclerView.setUpsideLoadEnd(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The flag's value is not read: any change delivered by emptyData shows the empty view.
        viewModel.emptyData.observe(this, this::onEmptyChanged);
        KeyBoardUtils.focusAndShowKeyboard(this, searchWidget.getEditText());
    }

    private void onEmptyChanged(Boolean isEmpty) {
        showEmptyView();
    }

    private void initListeners() {
        // The handler has to exist before the text-change listener is attached, because
        // onSearchTextChanged posts to it.
        handler = new MyHandler(this);
        bindItemClick();
        adapter = viewModel.createAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(this::onLoadMore);
        searchWidget.setOnActionButtonClickListener(this::onBackClick);
        searchWidget.setOnEditorActionListener(this::onEditorAction);
        searchWidget.setOnSearchEditTextChangeListener(this::onSearchTextChanged);
        viewModel.resultsData.observe(this, this::showResults);
        viewModel.hasMoreData.observe(this, this::onEndChanged);
    }

    /**
     * Paging is switched off while the next page loads; showResults switches it back on when
     * resultsData delivers.
     */
    private void onLoadMore(TaurusPageableRecyclerView view) {
        emptyView.setVisibility(View.GONE);
        recyclerView.setPageable(false);
        viewModel.search(true);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Every editor action stores the trimmed text as the keyword, but the search only runs for
     * IME_ACTION_SEARCH with a non-empty keyword; returning false leaves other actions to default
     * handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        viewModel.keywordData.setValue(searchWidget.getSearchText().trim());
        if (!StringUtil.isEmpty(viewModel.keywordData.getValue())) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                emptyView.setVisibility(View.GONE);
                KeyBoardUtils.hideKeyboard(CategorySearchActivity.this);
                viewModel.search(false);
                return true;
            }
        }
        return false;
    }

    /**
     * Each edit stores the untrimmed text and cancels any pending search. Empty text also clears
     * the results and hides the list. Non-empty text reposts the search after the interval, so
     * typing "a" then "ab" within that interval runs a single search for "ab".
     */
    private void onSearchTextChanged(
            CharSequence s, int start, int before, int count) {
        viewModel.keywordData.setValue(s.toString());
        emptyView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(s)) {
            viewModel.results.clear();
            recyclerView.setVisibility(View.GONE);
            adapter.setData(viewModel.results);
            if (searchRunnable != null) {
                handler.removeCallbacks(searchRunnable);
            }
        } else {
            if (searchRunnable != null) {
                handler.removeCallbacks(searchRunnable);
                // The interval is a string resource parsed as milliseconds; a non-numeric value
                // makes Long.parseLong throw NumberFormatException.
                long delay = Long.parseLong(getString(R.string.search_interval_time_ms));
                handler.postDelayed(searchRunnable, delay);
            }
        }
    }


    /**
     * Does nothing once the activity is finishing; otherwise it shows the list, turns paging back
     * on after onLoadMore switched it off, and hides the empty view.
     */
    private void showResults(List data) {
        if (isFinishing()) {
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setPageable(true);
        emptyView.setVisibility(View.GONE);
        adapter.setData(data);
    }

    private void onEndChanged(Boolean isEnd) {
        if (recyclerView != null) {
            recyclerView.setEnd(isEnd);
        }
    }

    /**
     * Hides the list and shows the tip text chosen by the view model, unless the activity is
     * finishing.
     */
    private void showEmptyView() {
        if (isFinishing()) {
            return;
        }
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyTipView.setText(viewModel.getEmptyTip());
    }

    private void bindItemClick() {
        viewModel.setContactSearchListener((v, data) -> {
            CategorySearchActivity.this.onResultClick(v, data);
        });
    }


    /**
     * Checks the payloads in order: staff, organization, group list; a model with none of these is
     * treated as a chat message. Staff opens the profile route by account id. Groups are handled
     * only for the PublicGroup and Group search types, and nothing happens when IMUIService is
     * unavailable.
     */
    private void onResultClick(View v, SearchComplexModel data) {
        if (data.getStaff() != null) {
            LocalStaff localStaff = data.getStaff();
            ARouter.getInstance().build("/user/profile.html").withString("staffId",  localStaff.getAccountId()).navigation();
        } else if (data.getOrganization() != null) {
            OrganizationItem organizationItem = data.getOrganization();
            if (organizationItem != null) {
                onOrganizationClick(organizationItem);
            }
        } else if (data.getGroupList() != null) {
            GroupList groupList = data.getGroupList();
            IMUIService uiService = BundlePlatform.getService(IMUIService.class);
            if (uiService == null) {
                return;
            }
            if (viewModel.getSearchType() == SearchCategoryType.PublicGroup) {
                // Copies the search hit into a GroupInfo so openGroup can check membership and
                // fetchGroupAndJoin can later fill in the name, verification and membership.
                GroupInfo group = new GroupInfo();
                group.avatar = groupList.icon;
                group.groupId = groupList.cid;
                group.name = groupList.title;
                group.groupMembersCount = groupList.member_count;
                group.ownerId = groupList.owner;
                openGroup(group);
            } else if (viewModel.getSearchType() == SearchCategoryType.Group) {
                // For the Group type the invite page is opened directly by cid, without the
                // membership check used for public groups.
                uiService.showGroupInvite(CategorySearchActivity.this, groupList.cid, null);
            }
        } else { //ChatMessage
            onChatMessageClick(data.getChatMessageModel());
        }
    }

    /**
     * Shows the progress dialog and loads the conversation for the group id. A member gets the
     * invite page and the dialog is dismissed. A non-member, or one of the four listed error
     * codes, goes on to fetchGroupAndJoin with the dialog still showing. Any other error dismisses
     * the dialog and toasts the message.
     */
    private void openGroup(final GroupInfo group) {
        IMUIService uiService = BundlePlatform.getService(IMUIService.class);
        progressHelper.show(this, null);
        IMConversationService conversationService = BundlePlatform.getService(IMConversationService.class);
        conversationService.loadConversation(group.groupId, new CallbackWrapper<Conversation>() {
            @Override
            public void onSuccess(Conversation data) {
                onConversationLoaded(data);
            }

            public void onConversationLoaded(Conversation conversation) {
                // The callback can arrive after the screen has closed, and then nothing is shown.
                if (!isActivityAlive(CategorySearchActivity.this)) {
                    return;
                }
                // Membership needs a loaded conversation whose status is NORMAL; a null
                // conversation counts as not joined.
                group.isMember = conversation != null && conversation.status() == Conversation.ConversationStatus.NORMAL;
                SearchLogger.logInfo(TAG, "getConversation isMember = " + group.isMember);
                if (group.isMember) {
                    if (progressHelper != null) {
                        progressHelper.dismiss();
                    }
                    // 已加入群
                    uiService.showGroupInvite(CategorySearchActivity.this, group.groupId, null);
                    return;
                }
                // 未加入群
                fetchGroupAndJoin(group);

            }

            @Override
            public void onErrorDetail(String code, String whyMessage) {
                SearchLogger.logErrorWithThrowable(TAG, "getConversation onException = " + code + "," + whyMessage, null);
                if (!isActivityAlive(CategorySearchActivity.this)) {
                    return;
                }

                // These codes take the group fetch path instead of being shown as an error.
                if ("3008".equals(code) || "3007".equals(code) || "130002".equals(code) || "130003".equals(code)) {
                    fetchGroupAndJoin(group);
                    return;
                }

                if (progressHelper != null) {
                    progressHelper.dismiss();
                }
                ToastUtil.show(DinggovAppContext.getApplication(), whyMessage);
            }
        });
    }

    /**
     * Fetches the group's details. The progress dialog opened by openGroup is dismissed on either
     * outcome. On success the fetched name (kept only when non-empty), needVerify and isMember are
     * copied into the given group before it is handed to updateGroupInfo.
     */
    private void fetchGroupAndJoin(final GroupInfo group) {
        IMUIService uiService = BundlePlatform.getService(IMUIService.class);
        IMGroupService groupService = BundlePlatform.getService(IMGroupService.class);
        if (groupService == null) {
            return;
        }
        groupService.fetchGroupInfo(group.groupId, new BaseServiceCallBack<GroupInfo>() {

            @Override
            public void onError(BaseErrorMessage errorMessage) {
                onErrorMessage(errorMessage);
            }

            @Override
            public void onSuccess(GroupInfo data) {
                onGroupInfo(data);
            }

            public void onErrorMessage(BaseErrorMessage errorMessage) {
                if (progressHelper != null) {
                    progressHelper.dismiss();
                }
                if (errorMessage != null) {
                    ToastUtil.show(DinggovAppContext.getApplication(), errorMessage.errorMsg);
                }
            }

            public void onGroupInfo(GroupInfo data) {
                if (progressHelper != null) {
                    progressHelper.dismiss();
                }

                if (TextUtils.isEmpty(data.name)) {
                    SearchLogger.logErrorWithThrowable(TAG, "getGroupInfoByCid name is empty", null);
                } else {
                    group.name = data.name;
                }
                group.needVerify = data.needVerify;
                group.isMember = data.isMember;
                uiService.updateGroupInfo(group, null);
            }
        });
    }


    /**
     * The title starts as the conversation title. When a user is attached it becomes the user's
     * name, or an empty string if that name is null. A model at position 1 opens the chat at its
     * first record after 200 ms on the thread pool. Any other model opens the message search for
     * that conversation with the keyword and title.
     */
    private void onChatMessageClick(ChatMessageModel chatMessageModel) {
        String keyword = viewModel.keywordData.getValue();

        String title = chatMessageModel.getConversation().title();

        if (chatMessageModel.getUser() != null) {
            title = chatMessageModel.getUser().name == null ? "" : chatMessageModel.getUser().name.value;
        }
        if (chatMessageModel.getPosition() == 1) {

            ThreadPool.getInstance().postDelayed(() -> splitChatMessage(chatMessageModel), 200);

        } else {
            Bundle bundle = new Bundle();
            bundle.putString("conversation_id", chatMessageModel.getConversation().conversationId());
            bundle.putString("keyword", keyword);
            bundle.putString("chat_title", title);
            ARouter.getInstance().build("/taurussearch/chat_message_search.html").with(bundle).navigation(this, REQUEST_CODE_SEARCH);
        }
    }

    /**
     * Requires at least one chat record, because get(0) reads the first; the chat opens positioned
     * at that record's message id, passed as a string.
     */
    private void splitChatMessage(ChatMessageModel chatMessageModel) {
        List<SearchChatRecordModel> chatRecords = chatMessageModel.getChatRecords();
        Conversation conversation = chatMessageModel.getConversation();
        SearchChatRecordModel item = chatRecords.get(0);

        long messageId = item.searchResult.getMessage().messageId();

        NavigatorUtil.openChat(this, conversation.conversationId(), String.valueOf(messageId));
    }

    /**
     * An activity counts as alive when it is non-null, not finishing and not destroyed; the
     * asynchronous callbacks in openGroup use this check.
     */
    private final boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Opens the contact page for the clicked organization.
     */
    private void onOrganizationClick(final OrganizationItem organizationItem) {
        ContactService contactService = BundlePlatform.getService(ContactService.class);
        final Staff staff = contactService.getCurrentStaff();
        // Non-strip-line organizations are fetched in full and opened through NavHelper.
        // Strip-line ones skip the fetch and open the contact route with one Organization built
        // from the item, whose name goes through PatternUtil.getRealTitle first. Neither path
        // opens a page when there is no current staff.
        if (!organizationItem.stripLineAddress()) {
            fetchOrganizations(LoginManager.getInstance().getRefreshToken(), organizationItem.organizationCode, true, new ServiceCallBack<List<Organization>>() {

                @Override
                public void onSuccess(List<Organization> data) {
                    onOrganizationList(data);
                }

                @Override
                public void onError(BaseErrorMessage errorMessage) {
                    ToastUtil.show(CategorySearchActivity.this, errorMessage.errorMsg);
                }

                public void onOrganizationList(List<Organization> data) {
                    if (staff == null) {
                        return;
                    }
                    NavHelper.openContactPage(CategorySearchActivity.this, LoginManager.getInstance().getRefreshToken(), staff.getCode(), (ArrayList<Organization>) data, true);
                }
            });
        } else {
            if (staff != null) {
                ArrayList<Organization> toArrayList = new ArrayList<Organization>(1);
                Organization origin = new Organization();
                origin.code = organizationItem.organizationCode;
                origin.name = PatternUtil.getRealTitle(organizationItem.organizationName);
                origin.leaf = organizationItem.leaf;
                origin.domainCode = organizationItem.domainCode;
                toArrayList.add(origin);
                ARouter.getInstance()
                        .build("/contact/contact.html")
                        .withBoolean("fromRootOrg", false)
                        .withBoolean("isStripLine", true)
                        .withString("tenantId", LoginManager.getInstance().getRefreshToken())
                        .withString("staffCode", staff.getCode())
                        .withSerializable("organizations", toArrayList)
                        .navigation(this);
            }
        }
    }

    /**
     * Adapts OrganizationService's callback to the caller's: success and error are forwarded
     * unchanged, and a null callback makes both outcomes do nothing.
     */
    public static void fetchOrganizations(String tenantId, String orgCode, boolean isFull, final BaseServiceCallBack<List<Organization>> callback) {
        OrganizationService service = BundlePlatform.getService(OrganizationService.class);
        service.fetchOrganizationsWithFlag(tenantId, orgCode, isFull, new BaseServiceCallBack<List<Organization>>() {

            @Override
            public void onError(BaseErrorMessage errorMessage) {
                if (callback != null) {
                    callback.onError(errorMessage);
                }
            }

            @Override
            public void onSuccess(List<Organization> data) {
                onOrganizationList(data);
            }

            public void onOrganizationList(List<Organization> data) {
                if (callback == null) {
                    return;
                }

                callback.onSuccess(data);
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return from the chat message search also closes this screen.
        if (requestCode == REQUEST_CODE_SEARCH && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // removeCallbacksAndMessages(null) drops the pending delayed search and any other queued
        // work, so nothing runs after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}

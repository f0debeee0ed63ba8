/*
 * Searches the messages of one conversation for a keyword and shows the hits page by page,
 * optionally narrowed by sender, time range and mentioned users. The keyword and the filter
 * condition are held as fragment state. onKeywordChanged compares them with the last search,
 * resets paging when either differs, then asks the IM search service for the next window of
 * PAGE_SIZE results starting at loadedCount. Each returned page is posted to the main thread,
 * counted, joined with sender contacts in one lookup, sorted and appended to the adapter. A new
 * keyword, a new filter condition from the presenter and scrolling to the end all re-enter
 * onKeywordChanged.
 */
package com.alibaba.taurus.im.chatsearch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.ark.AIMEngine;
import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMManager;
import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgContentType;
import com.alibaba.android.ark.AIMSearchChatContentListener;
import com.alibaba.android.ark.AIMSearchChatContentParams;
import com.alibaba.android.ark.AIMSearchChatResult;
import com.alibaba.android.ark.AIMSearchService;
import com.alibaba.android.ark.AIMUserId;
import com.alibaba.android.dingtalk.search.base.AbsSearchFragment;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.utils.name.ImUserDisplaySituation;
import com.alibaba.android.dingtalkui.utils.MainLooperHandler;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.bundle.foundation.account.mozi.session.UserInfo;
import com.alibaba.dinggov.ui.widget.TaurusPageableRecyclerView;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.taurus.im.chatsearch.filter.ChatSearchFilterCondition;
import com.alibaba.taurus.im.chatsearch.filter.ChatSearchFilterContract;
import com.alibaba.taurus.im.chatsearch.filter.ChatSearchFilterPresenter;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.ContactUtil;
import com.alibaba.taurus.im.utils.IMConfigUtil;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.im.utils.ImDisplayNameUtils;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.taurus.utils.KeyBoardUtils;
import com.alibaba.wukong.auth.AuthService;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Serves as its own click, load-more, list-item and filter-view callback. The filter tags and
 * fragmentContainer are looked up in the hosting activity, not in this fragment's layout, so the
 * activity's layout must contain them.
 */
public class ChatRecordSearchFragment extends AbsSearchFragment
        implements View.OnClickListener, TaurusPageableRecyclerView.OnLoadMoreListener,
        ChatRecordAdapter.OnItemClickListener, ChatSearchFilterContract.View {

    private TextView summaryView;

    private TextView tipsView;

    private TaurusPageableRecyclerView recordList;

    private ChatRecordAdapter adapter;

    /**
     * Keyword of the search now shown; isSearchChanged compares it with the incoming keyword
     * before onKeywordChanged overwrites it.
     */
    private String keyword = "";

    /**
     * Only conversation searched; it is also handed to the sender and at-user pickers.
     */
    private String conversationId = "";

    /**
     * Results received so far for the current search, used as the start offset of the next page; a
     * failed contact lookup lowers it again.
     */
    private int loadedCount = 0;

    /**
     * Total hits as reported with the first non-empty page; totals sent with later pages are
     * ignored.
     */
    private int totalCount = 0;

    private static final int PAGE_SIZE = 20;

    /**
     * Cleared once loadedCount reaches totalCount; while false, onLoadMore and searchChatContent
     * do nothing.
     */
    private boolean hasMore = true;

    /**
     * Copy of the condition last pushed by the presenter; null until the first one arrives, which
     * means no filters.
     */
    private ChatSearchFilterCondition filterCondition;

    /**
     * Condition the shown results were built for, compared against filterCondition to detect a
     * changed search.
     */
    private ChatSearchFilterCondition lastFilterCondition;

    private TextView senderFilterView;

    private TextView timeFilterView;

    private TextView atUserFilterView;

    private ChatSearchFilterPresenter filterPresenter;

    private FrameLayout fragmentContainer;

    /**
     * Request codes given to the presenter when it opens the sender and at-user pickers.
     */
    private static final int SENDER_REQUEST_CODE = 0x03;

    private static final String TAG = "ChatRecordSearchFragment";

    private static final int AT_USER_REQUEST_CODE = 0x05;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views below are found in mFragmentView, which this method does not assign itself.
        super.onCreateView(inflater, container, savedInstanceState);

        // Without arguments, keyword and conversationId keep their empty defaults.
        if (getArguments() != null) {
            keyword = getArguments().getString("keyword");
            conversationId = getArguments().getString("conversation_id");
        }

        // Double every quote in the conversation id before it is used in the search
        conversationId = conversationId.replaceAll("\"", "\"\"");
        tipsView = (TextView) mFragmentView.findViewById(R.id.tv_tips);
        summaryView = (TextView) mFragmentView.findViewById(R.id.tv_search_result_summary);
        // Binds fragmentContainer and the filter tags; onKeywordChanged below uses
        // fragmentContainer, so this has to run first.
        initViews();
        recordList = (TaurusPageableRecyclerView) mFragmentView.findViewById(R.id.chat_record_list);
        recordList.setPrefetchSize(PAGE_SIZE);
        adapter = new ChatRecordAdapter(getActivity());
        recordList.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        recordList.setOnLoadMoreListener(this);

        // this.keyword already equals the argument and no filter exists yet, so isSearchChanged
        // reports no change; the initial field values already describe an empty first page.
        onKeywordChanged(keyword);
        return mFragmentView;
    }

    private void initViews() {
        // The presenter reports chosen filters back through showCondition.
        filterPresenter = new ChatSearchFilterPresenter(this);
        senderFilterView = (TextView) getActivity().findViewById(R.id.filter_sender);
        timeFilterView = (TextView) getActivity().findViewById(R.id.filter_time);
        atUserFilterView = (TextView) getActivity().findViewById(R.id.filter_at_user);
        fragmentContainer = (FrameLayout) getActivity().findViewById(R.id.fl_fragment_container);

        senderFilterView.setOnClickListener(this);
        timeFilterView.setOnClickListener(this);
        atUserFilterView.setOnClickListener(this);

        if (IMConfigUtil.INSTANCE.isMessageSearchByAtUserDisabled()) {
            atUserFilterView.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the presenter with a new condition. The previous condition is copied into
     * lastFilterCondition first, so the onKeywordChanged call at the end sees a difference and
     * restarts paging. Both fields get fresh copies built from the four fields, so the presenter's
     * instance is not held.
     */
    @Override
    public void showCondition(ChatSearchFilterCondition condition) {
        if (filterCondition != null) {
            lastFilterCondition = new ChatSearchFilterCondition(filterCondition.keywords, filterCondition.startTime, filterCondition.endTime, filterCondition.excludedKeywords);
        } else {
            lastFilterCondition = null;
        }
        filterCondition = new ChatSearchFilterCondition(condition.keywords, condition.startTime, condition.endTime, condition.excludedKeywords);

        // Each tag turns blue with a count when its filter is active and returns to its gray
        // default label otherwise; the keywords are sender ids.
        if (!condition.keywords.isEmpty()) {
            senderFilterView.setBackgroundResource(R.drawable.bg_blue_tag);
            senderFilterView.setText(DinggovAppContext.getApplication().getString(R.string.filter_sender_select, condition.keywords.size()));
            senderFilterView.setTextColor(DinggovAppContext.getApplication().getResources().getColor(R.color.search_select_color));
        } else {
            senderFilterView.setBackgroundResource(R.drawable.bg_gray_tag);
            senderFilterView.setText(DinggovAppContext.getApplication().getString(R.string.filter_sender));
            senderFilterView.setTextColor(DinggovAppContext.getApplication().getResources().getColor(R.color.search_unselect_color));
        }

        // The time tag is judged by startTime alone.
        if (condition.startTime > 0) {
            timeFilterView.setBackgroundResource(R.drawable.bg_blue_tag);
            timeFilterView.setText(DinggovAppContext.getApplication().getString(R.string.filter_time_select, formatDate(condition.startTime), formatDate(condition.endTime)));
            timeFilterView.setTextColor(DinggovAppContext.getApplication().getResources().getColor(R.color.search_select_color));
        } else {
            timeFilterView.setBackgroundResource(R.drawable.bg_gray_tag);
            timeFilterView.setText(DinggovAppContext.getApplication().getString(R.string.filter_time));
            timeFilterView.setTextColor(DinggovAppContext.getApplication().getResources().getColor(R.color.search_unselect_color));
        }

        // excludedKeywords are the user ids shown on the at-user tag; buildSearchParams sends them
        // as the not-allowed-at list.
        if (!condition.excludedKeywords.isEmpty()) {
            atUserFilterView.setBackgroundResource(R.drawable.bg_blue_tag);
            atUserFilterView.setText(DinggovAppContext.getApplication().getString(R.string.filter_at_user_select, condition.excludedKeywords.size()));
            atUserFilterView.setTextColor(DinggovAppContext.getApplication().getResources().getColor(R.color.search_select_color));
        } else {
            atUserFilterView.setBackgroundResource(R.drawable.bg_gray_tag);
            atUserFilterView.setText(DinggovAppContext.getApplication().getString(R.string.filter_at_user));
            atUserFilterView.setTextColor(DinggovAppContext.getApplication().getResources().getColor(R.color.search_unselect_color));
        }
        onKeywordChanged(keyword);
    }

    /**
     * time is epoch milliseconds; the pattern comes from a string resource and uses the default
     * locale, with a new formatter on each call.
     */
    private String formatDate(long time) {
        return new SimpleDateFormat(DinggovAppContext.getApplication().getString(R.string.time_ymd2), Locale.getDefault()).format(time);
    }

    /**
     * True when the keyword differs, or when a condition exists and, judged by its equals, differs
     * from lastFilterCondition. With a null condition only the keyword counts. Example: same
     * keyword and a condition equal to the last gives false, so paging just continues.
     */
    private boolean isSearchChanged(String keyword, ChatSearchFilterCondition condition) {
        boolean result = !TextUtils.equals(this.keyword, keyword);
        if (condition != null) {
            result = (!condition.equals(lastFilterCondition)) || result;
        }
        return result;
    }

    /**
     * Serves both as a new search and as the paging step: onLoadMore calls it with the unchanged
     * keyword, and then only the next window is fetched.
     */
    @Override
    public void onKeywordChanged(String keyword) {
        fragmentContainer.setVisibility(View.VISIBLE);
        if (isSearchChanged(keyword, filterCondition)) {
            // New search: reset paging state
            adapter.clearRecords();
            hasMore = true;
            loadedCount = 0;
            recordList.setPageable(true);
            showTotalCount(0);
            if (filterCondition != null) {
                // Records this condition as the one the fresh results belong to, so later
                // load-more calls do not reset again.
                lastFilterCondition = new ChatSearchFilterCondition(filterCondition.keywords, filterCondition.startTime, filterCondition.endTime, filterCondition.excludedKeywords);
            }
        }

        // Stored only after the comparison above, which needs the old value.
        this.keyword = keyword;
        // With no keyword and no filter, nothing is queried and the result area is hidden.
        if (!hasSearchCondition()) {
            showEmptyState();
            return;
        }
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        // The current account id paired with the auth domain selects the IM manager.
        searchChatContent(new AIMUserId(userInfo.accountId, AuthService.getInstance().getDomain()), keyword);
    }

    private void searchChatContent(AIMUserId pid, String keyword) {
        // Returns without a callback when paging is over or the manager or search service is
        // missing.
        if (!hasMore) {
            return;
        }


        final AIMSearchChatContentParams searchChatContentParams = buildSearchParams(keyword);

        AIMManager imManager = AIMEngine.GetAIMEngine().GetIMManager(pid);
        if (imManager == null) {
            return;
        }
        AIMSearchService service = imManager.GetSearchService();
        if (service == null) {
            return;
        }

        service.SearchChatContent(searchChatContentParams, new AIMSearchChatContentListener() {
            @Override
            public void OnSuccess(final ArrayList<AIMSearchChatResult> results, final int total) {
                // Listener results are handled on the main looper, where the fields and views are
                // touched.
                MainLooperHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: total 45 arrives with the first page; pages of 20, 20 and 5
                        // move loadedCount to 20, 40 and 45, and at 45 paging stops.
                        if (loadedCount == 0 && results.size() > 0) {
                            totalCount = total;
                            showTotalCount(totalCount);
                        }

                        if (results == null || results.size() == 0) {
                            // An empty first page shows the empty state; an empty later page
                            // leaves the list as it is.
                            if (loadedCount == 0) {
                                showEmptyState();
                            }

                            return;
                        }

                        // loadedCount advances before the contacts are loaded, so the next request
                        // starts after this page.
                        loadedCount += results.size();
                        if (loadedCount >= totalCount) {
                            hasMore = false;
                            recordList.setPageable(false);
                            IMLogger.logWarn(TAG, "no more data:total=" + totalCount + "chatNum=" + loadedCount);
                        }
                        loadSenderContacts(results);
                    }
                });
            }

            @Override
            public void OnFailure(AIMError error) {
                MainLooperHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // Only a failure of the first page clears the list; records already shown
                        // stay after a later failure.
                        if (loadedCount == 0) {
                            showEmptyState();
                        }
                    }
                });
            }
        });
    }

    /**
     * Asks for the window from loadedCount to loadedCount + PAGE_SIZE, e.g. 40 to 60 after two
     * full pages, limited to text, struct and custom content.
     */
    private AIMSearchChatContentParams buildSearchParams(String keyword) {
        long startTime = 0L;
        long endTime;
        ArrayList<String> cids;
        ArrayList<AIMUserId> allowedSenderIds = null;
        ArrayList<AIMUserId> notAllowedAtPidList = null;
        ArrayList<AIMMsgContentType> msgContentTypeList = new ArrayList<AIMMsgContentType>();
        msgContentTypeList.add(AIMMsgContentType.CONTENT_TYPE_TEXT);
        msgContentTypeList.add(AIMMsgContentType.CONTENT_TYPE_STRUCT);
        msgContentTypeList.add(AIMMsgContentType.CONTENT_TYPE_CUSTOM);
        ArrayList<Integer> customTypes = new ArrayList<>();
        customTypes.add(1205);
        ArrayList<String> mCid = new ArrayList<String>(3);
        mCid.add("at_msg");
        mCid.add("reply_msg");
        mCid.add("text_msg");


        // The search is limited to the current conversation.
        cids = new ArrayList<String>();
        cids.add(conversationId);
        // Without a filter the range runs from 0 to now.
        endTime = System.currentTimeMillis();

        if (filterCondition != null) {

            // Selected sender ids are paired with the auth domain; null is passed when no sender
            // is chosen.
            if (filterCondition.keywords.size() > 0) {
                allowedSenderIds = new ArrayList<>(filterCondition.keywords.size());
            }
            for (String keyword1 : filterCondition.keywords) {
                AIMUserId aimUserId = new AIMUserId(keyword1, AuthService.getInstance().getDomain());
                allowedSenderIds.add(aimUserId);
            }


            startTime = filterCondition.startTime;
            // An endTime of 0 leaves the range open and is replaced by the current time.
            if (filterCondition.endTime == 0L) {
                endTime = System.currentTimeMillis();
            } else {
                endTime = filterCondition.endTime;
            }

            // Same pattern for the excluded ids; null when none are chosen.
            if (filterCondition.excludedKeywords.size() > 0) {
                notAllowedAtPidList = new ArrayList<>(filterCondition.excludedKeywords.size());
            }
            for (String excludedKeyword : filterCondition.excludedKeywords) {
                AIMUserId notAtUserId = new AIMUserId(excludedKeyword, AuthService.getInstance().getDomain());
                notAllowedAtPidList.add(notAtUserId);
            }
        }


        final AIMSearchChatContentParams searchChatContentParams = new AIMSearchChatContentParams(keyword, loadedCount, loadedCount + PAGE_SIZE, startTime, endTime, true, false, msgContentTypeList, customTypes, mCid, cids, allowedSenderIds, notAllowedAtPidList);
        return searchChatContentParams;
    }

    /**
     * Orders the given page only, newest first; earlier pages keep their place in the adapter.
     */
    private void sortByCreatedAt(List<ChatRecordModel> currentRecords) {
        // Newest messages first
        Collections.sort(currentRecords, new Comparator<ChatRecordModel>() {
            @Override
            public int compare(ChatRecordModel chatRecordModel, ChatRecordModel t1) {
                // The arguments are swapped in the compare, which gives descending createdAt.
                return Long.compare(t1.searchResult.getMessage().getCreatedAt(), chatRecordModel.searchResult.getMessage().getCreatedAt());

            }
        });
    }

    /**
     * One contact lookup covers the distinct sender ids of the page. A failure is logged, and the
     * page's offset is given back so that the page can be requested again.
     */
    private void loadSenderContacts(final ArrayList<AIMSearchChatResult> results) {
        if (results.size() > 0) {
            // The set drops repeated senders, so 20 messages from 3 senders lead to a lookup of 3
            // ids.
            Set<String> contactsIds = new HashSet<>();
            for (AIMSearchChatResult code : results) {
                contactsIds.add(code.message.sender.uid);
            }

            // observeOn moves both outcomes to the main thread before the adapter or fields are
            // touched.
            ContactUtil.listUsersByIds(new ArrayList<>(contactsIds)).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    contactModels -> {
                        buildRecords(results, contactModels);
                    }
                    , error -> {
                        logError(error);
                        // Example: after a page of 20, loadedCount is 40; a failure sets it to 20,
                        // so the next load-more asks again for 20 to 40, even if this was the last
                        // page.
                        loadedCount -= results.size();
                        hasMore = true;
                        recordList.setPageable(true);
                    });
        }
    }

    /**
     * Pairs each result with the contact whose accountId equals the sender uid. A result whose
     * sender is missing from the contacts gets no record, though it still counts in loadedCount.
     * The outer loop runs over contacts, so records come out grouped by sender until sorted.
     */
    private void buildRecords(ArrayList<AIMSearchChatResult> results, List<User> contactModels) throws Exception {
        int size = results.size();
        List<ChatRecordModel> currentRecords = new ArrayList<>();
        for (int i = 0; i < contactModels.size(); i++) {
            for (int j = 0; j < size; j++) {
                if (results.get(j).message.sender.uid.equals(contactModels.get(i).accountId)) {
                    ChatRecordModel chatRecordModel = new ChatRecordModel();
                    chatRecordModel.searchResult = results.get(j);
                    User contact = contactModels.get(i);
                    if (contact != null) {
                        chatRecordModel.avatarMediaId = contact.avatar == null ? "" : contact.avatar;
                        chatRecordModel.avatarUrl = contact.name == null ? "" : contact.name;
                        // The display name is resolved for the chat-search situation from sender
                        // uid, conversation id, contact name and memo; an empty result becomes "".
                        String displayName = ImDisplayNameUtils.resolveDisplayName(ImUserDisplaySituation.CHAT_SEARCH_MESSAGE_HISTORY, chatRecordModel.searchResult.message.sender.uid, chatRecordModel.searchResult.message.cid, contact.name, contact.memo);
                        chatRecordModel.name = TextUtils.isEmpty(displayName) ? "" : displayName;
                    }
                    currentRecords.add(chatRecordModel);
                }
            }
        }
        sortByCreatedAt(currentRecords);
        adapter.appendRecords(currentRecords);
    }

    private static void logError(Throwable error) throws Exception {
        // Only the throwable's message is logged.
        IMLogger.logError(TAG, error.getMessage());
    }

    /**
     * Each filter tag hides the keyboard and then has the presenter open its picker; the sender
     * and at-user pickers get the quote-doubled conversation id and their request code.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(senderFilterView)) {
            if (getActivity() != null) {
                KeyBoardUtils.hideKeyboard(getActivity());
            }
            filterPresenter.chooseSender(conversationId, SENDER_REQUEST_CODE);
        } else if (v.equals(timeFilterView)) {
            if (getActivity() != null) {
                KeyBoardUtils.hideKeyboard(getActivity());
            }
            filterPresenter.chooseStartTime();
        } else if (v.equals(atUserFilterView)) {
            if (getActivity() != null) {
                KeyBoardUtils.hideKeyboard(getActivity());
            }
            filterPresenter.chooseAtUser(conversationId, AT_USER_REQUEST_CODE);
        }
    }

    @Override
    public void onLoadMore(TaurusPageableRecyclerView view) {
        // Keyword and filters are unchanged here, so onKeywordChanged resets nothing and fetches
        // the window at loadedCount.
        if (!hasMore) {
            return;
        }
        onKeywordChanged(keyword);
    }

    @Override
    public void onItemClick(AIMSearchChatResult searchResult) {
        // Ignores clicks without a result or message.
        if (searchResult == null) return;
        AIMMessage msg = searchResult.message;
        if (msg == null) return;
        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            AndTools.hideSoftInput(getActivity(), getActivity().getCurrentFocus());
        }

        // Open the conversation anchored at the selected message
        MainLooperHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(getActivity()).to("https://qr.messenger.example/page/conversation",
                        new IntentRewriter() {
                            @Override
                            public Intent onIntentRewrite(Intent intent) {
                                // The page is opened for the message's own conversation, anchored
                                // at its id.
                                intent.putExtra("conversation_id", msg.cid);
                                try {
                                    // If mid is not a decimal number, Long.valueOf throws and the
                                    // intent goes out without an anchor.
                                    intent.putExtra("anchor_id", Long.valueOf(msg.mid));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                return intent;
                            }
                        });
            }
        }, 200);

    }

    /**
     * Clears the list. With no condition the whole area is hidden; otherwise a no-result hint
     * replaces the summary.
     */
    private void showEmptyState() {
        adapter.clearRecords();
        if (!hasSearchCondition()) {
            fragmentContainer.setVisibility(View.GONE);
            summaryView.setVisibility(View.GONE);
            tipsView.setVisibility(View.GONE);
        } else {
            fragmentContainer.setVisibility(View.VISIBLE);
            summaryView.setText(null);
            summaryView.setVisibility(View.GONE);
            tipsView.setText(String.format(getString(R.string.dt_search_empty_hint_without_keyword)));
            tipsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any one of keyword, time bound, sender or at-user filter counts; e.g. an empty keyword with
     * a start time still searches.
     */
    private boolean hasSearchCondition() {
        boolean hasCondition = !TextUtils.isEmpty(keyword);
        if (filterCondition != null && (filterCondition.startTime != 0L || filterCondition.endTime != 0L)) {
            hasCondition = true;
        }

        if (filterCondition != null && filterCondition.keywords != null && filterCondition.keywords.size() > 0) {
            hasCondition = true;
        }

        if (filterCondition != null && filterCondition.excludedKeywords != null && filterCondition.excludedKeywords.size() > 0) {
            hasCondition = true;
        }
        return hasCondition;
    }

    private void showTotalCount(int totalCount) {
        tipsView.setVisibility(View.GONE);
        // The summary shows only for a positive count, though its text is set in every case.
        summaryView.setVisibility(totalCount > 0 ? View.VISIBLE : View.GONE);
        summaryView.setText(String.format(getString(R.string.total_find_chat_record_new), totalCount));
    }

    @Override
    public int getLayoutId() {
        // Layout the base class inflates for this fragment.
        return R.layout.fragment_chat_record_search;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSearchCleared() {
    }
}

/*
 * Drives a combined search screen. onStart reads related org codes and two visibility flags from
 * the launch bundle, builds the model, loads search history and fetches a config flag that enables
 * or disables the view's function bar. complexSearch zips six model searches (staff, groups,
 * organizations, messages, chats, applications) into one result, then copies it into the shared
 * contactComplexSearchVO on the main thread and binds it to the view. The load-more and
 * chat-search methods replace single sections of that same shared object and rebind it. Every
 * method that uses the model must run after onStart, and onDestroy disposes all tracked
 * subscriptions.
 */
package com.alibaba.taurus.components.complexsearch;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.condition.StaffObtainCondition;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.components.BaseComponentPresenter;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.taurus.SearchLogger;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.models.ChatFilterCondition;
import com.alibaba.taurus.models.HistorySearchModel;
import com.alibaba.taurus.models.SearchComplexSearchVO;
import com.alibaba.taurus.utils.ChatMsgSearchUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class SearchComplexSearchPresenter extends BaseComponentPresenter<SearchComplexSearchView> {
    private static final String TAG = "ContactComplexSearchPre";
    /**
     * Created in onStart; it is null before that, so any search or history call made earlier would
     * throw.
     */
    private SearchComplexSearchModel contactComplexSearchModel;
    /**
     * The one value object that is always handed to bindData. Full searches and load-more
     * callbacks overwrite its sections in place instead of replacing it, so the view always
     * receives the same instance.
     */
    private SearchComplexSearchVO contactComplexSearchVO = new SearchComplexSearchVO();
    private String tenantId;
    private ArrayList<String> orgTypes = null;
    /**
     * Taken from the launch bundle and passed to the model unchanged; it may be null when the
     * bundle has no such key.
     */
    private ArrayList<String> relateOrgCodes = null;
    private String keyword = "";
    /**
     * Public so the owner can set it. When it is 1, getTraceMap shifts the traced searchSource up
     * by 2; any other value leaves it as given.
     */
    public int searchPageSource = 0;
    /**
     * Passed by reference to every chat search, so changes made through resetChatFilter or by
     * other holders of this field apply to the next chat query.
     */
    ChatFilterCondition mChatFilterCondition = new ChatFilterCondition();
    /**
     * Random per presenter instance and sent with every keyword trace, so the events from one
     * screen share an id.
     */
    String sessionId = UUID.randomUUID().toString();

    /**
     * Collects every subscription this presenter starts, so that onDestroy can cancel them all at
     * once.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Holds the latest full search so the next complexSearch can drop it from the composite.
     */
    private Disposable searchDisposable;

    SearchComplexSearchPresenter(){

    }
    /**
     * True when the filter differs from its reset state: a positive lastUpdateTime, any selected
     * model, or any conversation id. Directly after resetChatFilter it returns false.
     */
    public boolean needReset(){
        return mChatFilterCondition.lastUpdateTime > 0 || !mChatFilterCondition.selectedModels.isEmpty() || !mChatFilterCondition.conversationIds.isEmpty();
    }
    /**
     * Clears both lists and zeroes lastUpdateTime, which is exactly what needReset checks, and
     * stamps createTime with the current time.
     */
    public void resetChatFilter(){
        mChatFilterCondition.selectedModels.clear();
        mChatFilterCondition.conversationIds.clear();
        mChatFilterCondition.lastUpdateTime = 0;
        mChatFilterCondition.createTime = System.currentTimeMillis();
    }

    @Override
    public void onStart(Bundle bundle) {
        relateOrgCodes  = bundle.getStringArrayList("relateOrgCodes");
        // Both visibility flags default to true when the bundle does not carry them.
        boolean staffPropertyVisibilityType = bundle.getBoolean("staffPropertyVisibilityType", true);
        boolean contactNodeVisibilityType = bundle.getBoolean("contactNodeVisibilityType", true);

        contactComplexSearchModel = new SearchComplexSearchModel(relateOrgCodes, staffPropertyVisibilityType, contactNodeVisibilityType);
        // History and config loads start only after the model exists, because getSearchHistoryList
        // goes through the model.
        getSearchHistoryList();
        getConfigByCode();
    }

    private void getConfigByCode() {
        // If the service is not available, nothing is fetched and the function bar keeps its
        // current state.
        ContactService contactService = BundlePlatform.getService(ContactService.class);
        if (contactService != null) {
            contactService.fetchText("CONFIG_ITEM_HIDE_CROSS_UNIT_SEARCH", new BaseServiceCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    updateCrossUnitVisibility(result);
                }

                @Override
                public void onError(BaseErrorMessage error) {
                    logConfigError(error);
                }

                // Boolean.parseBoolean is case-insensitive, so "TRUE" disables the bar; any other
                // non-empty text such as "false" or "1" enables it; null or empty text leaves it
                // unchanged.
                public void updateCrossUnitVisibility(String result) {
                    if (!TextUtils.isEmpty(result) && getView() != null) {
                        getView().setFunctionBarEnabled(!Boolean.parseBoolean(result));
                    }
                }

                public void logConfigError(BaseErrorMessage error) {
                    // Config failures are only logged; the bar is not touched.
                    SearchLogger.logNotice(TAG, error.errorCode + " " + error.errorMsg);
                }
            });
        }
    }
    /**
     * searchSource and position only feed the trace event. propagateSearchKeyword also decides
     * whether the custom tab gets the keyword and is passed on to the application search.
     */
    void complexSearch(final String keyword, final int searchSource, final int position, boolean propagateSearchKeyword) {
        if(getView() != null){
            // Refreshes the result views before any results arrive; if no result ever comes, they
            // stay in this refreshed state.
            getView().refreshResultViews();
            if(propagateSearchKeyword){
                getView().setCustomTabKeyword(keyword);
            }
        }
        // In RxJava 2, CompositeDisposable.remove also disposes the removed item, so the previous
        // keyword's search is cancelled before the new one starts.
        if (searchDisposable != null) {
            compositeDisposable.remove(searchDisposable);
        }
        // zip emits only once all six sources have produced an item. An error from any one of them
        // goes to the error consumer, which shows the empty view. If one source completes without
        // emitting, neither consumer runs.
        Disposable disposable = Observable.zip(
                contactComplexSearchModel.searchStaff(keyword),
                contactComplexSearchModel.searchGroups(keyword),
                contactComplexSearchModel.searchOrganizations(keyword),
                contactComplexSearchModel.searchMessages(keyword),
                contactComplexSearchModel.searchChatsNew(keyword,mChatFilterCondition,true),
                contactComplexSearchModel.searchApplications(keyword,propagateSearchKeyword),
                (staffResult, groupResult, organizationResult, messagesResult, chatsNewVO, applicationResult) -> {
                    // A fresh object is built here; the shared contactComplexSearchVO is written
                    // only inside the main-thread post below.
                    SearchComplexSearchVO searchComplexSearchVO = new SearchComplexSearchVO();
                    searchComplexSearchVO.keyword = keyword;
                    searchComplexSearchVO.staffResult = staffResult;
                    searchComplexSearchVO.groupResult = groupResult;
                    searchComplexSearchVO.organizationResult = organizationResult;
                    // The preview chatRecords are taken from the messages search's atRecords,
                    // while atRecords, hasMore and total come from the first-page chat search.
                    searchComplexSearchVO.chatNewResult.chatRecords = messagesResult.atRecords;
                    searchComplexSearchVO.chatNewResult.atRecords = chatsNewVO.atRecords;
                    searchComplexSearchVO.chatNewResult.hasMore = chatsNewVO.hasMore;
                    searchComplexSearchVO.chatNewResult.total = chatsNewVO.total;
                    searchComplexSearchVO.appSearchResult = applicationResult;

                    return searchComplexSearchVO;
                }).subscribe(new Consumer<SearchComplexSearchVO>() {
                    @Override
                    public void accept(final SearchComplexSearchVO searchComplexSearchVO) throws Exception {

                        if (getView() != null) {
                            // keyword search log

                            TraceUtils.logNamedEvent("search", "search_keyword", getTraceMap(keyword, searchSource, position));

                            // Posting to the main handler keeps the writes to the shared VO and
                            // the bind call on the main thread, as the chat paging path also does.
                            ThreadPool.getMainHandler().post((Runnable) () -> {

                                contactComplexSearchVO.keyword = searchComplexSearchVO.keyword;
                                contactComplexSearchVO.staffResult = searchComplexSearchVO.staffResult;
                                contactComplexSearchVO.groupResult = searchComplexSearchVO.groupResult;
                                contactComplexSearchVO.organizationResult = searchComplexSearchVO.organizationResult;
                                // This replaces the chatNewResult reference. Later chat paging mutates
                                // the fields of this same instance.
                                contactComplexSearchVO.chatNewResult = searchComplexSearchVO.chatNewResult;
                                contactComplexSearchVO.appSearchResult = searchComplexSearchVO.appSearchResult;
                                // Checked again because the view can detach between posting the
                                // runnable and the runnable running.
                                if (getView() != null) {
                                    getView().bindData(contactComplexSearchVO);
                                }
                            });
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any search failure collapses to the empty view; the error itself is not
                        // logged here.
                        if (getView() != null) {
                            ThreadPool.getMainHandler().post(new Runnable() {
                                public void run() {
                                    if (getView() != null) {
                                        getView().showEmptyView();
                                    }
                                }
                            });
                        }
                    }
                });
        compositeDisposable.add(disposable);
        searchDisposable = disposable;
    }
    void loadMoreStaffSearchResult(String keyWord) {
        // Replaces only staffResult and rebinds the whole VO, so the other sections keep their
        // last values. The result is applied directly in the subscriber, with no main-handler
        // post.
        Disposable staffDisposable = contactComplexSearchModel.loadMoreStaff(keyWord)
                .subscribe(staffResult -> {
                    if(getView() != null){
                        contactComplexSearchVO.staffResult = staffResult;
                        getView().bindData(contactComplexSearchVO);
                    }
                }, throwable -> GDLogUtil.errorWithThrowable("TaurusSearch", TAG, "loadMoreStaffSearchResult:", throwable));
        compositeDisposable.add(staffDisposable);
    }
    void loadMoreOrganizationSearchResult(String keyWord) {
        // Same pattern as the staff load-more: only organizationResult is replaced and the whole
        // VO is rebound.
        Disposable organizationDisposable = contactComplexSearchModel.loadMoreOrganizations(keyWord)
                .subscribe(organizationResult -> {
                    if(getView() != null){
                        contactComplexSearchVO.organizationResult = organizationResult;
                        getView().bindData(contactComplexSearchVO);
                    }
                }, throwable -> GDLogUtil.errorWithThrowable("TaurusSearch", TAG, "loadMoreOrganizationSearchResult:", throwable));
        compositeDisposable.add(organizationDisposable);
    }

    void loadMoreGroupSearchResult(String keyWord) {
        // Same pattern as the staff load-more: only groupResult is replaced, and errors are only
        // logged.
        Disposable groupDisposable = contactComplexSearchModel.loadMoreGroups(keyWord)
                .subscribe(groupResult -> {
                    if(getView() != null){
                        contactComplexSearchVO.groupResult = groupResult;
                        getView().bindData(contactComplexSearchVO);
                    }
                }, throwable -> GDLogUtil.errorWithThrowable("TaurusSearch", TAG, "loadMoreGroupSearchResult:", throwable));
        compositeDisposable.add(groupDisposable);
    }


    /**
     * Updates chat items (atRecords), total and hasMore, and leaves the preview chatRecords from the last full search as
     * they were. isFirstLoading is passed through to the model as given.
     */
    void searchChatSearchResult(String keyWord, boolean isFirstLoading) {
        // The result is applied on the main handler, and it is skipped when no view is attached at
        // the time the result arrives.
        Disposable chatDisposable = contactComplexSearchModel.searchChatsNew(keyWord, mChatFilterCondition,isFirstLoading)
                .subscribe(chatResult -> {
                    if (getView() != null) {
                        ThreadPool.getMainHandler().post(() -> {
                            // Mutates the chatNewResult instance currently held by the shared VO
                            // instead of replacing it.
                            contactComplexSearchVO.chatNewResult.atRecords = chatResult.atRecords;
                            contactComplexSearchVO.chatNewResult.total = chatResult.total;
                            contactComplexSearchVO.chatNewResult.hasMore = chatResult.hasMore;
                            getView().bindData(contactComplexSearchVO);
                        });
                    }
                }, throwable -> GDLogUtil.errorWithThrowable("TaurusSearch", TAG, "loadMoreChatSearchResult:", throwable));
        compositeDisposable.add(chatDisposable);
    }

    private HashMap<String, String> getTraceMap(String keyword, int searchSource, int position) {
        HashMap<String, String> traceMap = new HashMap();
        // Example: with searchPageSource 1 and searchSource 3, the map holds "5"; with
        // searchPageSource 0, it holds "3".
        if(this.searchPageSource == 1) {
            traceMap.put("searchSource",String.valueOf(searchSource + 2));
        } else {
            traceMap.put("searchSource",String.valueOf(searchSource));
        }
        // A position of zero or below is left out of the map entirely.
        if (position > 0) {
            traceMap.put("position", String.valueOf(position));
        }
        traceMap.put("keyword", keyword);
        traceMap.put("sessionId", sessionId);
        // The value stored under userId is whatever LoginManager returns as the access token.
        traceMap.put("userId", LoginManager.getInstance().getAccessToken());
        return traceMap;
    }

    /**
     * Delegates to the model; the callback receives the history list the model reports.
     */
    public void saveSearchHistory(HistorySearchModel search, BaseServiceCallBack<List<HistorySearchModel>> backCall) {
        contactComplexSearchModel.saveHistory(search,  backCall);
    }

    /**
     * Delegates to the model; the callback receives the list the model reports after the removal.
     */
    public void removeSearchHistory(HistorySearchModel search, BaseServiceCallBack<List<HistorySearchModel>> backCall) {
        contactComplexSearchModel.removeHistory(search,  backCall);
    }


    /**
     * On success the list goes to the view. On error the view receives null, so showHistoryTags
     * must handle a null list.
     */
    public void getSearchHistoryList() {
        contactComplexSearchModel.loadHistory(new BaseServiceCallBack<List<HistorySearchModel>>() {
            @Override
            public void onSuccess(List<HistorySearchModel> result) {
                showSearchHistory(result);
            }

            @Override
            public void onError(BaseErrorMessage error) {
                showHistoryError(error);
            }

            public void showSearchHistory(List<HistorySearchModel> result) {
                if (getView() != null) {
                    getView().showHistoryTags(result);
                }
            }

            public void showHistoryError(BaseErrorMessage error) {
                if (getView() != null) {
                    getView().showHistoryTags(null);
                }
            }
        });
    }

    /**
     * Runs the same model load as getSearchHistoryList but ignores both outcomes, so the history
     * tags on screen are left as they are.
     */
    public void getSearchHistoryListNoRefresh() {
        contactComplexSearchModel.loadHistory(new BaseServiceCallBack<List<HistorySearchModel>>() {
            @Override
            public void onSuccess(List<HistorySearchModel> result) {
                ignoreHistoryList(result);
            }

            @Override
            public void onError(BaseErrorMessage error) {
                ignoreHistoryError(error);
            }

            public void ignoreHistoryList(List<HistorySearchModel> result) {
                // do nothing
            }

            public void ignoreHistoryError(BaseErrorMessage error) {
                // do nothing
            }
        });
    }

    /**
     * Only the model is cleared; the history tags on screen are not refreshed here.
     */
    public void clearSearchHistory(){
        contactComplexSearchModel.clearHistory();
    }

    /**
     * Navigates to the org search page with the current staff's tenant and code. A cached staff is
     * used when getStaff returns one; otherwise obtainStaff is called with obtain type 1 and the
     * page opens from its callback.
     */
    public void routeOrgSearch(int pageIndex) {
        ContactService contactService = BundlePlatform.getService(ContactService.class);
        // Without the contact service, the method does nothing.
        if (contactService != null) {
            Staff staff = contactService.getStaff(LoginManager.getInstance().getAccessToken());
            if(staff != null){
                ARouter.getInstance()
                        .build("/contact/contact_org_search.html")
                        .withString("tenantId",  staff.tenantId)
                        .withString("staffCode", staff.getCode())
                        .withInt("pageIndex", pageIndex)
                        .navigation();
            } else {
                contactService.obtainStaff(new StaffObtainCondition.Builder().setObtainType(1).setUserId(LoginManager.getInstance().getAccessToken()).build(), new BaseServiceCallBack<Staff>() {
                    @Override
                    public void onSuccess(Staff result) {
                        navigateToOrgSearch(result);
                    }

                    @Override
                    public void onError(BaseErrorMessage error) {
                        logRouteError(error);
                    }

                    public void navigateToOrgSearch(Staff staff) {
                        // A successful call that returns no staff logs a debug line and does not
                        // navigate.
                        if (staff == null) {
                            SearchLogger.logDebug(TAG, "result is empty");
                            return;
                        }

                        ARouter.getInstance()
                                .build("/contact/contact_org_search.html")
                                .withString("tenantId", staff.tenantId)
                                .withString("staffCode", staff.getCode())
                                .withInt("pageIndex", pageIndex)
                                .navigation();
                    }

                    public void logRouteError(BaseErrorMessage error) {
                        // Lookup failures are only logged at debug level, so the user sees no
                        // navigation.
                        SearchLogger.logDebug(TAG, error.errorMsg);
                    }
                });
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After dispose, a CompositeDisposable immediately disposes anything added to it, so
        // searches started after this point never deliver results.
        compositeDisposable.dispose();
        ChatMsgSearchUtil.create().dispose();
    }


}

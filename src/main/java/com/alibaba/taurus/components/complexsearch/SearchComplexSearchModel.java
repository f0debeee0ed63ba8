/*
 * Provides the data behind a combined search screen for people, groups, organizations,
 * applications and chat messages. Each search returns an RxJava Observable that wraps an
 * asynchronous service callback and, on failure, emits a fallback result instead of an error.
 * Staff, group and organization searches each keep a page counter and a server-returned request
 * id. A fresh search resets both, a load-more call advances the page, and each response is merged
 * into one reusable result object that is emitted every time. Chat search either pages through
 * locally loaded conversations in batches or hands off to a helper. Search history is stored as a
 * JSON list in encrypted per-employee key-value storage, read on an IO thread and delivered on the
 * main thread.
 */
package com.alibaba.taurus.components.complexsearch;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.dinggov.foundation.storage.ISpStorage;
import com.alibaba.dinggov.foundation.storage.StorageOption;
import com.alibaba.dinggov.foundation.storage.StorageService;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.SearchLogger;
import com.alibaba.taurus.SearchService;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.condition.OneSearchCondition;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.model.AppSearchListResult;
import com.alibaba.taurus.model.GroupListModel;
import com.alibaba.taurus.model.OrganizationItem;
import com.alibaba.taurus.model.OrganizationListModel;
import com.alibaba.taurus.model.SearchStaff;
import com.alibaba.taurus.model.StaffListModel;
import com.alibaba.taurus.models.ChatFilterCondition;
import com.alibaba.taurus.models.HistorySearchModel;
import com.alibaba.taurus.models.SearchComplexModel;
import com.alibaba.taurus.models.SearchComplexSearchVO;
import com.alibaba.taurus.models.local.LocalStaff;
import com.alibaba.taurus.network.NetworkService;
import com.alibaba.taurus.network.ServiceCallBack;
import com.alibaba.taurus.service.SearchServiceImpl;
import com.alibaba.taurus.utils.ChatMsgSearchNewUtil;
import com.alibaba.taurus.utils.ChatMsgSearchUtil;
import com.alibaba.taurus.utils.ConversationUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SearchComplexSearchModel {
    private static final String TAG = "ComplexSearchModel";
    /**
     * Upper bound on entries written to storage by saveHistory and removeHistory; longer lists are
     * cut to their first 15 entries after sorting.
     */
    private static final int HISTORY_MAX_SIZE = 15;
    /**
     * Page size for staff, group and organization requests, and the unit for their hasMore checks;
     * for example, page 1 covers results 21 to 40.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Target number of matching conversations per chat page, and the batch size used when no
     * shortfall is pending.
     */
    private static final int CHAT_PAGE_SIZE = 10;
    /**
     * Number of applications requested per load-more call.
     */
    private static final int APP_PAGE_SIZE = 10;
    private List<String> searchScopes;
    private boolean personalOnly;
    private boolean crossCompany;
    private String employeeCode;
    private StorageService storageService;
    private ContactService contactService;

    /**
     * Staff, group, organization and old-chat results are reused across calls: each response
     * mutates the same object and emits it, and the error handlers return it, so subscribers see
     * the latest accumulated state rather than a copy.
     */
    private SearchComplexSearchVO.StaffResultNew staffResult;
    private SearchComplexSearchVO.GroupResult groupResult;
    private SearchComplexSearchVO.OrganizationResult orgResult;
    private SearchComplexSearchVO.ChatResult chatResult;
    private SearchComplexSearchVO.ChatNewResult chatNewResult;

    /**
     * Zero-based page indexes for the three paged searches; a fresh search resets them to 0, and
     * each load-more call increments them before building its request.
     */
    private int staffPage = 0;
    private int groupPage = 0;
    private int orgPage = 0;
    /**
     * One-based page number for the deprecated chat search; page n counts as complete once
     * n*CHAT_PAGE_SIZE matches are held.
     */
    private int chatPage = 1;
    /**
     * Position in the sorted conversation list where the next batch starts; it can exceed the list
     * size after the final batch.
     */
    private int chatIndex;
    /**
     * Number of matching conversations accumulated so far across all chat pages.
     */
    private int chatResultCount;
    /**
     * Shortfall still needed to fill the current chat page; 0 means the next batch uses the
     * default CHAT_PAGE_SIZE.
     */
    private int chatPending;
    /**
     * Page index sent with application searches, starting at 1.
     */
    private int appPage = 1;

    /**
     * Request ids from the last response of each category; each is sent back as the sort order of
     * the next page request and cleared by a fresh search.
     */
    private String staffRequestId = "";
    private String groupRequestId = "";
    private String orgRequestId = "";
    /**
     * Current access token and IM domain joined by '@', sent as the sort field of staff requests;
     * it keeps its empty default when no IM service is registered.
     */
    String accountKey = "";

    SearchService searchService;

    /**
     * Chat search helper kept between searchChatsNew calls; it is replaced on load-more or when
     * none exists.
     */
    ChatMsgSearchNewUtil chatNewSearchUtil;

    /**
     * Returns true for a null code or any listed code. Callers use the result only to skip trace
     * logging; the emitter still receives the error.
     */
    private static boolean isIgnorableError(final String errorCode) {
        if (errorCode==null) {
            return true;
        }
        switch (errorCode){
            case "1206":
            case "1207":
            case "210011":
            case "210100":
            case "210025":
            case "210023":
            case "240123":
            case "20011":
            case "-200":
                return true;
        }
        return false;
    }

    /**
     * Looks up platform services and reads login data once, so employeeCode and accountKey keep
     * the values they had when the model was built.
     */
    public SearchComplexSearchModel(List<String> searchScopes, boolean personalOnly, boolean crossCompany) {
        this.searchScopes = searchScopes;
        this.personalOnly = personalOnly;
        this.crossCompany = crossCompany;

        contactService = BundlePlatform.getService(ContactService.class);
        storageService = BundlePlatform.getService(StorageService.class);
        this.staffResult = new SearchComplexSearchVO.StaffResultNew();
        this.groupResult = new SearchComplexSearchVO.GroupResult();
        this.orgResult = new SearchComplexSearchVO.OrganizationResult();
        this.chatResult = new SearchComplexSearchVO.ChatResult();
        this.chatNewResult = new SearchComplexSearchVO.ChatNewResult();
        // Empty when no user info is available; this code later names the storage module that
        // holds search history.
        this.employeeCode = LoginManager.getInstance().getUserInfo()!=null?LoginManager.getInstance().getUserInfo().employeeCode:"";
        // Falls back to a directly created SearchServiceImpl when no SearchService is registered,
        // so searchService is non-null after construction.
        searchService = BundlePlatform.getService(SearchService.class);
        if (searchService == null) {
            this.searchService = new SearchServiceImpl();
        }

        // Without an IM service, accountKey stays at its empty default.
        IMService imService = BundlePlatform.getService(IMService.class);
        if (imService != null) {
            accountKey = LoginManager.getInstance().getAccessToken() + "@" + imService.getConfig().getDomain();
        }
    }


    Observable<SearchComplexSearchVO.StaffResultNew> searchStaff(final String keyword) {
        return fetchStaff(keyword,false);
    }

    public Observable<SearchComplexSearchVO.StaffResultNew> loadMoreStaff(final String keyword) {
        return fetchStaff(keyword,true);
    }

    public Observable<SearchComplexSearchVO.OrganizationResult> searchOrganizations(final String keyword) {
        return fetchOrganizations(keyword,false);
    }

    Observable<SearchComplexSearchVO.OrganizationResult> loadMoreOrganizations(final String keyword) {
        return fetchOrganizations(keyword, true);
    }

    public Observable<SearchComplexSearchVO.GroupResult> searchGroups(final String keyword) {
        return pageGroups(keyword, false);
    }

    Observable<SearchComplexSearchVO.GroupResult> loadMoreGroups(final String keyword) {
        return pageGroups(keyword, true);
    }

    /**
     * Paging state changes when this method is called, not on subscription. Each load-more call
     * advances staffPage once, and subscribing twice to one Observable requests the same page
     * twice.
     */
    private Observable<SearchComplexSearchVO.StaffResultNew> fetchStaff(final String keyword, boolean loadMore) {
        if (loadMore) {
            staffPage++;
        } else {
            staffPage = 0;
            staffRequestId = "";
        }
        // onErrorReturn turns any failure, including exceptions thrown while building the request,
        // into an emission of the current staffResult followed by completion, so subscribers never
        // receive onError.
        return Observable.<SearchComplexSearchVO.StaffResultNew>create(emitter -> requestStaff(keyword, loadMore, emitter)).onErrorReturn(this::onStaffError);
    }

    /**
     * Runs on subscription; the condition reads staffPage and staffRequestId at that moment, so it
     * includes any increment made by an earlier fetchStaff call.
     */
    private void requestStaff(String keyword,boolean append,ObservableEmitter emitter) throws Exception {
        final OneSearchCondition condition = OneSearchCondition.create()
                        .setKeyword(keyword)
                        .setPageIndex(staffPage)
                        .setPageSize(PAGE_SIZE)
                        .setEndTime( "default" )
                        .setSortOrder(staffRequestId)
                        .setSortField(accountKey);
                // The callback finishes the emitter, so nothing is emitted until the service
                // answers.
                searchService.searchStaffAsync(condition, new ServiceCallBack<StaffListModel>() {
                    @Override
                    public void onSuccess(StaffListModel data) {
                        handleStaffList(data);
                    }

                    @Override
                    public void onError(BaseErrorMessage bError) {
                        String errorCode = bError.errorCode;
                        String errorMsg = bError.errorMsg;
                        // Ignorable codes skip the two trace events but still fail the emitter
                        // below.
                        if(!isIgnorableError(errorCode)) {
                            TraceUtils.logEventWithSubTypeAndArgs("page", "main_search_person", errorCode, errorMsg, buildTraceParams(keyword));
                            TraceUtils.logEventWithSubTypeAndArgs("page", "main_search", errorCode, errorMsg, buildTraceParams(keyword));
                        }
                        // tryOnError skips delivery when the emitter is already disposed; any
                        // error that is delivered is replaced by onStaffError.
                        if (!emitter.isDisposed()) {
                            emitter.tryOnError(new Throwable(bError.getErrorCode() + "#" + bError.getErrorMsg()));
                        }
                   }

                   // Converts each SearchStaff to a LocalStaff, stores the response cursor and
                   // merges the page into the shared staffResult.
                   private void handleStaffList(StaffListModel staffListModel) {
                        List<LocalStaff> localStaffs = new ArrayList<>();
                        if (staffListModel.resultList != null) {
                            for (SearchStaff searchStaff : staffListModel.resultList) {
                                localStaffs.add(LocalStaff.fromSearchStaff(searchStaff));
                            }
                        }
                        //get RequestId
                        if(!TextUtils.isEmpty(staffListModel.requestId)){
                            staffRequestId = staffListModel.requestId;
                        }else{
                            staffRequestId = ""; //need clear pre request Id
                        }
                        // A fresh search drops the previous staff and resets the counters even
                        // when the new page is empty, so an empty first page emits an empty result
                        // with hasMore false.
                        if (!append) {
                            staffResult.staffs.clear();
                            staffResult.hasMore = false;
                            staffResult.total = staffListModel.total;
                            staffResult.cursor = staffRequestId;
                        }
                        if (localStaffs.size() > 0) {
                            // Example: a total of 45 on page 1 gives (1+1)*20=40<45, so hasMore is
                            // true; on page 2, 60<45 is false.
                            staffResult.hasMore = (staffPage+1) * PAGE_SIZE < staffListModel.total;
                            staffResult.total = staffListModel.total;
                            staffResult.cursor = staffRequestId;
                            // Entries equal to the incoming ones are removed before appending, so
                            // a repeated person moves to the end instead of appearing twice;
                            // equality comes from LocalStaff.
                            staffResult.staffs.removeAll(localStaffs);
                            staffResult.staffs.addAll(localStaffs);
                            emitter.onNext(staffResult);
                        } else {
                            // An empty load-more page re-emits the unchanged result, and hasMore
                            // keeps its previous value.
                            emitter.onNext(staffResult);
                        }
                        emitter.onComplete();

                    }
                });


    }

    /**
     * Returns the shared result as it stands, so a failed load-more shows the pages already
     * merged.
     */
    private SearchComplexSearchVO.StaffResultNew onStaffError(Throwable throwable) throws Exception {
        return this.staffResult;
    }

    /**
     * Follows the same paging rules as fetchStaff. It shares groupPage and groupRequestId with
     * pageGroupsLocal, so mixing the two continues a single page sequence.
     */
    public Observable<SearchComplexSearchVO.GroupResult> pageGroups(final String keyword, boolean loadMore) {
        if (loadMore) {
            groupPage++;
        } else {
            groupPage = 0;
            groupRequestId = "";
        }
        // Errors, including the one reported when the IM or network service is missing, end up as
        // an emission of the current groupResult.
        return Observable.<SearchComplexSearchVO.GroupResult>create(emitter -> requestGroups(keyword, loadMore, emitter)).onErrorReturn(this::onGroupError);

    }

    /**
     * queryGroups builds the condition at subscription time from groupPage and groupRequestId.
     */
    private void requestGroups(final String keyword,boolean append,ObservableEmitter emitter) throws Exception {
        queryGroups(keyword, new ServiceCallBack<GroupListModel>() {
                    @Override
                    public void onSuccess(GroupListModel groupListModel) {
                        handleGroupList(groupListModel);
                    }

                    @Override
                    public void onError(BaseErrorMessage baseErrorMessage) {
                        if (!emitter.isDisposed()) {
                            emitter.tryOnError(new Throwable(baseErrorMessage.getErrorCode() + "#" + baseErrorMessage.getErrorMsg()));
                        }
                    }

                    // Unlike the staff handler, this one updates total, cursor and hasMore on
                    // every response, including empty load-more pages.
                    private void handleGroupList(GroupListModel groupListModel) {
                        groupRequestId = groupListModel.requestId;
                        if (!append) {
                            groupResult.groups.clear();
                        }
                        groupResult.total = groupListModel.total;
                        groupResult.cursor = groupRequestId;
                        // Example: a total of 25 on page 0 gives 25>20, so hasMore is true; on
                        // page 1, 25>40 is false.
                        groupResult.hasMore = groupListModel.total > (groupPage+1)*PAGE_SIZE;
                        if (groupListModel.resultList != null) {
                            // Groups equal to incoming ones are removed first, so a repeated group
                            // appears once, at the end.
                            groupResult.groups.removeAll(groupListModel.resultList);
                            groupResult.groups.addAll(groupListModel.resultList);
                        }
                        emitter.onNext(groupResult);
                        emitter.onComplete();
                    }
                });
    }

    private SearchComplexSearchVO.GroupResult onGroupError(Throwable throwable) throws Exception {
        return this.groupResult;
    }

    /**
     * Runs the group query synchronously inside the subscription, which blocks the subscribing
     * thread until searchGroupsBasic returns.
     */
    public Observable<SearchComplexSearchVO.GroupResult> pageGroupsLocal(final String keyword, boolean loadMore) {
        if (loadMore) {
            groupPage++;
        } else {
            groupPage = 0;
            groupRequestId = "";
        }
        return Observable.<SearchComplexSearchVO.GroupResult>create(emitter -> localGroups(keyword, loadMore, emitter)).onErrorReturn(this::onLocalGroupError);

    }

    private void localGroups(final String keyword,boolean append,ObservableEmitter emitter) throws Exception {
         GroupListModel groupListModel = queryGroupsSync(keyword);
                if (groupListModel != null) {
                    groupRequestId = groupListModel.requestId;
                    if (!append) {
                        groupResult.groups.clear();
                    }
                    // Only hasMore and the group list change here; total and cursor keep their
                    // previous values.
                    groupResult.hasMore = groupListModel.total > (groupPage+1)*PAGE_SIZE;
                    if (groupListModel.resultList != null) {
                        groupResult.groups.removeAll(groupListModel.resultList);
                        groupResult.groups.addAll(groupListModel.resultList);
                    }
                    emitter.onNext(groupResult);
                    emitter.onComplete();
                }else {
                    // A null result, caused by a missing service or an unsuccessful or empty
                    // response, becomes an error that onLocalGroupError replaces with the current
                    // groupResult.
                    emitter.tryOnError(new Throwable("getPublicGroupListsFromRemote failed"));
                }
    }

    private SearchComplexSearchVO.GroupResult onLocalGroupError(Throwable throwable) throws Exception {
        return this.groupResult;
    }

    /**
     * Unlike the staff and group searches, this one builds the condition at call time. It captures
     * orgPage and orgRequestId as they are when fetchOrganizations runs, not when the Observable
     * is subscribed.
     */
    private Observable<SearchComplexSearchVO.OrganizationResult> fetchOrganizations(final String keyword, boolean loadMore) {
        if (loadMore) {
            orgPage++;
        } else {
            orgPage = 0;
            orgRequestId = "";
        }
        final OneSearchCondition condition = OneSearchCondition.create().setKeyword(keyword).setPageIndex(orgPage).setSortOrder(orgRequestId).setPageSize(PAGE_SIZE)
                .setEndTime("default" );
        return Observable.<SearchComplexSearchVO.OrganizationResult>create(emitter -> requestOrganizations(condition, loadMore, keyword, emitter)).onErrorReturn(this::onOrgError);

    }

    private void requestOrganizations(OneSearchCondition condition,boolean append,final String keyword, ObservableEmitter emitter) throws Exception {
        searchService.searchOrganizationsAsync(condition, new ServiceCallBack<OrganizationListModel>() {
                    @Override
                    public void onSuccess(OrganizationListModel organizationListModel) {
                        handleOrganizationList(organizationListModel);
                    }

                    @Override
                    public void onError(BaseErrorMessage errorMessage) {
                        String errorCode = errorMessage.errorCode;
                        String errorMsg = errorMessage.errorMsg;
                        // As with staff, ignorable codes are not traced, but the emitter still
                        // fails.
                        if (!isIgnorableError(errorCode)) {
                            TraceUtils.logEventWithSubTypeAndArgs("contact", "main_search_unit", errorCode, errorMsg, buildTraceParams(keyword));
                            TraceUtils.logEventWithSubTypeAndArgs("contact", "main_search", errorCode, errorMsg, buildTraceParams(keyword));
                        }
                        if (!emitter.isDisposed()) {
                            emitter.tryOnError(new Throwable(errorMessage.getErrorCode() + "#" + errorMessage.getErrorMsg()));
                        }
                    }

                   public void handleOrganizationList(OrganizationListModel dingOrganizations) {
                       // A fresh search clears the previous organizations before anything is
                       // merged, so a null response emits an empty result.
                       if (!append) {
                            orgResult.organizations.clear();
                            orgResult.hasMore = false;
                            orgResult.total = 0;
                        }
                       if (dingOrganizations != null) {
                            List<OrganizationItem> organizationItems = dingOrganizations.resultList;
                            //get RequestId
                            orgRequestId = dingOrganizations.requestId;
                            // On load-more, an empty page leaves hasMore, total and cursor unchanged.
                            if (organizationItems != null && organizationItems.size() > 0) {
                                // Example: a total of 20 on page 0 gives 20<20, which is false, so
                                // a total that exactly fills one page reports no more pages.
                                orgResult.hasMore = (orgPage+1) * PAGE_SIZE < dingOrganizations.total;
                                orgResult.total = dingOrganizations.total;
                                orgResult.cursor = orgRequestId;
                                // Repeated organizations are removed and re-appended, leaving one
                                // copy of each.
                                orgResult.organizations.removeAll(organizationItems);
                                orgResult.organizations.addAll(organizationItems);
                            }
                        }
                        // Emits and completes even when the response is null, so the subscriber
                        // still receives the current result.
                        emitter.onNext(orgResult);
                        emitter.onComplete();
                    }
                });
    }

    private SearchComplexSearchVO.OrganizationResult onOrgError(Throwable throwable) throws Exception {
        return this.orgResult;
    }

    /**
     * A fresh search emits an empty result without calling the service; only load-more queries
     * applications.
     */
    public Observable<AppSearchListResult> searchApplications( final String keyword, boolean loadMore) {
        return Observable.<AppSearchListResult>create(emitter -> requestApplications(loadMore, keyword, emitter)).onErrorReturn(SearchComplexSearchModel::onAppError);
    }

    private void requestApplications(boolean append,String keyword,ObservableEmitter emitter ) throws Exception {
         if (!append) {
                    AppSearchListResult emptyResult = new AppSearchListResult();
                    emitter.onNext(emptyResult);
                    emitter.onComplete();
                } else {
                    // The page index comes from appPage, which starts at 1, with APP_PAGE_SIZE
                    // items per page.
                    final OneSearchCondition condition = new OneSearchCondition();
                    condition.setPageIndex(appPage).setPageSize(APP_PAGE_SIZE).setKeyword(keyword);
                    searchService.searchApps(condition, new ServiceCallBack<AppSearchListResult>() {
                        @Override
                        public void onSuccess(AppSearchListResult appSearchListResult) {
                            handleAppResult(appSearchListResult); }

                        @Override
                        public void onError(BaseErrorMessage errorMessage) {
                            SearchLogger.logNotice(TAG, "searchApplication error -> " + errorMessage.getErrorMsg());
                            if (!emitter.isDisposed()) {
                                emitter.tryOnError(new Throwable(errorMessage.getErrorCode() + "#" + errorMessage.getErrorMsg()));
                            }
                        }

                        // Passes the service result through unchanged; applications are not
                        // accumulated across calls.
                        private void handleAppResult(AppSearchListResult result) {
                            SearchLogger.logDebug(TAG, "searchApplication result -> "+result);
                            emitter.onNext(result);
                            emitter.onComplete();
                        }


                    });
                }
    }

    /**
     * Static because it reads no state; every failure yields a new, empty AppSearchListResult.
     */
    private static AppSearchListResult onAppError(Throwable throwable) throws Exception {
        return new AppSearchListResult();
    }

    /**
     * With refresh true, the search restarts from the newest conversation with an empty result.
     * With refresh false, it asks for the next page, raising the target match count by
     * CHAT_PAGE_SIZE.
     */
    @Deprecated
    public Observable<SearchComplexSearchVO.ChatResult> searchChats(final String keyword, boolean refresh) {
        if (refresh) {
            chatPage = 1;
            chatIndex = 0;
            chatResultCount = 0;
            chatPending = 0;
            this.chatResult.chatModels.clear();
        } else {
            chatPage++;
        }
        // Every page reloads the whole conversation list and resumes from chatIndex.
        return Observable.<SearchComplexSearchVO.ChatResult>create(emitter -> loadConversations(keyword, emitter)).onErrorReturn(this::onChatError);
    }

    private void loadConversations(final String keyword,ObservableEmitter emitter) throws Exception {
        ConversationUtil.create().loadConversations(new BaseServiceCallBack<List<SearchComplexModel>>() {
            @Override
            public void onSuccess(List<SearchComplexModel> searchComplexModels) {
                handleConversations(searchComplexModels);
            }

            private void handleConversations(List<SearchComplexModel> searchComplexModels) {
                // Sorts in place by last modification time, newest first, so paging walks from the
                // most recent conversation backwards.
                Collections.sort(searchComplexModels, (o1, o2) -> {
                    long lastModify1 = o1.getConversation().getLastModify();
                    long lastModify2 = o2.getConversation().getLastModify();
                    return Long.compare(lastModify2, lastModify1);
                });
                pageChats(searchComplexModels, keyword, emitter);
            }

            @Override
            public void onError(BaseErrorMessage bError) {
                GDLogUtil.error("TaurusSearch", TAG, bError.errorMsg);
                if (!emitter.isDisposed()) {
                    emitter.tryOnError(new Throwable(bError.getErrorCode() + "#" + bError.getErrorMsg()));
                }
            }
        });
    }

    private SearchComplexSearchVO.ChatResult onChatError(Throwable throwable) throws Exception {
        return this.chatResult;
    }

    // Searches conversations batch by batch until the current page is filled or the list is exhausted.
    @Deprecated
    private void pageChats(final List<SearchComplexModel> list, final String keyword, ObservableEmitter<SearchComplexSearchVO.ChatResult> emitter) {
        int total = list.size();
        // Once chatIndex reaches the list size, the accumulated result is emitted as it stands and
        // the pending shortfall is cleared.
        if (total > chatIndex) {
            List<SearchComplexModel> subList = new ArrayList<>();
            // The batch size is CHAT_PAGE_SIZE, or the shortfall left by the previous batch.
            // Example for page 1: conversations 0 to 9 are searched and chatIndex becomes 10; if 4
            // match, chatPending becomes 6 and the next batch covers 10 to 15.
            int end = (chatIndex + (chatPending == 0 ? CHAT_PAGE_SIZE : chatPending));
            // The loop stops at the list size, so the last batch can be shorter; chatIndex is
            // still set to end, possibly past the size.
            for (int index = chatIndex; index < (end > total ? total : end); index++) {
                subList.add(list.get(index));
            }
            chatIndex = end;
            // Recursion runs through this callback: each batch is searched asynchronously, and
            // handleChats decides whether another batch is needed.
            ChatMsgSearchUtil.create().searchConversations(subList, keyword, new BaseServiceCallBack<List<SearchComplexModel>>(){
                @Override
                public void onSuccess(List<SearchComplexModel> searchComplexModels) {
                    handleChats(searchComplexModels);
                }

                @Override
                public void onError(BaseErrorMessage bError) {
                    GDLogUtil.error("TaurusSearch", TAG, bError.errorMsg);
                    if (!emitter.isDisposed()) {
                        emitter.tryOnError(new Throwable(bError.getErrorCode() + "#" + bError.getErrorMsg()));
                    }
                }

                public void handleChats(List<SearchComplexModel> result) {
                    // A null batch result counts as no matches.
                    List<SearchComplexModel> chatResult = result==null? new ArrayList<>(0) : result;
                    SearchComplexSearchModel.this.chatResult.chatModels.addAll(chatResult);
                    chatResultCount = SearchComplexSearchModel.this.chatResult.chatModels.size();
                    // hasMore stays true while unsearched conversations remain, however many of
                    // them match.
                    SearchComplexSearchModel.this.chatResult.hasMore = total > chatIndex;
                    // Keeps searching while fewer than chatPage*CHAT_PAGE_SIZE matches are held;
                    // with 10 held after page 1, page 2 needs 20 in total.
                    if (chatResultCount < chatPage * CHAT_PAGE_SIZE) {
                        chatPending = chatPage * CHAT_PAGE_SIZE - chatResultCount;
                        pageChats(list, keyword, emitter);
                    } else {
                        // Once the page is full, the shortfall is cleared so the next page starts
                        // with a full batch.
                        chatPending = 0;
                        emitter.onNext(SearchComplexSearchModel.this.chatResult);
                        emitter.onComplete();
                    }
                }
            });
        } else {
            chatPending = 0;
            emitter.onNext(this.chatResult);
            emitter.onComplete();
        }
    }

    /**
     * A new ChatMsgSearchNewUtil is created when loadMore is true or none exists yet; otherwise
     * the instance from the previous call is reused.
     */
    public Observable<SearchComplexSearchVO.ChatNewResult> searchChatsNew(final String keyword, ChatFilterCondition filterCondition, boolean loadMore) {

        if(loadMore || chatNewSearchUtil == null) {
            chatNewSearchUtil = ChatMsgSearchNewUtil.newInstance();
        }
        // Failures emit chatNewResult, which is assigned only in the constructor, so an error
        // yields that initial object.
        return Observable.<SearchComplexSearchVO.ChatNewResult>create(emitter -> requestChatsNew(keyword,filterCondition,emitter)).onErrorReturn(this::onChatNewError);
    }

    private void requestChatsNew(String keyword,ChatFilterCondition filterCondition,ObservableEmitter emitter) throws Exception {
        // Reads chatNewSearchUtil on subscription, so a later searchChatsNew call that replaces it
        // before subscription changes which helper runs this search.
        chatNewSearchUtil.search(keyword, filterCondition, new BaseServiceCallBack<SearchComplexSearchVO.ChatNewResult>() {
            @Override
            public void onSuccess(SearchComplexSearchVO.ChatNewResult dingResult) {
                handleChatsNew(dingResult); }

            @Override
            public void onError(BaseErrorMessage errorMessage) {
                if (!emitter.isDisposed()) {
                    emitter.tryOnError(new Throwable(errorMessage.getErrorCode() + "#" + errorMessage.getErrorMsg()));
                }
            }
            // The helper's result is emitted directly; nothing is merged here.
            private void handleChatsNew(SearchComplexSearchVO.ChatNewResult dingResult) {
                emitter.onNext(dingResult);
                emitter.onComplete();
            }
        });
    }

    private SearchComplexSearchVO.ChatNewResult onChatNewError(Throwable throwable) throws Exception {
        return this.chatNewResult;
    }

    /**
     * One-shot message search with no filter, using a fresh helper each time; errors yield the
     * initial chatNewResult, as in searchChatsNew.
     */
    public Observable<SearchComplexSearchVO.ChatNewResult> searchMessages(final String keyword)
    {
        return Observable.<SearchComplexSearchVO.ChatNewResult>create(emitter -> requestMessages(keyword,emitter)).onErrorReturn(this::onMessageError);
    }

    private void requestMessages(String keyword,ObservableEmitter emitter ) throws Exception {
        ChatMsgSearchNewUtil.newInstance().search(keyword, null, new BaseServiceCallBack<SearchComplexSearchVO.ChatNewResult>() {
            @Override
            public void onSuccess(SearchComplexSearchVO.ChatNewResult dingResult) {
                handleMessages(dingResult); }

            @Override
            public void onError(BaseErrorMessage errorMessage) {
                if (!emitter.isDisposed()) {
                    emitter.tryOnError(new Throwable(errorMessage.getErrorCode() + "#" + errorMessage.getErrorMsg()));
                }
            }

            private void handleMessages(SearchComplexSearchVO.ChatNewResult dingResult) {
                emitter.onNext(dingResult);
                emitter.onComplete();
            }
        });
    }

    private SearchComplexSearchVO.ChatNewResult onMessageError(Throwable throwable) throws Exception {
        return this.chatNewResult;
    }

    /**
     * Trace arguments carry only the keyword, stored under nameKeywords.
     */
    private Map<String, String> buildTraceParams(String keyword) {
        Map<String,String> params = new HashMap<>(2);
        params.put("nameKeywords",keyword);
        return params;
    }

    /**
     * Requires both the IM and network services. The sort field joins the current access token and
     * IM domain, read here rather than taken from accountKey.
     */
    private void queryGroups(String keyword,ServiceCallBack<GroupListModel> callback) {
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        IMService imService = BundlePlatform.getService(IMService.class);
        if (imService!=null && networkService!=null) {
            final OneSearchCondition condition = OneSearchCondition.create()
                    .setKeyword(keyword)
                    .setPageIndex(groupPage)
                    .setPageSize(PAGE_SIZE)
                    .setSortOrder(groupRequestId)
                    .setEndTime( "default")
                    .setSortField(LoginManager.getInstance().getAccessToken() + "@" + imService.getConfig().getDomain());
            searchService.searchGroupsAsync(condition,callback);
        } else {
            // Reports the failure synchronously through the callback, so the group Observable
            // fails before any request is sent.
            callback.onError(new BaseErrorMessage("-1","imService is null"));
        }
    }

    /**
     * Synchronous counterpart of queryGroups; it returns null when a service is missing, the
     * response is unsuccessful or it carries no data.
     */
    private GroupListModel queryGroupsSync(String keyword) {
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        IMService imService = BundlePlatform.getService(IMService.class);
        if (imService!=null && networkService!=null) {
            final OneSearchCondition condition = OneSearchCondition.create()
                    .setKeyword(keyword)
                    .setPageIndex(groupPage)
                    .setPageSize(PAGE_SIZE)
                    .setSortOrder(groupRequestId)
                    .setEndTime( "default")
                    .setSortField(LoginManager.getInstance().getAccessToken() + "@" + imService.getConfig().getDomain());
            // Looks the service up again with the same fallback as the constructor, instead of
            // using the searchService field.
            SearchService service = BundlePlatform.getService(SearchService.class);
            if(service == null){
                service = new SearchServiceImpl();
            }
            BaseServiceResponse<GroupListModel> response = service.searchGroupsBasic(condition);
            if(response.isSuccess() && response.getData()!=null){
                return response.getData();
            }
        }
        return null;
    }

    /**
     * Loads the stored history first, then replaces any entry that has the same token with the new
     * one and writes the list back; a null model does nothing and the callback is not called.
     */
    void saveHistory(HistorySearchModel historySearchModel, BaseServiceCallBack<List<HistorySearchModel>> callback) {
        if (historySearchModel != null) {
            loadHistory(new BaseServiceCallBack<List<HistorySearchModel>>() {
                @Override
                public void onSuccess(List<HistorySearchModel> models) {
                    handleHistory(models);
                }

                private void handleHistory(List<HistorySearchModel> models) {
                    for (Iterator<HistorySearchModel> iterator = models.iterator(); iterator.hasNext();) {
                        HistorySearchModel model = iterator.next();
                        // TextUtils.equals is null-safe, so two entries with null tokens also
                        // match.
                        if (TextUtils.equals(model.getToken(),historySearchModel.getToken())) {
                            iterator.remove();
                        }
                    }
                    // The new entry goes first before sorting; Collections.sort is stable, so it
                    // stays ahead of entries that compare equal to it.
                    models.add(0, historySearchModel);
                    Collections.sort(models);
                    // History lives in encrypted, non-visible storage whose module is named by the
                    // employee code, so each user recorded at construction has a separate list.
                    ISpStorage spStorage = storageService.getSpStorage(new StorageOption.Builder().setModuleName(employeeCode)
                            .setVisible(false).setEncrypted(true).build());
                     // Example: 15 stored entries plus a new token make 16, and the sixteenth
                     // after sorting is not written; the callback below still receives all 16.
                     if (models.size() > HISTORY_MAX_SIZE) {
                        spStorage.putString("taurusSearchHistoryParams", JSON.toJSONString(models.subList(0, HISTORY_MAX_SIZE)));
                    } else {
                        spStorage.putString("taurusSearchHistoryParams", JSON.toJSONString(models));
                    }
                    if (callback!=null) {
                        callback.onSuccess(models);
                    }
                }

                // Reached when nothing is stored yet, which loadHistory reports as an error;
                // history starts with just the new entry, and the callback is not called on this
                // path.
                @Override
                public void onError(BaseErrorMessage bError) {
                    ISpStorage spStorage = storageService.getSpStorage(new StorageOption.Builder().setModuleName(employeeCode)
                            .setVisible(false).setEncrypted(true).build());
                    List<HistorySearchModel> models = new ArrayList<>();
                    models.add(historySearchModel);
                    spStorage.putString("taurusSearchHistoryParams", JSON.toJSONString(models));
                }
            });
        }
    }

    /**
     * Works like saveHistory without inserting: it removes entries whose token matches, then
     * rewrites the list.
     */
    void removeHistory(HistorySearchModel historySearchModel, BaseServiceCallBack<List<HistorySearchModel>> callback) {
        if (historySearchModel != null) {
            loadHistory(new BaseServiceCallBack<List<HistorySearchModel>>() {
                @Override
                public void onSuccess(List<HistorySearchModel> models) {
                    handleHistory(models);
                }

                // With no stored history there is nothing to remove, so the callback is not
                // called.
                @Override
                public void onError(BaseErrorMessage bError) {
                    //do nothing
                }

                private void handleHistory(List<HistorySearchModel> models) {
                    for (Iterator<HistorySearchModel> iterator = models.iterator(); iterator.hasNext();) {
                        HistorySearchModel model = iterator.next();
                        if (TextUtils.equals(model.getToken(), historySearchModel.getToken())) {
                            iterator.remove();
                        }
                    }
                    Collections.sort(models);
                    ISpStorage spStorage = storageService.getSpStorage(new StorageOption.Builder().setModuleName(employeeCode)
                            .setVisible(false).setEncrypted(true).build());
                    // Uses the same cap as saveHistory; the callback again receives the untrimmed
                    // list.
                    if (models.size() > HISTORY_MAX_SIZE) {
                        spStorage.putString("taurusSearchHistoryParams", JSON.toJSONString(models.subList(0, HISTORY_MAX_SIZE)));
                    } else {
                        spStorage.putString("taurusSearchHistoryParams", JSON.toJSONString(models));
                    }
                    if (callback!=null) {
                        callback.onSuccess(models);
                    }
                }
            });
        }
    }

    /**
     * Storage is read on the IO executor and the result is posted to the main thread; with a null
     * callback nothing is read.
     */
    public void loadHistory(BaseServiceCallBack<List<HistorySearchModel>> callback) {
        if (callback != null) {
            ThreadPool.getInstance().getIoExecutor().execute(() -> {loadHistoryInternal(callback);});
        }
    }

    private void loadHistoryInternal(BaseServiceCallBack<List<HistorySearchModel>> callback) {
        ISpStorage spStorage = storageService.getSpStorage(new StorageOption.Builder().setModuleName(employeeCode)
                .setVisible(false).setEncrypted( true).build());
        // A missing key falls back to an empty string, which is treated below as no history.
        String history = spStorage.getString("taurusSearchHistoryParams", "");
        // Empty history is reported through onError, not as an empty list; saveHistory relies on
        // this to start a new list.
        if (StringUtil.isEmpty(history)) {
            ThreadPool.getMainHandler().post(() -> deliverEmptyHistory(callback));
        } else {
            List<HistorySearchModel> models = new ArrayList<>();
            try {
                // Malformed JSON is printed and leaves the list empty, and that empty list is then
                // delivered through onSuccess.
                models.addAll(JSON.parseArray(history, HistorySearchModel.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sorted by HistorySearchModel's own ordering before delivery.
            Collections.sort(models);
            ThreadPool.getMainHandler().post(() -> deliverHistory(callback, models));
        }
    }

    /**
     * Error code "0" signals that no history is stored.
     */
    private static void deliverEmptyHistory(BaseServiceCallBack<List<HistorySearchModel>> callback) { callback.onError(new BaseErrorMessage("0","not search history found!"));}

    private static void deliverHistory(BaseServiceCallBack<List<HistorySearchModel>> callback,List<HistorySearchModel> models) { callback.onSuccess(models); }

    /**
     * Writes an empty string synchronously on the calling thread; later loads then report no
     * history through onError.
     */
    public void clearHistory() {
        ISpStorage spStorage = storageService.getSpStorage(new StorageOption.Builder().setModuleName(employeeCode)
                .setVisible(false).setEncrypted( true).build());
        spStorage.putString("taurusSearchHistoryParams", "");
    }
}

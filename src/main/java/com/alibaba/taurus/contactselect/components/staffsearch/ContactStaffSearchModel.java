/*
 * Runs paged staff searches and keeps a per-user search history for the contact picker. One
 * ContactStaffSearchListResult instance is shared by every operation. Searches write the
 * accumulated staff list, the page number and the latest page into it, refresh rewrites display
 * names inside it, and history loading fills its history list, so every success callback receives
 * that same object. A search flows from searchStaff or loadMoreSearch into doSearch, which moves
 * the page counter, then into fetchSearchPage, which picks a backend and wraps the page in a
 * SearchResultWrapped. History is a JSON array stored under one key in encrypted per-user
 * preferences; it is read on an IO thread and reported on the main thread.
 */
package com.alibaba.taurus.contactselect.components.staffsearch;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.condition.StaffSearchCondition;
import com.alibaba.dinggov.bundle.contact.condition.StripLineQueryCondition;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.base.PageResult;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.dinggov.foundation.storage.ISpStorage;
import com.alibaba.dinggov.foundation.storage.StorageOption;
import com.alibaba.dinggov.foundation.storage.StorageService;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.SearchService;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.condition.OneSearchCondition;
import com.alibaba.taurus.contactselect.models.CommonUser;
import com.alibaba.taurus.contactselect.models.ContactStaffModel;
import com.alibaba.taurus.contactselect.models.HistorySearchModel;
import com.alibaba.taurus.contactselect.models.SearchResultWrapped;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.model.SearchStaff;
import com.alibaba.taurus.model.StaffListModel;
import com.alibaba.taurus.network.NetworkService;
import com.alibaba.taurus.network.ServiceCallBack;
import com.alibaba.taurus.task.callback.SimpleResultCallback;
import com.alibaba.taurus.task.task.AsyncThreadTask;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.taurus.user.interfaze.service.UserService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class ContactStaffSearchModel {
    private static final String LOG_TAG = "ContactStaffSearchModel";
    private static final int DEFAULT_PAGE_SIZE = 20;
    private static final int PAGE_SIZE = 20;
    private final boolean organizationVisible;
    private final boolean staffPropertyVisible;
    private boolean pickerMode;
    /**
     * Page number used by the next request. A fresh search sets it to 1, or to 0 for the new
     * search. Each load-more increments it before the request is sent. The tag, new-search and
     * contact-service branches all send it as the page index.
     */
    private int page = 1;
    private ContactService contactService;
    private StorageService storageService;
    private ContactStaffSearchListResult searchResult;
    /**
     * Session id returned by the new search backend. It is sent back in the sort order slot on
     * later pages so they continue the same result set. It is cleared by a fresh new-style search
     * or when a response carries none.
     */
    private String searchRequestId = "";
    /**
     * Names the preferences module that holds the history, so each user code has its own stored
     * list.
     */
    private String userCode;

    /**
     * The two visibility flags reach only the default search branch, and pickerMode only the
     * failure trace parameters. Both lists in the shared result are created here, so later clear,
     * removeAll and addAll calls never see null.
     */
    public ContactStaffSearchModel(String userCode, boolean staffPropertyVisible, boolean organizationVisible, boolean pickerMode) {
        this.userCode = userCode;
        this.staffPropertyVisible = staffPropertyVisible;
        this.organizationVisible = organizationVisible;
        this.pickerMode = pickerMode;
        storageService = BundlePlatform.getService(StorageService.class);
        contactService = BundlePlatform.getService(ContactService.class);
        searchResult = new ContactStaffSearchListResult();
        searchResult.staffList = new ArrayList<>();
        searchResult.historyList = new ArrayList<>();

    }

    /**
     * 获取搜索历史记录
     *
     * @param callback  回调接口
     */
    public void loadSearchHistory(BaseServiceCallBack<ContactStaffSearchListResult> callback){
        // A null callback is ignored and no read is scheduled.
        if (null == callback){
            return;
        }
        // The preferences read runs on the IO executor. readSearchHistory then posts the outcome
        // to the main handler, so the callback always runs on the main thread.
        ThreadPool.getInstance().getIoExecutor().execute(() -> {
            readSearchHistory(callback);
        });
    }

    /**
     * 从sp中读取历史记录
     */
    private void readSearchHistory(BaseServiceCallBack callback) {
        // Reads the encrypted, non-visible preferences of the userCode module. A missing key
        // yields the empty default.
        String value = storageService.getSpStorage(new StorageOption.Builder().setModuleName(userCode).setVisible(false).setEncrypted(true).build()).getString("contactSearchParams", "");
        boolean isEmpty = StringUtil.isEmpty(value);
        // An empty value (never saved, or cleared by clearSearchHistory) is reported as failure
        // with code "0" rather than as an empty success.
        if (!isEmpty) {
            try {
                // Parsing happens before the clear. If the JSON is malformed, the exception skips
                // the clear and the list keeps whatever it held before, and that is still reported
                // as success.
                List<HistorySearchModel> histories = JSON.parseArray(value, HistorySearchModel.class);
                searchResult.historyList.clear();
                searchResult.historyList.addAll(histories);
                // Uses HistorySearchModel's own ordering, the same ordering saveSearchHistory
                // applies before trimming to 20 entries.
                Collections.sort(searchResult.historyList);
            } catch (Exception e) {
                e.printStackTrace();
                GDLogUtil.error("ContactSelect", LOG_TAG, "getSearchHistoryList json/nullPoint error");
            }
            ThreadPool.getMainHandler().post(() -> {
                returnResult(callback);
            });
        }else {
            ThreadPool.getMainHandler().post(() -> {
                reportNoHistory(callback);
            });
        }
    }

    /**
     * 返回查询结果
     */
    private void returnResult(BaseServiceCallBack callback) {
        // Hands back the shared result, so the caller sees the same historyList that
        // saveSearchHistory later modifies.
        callback.onSuccess(searchResult);
    }

    private static void reportNoHistory(BaseServiceCallBack callback) {
        callback.onFailure(new BaseErrorMessage("0", "not search history found!"));
    }

    /**
     * 从缓存中删除数据
     */
    public void clearSearchHistory(String userCode) {
        // The module is picked by the userCode argument, not the field. Writing an empty string
        // instead of removing the key makes the next load take the no-history failure path.
        ISpStorage spStorage = storageService.getSpStorage(new StorageOption.Builder().setModuleName(userCode).setVisible(false).setEncrypted(true).build());
        spStorage.putString("contactSearchParams", "");
    }

    /**
     * Starts a fresh search: doSearch resets the page, and on success the accumulated list is
     * replaced instead of extended.
     */
    public void searchStaff(String keyword, String tagCode, String tenantId, String organizationCode, String organizationType, String domainCode, String cooperationCode, String appId, boolean useNewSearch, BaseServiceCallBack<ContactStaffSearchListResult> callback) {
        doSearch(keyword, tagCode, tenantId, organizationCode,  false, organizationType, domainCode, cooperationCode, appId, useNewSearch, callback);
    }

    /**
     *
     * 根据关键字搜索或加载更多搜索结果
     *
     * @param keyword  关键字
     * @param organizationCode   当前组织的code
     * @param isLoadMore   true：上拉加载更多
     */
    private void doSearch(String keyword, String tagCode, String tenantId, String organizationCode, boolean isLoadMore,
                          String organizationType, String domainCode, String cooperationCode, String appId, boolean useNewSearch,
                          BaseServiceCallBack<ContactStaffSearchListResult> callback) {
        if (null == callback){
            return;
        }
        // Example of the counter: the older backends request pages 1, 2, 3 for a search followed
        // by two load-mores, while the new search requests 0, 1, 2.
        if (isLoadMore) {
            page++;
        }else{
            page = 1;
            // 新版搜索从第0页开始，并重置请求ID
            if (useNewSearch) {
                page = 0;
                searchRequestId = "";
            }

        }
        fetchSearchPage(keyword, tagCode, tenantId, organizationCode, organizationType, domainCode, cooperationCode, appId, useNewSearch, new BaseServiceCallBack<SearchResultWrapped>() {

            @Override
            public void onFailure(BaseErrorMessage errorMessage) {
                callback.onFailure(errorMessage);
            }

            @Override
            public void onSuccess(SearchResultWrapped searchResultWrapped) {
                searchResult.keyword = keyword;//赋值搜索的关键字keyword
                if (!isLoadMore) {//不是上拉加载则需要先清空下之前的列表
                    searchResult.staffList.clear();
                }
                List<ContactStaffModel> contactStaffModels = searchResultWrapped.staffList;
                // page is read when the response arrives, so it holds the counter's value at that
                // moment.
                searchResult.page = page;
                if (null != contactStaffModels){
                    // Entries equal to the incoming ones are removed before appending, so a
                    // repeated staff moves to its new position instead of appearing twice.
                    // Equality is decided by ContactStaffModel.
                    searchResult.staffList.removeAll(contactStaffModels);
                    searchResult.staffList.addAll(contactStaffModels);
                    //是否还有更多数据
                    searchResult.hasMore = searchResultWrapped.isHasMore();
                    // newStaffList holds only this page, and the presenter turns it into its
                    // transfer event. When the page list is null, hasMore and newStaffList keep
                    // their previous values.
                    searchResult.newStaffList = contactStaffModels;
                    callback.onSuccess(searchResult);
                }else{
                    callback.onSuccess(searchResult);
                }
            }
        });
    }

    /**
     * Acts only when the list has entries; with an empty list nothing runs and the callback is
     * never called. The id lookup runs inside an AsyncThreadTask rather than on the caller's
     * thread.
     */
    public void refresh(BaseServiceCallBack<ContactStaffSearchListResult> callback) {
        if(searchResult.staffList != null && !searchResult.staffList.isEmpty()){
            AsyncThreadTask.create(new Callable<ContactStaffSearchListResult>() {
                @Override
                public ContactStaffSearchListResult call() throws Exception {
                    // 获取当前所有联系人的Id
                    ArrayList<String> ids = new ArrayList<>();
                    // Models without a Staff object are skipped, both here and when names are
                    // applied below.
                    for(ContactStaffModel model: searchResult.staffList){
                        if(model.getStaff() != null) {
                            ids.add(model.getStaff().getAccountId());
                        }
                    }
                    // All accumulated ids go to UserService in one batch lookup.
                    List<User> users = BundlePlatform.getService(UserService.class).getUsersByIds(ids);
                    if(users != null && !users.isEmpty()){
                        for(ContactStaffModel model: searchResult.staffList){
                            if(model.getStaff() == null){
                                continue;
                            }
                            // Matches users by account id and overwrites only when the user has a
                            // non-empty display name, so a blank name never erases the current
                            // one. setStaff is then called with the same, already changed object.
                            for(User u: users){
                                if(TextUtils.equals(u.accountId, model.getStaff().getAccountId())
                                    && !TextUtils.isEmpty(u.displayName)){
                                    model.getStaff().setDisplayName(u.displayName);
                                    model.setStaff(model.getStaff());
                                }
                            }
                        }
                    }
                    // Returns the shared result itself, so the callback sees the updated models in
                    // place.
                    return searchResult;
                }
            }).addCallback(new SimpleResultCallback<ContactStaffSearchListResult>() {
                @Override
                public void onResult(ContactStaffSearchListResult result) {
                    callback.onSuccess(result);
                }
            }).scheduleDefault();
        }
    }

    /**
     * 根据关键字进行加载更多搜索结果
     *
     * @param keyword  关键字
     * @param organizationCode   当前组织的code
     */
    public void loadMoreSearch(String keyword, String tagCode, String tenantId, String organizationCode, String organizationType, String domainCode, String cooperationCode, String appId, boolean useNewSearch,  BaseServiceCallBack<ContactStaffSearchListResult> callback) {
        // Same as searchStaff, except that doSearch advances the page and appends to the
        // accumulated list.
        doSearch(keyword, tagCode, tenantId, organizationCode, true, organizationType, domainCode, cooperationCode, appId, useNewSearch, callback);
    }

    /**
     * 保存搜索历史记录，参数中包括当前被搜索的联系人
     */
    public void saveSearchHistory(String keyWord, List<Staff> staffs) {
        // A null or empty list saves nothing.
        if (null != staffs && staffs.size() > 0){
            final HistorySearchModel history = new HistorySearchModel();
            // A single result is saved only when its name equals the keyword exactly, and then as
            // a staff entry with avatar. For example, keyword "abc" with one hit named "abcd"
            // saves nothing. Two or more results save the keyword itself, without avatar.
            if (staffs.size() == 1){//搜索出来的名字和关键字keyword一致时记录该联系人
                if (TextUtils.equals(keyWord, staffs.get(0).getName())){
                    Staff staff = staffs.get(0);
                    history.setName(staff.getName());
                    history.setAvatar(staff.getAvatar());
                    history.setHasAvatar(true);
                    history.setTimestamp(System.currentTimeMillis());
                } else {
                    return;
                }
            }else{
                history.setHasAvatar(false);
                history.setName(keyWord);
                history.setTimestamp(System.currentTimeMillis());
            }
            // Loading the stored list first lets the new entry merge with it. The callback runs on
            // the main thread, so the preferences write happens there.
            loadSearchHistory(new BaseServiceCallBack<ContactStaffSearchListResult>() {

                @Override
                public void onFailure(BaseErrorMessage errorMessage) {
                    //如果为空，就把刚刚更新的去放入
                    ISpStorage spStorage = storageService.getSpStorage(new StorageOption.Builder().setModuleName(userCode).setVisible(false).setEncrypted(true).build());
                    List<HistorySearchModel> histories = new ArrayList<>();
                    histories.add(history);
                    spStorage.putString("contactSearchParams", JSON.toJSONString(histories));
                }

                @Override
                public void onSuccess(ContactStaffSearchListResult result) {
                    //先把搜索到的放进去，再排序，在限制数量保存。
                    result.historyList.remove(history);
                    result.historyList.add(history);
                    Collections.sort(result.historyList);
                    ISpStorage spStorage = storageService.getSpStorage(new StorageOption.Builder().setModuleName(userCode).setVisible(false).setEncrypted(true).build());
                    // Only the first 20 entries after sorting are written. For example, 20 stored
                    // entries plus 1 new give 21, and subList(0, 20) drops the last one in sort
                    // order. The in-memory historyList itself is not trimmed.
                    if(result.historyList.size() > 20){
                        spStorage.putString("contactSearchParams", JSON.toJSONString(result.historyList.subList(0, 20)));
                    }else{
                        spStorage.putString("contactSearchParams", JSON.toJSONString(result.historyList));
                    }
                }
            });

        }

    }

    /**
     * 查询人员
     * @param keyword  关键字
     * @param organizationCode  进入搜索页面时，当前的组织Code
     */
    private void fetchSearchPage(String keyword, String tagCode, String tenantId, String organizationCode, String organizationType, String domainCode, String cooperationCode, String appId, boolean useNewSearch, BaseServiceCallBack<SearchResultWrapped> callback) {
        // Each call collects its own page here; whichever branch runs fills it inside its callback
        // before wrapping it.
        List<ContactStaffModel> models = new ArrayList<>();
        // Branches are tried in order: any tag code wins over every other setting, then the new
        // search flag, then the organization type. "Normal" and any other type fall through to the
        // default search.
        if(!TextUtils.isEmpty(tagCode)) {//标签查询
            final String type;
            // A tag code carrying the taurusIsId marker is sent as an id with the marker removed,
            // otherwise as a code. For example, "taurusIsId42" becomes tagCode "42" with type
            // "id". replace removes every occurrence of the marker, not only a leading one.
            if (tagCode.startsWith("taurusIsId")) {
                tagCode = tagCode.replace("taurusIsId", "");
                type = "id";
            } else {
                type = "code";
            }

            NetworkService service = BundlePlatform.getService(NetworkService.class);
            NetworkRequest.Builder requestBuilder = new NetworkRequest.Builder().setPath("/rpc/client/pageEmployeesByTag");
            // Sends the keyword as "key" and the page counter as "pageNo", with a fixed size of
            // 20.
            requestBuilder.addParam("tagCode", tagCode).addParam("type", type).addIntParam("pageSize", PAGE_SIZE).addParam("key", keyword).addIntParam("pageNo", page);
            requestBuilder.setResultType("PageList");
            service.sendAsyncWithCallback(requestBuilder.build(), CommonUser.class, new ServiceCallBack<PageResult<CommonUser>>() {

                @Override
                public void onFailure(BaseErrorMessage errorMessage) {
                    callback.onFailure(errorMessage);
                }

                @Override
                public void onSuccess(PageResult<CommonUser> result) {
                    if (result != null) {
                        // Null items become an empty list, so the loop and the wrapper get an
                        // empty page. Only a null result is reported as failure "-1".
                        if (result.getItems() == null) {
                            result.setItems(new ArrayList<>());
                        }
                        ContactStaffModel model = null;
                        for (CommonUser u: result.getItems()) {
                            model = new ContactStaffModel(u.toStaff());
                            models.add(model);
                        }
                        SearchResultWrapped wrapped = new SearchResultWrapped(models);
                        wrapped.totalCount = result.getTotalCount();
                        wrapped.pageSize = PAGE_SIZE;
                        // Page size and index here are the requested values, not values returned
                        // by the server.
                        wrapped.pageIndex = page;
                        callback.onSuccess(wrapped);
                    } else {
                        callback.onFailure(new BaseErrorMessage("-1","result is null"));
                    }
                }
            });

        } else if (useNewSearch) {//新版搜索
            final NetworkService service = BundlePlatform.getService(NetworkService.class);
            IMService imService =BundlePlatform.getService(IMService.class);
            // Both services must exist; otherwise failure "service is null" is reported
            // synchronously.
            if (imService != null && service != null) {
                // The condition's sort order slot carries the request id, and its sort field
                // carries the access token joined to the IM domain with "@". The end time is the
                // literal "default".
                OneSearchCondition condition = OneSearchCondition.create().setKeyword(keyword).setPageIndex(page).setPageSize(PAGE_SIZE).
                        setEndTime("default").setSortOrder(searchRequestId).setSortField(LoginManager.getInstance().getAccessToken() + "@" + imService.getConfig().getDomain());
                BundlePlatform.getService(SearchService.class).searchStaffAsync(condition,new ServiceCallBack<StaffListModel>() {
                    @Override
                    public void onFailure(BaseErrorMessage errorMessage) {
                        callback.onFailure(errorMessage);
                    }

                    @Override
                    public void onSuccess(StaffListModel result) {
                        if (result != null) {
                            if (!TextUtils.isEmpty(result.requestId)) {
                                // The returned request id is kept so the next load-more continues
                                // this result session.
                                searchRequestId = result.requestId;
                            } else {
                                searchRequestId = "";
                            }

                            if (result.resultList != null) {
                                ContactStaffModel model = null;
                                for (SearchStaff s : result.resultList) {
                                    model = new ContactStaffModel(s);
                                    models.add(model);
                                }
                            }
                        }
                        // Unlike the other branches, a null result still succeeds here, with an
                        // empty page and a total of 0.
                        SearchResultWrapped wrapped = new SearchResultWrapped(models);
                        wrapped.totalCount = result != null ? result.total : 0;
                        wrapped.pageSize = PAGE_SIZE;
                        wrapped.pageIndex = page;
                        callback.onSuccess(wrapped);
                    }
                });
            } else {
                callback.onFailure(new BaseErrorMessage("-1","service is null"));
            }

            //如果是条线，从 ContactService 查询数据
        }else if (TextUtils.equals(organizationType, "StripLine")) {
            StripLineQueryCondition stripLineQueryCondition = new StripLineQueryCondition();
            stripLineQueryCondition.domainCode = domainCode;
            stripLineQueryCondition.keyword = keyword;
            // Strip line search looks only at the given domain, not its children, and uses neither
            // the tenant nor the organization code.
            stripLineQueryCondition.includeChildren = false;

            contactService.queryStripLineStaffAsync(stripLineQueryCondition, page, PAGE_SIZE, new BaseServiceCallBack<PageResult<Staff>>() {

                @Override
                public void onFailure(BaseErrorMessage errorMessage) {
                    callback.onFailure(errorMessage);
                }

                @Override
                public void onSuccess(PageResult<Staff> staffPageResult) {
                    // Here and in the two branches below, page size and index come from the
                    // service result rather than from the request.
                    if (staffPageResult == null) {
                        callback.onFailure(new BaseErrorMessage("-1","result is null"));
                        return;
                    }
                    if (staffPageResult != null && staffPageResult.getItems() != null) {
                        List<Staff> items = staffPageResult.getItems();
                        ContactStaffModel model = null;
                        for (Staff s: items) {
                            model = new ContactStaffModel(s);
                            models.add(model);
                        }

                    }
                    SearchResultWrapped wrapped = new SearchResultWrapped(models);
                    wrapped.totalCount = staffPageResult.getTotalCount();
                    wrapped.pageSize = staffPageResult.getPageSize();
                    wrapped.pageIndex = staffPageResult.getPageIndex();
                    callback.onSuccess(wrapped);
                }
            });


        } else if (TextUtils.equals(organizationType, "Cooperation")){// 跨企业搜索
            // Searches across organizations by name and pinyin, including child organizations,
            // scoped by tenant, organization, domain and cooperation code.
            StaffSearchCondition.Builder builder = new StaffSearchCondition.Builder()
                    .setTenantId(tenantId)
                    .setOrganizationType(organizationType)
                    .setSearchByName(true)
                    .setKeyword(keyword)
                    .setQueryChildren(true)
                    .setSearchByPinyin(true)
                    .setCrossOrganization(true)
                    .setOrganizationCode(organizationCode)
                    .setDomainCode(domainCode)
                    .setCooperationCode(cooperationCode);
            StaffSearchCondition condition= builder.build();
            contactService.searchStaffPaged(condition, page, PAGE_SIZE, new BaseServiceCallBack<PageResult<Staff>>() {

                @Override
                public void onFailure(BaseErrorMessage errorMessage) {
                    callback.onFailure(errorMessage);
                }

                @Override
                public void onSuccess(PageResult<Staff> staffPageResult) {
                    if (staffPageResult == null) {
                        callback.onFailure(new BaseErrorMessage("-1","result is null"));
                        return;
                    }
                    if (staffPageResult != null && staffPageResult.getItems() != null) {
                        List<Staff> items = staffPageResult.getItems();
                        ContactStaffModel model = null;
                        for (Staff s: items) {
                            model = new ContactStaffModel(s);
                            models.add(model);
                        }

                    }
                    SearchResultWrapped wrapped = new SearchResultWrapped(models);
                    wrapped.totalCount = staffPageResult.getTotalCount();
                    wrapped.pageSize = staffPageResult.getPageSize();
                    wrapped.pageIndex = staffPageResult.getPageIndex();
                    callback.onSuccess(wrapped);
                }
            });
        } else {//原生搜索
            // The default search is the only branch that applies the two visibility flags and the
            // appId filter.
            StaffSearchCondition condition = new StaffSearchCondition.Builder()
                    .setTenantId(tenantId)
                    .setKeyword(keyword) //关键字
                    .setOrganizationCode(organizationCode) //搜索范围（按组织查找）
                    .setSearchByName(true) //按姓名查找
                    .setStaffPropertyVisible(staffPropertyVisible)
                    .setOrganizationVisible(organizationVisible)
                    .appId(appId) // APPID 过滤
                    .setQueryChildren(true) //是否直接查询子组织
                    .build();
            contactService.searchStaffAsync(condition, page, PAGE_SIZE, new BaseServiceCallBack<PageResult<Staff>>() {

                @Override
                public void onFailure(BaseErrorMessage errorMessage) {
                    // Failures are traced with the keyword and picker mode before being passed on.
                    TraceUtils.logEventWithSubTypeAndArgs(
                            "contact", "search_inunit", errorMessage.errorCode, errorMessage.errorMsg, buildSearchParams(keyword));
                    callback.onFailure(errorMessage);
                }

                @Override
                public void onSuccess(PageResult<Staff> staffPageResult) {
                    if (staffPageResult == null) {
                        callback.onFailure(new BaseErrorMessage("-1","result is null"));
                        return;
                    }
                    if (staffPageResult != null && staffPageResult.getItems() != null) {
                        List<Staff> items = staffPageResult.getItems();
                        ContactStaffModel model = null;
                        for (Staff s: items) {
                            model = new ContactStaffModel(s);
                            models.add(model);
                        }

                    }
                    SearchResultWrapped wrapped = new SearchResultWrapped(models);
                    wrapped.totalCount = staffPageResult.getTotalCount();
                    wrapped.pageSize = staffPageResult.getPageSize();
                    wrapped.pageIndex = staffPageResult.getPageIndex();
                    // Only this branch copies hasMore from the page result. The others derive it
                    // from the page counts.
                    wrapped.setHasMore(staffPageResult.isHasMore());
                    callback.onSuccess(wrapped);
                }
            });
        }
    }

    /**
     * 构建搜索参数
     */
    private Map<String, String> buildSearchParams(String keyWords) {
        // The map holds exactly two entries: picker mode as "true" or "false", and the raw
        // keyword.
        int size = 2;
        final Map<String, String> searchParamsMap = new HashMap<>(size);
        searchParamsMap.put("isPicker", Boolean.toString(pickerMode));
        searchParamsMap.put("nameKeywords", keyWords);
        return searchParamsMap;
    }

}

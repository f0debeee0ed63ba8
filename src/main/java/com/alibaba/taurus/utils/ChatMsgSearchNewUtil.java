/*
 * Runs a paged chat message search and turns the hits into display records. search applies the
 * filter and requests one page of 20 from IMSearchService. Each page's hits are resolved to sender
 * users on the IO pool, then joined with their conversations; records in some conversations are
 * dropped, and empty titles are filled from user names. Paging state, counts and the growing
 * result live in the instance, so one instance serves one query and repeated search calls fetch
 * successive pages. Error paths also report through callBack.onSuccess.
 */
package com.alibaba.taurus.utils;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.taurus.SearchLogger;
import com.alibaba.taurus.contactselect.utils.ContactHelper;
import com.alibaba.taurus.framework.base.Response;
import com.alibaba.taurus.im.base.IMConversationService;
import com.alibaba.taurus.im.base.IMSearchService;
import com.alibaba.taurus.im.base.callback.CallbackWrapper;
import com.alibaba.taurus.im.base.model.search.IMMessageSearchParams;
import com.alibaba.taurus.im.base.model.search.IMMessageSearchResult;
import com.alibaba.taurus.models.ChatFilterCondition;
import com.alibaba.taurus.models.SearchChatRecordModel;
import com.alibaba.taurus.models.SearchComplexSearchVO;
import com.alibaba.taurus.search.kit.R;
import com.alibaba.taurus.tele.api.DTMeetingModuleInterface;
import com.alibaba.taurus.user.interfaze.condition.UserListObtainCondition;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.taurus.user.interfaze.service.UserService;
import com.alibaba.wukong.im.Conversation;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ChatMsgSearchNewUtil {
    private static final String TAG = "ChatMsgSearchNewUtil";
    public static final int DEFAULT_MSG_TYPE = 6008;

    /**
     * Set only from the page requested at offset 0.
     */
    int firstPageSize = 0;

    /**
     * Becomes false once a page returns no hits; after that search sends no request and calls no
     * callback.
     */
    boolean hasMore = true;

    /**
     * Start of the next page, advanced by the number of hits actually returned rather than by the
     * page size.
     */
    int offset = 0;

    /**
     * Together with filteredCount gives the reported total. Example: 20 fetched and 3 filtered
     * report a total of 17.
     */
    int fetchedCount = 0;   //已获取的数量
    int filteredCount = 0;  // 因会话状态等原因被过滤的数量

    /**
     * cids and senderIds are passed straight into the search params and are replaced only when
     * search receives a non-null condition, so a later page reuses the earlier filter.
     */
    ArrayList<String> cids = new ArrayList<>();

    ArrayList<String> senderIds = new ArrayList<>();

    long startTime = 0;

    /**
     * Defaults to the time this instance was created.
     */
    long endTime = System.currentTimeMillis();

    /**
     * Holds only the current page's hits: search clears it, so loadRecordsForResults resolves just
     * the newest page while result keeps earlier pages.
     */
    private final ArrayList<IMMessageSearchResult> searchResults = new ArrayList<>();
    private final IMSearchService searchService = BundlePlatform.getService(IMSearchService.class);
    private final IMConversationService conversationService = BundlePlatform.getService(IMConversationService.class);
    /**
     * Reused across pages; its atRecords list grows with every page and is what each callback
     * receives.
     */
    private final SearchComplexSearchVO.ChatNewResult result = new SearchComplexSearchVO.ChatNewResult();

    public static ChatMsgSearchNewUtil newInstance() {
        return new ChatMsgSearchNewUtil();
    }

    /**
     * The filter is applied before checking hasMore, so a finished query still records the new
     * condition.
     */
    public void search(String word, ChatFilterCondition condition, BaseServiceCallBack<SearchComplexSearchVO.ChatNewResult> callBack) {
        applyFilter(condition);
        searchResults.clear();
        if (hasMore) {
            searchPage(word, callBack);
        }
    }

    /**
     * A null condition leaves the previous time range and id lists in place.
     */
    private void applyFilter(ChatFilterCondition condition) {
        if (condition != null) {
            startTime = condition.lastUpdateTime;
            endTime = condition.createTime;
            cids.clear();
            cids.addAll(condition.getConversationIds());
            senderIds.clear();
            senderIds.addAll(condition.conversationIds);
        }
    }

    private void searchPage(String word, BaseServiceCallBack<SearchComplexSearchVO.ChatNewResult> callBack) {
        // With no search service the current accumulated result is reported without a request.
        if (searchService == null) {
            notifyResult(callBack);
            return;
        }

        ArrayList<Integer> versions = new ArrayList<>();
        versions.add(1);
        versions.add(6);
        versions.add(101);

        //  消息类型
        ArrayList<Integer> types = new ArrayList<>();
        types.add(1205);
        types.add(6000);
        types.add(6003);
        types.add(6002);
        types.add(6008);

        //  消息格式
        ArrayList<String> formats = new ArrayList<>(6);
        formats.add("at_msg");
        formats.add("reply_msg");
        formats.add("text_msg");
        formats.add("file_msg");
        formats.add("folder_msg");
        formats.add("space_file_msg");

        // Requests the window from offset to offset + 20. Example: after a first page of 20 hits
        // the next call asks for 20 to 40.
        IMMessageSearchParams params = new IMMessageSearchParams(word,
                offset, offset + 20,
                startTime, endTime,
                versions, types, formats,
                cids, senderIds, null);

        searchService.searchMessages(params, new CallbackWrapper() {
            @Override
            public void onSuccess(Object data) {
                List<IMMessageSearchResult> results = (List<IMMessageSearchResult>) data;
                handleResults(results);
            }

            public void handleResults(List<IMMessageSearchResult> results) {
                // A null list leaves offset and hasMore unchanged, so the next search retries the
                // same window.
                if (results == null) {
                    notifyResult(callBack);
                    return;
                }

                fetchedCount += results.size();
                if (offset == 0) {
                    firstPageSize = results.size();
                }

                // Example: a first page of 20 hits sets firstPageSize and offset to 20; a second
                // page of 7 moves offset to 27.
                offset += results.size();
                // hasMore stays true while the page just read was non-empty. An empty page always
                // ends paging.
                hasMore = results.size() > 0;

                searchResults.addAll(results);

                notifyResult(callBack);
            }

            @Override
            public void onErrorDetail(String errorCode, String errorMessage) {
                SearchLogger.logDebug(TAG, errorMessage);
                notifyResult(callBack);
            }
        });
    }

    /**
     * Resolves the current page into records, merges them into result, sorts and reports. The
     * error and success branches set hasMore and total the same way.
     */
    private void notifyResult(BaseServiceCallBack<SearchComplexSearchVO.ChatNewResult> callBack) {
        loadRecordsForResults(searchResults, new BaseServiceCallBack<List<SearchChatRecordModel>>() {
            @Override
            public void onError(BaseErrorMessage errorMessage) {
                SearchLogger.logDebug(TAG, errorMessage.errorMsg);
                // Sorts newest first by message creation time.
                Collections.sort(result.atRecords, (r1, r2)
                        -> Long.compare(r2.searchResult.getMessage().createdAt(), r1.searchResult.getMessage().createdAt())); /*降序*/
                result.hasMore = hasMore;
                // Falls back to the raw fetched count if filtering ever exceeds it, so the total
                // is never negative.
                if (fetchedCount - filteredCount >= 0) {
                    result.total = fetchedCount - filteredCount;
                } else {
                    result.total = fetchedCount;
                }
                callBack.onSuccess(result);
            }

            @Override
            public void onSuccess(List<SearchChatRecordModel> records) {
                Log.d("searchInfoNew","getUserBeanList  " + records.size());
                // Removing the incoming records before adding them keeps a record equal to an
                // existing one from appearing twice, with equality as SearchChatRecordModel
                // defines it.
                result.atRecords.removeAll(records);
                result.atRecords.addAll(records);
                Collections.sort(
                        result.atRecords, (r1, r2)
                                -> Long.compare(r2.searchResult.getMessage().createdAt(), r1.searchResult.getMessage().createdAt()));/*降序*/
                result.hasMore = hasMore;
                if (fetchedCount - filteredCount >= 0) {
                    result.total = fetchedCount - filteredCount;
                } else {
                    result.total = fetchedCount;
                }
                callBack.onSuccess(result);
            }
        });
    }

    private void loadRecordsForResults(ArrayList<IMMessageSearchResult> results, BaseServiceCallBack<List<SearchChatRecordModel>> callBack) {
        // An empty page is answered at once on the calling thread, without a user lookup.
        if (results.isEmpty()) {
            callBack.onSuccess(new ArrayList<>());
            return;
        }

        // listUsers returns its Response directly, so the lookup and the later conversation join
        // run on an IO pool thread.
        ThreadPool.getInstance().getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                // The set sends each sender once. Example: three hits from one sender add a single
                // id.
                Set<String> senderIdSet = new HashSet<>();
                for (IMMessageSearchResult result : results) {
                    if (result.getMessage() == null) {
                        continue;
                    }
                    senderIdSet.add(String.valueOf(result.getMessage().senderId()));
                }

                UserService userService = BundlePlatform.getService(UserService.class);
                UserListObtainCondition condition = new UserListObtainCondition
                        .Builder().setUserIds(new ArrayList<>(senderIdSet)).setLimit(4096).build();

                Response<List<User>> response = userService.listUsers(condition);
                // A failed or empty user response yields no records for this page.
                if (response != null && response.success && response.data != null) {
                    ArrayList<SearchChatRecordModel> records = new ArrayList<>(results.size());
                    // Each hit with a message gives at most one record; a hit whose sender matches
                    // no user is only logged and dropped.
                    for (int i = 0; i < results.size(); i++) {
                        if (results.get(i).getMessage() == null) {
                            continue;
                        }
                        String senderId = String.valueOf(results.get(i).getMessage().senderId());
                        boolean found = false;
                        for (int j = 0; j < response.data.size(); j++) {
                            User user = response.data.get(j);
                            if (user == null) {
                                continue;
                            }
                            // A non-null but empty name is overwritten on the user object itself,
                            // so getDisplayName later returns the replacement text.
                            if (user.name != null && TextUtils.isEmpty(user.name)) {
                                user.name = DinggovAppContext.getApplication().getString(R.string.search_user_not_exist);
                            }
                            // The first user whose accountId equals the sender id wins; the scan
                            // stops there.
                            if (TextUtils.equals(senderId, user.accountId)) {
                                SearchChatRecordModel record = new SearchChatRecordModel();
                                record.keyword = senderId;
                                record.searchResult = results.get(i);
                                record.senderName = user.avatar;
                                record.tag = getDisplayName(user);
                                records.add(record);
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            GDLogUtil.e("TaurusSearch", TAG, " user not found");
                        }
                    }

                    // Records reach the caller through fillConversations on every path from here.
                    fillConversations(records, callBack);
                } else {
                    callBack.onSuccess(new ArrayList<>());
                }
            }
        });
    }

    private void fillConversations(ArrayList<SearchChatRecordModel> records, BaseServiceCallBack<List<SearchChatRecordModel>> callBack) {
        // Without a conversation service the records are returned without titles and none are
        // filtered.
        if (conversationService == null) {
            SearchLogger.logNotice(TAG, "convService is null ");
            callBack.onSuccess(records);
            return;
        }

        // No schedulers are set, so each step and the final callback run on the thread that emits:
        // this IO thread or the conversation service's callback thread.
        Observable.create((ObservableEmitter<List<Conversation>> emitter) -> fetchConversations(records, emitter))
                .flatMap((Function<List<Conversation>, ObservableSource<List<Conversation>>>) list -> loadUserNames(records, list))
                .subscribe(list -> onListSuccess(callBack, records, list), e -> onListError(callBack, records, e));
    }

    /**
     * Records come only from hits with a message, so each record has a message here; the set
     * requests each conversation once.
     */
    private void fetchConversations(ArrayList<SearchChatRecordModel> records, ObservableEmitter<List<Conversation>> emitter) throws Exception {
        Set<String> cids = new HashSet<>();
        for (SearchChatRecordModel record : records) {
            cids.add(record.searchResult.getMessage().conversation().conversationId());
        }
        conversationService.loadConversationsByIds(new ArrayList<>(cids), new CallbackWrapper() {
            @Override
            public void onSuccess(Object data) {
                List<Conversation> list = (List<Conversation>) data;
                handleConversations(list);
            }

            public void handleConversations(List<Conversation> list) {
                // Links each record to its loaded conversation and uses the conversation title as
                // the record content.
                for (SearchChatRecordModel record : records) {
                    for (Conversation conversation : list) {
                        if (TextUtils.equals(
                                conversation.conversationId(),
                                record.searchResult.getMessage().conversation().conversationId())) {
                            record.content = conversation.title();
                            record.conversation = conversation;
                        }
                    }
                }

                // The iterator allows removal during the walk; each removed record is counted in
                // filteredCount, which lowers the reported total.
                for (Iterator<SearchChatRecordModel> iter = records.iterator(); iter.hasNext(); ) {
                    SearchChatRecordModel record = iter.next();
                    Conversation conversation = record.conversation;
                    // Drops records in kicked-out or hidden conversations, in conversations whose
                    // extension has biz_type 4, or in the meeting assistant conversation. Records
                    // with no loaded conversation are kept.
                    if (conversation != null &&
                            (conversation.status() == Conversation.ConversationStatus.KICKOUT
                            ||  conversation.status() ==  Conversation.ConversationStatus.HIDE
                            || (conversation.extension() != null
                            && TextUtils.equals(conversation.extension().get("biz_type"), String.valueOf(4))
                            || TextUtils.equals(conversation.conversationId(), String.valueOf(DTMeetingModuleInterface.getMeetingAssistantCid())))))
                    {
                        filteredCount++;
                        iter.remove();
                    }
                }

                // Emits every loaded conversation, including those whose records were just
                // removed.
                emitter.onNext(list);
                emitter.onComplete();
            }

            @Override
            public void onErrorDetail(String errorCode, String errorMessage) {
                SearchLogger.logNotice(TAG, errorMessage);
                // On failure an empty list flows on, so nothing is filtered, no names are loaded
                // and records keep no content.
                emitter.onNext(new ArrayList<>());
                emitter.onComplete();
            }
        });
    }

    /**
     * Builds user ids for conversations of type 1 and, when any exist, loads those users to fill
     * records whose content is still empty; otherwise the list passes through unchanged.
     */
    private ObservableSource<List<Conversation>> loadUserNames(ArrayList<SearchChatRecordModel> records, List<Conversation> list) throws Exception {
        List<Long> uidList = new ArrayList<>();
        for (Conversation conversation : list) {
            if (conversation.type() != 1) {
                continue;
            }
            for (SearchChatRecordModel record : records) {
                // Compares references: handleConversations stored the same objects from this list.
                if (record.conversation == conversation) {
                    String cidState = conversationService.getConversationKey(conversation.conversationId());
                    // When the conversation key equals the record's sender id, the value from
                    // LoginManager.getAccessToken() is used as the user id instead.
                    if (TextUtils.equals(record.keyword, cidState)) {
                        uidList.add(StringUtil.parseLong(LoginManager.getInstance().getAccessToken()));
                    } else {
                        uidList.add(StringUtil.parseLong(cidState));
                    }
                }
            }

        }

        // The mapped observable still emits the conversation list; the names are written into the
        // records as a side effect.
        if (uidList.size() > 0 && records.size() > 0) {
            Observable<List<User>> userNameObservable = ContactHelper.obtainUsersByIds(uidList);
            return userNameObservable.map(users -> {
                for (SearchChatRecordModel record : records) {
                    // Records that already have a conversation title are left as they are.
                    if (!TextUtils.isEmpty(record.content)) {
                        continue;
                    }
                    for (User user : users) {
                        String cidState = conversationService.getConversationKey(record.getConversationId());
                        if (TextUtils.equals(record.keyword, cidState)) {
                            cidState = LoginManager.getInstance().getAccessToken();
                        }
                        // The same key-or-token choice as above decides which user's name becomes
                        // the record content.
                        if (TextUtils.equals(user.accountId, cidState)) {
                            record.content = getDisplayName(user);
                        }
                    }
                }
                return list;
            });
        } else {
            return Observable.create(emitter -> {
                emitList(list, emitter);
            });
        }
    }

    private static void emitList(List<Conversation> list, ObservableEmitter<List<Conversation>> emitter) throws Exception {
        emitter.onNext(list);
        emitter.onComplete();
    }

    /**
     * The conversation list is ignored; the caller receives the filtered and named records.
     */
    private static void onListSuccess(BaseServiceCallBack callBack, ArrayList<SearchChatRecordModel> records, List<Conversation> list) throws Exception {
        callBack.onSuccess(records);
    }

    /**
     * Errors in the chain are logged and reported as success with the records as they stand.
     */
    private static void onListError(BaseServiceCallBack callBack, ArrayList<SearchChatRecordModel> records, Throwable throwable) throws Exception {
        SearchLogger.logDebugWithThrowable(TAG, "getRecentChatContactList#onError: ", throwable);
        callBack.onSuccess(records);
    }

    /**
     * Prefers name, then memo, then displayName, and gives an empty string when all are empty.
     */
    private String getDisplayName(User user) {
        String displayName = "";
        if (!TextUtils.isEmpty(user.name)) {
            displayName = user.name;
        } else if (!TextUtils.isEmpty(user.memo)) {
            displayName = user.memo;
        } else if (!TextUtils.isEmpty(user.displayName)) {
            displayName = user.displayName;
        }

        return displayName;
    }

}

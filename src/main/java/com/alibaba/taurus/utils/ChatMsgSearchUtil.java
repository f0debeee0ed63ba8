/*
 * Searches one conversation's messages in stages and turns the hits into display records with
 * sender details, either for one conversation as an Observable or across a list of conversations
 * through a callback. A subscription to searchMessagesPaged resets the instance fields results and
 * searchStage, then chains callbacks: searchFiles, then searchChatContent at stage 0, then again
 * at stage 1, each appending to results, and the last stage emits once and completes. A non-empty
 * result goes to searchUsers, which loads the senders and builds records sorted newest first. The
 * static pageSize and the three static time cursors are shared by every instance, and each stage
 * moves its own cursor to one less than the createdAt of the last hit it returned. Because results
 * and searchStage live on the instance, overlapping searches on one instance would share them.
 */
package com.alibaba.taurus.utils;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.selrovel.photokit.utils.MainLooperHandler;
import com.alibaba.taurus.SearchLogger;
import com.alibaba.taurus.im.base.IMSearchService;
import com.alibaba.taurus.im.base.callback.CallbackWrapper;
import com.alibaba.taurus.im.base.model.search.IMMessageSearchParams;
import com.alibaba.taurus.im.base.model.search.IMMessageSearchResult;
import com.alibaba.taurus.models.SearchChatRecordModel;
import com.alibaba.taurus.models.SearchComplexModel;
import com.alibaba.taurus.search.kit.R;
import com.alibaba.taurus.user.interfaze.bean.UserBean;
import com.alibaba.taurus.user.interfaze.condition.UserListObtainCondition;
import com.alibaba.taurus.user.interfaze.service.UserBeanService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 聊天记录搜索
 */
@Deprecated
public class ChatMsgSearchUtil {

    private static final String TAG = "ChatMsgSearchUtil";

    /**
     * 每次搜索的条数
     */
    public static int pageSize = 999;

    /**
     * Holds the subscription of each searchConversations call so dispose can cancel it; the
     * Observable returned by searchMessages is not added here and belongs to whoever subscribes to
     * it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Returns a new instance on each call; results and searchStage are per instance, but pageSize
     * and the time cursors are static and shared.
     */
    public static ChatMsgSearchUtil create() {
        return new ChatMsgSearchUtil();
    }

    /**
     * Searches each conversation in turn with page size 999 and clearCache on, and reports, in
     * list order, one SearchComplexModel for each conversation with at least one hit. A failure
     * goes to callback.onError with code "0", and RxJava then skips the completion action, so
     * onSuccess is not called.
     */
    @Deprecated
    public void searchConversations(List<SearchComplexModel> conversationList, String keyword, final com.alibaba.dinggov.foundation.base.BaseServiceCallBack<List<SearchComplexModel>> callback) {
        // Sets the shared static page size for every later request, including those of other
        // instances, until searchMessages sets it to 20.
        pageSize = 999;
        final List<SearchComplexModel> matchedConversations = new ArrayList<>();
        // concatMap subscribes to the next conversation's search only after the previous one
        // completes; running them at once would let the searches overwrite the same results and
        // searchStage fields.
        Disposable disposable = Observable.fromIterable(conversationList).concatMap(new Function<SearchComplexModel, ObservableSource<List<SearchChatRecordModel>>>() {
            @Override
            public ObservableSource<List<SearchChatRecordModel>>  apply(SearchComplexModel item) throws Exception {
                String cid = item.getConversation().conversationId();
                // A conversation without an id yields an empty list, which the consumer below
                // skips, so it does not appear in the output.
                if (TextUtils.isEmpty(cid)){
                    return Observable.create(new ObservableOnSubscribe<List<SearchChatRecordModel>>() {
                        @Override
                        public void subscribe(ObservableEmitter<List<SearchChatRecordModel>> emitter) throws Exception {
                            emitter.onNext(new ArrayList<SearchChatRecordModel>(0));
                            emitter.onComplete();
                        }
                    });
                } else {
                    // clearCache is true, so each conversation starts from the current time rather
                    // than from the cursors left by the previous conversation.
                    return searchMessagesPaged(cid, keyword, true);
                }
            }
        }).subscribe(new Consumer<List<SearchChatRecordModel>>() {
            @Override
            public void accept(List<SearchChatRecordModel> searchChatRecordModels) throws Exception {
                if (searchChatRecordModels == null) {
                    searchChatRecordModels = new ArrayList<>(0);
                }
                final int size = searchChatRecordModels.size();
                if (size > 0) {
                    // The conversation is taken from the first record's message and matched back
                    // to the input list to copy its conversation and user into the new model.
                    final String cid = searchChatRecordModels.get(0).searchResult.getMessage().conversation().conversationId();
                    SearchComplexModel model = new SearchComplexModel();
                    for (SearchComplexModel item : conversationList) {
                        if (TextUtils.equals(item.getConversation().conversationId(), cid)) {
                            model.getChatMessageModel().setConversation(item.getConversation());
                            model.getChatMessageModel().setUser(item.getUserBean());
                        }
                    }
                    // position holds the hit count, e.g. three matching messages give position 3.
                    model.getChatMessageModel().setPosition(size);
                    model.getChatMessageModel().setChatRecords(searchChatRecordModels);
                    matchedConversations.add(model);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failure in any one conversation ends the whole run; the remaining
                // conversations are not searched.
                callback.onError(new BaseErrorMessage("0", throwable.getMessage()));
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                // Runs once, after every conversation has been searched. Conversations with no
                // hits are not in matchedConversations.
                callback.onSuccess(matchedConversations);
            }
        });
        // Registered so dispose can stop the run and further delivery to the callback.
        disposables.add(disposable);
    }

    /**
     * Single-conversation search for paging: sets the shared page size to 20 and returns a cold
     * Observable, so nothing runs until it is subscribed. Passing clearCache false continues from
     * the cursors left by the previous search.
     */
    public Observable<List<SearchChatRecordModel>> searchMessages(final String cid, final String keyword, final boolean clearCache) {
        pageSize = 20;
        return searchMessagesPaged(cid, keyword, clearCache);
    }

    /**
     * 聊天记录搜索。
     */
    private Observable<List<SearchChatRecordModel>> searchMessagesPaged(final String cid, final String keyword, final boolean clearCache) {
        // Work starts at subscription, and each subscription restarts the stage chain from stage 0
        // on a fresh results list.
        return Observable.create(new ObservableOnSubscribe<ArrayList<IMMessageSearchResult>> (){
            @Override
            public void subscribe(ObservableEmitter<ArrayList<IMMessageSearchResult>> emitter) throws Exception {
                results = new ArrayList<>();
                searchStage = 0;
                // Only clearCache resets the cursors; a cursor of 0 makes its stage start from the
                // current time, otherwise the stage continues from where its last page ended.
                if (clearCache) {
                    lastAtSearchTime = 0;
                    lastSearchTime = 0;
                    lastFileSearchTime = 0;
                }
                // The stage callbacks call each other in turn and only the last one signals the
                // emitter, so nothing is emitted before all three requests finish.
                searchFiles(cid, keyword, emitter);
            }
        }).flatMap(new Function<ArrayList<IMMessageSearchResult>, ObservableSource<List<SearchChatRecordModel>>>() {
            @Override
            public ObservableSource<List<SearchChatRecordModel>> apply(ArrayList<IMMessageSearchResult> messages) throws Exception {
                // An empty merge skips the user lookup and emits an empty list.
                if (messages.size() == 0) {
                    return Observable.create(new ObservableOnSubscribe<List<SearchChatRecordModel>>() {
                        @Override
                        public void subscribe(ObservableEmitter<List<SearchChatRecordModel>> emitter) throws Exception {
                            emitter.onNext(new ArrayList<SearchChatRecordModel>(0));
                            emitter.onComplete();
                        }
                    });
                } else {
                    // searchUsers reads the instance field results, which is the same list as
                    // messages at this point.
                    return searchUsers();
                }
            }
        });
    }

    /**
     * 第一阶段的查询搜索的时间，每一次搜索从后往前遍历，用这个时间作为查询时间
     */
    private static long lastSearchTime;

    /**
     * Cursor for stage 1 of the chat search, kept apart from lastSearchTime so the two chat stages
     * page independently.
     */
    private static long lastAtSearchTime;

    /**
     * Cursor for the file stage, moved only by searchFiles.
     */
    private static long lastFileSearchTime;

    /**
     * 查询结果
     */
    private ArrayList<IMMessageSearchResult> results;


    /**
     * 查询阶段
     */
    private int searchStage;

    /**
     * 搜索文档，这个过程包含的具体类型
     * FILE(101);
     */
    private void searchFiles(final String cid, final String keyword, final ObservableEmitter<ArrayList<IMMessageSearchResult>> callback) {
        // A missing search service fails the search at its first stage, before any request is
        // made.
        IMSearchService imSearchService = BundlePlatform.getService(IMSearchService.class);
        if (imSearchService == null) {
            callback.tryOnError(new Throwable("search service is null"));
            return;
        }
        Log.d("searchInfo ", " cid: " + cid);
        // The filter is type 101, the three content types below and only this conversation id.
        ArrayList<Integer> chatTypes = new ArrayList<>();
        chatTypes.add(101);

        ArrayList<String> contentTypes = new ArrayList<>(3);
        contentTypes.add("file_msg");
        contentTypes.add("folder_msg");
        contentTypes.add("space_file_msg");

        ArrayList<String> convIds = new ArrayList<>(1);
        convIds.add(cid);

        ArrayList<String> senderIds = new ArrayList<>(0);

        // A cursor of 0 means no earlier page, so the search starts at the current time.
        long time = lastFileSearchTime == 0 ? System.currentTimeMillis() : lastFileSearchTime;
        IMMessageSearchParams chatContentParams = new IMMessageSearchParams(keyword, 0, pageSize, 0, time, chatTypes, null, contentTypes, convIds, senderIds, null);
        Log.d("searchInfo ", " chatContentParams: " + chatContentParams.toString());
        imSearchService.searchMessages(chatContentParams, new CallbackWrapper() {

            @Override
            public void onSuccess(Object fileSearchResult) {
                List<IMMessageSearchResult> searchResult = (List<IMMessageSearchResult>) fileSearchResult;
                // Moves the cursor to one less than the createdAt of the last returned hit, e.g. a
                // last hit at 1,700 gives 1,699, so the next file search with clearCache off
                // starts just before it. An empty page leaves the cursor unchanged.
                if (searchResult.size() > 0) {
                    lastFileSearchTime = searchResult.get(searchResult.size() - 1).getMessage().createdAt() - 1;
                }
                // File hits go first in results, ahead of both chat stages.
                results.addAll(searchResult);
                searchChatContent(cid, keyword, callback);
            }

            @Override
            public void onErrorDetail(final String errorInfo, final String errorCode) {
                //异常后，继续加载文本搜索
                searchChatContent(cid, keyword, callback);
                // The error is logged on the main looper while the chat search goes on.
                MainLooperHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        SearchLogger.logNotice(TAG, "onException: " + errorInfo + ", " + errorCode);
                    }
                });
            }
        });
    }

    /**
     * 搜索文本消息，语音消息，@消息
     * CHAT(1),
     * VOICE(6),
     * 两个类型作为文本提供。
     */
    private void searchChatContent(final String cid, final String keyword, final ObservableEmitter<ArrayList<IMMessageSearchResult>> callback) {
        // Runs twice per search: stage 0 searches type 1 alone with no mention or content filter;
        // stage 1 widens the types to 1, 6 and 101 and adds mention type 1205 and three content
        // types. Each stage reads its own time cursor.
        ArrayList<Integer> chatTypes = new ArrayList<>();
        chatTypes.add(1);

        ArrayList<Integer> mentionTypes = null;
        ArrayList<String> contentTypes = null;

        //第二阶段，追加类型并限定提及类型与内容类型
        if (searchStage == 1) {
            chatTypes.add(6);
            chatTypes.add(101);

            mentionTypes = new ArrayList<>();
            mentionTypes.add(1205);

            contentTypes = new ArrayList<>(2);
            contentTypes.add("at_msg");
            contentTypes.add("reply_msg");
            contentTypes.add("text_msg");
        }
        ArrayList<String> convIds = new ArrayList<>(1);
        // Doubles every double quote in the id, e.g. a"b becomes a""b; the file stage passes the
        // id unchanged.
        convIds.add(cid.replaceAll("\"", "\"\""));
        long lastSearchTimeTemp;
        if (searchStage == 1) {
            lastSearchTimeTemp = lastAtSearchTime == 0 ? System.currentTimeMillis() : lastAtSearchTime;
        } else {
            lastSearchTimeTemp = lastSearchTime == 0 ? System.currentTimeMillis() : lastSearchTime;
        }
        final IMMessageSearchParams chatContentParams = new IMMessageSearchParams(keyword, 0, pageSize, 0, lastSearchTimeTemp, chatTypes, mentionTypes, contentTypes, convIds, null, null);
        BundlePlatform.getService(IMSearchService.class)
                .searchMessages(chatContentParams, new CallbackWrapper() {
                    @Override
                    public void onSuccess(Object messageResult) {
                        List<IMMessageSearchResult> searchResult = (List<IMMessageSearchResult>) messageResult;
                        //第二阶段结束，返回全部结果
                        if (searchStage == 1) {
                            // Stage 1 moves lastAtSearchTime the same way the file stage moves its
                            // cursor.
                            if (searchResult.size() > 0) {
                                lastAtSearchTime = searchResult.get(searchResult.size() - 1).getMessage().createdAt() - 1;
                            }

                            // -1 marks the chain as finished; a new subscription sets it back to
                            // 0.
                            searchStage = -1;
                            results.addAll(searchResult);

                            // This is the one place the stage chain emits a value, once, followed
                            // by completion.
                            if (results.size() == 0) {
                                callback.onNext(new ArrayList<IMMessageSearchResult>(0));
                            } else {
                                callback.onNext(results);
                            }
                            callback.onComplete();
                        } else {
                            if (results == null) {
                                results = new ArrayList<>();
                            }

                            // Stage 0 moves lastSearchTime the same way, then the method calls
                            // itself to run stage 1.
                            if (searchResult.size() > 0) {
                                lastSearchTime = searchResult.get(searchResult.size() - 1).getMessage().createdAt() - 1;
                            }

                            results.addAll(searchResult);
                            //进入第二阶段
                            searchStage = 1;
                            searchChatContent(cid, keyword, callback);
                        }
                    }

                    @Override
                    public void onErrorDetail(final String errorInfo, final String errorCode) {
                        // The error is delivered on the main looper with the error code as its
                        // message; unlike a file-stage error, a chat-stage error ends the search.
                        MainLooperHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if (!callback.isDisposed()) {
                                    callback.tryOnError(new Throwable(errorCode));
                                }
                                GDLogUtil.error("TaurusSearch", "ChatMsgSearchUtil", "onException: " + errorInfo + ", " + errorCode);
                            }
                        });

                    }
                });
    }

    /**
     * 补充搜索出来结果中的用户信息。
     */
    private Observable<List<SearchChatRecordModel>> searchUsers() {
        // Collects the distinct sender ids of results, loads those users in one request, and pairs
        // each user with every result whose sender id string equals the user's vieweeAccountId. A
        // result whose sender is not among the returned users gets no record.
        return Observable.create(new ObservableOnSubscribe<List<SearchChatRecordModel>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<SearchChatRecordModel>> emitter) throws Exception {
                if (results.size() > 0) {
                    Set<String> userIds = new HashSet<>();
                    for (IMMessageSearchResult result : results) {
                        userIds.add(String.valueOf(result.getMessage().senderId()));
                    }

                    BundlePlatform.getService(UserBeanService.class)
                            .loadUsers(new UserListObtainCondition.Builder().setUserIds(new ArrayList<>(userIds)).build(), new BaseServiceCallBack() {
                                @Override
                                public void onError(BaseErrorMessage baseErrorMessage) {
                                    if (!emitter.isDisposed()) {
                                        emitter.tryOnError(new Throwable(baseErrorMessage.errorMsg));
                                    }
                                    GDLogUtil.error("TaurusSearch", "ChatMsgSearchUtil", "onException: " + baseErrorMessage.errorCode + ", " + baseErrorMessage.errorMsg);
                                }


                                @Override
                                public void onSuccess(Object userModelObject) {
                                    List<SearchChatRecordModel> list = new ArrayList<>();
                                    List<UserBean> userModels = (List<UserBean>) userModelObject;
                                    for (int i = 0; i < userModels.size(); i++) {
                                        UserBean userModel = userModels.get(i);
                                        // A user with a name object but an empty name value is
                                        // shown with the search_user_not_exist string; a null name
                                        // is left as it is.
                                        if (userModel != null && userModel.name != null && TextUtils.isEmpty(userModel.name.value)) {
                                            userModel.name.value = DinggovAppContext.getApplication().getString(R.string.search_user_not_exist);
                                        }
                                        // The nested loop costs users times results comparisons,
                                        // e.g. 40 senders and 999 hits give 39,960 checks.
                                        for (int j = 0; j < results.size(); j++) {
                                            if (String.valueOf(results.get(j).getMessage().senderId()).equals(userModels.get(i).vieweeAccountId)) {
                                                SearchChatRecordModel searchChatRecordModel = new SearchChatRecordModel();
                                                searchChatRecordModel.searchResult = results.get(j);
                                                UserBean userModel1 = userModels.get(i);
                                                if (userModel1 != null) {
                                                    // senderName takes the avatar value and tag takes
                                                    // the name value, each an empty string when that
                                                    // field is null.
                                                    searchChatRecordModel.senderName = userModel1.avatar == null ? "" : userModel1.avatar.value;
                                                    searchChatRecordModel.tag = userModel1.name == null ? "" : userModel1.name.value;
                                                }

                                                list.add(searchChatRecordModel);
                                            }
                                        }
                                    }

                                    // Orders by createdAt descending, newest first, across file
                                    // and chat hits alike.
                                    Collections.sort(list, new Comparator<SearchChatRecordModel>() {
                                        @Override
                                        public int compare(SearchChatRecordModel o1, SearchChatRecordModel o2) {
                                            return Long.compare(o2.searchResult.getMessage().createdAt(), o1.searchResult.getMessage().createdAt());
                                        }
                                    });

                                    emitter.onNext(list);
                                    emitter.onComplete();
                                }
                            });
                } else {
                    // No hits: emits an empty list without calling the user service.
                    emitter.onNext(new ArrayList<SearchChatRecordModel>(0));
                    emitter.onComplete();
                }
            }
        });

    }

    /**
     * Cancels every run started by searchConversations on this instance; RxJava's
     * CompositeDisposable disposes anything added after this at once, so later runs on the same
     * instance are cancelled as soon as they are registered.
     */
    public void dispose() {
        disposables.dispose();
    }
}

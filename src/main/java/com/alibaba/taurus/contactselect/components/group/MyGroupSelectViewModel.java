/*
 * Loads local IM conversations, keeps the group ones and sorts them into a MyGroupSelectVO, then
 * serves them to the UI page by page. loadGroups asks IMConversationService for the conversations.
 * On success, buildGroupData runs filterConversations and classifyConversations on the io
 * scheduler, then stores the result in groupData and posts it to liveData on the main thread.
 * filterConversations swaps special type 1 entries for group conversations looked up by peer id,
 * blocking its thread until every lookup answers or 10 seconds pass. loadPage reads and advances
 * the paging state in groupData, so it returns null until loadGroups has delivered data;
 * disposeAll cancels work still in flight.
 */
package com.alibaba.taurus.contactselect.components.group;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.im.base.IMConversationService;
import com.alibaba.taurus.im.base.callback.CallbackWrapper;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.conversation.entrance.EntranceTools;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MyGroupSelectViewModel extends ViewModel {
    /**
     * Passed to getLocalConversations as the count limit.
     */
    private static final int MAX_COUNT = Integer.MAX_VALUE;
    private static final String TAG = "MyGroupSelectModel";
    private MutableLiveData<MyGroupSelectVO> liveData;
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Starts as an empty VO and is replaced by each successful build; loadPage and a null
     * conversation result read whatever is here.
     */
    private MyGroupSelectVO groupData = new MyGroupSelectVO();

    private boolean canLoad = true;

    public MyGroupSelectViewModel() {
        liveData = new MutableLiveData<>();
    }

    public LiveData<MyGroupSelectVO> getGroupLiveData() {
        return liveData;
    }

    /**
     * Only the first call on an instance fetches; canLoad is set back only when the lookup fails, so
     * other later calls return at once without calling back.
     */
    public void loadGroups(final BaseServiceCallBack<MyGroupSelectVO> callback) {
        if (!canLoad) {
            return;
        }
        canLoad = false;
        CallbackWrapper<List<Conversation>> wrapper = new CallbackWrapper<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> data) {
                handleConversations(data);
            }

            public void handleConversations(List<Conversation> weworkConversationList) {
                // A null list reports the current groupData without building anything, and canLoad
                // stays false.
                if (weworkConversationList == null) {
                    callback.onSuccess(groupData);
                    return;
                }
                buildGroupData(weworkConversationList, callback);
            }

            @Override
            public void onErrorDetail(String code, String reason) {
                GDLogUtil.e("ContactSelect", TAG, "onException: " + code + ", " + reason);
                // Re-enabling loading after an error lets the next loadGroups call try again.
                canLoad = true;
                callback.onError(new BaseErrorMessage(code, reason));
            }
        };
        fetchConversations(wrapper, MAX_COUNT);
    }

    private void fetchConversations(CallbackWrapper<List<Conversation>> wrapper, int maxCount) {
        IMConversationService imConversationService = BundlePlatform.getService(IMConversationService.class);
        // Without a registered service nothing is fetched, neither callback fires, and canLoad
        // stays false.
        if (imConversationService != null) {
            imConversationService.getLocalConversations(wrapper, maxCount, true);
        }
    }

    public void buildGroupData(List<Conversation> sessionArray, BaseServiceCallBack<MyGroupSelectVO> callback) {
        // Filtering and classification run on the io thread, while results are delivered on the
        // main thread, where LiveData.setValue must be called. An exception from either step goes
        // to onGroupsError.
        Disposable disposable = Observable
                .create((ObservableEmitter<List<Conversation>> emitter) -> filterConversations(sessionArray, emitter))
                .map(MyGroupSelectViewModel::classifyConversations)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(groupArray -> onGroupsReady(callback, groupArray), throwable -> onGroupsError(callback, throwable));
        // Tracked so disposeAll can cancel the chain; a disposed chain does not reach the
        // callback.
        disposables.add(disposable);
    }

    /**
     * Changes the caller's list in place, then emits that same list once and completes.
     */
    private void filterConversations(List<Conversation> sessionArray, ObservableEmitter<List<Conversation>> emitter) throws Exception {
        // 处理过滤数据
        Iterator<Conversation> it = sessionArray.iterator();
        while (it.hasNext()) {
            Conversation s = it.next();
            // Drops null conversations and those with a null status, keeping only the HIDE and
            // NORMAL statuses, compared by typeValue.
            if (s == null || s.status() == null) {
                it.remove();
            } else if (s.status().typeValue() != Conversation.ConversationStatus.HIDE.typeValue()
                    && s.status().typeValue() != Conversation.ConversationStatus.NORMAL.typeValue()) {
                it.remove();
            }
        }

        if (sessionArray.size() > 0) {
            // 移除类型为 1 的会话，符合条件的改为按其 peerId 拉取群会话
            List<Long> groupIds = new ArrayList<>();
            Iterator<Conversation> iterator = sessionArray.iterator();
            while (iterator.hasNext()) {
                Conversation conversation = iterator.next();
                // Every type 1 conversation is removed from the list; only those that
                // EntranceTools marks as special add their peer id to the group lookup.
                if (conversation.type() == 1) {
                    if (EntranceTools.isSpecialEntrance(conversation)) {
                        groupIds.add(conversation.getPeerId());
                    }
                    iterator.remove();
                }
            }

            // Blocks this io thread until the lookups finish or time out; whatever came back is
            // appended after the remaining conversations.
            List<Conversation> conversations = fetchGroupsByIds(groupIds);
            sessionArray.addAll(conversations);
        }

        emitter.onNext(sessionArray);
        emitter.onComplete();
    }

    private static MyGroupSelectVO classifyConversations(List<Conversation> list) throws Exception {
        // 将数据分类
        MyGroupSelectVO data = new MyGroupSelectVO();
        if (list != null && list.size() > 0) {
            // Walks the list from last to first, so each category comes out in reverse input
            // order; for example, recent owned groups A, B, C give header, C, B, A.
            for (int i = list.size() - 1; i >= 0; --i) {
                Conversation processConversation = list.get(i);
                // 时间超过最近30天
                boolean weekExceed = (System.currentTimeMillis() - processConversation.getLastModify() - 24 * 60 * 60 * 1000L * 30L) > 0;
                // A group counts as owned when its owner id, as text, equals the value
                // LoginManager returns from getAccessToken; every other group counts as joined.
                if (TextUtils.equals(String.valueOf(processConversation.getOwnerId()), LoginManager.getInstance().getAccessToken())) {
                    // 我创建的群
                    if (weekExceed) {
                        // 较久的群组
                        data.addOldOwnedItem(new MyGroupSelectVO.Item(new ContactSelectModel(processConversation, null)));
                    } else {
                        data.addRecentOwnedItem(new MyGroupSelectVO.Item(new ContactSelectModel(processConversation, null)));
                    }
                } else {
                    if (weekExceed) {
                        data.addOldJoinedItem(new MyGroupSelectVO.Item(new ContactSelectModel(processConversation, null)));
                    } else {
                        data.addRecentJoinedItem(new MyGroupSelectVO.Item(new ContactSelectModel(processConversation, null)));
                    }
                }
            }
        }
        return data;
    }

    /**
     * Replacing groupData with a new VO also resets both page counters to 1 and both hasMore flags
     * to true.
     */
    private void onGroupsReady(BaseServiceCallBack callback, MyGroupSelectVO data) throws Exception {
        groupData = data;
        liveData.setValue(data);

        callback.onSuccess(data);
    }

    private static void onGroupsError(BaseServiceCallBack callback, Throwable throwable) throws Exception {
        GDLogUtil.errorWithThrowable("ContactSelect", TAG, "getRecentChatContactList#onError: ", throwable);
        // Every failure from the pipeline is reported with code "0" and the throwable's message.
        callback.onError(new BaseErrorMessage("0", throwable.getMessage()));
    }

    private List<Conversation> fetchGroupsByIds(List<Long> groupIds) {

        final List<Conversation> list = new ArrayList<>();
        // The latch count equals the number of ids, and each success, null or error callback
        // counts down once; with no ids, await returns at once.
        CountDownLatch latch = new CountDownLatch(groupIds.size());

        for (Long id : groupIds) {
            IMConversationService imConversationService = BundlePlatform.getService(IMConversationService.class);
            imConversationService.loadConversations(id, new CallbackWrapper<List<Conversation>>() {

                @Override
                public void onSuccess(List<Conversation> data) {
                    handleConversations(data);
                }

                public void handleConversations(List<Conversation> weworkConversationList) {
                    if (weworkConversationList == null) {
                        latch.countDown();
                        return;
                    }
                    Iterator<Conversation> it = weworkConversationList.iterator();
                    while (it.hasNext()) {
                        Conversation sn = it.next();
                        // 只保留类型为 2 的会话
                        if (sn.type() != 2) {
                            it.remove();
                            continue;
                        }
                        if (sn != null) {
                            if (sn.status() == Conversation.ConversationStatus.KICKOUT ||
                                    sn.status() == Conversation.ConversationStatus.DISBAND) {
                                it.remove();
                            }
                        }
                    }

                    list.addAll(weworkConversationList);
                    latch.countDown();
                }

                @Override
                public void onErrorDetail(String code, String reason) {
                    GDLogUtil.e("ContactSelect", TAG, "onException: " + code + ", " + reason);
                    latch.countDown();
                }
            });
        }

        try {
            // The result of await is ignored, so after a timeout or an interrupt the groups
            // received so far are returned and later arrivals are not included.
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return list;
    }

    public void loadPage(int selectType, BaseServiceCallBack<List<MyGroupSelectVO.Item>> callBack) {
        int pageSize = groupData.pageSize;
        int page;
        List<MyGroupSelectVO.Item> itemList;
        boolean canLoad;
        // selectType 0 pages the owned list; any other value pages the joined list.
        if (selectType == 0) {
            itemList = groupData.getOwnedItems();
            page = groupData.ownedPage;
            canLoad = groupData.hasMoreOwned;
        } else {
            itemList = groupData.getJoinedItems();
            page = groupData.joinedPage;
            canLoad = groupData.hasMoreJoined;
        }
        if (!canLoad) {
            callBack.onSuccess(null);
            return;
        }
        // For pageSize 20 and page 3, start is 40; if the list has 40 items or fewer, the call
        // reports null.
        int start = pageSize * (page - 1);
        if (start >= itemList.size()) {
            callBack.onSuccess(null);
            return;
        }
        // Each page returned is cumulative, from index 0 to the end of the current page. For 45
        // items and pageSize 20: page 1 gives items 0 to 19 with more to come, page 2 gives 0 to
        // 39, and page 3 has only 5 left, so it returns all 45 and sets hasMore to false.
        int showCountIfFull = itemList.size() - start;
        List<MyGroupSelectVO.Item> pageData;
        boolean hasMore;
        if (showCountIfFull < pageSize) {
            pageData = itemList.subList(0, itemList.size());
            hasMore = false;
        } else {
            pageData = itemList.subList(0, start + pageSize);
            hasMore = true;
        }

        // Advances the counter of the list just served, so the next call moves one page further.
        if (selectType == 0) {
            groupData.hasMoreOwned = hasMore;
            groupData.ownedPage = page + 1;
        } else {
            groupData.hasMoreJoined = hasMore;
            groupData.joinedPage = page + 1;
        }
        callBack.onSuccess(pageData);
    }

    public void disposeAll() {
        // Disposing the composite also disposes anything added to it later, so buildGroupData
        // calls made after this never deliver.
        disposables.dispose();
    }
}

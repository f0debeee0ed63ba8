/*
 * Drives a GIF emotion search screen: it shows cached hot search words or asks the manager to load
 * them, runs a keyword search through ImgResAPIImpl, and pages in further results using the cursor
 * and offset from each response. Every request is wrapped in an EventButler AdapterCallback bound
 * to the activity, and only the latest one is kept in searchCallback, so isLoading is true while
 * that callback exists and is not cancelled. Paging state is filled by the first page, extended by
 * loadMore and wiped by reset. release drops the manager listener and cancels any pending request.
 */
package com.alibaba.android.dingtalkim.gifemotion.search;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.mgr.emotion.AbstractImEmotionListener;
import com.alibaba.android.dingtalkim.mgr.emotion.ImEmotionManager;
import com.alibaba.android.dingtalkim.models.DynamicEmotionObject;
import com.alibaba.android.dingtalkim.models.HotSearchWordResultObject;
import com.alibaba.android.dingtalkim.models.idl.DynamicEmotionSearchObject;
import com.alibaba.android.dingtalkim.rpc.ImgResAPIImpl;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.AdapterCallback;
import com.alibaba.doraemon.eventbus.EventButler;

import java.util.ArrayList;
import java.util.List;

public class TopicEmotionSearchPresenterImpl implements TopicEmotionSearchContract.Presenter {

    /**
     * Page size sent with every request, first page and later ones alike.
     */
    private final static int PAGE_SIZE = 20;
    private TopicEmotionSearchContract.View view;
    /**
     * Cursor and offset are copied from the last response and sent back in the next request;
     * hasMore gates loadMore. All are zero or false after reset.
     */
    private long nextCursor;
    private long nextOffset;
    private boolean hasMore;
    /**
     * Trimmed keyword of the current search, used to skip repeat searches and reused by loadMore;
     * null after reset.
     */
    private String searchKeyword;
    private ImEmotionManager emotionManager;
    private ImEmotionManager.ImEmotionListener emotionListener;
    private EventButler eventButler;
    /**
     * Callback of the request in flight, or null when idle; the handlers clear it before updating
     * the view, so isLoading is already false by then.
     */
    private AdapterCallback<ApiEventListener> searchCallback;
    private Activity activity;

    /**
     * 当前搜索结果的表情列表
     */
    private List<DynamicEmotionObject> emotions = new ArrayList<>();

    /**
     * 构造方法
     *
     * @param view           视图接口
     * @param emotionManager 表情管理器
     */
    public TopicEmotionSearchPresenterImpl(TopicEmotionSearchContract.View view, Activity activity,ImEmotionManager emotionManager) {
        // All three are required up front, so later calls can use them without null checks.
        if (view == null || emotionManager == null || activity == null) {
            throw new RuntimeException("TopicEmotionSearchPresenterImpl params cannot be null ");
        }

        this.view = view;
        this.emotionManager = emotionManager;
        // The event bus is looked up by name from Doraemon and cast to EventButler.
        this.eventButler = (EventButler) Doraemon.getArtifact("EVENTBUTLER");
        this.activity = activity;
    }

    @Override
    public void showHotSearchWords() {
        // The listener is registered first, and only once, so hot words loaded later reach the
        // view through refreshHotWords; cached words are shown at once.
        registerEmotionListener();
        HotSearchWordResultObject object = emotionManager.getHotSearchWordResult();
        if (object != null) {
            view.showHotWords(object.hotSearchWords);
        } else {
            emotionManager.loadHotSearchWords();
        }
    }

    @Override
    public void search(String keyword) {
        // A null, empty or all-space keyword is ignored.
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
            return;
        }
        keyword = keyword.trim();
        // Repeating the current keyword sends nothing, e.g. "cat " after "cat". searchKeyword is
        // set only when a request is sent, so a retry after the no-network case goes through.
        if (TextUtils.equals(keyword, searchKeyword)) {
            return;
        }
        // Cancels the previous callback and clears paging state before the new keyword is
        // searched.
        reset(false);
        if (!AndTools.isNetworkAvailable(DingtalkBase.getInstance().getApplication())) {
            view.showNoNetwork();
            return;
        }
        view.showLoading();
        searchCallback = eventButler.newAdapterCallback(new ApiEventListener() {

            @Override
            public void onDataReceived(Object obj) {
                handleResult((DynamicEmotionSearchObject) obj);
            }

            public void handleResult(DynamicEmotionSearchObject result) {
                // The request has completed, so the reference is only dropped, not cancelled.
                cancelRequest(false);
                // hasMore stays false from reset, so loadMore will not request another page for an
                // empty result.
                if (result == null || result.emotionList == null || result.emotionList.isEmpty()) {
                    view.showEmpty();
                    return;
                }
                nextCursor = result.cursor;
                hasMore = result.hasMore;
                // The response list replaces the results; later pages are appended to it.
                emotions = result.emotionList;
                nextOffset = result.offset;
                view.showEmotions(emotions);
            }

            @Override
            public void onProgress(Object o, int i) {

            }

            @Override
            public void onException(String errorCode, String errorMessage) {
                // Paging state stays as reset left it, and the view shows the error and then the
                // empty state.
                cancelRequest(false);
                view.showError(errorCode, errorMessage);
                view.showEmpty();
            }

        }, ApiEventListener.class, activity);
        this.searchKeyword = keyword;
        // The first page always starts at offset 0, and nextCursor is 0 after reset.
        ImgResAPIImpl.getInstance().searchDynamicEmotionsWithCursor2(0, searchKeyword, nextCursor, PAGE_SIZE, searchCallback.asInterface());
    }

    @Override
    public void loadMore() {
        // With no further pages, the current list is shown again and no request is sent.
        if (!hasMore) {
            view.showEmotions(emotions);
            return;
        }
        // Cancels any request in flight, so a second loadMore call restarts the page request
        // rather than running two.
        cancelRequest(true);
        searchCallback = eventButler.newAdapterCallback(new ApiEventListener() {

            @Override
            public void onDataReceived(Object obj) {
                handleMoreResult((DynamicEmotionSearchObject) obj);
            }

            public void handleMoreResult(DynamicEmotionSearchObject result) {
                cancelRequest(false);
                // A null result only clears searchCallback. An empty page still updates hasMore
                // and the cursor and shows the list again.
                if (result != null) {
                    hasMore = result.hasMore;
                    nextCursor = result.cursor;
                    if (result.emotionList != null && !result.emotionList.isEmpty()) {
                        emotions.addAll(result.emotionList);
                    }
                    nextOffset = result.offset;
                    view.showEmotions(emotions);
                }
            }

            @Override
            public void onProgress(Object o, int i) {

            }

            @Override
            public void onException(String errorCode, String errorMessage) {
                // The list and paging state are kept, so a later loadMore asks again with the same
                // offset and cursor.
                cancelRequest(false);
                view.showError(errorCode, errorMessage);
            }

        }, ApiEventListener.class, activity);
        // Uses the offset and cursor from the previous response with the same keyword.
        ImgResAPIImpl.getInstance().searchDynamicEmotionsWithCursor2(nextOffset, searchKeyword, nextCursor, PAGE_SIZE, searchCallback.asInterface());
    }

    @Override
    public void cancelSearch() {
        reset(true);
    }

    @Override
    public boolean isLoading() {
        return searchCallback != null && !searchCallback.isCanceled();
    }

    @Override
    public boolean hasMoreResults() {
        return hasMore;
    }

    /**
     * resetView decides whether the view is cleared: cancelSearch passes true, search and release
     * pass false.
     */
    private void reset(boolean resetView) {
        cancelRequest(true);
        searchKeyword = null;
        nextCursor = 0L;
        hasMore = false;
        nextOffset = 0L;
        emotions.clear();
        if (resetView) {
            view.clearSearchResult();
        }
    }

    @Override
    public void release() {
        if (emotionListener != null) {
            emotionManager.removeEmotionListener(emotionListener);
            emotionListener = null;
        }
        reset(false);
    }

    /**
     * 注册emotion监听器
     */
    private void registerEmotionListener() {
        // Makes repeated showHotSearchWords calls register only one listener.
        if (emotionListener != null) {
            return;
        }
        emotionListener = new AbstractImEmotionListener() {
            @Override
            public void onEmotionsUpdated() {
                refreshHotWords();
            }

            @Override
            public void onHotSearchWordsUpdated() {
                refreshHotWords();
            }
        };
        emotionManager.addEmotionListener(emotionListener);
    }

    /**
     * When the manager has no result, null is passed to the view.
     */
    private void refreshHotWords() {
        HotSearchWordResultObject object = emotionManager.getHotSearchWordResult();
        if (object != null) {
            view.showHotWords(object.hotSearchWords);
        } else {
            view.showHotWords(null);
        }
    }

    /**
     * cancel=true abandons a pending request; the callbacks pass false because their request has
     * already finished. Either way the reference is dropped.
     */
    private void cancelRequest(boolean cancel) {
        if (searchCallback != null) {
            if (cancel) {
                searchCallback.cancel();
            }
            searchCallback = null;
        }
    }
}

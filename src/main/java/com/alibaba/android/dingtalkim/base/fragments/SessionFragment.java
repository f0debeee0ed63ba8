/*
 * Declares the base contract for a fragment that lists conversations, holding display flags, a
 * filter, a click callback, a conversation id and a listener list that concrete subclasses read.
 * Setters only store values and nothing here reacts to them, so a flag takes effect only where a
 * subclass consults it. The list-related methods are no-op hooks that return empty, null, zero or
 * false results until overridden.
 */
package com.alibaba.android.dingtalkim.base.fragments;

import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.base.session.RefreshEfficientDataListener;
import com.alibaba.android.dingtalkim.base.session.SessionListener;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @Description: 消息会话抽象类
 */
public abstract class SessionFragment extends DingtalkBaseFragment {

    /**
     * Plain public fields, so they can be set directly as well as through the setters below, with
     * the same effect.
     */
    public boolean multiSelectMode;
    public boolean editable;
    public boolean showEmptyView;
    @Deprecated public boolean useLegacyList;
    public boolean interceptTouch;
    public boolean pullToRefresh;
    public boolean autoLoadMore;

    public CustomConversationClickListener customClickListener;

    /**
     * A copy-on-write list lets a subclass iterate listeners while callbacks add or remove others,
     * without ConcurrentModificationException.
     */
    public final List<SessionListener> listeners = new CopyOnWriteArrayList<>();

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    /**
     * Stored only; this class never reads it, so the meaning of pending is left to subclasses.
     */
    protected boolean pending = false;

    public IMInterface.ConversationFilter conversationFilter;

    public void setConversationFilter(IMInterface.ConversationFilter conversationFilter) {
        this.conversationFilter = conversationFilter;
    }

    public void setMultiSelectMode(boolean multiSelectMode) {
        this.multiSelectMode = multiSelectMode;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setShowEmptyView(boolean showEmptyView) {
        this.showEmptyView = showEmptyView;
    }

    @Deprecated
    public void setUseLegacyList(boolean useLegacyList) {
        this.useLegacyList = useLegacyList;
    }

    public void setInterceptTouch(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }

    public void setPullToRefresh(boolean pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setCustomClickListener(CustomConversationClickListener customClickListener) {
        this.customClickListener = customClickListener;
    }

    /**
     * Stores the id in mConversationId, which reads as 0 until set.
     */
    public void setConversationId(long conversationId) {
        mConversationId = conversationId;
    }

    public long getConversationId() {
        return mConversationId;

    }

    /**
     * Skips null and any listener already present by equals, so registering the same listener
     * twice keeps one entry.
     */
    public void addListener(SessionListener listener) {
        if (null != listener && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removing an absent or null listener leaves the list unchanged.
     */
    public void removeListener(SessionListener listener) {
        listeners.remove(listener);
    }

    private long mConversationId;

    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
    }

    public void addGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
    }

    public void initEmptyView(int emptyViewVisibility, EmptyViewResourceInitListener resourceInitListener) {
    }

    public void setRefreshEfficientDataListener(RefreshEfficientDataListener ensureDataItemsEfficient) {
    }

    /**
     * Returns a fresh empty Rect on each call, so the base reports a zero-size visible area.
     */
    public Rect getVisibleRect() {
        return new Rect();
    }

    public boolean hasMore() {
        return false;
    }

    public void removeGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
    }

    public boolean isLoading() {
        return false;
    }

    /**
     * Returns null rather than an empty list, so callers must null-check before iterating.
     */
    public ArrayList<DingtalkConversation> getConversations() {
        return null;
    }

    public void refresh() {
    }

    public void loadMore() {
    }

    public boolean isEditing() {
        return false;
    }

    /**
     * Overrides the base fragment's accessor to return null until a subclass supplies a real list
     * view.
     */
    @Override
    public ListView getListView() {
        return null;
    }

    public int getCount() {
        return 0;
    }

    public void setScrollable(boolean scrollable) {
    }

    public void clearSelection() {
    }

    public interface CustomConversationClickListener {
        void onConversationClick(Conversation conversation);
    }
}

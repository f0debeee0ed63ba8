/*
 * Static helpers that register conversation listeners with the ConversationService obtained from
 * IMEngine. The bind methods wrap the caller's listener, together with the activity, list view and
 * scroll listener, in a ConversationChangeMaid or ConversationReceiver before adding it. A
 * DelegateScrollListener can be installed on a list so that scroll events are forwarded to a
 * delegate that can be replaced later.
 */
package com.alibaba.android.dingtalkim.imtools;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.alibaba.wukong.im.ConversationChangeListener;
import com.alibaba.wukong.im.ConversationListener;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.lang.reflect.Field;

public class IMEventButler {
    private static Field cachedField;

    /**
     * 绑定一个 IM的变更事件
     *
     * @param listener       listener，为空时不绑定
     */
    public static void bindConversationChangeListener(ConversationChangeListener listener, Activity activity,AbsListView mListView, final OnScrollListener listScrollListener) {
        if (listener == null) {
            return;
        }
        // Each call creates a separate wrapper object, so binding the same listener twice adds two
        // distinct wrappers.
        ConversationChangeMaid maid = new ConversationChangeMaid(listener, activity, mListView, listScrollListener);
        IMEngine.getIMService(ConversationService.class).addConversationChangeListener(maid);
    }


    /**
     * Unlike the bind methods, the receiver is added as is, with no null check and no wrapping.
     */
    public static void registerConversationReceiver(final ConversationReceiver listener){
        IMEngine.getIMService(ConversationService.class).addConversationListener(listener);
    }

    /**
     * 绑定一个 IM 事件
     *
     * @param listener          listener，为空时不绑定
     * @param listScrollListener 滑动的代理
     */
    public static void bindConversationListener(ConversationListener listener, Activity activity, AbsListView mListView, final OnScrollListener listScrollListener) {
        if (listener == null) {
            return;
        }
        ConversationReceiver maid = new ConversationReceiver(activity, listener, mListView, listScrollListener);
        IMEngine.getIMService(ConversationService.class).addConversationListener(maid);
    }


    /**
     * attach the delegate scroll listener to the list
     *
     * @param mListView          list view
     * @param delegateScroll     delegate list
     * @param delegateFromSource listener the scroll events are forwarded to
     */
    public static void attachScrollListener(AbsListView mListView, DelegateScrollListener delegateScroll, final OnScrollListener delegateFromSource) {
        // mListView is dereferenced whenever delegateScroll is non-null, so it must not be null in
        // that case.
        if (delegateScroll == null) {
            return;
        }
        // The delegate is set before the listener is attached to the list, so the first scroll
        // event already reaches it.
        delegateScroll.setDelegate(delegateFromSource);
        mListView.setOnScrollListener(delegateScroll);
    }

    /**
     * Forwards both scroll callbacks to the current delegate and drops them while the delegate is
     * null. setDelegate is package-private, so only code in this package can swap the target.
     */
    public static class DelegateScrollListener implements OnScrollListener {

        private AbsListView.OnScrollListener delegate;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (delegate != null) {
                delegate.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (delegate != null) {
                delegate.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }

        void setDelegate(AbsListView.OnScrollListener delegate) {
            this.delegate = delegate;
        }
    }

}
